/*
 * A drag-and-match puzzle screen. show() builds four draggable CarGen pieces in a column on the
 * left and four Shadow targets on the right, and each piece's own listener handles touches on it.
 * Dropping a piece on the target whose index matches snaps it into place, locks it, plays its
 * sound and a short star animation, and records it in flaglist. Dropping it on a wrong target
 * sends it back to where the drag began. Once flaglist holds as many pieces as there are names,
 * update() spawns poppable BeHappy balloons on a timer. The back button or BACK key returns to
 * MenuMain2, and the next button moves to Game13; both stop the ending and piece sounds first.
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
 * The constructor runs create(), while every actor, sound and list is built in show(); dispose()
 * dereferences those fields, so it needs show() to have run.
 */
public class Game12 extends BaseScreen {

        private MainActor background;
        private Texture backgroundTexture;
        private OrthographicCamera camera;

        private Shadow shadow;
        private String[] animalNameAll;
        private TextureAtlas atlas;
        private TextureAtlas stars;
        private TextureRegion shadowRegion;
        private TextureRegion vehicleRegion;
        private TextureRegion extraRegion;
        private TextureRegion[] frames0;
        private Array<TextureRegion> framesArray;
        private TextureRegion[] frames;
        private AnimatedActor star;
        private Animation animation;

        private ImageButton next;
        private Texture nextTexture;
        private ImageButton back;
        private Texture backTexture;
        public ImageButton volume;
        /**
         * Playback volume passed to every play() call on this screen; nothing here changes it.
         */
        float VOLUME = 1.0f;

        /**
         * Raw Array of the balloons spawned after completion. Entries are never removed, even when
         * a balloon is popped, so its size counts every balloon ever spawned and caps them at 41.
         */
        private Array baloonlist;
        private Sound drop;
        private Sound click;
        private Sound match;
        private Sound ovazii;
        private Sound carvoice1;
        private Sound carvoice2;
        private Sound carvoice3;
        private Sound carvoice4;


        private ArrayList<CarGen> vehicleList;
        /**
         * Pieces dropped on their matching target. A piece enters at most once, because a matched
         * piece stops being draggable; its touchDown then returns false, so touchUp never fires
         * for it again. A size equal to animalNameAll.length means the puzzle is solved.
         */
        private ArrayList<CarGen> flaglist;
        private ArrayList<Shadow> forceList;
    /**
     * Loop counter for building the pieces. The listeners capture the final local vehicle instead,
     * because this field has already reached 4 by the time any touch arrives.
     */
    int vehicleIndex;

        /**
         * Set in a piece's touchUp when the piece overlaps any target. A piece that overlaps only
         * wrong targets is sent back, while one dropped on empty space stays where it was
         * released.
         */
        boolean overForce;
        private MainActor overbackgr;
        private Texture overTexture;

    private MainActor comm;

    /**
     * Seconds accumulated since the last balloon; update() adds each frame's delta and subtracts
     * spawnInterval for each spawn.
     */
    private float spawnTimer;
    private float spawnInterval;

  private final BeHappyPuzzle game;

    public Game12(BeHappyPuzzle game) {
    super(game);
    this.game = game;
    create();
    }


        @Override
    public void show() {

                    // The level atlas is loaded synchronously here and unloaded in dispose().
                    // Every other asset fetched with get() below must already be loaded in the
                    // shared AssetManager, or get() throws.
                    this.game.getAssetManager().load("1slide/12atlas.atlas", TextureAtlas.class);
                    this.game.getAssetManager().finishLoading();

        // Viewport height is h and width is scaled by viewWidth/viewHeight to keep that aspect
        // ratio; the fixed positions below are in these world units.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
                    Gdx.input.setInputProcessor(mainStage);
                    // Catching BACK stops the key from being passed to the system, so update() can
                    // handle it by returning to the menu.
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);


