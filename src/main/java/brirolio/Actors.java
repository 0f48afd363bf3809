package brirolio;

import javax.microedition.lcdui.Graphics;

/**
 * The enemies. Positions are in 1/128 pixel with the feet at the bottom centre; they walk
 * towards the player, fall and land on solid tiles.
 */
public class Actors {
    // Slot of the special enemy, -1 when none
    public static byte specialEnemyId = -1;

    private static final int SLOTS = 8;
    public final boolean[] alive = new boolean[SLOTS];
    public final int[] type = new int[SLOTS];
    public final int[] x = new int[SLOTS];
    public final int[] y = new int[SLOTS];
    private final int[] speedX = new int[SLOTS];
    private final int[] speedY = new int[SLOTS];

    // One 24x24 frame per type 0..7
    private final SpriteSheet sprites = new SpriteSheet("en", 8, 8, 24, 24, null, null, true, null);

    // Returns the slot used, or -1 when all are taken
    public final int spawn(int enemyType, int posX, int posY, int velX, int velY) {
        for (int i = 0; i < SLOTS; i++) {
            if (!this.alive[i]) {
                this.alive[i] = true;
                this.type[i] = enemyType;
                this.x[i] = posX;
                this.y[i] = posY;
                this.speedX[i] = velX;
                this.speedY[i] = velY;
                return i;
            }
        }
        return -1;
    }

    public final void remove(int i) {
        this.alive[i] = false;
        if (i == specialEnemyId) {
            specialEnemyId = -1;
        }
    }

    public final void clear() {
        for (int i = 0; i < SLOTS; i++) {
            remove(i);
        }
    }

    public final void step(Game game) {
        for (int i = 0; i < SLOTS; i++) {
            if (!this.alive[i]) {
                continue;
            }
            int ex = this.x[i] >> 7;
            int ey = this.y[i] >> 7;
            // One pixel a frame towards the player, unless a wall is in the way.
            this.speedX[i] = ex < game.playerX ? 128 : -128;
            if (!game.solidAt(ex + (this.speedX[i] > 0 ? 12 : -12), ey - 1)) {
                this.x[i] += this.speedX[i];
            }
            this.speedY[i] = Math.min(this.speedY[i] + Game.GRAVITY * 128, Game.MAX_FALL * 128);
            this.y[i] = game.fall(ex, this.y[i] >> 7, this.speedY[i] >> 7) << 7;
            if (game.solidAt(ex, this.y[i] >> 7)) {
                this.speedY[i] = 0;
            }
            // Far off screen or below the map
            if (Math.abs(ex - Game.scrollX - 88) > 264 || ey > Level.bottomRowY + 48) {
                remove(i);
            }
        }
    }

    // The first enemy whose box overlaps the player's (feet at px, py), or -1
    public final int touching(int px, int py) {
        for (int i = 0; i < SLOTS; i++) {
            int ey = this.y[i] >> 7;
            if (this.alive[i] && Math.abs((this.x[i] >> 7) - px) < 20 && py > ey - 24 && py - 29 < ey) {
                return i;
            }
        }
        return -1;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < SLOTS; i++) {
            if (this.alive[i]) {
                this.sprites.drawFrame(g, this.type[i], (this.x[i] >> 7) - Game.scrollX, (this.y[i] >> 7) - Game.scrollY, this.speedX[i] < 0 ? -1 : 0, (byte) 0x12);
            }
        }
    }
}
