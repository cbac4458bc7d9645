/*
 * Runs one matching round in which four vehicles, stacked in a column on the left, are dragged
 * onto four outline spots laid out in a two by two grid. show() loads the round's atlas, builds
 * every actor on a new stage and wires the touch listeners. The drag listener on each vehicle
 * clamps it inside the play area, snaps it onto a spot whose index matches its own, and records it
 * in flaglist. update() watches flaglist, and once it holds all four vehicles it spawns tappable
 * balloons on a timer. The back button and back key return to MenuMain4, the next button opens
 * Game21, and dispose() releases the actors, the atlas and the stage.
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

public class Game20 extends  BaseScreen {
    private final BeHappyPuzzle game;


    private TextureAtlas atlas, stars;
    private MainActor background, overbackgr, bottomBar;
    private Texture backgroundTexture,overTexture,nextButtonTexture, backButtonTexture;
    private ImageButton next,back;
    private Sound match, drop,click,carvoice1,carvoice2,carvoice3,carvoice4;
    private Sound ovazii;
    /**
     * Raw Array of every balloon spawned after completion. Entries are not removed when a balloon
     * is popped or leaves the screen, so its size counts spawns and caps them in update().
     */
    private Array baloonlist;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames, frames0;
    private AnimatedActor star;
    private String[] animalNameAll;
    public ImageButton volume;
    /**
     * Volume passed to every play() call on this screen; 1.0 is full volume.
     */
    float VOLUME =1.0f;
    /**
     * Drop spots in the order b11 to b14, positioned on the grid in show().
     */
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles in the order a11 to a14. A vehicle's position in this list picks its sound and its
     * star position; the listeners find it by comparing references.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Vehicles already snapped onto their matching spot. When its size reaches
     * animalNameAll.length (4), the round is finished.
     */
    private ArrayList<CarGen>  flaglist;
    private OrthographicCamera camera;
    private Shadow shadow;
    private TextureRegion shadowRegion,animalRegion,spareRegion;
    /**
     * Set during each touchUp. It is true when the released vehicle overlapped at least one spot
     * without matching it, which sends the vehicle back.
     */
    boolean overForce;
    /**
     * Loop counter for building vehicles, kept as a field. The listeners do not read it; they
     * compare the captured vehicle against vehicleList instead.
     */
    int vehicleIndex;

    /**
     * spawnTimer accumulates frame time in update(). spawnInterval (0.95 s, set in show()) is the
     * gap between balloons.
     */
    private float spawnTimer, spawnInterval;


    public Game20(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    public void show() {
        // The round's atlas is loaded synchronously here and unloaded in dispose(). Every other
        // asset fetched below with get() must already be loaded in the shared AssetManager,
        // otherwise get() throws.
        game.getAssetManager().load("1slide/20atlas.atlas", TextureAtlas.class);

        game.getAssetManager().finishLoading();
        // w, h, viewWidth and viewHeight are inherited. The world is h tall and as wide as the
        // viewWidth:viewHeight ratio gives, and FitViewport letterboxes to keep that ratio.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));

        Gdx.input.setInputProcessor(mainStage);

        // Catching BACK stops the Android back key from closing the app, so update() can route it
        // to the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        click =  game.getAssetManager().get("sounds/click.ogg");
        match =  game.getAssetManager().get("sounds/clickd.ogg");
        ovazii =  game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 =  game.getAssetManager().get("sounds/helicoptervoice.ogg");
        carvoice2 =  game.getAssetManager().get("sounds/tehnika.ogg");
        carvoice3 =  game.getAssetManager().get("sounds/motovoice.ogg");
        carvoice4 =  game.getAssetManager().get("sounds/beeb.ogg");
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The play area is 1280x640 and sits above the 80-pixel bottom bar, hence y=80.
        background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        // Semi-transparent 280-wide strip on the left, behind the column of vehicles that start at
        // x=25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/20atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");


        String[] b1SpotNames = {"b11","b12","b13","b14"};
        forceList = new ArrayList<Shadow>();
        // Each spot takes its size from its atlas region. i picks one grid cell with y pointing
        // up: 0 is lower left, 1 lower right, 2 upper left, 3 upper right.
        for(int i = 0; i < 4; i++) {
            shadow = new Shadow(b1SpotNames[i]);
            shadowRegion = atlas.findRegion(b1SpotNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if(i==0) shadow.setPosition(370, 180);
            if(i==1) shadow.setPosition(770, 180);
            if(i==2) shadow.setPosition(370, 420);
            if(i==3) shadow.setPosition(770, 420);


            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

        String[] vehicleNames = {"a11","a12","a13","a14"};
        animalNameAll = vehicleNames;
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        for(vehicleIndex = 0; vehicleIndex < vehicleNames.length; vehicleIndex++) {
            final CarGen vehicle = new CarGen(vehicleNames[vehicleIndex]);
            animalRegion = atlas.findRegion(vehicleNames[vehicleIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(animalRegion);
            // Vehicles are sized to two thirds of their region, so the 1.5 scale applied when
            // touched or placed draws them at full region size. For example, a 300x150 region
            // becomes 200x100 and shows as 300x150 at scale 1.5.
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            // Vehicles stack near the left edge at y=160, 260, 390 and 530.
            if (vehicleIndex == 0) {
                vehicle.setPosition(25,160);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25,260);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25,390);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25,530);
            }

            vehicleList.add(vehicle);



            vehicle.setRectangleBoundary();

            // Between touchDown, touchDragged and touchUp, drag state is kept in the CarGen
            // fields: offsetX/offsetY hold the touch point inside the actor, and
            // originalX/originalY hold the touch point on the stage.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A vehicle that is no longer dragable, because it was placed on its spot,
                    // only plays its own sound when tapped. It also pulses from scale 1.6 back to
                    // 1.5.
                    if(!vehicle.dragable) {
                        if (vehicle ==vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(sequence(
                                    scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle ==vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(
                                    scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle ==vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(sequence(
                                    scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle ==vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(sequence(
                                    scaleTo(1.6f, 1.6f, 0.2f),
                                    scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }
                    // Returning false means scene2d sends this touch no touchDragged or touchUp. A
                    // placed vehicle therefore can't be moved or added to flaglist again.
                    if(!vehicle.dragable) return false;
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    // touchUp subtracts the stored offsets from this stage point to get the
                    // position the vehicle is sent back to.
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps x between 0 and w and y between 140 and h, using the unscaled width
                    // and height. The lower limit of 140 keeps the vehicle above the 80-pixel
                    // bottom bar.
                    if (vehicle.getX() < 0)
                        vehicle.setX( 0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY( 140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if(!vehicle.dragable) return;
                    // Moves by the distance from the grab point, so the point first touched stays
                    // under the finger. For example, grabbed at local (40,30) and now reported at
                    // (55,20), the vehicle moves by (15,-10).
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // scaleTo without a duration sets the drag scale to 1.5 at once. toFront draws
                    // the vehicle over the spots and the other vehicles.
                    vehicle.addAction(scaleTo(1.5f,1.5f));
                    vehicle.toFront();
                    if (vehicle.getX() < 0)
                        vehicle.setX( 0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY( 140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on each release; the loop below sets it when any spot is overlapped.
                    overForce = false;
                    for(final Shadow shadow : forceList) {
                        // Spots are tested in forceList order. The first overlapping spot whose
                        // index matches wins and ends the method; a non-matching overlap only sets
                        // overForce.
                        if(vehicle.overlaps(shadow,false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f,1.5f));
                            // Compares the index CarGen reports for the vehicle with the index
                            // Shadow reports for the spot.
                            if(vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Puts the vehicle's origin (its centre, after setOriginCenter())
                                // on the spot's origin. For example, a spot at (370,180) with
                                // origin (100,80) and a vehicle origin of (60,40) give a target of
                                // (410,220).
                                float xx = shadow.getOriginX() -vehicle.getOriginX() + shadow.getX();
                                float yy = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Cleared before the move, so later touches only play the sound,
                                // as handled in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(xx,yy,0.2f));
                                if (vehicle ==vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(sequence(
                                            scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle ==vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(sequence(
                                            scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle ==vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(
                                            scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle ==vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(
                                            scaleTo(1.6f, 1.6f, 0.2f),
                                            scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                // The spot keeps a reference to its vehicle, and flaglist gains
                                // one entry per placed vehicle.
                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);




                                // A fresh star animation is built for every placement: frames "0"
                                // to "11" from the stars atlas, 0.15 s each, played once.
                                star = new AnimatedActor();
                                String[] starNames = {"0","1","2","3","4","5","6","7","8","9","10","11"};
                                frames = new TextureRegion[12];

                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }

                                framesArray = new Array<TextureRegion>(frames);

                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);

                                // Star positions follow the vehicle's place in vehicleList:
                                // indices 0 and 1 on the lower row, 2 and 3 on the upper row.
                                if (vehicle == vehicleList.get(0))
                                    star.setPosition(460, 210);

                                if (vehicle == vehicleList.get(1))
                                    star.setPosition(815, 210);

                                if (vehicle == vehicleList.get(2))
                                    star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3))
                                    star.setPosition(815, 450);

                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();




                                // The delay is 2 × animation duration × frame duration. 12 frames
                                // at 0.15 s give 1.8 s, so 2 × 1.8 × 0.15 = 0.54 s before the star
                                // is removed from the stage.
                                star.addAction(sequence(delay(2*animation.getAnimationDuration()*animation.getFrameDuration()), removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(sequence(
                                        scaleTo(1.6f, 1.6f, 0.2f),
                                        scaleTo(1.5f, 1.5f, 0.2f)));
                                // The fourth placement plays the ending sound once; from then on
                                // update() spawns balloons.
                                if (flaglist.size() ==(animalNameAll.length))
                                    ovazii.play(VOLUME);
                                // Returning skips the send-back and clamping below, leaving the
                                // moveTo onto the spot's centre to run.
                                return;
                            }
                        }
                    }
                    // Released over a wrong spot, the vehicle glides back over 0.2 s to where it
                    // was when touched and returns to scale 1.0. Released over no spot, it stays
                    // where it was dropped with its drag scale, only clamped.
                    if(overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX-vehicle.offsetX,vehicle.originalY-vehicle.offsetY,0.2f));
                        vehicle.addAction(scaleTo(1.0f,1.0f));
                    }
                    // Same clamp as in touchDown and touchDragged, applied to the release
                    // position.
                    if (vehicle.getX() < 0)
                        vehicle.setX( 0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth());
                    if (vehicle.getY() < 140)
                        vehicle.setY( 140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }


        drop  = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array();
        bottomBar = new MainActor();
        // A 1280x80 bar fills the strip below the play area; the two buttons sit at the top right,
        // at y=630.
        bottomBar.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        bottomBar.setSize(1280, 80);
        bottomBar.setPosition(0, 0);
        mainStage.addActor(bottomBar);

        backButtonTexture = game.getAssetManager().get("menu/back1.png");
        backButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backButtonTexture)));
        back.setSize(80,80);
        back.setPosition(1100, 630);
        // Every sound that may still be playing is stopped before the screen switches. The next
        // button and the back key in update() do the same.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain4(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);



        nextButtonTexture = game.getAssetManager().get("menu/nextround.png");
        nextButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextButtonTexture)));
        next.setSize(80,80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The screen changes only when the button reports itself checked at release.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game21(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);


        // Ads are switched on for this screen through the game's adsController.
        game.adsController.showAds(true);



        // The camera is set to the same world size as the viewport.
        camera = new OrthographicCamera();
        camera.setToOrtho(false,h*viewWidth/viewHeight,h);

        // The timer starts at zero when the screen is shown, but it keeps counting in update()
        // before the round is finished.
        spawnTimer = 0;
        spawnInterval = .95f;
    }

    public void update(float dt) {
        // Polled every frame; this works because show() set the back key to be caught.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain4(game));
        }


        // Time keeps accumulating even while the round is still in progress.
        spawnTimer+=dt;


        // Once every vehicle is placed, spawn celebration balloons and drop those that left the screen
        if (flaglist.size() ==(animalNameAll.length))
            if (baloonlist.size < 41) {
                // One interval is subtracted per spawn instead of resetting to zero, so leftover
                // time carries over. Because the timer grew during play, the first frames after
                // completion spawn one balloon per frame until it drops below 0.95 s. Spawning
                // stops once 41 balloons exist.
                if (spawnTimer > spawnInterval) {
                    spawnTimer-=spawnInterval;

                    // Each balloon pops on touch: it is removed from the stage with a sound, but
                    // stays in baloonlist and still counts toward the 41.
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
                // Every stage actor, not only balloons, is removed once its x exceeds w or its y
                // exceeds h.
                for (Actor actor : mainStage.getActors()){

                    if (actor.getX() > w || actor.getY() > h){
                        actor.remove();
                    }
                }
            }


    }

    @Override
    public void dispose() {
        // Actors are destroyed and lists emptied before the atlas they draw from is unloaded; the
        // stage is disposed last.
        background.destroy();
        back.remove();
        for (final CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (final Shadow force : forceList) {
            force.destroy();
        }
        forceList.clear();
        for (final CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        // Only this round's atlas is unloaded. The sounds, textures and stars atlas fetched in
        // show() stay in the AssetManager.
        game.getAssetManager().unload("1slide/20atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
