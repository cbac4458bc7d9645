/*
 * Runs one level of a drag-and-drop matching puzzle: four vehicles wait in a tinted strip on the
 * left and four shadow targets sit in a two-by-two grid, and the child drags each vehicle onto its
 * shadow. show() builds every actor and attaches the touch listeners, and update() is driven once
 * per frame for the back key and the closing balloon celebration. The listeners and update() share
 * state: flaglist grows by one per correct drop, and once it holds all four vehicles the ending
 * sound plays and balloons start spawning. The back and next buttons stop all playing voices
 * before switching screens.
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

public class Game17  extends BaseScreen {

    /**
     * Used only as the loop counter that builds the vehicles; the listeners never read it, because
     * by the time they run it already equals 4.
     */
    int vehicleIndex;
    private AnimatedActor star;

    private Sound match;
    private Sound click;   //кнопки
    private Sound ovazii;

    private Sound carvoice1, carvoice2, carvoice3, carvoice4;

    private MainActor background, overbackgr; // задний фон
    private Texture backgroundTexture, overTexture;

    /**
     * Passed to every play() call; 1 means full volume.
     */
    float VOLUME = 1;

    /**
     * Holds the four vehicles in creation order, so index n here pairs with voice n and star
     * position n in the listeners.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Vehicles already snapped onto their matching shadow; its size is what tells the screen the
     * puzzle is finished.
     */
    private ArrayList<CarGen> flaglist;

    private String[] animalNameAll;


    private TextureAtlas.AtlasRegion vehicleRegion;
    private TextureAtlas atlas, stars; //карта атласа
    private ArrayList<Shadow> forceList;

    private TextureRegion[] frames;
    private TextureRegion[] spareFrames;
    private Animation animation;
    private Array<TextureRegion> framesArray;

    private TextureAtlas.AtlasRegion shadowRegion;
    private Shadow shadow;


    /**
     * Shared by all four vehicle listeners and reset at the start of each touchUp, so it only
     * describes the latest drop.
     */
    boolean overForce;


    private Texture backTexture;
    private ImageButton  back;

    private MainActor comm;

    private Sound drop;

    /**
     * Entries are added when balloons spawn but never removed when they are popped, so its size
     * counts every balloon spawned so far.
     */
    private Array baloonlist;
    /**
     * Seconds accumulated by update(), and the gap required between two balloon spawns.
     */
    private float spawnTimer, spawnInterval;

    private OrthographicCamera camera;



    public ImageButton volume;


    private Texture nextTexture;
    private ImageButton next;





    //основной конструктор
    private final BeHappyPuzzle game;

    /**
     * Stores the game so show() can later reach its asset manager, ads controller and screen
     * switching.
     */
    public Game17(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() { //инициализация всех ресурсов

        // finishLoading() blocks until the atlas is ready, so the findRegion calls below can rely
        // on it; dispose() unloads this same atlas.
        game.getAssetManager().load("1slide/17atlas.atlas",  TextureAtlas.class);
        game.getAssetManager().finishLoading();


            // FitViewport keeps the viewWidth:viewHeight aspect with a world height of h,
            // letterboxing on screens of other shapes.
            mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));


        //разрешение ввода
        Gdx.input.setInputProcessor(mainStage);
        // Stops the Android back key from leaving the app, so update() can handle it as a return
        // to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        //звуки в игре


        click = game.getAssetManager().get("sounds/click.ogg");
        // AssetManager.get throws if an asset was not loaded earlier, so these sounds and textures
        // must already be in the manager before this screen is shown.
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");

        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/racetavoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/sport3.ogg");
        carvoice4 = game.getAssetManager().get("sounds/hosecartvoice.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg"); //задний фон
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);



        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png"); //задний фон
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        // Makes the 280-wide strip behind the starting vehicles 40% opaque so the background shows
        // through.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);




        atlas = game.getAssetManager().get("1slide/17atlas.atlas");
        stars  = game.getAssetManager().get("menu/stars.atlas");

