/*
 * Draggable piece that holds a name string, a list of CarGen objects and a public dragable flag
 * that starts true.
 */
package com.welremex.puzzlesforkids;

import java.util.ArrayList;

public class Shadow extends MainActor {
	public boolean dragable;
	private ArrayList<CarGen> list;
	private String forceName;
	
	public Shadow(String forceName){
		super();
		list = new ArrayList<CarGen>();
		this.forceName = forceName;
		this.dragable = true;
	}
	public String getAnimalName(){
		return forceName;
	}
	
	/**
	 * Maps the name to its position in the fixed list. For example, "b13" gives 2, and any other
	 * name gives -1.
	 */
	public int getForceIndex(){
		String[] forceNames = {"b11", "b12", "b13", "b14"};

		for (int i=0; i<forceNames.length; i++){
			if (getAnimalName().equals(forceNames[i]))
			{
				
				return i;
			}
		}
		return -1;
	}
	public void addAnimal(CarGen ma){
		list.add(ma);
	}
}
