package jeu;

import java.util.ArrayList;
import java.util.Arrays;

import jeu.slickVersion.Sprite;
import jeu.slickVersion.SpriteEnemy;

/**
 * An enemy built from a tree of sub-enemies in parts; each part stores its position relative to
 * its master, so coordinates are added up the chain wherever world positions are needed.
 */
public class CompositeEnemy extends Enemy {

//	constructeurs
	public CompositeEnemy(float x, float y, float z, SpriteEnemy s) {
		super(x, y, z, s);
		
		//initialiser les différents champs
		parts = new ArrayList<Enemy>(10); 
	}
	
	public CompositeEnemy(CompositeEnemy ec) {
		super(ec);

		parts = new ArrayList<Enemy>(10); 
		for (int i=0; i<ec.getPartsNumber(); i++) {
			// Nested composites are copied as composites, with their own parts.
			this.addPart(ec.getPart(i) instanceof CompositeEnemy ? new CompositeEnemy((CompositeEnemy)ec.getPart(i)) : new Enemy (ec.getPart(i)));
		}
		// A nested composite may have no groups of its own: its master's descGroupes covers it.
		this.descGroupes = ec.descGroupes == null ? null : Arrays.copyOf(ec.descGroupes, ec.descGroupes.length);
		// groupesVie starts empty; the health groups are not copied from ec.
		this.groupesVie = new ArrayList<Fl>(ec.nbGroupes);
	}

	/**
	 * recopie d'objet
	 * @param e
	 */
	public CompositeEnemy(Enemy e) {
		super(e);

		parts = new ArrayList<Enemy>(10); 
	}
	
//	Getters / Setters
	
	public int getPartsNumber() {
		return parts.size();
	}
	
	public Enemy getPart(int i) {
		return parts.get(i);
	}
	
	public void setPart(int i, Enemy e) {
		parts.set(i, e);
	}	
	
	@Override
	public int setForme(String[] s, int i) {
		// Reads one sprite index for this enemy, then lets each part consume the following ones in
		// depth-first order; returns the next unread index.
		forme = Resources.sprEnnemis[Integer.parseInt(s[i++])];
		enemyImage = forme;
		
		for (int j=0; j<parts.size(); j++)
			i = parts.get(j).setForme(s, i);
		
		return i;
	}
	
	@Override
	public int setGroupeVie(int[] s, ArrayList<Fl> groupes, int i) {
		// Each entry of s picks a shared Fl from groupes, so several parts may point to the same
		// health object and lose health together.
		health = groupes.get(s[i++]);
		for (int j=0; j<parts.size(); j++) {
			i = parts.get(j).setGroupeVie(s, groupes, i);
		}
		return i;
	}

	public void createGroupesVie(String s) {
		String[] vies = s.split(":");
		for (int i=0; i <vies.length; i++)
			groupesVie.add(new Fl(Float.parseFloat(vies[i])));
	}
	
//	ajout d'élements
	
	public void addPart(Enemy e) {
		parts.add(e);
	}
	
	@Override
	public void setReactions(String s) {
		// Segment 0 (before the first '!') holds this enemy's reactions separated by 'r'; each
		// following segment belongs to one part, consumed depth-first.
		String[] partsReact = s.split("!");
		String[] reacts = partsReact[0].split("r");
		reactions = new CollisionReactor[reacts.length];
		
		for (int k=0; k<reactions.length; k++) {
			String[] params = reacts[k].split(":");
			// Reaction codes 0 to 3 only; any other code leaves a null slot in reactions.
			if (Integer.parseInt(params[0]) == 0) {
				reactions[k] = new CollisionReactorNothing();
			} else if (Integer.parseInt(params[0]) == 1) {
				reactions[k] = new CollisionReactorDamage();
			} else if (Integer.parseInt(params[0]) == 2) {
				reactions[k] = new CollisionReactorShake();
			}  else if (Integer.parseInt(params[0]) == 3) {
				reactions[k] = new CollisionReactorSprite();
			}
		}
		
		int i=1;
		for (int k=0; k<parts.size(); k++) {
			i = parts.get(k).setReactionsSlave(partsReact, i);
		}
	}
	
