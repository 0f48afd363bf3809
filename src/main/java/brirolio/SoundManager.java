package brirolio;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// Plays the sounds snd/<id>.wav at the kept volume; volume 0 plays nothing
public class SoundManager {
    public static byte volume = 100;
    private static Player player = null;

    public static void play(byte id, int loops) {
        if (volume == 0) {
            return;
        }
        // Without an audio device the sound is only logged as missing.
        try {
            if (player != null) {
                player.close();
            }
            player = Manager.createPlayer(SoundManager.class.getResourceAsStream("/brirolio/snd/" + id + ".wav"), "audio/x-wav");
            player.realize();
            if (loops != 0) {
                player.setLoopCount(loops);
            }
            setVolume(volume);
            player.start();
        } catch (Exception e) {
            player = null;
            GameState.log("sin sonido " + id + ": " + e);
        }
    }

    public static void setVolume(byte level) {
        volume = level;
        if (player != null) {
            // Hosts without a volume control play at their own level.
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
        }
    }
}
