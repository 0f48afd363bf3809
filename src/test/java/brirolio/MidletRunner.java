/*
 * Starts PMIDlet in a headless MicroEmulator and gives tests static helpers that press keys on its
 * screen and paint it into a 176 by 208 image. Every subclass shares the one running MIDlet.
 */
package brirolio;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator's Headless host, with the JAD's properties
abstract class MidletRunner {
    static PMIDlet midlet;

    static PMIDlet start() throws InterruptedException {
        // A new MIDlet is launched when none exists or the bridge reports another one, as after an
        // exit. start() then polls every 100 ms, at most 100 times, for loadProgress 5.
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            Headless.main(new String[] {"--propertiesjad", "starbugs.jad", "--appclassloader", "system", "brirolio.PMIDlet"});
            midlet = (PMIDlet) MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 100 && midlet.loadProgress < 5; i++) {
                Thread.sleep(100);
            }
        }
        return midlet;
    }

    // Opens the main menu (state 2) with entry 1 selected
    static MenuScreen mainMenu() throws InterruptedException {
        start();
        midlet.screen.screenMode = 0;
        midlet.menu.state = 2;
        MenuRenderer.setMode((byte) 1);
        midlet.menu.reload();
        return midlet.menu;
    }

    static void keys(int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            midlet.screen.keyPressed(codes[i]);
            midlet.screen.keyReleased(codes[i]);
        }
    }

    static Image frame() {
        Image image = Image.createImage(176, 208);
        midlet.screen.paint(image.getGraphics());
        return image;
    }
}
