package jeu;

public class EditorLevelReader extends LevelReader {

	/**
	 * A reader that loads level content while skipping events, groups, init and start.
	 */
	public EditorLevelReader(String fichier, Level niveau) {
		super(fichier, niveau);
	}
	
	@Override
	public void currentParse(int currentObjet) {
		//do nothing on ne traite pas les evenements
	}
	
	@Override
	public void parseGroupe(int currentObjet) {
		//do nothing on ne traite pas les evenements
	}
	
	@Override
	public void parseInit() {
		//do nothing on ne traite pas les evenements
	}
	
	@Override
	public void commencer() {
		//do nothing on ne traite pas les evenements
	}
}
