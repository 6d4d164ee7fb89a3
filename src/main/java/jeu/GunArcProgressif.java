/*
 * Fires one bullet per period while the firing angle sweeps back and forth across an arc of angle
 * radians starting from the given direction.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunArcProgressif extends Gun{
	Bullet[] bullets; 
	SpriteBullet sb;
	public float angle=0,angleIntervalle=0,angleCourant=0,angleDebut;
	public float vX,vY;
	
	public GunArcProgressif(float x,float y,double frequency,float speed,float angle,float vX,float vY,float angleIntervalle,SpriteBullet sb,Entity e) {
		super(x,y,frequency,speed,e);
		this.angle=angle;this.angleIntervalle=angleIntervalle;
		float dist=(float) Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		// Start angle from the unit direction; the leftward case needs pi because signum(0) is 0.
		if(this.vY==0 && this.vX==-1){
			angleCourant=(float)Math.PI;
		}else{
			angleCourant=(float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		angleDebut=angleCourant;
		this.bullets=Bullet.bulletsCourant;
		this.sb=sb;
	}
	
	public GunArcProgressif(float x,float y,double frequency,float speed,float angle,float vX,float vY,float angleIntervalle,SpriteBullet sb,Entity e,Bullet[] bullets) {
		super(x,y,frequency,speed,e);
		this.angle=angle;this.angleIntervalle=angleIntervalle;
		float dist=(float) Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		if(this.vY==0 && this.vX==-1){
			angleCourant=(float)Math.PI;
		}else{
			angleCourant=(float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		angleDebut=angleCourant;
		this.bullets=bullets;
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
			int i=0;
			while(bullets[i].alive && i<bullets.length-1) i++;
			// The bullet takes the current angle before it steps, and lives long enough to cross
			// the screen diagonal.
			bullets[i].reset(e.x+x, e.y+y, speed*(float)Math.cos(angleCourant),speed*(float)Math.sin(angleCourant), Resources.screenDiag/Math.abs(speed));
			bullets[i].sb=sb;
			angleCourant+=angleIntervalle;
			// At the end of the arc the angle is clamped to it and the sweep reverses; e.g. start
			// 0, angle 1, step 0.3 fires at 0, 0.3, 0.6, 0.9, then clamps to 1.0 and heads back by
			// -0.3 toward 0.
			if(Math.abs(angleCourant-angleDebut)>=Math.abs(angle)){
				angleCourant=angleDebut+angle;
				angleIntervalle=-angleIntervalle;angle=-angle;
				angleDebut=angleCourant;
			}
			// Advances the bullet by the leftover time since the shot was due.
			bullets[i].update(this.t);
		}
	}
	
	/**
	 * Type code 4; angle and angleIntervalle are written with their current sign, which flips
	 * after each reversal.
	 */
	public String toString(){
		return "4:"+x+":"+y+":"+frequency+":"+speed+":"+angle+":"+vX+":"+vY+":"+angleIntervalle;
	}
}
