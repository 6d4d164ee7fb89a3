/*
 * The player ship, moved once per frame by majPos: the four direction flags become a displacement
 * that is clamped inside the game area around the scrolling screen origin, the current gun combo
 * is updated, and the 60-bullet pool is advanced. collision tests a projectile's movement segment
 * against the ship's circle. initMort starts a death sequence in which majPos later flies the ship
 * along shipDeadWay and revives it, or opens the score menu once lives drop below zero. gunCombos
 * and gunSounds must be assigned before majPos or reset runs, since the constructor leaves them
 * null.
 */
package jeu;

import jeu.slickVersion.SpriteShip;

public class Ship extends Entity {
	SpriteShip ship;
	
	double vX = 0,vY = 0;
	/**
	 * The constructor sets this to speed/√2 so that diagonal moves keep the same total speed;
	 * speed 300 gives about 212 per axis.
	 */
	double diagSpeed = 300;
	
	boolean up, down, left, right;
	public Bullet[] bullets;
	public Gun gun;
	public Gun[] guns;
	public boolean alive = true;
	/**
	 * Seconds since initMort. majPos adds time to it every frame, alive or not.
	 */
	public double deathTime = 4;
	
	public int numGun = 0;
	public int score = 0;
	
	public int speed = 300;
	public int defaultSpeed;
	
	public Gun[][] gunCombos; 
	public float xDeath, yDeath; 
	public float rayon = 8;
	/**
	 * Horizontal offset from x to the centre of the collision circle.
	 */
	public float xCenter = -8;
	public float yCenter = 0;
	public int[][] gunSounds;
	
	boolean tire = false;
	
	static int maxLives = 5;
	public int lives = maxLives;
	
	float[][] expDirections = null, explosions = null;
	
	
	public Ship(int x, int y, int z, int speed, String sprite) {
		super(x,y,z);
		this.xPrec = 0; this.yPrec = 0;		
		this.ship = SpriteShip.createSpriteShip(sprite);
		
		this.speed = speed;
		defaultSpeed = speed;
		this.diagSpeed = 1/Math.sqrt(2)*speed;
		
		// The bullets are created once with the first ship bullet sprite and reused.
		this.bullets = new Bullet[60];
		for(int i = 0; i < bullets.length; i++)
			bullets[i] = new Bullet(Resources.bulletSpritesShips[0]);
		
	}
	
