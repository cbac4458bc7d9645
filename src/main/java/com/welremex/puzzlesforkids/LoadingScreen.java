/*
 * Shows a loading screen while queuing the game's assets. show() blocks until the screen's own
 * atlases, background and music are loaded, builds the stage actors, then only queues the long
 * list of game assets. resize() places the actors and sets the startX/endX range that render()
 * reads. Each render() call lets the AssetManager load a slice of the queue, eases percent toward
 * its progress, slides the car, wheel and bar across, and switches to MenuMain once the queue is
 * empty. hide() then unloads the two loading atlases.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class LoadingScreen extends BaseScreen {
    private OrthographicCamera camera;
    private Stage stage;

    private final BeHappyPuzzle game;
    private Image screenBg, redLine, fon;
    private TextureRegion logogegion, des, carhid;
    private MainActor logo, desin, loadingBus;
    private AnimatedActor weel;
    private Animation animation2;
    private TextureRegion[] frames2;
    private Array<TextureRegion> framesArray2;

    private Music menumusic;
    /**
     * Smoothed load progress in the range 0 to 1. It starts at 0 and render() moves it a tenth of
     * the way toward the real progress on each frame.
     */
    private float percent;
    /**
     * Set in resize(), which libGDX calls after show() and before the first render(), so render()
     * never sees these unset.
     */
    private float startX;
    private float endX;

    public LoadingScreen(BeHappyPuzzle game) {
        super(game);
        this.game = game;
        // create() is empty, so all setup happens in show().
        create();
    }

    @Override
    public void create() {


    }

    @Override
    public void show() {
        w = 1280; //your game screen resolution.
        h = 720; //your game screen resolution.
        /** Инициализируем финальную камеру для вывода финальной игры */
        camera = new OrthographicCamera(); // see the world from a 2D point of view
        // This camera only gets update() in render(); the stage draws through its own FitViewport
        // camera.
        camera.setToOrtho(false, w, h); //set the camera to origin 0,0 and update it


        // FitViewport keeps a 1280x720 world and letterboxes it, so the fixed coordinates used in
        // resize() hold on any screen size.
        stage = new Stage(new FitViewport(w, h)); //create stage

        // These four are loaded at once with finishLoading(), because get() below throws for
        // assets that are not loaded yet.
        game.getAssetManager().load("load/caranim.atlas", TextureAtlas.class);
        game.getAssetManager().load("load/loadingScreen.atlas", TextureAtlas.class);
        game.getAssetManager().load("load/backgrload.jpg", Texture.class);
        game.getAssetManager().load("sounds/menumusic.ogg", Music.class);
        //do load assets
        game.getAssetManager().finishLoading();

        TextureAtlas carload = game.getAssetManager().get("load/caranim.atlas", TextureAtlas.class);
        TextureAtlas loadingScreenAtlas = game.getAssetManager().get("load/loadingScreen.atlas", TextureAtlas.class);

        //Background
        screenBg = new Image(game.getAssetManager().get("load/backgrload.jpg", Texture.class));
        screenBg.setSize(w, h);
        stage.addActor(screenBg);

        redLine = new Image(loadingScreenAtlas.findRegion("bar"));
        stage.addActor(redLine);


        //create a new AnimatedActor and add it
        weel = new AnimatedActor();
        // The two wheel frames alternate to make the wheel turn.
        String animationNames2[] = {"carweel1", "carweel2"};
        frames2 = new TextureRegion[animationNames2.length];
        for (int i = 0; i < animationNames2.length; i++) {
            frames2[i] = carload.findRegion(animationNames2[i]);
            // Linear filtering smooths the frames once they are drawn at two thirds of their size.
            frames2[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        framesArray2 = new Array<>(frames2);
        // Each frame shows for 0.15 s and LOOP repeats, so the two-frame cycle lasts 0.3 s.
        animation2 = new Animation<>(0.15f, framesArray2, Animation.PlayMode.LOOP);
        weel.setAnimation(animation2);
        // Shrinks the wheel to two thirds of the size it has at this point.
        weel.setSize(weel.getWidth() / 1.5f, weel.getHeight() / 1.5f); //scale the AnimatedActor
        stage.addActor(weel);


        // Loading car
        loadingBus = new MainActor();
        // MainActor.setTexture sizes the actor to this region, so the next setSize gives two
        // thirds of the region's pixel size.
        carhid = new TextureRegion(carload.findRegion("carload"));
        carhid.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        loadingBus.setTexture(carhid);
        loadingBus.setSize(loadingBus.getWidth() / 1.5f, loadingBus.getHeight() / 1.5f);
        stage.addActor(loadingBus);

        // Stage draws actors in the order they were added, so fon is drawn over the bar, wheel and
        // car.
        fon = new Image(loadingScreenAtlas.findRegion("fon"));
        fon.setSize(fon.getWidth(), fon.getHeight());
        stage.addActor(fon);


        game.adsController.showAds(false);
        // From here on load() only queues. Each AssetManager.update() in render() loads part of
        // this queue, and getProgress() reports how much of it is done.
        game.getAssetManager().load("sounds/click.ogg", Sound.class);
        game.getAssetManager().load("credits/privacy.png", Texture.class);
        game.getAssetManager().load("sounds/clickd.ogg", Sound.class);
        game.getAssetManager().load("sounds/ending.ogg", Sound.class);
        game.getAssetManager().load("sounds/scooter2.ogg", Sound.class);
        game.getAssetManager().load("sounds/samolet_vint.ogg", Sound.class);
        game.getAssetManager().load("sounds/elektrichka2.ogg", Sound.class);
        game.getAssetManager().load("sounds/moto2.ogg", Sound.class);
        game.getAssetManager().load("sounds/carvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/avtobus.ogg", Sound.class);
        game.getAssetManager().load("sounds/fura.ogg", Sound.class);
        game.getAssetManager().load("sounds/fura_signal3.ogg", Sound.class);
        game.getAssetManager().load("sounds/gonka2.ogg", Sound.class);
        game.getAssetManager().load("sounds/gonka3.ogg", Sound.class);
        game.getAssetManager().load("sounds/gruzovik_signal.ogg", Sound.class);
        game.getAssetManager().load("sounds/legkovushka3.ogg", Sound.class);
        game.getAssetManager().load("sounds/muslcar.ogg", Sound.class);
        game.getAssetManager().load("sounds/signalizacia_legko.ogg", Sound.class);
        game.getAssetManager().load("sounds/sport3.ogg", Sound.class);
        game.getAssetManager().load("sounds/tehnika.ogg", Sound.class);
        game.getAssetManager().load("sounds/tehnika2.ogg", Sound.class);
        game.getAssetManager().load("sounds/beeb.ogg", Sound.class);
        game.getAssetManager().load("sounds/beeb_retro.ogg", Sound.class);
        game.getAssetManager().load("sounds/beeb_retro2.ogg", Sound.class);
        game.getAssetManager().load("sounds/balloon1.ogg", Sound.class);
        game.getAssetManager().load("sounds/boatvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/byciclevoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/goatcarvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/helicoptervoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/hosecartvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/motovoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/parovozvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/pogruzchik.ogg", Sound.class);
        game.getAssetManager().load("sounds/racetavoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/skootervoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/vilpogru.ogg", Sound.class);
        game.getAssetManager().load("sounds/policevoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/parusnikvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/gonkavoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/airplainvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/tramvaivoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/elektrichka.ogg", Sound.class);
        game.getAssetManager().load("sounds/ambvoice.ogg", Sound.class);
        game.getAssetManager().load("sounds/tractorvoice.ogg", Sound.class);


        game.getAssetManager().load("background/backgr1.jpg", Texture.class);
        game.getAssetManager().load("background/backgr2.jpg", Texture.class);
        game.getAssetManager().load("background/backgr3.jpg", Texture.class);
        game.getAssetManager().load("background/backgr4.jpg", Texture.class);
        game.getAssetManager().load("background/backgr5.jpg", Texture.class);

        game.getAssetManager().load("menu/back1.png", Texture.class);
        game.getAssetManager().load("menu/back1.png", Texture.class);
        game.getAssetManager().load("menu/soundon.png", Texture.class);
        game.getAssetManager().load("menu/nextround.png", Texture.class);
        game.getAssetManager().load("menu/soundoff.png", Texture.class);
        game.getAssetManager().load("menu/balloonatlas.atlas", TextureAtlas.class);
        game.getAssetManager().load("menu/comm.jpg", Texture.class);
        game.getAssetManager().load("menu/credits.png", Texture.class);
        game.getAssetManager().load("menu/game.png", Texture.class);
        game.getAssetManager().load("menu/like.png", Texture.class);
        game.getAssetManager().load("menu/next2.png", Texture.class);
        game.getAssetManager().load("menu/next3.png", Texture.class);
        game.getAssetManager().load("menu/over.png", Texture.class);
        game.getAssetManager().load("menu/page1.png", Texture.class);
        game.getAssetManager().load("menu/page2.png", Texture.class);
        game.getAssetManager().load("menu/page3.png", Texture.class);
        game.getAssetManager().load("menu/page4.png", Texture.class);
        game.getAssetManager().load("menu/page5.png", Texture.class);
        game.getAssetManager().load("menu/page6.png", Texture.class);
        game.getAssetManager().load("menu/page7.png", Texture.class);
        game.getAssetManager().load("menu/shareb.png", Texture.class);
        game.getAssetManager().load("menu/sou.png", Texture.class);
        game.getAssetManager().load("menu/stars.atlas", TextureAtlas.class);


        // A numbered series, load/menu1.png to load/menu42.png, queued as separate textures.
        game.getAssetManager().load("load/menu1.png", Texture.class);
        game.getAssetManager().load("load/menu2.png", Texture.class);
        game.getAssetManager().load("load/menu3.png", Texture.class);
        game.getAssetManager().load("load/menu4.png", Texture.class);
        game.getAssetManager().load("load/menu5.png", Texture.class);
        game.getAssetManager().load("load/menu6.png", Texture.class);
        game.getAssetManager().load("load/menu7.png", Texture.class);
        game.getAssetManager().load("load/menu8.png", Texture.class);
        game.getAssetManager().load("load/menu9.png", Texture.class);
        game.getAssetManager().load("load/menu10.png", Texture.class);
        game.getAssetManager().load("load/menu11.png", Texture.class);
        game.getAssetManager().load("load/menu12.png", Texture.class);
        game.getAssetManager().load("load/menu13.png", Texture.class);
        game.getAssetManager().load("load/menu14.png", Texture.class);
        game.getAssetManager().load("load/menu15.png", Texture.class);
        game.getAssetManager().load("load/menu16.png", Texture.class);
        game.getAssetManager().load("load/menu17.png", Texture.class);
        game.getAssetManager().load("load/menu18.png", Texture.class);
        game.getAssetManager().load("load/menu19.png", Texture.class);
        game.getAssetManager().load("load/menu20.png", Texture.class);
        game.getAssetManager().load("load/menu21.png", Texture.class);
        game.getAssetManager().load("load/menu22.png", Texture.class);
        game.getAssetManager().load("load/menu23.png", Texture.class);
        game.getAssetManager().load("load/menu24.png", Texture.class);
        game.getAssetManager().load("load/menu25.png", Texture.class);
        game.getAssetManager().load("load/menu26.png", Texture.class);
        game.getAssetManager().load("load/menu27.png", Texture.class);
        game.getAssetManager().load("load/menu28.png", Texture.class);
        game.getAssetManager().load("load/menu29.png", Texture.class);
        game.getAssetManager().load("load/menu30.png", Texture.class);
        game.getAssetManager().load("load/menu31.png", Texture.class);
        game.getAssetManager().load("load/menu32.png", Texture.class);
        game.getAssetManager().load("load/menu33.png", Texture.class);
        game.getAssetManager().load("load/menu34.png", Texture.class);
        game.getAssetManager().load("load/menu35.png", Texture.class);
        game.getAssetManager().load("load/menu36.png", Texture.class);
        game.getAssetManager().load("load/menu37.png", Texture.class);
        game.getAssetManager().load("load/menu38.png", Texture.class);
        game.getAssetManager().load("load/menu39.png", Texture.class);
        game.getAssetManager().load("load/menu40.png", Texture.class);
        game.getAssetManager().load("load/menu41.png", Texture.class);
        game.getAssetManager().load("load/menu42.png", Texture.class);




    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the stage camera on the 1280x720 world after the window size
        // changes.
        stage.getViewport().update(width, height, true);

        // Keeps the background at the full world size no matter what the window size is.
        screenBg.setSize(1280,720);

        //Set position
        loadingBus.setX(140);
        // With a world height of 720 and, say, a car height of 160: (720 - 160) / 14 + 25 = 65.
        loadingBus.setY((stage.getHeight() - loadingBus.getHeight()) /14 +25);

        weel.setX(140);
        // Uses the car's height, not the wheel's, with 13 in place of 25, so the wheel sits 12
        // units below the car.
        weel.setY((stage.getHeight() - loadingBus.getHeight()) / 14+13);

        // startX is 140. render() adds endX * percent to it, so the wheel goes from x 140 to 940
        // and the car, always 5 units further right, from 145 to 945.
        startX = loadingBus.getX();
        endX = 800;

        redLine.setSize(40,20);
        // Starts the bar at x 40, 100 units left of the car. Each render() moves it to 30 past the
        // car.
        redLine.setX(loadingBus.getX() - 100);
        redLine.setY(loadingBus.getY());
        fon.setSize(140, 20);
        // fon covers x -40 to 100 at the bar's height, over the left end of the track.
        fon.setX(-40);
        fon.setY(loadingBus.getY());



    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() returns true once the queue is empty. setScreen() calls hide() on this screen,
        // and the rest of this frame still runs.
        if(game.getAssetManager().update()){
            game.setScreen(new MenuMain(game));

        }
        // Interpolation.linear gives percent + (progress - percent) * 0.1, so it eases toward the
        // progress. With progress 0.5 from 0: 0.05, then 0.095, then about 0.136. The step is per
        // frame, so the pace depends on frame rate.
        percent = Interpolation.linear.apply(percent, game.getAssetManager().getProgress(), 0.1f);

        //Actors
        loadingBus.setX(startX + 5 +endX * percent);
        weel.setX(startX + endX * percent);

        redLine.setX(loadingBus.getX()+30);
        // The width is always negative, -1550 at percent 0 and -1100 at percent 1. The bar
        // therefore stretches to the left of its x, trailing behind the car, and it shortens as
        // loading goes on.
        redLine.setWidth((percent * 450) - 1550);
        // Makes the Image recompute its drawable bounds from the new width before it is drawn.
        redLine.invalidate();


        //Update stage
        stage.act();
        stage.draw();
    }

    @Override
    public void update(float delta){

    }

    @Override
    public void hide(){
        // End loading screen
        game.getAssetManager().unload("load/loadingScreen.atlas");
        // Only the two loading atlases are released. backgrload.jpg and the menu music stay in the
        // AssetManager.
        game.getAssetManager().unload("load/caranim.atlas");
    }

    @Override
    public void dispose() {
    }

}
