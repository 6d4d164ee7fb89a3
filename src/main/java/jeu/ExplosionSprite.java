/*
 * Loads one animation from a directory: the file count sets the frame count, and frames are read
 * as <last path segment>_<i>.png for i from 0.
 */
package jeu;

import java.io.File;

import jeu.slickVersion.Sprite;

//Apelles a Enemy a sa mort
public class ExplosionSprite{
	public Sprite[] exps=null;
	float tpsExp = 0;

	public ExplosionSprite(String dir){
		reset(dir);
	}
	public void reset(String dir){
		String nameSprite=dir.split("/")[dir.split("/").length-1];
		File f=new File(dir);
		String[] images=f.list();
		exps=new Sprite[images.length];
		for (int i=0; i<images.length; i++){
				exps[i]=Sprite.createSprite(dir+"/"+ nameSprite +"_"+i+".png");

		}
		// Plays at eight frames per second; e.g. 16 files give a 2 second explosion.
		tpsExp=exps.length/8f;
	}

	public void deleteSprite(){
	}
}
