/*
 * Loads a level file into the panel's level, creating the level on first use and resetting it
 * afterwards. It then gives the level a fresh bonus manager, whose constructor resets the ship,
 * attaches the ship and shows the level on screen.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class StartLevelEvent extends Event {
	String fichier;
	GamePanel gp;
	boolean practice;
    public StartLevelEvent(String fichier,GamePanel gp,boolean practice) {
    	this.fichier=fichier;
    	this.gp=gp;
    	this.practice=practice;
    }
    public void act(Level r, double time,Ship s) {
        if (this.gp.level==null){
        	this.gp.level=new Level(fichier,false,practice);
        } else {
        	this.gp.level.reset(fichier,practice);
        }
        this.gp.level.bonusManager=new ShootSansNomBonusManager(this.gp.ship);
        this.gp.level.s=this.gp.ship;
        this.gp.screen=this.gp.level;
   	}
}
