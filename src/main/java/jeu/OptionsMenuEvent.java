/*
 * Switches the panel's current screen to the options menu that Resources builds.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class OptionsMenuEvent extends Event {

    GamePanel gp;

    public OptionsMenuEvent(GamePanel gp)
    {
        this.gp=gp;
    }

    public void act(Level l,double t,Ship s)
    {
        gp.screen=Resources.optionsMenu();
    }
}
