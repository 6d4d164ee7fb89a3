/*
 * Fires bullets aimed at the ship's current position at a regular interval, taking the first dead
 * slot in a bullet array, or the last slot if all are alive.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunSimpleAim extends Gun
{
	Bullet[] bullets;
	SpriteBullet sb;
	
	public GunSimpleAim(float x, float y, double frequency, float speed, SpriteBullet sb, Entity e)
	{
		super(x, y, frequency, speed, e);
		this.bullets = Bullet.bulletsCourant;
		this.sb = sb;
	}
	
	public GunSimpleAim(float x, float y, double frequency, float speed, SpriteBullet sb, Entity e, Bullet[] b)
	{
		super(x, y, frequency, speed, e);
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
			int i=0;
			while (bullets[i].alive && i<bullets.length-1)
			{
				i++;
			}
			bullets[i].reset(e.x+x, e.y+y, 0, 0, 1000/(speed));
			bullets[i].sb = sb;
			if (e.x+x!=s.x)
			{
				// Velocity components come from the slope k: vx² = speed²/(1+k²) and vy² =
				// speed²·k²/(1+k²), with signs taken from the offset to the ship, so the vector's
				// length is speed.
				float coeffDir = (s.y-(e.y+y))/(s.x-(e.x+x));
				bullets[i].vy = coeffDir*coeffDir/(1+coeffDir*coeffDir)*speed*speed;
				bullets[i].vy = (float)Math.sqrt(bullets[i].vy)*Math.signum(s.y-(e.y+y));
				bullets[i].vx = 1/(1+coeffDir*coeffDir)*speed*speed;
				bullets[i].vx = (float)Math.sqrt(bullets[i].vx)*Math.signum(s.x-(e.x+x));
			}
			else
			{
				// A vertical line has no slope, so all the speed goes to vy.
				bullets[i].vy = speed*Math.signum(s.y-(e.y+y));
				bullets[i].vx = 0;
			}
			bullets[i].update(this.t);
		}
	}
	
	public String toString()
	{
		return 0+":"+x+":"+y+":"+frequency+":"+speed;
	}
}
