package jeu;

class CreateBonusFromEnnemiEvent extends Event {
	Enemy bonus;
	Enemy source;
	int type;
	
/**
 * Event that creates a bonus from an Ennemi
 * @param ennemi the line that is then passed to Level.parseEnnemiLigne() to create a bonus
 * @param source the ennemi from which we steal the position
 * @param type the type of bonus from Resources
 * @param l the level in which we create the object
 */
	public CreateBonusFromEnnemiEvent(String ennemi, Enemy source, int type, Level l) {
		// The enemy is parsed when the event is built; only its position is set when the event
		// fires.
		this.bonus = Level.parseEnnemiLigne(ennemi.split(" "), l);
		this.source = source;
		this.type = type;
	}
	
	@Override
	public void act(Level l, double t, Ship s) {
		// Moves the bonus to the source's position at the moment the event fires.
		Level.decalage(bonus, source.x, source.y, 1);
		l.bonusManager.addBonus(bonus, type);
	}
	
}
