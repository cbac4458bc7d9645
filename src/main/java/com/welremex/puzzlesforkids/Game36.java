/*
 * Runs a drag-and-drop matching round in which four vehicle pieces start in a tray on the left and
 * each must be dropped onto its own outline among four shadows laid out in a 2x2 grid. show()
 * loads the atlas, builds the stage and attaches a touch listener to each piece. On release, that
 * listener checks every shadow the piece overlaps and either snaps it into place with a voice and
 * a star burst or sends it back. Placed pieces collect in flaglist, and once it holds all four,
 * the ending sound plays and update() starts spawning balloons that can be tapped away. The back
 * and next buttons and the device Back key stop the voices and switch screens.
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

public class Game36 extends BaseScreen {
    private final BeHappyPuzzle game;
    private OrthographicCamera camera;
    /**
     * carvoice1 to carvoice4 belong to vehicles 0 to 3 in vehicleList, and all of them are stopped
     * before every screen switch.
     */
    private Sound drop, match, ovazii, click, carvoice1, carvoice2, carvoice3, carvoice4;
    /**
     * Holds the balloons spawned after completion. Entries are only added during play and cleared
     * in dispose, so its size counts every balloon spawned so far.
     */
    private Array baloonlist;
    /**
     * Seconds accumulated since show(), which update() spends in steps of spawnInterval.
     */
    private float spawnTimer;
    private float spawnInterval;
    private ImageButton back, next;
    public ImageButton volume;
    private MainActor background, overbackgr, comm;
    private Texture backgroundTexture, backTexture, overTexture, nextTexture;
    /**
     * vehicleList keeps the four pieces in index order, which the listeners use to pick the voice
     * and star slot. flaglist collects the pieces as they are correctly placed.
     */
    private ArrayList<CarGen> vehicleList, flaglist;
    private ArrayList<Shadow> forceList;
    private TextureAtlas atlas, stars;
    private Shadow shadow;
    private String[] animalNameAll;
    private TextureRegion shadowRegion, vehicleRegion, spareRegion;
    int vehicleIndex;
    /**
     * Playback volume passed to every Sound.play call on this screen.
     */
    float VOLUME = 1.0f;
    private TextureRegion[] spareFrames, frames;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private AnimatedActor star;
    /**
     * Shared by all four vehicle listeners, and only written and read within a single touchUp.
     */
    boolean overForce;


    /**
     * Keeps the game reference for asset access and screen switching; the stage and actors are
     * built later in show().
     */
    public Game36(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // The shadows sit at the four combinations of these two x values and two y values.
        int leftX = 370;
        int rightX = 770;
        int lowerY = 180;
        int upperY = 420;

        // minY is the lowest y a dragged piece may reach, and trayX is the left edge of the
        // starting tray column.
        int minY = 140;
        int trayX = 25;


        //				asset loading
        game.getAssetManager().load("1slide/36atlas.atlas", TextureAtlas.class);
        // Blocks until the atlas is ready, because the findRegion calls below use it straight
        // away.
        game.getAssetManager().finishLoading();

//				connect to viewport
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage); //send input from user interface(mouse) to the Stage and the button
        Gdx.input.setCatchKey(Input.Keys.BACK, true);    //  catch presses of the "Back" button
//				adding sounds
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/tractorvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/tehnika.ogg");
        carvoice3 = game.getAssetManager().get("sounds/byciclevoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");

//				adding background
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // The background starts at y=80, which leaves room for the 80-high communication strip
        // added below.
        background.setPosition(0, 80);
        mainStage.addActor(background);
//				adding over background
        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Makes the 280-wide tray panel 40% opaque so that it shades the column where the pieces
        // wait.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);
