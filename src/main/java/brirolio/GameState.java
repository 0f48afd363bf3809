package brirolio;

// State shared between the menu, the game and the level
public class GameState {
    // On while the special enemy lives
    public static boolean alertMode = false;
    // On while the player stands in the start tile's column
    public static boolean doorOpen = false;
    // Place of a new high score in the table, -1 when none
    public static int slot = -1;
    public static int selectedLevel = 0;

    // Soft key labels: text 15 (BACK) on the left, text 14 (OK) on the right
    public static byte[] leftKeyText = null;
    public static byte[] rightKeyText = null;

    public static void log(String message) {
        System.out.println(message);
    }
}
