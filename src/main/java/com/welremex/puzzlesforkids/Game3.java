/*
 * Runs a matching puzzle. Four vehicle sprites sit in a left-hand column, and each must be dragged
 * onto its silhouette in a two-by-two grid. show() loads the atlas and builds the stage. Input
 * listeners on each vehicle handle three cases: a tap plays a sound and a pulse, a drag is clamped
 * to the play area, and a drop either snaps the vehicle into place or sends it back. Each matched
 * vehicle goes into flaglist. When flaglist holds all four, a finishing sound plays and update()
 * starts spawning balloons that pop when tapped. The Back and Next buttons and the hardware back
 * key stop the sounds and switch screens.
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
 * The fields keep assets and actors reachable from the anonymous listeners, from update() and from
 * dispose(); show() assigns almost all of them.
 */
public class Game3 extends BaseScreen {
    private final BeHappyPuzzle game;
    int index;

    private Texture nextTexture, overTexture;
    private ImageButton back;
    private Texture backTexture;
    public ImageButton volume;
    /**
     * Every play() call in this screen passes this value, and 1 means full volume.
     */
    float VOLUME = 1f;
    private MainActor overbackgr;
    private MainActor background, commBar;
    private TextureAtlas atlas, stars;
    private Texture backgroundTexture;
    private ImageButton next;
    private Array baloonlist;

    private OrthographicCamera camera;
    /**
     * update() adds to this on every frame, even before the puzzle is finished, so it can hold
     * several intervals' worth of time by the moment spawning begins.
     */
    private float spawnTimer;
    private float spawnInterval;
    private TextureRegion[] frames, frames0;
    private Animation animation;
    private Array<TextureRegion> framesArray;

    private Sound carvoice1, carvoice2, carvoice3, carvoice4, click, ovazii, drop,
            match;

    private Shadow shadow;
    private ArrayList<Shadow> forceList;
    private TextureRegion shadowRegion;
    private TextureRegion carRegion;
    private TextureRegion spareRegion;
    private String[] animalNameAll;
    private ArrayList<CarGen> vehicleList;
    /**
     * Collects the vehicles that have been dropped on their own silhouette. When its size equals
     * animalNameAll.length (four), the puzzle counts as complete, which both the ending sound and
     * balloon spawning check.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Reset at the start of each drop and set true if the dropped vehicle overlaps any silhouette,
     * matching or not.
     */
    boolean overForce;
    private AnimatedActor star;

    public Game3(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        // create() from BaseScreen runs here in the constructor, so it always runs before the
        // screen's show().
        create();
    }

