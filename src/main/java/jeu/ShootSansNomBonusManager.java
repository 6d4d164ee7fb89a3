/*
 * Manages a ship's power-ups in a shooter level: it moves and draws falling bonus enemies,
 * upgrades the ship's gun combo when one is picked up, and drives an orbiting satellite that fires
 * its own combo. Ship levels 1 to 4 select gunCombos 0 to 3, and satellite levels 1 to 4 select
 * gunCombos 4 to 7, so a weapon change swaps which combo is active while keeping whether the old
 * one was firing. update runs each frame, render draws the satellite, the bonuses and the bottom
 * panel, loseLife downgrades, and changeWeapon either restores a lost satellite or starts a
 * screen-wide bomb that update then plays out. The angle totalTime is shared by the satellite
 * classes and by the gun aiming here.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public class ShootSansNomBonusManager extends BonusManager {
    public double[] tpsGunMax;

    public Sprite[] fontScore;
    public Sprite satelliteSprite = Sprite.createSprite("data/bonus/satellite/satellite.png");
    public Sprite bottom;
    public Sprite buy;
    public Sprite[] gunBars;
    /**
     * Ship weapon level, kept in 1..4 by update and loseLife; the ship's combo index is this value
     * minus one.
     */
    public int firePowerShip = 1;
    /**
     * Satellite weapon level: 1..4 while the satellite exists and 0 after it is lost. Its combo is
     * gunCombos[firePowerSatellite + 3].
     */
    public int firePowerSatellite = 1;
    public Satellite sat;
    public boolean satellite = true;
    public boolean bomb = false;
    /**
     * Satellite angle in radians, read as x = rayon·sin and y = rayon·cos, and wrapped into [0,
     * 2π] by the satellite move methods.
     */
    double totalTime = 0;
    /**
     * Seconds into the bomb sequence. The sequence plays only while this is below 1, so the
     * initial 8 keeps it idle until changeWeapon sets it to 0.
     */
    double bombTime =8;

    public ShootSansNomBonusManager(Ship s) {
        super(s);
        this.fontScore = new Sprite[10];
        for (int i = 0; i < 10; i++) {
            // Glyphs 26 to 35 of the shared font are used as the digit sprites, indexed by value %
            // 10 in render.
            this.fontScore[i] = Resources.font[i + 26];
        }
        this.tpsGunMax = new double[s.gunCombos.length - 1];
        for (int i = 0; i < this.tpsGunMax.length; i++) {
            this.tpsGunMax[i] = 20;
        }
        this.gunBars = new Sprite[2];
        this.gunBars[0] = Sprite.createSprite("data/bonus/jauges/gun2.png");
        this.gunBars[1] = Sprite.createSprite("data/bonus/jauges/gun3.png");
        this.bottom = Sprite.createSprite("data/bonus/jauges/bottom.png");
        this.buy = Sprite.createSprite("data/bonus/jauges/buy.png");
        // A square ship sprite gets the key-steered satellite; any other shape gets the constantly
        // rotating one.
        if (s.ship.getWidth() == s.ship.getHeight()) {
            this.sat = new MovingSatellite();
        } else {
            this.sat = new ClockwiseSatellite();
        }
        s.reset();
        // The game area ends where the bottom panel starts, which render draws at y 380.
        Resources.gameScreenHeight=380;
    }

    public void changeWeapon() {
    	// Acts only at the top ship level of 4; at lower levels the call does nothing.
    	if (this.firePowerShip > 3) {
    	if (!satellite){
	        this.satellite=true;
	        firePowerShip = 1;
            firePowerSatellite = 1;
	        // Whether the current combo is firing is read before it is switched off, so the new
	        // combo starts in the same state.
	        boolean active = this.ship.gunCombos[this.ship.numGun][0].alive;
	        for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
	            this.ship.gunCombos[this.ship.numGun][j].active(false);
	        } 
            this.ship.numGun = this.firePowerShip - 1;
            this.ship.gun = this.ship.guns[this.ship.numGun];
	        for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
	            ship.gunCombos[this.ship.numGun][j].active(active);
	        }
	        	
            // Puts the restored satellite on its circle at the current angle and aims its level-1
            // combo (index 4) outward along that angle.
            this.sat.x = (int)(sat.rayon*(float) Math.sin(this.totalTime));
	        this.sat.y = (int)(sat.rayon*(float)Math.cos(this.totalTime));

	        for (int i = 0; i < this.ship.gunCombos[this.firePowerSatellite + 3].length; i++) {
                GunSimple g = (GunSimple) this.ship.gunCombos[this.firePowerSatellite + 3][i];
                g.setDirection((float) Math.sin(totalTime), (float) Math.cos(totalTime));
                g.x = this.sat.x;
                g.y = this.sat.y;
            }
    	} else {
    		// Firepower is reset by update when it sees this flag, and the bomb runs from bombTime
    		// 0.
    		this.bomb=true;
    		bombTime=0;
    	}
	}
    }

    public void render() {
        int score = this.ship.score;
        int x;
        // The sprite is centred on the ship position plus the satellite offset, then shifted by
        // the camera.
        if (satellite) this.satelliteSprite.draw((int) this.ship.x + sat.x - this.satelliteSprite.halfWidth - Resources.screenX,
                (int) this.ship.y + sat.y - this.satelliteSprite.halfHeight - Resources.screenY);
        
        for (int i = 0; i < this.bonus.size(); i++) {
            Enemy tmp = this.bonus.get(i);
            this.bonus.get(i).forme.draw((int) (tmp.x - tmp.forme.getWidth() / 2) - Resources.screenX,
                    (int) (tmp.y - tmp.forme.getHeight() / 2) - Resources.screenY);
        }
        this.bottom.draw(0, 380);
        if (this.ship.lives >= 0) {
            // Only the last digit of the lives count is shown.
            this.fontScore[this.ship.lives % 10].draw(100, 420);
        }
        x=100;
        // Draws digits from the least significant one, moving left from x 100 by each glyph's
        // width. A score of 305 draws 5, 0 and 3 from right to left, 0 draws a single 0, and a
        // negative score draws nothing.
        while (score >= 0) {
            this.fontScore[score % 10].draw(x, 450);
            x -= this.fontScore[score % 10].getWidth();
            score -= score % 10;
            score /= 10;
            if (score == 0){
            	break;
            }
        }
        // The buy marker shows exactly when changeWeapon would restore the satellite.
        if (this.firePowerShip==4 && !satellite){
        	this.buy.draw(188,390);
        }
        if (this.firePowerShip > 0) {

            // The gauge is cut to level/4 of 188 px, so level 2 shows 94 px.
            this.gunBars[0].getSubImage(0, 0,
                    (int) (((double) this.firePowerShip / 4) * 188), 30).draw(
                    140, 415);
        }

        if (this.firePowerSatellite > 0) {
            this.gunBars[1].getSubImage(0, 0,
                    (int) (((double) this.firePowerSatellite / 4) * 188),
                    30).draw(421, 415);
        }
    }

    public void update(Level r, double time) {
    	// On the first frame of a bomb, the flag is cleared and the ship drops to combo 0 using
    	// the same swap as changeWeapon.
    	if (this.bomb){
    		this.bomb=false;
    		this.bombTime+=time;
            firePowerShip = 1;
            boolean active = this.ship.gunCombos[this.ship.numGun][0].alive;
            for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                this.ship.gunCombos[this.ship.numGun][j].active(false);
            } 
            this.ship.numGun = this.firePowerShip - 1;
            this.ship.gun = this.ship.guns[this.ship.numGun];
            for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                ship.gunCombos[this.ship.numGun][j].active(active);
            }
    	}
        
    	if (this.bombTime<1){
        	// The bomb sweeps eight 100 px columns across one second. Each column index that
        	// bombTime*8 crosses this frame adds two explosions, at heights 55 and 240 on screen.
        	// Trace: bombTime going from 0.10 to 0.27 gives columns 0 and 1 and leaves lastBomb at
        	// 2.
        	int lastBomb = (int)(this.bombTime*8);
        	int reallyLast=lastBomb;
        	this.bombTime+=time;
        	int nextBomb = (int)(this.bombTime*8);
        	for(;lastBomb<nextBomb;lastBomb++){
                r.explosions.add(new Explosion((lastBomb*100)+Resources.screenX, 55+Resources.screenY, 1, 100, 190, this.ship.ship.explosion));
                r.explosions.add(new Explosion((lastBomb*100)+Resources.screenX, 240+Resources.screenY, 1, 100, 190, this.ship.ship.explosion));
        	}
        	// When at least one column was crossed, some enemies take 100 damage: those alive and
        	// already appeared (appearance time below totalt) whose x lies in [(lastBomb-1)*100,
        	// lastBomb*100) from the screen's left. In the trace above, that is x from 100 to 200.
        	if (reallyLast!=lastBomb){
		        for (int i = 0; i < r.appearedEnemies.length; i++) {
		        	for(int j=0;j<r.nbEnn[i];j++){
		        		if (r.appearedEnemies[i][j].alive&&r.temps[i][j]<r.totalt){
			        		if (r.appearedEnemies[i][j].x<lastBomb*100+Resources.screenX && r.appearedEnemies[i][j].x>=(lastBomb-1)*100+Resources.screenX){
					            r.appearedEnemies[i][j].damage(r, this.ship, 100);
					        }
		        		}
		        	}
		        }
        	}
    	}
    	
        // The satellite moves only while the ship is not firing, so its aim stays fixed during a
        // burst.
        if ((!this.ship.tire) && satellite){
            this.sat.move(time);
        }
        if (this.ship.tire && satellite && this.ship.alive) {
            for (int i = 0; i < this.ship.gunCombos[this.firePowerSatellite + 3].length; i++) {
                // Guns of the satellite combo that are not alive are reactivated, with t set to
                // their frequency, before being updated.
                if (!this.ship.gunCombos[this.firePowerSatellite + 3][i].alive) {
                    this.ship.gunCombos[this.firePowerSatellite + 3][i].active(true);
                    this.ship.gunCombos[this.firePowerSatellite + 3][i].t = this.ship.gunCombos[this.firePowerSatellite + 3][i].frequency;
                }
            }
            for (int i = 0; i < this.ship.gunCombos[this.firePowerSatellite + 3].length; i++) {
                if (this.ship.gunCombos[this.firePowerSatellite + 3][i].alive) {
                	
                    double t = this.ship.gunCombos[this.firePowerSatellite + 3][i].t;
                    this.ship.gunCombos[this.firePowerSatellite + 3][i].update(this.ship, time);
                    
                    // A drop in t across update is treated as a shot and plays that gun's sound.
                    if (t > this.ship.gunCombos[this.firePowerSatellite + 3][i].t) {
                        Resources.playShipSound(this.ship.gunSounds[this.firePowerSatellite + 3][i]);
                    }
                }
            }
        }
        for (int i = 0; i < this.bonus.size(); i++) {

            Enemy tmp = this.bonus.get(i);
            tmp.move((float) time, ship);
            // Dead bonuses are removed from both parallel lists, and i is stepped back so the next
            // element is not skipped.
            if (!tmp.alive) {
                this.bonus.remove(i);
                this.typeBonus.remove(i);
                i--;
            } else if (tmp.collision(this.ship.x + this.ship.xCenter, this.ship.y + this.ship.yCenter, this.ship.xPrec + this.ship.xCenter, this.ship.yPrec + this.ship.yCenter, this.ship.rayon)) {
                tmp.initMort();
                int type = typeBonus.get(i);
                // Types 0 to 4 share one effect; any other type is only consumed.
                switch (type) {
                    // 0 à 4 : arme du vaisseau, puis satellite, puis score
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // At ship level 4, a pickup raises the satellite level up to 4 and aims
                        // the new combo from the satellite. At satellite level 4 it gives 10
                        // points instead, and without a satellite it does nothing.
                        if (this.firePowerShip > 3) {
                        	if (this.satellite){
                        		if (this.firePowerSatellite<4){
                        			this.firePowerSatellite++;
                        			for (int j = 0; j < this.ship.gunCombos[this.firePowerSatellite+3].length; j++) {
                        	            Gun g = this.ship.gunCombos[this.firePowerSatellite+3][j];
                        	                g.setDirection((float) Math.sin(this.totalTime), (float) Math.cos(this.totalTime));
	                        	            g.x = this.sat.x;
                        	                g.y = this.sat.y;
                        	        }
                        		} else{
                        			this.ship.score+=10;
                        		}
                        	}
                        	break;
                        }
                        // Below level 4, the ship goes up one level and swaps to the next combo.
                        this.firePowerShip++;
                        boolean active = this.ship.gunCombos[this.ship.numGun][0].alive;
                        for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                            this.ship.gunCombos[this.ship.numGun][j].active(false);
                        }
                        this.ship.numGun = this.firePowerShip - 1;
                        this.ship.gun=this.ship.guns[this.ship.numGun];
                        for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                            this.ship.gunCombos[this.ship.numGun][j].active(active);
                        }
                        break;
                }
            }
        }
    }

    public void loseLife() {
        // Above level 1, a lost life drops one ship level. At level 1 the satellite is lost
        // instead, and its level stays 0 until changeWeapon restores it.
        if (this.firePowerShip > 1) {
            this.firePowerShip--;
            boolean active = this.ship.gunCombos[this.ship.numGun][0].alive;
            for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                this.ship.gunCombos[this.ship.numGun][j].active(false);
            }
            this.ship.numGun = this.firePowerShip - 1;
            this.ship.gun = this.ship.guns[this.ship.numGun];
            for (int j = 0; j < this.ship.gunCombos[this.ship.numGun].length; j++) {
                this.ship.gunCombos[this.ship.numGun][j].active(active);
            }
        } else {
        	this.satellite=false;
        	this.firePowerSatellite=0;
        }
    }

    /**
     * The satellite position is an offset from the ship, on a circle of radius rayon.
     */
    abstract class Satellite {
        int x;
        int y;
        int rayon;

        public Satellite() {
        	  // The radius is half the larger side of the ship sprite. The satellite sits at (0,
        	  // -rayon) until its first move.
        	  this.rayon = (ship.ship.getWidth() < ship.ship.getHeight() ? ship.ship.getHeight()/ 2 : ship.ship.getWidth()/ 2);
              this.x = 0;
              this.y = -this.rayon;
        }

        public void move(double time) {}
    }

    class ClockwiseSatellite extends Satellite {
        public ClockwiseSatellite() {
        	super();
        }

        public void move(double time) {
            // The angle grows by 7 rad per second and wraps once past 2π. x, y and each gun of the
            // current satellite combo are set from it, with the guns aiming along the offset.
            totalTime += 7 * time;
            if (totalTime > 2 * Math.PI) {
                totalTime = totalTime - 2 * Math.PI;
            }
            this.x = (int)(rayon*Math.sin(totalTime));
            this.y = (int)(rayon*Math.cos(totalTime));
            for (int i = 0; i < ship.gunCombos[firePowerSatellite + 3].length; i++) {
                    Gun g = ship.gunCombos[firePowerSatellite + 3][i];
                    g.setDirection(x, y);
                    g.x = x;
                    g.y = y;
            }
        }
    }

    class MovingSatellite extends Satellite {
        public MovingSatellite() {
        	super();
        }

        public void move(double time) {
            int up = ship.up ? 1 : 0;
            int down = ship.down ? 1 : 0;
            int left = ship.left ? 1 : 0;
            int right = ship.right ? 1 : 0;
            float factX;
            float factY;
            // With two or more keys held, the signs are sampled from a half-radius point with the
            // angle shifted by π/4. x and y are then restored, so only the signs are used.
            if (up + down + left + right > 1) {
                int xPrev = x;
                int yPrev = y;
                if (up + left == 2 || down + right == 2) {
                    this.x = (int)(rayon/2 * Math.sin(totalTime - Math.PI / 4));
                    this.y = (int)(rayon/2 * Math.cos(totalTime + Math.PI / 4));
                } else {
                    this.x = (int)(rayon/2 * Math.sin(totalTime + Math.PI / 4));
                    this.y = (int)(rayon/2 * Math.cos(totalTime - Math.PI / 4));
                }
                factX = Math.signum(this.x);
                factY = Math.signum(this.y);
                this.x = xPrev;
                this.y = yPrev;
            } else {
                factX = Math.signum(this.x);
                factY = Math.signum(this.y);
            }
            // Each key turns the angle by the sign of one coordinate, which moves the satellite
            // toward the side opposite the key. From the bottom (angle 0, y > 0), left gives +1
            // and sends it toward the right side at π/2. When that coordinate is 0, the key has no
            // effect.
            float multiple = factX * (-up) + factX * down + factY * (-right)
                    + factY * left;
            // The turn rate is 7 rad per second, and the angle is wrapped into [0, 2π] in both
            // directions.
            totalTime += multiple * 7f * time;
            if (totalTime > 2 * Math.PI) {
                totalTime = totalTime - 2 * Math.PI;
            }
            if (totalTime < 0) {
                totalTime = totalTime + 2 * Math.PI;
            }
            this.x = (int)(rayon*Math.sin(totalTime));
            this.y = (int)(rayon*Math.cos(totalTime));
            for (int i = 0; i < ship.gunCombos[firePowerSatellite + 3].length; i++) {
                    Gun g = ship.gunCombos[firePowerSatellite + 3][i];
                    g.setDirection(x, y);
                    g.x = x;
                    g.y = y;
            }
        }
    }
    
    public void addSpritesToList(ArrayList<Sprite> listeSprites, ArrayList<Float> listeX, ArrayList<Float> listeY, ArrayList<Float> listeZ) {
    }
	@Override
	public Menu scoreCountMenu(String escape) {
		// The direction flags are cleared so that no held key keeps the ship moving behind the
		// menu.
		this.ship.up=false;
		this.ship.down=false;
		this.ship.left=false;
		this.ship.right=false;
        // Fifteen glyphs are placed on row y 190. Only the first carries an event, which ends the
        // level; the rest are spaced 18 px apart, with two wider gaps.
        MenuItem[] items = new MenuItem[15];
        items[0] = new MenuItem(Resources.font[18],Resources.font[18],new EndLevelEvent(escape,Resources.gp.level),320,190,0);
        items[1] = new MenuItem(Resources.font[ 7],Resources.font[ 7],null,338,190,-10);
        items[2] = new MenuItem(Resources.font[14],Resources.font[14],null,356,190,-10);
        items[3] = new MenuItem(Resources.font[14],Resources.font[14],null,374,190,-10);
        items[4] = new MenuItem(Resources.font[19],Resources.font[19],null,392,190,-10);
        items[5] = new MenuItem(Resources.font[19],Resources.font[19],null,428,190,-10);
        items[6] = new MenuItem(Resources.font[14],Resources.font[14],null,446,190,-10);
        items[7] = new MenuItem(Resources.font[ 2],Resources.font[ 2],null,482,190,-10);
        items[8] = new MenuItem(Resources.font[14],Resources.font[14],null,500,190,-10);
        items[9] = new MenuItem(Resources.font[13],Resources.font[13],null,518,190,-10);
        items[10] = new MenuItem(Resources.font[19],Resources.font[19],null,536,190,-10);
        items[11] = new MenuItem(Resources.font[ 8],Resources.font[ 8],null,554,190,-10);
        items[12] = new MenuItem(Resources.font[13],Resources.font[13],null,572,190,-10);
        items[13] = new MenuItem(Resources.font[20],Resources.font[20],null,590,190,-10);
        items[14] = new MenuItem(Resources.font[ 4],Resources.font[ 4],null,608,190,-10);
        Menu menu=new Menu(items);
        // Escape in this menu quits the game.
        menu.escapeEvent=new QuitGameEvent();
		return menu;
	}
}
