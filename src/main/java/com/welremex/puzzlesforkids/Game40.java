/*
 * A drag-and-drop matching screen: four vehicle actors start in a column at the left and must each
 * be dropped onto the one of four targets whose index matches theirs. show() loads the atlas and
 * builds the stage, the 2x2 grid of targets, the vehicles with their drag listeners, and the back
 * and next buttons. Each vehicle's touchUp checks it against every target, snaps it into place on
 * a match and records it in flaglist. Once all four are placed, a closing sound plays and update()
 * begins spawning BeHappy actors on a timer. show() must run before update() or dispose(), since
 * both rely on the lists and sounds it sets up.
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

public class Game40 extends BaseScreen {
    private Texture backgroundTexture, backTexture, nextTexture,overTexture;
    private MainActor background, comm, overbackgr;
    private Animation animation;
    private TextureRegion[] frames;
    private float spawnTimer;
    private float spawnInterval;
    private Sound drop;
    /**
     * Raw list of every BeHappy actor spawned; entries are never removed, so its size counts
     * spawns rather than actors still on stage.
     */
    private Array baloonlist;
    private ImageButton next, back;
    /**
     * Used only as the loop counter in show(); the listeners capture their own vehicle local
     * instead of reading this field.
     */
    int vehicleIndex;
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles dropped on their matching target, at most once each, because a placed vehicle stops
     * being draggable; its size reaching animalNameAll.length marks the puzzle solved.
     */
    private ArrayList<CarGen> flaglist;
    private ArrayList <CarGen> vehicleList;
    private Shadow shadow;
    /**
     * Set during each touchUp: true if the dropped vehicle overlapped any target, which decides
     * whether a non-matching drop is sent back.
     */
    boolean overForce;
    private String[] animalNameAll;

    private OrthographicCamera camera;
    private Sound click;
    private Sound match;
    private Sound ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
    private TextureAtlas atlas, stars;
    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion extraRegion;
    private AnimatedActor star;
    private TextureRegion[] frames0;
    private Array <TextureRegion> framesArray;
    private final BeHappyPuzzle game;
    public ImageButton volume;
    /**
     * Passed to every play() call on this screen.
     */
    float VOLUME=1f;

    public Game40(BeHappyPuzzle game) {
        super(game);
        this.game=game;
        create();
    }
    public void show() {
        game.getAssetManager().load("1slide/40atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // Viewport height is h and its width keeps the viewWidth:viewHeight ratio, both inherited
        // from BaseScreen.
        mainStage = new Stage(new FitViewport((h*viewWidth)/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling it, so update() can stop the sounds and
        // return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        carvoice1= game.getAssetManager().get("sounds/muslcar.ogg", Sound.class);
        carvoice2= game.getAssetManager().get("sounds/beeb.ogg", Sound.class);
        carvoice3= game.getAssetManager().get("sounds/skootervoice.ogg", Sound.class);
        carvoice4= game.getAssetManager().get("sounds/fura.ogg", Sound.class);

        //Back-ground:
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);
        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // Covers the left 280 px column where the vehicles start, drawn at 0.4 alpha.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/40atlas.atlas", TextureAtlas.class);
        stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

        //k-shadows
        String[] shadowNameAll = new String[]{
                "b11", "b12",
                "b13", "b14"
        };
        forceList = new ArrayList <Shadow>();
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(shadowNameAll[i]);
            shadowRegion = atlas.findRegion(shadowNameAll[i]);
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

        //k-cars
        animalNameAll = new String[]{
                "a11", "a12",
                "a13","a14"
        };
        flaglist =new ArrayList <CarGen>();
        vehicleList =new ArrayList <CarGen>();
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Drawn at two thirds of the region size, so the 1.5 scale used while dragging and
            // once placed shows them at about full size (150 px wide → 100 px → 150 px at scale
            // 1.5).
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            // All vehicles share x = 25, inside the shaded left column.
            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 260);
            if (vehicleIndex == 2) vehicle.setPosition(25, 390);
            if (vehicleIndex == 3) vehicle.setPosition(25, 530);
            // vehicleList keeps animalNameAll order, and the listeners find each vehicle's sound
            // and star spot by identity against these positions.
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();


            vehicle.addListener(new InputListener() {

                public boolean touchDown(InputEvent event, float offsetX, float offsetY, int pointer, int button) {


                    // A vehicle that is not draggable only plays its own sound and pulses on
                    // touch; after placement this is the only response it gives.
                    if (!(vehicle.dragable)){
                     if (vehicle==vehicleList.get(0)){carvoice1.play(VOLUME);
                         vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                     }
                        if (vehicle==vehicleList.get(1)){carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                        }
                        if (vehicle==vehicleList.get(2)){carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                        }
                        if (vehicle==vehicleList.get(3)){carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                        }
                    }
                    // Returning false means the listener gets no touchDragged or touchUp for this
                    // touch, so a placed vehicle can never be moved or counted twice.
                    if (!(vehicle.dragable)) return false;


                    // The offsets are the grab point in the vehicle's local coordinates; the
                    // original values are the press point in stage coordinates.
                    vehicle.offsetY = offsetY;
                    vehicle.offsetX = offsetX;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the vehicle inside the 0..w width and between y = 140 and h; these
                    // limits use the unscaled width and height.
                    if (vehicle.getX()<0) vehicle.setX(0);
                    if (vehicle.getX()+vehicle.getWidth()> w) vehicle.setX(w-vehicle.getWidth());
                    if (vehicle.getY()<140) vehicle.setY(140);
                    if (vehicle.getY()+vehicle.getHeight()> h) vehicle.setY(h-vehicle.getHeight());
                    // Returning true is what makes scene2d deliver the following touchDragged and
                    // touchUp to this listener.
                    return true;
                }

                public void touchDragged(InputEvent event, float dx, float dy, int pointer) {
                    if (!(vehicle.dragable)) return;
                    // The arguments are the local touch point, so subtracting the grab offset
                    // keeps the grabbed spot under the finger: grabbed at (30, 20) and now at (45,
                    // 20), the vehicle moves by (15, 0).
                    vehicle.moveBy(dx - vehicle.offsetX, dy - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();

                    if (vehicle.getX()<0) vehicle.setX(0);
                    if (vehicle.getX()+vehicle.getWidth()> w) vehicle.setX(w-vehicle.getWidth());
                    if (vehicle.getY()<140) vehicle.setY(140);
                    if (vehicle.getY()+vehicle.getHeight()> h) vehicle.setY(h-vehicle.getHeight());
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // Targets are checked in list order; a match ends the method, while an overlap
                    // with a non-matching target only sets overForce and the search goes on.
                    for (Shadow force:forceList){

                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Puts the vehicle's origin on the target's origin: a target at
                                // (370, 180) with origin (100, 60) and a vehicle with origin (80,
                                // 50) gives (390, 190).
                                float actXnew = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float actYnew = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Clearing dragable here is what turns later touches into
                                // sound-only taps and blocks a second placement.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(actXnew, actYnew, 0.2f));
                                if (vehicle==vehicleList.get(0)){carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                                }
                                if (vehicle==vehicleList.get(1)){carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                                }
                                if (vehicle==vehicleList.get(2)){carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                                }
                                if (vehicle==vehicleList.get(3)){carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
                                }
                                // The target keeps a reference to the vehicle, and flaglist
                                // records it for the completion check.
                                force.addAnimal(vehicle);
                                flaglist.add(vehicle);
                                //gold star:
                                star=new AnimatedActor();
                                // A fresh 12-frame animation is built for each placement at 0.15 s
                                // per frame, 1.8 s in total, in NORMAL play mode.
                                String[] starNameAll = new String[]{
                                        "0", "1", "2", "3", "4", "5",
                                        "6", "7", "8", "9", "10", "11"
                                };
                                frames = new TextureRegion[12];
                                for (int j = 0; j < 12; j++) {
                                    frames[j] = stars.findRegion(starNameAll[j]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // Each vehicle has one fixed star spot, laid out in the same 2x2
                                // pattern as the targets.
                                if (vehicle==vehicleList.get(0)) star.setPosition(460,210);
                                if (vehicle==vehicleList.get(1)) star.setPosition(815,210);
                                if (vehicle==vehicleList.get(2)) star.setPosition(460,450);
                                if (vehicle==vehicleList.get(3)) star.setPosition(815,450);
                                star.setSize(star.getWidth()*.9f, star.getHeight()*.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is frame duration × 2 × animation duration, 0.15 × 2 ×
                                // 1.8 = 0.54 s, after which the star leaves the stage.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration()*2*animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));

                                // Fires once, on the drop that completes the set, since flaglist
                                // cannot gain duplicates.
                                if (flaglist.size() ==animalNameAll.length)ovazii.play(VOLUME);

                                // Leaving here skips the return-to-start and the clamping below.
                                return;
                            }
                        }
                    }
                    // A drop on a non-matching target animates the vehicle back to its position at
                    // touchDown (press point minus grab offset) and back to scale 1; a drop on no
                    // target leaves it where it landed at scale 1.5.
                    if (overForce){
                        vehicle.addAction(Actions.moveTo( vehicle.originalX -vehicle.offsetX,  vehicle.originalY-vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1f, 1f));
                    }

                    // These clamps act on the current position; any moveTo queued above starts
                    // from there on the next act.
                    if (vehicle.getX()<0) vehicle.setX(0);
                    if (vehicle.getX()+vehicle.getWidth()> w) vehicle.setX(w-vehicle.getWidth());
                    if (vehicle.getY()<140) vehicle.setY(140);
                    if (vehicle.getY()+vehicle.getHeight()> h) vehicle.setY(h-vehicle.getHeight());


                }
            });
            mainStage.addActor(vehicle);
        }
        //shar
        drop =game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        // The cap of 41 in update() is checked against this list's size.
        baloonlist = new Array<Actor>();

        //COMMON
        comm = new MainActor();
        // Fills the bottom 80 px strip left free by the background.
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);
        //add "back" arrow:
        backTexture = game.getAssetManager().get("menu/back1.png", Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Back and next sit side by side in the top-right corner, each 80 px square.
        back.setPosition(1100, 630);//ClickListner:
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;}

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Sounds are stopped before leaving so they do not go on playing over the menu.
                ovazii.stop();carvoice1.stop();carvoice2.stop();carvoice3.stop();carvoice4.stop();
                game.setScreen(new MenuMain7(game));}});
        mainStage.addActor(back);


        //next:
        nextTexture = game.getAssetManager().get("menu/nextround.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next=new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);//ClickListner:
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;}

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The next screen opens only when the button reports itself checked at the time of
                // this touchUp.
                if (next.isChecked()){
                    ovazii.stop();carvoice1.stop();carvoice2.stop();carvoice3.stop();carvoice4.stop();
                    game.setScreen(new Game41(game));}}});
        mainStage.addActor(next);
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, (h*viewWidth)/viewHeight, h);
        spawnTimer = 0f;
        // update() spawns a BeHappy actor each 0.95 s after the puzzle is solved.
        spawnInterval = 0.95f;

    }

    public void update(float delta) {
        // Same exit as the back button, for the hardware BACK key caught in show().
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();carvoice2.stop();carvoice3.stop();carvoice4.stop();
            game.setScreen(new MenuMain7(game));}

        // The timer runs from the screen's start, not from completion; only one interval is
        // subtracted per frame, so after 10 s of solving about ten spawns follow on consecutive
        // frames before the 0.95 s pace takes over.
        spawnTimer += delta;
        // Spawning needs all four vehicles placed and fewer than 41 actors spawned so far; tapped
        // actors stay in baloonlist, so the screen spawns at most 41 in all.
        if (flaglist.size()==animalNameAll.length&&baloonlist.size<41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer = spawnTimer - spawnInterval;
                BeHappy b = new BeHappy(game);
                b.addListener(new InputListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tapped actor leaves the stage and plays the drop sound.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            //delete actors
            for (Actor actor:mainStage.getActors()){
                // Any stage actor whose lower-left corner has passed the right edge w or the top
                // edge h is removed; this sweep runs only while the spawning condition holds.
                if (actor.getX()>w||actor.getY()>h) actor.remove();
            }

        }
    }


    public void dispose(){
        // Needs the fields that show() created; the vehicles, targets and placed list are each
        // cleared after their actors are destroyed.
        background.destroy();back.remove();
        for (CarGen vehicle:vehicleList){vehicle.destroy();}
        vehicleList.clear();
        for (Shadow force:forceList){force.destroy();}
        forceList.clear();
        for (CarGen flag:flaglist){flag.destroy();}
        flaglist.clear();
        // This screen's hold on the atlas and its stage are released here, after the actors that
        // use them. The sounds stay with the asset manager, which shares them with other screens.
        game.getAssetManager().unload("1slide/40atlas.atlas");baloonlist.clear();
        mainStage.dispose();
    }




}
