/*
 * Runs a drag-and-drop matching round in which four pictures start in a column on the left and
 * each must be dropped on the one of four targets whose getForceIndex equals its getAnimalIndex.
 * show() loads the atlas and builds the whole stage, and a listener on each picture handles
 * pressing, dragging and releasing it. A correct drop snaps the picture onto the target, plays
 * that picture's sound, shows a short star animation and locks the picture. The shared flaglist
 * counts matched pictures; once it holds all four, the ending sound plays and update() starts
 * spawning balloons that burst when tapped. The back button, the next button and the hardware Back
 * key stop all sounds before switching screens, and dispose() destroys the actors and unloads the
 * atlas.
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

public class Game42 extends BaseScreen {
    private final BeHappyPuzzle game;
    /**
     * The four drop targets: index 0 and 1 form the bottom row and 2 and 3 the top row of a
     * two-by-two grid.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Pictures already matched. Its size reaching animalNameAll.length (4) marks the round as
     * complete, and update() checks this every frame.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * The listeners compare the picture they belong to against these entries by reference to
     * choose its sound and its star position.
     */
    private ArrayList<CarGen> vehicleList;
    private String[] animalNameAll;
    private AnimatedActor star;
    int vehicleIndex;
    private TextureAtlas atlas, stars;
    private Sound click, ovazii, drop, match;
    private Array baloonlist;
    private OrthographicCamera camera;
    private MainActor background, comm, overbackgr;
    private TextureRegion shadowRegion, carRegion;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] frames, frames0;
    private Texture backgroundTexture,  overTexture, backTexture, nextTexture;
    private ImageButton next, back;
    /**
     * Seconds between balloons once the round is complete; it is set at the end of show().
     */
    private float spawnInterval;
    private float spawnTimer;
    private TextureRegion spareRegion;
    /**
     * Set in touchUp when the released picture overlaps at least one target.
     */
    boolean overForce;
    private Shadow shadow;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;

    public ImageButton volume;

    /**
     * Passed to every play() call on this screen.
     */
    float VOLUME = 1.0f;

    public Game42(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {
        // finishLoading() blocks until the queued atlas is ready, so the get calls below can
        // return it. The sounds and textures fetched with get() are not queued here and must
        // already be loaded.
        game.getAssetManager().load("1slide/42atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport width is scaled by h / viewHeight so the aspect ratio holds at height h;
        // for example viewWidth 1280, viewHeight 720 and h 720 give a width of 1280.
        mainStage = new Stage(new FitViewport(viewWidth* h / viewHeight, h ));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling the key, so update() can react to it
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/hosecartvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb_retro.ogg");
        carvoice4 = game.getAssetManager().get("sounds/beeb_retro2.ogg");
        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280f, 640f);
        background.setPosition(0, 80f);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280f, 640f);
        overbackgr.setPosition(0, 80f);
        // At alpha 0.4 the strip from x 0 to 280 stays translucent behind the column of pictures.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/42atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");


        String[] forceNames = new String[]{"b11","b12","b13","b14"};
        forceList = new ArrayList<>();

        for (int i = 0; i < forceNames.length; i++) {

            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(),shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // Targets sit in columns at x 370 and 770 and in rows at y 180 and 420.
            if ( i==0) shadow.setPosition(370,180);
            if ( i==1) shadow.setPosition(770,180);
            if ( i==2) shadow.setPosition(370,420);
            if ( i==3) shadow.setPosition(770,420);

            forceList.add(shadow);
            mainStage.addActor(shadow);

        }


        animalNameAll = new String[]{"a11","a12","a13","a14"};

        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();

        // Each iteration creates its own local vehicle, and the anonymous listener below captures
        // that local rather than vehicleIndex.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

            CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            carRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            carRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(carRegion);
            // Pictures start at two thirds of their region size. The later scaleTo(1.5) brings
            // them back to about full size, because 1/1.5 × 1.5 = 1.
            vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();

            // All four pictures share x = 25 inside the translucent strip and are stacked from y
            // 160 to 520.
            if ( vehicleIndex ==0) vehicle.setPosition(25f,160f);
            if ( vehicleIndex ==1) vehicle.setPosition(25f,280f);
            if ( vehicleIndex ==2) vehicle.setPosition(25f,410f);
            if ( vehicleIndex ==3) vehicle.setPosition(25f,520f);


            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {

                // A press on a locked picture only plays its sound and pulses it from scale 1.6
                // back to 1.5, taking 0.4 s in all.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!vehicle.dragable){
                        if (vehicle == vehicleList.get(0)){
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                        } if (vehicle == vehicleList.get(1)){
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                        } if (vehicle == vehicleList.get(2)){
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                        } if (vehicle == vehicleList.get(3)){
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                        }
                }

                    // Returning false tells the stage not to send touchDragged or touchUp for this
                    // press. As a result, a locked picture can never be moved or matched again,
                    // and flaglist gets each picture at most once.
                    if (!vehicle.dragable) return false;

                    // The grab point is kept in actor-local coordinates so dragging can hold it
                    // under the finger. The press point is also kept in stage coordinates so a
                    // rejected drop can return the picture.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;

                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();


                    // The picture is clamped horizontally to 0..w and vertically between y = 140
                    // and h. These clamps use the unscaled width and height.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());

                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                    return true;
                }

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;

                    // x and y are local to the actor, so moving by their difference from the grab
                    // offset follows the finger. For example, grabbing at (30, 20) and then
                    // reporting (45, 20) moves the picture 15 units right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // scaleTo without a duration applies the 1.5 scale right away, on the first
                    // drag step.
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                    vehicle.toFront();

                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // This is reset on every release so that a miss on a target from an earlier
                    // drop does not carry over.
                    overForce = false;
                    for (Shadow force : forceList) {

                        if (vehicle.overlaps(force,false)) {

                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // When the overlapping target has another index, the loop goes on to
                            // check the remaining targets.
                            if (vehicle.getAnimalIndex() == force.getForceIndex()) {

                                // These lines place the picture so that its origin lands on the
                                // target's origin. For example, a target at x 370 with origin x
                                // 100 and a picture with origin x 60 give NewX = 410.
                                float NewX = (force.getOriginX() - vehicle.getOriginX()) + force.getX();
                                float NewY = (force.getOriginY() - vehicle.getOriginY()) + force.getY();

                                // The picture is locked before the snap animation starts, so later
                                // presses go to the sound-only branch in touchDown.
                                vehicle.dragable = false;


                                vehicle.addAction(Actions.moveTo(NewX, NewY, 0.2f));

                                if (vehicle == vehicleList.get(0)){
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                                } if (vehicle == vehicleList.get(1)){
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                                } if (vehicle == vehicleList.get(2)){
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                                } if (vehicle == vehicleList.get(3)){
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));
                                }


                                force.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star = new AnimatedActor();

                                String[] starNames = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11"};

                                // The twelve frames are named "0" to "11" in the stars atlas and
                                // are rebuilt for every correct drop.
                                frames = new TextureRegion[12];
                                for (int a = 0; a < 12; a++)

                                {  frames[a] = stars.findRegion(starNames[a]); }

                                framesArray = new Array<>(frames);
                                // At 0.15 s per frame in NORMAL mode, the animation plays once and
                                // lasts 12 × 0.15 = 1.8 s.
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);


                                star.setAnimation(animation);

                                // Each star is placed near the target its picture was matched to.
                                if (vehicle == vehicleList.get(0)) star.setPosition(460f,210f);
                                if (vehicle == vehicleList.get(1)) star.setPosition(815f,210f);
                                if (vehicle == vehicleList.get(2)) star.setPosition(460f,450f);
                                if (vehicle == vehicleList.get(3)) star.setPosition(815f,450f);
                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The star is removed after 2 × (0.15 × 1.8) = 0.54 s.
                                star.addAction(Actions.sequence(Actions.delay(2 * (animation.getFrameDuration()*animation.getAnimationDuration())),Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                vehicle.addAction(Actions.sequence( Actions.scaleTo(1.6f,1.6f,0.2f), Actions.scaleTo(1.5f,1.5f,0.2f)));

                                // Since each picture is added to flaglist only once, the ending
                                // sound plays once, on the fourth match.
                                if (flaglist.size() == animalNameAll.length) {
                                ovazii.play(VOLUME);}

                                // Returning here skips the return-to-start move and the final
                                // clamping for a matched picture.
                                return;
                            }
                        }
                    }

                    // Only a drop on a wrong target sends the picture back; a drop on empty space
                    // leaves it where it was released. Subtracting the local grab offset from the
                    // stage press point gives the picture's lower-left corner at the moment it was
                    // pressed.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));

                    }

                    // The final position is clamped to the same bounds as during the drag.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());

                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }});

            mainStage.addActor(vehicle);}

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<>();
        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280f,80f);
        comm.setPosition(0f,0f);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80f, 80f);
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener() {

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();


                // An interstitial ad is shown before the menu screen replaces this one.
                game.adsController.showInterstitial();
                game.setScreen(new MenuMain7(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80f, 80f);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The screen changes only when the button reports itself checked; otherwise the
                // release just ends the click.
                if (next.isChecked()) {

                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();

                    game.adsController.showInterstitial();
                    game.setScreen(new Game1(game));
                }
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        mainStage.addActor(next);

        // Ads are shown while this screen is up, and the camera is sized to the same width and
        // height as the viewport.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, viewWidth* h / viewHeight, h);

        // При создании экрана таймер равен нулю.
        // Он будет увеличиваться с каждым вызовом метода update().
        spawnTimer = 0;
        // Интервал появления шариков в секундах.
        spawnInterval = 0.95f;

    }

    /**
     * Takes the seconds since the previous frame. It handles the hardware Back key and, after all
     * four matches, spawns balloons and clears actors that have left the stage.
     */
    public void update(float delta) {

        // Unlike the back button, the hardware Back key returns to the menu without showing an
        // interstitial.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain7(game));}

        // Увеличить таймер.
        spawnTimer += delta;

        // spawnTimer grows from the start of the screen, so at completion it may hold many
        // intervals. Only one interval is subtracted per frame, so balloons first appear once per
        // frame until that backlog is used up.
        if (flaglist.size() == animalNameAll.length) {

            // Если таймер больше, чем интервал (т.е. пора выпустить новый шарик),
            // создайте новый шарик, добавьте его на сцену,
            // и уменьшите таймер на величину интервала
            if (baloonlist.size < 41) {

                // For example, with the timer at 1.0 against 0.95, one balloon spawns and 0.05 s
                // carries over.
                if (spawnTimer > spawnInterval) {

                    spawnTimer -= spawnInterval;

                    // Создать новый шарик; по касанию он исчезает.
                    final BeHappy balloon = new BeHappy( game);
                    balloon.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // The balloon leaves the stage when it is first touched, and its drop
                            // sound plays.
                            balloon.remove();
                            drop.play(VOLUME);
                            return true;
                        }
                    });
                    baloonlist.add(balloon);
                    // Добавить шарик на сцену
                    mainStage.addActor(balloon);
                }

                // Удалить актёров, вышедших за правый или верхний край сцены.
                for (Actor actor : mainStage.getActors()) {

                    // This check runs on every stage actor, not just balloons, and only while
                    // balloons are still being spawned.
                    if (actor.getX() > w || actor.getY() > h) {
                        actor.remove();
                    }
                }
            }
        }
    }


    /**
     * Tears down the actors built in show() and unloads only the atlas loaded there. Sounds and
     * the other textures stay in the asset manager.
     */
    public void dispose() {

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

        // Unloading matches the load in show(), so showing this screen again reloads the atlas.
        game.getAssetManager().unload("1slide/42atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
