/*
 * Loads the player ship's image from a folder named after it plus an optional shield.png, and
 * holds explosion offsets and sound numbers like the enemy sprite.
 */
package jeu.slickVersion;

import java.util.ArrayList;

import jeu.ExplosionSprite;

import org.newdawn.slick.SlickException;

public class SpriteShip extends Sprite{

    public float[][] explosions = null;
    public ExplosionSprite explosion = null;
    public ArrayList<Integer> sounds = null;
    public Sprite shield;
    
    public SpriteShip(String dir) throws SlickException{
        super(dir+"/"+dir.split("/")[dir.split("/").length-1]+".png");
        reset(dir);
    }
    public void reset(String dir){
        // shield is null when shield.png cannot be loaded.
        shield = Sprite.createSprite(dir+"/shield.png");
    }
    @Override
    public void deleteSprite(){
        super.deleteSprite();
    }

    public void setExplosion(ExplosionSprite e){
        explosion = e;
        // Same grid as the enemy version but six times as many points per axis, a tenth of a frame
        // apart: a 64x48 ship with a 30x30 frame gives 18 by 12 = 216 offsets, 3 px apart, x from
        // -32 to 19.
        int x = (getWidth()/((e.exps[0].getWidth()/3)*2))*6;
        int y = (getHeight()/((e.exps[0].getHeight()/3)*2))*6;
        int k = 0;
        explosions = new float[x*y][2];
        for(int i = 0; i<y; i++)
            for(int j = 0; j<x; j++){
                explosions[k][0]=(j*e.exps[0].getWidth()*.1f)-getWidth()/2;
                explosions[k][1]=(i*e.exps[0].getHeight()*.1f)-getHeight()/2;
                k++;
            }
    }
    public void addSound(int i){
        if(sounds==null)
            sounds = new ArrayList<Integer>();
        sounds.add(new Integer(i));
    }
    /**
     * Prints the load failure and returns null, so callers must check.
     */
    public static SpriteShip createSpriteShip(String dir){
        try{
            return new SpriteShip(dir);
        }
        catch(SlickException se){
            se.printStackTrace();
            return null;
        }
    }
}
