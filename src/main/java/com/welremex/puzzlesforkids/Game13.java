/*
 * A drag-and-drop matching puzzle screen. Four vehicle actors start in a left-hand column, and
 * each one must be dropped onto the one of four target outlines whose index matches it, as
 * reported by getAnimalIndex and getForceIndex. show() builds the backgrounds, targets, vehicles
 * and buttons, and the vehicle listener snaps a correct drop into place, plays that vehicle's
 * sound, shows a short star animation and records the vehicle in flaglist. update() reads
 * flaglist: once it holds all four vehicles, it adds tappable BeHappy actors every 0.95 seconds,
 * up to 41 in total, and removes stage actors that pass the right or top edge. Every sound in the
 * screen plays at VOLUME.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Game13 extends BaseScreen {
    public ImageButton volume;
    /**
     * Volume passed to every Sound.play call in this screen, from 0 to 1.
     */
    float VOLUME=1;
    /**
     * Used only as the loop counter in show(); the listeners identify their vehicle through
     * vehicleList.get(n), because this counter has already reached 4 by the time any touch
     * arrives.
     */
    int vehicleIndex;
    /**
     * Set in touchUp when the dropped vehicle overlaps any target; a correct match returns early,
     * so after the loop true means it lay only over wrong targets.
     */
    boolean overForce;
    private OrthographicCamera camera;
    private final BeHappyPuzzle game;
    // backgrounds
    private MainActor background;
    private MainActor overbackgr,comm;
    private Texture backb, ba,ov,backb4;
    private ImageButton back,next;

    // texture regions and star animation
    private TextureRegion shadowRegion,vehicleRegion,name3;
    private TextureRegion[] frames,frames0;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    private Array baloonlist;
    private TextureAtlas atlas, stars;
    private String[] animalNameAll;
    private ArrayList<CarGen> vehicleList;
    /**
     * spawnTimer collects frame time in seconds; spawnInterval is the gap between celebration
     * spawns.
     */
    private float spawnTimer,spawnInterval;
    private Shadow shadow;
    private ArrayList<Shadow> forceList;
    /**
     * Vehicles already snapped onto their matching target; its size reaching animalNameAll.length
     * marks the puzzle as solved.
     */
    private ArrayList<CarGen> flaglist;
    private AnimatedActor star;

    private Sound match,click, ovazii,drop,carvoice1,carvoice2,carvoice3,carvoice4;

    public Game13(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }
    @Override
    public void show() {
        // Only the atlas is queued here; finishLoading blocks until it is ready, and the sounds
        // and textures fetched with get below must already be loaded, or AssetManager.get throws.
        game.getAssetManager().load("1slide/13atlas.atlas", TextureAtlas.class);

        game.getAssetManager().finishLoading();

        // The viewport height is h and its width keeps the viewWidth:viewHeight ratio; for
        // example, h = 720 at 16:9 gives 1280 wide.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops Android from closing the app, so update() can handle the key as a
        // return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/legkovushka3.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb_retro.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb_retro2.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");

        // backgrounds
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
        // alpha without a duration applies at once, tinting the 280-wide strip behind the starting
        // column at 40 percent opacity.
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);
        atlas = game.getAssetManager().get("1slide/13atlas.atlas");
        stars=game.getAssetManager().get("menu/stars.atlas");

        // build the force actors; each force matches one vehicle
        String[] forceName={"b11","b12","b13","b14",};
        forceList=new ArrayList<Shadow>();
        for (int i=0;i<4;i++){
            shadow=new Shadow(forceName[i]);
            shadowRegion = atlas.findRegion(forceName[i]);
            shadowRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(),shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if (i==0) shadow.setPosition(370,180);
            if (i==1) shadow.setPosition(770,180);
            if (i==2) shadow.setPosition(370,420);
            if (i==3) shadow.setPosition(770,420);

            forceList.add(shadow);
            mainStage.addActor(shadow);}

        // Cars
        animalNameAll=new String[]{"a11","a12","a13","a14"};
        flaglist=new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        for(vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++)
        {
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);

            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // Vehicles start at two-thirds of their region size; dragging scales them by 1.5, and
            // 1/1.5 times 1.5 brings them back to full size.
            vehicle.setSize(vehicle.getWidth()/1.5f,vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            if ( vehicleIndex ==0)vehicle.setPosition(25,160f);
            if ( vehicleIndex ==1)vehicle.setPosition(25,260f);
            if ( vehicleIndex == 2)vehicle.setPosition(25,420f);
            if (vehicleIndex == 3)vehicle.setPosition(25,530f);
            vehicleList.add(vehicle);
            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    // Tapping a vehicle that is already placed only plays its own sound and pulses
                    // its scale from 1.6 back to 1.5 over 0.4 seconds.
                    if ( !vehicle.dragable)
                    {
                        if ( vehicle == vehicleList.get(0)){carvoice1.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                        if ( vehicle == vehicleList.get(1)){carvoice2.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                        if ( vehicle == vehicleList.get(2)){carvoice3.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                        if ( vehicle == vehicleList.get(3)){carvoice4.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}


                    }
                    // Returning false means scene2d sends this touch no drag or touchUp, so a
                    // placed vehicle can never be moved or matched again.
                    if ( !vehicle.dragable)
                        return false;
                    // The grab point is kept in actor-local coordinates so the vehicle follows the
                    // finger without jumping; the stage position of the touch is kept so touchUp
                    // can send the vehicle back.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the vehicle within 0 to w horizontally and between y = 140 and h
                    // vertically; the same clamp repeats on drag and on drop.
                    if ( vehicle.getX() < 0 )
                        vehicle.setX( 0 );
                    if ( vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if ( vehicle.getY() < 140)
                        vehicle.setY(140);
                    if ( vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());

                    return true;
                }

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if ( !vehicle.dragable)
                        return;
                    // Moves by how far the touch has moved from the grab point; for example,
                    // grabbed at local (10,20) and now at (15,22), the vehicle moves by (5,2).
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    // scaleTo without a duration takes effect at once, and toFront draws the
                    // dragged vehicle above the targets and the other vehicles.
                    vehicle.addAction(scaleTo(1.5f, 1.5f));
                    vehicle.toFront();

                    if ( vehicle.getX() < 0 )
                        vehicle.setX( 0 );
                    if ( vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if ( vehicle.getY() < 140)
                        vehicle.setY(140);
                    if ( vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());

                }
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce=false;

                    // Checks the targets in list order, and the first overlapping one with a
                    // matching index takes the vehicle; overlapping a target with a different
                    // index only sets overForce, and the loop goes on.
                    for (Shadow shadow:forceList)
                    {
                        if ( vehicle.overlaps(shadow,false)) {overForce=true;
                            vehicle.toFront();
                            vehicle.addAction(scaleTo(1.5f, 1.5f));
                            if ( vehicle.getAnimalIndex()== shadow.getForceIndex()) {
                                // Lines up the two origins, which were both set to the centre; for
                                // example, a target at x 370 with originX 100 and a vehicle with
                                // originX 60 give newX = 410.
                                float newX =  shadow.getOriginX() - vehicle.getOriginX() + shadow.getX() ;
                                float newY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY() ;
                                // Cleared before the snap, so any later touch on this vehicle only
                                // plays its sound.
                                vehicle.dragable=false;
                                vehicle.addAction(moveTo(newX, newY, 0.2f));


                                if ( vehicle == vehicleList.get(0)){carvoice1.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                                if ( vehicle == vehicleList.get(1)){carvoice2.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                                if ( vehicle == vehicleList.get(2)){carvoice3.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}
                                if ( vehicle == vehicleList.get(3)){carvoice4.play(VOLUME); vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));}



                                shadow.addAnimal(vehicle);
                                // Each vehicle is added once, because after this point it can no
                                // longer be dragged.
                                flaglist.add(vehicle);

                                star=new AnimatedActor();
                                // The twelve star frames come from the stars atlas, in order from
                                // "0" to "11".
                                String[] starNames = {"0", "1", "2", "3","4","5","6","7","8","9","10","11"};
                                frames=new TextureRegion[12];
                                for(int i = 0; i <12; i++)
                                {
                                    frames[i]=stars.findRegion(starNames[i]);

                                }
                                framesArray=new Array<TextureRegion>(frames);
                                // At 0.15 seconds per frame, 12 frames last 1.8 seconds, and
                                // NORMAL mode plays them once.
                                animation=new Animation(0.15f,framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star is placed over the grid cell of its vehicle's matching
                                // target.
                                if ( vehicle == vehicleList.get(0)){star.setPosition(460,210f);}
                                if ( vehicle == vehicleList.get(1)){star.setPosition(815,210f);}
                                if ( vehicle == vehicleList.get(2)){star.setPosition(460,450f);}
                                if ( vehicle == vehicleList.get(3)){star.setPosition(815,450f);}


                                star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay works out to 0.15 times 2 times 1.8 = 0.54 seconds,
                                // after which the star takes itself off the stage.
                                star.addAction(sequence(delay(animation.getFrameDuration() * 2.0f * animation.getAnimationDuration()),removeActor(star)));
                                mainStage.addActor(star); star.toFront();


                                vehicle.addAction(sequence(scaleTo(1.6f, 1.6f, 0.2f), scaleTo(1.5f, 1.5f, 0.2f)));
                                // The fourth correct drop plays the ending sound, and from then on
                                // the flaglist check in update() starts the celebration spawns.
                                if ( flaglist.size()== animalNameAll.length) ovazii.play(VOLUME);
                                return;}

                        }}


                    // Sends the vehicle back to where it sat at touchDown, worked out as the
                    // touch's stage position minus the grab offset, and resets its scale to 1; a
                    // vehicle dropped over no target stays where it was released.
                    if ( overForce) // dropped over a wrong force; move smoothly back to the original place
                    {vehicle.addAction(moveTo(vehicle.originalX - vehicle.offsetX,vehicle.originalY - vehicle.offsetY, 0.2f));
                        vehicle.addAction(scaleTo(1f,1f));}


                    if ( vehicle.getX() < 0 )
                        vehicle.setX( 0 );
                    if ( vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    if ( vehicle.getY() < 140)
                        vehicle.setY(140);
                    if ( vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                }
            });
            mainStage.addActor(vehicle);
        }

        //sounds
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // Holds every celebration actor spawned; entries stay in it even after they are tapped
        // away, so the cap in update() counts spawns, not visible actors.
        baloonlist=new Array();

        // An 80-high bar along the bottom of the stage, which the vehicle clamp at y = 140 keeps
        // vehicles away from.
        comm=new MainActor();
        comm.setTexture((Texture)game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        backb= game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80,80);
        back.setPosition(1100,630);
        back.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stops any sound still playing so it does not carry over into the menu screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain3(game));
            }
        });
        mainStage.addActor(back);

        backb4= game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80,80);
        next.setPosition(1190,630);
        next.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The screen only changes while the button reports itself checked, not on every
                // tap.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game14(game));
                }
            }
        });
        mainStage.addActor(next);


        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        spawnTimer = 0;
        // The timer starts from zero here, but it keeps counting during play before the puzzle is
        // solved.
        spawnInterval = 0.95f;


    }

    @Override
    public void update(float dt) {
        // The BACK key does the same as the back button: it stops the sounds and returns to
        // MenuMain3.
        if ( Gdx.input.isKeyJustPressed(Input.Keys.BACK) )
        {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain3(game));
        }
        spawnTimer += dt;
        // Spawning only runs after all four vehicles are placed and while fewer than 41
        // celebration actors have been created.
        if ( flaglist.size()== animalNameAll.length && baloonlist.size < 41)
        {
            if ( spawnTimer > spawnInterval )
            {
                // Subtracting keeps any leftover time; since the timer has run since show(), a
                // value of 9.5 seconds at the moment of solving gives one spawn on each of the
                // next ten frames.
                spawnTimer -= spawnInterval;
                final BeHappy b=new BeHappy(game);
                b.addListener(new InputListener() {
                    public boolean touchDown(InputEvent event, float x, float y,
                                             int pointer, int button) {
                        // A tap removes the actor from the stage and plays the drop sound; it
                        // stays in baloonlist.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // Removes any stage actor whose x passes w or whose y passes h; this only runs once
            // the celebration has started.
            for(Actor actor:mainStage.getActors()) {
                if ( actor.getX() > w || actor.getY() > h ) {
                    actor.remove();
                }
            }

        }

    }

    @Override
    public void dispose() {
        background.destroy();
        back.remove();
        // Destroys the vehicles and targets that were created in show(), then empties their lists.
        for(CarGen vehicle:vehicleList)
        {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow shadow:forceList){
            shadow.destroy();}
        forceList.clear();
        for(CarGen vehicle: flaglist)
        {
            vehicle.destroy();
        }
        flaglist.clear();
        // Unloading the atlas releases the asset manager's reference to it; the shared sounds and
        // menu textures are not unloaded here.
        game.getAssetManager().unload("1slide/13atlas.atlas");

        baloonlist.clear();
        mainStage.dispose();


    }}