	public void majPos(double time){

		this.deathTime += time; 
		double v;
		// Diagonal speed applies whenever any vertical and any horizontal flag is set, even
		// opposite ones: up+down+left gives vY = 0 but still moves left at diagSpeed.
		if((this.up || this.down) && (this.left || this.right))
			v = this.diagSpeed*time;
		else
			v = this.speed*time;
		
		if(this.up && !this.down)
			this.vY = (-1)*v;
		else if(this.down && !this.up)
			this.vY = v;
		else
			this.vY = 0;
		
		if(this.left && !this.right)
			this.vX = (-1)*v;
		else if(this.right && !this.left)
			this.vX = v;
		else
			this.vX = 0;
		
		if(this.alive){
			this.xPrec = this.x;
			this.yPrec = this.y;
			this.x += this.vX;
			this.y += this.vY;
			// This keeps the whole circle of radius rayon inside the visible game area, which
			// starts at the screen origin.
			if(this.x < this.rayon + Resources.screenX)
				this.x = this.rayon + Resources.screenX;
			else if(this.x > Resources.gameScreenWidth + Resources.screenX - this.rayon)
				this.x = Resources.gameScreenWidth + Resources.screenX - this.rayon;
			if(this.y < this.rayon + Resources.screenY)
				this.y = this.rayon + Resources.screenY;
			else if(this.y > Resources.gameScreenHeight + Resources.screenY - this.rayon)
				this.y = Resources.gameScreenHeight + Resources.screenY - this.rayon;
			
			// Only the selected combo numGun is updated. gunSounds[numGun] is indexed in parallel,
			// and a sound plays when a gun's t decreases during update.
			for(int i = 0; i<this.gunCombos[this.numGun].length; i++){
				if(this.gunCombos[this.numGun][i].alive){
					double t = this.gunCombos[this.numGun][i].t;
					this.gunCombos[this.numGun][i].update(this, time);
					if(t > this.gunCombos[this.numGun][i].t)
						Resources.playShipSound(this.gunSounds[this.numGun][i]);
				}
			}
			// These are the ship's on-screen offsets before the screen scrolls to follow it.
			int diffX = (int)this.x - Resources.screenX, diffY = (int)this.y - Resources.screenY;
			Resources.updateScreenPosition(this.x, this.y);
			// If scrolling changed the on-screen offset, the ship is moved back by that change to
			// hold its place on screen, unless the change points the same way as the ship's own
			// move this frame.
			if(diffX != (int)this.x - Resources.screenX)
				this.x += (Math.signum(diffX - ((int)this.x - Resources.screenX)) == Math.signum(this.x - this.xPrec) ? 0 : diffX - ((int)this.x - Resources.screenX));
			if(diffY != (int)this.y - Resources.screenY)
				this.y += (Math.signum(diffY - ((int)this.y - Resources.screenY)) == Math.signum(this.y - this.yPrec) ? 0 : diffY - ((int)this.y - Resources.screenY));
		}else{
			if(this.ship.explosion != null)
				for(int i = 0; i < this.expDirections.length; i++){
					// Explosion fragments drift in units of the sprite's size per second.
					this.explosions[i][0] += this.expDirections[i][0]*time*this.ship.getWidth();
					this.explosions[i][1] += this.expDirections[i][1]*time*this.ship.getHeight();
				}
			if(this.deathTime > 1){
				if(this.lives >= 0){
					// The flight runs in screen coordinates, as shipDeadWay is; screenX and
					// screenY are added back below.
					this.x -= Resources.screenX;
					this.y -= Resources.screenY;
					// The return flight starts one second after death. Each axis steps by v toward
					// shipDeadWay[1], and v still reflects the keys held.
					this.x += Math.signum(Resources.shipDeadWay[1][0] - this.x)*v;
					this.y += Math.signum(Resources.shipDeadWay[1][1] - this.y)*v;
					// If the step crossed the end point, the sign of the remaining gap flips
					// against the path's direction and the coordinate snaps to the end. For a path
					// from 600 to 500, a y of 495 becomes 500.
					this.x = Math.signum(Resources.shipDeadWay[1][0] - this.x) != Math.signum(Resources.shipDeadWay[1][0] - Resources.shipDeadWay[0][0]) ? Resources.shipDeadWay[1][0]+Resources.screenX : this.x + Resources.screenX;
					this.y = Math.signum(Resources.shipDeadWay[1][1] - this.y) != Math.signum(Resources.shipDeadWay[1][1] - Resources.shipDeadWay[0][1]) ? Resources.shipDeadWay[1][1]+Resources.screenY : this.y + Resources.screenY;
					// Both coordinates equal the end point only after snapping, so this is where
					// the ship revives.
					if(Math.signum(Resources.shipDeadWay[1][0]+Resources.screenX - this.x) == 0 && Math.signum(Resources.shipDeadWay[1][1]+Resources.screenY - this.y) == 0){
						this.alive = true;
						this.xPrec = this.x;
						this.yPrec = this.y;
					}
					Resources.updateScreenPosition(Resources.shipDeadWay[1][0]+Resources.screenX, Resources.shipDeadWay[1][1]+Resources.screenY);
				}else{
					// A negative lives count ends the game, and lives are refilled for the next
					// one.
					Resources.gp.screen = Resources.enterScoreMenu();
					this.lives = maxLives;
				}
			}
		}
		
		for(int i = 0; i<this.bullets.length;i++){
			// Bullets that leave the screen are marked dead. update is still called on every slot.
			if(!Resources.isSpriteInScreen(this.bullets[i].x,this.bullets[i].y,this.bullets[i].sb) && this.bullets[i].alive)
				this.bullets[i].alive = false;
			this.bullets[i].update(time);
		}
	}
	
