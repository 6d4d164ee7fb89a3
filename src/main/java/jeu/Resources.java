/*
 * Loads and holds the game's shared state in static fields: sprites, font glyphs, sounds, the
 * music queue, the player ships with their guns, and enemy patterns parsed from text files under
 * data/. It also tracks the viewport (screenX/screenY) and the level bounds that limit it.
 * readConfig builds the ships and the player bullet sprites, and createGun and the menu builders
 * read those arrays, so readConfig has to run first. Enemy files are parsed through one
 * BufferedReader handed down the calls, so parseEnnemi and parseEnnemiCompose consume lines in a
 * strict order, recursing for nested composites. Each frame, updateMargin sets the level bounds
 * from the time and updateScreenPosition moves the viewport inside them. The in-screen tests read
 * the resulting screen position.
 */
package jeu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jeu.slickVersion.GamePanel;
import jeu.slickVersion.Sprite;
import jeu.slickVersion.SpriteBullet;
import jeu.slickVersion.SpriteEnemy;

public class Resources {
    /**
     * One entry per ship block in jeu.config, built by readConfig; the menu builders show a
     * ship-selection step only when there is more than one.
     */
    public static Ship[]         ships;
    /**
     * Sized by initListeImages, which creates a new empty array.
     */
    public static SpriteEnemy[]  sprEnnemis;
    /**
     * init gives this a single slot holding the default bullet; initListeBullets replaces it with
     * a new empty array of the requested size.
     */
    public static SpriteBullet[] bulletSprites;
    /**
     * Player bullet sprites read from jeu.config; gun lines choose one by its index in this array.
     */
    public static SpriteBullet[] bulletSpritesShips;
    static Enemy[]               typicalEnemies;
    /**
     * Two x,y pairs read from jeu.config; row 1 is the start position given to every ship in
     * readConfig.
     */
    public static float[][]      shipDeadWay;
    public static ExplosionSprite[] explosions;
    /**
     * Defaults that readEngineConfig overwrites; it also recomputes screenDiag as the truncated
     * diagonal of the new size.
     */
    public static int            screenWidth     = 380;
    public static int            screenHeight    = 676;
    public static int            screenDiag      = 744;
    /**
     * Top-left corner of the viewport in level coordinates, moved only by updateScreenPosition.
     */
    public static int            screenX         = 0;
    public static int            screenY         = 0;
    /**
     * The visible play area; readEngineConfig sets it equal to the window size. Until then it is
     * 0, so every in-screen test returns false.
     */
    public static int            gameScreenWidth;
    public static int            gameScreenHeight;
    /**
     * Queue of tracks whose head is the one playing; init seeds it with a bare Music so that the
     * first playNextMusic has an entry to stop and remove.
     */
    public static ArrayList<Music> musics;
    public static Sound[]        sounds;
    public static Sound[]        shipGunSounds;
    /**
     * Parallel to sounds: playSound uses index i in both arrays, so the two are always allocated
     * together with the same length.
     */
    public static Thread[]       soundThreads;
    public static Thread[]       shipGunSoundThreads;
    public static GamePanel      gp;
    public static Sprite[]       font;
    /**
     * Start (index 0) and end (index 1) values of each level bound; updateMargin interpolates
     * between them into the four scalar margins below.
     */
    public static int[] 	     xMarginsLeft, xMarginsRight, yMarginsUp, yMarginsDown;
    /**
     * Times at which the bounds equal their index-0 and index-1 values.
     */
    public static double[]       tpsMargins;
    public static int		     xMarginLeft = 0, xMarginRight = 0, yMarginUp = 0, yMarginDown = 0;
    public static Sprite         bossHealthBar;
    public static boolean        fullscreen  = false;

    /**
     * The seven key codes read from moteur.config.
     */
    public static int[]          keyIndices;
    
    /**
     * Builds the 36-entry glyph table: indices 0–25 are cut from font.png and 26–35 from
     * score.png, so digit d is font[26+d]. Every margin starts at zero over a 0–10 time range, so
     * updateMargin keeps the bounds at zero until they are set.
     */
    public static void init ()
    {
        bulletSprites = new SpriteBullet[1];
        bulletSprites[0] = SpriteBullet.createSpriteBullet ("data/sprites/bullet");
        musics = new ArrayList<Music> ();
        musics.add (new Music ());
        Sprite fontTmp = Sprite.createSprite ("data/font/font.png");
        font = new Sprite[36];
        // Each glyph is 18 by 19 pixels, taken left to right; for example, i=3 takes columns 54 to
        // 71.
        for (int i=0 ; i<26 ; i++)
            font[i] = fontTmp.getSubImage (i*18, 0, 18, 19);
        fontTmp = Sprite.createSprite ("data/font/score.png");
        // The subtraction restarts the column at 0 for score.png, so font[26] is that sheet's
        // first glyph.
        for (int i=26 ; i<36 ; i++)
            font[i] = fontTmp.getSubImage ((i-26)*18, 0, 18, 19);
        xMarginsLeft = new int[2];  xMarginsLeft [0] = 0;  xMarginsLeft [1] = 0;
        xMarginsRight = new int[2]; xMarginsRight[0] = 0;  xMarginsRight[1] = 0;
        yMarginsUp = new int[2];    yMarginsUp   [0] = 0;  yMarginsUp   [1] = 0;
        yMarginsDown = new int[2];  yMarginsDown [0] = 0;  yMarginsDown [1] = 0;
        tpsMargins = new double[2]; tpsMargins[0] = 0.0;   tpsMargins[1] = 10.0;
        bossHealthBar = Sprite.createSprite ("data/sprites/bossHealthBar.png");
    }

