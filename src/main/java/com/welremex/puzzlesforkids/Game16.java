/*
 * A drag-and-match screen: four vehicle actors start in a dimmed strip on the left and must each
 * be dropped onto the shadow target whose index matches its own. show() loads the assets, builds
 * the stage, lays out the targets and vehicles, and attaches the touch listeners. A correct drop
 * snaps the vehicle onto the target, locks it, plays its sound and a short star animation, and
 * records it in flaglist. Once flaglist holds all four vehicles, update() spawns tappable BeHappy
 * actors on a timer. The back button, the next button and the hardware back key stop every sound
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

/**
 * Screen that depends on BaseScreen for mainStage and the view sizes w, h, viewWidth and
 * viewHeight, which are used here for layout and clamping.
 */
public class Game16  extends BaseScreen {

    private final BeHappyPuzzle game;
    private OrthographicCamera camera;
    private MainActor  background, comm, overbackgr;
    private Texture ov;
    private TextureAtlas atlas, stars;
    private ImageButton back, next;
    public ImageButton volume;
    private TextureRegion[] frames0, frames;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private Texture  backb, backb4, ba;
    private Sound drop, click, match, ovazii;
    private Shadow shadow;
    private Sound carvoice1, carvoice2, carvoice3, carvoice4;
    /**
     * Vehicles in creation order; the listeners use this position (0 to 3) to pick each vehicle's
     * sound and star position.
     */
    private ArrayList<CarGen> vehicleList;
    private AnimatedActor star;
    /**
     * Counts every BeHappy spawned after completion; tapped ones leave the stage but stay in this
     * list, so its size only grows.
     */
    private Array baloonlist;
    /**
     * Drop targets in a two-by-two grid, checked in order on every touchUp.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles already snapped onto their target; when its size equals animalNameAll.length the
     * round is complete.
     */
    private ArrayList<CarGen> flaglist;
    private TextureRegion shadowRegion, vehicleRegion, name3;
    private String[] animalNameAll;
    int index;
    private float spawnInterval;
    private float spawnTimer;
    /**
     * Set during touchUp when the dropped vehicle overlaps any target, correct or not.
     */
    boolean overForce;
    float VOLUME = 1.0f;

