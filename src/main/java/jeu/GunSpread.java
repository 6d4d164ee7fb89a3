/*
 * Fires bullets at a regular interval in a random direction within a cone of width angle, in
 * radians, around a fixed direction. The constructors turn the direction into angleDir, the cone's
 * lower edge, and update picks each shot's angle uniformly from angleDir to angleDir+angle.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunSpread extends Gun
{
	Bullet[] bullets;
	SpriteBullet sb;
	float vX;
	float vY;
	float angle = 0;
	float angleDir = 0;
	
	public GunSpread(float x, float y, double frequency, float speed, float vX, float vY, float angle, SpriteBullet sb, Entity e)
	{
		super(x, y, frequency, speed, e);
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist;
		this.vY = vY/dist;
		// acos only gives 0 to π and signum(0) is 0, so straight left would come out as 0 instead
		// of π; straight right correctly gives 0.
		if((this.vY == 0) && (this.vX == -1))
		{
			angleDir = (float)(Math.PI);
		}
		else
		{
			angleDir = (float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		this.angle = angle;
		angleDir-=this.angle/2;
		this.bullets = Bullet.bulletsCourant;
		this.sb = sb;
	}
	
	public GunSpread(float x, float y, double frequency, float speed, float vX, float vY, float angle, SpriteBullet sb, Entity e, Bullet[] b)
	{
		super(x, y, frequency, speed, e);
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist;
		this.vY = vY/dist;
		if((this.vY == 0) && (this.vX == -1))
		{
			angleDir = (float)(Math.PI);
		}
		else
		{
			angleDir = (float)(Math.signum(this.vY)*Math.acos(this.vX));
		}
		this.angle = angle;
		angleDir-=this.angle/2;
		this.bullets = b;
		this.sb = sb;
	}
	
	public void update(Ship s, double t)
	{
		this.t+=t;
		if (!Resources.isPointInScreen(this.x+e.x,this.y+e.y))
		{
			while (this.t>frequency)
			{
				this.t-=frequency;
			}
			return;
		}
		while (this.t>frequency)
		{
			this.t-=frequency;
			int i = 0;
			while (bullets[i].alive && i<bullets.length-1)
			{
				i++;
			}
			// Math.random is in [0,1), so the shot's angle stays within the cone.
			float angleTmp = (float)Math.random()*angle+angleDir;
			bullets[i].reset(e.x+x, e.y+y, speed*(float)Math.cos(angleTmp), speed*(float)Math.sin(angleTmp), Resources.screenDiag/Math.abs(speed));
			bullets[i].sb = sb;
			bullets[i].update(this.t);
		}
	}
	
	public String toString()
	{
		return 6+":"+x+":"+y+":"+frequency+":"+speed+":"+vX+":"+vY+":"+angle;
	}
}