    // les methodes d'initialisations de variables statiques:
    public static void initEnnemisType (int taille) { typicalEnemies = new Enemy[taille]; }
    public static void initListeImages (int taille) { sprEnnemis = new SpriteEnemy[taille]; }
    public static void initListeSons   (int taille)
    {
        // The sound and thread arrays are created together so that each index refers to both.
        sounds = new Sound[taille]; soundThreads = new Thread[taille];
    }
    public static void initListeShipSons (int taille)
    {
        // readConfig passes the file's gun-sound count plus one; the extra last slot holds a fixed
        // explosion sound.
        shipGunSounds = new Sound[taille]; shipGunSoundThreads = new Thread[taille];
    }    
    public static void initListeBullets (int taille) { bulletSprites = new SpriteBullet[taille]; }
    public static void initExplosions   (int taille) { explosions = new ExplosionSprite[taille]; }
    /**
     * Opens the pattern file and reads its first line to choose a simple (0) or composite (1)
     * parser, which continues on the same reader. Any other type returns null. An IOException
     * prints the file name and returns whatever was built so far, often null. A non-numeric first
     * line throws NumberFormatException, which is not caught here.
     */
    public static Enemy parseEnnemi (String fichier)
    {
        BufferedReader input = null;
        Enemy e = null;
        try
        {
            input = new BufferedReader (new FileReader (fichier));

            // la premiere ligne du fichier donne le type:
            // 0: ennemiSimple   1: ennemiCompose
            int type = Integer.parseInt (input.readLine ());
            if (type == 0)
                e = Resources.parseEnnemi (input);
            else if (type == 1)
                e = Resources.parseEnnemiCompose (input);

            // The reader is closed only after the chosen parser has consumed its lines.
            input.close ();
        }
        catch (IOException ioe)
        {
            System.out.println ("probleme fichier: " + fichier + " " + ioe);
        }
        return e;
    }
    /**
     * Reads a count of mover lines, those lines ("type x y"), a count of speed lines, and those
     * lines ("a b"). Example: "2 / 0 10 20 / 1 30 40 / 1 / 0.5 1" gives movers {MoverLinear,
     * MoverCubic}, wpx {10,30}, wpy {20,40} and vits {{0.5,1}}. The lines are joined with \n and
     * split again after reading, so exactly the lines read are parsed.
     */
    public static Enemy parseEnnemi (BufferedReader input)
    {
        String lignes   = null;
        String interpol = null;
        String vit      = null;
        int nbDep = 0;
        try
        {
            // les descriptions de mouvements: utilisation de mover
            // un mover regroupe une description du type de mouvement
            // (lineaire, cubique ou autre), des waypoints utilises
            // et leur vitesse.
            String ligne = input.readLine ();
            nbDep = Integer.parseInt (ligne);
            ligne = input.readLine ();
            lignes = ligne;
            // The loop below appends the line read previously and then reads the next, so when it
            // ends ligne already holds the speed count. With nbDep = 1 the loop does not run, and
            // that read-ahead line is the count.
            ligne = input.readLine ();
            for (int i=1 ; i<nbDep ; i++)
            {
                lignes += "\n" + ligne;
                ligne = input.readLine ();
            }

            // les vitesses:
            int nbVit = Integer.parseInt (ligne);
            ligne = input.readLine ();
            vit = ligne;
            // Unlike the mover loop, this one reads before appending, so it consumes exactly nbVit
            // lines and leaves the reader at the next record.
            for (int i=1 ; i<nbVit ; i++)
            {
                ligne = input.readLine ();
                vit += "\n" + ligne;
            }
        }
        catch (IOException e)
        {
            System.out.println ("probleme");
        }
        String[] coords = lignes.split ("\n");
        float[] wpx = new float[coords.length], wpy = new float[coords.length];
        Mover[] movers = new Mover[coords.length];
        for (int i=0 ; i<coords.length ; i++)
        {
            String[] xy = coords[i].split(" ");
            // creation de mover:
            int type = Integer.parseInt (xy[0]);
            // Codes 0–9 each select one mover class; any other code leaves movers[i] null while
            // its waypoint is still stored.
            if (type == 0)
                movers[i] = new MoverLinear ();
            else if (type == 1)
                movers[i] = new MoverCubic ();
            else if (type == 2)
                movers[i] = new MoverLoop ();
            else if (type == 3)
                movers[i] = new MoverLeaveScreen ();
            else if (type == 4)
                movers[i] = new MoverIdle ();
            else if (type == 5)
                movers[i] = new MoverToPlayer ();
            else if (type == 6)
                movers[i] = new MoverToPlayerX ();
            else if (type == 7)
                movers[i] = new MoverToPlayerY ();
            else if (type == 8)
                movers[i] = new MoverTurret ();
            else if (type == 9)
                movers[i] = new MoverAffectToPlayerY ();
            // Tokens are separated by single spaces; token 0 is the mover code, and tokens 1 and 2
            // are the waypoint coordinates.
            wpx[i] = Float.parseFloat (xy[1]);
            wpy[i] = Float.parseFloat (xy[2]);
        }

        coords = vit.split ("\n");
        float[][] vits = new float[coords.length][2];
        for (int i=0 ; i<coords.length ; i++)
        {
            String[] v = coords[i].split (" ");
            vits[i][0] = Float.parseFloat (v[0]);
            vits[i][1] = Float.parseFloat (v[1]);
        }

        // The waypoint, speed and mover arrays line up index by index; the mover array is attached
        // after construction.
        Enemy e = new Enemy (wpx, wpy, 0.0f, vits, null);
        e.setMovers (movers);
        return e;
    }
    /**
     * Reads the part count nb, then a line that sizes descGroupes, then a line that becomes the
     * stored nbGroupes, then one value per descGroupes slot. Next comes the composite's own body
     * as a simple enemy with no type line, then nb parts, each preceded by its type. Parts
     * recurse, so a composite part consumes its whole subtree before the next part's type line is
     * read.
     */
    public static CompositeEnemy parseEnnemiCompose (BufferedReader input)
    {
        int nb = 0;
        int nbGroupes = 0;
        CompositeEnemy e = null;
        try
        {
            nb = Integer.parseInt (input.readLine ());
            nbGroupes = Integer.parseInt (input.readLine ());
            int[] descGroupes = new int[nbGroupes];
            // This third line overwrites nbGroupes; the array length above still comes from the
            // second line.
            nbGroupes = Integer.parseInt (input.readLine ());
            for (int i=0 ; i<descGroupes.length ; i++)
                descGroupes[i] = Integer.parseInt (input.readLine ());
            Enemy es = Resources.parseEnnemi (input);
            e = new CompositeEnemy (es);
            e.nbGroupes = nbGroupes;
            // descGroupes is attached only when the stored count is non-zero; otherwise the enemy
            // keeps whatever default its class gives.
            if (nbGroupes != 0)
                e.descGroupes = descGroupes;
            for (int i=0 ; i<nb ; i++)
            {
                // les sous ennemis sont soit des ennemis simples, soit compositeEnemy, eux-memes composes d'ennemis simples ou de compositeEnemy...
                // du composite partout.
                int type = Integer.parseInt (input.readLine ());
                if (type == 0) // si type == 0: ennemiSimple
                    e.addPart (Resources.parseEnnemi (input));
                else if (type == 1) // si type == 1: ennemiComposite
                    e.addPart (Resources.parseEnnemiCompose (input));
            }
        }
        catch (IOException ioe)
        {
            System.out.println ("Erreur: " + ioe);
        }
        return e;
    }
    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside; with screenX =
     * 0 and a width of 380, x = 380 is out and x = 379.9 is in.
     */
    public static boolean isPointInScreen (float x, float y)
    {
        return x>screenX && x<gameScreenWidth+screenX &&
            y>screenY && y<gameScreenHeight+screenY;
    }
    /**
     * Tests the circle's bounding square against the viewport, so a circle at x = -5 with r = 10
     * counts as visible because x + r = 5 > 0.
     */
    public static boolean isCircleInScreen (float x, float y, float r)
    {
        return x+r>screenX && x-r<gameScreenWidth+screenX &&
            y+r>screenY && y-r<gameScreenHeight+screenY;
    }
    /**
     * Takes x,y as the sprite's centre and uses its half extents, so any overlap with the viewport
     * counts.
     */
    public static boolean isSpriteInScreen (float x, float y, Sprite s)
    {
        return x+s.halfWidth>screenX && x-s.halfWidth<gameScreenWidth+screenX &&
            y+s.halfHeight>screenY && y-s.halfHeight<gameScreenHeight+screenY;
    }
    /**
     * x,y are relative to the master; the master position is added before the same test as
     * isSpriteInScreen.
     */
    public static boolean isSlaveSpriteInScreen (float x, float y, Sprite s, float masterX, float masterY)
    {
        return x+s.halfWidth+masterX>screenX && x-s.halfWidth+masterX<gameScreenWidth+screenX &&
            y+s.halfHeight+masterY>screenY && y-s.halfHeight+masterY<gameScreenHeight+screenY;
    }
    /**
     * Same overlap test, but against the current level bounds from updateMargin instead of the
     * viewport: from xMarginLeft to gameScreenWidth + xMarginRight, and likewise vertically.
     */
    public static boolean isSpriteInLevel (float x, float y, Sprite s)
	{
		return x+s.halfWidth>xMarginLeft && x-s.halfWidth<gameScreenWidth+xMarginRight &&
            y+s.halfHeight>yMarginUp && y-s.halfHeight<gameScreenHeight+yMarginDown;
	}
    /**
     * Reads jeu.config strictly in this order: bullet count, then a sprite path and damage line
     * per bullet; two "x y" lines for shipDeadWay; the gun-sound count and its paths; then the
     * ship count. Each ship block holds a sprite path, "xCenter yCenter radius", speed, gun count,
     * one line per gun, the combo count, and one line of gun indices per combo. An IOException
     * stops reading partway, leaving the arrays partly filled.
     */
    public static void readConfig ()
    {
        BufferedReader input = null;
        try
        {
            input = new BufferedReader (new FileReader ("data/jeu.config"));
            // lecture des sprites de tirs utilisables par le joueur:
            bulletSpritesShips = new SpriteBullet[Integer.parseInt (input.readLine ())];
            for (int i=0 ; i<bulletSpritesShips.length ; i++)
            {
                bulletSpritesShips[i] = SpriteBullet.createSpriteBullet (input.readLine ());
                // Each bullet uses two lines: the sprite path, then its damage value.
                bulletSpritesShips[i].dommages = Float.parseFloat (input.readLine ());
            }
            // lecture de la "way", le chemin que prend un vaisseau une fois que sa vie tombe a zero ou lorsqu'un niveau se termine: en 2 lignes, la seconde donnant la position de depart
            shipDeadWay = new float [2][2];
            String[] s = input.readLine ().split (" ");
            shipDeadWay[0][0] = Float.parseFloat (s[0]); shipDeadWay[0][1] = Float.parseFloat (s[1]);
            s = input.readLine ().split (" ");
            shipDeadWay[1][0] = Float.parseFloat (s[0]); shipDeadWay[1][1] = Float.parseFloat (s[1]);

            // les sons des tirs
            initListeShipSons (Integer.parseInt (input.readLine ())+1);
            for (int i=0 ; i<shipGunSounds.length-1 ; i++)
            {
                shipGunSounds[i] = new Sound (input.readLine ());
                shipGunSoundThreads[i] = new Thread (shipGunSounds[i]);
            }
			shipGunSounds[shipGunSounds.length-1] = new Sound ("data/sounds/47252__user_one__rocketexpl.ogg");
			shipGunSoundThreads[shipGunSounds.length-1] = new Thread (shipGunSounds[shipGunSounds.length-1]);
				
            // les vaisseaux:
            ships = new Ship [Integer.parseInt (input.readLine ())];
            // A single ExplosionSprite is created and set on every ship's sprite.
            ExplosionSprite exp = new ExplosionSprite ("data/ships/exp");
            for (int i=0 ; i<ships.length ; i++)
            {
                String sprite = input.readLine ();
                // lecture des infos concernant la boite de collision:
                s = input.readLine ().split (" ");
                int xCenter = Integer.parseInt (s[0]);
                int yCenter = Integer.parseInt (s[1]);
                int rayon = Integer.parseInt (s[2]);

                int speed = Integer.parseInt (input.readLine ());
                // Every ship starts at shipDeadWay[1], truncated to int.
                ships[i] = new Ship ((int) shipDeadWay[1][0], (int) shipDeadWay[1][1], 0, speed, sprite);
                ships[i].xCenter = xCenter;
                ships[i].yCenter = yCenter;
                ships[i].rayon = rayon;

                ships[i].guns = new Gun [ Integer.parseInt (input.readLine ()) ];
                ships[i].ship.setExplosion (exp);
                int[] gunSounds = new int[ships[i].guns.length];
                for (int j=0 ; j<ships[i].guns.length ; j++)
                {
                    String[] p = input.readLine ().split (" ");
                    ships[i].guns[j] = Resources.createGun (p, ships[i]);
                    // The last token of a gun line is that gun's sound index. createGun reads only
                    // the fields its type needs, so this trailing token does not affect it.
                    gunSounds[j] = Integer.parseInt (p[p.length-1]);
                }
                // The starting gun is whatever index numGun holds at this point; it must lie
                // within the guns just read.
                ships[i].gun = ships[i].guns [ ships[i].numGun ];
                // les combinaisons de canons:
                ships[i].gunCombos = new Gun [Integer.parseInt (input.readLine ())][];
                ships[i].gunSounds = new int [ships[i].gunCombos.length][];
                for (int j=0 ; j<ships[i].gunCombos.length ; j++)
                {
                    String[] numsGun = input.readLine ().split (" ");
                    ships[i].gunCombos[j] = new Gun [numsGun.length];
                    ships[i].gunSounds[j] = new int [numsGun.length];
                    for (int k=0 ; k<numsGun.length ; k++)
                    {
                        int num = Integer.parseInt (numsGun[k]);
                        ships[i].gunCombos[j][k] = ships[i].guns[num];
                        ships[i].gunSounds[j][k] = gunSounds[num];
                    }
                }
            }
            input.close ();
        }
        catch (IOException ioe)
        {
            System.out.println ("probleme fichier: jeu.config " + ioe);
        }
    }

