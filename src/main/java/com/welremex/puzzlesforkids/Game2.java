/*
 * A drag-and-drop matching screen: four vehicle pictures start in a shaded left column and must
 * each be dropped onto the outline in a 2×2 grid whose index matches. show() loads the atlas,
 * builds the stage, outlines, vehicles, buttons and listeners; update() runs each frame; dispose()
 * releases actors and the atlas. The touch listeners share vehicleList, forceList and flaglist.
 * Each correct drop adds to flaglist; when it holds as many vehicles as there are names, the
 * ending sound plays and update() starts spawning balloons. Assets other than the atlas are
 * fetched with get() only, so they must already be loaded in the asset manager.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game2 extends BaseScreen {

    private final BeHappyPuzzle game;

    /**
     * Holds vehicles in creation order; listeners compare identity against positions 0 to 3 to
     * pick each vehicle's sound and star position.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Outlines in creation order, searched on every drop to find the one under the vehicle.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles already snapped onto their outline; its size is the completion count.
     */
    private ArrayList<CarGen> flaglist;

    /**
     * Every balloon ever spawned. Popped or removed balloons stay in it, so its size caps the
     * total number spawned.
     */
    private Array baloonlist;

    private String[] animalNameAll;

    public ImageButton volume;
    /**
     * Passed to every play() call; 1f plays at full volume.
     */
    float VOLUME = 1f;

    private Texture backgroundTexture;

    private Shadow shadow;
    private MainActor background;
    private MainActor overbackgr;
    private Texture overTexture;
    private MainActor comm;

    /**
     * Loop counter for building vehicles; the listeners capture the final local vehicle instead of
     * reading this.
     */
    int vehicleIndex;
    private OrthographicCamera camera;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion, extraRegion;

    private AnimatedActor star;

    /**
     * Set during each touchUp to whether the released vehicle overlaps any outline.
     */
    boolean overForce;

    private Sound drop, ovazii;
    private Sound click, match;
    private Sound carvoice1, carvoice2, carvoice3, carvoice4;

    private Texture backb;
    private Texture backb4;
    private ImageButton back;
    private ImageButton next;


    /**
     * Seconds accumulated toward the next balloon spawn, compared against spawnInterval.
     */
    private float spawnTimer;
    private float spawnInterval;

    private Animation animation;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;

    public Game2(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until the atlas is ready, so the get() at the atlas lookup below
        // cannot fail for it.
        game.getAssetManager().load("1slide/2atlas.atlas", TextureAtlas.class);

        game.getAssetManager().finishLoading();

        // The world width is the height h scaled by viewWidth/viewHeight, so the stage keeps that
        // aspect ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from handling it, so update() can poll it and return to
        // the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");

        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/moto2.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice4 = game.getAssetManager().get("sounds/policevoice.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background is 1280×640 and sits at y 80, leaving the bottom 80 pixels for the bar
        // added below.
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // A 280-wide strip at 40% opacity shades the left column where the vehicles start at x 25.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/2atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] names = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<Shadow>();

        for (int i = 0; i < names.length; i++) {
            shadow = new Shadow(names[i]);
            shadowRegion = atlas.findRegion(names[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            // Outlines 0 and 1 form the bottom row at y 180; 2 and 3 form the top row at y 420.
            if (i == 0) shadow.setPosition(370, 180);
            if (i == 1) shadow.setPosition(770, 180);
            if (i == 2) shadow.setPosition(370, 420);
            if (i == 3) shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();


        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);

            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Vehicles start at two thirds of their region size; the later scaleTo(1.5) brings
            // them back to about full size (2/3 × 1.5 = 1).
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();

            // The vehicles are stacked in the left column from y 160 up to y 510.
            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 260);
            if (vehicleIndex == 2) vehicle.setPosition(25, 390);
            if (vehicleIndex == 3) vehicle.setPosition(25, 510);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // A vehicle that has been placed (dragable set false on a match) only plays
                    // its voice and pulses to 1.6 and back to 1.5 when tapped.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                        }

                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                        }
                    }

                    // Returning false means this listener gets no drag or touchUp for the touch,
                    // so placed vehicles cannot be moved.
                    if (!vehicle.dragable) return false;

                    // The grab point is kept in actor-local coordinates and the touch start in
                    // stage coordinates; touchUp subtracts them to move the vehicle back to where
                    // it sat.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps to x in [0, w − width] and y in [140, h − height], keeping the
                    // vehicle on screen and above the bottom bar.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // Moving by the gap between the current local touch point and the grab point
                    // keeps the same spot under the finger; grabbed at x 30 and now at local x 45,
                    // the vehicle shifts 15 right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // While dragged, the vehicle grows to 1.5 and is drawn above all other actors.
                    vehicle.addAction(scaleTo(1.5F, 1.5F));
                    vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on every release so the snap-back decision reflects only this drop.
                    overForce = false;
                    for (final Shadow force : forceList) {
                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5F, 1.5F));
                            // Only the outline whose getForceIndex equals the vehicle's
                            // getAnimalIndex accepts it; overlapping any other outline just marks
                            // overForce.
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {

                                // Aligns the vehicle's origin with the outline's origin. With the
                                // outline at x 370 and origin 100 and the vehicle's origin 60,
                                // newX = 100 − 60 + 370 = 410; since both origins are centred,
                                // their centres coincide.
                                float newX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float newY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(newX, newY, .2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                                }

                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));
                                }

                                force.addAnimal(vehicle);
                                // Each successful drop adds one entry here; the completion checks
                                // compare its size with animalNameAll.length.
                                flaglist.add(vehicle);


                                // A new star actor and animation are built for each match from
                                // frames "0" to "11" of the stars atlas, 0.15 s each, played once:
                                // 12 × 0.15 = 1.8 s in total.
                                star = new AnimatedActor();
                                String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int k = 0; k < 12; k++) {
                                    frames[k] = stars.findRegion(names[k]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star's position is chosen from the vehicle's list index, one
                                // spot per outline.
                                if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                                if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);

                                star.setSize(star.getWidth() * 0.9F, star.getHeight() * 0.9F);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The delay is 2 × 0.15 × 1.8 = 0.54 s, after which removeActor
                                // takes the star off the stage.
                                star.addAction(sequence(
                                        delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()),
                                        removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(sequence(scaleTo(1.6F, 1.6F, .2F), scaleTo(1.5F, 1.5F, .2F)));

                                // The fourth match completes the puzzle; the same size check in
                                // update() then starts balloon spawning.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Returning skips the snap-back and clamping below, so the moveTo
                                // onto the outline is not disturbed.
                                return;
                            }
                        }
                    }

                    // Dropped over an outline that does not match: the vehicle glides back to its
                    // start and returns to scale 1. Dropped over empty space, it stays where
                    // released at the 1.5 drag scale.
                    if (overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, .2f));
                        vehicle.addAction(scaleTo(1F, 1F));
                    }
                    // The clamp uses the current drop position, because any moveTo queued above
                    // has not run yet.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

            });

            mainStage.addActor(vehicle);

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array();


        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);


        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown plays the click and returns true so touchUp is delivered; touchUp stops every
        // looping voice before the menu replaces this screen.
        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();

                game.setScreen(new MenuMain(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);

        backb4 = game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The next screen opens only when the button reports checked at release, after the
                // same sounds are stopped.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game3(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // The camera is given the same world size as the stage viewport.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        spawnTimer = 0;
        // Once the puzzle is complete, one balloon is due every 0.95 s.
        spawnInterval = 0.95f;

    }




    @Override
    public void update(float delta) {

        // Hardware BACK behaves like the back button: it stops the sounds and opens a new
        // MenuMain.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();

            game.setScreen(new MenuMain(game));
        }

        // The timer keeps growing before completion. If the puzzle takes 10 s, about ten balloons
        // spawn on consecutive frames before the 0.95 s pace resumes, limited by the cap of 41.
        spawnTimer += delta;

        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {

            if (spawnTimer > spawnInterval) {
                // Subtracting instead of resetting keeps the remainder; a timer of 1.0 leaves 0.05
                // toward the next spawn.
                spawnTimer -= spawnInterval;
                final BeHappy balloon = new BeHappy(game);

                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tapping a balloon removes it from the stage and plays the pop. It stays
                        // in baloonlist, so it still counts toward the cap.
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);
            }


            // Any stage actor with x beyond w or y beyond h is removed, not only balloons.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }

        }

    }

    @Override
    public void dispose() {
        // Vehicles in flaglist are also in vehicleList, so destroy() is reached for them from both
        // loops.
        background.destroy();
        back.remove();
        for (CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow force : forceList) {
            force.destroy();
        }
        forceList.clear();
        for (CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();

        // Releases the atlas loaded in show(). Other assets are only fetched here, so they stay
        // loaded.
        game.getAssetManager().unload("1slide/2atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
