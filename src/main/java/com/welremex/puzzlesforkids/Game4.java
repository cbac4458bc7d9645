/*
 * A matching puzzle screen. Four shadow targets sit in a two-by-two grid, and four draggable
 * vehicle pieces sit in a column on the left. Dropping a piece on the shadow with the same index
 * snaps it into place, plays its sound and shows a short star animation. The touch listeners share
 * state through each piece's dragable, offsetX/offsetY and originalX/originalY fields. flaglist
 * collects matched pieces, and once it holds all four, the ending sound plays and update() starts
 * spawning tappable balloons. The back button, the next button and the hardware back key stop the
 * sounds before switching screens, and dispose() destroys the actor lists and unloads the atlas.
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
import java.util.Iterator;

public class Game4 extends BaseScreen {

    // карта
    private MainActor background;
    private Texture backgroundTexture;
    private OrthographicCamera camera;
    // обертка атласа
    private TextureAtlas atlas;
    private Sound click;
    private Sound drop;
    private Sound ovazii;

    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Texture overTexture;
    private MainActor overBackground;
    /**
     * Holds the four Shadow targets in creation order, so index 0 and 1 are the bottom row and 2
     * and 3 the top row.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Set by each release: true when the released piece overlapped at least one shadow.
     */
    boolean overForce;
    /**
     * Used as the loop counter in show(); after that loop it equals the number of piece names.
     */
    int vehicleIndex;
    private MainActor commBar;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] spareFrames;
    private Animation animation;
    private TextureAtlas stars;

    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion extraRegion;

    /**
     * Holds the pieces in name order. The listeners compare a piece against these entries by
     * identity to pick its sound and its star position.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Gets a piece each time it is matched. Its size reaching the number of piece names marks the
     * puzzle as complete.
     */
    private ArrayList<CarGen> flaglist;
    private String[] animalNameAll;
    private Array baloonlist;

//кнопки
public ImageButton volume;
    private ImageButton next;
    private Texture nextTexture;
    private ImageButton back;
    private Texture backTexture;
    private Shadow shadow;
    private Sound match;
    /**
     * Passed to every play() call on this screen.
     */
    float VOLUME=1.0f;

