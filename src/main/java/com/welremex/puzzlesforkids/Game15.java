/*
 * Runs one drag-and-drop matching round: four pictures start in a column on the left and each must
 * be dropped onto the one of four outlined slots whose index matches its own. show builds the
 * stage, sounds, slots, pieces and buttons, and the listeners on each piece handle tapping,
 * dragging and dropping. Each correct drop adds the piece to flaglist, and once flaglist holds all
 * four the ending sound plays and update starts spawning balloons that pop when tapped. The back
 * button, the next button and the hardware back key stop the sounds and switch screen, and dispose
 * tears down the actors and unloads the round's atlas.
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

public class Game15 extends BaseScreen {

    /**
     * Serves only as the loop counter while the pieces are built; the listeners compare against
     * vehicleList entries instead, because by the time they run this field has reached 4.
     */
    int vehicleIndex;
    private String[] animalNameAll;
    private Animation animation;
    private TextureAtlas atlas;
    private Texture ba;
    private ImageButton back;
    private Texture backb;
    private Texture backb4;
    private MainActor background;
    private Array baloonlist;
    private OrthographicCamera camera;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    private Sound click;
    private MainActor comm;
    private Sound drop;
    private TextureRegion animalRegion;
    /**
     * Pieces already dropped on their matching slot; its size reaching animalNameAll.length is
     * what marks the round as finished.
     */
    private ArrayList<CarGen> flaglist;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;
    private ArrayList<Shadow> forceList;
    private Shadow shadow;
    private TextureRegion shadowRegion;
    private Sound match;
    private TextureRegion extraRegion;
    private ImageButton next;
    private Sound ovazii;
    private MainActor overbackgr;
    private Texture ov;
    private float spawnInterval;
    private float spawnTimer;
    private AnimatedActor star;
    private TextureAtlas stars;
    private ArrayList<CarGen> vehicleList;
    /**
     * Set during a drop when the piece overlaps any slot, matching or not; only a non-matching
     * overlap leaves it true at the end of touchUp.
     */
    boolean overForce;
    /**
     * Volume passed to every play call in this screen.
     */
    float VOLUME = 1.0f;

    public ImageButton volume;

    private final BeHappyPuzzle game;

    public Game15(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // finishLoading blocks until this atlas is ready, so the atlas lookups below can use get;
        // the other assets fetched here must already be loaded, because AssetManager.get throws
        // for an asset that is not loaded.
        game.getAssetManager().load(("1slide/15atlas.atlas"), TextureAtlas.class);
        game.getAssetManager().finishLoading(); // завантаження тексур в пам'ять
        // FitViewport keeps the world height at h and scales the width by viewWidth/viewHeight, so
        // the fixed coordinates used below keep their layout on any screen shape.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from handling it itself, leaving update to send the
        // player to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/parovozvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice3 = game.getAssetManager().get("sounds/helicoptervoice.ogg");
        carvoice4 = game.getAssetManager().get("sounds/carvoice.ogg");
        //BACKGROUND
        background = new MainActor();
        ba = game.getAssetManager().get("background/backgr4.jpg");
        ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba);
        background.setSize(1280, 640);
        // Starts at y 80, just above the 80-pixel bar added at the bottom further down.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        // просвітлення фона

        overbackgr = new MainActor();
        ov = game.getAssetManager().get("menu/over.png");
        ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(ov);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Lays a 40 percent alpha strip over the left 280 pixels, the column where the pieces
        // start at x 25.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);
        //ATLAS WITH ANIMALS
        atlas = game.getAssetManager().get("1slide/15atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        //REGIONS
        String[] forceNames = {"b11", "b12", "b13", "b14",};
        forceList = new ArrayList<>();
        // Slot i takes the name at forceNames[i]; the four positions form a two-by-two grid whose
        // rows sit at y 180 and 420 and columns at x 370 and 770.
        for(int i =0;i<4;i++) {
            shadow = new Shadow(forceNames[i]);
            shadowRegion = atlas.findRegion(forceNames[i]);
            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shadow.setTexture(shadowRegion);
            // Sets the size to the values it already reports, leaving the slot at its region's
            // natural size.
            shadow.setSize(shadow.getWidth(), shadow.getHeight());
            shadow.setOriginCenter();
            shadow.setRectangleBoundary();
            if(i==0) shadow.setPosition(370,180);
            if(i==1) shadow.setPosition(770,180);
            if(i==2) shadow.setPosition(370,420);
            if(i==3) shadow.setPosition(770,420);
            forceList.add(shadow);
            mainStage.addActor(shadow);
        }
        //ANIMALS
        animalNameAll = new String[]{
                "a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<>();
        vehicleList = new ArrayList<>();
        // Each piece is shrunk to two thirds of its region and later scaled by 1.5 on stage, so it
        // appears near full size while its bounds stay at the shrunken size.
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {
            CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
            animalRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            vehicle.setTexture(animalRegion);
            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight()/1.5f);
            vehicle.setOriginCenter();
            if (vehicleIndex == 0) vehicle.setPosition(25, 160);
            if (vehicleIndex == 1) vehicle.setPosition(25, 280);
            if (vehicleIndex == 2) vehicle.setPosition(25, 400);
            if (vehicleIndex == 3) vehicle.setPosition(25, 530);
            vehicleList.add(vehicle);
            //rectangles
            vehicle.setRectangleBoundary();
            //add listeners
            vehicle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A piece that can no longer be dragged still reacts to a tap with its own
                    // sound and a bounce from 1.6 back to 1.5 scale; the sound is picked by the
                    // piece's place in vehicleList.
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
                    // Returning false for a locked piece means this listener gets no drag or
                    // touchUp for that touch.
                    if (!vehicle.dragable) return false;
                    // Keeps the touch point inside the piece and the touch point on the stage;
                    // touchUp uses both to send a wrongly dropped piece back to where it was
                    // grabbed.
                    vehicle.offsetY = y;
                    vehicle.offsetX = x;
                    vehicle.originalX = event.getStageX();
                    vehicle.originalY = event.getStageY();
                    if (vehicle.getX() < 0) vehicle.setX(0);
                    if (vehicle.getX() + vehicle.getWidth() > w)
                        vehicle.setX(w - vehicle.getWidth());
                    // Pieces are kept at y 140 or higher, above the bottom bar, and inside the
                    // world width w and height h.
                    if (vehicle.getY() < 140) vehicle.setY(140);
                    if (vehicle.getY() + vehicle.getHeight() > h)
                        vehicle.setY(h - vehicle.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!vehicle.dragable) return;
                    // Moving by the difference between the current local touch and the grab offset
                    // keeps the same spot of the piece under the finger.
                    vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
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
                    // Reset for every drop so a flag from an earlier drop cannot send this piece
                    // back.
                    overForce = false;
                    for (Shadow shadowSlot : forceList) {
                        if (vehicle.overlaps(shadowSlot, false)) {
                            overForce = true;
                            vehicle.toFront();
                            vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                            // Only a slot whose index equals the piece's index counts as a match;
                            // an overlap with any other slot just marks overForce.
                            if (vehicle.getAnimalIndex() == shadowSlot.getForceIndex()) {
                                //точна вставка в силует
                                float x1 = shadowSlot.getOriginX() - vehicle.getOriginX() + shadowSlot.getX();
                                float y1 = shadowSlot.getOriginY() - vehicle.getOriginY() + shadowSlot.getY();
                                // Locking the piece here makes later touches take the tap-only
                                // path in touchDown.
                                vehicle.dragable = false;
                                vehicle.addAction(Actions.moveTo(x1, y1, 0.2f));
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
                                //track animals
                                shadowSlot.addAnimal(vehicle);
                                flaglist.add(vehicle);
                                // A fresh star animation is built for every correct drop and
                                // placed over the matched slot, chosen by the piece's place in
                                // vehicleList.
                                star = new AnimatedActor();
                                String[] starNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[12];
                                for (int i = 0; i < 12; i++) {
                                    frames[i] = stars.findRegion(starNames[i]);
                                }
                                framesArray = new Array<>(  frames);
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
                                if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
                                if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
                                if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed after 2 × frame duration × animation
                                // duration: with 12 frames at 0.15 s the animation lasts 1.8 s,
                                // giving 2 × 0.15 × 1.8 = 0.54 s.
                                star.addAction(Actions.sequence(Actions.delay(2 * animation.getFrameDuration() * animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
                                // Plays the ending sound on the drop that fills flaglist, the same
                                // moment update starts spawning balloons.
                                if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Returning right after the match skips the other slots and the
                                // send-back and clamping steps below.
                                return;
                            }
                        }
                    }
                    // Sent back only after overlapping a non-matching slot: stage touch minus
                    // local offset gives the piece's corner at grab time, and scale returns to 1;
                    // a drop over no slot leaves the piece where it fell, clamped to the play
                    // area.
                    if (overForce) {
                        vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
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

        //BALLOONS
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // Every created balloon is added here and popping only removes it from the stage, so the
        // size check in update allows at most 41 balloons per round.
        baloonlist = new Array(); // check how much balloons at the screen
        //COMM
        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);
        //BUTTONS
        //backb
        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        back.setPosition(1100,630);
        // touchDown returns true so this listener also receives touchUp, where the sounds are
        // stopped before the interstitial is shown and the menu screen is set.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ovazii.stop();
                carvoice1.stop();
                carvoice2.stop();
                carvoice3.stop();
                carvoice4.stop();
                game.adsController.showInterstitial();
                game.setScreen(new MenuMain3(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(back);

        //backb4
        backb4 = game.getAssetManager().get("menu/nextround.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The switch to the next round happens only when the button reports itself checked
                // at release.
                if (next.isChecked()) {
                    ovazii.stop();
                    carvoice1.stop();
                    carvoice2.stop();
                    carvoice3.stop();
                    carvoice4.stop();
                    game.adsController.showInterstitial();
                    game.setScreen(new Game16(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);
        // Shown on every entry to this screen, after all actors have been added.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        // Reset spawn timer and interval
        spawnTimer = 0f;
        // Balloons are spawned every 0.95 s once the round is finished.
        spawnInterval = 0.95f;


    }

    @Override
    public void update(float dt) {
        // Mirrors the back button but without the interstitial.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            carvoice1.stop();
            carvoice2.stop();
            carvoice3.stop();
            carvoice4.stop();
            game.setScreen(new MenuMain3(game));
        }

        // The timer keeps growing while the round is unfinished, so at completion the stored
        // surplus is drained one interval per frame, one balloon per frame, until it drops below
        // 0.95.
        spawnTimer += dt;
        if ((flaglist.size() == animalNameAll.length) && (baloonlist.size<41)) {
            if (spawnTimer > spawnInterval) {
                // Subtracting keeps the leftover time: a timer of 1.00 becomes 0.05, so the next
                // balloon comes 0.90 s later rather than a full interval.
                spawnTimer -= spawnInterval;         // Subtract interval instead of resetting
                final BeHappy baloon = new BeHappy(game);
                baloon.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Popping removes the balloon from the stage but leaves it in baloonlist,
                        // so popped balloons still count toward the limit of 41.
                        baloon.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(baloon);
                mainStage.addActor(baloon);
            }
            // Any stage actor past the right edge w or the top edge h is removed, which clears
            // balloons that leave the screen.
            for (Actor actor : mainStage.getActors()) {
                if ((actor.getX() > w) || (actor.getY() > h)) actor.remove();
            }
        }

    }


    @Override
    public void dispose() {
        background.destroy();
        back.remove();
        for (CarGen vehicle : vehicleList) {
            vehicle.destroy();
        }
        vehicleList.clear();
        for (Shadow s : forceList) {
            s.destroy();
        }
        forceList.clear();
        for (CarGen flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        // Unloads only the round's own atlas, the one asset show loaded itself; the sounds,
        // textures and star atlas are left in the asset manager.
        game.getAssetManager().unload("1slide/15atlas.atlas");
        baloonlist.clear();
        // Disposing the stage last, after the actor teardown and list clearing.
        mainStage.dispose();
    }
}
