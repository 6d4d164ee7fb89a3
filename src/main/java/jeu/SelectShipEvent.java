/*
 * Stores the chosen ship on the panel, gives it a fresh bonus manager, and then starts the level
 * at once through StartLevelEvent with the stored level name and practice flag.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class SelectShipEvent extends Event {

    GamePanel gp;
    Ship ship;
    boolean practice;
    String level;

    public SelectShipEvent(GamePanel gp,Ship ship,boolean practice,String level)
    {
        this.gp=gp;
        this.ship=ship;
        this.practice=practice;
        this.level=level;
    }

    public void act(Level l,double t,Ship s)
    {
        gp.ship=ship;
        // Built after gp.ship is set, since it is given that ship.
        gp.bonusManager=new ShootSansNomBonusManager(gp.ship);
        (new StartLevelEvent(level,gp,practice)).act(null,0,null);
    }
}
