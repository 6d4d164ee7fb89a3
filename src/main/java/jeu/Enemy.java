/*
 * Runs one waypoint-following enemy: the constructors take waypoint arrays and a speed table, and
 * addGun and the set methods parse colon-separated level text into guns, timed actions, collision
 * reactions, score and gun sounds. Each frame move, or moveSlave for a part placed relative to a
 * master, advances the clocks, runs due actions, updates guns and sounds, interpolates speed from
 * vit and hands motion to the Mover of the current waypoint until the last one is passed.
 * collision tests a bullet's swept path against the sprite's radius, then its wall vectors, and
 * the damage methods apply reactions, spawn an explosion and add score when health reaches zero.
 */
package jeu;

import java.util.ArrayList;
import java.util.Arrays;

import jeu.slickVersion.Sprite;
import jeu.slickVersion.SpriteEnemy;

//Ennemi suivant des waypoints, avec ses canons et ses actions
public class Enemy extends Entity{
	/**
	 * Also supplies rayon, halfWidth, halfHeight, vecs and sounds, which collision, drawing and
	 * death sounds read.
	 */
	public SpriteEnemy forme;             //Sprite, comprenant l'image
	/**
	 * Parallel arrays; the waypoint constructors place the enemy on index 0.
	 */
	public float[] wpX, wpY;              //Les waypoints en X et Y
	/**
	 * Indexed like the waypoints: movers[k] is initialised when the enemy sets off towards
	 * waypoint k, then updated every frame until that waypoint is reached.
	 */
	public Mover[] movers;                //La liste des moyens d'ateindre chaque waypoint
	/**
	 * The last row's time is the cycle length maxtps, and speed is linearly interpolated between
	 * rows curVit-1 and curVit.
	 */
	public float[][] vit;                 //Paliers de vitesse: paires (temps, vitesse)
	/**
	 * Current speed, recomputed each frame from vit; move also uses it to turn overshoot distance
	 * into time.
	 */
	float v;
    float vX;
    float vY;
	/**
	 * Absolute position used for drawing and collisionSeul; moveSlave adds the master offset into
	 * it.
	 */
	float lastX, lastY;					  //Derniere position de l'ennemi
	int currentWP;					      //Index du waypoint courant
	int currentAction = 0;				  //Index de la prochaine action a traiter
	/**
	 * Starts at 1 because the interpolation reads row curVit-1.
	 */
	int curVit = 1;                       //Palier de vitesse en cours
	/**
	 * Starting currentDist at 1 and dist at 0 makes the first frame count waypoint 0 as reached
	 * and initialise movers[1].
	 */
	float currentDist;
	float dist;
	public boolean alive; 
	/**
	 * May be replaced by a shared group object through setGroupeVie.
	 */
	public Fl health = new Fl(2f);       //Vie restante de l'ennemi
	public float temps = 0;             //Temps passé depuis l'apparation de l'ennemi
	/**
	 * Set to the time of the last vit row; tpsvit wraps at this value so the speed profile
	 * repeats.
	 */
	public float maxtps = 0;
	public float tpsvit = 0;            //Temps pour les vitesse de déplacement
	ArrayList<Gun> canons;					//Les canons associer a l'ennemi
	/**
	 * Run strictly in list order: a later action waits until every earlier one is due.
	 */
	ArrayList<Action> actions;	
	/**
	 * Stays null until setReactions or setReactionsSlave runs; the damage methods loop over it.
	 */
	CollisionReactor[] reactions = null;
	public int score=0;                   //Les points attribuer lors d'un meurtre d'un ennemi.
	float lastDamage=0;                 //Dommage de la dernier bullet
	/**
	 * Each entry is {index into canons, sound id}.
	 */
	ArrayList<int[]> gunSounds = null;//Son des gun
    Sprite enemyImage;                    //La derniere image donnée a un ennemi (dependamment, s'il est alive)
	
	/**
	 * Only sets position, depth and sprite; waypoints, vit, canons and actions stay null and alive
	 * stays false.
	 */
	public Enemy(float x, float y, float z, SpriteEnemy forme){
		super(x,y,z);
		this.forme=forme;
		enemyImage=forme;
	}
	
	/**
	 * Needs at least one waypoint and one vit row; speed starts at the first row's value.
	 */
	public Enemy(float[] waypointX, float[] waypointY,float z, float[][] vit, SpriteEnemy forme){
		super(waypointX[0],waypointY[0],z);
		wpX=waypointX;wpY=waypointY;this.vit=vit;maxtps=vit[vit.length-1][0];
		v=vit[0][1];
		currentWP=0;
		this.forme=forme;
		dist=0;currentDist=1;
		alive=true;
		canons = new ArrayList<Gun>(10);
		actions = new ArrayList<Action>(10);
		lastX=x;
		lastY=y;
	}
	
