/*
 * Fires fans of nbBullets bullets at a fixed direction, spread evenly over angle radians, into a
 * shared pool of bullets.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunArc extends Gun{
	Bullet[] bullets; 
	SpriteBullet sb;
	public float angle=0;public int nbBullets=1;
	private float vX,vY;
	
	public GunArc(float x,float y,double frequency,float speed,float angle,float vX,float vY,int nbb,SpriteBullet sb,Entity e) {
		super(x,y,frequency,speed,e);
		// The direction is stored as a unit vector; setDirection normalizes the same way.
		float dist=(float)Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		this.angle=angle;this.nbBullets=nbb;
		this.bullets=Bullet.bulletsCourant;
		this.sb=sb;
	}
	
	public GunArc(float x,float y,double frequency,float speed,float angle,float vX,float vY,int nbb,SpriteBullet sb,Entity e,Bullet[] b) {
		super(x,y,frequency,speed,e);
		float dist=(float)Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		this.angle=angle;this.nbBullets=nbb;
		this.bullets=b;
		this.sb=sb;
	}
	@Override
	public void update(Ship s,double t) {
		this.t+=t;
		// Off screen the elapsed periods are used up without firing, so no burst of bullets comes
		// out on returning to the screen.
		if(!Resources.isPointInScreen(x+e.x, y+e.y)){
			while(this.t >frequency) this.t-=frequency;
			return;
		}
		while(this.t >frequency)
		{
			this.t-=frequency;
			float a;
			// signum is 0 when vY is 0, which would give angle 0 for a leftward direction, hence
			// the separate case for pi.
			if(vY==0 && vX<0){
				a=(float)Math.PI;
			}else{
				a=(float)(Math.signum(vY)*Math.acos(vX));
			}
			a-=angle/2f;
			for(int j=0;j<nbBullets;j++){
				int i=0;
				while(bullets[i].alive && i<bullets.length-1) i++;
				bullets[i].reset(e.x+x, e.y+y, 0, 0, 1000/speed);
				bullets[i].sb=sb;
				bullets[i].vx=speed*(float)Math.cos(a);bullets[i].vy=speed*(float)Math.sin(a);
				// Advances the new bullet by the leftover time since the shot was due, keeping
				// spacing even at low frame rates.
				bullets[i].update(this.t);
				// Spread starts at half the fan before the direction; e.g. angle pi/2 with 3
				// bullets gives offsets -pi/4, 0, +pi/4.
				a+=angle/(nbBullets-1);
			}
		}
	}
	
	@Override
	public void setDirection(float vX,float vY){
		float dist=(float)Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
	}
	
	/**
	 * Encodes the gun as colon-separated fields led by type code 3.
	 */
	public String toString(){
		return "3:"+x+":"+y+":"+frequency+":"+speed+":"+angle+":"+vX+":"+vY+":"+nbBullets;
	}
}
