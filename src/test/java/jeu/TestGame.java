package jeu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;

import jeu.slickVersion.GamePanel;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * Test helper: an OpenGL context on the test thread, then the game as Main and GamePanel.init
 * start it; files the game writes are kept aside and put back; System.exit is caught.
 */
public class TestGame {
    static final Path[] WRITTEN = {Paths.get("data/moteur.config"), Paths.get("scores")};
    static byte[][] kept = new byte[WRITTEN.length][];

    static GamePanel start(String firstLevel) throws Exception {
        // Only one Display may exist at a time, so later tests reuse the first one.
        if (!Display.isCreated()) {
            Display.setDisplayMode(new DisplayMode(640, 480));
            Display.create();
        }
        // the screen is where a fresh start has it, whatever an earlier test scrolled
        Resources.screenX = Resources.screenY = 0;
        GamePanel gp = new GamePanel("test", firstLevel);
        gp.setKeys(Resources.readEngineConfig());
        gp.init(null);
        return gp;
    }

    // New game from the main menu, then the ship of that index
    static Level newGame(GamePanel gp, int ship) {
        Menu main = (Menu) gp.screen;
        main.keyEnterPressed();
        Menu ships = (Menu) gp.screen;
        for (int i = 0; i < ship; i++) ships.keyRightPressed();
        ships.keyEnterPressed();
        return gp.level;
    }

    // frames of 20 ms on whatever screen is shown, each updated then drawn as GamePanel does
    static void play(GamePanel gp, double seconds) throws Exception {
        // Steps of 0.02 added as doubles, so 1 s may give 50 or 51 frames.
        for (double t = 0; t < seconds; t += 0.02) {
            gp.screen.maj(0.02, 0);
            gp.render(null, null);
        }
    }

    static void keepFiles() throws IOException {
        for (int i = 0; i < WRITTEN.length; i++)
            kept[i] = Files.exists(WRITTEN[i]) ? Files.readAllBytes(WRITTEN[i]) : null;
    }

    static void restoreFiles() throws IOException {
        for (int i = 0; i < WRITTEN.length; i++) {
            if (kept[i] == null) Files.deleteIfExists(WRITTEN[i]);
            else Files.write(WRITTEN[i], kept[i]);
        }
    }

    /**
     * Thrown from checkExit, so System.exit fails with it instead of ending the test run.
     */
    static class Exit extends SecurityException {
        final int status;
        Exit(int status) { this.status = status; }
    }

    // the status System.exit was called with while running r, or null
    @SuppressWarnings("removal")
    static Integer exitStatus(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, including setting the previous manager back in
            // finally.
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        try {
            r.run();
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