	@Override
	public int setReactionsSlave(String[] s, int i) {
		// Unlike the master segment, part reactions are separated by ';'.
		String[] reacts = s[i++].split(";");
		
		reactions = new CollisionReactor[reacts.length];
		
		for (int k=0; k<reactions.length; k++) {
			String[] params = reacts[k].split(":");
			if (Integer.parseInt(params[0]) == 0) {
				reactions[k] = new CollisionReactorNothing();
			} else if (Integer.parseInt(params[0]) == 1) {
				reactions[k] = new CollisionReactorDamage();
			} else if (Integer.parseInt(params[0]) == 2) {
				reactions[k] = new CollisionReactorShake();
			} else if (Integer.parseInt(params[0]) == 3) {
				reactions[k] = new CollisionReactorSprite();
			}
		}
		
		for (int k=0; k<parts.size(); k++) {
			i = parts.get(k).setReactionsSlave(s, i);
		}
		
		return i;
	}
	
	@Override
	public void addGun(String s, Level n) {
		String[] p = s.split(":");
//		parts
		int part = Integer.parseInt(p[0]); 
//		si part=0, alors l'arme appartient à l'Enemy courant, sinon appartient à l'un de ses "satellites"
		if (part == 0) {

			/* 8:xTir:yTir:tir */
			int type = Integer.parseInt(p[1]);
		
			if (type == 8) {
				// Type 8 spawns parts into this composite; the remaining fields, from index 5 on,
				// are rebuilt into an enemy line.
				canons.add(new EnnemiSlaveFactory(Float.parseFloat(p[2]), Float.parseFloat(p[3]), Double.parseDouble(p[4]), recreateLigneEnnemi(p, 5),n, this));
			} else {
				s = p[1];
				for (int i=2; i<p.length; i++) s+=":"+p[i];
				super.addGun(s, n);
			}
		/* si ce n'est pas au master, envoyer aux subordines */
		} else { 
			s = p[1];
			for (int i=2; i<p.length; i++) s+=":"+p[i];
			parts.get(part-1).addGun(s, n);
		}
		
	}

	@Override
	public String[] setProfondeur(String[] s) {
//		priorité de display
		z = Integer.parseInt(s[0]);
		
		// Drops the depth just read and passes the shorter array on to the parts.
		String[] sRet = new String[s.length-1];
		for (int i=1; i<s.length; i++) {
			sRet[i-1] = s[i];
		}
		s = sRet;
		
		// One pass per part; each part takes its own value and those of its sub-parts.
		for (int i=0; i<parts.size(); i++) {
			s = parts.get(i).setProfondeur(s);		
		}
		return s;
	}

	
	
	
//	Fonctions essentielles au jeu
	/**
	 * parcours tous les enemis et met à jour leur position et les met à jour
	 * (s'occupe de changer la position de leurs "satellites", propulseurs, et des choses du genre)
	 */
	@Override
	public void move(float time, Ship s) {
		super.move(time, s);
		if (alive) {
			for (int i=0; i<parts.size(); i++) {
				// Parts receive this enemy's absolute x, y as their origin; each nested level adds
				// its own offset.
				parts.get(i).moveSlave(time, s, x, y);
			}
		} else {
			for (int i=0; i<parts.size(); i++) {
				// When the master dies, every part starts its death sequence too, whatever its own
				// health.
				parts.get(i).mort(time);
			}		
		}
	}

	@Override
	public void moveSlave(float time, Ship s, float masterX, float masterY) {
		super.moveSlave(time, s, masterX, masterY);
		if (alive) {
			for (int i=0; i<parts.size(); i++) {
				parts.get(i).moveSlave(time, s, x+masterX, y+masterY);
			}
		} else {
			for (int i=0; i<parts.size(); i++) {
				parts.get(i).mort(time);
			}		
		}
	}
	

