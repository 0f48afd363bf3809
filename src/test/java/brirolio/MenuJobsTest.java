/*
 * Drives the running MIDlet's menu by feeding key codes to its screen and painting frames off
 * screen, then checks menu state numbers, the selected entry, static flags and saved records.
 * Every test works on the single MIDlet that MidletRunner keeps, so static fields such as
 * MenuScreen.enabled, PMIDlet.flags and SoundManager.volume carry from one test to the next, and
 * so do records until they are rewritten. Entries are reached by counting RIGHT or LEFT presses
 * from entry 1, where mainMenu leaves the selection.
 */
package brirolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

// The menu screens as a player reaches them with the keys
public class MenuJobsTest extends MidletRunner {
    /**
     * Negative key codes as the screen receives them for the fire key, the arrows and the two soft
     * keys.
     */
    static final int FIRE = -5, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    @Test
    public void startLoadsInFiveStepsThenFireOpensTitleAndMenu() throws Exception {
        // Ending the shared MIDlet makes start() launch a new one, so the load is watched from its
        // beginning.
        if (midlet != null) {
            midlet.exit();
        }
        // Volume is zeroed first, so the later check for 100 shows that the load set it again.
        SoundManager.volume = 0;
        start();
        assertEquals(5, midlet.loadProgress);
        // Records not yet written read as zeros, so sound is on.
        assertFalse(PMIDlet.flags[0]);
        assertEquals(100, SoundManager.volume);
        assertArrayEquals(new int[5], SaveStore.loadNumbers(3, 5));
        assertSame(midlet.screen, Display.getDisplay(midlet).getCurrent());
        assertEquals(0, midlet.menu.state);
        // FIRE on state 0 moves to state 1 and turns on the renderer overlay; the next key moves
        // on to the main menu, state 2.
        keys(new int[] {FIRE});
        assertEquals(1, midlet.menu.state);
        assertTrue(MenuRenderer.showOverlay);
        keys(new int[] {53});
        assertEquals(2, midlet.menu.state);
    }

    @Test
    public void menuCyclesSkippingHiddenEntries() throws Exception {
        MenuScreen menu = mainMenu();
        // From entry 1, RIGHT visits these in order: 6 is skipped, and after 9 the cycle wraps to
        // 1 without showing 0.
        int[] shown = {2, 3, 4, 5, 7, 8, 9, 1};
        for (int i = 0; i < shown.length; i++) {
            keys(new int[] {RIGHT});
            assertEquals(shown[i], menu.selected);
        }
        // LEFT from 1 wraps back to 9.
        keys(new int[] {LEFT});
        assertEquals(9, menu.selected);
        // Without a "more games" address entry 2 is hidden as well.
        MenuScreen.enabled[2] = false;
        // From 9, RIGHT gives 1, then skips the disabled 2 and lands on 3.
        keys(new int[] {RIGHT, RIGHT});
        assertEquals(3, menu.selected);
        // enabled is static, so it is set back for the tests that follow.
        MenuScreen.enabled[2] = true;
    }

    @Test
    public void levelSelectStaysWithinRecordedLevelsAndStartsTheGame() throws Exception {
        start();
        // Record 2 is set to level 2 and flag 2 is written into record 1 before mainMenu reloads
        // them.
        SaveStore.saveBytes((byte) 2, new byte[] {2});
        PMIDlet.flags[2] = true;
        SaveStore.saveFlags((byte) 1, PMIDlet.flags);
        MenuScreen menu = mainMenu();
        keys(new int[] {FIRE});
        assertEquals(14, menu.state);
        // Four LEFT presses stop at 0 and four RIGHT presses stop at 2, the recorded level, so the
        // choice is held on both sides.
        keys(new int[] {LEFT, LEFT, LEFT, LEFT});
        assertEquals(0, menu.chosenLevel);
        keys(new int[] {RIGHT, RIGHT, RIGHT, RIGHT});
        assertEquals(2, menu.chosenLevel);
        keys(new int[] {SOFT_LEFT});
        assertEquals(2, menu.state);
        // Reopening puts the choice back on the record, 2; LEFT lowers it to 1 and SOFT_RIGHT
        // starts that level in screen mode 1.
        keys(new int[] {FIRE, LEFT, SOFT_RIGHT});
        assertEquals(1, midlet.screen.screenMode);
        assertEquals(1, Game.levelIndex);
        assertEquals(32, Level.mapWidth);
        assertEquals(26, midlet.game.level.tiles[Level.exitY][Level.exitX]);
        frame();
    }

