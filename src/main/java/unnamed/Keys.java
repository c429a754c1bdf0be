package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Key presses, one bit a key: digit n is bit n, then up 10, down 11, left 12, right 13, fire 14,
 * left soft key 15 and right soft key 16.
 */
public final class Keys
{
	private static int	waiting;
	private static int	current;

	/** True when a key whose bit is in the mask was pressed since the last tick. */
	public static boolean pressed(int mask) {
		return (current & mask) != 0;
	}

	static synchronized void press(Canvas canvas, int keyCode) {
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			waiting |= 1 << (keyCode - Canvas.KEY_NUM0);
		}
		else if (keyCode == -6) {
			waiting |= 1 << 15;
		}
		else if (keyCode == -7) {
			waiting |= 1 << 16;
		}
		else {
			switch (canvas.getGameAction(keyCode)) {
			case Canvas.UP: {
				waiting |= 1 << 10;
				break;
			}
			case Canvas.DOWN: {
				waiting |= 1 << 11;
				break;
			}
			case Canvas.LEFT: {
				waiting |= 1 << 12;
				break;
			}
			case Canvas.RIGHT: {
				waiting |= 1 << 13;
				break;
			}
			case Canvas.FIRE: {
				waiting |= 1 << 14;
				break;
			}
			}
		}
	}

	/** Starts a tick: the presses since the last one become current, and the next tick waits for new ones. */
	static synchronized void nextTick() {
		current = waiting;
		waiting = 0;
	}
}
