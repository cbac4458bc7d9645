/*
 * Runs one drag-and-drop matching puzzle on a libGDX stage: four vehicles start in a column on the
 * left, and four target actors sit in a two-by-two grid. show() builds every actor and wires the
 * touch listeners. A vehicle dropped on its matching target snaps into place, plays its sound,
 * shows a short star animation and stops being draggable. flaglist counts the placed vehicles.
 * When it holds all four, a finishing sound plays, and from then on update() spawns BeHappy actors
 * at a fixed interval. The back button, the device back key and the next button stop the looping
 * sounds before switching screens, and dispose() releases the actors and this screen's atlas.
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

public class Game37 extends BaseScreen {
    private final BeHappyPuzzle game;
    /**
     * Volume passed to every Sound.play call on this screen; 1 is full volume.
     */
    float VOLUME = 1;
    /**
     * Used as the loop counter when the vehicles are built; the touch listeners do not read it and
     * identify their vehicle by comparing it with vehicleList entries instead.
     */
    int vehicleIndex;
    /**
     * Shared by all vehicle listeners and reset at the start of each touchUp; true when the
     * dropped vehicle overlaps at least one target, matching or not.
     */
    boolean overForce;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion name3;
    private TextureAtlas atlas;
    private MainActor comm;
    private MainActor background;
    private MainActor overbackgr;
    private Texture ba;
    private Texture ov;
    private OrthographicCamera camera;
    private float spawnTimer;
    private float spawnInterval;
    /**
     * Every BeHappy actor spawned is added here and never taken out, so its size counts total
     * spawns and caps them even after actors are tapped away.
     */
    private Array baloonlist;
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    /**
     * Holds the vehicles already snapped onto their matching target; its size reaching
     * animalNameAll.length is the completion test used in touchUp and update.
     */
    private ArrayList<CarGen> flaglist;
    private String[] animalNameAll;
    private ArrayList<Shadow> forceList;
    /**
     * Creation order matters: index 0 to 3 decides each vehicle's sound and its star position in
     * the listeners.
     */
    private ArrayList<CarGen> vehicleList;
    private TextureAtlas stars;
    private AnimatedActor star;
    private Shadow shadow;
    private ImageButton back;
    private Texture backb;
    private Texture backb4;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private ImageButton next;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    public ImageButton volume;

    public Game37(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so the atlas get call further down can
        // succeed in the same frame.
        game.getAssetManager().load("1slide/37atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The stage keeps height h and derives its width from the viewWidth/viewHeight aspect
        // ratio; the camera at the end of show() uses the same size.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps Android from handling the key itself, so update() can react to it
        // with isKeyJustPressed.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Only the puzzle atlas is loaded in this method; AssetManager.get throws for an asset
        // that is not loaded yet, so these sounds and textures must already be loaded when show()
        // runs.
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/elektrichka2.ogg");

        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr4.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280f, 640f);
        background.setPosition(0, 80f);
        mainStage.addActor(background);
        overbackgr = new MainActor(); //add transparent layer
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        // The translucent strip is 280 wide from x = 0, behind the column where the vehicles start
        // at x = 25.
        overbackgr.setSize(280f, 640f);
        overbackgr.setPosition(0, 80f);
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/37atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] names1 = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        // Builds the four targets in a two-by-two grid: x 370 or 770, y 180 or 420, with index 0
        // at bottom left and 3 at top right.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(names1[i]);
            shadowRegion = atlas.findRegion(names1[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) {
                shadow.setPosition(370f, 180f);
            }
            if (i == 1) {
                shadow.setPosition(770f, 180f);
            }
            if (i == 2) {
                shadow.setPosition(370f, 420f);
            }
            if (i == 3) {
                shadow.setPosition(770f, 420f);
            }
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        // Builds the four vehicles stacked at x = 25, from y = 160 up to y = 510, in the same
        // order as animalNameAll.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The vehicle is sized to two thirds of its region and later scaled to 1.5, which
            // brings it back to the region's full size on screen.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0) {
                vehicle.setPosition(25f, 160f);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25f, 280f);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25f, 390f);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25f, 510f);
            }
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            // One listener per vehicle; the final local vehicle lets each anonymous listener act
            // on its own actor.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A vehicle that is no longer draggable, meaning it has already been placed,
                    // only plays its sound and does a short 1.6 then 1.5 bounce when tapped.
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
                    // Returning false stops scene2d from sending the drag and up events for this
                    // touch, so the touchDragged and touchUp bodies below only run for vehicles
                    // that are still draggable.
                    if (!vehicle.dragable) return false;

                    // x and y are local to the vehicle, so offsetX/offsetY is the grab point
                    // inside the actor; originalX/originalY is the same point in stage
                    // coordinates, kept for the snap-back in touchUp.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps the vehicle to the stage width and to heights between 140 and h; the
                    // lower limit keeps it above the 80-high bar drawn at the bottom.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140f) vehicle.setY(140f);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // Moving by the local touch position minus the grab offset keeps the grabbed
                    // point under the finger; for example, a grab at local (30, 20) dragged to
                    // local (45, 20) moves the actor 15 to the right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(scaleTo(1.5f, 1.5f));
                    vehicle.toFront();


                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140f) vehicle.setY(140f);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Checks the targets in list order; the first overlapping target whose index
                    // matches ends the method early through the return below.
                    overForce = false;
                    for (Shadow force : forceList) {
                        // An overlap with a target whose index differs only sets overForce, and
                        // the loop goes on to check the remaining targets.
                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f, 1.5f));
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Aligns the two origins, which are centred, so the vehicle's
                                // centre lands on the target's centre; for example, a target at x
                                // 370 with originX 100 and a vehicle with originX 80 give targetX
                                // = 100 - 80 + 370 = 390.
                                final float targetX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                final float targetY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Clearing dragable here means later taps take the sound-only
                                // branch in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(targetX, targetY, 0.2f));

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

                                // The snapped vehicle is handed to its target and recorded in
                                // flaglist, which is the progress count checked below and in
                                // update().
                                force.addAnimal(vehicle);
                                flaglist.add(vehicle);


                                star = new AnimatedActor();
                                String[] names1 = new String[]{
                                        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",

                                };

                                // Builds a fresh 12-frame star animation for each placement from
                                // regions named 0 to 11 in the stars atlas.
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++)
                                    frames[i] = stars.findRegion(names1[i]);
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);
                                // The star's position is chosen by which vehicle was placed, not
                                // by the target it overlapped.
                                if (vehicle == vehicleList.get(0)) {
                                    star.setPosition(460f, 210f);
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    star.setPosition(815f, 210f);
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    star.setPosition(460f, 450f);
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    star.setPosition(815f, 450f);
                                }
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The animation runs 12 × 0.15 = 1.8 s, so the delay is (0.15 × 2)
                                // × 1.8 = 0.54 s, after which removeActor takes the star off the
                                // stage.
                                star.addAction(sequence(delay((animation.getFrameDuration() * 2f)
                                        * animation.getAnimationDuration()),
                                        removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));

                                // Only the placement that brings flaglist to all four vehicles
                                // plays the finishing sound; that same count starts the spawning
                                // in update().
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                // Returning skips the snap-back and clamping below, which would
                                // otherwise move the vehicle away from the target it was just
                                // placed on.
                                return;
                            }
                        }
                    }
                    // A drop onto a wrong target sends the vehicle back to where its lower-left
                    // corner was when this touch began (touch point minus grab offset) and resets
                    // its scale to 1; a drop on empty space leaves it where it was dropped.
                    if (overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f, 1f));
                    }
                    // Same bounds as during the drag, applied to the final drop position.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140f) vehicle.setY(140f);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                }
            });
            mainStage.addActor(vehicle);
        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280f, 80f);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80f, 80f);
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the finishing sound and all vehicle sounds first, so none of them keeps
                // playing on the next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain7(game));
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
        next.setSize(80f, 80f);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Button toggles its checked state on each click, and the screen only switches to
                // Game38 when the button reports checked at touch-up.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game38(game));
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
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float deltaTime) {
        // Handles the device back key the same way as the back button: stop every looping sound,
        // then go to MenuMain7.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain7(game));
        }
        // The timer accumulates every frame, including the frames before the puzzle is complete.
        spawnTimer += deltaTime;
        // release balloons once every vehicle has been placed
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            // Spawning also stops once 41 actors have been added to baloonlist, whether or not
            // they are still on stage.
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval instead of zeroing the timer carries the leftover time
                // over; for example, 1.0 s minus 0.95 s leaves 0.05 s toward the next spawn.
                spawnTimer -= spawnInterval;

                final BeHappy b = new BeHappy(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // Takes any actor off the stage once its position passes the right edge w or the top
            // edge h; this sweep only runs while the spawning condition holds.
            for (Actor actor : mainStage.getActors())
                if (actor.getX() > w || actor.getY() > h)
                    actor.remove();
        }
    }

    @Override
    public void dispose() {

        // Destroys this screen's actors and clears their lists, unloads the puzzle atlas that
        // show() loaded, then disposes the stage.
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
        for (CarGen vehicle : flaglist) {
            vehicle.destroy();
        }
        flaglist.clear();
        // Only the atlas loaded in show() is unloaded; the shared sounds and menu textures stay in
        // the asset manager.
        game.getAssetManager().unload("1slide/37atlas.atlas");

        baloonlist.clear();
        mainStage.dispose();
    }
}
