/*
 * Shows the credits screen: a background, a title image, a column of credit image buttons and a
 * back button, all on mainStage. show queues the credit textures, blocks until they are loaded,
 * then builds every actor and attaches the back handler. Leaving happens either by releasing the
 * back button or by the device BACK key, checked in update; both open a new MenuMain. render
 * clears to black, then acts and draws the stage. The background, the back image and the click
 * sound are read from the asset manager without being queued here, so they must already be loaded.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Credits extends BaseScreen {
    private final BeHappyPuzzle game;
    private OrthographicCamera camera;
    private MainActor background;
    private ImageButton back;

    private Texture ba1, backb, cr1, cr2, cr3, cr4, cr5, cr6, cr7, cr8, cr9, cr10, cr11, cr12, cr13; //background, texture for ImageButtons

    private Image creditstext; //rendering in this stage
    private ImageButton freepik, brgfx, katemangostar, macrovector, makyzz, vecorpocket, wannapik, freepi, iconicbestiary, frimufilms, naulicreative, rawpixel, lisence; //credit buttons



    private Sound click;

    /**
     * Full volume for the click played on the back button's press.
     */
    float VOLUME = 1f;

    public Credits(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }


    @Override
    public void show() {

        // load only queues a path; nothing is read until finishLoading below.
        game.getAssetManager().load("credits/brgfx.png", Texture.class);
        game.getAssetManager().load("credits/creditstext.png", Texture.class);
        game.getAssetManager().load("credits/freepi.png", Texture.class);
        game.getAssetManager().load("credits/freepik.png", Texture.class);
        game.getAssetManager().load("credits/frimufilms.png", Texture.class);
        game.getAssetManager().load("credits/iconicbestiary.png", Texture.class);
        game.getAssetManager().load("credits/authorb.png", Texture.class);
        game.getAssetManager().load("credits/lisence.png", Texture.class);
        game.getAssetManager().load("credits/macrovector.png", Texture.class);
        game.getAssetManager().load("credits/naulicreative.png", Texture.class);
        game.getAssetManager().load("credits/authorc.png", Texture.class);
        game.getAssetManager().load("credits/vecorpocket.png", Texture.class);
        game.getAssetManager().load("credits/rawpixel.png", Texture.class);
        game.getAssetManager().load("credits/authora.png", Texture.class);

        game.getAssetManager().finishLoading(); // 等待加载完毕
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from closing the activity, so update can handle the key
        // itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Not queued in this method; get throws if the asset was never loaded.
        click = game.getAssetManager().get("sounds/click.ogg");


        // The banner is hidden while this screen is shown.
        game.adsController.showAds(false);



        background = new MainActor();
        ba1 = game.getAssetManager().get("background/backgr1.jpg");
        ba1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        background.setTexture(ba1);
        // Stretched to the full 1280 by 720 stage area.
        background.setSize(1280, 720);
        mainStage.addActor(background);

        cr1 = game.getAssetManager().get("credits/creditstext.png");
        cr1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        creditstext = new Image(new TextureRegionDrawable(new TextureRegion(cr1)));
        // Drawn at two thirds of the texture size, for example 600 by 90 becomes 400 by 60.
        creditstext.setSize(creditstext.getWidth() / 1.5f, creditstext.getHeight() / 1.5f);
        creditstext.setPosition(380, 620);
        mainStage.addActor(creditstext);



        cr2 = game.getAssetManager().get("credits/freepik.png");
        cr2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        freepik = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr2)));
        // Left at native size; the credit rows below are halved instead.
        freepik.setSize(freepik.getWidth(), freepik.getHeight());
        freepik.setPosition(100, 570);
        mainStage.addActor(freepik);

        cr3 = game.getAssetManager().get("credits/brgfx.png");
        cr3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brgfx = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr3)));
        // Rows from here down are half-size and step 40 units lower each time, from y 530 down to
        // 130.
        brgfx.setSize( brgfx.getWidth()/2, brgfx.getHeight()/2);
        brgfx.setPosition(600, 530);
        mainStage.addActor(brgfx);

        cr11 = game.getAssetManager().get("credits/authorb.png");
        cr11.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        katemangostar = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr11)));
        katemangostar.setSize(katemangostar.getWidth()/2,katemangostar.getHeight()/2);
        katemangostar.setPosition(600, 490);
        mainStage.addActor(katemangostar);

        cr4 = game.getAssetManager().get("credits/macrovector.png");
        cr4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        macrovector = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr4)));
        macrovector.setSize(macrovector.getWidth()/2,macrovector.getHeight()/2);
        macrovector.setPosition(600, 450);
        mainStage.addActor(macrovector);

        cr5 = game.getAssetManager().get("credits/authorc.png");
        cr5.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        makyzz = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr5)));
        makyzz.setSize(makyzz.getWidth()/2,makyzz.getHeight()/2);
        makyzz.setPosition(600, 410);
        mainStage.addActor(makyzz);

        cr6 = game.getAssetManager().get("credits/vecorpocket.png");
        cr6.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        vecorpocket = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr6)));
        vecorpocket.setSize(vecorpocket.getWidth()/2, vecorpocket.getHeight()/2);
        vecorpocket.setPosition(600, 370);
        mainStage.addActor(vecorpocket);

        cr7 = game.getAssetManager().get("credits/authora.png");
        cr7.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        wannapik = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr7)));
        wannapik.setSize(wannapik.getWidth()/2, wannapik.getHeight()/2);
        wannapik.setPosition(597, 330);
        mainStage.addActor(wannapik);

        cr8 = game.getAssetManager().get("credits/freepi.png");
        cr8.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        freepi = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr8)));
        freepi.setSize(freepi.getWidth()/2, freepi.getHeight()/2);
        freepi.setPosition(602, 290);
        mainStage.addActor(freepi);

        cr10 = game.getAssetManager().get("credits/iconicbestiary.png");
        cr10.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        iconicbestiary = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr10)));
        iconicbestiary.setSize(iconicbestiary.getWidth()/2, iconicbestiary.getHeight()/2);
        iconicbestiary.setPosition(597, 250);
        mainStage.addActor(iconicbestiary);

        // cr10 is reassigned, but the earlier button already holds its own TextureRegion, so its
        // image is kept.
        cr10 = game.getAssetManager().get("credits/frimufilms.png");
        cr10.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frimufilms = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr10)));
        frimufilms.setSize(frimufilms.getWidth()/2, frimufilms.getHeight()/2);
        frimufilms.setPosition(602, 210);
        mainStage.addActor(frimufilms);

        cr12 = game.getAssetManager().get("credits/naulicreative.png");
        cr12.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        naulicreative = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr12)));
        naulicreative.setSize(naulicreative.getWidth()/2, naulicreative.getHeight()/2);
        naulicreative.setPosition(600, 170);
        mainStage.addActor(naulicreative);

        cr13 = game.getAssetManager().get("credits/rawpixel.png");
        cr13.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rawpixel = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr13)));
        rawpixel.setSize(rawpixel.getWidth()/2, rawpixel.getHeight()/2);
        rawpixel.setPosition(600, 130);
        mainStage.addActor(rawpixel);


        cr9 = game.getAssetManager().get("credits/lisence.png");
        cr9.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        lisence = new ImageButton(new TextureRegionDrawable(new TextureRegion(cr9)));
        // Full size at bottom left, lined up at x 100 with the top credit button.
        lisence.setSize(lisence.getWidth(), lisence.getHeight());
        lisence.setPosition(100, 90);
        mainStage.addActor(lisence);







        // Also taken from the asset manager without being queued in this method.
        backb = game.getAssetManager().get("menu/back1.png");
        backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
        back.setSize(80, 80);
        // An alpha action with no duration sets 0.8 on the button's first act.
        back.addAction(Actions.alpha(0.8f));

        back.setPosition(1190, 630);
        back.addListener(new InputListener() {
            // Switches screens on release, so a press that slides off the button and is released
            // elsewhere still leaves.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                game.setScreen(new MenuMain(game));
            }
            // Returning true claims the touch; without it touchUp would never arrive. The click
            // plays on press.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                click.play(VOLUME);
                return true;

            }


        });
        mainStage.addActor(back);


        camera = new OrthographicCamera();

        camera.setToOrtho(false, h*viewWidth/viewHeight, h);
    }

    @Override
    public void update(float dt) {

        // Works only because BACK is caught in show; it goes to the same menu as the back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new MenuMain(game));

        }

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Cleared every frame before the stage acts and draws; acting first lets actions such as
        // the back button's alpha apply before drawing.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mainStage.act(delta);
        mainStage.draw();
    }

    @Override
    public void dispose() {

        // Credit textures and the click sound are left to the asset manager and are not disposed
        // here.
        background.destroy();
        // The back button is taken off the stage directly, without waiting for an action.
        back.remove();

    }

}
