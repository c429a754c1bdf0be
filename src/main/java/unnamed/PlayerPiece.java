/*
 * A grid cursor the player steers with held keys, optionally carrying a piece. handleInput either
 * moves the cursor's pixel position or scrolls the grid (scrollRow and scrollY vertically, viewX
 * and shiftX horizontally). syncCell then turns grid.pointX/pointY(0) into col and row, and either
 * the carried piece is moved along or the piece under the cursor is looked up. The ActorController
 * cursor reads its position and kind back from this object, and its animation shows grounded or
 * not and one cell or two. pixelX and pixelY are static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayerPiece extends Entity implements Movable
{
    public int		step;
	public Entity	carriedPiece;
	public Entity	lastNode;
	/**
	 * Screen x at which the cursor stops and horizontal input scrolls the grid instead; moved by
	 * half a cell while onSpot is set.
	 */
	public int		boundX;
	public static int	pixelX = 3 * Grid.cellWidth;
	/**
	 * Screen y at which vertical input scrolls the grid instead of moving the cursor.
	 */
	public int		boundY;
	public static int	pixelY = 3 * Grid.cellWidth;
	/**
	 * True while the half-cell horizontal adjustment is applied to boundX, shiftX, pixelX and
	 * viewX.
	 */
	public boolean	onSpot;
	public Actor	cursor;
	private boolean	isGrounded;
	private boolean	wide;
	public int		savedX;
	public int		savedY;
	public int		tileIndex;

	public PlayerPiece(final Grid grid) {
		// Half the screen width rounded down to whole cells: a 240-pixel screen with 24-pixel
		// cells gives 240/24=10, 10/2=5, 5*24=120.
		this.boundX = LayoutConfig.screenWidth / Grid.cellWidth / 2 * Grid.cellWidth;
		// One row above the middle row: a 320-pixel screen with 24-pixel cells gives 320/24=13,
		// 13/2=6, 6-1=5, 5*24=120.
		this.boundY = (LayoutConfig.screenHeight / Grid.cellHeight / 2 - 1) * Grid.cellHeight;
		this.onSpot = false;
		this.isGrounded = true;
		this.wide = false;
		this.tileIndex = 0;
		this.grid = grid;
		this.step = Grid.cellWidth;
		pixelX = 3 * Grid.cellWidth;
		pixelY = 3 * Grid.cellWidth;
		this.savedX = pixelX;
		this.savedY = pixelY;
		// The grid offsets are the negatives of the cursor pixel, so the start cell lines up with
		// col and row 3 set below.
		grid.viewX = -pixelX;
		grid.viewY = -pixelY;
		grid.originX = -pixelX;
		grid.originY = -pixelY;
		this.col = 3;
		this.row = 3;
		this.cursor = new ActorController(AnimationData.getCursorData(), this);
		// Frame 0 on a type-1 tile and 1 otherwise, the same rule that refresh applies.
		if (grid.tiles[this.row][this.col] == 1) {
			this.cursor.setAnimation(0);
		}
		else {
			this.cursor.setAnimation(1);
		}
		this.cursor.frame = 0;
	}

	public final void paint(final Graphics g) {
		if (this.carriedPiece == null) {
			this.cursor.draw(g);
		}
		else {
			// Shape and cell are refreshed first so the cursor frame matches where the carried
			// piece now is. carriedPiece must be a Stage because of the cast below.
			this.updateShape(this.carriedPiece.shape);
			this.carriedPiece.syncCell();
			this.cursor.draw(g);
			this.carriedPiece.paint(g);
			if (((Stage)this.carriedPiece).overlayTimer > 0) {
				((Stage)this.carriedPiece).paintOverlay(g);
			}
		}
	}

	// chooses the cursor frame from whether every cell under the shape is a type-1 tile
	private void updateShape(final byte[][] cells) {
		// A multi-row shape on the last column or last row is taken as not grounded without
		// checking, since col+1 or row+1 would lie outside the tiles array.
		if (cells.length <= 1 || this.col != grid.columns - 1 && this.row != grid.rows - 1) {
			for (int i = 0; i < cells.length; ++i) {
				for (int j = 0; j < cells[i].length; ++j) {
					if (grid.tiles[this.row + i][this.col + j] != 1) {
						this.isGrounded = false;
						// break leaves only the inner loop; the check below ends the outer one.
						break;
					}
					// Set on each matching cell, so after the loops it is true only if every
					// checked cell was type 1; an empty shape leaves the previous value.
					this.isGrounded = true;
				}
				if (!this.isGrounded) {
					break;
				}
			}
		}
		else {
			this.isGrounded = false;
		}
		// Frames are 0 for one-cell grounded, 2 for two-row grounded, 1 for one-cell not grounded
		// and 3 for two-row not grounded; wide makes getCenterX/Y add a full cell.
		if (this.isGrounded) {
			if (cells.length == 2) {
				this.setFrame(2);
				this.wide = true;
			}
			else {
				this.setFrame(0);
				this.wide = false;
			}
		}
		else if (cells.length == 2) {
			this.setFrame(3);
			this.wide = true;
		}
		else {
			this.setFrame(1);
			this.wide = false;
		}
	}

	public final void handleInput() {
		if (Keys.held(1028)) {
			if (pixelY > 0) {
				// At boundY with the grid scrolled, scroll one row up instead of moving; the early
				// return skips syncCell and the saved position for this tick.
				if (pixelY == this.boundY && grid.scrollRow != 0) {
					--grid.scrollRow;
					grid.scrollY -= this.step;
					return;
				}
				pixelY -= this.step;
				grid.viewY += Grid.cellHeight;
			}
		}
		else if (Keys.held(2304)) {
			// The lower limit is the last grid row still on screen after scrolling.
			if (pixelY < (grid.rows - 1 - grid.scrollRow) * Grid.cellHeight) {
				// scrollRow stops at rows-10, the deepest the view scrolls.
				if (pixelY == this.boundY && grid.scrollRow != grid.rows - 10) {
					++grid.scrollRow;
					grid.scrollY += this.step;
					return;
				}
				pixelY += this.step;
				grid.viewY -= Grid.cellHeight;
				// Undo the step if it would put the cursor below the last full row on screen.
				if (pixelY > LayoutConfig.screenHeight - Grid.cellHeight) {
					pixelY -= this.step;
					grid.viewY += Grid.cellHeight;
				}
				// A two-row carried piece may not reach the last row, where its second row would
				// fall off the grid.
				if (this.carriedPiece != null && this.carriedPiece.shape.length == 2 && pixelY == (grid.rows - 1 - grid.scrollRow) * Grid.cellHeight) {
					pixelY -= this.step;
					grid.viewY += Grid.cellHeight;
				}
			}
		}
		else if (Keys.held(4112)) {
			// viewX - shiftX tracks the horizontal scroll; once the grid can scroll no further,
			// the cursor itself moves left, with one more column of range while onSpot.
			if (grid.viewX - grid.shiftX <= -(grid.columns - 1) * Grid.cellWidth + this.boundX && !this.onSpot) {
				pixelX -= this.step;
				grid.viewX += this.step;
			}
			else if (grid.viewX - grid.shiftX <= -grid.columns * Grid.cellWidth + this.boundX && this.onSpot) {
				pixelX -= this.step;
				grid.viewX += this.step;
			}
			else if (grid.shiftX == Grid.cellWidth / 2 && this.onSpot) {
				pixelX -= Grid.cellWidth / 2;
				this.boundX -= Grid.cellWidth / 2;
				grid.shiftX = 0;
				this.onSpot = false;
				grid.viewX += Grid.cellWidth / 2;
			}
			else if (grid.viewX > -this.boundX && !this.onSpot) {
				pixelX -= this.step;
				grid.viewX += this.step;
				if (grid.viewX > 0) {
					pixelX += grid.viewX;
					grid.viewX -= grid.viewX;
				}
			}
			else {
				// Otherwise the grid scrolls by shiftX; an overshoot below 0 is passed to the
				// cursor and viewX so shiftX stops at 0.
				grid.shiftX -= this.step;
				if (grid.shiftX < 0) {
					pixelX += grid.shiftX;
					grid.viewX -= grid.shiftX;
					grid.shiftX = 0;
				}
			}
		}
		else if (Keys.held(8256)) {
			// Left of boundX the cursor itself moves right.
			if (grid.viewX > -this.boundX && !this.onSpot) {
				pixelX += this.step;
				grid.viewX -= this.step;
			}
			else if (grid.shiftX - grid.viewX == (grid.columns - 1 - (LayoutConfig.screenWidth / Grid.cellWidth / 2 + 1)) * Grid.cellWidth && !this.onSpot) {
				this.boundX += Grid.cellWidth / 2;
				pixelX += Grid.cellWidth / 2;
				grid.shiftX += Grid.cellWidth / 2;
				this.onSpot = true;
				grid.viewX -= Grid.cellWidth / 2;
			}
			else if (grid.viewX - grid.shiftX <= -(grid.columns - 1) * Grid.cellWidth + this.boundX && grid.viewX - grid.shiftX >= -(grid.columns - 1) * Grid.cellWidth) {
				pixelX += this.step;
				grid.viewX -= this.step;
				if (this.carriedPiece != null) {
					if (grid.viewX - grid.shiftX < -(grid.columns - 1 - this.carriedPiece.shape.length + 1) * Grid.cellWidth) {
						pixelX += grid.viewX - grid.shiftX - -(grid.columns - 1 - this.carriedPiece.shape.length + 1) * Grid.cellWidth;
						grid.viewX -= grid.viewX - grid.shiftX - -(grid.columns - 1 - this.carriedPiece.shape.length + 1) * Grid.cellWidth;
					}
				}
				else if (grid.viewX - grid.shiftX < -(grid.columns - 1) * Grid.cellWidth) {
					pixelX += grid.viewX - grid.shiftX - -(grid.columns - 1) * Grid.cellWidth;
					grid.viewX -= grid.viewX - grid.shiftX - -(grid.columns - 1) * Grid.cellWidth;
				}
			}
			else {
				// Otherwise the grid scrolls right by one step.
				grid.shiftX += this.step;
			}
		}
		// Cell coordinates must be refreshed before the carried piece or the lookup below use
		// them.
		this.syncCell();
		if (this.carriedPiece != null) {
			this.carriedPiece.syncCell();
			this.carriedPiece.updatePosition();
		}
		else {
			// null when no piece covers the cursor cell.
			this.lastNode = this.findCursorTarget();
		}
		this.cursor.update();
		if (this.carriedPiece == null) {
			if (grid.tiles[(byte) (grid.pointY(0) / Grid.cellHeight)][(byte) (grid.pointX(0) / Grid.cellWidth)] != 1) {
				this.setFrame(1);
				this.wide = false;
			}
			else {
				this.setFrame(0);
				this.wide = false;
			}
		}
		// Stored so that setOffset displaces from this position.
		this.savedX = pixelX;
		this.savedY = pixelY;
	}

	public final void setOffset(final int xOffset, final int yOffset) {
		// Offsets apply to the saved position, not the current one, so repeated calls don't add
		// up: savedX 72 with xOffset 5 always gives 67.
		pixelX = this.savedX - xOffset;
		pixelY = this.savedY - yOffset;
	}

	private Entity findCursorTarget() {
		return this.searchTile();
	}

	// finds the piece covering the cursor cell and records which of its cells that is
	private Entity searchTile() {
		// Pieces are checked in list order and the first covering one wins; row 1, column 0 gives
		// tileIndex 2, and cells past the first two rows or columns leave it unchanged.
		for (int i = 0; i < Camera.pieces.count; ++i) {
			final byte[][] cells = ((Stage)Camera.pieces.get(i)).shape;
			final short pieceCol = ((Stage)Camera.pieces.get(i)).col;
			final short pieceRow = ((Stage)Camera.pieces.get(i)).row;
			for (int j = 0; j < cells.length; ++j) {
				for (int k = 0; k < cells[j].length; ++k) {
					if (this.col == pieceCol + k && this.row == pieceRow + j) {
						if (k == 0 && j == 0) {
							this.tileIndex = 0;
						}
						else if (k == 1 && j == 0) {
							this.tileIndex = 1;
						}
						else if (k == 0 && j == 1) {
							this.tileIndex = 2;
						}
						else if (k == 1 && j == 1) {
							this.tileIndex = 3;
						}
						return (Stage)Camera.pieces.get(i);
					}
				}
			}
		}
		return null;
	}

	public final int getCellType() {
		// Returns 4 while a piece is carried, otherwise the value of the tile under posX/posY.
		if (this.carriedPiece == null) {
			if (grid.tiles[this.posY / Grid.cellHeight][this.posX / Grid.cellWidth] != 1) {
				return grid.tiles[this.posY / Grid.cellHeight][this.posX / Grid.cellWidth];
			}
			return 1;
		}
		return 4;
	}

	public final void syncCell() {
		// posX/posY come from the grid's point 0; col and row are their whole-cell quotients.
		this.posX = grid.pointX(0);
		this.posY = grid.pointY(0);
		this.col = (short)(this.posX / Grid.cellWidth);
		this.row = (short)(this.posY / Grid.cellHeight);
	}

	public final void moveTo(final short col, final short row) {
	}

	/**
	 * Called by ActorController.tickTarget; does nothing here.
	 */
	public final void stop() {
	}

	/**
	 * A wide shape is centered a full cell in and a single cell half a cell in: with 24-pixel
	 * cells and pixelX 48 that gives 72 or 60.
	 */
	public final int getCenterX() {
		if (this.wide) {
			return pixelX + Grid.cellWidth;
		}
		return pixelX + Grid.cellWidth / 2;
	}

	public final int getCenterY() {
		if (this.wide) {
			return pixelY + Grid.cellHeight;
		}
		return pixelY + Grid.cellHeight / 2;
	}

	private void setFrame(final int n) {
		// The frame restarts at 0 on every call; setAnimation runs only when the animation
		// changes.
		this.cursor.frame = 0;
		if (n != this.cursor.animation) {
			this.cursor.setAnimation(n);
		}
	}

	/**
	 * Reported as the cursor's state through ActorController.getState.
	 */
	public final byte getKind() {
		return 0;
	}

	/**
	 * Advances the cursor animation and picks its frame again without reading input.
	 */
	public final void refresh() {
		this.cursor.update();
		if (this.carriedPiece == null) {
			if (grid.tiles[(byte) (grid.pointY(0) / Grid.cellHeight)][(byte) (grid.pointX(0) / Grid.cellWidth)] != 1) {
				this.setFrame(1);
				this.wide = false;
			}
			else {
				this.setFrame(0);
				this.wide = false;
			}
		}
	}

	public final void savePosition() {
		this.savedX = pixelX;
		this.savedY = pixelY;
	}
}
