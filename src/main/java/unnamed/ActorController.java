/*
 * Actor that reports its Movable target's kind and center as its own state and position, and calls
 * the target's stop on each tickTarget; enter and drag events do nothing.
 */
package unnamed;

public final class ActorController extends Actor
{
	private Movable	target;

	public ActorController(final Game game, final Movable target) {
		super(game);
		this.target = target;
	}

	public final void onEnter() {
	}

	public final void tickTarget() {
		this.target.stop();
	}

	public final byte getState() {
		return this.target.getKind();
	}

	public final int getX() {
		return this.target.getCenterX();
	}

	public final int getY() {
		return this.target.getCenterY();
	}

	public final void onDrag(final int inputX, final int inputY) {
	}
}
