/*
 * Checks the title screen's two items, the saving of the music flag, load with no record, and
 * quitting by the right soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import zh.gameclient.ClientMIDlet;

public class TitleScreenTest extends InHost
{
	@Before
	public void showTitle() {
		Director.show(new TitleScreen());
	}

	@Test
	public void confirmOnStartShowsTheStageMenu() throws Exception {
		// -5 is expected to resolve to fire, bit 14 of the confirm mask.
		press(-5);
		waitUntil(() -> Director.screen instanceof StageMenu);
	}

	@Test
	public void confirmOnMusicFlipsItAndTheFlipIsSaved() throws Exception {
		boolean before = Camera.musicOn;
		// Up from the first item wraps to the music item.
		press(-1);
		settle();
		press('5');
		waitUntil(() -> Camera.musicOn != before);
		// The field is reset before load, so the flipped value can only come from the saved
		// record.
		Camera.musicOn = before;
		Camera.load();
		assertEquals(!before, Camera.musicOn);
		assertSame(TitleScreen.class, Director.screen.getClass());
	}

	@Test
	public void loadWithNoRecordKeepsTheValues() throws Exception {
		// With the store gone, load creates an empty one and reads nothing.
		RecordStore.deleteRecordStore("camera");
		Camera.currentStage = 3;
		Camera.load();
		assertEquals(3, Camera.currentStage);
		Camera.currentStage = 0;
		// The record is written again so that later tests find stage 0.
		Camera.save();
	}

	@Test
	public void rightSoftKeyEndsTheMIDlet() throws Exception {
		ClientMIDlet game = ClientMIDlet.clientMIDlet;
		// Bit 16 calls quitApp, which ends the current MIDlet.
		press(-7);
		try {
			waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game);
		} finally {
			// Start the game again for the tests that follow; the new MIDlet reuses the canvas.
			startMIDlet();
		}
	}
}
