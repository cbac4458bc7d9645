/*
 * Runs a drag-and-match puzzle screen: four vehicle pieces start stacked in a tinted strip on the
 * left, and each must be dropped onto its own silhouette in a two-by-two grid. show() builds the
 * whole stage, and each vehicle's InputListener carries the drag, snap and reject logic, recording
 * finished pieces in flaglist. update() reads flaglist every frame, and once it holds all four
 * pieces it spawns tappable balloons on a fixed cadence. The ending and vehicle sounds are stopped
 * before any move to another screen. dispose() releases the actors, the game atlas loaded in
 * show() and the stage.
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

/**
 * Screen for one puzzle round; the lists, sounds and stage are only assigned in show(), so
 * update() or dispose() running before show() would meet null fields.
 */
public class Game7 extends BaseScreen {
    private final BeHappyPuzzle game;
    private MainActor background;
    private MainActor overbackgr;
    private MainActor comm;
    private Texture backgroundTexture;
    private Texture overTexture;
    private Shadow shadow;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion;
    private TextureRegion spareRegion;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private Texture backb;
    private Texture backb4;
    private ImageButton back;
    private ImageButton next;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound drop;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private ArrayList<CarGen> vehicleList;
    private ArrayList<Shadow> forceList;
    private ArrayList<CarGen> flaglist;
    private Array baloonlist;
    /**
     * Loop counter of the vehicle loop in show(); the listeners capture the final vehicle variable
     * instead, because this field ends at 4 once the loop finishes.
     */
    int index;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion frames[];
    private TextureRegion frames0[];
    private String [] animalNameAll;
    public ImageButton volume;
    /**
     * Volume passed to every play() call on this screen; 1 is full volume in libGDX's 0 to 1
     * range.
     */
    float VOLUME = 1;
    private AnimatedActor star;
    /**
     * Seconds accumulated since show(); update() subtracts spawnInterval each time a balloon
     * spawns.
     */
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;

    /**
     * Set by a vehicle's touchUp when the piece touches any shadow; it decides whether a drop that
     * matches no shadow is sent back.
     */
    boolean overForce;

