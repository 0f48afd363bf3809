/*
 * Full-screen canvas that draws a loading screen with a progress bar and drives loading by calling
 * the MIDlet's loadStep at the end of every paint.
 */
package brirolio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Canvas showing the resource loading progress
public class LoadingCanvas extends Canvas {
    private PMIDlet midlet;

    public LoadingCanvas(PMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        System.out.println("preview instanciado");
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 220);

        int startX = 20;
        int startY = 110;
        int barH = 7;
        int activeW = 136;

        // 136 over five steps gives 27 px per step, so progress 5 fills 135 px.
        int progressScale = activeW / 5;

        // Active progress bar
        g.setColor(0xAAAAAA);
        g.fillRect(startX, startY, midlet.loadProgress * progressScale, barH);

        // Bar contour
        g.setColor(0xFFFFFF);
        g.drawRect(startX, startY, activeW, barH);

        // Title and loading text
        g.drawString("STAR BUGS", 88, 55, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xCCCCCC);
        g.drawString("LOADING...", 88, 165, Graphics.TOP | Graphics.HCENTER);

        // Clears the area below the play field
        g.setClip(0, 208, 176, 208);
        g.setColor(0x000000);
        g.fillRect(0, 208, 176, 208);

        // Top area
        g.setClip(0, 0, 176, 50);

        // Called after drawing, so the bar shows the progress from before this step.
        midlet.loadStep();
    }
}
