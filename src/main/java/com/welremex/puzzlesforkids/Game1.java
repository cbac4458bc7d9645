/*
 * Runs a drag-and-drop matching level in which four vehicle pieces, stacked on the left, must be
 * dropped onto four outline shapes laid out in a 2x2 grid. show loads the level atlas, then builds
 * the background, the shapes, the pieces with one touch listener each, the bottom strip and the
 * back and next buttons. The touch listeners share vehicleList, forceList and flaglist. A correct
 * drop snaps the piece onto its shape, locks it, plays its voice, shows a short star animation and
 * adds it to flaglist. Once flaglist holds every piece, the win sound plays and update starts
 * spawning tappable balloons. update also sends the Android back key to the menu, and dispose
 * destroys the actors, unloads the atlas and disposes the stage.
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
 * Перший рівень: пазл, у якому тачки треба поставити на їхні форми.
 */
public class Game1 extends BaseScreen {
    //індекс елемента, що створюється
    int index;
    //масив всіх елементів на поле гри
    private String[] animalNameAll;
    //бекграунд гри
    private MainActor background;
    //оверлей для фонової текстури
    private MainActor overbackgr;
    //нижня стрічка
    private MainActor comm;
    //список елементів та їх тіней на поле
    private ArrayList<CarGen> vehicleList;
    /**
     * The shapes are stored in the order b11..b14. A piece is accepted only by a shape whose
     * getForceIndex equals the piece's getAnimalIndex.
     */
    private ArrayList<Shadow> forceList;
    //список корректно поставлених елементів
    private ArrayList<CarGen> flaglist;
    //список куль, що з'являються після збору пазла
    private Array balloons;
    //кнопки нажатяв на нижній рядок
    public ImageButton volume;
    private ImageButton next, back;
    //текстурні атласи для елементів та анімацій окремо
    private TextureAtlas atlas, stars;
    //фрейми анімації
    private TextureRegion[] frames;
    private TextureRegion[] unusedFrames;
    //масив з усіма фреймами анімації
    private Array<TextureRegion> framesArray;
    //анімація
    private Animation animation;
    //звуки гри
    private Sound click, match, drop, ovazii;
    /**
     * carvoiceN is played for the piece at vehicleList position N-1, both when a locked piece is
     * tapped and when a piece is dropped correctly.
     */
    private Sound carvoice1, carvoice2, carvoice3, carvoice4;

    //загальний обєм звуків гри, нижній рядок
    float VOLUME = 1f;
    //текстури для різних об'єктів на ігровому полі
    private Texture backgroundTexture, backTexture, overlayTexture, nextTexture;
    /**
     * The shared game object supplies the asset manager, the ads controller and screen switching.
     */
    private final BeHappyPuzzle game;
    //форма для збору тачки
    private Shadow shadow;
    //елемент анімації ставилися на поле
    private AnimatedActor star;
    //таймери появи куль
    private float spawnTimer;
    /**
     * This is the number of seconds between balloons (0.95, set in show). spawnTimer accumulates
     * frame time from the moment the screen is shown, not from the moment the puzzle is completed.
     */
    private float spawnInterval;
    //чи перекрився елемент з якоюсь формою
    boolean overForce;
    //регіони для об'єктів ігри
    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion unusedRegion;
    //камера
    private OrthographicCamera camera;

    public Game1(BeHappyPuzzle game) {

        super(game);
        this.game = game;
        this.create();
    }

