package jeu;

class MoverCubic extends Mover {
    
    public MoverCubic(){
        type=1;
    }
    
    public void update(Enemy e, Ship s,float time){
        // The curve needs the waypoints at currentWP-2 to currentWP+1; at the last waypoint the
        // enemy dies instead.
        if (e.currentWP >= e.wpX.length-1) {e.mort(time);return;}
            //on calcule la position actuelle sur la courbe.
            e.currentDist += e.v*time;
            //courbe cubique de Catmull-Rom, (schéma d'approx. C^1)
            float v = e.currentDist/e.dist;
            float v2 = v*v;
            float p1=0.5f*e.wpX[e.currentWP+1]-1.5f*e.wpX[e.currentWP]-0.5f*e.wpX[e.currentWP-2]+1.5f*e.wpX[e.currentWP-1];
            float p2=e.wpX[e.currentWP-2]-2.5f*e.wpX[e.currentWP-1]-0.5f*e.wpX[e.currentWP+1]+2f*e.wpX[e.currentWP];
            float p3=0.5f*e.wpX[e.currentWP] - 0.5f*e.wpX[e.currentWP-2];
            float p4 = e.wpX[e.currentWP-1];
            e.x = p1*v*v2+p2*v2+p3*v+p4;
            p1=0.5f*e.wpY[e.currentWP+1]-1.5f*e.wpY[e.currentWP]-0.5f*e.wpY[e.currentWP-2]+1.5f*e.wpY[e.currentWP-1];
            p2=e.wpY[e.currentWP-2]-2.5f*e.wpY[e.currentWP-1]-0.5f*e.wpY[e.currentWP+1]+2f*e.wpY[e.currentWP];
            p3=0.5f*e.wpY[e.currentWP] - 0.5f*e.wpY[e.currentWP-2];
            p4 = e.wpY[e.currentWP-1];
            e.y = p1*v*v2+p2*v2+p3*v+p4;
    }
    
    public void updateSlave(float masterX, float masterY,Enemy e, Ship s,float time){
        // Moves along the curve relative to the master, then removes the master offset again.
        e.x += masterX;
        e.y += masterY;
        this.update(e,s,time);
        e.x -= masterX;
        e.y -= masterY;
    }

    public void init(Enemy e,Ship s) {
        //Lissage et calcul de la distance.
            //On vérifie si les wp débuts contiennent la position initiale de l'eennemi
            e.currentWP=e.currentWP==1?2:e.currentWP;
        e.currentDist = 0;
        
        //on calcule la distance du prochain segment de la courbe.
        e.dist = (float)Math.sqrt((e.wpY[e.currentWP]-e.wpY[e.currentWP-1])*
                                  (e.wpY[e.currentWP]-e.wpY[e.currentWP-1])+
                                  (e.wpX[e.currentWP]-e.wpX[e.currentWP-1])*
                                  (e.wpX[e.currentWP]-e.wpX[e.currentWP-1]));
    }
    
    }
