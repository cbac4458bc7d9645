/*
 * A drag-and-drop matching screen: four vehicle sprites start in a column on the left, and four
 * outline targets sit in a two-by-two grid. show() loads the atlas, builds the stage and wires
 * touch listeners onto each vehicle. When a vehicle is dropped on a target whose getForceIndex
 * equals its getAnimalIndex, it snaps into place, plays its own sound and a star burst, locks, and
 * joins flaglist. update() compares flaglist's size with the number of vehicle names, and once
 * they are equal it spawns tappable BeHappy actors on a timer. The back and next buttons and the
 * hardware back key stop the sounds before switching screen, and dispose() destroys the actors,
 * unloads the atlas and disposes the stage.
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

public class Game19 extends BaseScreen {
    /**
     * Used as the loop counter in show(); the listeners compare vehicle references instead,
     * because after the loop this field holds 4.
     */
    int index;
    private Texture backgroundTexture;
    private Sound click, match, ovazii;
    private OrthographicCamera camera;
    private Shadow shadow;
    /**
     * spawnTimer accumulates frame time in update(); spawnInterval (0.95 s, set at the end of
     * show) is the gap between spawns.
     */
    private float spawnTimer, spawnInterval;
    private String[] animalNameAll;
    private MainActor background, comm, overbackgr;
    private Texture backb4;
    private Texture overTexture;
    private ImageButton back, next;
    private Texture backb;
    /**
     * Counts every BeHappy actor spawned; tapping one removes it from the stage but not from this
     * list, so the cap in update() limits total spawns.
     */
    private Array baloonlist;
    private Sound drop;
    private ArrayList<CarGen> vehicleList;
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles locked onto their matching target; each vehicle enters at most once because a
     * locked vehicle's touchDown returns false, so no later touchUp reaches it.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Set per release in touchUp; it ends true only when the vehicle overlapped some target
     * without matching it.
     */
    boolean overForce;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Array<TextureRegion> framesArray;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion shadowRegion, vehicleRegion, extraRegion;
    private Animation animation;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private AnimatedActor star;
    float VOLUME = 1.0f;
    public ImageButton volume;
    private final BeHappyPuzzle game;

    public Game19(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until the atlas is ready so the get at 104 succeeds; every other
        // asset fetched with get must already be loaded by the manager, or get throws.
        game.getAssetManager().load("1slide/19atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The width keeps the view's aspect ratio; for example h of 720 with a 16:9 ratio gives a
        // 1280-wide stage.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling it, so update() can poll it and return to
        // the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);



        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/tractorvoice.ogg");



        // создаем фон
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // The strip is 280 wide and starts at x 0, so it sits behind the vehicle column at x 25.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/19atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");


        // Which target a vehicle fits is decided by getForceIndex and getAnimalIndex, not by the
        // position in these arrays.
        String[] forceNames = {"b11", "b12","b13","b14"};

        forceList = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            shadow = new Shadow(forceNames[j]);
            shadowRegion = atlas.findRegion(forceNames[j]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());

            shadow.setOriginCenter();
            // The rectangle boundary is what overlaps() tests against when a vehicle is released.
            shadow.setRectangleBoundary();

            // Targets form a grid with columns at x 370 and 770 and rows at y 180 and 420.
            if (j == 0) {
                shadow.setPosition(370, 180);
            }
            if (j == 1) {
                shadow.setPosition(770, 180);

            }
            if (j == 2) {
                shadow.setPosition(370, 420);
            }
            if (j == 3) {
                shadow.setPosition(770, 420);

            }
            forceList.add(shadow);
            mainStage.addActor(shadow);

        }

     //  создаем транспорт
        animalNameAll = new String[]{"a11","a12","a13","a14"};

        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            vehicle.setTexture(vehicleRegion);
            // Shrinking to two thirds means the 1.5 scale used while dragging shows roughly the
            // region's own size; a 150-wide region becomes 100, then appears 150 when scaled.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);

            vehicle.setOriginCenter();
            // расставляем транспорт на начальные позиции
            if (index == 0) {
                vehicle.setPosition(25, 160);

            }
            if (index == 1) {
                vehicle.setPosition(25,260);
            }
            if (index == 2) {
                vehicle.setPosition(25, 390);
            }
            if (index == 3) {
                vehicle.setPosition(25, 510);
            }

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            //  создаем перенос и анимацию
            vehicle.addListener(new InputListener() {


                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    overForce = false;

                    // The first overlapping target that matches wins and returns; an overlapping
                    // target that doesn't match only sets overForce and the loop continues.
                    for (Shadow force : forceList) {
                        if (vehicle.overlaps(force, false)) {

                            overForce = true;
                            vehicle.toFront();                                     //перемещаемый транспорт должен быть на переднем плане
                            vehicle.addAction(Actions.scaleTo(1.5f,1.5f));       //одновременно с перемещением увеличивается размер (как всплытие)

                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {                      //транспорт совпал со своей тенью

                                // Places the vehicle so its origin lands on the target's origin in
                                // stage coordinates; a target at (370,180) with origin (100,80)
                                // and a vehicle origin of (50,40) gives (420,220).
                                float forceX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float forceY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Once locked, touchDown returns false and touchDragged ignores
                                // input, so the vehicle can't be moved again.
                                vehicle.dragable = false;     //  фиксируем, т.е. переносить теперь нельзя
                                vehicle.addAction(Actions.moveTo(forceX, forceY, 0.2f));                    //  фиксируем в нужное место

                                // Identity comparison against the list position picks the
                                // vehicle's own sound.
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

                                force.addAnimal(vehicle);
                                flaglist.add(vehicle);
                                star = new AnimatedActor();

                                // Twelve frames named "0" to "11" are read from the stars atlas,
                                // and a fresh animation is built for each match.
                                String[] starNames = {"0", "1", "2", "3", "4","5", "6", "7", "8", "9", "10", "11"};

                                frames = new TextureRegion[12];
                                for (int k = 0; k < 12; k++) {
                                    frames[k] = stars.findRegion(starNames[k]);
                                }

                                framesArray = new Array<TextureRegion>(frames);
                                // At 0.15 s per frame in NORMAL mode, the twelve frames play once
                                // over 1.8 s.
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);

                                // Each star is placed near the target cell that matches the
                                // vehicle's list position.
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

                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is 0.15 × 2 × 1.8 = 0.54 s, after which the star is
                                // removed from the stage.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                        Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // The ending sound plays on the match that makes flaglist hold all
                                // four vehicles; the same condition starts balloon spawning in
                                // update().
                                if(flaglist.size()==animalNameAll.length){
                                    ovazii.play(VOLUME);
                                }

                                // Returning skips the bounce-back and the clamping below, so the
                                // snap move is not disturbed.
                                return;
                            }
                        }
                    }

                    // The return target is the grab point minus the local offset, which is where
                    // the vehicle stood at touchDown; a grab at stage (60,200) with local (35,40)
                    // goes back to (25,160). A drop that overlaps no target leaves the vehicle
                    // where it was released.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1,1));
                    }


                    // в пределах игрового поля

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    // Clamps the vehicle to x from 0 to w minus its width and y from 140 to h
                    // minus its height; this runs on the release position before the queued move
                    // action plays.
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                }

                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A locked vehicle responds to a press with its sound and a bounce, then
                    // refuses the drag.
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

                    if (!vehicle.dragable) return false;

                    // The local grab point keeps the same spot under the finger while dragging;
                    // the stage point is kept for the return trip in touchUp.
                    vehicle.offsetX = x;
                    vehicle.offsetY = y;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    //  в пределах игрового поля

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    // Returning true is what makes scene2d deliver touchDragged and touchUp for
                    // this pointer.
                    return true;
                }

                @Override

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // Moving by the difference between the current local touch and the grab point
                    // keeps the grabbed spot under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f,1.5f));
                    vehicle.toFront();            //  перетаскиваемый транспорт выводим на передний план

                    // в пределах игрового поля

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }



        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Actor>();

        comm = new MainActor();
        Texture comtexture = game.getAssetManager().get("menu/comm.jpg");
        comm.setTexture(comtexture);
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);



        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Sounds are stopped before leaving so they don't keep playing over the menu.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain4(game));

            }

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
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // isChecked reflects the toggle that Button's built-in click handling applies on
                // each click; the screen changes only while that state is on.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game20(game));
                }

            }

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
        // Spawns run at one per 0.95 s once the puzzle is complete.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float deltaTime) {
        // Polled each frame; this works because show() catches the BACK key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain4(game));
        }

        // The timer runs from the start of the screen, so after ten seconds of play it holds about
        // 10, and the first frames after completion spawn one actor each until the timer drops
        // below the interval.
        spawnTimer += deltaTime;

        if (flaglist.size() == animalNameAll.length) {
            // Spawning continues while fewer than 41 have been made, so 41 actors are created in
            // all.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {

                    // Subtracting rather than zeroing carries the leftover time into the next
                    // interval.
                    spawnTimer -= spawnInterval;
                    final BeHappy b = new BeHappy(game);


                    b.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            // Tapping removes the actor from the stage only; it still counts
                            // toward the cap.
                            b.remove();
                            drop.play(VOLUME);
                            return true;

                        }
                    });

                    baloonlist.add(b);

                    mainStage.addActor(b);


                }
                // Any stage actor whose position passes the right or top edge is removed, not only
                // spawned ones.
                for (Actor actor : mainStage.getActors()) {
                    if (actor.getX() > w || actor.getY() > h) {
                        actor.remove();
                    }
                }
            }
        }

    }

    @Override
    public void dispose() {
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


        for (CarGen animal : flaglist) {
            animal.destroy();
        }
        flaglist.clear();


        // Only the atlas loaded in show() is unloaded; the sounds and textures fetched with get
        // stay in the asset manager.
        game.getAssetManager().unload("1slide/19atlas.atlas");
        baloonlist.clear();
        this.mainStage.dispose();

    }


}