// тени

        String[] forceSquareNameList =  {"b11", "b12", "b13", "b14"}; //регионы тени
        forceList = new ArrayList<Shadow>();

         // Loop position i fixes each shadow's grid slot: 0 and 1 on the lower row at y=180, 2 and
         // 3 on the upper row at y=420.
         for (int i = 0; i< 4; i++) {
            shadow = new Shadow(forceSquareNameList[i]);
            shadowRegion = atlas.findRegion(forceSquareNameList[i]); //нарезка для каждой тени
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) shadow.setPosition(370f, 180f);
            if (i == 1) shadow.setPosition(770f, 180f);
            if (i == 2) shadow.setPosition(370f, 420f);
            if (i == 3) shadow.setPosition(770f, 420f);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }


        //начало тач объектов в игре
        animalNameAll = new String [] {
                "a11",  // 0
                "a12",     // 1
                "a13",   // 2
                "a14"     // 3
        };

        flaglist = new ArrayList<CarGen>(); //лист приземленных
        vehicleList = new ArrayList<CarGen>(); //лист движущихся

        // Each vehicle gets its own listener that captures the final local vehicle, so every
        // callback acts on the vehicle it was attached to.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion (animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture (vehicleRegion);
            // Shrinks the drawn size by 1.5 while the scale actions below enlarge it by 1.5 when
            // touched.
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            // All vehicles start in one column at x=25, inside the tinted strip.
            if (vehicleIndex == 0) vehicle.setPosition(25f, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25f, 270);
            if (vehicleIndex == 2) vehicle.setPosition(25f, 430);
            if (vehicleIndex == 3) vehicle.setPosition(25f, 520);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() { //init listeners
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a vehicle already placed on its shadow reaches this branch; tapping it
                    // plays its own voice and a short grow-and-shrink pulse.
                    if(!vehicle.dragable){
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

                    // Returning false means scene2d sends no drag or up events for this touch, so
                    // a placed vehicle cannot be moved again.
                    if(vehicle.dragable == false) return false; //больше не двигается
                    // The grab point in the vehicle's local coordinates, so dragging moves the
                    // vehicle by the finger's change without jumping its corner to the finger.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;

                    // The touch point in stage coordinates; subtracting the grab offset later
                    // gives the spot the vehicle was picked up from.
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Keeps the vehicle inside x 0..w and y 140..h, which is above the bottom bar.
                    if(vehicle.getX()<0) vehicle.setX(0);
                    if(vehicle.getX()+vehicle.getWidth()>w) vehicle.setX(w - vehicle.getWidth() );
                    if(vehicle.getY()<140) vehicle.setY(140);
                    if(vehicle.getY()+vehicle.getHeight()>h) vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if(vehicle.dragable == false) return;
                    // x and y are local to the moved actor, so x-offsetX is how far the finger has
                    // moved from the grab point since the last event.
                    vehicle.moveBy(x-vehicle.offsetX, y-vehicle.offsetY); // чтоб центр рисунка двигался за руко.
                    // With no duration this scale action finishes on the next act, so a dragged
                    // vehicle shows at scale 1.5.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();

                    if(vehicle.getX()<0)vehicle.setX(0);
                    if(vehicle.getX()+vehicle.getWidth()>w) vehicle.setX(w - vehicle.getWidth() );
                    if(vehicle.getY()<140) vehicle.setY(140);
                    if(vehicle.getY()+vehicle.getHeight()>h) vehicle.setY(h -vehicle.getHeight() );


                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (Shadow force: forceList) {
                    // Checks every shadow, so a vehicle touching a wrong shadow and its right one
                    // still finds the match.
                    if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            // A drop counts only when the vehicle's index equals the shadow's
                            // index.
                            if(vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Lines up the two origins, which are centers after
                                // setOriginCenter; for example a shadow at x=370 with originX 100
                                // and a vehicle with originX 60 gives goalX 410, putting both
                                // centers at 470.
                                float goalX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float goalY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Locks the vehicle before it slides into place, so later touches
                                // only replay its voice.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(goalX, goalY,0.2f) );
                                //звуки движения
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
                                force.addAnimal(vehicle);
                                // Counts this vehicle toward completion.
                                flaglist.add(vehicle);

                                //машины зарезервированы в шадоуз

                                star = new AnimatedActor();
                                // Builds the star burst from regions "0" to "11" of the stars
                                // atlas, shown once per correct drop.
                                String[] starsNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames =  new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starsNames[i]);
                                }

                                //добавление массива для анимации
                                framesArray = new Array<TextureRegion>(frames);
                                // Twelve frames at 0.15 s give an animation duration of 1.8 s,
                                // played once in NORMAL mode.
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);//анимация
                                star.setAnimation(animation); // добавление анимации

                                //позиция анимации

                                    if (vehicle == vehicleList.get(0)) star.setPosition(460 , 210);
                                    if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                    if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                    if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);


                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is 0.15 * 2 * 1.8 = 0.54 s, after which the star actor
                                // is taken off the stage.
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getFrameDuration()*2*animation.getAnimationDuration()),
                                        Actions.removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));


                                // When all four vehicles are placed the ending sound plays;
                                // update() then starts spawning balloons.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Leaves the listener early so the return-and-clamp steps below
                                // never move a placed vehicle.
                                return;
                            }
                        }
                    }
                    // Reached only when the vehicle touched a shadow but none matched: it slides
                    // back to where it was picked up and returns to scale 1.
                    if (overForce) {// не та тень - возвращаем на место
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));}

                    //при отпускании все равно прилипаем к краям
                                        if(vehicle.getX()<0)vehicle.setX(0);
                                        if(vehicle.getX()+vehicle.getWidth()>w) vehicle.setX(w - vehicle.getWidth() );
                                        if(vehicle.getY()<140) vehicle.setY(140);
                                        if(vehicle.getY()+vehicle.getHeight()>h) vehicle.setY(h -vehicle.getHeight() );

                }



            });
            mainStage.addActor(vehicle);
        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();