	/**
	 * Waypoints and the outer vit array are copied, but vit's rows stay shared since Arrays.copyOf
	 * copies only references; movers is the same array as e's. Guns and actions start empty, while
	 * reactions, score, gunSounds and health keep their field defaults.
	 */
	public Enemy(Enemy e){
		super(e.wpX[0],e.wpY[0],e.z);
		wpX=Arrays.copyOf(e.wpX, e.wpX.length);
		wpY=Arrays.copyOf(e.wpY, e.wpY.length);
		movers=e.movers;
		v=e.v;
		vit = Arrays.copyOf(e.vit, e.vit.length);
		maxtps=vit[vit.length-1][0];
		currentWP=0;
		forme = e.forme;
		dist = 0;currentDist=1;
		alive=true;
		canons = new ArrayList<Gun>(10);
		actions = new ArrayList<Action>(10);
		lastX=x;
		lastY=y;
	}
	
	/**
	 * Copies only the array; the Mover objects are shared with the caller.
	 */
	public void setMovers(Mover[] movers){
		this.movers=Arrays.copyOf(movers, movers.length);
	}
	
	/**
	 * Cursor style used by the level parser: formes[i] is an index into Resources.sprEnnemis, and
	 * i+1 is returned so the caller reads the next field.
	 */
	public int setForme(String[] formes, int i){
		forme = Resources.sprEnnemis[Integer.parseInt(formes[i])];
		enemyImage = forme;
		return ++i;
	}
	
	/**
	 * health becomes the very Fl held in groupes, so every enemy given the same group sees and
	 * lowers one shared value; returns i+1 as the next cursor.
	 */
	public int setGroupeVie(int[] s, ArrayList<Fl> groupes, int i){
		health = groupes.get(s[i]);
		return ++i;
	}
	
	/**
	 * Reactions are separated by 'r', and only the first ':' field of each picks the reactor: 0
	 * nothing, 1 damage, 2 shake, 3 sprite. For example "1r2" gives a damage reactor, then a shake
	 * reactor.
	 */
	public void setReactions(String s){
		String[] reacts = s.split("r");
		reactions = new CollisionReactor[reacts.length];
		
		for(int i=0; i<reactions.length; i++){
			String[] params = reacts[i].split(":");
			if(Integer.parseInt(params[0])==0){
				reactions[i] = new CollisionReactorNothing();
			}else if(Integer.parseInt(params[0])==1){
				reactions[i] = new CollisionReactorDamage();
			}else if(Integer.parseInt(params[0])==2){
				reactions[i] = new CollisionReactorShake();
			}else if(Integer.parseInt(params[0])==3){
				reactions[i] = new CollisionReactorSprite();
			}
		}
	}
	
	/**
	 * Same parsing as setReactions, but reads s[i] and returns i+1 as the next cursor.
	 */
	public int setReactionsSlave(String[] s, int i){
		String[] reacts = s[i].split("r");
		reactions = new CollisionReactor[reacts.length];
		
		for(int k=0; k<reactions.length; k++){
			String[] params = reacts[k].split(":");
			if(Integer.parseInt(params[0])==0){
				reactions[k] = new CollisionReactorNothing();
			}else if(Integer.parseInt(params[0])==1){
				reactions[k] = new CollisionReactorDamage();
			}else if(Integer.parseInt(params[0])==2){
				reactions[k] = new CollisionReactorShake();
			}else if(Integer.parseInt(params[0])==3){
				reactions[k] = new CollisionReactorSprite();
			}
		}
		
		return ++i;
	}
	
