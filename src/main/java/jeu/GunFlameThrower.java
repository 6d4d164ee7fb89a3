/*
 * Sprays single bullets at random angles inside a cone of angle radians around a direction, each
 * living lifeTime seconds.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunFlameThrower extends Gun{
	Bullet[] bullets; 
	SpriteBullet sb;
	float vX,vY;
	float angle=0,angleDir=0;
	float lifeTime=0;
	
	public GunFlameThrower(float x,float y,double frequency,float speed,float vX,float vY,float angle,float lifeTime,SpriteBullet sb,Entity e) {
		super(x,y,frequency,speed,e);
		float dist=(float) Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		if(this.vY==0 && this.vX==-1){
			angleDir=(float)Math.PI;
		}else{
			angleDir=(float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		this.angle=angle;
		// angleDir holds the cone's lower edge, half the cone below the direction, so a random
		// offset in [0,angle) spans the whole cone.
		angleDir-=this.angle/2;
		this.bullets=Bullet.bulletsCourant;
		this.sb=sb;
		this.lifeTime=lifeTime;
	}
	
	public GunFlameThrower(float x,float y,double frequency,float speed,float vX,float vY,float angle,float lifeTime,SpriteBullet sb,Entity e,Bullet[] bullets) {
		super(x,y,frequency,speed,e);
		float dist=(float) Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		if(this.vY==0 && this.vX==-1){
			angleDir=(float)Math.PI;
		}else{
			angleDir=(float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		this.angle=angle;
		angleDir-=this.angle/2;
		this.bullets=bullets;
		this.sb=sb;
		this.lifeTime=lifeTime;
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
			// e.g. direction 0 and angle 1 give angleDir -0.5 and shots between -0.5 and 0.5.
			float angleTmp=(float)Math.random()*angle+angleDir;
			bullets[i].reset(e.x+x, e.y+y, speed*(float)Math.cos(angleTmp),speed*(float)Math.sin(angleTmp), lifeTime);
			bullets[i].sb=sb;
			bullets[i].update(this.t);
		}
	}
	
	/**
	 * Type code 9 followed by the constructor arguments.
	 */
	public String toString(){
		return "9:"+x+":"+y+":"+frequency+":"+speed+":"+vX+":"+vY+":"+angle+":"+lifeTime;
	}
	
	@Override
	public void setDirection(float vX,float vY){
		float dist=(float)Math.sqrt(vX*vX+vY*vY);this.vX=vX/dist;this.vY=vY/dist;
		// update fires from angleDir, so the cone turns with the direction.
		if(this.vY==0 && this.vX==-1){
			angleDir=(float)Math.PI;
		}else{
			angleDir=(float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		angleDir-=this.angle/2;
	}
}
