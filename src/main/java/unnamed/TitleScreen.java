package unnamed;

import javax.microedition.lcdui.Graphics;

import zh.gameclient.ClientMIDlet;

/** The first screen: start the game, music on or off; the right soft key quits. */
public final class TitleScreen extends BaseScreen
{
	private int	selected;

	public TitleScreen() {
		Camera.load();
		this.selected = 0;
	}

	public final void paintScreen(Graphics g) {
		// Like StageMenu: the music follows Camera.musicOn on every frame, so a flip is heard at once.
		if (Camera.musicOn) {
			Sound.getInstance().playMusic("/back.mid");
		}
		else {
			Sound.getInstance().stopMusic();
		}
		String[] items = { "开始游戏", Camera.musicOn ? "音乐：开" : "音乐：关" };
		g.setColor(0x000000);
		g.fillRect(0, 0, LayoutConfig.screenWidth, LayoutConfig.screenHeight);
		g.setFont(LayoutConfig.defaultFont);
		int lineHeight = LayoutConfig.defaultFont.getHeight() + 8;
		for (int index = 0; index < items.length; ++index) {
			int y = LayoutConfig.screenHeight / 2 + index * lineHeight;
			if (index == this.selected) {
				g.setColor(0x596E4F);
				g.fillRect(LayoutConfig.screenWidth / 2 - 60, y - lineHeight / 2, 120, lineHeight);
			}
			g.setColor(0xFFFFFF);
			g.drawString(items[index], LayoutConfig.screenWidth / 2, y, Graphics.BASELINE | Graphics.HCENTER);
		}
	}

	public final void tick() {
		// Up and down wrap around the two items.
		if (Keys.pressed(2304)) {
			++this.selected;
			if (this.selected > 1) {
				this.selected = 0;
			}
		}
		if (Keys.pressed(1028)) {
			--this.selected;
			if (this.selected < 0) {
				this.selected = 1;
			}
		}
		if (Keys.pressed(49184)) {
			if (this.selected == 0) {
				Director.show(new StageMenu());
			}
			else {
				Camera.musicOn = !Camera.musicOn;
				Camera.save();
			}
		}
		if (Keys.pressed(65536)) {
			ClientMIDlet.clientMIDlet.quitApp();
		}
	}
}