    // lit les options du moteur dans le fichier "moteur.config" du dossier data et renvoie les touches. ce fichier doit contenir:
    //   - la largeur et la hauteur de la fenetre
    //   - le mode plein ecran (1 pour actif)
    //   - le volume sonore
    //   - le volume des musiques
    //   - les 7 touches utilisees
    public static int[] readEngineConfig ()
    {
        BufferedReader input = null;
        try
        {
            input = new BufferedReader (new FileReader ("data/moteur.config"));

            // lecture des dimensions de la fenetre:

            screenWidth = Integer.parseInt (input.readLine ());
			gameScreenWidth = screenWidth;
            screenHeight = Integer.parseInt (input.readLine ());
			gameScreenHeight = screenHeight;
            screenDiag = (int) Math.sqrt (screenWidth*screenWidth + screenHeight*screenHeight);
            int fs = Integer.parseInt (input.readLine ());
            // Only the value 1 enables fullscreen; any other number leaves it windowed.
            fullscreen = (fs==1);

            // Each volume line is an index into the class's volumeIndices table; a value outside
            // that table throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            int indice = Integer.parseInt (input.readLine ()); // volume sonore
			Sound.indexVolume = indice;
			Sound.volume = Sound.volumeIndices[indice];
            indice = Integer.parseInt (input.readLine ()); // volume musique
			Music.indexVolume = indice;
			Music.volume = Music.volumeIndices[indice];
            // Exactly seven key lines follow; the same array is returned and kept in keyIndices.
            int[] keys = new int [7];
            for (int i=0 ; i<keys.length ; i++)
                keys[i] = Integer.parseInt (input.readLine ());
            keyIndices = keys;

            input.close ();
            return keys;
        }
        catch (IOException ioe)
        {
            System.out.println ("probleme fichier: data/moteur.config " + ioe);
            // Returns null on a read failure, so callers must handle a missing key array.
            return null;
        }
    }

