/*
 * Builds and runs the sixth page of the puzzle menu with the same layout as the fifth. show()
 * fills a 1280×720 stage with a background, six puzzle tiles in two rows of three, arrows at both
 * edges, a page indicator and a bottom strip, all taken from the already-loaded asset manager. The
 * tiles open Game31 through Game36. The right arrow opens MenuMain7, and the left arrow or the
 * Android back key goes back to MenuMain5. hide() disposes the stages, so show() recreates every
 * actor each time.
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

public class MenuMain6 extends BaseScreen implements Screen {
    public Stage uiStage;
    /**
     * One region per entry of the texts array in show(), kept in that order so regions[i] feeds
     * button i + 1.
     */
    private TextureRegion[] regions;
    private ImageButton button1,button2, button3,button4,button5,button6,button7,button8,button9,button10,button11,back,likebutton,sharebutton,gamebutton,credits,next,next2,page;
    private Texture backb,backb2,backb3,backb5,nextTexture,next2Texture,pageTexture;
    /**
     * Full volume for every click sound played by the listeners.
     */
    float VOLUME = 1f;
    private MainActor background,comm;
    private Texture backgroundTexture;
    private Table table,scrollTable;
    private ScrollPane scroller;
    private Sound click;
    private OrthographicCamera camera;
    /**
     * Typed as the concrete game so listeners can reach its asset manager, ads controller and
     * setScreen.
     */
    private final BeHappyPuzzle game;


    public MenuMain6(BeHappyPuzzle game){
        super(game);
        this.game = game;
        create();

    }
    @Override
    public void show() {
        w = 1280 ;
        h = 720 ;

        // The FitViewport keeps the 1280×720 design at a fixed aspect ratio, and all coordinates
        // below use these units.
        uiStage = new Stage(new FitViewport(w, h));
        // Each show() makes a new stage, so input must be routed to it again.
        Gdx.input.setInputProcessor(uiStage);
        // Without catching BACK, the system would handle the Android back key itself and update()
        // would never see it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");

        String[] texts = {
                "menu31",
                "menu32",
                "menu33",
                "menu34",
                "menu35",
                "menu36"
        };

        regions = new TextureRegion[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // get() returns only assets already loaded into the manager and throws otherwise.
            regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/" + texts[i]+".png"));
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        background = new MainActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // Covers y 80 to 720. The comm strip fills 0 to 80 below it.
        background.setSize(1280,640);
        background.setPosition(0,80);

        // Added first, so every later actor is drawn over the background.
        uiStage.addActor(background);

        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));
        button1.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The button's built-in listener, registered earlier, toggles checked when a touch
                // is released over it. This test therefore passes only for a tap that ends on the
                // tile, and a release elsewhere does nothing.
                if (button1.isChecked()) {
                    game.setScreen(new Game31(game));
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
                    game.setScreen(new Game32(game));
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
                    game.setScreen(new Game33(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });
        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));
        button4.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button4.isChecked()) {
                    game.setScreen(new Game34(game));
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
                    game.setScreen(new Game35(game));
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
                // The last tile is the only one on this page that shows an interstitial before
                // opening its puzzle.
                if (button6.isChecked()) {
                    game.adsController.showInterstitial();
                    game.setScreen(new Game36(game));
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { click.play(VOLUME);
                return true;
            }
        });

        scrollTable = new Table();
        // Width 350 with −5 right padding advances each tile 345 units, so a row of three spans
        // 1035 units. The −120 bottom padding draws the rows 120 units closer together.
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        // The row break after the third tile splits the six tiles into two rows.
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);

        table = new Table();
        // Side padding of 130 leaves 1020 units of width, and the 220 bottom padding leaves room
        // below the grid for the page indicator and strip.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        table.setFillParent(true);

        table.add(scrollTable).fill().expand();
        uiStage.addActor(table);


        nextTexture = game.getAssetManager().get("menu/next2.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70,210);
        // Right arrow spans x 1195 to 1265 and y 255 to 465, centred vertically on 360.
        next.setPosition(1195,255);
        next.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // Same release test as the tiles; it moves forward to MenuMain7.
                if(next.isChecked())
                    game.setScreen(new MenuMain7(game));

            }
        });
        uiStage.addActor(next);

        next2Texture = game.getAssetManager().get("menu/next3.png");
        next2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(next2Texture)));
        next2.setSize(70,210);
        // Left arrow, placed symmetrically at x 15 to 85.
        next2.setPosition(15,255);
        next2.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // Goes back to the previous page, MenuMain5, the same target as the back key.
                if(next2.isChecked())
                    game.setScreen(new MenuMain5(game));

            }
        });
        uiStage.addActor(next2);

        pageTexture = game.getAssetManager().get("menu/page6.png");
        pageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageTexture)));
        // The button begins at the texture's own size, and dividing by 1.3 shrinks it. For
        // example, 130 × 65 becomes 100 × 50. It has no listener, so it only displays.
        page.setSize(page.getWidth()/1.3f, page.getHeight()/1.3f);
        page.setPosition(520,90);
        uiStage.addActor(page);

        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        // Bottom strip 80 units high, added last so it draws above all other actors.
        comm.setPosition(0,0);

        uiStage.addActor(comm);
        // Ads are switched on each time this page is shown.
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // The stage renders through its viewport's own camera. This one is set up here and updated
        // in update().
        camera.setToOrtho(false, w, h);
    }

    @Override
    public void update(float delta) {
        camera.update();

        // True only in the frame the key went down, so a held key does not trigger repeated screen
        // changes.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            game.setScreen(new MenuMain5(game));
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // The black clear colour is what shows in the letterbox bars around the fitted layout.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // act() runs actions and input for the frame before draw() renders the actors.
        uiStage.act(delta);
        uiStage.draw();



    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the fitted 1280×720 area stays in the middle of the window.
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
        // Each instance is disposed on leaving, and every navigation from this screen creates a
        // new screen object.
        dispose();
    }

    @Override
    public void dispose() {
        // Only actors and stages are released. The textures and sound remain owned by the asset
        // manager and are shared with MenuMain5.
        background.destroy();
        button1.remove();
        scrollTable.remove();
        uiStage.dispose();
        mainStage.dispose();
    }
}
