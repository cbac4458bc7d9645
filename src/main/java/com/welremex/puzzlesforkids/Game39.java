/*
 * A drag-and-drop matching screen built on libGDX scene2d: four vehicle pieces sit in a left
 * column and are dragged onto four target shadows laid out in a 2x2 grid. show builds the stage,
 * sounds, shadows, pieces with their touch listeners, and the back and next buttons. The piece
 * listeners share vehicleList, forceList and flaglist, and flaglist records each piece that
 * snapped onto its matching shadow. update polls the back key and, once flaglist holds every
 * piece, spawns tappable balloons on a timer. dispose destroys the actors and unloads the atlas
 * that show loaded, so show must run before update or dispose.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game39 extends BaseScreen {

    private final BeHappyPuzzle game;

    /**
     * Raw array of every balloon spawned after completion; a popped balloon leaves the stage but
     * stays here, so the size counts total spawns toward the cap in update.
     */
    private Array baloonlist;
    private Texture backTexture;
    private Texture backgroundTexture;
    private TextureRegion[] frames0;
    private TextureRegion[] frames;
    private Texture overTexture;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private OrthographicCamera camera;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private ImageButton back;
    private ImageButton next;
    private MainActor background;
    private MainActor overbackgr;
    /**
     * Set during each drop in touchUp: true when the piece overlapped at least one shadow, which
     * decides whether a non-matching drop is sent back.
     */
    boolean overForce;
    private float spawnInterval;
    /**
     * Accumulates frame time from the first update onward, not from the moment the round is
     * completed; see update.
     */
    private float spawnTimer;

    private Sound ovazii;
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private TextureRegion shadowRegion;
    private TextureRegion carRegion;
    private TextureRegion thirdRegion;

    public ImageButton volume;
    private MainActor comm;
    private Texture nextTexture;
    private AnimatedActor star;
    private String[] animalNameAll;
    private Shadow shadow;
    private ArrayList<CarGen> vehicleList;
    /**
     * Used as the loop counter while building pieces and ends at 4; the listeners do not read it,
     * since each captures its own final vehicle.
     */
    int index;
    private ArrayList<Shadow> forceList;
    /**
     * Pieces already snapped onto their matching shadow; its size reaching animalNameAll.length
     * marks the round as complete.
     */
    private ArrayList<CarGen> flaglist;

    /**
     * Volume passed to every play call on this screen.
     */
    float VOLUME = 1.0f;

    public Game39(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The atlas is loaded synchronously here because shadows and pieces are cut from it below;
        // the sounds, textures and star atlas fetched with get must already be loaded, as
        // AssetManager.get throws for an asset that is not.
        game.getAssetManager().load("1slide/39atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The stage is h world units tall and as wide as the view's aspect ratio allows; all
        // positions below are in these units.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        // Routing input to the stage is what lets the actor listeners fire; catching BACK stops
        // the system from handling the key, so update can react to it.
        Gdx.input.setInputProcessor(mainStage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/tehnika2.ogg");
        carvoice4 = game.getAssetManager().get("sounds/fura.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // Fills the band from y 80 to 720, above the 80-unit strip that comm covers at the bottom.
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // A translucent panel over the left 280 units, behind the piece column at x 25.
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/39atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        String[] shadowNames = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<>();
        // Shadows are added to the stage before the pieces, so pieces draw over them; index i
        // picks a grid cell at x 370 or 770 and y 180 or 420.
        for (int i = 0; i < shadowNames.length; i++) {
            shadow = new Shadow(shadowNames[i]);
            shadowRegion = atlas.findRegion(shadowNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            // The centered origin is what touchUp uses to line a piece's center up with this
            // shadow's center.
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

        String[] animalNameAll = {"a11", "a12", "a13", "a14"};
        this.animalNameAll = animalNameAll;

        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        for (index = 0; index < this.animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            carRegion = atlas.findRegion(animalNameAll[index]);
            carRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(carRegion);
            // Pieces sit in the tray at 1/1.9 of the region size; scaling to 1.9 while dragged or
            // placed draws them at about full size again. Example: a 190-wide region becomes 100
            // wide and is drawn 190 wide at scale 1.9.
            vehicle.setSize(vehicle.getWidth() / 1.9f, vehicle.getHeight() / 1.9f);
            // Set after the resize, so the origin is the center of the reduced size and every
            // scale action grows the piece around its center.
            vehicle.setOriginCenter();
            if (index == 0) {
                vehicle.setPosition(25, 160);
            }
            if (index == 1) {
                vehicle.setPosition(25, 250);
            }
            if (index == 2) {
                vehicle.setPosition(25, 390);
            }
            if (index == 3) {
                vehicle.setPosition(25, 530);
            }
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                // A piece that is no longer draggable only replays its sound and a pulse to scale
                // 2 and back to 1.9; returning false then means this touch brings no drag or
                // touchUp events.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    if (!vehicle.dragable) {
                        // The sound is chosen by identity against vehicleList, so list order
                        // decides which voice each piece gets.
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                    }
                    if (!vehicle.dragable) return false;
                    // offsetX/Y keep the touch point in the piece's local coordinates and
                    // originalX/Y the same point in stage coordinates; touchUp subtracts one from
                    // the other to find where the piece sat when grabbed.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps keep the unscaled bounds within x 0..w and the bottom edge at y 140
                    // or higher.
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

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // Moving by the gap between the current local touch point and the grab offset
                    // keeps the same spot of the piece under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // A scaleTo with no duration applies at once, so the piece shows near full
                    // size as soon as it moves; toFront draws it above the other pieces.
                    vehicle.addAction(scaleTo(1.9f, 1.9f));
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

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // Shadows are tested in forceList order; the first overlapped shadow whose
                    // index equals the piece's index wins, and the return below skips the
                    // send-back and the clamps.
                    for (Shadow forceShadow : forceList) {
                        if (vehicle.overlaps(forceShadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.9f, 1.9f));

                            if (vehicle.getAnimalIndex() == forceShadow.getForceIndex()) {

                                // Shifting by the difference of origins centers the piece on the
                                // shadow. Example: shadow at x 370 with origin 100, piece origin
                                // 60, gives targetX 410, putting the piece's center at 470, the
                                // shadow's center.
                                float targetX = forceShadow.getOriginX() - vehicle.getOriginX() + forceShadow.getX();
                                float targetY = forceShadow.getOriginY() - vehicle.getOriginY() + forceShadow.getY();
                                // Clearing dragable first means any later touch on this piece
                                // takes the sound-only branch in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(targetX, targetY, 0.2f));

                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                forceShadow.addAnimal(vehicle);
                                flaglist.add(vehicle);
                                star = new AnimatedActor();
                                // Twelve frames named 0 to 11 are read from the star atlas, and a
                                // new animation is built for each match.
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                int index = 0;
                                frames = new TextureRegion[12];
                                while (index < 12) {
                                    frames[index] = stars.findRegion(starNames[index]);
                                    index++;
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                // 0.15 seconds per frame and NORMAL play once, so the animation
                                // lasts 12 × 0.15 = 1.8 seconds.
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The burst position is chosen by which piece was placed, near the
                                // upper right of its grid cell.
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
                                // The removal delay is 0.15 × 2 × 1.8 = 0.54 seconds after the
                                // star is added.
                                star.addAction(sequence(delay(animation.getFrameDuration() * 2.0f * animation.getAnimationDuration()), removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));

                                // Plays the ending sound only on the drop that fills flaglist;
                                // update starts balloons from the same condition.
                                if (flaglist.size() == Game39.this.animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }

                    // Overlapping a shadow without matching animates back to the grab position and
                    // to scale 1, the tray size. Example: grabbed at stage (60, 200) with local
                    // offset (35, 40) returns to (25, 160). A drop over no shadow stays where
                    // released at the drag scale of 1.9.
                    if (overForce) {
                        vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1.0f, 1.0f));
                    }
                    // These clamps act on the position at release; the queued 0.2-second moveTo
                    // above runs afterward and is not clamped.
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

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown returns true so the button also receives touchUp; the click plays on press and
        // navigation happens on release.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every voice and the ending sound are stopped so none keeps playing into the menu
                // screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain7(game));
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
                // Navigation to Game40 happens only when the button reports checked at release.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game40(game));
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

        {
            // Reset on each show, so a replayed screen starts with no spawn backlog from earlier.
            spawnTimer = 0;
            spawnInterval = 0.95f;
        }
    }

    @Override
    public void update(float delta) {

        // Same cleanup as the back button; after setScreen the rest of this update still runs for
        // the current frame.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain7(game));
        }

        // The timer grows every frame, even before completion. Example: finishing 10 seconds in
        // leaves about 10 seconds banked, so one balloon spawns per frame for roughly ten frames
        // until the backlog drops below 0.95.
        spawnTimer += delta;

        // Once every vehicle is placed, keep spawning balloons up to a cap
        if (flaglist.size() == animalNameAll.length) {
            // Caps total spawns at 41; popped balloons still count, so at most 41 balloons appear
            // per visit, and the culling loop below stops running once the cap is reached.
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting the interval rather than zeroing keeps the average cadence at
                    // one balloon per 0.95 seconds.
                    spawnTimer -= spawnInterval;
                    BeHappy balloon = new BeHappy(game);
                    final BeHappy balloon1 = balloon;
                    balloon.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Popping removes the balloon from the stage only; it stays in
                            // baloonlist and keeps counting toward the cap.
                            balloon1.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);
                }
                // Removes any stage actor whose x passes w or whose y passes h, not only balloons.
                for (Actor actor : mainStage.getActors()) {
                    if (actor.getX() > w || actor.getY() > h) actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {

        // Actors are destroyed before the stage is disposed at the end.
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
        // Unloads the atlas that show loaded; the sounds and textures fetched with get stay in the
        // asset manager.
        game.getAssetManager().unload("1slide/39atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