    // methodes utilitaires pour charger les ressources du jeu:
    public static Gun createGun (String[] p, Ship v)
    {
        int type = Integer.parseInt (p[0]);

        // For example, "0 a b c d 1 s" builds a GunSimpleAim with bulletSpritesShips[1];
        // readConfig uses the trailing s as the sound index.
        if (type == 0)
            return new GunSimpleAim (Float.parseFloat (p[1]),
                                     Float.parseFloat (p[2]),
                                     Double.parseDouble (p[3]),
                                     Float.parseFloat (p[4]),
                                     bulletSpritesShips[Integer.parseInt (p[5])],
                                     v,
                                     v.bullets);
        else if (type == 1)
            return new GunSimple (Float.parseFloat (p[1]),
                                  Float.parseFloat (p[2]),
                                  Double.parseDouble (p[3]),
                                  Float.parseFloat (p[4]),
                                  Float.parseFloat (p[5]),
                                  Float.parseFloat (p[6]),
                                  bulletSpritesShips[Integer.parseInt (p[7])],
                                  v,
                                  v.bullets);
        else if (type == 2)
            return new GunArcAim (Float.parseFloat (p[1]),
                                  Float.parseFloat (p[2]),
                                  Double.parseDouble (p[3]),
                                  Float.parseFloat (p[4]),
                                  Float.parseFloat (p[5]),
                                  Integer.parseInt (p[6]),
                                  bulletSpritesShips[Integer.parseInt (p[7])],
                                  v,
                                  v.bullets);
        else if (type == 3)
            return new GunArc (Float.parseFloat (p[1]),
                               Float.parseFloat (p[2]),
                               Double.parseDouble (p[3]),
                               Float.parseFloat (p[4]),
                               Float.parseFloat (p[5]),
                               Float.parseFloat (p[6]),
                               Float.parseFloat (p[7]),
                               Integer.parseInt (p[8]),
                               bulletSpritesShips[Integer.parseInt (p[9])],
                               v,
                               v.bullets);
        else if (type == 4)
            return new GunArcProgressif (Float.parseFloat (p[1]),
                               Float.parseFloat (p[2]),
                               Double.parseDouble (p[3]),
                               Float.parseFloat (p[4]),
                               Float.parseFloat (p[5]),
                               Float.parseFloat (p[6]),
                               Float.parseFloat (p[7]),
                               Float.parseFloat (p[8]),
                               bulletSpritesShips[Integer.parseInt (p[9])],
                               v,
                               v.bullets);
        else if (type == 5)
            return new GunSpreadAim (Float.parseFloat (p[1]),
                                  Float.parseFloat (p[2]),
                                  Double.parseDouble (p[3]),
                                  Float.parseFloat (p[4]),
                                  Float.parseFloat (p[5]),
                                  bulletSpritesShips[Integer.parseInt (p[6])],
                                  v,
                                  v.bullets);
        else if (type == 6)
            return new GunSpread (Float.parseFloat (p[1]),
                                  Float.parseFloat (p[2]),
                                  Double.parseDouble (p[3]),
                                  Float.parseFloat (p[4]),
                                  Float.parseFloat (p[5]),
                                  Float.parseFloat (p[6]),
                                  Float.parseFloat (p[7]),
                                  bulletSpritesShips[Integer.parseInt (p[8])],
                                  v,
                                  v.bullets);
        else if (type == 7)
            return new GunSimpleLimitedBullets (Float.parseFloat (p[1]),
                                                Float.parseFloat (p[2]),
                                                Double.parseDouble (p[3]),
                                                Float.parseFloat (p[4]),
                                                Float.parseFloat (p[5]),
                                                Float.parseFloat (p[6]),
                                                Integer.parseInt (p[7]),
                                                bulletSpritesShips[Integer.parseInt (p[8])],
                                                v,
                                                v.bullets);
        else if (type == 9)
            return new GunFlameThrower (Float.parseFloat (p[1]),
                                        Float.parseFloat (p[2]),
                                        Double.parseDouble (p[3]),
                                        Float.parseFloat (p[4]),
                                        Float.parseFloat (p[5]),
                                        Float.parseFloat (p[6]),
                                        Float.parseFloat (p[7]),
                                        Float.parseFloat (p[8]),
                                        bulletSpritesShips[Integer.parseInt (p[9])],
		                                v,
		                                v.bullets);
        // readConfig stores this null in the ship's gun array without a check.
        return null;
    }

