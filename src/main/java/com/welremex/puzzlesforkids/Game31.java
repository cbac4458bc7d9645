/*
 * Runs a drag-and-match round: four vehicle actors start in a column on the left, and each must be
 * dropped onto the one of four target actors, laid out in a 2x2 grid, whose index equals its own.
 * show() builds the whole stage, and each vehicle's listener carries the drag, snap, sound and
 * star-burst logic. Matched vehicles collect in flaglist. Once it holds all four, the ending sound
 * plays, and update() starts spawning tappable balloons until 41 have been made. The back, next
 * and hardware Back inputs stop the looping sounds before replacing this screen.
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

public class Game31 extends BaseScreen {
    private final BeHappyPuzzle game;
    private Texture backgroundTexture, overTexture;
    private MainActor background, comm, overbackgr;
    private TextureAtlas atlas, stars;
    private TextureRegion shadowRegion,vehicleRegion,name3;
    private OrthographicCamera camera;
    /**
     * Drop targets, in creation order b11..b14; touchUp checks every one for overlap on release.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles in creation order a11..a14; position in this list picks the sound, the star spot
     * and the start slot, always by identity comparison.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Vehicles already snapped onto their target; its size reaching animalNameAll.length is the
     * completion signal used in both touchUp and update().
     */
    private ArrayList<CarGen> flaglist;
    private Shadow shadow;
    private String[] animalNameAll;
    private Texture backb,backb4;
    private ImageButton back,next;
    /**
     * Every balloon ever spawned; popped balloons stay in it, so its size counts spawns and caps
     * them at 41.
     */
    private Array baloonlist;
    private Sound drop,click,match,ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
    public ImageButton volume;
    /**
     * Playback volume passed to every sound played on this screen.
     */
    float VOLUME = 1.0f;
    /**
     * Seconds between balloon spawns once the round is complete, set to 0.95 at the end of show().
     */
    private float spawnInterval;
    private float spawnTimer;
    /**
     * Set during touchUp when the released vehicle overlaps any target, matching or not.
     */
    boolean overForce;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray; // holds the star frames taken from the atlas
    private Animation animation;
    private AnimatedActor star;
    private TextureRegion[] frames0;

    int index;

    public Game31(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();

    }


    @Override
    public void show() {
        // Loads the screen's atlas synchronously, so the later get of the same path finds it
        // ready; dispose() unloads it again.
        game.getAssetManager().load("1slide/31atlas.atlas",TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The world width comes from the view's aspect ratio at height h: for example h=720 with a
        // 16:9 view gives 1280.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight,h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching Back keeps the platform from handling it, so update() can route it to the menu
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click=game.getAssetManager().get("sounds/click.ogg");
        match=game.getAssetManager().get("sounds/clickd.ogg");
        ovazii=game.getAssetManager().get("sounds/ending.ogg");
        carvoice1=game.getAssetManager().get("sounds/beeb.ogg");
        carvoice2=game.getAssetManager().get("sounds/samolet_vint.ogg");
        carvoice3=game.getAssetManager().get("sounds/pogruzchik.ogg");
        carvoice4=game.getAssetManager().get("sounds/tehnika2.ogg");
        //******* BACKGROUND *****************

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        // Actors are drawn in the order added, so this translucent panel sits over the background
        // but under the targets and vehicles.
        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Fades the 280-wide strip behind the vehicles' starting column to 40% opacity.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        //-- another init **-------------------------------------------

        atlas = game.getAssetManager().get("1slide/31atlas.atlas");
        stars= game.getAssetManager().get("menu/stars.atlas");

        //******* SHADOWS *****************
        String[] shadowNameAll = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();

        // Places targets at x 370 or 770 and y 180 or 420, forming the 2x2 grid.
        for (int i = 0; i < 4; i++) {

            shadow = new Shadow(shadowNameAll[i]);
            shadowRegion = atlas.findRegion(shadowNameAll[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
             shadow.setRectangleBoundary();

            if (i == 0) {
                shadow.setPosition(370, 180);
            }
            if (i == 1) {
                shadow.setPosition(770, 180);
            }
            if (i == 2) {
                shadow.setPosition(370, 420);
            }
            if (i == 3) {
                shadow.setPosition(770, 420);
            }

            forceList.add(shadow);
            mainStage.addActor(shadow);

        }


//******* VEHICLES *****************

        animalNameAll = new String[]{"a11", "a12", "a13","a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        // index is a field, so after the loop it holds 4; the listeners below capture the final
        // local vehicle, not index.
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);

            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Shrinks the size by 1.9 so that a scale of 1.9 shows the vehicle at the size read
            // before the division, while an unscaled vehicle stays small in the start column.
            vehicle.setSize(
                    vehicle.getWidth() / 1.9f,
                    vehicle.getHeight() / 1.9f);
            vehicle.setOriginCenter();

            if (index == 0) {
                vehicle.setPosition(25, 160);
            }
            if (index == 1) {
                vehicle.setPosition(25, 260);
            }
            if (index == 2) {
                vehicle.setPosition(25, 390);
            }
            if (index == 3) {
                vehicle.setPosition(25, 510);
            }


           vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();
            // scene2d only delivers touchDragged and touchUp to this listener after touchDown
            // returned true, so a vehicle that is no longer draggable never reaches the drop logic
            // again.
            vehicle.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A snapped vehicle still answers taps: it plays its own sound and pulses from
                    // scale 2 back to 1.9 in 0.4 seconds, then refuses the drag.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                    }
                    if (!vehicle.dragable)
                        return false;
                    // offset is the touch point in the vehicle's local coordinates and original is
                    // the same point in stage coordinates; their difference is the vehicle's
                    // position at touchDown, used to send it back on a wrong drop.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the vehicle inside x from 0 to w minus its width and y from 140 to h
                    // minus its height; the same clamp repeats after every drag step and on
                    // release.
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

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable)
                        return;
                    // Moves by how far the touch drifted from the grab point, so the vehicle stays
                    // under the finger at the same relative spot.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                    // Brings the dragged vehicle above the targets and the other vehicles.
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

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // Checks every target; a vehicle overlapping a wrong target keeps looking, so
                    // a later matching target in the list can still accept it.
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Aligns the vehicle's origin with the target's origin; for
                                // example, a target at x 370 with origin 100 and a vehicle origin
                                // of 60 gives 100 - 60 + 370 = 410, centring the vehicle on the
                                // target.
                                float xClose = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float yClose = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Locking the vehicle here also guarantees it is added to flaglist
                                // only once.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(xClose, yClose, 0.2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star = new AnimatedActor();

                                //* create an array of frames inorder from the sprite sheet
                                String[] starNames = {"0","1","2","3","4","5","6","7","8","9","10","11"};
                                // Builds the 12-frame star animation from regions named "0" to
                                // "11" in the stars atlas, at 0.15 s per frame.
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);

                                animation = new Animation(0.150f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star spot lies over the grid cell of the target that
                                // matches this vehicle.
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
                                // The delay is 0.15 times 2 times the total duration of 12 x 0.15
                                // = 1.8, so the star is removed after 0.54 seconds.
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()),
                                        Actions.removeActor(star))
                                );

                                mainStage.addActor(star);
                                star.toFront();

                                // Added after the per-vehicle pulse above, so both scale sequences
                                // run on the vehicle at the same time.
                                vehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));

                                // The fourth match completes the round; update() sees the same
                                // condition and begins spawning balloons.
                                if (flaglist.size() == animalNameAll.length){
                                    ovazii.play(VOLUME);
                                }

                                // Returns before the clamp below, so the moveTo animation decides
                                // where the snapped vehicle ends up.
                                return;
                            }
                        }
                    }
                    // Over a target but not a matching one: slides back to where it was grabbed
                    // and drops to scale 1. A release over empty ground leaves the vehicle where
                    // it fell, still scaled 1.9.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1, 1));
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

            mainStage.addActor(vehicle);
        }

        //******* BALLOONS *****************
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<>();

        // *******************************************************
        //bottom bar
        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        // ***************************************************************
        //            BACK MAIN BUTTON

        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            public void touchUp (InputEvent event, float x, float y, int pointer, int button ){
                // Stops every looping sound before switching screens so none keeps playing on the
                // menu.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();

                // The screen switches on release; the click sound plays on press because touchDown
                // returns true.
                game.setScreen(new MenuMain6(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);

     //***********************************************************************
        //next level

        backb4= game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            public void touchUp (InputEvent event, float x, float y, int pointer, int button ){
                // The screen changes only while the button reports itself checked; the sounds are
                // stopped first, as for back.
                if (next.isChecked()){
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game32(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        // Asks the game's ads controller to show ads while this round is on screen.
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false,h*viewWidth/viewHeight,h);

        // The timer starts at zero when the screen is shown; update() adds delta to it every frame
        // from then on.
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float delta) {

        // Back is caught in show(), so this poll is what leaves the round via the hardware key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
        {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain6(game));
        }


        //BALLOONS SPAWN

        spawnTimer += delta;
        // Spawning needs all four vehicles matched and fewer than 41 balloons made so far.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                // Subtracting instead of zeroing keeps the remainder: a timer of 1.0 becomes 0.05,
                // so the average rate stays one per 0.95 seconds.
                spawnTimer = spawnTimer - spawnInterval;
                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    // Tapping a balloon removes it from the stage and plays the pop sound; it
                    // stays in baloonlist.
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);
            }
            // Removes any stage actor, not only balloons, whose position has passed the right edge
            // w or the top edge h.
            for (Actor a : mainStage.getActors()) {
                if (a.getX() > w || a.getY() > h ){
                    a.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Destroys the actors this screen created, unloads the atlas loaded in show() and disposes
        // the stage; flaglist holds the same vehicles as vehicleList.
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

        // Balances the load in show(); the other assets fetched with get are neither loaded nor
        // unloaded by this screen.
        game.getAssetManager().unload("1slide/31atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();


    }
}
