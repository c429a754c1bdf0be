/*
 * Moves a Grid host in a straight line by the offset (from - to), using velocity and step values
 * held as fixed point shifted left by 10 bits. launch records the host's starting position and the
 * current GameScreen scroll, then computes the velocity. Each phase-1 update advances both axes,
 * moves the host, and shifts the trail view and the global scroll by the same whole-pixel amount.
 * Phase 0 only refreshes the host's derived screen coordinates. Phase 1 dereferences trail, so
 * launch must run before the first phase-1 update.
 */
package unnamed;

/** 让宿主对象沿直线移动到目标位置，并同步移动视图。 */
public final class Projectile2 {
    /**
     * Set by the caller: 0 refreshes positions only, 1 advances the move, and any other value
     * makes update do nothing.
     */
    public int phase = 0;

    private Grid host;
    private PlayerPiece trail;

    // 速度及推进向量(推进向量为定点数 << 10)
    private int speed;
    private int velocityX;
    private int velocityY;
    private int offsetX;
    private int offsetY;
    private int stepX;
    private int stepY;
    // 出发点坐标
    private int fromX;
    private int fromY;
    // 初始状态坐标
    private int baseX;
    private int baseY;
    // 目的地坐标
    private int toX;
    private int toY;

    /**
     * Set separately per axis when its step is clamped to the target; finished turns true once
     * both are set.
     */
    public boolean reachedX = false;
    public boolean reachedY = false;

    public boolean finished = false;

    /** 初始化。 */
    public Projectile2(Grid host) {
        this.host = host;
    }

    /** 按当前阶段更新移动。 */
    public final void update() {
        switch (phase) {
        case 0:
            // 初始化
            this.host.updatePosition();
            // The draw position moves opposite to the host's x, offset by its column times the
            // cell width.
            this.host.drawX = this.host.originX - this.host.x + this.host.col * Grid.cellWidth;
            this.host.drawY = this.host.originY - this.host.y + this.host.row * Grid.cellHeight;
            this.host.screenX = this.host.originX - this.host.x;
            this.host.screenY = this.host.originY - this.host.y;
            this.host.centerX = this.host.originX - this.host.x + this.host.centerOffsetX;
            this.host.centerY = this.host.originY - this.host.y + this.host.centerOffsetY;
            // Seeds offsetX and offsetY from the center, which phase 1 then reduces.
            this.offsetX = this.host.centerX;
            this.offsetY = this.host.centerY;
            break;
        case 1:

            // 到达点
            if (this.fromX - this.toX >= 0) {
                // Clamps on the update that would reach or pass the target. For a target of 60 and
                // a velocity of 3072 (3 px), the twentieth update gives 61440>>10 = 60, so the
                // step is pinned to 60<<10.
                if ((this.stepX + this.velocityX) >> 10 >= this.fromX - this.toX) {
                    this.stepX = this.fromX - this.toX << 10;
                    this.reachedX = true;
                } else {
                    this.stepX += this.velocityX;
                }
            } else {
                // With the strict test, an exact landing (velocity -4096, target -80) first stores
                // -80<<10. reachedX is then set on the following update.
                if ((this.stepX + this.velocityX) >> 10 < this.fromX - this.toX) {
                    this.stepX = this.fromX - this.toX << 10;
                    this.reachedX = true;
                } else {
                    this.stepX += this.velocityX;
                }
            }
            if (this.fromY - this.toY >= 0) {
                if ((this.stepY + this.velocityY) >> 10 >= this.fromY - this.toY) {
                    this.stepY = this.fromY - this.toY << 10;
                    this.reachedY = true;
                } else {
                    this.stepY += this.velocityY;
                }
            } else {
                if ((this.stepY + this.velocityY) >> 10 < this.fromY - this.toY) {
                    this.stepY = this.fromY - this.toY << 10;
                    this.reachedY = true;
                } else {
                    this.stepY += this.velocityY;
                }
            }
            // The base captured in launch plus the whole-pixel part of the accumulated step.
            this.host.x = this.baseX + (this.stepX >> 10);
            this.host.y = this.baseY + (this.stepY >> 10);
            // 轨迹
            if (!this.finished) {

                this.trail.setOffset(this.stepX >> 10, this.stepY >> 10);
                GameScreen.scrollX = GameScreen.scrollStartX + (this.stepX >> 10);
                GameScreen.scrollY = GameScreen.scrollStartY + (this.stepY >> 10);
            }
            if (this.reachedX && this.reachedY) {
                this.finished = true;
            }
            // Subtracts the full accumulated step each update, not the per-update change.
            this.offsetX -= this.stepX >> 10;
            this.offsetY -= this.stepY >> 10;
            this.host.updatePosition();
            this.host.drawX = this.host.originX - this.host.x + this.host.col * Grid.cellWidth;
            this.host.drawY = this.host.originY - this.host.y + this.host.row * Grid.cellHeight;
            break;
        }
    }

    /** 开始一次移动。 */
    public final void launch(int fromX, int fromY, int speed, int toX, int toY, PlayerPiece trail) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.speed = speed;
        // Host position at launch; phase 1 adds the step to this.
        this.baseX = this.host.x;
        this.baseY = this.host.y;
        this.toX = toX;
        this.toY = toY;
        this.stepX = 0;
        this.stepY = 0;
        this.reachedX = false;
        this.reachedY = false;
        this.finished = false;
        this.trail = trail;
        this.trail.beginMove();
        this.computeVelocity();
        // Saves the scroll so that phase 1 can place it relative to where the move began.
        GameScreen.scrollStartX = GameScreen.scrollX;
        GameScreen.scrollStartY = GameScreen.scrollY;
    }

    /** 计算推进向量。 */
    private void computeVelocity() {
        // Euclidean length of (from - to). When it is 0, both velocities are 0 and the clamp tests
        // pass at once, so the move finishes on the first update.
        final int dist = MathUtil.sqrt((this.fromX - this.toX) * (this.fromX - this.toX) + (this.fromY
                - this.toY) * (this.fromY - this.toY));
        if (dist != 0) {
            // Speed is split along the direction in pixels shifted left by 10. With dx 60, dy -80,
            // distance 100 and speed 5, velocityX is 307200/100 = 3072 and velocityY is -4096.
            this.velocityX = ((this.fromX - this.toX) * this.speed << 10) / dist;
            this.velocityY = ((this.fromY - this.toY) * this.speed << 10) / dist;
        } else {
            this.velocityX = 0;
            this.velocityY = 0;
        }
    }
}
