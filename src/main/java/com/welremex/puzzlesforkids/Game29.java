/*
 * A drag-and-drop matching screen. Four vehicle pictures sit in a left column and four outlines
 * sit on a 2×2 grid, and the player drags each vehicle onto the outline whose index matches its
 * own. show() loads the atlas, builds the stage and attaches touch listeners that drag, clamp and
 * snap the vehicles; each match is added to flaglist and marked with a star animation. Once
 * flaglist holds all four vehicles, update(delta) spawns tappable BeHappy actors on a timer. The
 * back button, the next button and the device back key stop the playing sounds before switching
 * screens.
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

public class Game29 extends BaseScreen {
	private final BeHappyPuzzle game;
	private MainActor background,comm,overbackgr;
	private Sound click, drop,match,ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
	private Array baloonlist;
	private TextureAtlas atlas,stars;
	private AnimatedActor star;
	private TextureRegion[] frames,frames0;
	private Array<TextureRegion> framesArray;
	private Animation animation;
	public ImageButton volume;
	private OrthographicCamera camera;
	private ArrayList<Shadow> forceList;
	private String[]  animalNameAll;
	private TextureRegion shadowRegion,vehicleRegion,name3;
	private Texture ba,backb,backb4,ov;
	private ImageButton back;
	private ImageButton next;
	private Shadow shadow;
	float VOLUME=1f;
	private ArrayList<CarGen> flaglist, vehicleList;
	/**
	 * spawnTimer collects the seconds since the last spawn, and spawnInterval is the gap between
	 * spawns; show() sets them to 0 and 0.95.
	 */
	private float spawnInterval, spawnTimer;
	int index;

	/**
	 * Set in touchUp when the dropped vehicle overlapped at least one outline, matching or not.
	 */
	boolean overForce;


	public Game29(final BeHappyPuzzle game) {
		super(game);
		this.game = game;
		create();
	}

	@Override
	public void show() {

		// finishLoading blocks until the atlas is ready, so the get call further down succeeds.
		// The sounds and textures are only fetched with get, so they must already be loaded in the
		// asset manager when show() runs.
		game.getAssetManager().load("1slide/29atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();

		// The world is h units high, and its width keeps the viewWidth:viewHeight ratio.
		mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight,h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK stops the system from handling the key itself; update() reacts to it
		// instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
		match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
		ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
		carvoice1 = game.getAssetManager().get("sounds/tramvaivoice.ogg", Sound.class);
		carvoice2 = game.getAssetManager().get("sounds/parusnikvoice.ogg", Sound.class);
		carvoice3 = game.getAssetManager().get("sounds/beeb.ogg", Sound.class);
		carvoice4 = game.getAssetManager().get("sounds/gruzovik_signal.ogg", Sound.class);

		background = new MainActor();
		ba = game.getAssetManager().get("background/backgr4.jpg", Texture.class);
		ba.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		background.setTexture(ba);
		background.setSize(1280, 640);
		background.setPosition(0, 80);
		mainStage.addActor(background);

		overbackgr = new MainActor();
		ov = game.getAssetManager().get("menu/over.png", Texture.class);
		ov.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		overbackgr.setTexture(ov);
		overbackgr.setSize(280,640);
		overbackgr.setPosition(0, 80);
		// A 0.4 alpha makes the 280-wide strip behind the vehicle column translucent.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas=game.getAssetManager().get("1slide/29atlas.atlas", TextureAtlas.class);
		stars=game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);
		String[] forceNames={"b11", "b12", "b13","b14"};
		forceList = new ArrayList<Shadow>();
		// Index i fixes each outline's place on a 2×2 grid. The shadow name in forceNames and the
		// vehicle name in animalNameAll at the same index are meant to pair up.
		for (int i = 0; i < 4; i++) {
			shadow=new Shadow(forceNames[i]);
			shadowRegion=atlas.findRegion(forceNames[i]);
			shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			shadow.setTexture(shadowRegion);
			shadow.setSize((shadow.getWidth()), (shadow.getHeight()));
			shadow.setOriginCenter();
			shadow.setRectangleBoundary();
			if (i == 0) {

				shadow.setPosition(370,180);
			}
			if (i == 1) {
				shadow.setPosition(770,180);
			}
			if (i == 2) {
				shadow.setPosition(370,420);
			}
			if (i == 3) {
				shadow.setPosition(770,420);
			}

			forceList.add(shadow);
			mainStage.addActor(shadow);
		}
//! car in the game config
		animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
		flaglist = new ArrayList<CarGen>();
		vehicleList = new ArrayList<CarGen>();
		// The listeners below never read index, which is 4 once the loop ends; they tell the
		// vehicles apart by comparing identity with vehicleList entries.
		for (index = 0; index < animalNameAll.length; index++) {
			final CarGen animal=new CarGen(animalNameAll[index]);
			vehicleRegion=atlas.findRegion(animalNameAll[index]);
			vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			animal.setTexture(vehicleRegion);
			// Dividing by 1.5 pairs with the 1.5 scale that the drag and match actions apply. For
			// example, a 150-pixel region gets width 100 and is scaled back up to 150.
			animal.setSize((animal.getWidth()/1.5f), (animal.getHeight()/1.5f));
			animal.setOriginCenter();
			if (index == 0) {
				animal.setPosition(25,160);
			}
			if (index == 1) {
				animal.setPosition(25,270);
			}
			if (index == 2) {
				animal.setPosition(25,390);
			}
			if (index == 3) {
				animal.setPosition(25,510);
			}
			vehicleList.add(animal);
			animal.setRectangleBoundary();
			animal.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A vehicle already placed (dragable false) only plays its sound and pulses.
					// It then returns false, so no drag or touchUp events follow for that touch.
					if (!animal.dragable) {
						if (animal == vehicleList.get(0)) {
							carvoice1.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (animal == vehicleList.get(1)) {
							carvoice2.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (animal == vehicleList.get(2)) {
							carvoice3.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (animal == vehicleList.get(3)) {
							carvoice4.play(VOLUME);
							animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
					}
					if (!animal.dragable) {
						return false;
					}
					// offsetX/Y is the grab point inside the actor, and originalX/Y is the same
					// point in stage space. Subtracting them later gives the actor's position at
					// grab time: a touch 30 units into an actor at x 25 gives stage x 55, and 55 −
					// 30 = 25.
					animal.offsetY=y;
					animal.offsetX=x;
					animal.originalX=event.getStageX();
					animal.originalY=event.getStageY();

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}

					// The floor of 140 keeps vehicles above the 80-high bar at the bottom of the
					// stage.
					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if (!animal.dragable) {
						return;
					}
					// x is local to the actor, so x − offsetX is the movement since the last
					// event. A grab at local 30 that is now at local 40 moves the actor 10 right,
					// which puts the grab point back at local 30.
					animal.moveBy(x - animal.offsetX, y - animal.offsetY);
					animal.addAction(Actions.scaleTo(1.5f, 1.5f));
					animal.toFront();

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}

					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
				}

				// Outlines are checked in list order. The first overlapping outline whose
				// getForceIndex equals the vehicle's getAnimalIndex takes the vehicle. If only
				// wrong outlines overlap, the vehicle goes back to its start. If none overlap, it
				// stays where it was dropped and is only clamped.
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					overForce=false;
					for (Shadow shadow : forceList) {
						if (animal.overlaps(shadow, false)) {
							overForce=true;
							float forceCenterX, forceCenterY, newAnimalX, newAnimalY;
							animal.toFront();
							animal.addAction(Actions.scaleTo(1.5f, 1.5f));
							if (animal.getAnimalIndex() == shadow.getForceIndex()) {
								// Lines up the two origins so the vehicle is centred on the
								// outline. For example, an outline at x 370 with origin 100 and a
								// vehicle with origin 60 give x 410.
								forceCenterX = shadow.getOriginX() - animal.getOriginX() + shadow.getX();
								forceCenterY = shadow.getOriginY() - animal.getOriginY() + shadow.getY();
								newAnimalX = forceCenterX;
								newAnimalY = forceCenterY;
								// Clearing dragable makes touchDown return false from now on, so
								// each vehicle is added to flaglist at most once.
								animal.dragable=false;
								animal.addAction(Actions.moveTo(newAnimalX, newAnimalY, 0.2f));

								if (animal == vehicleList.get(0)) {
									carvoice1.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (animal == vehicleList.get(1)) {
									carvoice2.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (animal == vehicleList.get(2)) {
									carvoice3.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (animal == vehicleList.get(3)) {
									carvoice4.play(VOLUME);
									animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								shadow.addAnimal(animal);
								flaglist.add(animal);
								// A new star actor is built for each match: 12 atlas frames, each
								// shown for 0.15 s, played once.
								star = new AnimatedActor();
								String[] starNames={"0","1","2","3","4","5","6","7","8","9","10","11"};
								frames = new TextureRegion[12];
								for(int i=0;i<12;i++){
									frames[i]=stars.findRegion(starNames[i]);
								}
								framesArray = new Array<TextureRegion>(frames);
								animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
								star.setAnimation(animation);
								if (animal == vehicleList.get(0)) {
									star.setPosition(460,210);
								}
								if (animal == vehicleList.get(1)) {
									star.setPosition(815,210);
								}
								if (animal == vehicleList.get(2)) {
									star.setPosition(460,450);
								}
								if (animal == vehicleList.get(3)) {
									star.setPosition(815,450);
								}
								star.setSize((star.getWidth()*0.9f), (star.getHeight()*0.9f));
								star.setOriginCenter();
								star.setRectangleBoundary();
								// getAnimationDuration is 12 × 0.15 = 1.8 s, so the delay is 0.15
								// × 2 × 1.8 = 0.54 s before the star is removed.
								star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration()*2 * animation.getAnimationDuration()), Actions.removeActor(star)));
								mainStage.addActor(star);
								star.toFront();
								animal.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								// The fourth match plays the ending sound, and update() starts
								// spawning once this count reaches four.
								if (flaglist.size() == animalNameAll.length) {
									ovazii.play(VOLUME);
								}
								// Returning here skips the send-back and clamping steps below.
								return;
							}
						}
					}

					if(overForce) {
						// Reaching this point with overForce set means only non-matching outlines
						// were hit. The vehicle moves back to its grab-time position (see the
						// offset example above) and resets to scale 1.
						animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
						animal.addAction(Actions.scaleTo(1f, 1f));
					}

					if (animal.getX() < 0) {
						animal.setX(0);
					}
					if (animal.getX() + animal.getWidth() > w) {
						animal.setX(w - animal.getWidth());
					}

					if (animal.getY() < 140) {
						animal.setY(140);
					}
					if (animal.getY() + animal.getHeight() > h) {
						animal.setY(h - animal.getHeight());
					}
				}
			});
			mainStage.addActor(animal);
		}

		drop=game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
		// Holds every BeHappy actor spawned. Tapped ones leave the stage but stay in this list, so
		// its size counts all spawns.
		baloonlist=new Array();
		comm = new MainActor();
		comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
		comm.setSize(1280, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);
		// backb is assigned inside the expression so its filter can be set on the next line.
		back=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb = game.getAssetManager().get("menu/back1.png", Texture.class))));
		backb.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		back.setSize(80,80);
		back.setPosition(1100,630);
		back.addListener(new InputListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ovazii.stop();
				carvoice1.stop();
				carvoice2.stop();
				carvoice3.stop();
				carvoice4.stop();
				game.setScreen(new MenuMain5(game));
			}

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}
		});
		mainStage.addActor(back);
		next=new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4 = game.getAssetManager().get("menu/nextround.png", Texture.class))));
		backb4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		next.setSize(80,80);
		next.setPosition(1190,630);
		next.addListener(new InputListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(next.isChecked()) {
					// The sounds are shared assets from the asset manager, so they are stopped
					// here or they would keep playing on the next screen.
					ovazii.stop();
					carvoice1.stop();
					carvoice2.stop();
					carvoice3.stop();
					carvoice4.stop();
					game.setScreen(new Game30(game));
				}
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;
			}
		});
		mainStage.addActor(next);


	game.adsController.showAds(true);
	camera = new OrthographicCamera();
	camera.setToOrtho(false, h*viewWidth/viewHeight, h);
	spawnTimer=0;
	spawnInterval=0.95f;
}

	@Override
	public void update(float delta) {
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			carvoice1.stop();
			carvoice2.stop();
			carvoice3.stop();
			carvoice4.stop();
			game.setScreen(new MenuMain5(game));
		}
		spawnTimer += delta;
		// Spawning needs all four vehicles placed and fewer than 41 spawned so far, which allows
		// 41 in total.
		if (flaglist.size() == animalNameAll.length && baloonlist.size<41) {
//! spawn number of balloon config
			if (spawnTimer > spawnInterval) {
				// Subtracting instead of resetting keeps the remainder: a timer of 1.0 becomes
				// 0.05. The timer also grows while the puzzle is unsolved, yet at most one actor
				// spawns per frame. So after 30 s of play, actors appear on consecutive frames
				// until the timer drops below 0.95.
				spawnTimer -= spawnInterval;
				final BeHappy b=new BeHappy(game);
				b.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						b.remove();
						drop.play(VOLUME);
						return true;
					}
				});
				baloonlist.add(b);
				mainStage.addActor(b);
			}

			// Any stage actor whose x passes w or whose y passes h is removed, not only the
			// spawned ones.
			for (Actor actor : mainStage.getActors()) {
				if (actor.getX() > w || actor.getY() > h) {
					actor.remove();
				}
			}
		}
	}

	@Override
	public void dispose() {
		background.destroy();
		back.remove();
		for (CarGen animal : vehicleList) {
			animal.destroy();
		}
		vehicleList.clear();
		for (Shadow force : forceList) {
			force.destroy();
		}
		forceList.clear();
		for (CarGen animal : flaglist) {
			animal.destroy();
		}
		flaglist.clear();
		// The atlas is unloaded after the actors that draw from it are destroyed, and the stage is
		// disposed last.
		game.getAssetManager().unload("1slide/29atlas.atlas");
		baloonlist.clear();
		mainStage.dispose();
	}
}