// внизу общий цвет
        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);


        backTexture =  game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(
                new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);


        // Stops every voice and the ending sound before leaving, so none keep playing on the menu.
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
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int
                    button) {
                //звук
                click.play(VOLUME);
                // Returning true is what makes scene2d deliver the matching touchUp that leaves
                // the screen.
                return true;
            }
        }); // управление кнопкой

        mainStage.addActor(back);

        nextTexture =  game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(
                new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);

        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Button toggles its checked state when clicked, and the switch to the next level
                // happens only while that state reads as checked at release.
                if (next.isChecked()){
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();

                    game.setScreen(new Game18(game));

                }

            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        }); // управление кнопкой

        mainStage.addActor(next);
        //showing ads
        game.adsController.showAds(true);//всегда тру

        camera = new OrthographicCamera();
        // Sized to the same world width and height as the stage viewport.
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);



        spawnTimer = 0f;
        // Balloons are spawned at most once every 0.95 s of accumulated time.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {

        // The Android back key, caught in show(), does the same as the back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain3(game));
        }


        // создание шаров
        spawnTimer += delta;
        // Spawning starts only once every vehicle is placed and stops after 41 balloons in total,
        // since popped balloons stay counted.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap pops the balloon by taking it off the stage and playing the drop
                        // sound.
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);

            }
            // Takes off the stage any actor that has gone past the right or top edge; this check
            // runs only while balloons are still being spawned.
            for (Actor actor: mainStage.getActors()) {
                if (actor.getX()>w || actor.getY()>h)
                    actor.remove();
            }

        }
    }
    @Override
    public void dispose() {

        // Releases the screen's actors, then unloads the level atlas that show() loaded, and
        // disposes the stage last.
        background.destroy();
        back.remove();

        for (CarGen car: vehicleList) {
            car.destroy();

        }
        vehicleList.clear();

        for (Shadow shadow: forceList) {
            shadow.destroy();
        }
        forceList.clear();

        for (CarGen car: flaglist) {
            car.destroy();
        }
        flaglist.clear();
        game.getAssetManager().unload("1slide/17atlas.atlas");
        baloonlist.clear();

        mainStage.dispose();


    }

}
