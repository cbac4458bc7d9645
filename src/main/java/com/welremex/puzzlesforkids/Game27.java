/*
 * A drag-and-drop matching screen: four vehicle pieces start in a column on the left, and the
 * child drags each one onto one of four outlined slots laid out in a two-by-two grid. show() loads
 * the level atlas and builds the stage: background, slots, draggable vehicles, a bottom strip and
 * back/next buttons. The per-vehicle listeners keep each piece inside the play area and, on
 * release, test it against the slots, snapping a matching pair, playing its sound and a star
 * animation, and recording it in flaglist. update() watches flaglist and, once all four are
 * placed, spawns tappable balloons on a timer.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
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
 * mainStage, w, h, viewWidth and viewHeight are not declared here and come from BaseScreen; the
 * listeners in show() read w and h as the right and top limits of the play area.
 */
public class Game27 extends BaseScreen {
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion;
    private Shadow shadow;
    private ArrayList <CarGen> vehicleList;
    private AnimatedActor star;
    private ArrayList<Shadow> forceList;
    private Animation animation;
    private TextureRegion[] frames;//star animation
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;
    private ArrayList <CarGen> flaglist;
    private ImageButton back,  next;
    int index;
    private String [] animalNameAll;
    private Sound click, match, carvoice1, carvoice2, carvoice3, carvoice4;
    private MainActor background ,overbackgr, comm;
    private Texture backgroundTexture, backTexture, overTexture, nextTexture;
    private Sound drop, ovazii;
    float VOLUME = 1.0f;
    private Array baloonlist;
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;
    private final BeHappyPuzzle game;
    public ImageButton volume;
    /**
     * Set by each vehicle's touchUp to tell whether the released vehicle overlapped any slot;
     * shared by all four listeners, it is reset at the start of every release.
     */
    boolean overForce;


