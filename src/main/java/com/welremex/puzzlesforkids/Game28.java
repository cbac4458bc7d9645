/*
 * A drag-and-match puzzle screen. Four vehicle pieces start in a column at the left over a
 * translucent strip, and four target outlines sit to the right. show() loads the level atlas,
 * builds the stage and gives each piece a touch listener. touchDown records where the piece was
 * grabbed, touchDragged moves and clamps it, and touchUp tests the piece against every outline; it
 * then snaps and locks the piece on the outline with the matching index, or sends it back if it
 * landed on a different outline. Each locked piece goes into flaglist. When flaglist holds every
 * piece, an ending sound plays and update() starts spawning balloons that pop when tapped. The
 * back and next buttons and the device back key stop all sounds before switching screens.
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

public class Game28 extends BaseScreen {

    private final BeHappyPuzzle game;
    /**
     * Loop counter for the piece-building loop in show(); the listeners capture their own final
     * vehicle, so they never read this field.
     */
    int vehicleIndex;
    /**
     * Reset on each release and set true if the piece overlaps any outline; it then decides
     * whether the piece slides back to where it was grabbed.
     */
    boolean overForce;
    /**
     * Passed to every Sound.play call on this screen.
     */
    float VOLUME = 1f;
    private MainActor comm;
    private MainActor background;
    private AnimatedActor star;
    private MainActor overbackgr;
    private Shadow shadow;
    private Texture backgroundTexture;
    private Texture overTexture;
    private Texture backTexture;
    private Texture nextTexture;
    private ImageButton back;
    private ImageButton next;
    public ImageButton volume;
    /**
     * Every balloon spawned is added here and none is ever taken out, because a tap only removes
     * the balloon from the stage; its size therefore caps the total number ever spawned.
     */
    private Array baloonlist;
    /**
     * Seconds gathered toward the next balloon spawn; it starts adding up from the first update(),
     * not from completion.
     */
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;
    private Sound click;
    private Sound match;
    private Sound drop;
    private Sound ovazii;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;

    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion name3;
    private ArrayList<CarGen> vehicleList;
    private String[] animalNameAll;
    /**
     * Pieces locked onto their matching outline; when its size equals animalNameAll.length the
     * puzzle is complete.
     */
    private ArrayList<CarGen> flaglist;
    private ArrayList<Shadow> forceList;

    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private TextureRegion[] frames0;

    public Game28(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until the atlas is ready so the get() call further down succeeds;
        // the other assets fetched below are not queued here, so they must already be in the
        // manager.
        game.getAssetManager().load("1slide/28atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The width follows the view aspect ratio at height h; for example h = 720 at a 16:9 ratio
        // gives 1280, the same width as the background.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching the back key stops it from leaving the app, so update() can poll it and return
        // to the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/airplainvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice3 = game.getAssetManager().get("sounds/fura.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // The background covers y 80 to 720, above the 80-high bottom bar added later.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Alpha 0.4 makes the 280-wide left strip translucent behind the starting column of pieces
        // at x = 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/28atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] forceNames = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();

        for (int i = 0; i < forceNames.length; i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // The shadows form a 2×2 grid, filled in the order of forceNames.
            if (i == 0) shadow.setPosition(370, 180);
            if (i == 1) shadow.setPosition(770, 180);
            if (i == 2) shadow.setPosition(370, 420);
            if (i == 3) shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);

        }
        // The order of these names fixes which entry of vehicleList, and therefore which sound,
        // star position and matching outline, belongs to each piece.
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);

            // Pieces start at two-thirds of their region size; the later scaleTo(1.5f) brings them
            // back, for example a 150-wide region becomes 100 and then 100 × 1.5 = 150.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();

            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 260);
            if (vehicleIndex == 2) vehicle.setPosition(25, 390);
            if (vehicleIndex == 3) vehicle.setPosition(25, 530);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {
                public boolean touchDown(InputEvent event,
                                         float x,
                                         float y,
                                         int pointer,
                                         int button) {

                    // A locked piece still answers a tap with its sound and a 1.6 then 1.5 bounce,
                    // but the false return below means no drag or release events reach it.
                    if (vehicle.dragable == false) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                    }
                    if (vehicle.dragable == false)
                        return false;

                    // x and y are local to the piece, so this offset is the grab point inside it
                    // and keeps that point under the finger while dragging.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;

                    // Stage coordinates of the grab; touchUp subtracts the offset again to get the
                    // start position. For example, a piece at (25,160) grabbed at local (30,40)
                    // gives stage (55,200), and the return target is (25,160).
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps horizontally to 0..w and vertically to 140..h, which keeps pieces
                    // above the bottom bar; the clamp uses unscaled width and height.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());

                    return true;
                }

                public void touchDragged(InputEvent event,
                                         float x,
                                         float y,
                                         int pointer) {

                    if (vehicle.dragable == false) return;

                    // Because x and y are local, moving by their difference from the grab offset
                    // cancels the finger's movement relative to the piece.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // With no duration the scale changes at once.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    // Draws the dragged piece above the outlines and the other pieces.
                    vehicle.toFront();

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());

                }

                public void touchUp(InputEvent event,
                                    float x,
                                    float y,
                                    int pointer,
                                    int button) {

                    overForce = false;
                    for (final Shadow shadow : forceList) {

                        boolean collides = vehicle.overlaps(shadow, false);

                        if (collides) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // Only the outline whose index equals the piece's index accepts it;
                            // any other overlapped outline leaves overForce set, and the piece is
                            // sent back below.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Lines up the piece's origin with the outline's origin; for
                                // example, an outline at x 370 with originX 100 and a piece with
                                // originX 60 gives x1 = 410.
                                float x1 = (shadow.getOriginX() - vehicle.getOriginX()) + shadow.getX();
                                float y2 = (shadow.getOriginY() - vehicle.getOriginY()) + shadow.getY();

                                // Locking the piece here means touchDown returns false from now
                                // on, so the piece cannot be released again and is never added to
                                // flaglist twice.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(x1, y2, 0.2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                // A new one-shot star animation is built for each placement: 12
                                // frames at 0.15 s each, played in NORMAL mode.
                                star = new AnimatedActor();

                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNames.length];
                                for (int i = 0; i < frames.length; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Star positions follow piece order, and because a piece snaps
                                // only onto its matching outline, each star sits over the outline
                                // just filled.
                                if (vehicle == vehicleList.get(0))
                                    star.setPosition(460, 210);
                                if (vehicle == vehicleList.get(1))
                                    star.setPosition(815, 210);
                                if (vehicle == vehicleList.get(2))
                                    star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3))
                                    star.setPosition(815, 450);
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is 2 × 0.15 × (12 × 0.15 = 1.8) = 0.54 s, after which
                                // the star is taken off the stage.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                // addAction does not chain, so this bounce runs alongside the one
                                // added with the sound above.
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                        Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Each piece enters flaglist only once, so the ending sound plays
                                // only when the last piece locks.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);

                                }
                                // Returning here skips the send-back and the clamping, and leaves
                                // any outlines after this one unchecked.
                                return;
                            }
                        }
                    }

                    // A piece dropped on a different outline slides back to its grab position at
                    // scale 1; a piece dropped on empty space stays where it was dropped and keeps
                    // scale 1.5.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }
                    // This clamps the current position; any moveTo queued above starts from here
                    // and ends at its own target.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }
        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array<>();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Back sits at (1100,630), next to the next button at (1190,630).
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {

            public boolean touchDown(InputEvent evt, float x, float y, int pid, int butt) {
                click.play(VOLUME);
                return true;
            }

            // In scene2d, touchUp fires on the listener that accepted touchDown even if the finger
            // is released off the button, so any press-and-release leaves the screen.
            public void touchUp(InputEvent evt, float x, float y, int pid, int butt) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain4(game));
            }
        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {

            public boolean touchDown(InputEvent evt, float x, float y, int pid, int butt) {
                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent evt, float x, float y, int pid, int butt) {

                // The screen changes only when the button reports itself checked; otherwise the
                // press just plays the click sound.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game29(game));
                }
            }
        });

        mainStage.addActor(next);

        game.adsController.showAds(true);

        // The camera matches the viewport size; a balloon spawns every 0.95 s once the puzzle is
        // complete.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    /**
     * Called with the frame time dt; it handles the back key and, after completion, spawns
     * balloons and removes those that have left the view.
     */
    public void update(final float dt) {

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain4(game));
        }
        // Time has been building up since the screen opened, and only one interval is taken away
        // per frame. For example, finishing after 30 s leaves about 31 intervals saved, so a
        // balloon spawns on each of the following frames until the timer drops below 0.95 or the
        // cap is reached.
        spawnTimer += dt;
        // Once every vehicle is placed, spawn balloons up to a fixed count
        if (flaglist.size() == animalNameAll.length)
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting rather than resetting to zero keeps the leftover time, so spawns
                    // stay 0.95 s apart on average.
                    spawnTimer -= spawnInterval;
                    final BeHappy b = new BeHappy(game);
                    b.addListener(new InputListener() {

                        public boolean touchDown(InputEvent evt, float x, float y, int pid, int butt) {
                            // Removes the balloon from the stage only; it stays counted in
                            // baloonlist.
                            b.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(b);
                    mainStage.addActor(b);
                }

                // Checks every stage actor, not just balloons, and removes any whose lower-left
                // corner has passed the right or top edge; this runs only while fewer than 41
                // balloons have been spawned.
                for (Actor actor : mainStage.getActors()) {
                    if (actor.getX() > w || actor.getY() > h) {
                        actor.remove();
                    }
                }
            }
    }


    @Override
    public void dispose() {

        // Releases the background, then takes the back button off the stage.
        background.destroy();
        back.remove();

        // Destroys each piece, then each outline, then each locked piece, clearing each list
        // afterward.
        for (CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow shadow : forceList) {
            shadow.destroy();
        }
        forceList.clear();
        for (CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        // Unloads only this level's atlas; the shared sounds, textures and the stars atlas stay
        // loaded for other screens.
        game.getAssetManager().unload("1slide/28atlas.atlas");
        baloonlist.clear();
        // Disposing the stage last releases what it holds after the actors have been destroyed.
        mainStage.dispose();
    }
}
