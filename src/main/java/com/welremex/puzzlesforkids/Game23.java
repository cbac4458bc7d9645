/*
 * Runs one drag-and-drop matching round in which four pieces, stacked in a left column, are
 * dropped onto four target shapes laid out in a 2x2 grid. show() loads the round's atlas and
 * builds the stage, targets, pieces and navigation buttons. Each piece's listener handles
 * dragging, keeping the piece in bounds, snapping it onto its matching target and playing sounds.
 * Correctly placed pieces collect in flaglist; once it holds all four, the ending sound plays and
 * update() starts spawning balloons that can be tapped away. The back button or key leads to
 * MenuMain4, the next button to Game24, and dispose() releases the actors, the atlas and the
 * stage.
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

public class Game23 extends BaseScreen  {

    private final BeHappyPuzzle game;
    private MainActor background, overbackgr;
    private AnimatedActor star;
    private ImageButton back, next;
    private Texture backb, ba, ov, backb4;
    private Shadow shadow;
    boolean overForce;
    private TextureRegion shadowRegion, vehicleRegion, name3;
    /**
     * The four drop targets, in the same order as the pieces they accept.
     */
    private ArrayList<Shadow> forceList;
    /**
     * vehicleList holds every piece in creation order, and that order decides which voice and star
     * position a piece uses; flaglist holds only pieces already snapped onto their target.
     */
    private ArrayList<CarGen> vehicleList, flaglist;
    private TextureAtlas atlas, stars;
    private MainActor comm;
    private Sound drop, click, ovazii, match;
    private Sound carvoice4, carvoice3, carvoice2, carvoice1;
    /**
     * Balloons ever spawned; entries are never removed when a balloon is tapped, so the size also
     * serves as a lifetime spawn counter.
     */
    private Array baloonlist;
    private Animation animation;
    /**
     * Seconds between balloon spawns; spawnTimer accumulates frame time against it.
     */
    private float spawnInterval;
    private float spawnTimer;
    /**
     * Loop counter used while pieces are built in show(); it ends equal to the number of pieces.
     */
    int vehicleIndex;
    private String [] animalNameAll;
    public ImageButton volume;


    private TextureRegion [] frames, frames0;
    private Array<TextureRegion> framesArray;
    /**
     * Volume passed to every sound played on this screen.
     */
    float VOLUME=1;

    private OrthographicCamera camera;



    public Game23(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();

    }


    public void show(){

        // finishLoading blocks until the atlas is ready, so the findRegion calls further down can
        // run right away; dispose() unloads the same path.
        game.getAssetManager().load("1slide/23atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The world height is h and the width keeps the viewWidth:viewHeight aspect, so the fixed
        // coordinates below are in world units, not screen pixels.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight,h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from closing the app, so update() can send the player to
        // the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);

        click=game.getAssetManager().get("sounds/click.ogg");
        match=game.getAssetManager().get("sounds/clickd.ogg");
        ovazii=game.getAssetManager().get("sounds/ending.ogg");
        carvoice1=game.getAssetManager().get("sounds/boatvoice.ogg");
        carvoice2=game.getAssetManager().get("sounds/skootervoice.ogg");
        carvoice3=game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4=game.getAssetManager().get("sounds/carvoice.ogg");

        background  = new MainActor();
        ba=game.getAssetManager().get("background/backgr3.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280,640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr  = new MainActor();
        ov=game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // A translucent strip over the left 280 units of the background, behind the column where
        // the pieces start.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);




        atlas = game.getAssetManager().get("1slide/23atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // The i-th target name pairs with the i-th piece name in animalNameAll; a match is judged
        // by comparing the pieces' and targets' indices on drop.
        String[] forceNames = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList();
        for (int i = 0; i < 4; i++) {

            shadow = new Shadow(forceNames[i]);

            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            // Sets the size to the current size so setOriginCenter and setRectangleBoundary work
            // from the region's full dimensions.
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();

            // Targets sit in a 2x2 grid: columns at x 370 and 770, rows at y 180 and 420.
            if (i == 0) shadow.setPosition(370, 180);
            if (i == 1) shadow.setPosition(770, 180);
            if (i == 2) shadow.setPosition(370, 420);
            if (i == 3) shadow.setPosition(770, 420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        animalNameAll = new String[]{"a11", "a12", "a13","a14"};
        flaglist = new ArrayList<CarGen>();
        vehicleList = new ArrayList<CarGen>();
        vehicleIndex=0;

        while (vehicleIndex<animalNameAll.length) {

        final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);

            vehicleRegion=atlas.findRegion(animalNameAll[vehicleIndex]);
            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(vehicleRegion);
            // The size is divided by 1.9 here and the piece is scaled by 1.9 while dragged or
            // placed, so it rests small in the column and grows back to its texture size: a
            // 190-unit-wide region becomes 100 units, drawn as 190 at scale 1.9.
            vehicle.setSize(vehicle.getWidth()/1.9f, vehicle.getHeight()/1.9f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 280);
            if (vehicleIndex == 2) vehicle.setPosition(25, 410);
            if (vehicleIndex == 3) vehicle.setPosition(25, 540);

            vehicleList.add(vehicle);

            vehicle.setRectangleBoundary();
        vehicle.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Once a piece has been placed, a tap only replays its voice and a short pulse;
                // which voice plays depends on the piece's position in vehicleList.
                if(vehicle.dragable==false) {

                    if (vehicle == vehicleList.get(0)) {
                        carvoice1.play(VOLUME);
                        vehicle.addAction(Actions.sequence(
                                Actions.scaleTo(2f, 2f, 0.2f),
                                Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                    if (vehicle == vehicleList.get(1)) {
                        carvoice2.play(VOLUME);
                        vehicle.addAction(Actions.sequence(
                                Actions.scaleTo(2f, 2f, 0.2f),
                                Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                    if (vehicle == vehicleList.get(2)) {
                        carvoice3.play(VOLUME);
                        vehicle.addAction(Actions.sequence(
                                Actions.scaleTo(2f, 2f, 0.2f),
                                Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                    if (vehicle == vehicleList.get(3)) {
                        carvoice4.play(VOLUME);
                        vehicle.addAction(Actions.sequence(
                                Actions.scaleTo(2f, 2f, 0.2f),
                                Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                    }
                 }
                // Returning false means the stage sends this touch's drag and up events elsewhere,
                // so a placed piece can no longer move.
                if(vehicle.dragable==false) return false;
                // The local grab point lets touchDragged keep the same spot of the piece under the
                // finger, and the stage point lets touchUp work out where the drag began.
                vehicle.offsetY = y;
                vehicle.offsetX = x;
                vehicle.originalX=event.getStageX();
                vehicle.originalY=event.getStageY();

                // The piece is kept between x 0 and w and between y 140 and h, with the bounds
                // tested against its unscaled width and height.
                if (vehicle.getX() < 0) vehicle.setX(0);
                if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());

                if (vehicle.getY() < 140) vehicle.setY(140);
                if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(vehicle.dragable==false) return;
                // x and y are local to the piece, so subtracting the grab offset gives how far the
                // finger moved since the last event.
                vehicle.moveBy(x-vehicle.offsetX, y-vehicle.offsetY);
                // Enlarging at once while dragging shows the piece at its full texture size.
                vehicle.addAction(Actions.scaleTo(1.9f,1.9f));
                vehicle.toFront();


                if (vehicle.getX() < 0) vehicle.setX(0);
                if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());

                if (vehicle.getY() < 140) vehicle.setY(140);
                if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // overForce records whether the piece ended over any target, matching or not, and
                // decides below whether it is sent back.
                overForce=false;
                for (Shadow shadow : forceList) {
                    if (vehicle.overlaps(shadow, false)) {
                        overForce=true;
                        vehicle.toFront();
                        vehicle.addAction(Actions.scaleTo(1.9f,1.9f));
                        if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
                            // Aligns the two origins, both set to the centre, so the piece is
                            // centred on the target: a target at x 370 with origin 100 and a piece
                            // with origin 60 give newX = 100 - 60 + 370 = 410, putting both
                            // centres at 470.
                            float newX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
                            float newY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
                            // Clearing dragable locks the piece; later taps go through the
                            // playback-only branch of touchDown.
                            vehicle.dragable=false;
                            vehicle.addAction(Actions.moveTo(newX, newY, 0.2f));
                            if (vehicle == vehicleList.get(0)) {
                                carvoice1.play(VOLUME);
                                vehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if (vehicle == vehicleList.get(1)) {
                                carvoice2.play(VOLUME);
                                vehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if (vehicle == vehicleList.get(2)) {
                                carvoice3.play(VOLUME);
                                vehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            if (vehicle == vehicleList.get(3)) {
                                carvoice4.play(VOLUME);
                                vehicle.addAction(Actions.sequence(
                                        Actions.scaleTo(2f, 2f, 0.2f),
                                        Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            }
                            // The piece is also added to flaglist, whose size is the round's
                            // progress counter.
                            shadow.addAnimal(vehicle);

                            flaglist.add(vehicle);


                            star = new AnimatedActor();
                            // Twelve named regions from the stars atlas make up the star burst's
                            // frames, played once in order.
                            String[] starNames = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                            frames = new TextureRegion[starNames.length];
                            for (int j = 0; j < starNames.length; j++) {
                                frames[j] = stars.findRegion(starNames[j]);
                            }
                            framesArray = new Array<TextureRegion>(frames);
                            animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                            star.setAnimation(animation);

                            // The star appears over the target the piece was just placed on, using
                            // the same grid as the targets.
                            if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                            if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                            if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                            if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);

                            star.setSize(star.getWidth()*0.9f, star.getHeight() * 0.9f);
                            star.setOriginCenter();
                            star.setRectangleBoundary();
                            // With 12 frames at 0.15 s the animation lasts 1.8 s, so the delay is
                            // 0.15 * 2 * 1.8 = 0.54 s before the star is removed.
                            star.addAction(Actions.sequence(
                                    Actions.delay( animation.getFrameDuration() * 2 * animation.getAnimationDuration() ),
                                    Actions.removeActor(star)
                            ));
                            mainStage.addActor(star);
                            star.toFront();
                            vehicle.addAction(Actions.sequence(
                                    Actions.scaleTo(2f, 2f, 0.2f),
                                    Actions.scaleTo(1.9f, 1.9f, 0.2f)));
                            // Only the drop that places the last of the four pieces reaches this
                            // count and plays the ending sound; update() then sees the same
                            // condition and starts the balloons.
                            if (flaglist.size() == animalNameAll.length) {
                                ovazii.play(VOLUME);
                            }
                            // Leaving here skips the send-back and clamping steps, which would
                            // fight the snap animation.
                            return;
                        }
                    }
                }
                // A piece dropped on a wrong target goes back to where the drag began (stage point
                // of the grab minus the local offset) and returns to its small resting scale; a
                // piece dropped on empty space stays where it was let go.
                if(overForce==true){vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX,
                        vehicle.originalY - vehicle.offsetY, 0.2f));
                vehicle.addAction(Actions.scaleTo(1f,1f));
                }

                // Applied after any send-back is queued, so this clamps the position the piece was
                // dropped at, not the place it animates to.
                if (vehicle.getX() < 0) vehicle.setX(0);
                if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());

                if (vehicle.getY() < 140) vehicle.setY(140);
                if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());


            }

        });

            mainStage.addActor(vehicle);
            vehicleIndex++;
        }
        drop=game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist=new Array();
        comm = new MainActor();
        comm.setTexture((Texture)game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        backb=game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The back and next buttons sit side by side in the top-right corner, 80 units square.
        back = new ImageButton ( new TextureRegionDrawable ( new TextureRegion(backb) ) );
        back.setSize(80,80);
        back.setPosition(1100,630);
        back.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stopping every sound first keeps voices and the ending sound from playing on
                // into the menu screen.
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.setScreen(new MenuMain4(game));
            }
        });
        mainStage.addActor(back);

        backb4=game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton ( new TextureRegionDrawable ( new TextureRegion(backb4) ) );
        next.setSize(80,80);
        next.setPosition(1190,630);
        next.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The move to Game24 happens only when the button reports itself checked at the
                // moment of release.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.setScreen(new Game24(game));
                }
            }
        });
        mainStage.addActor(next);






        game.adsController.showAds(true);


        camera = new OrthographicCamera();
        // The camera is given the same world size as the stage's viewport.
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);


        // The timer starts at zero here, but update() adds to it every frame, even before the
        // round is done.
        spawnTimer=0;
        spawnInterval=0.95f;



}

    public void update(float dt){

        // The same exit as the back button: stop every sound, then open MenuMain4.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain4(game));}


        // The timer keeps growing while the round is unfinished, so when the last piece lands it
        // can hold many intervals; because each spawn subtracts only one interval, balloons then
        // spawn on consecutive frames until it catches up, e.g. 10 s of backlog gives about ten
        // quick spawns.
        spawnTimer += dt;


        // once every piece is placed, spawn balloons and drop the ones that left the screen
        if(flaglist.size() == animalNameAll.length && baloonlist.size<41) {

            if (spawnTimer > spawnInterval) {

                spawnTimer -= spawnInterval;

                final BeHappy b = new BeHappy(game);

                b.addListener(new InputListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // A tap takes the balloon off the stage, but it stays in baloonlist, so it
                        // still counts toward the spawn limit.
                        b.remove();
                        drop.play(VOLUME);
                      return true;
                     }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }

            // The bounds test applies to every actor on the stage, not only to balloons: anything
            // whose x goes past w or whose y goes past h is removed.
            for (Actor actor:mainStage.getActors())
            {
                if(actor.getX()>w||actor.getY()>h) actor.remove();
            }
        }
    }



    /**
     * Tears down what show() built: pieces, targets and placed pieces are destroyed and their
     * lists cleared, the round's atlas is unloaded and the stage disposed; the shared sounds and
     * menu textures are not unloaded here.
     */
    public void dispose(){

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
        // This path matches the one show() loads, so the asset manager releases the atlas before
        // the next screen loads its own.
        game.getAssetManager().unload("1slide/23atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }

}
