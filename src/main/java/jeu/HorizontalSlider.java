/*
 * A menu item that draws a track sprite plus a marker whose horizontal position reflects
 * currentIndex among indices steps; left and right fire their events and move the index, clamped
 * to 0..indices-1.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public class HorizontalSlider extends MenuItem
{
	Event leftEvent;
	Event rightEvent;
	int startSlide;
	int endSlide;
	int indices;
	int currentIndex = 0;
	Sprite indice;
	
	public HorizontalSlider(Sprite unselected, Sprite selected, Sprite indice, Event leftEvent, Event rightEvent, int x, int y, int z, int startSlide, int endSlide, int indices)
	{
		super(unselected, selected, null, x, y, z);
		this.leftEvent = leftEvent;
		this.rightEvent = rightEvent;
		this.startSlide = startSlide;
		this.endSlide = endSlide;
		this.indices = indices;
		this.indice = indice;
	}
	
    public void addSpriteToList(ArrayList<Sprite> sprites, ArrayList<Float> listeX, ArrayList<Float> listeY, ArrayList<Float> listeZ)
	{
		sprites.add(images[selected]);
		listeX.add(new Float(x - images[selected].halfWidth));
		listeY.add(new Float(y - images[selected].halfHeight));
		listeZ.add(new Float(0));
		sprites.add(indice);
		// Integer division places the marker; with startSlide 0, endSlide 100 and 4 indices, index
		// 2 puts the marker's center 50 pixels right of the track's left edge.
		listeX.add(new Float(startSlide -  images[selected].halfWidth + currentIndex*(endSlide-startSlide)/indices + x - indice.halfWidth));
		listeY.add(new Float(y - indice.halfHeight));
		listeZ.add(new Float(0));		
	}
	
	public MenuItem left()
	{
		leftEvent.act(null, 0, null);
		currentIndex = currentIndex>0?currentIndex-1:currentIndex;
		return this;
	}
	
	public MenuItem right()
	{
		rightEvent.act(null, 0, null);
		currentIndex = currentIndex<indices-1?currentIndex+1:currentIndex;
		return this;
	}
	
	/**
	 * Returns this item without acting.
	 */
	public MenuItem fireEvent() {
		return this;
	}
}
