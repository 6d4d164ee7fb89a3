/*
 * Switches the panel to the main menu. If a level is loaded, it closes the level's reader input
 * and sets it to null, which ends that level's run loop; it then stops the first music track and
 * drops all the others.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class MainMenuEvent extends Event{
    GamePanel gp;
    
    public MainMenuEvent(GamePanel gp){
        this.gp=gp;
    }

    public void act(Level l, double t, Ship s) {
        gp.screen = Resources.mainMenu();
        try{
            if (gp.level != null){
                gp.level.lr.input.close();
                gp.level.lr.input = null;
            }
        }catch(Exception e){
            
        }
        if (Resources.musics.size()>0) Resources.musics.get(0).stop();
        while (Resources.musics.size()>1) Resources.musics.remove(1);
        System.gc();
        System.runFinalization();
    }
    
}
