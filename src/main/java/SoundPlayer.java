/*
 * Loads the game's sounds, a javax.microedition.media Player a file, and closes them. A sound
 * that fails to load is left out, so sound errors never stop the game.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {
	Player[] players = new Player[0];

	// Nothing plays a sound yet, so the argument has no use.
	public SoundPlayer(int channels) {
	}

	// Loop flag 0 loops forever (the menu music), any other plays that many times.
	public void loadSounds(String[] files, byte[] loops, byte[] priorities) {
		players = new Player[files.length];
		for (int i = 0; i < files.length; i++) {
			try {
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(files[i]),
						files[i].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
				players[i].setLoopCount(loops[i] == 0 ? -1 : loops[i]);
				players[i].prefetch();
			} catch (Exception e) {
				System.out.println("sound " + files[i] + ": " + e);
				players[i] = null;
			}
		}
	}

	public void close() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].close();
				players[i] = null;
			}
		}
	}
}
