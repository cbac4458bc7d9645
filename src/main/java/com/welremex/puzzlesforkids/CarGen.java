/*
 * A draggable piece that keeps its name, a home position and a drag offset. getAnimalIndex maps
 * the four listed names to 0 to 3 and any other name to -1.
 */
package com.welremex.puzzlesforkids;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CarGen extends MainActor {
	private String animalName;	

	public float originalX;
	public float originalY;

	public float offsetX;
	public float offsetY;
	
	public boolean dragable;
	
	public CarGen(String name){
		this.animalName = name;
		dragable = true;

	}

	public String getAnimalName(){
		return animalName;
	}

	public int getAnimalIndex(){

		String names[] = {"a11","a12", "a13", "a14"};

		for (int i = 0; i<names.length;i++){
			if (this.getAnimalName().equals(names[i])) return i;
		}
		return - 1;

	}

	public void destroy(){
		// Removal happens through an action, so the actor leaves its parent on its next act call,
		// not here.
		this.addAction(Actions.removeActor());
	}
}
