/*
 * Fires bullets in a fixed direction at a regular interval, reusing dead slots from a bullet
 * array. The constructors and setDirection scale the direction to length speed; update accumulates
 * time in t and spawns one bullet per elapsed period.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunSimple extends Gun
{
	Bullet[] bullets;
	SpriteBullet sb;
	float vX;
	float vY;
	
	public GunSimple(float x, float y, double frequency, float speed, float vX, float vY, SpriteBullet sb, Entity e)
	{
		super(x, y, frequency, speed, e);
		// For a direction (3,4) and speed 2, dist is 5 and the velocity becomes (1.2, 1.6).
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist*speed;
		this.vY = vY/dist*speed;
		this.bullets = Bullet.bulletsCourant;
		this.sb = sb;
	}
	
	public GunSimple(float x, float y, double frequency, float speed, float vX, float vY, SpriteBullet sb, Entity e, Bullet[] b)
	{
		super(x, y, frequency, speed, e);
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist*speed;
		this.vY = vY/dist*speed;
		this.bullets = b;
		this.sb = sb;
	}
	
	public void update(Ship s, double t)
	{
		double previoust = this.t;
		this.t+=t;
		// Off screen, time is wound back below one period so no backlog of shots is fired later.
		if (!Resources.isPointInScreen(this.x+e.x,this.y+e.y))
		{
			while (this.t>frequency)
			{
				this.t-=frequency;
			}
			return;
		}
		double tmpt = this.t%frequency;
		while (this.t>0)
		{
			int i = 0;
			while (bullets[i].alive && i<bullets.length)
			{
				i++;
				if (i>=bullets.length)
				{
					// With no free slot, t is restored so the pending shots fire on a later
					// update.
					this.t = previoust;
					return;
				}
			}
			// interpolate the spawn point between the entity's previous and current position
			float updateTime = (float)(tmpt - previoust)/(float)t;
			float bX = e.xPrec+(e.x - e.xPrec)*updateTime + x;
			float bY = e.yPrec+(e.y - e.yPrec)*updateTime + y;
			bullets[i].reset(bX, bY, vX, vY, Resources.screenDiag/Math.abs(speed));
			bullets[i].sb = sb;
			bullets[i].update(this.t);
			this.t-=frequency;
			tmpt+=frequency;
		}
	}
	
	public String toString()
	{
		return 1+":"+x+":"+y+":"+frequency+":"+speed+":"+vX+":"+vY;
	}

	@Override
	public void setDirection(float vX, float vY) 
	{
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist*speed;
		this.vY = vY/dist*speed;
	}
}
