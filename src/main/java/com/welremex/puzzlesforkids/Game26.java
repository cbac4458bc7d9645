/*
 * Runs one matching round of a children's puzzle: four vehicle pictures on a translucent left
 * strip must each be dragged onto its matching outline among four in a 2×2 grid. All building
 * happens in show, which loads the atlas and adds actors to mainStage in a fixed order. The order
 * sets the drawing layers, since later actors draw on top. Each vehicle's listener drives the
 * drag, tests for a match and records placed vehicles in flaglist. When flaglist reaches four
 * entries, update starts spawning tappable BeHappy actors, and the Back and Next buttons and the
 * BACK key stop the sounds before leaving the screen.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * A screen whose state is built in show rather than the constructor, so every field below is only
 * valid after show has run, and dispose assumes the lists and actors exist.
 */
public class Game26 extends BaseScreen {
    private OrthographicCamera camera;
    /**
     * Sounds are fetched from the shared asset manager and never created here. carvoice1 to
     * carvoice4 pair by position with vehicleList entries 0 to 3.
     */
    private Sound click, drop, match, ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
    private final BeHappyPuzzle game;
    private Texture ba, backb,backb4,ov;
    public ImageButton volume;
    private ImageButton back,next;
    private MainActor background,overbackgr;
    private TextureAtlas atlas,stars;
    private Shadow shadow;

    private TextureRegion shadowRegion, animalRegion, extraRegion;
    private String[] animalNameAll;
    /**
     * Loop counter for the vehicle-building loop in show, kept as a field and reset to 0 there.
     */
    int index;
    /**
     * frames, framesArray and animation are overwritten on every correct placement. Each star
     * receives its own Animation through setAnimation before the next match replaces the field.
     */
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion[]  frames;
    private  TextureRegion[] frames0;
    /**
     * vehicleList holds the four draggable vehicles in build order. flaglist gets a vehicle
     * appended once, on its correct placement, so its size counts finished matches.
     */
    private ArrayList<CarGen> vehicleList;
    private ArrayList<Shadow> forceList;
    private ArrayList<CarGen> flaglist;
    /**
     * spawnTimer accumulates frame time in update. spawnInterval, set to 0.95 seconds in show, is
     * the gap between spawned BeHappy actors.
     */
    private float spawnTimer, spawnInterval;
    /**
     * Holds every BeHappy actor ever spawned, including ones tapped away or removed offscreen, so
     * its size caps the total number spawned.
     */
    private Array baloonlist;
    private MainActor comm;
    private AnimatedActor star;
    /**
     * Shared volume passed to every play call, so changing it changes all sounds on this screen.
     */
    float VOLUME = 1.0f;
    /**
     * Shared by all vehicle listeners. Reset at each touchUp, it records whether the dropped
     * vehicle touched any outline, which decides if it springs back.
     */
    boolean overForce;



    public Game26(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }


    /**
     * finishLoading blocks until the round's atlas is ready, so the findRegion calls below can
     * run. The other assets are read with get and must already be loaded in the shared asset
     * manager, or get fails.
     */
    @Override
    public void show() {
        game.getAssetManager().load("1slide/26atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // World width is h scaled by the viewWidth/viewHeight ratio, so the fixed pixel positions
        // below fit the same world at any screen size.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling the key, so update can stop sounds and
        // return to MenuMain5 itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/goatcarvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/boatvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/tractorvoice.ogg");

        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr5.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280, 640);
        // Placed at y=80 so the 80-pixel comm bar added later fills the strip below it.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // alpha without a duration applies at once, leaving the 280-wide strip behind the vehicles
        // at 40% opacity.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/26atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // Outline b11 to b14 are built in this order and positioned as a 2×2 grid by loop index:
        // the first two on the lower row, the last two on the upper row.
        String shadowNames[] = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]); //Это на каждой итерации
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0)
                shadow.setPosition(370, 180);
            if (i == 1)
                shadow.setPosition(770, 180);
            if (i == 2)
                shadow.setPosition(370, 420);
            if (i == 3)
                shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

        // Vehicles a11 to a14 are built in index order and stacked down the left strip at x=25.
        // Their order in vehicleList decides which voice, and on a match which star position, each
        // one gets.
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        index = 0;
        while (index < animalNameAll.length) {
            CarGen vehicle = new CarGen(animalNameAll[index]);
            animalRegion = atlas.findRegion(animalNameAll[index]); //Это на каждой итерации
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(animalRegion);
            // Each vehicle is drawn at two-thirds of its region size. The later 1.5 scale actions
            // bring it close to the region size while held or placed.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (index == 0)
                vehicle.setPosition(25, 160);
            if (index == 1)
                vehicle.setPosition(25, 260);
            if (index == 2)
                vehicle.setPosition(25, 390);
            if (index == 3)
                vehicle.setPosition(25, 510);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            // The listener captures this vehicle and shares vehicleList, forceList, flaglist and
            // overForce with the other three listeners.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A placed vehicle, with dragable false, only plays its voice and bounces from
                    // 1.6 back to 1.5 scale. It then returns false at the next check, so it gets
                    // no drag or release events.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction( sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f) ));
                        }

                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }}
                            if (!vehicle.dragable)
                                return false;

                            // Offsets are the touch point in the vehicle's local coordinates.
                            // touchDragged subtracts them so the grabbed spot stays under the
                            // finger.
                            vehicle.offsetY = y;
                            vehicle.offsetX = x;

                            // Stage coordinates of the touch. touchUp subtracts the local offsets
                            // from them to rebuild the vehicle's position at grab time, which is
                            // where it springs back to.
                            vehicle.originalX = event.getStageX();
                            vehicle.originalY = event.getStageY();

                            // Clamps the vehicle to x in [0, w − width] and y in [140, h −
                            // height], keeping it clear of the bottom bar. The same four checks
                            // repeat after each drag step and after release.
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
                            if (!vehicle.dragable)
                                return;
                            // x and y are local, so x − offsetX is how far the finger moved since
                            // the last event. For example, a grab at offset 30 reported now at 42
                            // moves the vehicle 12 right.
                            vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                            vehicle.addAction(scaleTo(1.5f, 1.5f));
                            // Bringing it to the front on every drag step keeps the dragged
                            // vehicle above the outlines and the other vehicles.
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
                            // Every outline is checked in forceList order. Overlapping a wrong
                            // outline only sets overForce, and the first correct overlap ends the
                            // listener through the return below.
                            for (Shadow shadow : forceList) {
                                if (vehicle.overlaps(shadow, false)) {
                                    overForce = true;
                                    vehicle.toFront();
                                    vehicle.addAction(scaleTo(1.5f, 1.5f));
                                    //-----------Place when Force correct place
                                    if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                        // Aligns the two origins, which were set to the centres.
                                        // For example, an outline at x=370 with originX 100 and a
                                        // vehicle with originX 80 gives removeX = 100 − 80 + 370 =
                                        // 390.
                                        float removeX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                        float removeY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                        // Clearing dragable before the snap animation locks the
                                        // vehicle, so later touches on it only play the voice in
                                        // touchDown.
                                        vehicle.dragable = false;
                                        vehicle.addAction(moveTo(removeX, removeY, 0.2f));
                                        if (vehicle == vehicleList.get(0)) {
                                            carvoice1.play(VOLUME);
                                            vehicle.addAction( sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                                    scaleTo(1.5f, 1.5f, 0.2f) ));
                                        }

                                        if (vehicle == vehicleList.get(1)) {
                                            carvoice2.play(VOLUME);
                                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                                    scaleTo(1.5f, 1.5f, 0.2f)));
                                        }
                                        if (vehicle == vehicleList.get(2)) {
                                            carvoice3.play(VOLUME);
                                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                                    scaleTo(1.5f, 1.5f, 0.2f)));
                                        }
                                        if (vehicle == vehicleList.get(3)) {
                                            carvoice4.play(VOLUME);
                                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                                    scaleTo(1.5f, 1.5f, 0.2f)));
                                        }


                                        // Registers the placed vehicle with its outline and counts
                                        // it as finished. flaglist reaching four is what update
                                        // and the end sound wait for.
                                        shadow.addAnimal(vehicle);
                                        flaglist.add(vehicle);

                                        //Добавляется звездочка
                                        star = new AnimatedActor();
                                        // The twelve star frames come from the stars atlas by
                                        // name, in order 0 to 11. Each is shown for 0.15 seconds,
                                        // played once.
                                        String[] framesName0 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9","10","11"};
                                        //Из регионов атласа создается обычный массив
                                        frames = new TextureRegion[12];
                                        for (int i = 0; i < 12; i++) {
                                            frames[i] = stars.findRegion(framesName0[i]);
                                        }
                                        framesArray = new Array<TextureRegion>(frames);//Array которым можно пользоваться. Из массива
                                        animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);//Анимация по скорости и maassivu (animation это Animation)
                                        star.setAnimation(animation);
                                        // Star positions follow the same 2×2 layout as the
                                        // outlines, chosen by the vehicle's position in
                                        // vehicleList.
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
                                        // With 12 frames at 0.15 s the animation lasts 1.8 s, so
                                        // the delay is 2 × 0.15 × 1.8 = 0.54 s before the star
                                        // removes itself from the stage.
                                        star.addAction(Actions.sequence(delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()),//время анимации
                                                        removeActor(star)));
                                        mainStage.addActor(star);
                                        star.toFront();
                                        vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),
                                                scaleTo(1.5f, 1.5f, 0.2f)));
                                        // The end sound plays once, on the placement that brings
                                        // flaglist to the full count of four.
                                        if (flaglist.size() == animalNameAll.length)
                                            ovazii.play(VOLUME);
                                        // Returning here skips both the spring-back and the
                                        // clamping below, leaving the moveTo snap in charge of the
                                        // final position.
                                        return;
                                    }

                                }
                            }
                            // Only a drop on a wrong outline sends the vehicle back and shrinks it
                            // to scale 1. A drop on open ground leaves it where it fell, clamped
                            // to the bounds below.
                            if (overForce) { // если не совпали
                                vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                                vehicle.addAction(scaleTo(1.0f, 1.0f));
                            }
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

                        // Added after the outlines, so vehicles draw above them.
                        mainStage.addActor(vehicle);
                index++;
                    }

                    drop = game.getAssetManager().get("sounds/balloon1.ogg");
                    // Balloons only start spawning in update after all four matches.
                    baloonlist = new Array();

                    comm = new MainActor();
                    comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
                    comm.setSize(1280, 80);
                    comm.setPosition(0, 0);
                    // Added after the vehicles, so the bar draws over any vehicle that reaches its
                    // area, though the clamps keep vehicles above y=140.
                    mainStage.addActor(comm);

                    //Back Button
                    backb = game.getAssetManager().get("menu/back1.png");
                    backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
                    back.setSize(80, 80);
                    back.setPosition(1100, 630);
                    // The click sounds on press. The screen change happens on release, after every
                    // voice and the end sound are stopped so none carries into the menu.
                    back.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            click.play(VOLUME);
                            return true;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                            ovazii.stop();
                            carvoice1.stop();
                            carvoice2.stop();
                            carvoice3.stop();
                            carvoice4.stop();

                            game.setScreen(new MenuMain5(game));
                        }
                    });
                    mainStage.addActor(back);

                    //Next Game Button
                    backb4 = game.getAssetManager().get("menu/nextround.png");
                    backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
                    next.setSize(80, 80);
                    next.setPosition(1190, 630);
                    // Same pattern as Back, but release moves on to Game27 only when the button
                    // reports itself checked at that moment.
                    next.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            click.play(VOLUME);
                            return true;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            if (next.isChecked()) {
                                ovazii.stop();
                                carvoice1.stop();
                                carvoice2.stop();
                                carvoice3.stop();
                                carvoice4.stop();
                                game.setScreen(new Game27(game));
                            }

                        }
                    });
                    mainStage.addActor(next);


                    game.adsController.showAds(true);

                    camera = new OrthographicCamera();
                    camera.setToOrtho(false, h * viewWidth / viewHeight, h);
                    // The timer starts at zero. It then runs from the first update, including
                    // before the round is complete.
                    spawnTimer = 0;
                    spawnInterval = 0.95f;
                }

                /**
                 * Called each frame with the elapsed seconds. It handles the BACK key and, once
                 * all four vehicles are placed, the balloon spawning.
                 */
                @Override
                public void update(float delta) {
                    if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                        ovazii.stop();
                        carvoice1.stop();
                        carvoice2.stop();
                        carvoice3.stop();
                        carvoice4.stop();
                        game.setScreen(new MenuMain5(game));
                    }
                    spawnTimer += delta;
                    // The timer is not reset at completion. Any time built up earlier drains at
                    // one spawn per frame, each spawn subtracting 0.95, until it falls below the
                    // interval.
                    if (flaglist.size() == animalNameAll.length) {
                        // The cap counts every spawn ever made, since nothing is taken out of
                        // baloonlist. At most 41 BeHappy actors appear, after which spawning and
                        // the offscreen sweep both stop.
                        if (baloonlist.size < 41) {
                            if (spawnTimer > spawnInterval) {
                                // Subtracting instead of zeroing keeps the leftover time. For
                                // example, 1.00 s becomes 0.05 s, so the next spawn comes after
                                // 0.90 s more.
                                spawnTimer -= spawnInterval;
                                BeHappy blu = new BeHappy(game);
                                // Tapping a balloon removes it from the stage and plays the drop
                                // sound, but it stays counted in baloonlist.
                                blu.addListener(new InputListener() {
                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        blu.remove();
                                        drop.play(VOLUME);
                                        return true;
                                    }
                                });
                                baloonlist.add(blu);
                                mainStage.addActor(blu);
                            }
                            // Any actor, not just balloons, is removed from the stage once its x
                            // passes w or its y passes h.
                            for (Actor actor : mainStage.getActors()) {
                                if (actor.getX() > w || actor.getY() > h)
                                    actor.remove();
                            }
                        }
                    }


                }

                /**
                 * Releases the actors and lists built in show and unloads the round's atlas, which
                 * was loaded only for this screen. The stage is disposed last, after its actors
                 * have been destroyed.
                 */
                @Override
                public void dispose() {
                    background.destroy();
                    back.remove();
                    for (CarGen vehicle:vehicleList) {
                        vehicle.destroy();
                    }
                    vehicleList.clear();
                    for (Shadow shadow:forceList) {
                        shadow.destroy();
                    }
                    forceList.clear();
                    // flaglist only holds vehicles that were also added to vehicleList.
                    for (CarGen vehicle:flaglist) {
                        vehicle.destroy();
                    }
                    flaglist.clear();
                    // Unloading here matches the load at the start of show, so the next visit
                    // loads the atlas again.
                    game.getAssetManager().unload("1slide/26atlas.atlas");
                    baloonlist.clear();
                    mainStage.dispose();
                }
            }
