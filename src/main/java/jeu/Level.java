/*
 * Runs one playable or editor level. The constructor builds the shared bullet pools, and reset
 * loads the level file through a LevelReader. The method run, meant for the thread t, refills an
 * enemy row through that reader once every enemy in the row is dead. Each frame, maj advances the
 * level clock, the ship, triggers, enemies, scenery and bullets, then resolves hits between ship
 * bullets, enemies, enemy bullets and obstacles, and render draws everything in layers. Enemy
 * rows, their appearance times and their counts are read by maj, render and run with no locking.
 * Key callbacks only set ship flags, toggle guns or switch screens.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.GamePanel;
import jeu.slickVersion.Sprite;

public class Level implements Runnable, Screen {
    int nbApp,curNbApp;
    /**
     * Enemies stored in rows: row i has nbEnn[i] entries in slots 0 to nbEnn[i]-1, and temps[i][j]
     * is the level time at which appearedEnemies[i][j] enters play.
     */
    Enemy[][] appearedEnemies = null;
    double[][] temps;
    int[] nbEnn;
    Thread t;  //Thread pour le lecteur de niveau.
    /**
     * Level clock advanced by maj; an enemy or scenery item is moved, hit-tested or drawn only
     * once this exceeds its appearance time.
     */
    double totalt = 0;
    ArrayList<Trigger> triggers;
    ArrayList<Enemy> //ennemis statiques
                     obstacles, 
                     //ennemis animés
                       decors;
    //dates d'apparition des éléments de la liste des décors.
    ArrayList<Double> tempsDecors;
    ArrayList<Explosion> explosions;
    /**
     * Reader for the current file, replaced on every reset; run polls its input, and MainMenuEvent
     * closes it and sets it to null.
     */
    public LevelReader lr;
    boolean editor;
    /**
     * Multiplies each frame's time step before it is added to totalt: 1 lets the clock run, and 0
     * would hold it still.
     */
    int clockStarted=1;
    BonusManager bonusManager;
    Ship s;
    
    /**
     * Health the boss started with, used as the denominator of the health bar; the bar is hidden
     * while boss is null or this is not positive.
     */
    float bossTotalHealth;
    Enemy boss;
    
    boolean practice = false;
    
    public Level(String fichier,boolean editor,boolean practice){
        // The static pools are allocated here once per Level, with 256 enemy bullets and 512
        // scenery bullets; reset only marks them dead, so restarting reuses the same objects.
        Bullet.bullets = new Bullet[256];
        for (int i=0; i<Bullet.bullets.length;i++)
            Bullet.bullets[i] = new Bullet(Resources.bulletSprites[0]);
        Bullet.bulletsDecor = new Bullet[512];
        for (int i=0;i<Bullet.bulletsDecor.length;i++) {
            Bullet.bulletsDecor[i] = new Bullet(Resources.bulletSprites[0]);
        }
        this.editor = editor;
        reset(fichier,practice);
    
    }
    
    public void reset(String fichier,boolean practice) {
        this.practice = practice;
        // Kill every pooled bullet so nothing from a previous run is still flying when the level
        // restarts.
        for(int i = 0;i<Bullet.bullets.length;i++) {
            Bullet.bullets[i].alive = false;
        }
        for(int i = 0;i<Bullet.bulletsDecor.length;i++) {
            Bullet.bulletsDecor[i].alive = false;
        }
        totalt = 0;
        boss = null;
        // Six rows of 20 enemy slots; the appearance times and row counts are sized to match.
        appearedEnemies = new Enemy[6][20];
        temps = new double[appearedEnemies.length][20];
        nbEnn = new int[appearedEnemies.length];
        decors = new ArrayList<Enemy>(10);
        tempsDecors = new ArrayList<Double>(10);
        //lecture du niveau dans le fichier.
        curNbApp = 0;
        nbEnn[nbEnn.length-1] = 0;
        // The editor and the game read the file through different readers. commencer is called
        // before the trigger, obstacle and explosion lists are recreated, while parseInit runs
        // after they are fresh.
        if (editor) lr = new EditorLevelReader(fichier,this);
        else lr = new GameLevelReader(fichier,this);
        lr.commencer();
        Bullet.bulletsCourant = Bullet.bullets;
        
        triggers = new ArrayList<Trigger>(10);
        obstacles = new ArrayList<Enemy>(10);
        explosions = new ArrayList<Explosion>(10);
        lr.parseInit();
        // Hints the JVM to reclaim the previous level's objects before play starts.
        System.gc();
        System.runFinalization();
    }
    
    /**
     * Builds one enemy from a split level line. Field 0 is the offset type, and fields 1 and 2 are
     * the offsets passed to decalage. Field 3 is the depth, 5 indexes Resources.typicalEnemies,
     * and 6 is a shape index or a colon list of shapes. Field 7 is health, 8 is reactions, and
     * each field from 9 on adds one gun, so 11 fields give guns from fields 9 and 10.
     */
    public static Enemy parseEnnemiLigne(String[] fields,Level level){
        
                    String[] formes = fields[6].split(":");
                    Enemy e = null;
                    // One shape means a plain enemy. Field 7 is both its health and its score, so
                    // it must be an integer here or parseInt throws NumberFormatException.
                    if (formes.length == 1){
                        e = new Enemy(Resources.typicalEnemies[Integer.parseInt(fields[5])]);
                        e.health = new Fl(Float.parseFloat(fields[7]));
                        e.score = Integer.parseInt(fields[7]);
                        e.forme = Resources.sprEnnemis[Integer.parseInt(fields[6])];
                        e.enemyImage = e.forme;
                        e.z = Integer.parseInt(fields[3]);
                    } else {
                        //On crée un ennemi composite en fonction de son type et de ses constantes.
                        e = new CompositeEnemy((CompositeEnemy)Resources.typicalEnemies[Integer.parseInt(fields[5])]);
                        CompositeEnemy ectmp = (CompositeEnemy)e;
                        ectmp.setForme(formes,0);
                        //Ennemis à "groupes de vie"
                        ectmp.createGroupesVie(fields[7]);
                        ectmp.setGroupeVie(ectmp.descGroupes,ectmp.groupesVie,0);
                        ectmp.score = (int)ectmp.health.value;
                        //Cas de la profondeur.
                        ectmp.setProfondeur(fields[3].split(":"));
                    }
                    
                    e.setReactions(fields[8]);
                    Level.decalage(e,Float.parseFloat(fields[1]),Float.parseFloat(fields[2]),Integer.parseInt(fields[0]));
                    for (int k=0;k<fields.length-9;k++){
                        
                        e.addGun(fields[k+9],level);
                    }
                    return e;
                    
    }
    
    public void maj(double t,double totalt){
        this.totalt += t*clockStarted;
        Resources.updateMargin(this.totalt);
        
        // The ship moves before triggers and enemies, so they are given its position for this
        // frame.
        s.majPos(t);
        for (int i=0;i<triggers.size();i++){
            triggers.get(i).update(this,t,s);
        }

        float t2 = (float)t;

        for (int i=0;i<appearedEnemies.length;i++)
            for (int j=0;j<nbEnn[i];j++)
                if (this.totalt > temps[i][j]){
                    // While the enemy's own temps is zero or below, it is stepped by the whole
                    // time since it appeared, so an enemy appearing mid-frame is not late. An
                    // enemy due at 5.00 with the clock now at 5.03 gets a first step of 0.03
                    // rather than the frame step.
                    if (appearedEnemies[i][j].temps <= 0) t2 = (float)(this.totalt-temps[i][j]);
                    else t2 = (float)t;
                    appearedEnemies[i][j].move(t2,s);
                    if (!appearedEnemies[i][j].alive){
                        // A dead enemy is removed by moving the row's last entry into its slot and
                        // shrinking the count; j-- makes the moved entry get updated this frame
                        // too. Order within a row is not kept.
                        appearedEnemies[i][j] = appearedEnemies[i][nbEnn[i]-1];
                        temps[i][j] = temps[i][nbEnn[i]-1];
                        nbEnn[i]--;
                        j--;
                    }
                }
            for (int i=0;i<tempsDecors.size();i++){
                if (this.totalt > tempsDecors.get(i).doubleValue()){
                    // Scenery uses the same catch-up step, but only while it still has health.
                    if (decors.get(i).temps <= 0 && decors.get(i).health.value > 0) t2 = (float)(this.totalt-tempsDecors.get(i).doubleValue());
                    else t2 = (float)t;
                    decors.get(i).move(t2,s);
                    if (!decors.get(i).alive){
                        // Scenery is removed from both parallel lists with order kept, and i--
                        // revisits the entry that shifted into this index.
                        decors.remove(i);
                        tempsDecors.remove(i);
                        i--;
                    }
                }
            
            }
            for (int i=0;i<explosions.size();i++){
                explosions.get(i).move((float)t);
            }
            Bullet.updateAll( (float)t);

             //On vérifie les collisions des tirs vers les ennemis
             for (int k=0;k<s.bullets.length;k++){
                 if (s.bullets[k].alive){
                     for (int i=0;i<appearedEnemies.length;i++){
                         for (int j=0;j<nbEnn[i];j++){
                             if (appearedEnemies[i][j].alive && this.totalt > temps[i][j]){
                                 if (appearedEnemies[i][j].collisionPuisDommage(s,k,1,this)){
                                     s.bullets[k].alive = false;
                                 }
                             }
                         }
                     }
                 }
            }
            // The ship can be hit only while alive and once more than 3 time units have passed
            // since its last death; render shows the shield during the same window. Both loops
            // also test s.alive, so they stop as soon as the ship is no longer alive.
            if (s.alive && s.deathTime > 3){
                //On vérifie les collisions entre le joueur et les ennemis.
                for (int i=0;i<appearedEnemies.length && s.alive;i++){
                    for (int j=0;j<nbEnn[i] && s.alive;j++){
                        if (appearedEnemies[i][j].alive) {
                            if (this.totalt > temps[i][j] &&
                                appearedEnemies[i][j].collision(s.x+s.xCenter,s.y+s.yCenter,s.xPrec+s.xCenter,s.yPrec+s.yCenter,s.rayon)){
                                // A hit starts the death sequence, tells the bonus manager, takes
                                // one life and plays the last ship sound.
                                s.initMort();
                                bonusManager.loseLife();
                                s.lives--;
                                Resources.playShipSound(Resources.shipGunSounds.length-1);
                            }
                        }
                    }
                }
                //On vérifie les collisions entre le joueur et les balles ennemies.
                for (int j=0;j<Bullet.bullets.length && s.alive;j++){
                    if (Bullet.bullets[j].alive && s.collision(Bullet.bullets[j].x,Bullet.bullets[j].y,Bullet.bullets[j].xPrec,Bullet.bullets[j].yPrec,Bullet.bullets[j].sb.rayon)){
                        s.initMort();
                        bonusManager.loseLife();
                        s.lives--;
                        Resources.playShipSound(Resources.shipGunSounds.length-1);
                    }
                }
            }
            //on vérifie les collisions entre les balles et les obstacles.
            for (int i=0;i<obstacles.size();i++)
            {
                // Only alive obstacles whose temps is above zero stop bullets, and only bullets
                // from Bullet.bullets, the pool that can hit the ship, are checked against them.
                if (obstacles.get(i).temps > 0 && obstacles.get(i).alive)
                {
                    for (int j=0;j<Bullet.bullets.length;j++)
                    {
                        if (Bullet.bullets[j].alive && obstacles.get(i).collisionSeul(Bullet.bullets[j]))
                            Bullet.bullets[j].alive = false;
                    }
                }
            }
            
            bonusManager.update(this,t);
            
            
    }
    
    /**
     * Draws in layers: sprites with positive z first, then enemy and scenery bullets, the ship
     * with its shield or explosion, and ship bullets. The remaining sprites come next, with the
     * boss bar and bonus display on top.
     */
    public void render(){
        ArrayList<Sprite> sprites = new ArrayList<Sprite>();
            ArrayList<Float> listeX = new ArrayList<Float>();
             ArrayList<Float> listeY = new ArrayList<Float>();
              ArrayList<Float> listeZ = new ArrayList<Float>();
               /*appel de la méthode collectant les objets.*/
          this.addSpritesToList(sprites,listeX,listeY,listeZ);
               int numSprite=0;
               // Draws from the front of the list while z is positive. This loop stops one short
               // of the end and the next check draws the last sprite, so numSprite ends at the
               // first sprite whose z is zero or below. The split expects sprites with positive z
               // to come first in the list.
               for (numSprite=0; numSprite+1 < sprites.size() && listeZ.get(numSprite) > 0;numSprite++)
                                                              sprites.get(numSprite).draw(listeX.get(numSprite).intValue(),listeY.get(numSprite).intValue());
               if (numSprite <sprites.size() && listeZ.get(numSprite) > 0){
                   sprites.get(numSprite).draw(listeX.get(numSprite).intValue(),listeY.get(numSprite).intValue());
                   numSprite++;
               }
               
               //On affiche les balles après les décors (ennemis et obstacles).
                for (int i=0;i<Bullet.bullets.length;i++){
                    if (Bullet.bullets[i].alive) {
                        Bullet.bullets[i].render();
                    }
                }
                for (int i=0;i<Bullet.bulletsDecor.length;i++){
                    if (Bullet.bulletsDecor[i].alive) {
                        Bullet.bulletsDecor[i].render();
                    }
                }
                //On affiche le joueur après les décors, avec son bouclier s'il réapparait:
            if (s.deathTime < 3) s.ship.shield.draw((int)s.x-s.ship.shield.getWidth()/2-Resources.screenX,(int)s.y-s.ship.shield.getHeight()/2-Resources.screenY);
            s.ship.draw((int)s.x-s.ship.halfWidth-Resources.screenX,(int)s.y-s.ship.halfHeight-Resources.screenY);
            if (!s.alive && s.ship.explosion != null && s.deathTime < s.ship.explosion.tpsExp){
                // The explosion frame follows the time since death: 8 frames over a tpsExp of 1 at
                // a deathTime of 0.3 gives 2.4, so frame 2. That frame is drawn at every offset
                // around the death point.
                int i = (int) (s.deathTime*s.ship.explosion.exps.length*(1f/s.ship.explosion.tpsExp) % s.ship.explosion.exps.length);
                for (int k=0;k<s.ship.explosions.length;k++){
                    s.ship.explosion.exps[i].draw((int)(s.explosions[k][0]+s.xDeath-Resources.screenX),(int)(s.explosions[k][1]+s.yDeath)-Resources.screenY);
                }
            }
                for (int i=0;i<s.bullets.length;i++){
                    if (s.bullets[i].alive) {
                        s.bullets[i].render();
                    }
                }
               // Sprites with z of zero or below are drawn over the ship and all bullets.
               for (;numSprite < sprites.size();numSprite++)
                                                              sprites.get(numSprite).draw(listeX.get(numSprite).intValue(),listeY.get(numSprite).intValue());
                                                              //affichage de la barre de vie du boss.
            if (boss != null && bossTotalHealth > 0){
                // The bar is cropped in proportion to the health left: a 300 pixel bar with 50 of
                // 200 health left shows 75 pixels.
                int width = (int)(Resources.bossHealthBar.getWidth()*(boss.health.value/bossTotalHealth));
                // Nothing is drawn once health reaches zero or the width rounds down to zero.
                if (width > 0){
                Resources.bossHealthBar.getSubImage(0,0,width,Resources.bossHealthBar.getHeight()).draw(150f,10f);
                }
            }

            bonusManager.render();
    }




    /**
     * Collects scenery, then living enemies, then all explosions, each only once its appearance
     * time has passed. Each object appends its own sprites and positions to the four parallel
     * lists, which render draws in list order.
     */
    public void addSpritesToList(ArrayList<Sprite> sprites,ArrayList<Float> listeX,ArrayList<Float> listeY,ArrayList<Float> listeZ){
        int i,j;
                         /*Array List added during the game*/
            for (i=0;i<tempsDecors.size();i++){
                if (totalt > tempsDecors.get(i).doubleValue()){
                    decors.get(i).addSpriteToList(sprites, listeX, listeY, listeZ);
                }
            }
            for (i=0;i<appearedEnemies.length;i++)
                for (j=0;j<nbEnn[i];j++){
                    if (totalt > temps[i][j] && appearedEnemies[i][j].alive){
                        appearedEnemies[i][j].addSpriteToList(sprites, listeX, listeY, listeZ);
                    }
                }

            for (i=0;i<explosions.size();i++){
                explosions.get(i).addSpriteToList(sprites,listeX,listeY,listeZ);
            }
    }
    
    
    /**
     * Moves an enemy by dx and dy according to dtype. Type 0 shifts its position and only the
     * first waypoint; type 1 shifts its position and each waypoint whose mover type is below 2;
     * any other value moves nothing. Type 1 needs the movers array to be at least as long as wpX.
     * Previous positions move too, so the path from previous to current position does not span the
     * shift.
     */
    public static void decalage(Enemy e,float dx,float dy,int dtype){
        if (dtype == 0){
                e.wpX[0] +=dx;
                e.wpY[0] +=dy;
                e.x +=dx;
                e.xPrec +=dx;
                e.y +=dy;
                e.yPrec +=dy;

        }else if (dtype == 1){
            e.x +=dx;
            e.xPrec +=dx;
            e.y +=dy;
            e.yPrec +=dy;
            for (int j=0;j<e.wpX.length;j++){
                if (e.movers[j].type < 2){
                    e.wpX[j] +=dx;
                    e.wpY[j] +=dy;
                }
            }
        }
    }
    
    /**
     * While the reader is open, any row except the last whose enemies up to the first empty slot
     * are all dead, or which is empty, is passed to currentParse for refilling. input is checked
     * again around each parse because MainMenuEvent can set it to null from elsewhere, and that
     * ends the loop.
     */
    public void run(){
        int i,j;
        boolean finished;
        while (lr.input != null){
            for (i=0;i<appearedEnemies.length-1;i++){
                finished = true;
                for (j=0;j<appearedEnemies[i].length;j++){
                    if (appearedEnemies[i][j] == null) break;
                    if (appearedEnemies[i][j].alive){
                        finished = false;
                        break;
                    }
                }
                if (lr.input == null) return;
                if (finished) lr.currentParse(i);
                if (lr.input == null) return;
            }
        }
    }
    
    
    
    
    
    /**
     * Reuses the first slot that holds a dead obstacle before appending, so the list grows only
     * when every obstacle is alive.
     */
    public void addObstacle(Enemy e){
        //on vérifie s'il y a une place libre dans la liste.
        for (int i=0;i<obstacles.size();i++)
        {
            if (!obstacles.get(i).alive)
            {
                obstacles.set(i,e);
                return;
            }
        }
        //S'il n'y a pas de place, on ajoute l'obstacle.
        obstacles.add(e);
    }
    
    @Override
    public void keyShootPressed() {
        // s.tire stops repeated press events from acting again: guns are activated once per press,
        // and only those in the current combo that are not already alive.
        if (!s.tire){
            for (int i=0;i<s.gunCombos[s.numGun].length;i++)
                if (!s.gunCombos[s.numGun][i].alive){
                    s.gunCombos[s.numGun][i].active(true);
                }
            s.tire = true;
        }
    }

    @Override
    public void keyUpPressed() {
        s.up = true;
    }

    @Override
    public void keyDownPressed() {
        s.down = true;
    }

    @Override
    public void keyLeftPressed() {
        s.left = true;
    }

    @Override
    public void keyRightPressed() {
        s.right = true;
    }

    @Override
    public void keyEnterPressed() {

    }

    @Override
    public void keyChangePressed() {

    }

    @Override
    public void keyBombPressed() {

    }

    @Override
    public void keyEscapePressed() {
        // Switches the panel to the pause menu and pauses the first music track.
        Resources.gp.screen = GamePanel.pauseMenu;
        Resources.musics.get(0).pause();
    }

    @Override
    public void keyShootReleased() {
        // Releasing shoot turns off every gun in the current combo and clears tire, so the next
        // press turns them on again.
        for (int i=0;i<s.gunCombos[s.numGun].length;i++)
            s.gunCombos[s.numGun][i].active(false);
        s.tire=false;
    }

    @Override
    public void keyUpReleased() {
        s.up=false;
    }

    @Override
    public void keyDownReleased() {
        s.down=false;
    }

    @Override
    public void keyLeftReleased() {
        s.left=false;
    }

    @Override
    public void keyRightReleased() {
        s.right=false;
    }

    @Override
    public void keyEnterReleased() {

    }

    @Override
    public void keyEscapeReleased() {

    }

    @Override
    public void keyChangeReleased() {
        // The weapon changes on release, not on press.
        bonusManager.changeWeapon();
    }

    @Override
    public void keyBombReleased() {

    }
}
