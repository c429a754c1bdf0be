package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** The game's music: one MIDI resource at a time, played in a loop. */
public final class Sound
{
	private static Sound	instance;

	private Player	player;
	private String	path;

	public static synchronized Sound getInstance() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	/**
	 * Called on every frame: a path already asked for does nothing, also when the host refused to
	 * play it (a machine with no sound device), so that refusal is printed once and the game goes on
	 * silent.
	 */
	public final synchronized void playMusic(String path) {
		if (path.equals(this.path)) {
			return;
		}
		stopMusic();
		this.path = path;
		try {
			this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			this.player.setLoopCount(-1);
			this.player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void stopMusic() {
		if (this.player != null) {
			try {
				this.player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			this.player.close();
			this.player = null;
		}
		this.path = null;
	}
}
