/*
 * A drag-and-match screen: four pictures start in a column on the left and the child drags each
 * one onto one of four targets laid out in a 2x2 grid. show() builds the stage and gives each
 * picture its touch listeners; those listeners share vehicleList (the order fixes each picture's
 * sound and star position), forceList (the targets) and flaglist (correctly placed pictures). A
 * correct drop snaps the picture into place, locks it, plays its sound and shows a short star
 * animation. Once flaglist holds all four pictures, update() starts spawning tappable balloons,
 * and dispose() releases the actors and the level atlas.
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

public class Game18 extends BaseScreen {
    private final BeHappyPuzzle game;
    private OrthographicCamera camera;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound drop;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Texture backgroundTexture;
    private MainActor background;
    /**
     * Shared volume for every sound played on this screen; 1f is full volume.
     */
    float VOLUME = 1f;
    private Texture overTexture;
    private MainActor overbackgr;
    private MainActor comm;
    private Texture backTexture;
    private ImageButton back;
    private TextureAtlas atlas;
    private ImageButton next;
    private Texture nextTexture;
    private AnimatedActor star;
    private TextureAtlas stars;
    /**
     * Seconds gathered since the last balloon spawn. update() adds the frame delta every frame,
     * even before the round is finished.
     */
    private float spawnTimer;
    private float spawnInterval;
    /**
     * Counts every balloon ever spawned. Tapping a balloon only removes it from the stage, so this
     * size never drops and caps the total at 41.
     */
    private Array baloonlist;
    private TextureRegion extraRegion;
    /**
     * List order decides behaviour: index 0 uses carvoice1 and the first star position, index 1
     * uses carvoice2, and so on.
     */
    private ArrayList<CarGen> vehicleList;
    private TextureRegion animalRegion;
    private String animalNameAll [];
    private ArrayList<Shadow> forceList;
    private Shadow shadow;
    private TextureRegion shadowRegion;
    /**
     * Pictures dropped on their matching target. Reaching animalNameAll.length (4) ends the round
     * and unlocks the balloons.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Used only as the loop counter in show(); each listener captures its own final vehicle
     * instead of this index.
     */
    int vehicleIndex;
    /**
     * Set in touchUp when the dropped picture overlaps any target, whether or not it is the
     * matching one.
     */
    boolean overForce;
    public ImageButton volume;
    private Animation animation;
    private TextureRegion[] frames0;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;

    public Game18(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // finishLoading blocks until the level atlas is ready, so the get on it further down
        // succeeds. The other assets are fetched with get only, so the manager must already hold
        // them when this screen is shown.
        game.getAssetManager().load("1slide/18atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport height is h, and the width h * viewWidth / viewHeight keeps the view's
        // aspect ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // The Android back key is caught here so it does not close the app; update() handles it
        // like the back button.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice4 = game.getAssetManager().get("sounds/sport3.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The 1280x640 background sits at y 80, just above the 80-pixel bottom strip added later.
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // A 280-wide panel at 40% alpha sits behind the left column where the pictures start (x =
        // 25).
        overbackgr.setSize(400 - 120, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/18atlas.atlas");
        stars = (game.getAssetManager().get("menu/stars.atlas"));

        String[] shadowNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();

        // Four targets placed in a 2x2 grid: columns at x 370 and 770, rows at y 180 and 420.
        // Their rectangle boundaries are what overlaps() tests in touchUp.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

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
            animalRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(animalRegion);
            // Size is set to two thirds of the region, and touches scale the picture to 1.5. A
            // 300-pixel region therefore gets width 200 and shows about 300 wide while held, but
            // the clamps below still use the unscaled 200.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();

            // The four pictures are stacked in the left column at x = 25, from y 160 up to y 510.
            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 300);
            if (vehicleIndex == 2) vehicle.setPosition(25, 390);
            if (vehicleIndex == 3) vehicle.setPosition(25, 510);


            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                    // A tap on a picture that is no longer draggable (it has been placed) plays
                    // that picture's sound and pulses it from scale 1.6 back to 1.5.
                    if (!vehicle.dragable) {

                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }

                    // Returning false means the stage sends no drag or touchUp for this touch, so
                    // a placed picture can never be moved again or counted twice.
                    if (!vehicle.dragable) return false;

                    // offsetX/offsetY hold the grab point inside the picture, and
                    // originalX/originalY hold the touch in stage coordinates. Touching at local
                    // (40,30) when the stage point is (65,190) lets touchUp send the picture back
                    // to (65-40, 190-30) = (25,160).
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the picture inside x 0..w and y 140..h; the lower limit of 140 keeps
                    // it above the bottom strip.
                    if (vehicle.getX() < 0)
                        vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // x - offsetX is how far the finger moved from the grab point, so the same
                    // spot stays under the finger. scaleTo without a duration applies the 1.5
                    // scale at once.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(scaleTo(1.5f, 1.5f));
                    vehicle.toFront();

                    if (vehicle.getX() < 0)
                        vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }


                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;

                    // Each target the picture overlaps is checked in turn. A non-matching overlap
                    // only sets overForce and lets the loop go on to the next target.
                    for (Shadow targetShadow : forceList)
                        if (vehicle.overlaps(targetShadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f, 1.5f));

                            if (vehicle.getAnimalIndex() == targetShadow.getForceIndex()) {
                                // Aligns the picture's origin with the target's origin. Both
                                // origins are centred, so the centres meet: a target at (370,180)
                                // with origin (100,80) and a picture origin of (90,70) gives
                                // (380,190).
                                float forceX = targetShadow.getOriginX() - vehicle.getOriginX() + targetShadow.getX();
                                float forceY = targetShadow.getOriginY() - vehicle.getOriginY() + targetShadow.getY();
                                // Locking the picture before the move makes later touchDowns
                                // return false.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(forceX, forceY, 0.2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                                }


                                // Registered here exactly once per picture, because a locked
                                // picture never reaches touchUp again.
                                targetShadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star = new AnimatedActor();

                                // Twelve frames named "0" to "11" at 0.15 s each give a 1.8 s
                                // animation.
                                String[] frameNames0 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(frameNames0[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star spot is chosen by the picture's index in vehicleList,
                                // next to the target that picture matches.
                                if (vehicle == vehicleList.get(0))
                                    star.setPosition(460, 210);
                                if (vehicle == vehicleList.get(1))
                                    star.setPosition(815, 210);
                                if (vehicle == vehicleList.get(2))
                                    star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3))
                                    star.setPosition(815, 450);

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is frameDuration * 2 * animationDuration = 0.15 * 2 *
                                // 1.8 = 0.54 s, after which removeActor takes the star off the
                                // stage.
                                star.addAction(sequence(delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));

                                // The fourth correct drop plays the ending sound. update() checks
                                // the same condition to start the balloons.
                                if (flaglist.size() == animalNameAll.length)
                                    ovazii.play(VOLUME);

                                // Leaves touchUp so the bounce-back and the clamps below do not
                                // act on the snapped picture.
                                return;
                            }
                        }

                    // A picture dropped only on wrong targets glides back to where it was grabbed
                    // and returns to scale 1.
                    if (overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f, 1f));
                    }

                    // A drop over no target leaves the picture where it was let go, kept inside
                    // the same bounds used while dragging.
                    if (vehicle.getX() < 0)
                        vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<>();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown returns true so that touchUp is delivered. The ending and picture sounds are
        // stopped first so they do not carry over into the menu.
        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain3(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Switches to the next level only while the button reports itself checked,
                // stopping the same sounds as the back button.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game19(game));
                }
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        // The camera is given the same width and height as the viewport. Balloons are spaced 0.95
        // s apart once the round is done.
        game.adsController.showAds(true);
        this.camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float delta) {
        // The hardware back key mirrors the on-screen back button: it stops the sounds and returns
        // to the menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain3(game));
        }
        // Only one interval is taken off per frame. A timer that grew during a long round
        // therefore spawns one balloon each frame until it falls below 0.95; after 10 s that is
        // about ten balloons in a row.
        spawnTimer = spawnTimer + delta;

        // once every vehicle is placed, spawn balloons and drop those that left the screen
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer = spawnTimer - spawnInterval;
                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tapped balloon is removed from the stage and plays the pop sound, but
                        // it stays counted in baloonlist.
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);

            }

            // Any stage actor whose x goes past w or whose y goes past h is removed, not only
            // balloons.
            for (Actor bubble : mainStage.getActors()) {
                if (bubble.getX() > w || bubble.getY() > h) {
                    bubble.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // The listeners are not removed one by one; disposing the stage at the end releases its
        // actors' input handling.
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

        // Placed pictures are in both vehicleList and flaglist, so destroy() is called on them
        // from both loops.
        for (CarGen vehicle : flaglist) {
            vehicle.destroy();
        }
        flaglist.clear();

        // Unloads the level atlas that show() loaded, so a later show() loads it again. The shared
        // sounds and menu textures stay in the manager.
        game.getAssetManager().unload("1slide/18atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();

    }

}