private AnimatedActor star;
    private final BeHappyPuzzle game;
    // спавн шариков

    private float spawnTimer;

    /**
     * Seconds between balloon spawns, set in show().
     */
    private float spawnInterval;


    public Game4(BeHappyPuzzle game1) {
        super(game1);
        this.game = game1;
        create();

    }

    @Override
    public void show() {
         // finishLoading() blocks until the queued atlas is ready, so the get() calls below can
         // find it. The sounds and textures are fetched with get() without a load here, so they
         // must already be in the manager.
         game.getAssetManager().load("1slide/4atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The world height is h, and the width keeps the viewWidth:viewHeight ratio. For example,
        // with h 720 and a 16:9 ratio, the world is 1280 wide.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from acting on it, so update() can handle the key itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/ambvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        background.setPosition(0, 80);

        // The stage draws actors in the order they are added, so the background goes first and
        // everything else appears above it.
        mainStage.addActor(background);
// прозрачный фон для подсказок сначала
        overBackground = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overBackground.setTexture(overTexture);
        overBackground.setSize(280, 640);
        overBackground.setPosition(0, 80);
        // The 0.4 alpha dims the 280-wide left strip where the pieces start at x 25.
        overBackground.addAction(Actions.alpha(0.4f));

        mainStage.addActor(overBackground);

        atlas = game.getAssetManager().get("1slide/4atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");
        String[] kraiName = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<>();
        // Builds one shadow per name. Indices 0 and 1 go on the lower row at y 180, and 2 and 3 on
        // the upper row at y 420.
        for (int i = 0; i < 4; i++) {

            shadow = new Shadow(kraiName[i]);

            shadowRegion = atlas.findRegion(kraiName[i]);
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

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        // помещаем в массив все элементы автовышки
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {


            CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);

            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);

            // Pieces are drawn at two-thirds of their region size. The 1.5 scale applied while
            // dragging and after a match brings them back to full size, since 1/1.5 × 1.5 = 1.
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();

//размещаем животных в первом массиве
            if (vehicleIndex == 0) {
                vehicle.setPosition(25,160);
            }
            if (vehicleIndex == 1) {
                vehicle.setPosition(25,260);
            }
            if (vehicleIndex == 2) {
                vehicle.setPosition(25,390);
            }
            if (vehicleIndex == 3) {
                vehicle.setPosition(25,510);
            }

            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();
            // The listener works on this exact piece, and the identity checks against vehicleList
            // depend on that reference.
            final CarGen finalVehicle = vehicle;
            vehicle.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
// Воспроизведение звуков при нажатии на фигуры
                    // проверяем условие, чтобы фигуры не повторяли звуки, если активны
                    if (!finalVehicle.dragable) {
                        // The sound is picked by the piece's slot in vehicleList: slot 0 plays
                        // carvoice1, and so on. The pulse grows to 1.6 and returns to 1.5, taking
                        // 0.4 s in all.
                        if (finalVehicle == vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(1.6f,1.6f,0.2f),
                                    Actions.scaleTo(1.5f,1.5f,0.2f)));

                        }
                        if (finalVehicle == vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(1.6f,1.6f,0.2f),
                                    Actions.scaleTo(1.5f,1.5f,0.2f)));

                        }
                        if (finalVehicle == vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(1.6f,1.6f,0.2f),
                                    Actions.scaleTo(1.5f,1.5f,0.2f)));

                        }
                        if (finalVehicle == vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            finalVehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(1.6f,1.6f,0.2f),
                                    Actions.scaleTo(1.5f,1.5f,0.2f)));

                        }
                    }

                    // Returning false means the stage sends no drag or release for this touch to
                    // the listener, so a placed piece can never be moved again.
                    if (!finalVehicle.dragable) return false;
                    // offsetX/offsetY are the touch point in the piece's local coordinates, and
                    // originalX/originalY are the same point in stage coordinates. Together they
                    // give the piece's position at grab time.
                    finalVehicle.offsetY = y;
                    finalVehicle.offsetX = x;
                    finalVehicle.originalX = event.getStageX();
                    finalVehicle.originalY = event.getStageY();
                    // The same clamp appears in all three handlers: x is kept in [0, w − width]
                    // and y in [140, h − height].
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

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!finalVehicle.dragable) return;
                    // Moving by the difference from the grab offset keeps the grabbed spot under
                    // the finger. For example, grabbed at local x 30 with the finger now at local
                    // x 45, the piece moves right by 15.
                    finalVehicle.moveBy(x - finalVehicle.offsetX, y - finalVehicle.offsetY);
                    finalVehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    // toFront() makes the dragged piece draw above the shadows and the other
                    // pieces.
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

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    overForce = false;
                    for (Shadow force : forceList) {

                        // Every shadow is checked in turn. A wrong overlap only sets overForce,
                        // while a right one finishes the drop and returns.
                        if (finalVehicle.overlaps(force, false)) {
                            overForce = true;

                            finalVehicle.toFront();
                            finalVehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // A piece matches only the shadow whose index equals its own.
                            if (finalVehicle.getAnimalIndex() == force.getForceIndex()) {

                                // Both actors had setOriginCenter() called, so this lines up their
                                // centres. For example, a shadow at x 370 with origin 100 and a
                                // piece with origin 60 give newX = 100 − 60 + 370 = 410, and both
                                // centres land at 470.
                                float newX = force.getOriginX() - finalVehicle.getOriginX() + force.getX();
                                float newY = force.getOriginY() - finalVehicle.getOriginY() + force.getY();
                                // Locking the piece here is what makes later touchDown calls
                                // return false.
                                finalVehicle.dragable = false;
                                finalVehicle.addAction(Actions.moveTo(newX, newY, 0.2f));

                                // Воспроизведение звуков при совпадении

                                if (finalVehicle == vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(1.6f,1.6f,0.2f),
                                            Actions.scaleTo(1.5f,1.5f,0.2f)));

                                }
                                if (finalVehicle == vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(1.6f,1.6f,0.2f),
                                            Actions.scaleTo(1.5f,1.5f,0.2f)));

                                }
                                if (finalVehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(1.6f,1.6f,0.2f),
                                            Actions.scaleTo(1.5f,1.5f,0.2f)));

                                }
                                if (finalVehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    finalVehicle.addAction(Actions.sequence(
                                            Actions.scaleTo(1.6f,1.6f,0.2f),
                                            Actions.scaleTo(1.5f,1.5f,0.2f)));

                                }

                                force.addAnimal(finalVehicle);
                                // Each piece can be added only once, because a matched piece never
                                // gets another release.
                                flaglist.add(finalVehicle);


                                star = new AnimatedActor();
                                // There are twelve frames at 0.15 s each, so the animation lasts
                                // 1.8 s.
                                String[] frameNumbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

                                frames = new TextureRegion[frameNumbers.length];
                                for (int i = 0; i < frameNumbers.length; i++) {
                                    frames[i] = stars.findRegion(frameNumbers[i]);

                                }

                                framesArray = new Array<>(frames);
                                animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);


                                // The star is placed near the shadow that matches this piece's
                                // slot.
                                if (finalVehicle == vehicleList.get(0)) {
                                    star.setPosition(460, 210);
                                }
                                if (finalVehicle == vehicleList.get(1)) {
                                    star.setPosition(815, 210);
                                }
                                if (finalVehicle == vehicleList.get(2)) {
                                    star.setPosition(460, 450);
                                }
                                if (finalVehicle == vehicleList.get(3)) {
                                    star.setPosition(815, 450);
                                }

                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The delay is 0.15 × 2 × 1.8 = 0.54 s, which covers about three
                                // and a half frames. After it, the star removes itself from the
                                // stage.
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()),
                                        Actions.removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();
                                // This pulse is added alongside the one started above, and both
                                // scale actions run on the piece at the same time.
                                finalVehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(1.6f,1.6f,0.2f),
                                        Actions.scaleTo(1.5f,1.5f,0.2f)));


                                // The ending sound plays once, on the match that brings the count
                                // up to all four pieces.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // Returning here skips the snap-back and the clamp below, because
                                // the move action already places the piece.
                                return;
                            }
                        }
                    }

                    // A drop on a wrong shadow animates the piece back to its grab-time position
                    // (stage point minus local offset) and resets its scale. For example, a grab
                    // at stage x 60 with local x 35 returns it to x 25. A drop on empty space
                    // leaves the piece where it was released, clamped.
                    if (overForce) {
                        finalVehicle.addAction(Actions.moveTo(finalVehicle.originalX - finalVehicle.offsetX, finalVehicle.originalY - finalVehicle.offsetY, 0.2f));
                        finalVehicle.addAction(Actions.scaleTo(1f, 1f));
                    }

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
                }});

            mainStage.addActor(vehicle);

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();


        //нижняя панель
        commBar = new MainActor();


        commBar.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));

        commBar.setSize(1280, 80);
        commBar.setPosition(0, 0);
        mainStage.addActor(commBar);
        // кнопка назад
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {

            // Stops every screen sound before switching, so none carries over into the menu.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown is what lets this listener receive the touchUp.
                click.play(VOLUME);
                return true;
            }

        });
        mainStage.addActor(back);
