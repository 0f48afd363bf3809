/*
 * Runs one session of play. start resets score and lives and loads the selected level. On each
 * clock frame, step moves the player using the movement flags that keyPressed and keyReleased set,
 * applies gravity against the level's solid tiles, moves the enemies, and settles stomps, deaths
 * and the level end. The static scroll position set by follow is shared with Actors and the
 * painting code, which subtract it from world positions. Losing the last life or passing the last
 * level ends in gameOver, which writes the score table through SaveStore and hands the canvas back
 * to the menu.
 */
package brirolio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game: the player, the camera, lives, score, level ends and game over. Positions are in
 * pixels with the player's feet at the bottom centre.
 */
public class Game {
    public static int scrollX = 0;
    public static int scrollY = 0;
    public static int levelIndex = 0;
    public static int levelCount = 11;
    // False while a level reloads in place for a respawn
    public static boolean loadResources = true;
    public static boolean paused = false;
    public static boolean flashBackground = false;
    public static int markerCount = 0;
    public static int markerIndex = 0;

    /**
     * These are pixels a frame; Actors multiplies them by 128 for its 1/128 pixel units.
     */
    static final int GRAVITY = 1;
    static final int MAX_FALL = 12;
    private static final int WALK = 3;
    /**
     * A jump becomes -10 on the first step and slows by one each frame, so it rises 10+9+…+1 = 55
     * px over ten frames unless a ceiling stops it.
     */
    private static final int JUMP = -11;
    private static final String[] PARTS = {"a", "b"};

    private final PMIDlet midlet;
    public Level level;
    public Actors enemies;

    public int score = 0;
    public int lives = 0;
    public int playerX = 0;
    public int playerY = 0;
    public int speedY = 0;
    private boolean facingLeft = false;
    private boolean movingLeft = false;
    private boolean movingRight = false;

    public Game(PMIDlet midlet) {
        this.midlet = midlet;
        this.level = new Level(midlet);
        this.enemies = new Actors();
    }

    // Plays GameState.selectedLevel from the start
    public final void start() {
        this.score = 0;
        this.lives = 3;
        levelIndex = GameState.selectedLevel;
        paused = false;
        loadLevel();
    }

    private void loadLevel() {
        // This is set before loadMap, which runs both here and for a respawn; loseLife clears the
        // flag instead.
        loadResources = true;
        this.level.loadMap(PARTS);
        this.level.loadBackdrop(levelIndex);
        this.level.loadBackground(levelIndex);
        placePlayer();
    }

    private void placePlayer() {
        // Enemies are cleared before the player goes to the spawn point, so none carry over from
        // the last life or level.
        this.enemies.clear();
        this.playerX = Level.spawnX;
        this.playerY = Level.spawnY;
        this.speedY = 0;
        follow();
    }

    // Keeps the player in view within the map
    private void follow() {
        // Places the player 88 px into the 176 px wide view and 130 px down the 208 px view,
        // clamped to the map; for example, playerX 50 gives -38, which is clamped to 0.
        scrollX = Math.max(0, Math.min(this.playerX - 88, Level.mapPixelWidth - 176));
        scrollY = Math.max(0, Math.min(this.playerY - 130, Level.bottomRowY - 208));
    }

    /**
     * The tile holding pixel x, y. Level draws row r over pixels 24r-24..24r-1 and getTile rounds
     * rows up, so the pixel is asked for at y + 1.
     */
    private byte tileAt(int x, int y) {
        return this.level.getTile(x, y + 1);
    }

    final boolean solidAt(int x, int y) {
        return this.level.isSolid(tileAt(x, y));
    }

    // Feet y after falling by speed, stopped on top of a solid tile
    final int fall(int x, int feetY, int speed) {
        int newY = feetY + speed;
        if (speed > 0 && solidAt(x, newY)) {
            // Integer division snaps the feet to a multiple of 24, the top of the tile they sank
            // into: speed 10 from 40 gives 50, returned as 48. This only happens while falling, so
            // rising never snaps.
            return newY / 24 * 24;
        }
        return newY;
    }

    // One frame of play
    public final void step() {
        // dx is +3, -3 or 0; holding both keys cancels the walk.
        int dx = (this.movingRight ? WALK : 0) - (this.movingLeft ? WALK : 0);
        if (dx != 0) {
            this.facingLeft = dx < 0;
            // Probes 8 px past the centre in the direction of travel, just above the feet and 28
            // px up, so a wall at either height blocks the step.
            int side = this.playerX + dx + (dx > 0 ? 8 : -8);
            if (!solidAt(side, this.playerY - 1) && !solidAt(side, this.playerY - 28)) {
                this.playerX += dx;
            }
        }
        this.speedY = Math.min(this.speedY + GRAVITY, MAX_FALL);
        // The head is taken as 29 px above the feet, and it is tested where it would be after this
        // frame's move.
        if (this.speedY < 0 && solidAt(this.playerX, this.playerY + this.speedY - 29)) {
            // Head against a ceiling
            this.speedY = 0;
        }
        this.playerY = fall(this.playerX, this.playerY, this.speedY);
        // This is checked after the fall, so a landing zeroes the speed, and keyPressed's jump
        // test sees the same tile.
        boolean onGround = solidAt(this.playerX, this.playerY);
        if (onGround) {
            this.speedY = 0;
        }
        this.enemies.step(this);
        GameState.alertMode = Actors.specialEnemyId != -1;
        // The background flashes two frames on and two off while the special enemy lives.
        flashBackground = GameState.alertMode && (Clock.ticks & 2) != 0;
        GameState.doorOpen = this.level.pixelToCol(this.playerX) == Level.exitX;
        // Runs after the move so the camera uses this frame's position.
        follow();

        int hit = this.enemies.touching(this.playerX, this.playerY);
        // A touch is a stomp only while falling with the feet more than 12 px above the enemy's.
        // For example, with enemy feet at 200 (y 25600 >> 7), the player's feet must be above 188.
        if (hit >= 0 && this.speedY > 0 && this.playerY < (this.enemies.y[hit] >> 7) - 12) {
            // Landed on it
            this.score += Level.scoreValues[this.enemies.type[hit] - 1];
            this.enemies.remove(hit);
            // JUMP / 2 truncates to -5.
            this.speedY = JUMP / 2;
        } else if (hit >= 0 || (onGround && this.level.isHazard(tileAt(this.playerX, this.playerY)))
                || this.playerY > Level.bottomRowY + 24) {
            loseLife();
        } else if (this.playerX >= Level.mapPixelWidth - 12) {
            finishLevel();
        }
    }

