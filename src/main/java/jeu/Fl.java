package jeu;

//Conteneur modifiable pour un float
public class Fl{
	public float value;
	
	public Fl(){
		value=0;
	}
	
	public Fl(float v){
		value=v;
	}
	
}
