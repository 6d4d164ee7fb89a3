/*
 * Loads an enemy from a folder: the main image named after the folder, numbered explosion frames,
 * and a cols.txt giving a radius and a list of four-float rows. reset reads the folder and can be
 * called again to reload frames and collision data. setExplosion spreads an explosion over the
 * sprite as center-relative offsets, and addSound collects sound numbers in order.
 */
package jeu.slickVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jeu.ExplosionSprite;

import org.newdawn.slick.SlickException;

public class SpriteEnemy extends Sprite{

    public Sprite[] exps;
    public float rayon;
    /**
     * Stays null when cols.txt lists zero rows.
     */
    public float[][] vecs = null;
    public float tpsExp = .5f;
    public float[][] explosions = null;
    public ExplosionSprite explosion = null;
    public ArrayList<Integer> sounds = null;

    public SpriteEnemy(String dir) throws SlickException{
        super(dir+"/"+dir.split("/")[dir.split("/").length-1]+".png");
        reset(dir);
    }

    public static SpriteEnemy createSpriteEnemy(String fichier){
        try{
            return new SpriteEnemy(fichier);
        }
        catch(SlickException se){
            return null;
        }
    }

    public void reset(String dir){
        String nameSprite = dir.split("/")[dir.split("/").length-1];
        File f = new File(dir);
        String[] images = f.list();
        // Two folder entries are not counted as frames, so 5 entries load _exp1 to _exp3, and 2 or
        // fewer load none and leave exps null.
        exps = images.length>2?new Sprite[images.length-2]:null;
        for(int i = 1; i<images.length-1; i++)
            exps[i-1] = Sprite.createSprite(dir+"/"+nameSprite+"_exp"+i+".png");
        BufferedReader input = null;
        try{
            // cols.txt holds the radius as an integer, then the row count, then one line of four
            // space-separated floats per row; 12, 1, "0 0 10 5" gives rayon 12 and vecs
            // {{0,0,10,5}}. A missing file only prints a message, leaving rayon and vecs as they
            // were.
            input = new BufferedReader(new FileReader(dir+"/"+"cols.txt"));
            rayon = Integer.parseInt(input.readLine());
            int length = Integer.parseInt(input.readLine());
            if(length==0)
                vecs=null;
            else{
                vecs = new float[length][4];
                for(int i = 0; i<length; i++){
                    String[] tmp = input.readLine().split(" ");
                    vecs[i][0]=Float.parseFloat(tmp[0]);
                    vecs[i][1]=Float.parseFloat(tmp[1]);
                    vecs[i][2]=Float.parseFloat(tmp[2]);
                    vecs[i][3]=Float.parseFloat(tmp[3]);
                }
            }
            input.close();
        }
        catch(IOException ioe){
            System.out.println("probleme fichier: "+dir+"/"+"cols.txt"+" "+ioe);
        }
    }
    @Override
    public void deleteSprite(){
        super.deleteSprite();
        // exps is null when the folder gave no explosion frames, and a frame that failed to load
        // is null.
        for(int i = 0; exps!=null && i<exps.length; i++){
            if(exps[i]!=null)
                exps[i].flushPixelData();
            exps[i] = null;
        }
        vecs = null;
    }

    public void setExplosion(ExplosionSprite e){
        explosion = e;
        // One point per two-thirds of a frame: a 64x48 sprite with a 30x30 frame gives 3 by 2
        // points 18 px apart, x at -32, -14, 4 and y at -24, -6. The frame must be at least 3 px
        // each way, or the division by zero throws.
        int x = (getWidth()/((e.exps[0].getWidth()/3)*2));
        int y = (getHeight()/((e.exps[0].getHeight()/3)*2));
        int k = 0;
        explosions = new float[x*y][2];
        for(int i = 0; i<y; i++)
            for(int j = 0; j<x; j++){
                explosions[k][0]=(j*e.exps[0].getWidth()*.6f)-getWidth()/2;
                explosions[k][1]=(i*e.exps[0].getHeight()*.6f)-getHeight()/2;
                k++;
            }
    }
    public void addSound(int i){
        if(sounds==null)
            sounds = new ArrayList<Integer>();
        sounds.add(new Integer(i));
    }
}
