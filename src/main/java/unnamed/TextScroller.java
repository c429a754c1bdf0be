package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextScroller
{
    private short	posX;
	private short	posY;
	private short	offset;
	private byte	speed;
	private short	waitTicks;
	private String	text;
	public boolean	idle = true;
	public byte		repeatCount;
	private short	textWidth;

	public TextScroller(short x, short y, short startOffset, short direction) {
		this.offset = 0;
		this.posX = x;
		this.posY = y;
		this.speed = 3;
		this.waitTicks = 0;
		this.textWidth = 0;
	}

	public final void reset(short x, short y, short startOffset, short direction) {
		this.offset = 0;
		this.posX = x;
		this.posY = y;
		this.speed = 3;
		this.waitTicks = 0;
		this.textWidth = 0;
	}

	public final void setText(String text) {
		this.offset = 0;
		this.waitTicks = 0;
		this.text = text;
		final char[] chars = new char[this.text.length()];
		this.text.getChars(0, chars.length, chars, 0);
		// Width is measured once here with LayoutConfig.defaultFont. It decides when the text has
		// fully left the screen.
		this.textWidth = (short) LayoutConfig.defaultFont.charsWidth(chars, 0, chars.length);
		this.idle = false;
	}

	public final void draw(Graphics g, int color) {
		g.setColor(color);
		g.drawString(this.text, this.posX + this.offset, this.posY + 3, Graphics.TOP | Graphics.LEFT);
		// Restores the full 240 by 320 clip after drawing.
		g.setClip(0, 0, LayoutConfig.screenWidth, LayoutConfig.screenHeight);
	}

	// waits 20 ticks, then scrolls left until the text has left the screen
	public final void advance() {
		++this.waitTicks;
		if (this.waitTicks >= 20) {
			this.waitTicks = 20;
			this.offset -= this.speed;
			// Done once the text has moved its width plus 240 pixels. For example, 100-pixel text
			// at speed 3 takes 114 steps. waitTicks stays at 20, so repeats skip the initial wait.
			if (-this.offset > this.textWidth + LayoutConfig.screenWidth) {
				--this.repeatCount;
				if (this.repeatCount <= 0) {
					this.repeatCount = 0;
					this.idle = true;
				}
				this.offset = 0;
			}
		}
	}

	public final boolean textEndsWith(String suffix) {
		return this.text.endsWith(suffix);
	}
}