	/**
	 * verifie si il la portion de segment liant les positions donnees en parametre rencontre le cercle centre sur le x y de l'enemi ensuite on verifie chacun des ennemis du parts
	 * @param x float x actuel du segment
	 * @param y float y actuel du segment
	 * @param xPrec float x precedent du segment
	 * @param yPrec float y precedant du segment
	 * @param rayon float la distance maximale depuis le x y
	 * @return boolean vrai si il y a collision
	 */
	@Override
	public boolean collision(float x, float y, float xPrec, float yPrec, float rayon) {
		boolean ret = super.collision(x, y, xPrec, yPrec, rayon);
		if (ret == true)
			return ret;
		
		for (int i=0; i<parts.size(); i++) {
			// Dead parts are skipped, and so are their sub-parts.
			if (parts.get(i).alive) {
				ret = parts.get(i).collisionSlave(x, y, xPrec, yPrec, rayon, this);
				if (ret == true)
					return ret;
			}
		}
		return false;
	}
	
	
	/**
	 * verifie si il la portion de segment liant les positions donnees en parametre rencontre le cercle centre sur le x y de l'enemi ensuite on verifie chacun des ennemis du parts
	 * @param x float x actuel du segment
	 * @param y float y actuel du segment
	 * @param xPrec float x precedent du segment
	 * @param yPrec float y precedant du segment
	 * @param rayon float la distance maximale depuis le x y
	 * @param e l'ennemi composite maitre de l'enemi courant
	 * @return boolean vrai si il y a collision
	 */
	@Override
	public boolean collisionSlave(float x, float y, float xPrec, float yPrec, float rayon, CompositeEnemy e) {
		
		//on a besoin de modifier les coordonees de l'ennemi pour la detection par rapport au master
		//l'ennemi est traité dans l'espace des coordonees du master
		//modifie valeure
		this.x = this.x+e.x;
		// Temporarily shifts this part into world space by adding the master's offsets; they are
		// subtracted again right after the test, so the stored position stays relative.
		this.xPrec = this.xPrec+e.xPrec;
		this.y = this.y+e.y;
		this.yPrec = this.yPrec+e.yPrec;
		boolean ret = super.collision(x, y, xPrec, yPrec, rayon);
		//modifie valeure
		this.x = this.x-e.x;
		this.xPrec = this.xPrec-e.xPrec;
		this.y = this.y-e.y;
		this.yPrec = this.yPrec-e.yPrec;
		if (ret == true)
			return ret;
		
		for (int i=0; i<parts.size(); i++) {
			if (parts.get(i).alive) {
				//on reajoute les coordonees du master pour la detection par lui même/master
				//le niveau est donc traite dans les coordonees reelles
				//modifie valeure
				this.x=this.x+e.x;
				// The offsets are added back before recursing so the child part sees this part's
				// world position as its master position, then removed again.
				this.y=this.y+e.y;
				this.xPrec=this.xPrec+e.xPrec;
				this.yPrec=this.yPrec+e.yPrec;
				ret = parts.get(i).collisionSlave(x, y, xPrec, yPrec, rayon, this);
				//modifie valeure
				this.x=this.x-e.x;
				this.y=this.y-e.y;
				this.xPrec=this.xPrec-e.xPrec;
				this.yPrec=this.yPrec-e.yPrec;
				
				if (ret == true)
					return ret;
			}
		}
		return false;
	}
	
