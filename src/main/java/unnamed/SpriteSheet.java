/*
 * Cuts one image into a grid of equal frames and draws a frame by its index. Frame size is the
 * image size divided by columns and rows using integer division, and drawing subtracts the origin
 * offset from the target point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
    private Image	sheet;
	private byte	originX;
	private byte	originY;
	public short	frameWidth;
	public short	frameHeight;
	public byte 	columns;
	public byte	rows;

	public SpriteSheet(String path, byte cols, byte rows, int offX, int offY) {
		this.sheet = Images.load(path);
		this.frameWidth = (short) (this.sheet.getWidth() / cols);
		this.frameHeight = (short) (this.sheet.getHeight() / rows);
		this.originX = (byte) offX;
		this.originY = (byte) offY;
		this.columns = cols;
		this.rows = rows;
	}

	public final void drawFrame(int frameIndex, Graphics g, int x, int y, int angle, int style) {
		// Frames run row by row: with 1 column, frame 3 sits at x 0, y 3*frameHeight.
		g.drawRegion(this.sheet, frameIndex % this.columns * this.frameWidth, frameIndex / this.columns * this.frameHeight, this.frameWidth, this.frameHeight, angle,
				x - this.originX, y - this.originY, style);
	}
}
