/*
 * Starts the game by showing one shared Director canvas and relays the platform's start and pause
 * events to its showNotify and hideNotify.
 */
package zh.gameclient;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Director;

public class ClientMIDlet extends MIDlet {
	public static Display display;
	public static Director gameCanvas;
	/**
	 * Holds the most recently constructed instance, so quitApp can be reached through a static
	 * field.
	 */
	public static ClientMIDlet clientMIDlet;
	
	public ClientMIDlet(){
		display = Display.getDisplay(this);
		// The canvas is static and created only once; a later instance reuses it on its own display.
		if (gameCanvas == null) {
			gameCanvas = new Director();
		}
		display.setCurrent(gameCanvas);// 设为当前显示，即显示在手机上了
		clientMIDlet = this;
	}

	public void startApp()
			throws MIDletStateChangeException {
		gameCanvas.showNotify();
	}

	public void pauseApp() {
		gameCanvas.hideNotify();
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}
	
	public final void quitApp(){
		try {
			// If destroyApp throws, notifyDestroyed is skipped and the MIDlet stays alive.
			destroyApp(true);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}