	@Override
	public void addSpriteToList(ArrayList<Sprite> sprites,
			ArrayList<Float> listeX, ArrayList<Float> listeY,
			ArrayList<Float> listeZ) {
		
		Sprite image = null;
		int xImage = 0, yImage = 0;
		// Skipped when off screen, but the parts are still added below, since they may be visible
		// on their own.
		if (alive && (Resources.isSpriteInScreen(lastX, lastY, forme))) {
			image = enemyImage;
			xImage = Math.round(lastX)-forme.halfWidth-Resources.screenX;
			yImage = Math.round(lastY)-forme.halfHeight-Resources.screenY;
		}
		
//		on doit trouver où mettre l'enemi dans la liste afin de respecter la priorité de rendu (z)
		int i = 0;
		// Finds the first slot with a z not above ours so higher z is drawn earlier; for example,
		// with listeZ [5, 3, 1] and z 2, i becomes 2.
		if (listeZ.size() != 0) {
			while (z<listeZ.get(i) && i+1 < listeZ.size()) i++;
		}
		// Appends at the end when our z is below every entry in the list.
		if (i+1 == listeZ.size() && z < listeZ.get(i)) {
			i++;
		}
		if (image != null) {
			sprites.add(i, image);
			listeX.add(i, new Float(xImage));
			listeY.add(i, new Float(yImage));
			listeZ.add(i, new Float(z));
		}
//		On ajoute à nouveau à priori nos élements Slaves...
		for(int j=0; j<parts.size(); j++) {
			parts.get(j).addSpriteToListSlave(sprites, listeX, listeY, listeZ, lastX, lastY);
		}
	}
	
	
	@Override
	public void addSpriteToListSlave(ArrayList<Sprite> sprites,
			ArrayList<Float> listeX, ArrayList<Float> listeY,
			ArrayList<Float> listeZ, float masterX, float masterY) {
		
		Sprite image = null;
		int xImage = 0, yImage = 0;
		if (alive) {
			image = enemyImage;
			xImage = Math.round((lastX-(forme.getWidth()/2)))-Resources.screenX;
			yImage = Math.round((lastY-(forme.getHeight()/2)))-Resources.screenY;
		}
		
//		on doit trouver où mettre l'enemi dans la liste afin de respecter la priorité de rendu (z)
		int i = 0;
		if (listeZ.size() != 0) {
			while (z<listeZ.get(i) && i+1 < listeZ.size()) i++;
		}
		if (i+1 == listeZ.size() && z < listeZ.get(i)) {
			i++;
		}
		if (image != null) {
			sprites.add(i, image);
			listeX.add(i, new Float(xImage));
			listeY.add(i, new Float(yImage));
			listeZ.add(i, new Float(z));
		}
//		On ajoute à nouveau à priori nos élements Slaves...
		for(int j=0; j<parts.size(); j++) {
			// Passes this part's absolute position down as the origin of its own parts.
			parts.get(j).addSpriteToListSlave(sprites, listeX, listeY, listeZ, x+masterX, y+masterY);
		}
		
	}


	@Override
	public void dommage(float d) {
		if (health.value > 0) {
			health.value -= d;
			if (health.value <= 0) {
				for (int j=0; j<parts.size(); j++) {
					// Health + 1 makes sure each part's health reaches zero or less, so the whole
					// tree dies.
					parts.get(j).dommage(parts.get(j).health.value+1);
				}
				initMort();
				if (forme.sounds != null)
					Resources.playSound(forme.sounds.get((int)(Math.random()*forme.sounds.size())));
			}
		}
	}
	
