/*
 * Base for bonus handling tied to one ship; subclasses draw, update and react to weapon changes
 * and lost lives, while this class owns the pickup lists.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public abstract class BonusManager {
	Ship ship;
	ArrayList<Enemy> bonus;
	ArrayList<Integer> typeBonus;

	public BonusManager(Ship ship) {
		super();
		this.ship = ship;
		this.bonus = new ArrayList<Enemy>();
		this.typeBonus = new ArrayList<Integer>();

	}

	public abstract void render();

	public abstract void update(Level l, double time);

	public abstract void changeWeapon();

	public abstract void loseLife();

	/**
	 * bonus and typeBonus are parallel lists, and adding through here keeps typeBonus.get(i) as
	 * the type of bonus.get(i).
	 */
	public void addBonus(Enemy e, int type) {
		this.bonus.add(e);
		this.typeBonus.add(type);
	}

	/**
	 * Adds nothing by default.
	 */
	public void addSpritesToList(ArrayList<Sprite> sprites, ArrayList<Float> listeX, ArrayList<Float> listeY,
			ArrayList<Float> listeZ) {
	}

	public abstract Menu scoreCountMenu(String nextLevel);
}