    /**
     * Builds the whole scene. Only the level atlas is queued here, so the sounds, background, menu
     * textures and stars atlas must already be loaded in the asset manager before get is called on
     * them.
     */
    @Override
    public void show() {
        //init of assetManager
        game.getAssetManager().load("1slide/1atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until the atlas is ready, so the findRegion calls below can run
        // straight away.
        game.getAssetManager().finishLoading();

        //stage init
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling the key, so update can send it to the menu
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        //ініц. звуків гри
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/fura.ogg");
        carvoice3 = game.getAssetManager().get("sounds/avtobus.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");

        //ініц. бекграунду
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // The background covers y 80 to 720, above the 80-pixel strip at the bottom.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        //ініц. оверлея для бекграунду
        overbackgr = new MainActor();
        overlayTexture = game.getAssetManager().get("menu/over.png");
        overlayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overlayTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // The alpha action sets the overlay to 40% opacity. The overlay covers the left 280
        // pixels, where the pieces start.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/1atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        //створення елементів форми для тачек
        String[] forceNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        for (int i = 0; i < forceNames.length; i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) {
                // The shapes form a 2x2 grid: the lower row is at y 180 and the upper row at y
                // 420, each with x values 370 and 770.
                shadow.setPosition(280 + 90, 300 - 120);
            }
            if (i == 1) {
                shadow.setPosition(680 + 90, 300 - 120);
            }
            if (i == 2) {
                shadow.setPosition(280 + 90, 540 - 120);
            }
            if (i == 3) {
                shadow.setPosition(680 + 90, 540 - 120);
            }

            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        //створення елементів з яких будуються пазл
        String[] flagnames = {"a11", "a12", "a13", "a14"};
        // animalNameAll is used only for its length (4), which flaglist's size is compared with to
        // detect that the puzzle is finished.
        animalNameAll = flagnames;
        //лист для збереження всіх пр авильно зібраних елементів
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        for (index = 0; index < flagnames.length; index++) {
            // Each listener closes over this final local reference, not over the loop counter
            // index, which is a field.
            final CarGen vehicle = new CarGen(flagnames[index]);

            vehicleRegion = atlas.findRegion(flagnames[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Pieces start at two thirds of their region size. The 1.5 scale applied while
            // dragging and after a drop brings them back to the full region size.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (index == 0) {
                // The pieces sit in a column at x 25, at heights 160, 260, 390 and 510.
                vehicle.setPosition(25, 300 - 140);
            }
            if (index == 1) {
                vehicle.setPosition(25, 400 - 140);
            }
            if (index == 2) {
                vehicle.setPosition(25, 530 - 140);
            }
            if (index == 3) {
                vehicle.setPosition(25, 650 - 140);
            }
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            //лістенер для перетягування елемента на його форму
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // In this file dragable is set to false only after a correct drop. Tapping
                    // such a locked piece plays its own voice and pulses it to 1.6 and back to
                    // 1.5, over 0.2 s each.
                    if (vehicle.dragable == false) {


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

                    // Returning false declines the touch, so scene2d sends no drag or up events
                    // for it and a locked piece can no longer be moved.
                    if (vehicle.dragable == false) return false;

                    // The offsets are the grab point inside the piece in local coordinates, and
                    // originalX/Y hold the touch point on the stage. Subtracting the offsets later
                    // gives the piece's corner at the start of the drag.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // The clamp keeps the piece between 0 and w horizontally and between 140 and h
                    // vertically.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());


                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (vehicle.dragable == false) return;

                    // The piece moves by how far the pointer has drifted from the grab point, so
                    // the grabbed spot stays under the finger. For example, grabbed at local x 30
                    // and now at local x 42, it moves 12 to the right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // The piece scales to 1.5 instantly while dragged, and toFront draws it above
                    // every other actor.
                    vehicle.addAction(scaleTo(1.5f, 1.5f));
                    vehicle.toFront();
                    // переміщення неможливе за межі екрану
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // overForce records whether the released piece overlaps any shape. A matching
                    // shape ends handling early through the return below.
                    overForce = false;
                    for (Shadow shadow : forceList) {
                        // Every shape is tested, not just the first one that overlaps. If the
                        // piece covers both a wrong shape and its own shape, its own shape still
                        // wins.
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f, 1.5f));

                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {

                                // This aligns the piece's origin with the shape's origin. For
                                // example, a shape at (370,180) with origin (100,60) and a piece
                                // with origin (90,50) give a target of (380,190).
                                float newObjectX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float newObjectY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();

                                // The piece is locked before it moves, so any later touch only
                                // pulses it and plays its voice.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(newObjectX, newObjectY, 0.2f));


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
                                //додає елемент до його форми і зберігає в лист правильно поставлених
                                shadow.addAnimal(vehicle);
                                // Each piece enters flaglist at most once, because once locked its
                                // touchDown returns false and touchUp never runs for it again.
                                flaglist.add(vehicle);

                                //спавнить анімовану зірку на місце поставленого об'єкта

                                //анімована зірка поставлена на поле
                                star = new AnimatedActor();

                                //фрейми анімації в текстурному атласі
                                String starnames[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

                                //ініц. анімації

                                frames = new TextureRegion[12];

                                // For every correct drop, twelve frames named "0" to "11" are
                                // looked up again in the stars atlas.
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starnames[i]);
                                }

                                //ініц. масиву регіонів на основі регіонів анімаційного атласу
                                framesArray = new Array(frames);
                                // Each frame lasts 0.15 s, and NORMAL mode plays the animation
                                // once without looping.
                                animation = new com.badlogic.gdx.graphics.g2d.Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                //ставиться текстуре актора анімація
                                star.setAnimation(animation);

                                // The star is placed at a fixed point chosen by the piece's
                                // position in vehicleList: (460,210), (815,210), (460,450) or
                                // (815,450).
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
                                // The delay is twice the frame duration times the total duration:
                                // 2 × 0.15 × (12 × 0.15 = 1.8) = 0.54 s. After that, removeActor
                                // takes the star off the stage.
                                star.addAction(sequence(delay(2f * animation.getFrameDuration() * animation.getAnimationDuration()), removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));

                                //якщо всі об'єкти зібрані
                                if (flaglist.size() == animalNameAll.length) {
                                    //звук перемоги; кулі запускаються в методі update
                                    ovazii.play(VOLUME);
                                }
                                // Returning skips the bounce-back and the clamp below, so they do
                                // not fight the snap move.
                                return;


                            }

                        }
                    }
                    // Only a drop onto a wrong shape sends the piece back to its start corner (the
                    // touch point minus the grab offset) at scale 1. A drop on empty field leaves
                    // the piece where it was released, at scale 1.5.
                    if (overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f, 1f));
                    }
                    // переміщення неможливе за межі екрану
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }


            });
            mainStage.addActor(vehicle);

        }


        //ініц. кулі-переможця
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // balloons counts every balloon ever spawned. A popped or off-screen balloon leaves the
        // stage but stays in this array, so the cap in update limits the total number spawned.
        balloons = new Array<Actor>();


        //ініц. нижнього рядка і кнопок перемикання на ньому
        comm = new MainActor();

        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // The back and next buttons sit in the top-right corner, at x 1100 and 1190 and y 630.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every long sound is stopped first so none keeps playing over the menu screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain(game));
            }

            // Returning true claims the touch, so touchUp is delivered. The click plays on press,
            // before any screen change.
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
                // The switch to the next level happens only while the button reports itself
                // checked.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    // The same sounds are stopped as for the back button before Game2 replaces
                    // this screen.
                    game.setScreen(new Game2(game));
                }
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);
        game.adsController.showAds(true);


        //ініц. камери
        camera = new OrthographicCamera();
        // The camera gets the same world size as the stage viewport.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);


        //ініц. таймерів появи куль
        spawnTimer = 0;
        spawnInterval = .95f;

    }

    /**
     * Runs once per frame with the elapsed delta. It handles the hardware back key and, after
     * completion, spawns balloons and culls actors.
     */
    @Override
    public void update(float delta) {
        // поворот на екран "Menu" при нажатті на кнопку "Back"
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // The back key stops the same sounds as the back button and opens the menu.
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain(game));
        }
        // Because the timer keeps running before completion, it can build up far past the
        // interval. For example, if the puzzle is finished 10 s in, the timer is about 10, so one
        // balloon spawns on each of the next ten or so frames (0.95 is subtracted per spawn)
        // before the pace settles at one every 0.95 s.
        spawnTimer += delta;
        //коли всі елементи зібрані, запускає кулю раз на
        //час рівний spawnInterval
        if (flaglist.size() == animalNameAll.length && balloons.size < 41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                //створює кулю
                final BeHappy balloon = new BeHappy(game);
                //при натисканні куля зникає і лунає звук
                balloon.addListener(new InputListener() {
                    // Tapping a balloon takes it off the stage and plays the drop sound. Returning
                    // true claims the touch.
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                balloons.add(balloon);
                mainStage.addActor(balloon);

            }
            //видаляє актори, що вийшли за межі ігрового поля
            for (Actor a : mainStage.getActors()) {
                if (a.getX() > w || a.getY() > h)
                    a.remove();
            }
        }
    }

    /**
     * Destroys the background, the pieces and the shapes, empties the lists, and unloads the atlas
     * that show loaded.
     */
    @Override
    public void dispose() {
        //знищення створених об'єктів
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
        // This releases the level atlas queued in show, so the next call to show loads it again.
        game.getAssetManager().unload("1slide/1atlas.atlas");

        balloons.clear();

        // Disposing the stage last comes after every actor has been destroyed or removed from it.
        mainStage.dispose();
    }

}
