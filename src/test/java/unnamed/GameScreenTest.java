/*
 * Checks that leaving a stage goes back to the stage menu in its fade state 3 and reaches state 2
 * with the timer at 100. It also checks that the fade paints from black to white.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameScreenTest extends InHost
{
	@Test
	public void backReturnsThroughTheFadeToTheStartedStage() throws Exception {
		Director.show(new StageMenu());
		Camera.stageOpen[3] = true;
		StageMenu.selected = 3;
		// Key '5' sets bit 5, which is part of the confirm mask.
		press('5');
		waitUntil(() -> Director.screen instanceof GameScreen);
		// The stage is closed again so that later tests see it closed.
		Camera.stageOpen[3] = false;
		// The stage menu reads the stage back from the saved record.
		Camera.currentStage = 0;
		// The right soft key sets bit 16, GameScreen's back mask.
		press(-7);
		waitUntil(() -> Director.screen instanceof StageMenu);
		StageMenu menu = (StageMenu) Director.screen;
		assertEquals(3, menu.state);
		waitUntil(() -> menu.state == 2);
		assertEquals(100, menu.timer);
		assertEquals(3, StageMenu.selected);
		Camera.currentStage = 0;
		Camera.save();
	}

	@Test
	public void theIntroFadesFromBlackToWhite() {
		StageMenu menu = new StageMenu();
		menu.state = 3;
		Image screen = Image.createImage(240, 320);
		int[] pixel = new int[1];
		menu.paintScreen(screen.getGraphics());
		// This is the bottom-right pixel of the 240 by 320 image. Masking drops the alpha byte.
		screen.getRGB(pixel, 0, 1, 239, 319, 1, 1);
		assertEquals(0x000000, pixel[0] & 0xFFFFFF);
		menu.timer = 100;
		menu.paintScreen(screen.getGraphics());
		screen.getRGB(pixel, 0, 1, 239, 319, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
	}
}
