/*
 * Checks that boot shows the title on the canvas, and that pausing stops the game loop while
 * starting resumes exactly one loop.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import zh.gameclient.ClientMIDlet;

public class StartTest extends InHost
{
	@Test
	public void bootShowsTheDirectorWithTheTitle() {
		assertSame(ClientMIDlet.gameCanvas, ClientMIDlet.display.getCurrent());
		assertTrue(bootScreen instanceof TitleScreen);
	}

	@Test
	public void pauseStopsTheLoopAndStartResumesIt() throws Exception {
		final int[] ticks = { 0 };
		// This screen does nothing but count ticks, so the count shows whether the loop is
		// running.
		Director.show(new BaseScreen() {
			public void paintScreen(Graphics g) {
			}

			public void tick() {
				++ticks[0];
			}
		});
		try {
			waitUntil(() -> ticks[0] > 0);
			ClientMIDlet.clientMIDlet.pauseApp();
			settle();
			int paused = ticks[0];
			settle();
			// No ticks may pass while the MIDlet is paused.
			assertEquals(paused, ticks[0]);
			ClientMIDlet.clientMIDlet.startApp();
			ClientMIDlet.gameCanvas.showNotify();
			waitUntil(() -> ticks[0] > paused);
			// The host and startApp both call showNotify, yet one loop runs: at most one tick every 50 ms.
			int from = ticks[0];
			long start = System.currentTimeMillis();
			settle();
			// One loop ticks at most once per 50 ms, so 250 ms allows about 6 ticks. Two loops
			// would give about twice that.
			assertTrue(ticks[0] - from <= (System.currentTimeMillis() - start) / 50 + 1);
		} finally {
			// The title screen is restored so that later tests start from it.
			Director.show(new TitleScreen());
		}
	}
}
