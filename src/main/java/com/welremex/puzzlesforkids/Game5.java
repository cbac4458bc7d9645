/*
 * A drag-and-drop matching screen: four vehicle pictures stacked in a left strip are dragged onto
 * four silhouettes placed in a 2x2 grid. A drop that overlaps the silhouette with the same index
 * snaps the vehicle onto it, plays that vehicle's sound, shows a short star animation and locks
 * the vehicle. A drop over a wrong silhouette sends it back to where the drag began. Once flaglist
 * holds as many vehicles as there are names, update() starts spawning tappable BeHappy actors. The
 * back button, the next button and the device back key stop the sounds and switch screens, and
 * dispose() tears the actors down and unloads the atlas that show() loaded.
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

public class Game5 extends BaseScreen {
    /**
     * Volume passed to every play() call on this screen.
     */
    float VOLUME=1;
    private MainActor background;
    private Texture ba;
    private TextureAtlas atlas;
    /**
     * Vehicles in creation order; listeners identify a vehicle by comparing it with entries 0..3
     * of this list.
     */
    private ArrayList<CarGen> vehicleList;
    private ArrayList<Shadow>forceList;
    /**
     * Vehicles already snapped onto their matching silhouette; its size reaching
     * animalNameAll.length marks the round as complete.
     */
    private ArrayList<CarGen> flaglist;
    private Shadow shadow;
    private TextureRegion shadowRegion,vehicleRegion, name3;
    /**
     * Used as the loop counter in show(); listeners do not read it because it would already be 4
     * when a touch arrives.
     */
    int vehicleIndex;
    /**
     * Set in touchUp when the dropped vehicle overlaps any silhouette, which decides whether a
     * failed drop is sent back.
     */
    boolean overForce;
    private String[]animalNameAll;
    private OrthographicCamera camera;
    private Sound click,carvoice1,carvoice2,carvoice3,carvoice4,match,drop,ovazii;
    private Texture backb,backb4;
    private ImageButton back,next;
    private float spawnTimer;
    private float spawnInterval;
    /**
     * Counts every BeHappy spawned; it is never shrunk when one is tapped away, so it caps the
     * total spawned rather than those on screen.
     */
    private Array baloonlist;
    private MainActor comm,overbackgr;
    private Texture ov;
    private TextureAtlas stars;
    private Animation animation;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;
    private AnimatedActor star;
    private final BeHappyPuzzle game;
    public ImageButton volume;

    public Game5(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }
    @Override
    public void show() {
        // Only this atlas is loaded here, synchronously; the other get() calls below need their
        // assets already loaded, since AssetManager.get fails for anything not loaded.
        game.getAssetManager().load("1slide/5atlas.atlas",TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The viewport is h high and h*viewWidth/viewHeight wide, so the layout coordinates below
        // refer to that virtual size.
        mainStage=new Stage(new FitViewport(h*viewWidth/viewHeight,h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the key from leaving the app so update() can handle it as a return
        // to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/muslcar.ogg");
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");
        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr2.jpg");
        ba.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280,640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // Semi-transparent panel behind the left strip where the vehicles start.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/5atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");


        // Silhouette i is paired with vehicle i of animalNameAll; the match test in touchUp
        // compares their indices.
        String[]shadowNames={"b11","b12","b13","b14"};
        forceList=new ArrayList<Shadow>();
        for(int i=0;i<4;i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);

            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            // Grid slots: 0 bottom-left (370,180), 1 bottom-right (770,180), 2 top-left (370,420),
            // 3 top-right (770,420).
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
        animalNameAll=new String[] {"a11","a12","a13","a14"};

        flaglist=new ArrayList<CarGen>();
        vehicleList=new ArrayList<CarGen>();

        for (vehicleIndex=0;vehicleIndex<animalNameAll.length;vehicleIndex++){

            final CarGen vehicle=new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion=atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

            vehicle.setTexture(vehicleRegion);
            // Vehicles are shrunk to two thirds and scaled back by 1.5 while dragged or placed, so
            // they appear small in the strip and at full atlas size on the board.
            vehicle.setSize(vehicle.getWidth()/1.5f,vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            // Vehicles are stacked in the strip at x 25, with y 160, 260, 390 and 510 for indices
            // 0 to 3.
            if (vehicleIndex==0){vehicle.setPosition(25,160);}
            if (vehicleIndex==1){vehicle.setPosition(25,260);}
            if (vehicleIndex==2){vehicle.setPosition(25,390);}
            if (vehicleIndex==3){vehicle.setPosition(25,510);}
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            // Each vehicle gets its own listener capturing the final local, so every handler acts
            // on that vehicle alone.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // A locked vehicle only reacts to a tap with its sound and a scale pulse from
                    // 1.6 back to 1.5.
                    if (!vehicle.dragable) {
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
                    // Returning false stops this listener from receiving touchDragged and touchUp
                    // for the touch, so a locked vehicle can't be moved again.
                    if(!vehicle.dragable){
                        return false;
                    }

                    // The local touch point and stage touch point are stored so touchUp can
                    // recompute the start position: originalX minus offsetX gives the actor's x at
                    // touch down, e.g. stage x 65 and local x 40 give 25.
                    vehicle.offsetY=y;
                    vehicle.offsetX=x;
                    vehicle.originalX=event.getStageX();
                    vehicle.originalY=event.getStageY();

                    // Clamps to x in [0, w-width] and y in [140, h-height], using unscaled width
                    // and height; the same clamp is repeated after each drag step and on release.
                    if (vehicle.getX() < 0) {
                        vehicle.setX(0);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w) {
                        vehicle.setX(w - vehicle.getWidth());
                    }
                    if (vehicle.getY() < 140) {
                        vehicle.setY(140);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h) {
                        vehicle.setY(h - vehicle.getHeight());
                    }

                    return true;
                }
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {


                    if(!vehicle.dragable){
                        return;
                    }

                    // Moving by the local delta from the grab point keeps the finger on the same
                    // spot of the picture.
                    vehicle.moveBy(x-vehicle.offsetX,y-vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f,1.5f));
                    // Bringing the vehicle to the front keeps it drawn over silhouettes and the
                    // other vehicles while dragged.
                    vehicle.toFront();
                    if (vehicle.getX() < 0) {
                        vehicle.setX(0);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w) {
                        vehicle.setX(w - vehicle.getWidth());
                    }
                    if (vehicle.getY() < 140) {
                        vehicle.setY(140);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h) {
                        vehicle.setY(h - vehicle.getHeight());
                    }
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on each release so a previous drop's overlap result can't leak into
                    // this one.
                    overForce=false;
                    for(Shadow force:forceList) {
                        // Any overlap sets overForce, but only a shadow whose index equals the
                        // vehicle's snaps it; the first matching shadow ends the handler via the
                        // return below.
                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Both origins are centers, so this lines up the centers. Example:
                                // shadow at x 370 with origin 100 and vehicle origin 75 give dropX
                                // 395, putting the vehicle center at 470, the shadow center.
                                // Scaling about the center keeps that alignment.
                                float dropX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float dropY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Locking here is what sends later touches to the tap-only branch
                                // in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(dropX, dropY, 0.2f));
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
                                // Each vehicle can be added once, as it is locked right after, so
                                // the size check below fires exactly on the last match.
                                flaglist.add(vehicle);
                                star = new AnimatedActor();
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                // Builds 12 frames named 0 to 11 from the stars atlas; a missing
                                // region name would leave a null frame.
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);


                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // The star appears near the slot of the matched silhouette, in the
                                // same index order as the grid above.
                                if (vehicle==vehicleList.get(0)) {
                                    star.setPosition(460,210);
                                }
                                if (vehicle==vehicleList.get(1)) {
                                    star.setPosition(815,210);
                                }
                                if (vehicle==vehicleList.get(2)) {
                                    star.setPosition(460,450);
                                }
                                if (vehicle==vehicleList.get(3)) {
                                    star.setPosition(815,450);
                                }
                                star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // Delay is 2 * 0.15 * (12 * 0.15) = 2 * 0.15 * 1.8 = 0.54 seconds,
                                // after which the star actor is removed from the stage.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration()
                                        * animation.getAnimationDuration()), Actions.removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Plays the ending sound once, when the final vehicle is matched;
                                // update() uses the same test to start spawning.
                                if (flaglist.size()==animalNameAll.length) {
                                    ovazii.play(VOLUME);

                                }
// Returning skips the send-back and clamping steps, which would otherwise fight the snap move.
return;
                            }
                        }
                    }

                    // Dropped over a wrong silhouette: animate back to the drag start and reset
                    // scale to 1 so it fits the strip again. A drop over empty board leaves the
                    // vehicle where released.
                    if(overForce){
                        vehicle.addAction(Actions.moveTo(vehicle.originalX-vehicle.offsetX,vehicle.originalY-vehicle.offsetY,0.2f));
                        vehicle.addAction(Actions.scaleTo(1f,1f));

                    }
                    if (vehicle.getX() < 0) {
                        vehicle.setX(0);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w) {
                        vehicle.setX(w - vehicle.getWidth());
                    }
                    if (vehicle.getY() < 140) {
                        vehicle.setY(140);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h) {
                        vehicle.setY(h - vehicle.getHeight());
                    }

                }

            });
            mainStage.addActor(vehicle);

        }
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<BeHappy>();

        comm=new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        backb=game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80,80);
        back.setPosition(1100,630);
        // touchDown must return true for touchUp to be delivered, which is where the screen switch
        // happens.
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Every sound that may still be playing is stopped before leaving, so it doesn't
                // carry over into the next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain(game));
            }
        });

        mainStage.addActor(back);

        backb4=game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        next=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80,80);
        next.setPosition(1190,630);
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The switch to Game6 happens only when the button reports checked; otherwise the
                // tap just plays the click.
                if (next.isChecked()){
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new Game6(game));
            }}
        });

        mainStage.addActor(next);
        // Shows ads when this screen opens.
        game.adsController.showAds(true);

        camera=new OrthographicCamera();
        camera.setToOrtho(false,h*viewWidth/viewHeight,h);

        // spawnInterval is 0.95 s between spawns once the round is complete.
        spawnTimer=0;
        spawnInterval=0.95f;
    }

    @Override
    public void update(float delta) {

        // Same exit path as the back button: stop sounds and return to the menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain(game));
        }

        // The timer runs from the moment the screen opens, not from completion. Because only one
        // interval is subtracted per frame, a backlog built up before completion yields one spawn
        // per frame until the timer falls below 0.95.
        spawnTimer+=delta;
        if (flaglist.size()==animalNameAll.length) {


// At most 41 BeHappy actors are ever created, since baloonlist keeps counting tapped ones too.
if (baloonlist.size<41) {
    if (spawnTimer > spawnInterval) {
        spawnTimer -= spawnInterval;

        // Each spawned actor removes itself from the stage and plays the drop sound when touched.
        final BeHappy b = new BeHappy(game);
        b.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                b.remove();
                drop.play(VOLUME);
                return true;
            }
        });
        baloonlist.add(b);
        mainStage.addActor(b);


    }
}
    // Any actor whose x is beyond w or whose y is beyond h is removed from the stage; this runs
    // only after the round is complete.
    for(Actor actor:mainStage.getActors()){
        if (actor.getX()>w||actor.getY()>h){actor.remove();}
    }
        }

    }

    @Override
    public void dispose() {
        // Tears down the actors created in show() and unloads the atlas loaded there; the stage is
        // disposed last, after its actors have been handled.
        background.destroy();
        back.remove();
        for (CarGen flag0:vehicleList){
            flag0.destroy();
        }
        vehicleList.clear();
        for (Shadow force0:forceList){
            force0.destroy();
        }
        forceList.clear();
        for (CarGen flag0:flaglist){
            flag0.destroy();
        }
        flaglist.clear();
        game.getAssetManager().unload("1slide/5atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
