/*
 * Plays the game by calling Game.step directly while the game is paused and by setting player and
 * enemy fields. It then checks positions, lives, score, saved progress and the high-score table.
 * play() reaches level 0 through the menu and lets the player land, so each test starts on the
 * ground at the spawn point, and records written through SaveStore stay for the following tests.
 */
package brirolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Play through the real MIDlet; the game is paused by its soft key so each step is the test's
public class PlayTest extends MidletRunner {
    static final int FIRE = -5, LEFT = -3, RIGHT = -4, UP = -1, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static Game play() throws Exception {
        mainMenu();
        // FIRE opens level select, ten LEFT presses hold the choice at level 0, and SOFT_RIGHT
        // starts it; SOFT_LEFT then pauses the game if it is running.
        keys(new int[] {FIRE, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, SOFT_RIGHT});
        if (!Game.paused) {
            keys(new int[] {SOFT_LEFT});
        }
        Game game = midlet.game;
        // Twenty steps let the player drop onto the ground 24 pixels below the spawn point.
        steps(game, 20);
        return game;
    }

    // Steps while the game is on screen
    static void steps(Game game, int count) {
        // Stops early once a game over has returned the screen to mode 0.
        for (int i = 0; i < count && midlet.screen.screenMode == 1; i++) {
            game.step();
        }
    }

    @Test
    public void playerLandsWalksJumpsAndTheMapScrolls() throws Exception {
        Game game = play();
        assertEquals(0, Game.levelIndex);
        assertEquals(Level.spawnX, game.playerX);
        assertEquals(Level.spawnY + 24, game.playerY);
        // Holding RIGHT for 30 steps moves the player 90 pixels, 3 per step. The view scrolls to
        // keep the player 88 pixels, half the 176-pixel width, from its left edge.
        midlet.screen.keyPressed(RIGHT);
        steps(game, 30);
        midlet.screen.keyReleased(RIGHT);
        assertEquals(Level.spawnX + 90, game.playerX);
        assertEquals(game.playerX - 88, Game.scrollX);
        // After the jump the player is above the spawn height within 5 steps and back on the
        // ground within 40 more.
        keys(new int[] {UP});
        steps(game, 5);
        assertTrue(game.playerY < Level.spawnY);
        steps(game, 40);
        assertEquals(Level.spawnY + 24, game.playerY);
        // Each SOFT_LEFT toggles the pause.
        keys(new int[] {SOFT_LEFT});
        assertFalse(Game.paused);
        keys(new int[] {SOFT_LEFT});
        assertTrue(Game.paused);
    }

    @Test
    public void enemiesSpawnInViewComeCloseAndLandingOnOneScores() throws Exception {
        Game game = play();
        // Moving the player to x 300 lets the next step spawn a type 2 enemy in view.
        game.playerX = 300;
        game.step();
        frame();
        Actors enemies = game.enemies;
        assertTrue(enemies.alive[0]);
        assertEquals(2, enemies.type[0]);
        // Enemy coordinates are kept times 128, a shift by 7. The enemy walks left and stays at y
        // 216 in pixels.
        int startX = enemies.x[0];
        steps(game, 10);
        assertTrue(enemies.x[0] < startX);
        assertEquals(216, enemies.y[0] >> 7);
        // Putting the player 20 pixels above the enemy and falling at speed 5 makes the next step
        // a landing. The enemy dies, scoreValues[1] is added, the player bounces up and keeps all
        // 3 lives.
        game.playerX = enemies.x[0] >> 7;
        game.playerY = 216 - 20;
        game.speedY = 5;
        game.step();
        assertFalse(enemies.alive[0]);
        assertEquals(Level.scoreValues[1], game.score);
        assertTrue(game.speedY < 0);
        assertEquals(3, game.lives);
    }

    @Test
    public void theSpecialEnemyRaisesTheAlertWhileItLives() throws Exception {
        Game game = play();
        // Tile 17 of level 1 spawns type 7, the special enemy, once in view.
        game.playerX = 26 * 24 + 12;
        game.step();
        frame();
        // The enemy's index is kept in Actors.specialEnemyId. The alert follows one step later,
        // and the step after the removal clears both.
        assertTrue(Actors.specialEnemyId >= 0);
        assertEquals(7, game.enemies.type[Actors.specialEnemyId]);
        game.step();
        assertTrue(GameState.alertMode);
        game.enemies.remove(Actors.specialEnemyId);
        game.step();
        assertEquals(-1, Actors.specialEnemyId);
        assertFalse(GameState.alertMode);
    }

