/*
 * Shows the seventh puzzle-selection page: a background, six thumbnails in a two-row grid that
 * each open one puzzle screen, an arrow back to the previous menu page, a page marker and a bottom
 * strip. show() builds the stage, listeners and layout. The click sound, the textures and the
 * regions array it loads are then shared by every listener. render() advances and draws the stage
 * each frame, update() sends the hardware back key to the same previous page, and hide() releases
 * the stage through dispose().
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class MenuMain7 extends BaseScreen implements Screen {

	
	private final BeHappyPuzzle game;
	private MainActor background;
	private MainActor comm;
	private OrthographicCamera camera;
	private Texture backgroundTexture;
	private Texture backb;
	public Stage uiStage;
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private ImageButton button4;
	private ImageButton button5;
	private ImageButton button6;
	private ImageButton button7;
	private ImageButton button8;
	private ImageButton button9;
	private ImageButton button10;
	private ImageButton button11;
	private ImageButton back;
	private ImageButton likebutton;
	private ImageButton sharebutton;
	private ImageButton credits;
	private ImageButton gamebutton;
	private ImageButton next;
	private ImageButton next2;
	private ImageButton page;
	private Texture pageb;
	private Texture backb2;
	private Texture backb3;
	private Texture backb4;
	private Texture backb5;
	private Texture next2Texture;
	private Table table;
	private Sound click;
	private ScrollPane scroller;
	private Table scrollTable;
	/**
	 * Playback volume passed to every click-sound call, where 1 is full volume.
	 */
	float VOLUME = 1;
	/**
	 * Thumbnail images in the order of the names array, so index i belongs to button i+1 and opens
	 * Game(37+i).
	 */
	private TextureRegion[] regions;
	
	public MenuMain7(BeHappyPuzzle game) {
		super(game);
		this.game = game;
		create();
	}
	
	public void show() {
		// initialize the stage and route input to it
		w = 1280;
        h = 720;
        // The FitViewport keeps the 1280x720 virtual layout and letterboxes any other window
        // shape, so all positions below are in virtual units.
        uiStage = new Stage(new FitViewport(w,h));
        Gdx.input.setInputProcessor(uiStage);
        // Catching BACK stops the platform from closing the app on that key, so update() can
        // handle it.
        Gdx.input.setCatchKey(Keys.BACK, true);
		click = this.game.getAssetManager().get("sounds/click.ogg");
		
		String[] names = { "menu37", "menu38", "menu39", "menu40", "menu41", "menu42"};
		regions = new TextureRegion[names.length];
		for(int i = 0; i < names.length; i++) {
			// Textures come from the game's asset manager and must already be loaded under these
			// paths, or the lookup fails.
			regions[i] = new TextureRegion(this.game.getAssetManager().get("load/"+names[i]+".png", Texture.class));
			regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		
		background = new MainActor();
		backgroundTexture = this.game.getAssetManager().get("background/backgr1.jpg", Texture.class);
		backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(1280, 640);
		// Sits above the 80-unit strip that comm fills at y 0.
		background.setPosition(0, 80);
		uiStage.addActor(background);
		
		button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));
		button1.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The screen changes only if the button reports itself checked when released, so a
				// press that is not counted as a click does not open the game.
				if (button1.isChecked()) {
					MenuMain7.this.game.setScreen(new Game37(MenuMain7.this.game));
				}
			}
			// Returning true claims the touch so this listener also receives the matching touchUp.
			// Without it, the screen switch in touchUp would never run.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		
		button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));
		button2.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (button2.isChecked()) {
					MenuMain7.this.game.setScreen(new Game38(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[2])));
		button3.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (button3.isChecked()) {
					MenuMain7.this.game.setScreen(new Game39(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));
		button4.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (button4.isChecked()) {
					MenuMain7.this.game.setScreen(new Game40(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));
		button5.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (button5.isChecked()) {
					MenuMain7.this.game.setScreen(new Game41(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));
		button6.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (button6.isChecked()) {
					// Only this last thumbnail shows an interstitial ad before its game opens.
					MenuMain7.this.game.adsController.showInterstitial();
					MenuMain7.this.game.setScreen(new Game42(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		
		
		scrollTable = new Table();
		// Negative bottom and right padding pulls neighbouring cells into each other. For example,
		// three 350-wide cells with -5 right padding take 1035 units instead of 1050, and the two
		// rows overlap by 120.
		scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
		scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
		scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
		scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
		scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
		scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);
		
	
		
		
		
		table = new Table();
		// The outer table fills the stage, and this padding reserves the margins. Across, 1280 -
		// 150 - 130 leaves 1000 units for the grid, and vertically 720 - 70 - 220 leaves 430.
		table.padRight(130).padLeft(150).padTop(70).padBottom(220)
			.defaults().expandX();
		table.setFillParent(true);
		table.add(scrollTable).fill().expand();

		uiStage.addActor(table);	
		
		
		next2Texture = this.game.getAssetManager().get("menu/next3.png", Texture.class);
		next2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		next2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(next2Texture)));
		next2.setSize(70, 210);
		next2.setPosition(15, 255);
		// Uses the same checked-on-release test as the thumbnails but with a plain InputListener.
		// It leads back to MenuMain6, the same target as the back key.
		next2.addListener(new InputListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (next2.isChecked()) {
					MenuMain7.this.game.setScreen(new MenuMain6(MenuMain7.this.game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				click.play(VOLUME);
				return true;
			}
		});
		uiStage.addActor(next2);
		
		pageb = this.game.getAssetManager().get("menu/page7.png", Texture.class);
		pageb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageb)));
		// ImageButton starts at its image's natural size, so dividing by 1.3 shrinks it. For
		// example, a 130-wide image becomes 100 wide.
		page.setSize(page.getWidth()/1.3f, page.getHeight()/1.3f);
		page.setPosition(520, 90);
		uiStage.addActor(page);
		
		comm = new MainActor();
		comm.setTexture(this.game.getAssetManager().get("menu/comm.jpg", Texture.class));
		comm.setSize(1280, 80);
		comm.setPosition(0, 0);
		uiStage.addActor(comm);
		
		// Ads are switched on each time this page is shown.
		this.game.adsController.showAds(true);

		// create the camera
		camera = new OrthographicCamera();
		camera.setToOrtho(false, w, h);
		
	}

	@Override
	public void update(float delta) {
		camera.update();
		// isKeyJustPressed fires once per press, so holding the key does not create a new
		// MenuMain6 every frame.
		if(Gdx.input.isKeyJustPressed(Keys.BACK)) {
			game.setScreen(new MenuMain6(game));
		}
	
		
	}


	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// act() runs actions and input-driven updates before draw(), so each frame shows the
		// current state.
		uiStage.act(delta);
		uiStage.draw();
		
	}
	
	
	@Override
	public void resize(int width, int height) {
		// Passing true recentres the stage camera so the 1280x720 area stays centred inside the
		// letterbox.
		uiStage.getViewport().update(width, height, true);
	}
	
	/**
	 * Leaving this screen releases it at once, so a later visit needs a new MenuMain7 instance.
	 */
	public void hide() {
		dispose();
	}
	
	public void pause() {
	}

	public void resume() {
	}
	
	public void dispose() {
		background.destroy();
		button1.remove();
		scrollTable.remove();
		// Disposing uiStage frees its batch. After this the screen must not be rendered again.
		uiStage.dispose();
		mainStage.dispose();
	}

}