    @Test
    public void helpPagesForwardAndBackToTheMenu() throws Exception {
        MenuScreen menu = mainMenu();
        // Two RIGHT presses reach entry 3, whose FIRE opens state 3.
        keys(new int[] {RIGHT, RIGHT, FIRE});
        assertEquals(3, menu.state);
        frame();
        assertFalse(MenuRenderer.ready);
        // LEFT on the first page goes straight back to the menu.
        keys(new int[] {LEFT});
        assertEquals(2, menu.state);
        keys(new int[] {FIRE});
        int pages = 0;
        // RIGHT turns pages until the state leaves 3; the cap of 10 keeps the loop finite if it
        // never does.
        while (menu.state == 3 && pages < 10) {
            frame();
            keys(new int[] {RIGHT});
            pages++;
        }
        assertEquals(2, menu.state);
        assertTrue(pages >= 2);
    }

    @Test
    public void controlsCreditsAndScoresReturnWithBack() throws Exception {
        start();
        SaveStore.saveNumbers(3, new int[] {900, 500, 300, 200, 100});
        SaveStore.saveBytes((byte) 4, new byte[] {10, 11, 12});
        MenuScreen menu = mainMenu();
        // Three RIGHT presses reach entry 4, which opens state 4. After SOFT_LEFT the selection is
        // still 4, so two RIGHT presses reach 7, skipping 6, and 7 opens state 5.
        keys(new int[] {RIGHT, RIGHT, RIGHT, FIRE});
        assertEquals(4, menu.state);
        frame();
        keys(new int[] {SOFT_LEFT, RIGHT, RIGHT, FIRE});
        assertEquals(5, menu.state);
        // The credits move up a little every frame.
        int[] first = new int[176 * 208];
        int[] later = new int[176 * 208];
        // The first and third whole 176 by 208 frames are compared.
        frame().getRGB(first, 0, 176, 0, 0, 176, 208);
        frame();
        frame().getRGB(later, 0, 176, 0, 0, 176, 208);
        assertFalse(java.util.Arrays.equals(first, later));
        // From 7, one RIGHT reaches 8, which opens state 6 and fills PMIDlet.levels and saves[0]
        // from records 3 and 4.
        keys(new int[] {SOFT_LEFT, RIGHT, FIRE});
        assertEquals(6, menu.state);
        assertArrayEquals(new int[] {900, 500, 300, 200, 100}, PMIDlet.levels);
        assertArrayEquals(new byte[] {10, 11, 12}, PMIDlet.saves[0]);
        frame();
        keys(new int[] {SOFT_LEFT});
        assertEquals(2, menu.state);
    }

    @Test
    public void soundToggleSetsVolumeAndIsKeptOverARestart() throws Exception {
        MenuScreen menu = mainMenu();
        // Four RIGHT presses from entry 1 reach entry 5.
        keys(new int[] {RIGHT, RIGHT, RIGHT, RIGHT});
        assertEquals(5, menu.selected);
        boolean muted = PMIDlet.flags[0];
        // FIRE flips flag 0 and sets volume to 100 when sound comes back on, or to 0 when it goes
        // off.
        keys(new int[] {FIRE});
        assertEquals(!muted, PMIDlet.flags[0]);
        assertEquals(muted ? 100 : 0, SoundManager.volume);
        // A restart reads record 1 again.
        PMIDlet.flags = new boolean[3];
        // reload reads flag 0 back from its record and returns the selection to entry 1, so the
        // same four presses toggle sound back.
        menu.reload();
        assertEquals(!muted, PMIDlet.flags[0]);
        keys(new int[] {RIGHT, RIGHT, RIGHT, RIGHT, FIRE});
        assertEquals(muted ? 0 : 100, SoundManager.volume);
    }

