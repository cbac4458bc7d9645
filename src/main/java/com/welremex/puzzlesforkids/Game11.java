/*
 * A drag-and-drop matching screen built on libGDX scene2d. Four draggable vehicle actors start in
 * a left column and each must be dropped onto the one of four target outlines whose index matches
 * its own. show() builds the stage: the targets, the vehicles with touch listeners that clamp,
 * snap or return them, and back/next buttons. Each correct drop adds the vehicle to flaglist and
 * plays a star animation. Once flaglist holds as many vehicles as animalNameAll has names,
 * update(dt) spawns tappable BeHappy actors on a timer up to a cap, and dispose() tears the actors
 * down and unloads the screen's atlas.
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
import java.util.Iterator;

/**
 * The fields h, w, viewWidth, viewHeight and mainStage are used here but not declared in this
 * class, so they are inherited from BaseScreen.
 */
public class Game11 extends  BaseScreen
{

    private final BeHappyPuzzle game;
    private AnimatedActor star;

    private TextureRegion forceRegion, vehicleRegion,spareRegion;

    private Texture backgroundTexture, overTexture, backButtonTexture, nextButtonTexture;


    /**
     * Seconds gathered from update(dt), compared against spawnInterval; at 60 frames a second (dt
     * about 0.0167) one 0.95 s interval is about 57 frames.
     */
    private float spawnTimer;
    private float spawnInterval;
    private TextureAtlas atlas, stars;
private String[] animalNameAll;
private MainActor background, overbackgr,comm;
private ImageButton back,next;
private Sound click, match, ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
    private Shadow shadow;

    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] frames,spareFrames;
private Sound drop;
    private Array baloonlist;


    /**
     * forceList holds the drop targets in grid order; flaglist holds the vehicles already snapped
     * onto their matching target, and its size drives the ending sound and the balloon spawning.
     */
    private ArrayList<Shadow> forceList;
    private ArrayList<CarGen> flaglist, vehicleList;
    boolean overForce;
    /**
     * Only used as the loop counter in show(); the touch listeners never read it and identify
     * their vehicle by comparing it with vehicleList entries instead.
     */
    int vehicleIndex;
    /**
     * Passed to every Sound.play call on this screen.
     */
    float VOLUME = 1.0f;
