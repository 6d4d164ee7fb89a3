package jeu;

/**
 * Mutable float holder so a value can be shared and changed by reference.
 */
public class Fl {
	public float value;
	public Fl(){
		value=0;
	}
	public Fl(float g){
		value=g;
	}
}
