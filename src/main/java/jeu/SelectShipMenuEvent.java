/*
 * Shows the ship selection menu, passing on the practice flag and level name that Resources uses
 * to build it.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class SelectShipMenuEvent extends Event {

    GamePanel gp;
    boolean practice;
    String level;

    public SelectShipMenuEvent(GamePanel gp,boolean practice,String level)
    {
        this.gp=gp;
        this.practice=practice;
        this.level=level;
    }

    public void act(Level l,double t,Ship s)
    {
        gp.screen=Resources.selectShipMenu(practice,level);
    }
}
