package jeu;

class EnnemiSlaveFactory extends Gun {
	CompositeEnemy source;
	String[] guns;
	String[] ennemi;
	Level n;

	public EnnemiSlaveFactory(float x, float y, double frequency, String s, Level n, CompositeEnemy ec) {
		source = ec;
		String[] ligne = s.split(" ");
		this.x = x;
		this.y = y;
		this.t = 0f;
		this.frequency = frequency;
		this.alive = false;
		guns = new String[ligne.length-9];
		for(int i=9; i<ligne.length; i++) {
			guns[i-9] = ligne[i];
		}
		this.n = n;
		this.ennemi = ligne;
	}

	
	@Override
	public void active(boolean active) {
		this.t=frequency;
		this.alive = active;
	}
	
	@Override
	public void update(Ship s, double t) {
		this.t += t;
		while (this.t > frequency) { // il peut y avoir plusieurs apparitions par frame
			this.t-=frequency;
			int i=0;
			// Note: cette solution ne fonctionnera que si les esclaves du factory
			// sont situés à la suite dans parts
			while (i < source.getPartsNumber() && source.getPart(i).health.value > 0){
				i++;
			}
			
			// si pas de slot libre on cree un nouveau slot sinon on ecrase le precedent
			if (i==source.getPartsNumber()) source.addPart(Level.parseEnnemiLigne(ennemi, n));
			else source.setPart(i, Level.parseEnnemiLigne(ennemi, n));
			
			// The spawn position is relative to the source composite, since parts are placed from
			// their master.
			Level.decalage(source.getPart(i), this.x, this.y, 1);
		}
	}
	
	@Override
	public String toString() {
		return "8:"+this.x+":"+this.y+":"+this.frequency+":"+"A TERMINER";
	}
	
}