    @Override
    public void show() {
        game.getAssetManager().load("1slide/3atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until this atlas and anything else queued on the manager has
        // loaded, so the get() calls below can return it straight away.
        game.getAssetManager().finishLoading();

        // The world height is h and the width is h scaled by viewWidth/viewHeight, so the fit
        // viewport keeps that aspect ratio and letterboxes any other screen shape.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the Android back key from leaving the app; update() polls the key
        // and returns to the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        // AssetManager.get only returns assets that are already loaded, so these sounds and the
        // textures below must be loaded before this screen is shown.
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/samolet_vint.ogg");
        carvoice2 = game.getAssetManager().get("sounds/legkovushka3.ogg");

        carvoice3 = game.getAssetManager().get("sounds/fura_signal3.ogg");
        carvoice4 = game.getAssetManager().get("sounds/scooter2.ogg");


        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The 1280x640 picture starts at y 80, just above the 80-pixel bar that commBar draws at
        // the bottom.
        background.setSize(1280f, 640f);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640f);
        overbackgr.setPosition(0, 80);
        // The 280-pixel-wide panel behind the vehicle column is drawn at 40 percent opacity.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/3atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");


        //create shadow forces
        String[] forceNamesAll = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();
        // The silhouettes form a grid of two columns (x 370 and 770) and two rows (y 180 and 420).
        // List order follows the names b11 to b14.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(forceNamesAll[i]);
            shadowRegion = atlas.findRegion(forceNamesAll[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            // The origin must be at the centre because the snap arithmetic in touchUp lines up the
            // centres of vehicle and silhouette.
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) shadow.setPosition(370, 180);
            if (i == 1) shadow.setPosition(770, 180);
            if (i == 2) shadow.setPosition(370, 420);
            if (i == 3) shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        //create vehicles
        animalNameAll = new String[]{"a11", "a12", "a13", "a14",};
        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        // The loop counter is the index field itself, not a local variable, so after show() it is
        // left at 4.
        for (index = 0; index < animalNameAll.length; index++) {

            CarGen vehicle = new CarGen(animalNameAll[index]);
            carRegion = atlas.findRegion(animalNameAll[index]);
            carRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(carRegion);
            // In the column each vehicle is drawn at 1/1.9 of its atlas size. The scaleTo(1.9)
            // used while dragging and after a match brings it back to roughly full size, and
            // scaleTo(1) on a failed drop shrinks it again.
            vehicle.setSize(vehicle.getWidth() / 1.9f, vehicle.getHeight() / 1.9f);
            vehicle.setOriginCenter();

            if (index == 0) vehicle.setPosition(25, 160);
            if (index == 1) vehicle.setPosition(25, 260);
            if (index == 2) vehicle.setPosition(25, 390);
            if (index == 3) vehicle.setPosition(25, 510);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            // Each listener compares finalVehicle against vehicleList entries by identity to
            // choose the sound and star position, so list order must match the order of the names.
            final CarGen finalVehicle = vehicle;
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // This branch runs only for a vehicle that can no longer be dragged, which
                    // includes one already matched. A tap then replays that vehicle's sound and a
                    // short 2x pulse.
                    if (!finalVehicle.dragable) {

                        if (finalVehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);

                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (finalVehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (finalVehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (finalVehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }

                    }


                    // Returning false means scene2d sends no touchDragged or touchUp for this
                    // touch, so a locked vehicle never moves or gets checked again.
                    if (!finalVehicle.dragable) {
                        return false;
                    } else {
                        // offsetX/Y is the grab point in the actor's own coordinates; originalX/Y
                        // is the same point in stage coordinates, and touchUp uses both to work
                        // out where to send the vehicle back.
                        finalVehicle.offsetY = y;
                        finalVehicle.offsetX = x;
                        finalVehicle.originalX = event.getStageX();
                        finalVehicle.originalY = event.getStageY();

                        // Clamping keeps the vehicle between x 0 and w minus its width, and
                        // between y 140 and h minus its height. If the actor is wider than w, the
                        // second check wins and the x becomes negative.
                        if (finalVehicle.getX() < 0) finalVehicle.setX(0);
                        if (finalVehicle.getX() + finalVehicle.getWidth() > w)
                            finalVehicle.setX(w - finalVehicle.getWidth());

                        if (finalVehicle.getY() < 140) finalVehicle.setY(140);
                        if (finalVehicle.getY() + finalVehicle.getHeight() > h)
                            finalVehicle.setY(h - finalVehicle.getHeight());
                        return true;
                    }

                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!finalVehicle.dragable) return;
                    // x and y are local, so moving by their difference from the grab offset keeps
                    // the grabbed point under the finger. For example, a grab at (30,20) followed
                    // by an event at (45,12) moves the vehicle by (15,-8).
                    finalVehicle.moveBy(x - finalVehicle.offsetX, y - finalVehicle.offsetY);
                    finalVehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                    // Bringing the vehicle to the front draws it above the other vehicles and the
                    // silhouettes while it is being dragged.
                    finalVehicle.toFront();

                    if (finalVehicle.getX() < 0) finalVehicle.setX(0);
                    if (finalVehicle.getX() + finalVehicle.getWidth() > w)
                        finalVehicle.setX(w - finalVehicle.getWidth());

                    if (finalVehicle.getY() < 140) finalVehicle.setY(140);
                    if (finalVehicle.getY() + finalVehicle.getHeight() > h)
                        finalVehicle.setY(h - finalVehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // The silhouettes are checked in list order, and only a silhouette whose index
                    // equals the vehicle's index leads to a snap.
                    overForce = false;
                    for (final Shadow shadow : forceList) {

                        if (finalVehicle.overlaps(shadow, false)) {

                            overForce = true;
                            finalVehicle.toFront();
                            finalVehicle.addAction(Actions.scaleTo(1.9f, 1.9f));

                            if (finalVehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Because both origins sit at the centres, this puts the vehicle's
                                // centre on the silhouette's centre. For example, a silhouette at
                                // x 370 with origin 100 and a vehicle with origin 60 gives 100 -
                                // 60 + 370 = 410.
                                float correctionX = shadow.getOriginX() - finalVehicle.getOriginX() + shadow.getX();
                                float correctionY = shadow.getOriginY() - finalVehicle.getOriginY() + shadow.getY();

                                // Once dragable is false, touchDown returns false for this
                                // vehicle, which keeps it out of later drops and keeps it from
                                // being added to flaglist twice.
                                finalVehicle.dragable = false;

                                finalVehicle.addAction(Actions.moveTo(correctionX, correctionY, 0.2f));
                                if (finalVehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (finalVehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (finalVehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (finalVehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(2f, 2f, 0.2f),
                                            Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                shadow.addAnimal(finalVehicle);

                                flaglist.add(finalVehicle);

                                // A fresh twelve-frame star animation is built for each match and
                                // placed over the matched silhouette's grid cell.
                                star = new AnimatedActor();
                                String[] starFrames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starFrames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                if (finalVehicle == vehicleList.get(0)) star.setPosition(460, 210);
                                if (finalVehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                if (finalVehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                if (finalVehicle == vehicleList.get(3)) star.setPosition(815, 450);

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The delay is frameDuration × 2 × total duration, which is 0.15 ×
                                // 2 × (12 × 0.15 = 1.8) = 0.54 seconds. After that the star is
                                // removed from the stage.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                finalVehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));

                                // The ending sound plays only on the drop that brings flaglist up
                                // to the full count of four.
                                if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Returning here skips the remaining silhouettes and the clamping
                                // below, which would otherwise fight the moveTo snap.
                                return;
                            }

                        }
                    }

                    // The vehicle landed on a silhouette but none of them matched. It glides back
                    // to where the touch began, since the stage point minus the local grab offset
                    // is its starting corner, and returns to column size.
                    if (overForce) {
                        finalVehicle.addAction(Actions.moveTo(finalVehicle.originalX - finalVehicle.offsetX, finalVehicle.originalY - finalVehicle.offsetY, 0.2f));
                        finalVehicle.addAction(Actions.scaleTo(1f, 1f));
                    }

                    // A drop that touches no silhouette leaves the vehicle where it was released,
                    // clamped to the same bounds as the drag.
                    if (finalVehicle.getX() < 0) finalVehicle.setX(0);//sleva
                    if (finalVehicle.getX() + finalVehicle.getWidth() > w)
                        finalVehicle.setX(w - finalVehicle.getWidth());//sprava

                    if (finalVehicle.getY() < 140) finalVehicle.setY(140);
                    if (finalVehicle.getY() + finalVehicle.getHeight() > h)
                        finalVehicle.setY(h - finalVehicle.getHeight());

                }

            });
            mainStage.addActor(vehicle);

        }

        // balloons start flying once all vehicles are placed

        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array<BeHappy>();


        //create common bar background
        commBar = new MainActor();
        commBar.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        commBar.setSize(1280f, 80f);
        commBar.setPosition(0, 0);
        mainStage.addActor(commBar);

        //create Back button
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80f, 80f);
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every long vehicle sound and the ending sound are stopped, so none keeps playing
                // into the menu.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain(game));

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        mainStage.addActor(back);

        //create Next button
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80f, 80f);
        next.setPosition(1190, 630);


        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The screen changes to Game4 only when the button reports itself checked at
                // touch-up; the click sound plays on touchDown whatever the state.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game4(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        mainStage.addActor(next);

        // Ad display is switched on every time this screen is shown.
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);


        spawnTimer = 0;
        // With this interval, completion spawns about one balloon per 0.95 seconds.
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float dt) {


        // This is the polled counterpart to setCatchKey above, and it leaves the same way the Back
        // button does.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain(game));
        }

        // The timer keeps growing before completion but is reduced only by spawns. If the puzzle
        // takes 10 seconds, the first ten frames after completion each spawn one balloon (10 /
        // 0.95 is about 10.5) before the steady rate takes over.
        spawnTimer += dt;
        if (flaglist.size() == animalNameAll.length) {
            // Popped balloons are never removed from baloonlist, so this caps the total ever
            // spawned at 41, not the number on screen. Once the cap is reached, the off-screen
            // sweep below also stops.
            if (baloonlist.size < 41) {

                if (spawnTimer > spawnInterval) {
                    spawnTimer -= spawnInterval;
                    // Balloons are added after the bar and buttons, so they are drawn on top of
                    // them.
                    final BeHappy balloon = new BeHappy(game);//create new beautiful ball

                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Tapping a balloon takes it off the stage and plays the pop sound;
                            // its entry stays in baloonlist.
                            balloon.remove();
                            drop.play(VOLUME);

                            return true;

                        }

                    });
                    baloonlist.add(balloon);

                    mainStage.addActor(balloon);
                }

                // The sweep removes any stage actor whose x is beyond w or whose y is above h, not
                // only balloons.
                for (Actor actor : mainStage.getActors()) {

                    if ((actor.getX() > w) || (actor.getY() > h)) {
                        actor.remove();
                    }
                }
            }
        }
    }


    @Override
    public void dispose() {
        // The actors are destroyed before the atlas is unloaded, because the silhouettes and
        // vehicles draw regions from that atlas.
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

        game.getAssetManager().unload("1slide/3atlas.atlas");

        // Clearing the list drops the references to the balloons, and disposing the stage releases
        // its batch.
        baloonlist.clear();

        mainStage.dispose();

    }
}
