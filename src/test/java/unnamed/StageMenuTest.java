/*
 * Drives a fresh stage menu with key codes and checks wrapping, the gating of closed stages, and
 * the return to the title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

public class StageMenuTest extends InHost
{
	private StageMenu	menu;

	@Before
	public void showMenu() {
		this.menu = new StageMenu();
		Director.show(this.menu);
	}

	@Test
	public void upAndDownWrapAroundTheFiveStages() throws Exception {
		StageMenu.selected = 4;
		// '8' sets bit 8, which is in the down mask 2304 (bits 8 and 11).
		press('8');
		waitUntil(() -> StageMenu.selected == 0);
		press(-1);
		waitUntil(() -> StageMenu.selected == 4);
	}

	@Test
	public void confirmStartsOnlyAnOpenStage() throws Exception {
		Camera.stageOpen[2] = false;
		StageMenu.selected = 2;
		// The test expects -5 to resolve through getGameAction to fire.
		press(-5);
		settle();
		// The stage is closed, so the menu must stay shown.
		assertSame(this.menu, Director.screen);

		Camera.stageOpen[2] = true;
		// -6 sets bit 15, the left soft key.
		press(-6);
		waitUntil(() -> Director.screen instanceof GameScreen);
		assertEquals(2, Camera.currentStage);
		Camera.stageOpen[2] = false;
	}

	@Test
	public void rightSoftKeyReturnsToTheTitle() throws Exception {
		press(-7);
		waitUntil(() -> Director.screen instanceof TitleScreen);
	}
}
