package brirolio;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: loads in five steps behind the loading screen, then runs the menu and the game
public class PMIDlet extends MIDlet {
    public static ResourceLoader resources = null;
    // The "more games" address from the JAD, null when unset
    public static String extraOption = null;
    // The device plays sound, so the menu offers the sound entry.
    public static boolean soundOn = true;
    // 0 muted, 1 vibration, 2 a best-level record exists
    public static boolean[] flags = new boolean[3];
    // High score names and scores
    public static byte[][] saves = new byte[5][];
    public static int[] levels = new int[5];
    public static int platform = 0;

    public Game game;
    public MainCanvas screen;
    public MenuScreen menu;
    public int loadProgress = 0;
    public boolean needsRefresh = false;
    // Milliseconds a frame, 100 in the menu
    public int timer = 100;

    private LoadingCanvas loading;
    private Thread clock;

    protected void startApp() {
        this.loading = new LoadingCanvas(this);
        Display.getDisplay(this).setCurrent(this.loading);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Does the next loading step; the last shows the main canvas and starts the clock. After a
     * restart in the same JVM, MicroEmulator may also paint the loading canvas from the event
     * thread of the earlier run, so the steps run one at a time.
     */
    public final synchronized void loadStep() {
        switch (this.loadProgress) {
            case 0:
                resources = new ResourceLoader("/brirolio/dat/tx.txt", false);
                GameState.leftKeyText = resources.getText((byte) 15);
                GameState.rightKeyText = resources.getText((byte) 14);
                extraOption = getAppProperty("More-Games-URL");
                break;
            case 1:
                this.screen = new MainCanvas(this);
                break;
            case 2:
                this.game = new Game(this);
                break;
            case 3:
                this.menu = new MenuScreen(this, false);
                this.menu.reload();
                SoundManager.setVolume(flags[0] ? (byte) 0 : (byte) 100);
                break;
            case 4:
                Display.getDisplay(this).setCurrent(this.screen);
                this.clock = new Thread(new Clock(this));
                this.clock.start();
                break;
            default:
                return;
        }
        this.loadProgress++;
        if (this.loadProgress < 5) {
            this.loading.repaint();
        }
    }

    // Asks the host to open the "more games" address, then exits.
    public final void launch() {
        try {
            platformRequest(extraOption);
        } catch (ConnectionNotFoundException e) {
            GameState.log("error abriendo " + extraOption);
        }
        exit();
    }

    public final void exit() {
        // The clock stops with the MIDlet, also on hosts that keep running after it.
        this.clock.interrupt();
        destroyApp(true);
        notifyDestroyed();
    }
}