    // ajoute une musique a la liste
    public static void prepareMusic (String file, boolean loop)
    {
        Music tmp = new Music ();
        tmp.initMusic (file);
        tmp.loop = loop;
        musics.add (tmp);
    }
    // declenche la musique suivante dans la liste
    // s'arrete des qu'il n'y en a plus
    public static void playNextMusic ()
    {
        musics.get (0).stop ();
        musics.remove (0);
        if (musics.size () > 0)
            musics.get (0).play ();
    }
    // declenche le son numero i
    public static void playSound (int i)
    {
        if (soundThreads[i].isAlive ())
        {
            if (sounds[i].line != null)
                sounds[i].line.flush ();
            sounds[i].i = 0;
        }
        else
        {
            soundThreads[i] = new Thread (sounds[i]);
            soundThreads[i].start ();
        }
    }

    // declenche le son numero i
    public static void playShipSound (int i)
    {
        if (shipGunSoundThreads[i].isAlive ())
        {
            if (shipGunSounds[i].line != null)
                shipGunSounds[i].line.flush ();
            shipGunSounds[i].i = 0;
        }
        else
        {
            shipGunSoundThreads[i] = new Thread (shipGunSounds[i]);
            shipGunSoundThreads[i].start ();
        }        
    }
	
	// lit les meilleurs scores dans le fichier "scores" (dans le dossier principal)
	public static ArrayList<int[]> getHighScores ()
	{
		BufferedReader input = null;
        ArrayList<int[]> ret = new ArrayList<int[]> ();
        try
        {
			// le format: un caractere representant le nombre de scores dans le fichier, ensuite chaque score a la suite:
			// sa longueur puis ses valeurs, toutes decalees de 20
            input = new BufferedReader (new FileReader ("scores"));
			int size = input.read ();
			int[] ligne;
			// The value read ahead here is the first score's length code; inside the loop, the
			// read after the last value becomes the next score's length.
			int i = input.read ();
            for (int k=0 ; k<size ; k++)
			{
				ligne = new int [i-20];
				i = input.read ();
				int j =0;
				// For example, character codes 1, 24, 21, 22, 23, 25 give size 1, a length of 24 −
				// 20 = 4, and the row {1,2,3,5}. If the file ends early, the remaining slots stay
				// 0. highScoresMenu uses the stored values directly as font indices.
				for (; j<ligne.length && i!=-1 ; i = input.read (), j++)
				{
					ligne[j] = i-20;
				}
				ret.add (ligne);
			}
            input.close ();
        }
        catch (IOException ioe)
        {
            System.out.println ("probleme fichier: scores " + ioe);
        }
		return ret;
	}

