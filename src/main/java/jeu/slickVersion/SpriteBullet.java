/*
 * Loads a bullet from a folder whose main image is named after the folder's last path segment,
 * with optional impact frames that set the hit animation and its length.
 */
package jeu.slickVersion;

import java.io.File;

import org.newdawn.slick.SlickException;

public class SpriteBullet extends Sprite{
    public float rayon;
    public float dommages = 1f;
    public Sprite[] exps;
    public float tpsExp = .5f;
    public SpriteBullet(String dir) throws SlickException{
        super(dir+"/"+dir.split("/")[dir.split("/").length-1]+".png");
        rayon = getHeight()>getWidth()?getWidth()/2:getHeight()/2;
        String nameSprite = dir.split("/")[dir.split("/").length-1];
        File f = new File(dir);
        String[] images = f.list();
        // Two folder entries are not counted as frames; 5 entries load _impact1 to _impact3 and
        // give tpsExp 3/8 = 0.375 s, while 2 or fewer keep 0.5.
        exps = images.length>2?new Sprite[images.length-2]:null;
        if(exps!=null){
            for(int i = 1; i<images.length-1; i++)
                exps[i-1] = Sprite.createSprite(dir+"/"+nameSprite+"_impact"+i+".png");
            tpsExp = exps.length/8f;
        }
    }

    public static SpriteBullet createSpriteBullet(String fichier){
        try{
            return new SpriteBullet(fichier);
        }
        catch(SlickException se){
            return null;
        }
    }
}
