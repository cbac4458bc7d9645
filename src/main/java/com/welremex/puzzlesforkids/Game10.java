/*
 * Runs a matching round where four vehicle pictures start in a column on the left and each must be
 * dragged onto its matching shadow in a two-by-two grid. show() loads the atlas, builds the stage
 * and gives every vehicle a listener. That listener's touchDown, touchDragged and touchUp share
 * per-vehicle offset and origin fields to drag the piece, clamp it, and either snap it or send it
 * back. Placed vehicles collect in flaglist, and update() starts spawning tappable balloons once
 * its size equals the four names. The back button, next button and device back key stop the sounds
 * and switch screens, while dispose() tears down the actors and unloads the atlas.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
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
 * All per-round state lives in fields because the anonymous listeners built in show() read and
 * write them after show() has returned.
 */
public class Game10 extends BaseScreen{

	private final BeHappyPuzzle game;
	private MainActor background;
	private OrthographicCamera camera;
	private Texture backb,ba,backb4,ov;
	private ImageButton back,next;
	public ImageButton volume;
    /**
     * Volume passed to every play() call in this screen; 1.0 is full volume for libGDX sounds.
     */
    float VOLUME= 1.0f;
	/**
	 * Raw libGDX Array of spawned balloons; popping a balloon removes it from the stage but not
	 * from this list, so its size counts every balloon spawned so far.
	 */
	private Array baloonlist;
	/**
	 * Seconds banked toward the next balloon; update() subtracts spawnInterval rather than
	 * resetting, so leftover time carries over.
	 */
	private float spawnTimer;
	private float spawnInterval;
	private Sound drop;
	private MainActor comm;
	private Shadow shadow;
	/**
	 * The four drop targets in b11..b14 order; touchUp tests a released vehicle against each in
	 * turn.
	 */
	private ArrayList<Shadow> forceList;;
	private Sound click;
	/**
	 * vehicleList holds the four draggable vehicles in a11..a14 order, and that order picks each
	 * one's sound and star position; flaglist gains a vehicle each time one is snapped into place.
	 */
	private ArrayList<CarGen> flaglist,vehicleList;
	private Sound ovazii,carvoice1,carvoice2,carvoice3,carvoice4;
	private AnimatedActor star;
	private Sound match;
	private TextureRegion[] frames, frames0;
	private Animation animation;
	private Array<TextureRegion> framesArray;
    private TextureRegion shadowRegion,vehicleRegion,spareRegion;
	/**
	 * Only the loop counter in show(); listeners compare their captured vehicle against
	 * vehicleList entries instead of reading this.
	 */
	int vehicleIndex;
	/**
	 * Reaches the send-back check as true only when the released vehicle overlapped a shadow that
	 * did not match it.
	 */
	boolean overForce;
	private MainActor overbackgr;
	private TextureAtlas stars,atlas;
	private String[] animalNameAll;

    public Game10(BeHappyPuzzle game) {
        super(game);
        this.game=game;

		create();
	}

	@Override
	public void show () {  	
		// finishLoading blocks until the atlas is ready, which the findRegion calls below need.
		game.getAssetManager().load("1slide/10atlas.atlas",TextureAtlas.class);  
		game.getAssetManager().finishLoading();
		// Height stays h and width follows the viewWidth/viewHeight ratio; all positions below are
		// in this world size.
		mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps the system from handling the key so update() can route it to the
		// menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		
		click = game.getAssetManager().get("sounds/click.ogg");
		match = game.getAssetManager().get("sounds/clickd.ogg");
		ovazii = game.getAssetManager().get("sounds/ending.ogg");
		
		carvoice1 = game.getAssetManager().get("sounds/muslcar.ogg");
		carvoice2 = game.getAssetManager().get("sounds/fura_signal3.ogg");
		carvoice3 = game.getAssetManager().get("sounds/gonka2.ogg");
		carvoice4 = game.getAssetManager().get("sounds/sport3.ogg");
		
        background =new MainActor();
		ba = game.getAssetManager().get("background/backgr3.jpg");
		ba.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background.setTexture(ba);
		background.setSize(1280, 640);
        background.setPosition(0,80);
        mainStage.addActor(background);
        
        overbackgr =new MainActor();
		ov = game.getAssetManager().get("menu/over.png");
		ov.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overbackgr.setTexture(ov);
		// Translucent strip 280 wide behind the vehicle column at x 25; Actions.alpha without a
		// duration applies 0.4 at once.
		overbackgr.setSize(250+30, 640);
        overbackgr.setPosition(0,80);
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);
        

