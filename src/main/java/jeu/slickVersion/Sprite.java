/*
 * Wraps a Slick Image with precomputed half sizes and a diagonal length r, and adds drawing onto
 * the image's own pixels. The create factories turn load failures into null, so callers must check
 * for null. graphicsContext is a shared static that the game panel sets each frame before
 * rendering.
 */
package jeu.slickVersion;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

public class Sprite extends Image{
    public static Graphics graphicsContext;
    public float r;
    /**
     * Field initializers run after the Image constructor, so getWidth() already sees the loaded
     * size; integer division drops an odd pixel, so 33 gives 16.
     */
    public int halfWidth = getWidth()/2;
    public int halfHeight =  getHeight()/2;
    
    public Sprite(String fichier) throws SlickException{
    	super(fichier);
        // r is the diagonal, so a 30x40 image gives 50.
        this.r = (float) Math.sqrt(getWidth()*getWidth() + getHeight()*getHeight());
    }
    public Sprite(Image image) throws SlickException{
    	super(image); 	
        this.r = (float) Math.sqrt(getWidth()*getWidth() + getHeight()*getHeight());
    }
    public Sprite(int width,int height)throws SlickException{
    	super(width, height);
        this.r = (float) Math.sqrt(getWidth()*getWidth() + getHeight()*getHeight());
    }
    
    public static Sprite chargerImage(String fichier) throws SlickException{
        return new Sprite(fichier);
    }
    public static Sprite createSprite(String fichier){
        try{
            return new Sprite(fichier);
        }
        catch(SlickException se){
            return null;
        }
    }
    public static Sprite createSprite(int width, int height){
    	try{
    		return new Sprite(width,height);
    	}
    	catch(SlickException se){
    		return null;
    	}
    }
    
    @Override
    public Sprite getSubImage(int x, int y, int width, int height) {
    	try{
        Sprite s = new Sprite(super.getSubImage(x, y, width, height));
        s.halfWidth = s.getWidth()/2;
        s.halfHeight = s.getHeight()/2;
        s.r = (float) Math.sqrt(s.getWidth()*s.getWidth() + s.getHeight()*s.getHeight());
        return s;
    	}catch(SlickException se){
            return null;
    	}
    }
    public void deleteSprite(){
        flushPixelData();
    }
    /**
     * Draws s into this sprite's pixels through its offscreen Graphics, with x and y in this
     * sprite's coordinates; a failure is printed and the drawing skipped.
     */
    public void draw(Sprite s, int x, int y){
    	try{
    		getGraphics().drawImage(s, x, y);
    	}catch(SlickException se){
    		se.printStackTrace();
    	}
    }
    public void beginRenderingOnSprite(){
        // nothing to prepare: drawing goes through getGraphics()
    }
    /**
     * Call after the last draw or renderOnSprite on this sprite; it destroys the offscreen
     * Graphics those calls used.
     */
    public void endRenderingOnSprite(){
    	try{
    		getGraphics().destroy();
    	}catch(SlickException se){
    		se.printStackTrace();
    	}
    }
    
    public void renderOnSprite(Sprite s, int x, int y){
        draw(s,x,y);
    }
    
    public static Color createColor(int r, int g, int b){
    	return new Color(r, g, b);
    }

}
