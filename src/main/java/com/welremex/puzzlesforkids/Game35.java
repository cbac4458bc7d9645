/*
 * Runs a drag-and-match puzzle screen: four vehicle pictures in a left-hand strip are dragged onto
 * four outlines, and a drop on the outline with the matching index snaps the vehicle into place,
 * locks it, plays its sound and shows a short star animation. flaglist collects placed vehicles;
 * when it holds all four, the ending sound plays and update starts spawning balloons that pop when
 * tapped. show builds every actor and listener, update handles the hardware back key and the
 * balloon spawning, and dispose tears the actors down and unloads the atlas that show loaded. The
 * back and next buttons stop the looping voices before switching screens.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game35 extends BaseScreen {
    /**
     * Playback volume handed to every play call on this screen, where 1 is full volume.
     */
    float VOLUME = 1f;
    public ImageButton volume;
    private final BeHappyPuzzle
            game;

    private Texture backgroundTexture;
    private MainActor background;

    private MainActor overbackgr;
    private Texture overTexture;

    private MainActor comm;
    private ImageButton back;
    private Texture backTexture;

    private ImageButton next;
    private Texture nextTexture;


    /**
     * List order matters: listeners compare a vehicle against entries 0 to 3 to choose its sound
     * and where its star appears.
     */
    private ArrayList<CarGen> vehicleList;

    /**
     * Drop targets, in the same order as their grid positions set in show.
     */
    private ArrayList<Shadow> forceList;

    /**
     * Vehicles already snapped onto their outline; its size reaching animalNameAll.length is the
     * completion test used in touchUp and update.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Balloons are added here but never taken out in the shown code, so its size counts every
     * balloon spawned and update uses that count as a cap.
     */
    private Array baloonlist;
    private AnimatedActor star;

    private Sound click;

    private Sound drop;

    private Sound ovazii;

    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;

    private Sound match;

    private TextureAtlas atlas;
    private TextureAtlas stars;

    private Shadow shadow;
    private TextureRegion shadowRegion;

    private String[] animalNameAll;
    /**
     * Only the loop counter in show; the listeners capture their own final vehicle instead of
     * reading this field.
     */
    int index;
    private TextureRegion animalRegion;
    private TextureRegion spareRegion;

    private OrthographicCamera camera;
    /**
     * Seconds accumulated since the last balloon, advanced by delta on every update call.
     */
    private float spawnTimer;
    private float spawnInterval;

    /**
     * Set during touchUp when the released vehicle overlaps any outline, matching or not.
     */
    boolean overForce;
    private TextureRegion[] frameBackup;


    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames;

    public Game35(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The screen's own atlas is loaded and waited for here, while the sounds, textures and the
        // stars atlas below are fetched with get, which requires them to be loaded already.
        game.getAssetManager().load("1slide/35atlas.atlas", TextureAtlas.class);

        game.getAssetManager().finishLoading();
        // The viewport keeps height h and scales width by the viewWidth/viewHeight aspect ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from acting on it, so update can route it to the menu
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/tractorvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");


        background = new MainActor();

        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);


        overbackgr = new MainActor();

        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // The strip behind the vehicle column is drawn at 40 percent opacity.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);




        atlas = game.getAssetManager().get("1slide/35atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] forceNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            // The filter is set on the atlas page texture, so it applies to every region sharing
            // that page.
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // The four outlines form a two-by-two grid: x 370 or 770, y 180 or 420.
            if (i == 0) shadow.setPosition(370,180);
            if (i == 1) shadow.setPosition(770,180);
            if (i == 2) shadow.setPosition(370,420);
            if (i == 3) shadow.setPosition(770,420);

            forceList.add(shadow);

            mainStage.addActor(shadow);
        }
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        // Builds each vehicle, places it in the left column and attaches the drag-and-drop
        // listener.
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            animalRegion = atlas.findRegion(animalNameAll[index]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(animalRegion);
            // Drawn at two thirds of the region size; the 1.5 scale actions later bring it back to
            // about full region size, since 1/1.5 × 1.5 = 1.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();

            // Stacked in one column at x 25, from y 140 at the bottom to 570 at the top.
            if (index == 0) vehicle.setPosition(25,140);
            if (index == 1) vehicle.setPosition(25,270);
            if (index == 2) vehicle.setPosition(25,410);
            if (index == 3) vehicle.setPosition(25,570);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A vehicle that has been placed (dragable false) only answers a tap with its
                    // own sound and a quick pulse to 1.6 and back to 1.5.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }

                    }
                    // Returning false means the stage sends no drag or release events to this
                    // listener for the touch.
                    if (!vehicle.dragable) return false;
                    // The local touch point is kept so dragging holds the grabbed spot under the
                    // finger, and the stage point lets touchUp compute where to send the vehicle
                    // back.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Clamps the vehicle to x between 0 and w minus its width and y between 140
                    // and h minus its height; the same clamp is repeated after dragging and after
                    // release.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                    if (!vehicle.dragable) return;
                    // Moving by the difference between the current and first local touch keeps the
                    // grabbed point fixed under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // The vehicle is enlarged to 1.5 while dragged and raised so it draws above
                    // the other actors.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Checks the release against every outline; only a match ends the handler
                    // early, any other overlap falls through to the snap-back below.
                    overForce = false;
                    for (Shadow shadow : forceList) {

                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;

                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));


                                // Placement needs the vehicle's index to equal the outline's
                                // index, not merely an overlap.
                                if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                    // Lines the vehicle's origin up with the outline's origin; for
                                    // example an outline at 370 with origin 100 and a vehicle
                                    // origin of 80 gives x = 100 - 80 + 370 = 390.
                                    float x_pos = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                    float y_pos = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();

                                    // Cleared before the move so later touches on this vehicle get
                                    // only the tap feedback.
                                    vehicle.dragable = false;

                                    vehicle.addAction(Actions.moveTo(x_pos, y_pos, 0.2f));

                                    if (vehicle == vehicleList.get(0)) {
                                        carvoice1.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                    }
                                    if (vehicle == vehicleList.get(1)) {
                                        carvoice2.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                    }
                                    if (vehicle == vehicleList.get(2)) {
                                        carvoice3.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                    }
                                    if (vehicle == vehicleList.get(3)) {
                                        carvoice4.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                    }

                                    // Hands the vehicle to the outline it now sits on.
                                    shadow.addAnimal(vehicle);
                                    flaglist.add(vehicle);

                                    // Builds a 12-frame star animation from the stars atlas at
                                    // 0.15 s per frame, a total duration of 1.8 s.
                                    star = new AnimatedActor();
                                    String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                    frames = new TextureRegion[12];
                                    for (int i = 0; i < 12; i++) {
                                        frames[i] = stars.findRegion(starNames[i]);
                                    }
                                    framesArray = new Array<TextureRegion>(frames);
                                    animation = new Animation<TextureRegion>(.15f, framesArray, Animation.PlayMode.NORMAL);
                                    star.setAnimation(animation);
                                    // Each star is placed over its matching outline's grid cell.
                                    if (vehicle == vehicleList.get(0)) {
                                        star.setPosition(460, 210);
                                    }
                                    if (vehicle == vehicleList.get(1)) {
                                        star.setPosition(815, 210);
                                    }
                                    if (vehicle == vehicleList.get(2)) {
                                        star.setPosition(460, 450);
                                    }
                                    if (vehicle == vehicleList.get(3)) {
                                        star.setPosition(815, 450);
                                    }
                                    star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                    star.setOriginCenter();
                                    star.setRectangleBoundary();
                                    // The delay is frameDuration × 2 × animationDuration = 0.15 ×
                                    // 2 × 1.8 = 0.54 s, after which the star actor takes itself
                                    // off the stage.
                                    star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                    mainStage.addActor(star);
                                    star.toFront();

                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                    // The ending sound plays once, on the drop that places the
                                    // last vehicle.
                                    if (flaglist.size() == animalNameAll.length) {
                                        ovazii.play(VOLUME);
                                    }

                                    // Returning here skips the snap-back and the clamping below,
                                    // so the moveTo to the outline is not interfered with.
                                    return;
                                }
                        }
                    }

                    // A drop on a wrong outline sends the vehicle back toward where the touch
                    // began, at normal scale; a drop on empty space leaves it where it was
                    // released.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1f, 1f));
                    }
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
            });


            mainStage.addActor(vehicle);
        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<BeHappy>();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Top-right button that returns to MenuMain6.
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The voices are stopped first so they do not keep playing over the next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain6(game));

            }

            @Override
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
                // The screen switches only while the button reports itself checked; Button flips
                // that state each time it is clicked.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game36(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });

        mainStage.addActor(next);

        // Ads are switched on for as long as this screen is shown.
        game.adsController.showAds(true);

        // Camera sized to the same dimensions as the stage viewport.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f; //примерно раз в секунду

    }

    @Override
    public void update(float delta) {


        // The hardware back key does the same as the back button: stop the voices and open
        // MenuMain6.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain6(game));
        }
        // The timer keeps running before the puzzle is solved, so the first balloon can appear on
        // the very frame completion is reached.
        spawnTimer = spawnTimer + delta;
        if (flaglist.size() == animalNameAll.length) {
            // Spawning stops once 41 balloons have been created, because tapped balloons stay in
            // baloonlist.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting the interval keeps the remainder: a timer of 1.0 becomes 0.05,
                    // and the next balloon comes about 0.9 s later.
                    spawnTimer = spawnTimer - spawnInterval;


                    final BeHappy balloon = new BeHappy(game);
                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            // A tap takes the balloon off the stage and plays the pop sound.
                            balloon.remove();
                            drop.play(VOLUME);

                            return true;
                        }


                    });
                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);
                }
                // Removes any stage actor whose x passes w or whose y passes h; this pruning runs
                // only while balloons are still being spawned.
                for (final Actor actor : mainStage.getActors()) {
                    if (actor.getX() > w || actor.getY() > h) actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {

        // Destroys the actors built in show, empties the lists, then releases the atlas and the
        // stage.
        background.destroy();
        back.remove();
        for (final CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (final Shadow force : forceList) {
            force.destroy();
            }
        forceList.clear();
        for (final CarGen flag : flaglist) {

            flag.destroy();

        }
        flaglist.clear();

        // Pairs with the load in show; the shared sounds and menu textures are left loaded.
        game.getAssetManager().unload("1slide/35atlas.atlas");
        baloonlist.clear();
        // Disposing the stage releases its batch and the actors still on it.
        mainStage.dispose();
    }





}
