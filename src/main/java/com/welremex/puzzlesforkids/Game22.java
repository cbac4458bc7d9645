/*
 * Runs a matching puzzle in which four vehicle pictures on the left are dragged onto four outlines
 * on the board. show() loads the atlas and builds every actor, and each vehicle's listener handles
 * its own drag and drop. A drop on the outline with the equal index snaps the vehicle into place,
 * plays its voice, shows a short star animation and adds it to flaglist. Once flaglist holds all
 * four, update() keeps spawning tappable balloons until 41 have been created. The back and next
 * buttons stop the looping voices and switch screens, and dispose() destroys the actors and
 * unloads the atlas.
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

public class Game22 extends BaseScreen {
    private final BeHappyPuzzle game;
    private OrthographicCamera camera;
    private float spawnTimer;      // Тимчасовий лічильник
    private float spawnInterval;   // Інтервал між появами актора
    /**
     * The four carvoice sounds map one-to-one to vehicleList positions 0 to 3, and every exit path
     * stops all of them together with ovazii.
     */
    private Sound click, match, drop, ovazii, carvoice1, carvoice2,carvoice3,carvoice4;
    float VOLUME =1f;
    private Texture backb,backb4,ov;
    private ImageButton back,next;
    public ImageButton volume;
    private MainActor background, comm, overbackgr;
    private AnimatedActor star;

    private Shadow shadow;
    /**
     * Reset on each drop and set when the dropped vehicle overlaps any outline; it decides whether
     * a failed drop sends the vehicle back to where the drag started.
     */
    boolean overForce;

    private TextureAtlas atlas, stars;
    private TextureRegion shadowRegion,vehicleRegion,name3;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames, frames0;

    private Array baloonlist;
    int index;
    private String [] animalNameAll;

  private Texture ba;

    /**
     * vehicleList keeps creation order and gives each vehicle its sound and star position;
     * flaglist collects the same vehicle objects as they are placed correctly, so its size counts
     * finished matches.
     */
    private ArrayList<CarGen> vehicleList, flaglist;
    private ArrayList<Shadow> forceList;

    public Game22(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        game.getAssetManager().load("1slide/22atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The viewport keeps height h and derives width from the viewWidth/viewHeight ratio, so
        // the 1280 by 720 layout below scales without distortion.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));


        Gdx.input.setInputProcessor(mainStage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/hosecartvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/gonkavoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/gonka3.ogg");
        carvoice4 = game.getAssetManager().get("sounds/scooter2.ogg");
        //ВИСОТА 640!!! + 80 Y = 720
        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr2.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        // The atlas was loaded synchronously at the top of show(), so this get() finds it;
        // stars.atlas is assumed already loaded elsewhere.
        atlas = game.getAssetManager().get("1slide/22atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // Outlines are laid out in a 2 by 2 grid with columns at x 370 and 770 and rows at y 180
        // and 420, and their order matches the vehicle names below.
        String[] shadowNames={"b11","b12","b13","b14"};
        forceList = new ArrayList();
        for (int i = 0; i < 4; i++){
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if(i == 0)shadow.setPosition(370, 180);
            if(i == 1)shadow.setPosition(770, 180);
            if(i == 2)shadow.setPosition(370, 420);
            if(i == 3)shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        animalNameAll= new String[] {"a11","a12","a13","a14"};

        flaglist = new ArrayList();
        vehicleList = new ArrayList();

        index = 0;
        while (index < animalNameAll.length){
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The vehicle starts at two thirds of its region size; the scaleTo(1.5) actions used
            // later bring the scale back up by that same factor.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (index == 0) vehicle.setPosition(25, 160);
            if (index == 1) vehicle.setPosition(25, 270);
            if (index == 2) vehicle.setPosition(25, 400);
            if (index == 3) vehicle.setPosition(25, 520);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            // One listener per vehicle closes over that vehicle, so the drag offsets and dragable
            // flag live on the actor itself, not on the screen.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // This block only runs for a vehicle already placed (dragable false), letting
                    // a tap replay its voice with a short bounce from 1.6 back to 1.5.
                    if(!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }

                    // Returning false for a placed vehicle means it gets no touchDragged or
                    // touchUp, so it can no longer be moved; returning true below claims the
                    // pointer for the drag.
                    if (!vehicle.dragable) return false;
                    // offsetX/offsetY are the grab point in the actor's local space and
                    // originalX/originalY the same point in stage space, so their difference later
                    // gives the actor's start position.
                    vehicle.offsetX = x;
                    vehicle.offsetY = y;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    // The lower limit is 140, not 0, which keeps the vehicle above the bottom bar;
                    // a vehicle at y 100 is raised to 140.
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // x and y are local to the actor, so moving by their distance from the grab
                    // offset keeps the grabbed point under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(scaleTo(1.5f, 1.5f));

                    // Bringing the vehicle to the front while dragging keeps it drawn above the
                    // outlines and the other vehicles.
                    vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // The first overlapping outline with a matching index wins and returns at
                    // once; overlapping outlines that do not match only set overForce.
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f, 1.5f));

                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Origins are centres, so this lines up the two centres: an
                                // outline at x 370 with origin 100 and a vehicle with origin 60
                                // gives 100 - 60 + 370 = 410, putting both centres at 470.
                                float targetX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float targetY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Clearing dragable here is what locks the vehicle, since
                                // touchDown starts rejecting drags for it from now on.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(targetX, targetY, 0.2f));
                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star = new AnimatedActor();
                                // Twelve regions named 0 to 11 from the stars atlas make a
                                // one-shot animation of 12 × 0.15 = 1.8 seconds.
                                String[] starNames = {"0","1","2","3","4","5","6","7","8","9","10","11"};
                                frames = new TextureRegion[starNames.length];
                                for (int i = 0; i < starNames.length; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<>(frames);
                                animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star position sits over the outline column (460 or 815) and
                                // row (210 or 450) that the matching vehicle fills.
                                if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                                if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);
                                star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay works out to 0.15 × 2 × 1.8 = 0.54 seconds, after
                                // which removeActor takes the star off the stage.
                                star.addAction(sequence(delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()),removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f),scaleTo(1.5f, 1.5f, 0.2f)));


                                // Because placed vehicles can no longer be dragged, each vehicle
                                // enters flaglist once, so reaching the name count means all four
                                // are matched.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }

                    if (overForce) {
                        // originalX - offsetX is the actor's x at touch start, for example stage
                        // 75 minus local 50 gives 25, so a drop on a wrong outline slides the
                        // vehicle back and resets its scale to 1.
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f, 1f));
                    }

                    // keep the vehicle inside the play area
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
            index++;
        }
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();
        //ВИСОТА 640 + 80 Y = 720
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
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The voices are stopped before leaving the screen so that none keeps playing over
                // the menu.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();


                game.adsController.showInterstitial();
                game.setScreen(new MenuMain4(game));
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
                // The screen only advances while the button reports checked, and the same sounds
                // are stopped first as on the back path.
                if (next.isChecked()) {

                        ovazii.stop();
                        carvoice1.stop();
                        carvoice2.stop();
                        carvoice3.stop();
                        carvoice4.stop();

                    game.adsController.showInterstitial();
                    game.setScreen(new Game23(game));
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

        // Ініціалізаційні параметри
        spawnTimer = 0;
        // With 0.95 seconds between spawns, balloons appear at roughly one per second once the
        // puzzle is finished.
        spawnInterval = 0.95f;
    }


    @Override
    public void update(float delta) {

        // The hardware back key was caught in show(), so this is where it is handled, following
        // the same route as the back button but without the interstitial.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();

            game.setScreen(new MenuMain4(game));
        }
        // The timer grows every frame, even before the puzzle is finished, so any time built up
        // before completion is spent as several balloons on the frames right after it.
        spawnTimer += delta;


        // baloonlist is never shrunk when a balloon is popped, so the limit caps the total number
        // created at 41, not how many are on screen.
        if(flaglist.size() == animalNameAll.length && baloonlist.size<41){
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval, instead of resetting to zero, carries the leftover
                // time into the next spawn so the rhythm does not drift with frame length.
                spawnTimer -= spawnInterval;

                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap pops the balloon by taking it off the stage; it stays in
                        // baloonlist, which only serves as the spawn count.
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);

                mainStage.addActor(balloon);

            }
            // This sweep applies to every stage actor, not just balloons, and removes any whose
            // position has passed the right or top edge of the view.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }



    @Override
    public void dispose() {
        // Actors are destroyed before mainStage is disposed; flaglist holds the same vehicle
        // objects already covered by the vehicleList loop.
        background.destroy();

        back.remove();

        for(CarGen vehicle : vehicleList){
            vehicle.destroy();
        }
        vehicleList.clear();
        for(Shadow force : forceList){
            force.destroy();
        }
        forceList.clear();
        for(CarGen flag : flaglist){
            flag.destroy();
        }
        flaglist.clear();

        // Unloading the atlas here pairs with the load at the start of show(), so showing the
        // screen again reloads it.
        game.getAssetManager().unload("1slide/22atlas.atlas");

        baloonlist.clear();
        mainStage.dispose();

    }
}
