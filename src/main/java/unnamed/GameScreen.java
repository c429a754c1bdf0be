package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The stage screen for Camera.currentStage; its back key returns to the stage menu through its fade intro. */
public final class GameScreen extends BaseScreen
{
	private Image		background;
	private SpriteSheet	wordSprite;

	/** StageMenu passes false; nothing in this build reads the flag. */
	public GameScreen(boolean flag) {
		// Saved so that the stage menu opens again on this stage, also after a restart.
		Camera.save();
		background = Images.load("/img/stageBack.png");
		this.wordSprite = new SpriteSheet("/img/word.png", (byte) 1, (byte) 6, 0, 0);
	}

	public final void paintScreen(Graphics g) {
		g.drawImage(background, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
		this.wordSprite.drawFrame(Camera.currentStage, g, 120, 160, 0, (Graphics.VCENTER | Graphics.HCENTER));
	}

	public final void tick() {
		if (Keys.pressed(65536)) {
			StageMenu menu = new StageMenu();
			menu.state = 3;
			Director.show(menu);
		}
	}
}