    public Game7(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // load the atlas of this game
        game.getAssetManager().load("1slide/7atlas.atlas", TextureAtlas.class);
        // finishLoading() blocks until the atlas is ready, so the get() of the same path further
        // down finds it loaded.
        game.getAssetManager().finishLoading();
        // The viewport keeps height h and derives the width from the viewWidth/viewHeight ratio;
        // every position set below is in these world units.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from acting on it, so update() can route it to the menu
        // screen.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        //Sound initiating
        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = game.getAssetManager().get("sounds/clickd.ogg",Sound.class);
        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        carvoice1 = game.getAssetManager().get("sounds/signalizacia_legko.ogg", Sound.class);
        carvoice2 = game.getAssetManager().get("sounds/carvoice.ogg", Sound.class);
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg", Sound.class);
        carvoice4 = game.getAssetManager().get("sounds/tractorvoice.ogg", Sound.class);

        //Background
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        //Over-Background
        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        // alpha(0.4f) has no duration and so applies at once, leaving a translucent strip behind
        // the starting column of vehicles at x 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        //New game TextureAtlas
        atlas = game.getAssetManager().get("1slide/7atlas.atlas", TextureAtlas.class);
        stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

        //Shadow FOR UNIVERSAL
        String[] shadowNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        // Shadows are the drop targets, each at a fixed grid cell: 0 and 1 on the lower row at y
        // 180, 2 and 3 on the upper row at y 420, with the left column at x 370 and the right at
        // 770.
        for (int i = 0; i < shadowNames.length; i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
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

        //AnimalList
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        // The index 0 to 3 also picks the sound, the star spot and the start slot, so vehicleList
        // order must follow animalNameAll.
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Pieces rest at two thirds of their size in the tray; the 1.5 scale applied while
            // dragging or once matched draws them at the undivided size, e.g. a width of 150
            // becomes 100 and is drawn at 150.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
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
            // One listener per vehicle handles the whole gesture: touchDown records where the grab
            // happened, touchDragged follows the finger, and touchUp decides snap, return or stay.
            vehicle.addListener(new InputListener() {
                public void touchUp(InputEvent event, final float x, final float y, int pointer, int button) {
                    //watch for collision with the force
                    overForce = false;
                    for (Shadow force : forceList) {
                        // Every shadow is checked in list order; overlapping a wrong shadow only
                        // sets the flag, so a later matching shadow in the list still wins.
                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            //snap to the force
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f,1.5f));
                            // The match test compares the indices reported by the piece and the
                            // shadow; only this branch locks the piece.
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Aligns the two origins, which setOriginCenter made the centres:
                                // for a shadow at x 370 with originX 100 and a piece with originX
                                // 60, newX = 100 - 60 + 370 = 410, so both centres land at 470.
                                float newX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float newY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Clearing dragable makes touchDown refuse later grabs and
                                // touchDragged ignore moves, so a matched piece stays put.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(newX, newY, 0.2f));
                                    // The sound and the short 1.6-to-1.5 pulse are picked by the
                                    // piece's position in vehicleList.
                                    if (vehicle == vehicleList.get(0)){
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

                                // make sure it snaps to only one shadow
                                force.addAnimal(vehicle);
                                // flaglist counts completed pieces; both the ending sound below
                                // and the balloon spawning in update() compare its size with the
                                // four names.
                                flaglist.add(vehicle);

                                // Star actor
                                star = new AnimatedActor();
                                // Twelve frames at 0.15 s each give an animation length of 12 ×
                                // 0.15 = 1.8 s.
                                String[] starNames = {"0", "1", "2", "3" , "4", "5", "6", "7", "8", "9", "10", "11",};
                                frames = new TextureRegion[starNames.length];
                                for (int i = 0; i < starNames.length; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new com.badlogic.gdx.graphics.g2d.Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                    //put in the corresponding place
                                    if (vehicle == vehicleList.get(0)){
                                        star.setPosition(460,210);
                                    }
                                    if (vehicle == vehicleList.get(1)){
                                        star.setPosition(815,210);
                        }
                                    if (vehicle == vehicleList.get(2)){
                                        star.setPosition(460,450);
                        }
                                    if (vehicle == vehicleList.get(3)){
                                        star.setPosition(815,450);
                        }
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay multiplies the frame duration by the total duration, 2
                                // × 0.15 × 1.8 = 0.54 s, after which the star is taken off the
                                // stage.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Only the drop that brings flaglist to four plays the ending
                                // sound; a matched piece can no longer be grabbed, so each piece
                                // is added at most once.
                                if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Returning here skips the send-back and the edge clamps, leaving
                                // the queued moveTo to finish the snap.
                                return;
                            }
                        }
                    }
                    // send it back to where the drag started
                    if (overForce) {
                        // Reached only when the piece touched a shadow but none matched; a drop on
                        // empty ground leaves the piece where it fell, still scaled 1.5 from
                        // dragging. For an unscaled piece, originalX minus offsetX is its x at
                        // touchDown: grabbed 30 units into a piece at x 25 gives stage x 55, and
                        // 55 - 30 = 25.
                        vehicle.addAction(Actions.moveTo(
                                vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1,1));
                    }
                    // The clamps keep the piece within x 0 to w and y 140 to h; they act on the
                    // current position, not on the target of the moveTo just queued.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
                
                public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                    // A locked piece only answers a tap with its sound and pulse.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)){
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
                    // make sure it has not snapped to a shadow
                    if (!vehicle.dragable) return false;
                    // The offset is the grab point in the piece's own coordinates; touchDragged
                    // and the send-back both rely on it.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
		            // True keeps this listener receiving touchDragged and touchUp for the rest of
		            // the touch.
		            return true;
                }
                
                public void touchDragged(final InputEvent event, final float x, final float y, int pointer) {
                    if (!vehicle.dragable) {
                        return;
                    }
                    // x and y are local, so moving by their change from the grab point keeps that
                    // point under the finger: grabbed at 30, a drag reported at 42 moves the piece
                    // 12 to the right.
                    vehicle.moveBy((x - vehicle.offsetX), (y - vehicle.offsetY));
                    // scaleTo without a duration sets 1.5 at once; it is queued again on every
                    // drag event.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();
                    // check the edges
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }

        // Sound initiating
        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        // Holds every balloon spawned, including those already popped or removed, so its size
        // counts spawns and caps them in update().
        baloonlist = new Array<BeHappy>();
        
        //End-panel
        comm = new MainActor();
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        // Bottom bar covering y 0 to 80, below the background that starts at y 80.
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        //Button "back"
        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {
            public void touchUp(InputEvent event, final float x, final float y, int pointer, int button) {
                    // Stops the ending and vehicle sounds before the screen is replaced, so they
                    // do not keep playing in MenuMain2.
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new MenuMain2(game));
            }
            // Returning true is what lets this listener receive the touchUp that changes the
            // screen.
            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                click.play(VOLUME);
            return true;
            }
        });
        mainStage.addActor(back);

        //Button "next"
        backb4 = game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);

        next.addListener(new InputListener() {
            public void touchUp(InputEvent event, final float x, final float y, int pointer, int button) {
                // The jump to Game8 happens only when isChecked() is true at release; the sounds
                // are stopped first, as with the back button.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game8(game));
                }
            }
            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                click.play(VOLUME);
            return true;
            }
        });
        mainStage.addActor(next);

        //Ads
        game.adsController.showAds(true);

        //Camera
        camera = new OrthographicCamera();
        // Camera sized to the same world width and height as the stage's viewport.
        camera.setToOrtho(false,h*viewWidth/viewHeight,h);

        spawnTimer = 0f;
        // With 0.95 s between spawns, the 41 balloons allowed take about 41 × 0.95 = 39 s at a
        // steady frame rate.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // Same exit as the back button, possible because show() caught the BACK key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }
        //advance the balloon spawn timer
        spawnTimer += delta;

        // Spawning starts only once all four pieces are placed and stops for good after 41
        // balloons, because baloonlist is never shortened here.
        if(flaglist.size()== animalNameAll.length && baloonlist.size<41){
            //spawn a balloon with spawnInterval
            if(spawnTimer > spawnInterval){
                // Subtracting rather than zeroing keeps the leftover time, so the average gap
                // stays 0.95 s.
                spawnTimer -= spawnInterval;
                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    // Tapping a balloon takes it off the stage and plays the drop sound; it stays
                    // counted in baloonlist.
                    public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                        balloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(balloon);
                mainStage.addActor(balloon);
            }

            // The sweep removes any actor, not only balloons, whose x exceeds w or whose y exceeds
            // h; it runs only while the spawning condition holds.
            for (Actor actor : mainStage.getActors()) {
                if ((actor.getX() > w) || (actor.getY() > h)) {
                    actor.remove();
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
        // Balances the load in show(); the sounds and menu textures fetched with get() are left in
        // the asset manager.
        game.getAssetManager().unload("1slide/7atlas.atlas");
        baloonlist.clear();
        // The stage is disposed last, after its actors have been destroyed and the lists cleared.
        mainStage.dispose();
    }
}
