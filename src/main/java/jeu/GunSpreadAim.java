/*
 * Fires bullets at a regular interval in a random direction within a cone of width angle centered
 * on the line from the gun to the ship, recomputing the cone's lower edge angleDir before each
 * shot.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunSpreadAim extends Gun
{
	Bullet[] bullets;
	SpriteBullet sb;
	float angle = 0;
	float angleDir = 0;
	
	public GunSpreadAim(float x, float y, double frequency, float speed, float angle, SpriteBullet sb, Entity e)
	{
		super(x, y, frequency, speed, e);
		this.angle = angle;
		this.bullets = Bullet.bulletsCourant;
		this.sb = sb;
	}
	
	public GunSpreadAim(float x, float y, double frequency, float speed, float angle, SpriteBullet sb, Entity e, Bullet[] b)
	{
		super(x, y, frequency, speed, e);
		this.angle = angle;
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
			float vX = s.x-e.x-x;
			float vY = s.y-e.y-y;
			float dist = (float)Math.sqrt(vX*vX+vY*vY);
			vX/=dist;
			vY/=dist;
			// Straight left is set to π explicitly since signum(0) would zero the acos result.
			if((vY == 0) && (vX == -1))
			{
				angleDir = (float)(Math.PI);
			}
			else
			{
				angleDir = (float)(Math.signum(vY)*Math.acos(vX));
			}
			// Shifting by half the width makes random values in [0, angle) cover the cone evenly
			// around the aim line.
			angleDir-=this.angle/2;
			while (bullets[i].alive && i<bullets.length-1)
			{
				i++;
			}
			float angleTmp = (float)Math.random()*angle+angleDir;
			bullets[i].reset(e.x+x, e.y+y, speed*(float)Math.cos(angleTmp), speed*(float)Math.sin(angleTmp), Resources.screenDiag/Math.abs(speed));
			bullets[i].sb = sb;
			bullets[i].update(this.t);
		}
	}
	
	public String toString()
	{
		return 5+":"+x+":"+y+":"+frequency+":"+speed+":"+angle;
	}
}
