package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import zh.gameclient.ClientMIDlet;

/** Boots the real ClientMIDlet in MicroEmulator (headless) once per test run; tests then drive it by its keys. */
abstract class InHost
{
	static BaseScreen	bootScreen;

	@BeforeClass
	public static void boot() {
		if (ClientMIDlet.clientMIDlet == null) {
			startMIDlet();
			bootScreen = Director.screen;
		}
	}

	static void startMIDlet() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "zh.gameclient.ClientMIDlet" });
	}

	/** A key press as the host hands it to the canvas. */
	static void press(int keyCode) {
		ClientMIDlet.gameCanvas.keyPressed(keyCode);
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets a few ticks of the game loop pass. */
	static void settle() throws InterruptedException {
		Thread.sleep(250);
	}
}