    // appelee a chaque tour de boucle.
    // Les limites du niveau ne sont pas toujours les memes, la fonction
    // s'occupe de mettre a jour ces bornes en fonction de l'avancement
    // du niveau:
    //        time:             le temps actuel
    public static void updateMargin (double time)
    {
        // At or before the start time, and at or after the end time, the bounds are copied
        // directly, so the division below only runs when the two times differ.
        if (time <= tpsMargins[0])
        {
            xMarginLeft = xMarginsLeft[0]; xMarginRight = xMarginsRight[0];
            yMarginUp = yMarginsUp[0]; yMarginDown = yMarginsDown[0];
        }
        else if (time >= tpsMargins[1])
        {
            xMarginLeft = xMarginsLeft[1]; xMarginRight = xMarginsRight[1];
            yMarginUp = yMarginsUp[1]; yMarginDown = yMarginsDown[1];
        }
        else
        {
            double ratio = (time - tpsMargins[0])/(tpsMargins[1] - tpsMargins[0]);
            xMarginLeft = (int) (xMarginsLeft[0] + ratio*((double) xMarginsLeft[1]-xMarginsLeft[0]));
            xMarginRight = (int) (xMarginsRight[0] + ratio*((double) xMarginsRight[1]-xMarginsRight[0]));
            yMarginUp = (int) (yMarginsUp[0] + ratio*((double) yMarginsUp[1]-yMarginsUp[0]));
            yMarginDown = (int) (yMarginsDown[0] + ratio*((double) yMarginsDown[1]-yMarginsDown[0]));
        }
    }
    // met a jour la position de l'ecran en fonction de celle du vaisseau,
    // sans depasser les marges du niveau: xMargin_ et yMargin_...
    public static void updateScreenPosition (float shipX, float shipY)
    {
        float rightLimit = 0.666666666f*gameScreenWidth;
        float leftLimit  = 0.333333333f*gameScreenWidth;
        float upLimit = 0.333333333f*gameScreenHeight;
        float downLimit = 0.666666666f*gameScreenHeight;

        // ***** partie "sauter a un autre ecran": *****
        // si on est trop loin, on change d'ecran
        shipY = (screenY < yMarginUp)?shipY-gameScreenHeight:shipY;
        shipY = (screenY > yMarginDown)?shipY+gameScreenHeight:shipY;
        shipX = (screenX < xMarginLeft)?shipX-gameScreenWidth:shipX;
        shipX = (screenX > xMarginRight)?shipX+gameScreenWidth:shipX;

        // ***** partie autoscroll, ecran fluide *****
        // si on est trop a droite, on decale l'ecran a droite
        if (shipX-screenX > rightLimit)
            // verif que l'ecran n'est pas "trop loin":
            screenX = ((int) (shipX-rightLimit))>=xMarginRight?xMarginRight:(int) (shipX-rightLimit);
        // si on est a gauche, on decale l'ecran a gauche
        else if (shipX-screenX < leftLimit)
            screenX = ((int) (screenX - (leftLimit-(shipX-screenX))))<=xMarginLeft?xMarginLeft:(int) (screenX - (leftLimit-(shipX-screenX)));

        // si on est dans le bas, on descend l'ecran
        if (shipY-screenY > downLimit)
            // verif que l'ecran n'est pas "trop loin":
            screenY = ((int) (shipY-downLimit))>=yMarginDown?yMarginDown:(int) (shipY-downLimit);
        // si on est dans le haut, on remonte l'ecran
        else if (shipY-screenY < upLimit)
            screenY = ((int) (screenY - (upLimit-(shipY-screenY))))<=yMarginUp?yMarginUp:(int) (screenY - (upLimit-(shipY-screenY)));
    }
    