////        adding stars

        atlas = game.getAssetManager().get("1slide/36atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

//			adding shadows
        String[] shadowName = new String[4];
        shadowName[0] = "b11";
        shadowName[1] = "b12";
        shadowName[2] = "b13";
        shadowName[3] = "b14";
        forceList = new ArrayList<Shadow>();//create list for shadows
        for (int i = 0; i < 4; i++) {
            shadow = new Shadow(shadowName[i]);
            shadowRegion = atlas.findRegion(shadowName[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i == 0) {
                shadow.setPosition(leftX, lowerY);
            }
            if (i == 1) {
                shadow.setPosition(rightX, lowerY);
            }
            if (i == 2) {
                shadow.setPosition(leftX, upperY);
            }
            if (i == 3) {
                shadow.setPosition(rightX, upperY);
            }
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

////////////////////////////////////         vehicle

//			creating names
        animalNameAll = new String[4];
        animalNameAll[0] = "a11";
        animalNameAll[1] = "a12";
        animalNameAll[2] = "a13";
        animalNameAll[3] = "a14";
//		creation of puzzles/flags
        flaglist = new ArrayList<CarGen>();//create spare list for flags
        vehicleList = new ArrayList<CarGen>();
        // vehicleIndex is a field and holds 4 after this loop, so the listeners identify their
        // piece by comparing it with vehicleList entries instead.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Each piece is shrunk to 1/1.9 of its region size. Scaling it by 1.9 later brings it
            // back to full size, so it looks small in the tray and full-size while held or placed.
            vehicle.setSize(vehicle.getWidth() / 1.9f, vehicle.getHeight() / 1.9f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0) {
                // The tray rows are at y = 160, 290, 410 and 530 for indices 0 to 3, all at x =
                // 25.
                vehicle.setPosition(trayX, minY + 20);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(trayX, minY + 150);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(trayX, minY + 270);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(trayX, minY + 390);
            }
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            // Each vehicle gets its own listener, which captures the final local variable so that
            // it always acts on that piece.
            vehicle.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // A non-draggable piece, for example one already placed, only plays its voice
                    // and bounces from scale 2.0 back to 1.9. Its index in vehicleList picks the
                    // sound.
                    if (!vehicle.dragable) {
                        if (vehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                    }

                    // Returning false tells scene2d to send no drag or touchUp events for this
                    // touch. A placed piece therefore can't be moved again and enters flaglist at
                    // most once.
                    if (!vehicle.dragable)
                        return false;

                    // Records the touch point in local and in stage coordinates; touchUp subtracts
                    // one from the other to find where the piece was grabbed.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Clamps the vehicle to x in [0, w] and y in [minY, h], so it stays above
                    // the bottom strip.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < minY) vehicle.setY(minY);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable)
                        return;
                    // Moves the piece by how far the finger has drifted from the local grab point,
                    // which keeps that point under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // A held piece is shown at full size and drawn above the other actors.
                    vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                    vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < minY) vehicle.setY(minY);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on every release. The loop sets it for any overlapped shadow, even a
                    // wrong one.
                    overForce = false;
                    for (Shadow force : forceList) {
                        if (vehicle.overlaps(force, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
                            // Only the shadow whose index equals the piece's index accepts it. A
                            // wrong shadow just sets overForce, and the loop goes on checking the
                            // rest.
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // Aligns the piece's origin with the shadow's origin. For example,
                                // a shadow at x=370 with originX 100 and a piece with originX 60
                                // give targetX = 100 - 60 + 370 = 410.
                                float targetX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float targetY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Locks the piece, so from now on touchDown returns false for it.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(targetX, targetY, 0.2f));
                                if (vehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                }
                                // Hands the piece to the shadow and counts it as placed. The size
                                // of flaglist is the progress measure read here and in update().
                                force.addAnimal(vehicle);
                                //					adding flags to zone
                                flaglist.add(vehicle);
                                //					adding stars
                                star = new AnimatedActor();
                                // Frame names 0 to 11 are looked up in order in the stars atlas to
                                // build the star animation.
                                String starName[] = new String[12];
                                starName[0] = "0";
                                starName[1] = "1";
                                starName[2] = "2";
                                starName[3] = "3";
                                starName[4] = "4";
                                starName[5] = "5";
                                starName[6] = "6";
                                starName[7] = "7";
                                starName[8] = "8";
                                starName[9] = "9";
                                starName[10] = "10";
                                starName[11] = "11";

                                frames = new TextureRegion[starName.length];
                                for (int i = 0; i < starName.length; i++) {
                                    frames[i] = stars.findRegion(starName[i]);

                                }
                                framesArray = new Array<TextureRegion>(frames);
                                // Twelve frames at 0.15 s each give a 1.8 s animation that plays
                                // once.
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star is placed near the shadow with the same index: the
                                // left column at x=460, the right at 815, the lower row at y=210
                                // and the upper row at y=450.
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
                                // The delay works out to 2 * 0.15 * 1.8 = 0.54 s, after which the
                                // star is removed from the stage.
                                star.addAction(Actions.sequence(Actions.delay(2f * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.2f), Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                                // Plays the ending sound when the fourth piece lands. update()
                                // uses the same test to start the balloons.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                // Returns so that the snap-back and clamping below leave a placed
                                // piece alone.
                                return;
                            }
                        }
                    }

                    // Runs only when the piece was dropped on some shadow but not its own. The
                    // piece glides back to its grab position (stage touch point minus local
                    // offset) and shrinks to tray size. A piece dropped away from every shadow
                    // stays where it was released.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1f, 1f));
                    }

                    // Final clamp for a piece left where it was dropped.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < minY) vehicle.setY(minY);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }


            });//end of listener in flag
            mainStage.addActor(vehicle);
        }


//////////////////////////////////////////                        adding of balloons

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Actor>();

//				adding communication strip
        comm = new MainActor();
        // Covers the bottom 80 units of the stage, below the background.
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);
//				adding back button

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // back and next share the top row, at x=1100 and x=1190, both at y=630.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            // Stops the ending sound and the vehicle voices before leaving for the menu, since
            // they may still be playing.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain6(game));
            }

        });
        mainStage.addActor(back);

//			adding next button
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Moves on to the next round only when the button reports that it is checked, and
                // stops the sounds first, just as back does.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game37(game));
                }

            }
        });
        mainStage.addActor(next);
        //ads
        game.adsController.showAds(true);
////adding camera
        camera = new OrthographicCamera();
        // The camera uses the same world size as the stage viewport.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        // The timer starts at zero on each show and keeps growing during play, so balloons are due
        // as soon as the puzzle is finished.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // The Back key is caught in show(), so it is handled here by returning to the menu, with
        // the same sound cleanup as the back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain6(game));
        }
        // The timer grows every frame, even before completion. After completion it is drained by
        // one spawnInterval per frame, so a large backlog gives one balloon per frame until it
        // falls below 0.95 s.
        spawnTimer += delta;
        if (flaglist.size() == animalNameAll.length) {
            // No more than 41 balloons are spawned, since the list never shrinks while the screen
            // runs.
            if (baloonlist.size < 41) {

                if (spawnTimer > spawnInterval) {
                    spawnTimer -= spawnInterval;
                    final BeHappy b = new BeHappy(game);
                    b.addListener(new InputListener() {
                        // Tapping a balloon takes it off the stage and plays the pop sound; the
                        // balloon stays in baloonlist.
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            b.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(b);
                    mainStage.addActor(b);
                }

                // Removes any stage actor, not only balloons, whose x passes w or whose y passes
                // h. This check runs only while balloons are still spawning.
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
        // Destroys the actors, unloads only the puzzle atlas and disposes the stage. The sounds
        // and other shared assets stay loaded in the asset manager.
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
        game.getAssetManager().unload("1slide/36atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
