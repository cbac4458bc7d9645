/*
 * A drag-and-drop matching screen in which four vehicle pictures start in a column on the left,
 * and each must be dropped onto its matching outline in a 2x2 grid of slots. show() loads the
 * screen's atlas and builds the stage: background, slots, vehicles, the bottom bar and the back
 * and next buttons. Each vehicle's listener handles three things: a tap sound, dragging clamped to
 * the play area, and an overlap test against every slot on release. A correct drop snaps and locks
 * the vehicle, adds it to flaglist and shows a star burst. Once flaglist holds all four vehicles,
 * the ending sound plays and update() starts spawning tappable BeHappy actors on a timer.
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

/**
 * put the car to place
 */

public class Game32 extends BaseScreen {
	
	/**
	 * Grows by one for each spawned BeHappy actor, and tapping an actor only removes it from the
	 * stage, so the size check in update() caps spawning at 41 per show().
	 */
	private Array baloonlist;
	/**
	 * Used as the loop counter when vehicles are built in show(), so it holds 4 afterwards; the
	 * listeners identify their vehicle through vehicleList instead.
	 */
	int currentIndex;
	private ImageButton back, next;
	private Sound click, match, drop, ovazii, carvoice1,carvoice2,carvoice3,carvoice4;
	private MainActor background, overbackgr, comm;
	private Texture overTexture,backgroundTexture,backTexture,nextTexture;
	private TextureAtlas atlas, stars;
	private TextureRegion vehicleRegion,shadowRegion,spareRegion;
	private OrthographicCamera camera;
	/**
	 * Accumulates frame time from show() onward, including before the puzzle is finished.
	 */
	private float spawnTimer;
	private float spawnInterval;
	private String[] animalNameAll;
	private AnimatedActor star;
	private Array<TextureRegion> framesArray;
	private TextureRegion[] frames,frames0;
	private com.badlogic.gdx.graphics.g2d.Animation animation;
	private Shadow shadow;
	/**
	 * Holds the four vehicles in creation order; the listeners compare against get(0) to get(3) to
	 * choose each vehicle's sound and star position.
	 */
	private ArrayList<CarGen> vehicleList;
	/**
	 * Holds the vehicles placed correctly so far; when its size reaches animalNameAll.length, the
	 * puzzle counts as complete.
	 */
	private ArrayList<CarGen> flaglist;
	private ArrayList<Shadow> forceList;
	private final BeHappyPuzzle game;
	public ImageButton volume;
	/**
	 * Passed to every Sound.play call on this screen.
	 */
	float VOLUME = 1.00f; 
	/**
	 * Set during a release when the vehicle overlaps any slot; it decides whether a wrong drop
	 * snaps back.
	 */
	boolean overForce;
	
	/**
     * Instantiates the car puzzle screen.
     *
     * @param game the game
     */
	    public Game32(BeHappyPuzzle game) {
		super(game);
		this.game = game;
		// Only create() runs here; the stage and all actors are built later, in show().
		create();
	}
	    