    private void loseLife() {
        this.lives--;
        // Starting from 3 lives, the third loss ends the game.
        if (this.lives <= 0) {
            gameOver();
            return;
        }
        // The map reloads in place, bringing back its enemy tiles.
        loadResources = false;
        this.level.loadMap(PARTS);
        placePlayer();
    }

    private void finishLevel() {
        // Record 2 offers the next level, never less than before.
        byte[] best = SaveStore.loadBytes(2, 1);
        // Raises the stored level to the next one, clamped to levelCount - 1 = 10. At levelIndex 3
        // with 2 stored it becomes 4; at levelIndex 10 it stays 10.
        best[0] = (byte) Math.min(Math.max(best[0], levelIndex + 1), levelCount - 1);
        SaveStore.saveBytes((byte) 2, best);
        // Flag 2 marks that a best-level record exists; all flags are stored in record 1.
        PMIDlet.flags[2] = true;
        SaveStore.saveFlags((byte) 1, PMIDlet.flags);
        levelIndex++;
        // After index 10, levelIndex reaches 11 and the game ends instead of loading a level.
        if (levelIndex == levelCount) {
            gameOver();
        } else {
            loadLevel();
        }
    }

    // A score that beats a stored one takes its place and opens name entry; else the main menu.
    private void gameOver() {
        int[] scores = SaveStore.loadNumbers(3, 5);
        GameState.slot = -1;
        // The loop stops at the first stored score the new one beats, which is its place in a
        // table kept from high to low. An equal score doesn't qualify.
        for (int i = 0; i < scores.length && GameState.slot < 0; i++) {
            if (this.score > scores[i]) {
                GameState.slot = i;
            }
        }
        MenuScreen menu = this.midlet.menu;
        if (GameState.slot >= 0) {
            // Works from the bottom up so each entry is copied before it is overwritten; the last
            // score and its name (record 4 + i takes record 3 + i) drop off.
            for (int i = scores.length - 1; i > GameState.slot; i--) {
                scores[i] = scores[i - 1];
                SaveStore.saveBytes((byte) (4 + i), SaveStore.loadBytes(3 + i, 3));
            }
            scores[GameState.slot] = this.score;
            SaveStore.saveNumbers(3, scores);
            PMIDlet.levels = scores;
            menu.state = 10;
            MenuRenderer.setMode((byte) 2);
            MenuRenderer.enabled = true;
        } else {
            menu.state = 2;
            MenuRenderer.setMode((byte) 1);
        }
        menu.reload();
        // Mode 0 hands painting and keys back to the menu and stops Clock calling step; 100 ms is
        // the menu's frame time.
        this.midlet.screen.screenMode = 0;
        this.midlet.timer = 100;
    }

    public final void keyPressed(int keyCode) {
        int action = this.midlet.screen.getAction(keyCode);
        // While paused, Clock skips step. keyReleased ignores this key.
        if (keyCode == -6) {
            paused = !paused;
        } else if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
            this.movingLeft = true;
        } else if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            this.movingRight = true;
        } else if ((action == Canvas.UP || action == Canvas.FIRE || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM5) && solidAt(this.playerX, this.playerY)) {
            this.speedY = JUMP;
        }
    }

    public final void keyReleased(int keyCode) {
        int action = this.midlet.screen.getAction(keyCode);
        if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
            this.movingLeft = false;
        } else if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            this.movingRight = false;
        }
    }

    public final void paint(Graphics g) {
        this.level.paintMap(g);
        this.enemies.paint(g);
        // The player is drawn over the enemies and under the overlays.
        this.level.yodSprite.drawFrame(g, 0, this.playerX - scrollX, this.playerY - scrollY, this.facingLeft ? -1 : 0, (byte) 0x12);
        this.level.paintOverlays(g);
        // Shows the score as five digits at the top left and the lives as one digit right-anchored
        // at the top right.
        MenuRenderer.drawText(g, MenuRenderer.numberToText(this.score, 5), 2, 2, (byte) 0, MenuRenderer.font);
        MenuRenderer.drawText(g, MenuRenderer.numberToText(this.lives, 1), 174, 2, (byte) 0x20, MenuRenderer.font);
    }
}
