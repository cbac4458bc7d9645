/*
 * Runs one drag-and-drop matching level: four draggable pictures start in a column on the left and
 * must be dropped onto four outlines laid out in a two-by-two grid. show builds the whole stage,
 * and each picture's own listener handles tapping, dragging, snapping onto a matching outline and
 * sending it back from a wrong one. The shared matchedVehicles list links the listeners to update:
 * when it holds all four pictures, the ending sound plays and update starts spawning balloons that
 * pop when tapped. The back and next buttons and the Android back key stop the sounds and switch
 * screens, and dispose releases the actors and the level atlas.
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

public class Game34 extends BaseScreen {

    private final BeHappyPuzzle game;
    private TextureAtlas atlas;
    private MainActor background;
    private TextureRegion shadowRegion, vehicleRegion;
    /**
     * Loop counter for building the pictures in show. Listeners tell pictures apart by comparing
     * against vehicles.get(i), not by this counter.
     */
    int vehicleIndex;

    /**
     * Shared by every picture's touchUp. It is reset on each release and set when the dropped
     * picture overlaps any outline, matching or not.
     */
    boolean overForce;
    private ArrayList<CarGen> vehicles;
    private ArrayList<Shadow> shadows;
    /**
     * Pictures already snapped into place. Its size reaching animalNameAll.length (four) is the
     * win condition that both touchUp and update check.
     */
    private ArrayList<CarGen> matchedVehicles;
    private Shadow currentShadow;
    private String[] animalNameAll;
    private Sound balloonSound, click, match, ovazii, carvoice1, carvoice2, carvoice3, carvoice4;
    private Array balloons;
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;
    private Texture backTexture, overTexture, backgroundTexture, nextTexture;
    private ImageButton back, next;
    private MainActor bottomBar, overbackgr;
    public ImageButton volume;
    /**
     * Multiplier passed to every Sound.play call in this screen.
     */
    float VOLUME = 1f;
    private AnimatedActor starActor;
    private TextureAtlas starsAtlas;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames0;

    public Game34(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // finishLoading blocks until the level atlas is loaded. The later get calls for sounds,
        // textures and the stars atlas need those assets loaded already, because AssetManager.get
        // throws for an asset that is not loaded.
        game.getAssetManager().load("1slide/34atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops Android from closing the app, so update can handle the key instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/elektrichka2.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // alpha with no duration sets the strip to 40% opacity on the next act, so it shows as a
        // translucent panel behind the starting column (x 0 to 280).
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/34atlas.atlas");
        starsAtlas = game.getAssetManager().get("menu/stars.atlas");
        // Each outline's name is passed to Shadow, and index i1 also picks its grid cell: columns
        // at x 370 and 770, rows at y 180 and 420.
        String shadowNames[] = { "b11", "b12", "b13", "b14" };
        shadows = new ArrayList<Shadow>();
        for (int i1 = 0; i1 < 4; i1++) {
            currentShadow = new Shadow(shadowNames[i1]);
            shadowRegion = atlas.findRegion(shadowNames[i1]);
            shadowRegion.getTexture()
                    .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            currentShadow.setTexture(shadowRegion);
            // Sets the size to the size the actor already reports. Unlike the pictures below,
            // outlines keep full size, with origin and bounds taken from it.
            currentShadow.setSize(currentShadow.getWidth(), currentShadow.getHeight());
            currentShadow.setOriginCenter();
            currentShadow.setRectangleBoundary();

            if (i1 == 0)
                currentShadow.setPosition(370, 180);
            if (i1 == 1)
                currentShadow.setPosition(770, 180);
            if (i1 == 2)
                currentShadow.setPosition(370, 420);
            if (i1 == 3)
                currentShadow.setPosition(770, 420);

            shadows.add(currentShadow);
            mainStage.addActor(currentShadow);
        }
        animalNameAll = new String[] { "a11", "a12", "a13", "a14" };

        matchedVehicles = new ArrayList<CarGen>();
        vehicles = new ArrayList<CarGen>();

        vehicleIndex = 0;
        while (vehicleIndex < animalNameAll.length) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture()
                    .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The picture's actor size becomes two thirds of its region. For example, a 180 by 120
            // region gives a 120 by 80 actor. The 1.5 scale applied while dragging brings it back
            // to the region's size around the centre origin.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0)
                vehicle.setPosition(25, 160);
            if (vehicleIndex == 1)
                vehicle.setPosition(25, 260);
            if (vehicleIndex == 2)
                vehicle.setPosition(25, 390);
            if (vehicleIndex == 3)
                vehicle.setPosition(25, 510);

            vehicles.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A picture that is no longer dragable, meaning it has already been matched,
                    // only gets its own sound and a short bounce (scale up to 1.6, then back to
                    // 1.5) when tapped.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicles.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                        if (vehicle == vehicles.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                        if (vehicle == vehicles.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                        if (vehicle == vehicles.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }
                    // Returning false means scene2d sends no touchDragged or touchUp to this
                    // listener for the gesture, so matched pictures can't be moved again.
                    if (!vehicle.dragable)
                        return false;

                    // offsetX/Y are the touch point in the picture's local coordinates, and
                    // originalX/Y are the same point in stage coordinates. touchDragged uses the
                    // offset to keep the grabbed spot under the finger, and a wrong drop uses both
                    // to go back.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the picture within x from 0 to w minus width and y from 140 to h minus
                    // height. The checks use the unscaled width and height, so the drawn picture
                    // can stick out by its scale.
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

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable)
                        return;

                    // x and y are local to the picture, so moving by their difference from the
                    // grab offset follows the finger. For example, grabbed at local 30, now at
                    // local 42, the picture moves 12 units right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // A scaleTo with no duration is queued on every drag event and enlarges the
                    // picture to 1.5 while it is carried. toFront draws it above the outlines and
                    // the other pictures.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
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

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // Checks the outlines in the order they were built. The first overlapping
                    // outline whose index matches the picture's ends the handler through the
                    // return below, so a picture over two outlines can still snap to the matching
                    // one.
                    for (Shadow shadow : shadows) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Origins were set to centres, so this places the picture's centre
                                // on the outline's centre. For example, an outline at x 370 with
                                // width 200 (origin 100) and a picture of width 120 (origin 60)
                                // gives 100 − 60 + 370 = 410, and both centres land at 470.
                                float moveToX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float moveToY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Clearing dragable before the move animation makes every later
                                // touch on this picture take the tap-only path in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(moveToX, moveToY, 0.2f));
                                if (vehicle == vehicles.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                if (vehicle == vehicles.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                if (vehicle == vehicles.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                if (vehicle == vehicles.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                // The picture is recorded both on its outline and in
                                // matchedVehicles. The list's size drives the ending sound below
                                // and the balloon spawning in update.
                                shadow.addAnimal(vehicle);
                                matchedVehicles.add(vehicle);

                                starActor = new AnimatedActor();
                                // Builds a fresh 12-frame star animation for each match from
                                // regions "0" to "11" of the stars atlas, at 0.15 s per frame,
                                // which makes 1.8 s in total.
                                String starNames[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
                                        "9", "10", "11" };
                                frames = new TextureRegion[12];
                                for (int i1 = 0; i1 < 12; i1++) {
                                    frames[i1] = starsAtlas.findRegion(starNames[i1]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray,
                                        Animation.PlayMode.NORMAL);
                                starActor.setAnimation(animation);

                                // The star is placed near the matched outline, picked by which of
                                // the four pictures was dropped, since each picture has only one
                                // outline it can match.
                                if (vehicle == vehicles.get(0))
                                    starActor.setPosition(460, 210);
                                if (vehicle == vehicles.get(1))
                                    starActor.setPosition(815, 210);
                                if (vehicle == vehicles.get(2))
                                    starActor.setPosition(460, 450);
                                if (vehicle == vehicles.get(3))
                                    starActor.setPosition(815, 450);

                                starActor.setSize(starActor.getWidth() * 0.9f,
                                        starActor.getHeight() * 0.9f);
                                starActor.setOriginCenter();
                                starActor.setRectangleBoundary();
                                // The delay is the frame duration × 2 × the animation duration:
                                // 0.15 × 2 × 1.8 = 0.54 s. After that the star actor takes itself
                                // off the stage.
                                starActor.addAction(Actions.sequence(
                                        Actions.delay(animation.getFrameDuration() * 2
                                                * animation.getAnimationDuration()),
                                        Actions.removeActor(starActor)));

                                mainStage.addActor(starActor);
                                starActor.toFront();

                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                        Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                // Only the drop that completes the set plays the ending sound,
                                // because each picture can be matched once before dragable is
                                // cleared.
                                if (matchedVehicles.size() == animalNameAll.length)
                                    ovazii.play(VOLUME);
                                // Leaving here skips the return-home and clamping code below, so
                                // the snap animation is not disturbed.
                                return;
                            }
                        }
                    }

                    // Only a drop onto a wrong outline sends the picture back. A drop on empty
                    // space leaves it where it was released, subject to the clamping below.
                    if (overForce) {
                        // Stage touch point minus local offset gives the picture's position at
                        // touchDown. For example, grabbed at stage x 60 with local x 35, it slides
                        // back to x 25. Its scale also returns to 1.
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX,
                                vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1f, 1f));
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
            vehicleIndex++;
        }

        balloonSound = game.getAssetManager().get("sounds/balloon1.ogg");
        balloons = new Array<BeHappy>();
        bottomBar = new MainActor();
        bottomBar.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        bottomBar.setSize(1280, 80);
        bottomBar.setPosition(0, 0);
        mainStage.addActor(bottomBar);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stops every sound that might still be playing so it doesn't carry over into the
                // menu screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.adsController.likeIt();
                game.setScreen(new MenuMain6(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touchDown must return true or scene2d won't deliver the touchUp that changes the
                // screen.
                click.play(VOLUME);
                return true;
            }

        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Moves on to the next level only while the button reports itself checked at
                // release time. Otherwise the press just plays the click.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.adsController.likeIt();
                    game.setScreen(new Game35(game));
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
        spawnTimer = 0;
        // Seconds between balloon spawns. spawnTimer starts counting from show and is read in
        // update.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // Same clean-up as the on-screen back button, except that adsController.likeIt is not
        // called.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain6(game));
        }

        // The timer keeps running before the level is solved. If 10 s have passed when the last
        // match happens, the check below fires on about ten frames in a row, one balloon per
        // frame, until the timer drops under 0.95.
        spawnTimer += delta;
        // balloons keeps every spawned balloon even after it is popped and removed from the stage,
        // so the check stops spawning after 41 balloons in total (sizes 0 to 40).
        if (matchedVehicles.size() == animalNameAll.length && balloons.size < 41) {
            if (spawnTimer > spawnInterval) {
                // Subtracting rather than zeroing keeps the leftover time, so the spawns average
                // one per 0.95 s.
                spawnTimer -= spawnInterval;

                final BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tapping pops the balloon by taking it off the stage. It stays counted in
                        // balloons.
                        balloon.remove();
                        balloonSound.play(VOLUME);
                        return true;
                    }

                });
                balloons.add(balloon);
                mainStage.addActor(balloon);

            }
            // While balloons are active, any stage actor whose x is beyond w or whose y is beyond
            // h is removed, which clears balloons that have moved off the screen.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h)
                    actor.remove();
            }
        }
    }

    @Override
    public void dispose() {
        // Destroys background, pictures, outlines and matched pictures, then unloads only the
        // level atlas loaded in show. Sounds, textures and the stars atlas stay in the asset
        // manager.
        background.destroy();
        back.remove();

        for (CarGen v : vehicles) {
            v.destroy();
        }
        vehicles.clear();
        for (Shadow s : shadows) {
            s.destroy();
        }
        shadows.clear();
        for (CarGen vehicle : matchedVehicles) {
            vehicle.destroy();
        }
        matchedVehicles.clear();
        // The atlas is unloaded before the stage is disposed.
        game.getAssetManager().unload("1slide/34atlas.atlas");
        balloons.clear();
        mainStage.dispose();
    }
}