    @Test
    public void moreGamesStripMovesAndOkLaunchesTheAddress() throws Exception {
        MenuScreen menu = mainMenu();
        // The address comes from the JAD's properties.
        assertEquals("http://localhost/more-games", PMIDlet.extraOption);
        // Entry 2 opens state 20 once a frame is painted.
        keys(new int[] {RIGHT, FIRE});
        frame();
        assertEquals(20, menu.state);
        assertEquals(0, PMIDlet.platform);
        // Left and right centre the previous and next thumbnail. The clock is held so every frame
        // is the test's: each one moves the strip towards the target, also where it wraps.
        midlet.timer = 100000;
        Thread.sleep(250);
        int[] steps = {RIGHT, RIGHT, RIGHT, LEFT, LEFT};
        int edge = firstThumbEdge(frame(), menu);
        for (int i = 0; i < steps.length; i++) {
            keys(new int[] {steps[i]});
            for (int f = 0; f < 12; f++) {
                int next = firstThumbEdge(frame(), menu);
                // The first image comes again every 144 pixels.
                int moved = ((steps[i] == RIGHT ? edge - next : next - edge) + 216) % 144 - 72;
                // The shift is folded into -72..71 by the 144-pixel period. For RIGHT, an edge
                // going from 40 to 30 gives (10+216)%144-72 = 10, and a wrap from 10 to 140 gives
                // (-130+216)%144-72 = 14. Each frame must move 0 to 71 pixels in the asked
                // direction.
                assertTrue(moved >= 0 && moved < 72);
                edge = next;
            }
            // Twelve frames are enough for the strip to settle on its target thumbnail.
            assertEquals(menu.thumbTarget, menu.thumbIndex);
        }
        // SOFT_LEFT leaves the strip and SOFT_RIGHT from the menu brings it back. SOFT_RIGHT
        // inside the strip ends the MIDlet, so the bridge then reports a different current MIDlet.
        keys(new int[] {SOFT_LEFT});
        assertEquals(2, menu.state);
        keys(new int[] {SOFT_RIGHT});
        frame();
        assertEquals(20, menu.state);
        PMIDlet ended = midlet;
        keys(new int[] {SOFT_RIGHT});
        assertNotSame(ended, MIDletBridge.getCurrentMIDlet());
    }

    // x of the left edge of the first whole copy of the first image in the strip's middle row
    static int firstThumbEdge(Image image, MenuScreen menu) {
        // Takes the top-left pixel colour of the first thumbnail and matches it against row 104,
        // the middle of the 208-pixel frame. The scan starts at 1 so that x-1 is valid, and it
        // returns the first x where that colour follows a different one.
        int[] colour = new int[1];
        menu.thumbs[0].getRGB(colour, 0, 1, 0, 0, 1, 1);
        int[] row = new int[176];
        image.getRGB(row, 0, 176, 0, 104, 176, 1);
        int x = 1;
        while (row[x] != colour[0] || row[x - 1] == colour[0]) {
            x++;
        }
        return x;
    }

    @Test
    public void exitAsksThenShowsTheStripWhoseLeftKeyEnds() throws Exception {
        MenuScreen menu = mainMenu();
        // LEFT from entry 1 wraps to 9, whose FIRE opens state 11; SOFT_LEFT there goes back to
        // the menu.
        keys(new int[] {LEFT, FIRE});
        assertEquals(11, menu.state);
        keys(new int[] {SOFT_LEFT});
        assertEquals(2, menu.state);
        // Two SOFT_RIGHT presses lead to the strip, state 20, where leftKeyTextIndex is 81 and the
        // left soft key ends the MIDlet.
        keys(new int[] {SOFT_RIGHT, SOFT_RIGHT});
        frame();
        assertEquals(20, menu.state);
        assertEquals(81, MenuScreen.leftKeyTextIndex);
        PMIDlet ended = midlet;
        keys(new int[] {SOFT_LEFT});
        assertNotSame(ended, MIDletBridge.getCurrentMIDlet());
    }
}
