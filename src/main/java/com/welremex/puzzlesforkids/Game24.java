/*
 * Runs a drag-and-drop matching round: four vehicle pictures start in a shaded column on the left,
 * and each must be dragged onto its matching outline in a two-by-two grid. show() builds the stage
 * and attaches a touch listener to each vehicle; the listeners move a vehicle, snap a correct drop
 * into place and record it in flaglist. update() polls the back key and, once flaglist holds every
 * vehicle, spawns tappable balloons on a timer. The back button, the next button and the back key
 * stop the playing sounds and switch screens, and dispose() tears down the actors and the atlas
 * that show() loaded.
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

public class Game24 extends BaseScreen {

    private final BeHappyPuzzle game;

    private ImageButton next, back;
    private MainActor background,overbackgr,comm;
    private TextureAtlas atlas,stars;
    private Texture backgroundTexture,backTexture,nextTexture,overTexture;
    private TextureRegion [] frames,spareFrames;
    private TextureRegion shadowRegion,spareRegion,vehicleRegion;
    private Shadow shadow;
    private AnimatedActor star;
    private Array baloonlist;
    private OrthographicCamera camera;
    private float spawnInterval;
    private  float spawnTimer;

    /**
     * Outlines in grid order; each drop tests them in this order, and the first one that overlaps
     * and matches wins.
     */
    private ArrayList <Shadow> forceList;
    private ArrayList <CarGen> vehicleList;
    /**
     * Vehicles dropped on their correct outline. When its size reaches animalNameAll.length (4),
     * the round is complete, for both the completion sound in touchUp and the balloon spawning in
     * update().
     */
    private  ArrayList <CarGen> flaglist;
    private String [] animalNameAll;
    private Sound drop,click,ovazii,carvoice1,carvoice2,carvoice3,carvoice4,match;
    private  Animation animation;
    private Array <TextureRegion> framesArray;
    /**
     * Shared by all four vehicle listeners and reset at the start of each drop. It stays true only
     * when the vehicle overlapped some outline without matching it.
     */
    boolean overForce;
    int vehicleIndex;
    public ImageButton volume;
    /**
     * Passed to every play() call in this screen, so a single value sets the volume for all of
     * them.
     */
    float VOLUME=1;

    public Game24 (BeHappyPuzzle game){
    super(game);
        this.game=game;
        create();

    }
    @Override
    public void show() {

        // Loaded synchronously so that the get() for this atlas further down succeeds. The other
        // assets are fetched with get() alone, and AssetManager throws if they were not loaded
        // beforehand.
        game.getAssetManager().load("1slide/24atlas.atlas",TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The viewport keeps height h and scales the width by viewWidth/viewHeight, so the world
        // has the same aspect ratio as the design size.
        mainStage=new Stage(new FitViewport( ((viewWidth*h)/viewHeight),h));
        Gdx.input.setInputProcessor(mainStage);


        // Catching the back key keeps Android from closing the app; update() turns the key into a
        // return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
        carvoice2 = game.getAssetManager().get("sounds/fura.ogg");
        carvoice3 = game.getAssetManager().get("sounds/boatvoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/motovoice.ogg");
        background= new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(1280,640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        // A translucent panel (alpha 0.4), 280 wide, drawn behind the starting column of vehicles
        // at x = 25.
        overbackgr= new MainActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas=game.getAssetManager().get("1slide/24atlas.atlas");
        stars=game.getAssetManager().get("menu/stars.atlas");
        String [] shadowName={"b11", "b12", "b13", "b14"};

        forceList=new ArrayList<>();
        // Four outlines: the first row at y = 180 and the second at y = 420, each with columns at
        // x = 370 and 770. Star placement below uses the same grid.
        for (int i = 0; i <4 ; i++) {

            shadow=new Shadow(shadowName[i]);
            shadowRegion=atlas.findRegion(shadowName[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            shadow.setSize(shadow.getWidth(),shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if(i==0) shadow.setPosition(370,180);
            if(i==1) shadow.setPosition(770,180);
            if(i==2) shadow.setPosition(370,420);
            if(i==3) shadow.setPosition(770,420);
            forceList.add(shadow);
            mainStage.addActor(shadow);



        }
        animalNameAll=new String []{"a11","a12", "a13", "a14"};


        flaglist=new ArrayList<>();
        vehicleList=new ArrayList<>();

        vehicleIndex=0;
        // Creates the vehicles in animalNameAll order. Their list position therefore equals their
        // index, which the listeners rely on when they compare against vehicleList.get(i).
        while (vehicleIndex < animalNameAll.length) {

            final CarGen vehicle=new CarGen(animalNameAll[vehicleIndex]);
            vehicleRegion=atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);

            // Shrunk to two thirds. Dragging scales the vehicle by 1.5, so during and after a drag
            // it appears at about its atlas size (2/3 × 1.5 = 1).
            vehicle.setSize(vehicle.getWidth()/1.5f,vehicle.getHeight()/1.5f);


            vehicle.setOriginCenter();
            if (vehicleIndex==0)vehicle.setPosition(25,160);
            if (vehicleIndex==1)vehicle.setPosition(25,260);
            if (vehicleIndex==2){vehicle.setPosition(25,370);
            }
            if (vehicleIndex==3)vehicle.setPosition(25,520);

            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();
            vehicle.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // A vehicle already placed only plays its sound when touched
                        if (!vehicle.dragable){
                            // Identity checks pick the sound for the vehicle at list position 0 to
                            // 3. The pulse scales to 1.6 and settles at 1.5, the placed scale.
                            if (vehicle==vehicleList.get(0)){
                            carvoice1.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                            }
                            if (vehicle==vehicleList.get(1)){
                                carvoice2.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                            }
                            if (vehicle==vehicleList.get(2)){
                                carvoice3.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                            }
                            if (vehicle==vehicleList.get(3)){
                                carvoice4.play(VOLUME);
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                            }


                        }
                    // Returning false for a placed vehicle means this listener receives no
                    // touchDragged or touchUp, so placed vehicles can never move again.
                    if(!vehicle.dragable)
                    return false;
                    // Stores the grab point in the actor's local coordinates, so dragging keeps
                    // that point under the finger. The stage point is saved so a rejected drop can
                    // slide the vehicle back.
                    vehicle.offsetY = y;
                    vehicle.offsetX= x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();

                    // Keeps the vehicle inside x 0..w−width and y 140..h−height. The checks use
                    // the unscaled width and height.
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if(vehicle.getX() + vehicle.getWidth()>w) vehicle.setX(w - vehicle.getWidth());
                    if(vehicle.getY()<140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                    return  true;

                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if(!vehicle.dragable)
                    return;

                    // x and y are local to the actor, so the difference from the grab offset is
                    // how far the finger moved since the last event.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f,1.5f));
                    vehicle.toFront();

                        if (vehicle.getX() < 0) vehicle.setX(0);
                        if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                        if (vehicle.getY() < 140) vehicle.setY(140);
                        if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A drop that overlaps no outline leaves this false, and the vehicle then
                    // stays where it was released.
                    overForce = false;
                    for (Shadow shadow : forceList) {

                        if (vehicle.overlaps(shadow, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            // A drop counts only when the vehicle's index equals the outline's
                            // index; an overlap alone is not enough.
                            if ((vehicle.getAnimalIndex() == shadow.getForceIndex())) {
                                // Aligns the two origins, which setOriginCenter put at each
                                // centre. For example, an outline at x 370 with origin 100 and a
                                // vehicle with origin 60 give 410, so the vehicle's centre (410 +
                                // 60) lands on the outline's centre (370 + 100).
                                float dx = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                                float dy = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();

                                // Cleared before the snap animation, so any touch during the slide
                                // already takes the sound-only path.
                                vehicle.dragable=false;

                                vehicle.addAction(Actions.moveTo(dx, dy, 0.2f));

                                if (vehicle==vehicleList.get(0)){
                                    carvoice1.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                                }
                                if (vehicle==vehicleList.get(1)){
                                    carvoice2.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                                }
                                if (vehicle==vehicleList.get(2)){
                                    carvoice3.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                                }
                                if (vehicle==vehicleList.get(3)){
                                    carvoice4.play(VOLUME);
                                    vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.2f),Actions.scaleTo(1.5f,1.5f,0.2f)));
                                }
                                shadow.addAnimal(vehicle);
                                flaglist.add(vehicle);

                                star=new AnimatedActor();
                                String [] starNames={"0","1","2","3","4","5","6","7","8","9","10","11"};

                                // Builds a fresh 12-frame star animation for each correct drop, at
                                // 0.15 s per frame, so a full pass lasts 1.8 s.
                                frames=new TextureRegion[12];
                                for (int i = 0; i <12 ; i++) {frames[i]=stars.findRegion(starNames[i]);}
                                framesArray=new Array<>(frames);
                                animation=new Animation<>(.15f,framesArray);
                                animation.setPlayMode(Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                if(vehicle==vehicleList.get(0))star.setPosition(460,210);
                                if(vehicle==vehicleList.get(1))star.setPosition(815,210);
                                if(vehicle==vehicleList.get(2))star.setPosition(460,450);
                                if(vehicle==vehicleList.get(3))star.setPosition(815,450);
                                star.setSize(star.getWidth()*.9f, star.getHeight()*.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The removal delay is 2 × 0.15 × 1.8 = 0.54 s after the star is
                                // added.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);

                                star.toFront();


                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Only the drop that completes the set plays the ending sound,
                                // because each vehicle can enter flaglist only once.
                                if (flaglist.size()==animalNameAll.length){

                                    ovazii.play(VOLUME);

                                }
                                // Leaving here skips both the slide back and the clamping below,
                                // so the snap animation is not disturbed.
                                return;
                            }
                        }
                    }
                    // The vehicle overlapped an outline that does not match. Subtracting the grab
                    // offset from the stage point where the touch began gives the corner it had
                    // when grabbed, so it slides back there at scale 1.
                    if (overForce) {

                        vehicle.addAction(Actions.moveTo(vehicle.originalX- vehicle.offsetX, vehicle.originalY- vehicle.offsetY, 0.2f));
                        vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));

                    }


                    // Reached after a rejected or a free drop. A free drop leaves the vehicle at
                    // scale 1.5 wherever it was released, clamped into the play area.
                    if (vehicle.getX() < 0) vehicle.setX(0);

                    if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());
                }


            });
            mainStage.addActor(vehicle);
            vehicleIndex++;

        }
    drop= game.getAssetManager().get("sounds/balloon1.ogg");
        // Counts every balloon created. Tapping removes a balloon from the stage but not from this
        // array, so the cap in update() limits the total number spawned.
        baloonlist=new Array();

        comm=new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable( new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

       // touchDown must return true for touchUp to be delivered. On release, the sounds are
       // stopped before the screen change so they don't carry into the menu.
       back. addListener(new InputListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                    game.setScreen(new MenuMain5(game));



            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable( new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
    next.addListener(new InputListener(){
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // The screen changes only if the button reports that it is checked at release.
            if (next.isChecked()) {
                    ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new Game25(game));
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
        camera=new OrthographicCamera();
            camera.setToOrtho(false,h*viewWidth/viewHeight, h);
        // Both are set here, so every call to show() restarts the balloon timer.
        spawnTimer=0;
        spawnInterval= 0.95f;
    }

    @Override
    public void update(float delta) {

        // Does the same as the back button; the key is caught in show(), so this poll is the only
        // response to it.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain5(game));
        }


        // Accumulates even before the round is complete. For example, 10 s of play leaves about 10
        // s stored, so balloons then appear one per frame for roughly ten frames until the timer
        // drops below the interval.
        spawnTimer+= delta;
          // Once every vehicle is placed, spawn tappable balloons up to a limit
          if(flaglist.size()==animalNameAll.length && baloonlist.size < 41) {


            // Subtracting the interval instead of zeroing it keeps the remainder: a timer of 0.97
            // becomes 0.02, so the average rate stays one balloon per 0.95 s.
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                final BeHappy b=new BeHappy(game);
                b.addListener(new InputListener(){

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap removes the balloon at once and plays the pop sound; returning
                        // true claims the touch.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });

                // Up to 41 balloons in total: spawning stops once baloonlist.size reaches 41.
                baloonlist.add(b);

                mainStage.addActor(b);
            }

              // Removes any stage actor whose x exceeds w or whose y exceeds h. The sweep runs
              // only while balloons are still being spawned.
              for (Actor a : mainStage.getActors()) {
                  if (a.getX() > w || a.getY() > h) {
                      a.remove();
                  }
              }

        }}



    @Override
    public void dispose() {

        // Destroys the actors from each list and then clears the lists, before the atlas their
        // regions came from is unloaded.
        background.destroy();
    back.remove();
        for (final CarGen vehicle:vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow force:forceList) {
            force.destroy();
        }
        forceList.clear();
        for (CarGen flag:flaglist) {
            flag.destroy();
        }
        flaglist.clear();

        // Releases the atlas loaded in show(); the shared sounds and textures stay in the
        // AssetManager.
        game.getAssetManager().unload("1slide/24atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();



    }

}