		atlas = game.getAssetManager().get("1slide/10atlas.atlas");   
        stars = game.getAssetManager().get("menu/stars.atlas");
        
		String[] shadowNameAll= new String[] {"b11", "b12", "b13", "b14"};
		forceList= new ArrayList<Shadow>();
        for (int i = 0; i <shadowNameAll.length; ++i) {

        	shadow= new Shadow(shadowNameAll[i]);
        	shadowRegion= atlas.findRegion(shadowNameAll[i]);
        	// The filter is set on the region's texture, so it applies to the whole atlas page
        	// shared by its regions.
        	shadowRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			shadow.setTexture(shadowRegion);
			shadow.setSize(shadow.getWidth()*1.0f, shadow.getHeight()*1.0f);
			

			shadow.setOriginCenter();
			shadow.setRectangleBoundary();
			// Index i picks a cell of the grid: columns at x 370 and 770, rows at y 180 and 420.
			if (i==0) {shadow.setPosition(370, 180);}
			if (i==1) {shadow.setPosition(770, 180);}
			if (i==2) {shadow.setPosition(370, 420);}
			if (i==3) {shadow.setPosition(770, 420);}
			
			forceList.add(shadow);
			
			mainStage.addActor(shadow);
        }
		
		animalNameAll= new String[]{"a11", "a12", "a13", "a14"};
		