    /**
     * Constructing the screen only calls create(); assets and actors are built in show().
     */
    public Game27 (BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show () {
        game.getAssetManager().load("1slide/27atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until the level atlas is ready, so the get() for it further down
        // succeeds; the sounds, textures and stars atlas are fetched without loading, so they must
        // already be loaded in the manager before this screen is shown.
        game.getAssetManager().finishLoading();

        // The world is h units tall and h*viewWidth/viewHeight wide; FitViewport keeps that aspect
        // ratio and letterboxes the rest.
        mainStage = new Stage(new FitViewport(h* viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the Android back key from leaving the app, so update() can handle it
        // by returning to the menu.
        Gdx.input.setCatchKey(Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/hosecartvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb_retro2.ogg");
        carvoice3 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice4 = game.getAssetManager().get("sounds/gonka2.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // The picture fills y 80 to 720, leaving the bottom 80 units for the comm strip added
        // later.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // A translucent 280-wide panel behind the left column where the vehicles start at x = 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/27atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String [] forceListName = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each Shadow receives its atlas name; the index compared against a vehicle in touchUp
            // comes from that object.
            shadow = new Shadow(forceListName[i]);
            shadowRegion = atlas.findRegion(forceListName[i]);
            shadowRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth() , shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            // Slot i takes position i: b11 and b12 on the lower row at y 180, b13 and b14 on the
            // upper row at y 420.
            if (i == 0) shadow.setPosition(370f, 180f);
            if (i == 1) shadow.setPosition(770f, 180f);
            if (i == 2) shadow.setPosition(370f, 420f);
            if (i == 3) shadow.setPosition(770f, 420f);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }

        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        // index is a field used only as the loop counter; the listeners do not read it but compare
        // the captured vehicle with vehicleList entries to pick its sound and star position.
        for (index = 0; index < animalNameAll.length; index++) {
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The size is two thirds of the region, and the later scale actions go to 1.5, so a
            // grabbed or placed vehicle shows at about region size: a 150-wide region becomes 100
            // wide and draws 150 wide at scale 1.5.
            vehicle.setSize(vehicle.getWidth()/1.5f , vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            if (index == 0) vehicle.setPosition(25f, 160f);
            if (index == 1) vehicle.setPosition(25f, 280f);
            if (index == 2) vehicle.setPosition(25f, 400f);
            if (index == 3) vehicle.setPosition(25f, 520f);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A vehicle that is no longer draggable, such as one already snapped into a
                    // slot, only replays its sound and pulses to 1.6 and back to 1.5; returning
                    // false below means no drag or touchUp events follow for that touch.
                    if (!vehicle.dragable) {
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

                    }
                    if (!vehicle.dragable) return false;
                    // The grab point in local coordinates and the touch point on the stage are
                    // stored so touchUp can send a rejected vehicle back to stage point minus grab
                    // offset, where it was picked up.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    // Clamps keep x within 0 to w minus width and y within 140 to h minus height,
                    // using the unscaled size.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                  if(!vehicle.dragable) return;
                  // x and y are local to the vehicle, so moving by their difference from the grab
                  // offset keeps the same spot of the piece under the finger on every drag event.
                  vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                  vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                  // Bringing the dragged vehicle to the front draws it above the slots and the
                  // other vehicles.
                  vehicle.toFront();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (Shadow force : forceList) {
                        // Slots are checked in list order; only the first overlapping slot whose
                        // index equals the vehicle's index leads to a snap.
                        if (!vehicle.overlaps(force, false)) continue;
                        overForce = true;
                        vehicle.toFront();
                        vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            if(vehicle.getAnimalIndex() == force.getForceIndex()) {
                                // The target aligns the vehicle's origin with the slot's origin: a
                                // slot at (370, 180) with origin (100, 60) and a vehicle with
                                // origin (75, 50) gives (395, 190).
                                float moveToX = force.getOriginX() - vehicle.getOriginX() + force.getX();
                                float moveToY = force.getOriginY() - vehicle.getOriginY() + force.getY();
                                // Clearing dragable locks the piece; its later touchDown returns
                                // false, so it can never reach this code again and is added to
                                // flaglist only once.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(moveToX,  moveToY , 0.2f));
                                if(vehicle == vehicleList.get(0)) {
                                carvoice1.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if(vehicle == vehicleList.get(1)) {
                                carvoice2.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if(vehicle == vehicleList.get(2)) {
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }
                                if(vehicle == vehicleList.get(3)) {
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                                }

                                force.addAnimal(vehicle);
                                // flaglist counts placed vehicles and drives both the ending sound
                                // below and balloon spawning in update().
                                flaglist.add(vehicle);
                                star = new AnimatedActor();
                                // Star frames are regions "0" to "11" of the stars atlas; at 0.15
                                // s each and PlayMode.NORMAL they play once over 12 × 0.15 = 1.8
                                // s.
                                String[] frameNamesStar = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[frameNamesStar.length];
                                for (int i = 0; i < frames.length; i++) {
                                    frames[i] = stars.findRegion(frameNamesStar[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15f, framesArray, PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // The star position is picked by which vehicle was placed, at
                                // fixed points over the slot grid.
                                if (vehicle == vehicleList.get(0)) star.setPosition(460f, 210f);
                                if (vehicle == vehicleList.get(1)) star.setPosition(815f, 210f);
                                if (vehicle == vehicleList.get(2)) star.setPosition(460f, 450f);
                                if (vehicle == vehicleList.get(3)) star.setPosition(815f, 450f);
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is 2 × 0.15 × 1.8 = 0.54 s, after which the star
                                // removes itself from the stage.
                                star.addAction(Actions.sequence(Actions.delay(
                                        2*animation.getFrameDuration()*animation.getAnimationDuration()),
                                        Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // When the fourth vehicle is placed, flaglist holds as many
                                // entries as there are names and the ending sound plays once.
                                if(flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Returning here skips the bounce-back and clamping below for a
                                // vehicle that has just snapped.
                                return;
                            }
                    }
                    // A vehicle dropped on a slot that does not match animates back to its grab
                    // position at scale 1; one dropped on no slot stays where it was released,
                    // only clamped.
                    if(overForce == true) {vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX,  vehicle.originalY - vehicle.offsetY , 0.2f));
                        vehicle.addAction(Actions.scaleTo(1f, 1f));
                    }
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

    //baloons
    drop = game.getAssetManager().get("sounds/balloon1.ogg");
    // baloonlist keeps every spawned balloon, even after a tap removes it from the stage, so its
    // size counts spawns and caps them at 41 in total.
    baloonlist = new Array<>();
    comm = new MainActor();
    comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
    // An 80-high strip across the bottom, under the background that starts at y 80.
    comm.setSize(1280, 80);
    comm.setPosition(0,0);
    mainStage.addActor(comm);

        //add menu;
        backTexture=game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80f, 80);
        // Back and next sit side by side at the top right, 90 units apart.
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                     int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button){
                // Every sound is stopped before switching screens so none keeps playing over the
                // menu; the same stop sequence appears for next and the hardware back key.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain5(game));
            }


        });

        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80f, 80);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                     int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                // scene2d Button toggles its checked state on click, so moving to Game28 depends
                // on that state at release.
                if(next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game28(game));
                }
            }

        });

        mainStage.addActor(next);

        game.adsController.showAds(true);
        camera = new OrthographicCamera();

        //set orto for camera
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        // The balloon timer starts at zero with one balloon due every 0.95 s.
        spawnTimer = 0f;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {


        // Handled here because show() made the back key catchable; it stops all sounds and returns
        // to the menu.
        if(Gdx.input.isKeyJustPressed(Keys.BACK)){
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain5(game));
        }


    // spawn balloons once every vehicle is in place
        spawnTimer += delta;
        // spawnTimer grows every frame from the start, but spawning waits for all four vehicles; a
        // backlog then drains one balloon per frame, so a timer of 10.0 gives about ten balloons
        // on consecutive frames.
        if(flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval instead of resetting to zero keeps the average rate at
                // one balloon per 0.95 s.
                spawnTimer -= spawnInterval;
                final BeHappy b = new BeHappy(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap removes the balloon from the stage and plays the drop sound; it
                        // stays in baloonlist and still counts toward the 41.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);

            }
            // After completion, every stage actor whose lower-left corner lies past w or h is
            // removed, not only balloons.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();

                }
            }
        }
    }

    @Override
    public void dispose () {
        // Vehicles, slots and placed vehicles are destroyed and their lists cleared, then the
        // stage is disposed last.
        background.destroy();
        back.remove();
      for (CarGen carGen: vehicleList){
          carGen.destroy();
      }
      vehicleList.clear();
        for (Shadow shadow : forceList){
            shadow.destroy();
        }
        forceList.clear();
        for (CarGen carGen1 : flaglist){
            carGen1.destroy();
        }
        flaglist.clear();
        // Only the level atlas loaded in show() is unloaded; the shared sounds, menu textures and
        // stars atlas stay in the manager for other screens.
        game.getAssetManager().unload("1slide/27atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