                    //sounds
                    click = this.game.getAssetManager().get("sounds/click.ogg");
                    match = this.game.getAssetManager().get("sounds/clickd.ogg");
                    ovazii = this.game.getAssetManager().get("sounds/ending.ogg");
                    carvoice1 = this.game.getAssetManager().get("sounds/fura_signal3.ogg");
                    carvoice2 = this.game.getAssetManager().get("sounds/tractorvoice.ogg");
                    carvoice3 = this.game.getAssetManager().get("sounds/beeb.ogg");
                    carvoice4 = this.game.getAssetManager().get("sounds/carvoice.ogg");



                    //set background
                    background = new MainActor();
                    backgroundTexture = this.game.getAssetManager().get("background/backgr5.jpg");
                    backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    background.setTexture(backgroundTexture);
                    background.setSize(1280, 640);
                    // Starts at y 80 so it sits above the 80-unit comm strip added later at y 0.
                    background.setPosition(0, 80);
                    mainStage.addActor(background);

        //сайдбар стена
        overbackgr = new MainActor();
        overTexture = this.game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Translucent panel behind the starting column of pieces; it is added before the pieces
        // and targets, so it is drawn beneath them.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


                    //get atlas with image to sprite
                    atlas = this.game.getAssetManager().get("1slide/12atlas.atlas");
                    stars  = this.game.getAssetManager().get("menu/stars.atlas");

                    //add force for vehicle
                    String[] forceNames;
                    forceNames = new String[] {"b11", "b12", "b13", "b14"};

                    forceList = new ArrayList<Shadow>();
                    // Index t picks the grid slot: t 0 and 1 sit on the lower row at y 180, t 2
                    // and 3 on the upper row at y 420, each at x 370 or 770.
                    for (int t = 0; t < 4; t++) {

                        shadow = new Shadow(forceNames[t]);
                        shadowRegion = atlas.findRegion(forceNames[t]);
                        shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        shadow.setTexture(shadowRegion);
                        shadow.setSize(shadow.getWidth(), shadow.getHeight());
                        shadow.setOriginCenter();
                        shadow.setRectangleBoundary();
                        if (t == 0) shadow.setPosition(970 - 600, 360 - 180);
                        if (t == 1) shadow.setPosition(1370 - 600, 360 - 180);
                        if (t == 2) shadow.setPosition(970 - 600, 600 - 180);
                        if (t == 3) shadow.setPosition(1370 - 600, 600 - 180);
                        forceList.add(shadow);
                        mainStage.addActor(shadow);

                    }

                    //vehicle names
                    animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
                    flaglist = new ArrayList<CarGen>();
                    vehicleList = new ArrayList<CarGen>();
                    for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

                        final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
                        vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
                        vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        vehicle.setTexture(vehicleRegion);
                        // Size is the region size divided by 1.9, and the handlers scale the piece
                        // to 1.9 around its centre. So a dragged or placed piece drawn with its
                        // scale shows at about the region's full size, while the scale of 1 used
                        // on a failed drop shows it smaller.
                        vehicle.setSize(vehicle.getWidth() / 1.9f, vehicle.getHeight() / 1.9f);
                        vehicle.setOriginCenter();

                        // Starting column at x 25 inside the sidebar, one piece per row from y 160
                        // up to 530.
                        if (vehicleIndex == 0) vehicle.setPosition(25, 160);
                        if (vehicleIndex == 1) vehicle.setPosition(25, 260);
                        if (vehicleIndex == 2) vehicle.setPosition(25, 410);
                        if (vehicleIndex == 3) vehicle.setPosition(25, 530);

                        // vehicleList keeps creation order, so vehicleList.get(i) in the listeners
                        // identifies the piece built from animalNameAll[i] and picks its sound and
                        // star position.
                        vehicleList.add(vehicle);