	    @Override
	    public void show() {

	        game.getAssetManager().load("1slide/32atlas.atlas", TextureAtlas.class);
	        // Blocks until every queued asset, including this atlas, is loaded, so the atlas
	        // lookup below succeeds. The sounds and textures fetched with get must already be
	        // loaded, because get fails on an unloaded asset.
	        game.getAssetManager().finishLoading();
	        
	        // Viewport width is the height h scaled by viewWidth/viewHeight, which keeps that
	        // aspect ratio on any screen.
	        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
	        Gdx.input.setInputProcessor(mainStage);
	        // Catching BACK stops the system from acting on the key, so update() can poll it and
	        // return to the menu.
	        Gdx.input.setCatchKey(Input.Keys.BACK, true);
	        
	        /** sounds **/
	        click = game.getAssetManager().get("sounds/click.ogg");
	        match = game.getAssetManager().get("sounds/clickd.ogg");
	        ovazii = game.getAssetManager().get("sounds/ending.ogg");
	        carvoice1 = game.getAssetManager().get("sounds/carvoice.ogg");
	        carvoice2 = game.getAssetManager().get("sounds/elektrichka.ogg");
	        carvoice3 = game.getAssetManager().get("sounds/signalizacia_legko.ogg");
	        carvoice4 = game.getAssetManager().get("sounds/legkovushka3.ogg");
	        
	        /** background **/
			background = new MainActor();
			backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			background.setTexture(backgroundTexture);
			background.setSize(1280, 640);
			// Starts at y=80, leaving room for the 80-pixel comm bar placed at y=0.
			background.setPosition(0, 80);
			mainStage.addActor(background);
			/** overbackgr **/
			overbackgr = new MainActor();
			overTexture = game.getAssetManager().get("menu/over.png");
	        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	        overbackgr.setTexture(overTexture);
	        overbackgr.setSize(280, 640);
	        overbackgr.setPosition(0, 80);
	        // A 280-wide strip at 0.4 alpha, sitting behind the vehicle column at x=25.
	        overbackgr.addAction(Actions.alpha(0.4f));
	        mainStage.addActor(overbackgr);
	        /** atlases **/
			atlas = game.getAssetManager().get("1slide/32atlas.atlas");
			stars = game.getAssetManager().get("menu/stars.atlas");
			
			 /** shadows **/
	        String shadowNames[] = {"b11", "b12", "b13", "b14"};
	        forceList = new ArrayList<Shadow>();
			
			// Slot i uses shadowNames[i], laid out in a 2x2 grid at x 370 or 770 and y 180 or 420.
			for (int iShadow = 0; iShadow < 4; iShadow++){
		        
	            shadow = new Shadow(shadowNames[iShadow]);
	            shadowRegion = atlas.findRegion(shadowNames[iShadow]);
	            shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	            shadow.setTexture(shadowRegion);
	            shadow.setSize(shadow.getWidth(), shadow.getHeight());
	            shadow.setOriginCenter();
	            shadow.setRectangleBoundary();
	            
	            if (iShadow == 0) {shadow.setPosition(370, 180);}
	            if (iShadow == 1) {shadow.setPosition(770, 180);}
	            if (iShadow == 2) {shadow.setPosition(370, 420);}
	            if (iShadow == 3) {shadow.setPosition(770, 420);}
	            
	            forceList.add(shadow);
	            mainStage.addActor(shadow);
	            
	        }
	        /** cars **/
	        animalNameAll = new String[]{"a11","a12","a13","a14"};
	        flaglist = new ArrayList<CarGen>();
	        vehicleList = new ArrayList<CarGen>();
	        
	        for (currentIndex = 0; currentIndex < animalNameAll.length; currentIndex++){
	        	
	            final CarGen vehicle = new CarGen(animalNameAll[currentIndex]);
	            vehicleRegion = atlas.findRegion(animalNameAll[currentIndex]);
	            vehicleRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	            vehicle.setTexture(vehicleRegion);
	            // Vehicles start at two thirds of their region size, and dragging scales them by
	            // 1.5. For example, a 150-wide region is set to 100 wide and shows at 150 while
	            // dragged or placed.
	            vehicle.setSize(vehicle.getWidth() / 1.5f, vehicle.getHeight() / 1.5f );
	            vehicle.setOriginCenter();
	            if (currentIndex == 0){vehicle.setPosition(25, 160);}
	            if (currentIndex == 1){vehicle.setPosition(25, 260);}
	            if (currentIndex == 2){vehicle.setPosition(25, 390);}
	            if (currentIndex == 3){vehicle.setPosition(25, 510);}
	            
	            vehicleList.add(vehicle);
	            vehicle.setRectangleBoundary();
	            
				vehicle.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {

						 // A tap on an already placed vehicle only plays that vehicle's sound and
						 // pulses it from 1.6 back to 1.5.
						 if ( !vehicle.dragable  ){
							 
							 if (vehicle == vehicleList.get(0)){
								carvoice1.play(VOLUME);
			    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
				                }
							 if (vehicle == vehicleList.get(1)){
									carvoice2.play(VOLUME);
				    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
					                }
							 if (vehicle == vehicleList.get(2)){
									carvoice3.play(VOLUME);
				    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
					                }
							 if (vehicle == vehicleList.get(3)){
									carvoice4.play(VOLUME);
				    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
								 }
				        	}
						 
						// Returning false for placed vehicles means this listener gets no drag or
						// release events for that touch.
						if ( !vehicle.dragable  ) return false;
	                    
	                    // The offset is the touch point inside the actor and the original values
	                    // are the stage point. For example, local (30,20) at stage (55,180) means
	                    // the vehicle started at (25,160), which touchUp uses to send it back.
	                    vehicle.offsetY = y;
	                    vehicle.offsetX = x;
	                    vehicle.originalX = event.getStageX();
	                    vehicle.originalY = event.getStageY();
	                    
					    // Keeps the vehicle inside the screen width and above y=140, clear of the
					    // bottom bar area.
					    if (vehicle.getX() < 0){vehicle.setX(0);}
						if (vehicle.getX() + vehicle.getWidth() > w){vehicle.setX(w - vehicle.getWidth());}
						if (vehicle.getY() < 140) {vehicle.setY(140);}
						if (vehicle.getY() + vehicle.getHeight() > h){vehicle.setY(h - vehicle.getHeight());}
					    
						return true;
					}

					public void touchDragged(InputEvent event, float x, float y,
							int pointer) {

						 if ( !vehicle.dragable  ) return;

						// Moving by the change from the grab offset keeps the same point of the
						// picture under the finger.
						vehicle.moveBy(x - vehicle.offsetX, y
								- vehicle.offsetY);
						
						 // No duration is given, so the scale change is immediate.
						 vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
						 
						 vehicle.toFront();
						 
						 if (vehicle.getX() < 0){vehicle.setX(0);}
							if (vehicle.getX() + vehicle.getWidth() > w){vehicle.setX(w - vehicle.getWidth());}
							if (vehicle.getY() < 140) {vehicle.setY(140);}
							if (vehicle.getY() + vehicle.getHeight() > h){vehicle.setY(h - vehicle.getHeight());}
					}

					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {

						// Reset on each release so a result from an earlier drop can't carry over.
						overForce = false;
						
						// Overlapping a non-matching slot only sets overForce, and the loop goes
						// on; the first overlapping slot whose index matches the vehicle ends the
						// handler.
						for (Shadow shadow : forceList) {
							if (vehicle.overlaps(shadow, false)) {
								
								overForce = true;
								vehicle.toFront();
								 vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
								 
								 if (vehicle.getAnimalIndex() == shadow.getForceIndex()) {
			                        	
			                        	// Puts the vehicle's origin on the slot's origin. For
			                        	// example, with a slot at x=370 and origin 100, and a
			                        	// vehicle origin of 60, correctX is 410.
			                        	float correctX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
			                    		float correctY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
			                    		// Locks the vehicle, so later touches only play its sound.
			                    		vehicle.dragable = false;
			                    		vehicle.addAction( Actions.moveTo( correctX, correctY, 0.2f ) );
			                    		
			                    		 if (vehicle == vehicleList.get(0)){
												carvoice1.play(VOLUME);
							    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
								                }
											 if (vehicle == vehicleList.get(1)){
													carvoice2.play(VOLUME);
								    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
									                }
											 if (vehicle == vehicleList.get(2)){
													carvoice3.play(VOLUME);
								    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
									                }
											 if (vehicle == vehicleList.get(3)){
													carvoice4.play(VOLUME);
								    	        	 vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
												 }
												 
												 shadow.addAnimal(vehicle);
												 // flaglist is what update() and the ending check
												 // count.
												 flaglist.add(vehicle);
			                                
			                        // Twelve frames from the stars atlas at 0.15 s each, played
			                        // once, give a 1.8 s animation.
			                        String starsFrames[] = {"0","1","2","3","4","5","6","7","8","9","10","11"};
			    					frames  = new TextureRegion[starsFrames.length];
	
			    					for(int i=0;i< starsFrames.length;i++){
			    						frames[i] = stars.findRegion(starsFrames[i]);
			    					}
			    			        
			    			        framesArray = new Array<TextureRegion>(frames);
			    			        animation = new com.badlogic.gdx.graphics.g2d.Animation(.15f, framesArray, com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
			    			        star = new AnimatedActor();
			    			        star.setAnimation(animation);
			    			      
			    			        
			    			        // One star position per slot, chosen by which of the four
			    			        // vehicles was placed.
			    			        if (vehicle == vehicleList.get(0)) star.setPosition(460, 210);
			    			        if (vehicle == vehicleList.get(1)) star.setPosition(815, 210);
			    			        if (vehicle == vehicleList.get(2)) star.setPosition(460, 450);
			    			        if (vehicle == vehicleList.get(3)) star.setPosition(815, 450);
			    			        
			    			        star.setSize(0.9f * star.getWidth(), 0.9f * star.getHeight());
			    			        star.setOriginCenter();
			    			        star.setRectangleBoundary();
			    			        
			    			        // The delay is frameDuration * 2 * animationDuration = 0.15 *
			    			        // 2 * 1.8 = 0.54 s, after which the star actor is removed from
			    			        // the stage.
			    			        star.addAction(Actions.sequence(Actions.delay(animation.getFrameDuration() * 2f
			    			    	* animation.getAnimationDuration()), Actions.removeActor(star)));
			    			        mainStage.addActor(star);
			    			        star.toFront();
		                        	
		    						vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, .2f), Actions.scaleTo(1.5f, 1.5f, .2f)));
		    					   
		    					    // Placing the fourth vehicle plays the ending sound once.
		    					    if(flaglist.size() == animalNameAll.length) {
			                        ovazii.play(VOLUME);
		    					    }
			                        // Skips the snap-back and clamping, so the moveTo toward the
			                        // slot is not overridden.
			                        return;
							 }
							}

						}
						// Only a drop onto a wrong slot sends the vehicle back to where the drag
						// began. A drop on empty ground leaves it where it was released, still at
						// scale 1.5.
						if ( overForce ) {
						vehicle.addAction( Actions.moveTo( vehicle.originalX - vehicle.offsetX,
								vehicle.originalY - vehicle.offsetY, 0.2f ) );
						vehicle.addAction( Actions.scaleTo( 1f, 1f ) );
						}
						
						// Applied after the move is queued, so the clamp acts on the position at
						// release rather than the animated target.
						if (vehicle.getX() < 0){vehicle.setX(0);}
						if (vehicle.getX() + vehicle.getWidth() > w){vehicle.setX(w - vehicle.getWidth());}
						if (vehicle.getY() < 140) {vehicle.setY(140);}
						if (vehicle.getY() + vehicle.getHeight() > h){vehicle.setY(h - vehicle.getHeight());}
					
					}
				});
				
				mainStage.addActor(vehicle);
			        
	           }
	        
	        /** balloon **/
			drop = game.getAssetManager().get("sounds/balloon1.ogg");
			baloonlist = new Array();
			
			/** comm **/
			comm = new MainActor();
			// An 80-pixel bar across the bottom, under the play area.
			comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
			comm.setSize(1280, 80);
			comm.setPosition(0,0);
			mainStage.addActor(comm);

			
	        /// back to main menu///
            backTexture = game.getAssetManager().get("menu/back1.png");
            backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
            back.setSize(80, 80);
            // The back and next buttons sit side by side at the top right, 90 pixels apart.
            back.setPosition(1100, 630);
            back.addListener(new InputListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// All long sounds are stopped before switching, so none keep playing over the
					// menu.
					ovazii.stop();
					carvoice1.stop();
					carvoice2.stop();
					carvoice3.stop();
					carvoice4.stop();
					game.setScreen(new MenuMain6(game));
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					click.play(VOLUME);
					return true;
				}
           });
             mainStage.addActor(back);
             
  	         /// next slide///
             nextTexture = game.getAssetManager().get("menu/nextround.png");
  	        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
  	        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
  	        next.setSize(80, 80);
            next.setPosition(1190, 630);
            next.addListener(new InputListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The switch happens only when isChecked() is true at release; otherwise the
					// tap just plays the click sound.
					if ( next.isChecked() ){
						ovazii.stop();
						carvoice1.stop();
						carvoice2.stop();
						carvoice3.stop();
						carvoice4.stop();
						game.setScreen(new Game33(game));
						}
					  }

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					click.play(VOLUME);
					return true;
				}
         });
           mainStage.addActor(next);
         
           //ad
	        game.adsController.showAds(true);
	        
	        /** camera **/
			camera = new OrthographicCamera();
			// The camera matches the viewport's size; the balloon timer and its 0.95 s interval
			// are set here for update().
			camera.setToOrtho(false, h * viewWidth / viewHeight, h);
			spawnTimer = 0.0f;
			spawnInterval = 0.95f;
	}

