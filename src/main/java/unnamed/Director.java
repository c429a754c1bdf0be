package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The game's canvas: it shows the current screen and runs the game loop, about 20 ticks a second. */
public final class Director extends Canvas implements Runnable
{
	static volatile BaseScreen	screen;
	private volatile Thread		loop;

	public Director() {
		setFullScreenMode(true);
		show(new TitleScreen());
	}

	public static void show(BaseScreen next) {
		screen = next;
	}

	public final void run() {
		while (this.loop == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			Keys.nextTick();
			screen.tick();
			repaint();
			long rest = 50 - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	protected final void paint(Graphics g) {
		screen.paintScreen(g);
	}

	protected final void keyPressed(int keyCode) {
		Keys.press(this, keyCode);
	}

	/** Starts the loop when it is not running; the host calls this too, so never more than one runs. */
	public final synchronized void showNotify() {
		if (this.loop == null) {
			this.loop = new Thread(this);
			this.loop.start();
		}
	}

	public final synchronized void hideNotify() {
		this.loop = null;
		Sound.getInstance().stopMusic();
	}
}