                        vehicle.setRectangleBoundary();
                        vehicle.addListener(new InputListener() {


                            @Override
                            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {


                                // Touching a piece that is not draggable, such as one already
                                // matched, only replays its sound with a short pulse from scale 2
                                // back to 1.9.
                                if (!vehicle.dragable){
                                    if (vehicle == vehicleList.get(0)) {
                                        carvoice1.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                    };
                                    if (vehicle == vehicleList.get(1)) {
                                        carvoice2.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                    };
                                        if (vehicle == vehicleList.get(2)) {
                                        carvoice3.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                    };
                                    if (vehicle == vehicleList.get(3)) {
                                        carvoice4.play(VOLUME);
                                        vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                    };
                                }
                                // Returning false means this listener gets no touchDragged or
                                // touchUp for this touch; returning true below subscribes it to
                                // both.
                                if (!vehicle.dragable) {
                                    return false;
                                } else {

                                    // x and y are the touch point in the piece's own coordinates.
                                    // Storing them lets touchDragged keep that point under the
                                    // finger, and together with the stage coordinates they give
                                    // the position to return to.
                                    vehicle.offsetY = y;
                                    vehicle.offsetX = x;
                                    vehicle.originalX = event.getStageX();
                                    vehicle.originalY = event.getStageY();

                                    // Keep the piece within x 0 to w and y 140 to h, using its
                                    // unscaled size; the same clamp is repeated after each drag
                                    // step and on release.
                                    if (vehicle.getX() < 0) vehicle.setX(0);
                                    if ((vehicle.getX() + vehicle.getWidth()) > w)
                                        vehicle.setX(w - vehicle.getWidth());
                                    if (vehicle.getY() < 0 + 140) vehicle.setY(0 + 140);
                                    if ((vehicle.getY() + vehicle.getHeight()) > (h))
                                        vehicle.setY((h) - vehicle.getHeight());

                                    return true;
                                }
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                                if (!vehicle.dragable) {
                                    return;
                                } else {

                                    // x and y are local, so x - offsetX is how far the finger has
                                    // moved from the grabbed point; for example, grabbed at local
                                    // x 20 and now at 35, the piece moves right by 15.
                                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);

                                    vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));

                                    // Draws the dragged piece above the other pieces and the
                                    // targets.
                                    vehicle.toFront();

                                    if (vehicle.getX() < 0) vehicle.setX(0);
                                    if ((vehicle.getX() + vehicle.getWidth()) > w)
                                        vehicle.setX(w - vehicle.getWidth());
                                    if (vehicle.getY() < 0 + 140)
                                        vehicle.setY(0 + 140);
                                    if ((vehicle.getY() + vehicle.getHeight()) > (h))
                                        vehicle.setY((h) - vehicle.getHeight());
                                    return;

                                }
                            }


                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                                // overForce is a shared field, so it is reset on each release
                                // before the targets are checked.
                                overForce = false;
                                // Targets are checked in forceList order. The first overlapping
                                // target with a matching index wins and the method returns;
                                // overlapping a wrong target earlier in the list does not stop the
                                // search.
                                for (final Shadow shadow : forceList) {
                                    if (vehicle.overlaps(shadow, false)) {
                                        overForce = true;

                                        vehicle.toFront();
                                        vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                                        // Match rule: getAnimalIndex of the piece must equal
                                        // getForceIndex of the target.
                                        if (vehicle.getAnimalIndex() == (shadow.getForceIndex())){

                                            // Aligns the piece's origin with the target's: a
                                            // target at x 370 with originX 100 and a piece with
                                            // originX 60 gives corX 410, so their centres
                                            // coincide.
                                            float corX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                            float corY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                            // Locking the piece means later touches only play its
                                            // sound, and it keeps the piece from being added to
                                            // flaglist twice.
                                            vehicle.dragable = false;
                                            vehicle.addAction(Actions.moveTo(corX, corY, 0.2f));

                                            if (vehicle == vehicleList.get(0)) {
                                                carvoice1.play(VOLUME);
                                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                            };
                                            if (vehicle == vehicleList.get(1)) {
                                                carvoice2.play(VOLUME);
                                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                            };
                                            if (vehicle == vehicleList.get(2)) {
                                                carvoice3.play(VOLUME);
                                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                            };
                                            if (vehicle == vehicleList.get(3)) {
                                                carvoice4.play(VOLUME);
                                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                            };

                                            shadow.addAnimal(vehicle);
                                            flaglist.add(vehicle);

                                            //animation
                                            star = new AnimatedActor();
                                            String[] bubbleNames;
                                            // Twelve frames named 0 to 11 from the stars atlas,
                                            // 0.15 s each, played once in NORMAL mode, so the full
                                            // animation lasts 1.8 s.
                                            bubbleNames = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

                                            frames = new TextureRegion[bubbleNames.length];
                                            for (int s = 0; s < bubbleNames.length; s++) {
                                                frames[s] = stars.findRegion(bubbleNames[s]);//put every png into region
                                            }
                                            framesArray = new Array<TextureRegion>(frames);
                                            animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                            star.setAnimation(animation);

                                            // The star position is chosen by the piece's place in
                                            // vehicleList, one fixed spot per piece.
                                            if (vehicle == vehicleList.get(0)) star.setPosition(970 - 510, 360 - 150);
                                            if (vehicle == vehicleList.get(1)) star.setPosition(1325 - 510, 360 - 150);
                                            if (vehicle == vehicleList.get(2)) star.setPosition(970 - 510, 600 - 150);
                                            if (vehicle == vehicleList.get(3)) star.setPosition(1325 - 510, 600 - 150);

                                            star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                            star.setOriginCenter();
                                            star.setRectangleBoundary();
                                            // The removal delay is the frame duration times 2
                                            // times the animation duration: 0.15 * 2 * 1.8 = 0.54
                                            // s after the star is added.
                                            star.addAction(Actions.sequence(Actions.delay((animation.getFrameDuration() * 2) * animation.getAnimationDuration()), Actions.removeActor(star)));

                                            mainStage.addActor(star);
                                            star.toFront();


                                            // This pulse is queued alongside the one above, and
                                            // both run at the same time.
                                            vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));

                                            // Completion check: once every piece is matched, the
                                            // ending sound plays and update() starts spawning
                                            // balloons on the following frames.
                                            if (flaglist.size() == animalNameAll.length) {
                                                ovazii.play(VOLUME);
                                            }
                                            // Returning here skips the send-back and clamping
                                            // below for a matched piece, whose moveTo is already
                                            // running.
                                            return;
                                        }
                                    }
                                }
                                if (overForce) {
                                    // originalX - offsetX is the piece's position at touch-down. A
                                    // piece grabbed at stage (100, 300) at local (20, 30) slides
                                    // back to (80, 270) over 0.2 s and shrinks to scale 1.
                                    vehicle.addAction(Actions.moveTo((vehicle.originalX - vehicle.offsetX), vehicle.originalY - vehicle.offsetY, 0.2f));
                                    vehicle.addAction(Actions.scaleTo(1f, 1f));

                                }

                                // Clamp again in case the piece was released outside the play
                                // area; after a send-back this acts on the current position while
                                // the moveTo is still running.
                                if (vehicle.getX() < 0) vehicle.setX(0);
                                if ((vehicle.getX() + vehicle.getWidth()) > w)
                                    vehicle.setX(w - vehicle.getWidth());
                                if (vehicle.getY() < 0 + 140) vehicle.setY(0 + 140);
                                if ((vehicle.getY() + vehicle.getHeight()) > (h))
                                    vehicle.setY((h) - vehicle.getHeight());

                            }
                        });
                        mainStage.addActor(vehicle);
                    }

                    //balloons
                    drop = this.game.getAssetManager().get("sounds/balloon1.ogg");
                    baloonlist = new Array<BeHappy>();

                    //comm
                            comm = new MainActor();
                            // Bottom strip 80 high at y 0, below the background and sidebar, which
                            // start at y 80.
                            comm.setTexture((Texture) this.game.getAssetManager().get("menu/comm.jpg"));
                            comm.setSize(1280, 80);
                            comm.setPosition(0, 0);
                            mainStage.addActor(comm);


                            // back button
                    backTexture = this.game.getAssetManager().get("menu/back1.png");
                    backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
                    back.setSize(80, 80);
                    // Back and next sit side by side at the top right, at x 1100 and 1190, y 630.
                    back.setPosition(1100, 630);
                    // touchDown returns true so that touchUp is delivered. scene2d delivers
                    // touchUp even when the finger is released off the button, so any release
                    // after pressing back leaves the screen.
                    back.addListener(new InputListener() {
                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // Stop every sound this screen may be playing before switching
                            // screens, since dispose() does not unload them.
                            ovazii.stop();
                            carvoice1.stop();
                            carvoice2.stop();
                            carvoice3.stop();
                            carvoice4.stop();

                            game.setScreen(new MenuMain2(game));

                        }

                        @Override
                        public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {

                            click.play(VOLUME);

                            return true;


                        }
                    });
                    mainStage.addActor(back);

                    // Next  button
                    nextTexture = this.game.getAssetManager().get("menu/nextround.png");
                    nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
                    next.setSize(80, 80);
                    next.setPosition(1190, 630);
                    next.addListener(new InputListener() {

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                            // The button's own click listener, added by ImageButton before this
                            // one, toggles the checked state when a press ends on the button. A
                            // completed tap therefore leads to Game13, and a release elsewhere
                            // does nothing.
                            if (next.isChecked()) {

                                ovazii.stop();
                                carvoice1.stop();
                                carvoice2.stop();
                                carvoice3.stop();
                                carvoice4.stop();

                                game.setScreen(new Game13(game));
                            } else {
                                return;
                            }
                        }

                        @Override
                        public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {

                            click.play(VOLUME);

                            return true;


                        }
                    });
                    mainStage.addActor(next);


                    game.adsController.showAds(true);

                    camera = new OrthographicCamera();
                    camera.setToOrtho(false, h*viewWidth/viewHeight, h);

                    // spawn
                    spawnTimer = 0f;
                    // Balloons appear no more than once every 0.95 s after the puzzle is solved.
                    spawnInterval = 0.95f; //delay

    }
        @Override
    public void update(float deltaTime) {


                    // isKeyJustPressed is true only on the frame the key goes down, so one press
                    // switches screens once; the rest of update still runs for that frame.
                    boolean BACK = Gdx.input.isKeyJustPressed(Input.Keys.BACK);

                    if (BACK){
                        ovazii.stop();
                        carvoice1.stop();
                        carvoice2.stop();
                        carvoice3.stop();
                        carvoice4.stop();
                        game.setScreen(new MenuMain2(game));
                    }



        // SPAWN BALLOONS
        spawnTimer += deltaTime;

        // spawn balloons when puzzle complete
        if (flaglist.size() == animalNameAll.length){
            // baloonlist never shrinks, so this caps the lifetime total at 41 balloons. Once 41
            // exist, neither spawning nor the off-screen cleanup below runs.
            if(baloonlist.size<41){
                if(spawnTimer > spawnInterval){
                    // Subtracting the interval instead of zeroing keeps the leftover time, so the
                    // average rate stays at one balloon per 0.95 s.
                    spawnTimer -= spawnInterval;
                    final BeHappy b = new BeHappy(game);

                    b.addListener(new InputListener(){
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Popping removes the balloon from the stage but leaves it in
                            // baloonlist.
                            b.remove();
                            drop.play(VOLUME);
                            return true;
                        }


                    });

                    baloonlist.add(b);
                    mainStage.addActor(b);

                }
                // Removes every stage actor whose lower-left corner has moved past w or h, not
                // only balloons.
                for (Actor actor: mainStage.getActors()){
                    if (actor.getX() > w || actor.getY() > h){
                        actor.remove();
                    }
                }
            }
        }
    }



    @Override
    public void dispose () {

                    // Relies on the fields built in show(). The level atlas loaded there is
                    // unloaded below, while the shared sounds and textures stay loaded.
                    background.destroy();
                    back.remove();

                    for (final CarGen vehicle : vehicleList) {
                        vehicle.destroy();
                    }
                    vehicleList.clear();
        for (final Shadow shadow : forceList) {
            shadow.destroy();
        }
        forceList.clear();
        for (final CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();

                    game.getAssetManager().unload("1slide/12atlas.atlas");

                    baloonlist.clear();
                    mainStage.dispose();
    }

}