        flaglist = new ArrayList<CarGen>(); 
        vehicleList= new ArrayList<CarGen>();
        
        
        for (vehicleIndex = 0; vehicleIndex < animalNameAll.length; ++vehicleIndex) {
        	final CarGen vehicle = new CarGen(animalNameAll[vehicleIndex]);
        	this.vehicleRegion = atlas.findRegion(animalNameAll[vehicleIndex]);
        	vehicleRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			vehicle.setTexture(vehicleRegion);
			// Dividing by 1.5 means the scale of 1.5 used while dragging and after each pulse
			// shows the vehicle at the size read just before this line; at scale 1.0 it looks two
			// thirds as large.
			vehicle.setSize(vehicle.getWidth()/1.5f, vehicle.getHeight()/1.5f);
			vehicle.setOriginCenter();
			// Vehicles start in one column at x 25, stacked from y 160 up to 510.
			if (vehicleIndex == 0) {
				vehicle.setPosition(25, 160); }
			if (vehicleIndex ==1) {
				vehicle.setPosition(25, 260); }
			if (vehicleIndex == 2) {
				vehicle.setPosition(25, 390); }
			if (vehicleIndex ==3) {
				vehicle.setPosition(25, 510); }
			
			vehicleList.add(vehicle);
			vehicle.setRectangleBoundary();
			vehicle.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A placed vehicle only plays its own sound and pulses, then returns false so
					// no drag or touchUp follows.
					if(!vehicle.dragable){
						if (vehicle == vehicleList.get(0)) {
	                        carvoice1.play(VOLUME);
							vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
										}
						if (vehicle == vehicleList.get(1)) {
							carvoice2.play(VOLUME);
							vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
						if (vehicle == vehicleList.get(2)) {
							carvoice3.play(VOLUME);
							vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
						if (vehicle == vehicleList.get(3)) {
							carvoice4.play(VOLUME);
							vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
																		}	
					if(vehicle.dragable){	
						// Offsets are the touch point in the vehicle's local coordinates and the
						// original values that point in stage coordinates; touchUp subtracts one
						// from the other to find where the vehicle was grabbed.
						vehicle.offsetY = y;
                        vehicle.offsetX = x;
                        vehicle.originalX  = event.getStageX();
                        vehicle.originalY  = event.getStageY();
        	
						// Clamp keeps the vehicle inside x 0..w and y from 140 (the 80-pixel
						// bottom bar plus 60) up to h.
						if (vehicle.getX()<0) { vehicle.setX(0); }
						if (vehicle.getX()+vehicle.getWidth()>w) { vehicle.setX(w-vehicle.getWidth()); }
		        		if (vehicle.getY()<80+60) { vehicle.setY(80+60); }
			    		if (vehicle.getY()+vehicle.getHeight()>h) { vehicle.setY(h-vehicle.getHeight()); }
					}
					else return false;
                    // Returning true makes the stage send touchDragged and touchUp for this
                    // pointer to this listener.
                    return true;
				}
				
				@Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if(!vehicle.dragable){
						return;
						}
                    // Moving by the new local touch minus the grab offset keeps the same point
                    // under the finger, e.g. a grab at local (30,20) and a touch at (45,20) moves
                    // the vehicle 15 right.
                    vehicle.moveBy(x-vehicle.offsetX, y-vehicle.offsetY);	
                    vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
                    vehicle.toFront();
                    if (vehicle.getX()<0) { vehicle.setX(0); }
	        		if (vehicle.getX()+vehicle.getWidth()>w) { vehicle.setX(w-vehicle.getWidth()); }
	        		if (vehicle.getY()<80+60) { vehicle.setY(80+60); }
		    		if (vehicle.getY()+vehicle.getHeight()>h) { vehicle.setY(h-vehicle.getHeight()); }	
                }
				
				@Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					overForce = false;
			        // Shadows are checked in list order; a matching one ends the handler, while an
			        // overlap with a non-matching one only sets overForce and the loop goes on.
			        for (Shadow force : forceList) {
			            if ((vehicle.overlaps(force,false))) {
							overForce = true;
							vehicle.toFront();
							vehicle.addAction(Actions.scaleTo(1.5f, 1.5f));
							if (vehicle.getAnimalIndex() == force.getForceIndex()) {
							// x1 and y1 put the vehicle's origin on the shadow's origin: a shadow
							// at x 370 with originX 100 and a vehicle with originX 80 gives x1 =
							// 370 + 20 = 390.
							float x1 = (force.getOriginX() - vehicle.getOriginX()) + force.getX();
							float y1 = (force.getOriginY() - vehicle.getOriginY()) + force.getY();
							// Clearing dragable locks the piece, so later touchDown calls only
							// play its sound.
							vehicle.dragable=false;
							vehicle.addAction(Actions.moveTo(x1, y1 , 0.2f));
							if (vehicle == vehicleList.get(0)) {
			                        carvoice1.play(VOLUME);
									vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));
												}
								if (vehicle == vehicleList.get(1)) {
									carvoice2.play(VOLUME);
									vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
								if (vehicle == vehicleList.get(2)) {
									carvoice3.play(VOLUME);
									vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
								if (vehicle == vehicleList.get(3)) {
									carvoice4.play(VOLUME);
									vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f))); }
							force.addAnimal(vehicle);
							// The size of flaglist is the count of placed vehicles, which both the
							// ending check below and update() compare with four.
							flaglist.add(vehicle);
							
				    		star = new AnimatedActor();
					        String[] textureNames = new String[]{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
					        frames = new TextureRegion[textureNames.length];
					            // Frames 0 to 11 of the stars atlas make a one-shot animation at
					            // 0.15 s per frame, 1.8 s in total.
					            for(int j = 0; j < textureNames.length; j++){
					                frames[j] = stars.findRegion(textureNames[j]);
					            }
					        framesArray = new Array<TextureRegion>(frames);
					        animation = new Animation(0.15f, framesArray , PlayMode.NORMAL);
					        star.setAnimation(animation);
							// The star's spot is chosen by the vehicle's place in vehicleList, one
							// spot per grid cell.
							if (vehicle == vehicleList.get(0)) {star.setPosition(460, 210); }
							if (vehicle == vehicleList.get(1)) {star.setPosition(815, 210);}
							if (vehicle == vehicleList.get(2)) {star.setPosition(460, 450); }
							if (vehicle == vehicleList.get(3)) {star.setPosition(815, 450); }
							star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
							star.setOriginCenter();
					        star.setRectangleBoundary();
					        // The delay is 2 x 0.15 x 1.8 = 0.54 s, after which removeActor takes
					        // the star off the stage.
					        star.addAction(Actions.sequence(Actions.delay(2.0f*animation.getFrameDuration()*animation.getAnimationDuration()), Actions.removeActor(star)));
							mainStage.addActor(star);                       
		        	        star.toFront();
							vehicle.addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f)));

                               // The fourth placement plays the ending sound; the same size check
                               // starts balloon spawning in update().
                               if (flaglist.size()== animalNameAll.length) {
                                   ovazii.play(VOLUME);
                                   }