//кнопка далее

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));

        next.setSize(80, 80);
        next.setPosition(1190, 630);

        next.addListener(new InputListener() {

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The screen changes only while the button reports itself checked, a state the
                // button's own click handling toggles.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game5(game));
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
        // The camera is set to the same world size as the viewport.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        // The timer starts at zero when the screen is shown, and the interval puts spawns 0.95 s
        // apart.
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    @Override

    public void update(float delta) {

        // Does the same as the back button. The rest of update() still runs for this frame after
        // setScreen().
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain(game));
        }

        // The timer keeps counting from show(), even before the puzzle is solved. Only one
        // interval is subtracted per frame, so a backlog spawns one balloon per frame until it is
        // used up. For example, 10 s of waiting gives about ten balloons on consecutive frames.
        spawnTimer += delta;

        // Добавляем шарики на сцену при большем времени чем заданный интервал.
        if (flaglist.size() == animalNameAll.length) {

            // baloonlist only grows until dispose() clears it, so this caps the round at 41
            // balloons in total. It also stops the off-screen sweep once the cap is reached.
            if (baloonlist.size < 41) {

                if (spawnTimer > spawnInterval) {
                    spawnTimer -= spawnInterval;

                    // Each balloon gets its own listener, which refers to that balloon.
                    final BeHappy balloon = new BeHappy(game);

                    balloon.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                            // Делаем звуковое воспроизведение и удаляем шар при нажатии на него.
                            balloon.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });

                    baloonlist.add(balloon);
                    mainStage.addActor(balloon);
                }

//Удаление персонажей и шариков, вышедших за пределы экрана.
                for (Actor anActor : mainStage.getActors()) {
                    // Any stage actor counts here, not only balloons. An actor is removed once its
                    // x passes w or its y passes h.
                    if (anActor.getX() > w || anActor.getY() > h) {

                        anActor.remove();
                    }
                }

            }
        }
    }

    @Override
    public void dispose() {
        // Actors are destroyed before the atlas is unloaded.
        background.destroy();
        back.remove();

        // Each piece is destroyed and removed from the list through the iterator, leaving the list
        // empty.
        Iterator<CarGen> iterator = vehicleList.iterator();
        while (iterator.hasNext()) {
            CarGen vehicle = iterator.next();
            vehicle.destroy();
            iterator.remove();
        }

        Iterator<Shadow> iterator4 = forceList.iterator();
        while (iterator4.hasNext()) {
            Shadow force = iterator4.next();
            force.destroy();
            iterator4.remove();
        }

        // flaglist holds the same piece objects as vehicleList, so matched pieces reach destroy()
        // here as well.
        Iterator<CarGen> iterator23 = flaglist.iterator();
        while (iterator23.hasNext()) {
            CarGen flag = iterator23.next();
            flag.destroy();
            iterator23.remove();
        }

        // Releases the atlas that show() loaded. Showing the screen again loads it anew.
        game.getAssetManager().unload("1slide/4atlas.atlas");
        baloonlist.clear();
        // The stage is disposed last, after its actors have been handled above.
        mainStage.dispose();

    }
}