	/**
	 * p[0] picks the kind: 0 to 9 build a gun whose last field indexes Resources.bulletSprites, -1
	 * registers this enemy as a level obstacle, -2 to -4 add timed actions with p[1] as their
	 * time, -5 and -6 switch the static Bullet.bulletsCourant, -7 sets score and -8 adds a gun
	 * sound. Type 8 and unknown codes add nothing; "-7:150" sets score to 150.
	 */
	public void addGun(String s, Level n){ //Ajoute un objet associer a l'enemi
        //par exemple dans le niveau ou associer a un ennemi
	String[] p = s.split(":");
	int type = Integer.parseInt(p[0]);
	
		if(type==-1){
			n.addObstacle(this);
		}else if(type==0){
			canons.add(new GunSimpleAim(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Resources.bulletSprites[Integer.parseInt(p[5])], this));
		}else if(type==1){
			canons.add(new GunSimple(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]), Float.parseFloat(p[6]), Resources.bulletSprites[Integer.parseInt(p[7])], this));
		}else if(type==2){
			canons.add(new GunArcAim(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), 
					        Float.parseFloat(p[5]), Integer.parseInt(p[6]), Resources.bulletSprites[Integer.parseInt(p[7])], this));
		}else if(type==3){
			canons.add(new GunArc(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]), 
					        Float.parseFloat(p[6]), Float.parseFloat(p[7]), Integer.parseInt(p[8]), Resources.bulletSprites[Integer.parseInt(p[9])], this));
		}else if(type==4){
			canons.add(new GunArcProgressif(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4])
					,Float.parseFloat(p[5]), Float.parseFloat(p[6]), Float.parseFloat(p[7]), Float.parseFloat(p[8]), Resources.bulletSprites[Integer.parseInt(p[9])], this));
		}else if(type==5){
			canons.add(new GunSpreadAim(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4])
					, Float.parseFloat(p[5]), Resources.bulletSprites[Integer.parseInt(p[6])], this));
		}else if(type==6){
			canons.add(new GunSpread(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]),
					        Float.parseFloat(p[6]), Float.parseFloat(p[7]), Resources.bulletSprites[Integer.parseInt(p[8])], this));
		}else if(type==7){
			// The spawned enemy's description was cut apart by the same ':' split, so
			// recreateLigneEnnemi rebuilds it from p[4] onward.
			canons.add(new EnnemiFactory(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), n, recreateLigneEnnemi(p,4), this));
		}else if(type==9){
			canons.add(new GunFlameThrower(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]),
					        Float.parseFloat(p[6]), Float.parseFloat(p[7]),  Float.parseFloat(p[8]), Resources.bulletSprites[Integer.parseInt(p[9])], this));
		}else if(type==-2){
			// The third field is true only when it reads 1.
			actions.add(new ActionGun(Float.parseFloat(p[1]), Integer.parseInt(p[2]), (Integer.parseInt(p[3])==1)));
		}else if(type==-3){
			actions.add(new ActionLoop(Float.parseFloat(p[1]), Integer.parseInt(p[2])));
		}else if(type==-4){
			actions.add(new ActionLoopDep(Float.parseFloat(p[1]), Integer.parseInt(p[2])));
		}else if(type==-5){
			// Static state: every piece of code reading bulletsCourant afterwards uses the decor
			// list until a -6 entry switches it back.
			Bullet.bulletsCourant = Bullet.bulletsDecor;
		}else if(type==-6){
			Bullet.bulletsCourant = Bullet.bullets;
		}
        else if(type==-7){
	    	score=Integer.parseInt(p[1]);
    	}else if(type == -8){
	    	// Created lazily, so move skips the sound loop for enemies without sounds.
	    	if(gunSounds == null){
	    		gunSounds = new ArrayList<int[]>();
	    	}

	    	gunSounds.add(new int[]{Integer.parseInt(p[1]),Integer.parseInt(p[2])});
	    }
		
	}
	
	/**
	 * Consumes s[0] as an integer depth and returns the remaining fields shifted down by one.
	 */
	public String[] setProfondeur(String[] s){
		z = Integer.parseInt(s[0]);
		String[] sRet = new String[s.length-1];
		for(int i=1; i<s.length; i++){
			sRet[i-1]=s[i];
		}
		return sRet;
	}
	
	/**
	 * Parentheses mark the nested line's bounds, ';' at the top level becomes a space, and pieces
	 * are rejoined with ':' except right after a piece that closed a group. This changes entries
	 * of s. For s={"7","a","b","c","(1;2","3)"} and index 4 the result is "1 2:3"; a lone "(1;2)"
	 * gives "1 2".
	 */
	protected String recreateLigneEnnemi(String[] s, int index){
			String ret=s[index];
			ret = ret.replace("(", "");
			ret = ret.replace(";", " ");
			if(s.length==index+1){
				ret = ret.replace(")", "");
				return ret;
			}
			// Nesting depth; it starts at 1 for the opening parenthesis of s[index], and only a
			// leading '(' or trailing ')' changes it.
			int pars=1;
			// True when the previous piece ended with ')', so the next piece is glued on without a
			// ':'.
			boolean par=false;
			while(pars>0){
				// Stops if the pieces run out before the group closes.
				if(++index>=s.length){break;}
				if(s[index].startsWith("(")){pars++;}
				if(s[index].endsWith(")")){
					pars--;
					if(pars==0){
						s[index] = s[index].replace(")", "");
					}
				}
				// Only depth-1 semicolons are turned into spaces; deeper ones stay for the nested
				// line to parse later.
				if(pars==1){
					s[index] = s[index].replace(";", " ");
				}
				if(par){
					ret+=s[index];
				}else{
					ret+=(":"+s[index]);
				}
				par=false;
				if(s[index].endsWith(")")){
					par=true;
				}
			}
			return ret;
	}
	
	//Deplacement d'un ennemi esclave, relatif a la position de son maitre
	public void moveSlave(float time, Ship s, float masterX, float masterY){
    	// xPrec/yPrec are shifted by the master offset below, so the values held before this call
    	// are saved and put back at the end.
    	float xPrecTmp = x;
    	float yPrecTmp = y;
    	
    	if(alive){
    		tpsvit += time;                                           //Pour vitesse
    		temps+=time;                                              //Temps rajouter
    		// Unlike move, a slave with no health just dies here, with no explosion and no score.
    		if(health.value<=0){                                   //Si l'ennemi n'a plus de vie
    			initMort();                    //l'ennemi meurt
    		}
    		
    		// Runs every action that is due this frame, in order, and stops at the first one that
    		// is not.
    		if(actions.size()>currentAction){                         //Si il y a une action
    			do{
    				if(actions.get(currentAction).t <= temps){        //On traite l'action si assez le temps est assez grand (On fait une loop jusqu'a tant qui ne le soit pas)
    					actions.get(currentAction).maj(time, this);
    					currentAction++;
    				}else{
    					break;
    				}
    			}while(currentAction<actions.size());
    		}
    		
    		// Guns and sounds work in absolute coordinates, so the master offset is added for them
    		// and removed again below.
    		x += masterX;
    		y += masterY;
    		xPrec += masterX;
    		yPrec += masterY;
    		
    		for(int i=0; i<canons.size(); i++){
    			if(canons.get(i).alive){
    				canons.get(i).update(s, time);
    			}
    		}
    		
    		// Guns were already updated above. With time > 0, gun.t - time never exceeds gun.t, so
    		// a sound plays only when gun.t < time and frequency > time: gun.t=0.01, time=0.016
    		// and frequency=0.5 give 0.494 > 0.01, which plays the sound.
    		if(gunSounds != null && canons.size()>0){
    			for(int i=0; i<gunSounds.size(); i++){
    				if(canons.get(gunSounds.get(i)[0]).alive){
    					double t=0;
    					if((canons.get(gunSounds.get(i)[0]).t-time)<0){
    						t=canons.get(gunSounds.get(i)[0]).frequency + (canons.get(gunSounds.get(i)[0]).t-time);
    					}else{
    						t=canons.get(gunSounds.get(i)[0]).t-time;
    					}
    					if(t>canons.get(gunSounds.get(i)[0]).t){
    						Resources.playSound(gunSounds.get(i)[1]);
    					}
    				}
    			}
    		}
    		
    		x -= masterX;
    		y -= masterY;
    		xPrec -= masterX;
    		yPrec -= masterY;
    		
    		// Wraps the speed clock and restarts at row 1. For vit={{0,1},{2,3},{4,1}}, maxtps is
    		// 4, and at tpsvit=1 the slope is (3-1)/(2-0)=1, so v=1*1+1=2.
    		if(tpsvit>=maxtps){
    			tpsvit -= maxtps;
    			curVit=1;
    		}
    		// Advances at most one row per frame. Because tpsvit was wrapped below maxtps, it
    		// never exceeds the last row's time, so the modulo never yields row 0 here. In the
    		// example, tpsvit=3 moves to row 2 and gives v=-1*(3-2)+3=2.
    		if(tpsvit>vit[curVit][0]){
    			curVit=(curVit+1)%vit.length;                    //Passe au palier de vitesse suivant
    		}
    		
    		float cd = (vit[curVit][1]-vit[curVit-1][1])/(vit[curVit][0]-vit[curVit-1][0]);
    		v = cd*(tpsvit-vit[curVit-1][0])+vit[curVit-1][1];
    		
    		
    		// Snaps to the reached waypoint and starts the next mover; passing the final waypoint
    		// kills the enemy.
    		if(currentDist>=dist){
    			x = wpX[currentWP];                                   //Si le waypoint est atteint...
    			y = wpY[currentWP];                                   //On donne les prochaines information
    			if(currentWP<(wpX.length-1)){
    				currentWP++;
    				movers[currentWP].init(this, s);
    			}else{
    				mort(time);
    			}
    		}
    		
    		// Runs even on the frame mort was called, with the last mover.
    		movers[currentWP].updateSlave(masterX, masterY, this, s, time);
    		
    		
    	}else{
    		mort(time);   //L'ennemi est mort
    	}
    	// When initMort reset temps this frame, temps takes the frame step so it is no longer 0.
    	if(temps == 0){
    		temps+=time;
    	}
    	
    	// lastX/lastY hold the absolute position for drawing, while x/y stay relative to the
    	// master.
    	lastX=x+masterX;
		lastY=y+masterY;
		xPrec = xPrecTmp;
    	yPrec = yPrecTmp;
		
		// Resetting each frame means any other image assigned to enemyImage lasts only until the
		// next move.
		enemyImage=forme;
	}
	
    public void move(float time, Ship s){                         //Le fameux move, ou tout commence !!!
    	// Records the start of this frame's displacement, which collision uses to work out the
    	// enemy's own motion.
    	xPrec = x;
    	yPrec = y;
    	
    	if(alive){
    		tpsvit += time;                                           //Pour vitesse
    		temps+=time;                                              //Temps rajouter
    		if(health.value<=0){                                   //Si l'ennemi n'a plus de vie
    			// Health is lifted to 1 before damage runs the reactions with lastDamage 2. damage
    			// then kills, adds an explosion and adds score only if the reactions leave health
    			// at or below 0.
    			health.value=1;
    			damage(Resources.gp.level, s, 2);                    //l'ennemi meurt
    		}
    		
    		if(actions.size()>currentAction){                         //Si il y a une action
    			do{
    				if(actions.get(currentAction).t <= temps){        //On traite l'action si assez le temps est assez grand
    					actions.get(currentAction).maj(time, this);
    					currentAction++;
    				}else{
    					break;
    				}
    			}while(currentAction<actions.size());
    		}
    		
    		for(int i=0; i<canons.size(); i++){
    			if(canons.get(i).alive){
    				canons.get(i).update(s, time);
    			}
    		}
    		
    		if(gunSounds != null && canons.size()>0){
    			for(int i=0; i<gunSounds.size(); i++){
    				if(canons.get(gunSounds.get(i)[0]).alive){
    					double t=0;
    					if((canons.get(gunSounds.get(i)[0]).t-time)<0){
    						t=canons.get(gunSounds.get(i)[0]).frequency + (canons.get(gunSounds.get(i)[0]).t-time);
    					}else{
    						t=canons.get(gunSounds.get(i)[0]).t-time;
    					}
    					if(t>canons.get(gunSounds.get(i)[0]).t){
    						Resources.playSound(gunSounds.get(i)[1]);
    					}
    				}
    			}
    		}
    		
    		if(tpsvit>=maxtps){
    			tpsvit -= maxtps;
    			curVit=1;
    		}
    		if(tpsvit>vit[curVit][0]){
    			curVit=(curVit+1)%vit.length;                    //Passe au palier de vitesse suivant
    		}
    		
    		float cd = (vit[curVit][1]-vit[curVit-1][1])/(vit[curVit][0]-vit[curVit-1][0]);
    		v = cd*(tpsvit-vit[curVit-1][0])+vit[curVit-1][1];
    		
    		
    		// Same waypoint handover as in moveSlave.
    		if(currentDist>=dist){
    			x = wpX[currentWP];                                   //Si le waypoint est atteint...
    			y = wpY[currentWP];                                   //On donne les prochaines information
    			if(currentWP<(wpX.length-1)){
    				currentWP++;
    				movers[currentWP].init(this, s);
    			}else{
    				mort(time);
    			}
    		}
    		
    		movers[currentWP].update(this, s, time);
    		
    		// Handles overshoot: the excess distance is converted to time with v and spent on the
    		// next mover, repeating if several waypoints are passed in one frame. For example
    		// currentDist=12, dist=10 and v=4 give time 0.5.
    		while(currentDist>=dist){
    			x = wpX[currentWP];                                   //Si le waypoint est atteint...
    			y = wpY[currentWP];                                   //On donne les prochaines information
    			if(currentWP<(wpX.length-1)){
    				currentWP++;
    				time = (currentDist-dist)/v;
    				movers[currentWP].init(this, s);
    				movers[currentWP].update(this, s, time);
    			}else{
    				// Zeroing currentDist lets the loop end once the last waypoint is passed.
    				currentDist=0;
    				mort(time);
    			}
    		}
    	}else{
    		mort(time);   //L'ennemi est mort
    	}
    	if(temps == 0){
    		temps+=time;
    	}
		
		// Unlike the slave version, no offset is involved, so the drawn position is the current
		// one.
		lastX=x;
		lastY=y;
		
		enemyImage=forme;
    }
    
    @Override
    public boolean collision(float x, float y, float xPrec, float yPrec, float rayon){
    	// Adds the enemy's own displacement to the bullet's start, so the test uses their relative
    	// motion.
    	xPrec+=this.x-this.xPrec;
    	yPrec+=this.y-this.yPrec;
    	
    	// General case: the path lies on the line y = a1*x + b1.
    	if(xPrec != x && yPrec != y){
    		float a1 = (y-yPrec)/(x-xPrec);
    		float b1 = y - a1*x;
    		
    		float r2 = (forme.rayon+rayon)*(forme.rayon+rayon);
    		// Squared distance from the centre to that line, (a1*cx - cy + b1)^2 / (1 + a1^2),
    		// compared with (forme.rayon + rayon)^2.
    		if((a1*this.x-this.y+b1)*(a1*this.x-this.y+b1)/(1+a1*a1)>r2){
    			return false;//Trop éloigné
    		}
    		
    		// Perpendicular through the centre; (xI,yI) is the foot on the path line.
    		float a2 = -(1/a1);
    		float b2 = this.y - a2*this.x;
    		float xI = (b2-b1)/(a1-a2);
    		float yI = a1*xI+b1;
    		// d is the half chord inside the circle, d0 the distance from the start to the foot
    		// and du the path length; a hit needs the entry point d0-d within du.
    		double d = Math.sqrt(r2-((this.x-xI)*(this.x-xI)+(this.y-yI)*(this.y-yI)));
    		double d0 = Math.sqrt((xI-xPrec)*(xI-xPrec)+(yI-yPrec)*(yI-yPrec));
    		double du = Math.sqrt((x-xPrec)*(x-xPrec)+(y-yPrec)*(y-yPrec));
			if(d0-d<=du){
				if(forme.vecs == null){
					return true;
				}else{
					return collisionVecteur(x, y, xPrec, yPrec, rayon);
				}
			}else{
				return false; 
			}
    	}else if(xPrec==x && yPrec==y){//Aucun deplacement relatif
    		return false;
    	}else{
    		// Vertical path: the ends are pushed out by rayon along y before the check.
    		if(xPrec==x){
    			if(yPrec<y){
    				yPrec-=rayon;
    				y+=rayon;
    			}else{
    				yPrec+=rayon;
    				y-=rayon;
    			}
    			float r2 = (forme.rayon+rayon)*(forme.rayon+rayon);
    			if(forme.rayon<=Math.abs(this.y-y)){
    				return false;
    			}
    			// If the centre is farther than forme.rayon+rayon across, the square root is NaN,
    			// and the comparison below is false, so there is no hit.
    			float d = (float)Math.sqrt(r2-(this.x-x)*(this.x-x));
    			double d0 = Math.abs(this.y-yPrec);
    			double du = Math.abs(y-yPrec);
    			if(d0-d<=du){
    				if(forme.vecs == null){
						return true;
					}else{
						return collisionVecteur(x, y, xPrec, yPrec, rayon);
					}
    			}else{
    				return false;
    			}
    		}else{
    			// Horizontal path: mirror of the vertical case along x.
    			if(xPrec<x){
    				xPrec-=rayon;
    				x+=rayon;
    			}else{
    				xPrec+=rayon;
    				x-=rayon;
    			}
    			float r2 = (forme.rayon+rayon)*(forme.rayon+rayon);
    			if(forme.rayon<=Math.abs(this.x-x)){
    				return false;
    			}
    			double d = Math.sqrt(r2-(this.y-y)*(this.y-y));
    			double d0 = Math.abs(this.x-xPrec);
    			double du = Math.abs(x-xPrec);
    			if(d0-d<=du){
    				if(forme.vecs == null){
    					return true;
					}else{
						return collisionVecteur(x, y, xPrec, yPrec, rayon);
					}
    			}else{
    				return false;
    			}
    		}
    	}
    }
    
    public boolean collisionSlave(float x, float y, float xPrec, float yPrec, float rayon, CompositeEnemy e){
    	// Adds the master's offsets to get absolute coordinates for collision, then subtracts them
    	// so the stored values stay relative.
    	this.x+=e.x;
    	this.xPrec+=e.xPrec;
    	this.y+=e.y;
    	this.yPrec+=e.yPrec;
    	boolean ret = collision(x, y, xPrec, yPrec, rayon);
    	this.x-=e.x;
    	this.xPrec-=e.xPrec;
    	this.y-=e.y;
    	this.yPrec-=e.yPrec;
    	return ret;
    }
    
    private boolean collisionVecteur(float x, float y, float xPrec, float yPrec, float rayon){
    	// Orders the path left to right, then lengthens it by rayon at both ends so the bullet's
    	// size is covered.
    	if(x<xPrec){
    		float permut = x;
        	x=xPrec;
        	xPrec=permut;
        	permut = y;
        	y=yPrec;
        	yPrec=permut;
    	}

    	if(x!=xPrec){
    		float longueur = (float)Math.sqrt((y-yPrec)*(y-yPrec)+(x-xPrec)*(x-xPrec));
    		// r = rayon/length makes the scaled step exactly rayon long; for length 10 and rayon
    		// 2, r is 0.2 and each end moves 2 units.
    		float r = rayon/longueur;
    		float tmpDiffY = y-yPrec;
    		float tmpDiffX = x-xPrec;
    		yPrec-=r*tmpDiffY;
    		y+=r*tmpDiffY;
    		xPrec-=r*tmpDiffX;
    		x+=r*tmpDiffX;
    	}else{
    		// Vertical path: lengthened along y only.
    		float signe = Math.signum(y-yPrec);
    		yPrec-=signe*rayon;
    		y+=signe*rayon;
    	}
    	
    	for(int i=0; i<forme.vecs.length; i++){
    		// vecs rows are (x1,y1,x2,y2) in sprite pixels, centred on the enemy by subtracting
    		// half the sprite size.
    		float tmpX1 = this.x+forme.vecs[i][0]-forme.getWidth()/2;
    		float tmpX2 = this.x+forme.vecs[i][2]-forme.getWidth()/2;
    		float tmpY1 = this.y+forme.vecs[i][1]-forme.getHeight()/2;
    		float tmpY2 = this.y+forme.vecs[i][3]-forme.getHeight()/2;
    		
    		// Orders the wall left to right so the half-open range checks below hold.
    		if(tmpX2<tmpX1){
        		float permut = tmpX2;
        		tmpX2=tmpX1;
        		tmpX1=permut;
        		permut = tmpY2;
        		tmpY2=tmpY1;
        		tmpY1=permut;
        	}
    		
    		if(forme.vecs[i][0] != forme.vecs[i][2]){
    			float longueurMur = (float)Math.sqrt((tmpY2-tmpY1)*(tmpY2-tmpY1)+(tmpX2-tmpX1)*(tmpX2-tmpX1));
        		float r = rayon/longueurMur;
        		float tmpDiffY = tmpY2-tmpY1;
        		float tmpDiffX = tmpX2-tmpX1;
        		tmpY1-=r*tmpDiffY;
        		tmpY2+=r*tmpDiffY;
        		tmpX1-=r*tmpDiffX;
        		tmpX2+=r*tmpDiffX;
    			
        		if(x!=xPrec){
            		float a1 = (y-yPrec)/(x-xPrec);
            		float a2 = (tmpY2-tmpY1)/(tmpX2-tmpX1);
            		// Parallel lines are never reported as a hit.
            		if(a1 != a2){
                		float b1 = y-a1*x;
                		float b2 = tmpY2-a2*tmpX2;
                		float xRes = (b2-b1)/(a1-a2);
                		float yRes = a2*xRes+b2;
                		
                		// The crossing must fall inside both the wall's and the path's x ranges.
                		if(xRes>=tmpX1 && xRes<tmpX2 && xRes>=xPrec && xRes<x){
                			return true;
                		}
            		}
            	}else{
            		// A vertical path hits if the wall spans x and the wall's y at x lies between
            		// the path's ends.
            		if((tmpX2<=x && tmpX1>x) || (tmpX2>=x && tmpX1 < x)){//Si le mur croise la verticale du deplacement
            			float a = (tmpY2-tmpY1)/(tmpX2-tmpX1);
                		float b = tmpY2 - a*tmpX2;
                		float res = a*x+b;
                		if((yPrec<=res && y>res) || (yPrec>=res && y<res)){
                			//collision
                			return true;
                		}
            		}
            	}
    			
    		}else{
    			// Vertical wall: lengthened along y by rayon.
    			float signe = Math.signum(tmpY2-tmpY1);
    			tmpY1-=signe*rayon;
    			tmpY2+=signe*rayon;
    			
    			// The test is false when x equals xPrec, so the slope below never divides by zero.
    			if((x<=tmpX1 && xPrec>tmpX1) || (x>=tmpX1 && xPrec<tmpX1)){//Si le deplacement croise le mur vertical
    				float a = (y-yPrec)/(x-xPrec);
    				float b = y - a*x;
    				float res = a*tmpX1+b;
    				if((tmpY1<=res && tmpY2>res) || (tmpY1>=res && tmpY2<res)){
    					return true;
    				}
    			}
    		}
    		
    	}
    	return false;
    }
    
    /**
     * Leaves temps running. Dead enemies call this every frame, so after initMort zeroes it, temps
     * counts time since death.
     */
    void mort(float t){
    	alive= false;
    	temps+=t;
    }
    
    public void initMort(){
    	temps = 0;
    	alive= false;
    }
    
    /**
     * Only subtracts while health is positive; the first drop to 0 or below kills the enemy and
     * plays a random sound from the sprite's list, with indices 0 to size-1. It adds no explosion
     * and no score.
     */
    public void dommage(float d){
        //Les dommages....
    	if(health.value>0){
    		health.value-=d;

    	
	    	if(health.value<=0){
	    	    initMort();
	    	    if(forme.sounds!=null){
	    	    	Resources.playSound(forme.sounds.get((int)(Math.random()*forme.sounds.size())));
	    	    }
	    	}
    	}
    }
    
    /**
     * Equal values give 1.
     */
    public float signe(float a, float b){
    	if(a>b){
    		return -1;
    	}else{
    		return 1;
    	}
    }
    
    /**
     * The four lists are parallel and ordered by falling z. For listeZ={5,3,1} and z=2 the scan
     * stops at 2, giving {5,3,2,1}; for z=0 it ends at 2 and the check below appends at 3. The
     * sprite is only added when alive and on screen.
     */
    public void addSpriteToList(ArrayList<Sprite> sprites, ArrayList<Float> listeX, ArrayList<Float> listeY, ArrayList<Float> listeZ){
    	Sprite image = null;
    	int xImage = 0;
    	int yImage = 0;
    	if(alive && Resources.isSpriteInScreen(lastX, lastY, forme)){
    		image = enemyImage;
    		// Top-left corner: the rounded centre minus half the sprite size minus the screen
    		// scroll.
    		xImage = Math.round(lastX)-forme.halfWidth-Resources.screenX;
    		yImage = Math.round(lastY)-forme.halfHeight-Resources.screenY;
    	}
    	
    	int i=0;
    	if(listeZ.size()!=0){
    		while(z<listeZ.get(i) && i+1<listeZ.size()){
    			i++;
    		}
    	}
		
		if(i+1==listeZ.size() && z< listeZ.get(i)){//Derriere tous les autres: insertion en fin de liste
			i++;
		}
    	
    	if(image!=null){
    		sprites.add(i, image);
        	listeX.add(i, new Float(xImage));
        	listeY.add(i, new Float(yImage));
        	listeZ.add(i, new Float(z));
    	}
    }
    
    /**
     * Same insertion as addSpriteToList but without the on-screen test; lastX already includes the
     * master offset from moveSlave.
     */
    public void addSpriteToListSlave(ArrayList<Sprite> sprites, ArrayList<Float> listeX, ArrayList<Float> listeY
    		, ArrayList<Float> listeZ, float masterX, float masterY){
    	Sprite image = null;
    	int xImage = 0;
    	int yImage = 0;
    	if(alive){
    		image = enemyImage;
    		xImage = Math.round(lastX-forme.halfWidth)-Resources.screenX;
    		yImage = Math.round(lastY-forme.halfHeight)-Resources.screenY;
    	}
    	
    	int i=0;
    	if(listeZ.size()!=0){
    		while(z<listeZ.get(i) && i+1<listeZ.size()){
    			i++;
    		}
    	}
		
		if(i+1==listeZ.size() && z< listeZ.get(i)){//Derriere tous les autres: insertion en fin de liste
			i++;
		}
    	
    	if(image!=null){
    		sprites.add(i, image);
        	listeX.add(i, new Float(xImage));
        	listeY.add(i, new Float(yImage));
        	listeZ.add(i, new Float(z));
    	}
    }
    
    /**
     * k indexes s.bullets. It returns true for any hit, even one that does not kill.
     */
    public boolean collisionPuisDommage(Ship s, int k, float d, Level n){
    	if(collision(s.bullets[k].x, s.bullets[k].y, s.bullets[k].xPrec, s.bullets[k].yPrec, s.bullets[k].sb.rayon)){
    		lastDamage = s.bullets[k].sb.dommages;
    		for(int i=0; i<reactions.length; i++){
    			reactions[i].react(this, s.bullets[k], n);
    		}

    		if(health.value<=0){
    			initMort();
    			int l=0;
    			// Reuses the first explosion whose temps has reached tpsExp, otherwise appends a
    			// new one.
    			while(l<n.explosions.size() && n.explosions.get(l).temps<n.explosions.get(l).tpsExp){
    				l++;
    			}
    			if(l< n.explosions.size()){
        			n.explosions.set(l, new Explosion(this));
        		}else{
        			n.explosions.add(new Explosion(this));
        		}
    			
    			s.score+=score;
    		}
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public boolean collisionPuisDommageSlave(Ship s, int k, CompositeEnemy e, float d, Level n){
    	if(collisionSlave(s.bullets[k].x, s.bullets[k].y, s.bullets[k].xPrec, s.bullets[k].yPrec, s.bullets[k].sb.rayon,e)){
    		lastDamage = s.bullets[k].sb.dommages;
    		for(int i=0; i<reactions.length; i++){
    			reactions[i].react(this, s.bullets[k], n);
    		}

    		if(health.value<=0){
    			initMort();
    			// Moves to absolute coordinates before the Explosion is built and removes this
    			// part from the master.
    			x+=e.x;
    			y+=e.y;
    			e.parts.remove(this);
    			int l=0;
    			while(l<n.explosions.size() && n.explosions.get(l).temps<n.explosions.get(l).tpsExp){
    				l++;
    			}
    			if(l< n.explosions.size()){
        			n.explosions.set(l, new Explosion(this));
        		}else{
        			n.explosions.add(new Explosion(this));
        		}
    			
    			s.score+=score;
    		}
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * Calls the reactions' one-argument react; no collision is checked here.
     */
    public void damage(Level n, Ship s, float damage){
    	lastDamage = damage;
    	for(int i=0; i<reactions.length; i++){
    		reactions[i].react(this);
    	}
    	
    	if(health.value<=0){
    		initMort();
    		int l=0;
    		while(l<n.explosions.size() && n.explosions.get(l).temps<n.explosions.get(l).tpsExp){
    			l++;
    		}
    		if(l< n.explosions.size()){
    			n.explosions.set(l, new Explosion(this));
    		}else{
    			n.explosions.add(new Explosion(this));
    		}

    		s.score+=score;
    	}
    }
    
    /**
     * Tests the bullet against the drawn position lastX/lastY, keeping this frame's displacement
     * x-xPrec, then restores the fields. On a hit it runs a nothing reactor but does not change
     * health itself.
     */
    public boolean collisionSeul(Bullet b){
    	float xP = xPrec-x+lastX;
    	float yP = yPrec-y+lastY;
    	float xTmp = x;
    	float yTmp = y;
    	float xPrecTmp = xPrec;
    	float yPrecTmp = yPrec;
    	x = lastX;
    	y = lastY;
    	xPrec = xP;
    	yPrec = yP;
    	boolean ret = collision(b.x, b.y, b.xPrec, b.yPrec, b.sb.rayon);
    	x = xTmp;
    	y = yTmp;
    	xPrec = xPrecTmp;
    	yPrec = yPrecTmp;
    	
    	if(ret){
    		CollisionReactorNothing crn = new CollisionReactorNothing();
    		crn.react(this, b, Resources.gp.level);
    	}
    	
    	return ret;
    }
    
    @Override
    public String toString(){
    	String s = "";
    	for(Gun c : canons){
    		s+=" ";
    		s+=c.toString();
    	}
    	for(Action a : actions){
    		s+=" ";
    		s+=a.toString();
    	}
    	
    	return ("ATERMINER:" + wpX[0] + ":" +wpY[0] + ":"+"SECONDEDAPPARITION:"+s);
    }
}
