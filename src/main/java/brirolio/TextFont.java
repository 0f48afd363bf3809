package brirolio;

import javax.microedition.lcdui.Font;

// A device font with the colour its texts are drawn in
public class TextFont {
    public final Font font;
    public final int color;
    public final int height;

    public TextFont(Font font, int color) {
        this.font = font;
        this.color = color;
        this.height = font.getHeight();
    }
}
