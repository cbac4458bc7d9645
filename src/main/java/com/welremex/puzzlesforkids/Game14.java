/*
 * Runs a matching round in which four pictures in a translucent strip on the left are dragged onto
 * four outlines. A picture dropped on the outline with the same index snaps into place, plays its
 * voice sound and gets a short star animation. show() builds the stage and all actors and
 * listeners, update() runs each frame and dispose() releases them. The drag listeners and update()
 * share flaglist: once it holds all four pictures, the ending sound plays and update() starts
 * spawning balloons that vanish when tapped.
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

public class Game14 extends BaseScreen{

	/**
	 * Supplies the asset manager, the screen switching and the ads controller used throughout this
	 * screen.
	 */
	private final BeHappyPuzzle game;

    private TextureAtlas atlas;
    private ImageButton next;
    private TextureRegion extraRegion;
    private TextureRegion shadowRegion;

    private Sound drop;
    private Sound ovazii;
    private Sound carvoice1;
    private Sound carvoice2;
    private Sound carvoice3;
    private Sound carvoice4;
    
    private Array baloonlist;
    private MainActor background,comm, overbackgr;
    private Shadow shadow;
    private Texture backTexture,nextTexture, backgroundTexture, overTexture;
    private Sound click,match;
    public ImageButton volume;

    
    /**
     * Passed to every play() call in this screen, so changing it changes the loudness of all its
     * sounds at once.
     */
    float VOLUME = 1f;
    private ImageButton back;

    private OrthographicCamera camera;

    private TextureRegion[] spareFrames;
    private AnimatedActor star;
    private Animation animation;
    private Array<TextureRegion> framesArray;

    private TextureAtlas starsAtlas;
	/**
	 * The four outline actors, filled in the order of names in show(); every drop scans this list.
	 */
	private ArrayList<Shadow> forceList;
    private String[] animalNameAll;
    private TextureRegion animalRegion;
    /**
     * Kept in creation order; the listeners compare the touched picture by identity against
     * indexes 0 to 3 to pick its voice sound and star position, so this order must match those
     * branches.
     */
    private ArrayList<CarGen> vehicleList;
    int vehicleIndex;
    /**
     * Reset at each drop; it stays true only when the picture overlaps some outline but matches
     * none, because a match returns before it is read.
     */
    boolean overForce;
    /**
     * Pictures already placed on their matching outline; its size reaching the length of
     * animalNameAll marks the round as complete.
     */
    private ArrayList<CarGen> flaglist;

    private TextureRegion[] frames;

    /**
     * update() adds the frame time to spawnTimer and subtracts spawnInterval on each spawn,
     * keeping the remainder: a timer of 1.00 with interval 0.95 spawns one balloon and leaves
     * 0.05.
     */
    private float spawnInterval;
    private float spawnTimer;

	public Game14(final BeHappyPuzzle game){
		super(game);

        this.game=game;
    	create();
    }

	@Override
	public void show(){
		// finishLoading() blocks until this atlas is ready, so the get() for it further down
		// succeeds; the sounds, textures and stars atlas are fetched without loading here, so they
		// must already be loaded in the asset manager.
		game.getAssetManager().load("1slide/14atlas.atlas",TextureAtlas.class);
		game.getAssetManager().finishLoading();
		// The stage width is h scaled by viewWidth/viewHeight, which keeps that aspect ratio at
		// height h.
		mainStage= new Stage(new FitViewport(h*viewWidth/viewHeight,h));
		Gdx.input.setInputProcessor(mainStage);
		// Catching BACK keeps the system from handling the key, so update() can turn it into a
		// return to the menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match =  game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        carvoice1 = game.getAssetManager().get("sounds/parusnikvoice.ogg");
        carvoice2 = game.getAssetManager().get("sounds/skootervoice.ogg");
        carvoice3 = game.getAssetManager().get("sounds/beeb.ogg");
        carvoice4 = game.getAssetManager().get("sounds/tehnika2.ogg");

        background = new MainActor();
        backgroundTexture= game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // Sits above the 80-unit bar that comm draws at the bottom.
        background.setSize(1280,640);
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new MainActor();
        overTexture= game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // Makes the left strip translucent; the pictures are placed at x=25 inside it.
        overbackgr.addAction( Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


		atlas = game.getAssetManager().get("1slide/14atlas.atlas");

        starsAtlas = game.getAssetManager().get("menu/stars.atlas");

		// Outline region names; their index in this array sets the position chosen in the loop.
		String[] names= new String[]{"b11","b12","b13","b14"};


        forceList=new ArrayList<Shadow>();
		for (int i=0; i< names.length; i++){
			shadow = new Shadow(names[i]);
			shadowRegion=atlas.findRegion(names[i]);
        	shadowRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        	shadow.setTexture(shadowRegion);
        	shadow.setSize(shadow.getWidth(),shadow.getHeight());
        	shadow.setOriginCenter();
        	shadow.setRectangleBoundary();

        // Two columns at x=370 and x=770, one row near y=160 to 180 and one at y=420.
        if (i==0) shadow.setPosition(370,180);
        if (i==1) shadow.setPosition(770,160);
        if (i==2) shadow.setPosition(370,420);
        if (i==3) shadow.setPosition(770,420);
           
        forceList.add(shadow);
        mainStage.addActor(shadow);

		}

		animalNameAll=new String[]{"a11","a12","a13","a14"};

		flaglist=new ArrayList<>();
		vehicleList=new ArrayList<>();

        // Uses the field vehicleIndex as the counter; the listeners never read it, since it is 4
        // once show() ends.
        for (vehicleIndex=0; vehicleIndex<animalNameAll.length;vehicleIndex++){
        	final CarGen vehicle=new  CarGen(animalNameAll[vehicleIndex]);
        	animalRegion=atlas.findRegion(animalNameAll[vehicleIndex]);
        	animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        	vehicle.setTexture(animalRegion);
        	// The size is divided by 1.9 and the scaleTo(1.9f) actions below set the scale to that
        	// factor, while scaleTo(1f) at the snap-back sets it to 1.
        	vehicle.setSize(vehicle.getWidth()/1.9f, vehicle.getHeight()/1.9f);
        	vehicle.setOriginCenter();
        	
            if (vehicleIndex==0) vehicle.setPosition(25,150);
            if (vehicleIndex==1) vehicle.setPosition(25,270);
            if (vehicleIndex==2) vehicle.setPosition(25,420);
            if (vehicleIndex==3) vehicle.setPosition(25,550);

        	vehicleList.add(vehicle);
        
        	vehicle.setRectangleBoundary();

        	vehicle.addListener(new InputListener() {

        		@Override
        		public boolean touchDown(InputEvent event, float screenX, float screenY, int pointer, int button) {
        			// When the picture cannot be dragged, a touch only replays its voice and a
        			// pulse to scale 2 and back to 1.9.
        			if (!vehicle.dragable) {
                        if (vehicle==vehicleList.get(0)){
                    	carvoice1.play(VOLUME);
                    	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
                    }

                    if (vehicle==vehicleList.get(1)){
                    	carvoice2.play(VOLUME);
                    	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
                    }

                    if (vehicle==vehicleList.get(2)){
                    	carvoice3.play(VOLUME);
                    	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
                    }

                    if (vehicle==vehicleList.get(3)){
                    	carvoice4.play(VOLUME);
                    	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
                    }
                }

        			if (vehicle.dragable){
        				// Stores the local touch point, so dragging keeps the grab point under the
        				// finger, and the stage touch point, which the snap-back uses.
        				vehicle.offsetY=screenY;
        				vehicle.offsetX=screenX;
        				vehicle.originalX=event.getStageX();
        				vehicle.originalY=event.getStageY();

	          	    // Keeps the picture between x=0 and w and between y=140 and h.
	          	    if (vehicle.getX() < 0) vehicle.setX(0);
            		if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
            		if (vehicle.getY() <140) vehicle.setY(140);
            		if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight()); 
            		}
                    // Returning false for a picture that cannot be dragged means this listener
                    // gets no touchDragged or touchUp for that touch.
                    return vehicle.dragable;
        		}

        		@Override
        		public void touchDragged(InputEvent event, float x, float y, int pointer) {
        			if (!vehicle.dragable) return;
        		      // Moves by the pointer's local shift from the grab point: grabbed at local
        		      // (30,20) with the pointer now at (40,25), it moves by (10,5).
        		      vehicle.moveBy(x - vehicle.offsetX, y - vehicle.offsetY);         
        		      vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));
        		 	  vehicle.toFront();
        		 	  
        		   	// Same bounds as in touchDown, applied after each move.
        		   	if (vehicle.getX() < 0) vehicle.setX(0);
            		if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
            		if (vehicle.getY() <140) vehicle.setY(140);
            		if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());       
        		}

        		@Override
        		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        			float rightX, rightY;
        			overForce=false;

        			// Only an outline whose index matches the picture's snaps it; overlapping a
        			// wrong outline just sets overForce and the scan goes on.
        			for (Shadow shadow: forceList) {

        				if (vehicle.overlaps(shadow, false)){
        					overForce=true;
        					vehicle.toFront();
        				    vehicle.addAction(Actions.scaleTo(1.9f, 1.9f));

        				    // проверка на соответствие тени
        				    if (vehicle.getAnimalIndex() == shadow.getForceIndex()){
                            
        				    	// Aligns the two origins: an outline at x=370 with originX 100 and
        				    	// a picture with originX 60 gives 410, putting the picture's
        				    	// centre on the outline's centre since both called
        				    	// setOriginCenter().
        				    	rightX = shadow.getOriginX() - vehicle.getOriginX() + shadow.getX();
        				    	rightY = shadow.getOriginY() - vehicle.getOriginY() + shadow.getY();
        				    	// Locking the picture sends its later touches through the
        				    	// voice-only branch of touchDown.
        				    	vehicle.dragable=false;
        				    	vehicle.addAction(Actions.moveTo(rightX, rightY, 0.2f));

        			           if (vehicle==vehicleList.get(0)){
	                            	carvoice1.play(VOLUME);
	                            	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
	                            }

	                            if (vehicle==vehicleList.get(1)){
	                            	carvoice2.play(VOLUME);
	                            	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
	                            }

	                            if (vehicle==vehicleList.get(2)){
	                            	carvoice3.play(VOLUME);
	                            	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
	                            }

	                            if (vehicle==vehicleList.get(3)){
	                            	carvoice4.play(VOLUME);
	                            	vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
	                            }

        				    	shadow.addAnimal(vehicle);
        				    	// Each picture is added at most once, because it can no longer be
        				    	// dragged after a correct drop.
        				    	flaglist.add(vehicle);

        				    	// A new star actor is made for every correct drop from frames "0"
        				    	// to "11" of the stars atlas, each shown for 0.15 s.
        				    	star = new AnimatedActor();
        			    	    String[] names1 = new String[] {"0","1","2","3","4","5","6","7","8","9","10","11"};
        			            frames = new TextureRegion[12];
        				        	
        				        	 for  (int i=0; i<12; i++) {
        				        	   frames[i] = starsAtlas.findRegion(names1[i]);
        				        	 }
        				        	 
        			    	    framesArray = new Array<TextureRegion>(frames);
        			    	    animation = new Animation<TextureRegion>(0.15f,framesArray, Animation.PlayMode.NORMAL);
        			    	    star.setAnimation(animation);
                              // The position is picked by the same list index as the voice sound.
                              if (vehicle==vehicleList.get(0)) star.setPosition(460,210);
                              if (vehicle==vehicleList.get(1)) star.setPosition(815,210);
                              if (vehicle==vehicleList.get(2)) star.setPosition(460,450);
                              if (vehicle==vehicleList.get(3)) star.setPosition(815,450);

        			    	    star.setSize(star.getWidth()*0.9f,star.getHeight()*0.9f);
        			    	    star.setOriginCenter();
        			    	    star.setRectangleBoundary();
        			    	    // Removal happens after 2 × 0.15 × (12 × 0.15) = 0.54 s.
        			    	    star.addAction(Actions.sequence(Actions.delay(2*animation.getFrameDuration()*animation.getAnimationDuration()),Actions.removeActor(star)));
        			    	    mainStage.addActor(star);
        			    	    star.toFront();
        			    	    vehicle.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.2f), Actions.scaleTo(1.9f, 1.9f,0.2f)));
        			    	    

        			    	    // update() starts balloons on this same condition.
        			    	    if (flaglist.size()==animalNameAll.length){
        				    	     ovazii.play(VOLUME);
        				    	         }

        				    	// Leaving here skips the snap-back and the clamping below.
        				    	return;
        				    }
        				}
	      			}

        			// Stage touch point minus local offset is the picture's position at touch
        			// start: touch at stage (120,300), local (30,20) moves it back to (90,280). A
        			// drop over no outline leaves the picture where it was released.
        			if (overForce){
        				vehicle.addAction(Actions.moveTo(vehicle.originalX-vehicle.offsetX, vehicle.originalY-vehicle.offsetY,0.2f));
        				vehicle.addAction(Actions.scaleTo(1f, 1f));
        			}

        			// Clamps the current spot; the moveTo above runs over later frames.
        			if (vehicle.getX() < 0) vehicle.setX(0);
            		if (vehicle.getX() + vehicle.getWidth() > w) vehicle.setX(w - vehicle.getWidth());
            		if (vehicle.getY() <140) vehicle.setY(140);
            		if (vehicle.getY() + vehicle.getHeight() > h) vehicle.setY(h - vehicle.getHeight());  
        		}
        		});

        	mainStage.addActor(vehicle);
        }
   
        drop = game.getAssetManager().get("sounds/balloon1.ogg");

		// Balloons are added here and never taken out when tapped, so its size counts every
		// balloon spawned.
		baloonlist = new Array();
       
        comm = new MainActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(1280,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        	
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
        // Top-right corner, with next placed just to its right.
        back = new ImageButton((new TextureRegionDrawable(new TextureRegion(backTexture))));
            	
        back.setSize(80,80);
        back.setPosition(1100,630);
        back.addListener(new InputListener() {
        	@Override
      		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
          		// Stops every sound that may still be playing before leaving; the next button and
          		// the BACK key do the same.
          		ovazii.stop();
          		carvoice1.stop();
          		carvoice2.stop();
          		carvoice3.stop();
          		carvoice4.stop();
          		game.setScreen(new MenuMain3(game));
      			
      		}

      		@Override
      		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      			// Returning true makes this listener receive the touchUp that switches screens.
      			click.play(VOLUME);  
      			return true;
      		}
      	});

       mainStage.addActor(back);


       nextTexture = game.getAssetManager().get("menu/nextround.png");
       nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
       next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));

       next.setSize(80,80);
       next.setPosition(1190,630);
       next.addListener(new InputListener() {
    	   @Override
     		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    		 // Goes to the next round only when isChecked() is true; scene2d's Button flips that
    		 // state on each click.
    		 if (next.isChecked()){
              	ovazii.stop();
        		carvoice1.stop();
        		carvoice2.stop();
        		carvoice3.stop();
          		carvoice4.stop();
          		game.setScreen(new Game15(game));
     			}
    	   }
    	   
     		@Override
     		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
     			click.play(VOLUME);  
     			return true;
     		}
     	});

       mainStage.addActor(next);
       game.adsController.showAds(true);
       camera = new OrthographicCamera();
       camera.setToOrtho(false,h*viewWidth/viewHeight, h);

       // Reset on each show(), so time from an earlier visit does not carry over.
       spawnTimer=0;
       spawnInterval=0.95f;
    }


	@Override
    public void update(float dt){

		// Same exit as the back button.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
      		 ovazii.stop();
      		 carvoice1.stop();
      		 carvoice2.stop();
      		 carvoice3.stop();
      		 carvoice4.stop();
      		 game.setScreen(new MenuMain3(game));
      	    }

		// The timer grows from the start, not from completion, so at completion several intervals
		// may already be stored; one balloon then spawns per frame until the timer falls below
		// 0.95, for example about ten after a ten-second round.
		spawnTimer+=dt;


        if (flaglist.size()==animalNameAll.length){
        	// At most 41 balloons are ever spawned, because the list counts spawns, not balloons
        	// still on the stage.
        	if (baloonlist.size<41){
	        if (spawnTimer>spawnInterval){
	        	spawnTimer-=spawnInterval;
	        	final BeHappy b=new BeHappy(game);
	        	b.addListener(new InputListener() {
	                public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
	                    b.remove();
	                    drop.play(VOLUME);
	                    return true;
	                    }
	                });

	        	baloonlist.add(b);
	        	mainStage.addActor(b);
	        }        

	        // Removes any stage actor, not only balloons, whose x is beyond w or whose y is beyond
	        // h.
	        for (Actor actor:mainStage.getActors()){
           if (actor.getX()>w||actor.getY()>h) actor.remove();
        			}
        	}
			}

	}

		

	@Override
    public void dispose(){
		background.destroy();
		back.remove();
	 	// Releases the pictures and outlines, then empties the lists so the loops cannot reach
	 	// them again.
	 	for (CarGen vehicle:vehicleList){
	 		vehicle.destroy();
    		}
	 	vehicleList.clear();

		for (Shadow shadow:forceList){
			    	shadow.destroy();
			    }
		forceList.clear();
    
	  	// Holds the same picture objects as vehicleList.
	  	for (CarGen vehicle:flaglist){
	  		vehicle.destroy();
	  		}
	  	flaglist.clear();

    	// Only the atlas loaded in show() is unloaded; the other assets stay in the shared asset
    	// manager.
    	game.getAssetManager().unload("1slide/14atlas.atlas");
		
		baloonlist.clear();
	
    	// Disposes the stage that show() created, together with its batch and input handling.
    	mainStage.dispose();
		
		}


}
