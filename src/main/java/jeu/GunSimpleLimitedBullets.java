/*
 * A GunSimple that also keeps its own fired bullets in aliveBullets, in firing order, and stops
 * firing once nbMax of them are tracked and the oldest is still alive. When full, dead bullets at
 * the front are dropped by shifting the rest down; reset empties the list.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

class GunSimpleLimitedBullets extends GunSimple
{
	Bullet[] aliveBullets;
	int nbBullets = 0;
	
	public GunSimpleLimitedBullets(float x, float y, double frequency, float speed, float vX, float vY, int nbMax, SpriteBullet sb, Entity e)
	{
		
		super(x, y, frequency, speed, vX, vY, sb, e);
		aliveBullets = new Bullet[nbMax];
		nbBullets = 0;
	}
	
	public GunSimpleLimitedBullets(float x, float y, double frequency, float speed, float vX, float vY, int nbMax, SpriteBullet sb, Entity e, Bullet[] b)
	{
		
		super(x, y, frequency, speed, vX, vY, sb, e, b);
		aliveBullets = new Bullet[nbMax];
		nbBullets = 0;
	}
	
	public void update(Ship s, double t)
	{
		double previoust = this.t;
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
			if (nbBullets>=aliveBullets.length)
			{
				// The oldest bullet still being alive means there is no room, so t is restored and
				// firing resumes later.
				if (aliveBullets[0].alive)
				{
					this.t = previoust;
					return;
				}
				// Counts the run of dead bullets at the front, starting after slot 0, which is
				// known dead; with nbMax 4 and slots dead, dead, alive, alive, nbAlive ends at 2,
				// the two alive ones move to slots 0 and 1 and nbBullets drops to 2.
				int nbAlive = 1;
				while (nbAlive<aliveBullets.length-1 && !aliveBullets[nbAlive].alive)
				{
					nbAlive++;
				}
				if (nbAlive<aliveBullets.length && !aliveBullets[nbAlive].alive)
				{
					nbAlive++;
				}
				for (int i = nbAlive;i<aliveBullets.length; i++)
				{
					aliveBullets[i-nbAlive] = aliveBullets[i];
				}
				nbBullets-=nbAlive;
			}
			this.t-=frequency;
			int i = 0;
			while (bullets[i].alive && i<bullets.length)
			{
				i++;
				if (i>=bullets.length)
				{
					this.t = previoust;
					return;
				}
			}
			bullets[i].reset(e.x+x, e.y+y, vX, vY, Resources.screenDiag/Math.abs(speed));
			bullets[i].sb = sb;
			bullets[i].update(this.t);
			aliveBullets[nbBullets] = bullets[i];
			nbBullets++;
		}
	}
	
	public String toString()
	{
		return 7+":"+x+":"+y+":"+frequency+":"+speed+":"+vX+":"+vY+":"+aliveBullets.length;
	}

	@Override
	public void setDirection(float vX, float vY) 
	{
		float dist = (float)Math.sqrt(vX*vX+vY*vY);
		this.vX = vX/dist*speed;
		this.vY = vY/dist*speed;
	}
	
	public void reset()
	{
		nbBullets = 0;
	}
}
