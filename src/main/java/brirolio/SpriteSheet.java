/*
 * Loads a PNG from /brirolio/png, optionally recolors it, and slices it row by row into separate
 * RGB images, one per frame. Horizontally mirrored copies are built when requested. Frame sizes
 * come either from fixed width and height or from per-frame tables, which also set the frame
 * count. drawFrame picks a frame, turns the alignment byte into Graphics anchors and draws it,
 * optionally with fill bars. totalMemoryUsed sums the free-memory drop measured around each
 * construction.
 */
package brirolio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite sheet cut into frame images, with optional recoloring,
 * mirrored copies and fill bars drawn beside a frame.
 */
public class SpriteSheet {
    public int frameCount;
    public int frameWidth;
    public int frameHeight;
    public byte[] frameWidths;
    public byte[] frameHeights;
    private int[] paletteFrom = null;
    private int[] paletteTo = null;
    public Image[] frames = null;
    public Image[] mirroredFrames = null;
    private boolean mirrored;
    private final int screenWidth;
    private final int screenHeight;
    public boolean loading;
    public boolean drawBars;
    private String imageName;
    public int[] barColors;
    public int barOffset;
    public int barExtraHeight;
    /**
     * Shared by all sheets; each constructor adds its own measured drop.
     */
    public static int totalMemoryUsed = 0;

    public SpriteSheet(String imageFile, int spriteCount, int cols, int frameW, int frameH, byte[] widths, byte[] heights, boolean mirror, int[] paletteReplace) {
        screenWidth = 176;
        screenHeight = 208;
        loading = false;
        drawBars = false;
        barOffset = 0;
        barExtraHeight = 0;

        // Collecting first makes the before and after readings reflect this sheet's frames more
        // closely.
        System.gc();
        long memStart = Runtime.getRuntime().freeMemory();

        int x = 0;
        int y = 0;
        int col = 0;
        int row = 0;
        Image imgSheet = null;

        imageName = imageFile;
        mirrored = mirror;
        frameWidth = frameW;
        frameHeight = frameH;
        frameWidths = widths;
        frameHeights = heights;
        frameCount = spriteCount;

        try {
            imgSheet = Image.createImage("/brirolio/png/" + imageFile + ".png");
        } catch (Exception e) {
            imgSheet = null;
        }

        // A size table's length overrides spriteCount; the seven-entry obstacle table gives seven
        // frames with spriteCount 0.
        if (frameWidths != null) {
            frameCount = frameWidths.length;
        } else if (frameHeights != null) {
            frameCount = frameHeights.length;
        }

        frames = new Image[frameCount];
        if (mirrored) mirroredFrames = new Image[frameCount];
        else mirroredFrames = null;

        if (paletteReplace != null) {
            // The last frame holds the source palette; recolor the sheet with the given colors
            int i1 = frameCount - 1;
            // Needs both size tables. The last frame is read from the sheet's bottom-left corner,
            // and its pixels become the source colors that recolor matches.
            frameWidth = frameWidths[i1];
            frameHeight = frameHeights[i1];
            int[] bmp = new int[frameWidth * frameHeight];
            imgSheet.getRGB(bmp, 0, frameWidth, 0, imgSheet.getHeight() - frameHeight, frameWidth, frameHeight);
            imgSheet = recolor(imgSheet, bmp, paletteReplace);
        }

        // Frames are cut left to right, cols per sheet row, and each row is as tall as its tallest
        // frame. In the yod sheet, two per row with heights 29, 31, 33, 33, 18, 18, rows start at
        // y 0, 31 and 64.
        for (int i1 = 0; i1 < frameCount; i1++) {
            if (frameWidths != null) frameWidth = frameWidths[i1];
            if (frameHeights != null) frameHeight = frameHeights[i1];

            int[] pixels = new int[frameWidth * frameHeight];

            // capture animation frame
            imgSheet.getRGB(pixels, 0, frameWidth, x, y, frameWidth, frameHeight);
            // Alpha is kept so transparent pixels stay transparent.
            frames[i1] = Image.createRGBImage(pixels, frameWidth, frameHeight, true);
            if (mirrored) {
                int[] mirroredPixels = mirrorPixels(pixels, frameWidth);
                mirroredFrames[i1] = Image.createRGBImage(mirroredPixels, frameWidth, frameHeight, true);
            }

            x += frameWidth;
            row = Math.max(row, frameHeight);

            if (col < cols - 1) {
                col++;
            } else {
                x = 0;
                y += row;
                col = 0;
                row = 0;
            }
        }

        imgSheet = null;
        loading = false;
        System.gc();

        // Track memory taken by loaded sheets
        int usedMem = (int) (memStart - Runtime.getRuntime().freeMemory());
        totalMemoryUsed += usedMem;
    }

