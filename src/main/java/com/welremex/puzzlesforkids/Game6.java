/*
 * Runs a shape-matching puzzle screen: four car sprites sit on a pale strip at the left, and the
 * child drags each one onto four outlined targets in a two-by-two grid. show() builds every actor
 * and wires the touch listeners, and update() is expected to run each frame for the back key and
 * for balloon spawning. A car released over its own target snaps onto it, plays its sound, shows a
 * star burst, locks in place and is added to flaglist. When flaglist holds all four cars, the
 * ending sound plays and update() starts releasing tappable balloons.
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

public class Game6 extends BaseScreen {
    private final BeHappyPuzzle game;
    /**
     * carvoice1 to carvoice4 belong to the cars at positions 0 to 3 of vehicleList, chosen by
     * identity comparison in the listeners.
     */
    private Sound click, ovazii, match, drop, carvoice1, carvoice2, carvoice3, carvoice4;
    private MainActor background, overbackgr;
    public ImageButton volume;
    private Texture backgroundTexture, backb, backb4, overTexture;
    private ImageButton back, next;
    private Array baloonlist;
    float VOLUME = 1;
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;
    private MainActor comm;
    private TextureAtlas atlas, stars;
    private TextureRegion[] frames, frames0;
    private Animation animation;
    private AnimatedActor star;
    private Array<TextureRegion> framesArray;
    private TextureRegion name3, shadowRegion, carRegion;
    private Shadow shadow;
    private String[] animalNameAll;
    /**
     * vehicleList holds the four cars in creation order, and flaglist holds the cars already
     * locked onto their targets; its size is the completion test used both in touchUp and in
     * update().
     */
    private ArrayList<CarGen> vehicleList, flaglist;
    private ArrayList<Shadow> forceList;
    /**
     * Used as the loop counter while creating cars; after show() it stays at 4. The listeners
     * capture the final local vehicle rather than this index for that reason.
     */
    int vehicleIndex;
    /**
     * Set on each release: true when the released car overlaps any target, whether or not it is
     * the right one.
     */
    boolean overForce;

    public Game6(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        this.create();
    }

    public void show() {

        // finishLoading blocks until the atlas is ready, so the get at the atlas line below
        // succeeds. All other sounds, textures and the stars atlas are only fetched with get, so
        // they must already be loaded in the asset manager before this screen is shown.
        game.getAssetManager().load("1slide/6atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        //установим камеру и задний план
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Key code 4 is the Android BACK key; catching it keeps the system from acting on it, so
        // update() can handle it instead.
        Gdx.input.setCatchKey(4, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice3 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/beeb.ogg");
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        //полупрозрачная подложка под машинками
        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // An instant alpha action that makes the strip 40 percent opaque once the stage first
        // acts.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/6atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        //------задаем тени
        String[] shadowNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        // Target i gets shadowNames[i], and forceList keeps the same order; positions form a grid
        // with columns at x 370 and 770 and rows at y 180 and 420.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();                       //создаем рамки для проверки перекрытий в движении
            if (i == 0) shadow.setPosition(370, 180);
            if (i == 1) shadow.setPosition(770, 180);
            if (i == 2) shadow.setPosition(370, 420);
            if (i == 3) shadow.setPosition(770, 420);
            //добавляем тень в список для проверки
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

        // создаем машинки

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        // Each car takes its region by name and a fixed slot in the left column at x 25, stacked
        // from y 160 to 510.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            carRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            carRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(carRegion);
            // The car is shrunk to two thirds of its size here, and the 1.5 scale applied while
            // dragging and after placement makes it about that size again on screen.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            //назначаем позиции машинкам
            if (vehicleIndex == 0) {
                vehicle.setPosition(25, 160);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25, 260);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25, 390);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25, 510);
            }
            //добавляем машинку в список для проверки
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            //находим перекрытия
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A car that is not draggable, such as one already placed, only plays its own
                    // sound and pulses its scale 1.6 then 1.5 when touched.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }
                    // Returning false means the stage does not send drag or release events for
                    // this touch, so a locked car can neither move nor be placed twice.
                    if (!vehicle.dragable) return false;
                    // offsetX and offsetY are the touch point in the car's local coordinates and
                    // originalX and originalY the same point on the stage. Their difference is
                    // where the car started: a press at local (30, 20) and stage (55, 180) gives a
                    // start of (25, 160).
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the car inside the screen width, above y 140, and below the top edge
                    // h.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // x and y are local, so moving by their distance from the grab offset keeps
                    // the grabbed point under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // With no duration, the scale jumps to 1.5 as soon as dragging starts.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    // Draws the dragged car above the targets and the other cars.
                    vehicle.toFront();
                    // ограничения перемещения
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            // A target is correct only when the car's index equals the target's
                            // index; an overlap with any other target falls through to the
                            // snap-back below.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Lines up the car's origin with the target's origin. For a target
                                // at x 370 with origin 100 and a car with origin 60, positionX is
                                // 370 + 100 - 60 = 410.
                                float positionX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float positionY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Cleared before the car is added to flaglist, so later touches go
                                // through the sound-only branch of touchDown and each car is
                                // counted once.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(positionX, positionY, 0.2f));
                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                // flaglist grows by one per correct drop; four entries means the
                                // puzzle is finished.
                                shadow.addAnimal(vehicle);
                               flaglist.add(vehicle);
                               //  вызываем звезду
                                star = new AnimatedActor();
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                // Twelve star frames from the stars atlas, shown 0.15 s apart in
                                // NORMAL mode, so the full animation lasts 12 x 0.15 = 1.8 s.
                                frames = new TextureRegion[starNames.length];
                                for (int i = 0; i < frames.length; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each car has a fixed star spot, chosen by its position in
                                // vehicleList.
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
                                // The delay is frameDuration x 2 x animationDuration = 0.15 x 2 x
                                // 1.8 = 0.54 s, after which the star actor removes itself from the
                                // stage.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                        Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Checked right after this car was added, so the ending sound
                                // plays exactly on the drop that places the fourth car.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Leaves at once so the snap-back and clamping below cannot move a
                                // car that has just been placed, and no further targets are
                                // checked.
                                return;
                            }
                        }
                    }
                    // Dropped on a wrong target, the car slides back over 0.2 s to where it was
                    // picked up and returns to scale 1. Released over empty space, it stays where
                    // it was dropped, still at scale 1.5.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }
                    // The clamp acts on the current position; any moveTo added above runs over
                    // later frames and is not clamped by it.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }//for


        //звук и список шариков

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // Every spawned balloon is kept here even after it is popped or removed, so its size
        // counts all balloons ever spawned, not those on screen.
        baloonlist = new Array();
        //нижняя панель

        comm = new MainActor();
        Texture toptexture = game.getAssetManager().get("menu/comm.jpg");
        comm.setTexture(toptexture);
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        //кнопка возврата

        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        // The back and next buttons share the top-right corner at y 630, at x 1100 and 1190.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The ending and car sounds are stopped first so they do not keep playing on the
                // next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain(game));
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
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Moves on to Game7 only when the button reports itself as checked.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game7(game));
                }
            }
        });
        mainStage.addActor(next);

        //показываем рекламу
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        //ставим таймер спавна шариков
        spawnTimer = 0;
        // After the puzzle is complete, one balloon is released every 0.95 s.
        spawnInterval = 0.95f;
    }

    public void update(float deltaTime) {
        // setScreen is called here, but the rest of this update still runs for the current frame.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain(game));
        }
        // The timer runs from the start, even before the puzzle is complete. At most one balloon
        // spawns per frame, so after a 10 s wait the first ten or so frames after completion each
        // spawn one until the timer falls below 0.95.
        spawnTimer += deltaTime;
        if (flaglist.size()==animalNameAll.length) {
            // Spawning stops for good at 41 balloons: sizes 0 to 40 pass the test. The off-screen
            // sweep below also stops then.
            if(baloonlist.size<41) {
                // Subtracting the interval instead of resetting to zero keeps the leftover time,
                // so the average rate stays at one balloon per 0.95 s.
                if (spawnTimer > spawnInterval) {
                    spawnTimer -= spawnInterval;
                    final BeHappy balloon = new BeHappy(game);
                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Touching a balloon takes it off the stage and plays the pop sound;
                            // it stays in baloonlist.
                            balloon.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);
                }
                // Removes any stage actor, not only balloons, whose x or y has passed w or h.
                for (Actor actor : mainStage.getActors()) {
                    if (actor.getY() > h || actor.getX() > w) actor.remove();
                }
            }
        }
    }

    public void dispose() {
        // Each screen actor is released through its destroy method before the lists are emptied. A
        // placed car is in both vehicleList and flaglist, so its destroy runs in both loops.
        background.destroy();
        back.remove();
        for (CarGen vehicle: vehicleList){
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow force: forceList){
            force.destroy();
        }
        forceList.clear();
        for (CarGen flag: flaglist){
            flag.destroy();
        }
        flaglist.clear();
        // Unloads only the atlas that show() loaded; the shared sounds and textures stay in the
        // asset manager.
        game.getAssetManager().unload("1slide/6atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