	public boolean collision(float x, float y, float xPrec, float yPrec, float rayon){
		// The ship's own last move is added to the projectile's start, so the test runs in the
		// ship's frame.
		xPrec += this.x-this.xPrec;
		yPrec += this.y-this.yPrec;
		
		// Axis-aligned segments are handled apart because the slope a1 would divide by zero.
		if(xPrec == x || yPrec == y){
			if(xPrec == x && yPrec == y)
				return false;
			
			//Cas 1 : le missile est vertical 
			if(xPrec == x){
				// Each end of the segment is stretched by the projectile's radius.
				if(yPrec < y){
					yPrec -= rayon;
					y+=rayon;
				}else{
					yPrec += rayon;
					y -= rayon;
				}
				float r2 = (this.rayon+rayon)*(this.rayon+rayon);
				if(this.rayon <= Math.abs(this.y-y))
					return false;
				float d = (float)Math.sqrt(r2 - ((this.x+this.xCenter - x)*(this.x+this.xCenter - x)));
				double d0 = Math.abs(this.y - yPrec);
				double du = Math.abs(y- yPrec);
				
				// A hit occurs when the distance from the start to first contact, d0 - d, is no
				// longer than the segment.
				if(d0 - d <= du)
					return true;
				else
					return false;
			}
			
			//Cas 2 : le missile est horizontal 
			if(xPrec < x){
				xPrec-=rayon;
				x+=rayon;
			}
			else{
				xPrec+=rayon;
				x-=rayon;
			}
			
			float r2 = (this.rayon+rayon)*(this.rayon+rayon);
			if(this.rayon <= Math.abs(this.x+this.xCenter - x))
				return false;
			double d = Math.sqrt(r2 - ((this.y+this.yCenter - y)*(this.y+this.yCenter - y)));
			double d0 = Math.abs(this.x+this.xCenter - xPrec);
			double du = Math.abs(x- xPrec);
			
			if(d0 - d <= du)
				return true;
			else
				return false;
		}
		// Nous allons appliquer la théorie sur param d'épaisseur égale au rayon.
		float r2 = (this.rayon+rayon)*(this.rayon+rayon);
		float a1 = (y - yPrec)/(x - xPrec);
		float b1 = y - a1*x;

		// This is the squared distance from the ship's centre to the line y = a1·x + b1. If it
		// exceeds (rayon sum)², the line never touches the circle.
		if((a1*(this.x+this.xCenter)-this.y+b1)*(a1*(this.x+this.xCenter)-this.y+b1)/(1+a1*a1)>r2)
			return false;
		
		float a2 = -(1/a1);
		float b2 = this.y - a2*(this.x+this.xCenter);
		
		//Coordonnées du point sur la droite de déplacement tel que le vaisseau est à une distance la plus courte de la droite 
		float xI = (b2-b1)/(a1 - a2);
		float yI = a1*xI + b1;		
		
		//Distance des deux êtres avant le choc et câle du projectile au point xI
		
		double d = Math.sqrt(r2 - ((this.x+this.xCenter-xI)*(this.x+this.xCenter-xI) + (this.y+this.yCenter-yI)*(this.y+this.yCenter-yI)));
		double d0 = Math.sqrt((xI-xPrec)*(xI-xPrec)+(yI-yPrec)*(yI-yPrec));
		double du = Math.sqrt((x-xPrec)*(x-xPrec)+(y-yPrec)*(y-yPrec));
		
		if(d0 - d <= du)
			return true;
		else 
			return false;
	}
	
	public void initMort() {
		this.deathTime = 0;
		this.alive = false;
		// The death point is saved, and the ship jumps to the start of shipDeadWay in world
		// coordinates. Setting xPrec equal means no motion is seen.
		this.xDeath = this.x; this.x=Resources.shipDeadWay[0][0]+Resources.screenX;
		this.xPrec = this.x;
		this.yDeath = this.y; this.y=Resources.shipDeadWay[0][1]+Resources.screenY;
		this.yPrec = this.y;
		if(this.ship.explosion != null){
			this.expDirections = new float[this.ship.explosions.length][2];
			this.explosions = new float[this.ship.explosions.length][2];
			for(int i = 0; i<this.expDirections.length; i++){
				// Each fragment gets a random velocity in [−4, 4) per axis.
				this.expDirections[i][0] = (float)Math.random()*8 - 4;
				this.expDirections[i][1] = (float)Math.random()*8 - 4;
				this.explosions[i][0] = this.ship.explosions[i][0];
				this.explosions[i][1] = this.ship.explosions[i][1];
			}
		}
	}
	
	public void reset(){
		this.speed = this.defaultSpeed;
		this.numGun=0;
		// shipDeadWay[1] is used here as is, with no screen offset added.
		this.x=Resources.shipDeadWay[1][0];
		xPrec = x;
		this.y=Resources.shipDeadWay[1][1];
		yPrec = y;
		this.lives = maxLives;
		this.score = 0;
		this.alive = true;
		// numGun is already 0, so only combo 0's guns are reset.
		for(int j = 0; j<this.gunCombos[this.numGun].length;j++)
			this.gunCombos[this.numGun][j].reset();
	}
}
