package jeu;

class EnnemiFactory extends Gun {
	Enemy typeEnnemi;
	Level n;
	String[] guns;
	String[] ennemi;
	
/**
 * 
 * @param x the x position of the spawning and the shooting
 * @param y the y position of the spawning
 * @param frequency the frequency of the spawning
 * @param n the Level in which to spawn enemies
 * @param s a String representing the enemy line to parse
 * @param e the entity using this special weapon
 */
	public EnnemiFactory(float x, float y, double frequency, Level n, String s, Entity e) {
		String[] ligne = s.split(" ");
		
		typeEnnemi = Level.parseEnnemiLigne(ligne, n);
		this.e = e;
		this.x = x;
		this.y = y;
		this.t = 0f;
		this.alive = false;
		this.frequency = frequency;
		this.n = n;
		// The first 9 fields of the line describe the enemy; the rest are gun descriptions, so the
		// line must have at least 9 fields.
		guns = new String[ligne.length-9];
		for(int i=9; i<ligne.length; i++) {
			guns[i-9] = ligne[i];
		}
		ennemi = ligne;
	}
	
	@Override
	public void update(Ship s, double t) {
		this.t += t;
		while (this.t > frequency) { // il peut y avoir plusieurs apparitions par frame
			this.t-=frequency;
			
			int i = 0;
			// Scans at most 20 slots of row 5 for a free or dead one; a dead one is reused and the
			// count is lowered first, since it is raised again below.
			while (n.appearedEnemies[5][i] != null && i<n.nbEnn[5]) {
				if (!n.appearedEnemies[5][i].alive) {
					n.nbEnn[5]--;
					break;
				}
				if (++i>=20) break;
			}
			
			if (i< 20) {
				Enemy tmp = Level.parseEnnemiLigne(ennemi, n);
				Level.decalage(tmp, e.x+x, e.y+y, 1);
				n.appearedEnemies[5][i] = tmp;
				n.temps[5][i] = n.totalt;
				// When the clock has not started, the time is set slightly earlier, presumably so
				// the enemy counts as already appeared.
				if (n.clockStarted == 0) n.temps[5][i]-=0.0001;
				n.nbEnn[5]++;
			}
			
		}
	}

	@Override
	public String toString() {
		return "7:"+this.x+":"+this.y+":"+this.frequency+":"+"A TERMINER";
	}

	@Override
	public void active(boolean active) {
		// Activating sets t to the frequency so the first spawn comes on the next update.
		this.t=active?frequency:t;
		this.alive=active;
	}
}