    // Replaces colors found in the source palette with the matching target colors
    private final Image recolor(Image baseImg, int[] paletteFrom, int[] paletteTo) {
        int w = baseImg.getWidth();
        int h = baseImg.getHeight();
        int[] bmp = new int[w * h];
        baseImg.getRGB(bmp, 0, w, 0, 0, w, h);

        // Colors match exactly; fully transparent, opaque black and opaque white pixels are never
        // changed. If the source list is shorter than the target list, the index error is caught
        // and the pixel keeps its color.
        for (int i = 0; i < bmp.length; i++) {
            int pixelColor = bmp[i];
            if (pixelColor == 0 || pixelColor == 0xFF000000 || pixelColor == 0xFFFFFFFF) continue;

            try {
                // color mapping
                for (int j = 0; j < paletteTo.length; j++) {
                    if (pixelColor == paletteFrom[j]) {
                        bmp[i] = paletteTo[j];
                        break;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return Image.createRGBImage(bmp, w, h, true);
    }

    /**
     * Draws a frame; the high and low nibbles of the last argument select
     * horizontal and vertical alignment.
     */
    public final void drawFrame(Graphics g, int frame, int x, int y, int mode, byte alignment) {
        draw(g, frame, x, y, mode, alignment);
    }

    private final void draw(Graphics g, int frame, int x, int y, int mode, int alignment) {
        if (frame < 0) return;
        // Negative frames draw nothing, and too-large ones draw the last frame. Alignment 0x12
        // gives HCENTER|BOTTOM, and 0x02 gives LEFT|BOTTOM.
        if (frame > frameCount - 1) frame = frameCount - 1;

        byte horizontal = (byte) (alignment >> 4 & 0x0F);
        byte vertical = (byte) (alignment & 0x0F);
        int anchor = Graphics.TOP;
        int horizontalAnchor = Graphics.LEFT;

        // These change the shared frameWidth/frameHeight fields to the drawn frame's size.
        if (frameWidths != null) frameWidth = frameWidths[frame];
        if (frameHeights != null) frameHeight = frameHeights[frame];

        if (horizontal == 1) horizontalAnchor = Graphics.HCENTER;
        else if (horizontal == 2) horizontalAnchor = Graphics.RIGHT;

        if (vertical == 1) anchor = Graphics.VCENTER;
        else if (vertical == 2) anchor = Graphics.BOTTOM;
        anchor |= horizontalAnchor;

        // Fill bars beside the frame
        if (drawBars && horizontal != 1 && vertical != 1) {
            // Bars need both size tables and barColors and start frameHeight above y, lining up
            // with a bottom-anchored frame. Right-anchored, they fill from x 0 to barOffset px
            // left of the frame; otherwise they fill from barOffset px inside the frame's right
            // edge across the screen width.
            int barX = x;
            g.setColor(barColors[frame]);

            if (horizontal == 2) {
                barX -= (frameWidths[frame] + barOffset);
                g.fillRect(0, y - frameHeights[frame], barX, frameHeights[frame] + barExtraHeight);
            } else {
                barX += (frameWidths[frame] - barOffset);
                g.fillRect(barX, y - frameHeights[frame], screenWidth, frameHeights[frame] + barExtraHeight);
            }
        }

        try {
            // Mode -1 picks the mirrored copy only when mirrored copies were built; exceptions
            // while drawing are ignored.
            if (mode == -1 && mirrored) {
                g.drawImage(mirroredFrames[frame], x, y, anchor);
            } else {
                g.drawImage(frames[frame], x, y, anchor);
            }
        } catch (Exception e) {
        }
    }

    // Mirrors pixel rows horizontally
    private final int[] mirrorPixels(int[] bmp, int width) {
        // The height is the length divided by the width, and each row is reversed, so a row a, b,
        // c becomes c, b, a.
        int h = bmp.length / width;
        int[] result = new int[bmp.length];

        for (int i = 0; i < h; i++) {
            int subI = width - 1;
            int subJ = 0;

            while (subI > -1) {
                result[i * width + subJ] = bmp[i * width + subI];
                subI--;
                subJ++;
            }
        }
        return result;
    }
}
