/*
 * Runs one matching puzzle screen: four vehicle pictures start in a column on the left, and the
 * child drags each one onto the outline with the matching index on a two-by-two grid. show()
 * builds the stage, sounds, outlines and vehicles, and wires their touch listeners. Those
 * listeners share flaglist, which records placed vehicles, and VOLUME. Once flaglist holds all
 * four, the drop handler plays the ending sound and update() starts releasing balloons that pop on
 * touch. The back button, the Android back key and the next button each stop the voice sounds
 * before switching screens.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game9 extends BaseScreen {
    private final BeHappyPuzzle game;
    private AnimatedActor star;
    private Shadow shadow;
    private Texture ba;
    private Texture ov;

    /**
     * Draggable vehicles in creation order; the listeners compare against positions 0 to 3 to
     * choose the voice and star spot, so this order must follow animalNameAll.
     */
    private ArrayList<CarGen> vehicleList;
    /**
     * Target outlines in grid order; every drop scans all of them for overlap.
     */
    private ArrayList<Shadow> forceList;

    private MainActor comm;
    private String[] animalNameAll;
    private Texture backb;
    private Texture backb4;

    private Animation animation;

    private MainActor background;
    private MainActor overbackgr;
    private Sound drop;
    private Sound click;
    private Sound match;
    private TextureAtlas atlas;
    private TextureAtlas stars;

    private ImageButton back;
    public ImageButton volume;

    /**
     * Field used as the loop counter while building vehicles; it ends equal to
     * animalNameAll.length.
     */
    int index;
    /**
     * Volume passed to every play() call on this screen.
     */
    float VOLUME = 1.0f;

    /**
     * Vehicles snapped onto their matching outline; when its size reaches animalNameAll.length the
     * puzzle counts as complete.
     */
    private ArrayList<CarGen> flaglist;
    /**
     * Every balloon spawned so far; entries are never removed, so its size caps the total spawned
     * at 41 even after balloons are popped.
     */
    private Array baloonlist;
    private float spawnInterval;
    /**
     * Seconds gathered towards the next balloon, counted from show() onward.
     */
    private float spawnTimer;
    private OrthographicCamera camera;
    /**
     * Set during each drop if the vehicle overlaps any outline; it decides whether a wrong drop
     * animates back.
     */
    boolean overForce;
    private ImageButton next;
    private Sound ovazii;


    private Sound carvoice1;


    private Sound carvoice2;


    private Sound carvoice3;
    private Sound carvoice4;
    private TextureRegion vehicleRegion;
    private TextureRegion shadowRegion;
    private TextureRegion spareRegion;

    public Game9(final BeHappyPuzzle g) {
        super(g);
        this.game = g;
        create();
    }

    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;


    /**
     * Loads this screen's atlas, then adds actors in draw order: background, tinted left strip,
     * outlines, vehicles, bottom bar and buttons, so later actors draw on top until toFront
     * changes that.
     */
    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so the findRegion calls below can find
        // its regions.
        game.getAssetManager().load("1slide/9atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // World height is h and width is h scaled by the viewWidth/viewHeight ratio; for h of 720
        // and a 16:9 ratio the width would be 1280.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling the key, so update() can react to it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // These sounds and the textures fetched with get() below are not loaded here, so they must
        // already be in the asset manager; AssetManager.get throws if an asset isn't loaded.
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/tehnika2.ogg");
        carvoice2 = game.getAssetManager().get("sounds/skootervoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/boatvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");

        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr2.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // At 0.4 alpha this strip shades the left 280 pixels, where the vehicles start at x 25.
        overbackgr.addAction(Actions.alpha(0.4f));

        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/9atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");


        final String[] shadowName = {"b11","b12","b13","b14"};
        forceList = new ArrayList<Shadow>();

        for(int i= 0; i<4; i++){

            shadow = new Shadow(shadowName[i]);


            shadowRegion = atlas.findRegion(shadowName[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);


            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // Outlines form a two-by-two grid: columns at x 370 and 770, rows at y 180 and 420.
            if (i==0)
                shadow.setPosition(370f,180f);
            if (i==1)
                shadow.setPosition(770f, 180f);
            if (i==2)
                shadow.setPosition(370,420f);
            if (i==3)
                shadow.setPosition(770,420);

            forceList.add(shadow);
            mainStage.addActor(shadow);


        }


        animalNameAll = new String[]{"a11","a12","a13","a14"};

        flaglist = new ArrayList<CarGen>();
        vehicleList= new ArrayList<CarGen>();

        for(index = 0; index <animalNameAll.length; index++){
            final CarGen vehicle = new CarGen(animalNameAll[index]);
            vehicleRegion = atlas.findRegion(animalNameAll[index]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);

            // Vehicles are sized to 1/1.9 of their region, and the scaleTo(1.9) calls later bring
            // them back to about full size around the centred origin.
            vehicle.setSize(vehicle.getWidth()/1.9f, vehicle.getHeight()/1.9f);
            vehicle.setOriginCenter();


            // Vehicles stack at x 25 with y 160, 280, 410 and 530, inside the shaded strip.
            if (index == 0)
                vehicle.setPosition(25f,160f);
            if (index == 1)
                vehicle.setPosition(25f, 280f);
            if (index == 2)
                vehicle.setPosition(25,410f);
            if (index == 3)
                vehicle.setPosition(25,530f);

            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener() {


                // Placed vehicles only replay their voice here and return false; draggable ones
                // record where the drag started and return true so scene2d keeps sending drag and
                // release events.
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                     //play voice
                    if(!vehicle.dragable) {
                        // Each branch plays the voice for that list position and pulses the
                        // vehicle to scale 2 and back to 1.9 over 0.4 s.
                        if(vehicle == vehicleList.get(0)){
                            carvoice1.play(VOLUME);
                            vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }

                        if(vehicle == vehicleList.get(1)){
                            carvoice2.play(VOLUME);
                            vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }

                        if(vehicle == vehicleList.get(2)){
                            carvoice3.play(VOLUME);
                            vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }

                        if(vehicle == vehicleList.get(3)){
                            carvoice4.play(VOLUME);
                            vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                        }
                    }

                    // Returning false means scene2d delivers no touchDragged or touchUp for this
                    // press, so a placed vehicle can't be moved or counted again.
                    if (!vehicle.dragable){
                        return false;
                    }

                    // The local grab offset keeps the same point of the picture under the finger
                    // while dragging; the stage coordinates are used for the snap-back on a wrong
                    // drop.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;

                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();



                    // Clamp keeps the vehicle inside x 0 to w and y 140 to h; for example y 100
                    // becomes 140. The same clamp repeats after each drag step and on release.
                    if (vehicle.getX() < 0){
                        vehicle.setX(0f);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w){
                        vehicle.setX(w - vehicle.getWidth());
                    }

                    if (vehicle.getY() < 140f){
                        vehicle.setY(140f);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h){
                        vehicle.setY(h - vehicle.getHeight());
                    }

                    return true;//must
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                    if (!vehicle.dragable){
                        return;
                    }

                    // Moves by the finger's local position minus the grab offset: grabbed at local
                    // (30,20) and now at (45,20), the vehicle moves 15 to the right.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // While dragging, the vehicle shows at scale 1.9 and toFront draws it above
                    // every other actor.
                    vehicle.addAction(scaleTo(1.9f, 1.9f));
                    vehicle.toFront();



                    if (vehicle.getX() < 0){
                        vehicle.setX(0f);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w){
                        vehicle.setX(w - vehicle.getWidth());
                    }

                    if (vehicle.getY() < 140f){
                        vehicle.setY(140f);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h){
                        vehicle.setY(h - vehicle.getHeight());
                    }

                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // Reset on every drop so an earlier result can't trigger the snap-back.
                    overForce = false;
                    for (Shadow shadow : forceList) {

                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;

                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.9f, 1.9f));

                            // Only a matching index snaps; a wrong outline leaves overForce set
                            // and the scan goes on to the next outline.
                            if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                                // Puts the vehicle's origin on the outline's origin; with an
                                // outline at (370,180) and origin (100,80) and a vehicle origin of
                                // (60,50), the target is (410,210).
                                float X = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float Y = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();

                                // Cleared before the move so the vehicle can't be grabbed again,
                                // during or after the snap.
                                vehicle.dragable = false;
                                vehicle.addAction(moveTo(X, Y, 0.2f));

                                if(vehicle == vehicleList.get(0)){
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                if(vehicle == vehicleList.get(1)){
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                if(vehicle == vehicleList.get(2)){
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                if(vehicle == vehicleList.get(3)){
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction( sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                }

                                shadow.addAnimal(vehicle);

                                flaglist.add(vehicle);
                                // Each correct placement builds a fresh star animation and places
                                // it by the vehicle's position in vehicleList.
                                star = new AnimatedActor();

                                final String[] starName = {"0", "1", "2", "3", "4", "5", "6","7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starName.length];
                                for(int p = 0; p < starName.length; p++){
                                    frames[p] = stars.findRegion(starName[p]);

                                }
                                framesArray = new Array<TextureRegion>(frames);

                                // Twelve frames at 0.15 s give an animation lasting 1.8 s, played
                                // once in NORMAL mode.
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);

                                if (vehicle == vehicleList.get(0))
                                    star.setPosition(460f, 210f);
                                if (vehicle == vehicleList.get(1))
                                    star.setPosition(815f,210f);
                                if (vehicle == vehicleList.get(2))
                                    star.setPosition(460f,450f);
                                if (vehicle == vehicleList.get(3))
                                    star.setPosition(815f,450f);

                                star.setSize(star.getWidth()*0.90f, star.getHeight()*0.90f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The removal delay is frameDuration times 2 times
                                // animationDuration, 0.15 × 2 × 1.8 = 0.54 s, after which the star
                                // leaves the stage.
                                star.addAction(sequence(delay(animation.getFrameDuration() * 2f * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(sequence(scaleTo(2, 2, 0.2f), scaleTo(1.9f, 1.9f, 0.2f)));
                                // This equality can hold once per screen, because each vehicle is
                                // added to flaglist at most once.
                                if (flaglist.size() == animalNameAll.length)
                                    ovazii.play(VOLUME);
                                // Returning skips the rest of the scan, the snap-back and the
                                // clamp.
                                return;

                            }
                        }
                    }

                    // Reaching here means no match; if the vehicle overlapped some outline it
                    // animates to where the drag began, the start stage point minus the grab
                    // offset, at scale 1. A drop on empty space leaves it where it is, only
                    // clamped.
                    if (overForce) {

                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f, 1f));
                    }


                    if (vehicle.getX() < 0){
                        vehicle.setX(0f);
                    }
                    if (vehicle.getX() + vehicle.getWidth() > w){
                        vehicle.setX(w - vehicle.getWidth());
                    }

                    if (vehicle.getY() < 140f){
                        vehicle.setY(140f);
                    }
                    if (vehicle.getY() + vehicle.getHeight() > h){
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


        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown plays the click and returns true so touchUp is delivered; the screen changes
        // on release.
        back.addListener(new InputListener()
        {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {


                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();

                game.setScreen(new MenuMain2(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });

        mainStage.addActor(back);



        backb4 = game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener()
        {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {


                // Switches screens only while the button reports checked, a state a libGDX Button
                // flips on each click.
                if (next.isChecked()) {

                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();

                    game.setScreen(new Game10(game));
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

        //Camera

        camera = new OrthographicCamera();
        camera.setToOrtho(false,

                h * viewWidth / viewHeight, h);


        spawnTimer = 0;
        // With a 0.95 s interval, balloons appear at most about once a second.
        spawnInterval = 0.95f;

    }



    @Override
    public void update(float delta) {
        // Back key returns to the menu
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            // Voices are stopped first so none keep playing after the menu opens.
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }

        // The timer runs from the screen's start, before completion as well; subtracting the
        // interval keeps the leftover time, and at most one balloon spawns per frame.
        spawnTimer += delta;


        // Balloons appear only after all four vehicles are placed, and stop once 41 have ever been
        // spawned.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 41) {
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                BeHappy balloon = new BeHappy(game);
                balloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Popping removes the balloon from the stage but not from baloonlist, so
                        // popped balloons still count toward the cap.
                        balloon.remove();
                        drop.play(VOLUME);

                        return true;
                    }
                });
                baloonlist.add(balloon);

                mainStage.addActor(balloon);
            }

            // The sweep checks every stage actor, not only balloons, removing any whose x passes w
            // or whose y passes h; it runs only while the completion condition holds.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }


    }

    /**
     * Unloads only the atlas this screen loaded; the sounds and shared textures stay with the
     * asset manager, and the stage is disposed last, after its actors are destroyed.
     */
    @Override
    public void dispose() {

        background.destroy();
        back.remove();
        for(CarGen vehicle: vehicleList){
            vehicle.destroy();
        }
        vehicleList.clear();
        for(Shadow shadow: forceList){
            shadow.destroy();
        }
        forceList.clear();

        for(CarGen vehicle: flaglist){
            vehicle.destroy();
        }
        flaglist.clear();

        game.getAssetManager().unload("1slide/9atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
