/*
 * Reads a level text file into the level and the shared Resources tables. commencer must run first
 * to open the reader; parseInit then reads the header sections, each a count line followed by that
 * many lines, in order: enemy types, explosion directories, sounds, enemy images, bullet sprites.
 * It then parses as many enemy groups as the level's arrays hold, and either closes the file or
 * starts the level's thread, with currentParse reading one further group per call until nbApp
 * groups are read.
 */
package jeu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import jeu.slickVersion.SpriteBullet;
import jeu.slickVersion.SpriteEnemy;

public class GameLevelReader extends LevelReader{
	
	public GameLevelReader(String fichier,Level niveau){
		super(fichier,niveau);
	}
	
	public void commencer(){
		try{
			input = new BufferedReader(new FileReader(fichier));
		}catch(IOException e){
			// The game cannot run without its level, so the process exits here.
			System.out.println("fichier introuvable: "+fichier);System.exit(1);
		}
	}
	
	public void currentParse(int i){
		try{
			// Once all nbApp groups are read the reader is closed and set to null, so this branch
			// runs once.
			if(niveau.curNbApp>=niveau.nbApp){
				input.close();
				input=null;
				return;
			}
			parseGroupe(i);
			niveau.curNbApp++;
			
		}catch(IOException e){
			System.out.println("fichier introuvable!");
		}
	}
	
	public void parseInit(){
		try{
			niveau.nbApp=Integer.parseInt(input.readLine());
			// Caps the groups read now to one less than the group array length; e.g. 10 groups
			// with an array of 6 reads 5 now.
			niveau.curNbApp=niveau.nbApp>=niveau.appearedEnemies.length-1?niveau.appearedEnemies.length-1:niveau.nbApp;
			Resources.initEnnemisType(Integer.parseInt(input.readLine()));
			for(int i=0;i<Resources.typicalEnemies.length;i++){
				Resources.typicalEnemies[i]=Resources.parseEnnemi(input.readLine());
			}
			Resources.initExplosions(Integer.parseInt(input.readLine()));
			for(int i=0;i<Resources.explosions.length;i++){
				Resources.explosions[i]=new ExplosionSprite(input.readLine());
				}
			Resources.initListeSons(Integer.parseInt(input.readLine()));
			for(int i=0;i<Resources.sounds.length;i++){
				Resources.sounds[i]=new Sound(input.readLine());
				// Each sound gets its own thread here; it is created but not started.
				Resources.soundThreads[i]=new Thread(Resources.sounds[i]);
			}
			Resources.initListeImages(Integer.parseInt(input.readLine()));
			for(int i=0;i<Resources.sprEnnemis.length;i++){
				// Image lines are a sprite name followed by options: 0:n links explosion n, which
				// must already be loaded above, and 1:a:b adds sounds a and b.
				String[] s=input.readLine().split(" ");
				Resources.sprEnnemis[i]=SpriteEnemy.createSpriteEnemy(s[0]);
				if(s.length>1){
					for(int j=1;j<s.length;j++){
						String[] s2=s[j].split(":");
						if(s2[0].equals("0"))
							Resources.sprEnnemis[i].setExplosion(Resources.explosions[Integer.parseInt(s2[1])]);
						else if(s2[0].equals("1"))
							for(int k=1;k<s2.length;k++)
								Resources.sprEnnemis[i].addSound(Integer.parseInt(s2[k]));
					}
				}
			}
			Resources.initListeBullets(Integer.parseInt(input.readLine()));
			for(int i=0;i<Resources.bulletSprites.length;i++){
				Resources.bulletSprites[i]=SpriteBullet.createSpriteBullet(input.readLine());
			}
			
			for(int i=0;i<niveau.curNbApp;i++)
				parseGroupe(i);
			
			// Only when every group fit (e.g. 3 of them into an array of 6) is the file closed;
			// otherwise the level thread is started and the reader stays open for currentParse.
			if(niveau.curNbApp<niveau.appearedEnemies.length-1){
				input.close();
				input=null;
			}else{
				niveau.t=new Thread(niveau);
				niveau.t.start();
			}
			
		}catch(IOException e){
			System.out.println("fichier introuvable!");
		} 
		System.runFinalization();
	}
	
	
	
	/**
	 * Group format: enemy count and lines, decor count and lines, trigger count and lines. Field 4
	 * of an enemy or decor line is its appearance time, stored apart from the parsed entity.
	 */
	public void parseGroupe(int i)throws IOException{
		int nbtmp=Integer.parseInt(input.readLine());
		for(int j=0;j<nbtmp;j++){
			String[] s=input.readLine().split(" ");
			niveau.temps[i][j]=Double.parseDouble(s[4]);
			niveau.appearedEnemies[i][j]=Level.parseEnnemiLigne(s,niveau);
		}
		niveau.nbEnn[i]=nbtmp;
		nbtmp=Integer.parseInt(input.readLine());
		int j=0;
		for(j=0;j<nbtmp;j++){
			String[] s=input.readLine().split(" ");
			//On réutilise le premier décor qui n'est plus vivant, sinon on en ajoute un
			int k;
			for(k=0;k<niveau.decors.size() && niveau.decors.get(k).alive;k++);
			if(k<niveau.decors.size()){
				niveau.decors.set(k,Level.parseEnnemiLigne(s,niveau));
				niveau.tempsDecors.set(k,new Double(Double.parseDouble(s[4])));
			}else{
				niveau.decors.add(Level.parseEnnemiLigne(s,niveau));
				niveau.tempsDecors.add(new Double(Double.parseDouble(s[4])));
			}
		}
		int nbTriggers=Integer.parseInt(input.readLine());
		for(j=0;j<nbTriggers;j++){
			int k;
			// Trigger slots whose trigger has fired are reused, just as dead decors are above.
			for(k=0;k<niveau.triggers.size() && !niveau.triggers.get(k).triggered;k++);
			if(k<niveau.triggers.size()){
				niveau.triggers.set(k,Trigger.createTrigger(input.readLine(),i,niveau));
			}else{
				niveau.triggers.add(Trigger.createTrigger(input.readLine(),i,niveau));
			}
		}
	}
	
}