							// Returning here skips the send-back and clamping below and leaves the
							// snap move running.
							return;
							}
					}
			        }
			        
			        if(overForce){
			        	// A wrong drop on a shadow animates the vehicle back toward where it was
			        	// grabbed and restores scale 1.0; a drop on empty space leaves it where it
			        	// was released.
			        	vehicle.addAction(Actions.moveTo(vehicle.originalX - vehicle.offsetX, vehicle.originalY - vehicle.offsetY, 0.2f));
						vehicle.addAction(Actions.scaleTo(1.0f, 1.0f));
							}
			        
			        // The final clamp uses the same bounds as the drag.
			        if (vehicle.getX()<0) { vehicle.setX(0); }
	        		if (vehicle.getX()+vehicle.getWidth()>w) { vehicle.setX(w-vehicle.getWidth()); }
	        		if (vehicle.getY()<80+60) { vehicle.setY(80+60); }
		    		if (vehicle.getY()+vehicle.getHeight()>h) { vehicle.setY(h-vehicle.getHeight()); }
                }
			});
			mainStage.addActor(vehicle);
        }
		
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist= new com.badlogic.gdx.utils.Array();
        
        comm =new MainActor(); 
        comm.setTexture((Texture)game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);
 	    
 	    backb = game.getAssetManager().get("menu/back1.png");
		backb.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb)));
		back.setSize(80, 80);
		back.setPosition(1100, 630);
        // touchDown returns true so touchUp fires; touchUp stops the ending sound and the four
        // vehicle sounds before leaving for the menu.
        back.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ovazii.stop();
				carvoice1.stop();
				carvoice2.stop();
				carvoice3.stop();
				carvoice4.stop();
				game.adsController.likeIt();
				game.setScreen (new MenuMain2(game));
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				click.play(VOLUME);
				return true;}
		});  
		mainStage.addActor(back);
		
		backb4 = game.getAssetManager().get("menu/nextround.png");
		backb4.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		next = new ImageButton(new TextureRegionDrawable(new TextureRegion(backb4)));
		next.setSize(80, 80);
		next.setPosition(1190, 630);
		next.addListener(new InputListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Game11 is opened only when the button reports checked; otherwise the press
					// only plays the click.
					if (next.isChecked() ){
						ovazii.stop();
						carvoice1.stop();
						carvoice2.stop();
						carvoice3.stop();
						carvoice4.stop();
						game.adsController.likeIt();
						game.setScreen (new Game11(game));
					}
				}
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					click.play(VOLUME);
					return true;}
		});	  
		mainStage.addActor(next);
		
		game.adsController.showAds(true); 
		camera = new OrthographicCamera();	
	    camera.setToOrtho(false, h*viewWidth/viewHeight,h);
	    // Once spawning starts, balloons follow at most one every 0.95 s.
	    spawnTimer=0;
	    spawnInterval=0.95f;
	}

	
	@Override
	public void update(float delta) {
		
		// The device back key stops the same five sounds as the back button but does not call
		// likeIt.
		if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
			ovazii.stop();
			carvoice1.stop();
			carvoice2.stop();
			carvoice3.stop();
			carvoice4.stop();
			game.setScreen(new MenuMain2(game));
			}
		
        // The timer runs from the start, so time before the last placement is banked: ten seconds
        // of play gives about ten spawns on consecutive frames before the 0.95 s pace sets in.
        spawnTimer+=delta;
        
        if (flaglist.size()== animalNameAll.length   		// all vehicles placed, limit balloon count
        		&& (baloonlist.size<41)) { 
         if (spawnTimer> spawnInterval ) {     // add balloon
          spawnTimer-=spawnInterval;
         final BeHappy balloon=new BeHappy(game);
         
       	balloon.addListener(new InputListener(){
           	             @Override
           	             public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
           	                    // Tapping a balloon takes it off the stage and plays the pop
           	                    // sound.
           	                    balloon.remove();
           	                    drop.play(VOLUME);
           	                return true;
           	        }
       	});
           
        baloonlist.add(balloon);
        mainStage.addActor(balloon);
         }
         // This sweep runs only while spawning is active and removes any actor, not just balloons,
         // whose x passes w or whose y passes h.
         for (Actor actor: mainStage.getActors()){   // remove actors beyond the right or top border
        	if (actor.getX()>w || actor.getY()>h) {actor.remove();} }
        }
	}



	@Override
	public void dispose () {
		// The atlas loaded in show() is unloaded here; the sounds and other textures are fetched
		// from the asset manager and are not unloaded in this method.
		background.destroy();
    	back.remove();

    	for(CarGen vehicle1: vehicleList){
    		vehicle1.destroy(); }
    	vehicleList.clear();
    	
    	for(Shadow shadow1: forceList){
    		shadow1.destroy(); }
    	forceList.clear();
        
    	for(CarGen flag1: flaglist){
    		flag1.destroy(); }
    	flaglist.clear();
    	
    	game.getAssetManager().unload("1slide/10atlas.atlas");
    	baloonlist.clear();
    	mainStage.dispose();
	}



}
