package brirolio;

// Frame clock: steps the game, blinks the menu and repaints, then sleeps midlet.timer ms
public class Clock implements Runnable {
    public static long ticks = 0;
    // Milliseconds a game frame
    public static int gameDelay = 50;

    private final PMIDlet midlet;

    public Clock(PMIDlet midlet) {
        this.midlet = midlet;
    }

    public void run() {
        while (true) {
            ticks++;
            // Four frames lit, four dark.
            MenuRenderer.blink = (ticks & 4) == 0;
            if (this.midlet.screen.screenMode == 1 && !Game.paused) {
                this.midlet.game.step();
            }
            this.midlet.screen.repaint();
            this.midlet.screen.serviceRepaints();
            try {
                Thread.sleep(this.midlet.timer);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