    // les methodes pour creer les menus:
    // cree le menu principal:
    public static Menu mainMenu ()
    {
        Menu menu = null;

        try
        {
            BufferedReader input = new BufferedReader (new FileReader ("data/menus/main"));

            MenuItem[] items = new MenuItem [5];
            items[0] = new MenuItem (Sprite.createSprite ("data/menu/nouvellepartie/nouvellepartie.png"),
				                 Sprite.createSprite ("data/menu/nouvellepartie/nouvellepartie_exp1.png"),
				                 ships.length>1?new SelectShipMenuEvent (gp, false, gp.firstLevel):new StartLevelEvent (gp.firstLevel, gp, false),
				                 Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            items[1] = new MenuItem (Sprite.createSprite ("data/menu/practice/practice.png"),
				                 Sprite.createSprite ("data/menu/practice/practice_exp1.png"),
				                 new PracticeMenuEvent (gp),
				                 Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            items[2] = new MenuItem (Sprite.createSprite ("data/menu/quitter/quitter.png"),
                                 Sprite.createSprite ("data/menu/quitter/quitter_exp1.png"),
                                 new QuitGameEvent (),
                                 Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            items[3] = new MenuItem (Sprite.createSprite ("data/menu/options/options.png"),
                                 Sprite.createSprite ("data/menu/options/options_exp1.png"),
                                 new OptionsMenuEvent (gp),
                                 Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            items[4] = new MenuItem (Sprite.createSprite ("data/menu/highscores/highscores.png"),
                                 Sprite.createSprite ("data/menu/highscores/highscores_exp1.png"),
                                 new HighscoresMenuEvent (gp),
                                 Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            
			String s = input.readLine ();
			while (s!=null)
            {
                // Java evaluates arguments left to right, so the first readLine here is the code
                // and the second the target index; s is the source index.
                items[Integer.parseInt (s)].setLinkedItem (Integer.parseInt (input.readLine ()), items[Integer.parseInt (input.readLine ())]);
                s = input.readLine ();
            }
        
            menu = new Menu (items);
            menu.escapeEvent = new QuitGameEvent ();
			menu.background = backgroundMenus ();
            input.close ();
        }
        catch (IOException ioe)
        {
            System.out.println ("Erreur: " + ioe);
            System.exit (1);
        }
        return menu;
    }

    /**
     * Items sit at fixed positions at x = 320, from y = 80 in steps of 90, chained up and down
     * without wrapping; each level item starts in practice mode.
     */
    public static Menu practiceMenu ()
    {
		MenuItem[] items = new MenuItem [5];
		items[0] = new MenuItem (Sprite.createSprite ("data/menu/level1/level1.png"),
				                 Sprite.createSprite ("data/menu/level1/level1_exp1.png"),
				                 ships.length>1?new SelectShipMenuEvent (gp, true, "level1.niveau"):new StartLevelEvent ("level1.niveau", gp, true),
				                 320, 80, 0);
		items[1] = new MenuItem (Sprite.createSprite ("data/menu/level2/level2.png"),
				                 Sprite.createSprite ("data/menu/level2/level2_exp1.png"),
				                 ships.length>1?new SelectShipMenuEvent (gp, true, "level2.niveau"):new StartLevelEvent ("level2.niveau", gp, true),
				                 320, 170, 0);
		items[2] = new MenuItem (Sprite.createSprite ("data/menu/level3/level3.png"),
				                 Sprite.createSprite ("data/menu/level3/level3_exp1.png"),
				                 ships.length>1?new SelectShipMenuEvent (gp, true, "level3.niveau"):new StartLevelEvent ("level3.niveau", gp, true),
				                 320, 260, 0);
		items[3] = new MenuItem (Sprite.createSprite ("data/menu/level4/level4.png"),
				                 Sprite.createSprite ("data/menu/level4/level4_exp1.png"),
				                 ships.length>1?new SelectShipMenuEvent (gp, true, "level4.niveau"):new StartLevelEvent ("level4.niveau", gp, true),
				                 320, 350, 0);
		items[4] = new MenuItem (Sprite.createSprite ("data/menu/retourmenu/retourmenu.png"),
				                 Sprite.createSprite ("data/menu/retourmenu/retourmenu_exp1.png"),
				                 new MainMenuEvent (gp),
				                 320, 440, 0);
		items[0].down = items[1];
		items[1].down = items[2];
		items[2].down = items[3];
		items[3].down = items[4];

		items[1].up = items[0];
		items[2].up = items[1];
		items[3].up = items[2];
		items[4].up = items[3];
        
		Menu menu = new Menu (items);
		menu.escapeEvent = new MainMenuEvent (gp);
		menu.background = backgroundMenus ();
        return menu;
    }
	/**
	 * No background is set; escape resumes the level, as the first item does.
	 */
	public static Menu pauseMenu ()
	{
		MenuItem[] items = new MenuItem [2];
		items[0] = new MenuItem (Sprite.createSprite ("data/menu/continuer/continuer.png"),
				                 Sprite.createSprite ("data/menu/continuer/continuer_exp1.png"),
				                 new ResumeLevelEvent (gp),
				                 screenWidth/2, screenHeight/4, 0);
		items[1] = new MenuItem (Sprite.createSprite ("data/menu/retourmenu/retourmenu.png"),
				                 Sprite.createSprite ("data/menu/retourmenu/retourmenu_exp1.png"),
				                 new MainMenuEvent (gp),
				                 screenWidth/2, screenHeight/4*3, 0);
		items[0].down = items[1];

		items[1].up = items[0];
        
		Menu menu = new Menu (items);
		menu.escapeEvent = new ResumeLevelEvent (gp);
        return menu;
    }
    
    /**
     * Draws each row onto one sprite: a rank digit at column 0, three letter glyphs from column 2,
     * then the remaining values right-aligned to the width of the sprite minus one glyph. Row i's
     * rank is drawn as digit i, so the first row shows 0.
     */
    public static Menu highScoresMenu ()
    {
		ArrayList<int[]> scores = getHighScores ();
		Sprite scoresImage = Sprite.createSprite (screenWidth/2, screenHeight/3*2);
		scoresImage.beginRenderingOnSprite ();
		// the rank is drawn as a single digit, so the table shows the ten best
		for (int i=0 ; i<scores.size () && i<10 ; i++)
	    {
			// le rang, puis les 3 lettres du nom, puis le score aligne a droite
			scoresImage.renderOnSprite (font[26+i], 0, i*font[26+i].getHeight ());
			int max = scoresImage.getWidth () - font[0].getWidth ();
			for (int j=0 ; j<3 ; j++)
			{
				scoresImage.renderOnSprite (font[scores.get(i)[j]], (j+2)*font[scores.get(i)[j]].getWidth (), i*font[scores.get(i)[j]].getHeight ());
			}
			// Values from index 3 onward are drawn from the last one backwards, moving left, and
			// the loop stops before the three letters.
			int j = scores.get(i).length-1;
			int k = max;
			while (j>=3)
			{
				scoresImage.renderOnSprite (font[scores.get(i)[j]], k, i*font[scores.get(i)[j]].getHeight ());
				j--;
				k -= font[scores.get(i)[j]].getWidth ();
			}
	    }
		scoresImage.endRenderingOnSprite ();
		MenuItem[] items = new MenuItem [2];
		items[0] = new MenuItem (Sprite.createSprite ("data/menu/retourmenu/retourmenu.png"),
				                 Sprite.createSprite ("data/menu/retourmenu/retourmenu_exp1.png"),
				                 new MainMenuEvent (gp),
				                 screenWidth/2, screenHeight/4*3, 0);
		// A null highlight sprite and a null event make this item display-only.
		items[1] = new MenuItem (scoresImage, null, null, screenWidth/2, screenHeight/2, 0);
        
		Menu menu = new Menu (items);
		menu.escapeEvent = new MainMenuEvent (gp);
		menu.background = backgroundMenus ();
		return menu;
    }
	public static Menu optionsMenu ()
	{
		MenuItem[] items = new MenuItem [3];
		Sprite s = Sprite.createSprite ("data/sprites/bigbullet/bigbullet.png");
        // Both sliders share the same marker sprite; each starts at its saved volume index and
        // steps the volume by −1 or +1.
        items[0] = new HorizontalSlider (Sprite.createSprite ("data/menu/musique/musique.png"),
				                         Sprite.createSprite ("data/menu/musique/musique_exp1.png"),
                                         s,
                                         new musicVolumeChangeEvent (-1), new musicVolumeChangeEvent (1),
                                         screenWidth/2, screenHeight/4, 0,
                                         120, 350, Music.volumeIndices.length);
		((HorizontalSlider) items[0]).currentIndex = Music.indexVolume;
		items[1] = new HorizontalSlider (Sprite.createSprite ("data/menu/son/son.png"),
				                         Sprite.createSprite ("data/menu/son/son_exp1.png"),
                                         s,
                                         new soundVolumeChangeEvent (-1), new soundVolumeChangeEvent (1),
                                         screenWidth/2, screenHeight/4*2, 0,
                                         120, 350, Sound.volumeIndices.length);
		((HorizontalSlider) items[1]).currentIndex = Sound.indexVolume;
		// The back item saves the options before returning; escape uses the plain MainMenuEvent.
		items[2] = new MenuItem (Sprite.createSprite ("data/menu/retourmenu/retourmenu.png"),
				                 Sprite.createSprite ("data/menu/retourmenu/retourmenu_exp1.png"),
				                 new SaveOptionsThenMainMenuEvent (gp),
				                 screenWidth/2, screenHeight/4*3, 0);
		items[0].down = items[1];
		items[1].up = items[0];
		items[1].down = items[2];
		items[2].up = items[1];
        
		Menu menu = new Menu (items);
		menu.escapeEvent = new MainMenuEvent (gp);
		menu.background = backgroundMenus ();
		return menu;
    }

    // cree le menu de saisie du nom pour les meilleurs scores:
    public static Menu enterScoreMenu ()
    {
		Sprite scoreImage = Sprite.createSprite (screenWidth, 19);
		scoreImage.beginRenderingOnSprite ();
		{
			// dessine le score chiffre par chiffre, de droite a gauche
			int score = gp.ship.score;
			int x = screenWidth-100;
			while (score>=0)
			{
				scoreImage.draw (font[score%10+26], x, 0);
				x -= font[score%10+26].getWidth ();
				score -= (score%10);
				score /= 10;
				// Stopping at zero here keeps the leading zeros of the number from being drawn.
				if (score == 0) break;
			}
		}
		scoreImage.endRenderingOnSprite ();
		Menu menu = null;
		try
		{
			BufferedReader input = new BufferedReader (new FileReader ("data/menus/enterscore"));
			MenuItem[] items = new MenuItem [5];
			Sprite selectSprite = Sprite.createSprite ("data/menu/enterscore/enterscore_exp1.png");
			items[0] = new VerticalCharacterSlider (selectSprite,
                                                    screenWidth/4, screenHeight/2,
                                                    0);                                         
			items[1] = new VerticalCharacterSlider (selectSprite,
                                                    screenWidth/4 + selectSprite.getWidth (), screenHeight/2,
                                                    0);
			items[2] = new VerticalCharacterSlider (selectSprite,
                                                    screenWidth/4 + selectSprite.getWidth ()*2, screenHeight/2,
                                                    0);
			items[3] = new MenuItem (Sprite.createSprite ("data/menu/enterscore/fin.png"),
                                     Sprite.createSprite ("data/menu/enterscore/fin_exp1.png"),
                                     new AddScoreToHighscoresEvent (gp, items, gp.ship.score),
                                     Integer.parseInt (input.readLine ()),
                                     Integer.parseInt (input.readLine ()), 0);
			items[4] = new MenuItem (scoreImage, null, null, screenWidth / 2, screenHeight/2, 0);
			// Only left/right links are set: the three letter sliders lead to the finish item, and
			// the score image has no links.
			items[0].right = items[1];
			items[1].left = items[0];
			items[1].right = items[2];
			items[2].left = items[1];
			items[2].right = items[3];
			items[3].left = items[2];
			menu = new Menu (items);
			menu.background = backgroundMenus ();
			// The ship's score and lives are reset for the next game as soon as the menu is built.
			gp.ship.score = 0;
            gp.ship.lives = Ship.maxLives;
			input.close ();
		}
		catch (IOException ioe)
		{
			System.out.println ("Erreur: " + ioe);
			System.exit (1);
		}
		return menu;
	}

    // le menu de selection de vaisseau.
    // practice et level sont transmis a l'evenement declenche lorsque le joueur valide un vaisseau.
    public static Menu selectShipMenu (boolean practice, String level)
    {
        Menu menu = null;
        try
        {
            BufferedReader input = new BufferedReader (new FileReader ("data/menus/selectship"));

            // un vaisseau: image de selection + position

            MenuItem[] items = new MenuItem [ships.length+1];
            for (int i=0 ; i<ships.length ; i++)
            {
                items[i] = new MenuItem (ships[i].ship,
                                         Sprite.createSprite (input.readLine ()),
                                         new SelectShipEvent (gp, ships[i], practice, level),
                                         Integer.parseInt (input.readLine ()), Integer.parseInt (input.readLine ()), 0);
            }
            items[ships.length] = new MenuItem (Sprite.createSprite ("data/menu/retourmenu/retourmenu.png"),
                                         Sprite.createSprite ("data/menu/retourmenu/retourmenu_exp1.png"),
                                         new MainMenuEvent (gp),
                                         320, 300, 0);
            String s = input.readLine ();
            while (s!=null)
            {
                items[Integer.parseInt (s)].setLinkedItem (Integer.parseInt (input.readLine ()), items[Integer.parseInt (input.readLine ())]);
                s = input.readLine ();
            }

            menu = new Menu (items);
            menu.escapeEvent = new MainMenuEvent (gp);
			menu.background = backgroundMenus ();
            input.close ();
        }
        catch (IOException ioe)
        {
            System.out.println ("Erreur: " + ioe);
            System.exit (1);
        }
        return menu;
    }
	
	// encadrement du background des menus:
	public static Enemy[] backgroundMenus ()
	{
		SpriteEnemy se = SpriteEnemy.createSpriteEnemy ("data/sprites/fond");
		Enemy[] background = new Enemy [4];
		background[0] = Resources.parseEnnemi ("data/patterns/decorboucle.pattern");
		background[0].forme = se;
		background[0].canons = new ArrayList<> (1);
		// The copies are made before background[0] is offset, so each starts from the unshifted
		// pattern; Level.decalage then places the four at x 960/320 and y 190/574.
		background[1] = new Enemy (background[0]);
		background[2] = new Enemy (background[0]);
		background[3] = new Enemy (background[0]);
		Level.decalage (background[0], 960.0f, 190.0f, 1);
		Level.decalage (background[1], 320.0f, 190.0f, 1);
		Level.decalage (background[2], 960.0f, 574.0f, 1);
		Level.decalage (background[3], 320.0f, 574.0f, 1);
		return background;
	}
}
