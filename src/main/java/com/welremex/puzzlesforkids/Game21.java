/*
 * A drag-and-drop matching round: four vehicle pieces stand in a column on the left, and four
 * target outlines form a 2x2 grid. Dropping a piece on its matching outline snaps it into place,
 * locks it, plays its sound and shows a one-shot star animation. show builds the stage, sounds,
 * pieces, outlines and the back and next buttons. The piece listeners fill flaglist, and update
 * reads its size to start spawning tappable balloons once every piece is placed. dispose destroys
 * the actors and unloads the round's atlas; every other asset is fetched with get, so it must
 * already be loaded in the shared AssetManager.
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

public class Game21 extends BaseScreen {


    /**
     * Loop counter for building the pieces in show; it is left at the number of pieces afterwards.
     */
    int index;

    /**
     * Piece names; its length is the number of placements needed to finish the round, compared
     * against flaglist's size.
     */
    private String[] animalNameAll;
    // components
    private ArrayList<CarGen> vehicleList;
    private TextureAtlas atlas;
    private MainActor background;
    private MainActor overbackgr;
    private MainActor comm;

    private TextureRegion shadowRegion;
    private TextureRegion vehicleRegion;
    private TextureRegion name3;

    private ImageButton next;
    private ImageButton back;

    private Texture backgroundTexture;
    private Texture backTexture;
    private Texture nextTexture;
    private Texture overTexture;


    public ImageButton volume;
    /**
     * Volume passed to every play call on this screen.
     */
    float VOLUME = 1f;

    //audio
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;

    /**
     * Target outlines in the order of forceNames; touchUp scans them in this order.
     */
    private ArrayList<Shadow> forceList;
    /**
     * Pieces already placed on their matching outline.
     */
    private ArrayList<CarGen> flaglist;
    private Shadow shadow;

    /**
     * Reset on each release and set when the dropped piece overlaps any outline; it decides
     * whether a wrong drop snaps back.
     */
    boolean overForce;

    private AnimatedActor star;
    private TextureAtlas stars;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    /**
     * Every balloon spawned. Tapping removes a balloon from the stage but not from this list, so
     * its size counts total spawns.
     */
    private Array baloonlist;

    private final BeHappyPuzzle game;

    private OrthographicCamera camera;

    /**
     * Seconds between balloon spawns, and the time accumulated toward the next spawn.
     */
    private float spawnInterval;
    private float spawnTimer;

    public Game21(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {

        // finishLoading blocks until the atlas is ready, so the get call further down returns it
        // instead of failing.
        game.getAssetManager().load("1slide/21atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();



        // The world is h units high and h * viewWidth / viewHeight wide, so it keeps that aspect
        // ratio. The stage receives all touch input.
        mainStage = new Stage(new FitViewport(h * viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops Android's back key from leaving the app; update polls the key
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);



        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/parovozvoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/gonka2.ogg");
        carvoice4 = game.getAssetManager().get("sounds/gruzovik_signal.ogg");



        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // Starts at y = 80, which leaves the bottom 80 units for the strip added later at (0,0).
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        // A translucent panel, 280 wide, behind the column of pieces at x = 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/21atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");




        String[] forceNames = {"b11", "b12", "b13", "b14"};
        // shadow
        forceList = new ArrayList<Shadow>();

        // Shadows form a 2x2 grid. Their order follows forceNames.
        for (int i = 0; i < 4 ; i++) {

            // touchUp counts a piece and an outline as a match when the piece's getAnimalIndex
            // equals the outline's getForceIndex.
            shadow = new Shadow(forceNames[i]);

            shadowRegion = atlas.findRegion(forceNames[i]);
            // The filter is set on the whole atlas page texture, so every region on that page
            // shares it.
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // Columns at x 370 and 770 and rows at y 170 and 420; outline i becomes forceList
            // entry i.
            if (i == 0)shadow.setPosition(370, 170);
            if (i == 1)shadow.setPosition(770, 170);
            if (i == 2)shadow.setPosition(370, 420);
            if (i == 3)shadow.setPosition(770, 420);


            forceList.add(shadow);
            mainStage.addActor(shadow);
        }




        String[] flagnames = {"a11", "a12", "a13", "a14"};

        // Same array as flagnames; the index of each name here is the piece's index in
        // vehicleList.
        animalNameAll = flagnames;



        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        index = 0;
        while (index < animalNameAll.length) {
            final CarGen car = new CarGen(animalNameAll[index]);


            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            car.setTexture(vehicleRegion);
            // Pieces are laid out at two thirds of their region size, and the later scaleTo(1.5)
            // brings them back to about full size. For example, a 150-wide region becomes 100 wide
            // and is drawn 150 wide at scale 1.5.
            car.setSize(car.getWidth()/1.5f, car.getHeight()/1.5f);
            car.setOriginCenter();

            if (index == 0 )car.setPosition(25, 160);
            if (index == 1 )car.setPosition(25, 260);
            if (index == 2 )car.setPosition(25, 390);
            if (index == 3 )car.setPosition(25, 510);


            vehicleList.add(car);

            // The boundary is set after the size, so it covers the reduced size.
            car.setRectangleBoundary();

            car.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                    // A piece that touchUp has locked only replays its own sound on touch and
                    // pulses its scale to 1.6 and back to 1.5.
                    if(!car.dragable) {
                        // The sound is chosen by the car's position in vehicleList, which follows
                        // the order of flagnames.
                        if(car ==  vehicleList.get(0)) {
                            carvoice1.play(VOLUME);
                            car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                        if(car ==  vehicleList.get(1)) {
                            carvoice2.play(VOLUME);
                            car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }

                        if(car ==  vehicleList.get(2)) {
                            carvoice3.play(VOLUME);
                            car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if(car ==  vehicleList.get(3)) {
                            carvoice4.play(VOLUME);
                            car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }
                    // Returning false for a locked piece means no drag or touchUp events reach
                    // this listener for that touch.
                    if (!car.dragable) return false;
                    // offsetX/offsetY are the grab point in the piece's local coordinates, and
                    // originalX/originalY are the touch in stage coordinates. For example, a stage
                    // touch at (60,300) with offset (35,40) gives a return spot of (25,260) in
                    // touchUp.
                    car.offsetY = y;
                    car.offsetX = x;
                    car.originalX = event.getStageX();
                    car.originalY = event.getStageY();

                    // Keeps the piece inside the world horizontally and between y = 140 and h
                    // vertically.
                    if (car.getX() < 0 ) car.setX(0);
                    if (car.getX() + car.getWidth() > w) car.setX(w - car.getWidth());
                    if (car.getY() < 140) car.setY(140);
                    if (car.getY() + car.getHeight() > h ) car.setY(h - car.getHeight());


                    return true;
                }



                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!car.dragable) return;
                    // x and y are local, so moving by their difference from the grab offset keeps
                    // the same point of the piece under the finger.
                    car.moveBy(x - car.offsetX, y - car.offsetY);
                    // A scaleTo with no duration applies at once. The piece is enlarged while
                    // dragged and brought in front of the other actors.
                    car.addAction(Actions.scaleTo(1.5f,1.5f));
                    car.toFront();

                    if (car.getX() < 0 ) car.setX(0);
                    if (car.getX() + car.getWidth() > w) car.setX(w - car.getWidth());
                    if (car.getY() < 140) car.setY(140);
                    if (car.getY() + car.getHeight() > h ) car.setY(h - car.getHeight());

                }




                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (final Shadow force : forceList) {
                        // The first overlapping outline with a matching index wins; any overlap at
                        // all marks overForce.
                        if (car.overlaps(force, false)) {
                            overForce = true;
                            car.toFront();
                            car.addAction(Actions.scaleTo(1.5f, 1.5f));
                            if (car.getAnimalIndex() == force.getForceIndex() ) {

                                // Puts the piece's origin on the outline's origin. For example, an
                                // outline at (370,170) with origin (100,80) and a piece with
                                // origin (60,45) gives a target of (410,205).
                                final float targetX = force.getOriginX() - car.getOriginX() + force.getX();
                                final float targetY = force.getOriginY() - car.getOriginY() + force.getY();
                                // Locking the piece makes its later touchDown return false. As a
                                // result no further touchUp arrives, and each piece reaches
                                // flaglist at most once.
                                car.dragable = false;
                                car.addAction(Actions.moveTo(targetX, targetY, 0.2f));

                                if(car ==  vehicleList.get(0)) {
                                    carvoice1.play(VOLUME);
                                    car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                if(car ==  vehicleList.get(1)) {
                                    carvoice2.play(VOLUME);
                                    car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }

                                if(car ==  vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if(car ==  vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                force.addAnimal(car);

                                flaglist.add(car);

                                // Each placement builds a new star animation from stars atlas
                                // regions "0" to "11" at 0.15 s per frame, and NORMAL mode plays
                                // it once.
                                star = new AnimatedActor();
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);
                                // The star is placed over grid cell i for piece i, near the
                                // outline positions set above.
                                if(car ==  vehicleList.get(0)) star.setPosition(460f, 200f);
                                if(car ==  vehicleList.get(1)) star.setPosition(815f, 200f);
                                if(car ==  vehicleList.get(2)) star.setPosition(460f, 450f);
                                if(car ==  vehicleList.get(3)) star.setPosition(815f, 450f);
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is 0.15 × 2 × 1.8 s (12 frames × 0.15), about 0.54 s,
                                // after which the star is removed from the stage.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();


                                //animate
                                car.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));




                                // This only runs on a successful placement, so the ending sound
                                // plays once, on the placement that completes the set.
                                if (flaglist.size() == animalNameAll.length )
                                    ovazii.play(VOLUME);

                                // Returning here skips the snap-back and the clamping below for a
                                // correctly placed piece.
                                return;
                            }
                        }
                    }
                    // A drop on a wrong outline animates the piece back to where the drag began at
                    // scale 1. A drop over no outline leaves it where it was released, still
                    // enlarged.
                    if(overForce) {
                        car.addAction(Actions.moveTo(
                                car.originalX - car.offsetX, car.originalY - car.offsetY, 0.2f));
                        car.addAction(Actions.scaleTo(1.0f,1.0f));
                    }

                    // The clamps act on the current position; the moveTo queued above runs later
                    // during the stage's act.
                    if (car.getX() < 0 ) car.setX(0);
                    if (car.getX() + car.getWidth() > w) car.setX(w - car.getWidth());
                    if (car.getY() < 140) car.setY(140);
                    if (car.getY() + car.getHeight() > h ) car.setY(h - car.getHeight());



                }
            });

            mainStage.addActor(car);


            index++;
        }





        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Actor>();

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);




        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Top-right corner, beside the next button at x = 1190.
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Stops every sound this screen may still be playing before leaving for the menu.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain4(game));



            }



            // Returning true is what lets touchUp be delivered to this listener.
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
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The screen only changes while the button is in its checked state.
                if(next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game22(game));

                }

            }



            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                click.play(VOLUME);

                return true;
            }


        });
        mainStage.addActor(next);


        game.adsController.showAds(true);


        // Same world size as the stage's viewport. Balloons spawn at most every 0.95 s.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }



    @Override
    public void update(float delta) {

        // The caught BACK key does the same as the back button: stop sounds, then return to the
        // menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain4(game));
        }

        // The timer grows every frame, even before the round is complete. Because only one
        // interval is subtracted per frame, a large backlog gives one balloon per frame until it
        // drops below 0.95 s; for example, 10 s of backlog gives about 10 balloons in a row.
        spawnTimer += delta;
        // Balloons spawn only after every piece is placed, and at most 41 in total, since
        // baloonlist never shrinks.
        if(flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;

                final BeHappy b = new BeHappy(game);
                b.addListener(new InputListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        b.remove();
                        drop.play(VOLUME);
                        return true;

                    }


                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // Removes any stage actor, not only balloons, whose x passes w or whose y passes h;
            // this check runs only once the round is complete.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {

        background.destroy();
        back.remove();

        for (final CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();

        for (final Shadow force : forceList) {
            force.destroy();
        }
        forceList.clear();

        // flaglist holds pieces that are also in vehicleList, so destroy is called on them a
        // second time here.
        for (final CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();

        // Only the atlas loaded in show is unloaded; sounds and textures fetched with get stay in
        // the AssetManager.
        game.getAssetManager().unload("1slide/21atlas.atlas");

        baloonlist.clear();
        mainStage.dispose();
    }
}