@Override
public void update(float delta) {
    
	/// backpressed
	if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
		ovazii.stop();
		carvoice1.stop();
		carvoice2.stop();
		carvoice3.stop();
		carvoice4.stop();
		game.setScreen(new MenuMain6(game));
	}
	
	spawnTimer += delta;
	
	/// balls///
	if(flaglist.size() == animalNameAll.length  && baloonlist.size < 41){
	          
	           if (spawnTimer > spawnInterval) {
	           // Subtracting rather than zeroing keeps the leftover time, so spawns average one
	           // per 0.95 s.
	           spawnTimer = spawnTimer - spawnInterval;
	           /// creating balloon
	           final BeHappy b = new BeHappy(game);
	           b.addListener(new InputListener() {
					    
					    @Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					    	/** remove balloon from game **/
					    	b.remove();
					    	
					    	/** play sound **/
					    	drop.play(VOLUME);
							return true;
						}
				});
	           baloonlist.add(b);
		       mainStage.addActor(b);
	           }
	          
	          /** remove post-balloon from game **/
				for (Actor actor : mainStage.getActors()) {
					if (actor.getX() > w || actor.getY() > h){
						actor.remove();
					}
				}
			}
      }
  
/**
 * Destroys the actors built in show(), unloads the atlas loaded there, and disposes the stage.
 */
public void dispose() {
	
	    background.destroy();
	    back.remove();
	    for (CarGen vehicle : vehicleList) {
	    	vehicle.destroy();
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
	    
       // Matches the load call at the start of show().
       game.getAssetManager().unload("1slide/32atlas.atlas");
	   baloonlist.clear();
	   mainStage.dispose();
	}
}