    /**
     * Only stores the game reference here; the stage and actors are rebuilt each time show() runs.
     */
    public Game16(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The level atlas is loaded synchronously so the get call below can use it; the other
        // assets are read with get, which does not load, so they must already be in the asset
        // manager.
        game.getAssetManager().load("1slide/16atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // Stage height is h and its width keeps the viewWidth:viewHeight ratio.
        mainStage = new Stage(new FitViewport(h *viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling it, so update() can route it to MenuMain3
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        carvoice1 = game.getAssetManager().get("sounds/byciclevoice.ogg", Sound.class);
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg", Sound.class);
        carvoice3 = game.getAssetManager().get("sounds/avtobus.ogg", Sound.class);
        carvoice4 = game.getAssetManager().get("sounds/tractorvoice.ogg", Sound.class);
        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr5.jpg", Texture.class);
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);
        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png", Texture.class);
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // A 280-wide translucent panel behind the starting column of vehicles, which all sit at x
        // 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);
        atlas = game.getAssetManager().get("1slide/16atlas.atlas", TextureAtlas.class);
        stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);
        String forceNames[] = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        // Target i gets region forceNames[i] and a fixed grid cell: i 0 and 1 on the lower row, 2
        // and 3 on the upper row.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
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

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        index = 0;
        while (index < animalNameAll.length) {
            CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The vehicle is shrunk by 1.5 here and scaled by 1.5 during drag and after a match,
            // so it shows at its region size only while in play; a 240-wide region is 160 wide at
            // rest and draws at 240 when scaled.
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            if (index == 0) vehicle.setPosition(25, 140);
            if (index == 1) vehicle.setPosition(25, 280);
            if (index == 2) vehicle.setPosition(25, 410);
            if (index == 3) vehicle.setPosition(25, 530);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            // Final copy so the anonymous listener can refer to this particular vehicle.
            final CarGen finalVehicle = vehicle;
            vehicle.addListener(new InputListener() {
                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        // Once a vehicle is no longer dragable, as after a match,
                                        // a tap only plays its sound and a short pulse from 1.6
                                        // back to 1.5 scale.
                                        if (!finalVehicle.dragable) {
                                            if (finalVehicle ==  vehicleList.get(0)) {carvoice1.play(VOLUME); finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                            if (finalVehicle ==  vehicleList.get(1)) {carvoice2.play(VOLUME);  finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                            if (finalVehicle ==  vehicleList.get(2)) {carvoice3.play(VOLUME);  finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                            if (finalVehicle ==  vehicleList.get(3)) {carvoice4.play(VOLUME);  finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                        }
                                        // Returning false refuses the touch, so no drag or touchUp
                                        // events reach this listener for a locked vehicle.
                                        if (!finalVehicle.dragable) return false;
                                        // The grab point in actor-local coordinates, which
                                        // touchDragged uses to keep that point under the finger.
                                        finalVehicle.offsetY = y;
                                        finalVehicle.offsetX = x;
                                        // Stage position of the touch; stage minus local gives the
                                        // actor's start x and y at scale 1, which touchUp uses to
                                        // send a wrong drop back.
                                        finalVehicle.originalX = event.getStageX();
                                        finalVehicle.originalY = event.getStageY();
                                        // Keeps the vehicle inside x from 0 to w minus width and y
                                        // from 140 to h minus height; the checks use unscaled
                                        // width and height.
                                        if (finalVehicle.getX() < 0) {
                                            finalVehicle.setX(0);
                                        }
                                        if (finalVehicle.getX() + finalVehicle.getWidth() > w) {
                                            finalVehicle.setX(w - finalVehicle.getWidth());
                                        }
                                        if (finalVehicle.getY() < 140) {
                                            finalVehicle.setY(140);
                                        }
                                        if (finalVehicle.getY() + finalVehicle.getHeight() > h) {
                                            finalVehicle.setY(h - finalVehicle.getHeight());
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                        if (!finalVehicle.dragable) return;
                                        // x and y are local to the moved actor, so the difference
                                        // from the grab point is the finger's motion since the
                                        // last event; grabbed at local 40 and now at 55 moves it
                                        // 15 right.
                                        finalVehicle.moveBy(x - finalVehicle.offsetX, y - finalVehicle.offsetY);
                                        // Enlarged to 1.5 instantly while dragging and pulled in
                                        // front of the other vehicles.
                                        finalVehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                                        finalVehicle.toFront();
                                        if (finalVehicle.getX() < 0) {
                                            finalVehicle.setX(0);
                                        }
                                        if (finalVehicle.getX() + finalVehicle.getWidth() > w) {
                                            finalVehicle.setX(w - finalVehicle.getWidth());
                                        }
                                        if (finalVehicle.getY() < 140) {
                                            finalVehicle.setY(140);
                                        }
                                        if (finalVehicle.getY() + finalVehicle.getHeight() > h) {
                                            finalVehicle.setY(h - finalVehicle.getHeight());
                                        }

                                    }

                                    @Override
                                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                                // Each release rescans every target; overForce
                                                // records whether any was hit.
                                                overForce = false;
                                                for (Shadow shadow1 : forceList) {
                                                    if (finalVehicle.overlaps(shadow1, false)) {
                                                        overForce = true;
                                                        finalVehicle.toFront();
                                                        finalVehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                                                        // A match needs overlap and equal indices; a wrong
                                                        // overlap sets overForce and the loop goes on to the
                                                        // other targets.
                                                        if (finalVehicle.getAnimalIndex() == shadow1.getForceIndex()) {
                                                            // Lines up both centers: shadow x plus shadow
                                                            // originX minus vehicle originX; a shadow at 370
                                                            // with origin 100 and a vehicle with origin 80 gives
                                                            // 390.
                                                            float x1 = shadow1.getOriginX()-finalVehicle.getOriginX()+shadow1.getX();
                                                            float y1 = shadow1.getOriginY()-finalVehicle.getOriginY()+shadow1.getY();
                                                            // Clearing dragable here makes later touches take
                                                            // the tap-only path in touchDown.
                                                            finalVehicle.dragable = false;
                                                            finalVehicle.addAction(Actions.moveTo(x1,y1, 0.2f));
                                                            if (finalVehicle ==  vehicleList.get(0)) {carvoice1.play(VOLUME); finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                                            if (finalVehicle ==  vehicleList.get(1)) {carvoice2.play(VOLUME);  finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                                            if (finalVehicle ==  vehicleList.get(2)) {carvoice3.play(VOLUME);  finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                                            if (finalVehicle ==  vehicleList.get(3)) {carvoice4.play(VOLUME); finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));}
                                                            shadow1.addAnimal(finalVehicle);
                                                            flaglist.add(finalVehicle);
                                                            star = new AnimatedActor();
                                                            // Builds a fresh 12-frame star animation from the
                                                            // stars atlas, one frame every 0.15 s.
                                                            String starNames[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10","11"};
                                                            frames = new TextureRegion[12];
                                                            for (int j = 0; j < 12; j++) {
                                                                frames[j] = stars.findRegion(starNames[j]);
                                                            }
                                                            framesArray = new Array(frames);
                                                            animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                                            star.setAnimation(animation);
                                                            // Star positions line up with the target grid, one
                                                            // per vehicle index.
                                                            if (finalVehicle ==vehicleList.get(0)) star.setPosition(460, 210);
                                                            if (finalVehicle ==vehicleList.get(1)) star.setPosition(815, 210);
                                                            if (finalVehicle ==vehicleList.get(2)) star.setPosition(460, 450);
                                                            if (finalVehicle ==vehicleList.get(3)) star.setPosition(815, 450);
                                                            star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                                            star.setOriginCenter();
                                                            star.setRectangleBoundary();
                                                            // The delay is frameDuration × 2 ×
                                                            // animationDuration, that is 0.15 × 2 × 1.8 = 0.54
                                                            // s, after which the star removes itself from the
                                                            // stage.
                                                            star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                                            mainStage.addActor(star);
                                                            star.toFront();
                                                            finalVehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                                            // The fourth match plays the ending sound and is
                                                            // also what lets update() start spawning.
                                                            if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                                            // Returning skips the send-back step and the
                                                            // clamping below, so the snap move runs unchanged.
                                                            return;
                                                        }
                                                    }
                                                }
                                                // Only a drop over a wrong target sends the vehicle
                                                // back and resets its scale to 1; a drop over no
                                                // target leaves it where released, clamped below.
                                                if (overForce) {
                                                    finalVehicle.addAction(Actions.moveTo(finalVehicle.originalX - finalVehicle.offsetX, finalVehicle.originalY - finalVehicle.offsetY, 0.2f));
                                                    finalVehicle.addAction(Actions.scaleTo(1, 1));
                                                }
                                            // Same bounds as during the drag, applied to the
                                            // release position.
                                            if (finalVehicle.getX() < 0) {
                                                finalVehicle.setX(0);
                                            }
                                            if (finalVehicle.getX() + finalVehicle.getWidth() > w) {
                                                finalVehicle.setX(w - finalVehicle.getWidth());
                                            }
                                            if (finalVehicle.getY() < 140) {
                                                finalVehicle.setY(140);
                                            }
                                            if (finalVehicle.getY() + finalVehicle.getHeight() > h) {
                                                finalVehicle.setY(h - finalVehicle.getHeight());
                                            }

                                    }


                                }
            );
            mainStage.addActor(vehicle);
            index++;
        }
        // Sound played when a BeHappy actor is tapped.
        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        baloonlist = new Array<BeHappy>();
        comm = new MainActor();
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);
        backb = game.getAssetManager().get("menu/back1.png", Texture.class);
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        // Back and next sit side by side near the top-right corner of the 1280-wide layout.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every looping or long sound is stopped before leaving, because this screen's
                // Sound references go out of use after the switch.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain3(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);
        backb4 = game.getAssetManager().get("menu/nextround.png", Texture.class);
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Navigation depends on the button's checked state, which the scene2d Button
                // toggles on each click.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game17(game));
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
        camera.setToOrtho(false, h *viewWidth/viewHeight, h);
        // One spawn is allowed for each 0.95 s that accumulates in the timer.
        spawnTimer = 0f;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float delta) {
        // Same exit path as the back button, reached through the caught hardware key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain3(game));
        }
        // The timer accumulates from the start of the screen, and each frame spends at most one
        // interval, so time built up before completion is spent as one spawn per frame until it
        // drops below 0.95 s.
        spawnTimer += delta;
        if (flaglist.size() == animalNameAll.length) {
            // Spawning stops after 41 actors in total, because tapped ones are never taken out of
            // baloonlist; the off-screen sweep below stops at the same point.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    spawnTimer -= spawnInterval;
                    // Each spawned actor removes itself on its first touch and plays the drop
                    // sound.
                    final BeHappy b = new BeHappy(game);
                    b.addListener(new InputListener() {
                                      @Override
                                      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                          b.remove();
                                          drop.play(VOLUME);
                                          return true;
                                      }
                                  }
                    );
                    baloonlist.add(b);
                    mainStage.addActor(b);
                }

                // Applies to every actor on the stage, removing any whose x is past w or whose y
                // is past h.
                for (Actor a : mainStage.getActors()) {
                    if (a.getX() > w || a.getY() > h) {
                        a.remove();
                    }
                }
            }
        }

    }


    @Override
    public void dispose() {
        // Tears down the actors built in show(), then unloads the level atlas that show() loaded.
        background.destroy();
        back.remove();
        for (CarGen vehicle:vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow force:forceList) {
            force.destroy();
        }
        forceList.clear();
        for (CarGen flag:flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        // Only the level atlas is unloaded; the shared sounds, textures and the stars atlas stay
        // in the asset manager.
        game.getAssetManager().unload("1slide/16atlas.atlas");
        baloonlist.clear();
        // Disposing the stage also frees its batch, so mainStage can't be drawn after this without
        // show() building a new one.
        mainStage.dispose();
    }
}