    @Test
    public void sideContactHazardAndFallEachCostALife() throws Exception {
        Game game = play();
        // This is (playerX + 10) << 7, since + binds tighter than <<. A type 3 enemy 10 pixels
        // ahead at the player's height touches from the side, costing a life and sending the
        // player back to spawnX.
        game.enemies.spawn(3, game.playerX + 10 << 7, game.playerY << 7, 0, 0);
        game.step();
        assertEquals(2, game.lives);
        assertEquals(Level.spawnX, game.playerX);
        // Standing on the hazard tile
        game.playerX = 24 * 24 + 12;
        // Two steps on column 24 cost the second life.
        steps(game, 2);
        assertEquals(1, game.lives);
        assertEquals(Level.spawnX, game.playerX);
        // Into the gap and off the bottom: the last life ends the game.
        game.playerX = 18 * 24 + 12;
        // Twenty steps let the player drop through the gap at column 18; with no lives left, the
        // screen returns to mode 0.
        steps(game, 20);
        assertEquals(0, midlet.screen.screenMode);
    }

    @Test
    public void reachingTheEndSavesProgressThatNeverGoesDown() throws Exception {
        Game game = play();
        // Progress record 2 starts at 0. Reaching 12 pixels from the map's right end finishes the
        // level, loads level 1, raises the record to 1 and sets flag 2 in record 1.
        SaveStore.saveBytes((byte) 2, new byte[] {0});
        game.playerX = Level.mapPixelWidth - 12;
        game.step();
        assertEquals(1, Game.levelIndex);
        assertEquals(1, SaveStore.loadBytes(2, 1)[0]);
        assertTrue(SaveStore.loadFlags(1, 3)[2]);
        // A better record stays as it is.
        SaveStore.saveBytes((byte) 2, new byte[] {5});
        game.playerX = Level.mapPixelWidth - 12;
        game.step();
        assertEquals(5, SaveStore.loadBytes(2, 1)[0]);
        // After the last level the game is over, and the record stays within the levels.
        Game.levelIndex = Game.levelCount - 1;
        game.playerX = Level.mapPixelWidth - 12;
        game.step();
        assertEquals(Game.levelCount - 1, SaveStore.loadBytes(2, 1)[0]);
        assertEquals(0, midlet.screen.screenMode);
        // Level select offers the record after the menu reloads it, as at a start.
        MenuScreen menu = mainMenu();
        keys(new int[] {FIRE});
        // mainMenu reloads record 2, and opening level select places the choice on it.
        assertEquals(Game.levelCount - 1, menu.chosenLevel);
    }

    @Test
    public void aHighScoreMovesLowerOnesDownAndTakesAName() throws Exception {
        start();
        // Scores 900 to 100 go in record 3 and names in records 4 to 8, each name's first byte
        // being 10 plus its slot, so moved names can be traced.
        SaveStore.saveNumbers(3, new int[] {900, 500, 300, 200, 100});
        for (int i = 0; i < 5; i++) {
            SaveStore.saveBytes((byte) (4 + i), new byte[] {(byte) (10 + i), 10, 10});
        }
        Game game = play();
        game.score = 400;
        game.lives = 1;
        // Dropping to y 1000 with one life left ends the game with score 400.
        game.playerY = 1000;
        game.step();
        assertEquals(0, midlet.screen.screenMode);
        assertEquals(10, midlet.menu.state);
        // 400 fits third, in slot 2: 300 and 200 move down and 100 drops out. The names move with
        // them, record 6's to record 7 and record 7's to record 8.
        assertEquals(2, GameState.slot);
        assertArrayEquals(new int[] {900, 500, 400, 300, 200}, SaveStore.loadNumbers(3, 5));
        assertEquals(12, SaveStore.loadBytes(7, 3)[0]);
        assertEquals(13, SaveStore.loadBytes(8, 3)[0]);
        // UP and RIGHT edit the letters of the new name. SOFT_LEFT stores it in record 6 and in
        // PMIDlet.saves[2], then shows the table, state 6.
        keys(new int[] {UP, RIGHT, UP, UP, SOFT_LEFT});
        assertEquals(6, midlet.menu.state);
        assertArrayEquals(new byte[] {11, 12, 10}, SaveStore.loadBytes(6, 3));
        assertArrayEquals(new byte[] {11, 12, 10}, PMIDlet.saves[2]);
        // A score below the table returns to the main menu.
        game = play();
        game.score = 50;
        game.lives = 1;
        game.playerY = 1000;
        game.step();
        // A score of 50 ranks below every entry, so no slot is given and the main menu comes back.
        assertEquals(2, midlet.menu.state);
        assertEquals(-1, GameState.slot);
    }
}
