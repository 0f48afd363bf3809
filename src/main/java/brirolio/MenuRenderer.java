package brirolio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the menu screens: backgrounds, the sliding title, texts of glyph codes and the soft
 * keys. Mode 0 is the logo screen, 1 the title and main menu, 2 the sub-screens.
 */
public class MenuRenderer {
    public static TextFont font = new TextFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF);
    public static TextFont menuFont = new TextFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFCC00);
    private static final Font headingFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    private static byte mode = 0;
    // The title screen's prompt shows in mode 1
    public static boolean showOverlay = false;
    // Flipped by the clock
    public static boolean blink = false;
    // A sub-screen's title still has to be started
    public static boolean enabled = false;
    // Text pages: counter is the page shown, ready is true once it is the last one
    public static int counter = 0;
    public static boolean ready = false;

    // Sliding title
    private static byte[] title = null;
    private static TextFont titleFont = null;
    private static int titleFromX, titleFromY, titleToX, titleToY;
    private static int titleStep, titleFrames;
    private static byte titleAnchor;

    public static void setMode(byte newMode) {
        mode = newMode;
        showOverlay = mode == 1;
    }

    public static void drawBackground(Graphics g) {
        if (mode == 0) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(MenuScreen.logoImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        g.setColor(0x000040);
        g.fillRect(0, 0, 176, 208);
        if (mode == 1) {
            g.setFont(headingFont);
            g.setColor(0xFFCC00);
            g.drawString("STAR BUGS", 88, 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (title != null) {
            // A step below 0 waits; the title then moves in a straight line to its end point.
            int step = Math.max(0, Math.min(titleStep, titleFrames));
            int x = titleFromX + (titleToX - titleFromX) * step / titleFrames;
            int y = titleFromY + (titleToY - titleFromY) * step / titleFrames;
            drawText(g, title, x, y, titleAnchor, titleFont);
            titleStep++;
        }
    }

    public static void drawOverlay(Graphics g) {
        if (blink) {
            drawText(g, PMIDlet.resources.getText((byte) 11), 88, 170, (byte) 17, font);
        }
    }

    // Shows text at its end point, or no title for null
    public static void setTitle(byte[] text) {
        title = text;
        titleStep = titleFrames;
    }

    public static void startTitle(int fromX, int fromY, int toX, int toY, int firstStep, byte[] text, int color, byte anchor, int frames) {
        titleFromX = fromX;
        titleFromY = fromY;
        titleToX = toX;
        titleToY = toY;
        titleStep = firstStep;
        titleFrames = frames;
        titleAnchor = anchor;
        titleFont = new TextFont(headingFont, color);
        title = text;
    }

    // a followed by b; arrows puts "< " before and " >" after
    public static byte[] concat(byte[] a, byte[] b, boolean arrows) {
        int extra = arrows ? 2 : 0;
        byte[] result = new byte[a.length + b.length + 2 * extra];
        if (arrows) {
            result[0] = 43;
            result[1] = 100;
            result[result.length - 2] = 100;
            result[result.length - 1] = 42;
        }
        System.arraycopy(a, 0, result, extra, a.length);
        System.arraycopy(b, 0, result, extra + a.length, b.length);
        return result;
    }

    private static String toText(byte[] text) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length; i++) {
            buffer.append(ResourceLoader.GLYPHS.charAt(text[i]));
        }
        return buffer.toString();
    }

    private static void drawString(Graphics g, String text, int x, int y, byte anchor, TextFont textFont) {
        // High nibble left/centre/right, low nibble top/centre/bottom, as in SpriteSheet.drawFrame.
        int horizontal = anchor >> 4 & 0x0F;
        int vertical = anchor & 0x0F;
        int lcdAnchor = horizontal == 1 ? Graphics.HCENTER : horizontal == 2 ? Graphics.RIGHT : Graphics.LEFT;
        if (vertical == 1) {
            y -= textFont.height >> 1;
        }
        lcdAnchor |= vertical == 2 ? Graphics.BOTTOM : Graphics.TOP;
        g.setFont(textFont.font);
        g.setColor(textFont.color);
        g.drawString(text, x, y, lcdAnchor);
    }

    public static void drawText(Graphics g, byte[] text, int x, int y, byte anchor, TextFont textFont) {
        drawString(g, toText(text), x, y, anchor, textFont);
    }

    // Splits the text at spaces into lines no wider than width
    private static Vector wrap(byte[] text, int width, TextFont textFont) {
        Vector lines = new Vector();
        String line = "";
        String rest = toText(text);
        while (rest.length() > 0) {
            int space = rest.indexOf(' ');
            String word = space < 0 ? rest : rest.substring(0, space);
            rest = space < 0 ? "" : rest.substring(space + 1);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && textFont.font.stringWidth(joined) > width) {
                lines.addElement(line);
                joined = word;
            }
            line = joined;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        return lines;
    }

    // Draws lines first..end-1 from top, aligned within left..left+width by the anchor's high nibble
    private static void drawLines(Graphics g, Vector lines, int first, int end, int left, int top, int width, int lineGap, byte anchor, TextFont textFont) {
        int horizontal = anchor >> 4 & 0x0F;
        int x = left + (horizontal * width >> 1);
        for (int i = first; i < end && i < lines.size(); i++) {
            drawString(g, (String) lines.elementAt(i), x, top + (i - first) * (textFont.height + lineGap), (byte) (horizontal << 4), textFont);
        }
    }

    // The text wrapped into the box at left, top; lines that would pass its height are left out
    public static void drawWrappedText(Graphics g, byte[] text, int left, int top, int width, int height, int lineGap, byte anchor, TextFont textFont) {
        drawLines(g, wrap(text, width, textFont), 0, (height + lineGap) / (textFont.height + lineGap), left, top, width, lineGap, anchor, textFont);
    }

    // The wrapped text as a block placed at x, y by the anchor. The last flag is false at the one
    // caller, and nothing here depends on it.
    public static void drawTextBox(Graphics g, byte[] text, int x, int y, int width, int height, int lineGap, byte anchor, TextFont textFont, boolean unused) {
        Vector lines = wrap(text, width, textFont);
        int blockHeight = lines.size() * (textFont.height + lineGap) - lineGap;
        int top = y - ((anchor & 0x0F) * blockHeight >> 1);
        int left = x - ((anchor >> 4 & 0x0F) * width >> 1);
        drawLines(g, lines, 0, (height + lineGap) / (textFont.height + lineGap), left, top, width, lineGap, anchor, textFont);
    }

    // Draws page counter of the text; true when that page is the last
    public static boolean drawTextPage(Graphics g, byte[] text) {
        Vector lines = wrap(text, 160, font);
        int perPage = 170 / (font.height + 2);
        drawLines(g, lines, counter * perPage, (counter + 1) * perPage, 8, 12, 160, 2, (byte) 16, font);
        return (counter + 1) * perPage >= lines.size();
    }

    public static void drawSoftKeys(Graphics g, byte[] left, byte[] right) {
        if (left != null) {
            drawText(g, left, 2, 206, (byte) 0x02, font);
        }
        if (right != null) {
            drawText(g, right, 174, 206, (byte) 0x22, font);
        }
    }

    // One row a key: the key's digit, then what it does
    public static void drawKeyList(Graphics g, byte[][] names, byte[] keys, int left, int top) {
        for (int i = 0; i < names.length; i++) {
            int y = top + i * 2 * font.height;
            drawText(g, numberToText(keys[i], 1), left, y, (byte) 0, menuFont);
            drawText(g, names[i], left + 24, y, (byte) 0, font);
        }
    }

    // One row a score: the name, then the score
    public static void drawHighScores(Graphics g, byte[][] names, byte[][] scores, int left, int top) {
        for (int i = 0; i < scores.length; i++) {
            int y = top + i * (font.height + 4);
            drawText(g, names[i], left, y, (byte) 0, menuFont);
            drawText(g, scores[i], left + 32, y, (byte) 0, font);
        }
    }

    // The number as digit codes, zero-padded to the given digits
    public static byte[] numberToText(int number, int digits) {
        String text = String.valueOf(number);
        while (text.length() < digits) {
            text = "0" + text;
        }
        byte[] result = new byte[text.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (text.charAt(i) - '0');
        }
        return result;
    }
}
