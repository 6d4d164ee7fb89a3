/*
 * Draws the death effect of an enemy or bullet, or a block of explosions covering a given area. An
 * explosion may have a frame sequence shown once at its centre (exps, run over tpsExp seconds) and
 * a set of fragments (explosions offsets with expDirections) drawn with expSprite frames. move
 * advances the shared clock temps and drifts the fragments, and addSpriteToList inserts whatever
 * is still running into the caller's parallel sprite, x, y and z lists, keeping them ordered by z.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;
import jeu.slickVersion.SpriteEnemy;

//Appelle une explosion.
// Soit cela prend l'enemi et ça tire une ExplosionSprite (depuis SpriteEnemy)
// Soit c'est un bullet et ça cherche l'Explosion de cet SpriteBullet.
// Soit on le construit directement: ça appelle un ExplosionSprite déjà construit.


public class Explosion{
	public Sprite[] exps=null;
	public ExplosionSprite expSprite=null;
	float[][] expDirections=null;
	float[][] explosions=null;
	float x,y,z,temps;
	float tpsExp=0;float width;float height;
	/**
	 * Takes the enemy's position and sprites and marks it dead. When its sprite has a fragment
	 * explosion, each fragment gets a random direction in [-1,1) per axis, and tpsExp becomes the
	 * longer of the two durations.
	 */
	public Explosion(Enemy e){
		SpriteEnemy se=e.forme;
		x=e.x;y=e.y;z=e.z;temps=0;
		e.alive=false;
		expSprite=se.explosion;exps=se.exps;tpsExp=se.tpsExp;
		width=se.getWidth();height=se.getHeight();
		if(se.explosion!=null){
		expDirections=new float[se.explosions.length][2];explosions=new float[se.explosions.length][2];
		for(int i=0;i<expDirections.length;i++){
			expDirections[i][0]=(float)Math.random()*2-1;
			expDirections[i][1]=(float)Math.random()*2-1;
			explosions[i][0]=se.explosions[i][0];
			explosions[i][1]=se.explosions[i][1];
		}
		tpsExp=se.tpsExp<se.explosion.tpsExp?se.explosion.tpsExp:se.tpsExp;
		}
	}
	/**
	 * Sets no expSprite, so only the centre frames play and move leaves the fragment arrays
	 * untouched.
	 */
	public Explosion(Bullet b){
		x=b.x;y=b.y;z=0;temps=0;
		exps=b.sb.exps;
		tpsExp=b.sb.tpsExp;
	}
	/**
	 * Tiles the area with fragments: a cell is two thirds of a frame, integer-divided; e.g. width
	 * 120 with 30-pixel frames gives 30/3*2=20 and w=6 columns. Offsets step by 0.6 of a frame and
	 * are shifted by half the area so the grid is centred on x,y.
	 */
	public Explosion(int x,int y,int z,int width,int height,ExplosionSprite e){
		this.x=x;this.y=y;this.z=z;this.width=width;this.height=height;
		int w=width/((e.exps[0].getWidth()/3)*2);
		int h=height/((e.exps[0].getHeight()/3)*2);
		expSprite=e;
		int k=0;
		expDirections=new float[w*h][2];explosions=new float[w*h][2];
		for(int i=0;i<h;i++)
			for(int j=0;j<w;j++){
				explosions[k][0]=j*e.exps[0].getWidth()*.6f-width/2;
				explosions[k][1]=i*e.exps[0].getHeight()*.6f-height/2;
				expDirections[k][0]=(float)Math.random()*2-1;
				expDirections[k][1]=(float)Math.random()*2-1;
				k++;
			}
		tpsExp=e.tpsExp;
	}
	
	/**
	 * Fragments move their direction times t times the area size, so a direction of 1 covers the
	 * full width in one second.
	 */
	void move(float t){
		temps+=t;
		if(expSprite!=null)
			for(int i=0;i<expDirections.length;i++){
				explosions[i][0]+=expDirections[i][0]*t*width;
				explosions[i][1]+=expDirections[i][1]*t*height;
			}
	} 
	
	public void addSpriteToList(ArrayList<Sprite> sprites,ArrayList<Float> listeX,ArrayList<Float> listeY, ArrayList<Float> listeZ){
		int i;
		Sprite image=null;
		float xImage=0,yImage=0;
	    if(exps!=null && temps<tpsExp){
			 // Frame index is the elapsed fraction of tpsExp scaled to the frame count; e.g. 8
			 // frames, tpsExp 1, temps 0.3 gives 2.4, so frame 2.
			 i=(int)(((temps*(exps.length))*(1/tpsExp))%exps.length);
			 image=exps[i];
			 xImage=(x-exps[i].getWidth()/2 - Resources.screenX);
			 yImage=(y-exps[i].getHeight()/2 - Resources.screenY);
	    }
		 if(expSprite!=null && temps<expSprite.tpsExp)
		 {
			// Every fragment shows the same frame of expSprite at a given moment.
			i=(int)(((temps*(expSprite.exps.length))*(1/expSprite.tpsExp))%expSprite.exps.length);
			int k;
			int j;
			for(k=0;k<explosions.length;k++){
				j=0;
				// Lists are kept in decreasing z: the scan stops at the first entry whose z is not
				// above this one, and inserting there puts it ahead of equal z values.
				if(listeZ.size()!=0)
					while(z < listeZ.get(j) && j+1 < listeZ.size()) j++;
				// If this z is below every entry, the index moves past the last one so the sprite
				// is appended.
				if(j+1 == listeZ.size() && z < listeZ.get(j)) j++;
				sprites.add(j,expSprite.exps[i]);
				listeX.add(j,new Float(x+explosions[k][0]-Resources.screenX));
				listeY.add(j,new Float(y+explosions[k][1]-Resources.screenY));
				listeZ.add(j,new Float(z));
			}
				
		 }
		 
		 // Position is searched again because the fragment inserts above changed the list lengths;
		 // all four lists must get the same index.
		 i=0;
		 if(listeZ.size()!=0)
			 while(z < listeZ.get(i) && i+1 < listeZ.size()) i++;
		 if(i+1 == listeZ.size() && z < listeZ.get(i)) i++;
		 if(image!=null){
			 sprites.add(i,image);
			 listeX.add(i,new Float(xImage));
			 listeY.add(i,new Float(yImage));
			 listeZ.add(i,new Float(z));
		 }
	}
}
