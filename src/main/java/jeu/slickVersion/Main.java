/*
 * Builds and starts the game window: reads key indices from the engine config, creates the panel
 * with the first command-line argument or a default level file, remaps its keys, then sizes the
 * window from Resources and hands control to Slick's loop.
 */
package jeu.slickVersion;

import jeu.Resources;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

public class Main{
	static boolean showFPS = false;
	static String title= "Shoot sans nom";
	static int fpslimit = 100;
	
    public static void main(String[] args) throws SlickException{
        int[] keys = Resources.readEngineConfig();
        GamePanel gp;
        if(args.length == 0){
        	gp = new GamePanel(title,"level1.niveau");
        }else{
        	gp = new GamePanel(title,args[0]);
        }
        gp.setKeys(keys);
        AppGameContainer app = new AppGameContainer(gp);
        app.setDisplayMode(Resources.screenWidth,Resources.screenHeight,Resources.fullscreen);
        // Raw deltas keep update's time equal to the real elapsed milliseconds.
        app.setSmoothDeltas(false);
        app.setTargetFrameRate(fpslimit);
        app.setShowFPS(showFPS);
        app.start();
    }
}
