package jeu;

//Conteneur modifiable pour un float
/**
 * Mutable float holder so a value can be shared and changed by reference.
 */
public class Fl{
	public float value;
	
	public Fl(){
		value=0;
	}
	
	public Fl(float v){
		value=v;
	}
	
}
