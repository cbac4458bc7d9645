/*
 * Runs one matching level: four vehicles stacked on the left must be dragged onto four outlined
 * targets arranged in a 2x2 grid. show() loads the level atlas, builds the background, targets,
 * draggable vehicles and navigation buttons, and attaches per-vehicle touch listeners that move,
 * snap or return each vehicle. A correct drop locks the vehicle, plays its sound, shows a short
 * star animation and adds it to flaglist. Once flaglist holds all four, update() starts spawning
 * tappable balloons, and dispose() releases the actors and unloads the atlas that show() loaded.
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

public class Game38 extends BaseScreen {

    private final BeHappyPuzzle game;
    private Animation animation;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private TextureRegion name3;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion;
    private MainActor background;
    private Texture ba;
    private Sound click;
    private Sound drop;
    /**
     * Counts every balloon ever spawned; entries are never removed when a balloon is popped or
     * leaves the screen, so its size caps the total number of balloons at 41.
     */
    private Array baloonlist;
    private Array<TextureRegion> framesArray;
    /**
     * Seconds accumulated toward the next balloon; update() adds delta every frame and subtracts
     * spawnInterval once per spawn.
     */
    private float spawnTimer;
    private float spawnInterval;
    private Texture backb;
    private Texture backb4;
    private ImageButton back;
    private ImageButton next;
    private MainActor comm;

    /**
     * The four drop targets, in the same order as the names "b11".."b14".
     */
    private ArrayList<Shadow> forceList;
    private Shadow shadow;
    private String[] animalNameAll;
    /**
     * The four vehicles in creation order; listeners find out which vehicle they belong to by
     * comparing against these entries.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Used only as the loop counter in show(); it is 4 once the loop ends, so the listeners cannot
     * rely on it.
     */
    int vehicleIndex;
    /**
     * Vehicles already placed on their matching target; its size reaching animalNameAll.length (4)
     * marks the level as complete.
     */
    private ArrayList<CarGen> flaglist;
    private Texture ov;
    private MainActor overbackgr;
    public ImageButton volume;
    /**
     * Passed to every Sound.play call in this screen.
     */
    float VOLUME = 1f;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Sound match;
    private Sound ovazii;
    /**
     * Set during touchUp when the dropped vehicle overlaps at least one target without matching
     * it, which decides whether the vehicle is sent back.
     */
    boolean overForce;
    private OrthographicCamera camera;
    private AnimatedActor star;

    public Game38(final BeHappyPuzzle game) {
        super(game);
        this.game = game;

        create();
    }

    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so atlas.findRegion below can run on the
        // same call. Only this atlas is queued here; the sounds, textures and stars atlas read
        // further down must already be in the manager, because AssetManager.get throws for assets
        // that are not loaded.
        game.getAssetManager().load("1slide/38atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The stage height is h, and its width is scaled by viewWidth/viewHeight to keep that
        // aspect ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the platform from closing the app, so update() can handle the key
        // itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/sport3.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");

        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr5.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        // The background covers y = 80..720; the strip below it is left for the comm bar placed at
        // 0..80.
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        // A 280-pixel-wide strip at 40% alpha sits behind the vehicle column at x = 25.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/38atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        String[] forceNames = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<Shadow>();
        // Each target takes its size from its atlas region and gets a rectangle boundary, which
        // overlaps() uses in touchUp.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // Targets form a 2x2 grid: x 370 or 770, y 180 or 420.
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

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            vehicle.setTexture(vehicleRegion);
            // Vehicles are shrunk to 1/1.5 of the region size and later scaled 1.5 around their
            // centre, so a 150-pixel region is stored as 100 wide and drawn 150 wide while scaled.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            // The four vehicles start in one column at x = 25, at y = 160, 280, 390 and 510.
            if (vehicleIndex == 0) {
                vehicle.setPosition(25, 160);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25, 280);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25, 390);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25, 510);
            }

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
                    // A vehicle that is already placed (dragable false) only reacts to taps, with
                    // its own sound and a short 1.6 to 1.5 pulse.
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

                    if (!vehicle.dragable) {
                        // Returning false means the stage sends no touchDragged or touchUp for
                        // this touch, so a placed vehicle can never be moved or counted again.
                        return false;
                    } else {
                        // offsetX/Y is the touch point inside the actor, and originalX/Y is the
                        // same point in stage coordinates. While the actor is unscaled, original
                        // minus offset gives its lower-left corner, which touchUp uses to send it
                        // back.
                        vehicle.offsetY = y;
                        vehicle.offsetX = x;

                        vehicle.originalX = event.getStageX();
                        vehicle.originalY = event.getStageY();

                        // The actor is kept within x 0..w and y 140..h, so it cannot be dragged
                        // over the bottom bar or off screen. The same clamp is repeated in
                        // touchDragged and touchUp.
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
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) {
                        return;
                    }
                    // Moving by the difference from the grab offset keeps the same point of the
                    // vehicle under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);

                    // An instant scaleTo enlarges the vehicle while it is held, and toFront draws
                    // it above the targets and other vehicles.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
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

                    overForce = false;
                    // Every target is checked. A wrong overlap only sets overForce and the loop
                    // goes on, so a drop that also touches the right target still succeeds.
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {

                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // The drop counts as a match only when the vehicle's animal index
                            // equals the target's force index.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {

                                // Both actors have centred origins, so this puts the vehicle's
                                // centre on the target's centre. For example, a target at x 370
                                // with width 200 (originX 100) and a vehicle with width 120
                                // (originX 60) give newX = 100 - 60 + 370 = 410, which spans
                                // 410..530 around the target's centre at 470.
                                float newX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float newY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();

                                // Locking the vehicle here makes touchDown return false from now
                                // on.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(newX, newY, 0.2f));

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

                                shadow.addAnimal(vehicle);
                                // Added only once per vehicle, because the lock prevents another
                                // touchUp.
                                flaglist.add(vehicle);

                                { // star

                                    // A new star actor is built for each placement from the 12
                                    // regions "0".."11" of the stars atlas, playing once at 0.15 s
                                    // per frame.
                                    star = new AnimatedActor();
                                    String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                    frames = new TextureRegion[12];
                                    for (int i = 0; i < 12; i++) {
                                        frames[i] = stars.findRegion(starNames[i]);

                                    }
                                    framesArray = new Array<>(frames);

                                    animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                    star.setAnimation(animation);

                                    // The star is placed near the target that belongs to this
                                    // vehicle's list position.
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
                                    // getAnimationDuration is 12 × 0.15 = 1.8 s, so the star is
                                    // removed after 2 × 0.15 × 1.8 = 0.54 s.
                                    star.addAction(Actions.sequence(Actions.delay(2f * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                    mainStage.addActor(star);
                                    star.toFront();
                                }

                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                // The fourth correct placement plays the ending sound. update()
                                // checks the same condition to start balloons.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Returning here skips both the send-back and the clamping below.
                                return;
                            }
                        }

                    }

                    // Only a drop onto a wrong target sends the vehicle back to its touch-down
                    // spot at normal scale. A drop onto empty space leaves it where it was
                    // released.
                    if (overForce) {

                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX,
                                vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));

                    }

                    // The final clamp applies to drops that missed every target.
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
        baloonlist = new Array();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The back button stops every looping or long sound before switching screens, so nothing
        // keeps playing in the menu.
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();

                // An interstitial is requested before the menu screen replaces this one.
                game.adsController.showInterstitial();
                game.setScreen(new MenuMain7(game));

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
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The move to Game39 happens only when the button reports itself as checked at
                // touchUp.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();

                    game.adsController.showInterstitial();
                    game.setScreen(new Game39(game));

                }

            }
        });
        mainStage.addActor(next);
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        // The timer starts at zero each time show() runs.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // The BACK key, caught in show(), stops the same sounds as the back button and returns to
        // MenuMain7, without the interstitial.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();

            game.setScreen(new MenuMain7(game));
        }

        // The timer runs even before the level is complete, so it may already be far past the
        // interval when completion happens.
        spawnTimer += delta;
        if (flaglist.size() == animalNameAll.length) {
            // Balloons spawn only after all four vehicles are placed and while fewer than 41 have
            // been spawned.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting the interval instead of resetting keeps any leftover time: 1.0 s
                    // becomes 0.05 s. With at most one spawn per frame, a backlog built up before
                    // completion produces one balloon per frame until the timer falls below 0.95
                    // s.
                    spawnTimer = spawnTimer - spawnInterval;
                    BeHappy b = new BeHappy(game);
                    b.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
                            // Tapping a balloon removes it from the stage and plays the pop sound;
                            // it stays in baloonlist.
                            b.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(b);
                    mainStage.addActor(b);
                }
                // Any actor whose x passes w or whose y passes h is taken off the stage. This
                // check runs only while the spawn cap has not been reached.
                for (Actor actor : mainStage.getActors()) {
                    if (actor.getX() > w || actor.getY() > h) {
                        actor.remove();
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Actors are destroyed through both lists. Placed vehicles appear in vehicleList and in
        // flaglist, so their destroy runs twice.
        background.destroy();
        back.remove();

        for (CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow shadow : forceList) {
            shadow.destroy();
        }
        forceList.clear();

        for (CarGen vehicle : flaglist) {
            vehicle.destroy();
        }
        flaglist.clear();

        // This unload matches the load at the start of show().
        game.getAssetManager().unload("1slide/38atlas.atlas");

        baloonlist.clear();

        // Disposing the stage frees its batch, so this screen's stage cannot draw after this call.
        mainStage.dispose();


    }
}
