/*
 * A drag-and-drop matching screen: four vehicle pictures in a left column are dragged onto four
 * outline cells in a 2x2 grid, and each vehicle snaps into place only when its index equals the
 * cell's index. show() builds every actor and attaches the input listeners. Each correct drop is
 * recorded in flaglist, and that list drives the rest: a per-vehicle sound and star effect on each
 * drop, the ending sound when all four are placed, and from then on timed balloon spawning in
 * update(). The back, next and hardware BACK controls stop every long sound before switching
 * screens, and dispose() releases the actors and the atlas loaded in show().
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

public class Game30 extends BaseScreen {
    private final BeHappyPuzzle game;

    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Sound drop;
    private Sound match;
    private Sound ovazii;
    public ImageButton volume;
    private Sound click;
    /**
     * Shared volume passed to every Sound.play call on this screen, so changing it affects all
     * clicks, voices and the ending sound alike.
     */
    float VOLUME = 1.0f;

    private MainActor comm;
    private MainActor background;
    private MainActor overbackgr;

    private ImageButton back;
    private ImageButton next;

    private Texture nextTexture;
    private Texture backTexture;
    private Texture backgroundTexture;
    private Texture overTexture;

    private Animation animation;
    private OrthographicCamera camera;
    private TextureAtlas atlas;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion;
    private TextureRegion[] frames0;
    private TextureRegion[] frames;
    private TextureRegion extraRegion;
    private Array<TextureRegion> framesArray;

    /**
     * Scratch flag shared by all four vehicle listeners and reset at the start of each touchUp; it
     * records whether the released vehicle touched any cell at all, matching or not.
     */
    boolean overForce;
    /**
     * Holds the four vehicles in creation order; the listeners compare their vehicle against
     * entries 0 to 3 by identity to pick its sound and star position.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Vehicles that have been dropped on their matching cell. Its size reaching
     * animalNameAll.length (4) is the win condition used by touchUp and update.
     */
    private ArrayList<CarGen> flaglist;
    private ArrayList<Shadow> forceList;

    /**
     * Used only as the creation loop counter, so it is 4 once show() returns; this is why the
     * listeners compare against vehicleList instead of reading this index.
     */
    int vehicleIndex;
    private String[] animalNameAll;

    /**
     * Counts balloons ever spawned, not balloons still on screen, because popping a balloon
     * removes it from the stage but not from this list.
     */
    private Array baloonlist;
    private AnimatedActor star;
    private TextureAtlas stars;
    /**
     * Seconds accumulated since the last balloon spawn; only meaningful once all vehicles are
     * placed.
     */
    private float spawnTimer;
    private Shadow shadow;
    private float spawnInterval;

    public Game30(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The level atlas is loaded synchronously here and unloaded in dispose(). The other assets
        // read below with get() must already be loaded elsewhere, since AssetManager.get fails for
        // an unloaded asset.
        game.getAssetManager().load("1slide/30atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport keeps height h and widens in proportion to viewWidth/viewHeight, so the
        // 1280-wide layout coordinates below assume that aspect.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

        // Routing input to the stage is what lets the actor listeners below receive touches;
        // catching BACK keeps the system from closing the app so update() can handle it.
        Gdx.input.setInputProcessor(mainStage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/vilpogru.ogg");
        carvoice2 = game.getAssetManager().get("sounds/parusnikvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/sport3.ogg");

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
        // Dims the left-hand strip behind the vehicle column to 40% opacity; it is added before
        // the vehicles, so it draws underneath them.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/30atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // Region names of the four target outlines; entry i becomes the cell at the i-th grid
        // position set below.
        String[] animalName = new String[]{
                "b11",
                "b12",
                "b13",
                "b14"};

        forceList = new ArrayList<>();
        // Builds the 2x2 target grid: cells 0 and 1 on the lower row (y 180), cells 2 and 3 on the
        // upper row (y 420), each at x 370 or 770.
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(animalName[i]);
            shadowRegion = atlas.findRegion(animalName[i]);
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

        // Region names of the four draggable vehicles, created in this order so that vehicleList
        // index i corresponds to entry i.
        animalNameAll = new String[]{
                "a11",
                "a12",
                "a13",
                "a14"
        };

        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            final CarGen vehicle;
            vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);

            // Vehicles are shrunk to two thirds of their region size, and the scale actions later
            // grow them to 1.5x, which roughly restores the region's original size on screen.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0) {
                vehicle.setPosition(25, 150);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25, 310);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25, 470 - 50);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25, 580 - 50);
            }

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            // One listener per vehicle, closing over the final local vehicle. touchDown decides
            // whether a drag starts, touchDragged moves it, and touchUp checks for a match;
            // touchUp only arrives when touchDown returned true.
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // With dragable false, as after a correct drop, a tap only plays that
                    // vehicle's own sound and a quick 1.6x to 1.5x bounce.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(
                                    Actions.sequence(
                                            Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(
                                    Actions.sequence(
                                            Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(
                                    Actions.sequence(
                                            Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(
                                    Actions.sequence(
                                            Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                            Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                        }
                    }

                    // Returning false here means touchDragged and touchUp are never delivered for
                    // a placed vehicle, so it cannot be moved again or added to flaglist twice.
                    if (!vehicle.dragable) {
                        return false;
                    }

                    // offsetX/offsetY are the grab point in the vehicle's local coordinates, and
                    // originalX/originalY are the same press in stage coordinates; touchUp uses
                    // both to send a wrongly dropped vehicle back.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();


                    // Keeps the vehicle inside x 0 to w minus its width and y 140 to h minus its
                    // height. For example, a 200-wide vehicle with w 1280 is limited to x 1080;
                    // the width is the unscaled one, since scale actions do not change getWidth.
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
                    if (!vehicle.dragable) {
                        return;
                    }
                    // x and y are local to the already-moved actor, so subtracting the grab offset
                    // gives the finger's movement since the last event and keeps the grab point
                    // under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // toFront on the next line keeps the dragged vehicle drawn above the grid and
                    // the other vehicles.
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
                    // Every grid cell is tested in order. A non-matching overlap only sets
                    // overForce and the loop continues, so a matching cell found later still wins.
                    overForce = false;
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // A match needs both an overlap and equal indices; getAnimalIndex and
                            // getForceIndex supply the pairing, not the grid position.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                float destX;
                                float destY;
                                // Lines up the two origins, which were set to the centres. For
                                // example, a cell at x 370 with origin x 100 and a vehicle with
                                // origin x 80 give destX 390, so the centres coincide.
                                destX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                destY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Clearing dragable locks the vehicle in place, because touchDown
                                // now returns false for it.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(destX, destY, 0.2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(
                                            Actions.sequence(
                                                    Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(
                                            Actions.sequence(
                                                    Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(
                                            Actions.sequence(
                                                    Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }

                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(
                                            Actions.sequence(
                                                    Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                                    Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                // Marks the vehicle as placed; flaglist's size is what triggers
                                // the ending sound below and the balloons in update().
                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star = new AnimatedActor();
                                String[] starName = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starName[i]);
                                }

                                framesArray = new Array<>(frames);
                                // Twelve star frames "0" to "11" at 0.15 s each give an animation
                                // duration of 1.8 s, played once.
                                animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star position depends on which vehicle was dropped, not on
                                // which cell it matched; each spot sits inside one of the four
                                // grid cells.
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
                                // Removes the star after frameDuration × 2 × animationDuration =
                                // 0.15 × 2 × 1.8 = 0.54 s.
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getFrameDuration() * 2 * (animation.getAnimationDuration())),
                                        Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(
                                        Actions.sequence(
                                                Actions.scaleTo(1.6f, 1.6f, 0.2f),
                                                Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                // Only the drop that brings the count to 4 plays the ending sound,
                                // and the return skips the bounds clamp because the vehicle is
                                // already animating to its cell.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }

                    // Dropped on a wrong cell: the vehicle goes back to its pressed stage point
                    // minus the local grab offset and its scale resets to 1. A drop that touches
                    // no cell leaves it where it was released.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(
                                vehicle.originalX - vehicle.offsetX,
                                vehicle.originalY - vehicle.offsetY,
                                0.2f));
                        vehicle.addAction(Actions.scaleTo(1, 1, 0.0f));
                    }

                    // The final clamp applies to the current position, so it matters for drops
                    // that touched no cell; the return move above may run after it.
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
        baloonlist = new Array<>();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Every long sound is stopped before switching, otherwise a vehicle voice or the
                // ending sound would keep playing over the next screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.adsController.showInterstitial();
                game.setScreen(new MenuMain5(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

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
                // Navigation to the next level only happens when the button reports a checked
                // state at release. The click sound in touchDown plays either way.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.adsController.showInterstitial();
                    game.setScreen(new Game31(game));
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
        spawnInterval = .95f;
    }

    @Override
    public void update(float delta) {
        // The hardware BACK key goes back to the menu without the interstitial shown by the
        // on-screen back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain5(game));

        }
        // The timer runs all the time, so it can already hold a large value when the last vehicle
        // is placed; that allows one immediate spawn, after which the subtraction below keeps
        // spawns at the interval.
        spawnTimer += delta;
        // once every vehicle is placed, keep releasing celebration balloons
        if (flaglist.size() == animalNameAll.length) {
            // Caps the total at 41 balloons, which at one every 0.95 s is about 39 seconds of
            // spawning.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting the interval instead of zeroing it keeps the leftover time. For
                    // example, a timer of 1.00 leaves 0.05 toward the next balloon.
                    spawnTimer = spawnTimer - spawnInterval;
                    final BeHappy balloon = new BeHappy(game);

                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Tapping pops the balloon off the stage and plays the drop sound; the
                            // balloon stays counted in baloonlist.
                            balloon.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });

                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);

                }
                // Removes any stage actor whose lower-left corner lies past the right or top edge.
                // This sweep runs only while spawning is still under the cap.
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
        // Releases the actors this screen created, then unloads the level atlas that show()
        // loaded.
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

        // Vehicles in flaglist are the same objects as in vehicleList, so destroy runs here again
        // for every placed vehicle.
        for (CarGen vehicle : flaglist) {
            vehicle.destroy();
        }
        flaglist.clear();

        // Only the level atlas is unloaded; sounds and menu textures obtained with get() stay in
        // the asset manager for other screens.
        game.getAssetManager().unload("1slide/30atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
