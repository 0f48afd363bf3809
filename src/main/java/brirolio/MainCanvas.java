package brirolio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Full screen canvas that hands painting and keys to the menu (mode 0) or the game (mode 1)
public class MainCanvas extends Canvas {
    public PMIDlet midlet;
    public int screenMode = 0;

    public MainCanvas(PMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    // The game action of a key, 0 where the device has none
    public final int getAction(int keyCode) {
        return getGameAction(keyCode);
    }

    protected void paint(Graphics g) {
        // The screens draw 176x208; a taller screen is cleared below them.
        g.setColor(0x000000);
        g.fillRect(0, 208, getWidth(), getHeight() - 208);
        if (this.screenMode == 1) {
            this.midlet.game.paint(g);
        } else {
            this.midlet.menu.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (this.screenMode == 1) {
            this.midlet.game.keyPressed(keyCode);
        } else {
            this.midlet.menu.handleKey(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (this.screenMode == 1) {
            this.midlet.game.keyReleased(keyCode);
        }
    }
}
