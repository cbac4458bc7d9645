/*
 * Builds a drag-and-drop matching round: four draggable pieces stacked on a left-hand strip and
 * four target outlines in a two-by-two grid. show creates every actor and its listeners. Dropping
 * a piece on the outline whose index matches snaps it into place, locks it, plays its voice and
 * shows a short star animation. When all four are locked the ending sound plays and update keeps
 * spawning tappable balloons, up to 41 in all. The back control and the Android back key return to
 * MenuMain6, the next button opens Game34, and dispose destroys the actors and unloads the atlas
 * that show loaded.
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

public class Game33 extends BaseScreen{

    private final BeHappyPuzzle game;
    private MainActor comm;
    private MainActor background;
    private MainActor overbackgr;
    private Texture backgroundTexture;
    private Texture overTexture;

    /**
     * Loop counter for building the pieces in show; it is 4 by the time any touch arrives, so the
     * listeners compare against vehicleList entries instead of reading it.
     */
    int vehicleIndex;

    private TextureAtlas atlas, stars;

    private Texture backb, backb4;
    private ImageButton back, next;

    private TextureRegion vehicleRegion, shadowRegion, extraRegion;

    private String[] animalNameAll;

    /**
     * Pieces in creation order; position 0 to 3 in this list decides which voice plays and where
     * the star appears.
     */
    private ArrayList<CarGen> vehicleList;

    /**
     * Collects pieces that have been locked onto their matching outline; its size reaching
     * animalNameAll.length marks the round as complete.
     */
    private ArrayList<CarGen> flaglist;
    private ArrayList<Shadow> forceList;

    /**
     * Shared by every piece's touchUp and reset at the start of each drop; true means the drop
     * landed on some outline but not on the matching one.
     */
    boolean overForce;

    private Sound match;
    private Sound click,
            carvoice1,
            carvoice2,
            carvoice3,
            carvoice4,
            ovazii;

    private OrthographicCamera camera;

    /**
     * Counts balloons spawned; popping a balloon only removes it from the stage, so this list
     * never shrinks and caps the total ever created.
     */
    private Array baloonlist;

    private TextureRegion[] frames0, frames;
    private Array<TextureRegion> framesArray;

    private Animation animation;
    private AnimatedActor star;
    private Sound drop;
    /**
     * spawnTimer accumulates frame time and spawnInterval (0.95 s) is subtracted from it each time
     * a balloon spawns.
     */
    private float spawnTimer, spawnInterval;

    private Shadow currentShadow;

    public ImageButton volume;
    /**
     * Playback volume passed to every sound in this screen.
     */
    float VOLUME = 1;

    public Game33(BeHappyPuzzle game){
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {
        // The atlas is loaded synchronously here; the sounds and textures below are fetched with
        // get, which requires them to be loaded already.
        game.getAssetManager().load("1slide/33atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport height is h and its width keeps the viewWidth to viewHeight ratio, so
        // layout coordinates below are in that virtual space.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);

        // Catching BACK keeps the Android back key from leaving the app so update can handle it.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);

        //music
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/policevoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/fura_signal3.ogg");

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280, 640);
        // Starts at y 80, leaving the bottom 80 units for the comm strip added later.
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0,80);
        // The 280-wide strip behind the piece column is drawn at 40 percent opacity.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/33atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        //shadows
        String[] animalName = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<Shadow>();
        // Outlines b11 to b14 are laid out in a grid at x 370 or 770 and y 180 or 420, added
        // before the pieces so pieces draw over them.
        for (int j = 0; j < 4; j++) {
            currentShadow = new Shadow(animalName[j]);
            shadowRegion = atlas.findRegion(animalName[j]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            currentShadow.setTexture(shadowRegion);
            currentShadow.setSize(currentShadow.getWidth(), currentShadow.getHeight());
            currentShadow.setOriginCenter();
            currentShadow.setRectangleBoundary();
            if (j == 0) {
                currentShadow.setPosition(370, 180);
            }
            if (j == 1) {
                currentShadow.setPosition(770,180);
            }
            if (j == 2) {
                currentShadow.setPosition(370,420);
            }
            if (j == 3) {
                currentShadow.setPosition(770,420);
            }
            forceList.add(currentShadow);
            mainStage.addActor(currentShadow);
        }

        //dragable actor
        animalNameAll = new String[]{"a11","a12","a13","a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();

        // Pieces a11 to a14 go in one column at x 25, from y 150 up to 540, inside the translucent
        // strip.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++){
            final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The size is divided by 1.5 here and the piece is scaled to 1.5 when dragged or
            // placed, so a size of 300 becomes 200 and draws at 300.
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0){
                vehicle.setPosition(25, 150);
            }
            if (vehicleIndex == 1){
                vehicle.setPosition(25, 270);
            }
            if (vehicleIndex == 2){
                vehicle.setPosition(25, 410);
            }
            if (vehicleIndex == 3){
                vehicle.setPosition(25, 540);
            }

            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();

            vehicle.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A locked piece only reacts to taps: it plays the voice for its list position
                    // and pulses from 1.6 back to 1.5 scale.
                    if (!vehicle.dragable){
                        if (vehicle == vehicleList.get(0)){
                            carvoice1.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(1)){
                            carvoice2.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(2)){
                            carvoice3.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                        if (vehicle == vehicleList.get(3)){
                            carvoice4.play(VOLUME);
                            vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                        }
                    }
                    // Returning false means this listener gets no drag or up events for the touch,
                    // so a locked piece can never be moved or counted again.
                    if (!vehicle.dragable){return false;}
                    // offsetX and offsetY are the touch point inside the piece, while originalX
                    // and originalY are the same point in stage coordinates; touchUp subtracts one
                    // from the other to send a wrong drop back.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;

                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Clamps x to between 0 and w minus width and y to between 140 and h minus
                    // height; the same clamp is repeated after every move and drop.
                    if(vehicle.getX() < 0) vehicle.setX(0);
                    if(vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth() );
                    if(vehicle.getY() < 140) vehicle.setY(140);
                    if(vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight() );

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable){
                        return;
                    }
                    // Moving by the difference between the current and the pressed local point
                    // keeps the finger at the same spot on the piece while dragging.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();
                    if(vehicle.getX() < 0) vehicle.setX(0);
                    if(vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth() );
                    if(vehicle.getY() < 140) vehicle.setY(140);
                    if(vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight() );
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // Each outline is tested in list order; the first one that overlaps and
                    // matches the piece ends the method through the return below.
                    overForce = false;
                    for (Shadow force : forceList){
                        if (vehicle.overlaps(force,false)){
                            overForce = true;

                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

                            // The indices come from CarGen and Shadow; equality decides a correct
                            // match.
                            if (vehicle.getAnimalIndex() == force.getForceIndex()){
                                float x1, y1;
                                // Both origins are centres, so this places the piece centre on the
                                // outline centre, e.g. outline x 370 with origin 100 and piece
                                // origin 60 gives x 410.
                                x1 = force.getOriginX() - vehicle.getOriginX();
                                x1 = x1 + force.getX();
                                y1 = force.getOriginY() - vehicle.getOriginY();
                                y1 = y1 + force.getY();
                                // Locking here makes later touchDown calls return false after the
                                // tap feedback.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(x1, y1, 0.2f));
                                if (vehicle == vehicleList.get(0)){
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(1)){
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(2)){
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                if (vehicle == vehicleList.get(3)){
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                }
                                // Registers the piece with the outline, then counts it in flaglist
                                // for the completion check.
                                force.addAnimal(vehicle);

                                flaglist.add(vehicle);

                                // Builds a 12-frame star animation at 0.15 s per frame from
                                // regions named 0 to 11, placed over the outline that matches this
                                // piece's list position.
                                star = new AnimatedActor();
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i0 = 0; i0 < 12; i0++) {
                                    frames[i0] = stars.findRegion(starNames[i0]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                if (vehicle == vehicleList.get(0)){
                                    star.setPosition(460, 210);
                                }
                                if (vehicle == vehicleList.get(1)){
                                    star.setPosition(815, 210);
                                }
                                if (vehicle == vehicleList.get(2)){
                                    star.setPosition(460, 450);
                                }
                                if (vehicle == vehicleList.get(3)){
                                    star.setPosition(815, 450);
                                }
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The delay is frame duration times 2 times the 1.8 s animation
                                // length, so 0.15 × 2 × 1.8 = 0.54 s before the star actor is
                                // removed.
                                star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2 * animation.getAnimationDuration()),Actions.removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Plays the ending sound once, on the drop that locks the last of
                                // the four pieces.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }

                    // A drop on a wrong outline sends the piece back to where it was picked up and
                    // restores scale 1; a drop that touches no outline leaves it where it fell.
                    if (overForce){
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY -vehicle.offsetY,0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }

                    if(vehicle.getX() < 0) vehicle.setX(0);
                    if(vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX( w - vehicle.getWidth() );
                    if(vehicle.getY() < 140) vehicle.setY(140);
                    if(vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY( h - vehicle.getHeight() );
                }

            }
            );

            mainStage.addActor(vehicle);

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();


        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        //back button

        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The back control sits at the top right beside the next button; it plays click on press
        // and changes screen on release after stopping the long sounds.
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain6(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);

        //next button
        backb4 = game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The screen changes only when the button reports itself checked on release.
                if(next.isChecked()){
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game34(game));
                }

            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);


        // Asks the game's ads controller to show ads while this screen is active.
        game.adsController.showAds(true);

        // create the camera
        camera = new OrthographicCamera();
        camera.setToOrtho(false,h * viewWidth / viewHeight, h);

        // The timer starts at zero when the screen is shown, with one balloon due every 0.95 s
        // once spawning is allowed.
        spawnTimer = 0f; spawnInterval = 0.95f;
    }
    @Override
    public void update(float delta)
    {
        // Handles the Android back key caught in show, stopping the long sounds before returning
        // to the menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){

            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain6(game));

        }
        // The timer runs from the start of the round, so time built up before completion is spent
        // one balloon per frame; 3 s of backlog gives about three balloons on consecutive frames.
        spawnTimer += delta;
        // Spawning and off-screen cleanup run only after all pieces are locked, and only while
        // fewer than 41 balloons have been created.
        if(flaglist.size() == animalNameAll.length && baloonlist.size < 41) {

        if (spawnTimer > spawnInterval) { spawnTimer -= spawnInterval;
            final BeHappy balloon = new BeHappy(game);

            balloon.addListener(new InputListener(){

                @Override
                public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                    // Tapping a balloon removes it from the stage and plays the drop sound; it
                    // stays counted in baloonlist.
                    balloon.remove();
                    drop.play(VOLUME);
                    return true;
                }});
            baloonlist.add(balloon);
            mainStage.addActor(balloon);}

        // Removes any stage actor, balloon or not, whose position has passed the right or top
        // edge.
        for (Actor bubble: mainStage.getActors()){
            if (bubble.getX() > w || bubble.getY() > h){bubble.remove();}
        }
        }

    }

    @Override
    public void dispose(){
        // Destroys the background, pieces, outlines and locked pieces, empties the lists, then
        // unloads the atlas loaded in show and disposes the stage.
        background.destroy();
        back.remove();
        for (CarGen vehicle : vehicleList){
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow force : forceList){
            force.destroy();
        }
        forceList.clear();
        for (CarGen flag : flaglist){
            flag.destroy();
        }
        flaglist.clear();

        game.getAssetManager().unload("1slide/33atlas.atlas");

        baloonlist.clear();
        mainStage.dispose();
    }

}
