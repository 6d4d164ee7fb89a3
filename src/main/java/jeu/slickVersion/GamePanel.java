/*
 * Runs the game inside Slick's loop. init loads the configuration and resources, takes the first
 * ship, registers this panel in Resources and opens the main menu as the current screen. Each
 * update turns keyboard state into press and release callbacks on the current screen, then
 * advances that screen by the frame's elapsed seconds. Each render hands the frame's Graphics to
 * Sprite and draws the level beneath the current screen when they differ. The public screen field
 * is the only target of input and time updates.
 */
package jeu.slickVersion;

import jeu.BonusManager;
import jeu.Level;
import jeu.LevelReader;
import jeu.Menu;
import jeu.Resources;
import jeu.Screen;
import jeu.Ship;

import org.newdawn.slick.BasicGame;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

public class GamePanel extends BasicGame{ 
    public Ship ship;
    public Screen screen;
    double time;
    double totalTime;
    double multiple = 1;
    public BonusManager bonusManager; 
    public Level level = null;
    public String firstLevel;
	
    public static Menu pauseMenu;
    
    boolean keyWPressed = false;
    boolean keyWReleased = true;
    /**
     * keyXPressed mirrors whether the change key is held; keyXReleased is true once the press has
     * been reported and false once the release has, so each edge reaches the screen just once.
     */
    boolean keyXPressed = false;
    boolean keyXReleased = true;
	boolean keyCPressed = false;
    boolean keyCReleased = true;
    /**
     * Bindings indexed by the constants below; setKeys can overwrite every slot except ENTER (4)
     * and ESCAPE (7).
     */
    int[] keys = {Input.KEY_UP,Input.KEY_DOWN,Input.KEY_LEFT,Input.KEY_RIGHT,Input.KEY_ENTER,Input.KEY_W,Input.KEY_X,Input.KEY_ESCAPE,Input.KEY_C};
	//								0				1					2						3					4						5					6					7					8
    final int UP=0, DOWN=1, LEFT=2, RIGHT=3, ENTER=4, SHOOT=5, CHANGE=6, ESCAPE=7, BOMB=8;
	
    public GamePanel(String title, String firstLevel){
    	super(title);
    	this.firstLevel = firstLevel;
    }
    
	@Override
	public void init(GameContainer gc) throws SlickException {
        Resources.readConfig();
		Resources.init();
		ship = Resources.ships[0];
		Resources.gp = this;
		pauseMenu = Resources.pauseMenu();
		screen = Resources.mainMenu();
	}
	
	@Override
	public void update(GameContainer gc, int delta) throws SlickException {
		Input input = gc.getInput();
		// isKeyPressed reports a key once per press, while the else branch calls the release
		// method on every frame the key is up, not only on the frame it is let go.
		if(input.isKeyPressed(keys[UP])){
			screen.keyUpPressed();
		}
		else if(!input.isKeyDown(keys[UP])){
			screen.keyUpReleased();
		}
		if(input.isKeyPressed(keys[DOWN])){
			screen.keyDownPressed();
		}
		else if(!input.isKeyDown(keys[DOWN])){
			screen.keyDownReleased();
		}
		if(input.isKeyPressed(keys[LEFT])){
			screen.keyLeftPressed();
		}
		else if(!input.isKeyDown(keys[LEFT])){
			screen.keyLeftReleased();		
		}
		if(input.isKeyPressed(keys[RIGHT])){
			screen.keyRightPressed();
		}
		else if(!input.isKeyDown(keys[RIGHT])){
			screen.keyRightReleased();		
		}
		if(input.isKeyPressed(keys[ENTER])){
			screen.keyEnterPressed();			
		}
		else if(!input.isKeyDown(keys[ENTER])){
			screen.keyEnterReleased();
		}
		if(input.isKeyPressed(keys[SHOOT])){
			screen.keyShootPressed();			
		}
		else if(!input.isKeyDown(keys[SHOOT])){
			screen.keyShootReleased();
		}
		if(input.isKeyPressed(keys[CHANGE])){
			keyXPressed = true;
		}
		else if(!input.isKeyDown(keys[CHANGE])){
			keyXPressed = false;
		}
		if(input.isKeyPressed(keys[ESCAPE])){
			screen.keyEscapePressed();
		}
		else if(!input.isKeyDown(keys[ESCAPE])){
			screen.keyEscapeReleased();
		}
		if(input.isKeyPressed(keys[BOMB])){
			keyCPressed = true;
		}
		else if(!input.isKeyDown(keys[BOMB])){
			keyCPressed = false;
		}			
		// Starting from false/true, the first frame reports one release and sets keyXReleased
		// false; pressing X reports keyChangePressed once and sets it true; holding does nothing;
		// letting go reports one keyChangeReleased. Bomb does the same with the C flags.
		if(keyXPressed && !keyXReleased){
			screen.keyChangePressed();
			keyXReleased = true;
		}
		if(!keyXPressed && keyXReleased){
			screen.keyChangeReleased();
			keyXReleased=false;
		}
		if(keyCPressed && !keyCReleased){
			screen.keyBombPressed();
			keyCReleased = true;
		}
		if(!keyCPressed && keyCReleased){
			screen.keyBombReleased();
			keyCReleased = false;
		}

		// delta is in milliseconds, so a 16 ms frame gives time 0.016 s; totalTime is the sum of
		// these since start.
		time = (double)delta/1000;
        totalTime += time;
        
        screen.maj(time, totalTime);
	}
	
