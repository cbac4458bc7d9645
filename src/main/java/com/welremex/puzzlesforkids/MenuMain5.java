/*
 * Builds and runs the fifth page of the puzzle menu as a libGDX screen. show() assembles a
 * 1280×720 stage from textures the game's asset manager already holds: a background, a two-row
 * grid of six puzzle tiles, left and right arrows, a page indicator and a bottom strip. Each tile
 * opens its puzzle screen. The right arrow opens MenuMain6, and the left arrow or the Android back
 * key returns to MenuMain4. render() steps and draws the stage every frame, and hide() disposes
 * it, so show() rebuilds every actor whenever the screen is shown.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MenuMain5 extends BaseScreen implements Screen {
    public Stage uiStage;
    /**
     * Tile images in the same order as the texts array in show(), so index 3 holds menu24 and
     * feeds the fourth button.
     */
    private TextureRegion[] regions;
    private ImageButton button1,button2, button3,button4,button5,button6,button7,button8,button9,button10,button11,back,likebutton,sharebutton,gamebutton,credits,next,next2,page;
    private Texture backb,backb2,backb3,backb5,nextTexture,next2Texture,pageTexture;
    /**
     * Volume passed to every click sound, where 1 is full volume for Sound.play.
     */
    float VOLUME = 1f;
    private MainActor background,comm;
    private Texture backgroundTexture;
    private Table table,scrollTable;
    private ScrollPane scroller;
    private Sound click;
    private OrthographicCamera camera;
    /**
     * Kept as the concrete game type because the listeners need its asset manager, adsController
     * and setScreen.
     */
    private final BeHappyPuzzle game;


    public MenuMain5(BeHappyPuzzle game){
        super(game);
        this.game = game;
        create();

    }
    @Override
    public void show() {
        w = 1280 ;
        h = 720 ;

        // FitViewport scales the fixed 1280×720 layout to the window and letterboxes the rest.
        // Every position and size below is in these virtual units.
        uiStage = new Stage(new FitViewport(w, h));
        // A fresh stage is built on every show(), so the input processor has to be pointed at it
        // again here.
        Gdx.input.setInputProcessor(uiStage);
        // Catching BACK keeps the system from handling the Android back key, so update() can see
        // it and open the previous menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // AssetManager.get only returns assets that were already loaded and throws for a path that
        // never was.
        click = game.getAssetManager().get("sounds/click.ogg");

        String[] texts = {
                "menu25",
                "menu26",
                "menu27",
                "menu24",
                "menu29",
                "menu30"
        };

        regions = new TextureRegion[texts.length];
        for (int i = 0; i < texts.length; i++) {
            regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/" + texts[i]+".png"));
            // Linear filtering smooths the tiles when the viewport scales them.
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }


        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background covers y 80 to 720 and the comm strip covers 0 to 80, so together they
        // fill the full 720 height.
        background.setSize(1280,640);
        background.setPosition(0,80);

        // Actors draw in the order they are added, so the background is drawn beneath everything
        // and the comm strip, added last, is drawn on top.
        uiStage.addActor(background);

        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));
        button1.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // ImageButton registers its own click listener before this one, and that listener
                // flips the checked state when a touch is released over the button. A fresh button
                // therefore reads as checked here only after a tap that ends on the tile. Dragging
                // off the tile leaves it unchecked, and nothing happens.
                if (button1.isChecked()) {
                    game.setScreen(new Game25(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));
        button2.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button2.isChecked()) {
                    // This tile calls likeIt() on the ads controller before it switches to its
                    // puzzle.
                    game.adsController.likeIt();
                    game.setScreen(new Game26(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[2])));
        button3.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button3.isChecked()) {
                    game.setScreen(new Game27(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        // The fourth tile shows menu24 and opens Game24, following the order of the texts array.
        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));
        button4.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button4.isChecked()) {
                    game.setScreen(new Game24(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));
        button5.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button5.isChecked()) {
                    game.setScreen(new Game29(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));
        button6.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button6.isChecked()) {
                    // Of the six tiles, only this one shows an interstitial before it opens its
                    // puzzle.
                    game.adsController.showInterstitial();
                    game.setScreen(new Game30(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });

        scrollTable = new Table();
        // Each cell is 350 wide, and the −5 right padding pulls neighbours together, so each tile
        // advances 345 units across. The −120 bottom padding pulls the next row up by 120.
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        // row() ends the first row after three tiles, which gives a 3 × 2 grid.
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);

        table = new Table();
        // The outer table fills the stage minus this padding. 130 on each side leaves 1280 − 260 =
        // 1020 units across, and the 220 bottom margin reserves the lower area where the page
        // indicator and strip sit.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        table.setFillParent(true);

        table.add(scrollTable).fill().expand();
        uiStage.addActor(table);


        nextTexture = game.getAssetManager().get("menu/next2.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70,210);
        // The 70-wide arrow spans x 1195 to 1265. Both arrows span y 255 to 465, which centres
        // them on 360, the middle of the 720 height.
        next.setPosition(1195,255);
        next.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // This is the same release-over-the-button test the tiles use, and it moves
                // forward to MenuMain6.
                if(next.isChecked())
                    game.setScreen(new MenuMain6(game));

            }
        });
        uiStage.addActor(next);

        next2Texture = game.getAssetManager().get("menu/next3.png");
        next2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(next2Texture)));
        next2.setSize(70,210);
        // Mirror of the right arrow at the left edge, spanning x 15 to 85.
        next2.setPosition(15,255);
        next2.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if(next2.isChecked())
                    game.setScreen(new MenuMain4(game));

            }
        });
        uiStage.addActor(next2);

        pageTexture = game.getAssetManager().get("menu/page5.png");
        pageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageTexture)));
        // An ImageButton starts at its drawable's preferred size, which is the texture's pixel
        // size, so this scales the indicator down by 1.3. For example, a 260 × 130 image becomes
        // 200 × 100. No listener is added, so the indicator only displays.
        page.setSize(page.getWidth()/1.3f, page.getHeight()/1.3f);
        page.setPosition(520,90);
        uiStage.addActor(page);

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);

        uiStage.addActor(comm);
        // Turns ad display on each time this menu page is shown.
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // This camera is separate from the one inside the stage's viewport, which is the camera
        // the stage draws with.
        camera.setToOrtho(false, w, h);
    }

    @Override
    public void update(float delta) {
        camera.update();

        // isKeyJustPressed is true only in the frame the key went down, so one press causes one
        // screen change.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            game.setScreen(new MenuMain4(game));
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Clearing to opaque black is what fills the letterbox bars that FitViewport leaves around
        // the layout.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // act() advances actions and input handling by the frame time before draw() renders the
        // actors.
        uiStage.act(delta);
        uiStage.draw();



    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the viewport camera, so the 1280×720 area stays centred after a
        // resize.
        uiStage.getViewport().update(width, height, true);
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Disposing here means each instance serves a single showing, and every navigation in this
        // screen creates a new screen object.
        dispose();
    }

    @Override
    public void dispose() {
        // Only the actors and the two stages are released. The textures and click sound stay with
        // the asset manager, and several of them are also used by MenuMain6.
        background.destroy();
        button1.remove();
        scrollTable.remove();
        uiStage.dispose();
        mainStage.dispose();
    }
}