	/**
	 * gere la collision avec un bullet mais verifie les enemis du parts aussi 
	 */
	@Override
	public boolean collisionPuisDommage(Ship s,  int k, float d, Level n) {
		if (super.collision(s.bullets[k].x , s.bullets[k].y, s.bullets[k].xPrec, s.bullets[k].yPrec, s.bullets[k].sb.rayon)) {
			lastDamage = s.bullets[k].sb.dommages;
			for (int i=0; i<reactions.length; i++) {
				reactions[i].react(this, s.bullets[k], n);
			}
			if (health.value <= 0) {	
				initMort();
				int l=0;
				// Reuses the first explosion whose temps is at least 1, otherwise appends a new
				// one.
				while (l < n.explosions.size() &&  n.explosions.get(l).temps < 1) {
					l++;
				}
				if (l< n.explosions.size()) n.explosions.set(l, new Explosion(this));
				else n.explosions.add(new Explosion(this));
				
				s.score +=  score;
				for (int m=0; m<parts.size(); m++) {
					if (parts.get(m).health.value <= 0) {
						// Converts the part to world space before its death explosion, since it no
						// longer follows the master.
						parts.get(m).x += x;
						parts.get(m).y += y;
						parts.get(m).initMort();
						 l=0;
						while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
							l++;
						}
						if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(m)));
						else n.explosions.add(new Explosion(parts.get(m)));
						
						s.score +=  parts.get(m).score;
					}
				}
			}
			return true;
		}
		
		for (int j=0; j<parts.size(); j++) {
			if (parts.get(j).alive && parts.get(j).collisionPuisDommageSlave(s, k, this, d, n)) {
				if (health.value <= 0) {	
					int l=0;
					while (l < n.explosions.size() &&  n.explosions.get(l).temps < 1) {
						l++;
					}
					if (l< n.explosions.size()) n.explosions.set(l, new Explosion(this));
					else n.explosions.add(new Explosion(this));
					
					s.score +=  score;
					for (int m=0; m<parts.size(); m++) {
						if (parts.get(m).health.value <= 0) {
							parts.get(m).x += x;
							parts.get(m).y += y;
							parts.get(m).initMort();
							 l=0;
							while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
								l++;
							}
							if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(m)));
							else n.explosions.add(new Explosion(parts.get(m)));
							
							s.score += parts.get(m).score;
						}
					}
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean collisionPuisDommageSlave(Ship s, int k, CompositeEnemy e, float d, Level n) {
		//on traite tout en fonction de nos coordonees généreese pas celles du master
		//on doit donc ajouter ses coordonees
		x+=e.x;
		xPrec+=e.xPrec;
		// The world shift is undone before the reactions run, so they see the relative position
		// unless the part dies below.
		y+=e.y;
		yPrec+=e.yPrec;
		boolean ret = super.collision(s.bullets[k].x , s.bullets[k].y, s.bullets[k].xPrec, s.bullets[k].yPrec, s.bullets[k].sb.rayon);
		//on remet les valeures de bases pour plus tard
		x-=e.x;
		xPrec-=e.xPrec;
		y-=e.y;
		yPrec-=e.yPrec;	
		if (ret) {	
			lastDamage = s.bullets[k].sb.dommages;
			for (int i=0; i<reactions.length; i++) {
				reactions[i].react(this, s.bullets[k], n);
			}
			if (health.value <= 0) {	
				initMort();
				
				//on met alors à jour les element par rapport au master
				x+=e.x;
				y+=e.y;
				// Removing from e.parts while the master is iterating over it shifts later indices
				// by one.
				e.parts.remove(this);
				int l=0;
				while (l < n.explosions.size() &&  n.explosions.get(l).temps < 1) {
					l++;
				}
				if (l< n.explosions.size()) n.explosions.set(l, new Explosion(this));
				else n.explosions.add(new Explosion(this));
				
				s.score +=  score;
				for (int m=0; m<parts.size(); m++) {
					if (parts.get(m).health.value <= 0) {
						parts.get(m).x += x;
						parts.get(m).y += y;
						parts.get(m).initMort();
						l=0;
						while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
							l++;
						}
						if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(m)));
						else n.explosions.add(new Explosion(parts.get(m)));
						
						s.score +=  parts.get(m).score;
					}
				}
			}
			return true;
		} else  {
			// The shift stays applied across the whole loop over the children and is undone on
			// both exit paths below; any new return added inside must also undo it.
			x+=e.x;
			y+=e.y;
			xPrec+=e.xPrec;
			yPrec+=e.yPrec;
			for (int j=0; j<parts.size(); j++) {
				if (parts.get(j).alive && parts.get(j).collisionPuisDommageSlave(s, k, this, d, n)) {
					int l;
					if (health.value <= 0) {	
						initMort();
						e.parts.remove(this);
						if (forme.sounds != null) Resources.playSound(forme.sounds.get((int)(Math.random()*forme.sounds.size())));
						l=0;
						while (l < n.explosions.size() &&  n.explosions.get(l).temps < 1) {
							l++;
						}
						if (l< n.explosions.size()) n.explosions.set(l, new Explosion(this));
						else n.explosions.add(new Explosion(this));
						
						s.score +=  score;
						for (int m=0; m<parts.size(); m++) {
							if (parts.get(m).alive && parts.get(m).health.value <= 0) {
								parts.get(m).x += x;
								parts.get(m).y += y;
								parts.get(m).initMort();
								l=0;
								while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
									l++;
								}
								if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(m)));
								else n.explosions.add(new Explosion(parts.get(m)));
								
								s.score +=  parts.get(m).score;
							}
						}
					}
					// Sub-parts that died with the hit part's health group, each handled once.
					for (int m=0; m<parts.size(); m++) {
						if (parts.get(m).alive && parts.get(m).health.value <= 0) {
							parts.get(m).x += x;
							parts.get(m).y += y;
							parts.get(m).initMort();
							 l=0;
							while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
								l++;
							}
							if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(m)));
							else n.explosions.add(new Explosion(parts.get(m)));
							
							s.score +=  parts.get(m).score;
						}
					}
					x-=e.x;
					y-=e.y;
					xPrec-=e.xPrec;
					yPrec-=e.yPrec;
					return true;
				}
			}
			x-=e.x;
			y-=e.y;
			xPrec-=e.xPrec;
			yPrec-=e.yPrec;
		}
			
		return false;
	}
	
	@Override
	public void damage(Level n, Ship s, float damage) {
		lastDamage = damage;
		for (int i=0; i<reactions.length; i++) {
			reactions[i].react(this);
		}
		if (health.value <= 0) {	
			initMort();
			int l=0;
			while (l < n.explosions.size() &&  n.explosions.get(l).temps < 1) {
				l++;
			}
			if (l< n.explosions.size()) n.explosions.set(l, new Explosion(this));
			else n.explosions.add(new Explosion(this));
			
			s.score +=  score;
			for (int j=0; j<parts.size(); j++) {
				if (parts.get(j).health.value <= 0) {
					parts.get(j).x += x;
					parts.get(j).y += y;
					parts.get(j).initMort();
					l=0;
					while (l < n.explosions.size() &&  n.explosions.get(l).temps < n.explosions.get(l).tpsExp) {
						l++;
					}
					if (l< n.explosions.size()) n.explosions.set(l, new Explosion(parts.get(j)));
					else n.explosions.add(new Explosion(parts.get(j)));
					
					s.score +=  parts.get(j).score;
				}
			}
		} else {
			for (int j=0; j<parts.size(); j++) {
				// Parts that share this enemy's health group are skipped so the same damage is not
				// applied twice.
				if (!parts.get(j).health.equals(health) && parts.get(j).health.value > 0) {
					parts.get(j).x += x;
					parts.get(j).y += y;
					parts.get(j).damage(n, s, damage);
					parts.get(j).x -= x;
					parts.get(j).y -= y;
					// A part that died here is counted now, and leaves the list as a hit one does,
					// so this enemy's death does not count it again.
					if (parts.get(j).health.value <= 0) parts.remove(j--);
				}
			}
		}
	}
	
	/**
	 * gere la collision avec un bullet a la derniere position affichee, sans les enemis du parts
	 * @param b Bullet le bullet a tester
	 */
	@Override
	public boolean collisionSeul(Bullet b) {
		// Keeps the movement delta between xPrec and x but anchors it at the last displayed
		// position; every field is restored after the test.
		float xP = this.xPrec- this.x+this.lastX;
		float yP= this.yPrec-this.y+this.lastY;
		float xTmp = x, yTmp = y, xPrecTmp=xPrec, yPrecTmp=yPrec;
		this.x=this.lastX; this.y=this.lastY; xPrec=xP; yPrec=yP;
		boolean ret = super.collision(b.x , b.y, b.xPrec, b.yPrec, b.sb.rayon);
		x = xTmp; y = yTmp; xPrec=xPrecTmp; yPrec=yPrecTmp;
		if (ret) {
			CollisionReactorNothing crn = new CollisionReactorNothing();
			crn.react(this, b, Resources.gp.level);
		}
		return ret;
	}
	
	/* On peut tout a fait générer un weapon spécial qui spawn d'autre ennemis ou non */
	public ArrayList<Enemy> parts;
	/**
	 * descGroupes is copied in the copy constructor; groupesVie is filled by createGroupesVie.
	 */
	public int[] descGroupes=null;
	public ArrayList<Fl> groupesVie = null;
	public int nbGroupes=0;

}
