/*
 * Runs a drag-and-drop matching round on a scene2d stage. show() loads the level atlas, then
 * builds the background, four target silhouettes in a 2x2 grid, four draggable vehicles in a left
 * column and the back and next buttons. Each vehicle's listener drags it and, on release, checks
 * it against the silhouettes. A match snaps the vehicle into place, locks it, plays its sound and
 * a star animation, and records it in flaglist. Once flaglist holds every vehicle, update() spawns
 * tappable balloons on a timer; dispose() destroys the actors and unloads the level atlas.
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

public class Game8 extends BaseScreen {

    private final BeHappyPuzzle game;
    private ArrayList<CarGen> vehicleList;
    private String[] animalNameAll;
    int index;
    private Sound drop;
    private Sound match;
    private Sound ovazii;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Sound click;
    float VOLUME=1f;
        private Array baloonlist;
    private ArrayList<Shadow> forceList;

    private ArrayList<CarGen> flaglist;

    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;
    private Animation animation;

    private Texture backTexture;
    private Texture nextTexture;

    private ImageButton back;
    private ImageButton next;
    public ImageButton volume;

    private Shadow shadow;


    private MainActor background;
    private MainActor comm;
    private MainActor overbackgr;
    private AnimatedActor star;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private OrthographicCamera camera;
    private float spawnTimer;
    private float spawnInterval;
    boolean overForce;
    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion region3;
    private Texture backgroundTexture;
    private Texture overTexture;
    /**
     * Calls create() right after super; the assets, actors and listeners are built later, in
     * show().
     */
    public Game8(BeHappyPuzzle game) {
        super(game);
        this.game=game;
        this.create();
    }

    @Override
    public void show() {
        // finishLoading() blocks until the level atlas is ready, so the get() for it further down
        // succeeds. The sounds, textures and stars atlas are fetched with get() alone, so they
        // must already be loaded, or get() throws.
        game.getAssetManager().load("1slide/8atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // Viewport width is h scaled by the viewWidth/viewHeight ratio. For example, h = 720 with
        // a 16:9 ratio gives 1280, which matches the 1280-wide background placed at y = 80 with
        // height 640.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);

        // Catching BACK keeps the Android back key from leaving the app, so update() can handle it
        // as a return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");

        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/boatvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");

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
        // A 40 % alpha strip, 280 wide, sits behind the start column where every vehicle begins at
        // x = 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/8atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // target silhouettes the vehicles are dropped onto

        String[] shadowName = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<Shadow>();

        // The i-th silhouette takes the i-th name, and positions i = 0..3 form a grid with columns
        // at x 370 and 770 and rows at y 180 and 420.
        for (int i = 0; i < 4; i++) {

            shadow = new Shadow(shadowName[i]);
            shadowRegion = atlas.findRegion(shadowName[i]);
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

        // draggable vehicles
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();

        vehicleList = new ArrayList<CarGen>();

        // The field index serves only as the loop counter; the listeners find their vehicle by
        // comparing references with vehicleList.get(0..3), so the order of vehicleList must stay
        // aligned with animalNameAll and carvoice1..4.
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The actor is sized at 1/1.9 of its region, and the later scaleTo(1.9f) brings it
            // back to about full size on screen. For example, a 190-wide region gives a width of
            // 100 that draws as 190. The boundary clamps use the unscaled width.
            vehicle.setSize(vehicle.getWidth() / 1.9f, vehicle.getHeight() / 1.9f);
            vehicle.setOriginCenter();
            if (index == 0) vehicle.setPosition(25, 160);
            if (index == 1) vehicle.setPosition(25, 260);
            if (index == 2) vehicle.setPosition(25, 390);
            if (index == 3) vehicle.setPosition(25, 510);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

        vehicle.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
                // A locked vehicle (dragable false) only plays its own sound and a bounce to scale
                // 2 and back to 1.9 over 0.4 s. Returning false on the next check means no drag or
                // touchUp follows for this touch.
                if(!vehicle.dragable){
                    if(vehicle==vehicleList.get(0)){
                        carvoice1.play(VOLUME);
                    vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                }
                    if(vehicle==vehicleList.get(1)){
                        carvoice2.play(VOLUME);
                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                    if(vehicle==vehicleList.get(2)){
                        carvoice3.play(VOLUME);
                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                    if(vehicle==vehicleList.get(3)){
                        carvoice4.play(VOLUME);
                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                }
                if(!vehicle.dragable)return false;
                    // offsetX/offsetY are the grab point in actor-local coordinates, and
                    // originalX/originalY the same point in stage coordinates. Their difference is
                    // the actor's position at grab time. For example, stage (60, 200) minus local
                    // (35, 40) gives (25, 160).
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Clamps x to [0, w - width] and y to [140, h - height], keeping the vehicle
                    // above the bottom bar and inside the view.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                    // Returning true makes this listener the target of touchDragged and touchUp
                    // for this pointer.
                    return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(!vehicle.dragable)return;
                    // Moving by the difference between the current local touch and the grab offset
                    // keeps the grabbed point under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                        // scaleTo without a duration applies at once; toFront draws the dragged
                        // vehicle above the other vehicles and the silhouettes.
                        vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                        vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Reset on each release. It ends up true only if the vehicle overlaps a silhouette
                // without matching it, because the matching branch returns first.
                overForce = false;

                for (Shadow force : forceList) {
                    if (vehicle.overlaps(force, false)) {
                        overForce = true;

                        vehicle.toFront();
                        vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));

                        // Silhouettes are checked in forceList order, and the first one that both
                        // overlaps and has an equal index wins.
                        if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                            // Target position is the silhouette position plus the difference of
                            // origins, which lines the two origins up. For example, a silhouette
                            // at (370, 180) with origin (100, 60) and a vehicle origin of (50, 30)
                            // gives (420, 210).
                            float x1 = force.getOriginX() - vehicle.getOriginX() + force.getX();
                            float y1 = force.getOriginY() - vehicle.getOriginY() + force.getY();
                            // Locks the vehicle. Its later touchDown returns false, so touchUp
                            // never runs again for it, and it is added to flaglist at most once.
                            vehicle.dragable = false;
                            vehicle.addAction(Actions.moveTo(x1, y1, 0.2f));

                            //машины

                            if(vehicle==vehicleList.get(0)){
                                carvoice1.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if(vehicle==vehicleList.get(1)){
                                carvoice2.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if(vehicle==vehicleList.get(2)){
                                carvoice3.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if(vehicle==vehicleList.get(3)){
                                carvoice4.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }

                            force.addAnimal(vehicle);
                            flaglist.add(vehicle);

                            //анимация звезд
                            star = new AnimatedActor();
                            // A fresh star actor and animation are built from the stars atlas
                            // regions "0" to "11" on each successful placement.
                            String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                            frames = new TextureRegion[12];

                            for (int i = 0; i < 12; i++) {
                                frames[i] = stars.findRegion(starNames[i]);
                            }
                            framesArray = new Array<TextureRegion>(frames);
                            // 12 frames at 0.15 s give an animation duration of 1.8 s, played once
                            // (NORMAL).
                            animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                            star.setAnimation(animation);

                            // Star placement is chosen by which vehicle was dropped, not by the
                            // silhouette's position.
                            if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                            if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                            if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                            if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);


                            star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                            star.setOriginCenter();
                            star.setRectangleBoundary();

                            // The removal delay is frameDuration × 2 × animationDuration, which is
                            // 0.15 × 2 × 1.8 = 0.54 s. After that the star is removed from the
                            // stage.
                            star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2f * animation.getAnimationDuration()), Actions.removeActor(star)));

                            mainStage.addActor(star);
                            star.toFront();

                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2,2, 0.2f),Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                // The ending sound plays when flaglist reaches four entries; that
                                // same count starts the balloon spawning in update().
                                if(flaglist.size()==animalNameAll.length){
                                    ovazii.play(VOLUME);
                                }

                            // Returning here skips the snap-back and clamping below for a placed
                            // vehicle.
                            return;
                        }
                    }
                }


                // Only an overlap with a non-matching silhouette sends the vehicle back to its
                // grab-time position and scale 1. A drop on empty space leaves it where it was
                // released, at scale 1.9.
                if (overForce) {
                    vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                    vehicle.addAction(Actions.scaleTo(1f, 1f));
                }

                    // Clamps the current position; a moveTo queued above has not run yet, so its
                    // target is not clamped here.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
            }
        });
            mainStage.addActor(vehicle);

        }
        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        // baloonlist counts every balloon ever spawned; a tapped balloon leaves the stage but
        // stays in the list, so at most 41 balloons appear in all.
        baloonlist = new Array<BeHappy>();
        comm = new MainActor();
        // The bottom bar is added after the vehicles, so it draws over anything that reaches y <
        // 80.
        comm.setTexture((Texture)game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown returns true, which is needed for touchUp to fire; touchUp stops the long
        // sounds before switching to the menu screen.
        back.addListener(new InputListener(){

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain2(game));
            }

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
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
        next.addListener(new InputListener(){
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // The screen switches only if the button reports checked at release; otherwise
                // this release only played the click.
                if (next.isChecked()){
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game9(game));}

            }
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }


        });

        mainStage.addActor(next);
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        spawnTimer=0;
        // One balloon may spawn each time spawnTimer passes 0.95 s.
        spawnInterval= 0.95f;


    }
    @Override
    public void update(float delta) {


        // The back key performs the same sound stop and menu switch as the back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }

        // The timer runs from the first frame, even before every vehicle is placed. Only one
        // interval is subtracted per frame, so a backlog drains one balloon per frame. For
        // example, a 10 s wait gives about ten balloons in consecutive frames once the round is
        // complete.
        spawnTimer += delta;
        // once every vehicle is placed, keep spawning balloons up to a cap
        if(flaglist.size()==animalNameAll.length && baloonlist.size<41){
            if(spawnTimer>spawnInterval){
                spawnTimer-=spawnInterval;
                final BeHappy balloon = new BeHappy(game);

                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);
            }

            // Any stage actor whose x exceeds w or whose y exceeds h is removed, not only
            // balloons.
            for(Actor baloonActor: mainStage.getActors()){
                if(baloonActor.getX()>w || baloonActor.getY()>h){
                    baloonActor.remove();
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

        for (CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        // Only the level atlas loaded in show() is unloaded; the shared sounds and menu textures
        // stay in the AssetManager.
        game.getAssetManager().unload("1slide/8atlas.atlas");
        baloonlist.clear();
        // Disposing the stage releases its batch; the actors above were destroyed first.
        mainStage.dispose();



        }
    }