	@Override
	public void render(GameContainer gc, Graphics g) throws SlickException {
        // Set before any drawing so sprites rendered this frame use this frame's Graphics.
        Sprite.graphicsContext=g;
        // Drawn first so the current screen paints over the level.
        if(level!=null&&level!=screen){
            level.render();
        }
        screen.render();
	}
	
	/**
	 * Valid only while the current screen is a Level; otherwise the cast throws
	 * ClassCastException, as in getNiveau.
	 */
	public LevelReader getLecteurNiveau(){
		return ((Level)screen).lr;
	}
	public Level getNiveau(){
		return (Level)screen;
	}
        
    /**
     * numKeys needs at least seven indices into the table below, ordered up, down, left, right,
     * shoot, change, bomb. The table maps 0-25 to A-Z, 26-31 to left control, LMENU, left shift,
     * space, tab, backspace, 32-41 to numpad 0-9 and 42-45 to the arrows, so numKeys[4]=25 binds
     * shoot to Z; an index outside 0-45 throws.
     */
    public void setKeys(int[] numKeys) {
    	int[] keys = {Input.KEY_A,Input.KEY_B,Input.KEY_C,Input.KEY_D,Input.KEY_E,
    					Input.KEY_F,Input.KEY_G,Input.KEY_H,Input.KEY_I,Input.KEY_J,
    					Input.KEY_K,Input.KEY_L,Input.KEY_M,Input.KEY_N,Input.KEY_O,
    					Input.KEY_P,Input.KEY_Q,Input.KEY_R,Input.KEY_S,Input.KEY_T,
    					Input.KEY_U,Input.KEY_V,Input.KEY_W,Input.KEY_X,Input.KEY_Y,
    					Input.KEY_Z,Input.KEY_LCONTROL,Input.KEY_LMENU,Input.KEY_LSHIFT,Input.KEY_SPACE,
    					Input.KEY_TAB,Input.KEY_BACK,Input.KEY_NUMPAD0,Input.KEY_NUMPAD1,Input.KEY_NUMPAD2,
    					Input.KEY_NUMPAD3,Input.KEY_NUMPAD4,Input.KEY_NUMPAD5,Input.KEY_NUMPAD6,Input.KEY_NUMPAD7,
    					Input.KEY_NUMPAD8,Input.KEY_NUMPAD9,
    					Input.KEY_UP,Input.KEY_DOWN,Input.KEY_LEFT,Input.KEY_RIGHT};

			this.keys[UP] = keys[numKeys[0]];
			this.keys[DOWN] = keys[numKeys[1]];
			this.keys[LEFT] = keys[numKeys[2]];
			this.keys[RIGHT] = keys[numKeys[3]];
			this.keys[SHOOT] = keys[numKeys[4]];
			this.keys[CHANGE] = keys[numKeys[5]];
			this.keys[BOMB] = keys[numKeys[6]];
    }

}
