/*
 * Runs a drag-and-drop matching round: four pieces start in a column on the left and four target
 * outlines sit in a two-by-two grid. show builds the stage and gives each piece touch listeners;
 * dropping a piece on its matching outline snaps it to the outline's centre, locks it, plays its
 * sound and shows a short star burst. The shared flaglist counts placed pieces, and once all four
 * are in, an ending sound plays and update begins spawning balloons that pop when tapped. The back
 * button and the hardware back key return to MenuMain7, and the next button moves on to Game42;
 * each path first stops the long sounds.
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game41 extends BaseScreen {



    private Sound click;
    private Sound match;
    private MainActor background;
    private OrthographicCamera camera;
    private Shadow shadow;
    private TextureRegion shadowRegion;
    private TextureAtlas atlas;

    /**
     * Serves as the loop counter while show builds the pieces, and ends at the piece count.
     */
    int vehicleIndex;
    private TextureRegion vehicleRegion;
    private MainActor comm;
    private Array baloonlist;
    private float spawnInterval, spawnTimer;
    private Sound drop;
    private Texture backgroundTexture;
    private Texture backTexture;
    private ImageButton back;
    private Texture nextTexture;
    private ImageButton next;
    private Sound ovazii;
    private Texture overTexture;
    private MainActor overbackgr;
    private TextureAtlas stars;
    private AnimatedActor star;
    private TextureRegion[] spareFrames;
    private TextureRegion spareRegion;
    private Animation animation;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    /**
     * Pieces already locked onto their matching outline. Its size reaching animalNameAll.length
     * marks the round as complete, both for the ending sound and for balloon spawning.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Set in touchUp when the dropped piece overlaps any outline, whether or not that outline
     * matches; it is shared by all four piece listeners.
     */
    boolean overForce;

    /**
     * Pieces in the order of animalNameAll, so index 0 is "a11". The listeners pick a piece's
     * sound and star position by comparing it to these entries by reference.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Target outlines in the order "b11" to "b14", which fixes their grid positions.
     */
    private ArrayList<Shadow> forceList;

    private String[] animalNameAll;
    public ImageButton volume;
    /**
     * The volume passed to every play call on this screen.
     */
    float VOLUME = 1.0f;

    private final BeHappyPuzzle game;

    public Game41(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }


    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so the get further down can succeed. The
        // sounds, the textures and the stars atlas are fetched with get alone, so they must
        // already be loaded in the shared asset manager.
        game.getAssetManager().load("1slide/41atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The world is h units tall, and its width follows the viewWidth to viewHeight aspect
        // ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catches the Android back key so update can handle it instead of the system closing the
        // app.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/gonka2.ogg");
        carvoice2 = game.getAssetManager().get("sounds/tractorvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/motovoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/policevoice.ogg");
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        (backgroundTexture).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // Starts at y 80, above the 80-unit bar that comm draws along the bottom.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        (overTexture).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // A strip 280 wide at 40 percent opacity, behind the column of pieces at x 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/41atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] rectangleRegionNames = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<Shadow>();
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(rectangleRegionNames[i]);
            shadowRegion = atlas.findRegion(rectangleRegionNames[i]);
            (shadowRegion.getTexture()).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            // Each outline keeps its natural size, and its origin is centred; the snap in touchUp
            // relies on that centred origin.
            shadow.setRectangleBoundary();
            if (i == 0)
                shadow.setPosition(370, 180);
            if (i == 1)
                shadow.setPosition(770, 180);
            if (i == 2)
                shadow.setPosition(370, 420);
            if (i == 3)
                shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        animalNameAll = new String[]{"a11", "a12", "a13","a14"};


        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        vehicleIndex = 0;
        while (vehicleIndex < animalNameAll.length) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Pieces are stored at two thirds of their region size. Scaling them to 1.5 while
            // dragging or once placed brings them back to full size.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0)
                vehicle.setPosition(25, 160);
            if (vehicleIndex == 1)
                vehicle.setPosition(25, 260);
            if (vehicleIndex == 2)
                vehicle.setPosition(25, 390);
            if (vehicleIndex == 3)
                vehicle.setPosition(25, 530);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float offsetX, float offsetY, int pointer, int button) {
                    // On a piece that is already locked, a tap only plays that piece's voice and a
                    // short bounce from 1.6 down to 1.5. Pieces that can still be dragged make no
                    // sound here.
                    if  (vehicle.dragable == false )
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    if  (vehicle.dragable == false )
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    if  (vehicle.dragable == false )
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    if  (vehicle.dragable == false )
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    // Returning false turns down the touch, so touchDragged and touchUp never
                    // reach a locked piece, and it cannot be counted twice.
                    if (!vehicle.dragable)
                        return false;
                    // Remembers the grab point in the piece's local coordinates and the touch in
                    // stage coordinates; touchDragged and the snap-back in touchUp use both.
                    vehicle.offsetY = offsetY;
                    vehicle.offsetX = offsetX;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Keeps the piece inside x 0 to w and y 140 to h. For example, with w 1280, a
                    // piece 200 wide at x 1150 is moved back to x 1080.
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
                    // x and y are local to the piece, so moving by their distance from the stored
                    // grab offset keeps the grabbed point under the finger. A grab at (30, 20)
                    // followed by a touch at local (45, 18) moves the piece by (15, -2).
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    // Brings the piece above the outlines and the other pieces while it is moved.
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
                    overForce =false;
                    for (Shadow shadow : forceList) {
                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            // Only a piece whose index equals the outline's index is accepted. A
                            // piece that overlaps a different outline falls through to the
                            // snap-back below.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Puts the piece's centred origin on the outline's centred origin.
                                // With the outline at x 370 and originX 100, and the piece's
                                // originX 60, newX is 410. Scaling is done around the origin, so
                                // the centre stays in place at scale 1.5.
                                float newX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float newY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                                // Locking the piece makes every later touchDown return false.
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
                                // The piece is recorded on the outline and in flaglist, and
                                // flaglist drives the completion check below.
                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);
                                star = new AnimatedActor();
                                String[] spareRegionNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                // Builds a fresh twelve-frame animation from the stars atlas for
                                // each placement.
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(spareRegionNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // The star is placed over the outline that matches this piece,
                                // using the same grid as the outline positions.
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
                                // The animation lasts 12 × 0.15 = 1.8 s, so the delay is 2 × 0.15
                                // × 1.8 = 0.54 s, after which the star is taken off the stage.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // The fourth placement plays the ending sound once, because each
                                // piece can be added to flaglist only once.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Returns so the snap-back and the clamping below never act on a
                                // piece that has been placed.
                                return;
                            }
                        }
                    }
                    // A piece dropped on a wrong outline goes back toward its touch-down point
                    // minus the grab offset and returns to scale 1. A piece dropped on empty space
                    // stays where it is, only clamped.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }
                    // The same bounds as in touchDown are applied to the drop position.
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

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();

        comm = new MainActor();
        Texture commTexture = game.getAssetManager().get("menu/comm.jpg");
        comm.setTexture(commTexture);
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        (backTexture).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Drawable drawable1 = new TextureRegionDrawable(new TextureRegion(backTexture));
        back = new ImageButton(drawable1);
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the ending sound and the four piece voices so none of them keeps playing
                // on the menu screen.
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
        (nextTexture).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Drawable drawable2 = new TextureRegionDrawable(new TextureRegion(nextTexture));
        next = new ImageButton(drawable2);
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Moves on only while the button reports checked. A scene2d button flips that
                // state on each click, so it decides whether a given tap changes screens.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game42(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);
        // Asks the game's ad controller to show ads while this screen is open.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        // The camera matches the viewport's world size.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        // After completion, a balloon is spawned about every 0.95 s.
        spawnInterval = 0.95f;

    }


    @Override
    public void update(float delta) {

        // Handled here because show caught the back key. It leaves the screen the same way the
        // back button does.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain7(game));
        }






        // The timer also runs before completion. If 10 s go by before the last piece is placed,
        // balloons then appear once per frame until enough 0.95 s intervals have been taken away.
        spawnTimer += delta;
        if (flaglist.size() == animalNameAll.length)
            if (baloonlist.size < 41) {
                if (spawnTimer > spawnInterval) {
                    // Subtracting the interval, rather than resetting to zero, carries the
                    // remainder forward: a timer of 1.0 spawns one balloon and keeps 0.05.
                    spawnTimer -= spawnInterval;
                    final BeHappy balloon = new BeHappy(game);
                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // A tap pops the balloon by taking it off the stage and playing the
                            // drop sound; it stays counted in baloonlist.
                            balloon.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);
                }

                // Drop actors that have left the visible area
                for (Actor actor : mainStage.getActors()) {

                    // This applies to every actor on the stage, not only balloons, and checks only
                    // the right and top edges.
                    if (actor.getX() > w || actor.getY() > h)
                        actor.remove();
                }
            }
    }



    @Override
    public void dispose() {
        // Releases the actors' resources, then unloads the round's atlas so the next show loads it
        // again, and finally disposes the stage.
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
        // Placed pieces are listed in vehicleList as well, so they reach destroy through both
        // loops.
        for (final CarGen vehicle : flaglist) {
            vehicle.destroy();
        }
        flaglist.clear();
        game.getAssetManager().unload("1slide/41atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