private OrthographicCamera camera;
    public ImageButton volume;

    public Game11(final BeHappyPuzzle game) {

        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until the queued atlas is ready, so the get of the same path
        // further down succeeds; the sounds, textures and stars atlas are only fetched with get,
        // so they must already be loaded, because AssetManager.get throws for assets that are not
        // loaded.
        game.getAssetManager().load("1slide/11atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The world is h units tall and h*viewWidth/viewHeight wide, keeping the view's aspect
        // ratio; FitViewport letterboxes on screens with another ratio.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the Android back key from closing the app, so update() can handle it
        // as a return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
       click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/muslcar.ogg");
        carvoice2 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");


        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The play area sits above the 80-unit strip at y 0 to 80 that comm covers later.
        background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // The half-transparent 280-wide panel covers the left column where the vehicles start at x
        // 25.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/11atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        // The position of a name in this array gives its target's slot in the two-by-two grid
        // below.
        String[] forcelist = {"b11","b12","b13","b14"};

        forceList = new ArrayList<Shadow>();
        for (int i = 0; i<forcelist.length; i++) {
            shadow = new Shadow(forcelist[i]);
            forceRegion = atlas.findRegion(forcelist[i]);
            forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(forceRegion);
            shadow.setSize(shadow.getWidth(),shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) shadow.setPosition(370,180);
            if (i == 1) shadow.setPosition(770,180);
            if (i == 2) shadow.setPosition(370,420);
            if (i == 3) shadow.setPosition(770,420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

         animalNameAll = new String[]{"a11","a12","a13","a14"};

            flaglist = new ArrayList<CarGen>();
            vehicleList = new ArrayList<CarGen>();


            for (vehicleIndex=0;vehicleIndex < animalNameAll.length; vehicleIndex++) {
                // Declared final so the anonymous listener can capture this particular vehicle.
                final CarGen vehicle ;
                vehicle = new CarGen(animalNameAll[vehicleIndex]);
                vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
                vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                vehicle.setTexture(vehicleRegion);
                // The size is cut to two thirds so that the later 1.5 scale draws the region at
                // about its atlas size, for example 150 wide becomes size 100 and is drawn 150;
                // getWidth stays 100, so the clamping below works on the unscaled size.
                vehicle.setSize(vehicle.getWidth()/1.5f,vehicle.getHeight()/1.5f);
                // Called after setSize so that scaling pivots on the new centre.
                vehicle.setOriginCenter();

                if (vehicleIndex == 0) vehicle.setPosition(25,160);
                if ((vehicleIndex == 1)) vehicle.setPosition(25, 260);
                if (vehicleIndex == 2) vehicle.setPosition(25,390);
                if (vehicleIndex == 3) vehicle.setPosition(25,510);

                vehicleList.add(vehicle);
                vehicle.setRectangleBoundary();
                vehicle.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // A vehicle that has already been snapped (dragable set false on a correct
                        // drop) only plays its sound and bounces when touched.
                        if (!vehicle.dragable) {


                            // Vehicle i in vehicleList plays carvoice i+1; the bounce goes up to
                            // 1.6 and back to 1.5 over 0.4 s in total.
                            if(vehicle == vehicleList.get(0))    {carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                            if(vehicle == vehicleList.get(1))    {carvoice2.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                            if(vehicle == vehicleList.get(2))    {carvoice3.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                            if(vehicle == vehicleList.get(3))    {carvoice4.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                        }

                        // Returning false means scene2d does not send touchDragged or touchUp for
                        // this touch to the listener, so a placed vehicle can never be dropped
                        // again and is added to flaglist at most once.
                        if (!vehicle.dragable)return false;
                        // offsetX/offsetY are the touch point in the actor's local coordinates,
                        // and originalX/originalY are the same point in stage coordinates, used by
                        // touchUp to send a wrong drop back to where it started.
                        vehicle.offsetY = y;
                        vehicle.offsetX = x;
                        vehicle.originalX = event.getStageX();
                        vehicle.originalY = event.getStageY();


                        // Keeps the vehicle within x 0 to w and y 140 to h; for example with w
                        // 1280 and width 100, x is held at or below 1180.
                        if (vehicle.getX() < 0) vehicle.setX(0);
                        if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                        if (vehicle.getY() < 140) vehicle.setY(140);
                        if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                        return true;
                    }

                    @Override
                    public void touchDragged(InputEvent event, float x, float y, int pointer) {

                        if (!vehicle.dragable) return;

                        // x and y are local to the moved actor, so x - offsetX is the finger's
                        // displacement since the last event, which keeps the grabbed point under
                        // the finger.
                        vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                        vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                        // Drawn above the targets and the other vehicles while dragging.
                        vehicle.toFront();

                        if (vehicle.getX() < 0) vehicle.setX(0);
                        if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                        if (vehicle.getY() < 140) vehicle.setY(140);
                        if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());


                    }



                    // This overrides InputListener.touchUp even without the annotation; it only
                    // runs for touches whose touchDown returned true.
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Reset on every release, so it records only whether this drop overlapped
                        // some target.
                        overForce = false;

                        for (Shadow force : forceList)
                        {
                            if (vehicle.overlaps(force, false))
                            {
                                overForce = true;

                                vehicle.toFront();
                                vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                                // Only the target with the matching index accepts the vehicle;
                                // overlapping any other target counts as a wrong drop.
                                if (vehicle.getAnimalIndex() == force.getForceIndex())
                                {

                                    // Places the vehicle so its origin lands on the target's
                                    // origin, which are both centres here; for example a target at
                                    // x 370 with origin 100 and a vehicle with origin 60 gives x2
                                    // = 100 - 60 + 370 = 410.
                                    float x2 =  force.getOriginX() - vehicle.getOriginX() + force.getX();
                                    float y2 =  force.getOriginY() - vehicle.getOriginY() + force.getY();
                                    // From now on touchDown returns false for this vehicle, so it
                                    // stays locked in place.
                                    vehicle.dragable = false;
                                    vehicle.addAction(Actions.moveTo(x2, y2, 0.2f));
                                    if(vehicle == vehicleList.get(0))    {carvoice1.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                    if(vehicle == vehicleList.get(1))    {carvoice2.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                    if(vehicle == vehicleList.get(2))    {carvoice3.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                    if(vehicle == vehicleList.get(3))    {carvoice4.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                    force.addAnimal(vehicle);
                                    // When this makes flaglist as large as animalNameAll (four),
                                    // the ending sound plays below and update() starts spawning
                                    // balloons.
                                    flaglist.add(vehicle);
                                    star = new AnimatedActor();
                                    // A new twelve-frame star animation is built for every correct
                                    // drop.
                                    String[] names = { "0","1","2","3","4","5","6","7","8","9","10","11" };
                                    frames = new TextureRegion[names.length];
                                    for (int i = 0; i < frames.length; i++ ) {
                                        frames[i] = stars.findRegion(names[i]);
                                    }
                                    framesArray = new Array<TextureRegion>(frames);
                                    // At 0.15 s per frame over 12 frames, getAnimationDuration()
                                    // is 1.8 s, and NORMAL mode plays it once.
                                    animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                    star.setAnimation(animation);
                                    // The star is placed over the target slot that belongs to this
                                    // vehicle.
                                    if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                                    if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                    if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                    if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);
                                    star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
                                    star.setOriginCenter();
                                    star.setRectangleBoundary();
                                    // The delay is 2 * 0.15 * 1.8 = 0.54 s, after which the star
                                    // actor removes itself from the stage.
                                    star.addAction(Actions.sequence( Actions.delay(2*animation.getFrameDuration()*animation.getAnimationDuration()),Actions.removeActor(star)));
                                    mainStage.addActor(star);
                                    star.toFront();

                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                    if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                    // Returning here skips the send-back and clamping below for a
                                    // correct drop.
                                    return;

                                }

                            }
                        }

                        // A wrong target slides the vehicle back to its position at touch start:
                        // the stage touch point minus the local offset is where the actor was. A
                        // drop that overlaps no target leaves the vehicle where it was released.
                        if(overForce ){
                            vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX,
                                    vehicle.originalY - vehicle.offsetY, 0.2f));

                            vehicle.addAction(Actions.scaleTo(1f, 1f));
                        }

                        // Clamps again in case the release position lies outside the play area.
                        if (vehicle.getX() < 0) vehicle.setX(0);
                        if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                        if (vehicle.getY() < 140) vehicle.setY(140);
                        if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());


                    }
                });

                mainStage.addActor(vehicle);
            }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // Counts the balloons spawned so far; tapping one removes it from the stage but not from
        // this list, so the cap limits spawns, not visible balloons.
        baloonlist = new Array();


        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);


        backButtonTexture = game.getAssetManager().get("menu/back1.png");
        backButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Create Button
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backButtonTexture)));
        back.setSize(80, 80);
        // back and next sit side by side at the top right, at x 1100 and 1190.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Every looping or long sound is stopped before switching screens so that none
                // keeps playing on the next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();

                game.setScreen(new MenuMain2(game));
            }
            // Returning true is what lets this listener receive the matching touchUp.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                click.play(VOLUME);
                return true;

            }
        });

        mainStage.addActor(back);

        nextButtonTexture = game.getAssetManager().get("menu/nextround.png");
        nextButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Create Button
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextButtonTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Moves on to Game12 only when the button reports itself checked.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game12(game));
                }
            }
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    click.play(VOLUME);
                    return true;

                }


        });

        mainStage.addActor(next);

        game.adsController.showAds(true);
        // The camera uses the same world size as the stage.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);
        // The spawn timer starts from zero each time the screen is shown.
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float dt) {

        // The hardware back key does the same as the back button: stop the sounds and return to
        // MenuMain2.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
    {
        ovazii.stop();
        carvoice1.stop();
        carvoice2.stop();
        carvoice3.stop();
        carvoice4.stop();
        game.setScreen(new MenuMain2(game));
    }

        // The timer also runs before every vehicle is placed, so after 10 s of play it may hold
        // 10; only one interval is taken off per frame, so the backlog then spawns one balloon per
        // frame, about ten in a row, before the steady 0.95 s rhythm returns.
        spawnTimer+=dt;
        // once every vehicle is placed, keep spawning balloons up to a limit
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            // Subtracting the interval instead of zeroing keeps the remainder, so the rate does
            // not drift with frame timing.
            if(spawnTimer > spawnInterval) {
                spawnTimer-=spawnInterval;
                final BeHappy b;
                b = new BeHappy(game);
                b.addListener(new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        b.remove();
                        drop.play(VOLUME);
                        return true;

                    }
                });
                // With the cap at size < 41, at most 41 balloons are spawned on this screen.
                baloonlist.add(b);
                mainStage.addActor(b);
            }


            // Every stage actor, not just balloons, is removed once its x passes w or its y passes
            // h; this only runs after all vehicles are placed.
            for (Iterator<Actor> iter = mainStage.getActors().iterator(); iter.hasNext(); ) {
                Actor actor = iter.next();
                if( actor .getX() > w ||  actor .getY() > h) {
                    actor.remove();
                }
            }

        }
    }

    @Override
    public void dispose()
    {
        background.destroy();
        back.remove();
        // The same vehicle objects appear in both vehicleList and flaglist.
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
        // Unloads the atlas that show() loads; the shared sounds and textures stay in the asset
        // manager.
        game.getAssetManager().unload("1slide/11atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
