/*
 * Shows the third puzzle-menu page. Six thumbnails sit in a 3×2 grid, and each one opens its own
 * game screen (Game13 to Game18). Arrows move to MenuMain4 and MenuMain2, and the device BACK key
 * also returns to MenuMain2. show builds the whole stage from textures and a sound already held by
 * the game's asset manager. render clears the screen and draws that stage every frame. Every page
 * switch goes through game.setScreen with a newly built screen, which makes this screen's hide
 * dispose its stages.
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

public class MenuMain3 extends BaseScreen implements
        Screen {
    private OrthographicCamera camera;

    public Stage uiStage;
    private Table table;
    private Table scrollTable;
    private ScrollPane scroller;
    private TextureRegion[] regions;
    private Sound click;
    /**
     * Passed to every click.play call; Sound volume runs from 0 to 1, so 1 plays the click at full
     * volume.
     */
    float VOLUME = 1;
    private MainActor background;
    private Texture backb, backb2, backb3, backb4, backb5, backb6;
    private ImageButton next, next2, back;
    private ImageButton gamebutton, likebutton, sharebutton, credits;
    private Texture ba1;
    private Texture pageb;
    private ImageButton page;
    private ImageButton button1, button2, button3, button4, button5, button6, button7, button8, button9, button10, button11;
    /**
     * The shared app object: it supplies the asset manager and adsController, and it owns
     * setScreen, which every button here uses to change pages.
     */
    private final BeHappyPuzzle game;
    private MainActor comm;

    /**
     * super(game) runs before the game field is set, and create() runs after it; the stage and
     * actors are not built here but later, in show.
     */
    public MenuMain3(final BeHappyPuzzle game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // Width/height to render.
        this.w = 1280;
        // This logical 1280×720 size drives the FitViewport, and the hard-coded positions below
        // assume it, so changing it means moving those coordinates too.
        this.h = 720;

        // Stage for everything.
        this.uiStage = new Stage(new FitViewport(this.w, this.h));
        // Making uiStage the input processor is what sends touches to these buttons; each page's
        // show replaces the processor set by the previous page.
        Gdx.input.setInputProcessor(uiStage);
        // Catching BACK stops the system from acting on that key, so update can turn it into a
        // step back to the previous menu page.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Get assets
        this.click = game.getAssetManager().get("sounds/click.ogg");

        // Names map to buttons by index: regions[0] feeds button1 (Game13), and so on up to
        // regions[5], which feeds button6 (Game18); the array size 6 must match this list.
        String[] regionNames = new String[]{"menu13", "menu14", "menu15", "menu16", "menu17", "menu18"};
        this.regions = new TextureRegion[6];
        for (int i = 0; i < regionNames.length; i++) {
            this.regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/" + regionNames[i] + ".png"));
            // The filter is set on the texture shared through the asset manager, so linear
            // filtering also applies wherever else that texture is drawn.
            this.regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Background
        background = new MainActor();
        ba1 = game.getAssetManager().get("background/backgr1.jpg");
        ba1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(ba1);

        // The background is 1280×640, placed at y=80, which leaves the bottom 80 units free for
        // the comm strip added later.
        background.setSize(this.w, h-80);
        background.setPosition(0, 80);
        uiStage.addActor(background);

        // An ImageButton sizes itself to its image's preferred size; the table cell below then
        // overrides the width.
        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[0])));
        // All six listeners follow one pattern. touchDown plays the click and returns true, so the
        // stage delivers the matching touchUp here. touchUp switches screens only when the button
        // is checked. The Button's own click listener, registered in its constructor before this
        // one, toggles checked when a press is released over the button. So dragging off before
        // lifting leaves it unchecked, and nothing happens.
        button1.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button1.isChecked()) {
                                        // new Game13 is constructed first. setScreen then calls
                                        // this screen's hide, which disposes it, and then the new
                                        // screen's show.
                                        game.setScreen(new Game13(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[1])));
        button2.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button2.isChecked()) {
                                        game.setScreen(new Game14(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[2])));
        button3.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button3.isChecked()) {
                                        game.setScreen(new Game15(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[3])));
        button4.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button4.isChecked()) {
                                        game.setScreen(new Game16(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[4])));
        button5.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button5.isChecked()) {
                                        // likeIt runs before setScreen, while this page is still
                                        // the active screen.
                                        game.adsController.likeIt();
                                        game.setScreen(new Game17(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(this.regions[5])));
        button6.addListener(new ClickListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (button6.isChecked()) {
                                        // showInterstitial is likewise called before the switch to
                                        // Game18.
                                        game.adsController.showInterstitial();
                                        game.setScreen(new Game18(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }}
        );
        // Two rows of three buttons.
        scrollTable = new Table();
        // Each cell is 350 wide with padRight -5, so it takes 345 units; a row of three spans
        // 1035. padBottom -120 pulls the next row up by 120.
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        // row() after the third cell starts the second line of the 3×2 grid.
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);

        table = new Table();
        // The padding leaves 1280-130-130 = 1020 units of width and 720-70-220 = 430 of height for
        // the grid cell.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        // fillParent sizes the table to the 1280×720 stage, so the padding above is measured from
        // the stage edges.
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();

        uiStage.addActor(table);

        backb4 = game.getAssetManager().get("menu/next2.png");
        backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));

        next.setSize(70, 210);
        // x = 1280-15-70 = 1195 and y = 255, so the arrow spans 255–465 and is centred on 360,
        // half the stage height. This line reads the width, so it must come after setSize.
        next.setPosition(1280 - 15 - next.getWidth(),255);
        // A plain InputListener is used here, but the isChecked test still depends on the button's
        // own click handling toggling its state.
        next.addListener(new InputListener() {
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    if (next.isChecked()) {
                                        game.setScreen(new MenuMain4(game));
                                    }
                                }
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    click.play(VOLUME);
                                    return true;
                                }
                            }

        );
        uiStage.addActor(next);

        backb6 = game.getAssetManager().get("menu/next3.png");
        backb6.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb6)));

        next2.setSize(70, 210);
        // This mirrors the right arrow, 15 units in from the left edge at the same height.
        next2.setPosition(15,255);
        next2.addListener(new InputListener() {
                              @Override
                              public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                  if (next2.isChecked()) {
                                      game.setScreen(new MenuMain2(game));
                                  }
                              }
                              @Override
                              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                  click.play(VOLUME);
                                  return true;
                              }
                          }

        );
        uiStage.addActor(next2);

        pageb = game.getAssetManager().get("menu/page3.png");
        pageb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageb)));
        // The page marker shrinks from its preferred image size by a factor of 1.3; for example, a
        // 260-wide image becomes 200. It has no listener, so it only shows the page.
        page.setSize(page.getWidth()/1.3f,page.getHeight()/1.3f);
        // It sits at y=90, just above the comm strip, which ends at y=80.
        page.setPosition(520,90);

        uiStage.addActor(page);

        this.comm = new MainActor();
        this.comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // comm fills the 1280×80 strip at the bottom. It is added last, so it draws over every
        // earlier actor.
        comm.setSize(w,80);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);
        // Ads are requested on every show, so leaving and re-entering the page asks again.
        game.adsController.showAds(true);
        // Construct a camera.
        this.camera = new OrthographicCamera();
        // The camera is y-up at 1280×720. update calls camera.update(), so update relies on show
        // having run first.
        this.camera.setToOrtho(false, this.w, this.h);
    }

    @Override
    public void update(final float delta) {
        camera.update();

        // Back to the previous menu page
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // The BACK key leads to the same page as the left arrow.
            game.setScreen(new MenuMain2(game));
        }
    }

    @Override
    public void render(final float delta) {
        // After super.render, the frame is cleared to black and the stage is drawn on top.
        super.render(delta);

        // Clear screen with some color.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render UI elements.
        this.uiStage.act(delta);
        // act runs before draw, so actions and state changes from this frame show in the same
        // frame.
        this.uiStage.draw();

    }

    @Override
    public void resize(final int width, final int height) {
        // FitViewport keeps 16:9. For example, a 1920×1200 window scales by min(1.5, 1.67) = 1.5,
        // giving 1920×1080 with 60-unit bars top and bottom. true recentres the camera.
        this.uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // Because hide disposes, this instance cannot be shown again; every return to this page
        // builds a new MenuMain3.
        dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The actors are detached and both stages freed. Textures and the click sound come from the
        // asset manager and are shared with other pages; backgr1.jpg, next2.png and next3.png are
        // also used by MenuMain4. Disposing them here would break those pages.
        background.destroy();
        button1.remove();
        scrollTable.remove();
        uiStage.dispose();
        mainStage.dispose();
    }
}
