package unnamed;

import javax.microedition.lcdui.Graphics;

/** A screen that the Director shows: it paints itself and takes one tick of the game loop at a time. */
public abstract class BaseScreen
{
	public int	timer;

	public abstract void paintScreen(Graphics g);

	public abstract void tick();

	/** The fade of an intro: the whole screen in a grey from black at timer 0 to white at timer 100. */
	public final void paintIntro(Graphics g) {
		int grey = this.timer * 255 / 100;
		g.setColor(grey, grey, grey);
		g.fillRect(0, 0, LayoutConfig.screenWidth, LayoutConfig.screenHeight);
	}
}
