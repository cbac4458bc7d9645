/*
 * Runs a drag-and-drop matching round: four pieces in a left column are dragged onto four target
 * slots in a 2x2 grid. When a piece's index equals a slot's index, the piece snaps onto it, locks,
 * plays its sound and shows a short star animation. show() builds the stage and wires the touch
 * listeners, and update() watches the back key. Once flaglist holds all four placed pieces,
 * update() spawns up to 41 BeHappy actors that vanish when tapped. flaglist is the state shared
 * between the drop listener and the frame update, and dispose() destroys the actors before
 * unloading the atlas their regions come from.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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

public class Game25 extends com.welremex.puzzlesforkids.BaseScreen {

	private OrthographicCamera camera;
	/**
	 * Seconds gathered toward the next BeHappy spawn; it keeps counting before the puzzle is
	 * finished.
	 */
	private float spawnTimer;
	/**
	 * Every spawned BeHappy actor is added here and none is taken out when tapped or culled, so
	 * the 41 limit counts total spawns, not visible ones.
	 */
	private Array baloonlist;
	private float spawnInterval;
	private final BeHappyPuzzle game;

	/**
	 * Passed to every play call on this screen.
	 */
	float VOLUME = 1;

	private Sound ovazii, click, drop, carvoice1, carvoice2, carvoice3,
			carvoice4, match;

	private MainActor background, comm, overbackgr;
	private ImageButton back, next;
	private Texture overTexture, backgroundTexture, backTexture, nextTexture;
	private Shadow shadow;
	/**
	 * A field used only as the build loop counter; listeners capture the final local vehicle
	 * instead, because this field has reached 4 by the time any touch arrives.
	 */
	int vehicleIndex;

	private TextureRegion shadowRegion, vehicleRegion, spareRegion;
	private TextureRegion[] frames, spareFrames;
	// animation parts
	private Array<TextureRegion> framesArray;
	private Animation animation;
	private AnimatedActor star;
	private TextureAtlas atlas, stars;
	private String[] animalNameAll;
	/**
	 * vehicleList keeps creation order, which the listeners use to pick sounds and star positions
	 * by identity; flaglist gets each correctly placed piece, and its size reaching 4 marks
	 * completion.
	 */
	private ArrayList<CarGen> vehicleList, flaglist;
	private ArrayList<Shadow> forceList;
	/**
	 * Set in touchUp when the dropped piece overlaps any slot, matching or not.
	 */
	boolean overForce;
	public ImageButton volume;

	public Game25(BeHappyPuzzle game) {
		super(game);
		this.game = game;
		create();

	}

	@Override
	public void show() {
		// finishLoading blocks until the atlas is ready, so the get at the atlas lookup below
		// succeeds; every other asset here is fetched without a load call and so must already sit
		// in the asset manager.
		game.getAssetManager().load("1slide/25atlas.atlas", TextureAtlas.class);
		game.getAssetManager().finishLoading();

		// Width is h * viewWidth / viewHeight, so the viewport keeps that aspect ratio at height
		// h.
		mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching the Android back key stops it from leaving the app and lets update() handle it
		// as a return to the menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		click = game.getAssetManager().get("sounds/click.ogg");

		match = game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = game.getAssetManager().get("sounds/ending.ogg");
		carvoice1 = game.getAssetManager().get("sounds/avtobus.ogg");
		carvoice2 = game.getAssetManager().get("sounds/fura_signal3.ogg");
		carvoice3 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
		carvoice4 = game.getAssetManager().get("sounds/fura.ogg");
		
		background = new MainActor();
		backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(backgroundTexture);
		background.setSize(1280, 640);
		background.setPosition(0, 80);
		mainStage.addActor(background);
		
		overbackgr = new MainActor();
		overTexture = game.getAssetManager().get("menu/over.png");
		overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(overTexture);
		overbackgr.setSize(280, 640);
		overbackgr.setPosition(0, 80);
		// A 280-wide strip at 40% opacity behind the column where the pieces start at x=25.
		overbackgr.addAction(Actions.alpha(0.4f));
		mainStage.addActor(overbackgr);

		atlas = game.getAssetManager().get("1slide/25atlas.atlas");
		stars = game.getAssetManager().get("menu/stars.atlas");

		// shadow creation area
		String[] flagName = { "b11", "b12", "b13", "b14" };
		forceList = new ArrayList<Shadow>();
		// Slot i takes region b1(i+1), so its index lines up with piece i when touchUp compares
		// them.
		for (int i = 0; i < 4; i++) {
			shadow = new Shadow(flagName[i]);
			shadowRegion = atlas.findRegion(flagName[i]);
			shadowRegion.getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			shadow.setTexture(shadowRegion);
			shadow.setSize(shadow.getWidth(), shadow.getHeight());
			shadow.setOriginCenter();
			shadow.setRectangleBoundary();

			if (i == 0)
				shadow.setPosition(370, 180);
			if (i == 1)
				shadow.setPosition(770, 180);
			if (i == 2)
				shadow.setPosition(370, 420);
			if (i == 3)
				shadow.setPosition(770, 420);

			forceList.add(shadow);
			mainStage.addActor(shadow);

		}

		// animal flags area
		animalNameAll = new String[] { "a11", "a12", "a13", "a14" };
		flaglist = new ArrayList<CarGen>();
		vehicleList = new ArrayList<CarGen>();
		for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; vehicleIndex++) {

			final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
			vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
			vehicleRegion.getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			vehicle.setTexture(vehicleRegion);
			// The piece shrinks to two thirds of its region size, so the later scaleTo(1.5) draws
			// it at about full size; a 150-wide region becomes a 100-wide actor drawn 150 wide.
			vehicle.setSize(vehicle.getWidth() / 1.5f,
					vehicle.getHeight() / 1.5f);
			vehicle.setOriginCenter();

			if (vehicleIndex == 0)
				vehicle.setPosition(25, 160);
			if (vehicleIndex == 1)
				vehicle.setPosition(25, 270);
			if (vehicleIndex == 2)
				vehicle.setPosition(25, 390);
			if (vehicleIndex == 3)
				vehicle.setPosition(25, 510);

			vehicleList.add(vehicle);
			vehicle.setRectangleBoundary();
			vehicle.addListener(new InputListener() {

				// A locked piece only replays its sound and pulse, and returning false then denies
				// it touch focus, so no drag or touchUp follows. A free piece records the grab
				// point, both local and on stage, for dragging and snapping back.
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (!vehicle.dragable) {
						if (vehicle == vehicleList.get(0)) {
							carvoice1.play(VOLUME);
							vehicle.addAction(Actions.sequence(
									Actions.scaleTo(1.6f, 1.6f, 0.2f),
									Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (vehicle == vehicleList.get(1)) {
							carvoice2.play(VOLUME);
							vehicle.addAction(Actions.sequence(
									Actions.scaleTo(1.6f, 1.6f, 0.2f),
									Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (vehicle == vehicleList.get(2)) {
							carvoice3.play(VOLUME);
							vehicle.addAction(Actions.sequence(
									Actions.scaleTo(1.6f, 1.6f, 0.2f),
									Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}
						if (vehicle == vehicleList.get(3)) {
							carvoice4.play(VOLUME);
							vehicle.addAction(Actions.sequence(
									Actions.scaleTo(1.6f, 1.6f, 0.2f),
									Actions.scaleTo(1.5f, 1.5f, 0.2f)));
						}

					}

					if (!vehicle.dragable)
						return false;

					vehicle.offsetY = y;
					vehicle.offsetX = x;
					vehicle.originalX = event.getStageX();
					vehicle.originalY = event.getStageY();

					if (vehicle.getX() < 0)
						vehicle.setX(0);
					if (vehicle.getX() + vehicle.getWidth() > w)
						vehicle.setX(w - vehicle.getWidth());
					// Keeps the piece at or above y=140, clear of the 80-high bottom bar.
					if (vehicle.getY() < 140)
						vehicle.setY(140);
					if (vehicle.getY() + vehicle.getHeight() > h)
						vehicle.setY(h - vehicle.getHeight());

					return true;
				}

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {

					if (!vehicle.dragable)
						return;

					// x and y are local to the piece, so moving by their difference from the grab
					// point keeps that point under the finger.
					vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);
					// No duration is given, so the scale jumps to 1.5 at once, undoing the 1/1.5
					// size reduction while dragging.
					vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
					vehicle.toFront();

					if (vehicle.getX() < 0)
						vehicle.setX(0);
					if (vehicle.getX() + vehicle.getWidth() > w)
						vehicle.setX(w - vehicle.getWidth());
					if (vehicle.getY() < 140)
						vehicle.setY(140);
					if (vehicle.getY() + vehicle.getHeight() > h)
						vehicle.setY(h - vehicle.getHeight());

				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					// Slots are scanned in order; the first overlapping slot with a matching index
					// places the piece, and a mismatched overlap only sets overForce and the scan
					// goes on.
					overForce = false;
					for (Shadow shadow : forceList) {

						if (vehicle.overlaps(shadow, false)) {
							overForce = true;
							vehicle.toFront();
							vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));

							if (vehicle.getAnimalIndex() == shadow
									.getForceIndex()) {
								// Both origins were set to centers, so this puts the piece's
								// center on the slot's center. For example, a slot at x=370 with
								// originX 100 and a piece with originX 60 gives x1 = 410.
								float x1 = shadow.getOriginX()
										- vehicle.getOriginX() + shadow.getX();
								float y1 = shadow.getOriginY()
										- vehicle.getOriginY() + shadow.getY();
								// Locks the piece so touchDown returns false from now on; no
								// further touchUp reaches it, so each piece enters flaglist only
								// once.
								vehicle.dragable = false;
								vehicle.addAction(Actions.moveTo(x1, y1, 0.2f));

								if (vehicle == vehicleList.get(0)) {
									carvoice1.play(VOLUME);
									vehicle.addAction(Actions.sequence(
											Actions.scaleTo(1.6f, 1.6f, 0.2f),
											Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (vehicle == vehicleList.get(1)) {
									carvoice2.play(VOLUME);
									vehicle.addAction(Actions.sequence(
											Actions.scaleTo(1.6f, 1.6f, 0.2f),
											Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (vehicle == vehicleList.get(2)) {
									carvoice3.play(VOLUME);
									vehicle.addAction(Actions.sequence(
											Actions.scaleTo(1.6f, 1.6f, 0.2f),
											Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}
								if (vehicle == vehicleList.get(3)) {
									carvoice4.play(VOLUME);
									vehicle.addAction(Actions.sequence(
											Actions.scaleTo(1.6f, 1.6f, 0.2f),
											Actions.scaleTo(1.5f, 1.5f, 0.2f)));
								}

								shadow.addAnimal(vehicle);

								// add stars
								flaglist.add(vehicle);

								star = new AnimatedActor();

								String[] starNames = { "0", "1", "2", "3", "4",
										"5", "6", "7", "8", "9", "10", "11" };
								// A fresh 12-frame star animation is built from regions named 0 to
								// 11 for every placement.
								frames = new TextureRegion[12];

								for (int i = 0; i < 12; i++) {
									frames[i] = stars.findRegion(starNames[i]);
								}

								framesArray = new Array<TextureRegion>(frames);

								animation = new Animation(0.15f, framesArray,
										Animation.PlayMode.NORMAL);
								star.setAnimation(animation);

								if (vehicle == vehicleList.get(0))
									star.setPosition(460, 210);
								if (vehicle == vehicleList.get(1))
									star.setPosition(815, 210);
								if (vehicle == vehicleList.get(2))
									star.setPosition(460, 450);
								if (vehicle == vehicleList.get(3))
									star.setPosition(815, 450);
								star.setSize(star.getWidth() * .9f,
										star.getHeight() * .9f);
								star.setOriginCenter();
								star.setRectangleBoundary();
								// The animation lasts 12 × 0.15 = 1.8 s, so the star is removed
								// after 0.15 × 2 × 1.8 = 0.54 s.
								star.addAction(Actions.sequence(Actions
										.delay(animation.getFrameDuration() * 2
												* animation
														.getAnimationDuration()),
										Actions.removeActor(star)));
								mainStage.addActor(star);
								star.toFront();

								vehicle.addAction(Actions.sequence(
										Actions.scaleTo(1.6f, 1.6f, 0.2f),
										Actions.scaleTo(1.5f, 1.5f, 0.2f)));

								// ovaziya area collect image
								if (flaglist.size() == animalNameAll.length)
									ovazii.play(VOLUME);
								// Ends the scan so the snap-back and clamping below never move a
								// placed piece.
								return;
							}
						}
					}

					// A drop on a wrong slot sends the piece back toward where the drag began, at
					// stage touch point minus grab offset, and back to scale 1. A drop on no slot
					// leaves the piece where it was released, only clamped.
					if (overForce) {
						vehicle.addAction(Actions.moveTo(vehicle.originalX
								- vehicle.offsetX, vehicle.originalY
								- vehicle.offsetY, 0.2f));
						vehicle.addAction(Actions.scaleTo(1f, 1f));
					}

					if (vehicle.getX() < 0)
						vehicle.setX(0);
					if (vehicle.getX() + vehicle.getWidth() > w)
						vehicle.setX(w - vehicle.getWidth());
					if (vehicle.getY() < 140)
						vehicle.setY(140);
					if (vehicle.getY() + vehicle.getHeight() > h)
						vehicle.setY(h - vehicle.getHeight());
				}
			});

			mainStage.addActor(vehicle);
		}

		// beHappy part
		drop = game.getAssetManager().get("sounds/balloon1.ogg");
		baloonlist = new Array();

		comm = new MainActor();

		comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
		comm.setSize(1280, 80);
		comm.setPosition(0, 0);
		mainStage.addActor(comm);

		backTexture = game.getAssetManager().get("menu/back1.png");
		backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				backTexture)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
		// touchDown returns true so this listener gets touch focus and its touchUp fires; touchUp
		// stops long sounds that would otherwise carry over into the menu.
		back.addListener(new InputListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				ovazii.stop();
				carvoice1.stop();
				carvoice2.stop();
				carvoice3.stop();
				carvoice4.stop();
				game.setScreen(new MenuMain5(game));

			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				click.play(VOLUME);
				return true;

			}
		});
		mainStage.addActor(back);

		nextTexture = game.getAssetManager().get("menu/nextround.png");
		nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				nextTexture)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				// Moves to Game26 only when next reports checked, a state scene2d Button flips on
				// each click.
				if (next.isChecked()) {
					ovazii.stop();
					carvoice1.stop();
					carvoice2.stop();
					carvoice3.stop();
					carvoice4.stop();
					game.setScreen(new Game26(game));
				}

			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				click.play(VOLUME);
				return true;

			}
		});
		mainStage.addActor(next);

		game.adsController.showAds(true);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, h * viewWidth / viewHeight, h);

		spawnTimer = 0;

		spawnInterval = 0.95f;
	}

	
	/**
	 * Handles the back key here because the key is caught in show(). Only one actor spawns per
	 * frame and the timer keeps its remainder, so after 10 s of play it spawns on the next frames
	 * while the timer drops by 0.95 each time. One such step takes 1.0 down to 0.05.
	 */
	public void update(float deltaTime) {
		
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			ovazii.stop();
			carvoice1.stop();
			carvoice2.stop();
			carvoice3.stop();
			carvoice4.stop();
			game.setScreen(new MenuMain5(game));
		}
		spawnTimer += deltaTime;

		if (flaglist.size() == animalNameAll.length
				&& baloonlist.size < 41) {
			if (spawnTimer > spawnInterval) {
				spawnTimer -= spawnInterval;

				final com.welremex.puzzlesforkids.BeHappy b = new com.welremex.puzzlesforkids.BeHappy(game);

				b.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// The tapped actor leaves the stage but stays in baloonlist.
						b.remove();
						drop.play(VOLUME);
						return true;
					}
				});
				baloonlist.add(b);

				mainStage.addActor(b);
			}

			// Once the puzzle is done, this drops any stage actor whose position has passed the
			// right or top edge, not only BeHappy actors.
			for (Actor a : mainStage.getActors()) {
				if (a.getX() > w || a.getY() > h) {
					a.remove();
				}
			}
		}
	}

	@Override
	public void dispose() {
		background.destroy();
		back.remove();
		for (CarGen gen : vehicleList) {
			gen.destroy();
		}
		vehicleList.clear();
		for (Shadow shadow : forceList) {
			shadow.destroy();
		}
		forceList.clear();
		for (CarGen flag : flaglist) {
			flag.destroy();
		}
		flaglist.clear();

		// Actors using regions from this atlas are destroyed above before it is unloaded.
		game.getAssetManager().unload("1slide/25atlas.atlas");
		baloonlist.clear();
		// The stage made its own batch from the viewport constructor, so disposing the stage
		// clears its actors and disposes that batch too.
		mainStage.dispose();
	}

}
