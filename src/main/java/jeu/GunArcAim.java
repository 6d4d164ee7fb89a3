/*
 * Fires fans of nbBullets bullets centred on the line from the gun to the ship, aiming again at
 * every shot.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunArcAim extends Gun{
	Bullet[] bullets;
	SpriteBullet sb;
	public float angle=0;public int nbBullets=1;

	public GunArcAim(float x,float y,double frequency,float speed,float angle,int nbb,SpriteBullet sb,Entity e) {
		super(x,y,frequency,speed,e);
		this.angle=angle;this.nbBullets=nbb;
		this.bullets=Bullet.bulletsCourant;
		this.sb=sb;
	}

	public GunArcAim(float x,float y,double frequency,float speed,float angle,int nbb,SpriteBullet sb,Entity e,Bullet[] b) {
		super(x,y,frequency,speed,e);
		this.angle=angle;this.nbBullets=nbb;
		this.bullets=b;
		this.sb=sb;
	}
	@Override
	public void update(Ship s,double t) {
		this.t+=t;
		// Off screen, elapsed periods are used up without firing.
		if(!Resources.isPointInScreen(x+e.x, y+e.y)){
			while(this.t >frequency) this.t-=frequency;
			return;
		}
		while(this.t >frequency)
		{
			this.t-=frequency;
			// Aim is from the gun's absolute position, its offset plus the entity position, to the
			// ship.
			float vY=s.y-e.y-y;
			float vX=s.x-e.x-x;
			float l=(float) Math.sqrt(vX*vX+vY*vY);
			vX/=l;vY/=l;
			float a;
			// After normalizing, a target straight to the left has vY 0 and vX -1, where
			// signum(vY) would give angle 0.
			if(vY==0 && vX==-1){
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
				bullets[i].update(this.t);
				// Each bullet is angle/(nbBullets-1) after the previous one, starting half a fan
				// before the aim line.
				a+=angle/(nbBullets-1);
			}
		}
	}
	
	public String toString(){
		return "2:"+x+":"+y+":"+frequency+":"+speed+":"+angle+":"+nbBullets;
	}
}
