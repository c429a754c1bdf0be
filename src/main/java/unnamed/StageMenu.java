/*
 * Stage select screen: state 2 is the selection and state 3 a timed intro that returns to it. tick
 * and paintScreen both dispatch on state. The constructor loads Camera, starts on the current
 * stage and enters state 2 directly. Choosing an open stage shows a GameScreen for it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageMenu extends BaseScreen
{
	public byte			state;
	private int	visibleCount;
	private int	firstIndex;
	public static int	selected;

	private Image		background;

	private SpriteSheet		wordSprite;
	public int blinkTimer;

	public StageMenu() {
		this.state = 0;
		this.visibleCount = 5;
		this.firstIndex = 0;
		Camera.load();
		selected = Camera.currentStage;
		background = Images.load("/img/stageBack.png");
		this.wordSprite = new SpriteSheet("/img/word.png", (byte) 1, (byte) 6, 0, 0);
		blinkTimer = 0;
		state = 2;
	}

	public final void paintScreen(Graphics g) {
		// Music is switched on or off on every paint to follow Camera.musicOn.
		if (Camera.musicOn) {
			Sound.getInstance().playMusic("/back.mid");
		}
		else {
			Sound.getInstance().stopMusic();
		}
		switch (this.state) {
		case 2: {
			this.paintStage(g);
			break;
		}
		case 3: {
			this.paintIntro(g);
			break;
		}
		}
	}

	private void paintStage(Graphics g) {
		g.drawImage(background, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0x596E4F);
		int index;
		// highlight blinks: shown for the first half of the 8-tick cycle
		if (blinkTimer < 4)
		{
			g.fillRect(LayoutConfig.towerXs[selected] - 35, LayoutConfig.towerYs[selected] - 8, 70, 16);
		}

		// Draws stages firstIndex to firstIndex+visibleCount-1, here 0 to 4; an open stage uses
		// its own index as the word frame.
		for (index = this.firstIndex; index < this.visibleCount + this.firstIndex; ++index) {
			if (Camera.stageOpen[index]) {
				this.wordSprite.drawFrame(index, g, LayoutConfig.towerXs[index], LayoutConfig.towerYs[index], 0, (Graphics.VCENTER | Graphics.HCENTER));
			}
			else {
				// frame 5 is shown for stages that are not open yet
				this.wordSprite.drawFrame(5, g, LayoutConfig.towerXs[index], LayoutConfig.towerYs[index], 0, (Graphics.VCENTER | Graphics.HCENTER));
			}
		}
	}

	public final void tick() {
		switch (this.state) {
		case 2: {
			this.updateSelect();
			break;
		}
		case 3: {
			this.updateIntro();
			break;
		}
		}
	}

	private void updateIntro() {
		this.updateFade();
	}

	private void updateSelect() {
		// blinkTimer cycles through 0 to 7.
		if (this.blinkTimer < 7) {
			++this.blinkTimer;
		}
		else{
			this.blinkTimer=0;
		}
		// The selection wraps between 0 and 4: moving down from 4 goes to 0, and moving up from 0
		// goes to 4.
		if (Keys.pressed(2304)) {
			++selected;
			if (selected > 4) {
				selected = 0;
			}
		}
		if (Keys.pressed(1028)) {
			--selected;
			if (selected < 0) {
				selected = 4;
			}
		}
		// Only an open stage is started, and it becomes Camera.currentStage first.
		if (Keys.pressed(49184) && Camera.stageOpen[selected]) {
			Camera.currentStage = selected;
			Director.show(new GameScreen(false));
		}
		if (Keys.pressed(65536)) {
			Director.show(new TitleScreen());
		}
	}

	private void updateFade() {
		// Each call moves timer one step along 0, 10, 30, 60, 70, 90, 100, reloading Camera at 0
		// and returning to selection at 100; other values are left as they are.
		switch (this.timer) {
		case 0: {
			this.timer = 10;
			Camera.load();
			break;
		}
		case 10: {
			this.timer = 30;
			break;
		}
		case 30: {
			this.timer = 60;
			break;
		}
		case 60: {
			this.timer = 70;
			break;
		}
		case 70: {
			this.timer = 90;
			break;
		}
		case 90: {
			this.timer = 100;
			break;
		}
		case 100: {
			this.state = 2;
			break;
		}
		}
	}
}
