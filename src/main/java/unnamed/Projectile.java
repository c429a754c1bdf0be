/*
 * Moves one shot across the tile grid each tick, damages enemies through Enemy.takeDamage, and
 * drives its flight and impact animations through the ActorController sprite. The numeric type
 * picks one of three motions in update: a straight shot that hits the enemy in target, an arcing
 * lob that lands on goalX/goalY and then damages enemies there, or a homing shot that picks an
 * enemy and steers toward it each tick. Position is originX/originY plus fixed-point offsets, so
 * setTile or setTileOffset must place the shot before aimAt derives velocity and the first
 * animation from that spot. A shot in state 1 removes itself from World.projectiles on the first
 * update after done is set. A homing shot with no enemy left is removed as soon as it leaves the
 * map.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Projectile extends Entity implements Movable, Predicate {
    /**
     * Start position in world pixels, written by setTile and setTileOffset; every motion measures
     * fixedX and fixedY from here.
     */
    private int originX, originY;
    /**
     * Height above the ground track, used only by the arcing types 1, 2 and 8 when updateScreenPos
     * computes screenY.
     */
    public int lift = 0;
    /**
     * Facing index 0 to 7 from setDirection; plus level * 8 it selects a directional animation.
     */
    public byte direction;
    /**
     * Per-tick change of lift; aimAt sets it, and moveLinear lowers it by World.gravity after each
     * use.
     */
    public int liftSpeed;
    public Actor sprite;
    /**
     * Per-tick step along x in 1/1024 pixel units, set by aimAt or, for the homing type, set again
     * on every tick by seekTarget.
     */
    public int velocityX;
    /**
     * speed is pixels per tick along the aim line and divides the distance in aimAt, so it must be
     * nonzero; flightAnimation is the index aimAt chose and setState reuses.
     */
    public byte speed, level, flightAnimation;
    /**
     * radius is the half-side of the square used for type 1 splash damage; create gives every type
     * 16.
     */
    public short radius, damage;
    /**
     * state is 0 while moving and 1 once the shot has hit, landed or left the map.
     */
    public byte type, state;
    /**
     * Enemy hit by straight shots and chased by the homing type; the reference is dropped whenever
     * takeDamage returns true.
     */
    public Enemy target;
    /**
     * fixedX/fixedY are offsets from originX/originY in the same 1/1024 units as the velocities;
     * goalX/goalY is the landing point given to create.
     */
    public int fixedX, fixedY, goalX, goalY;
    /**
     * Set by onArrive in state 1 or when a straight shot leaves the map; the next update in state
     * 1 then removes the shot.
     */
    public boolean done;
    public int velocityY;

    /**
     * The sprite asset depends only on type, and the controller receives this projectile.
     */
    private Projectile(Grid grid, byte type, byte level) {
        this.grid = grid;
        this.type = type;
        this.level = level;
        this.sprite = new ActorController(Assets.projectileSprite(this.type), this);
    }

    /**
     * Every branch, the default included, calls configure with radius 16, so the type has no
     * effect here and matters only for the sprite and the later per-tick behaviour.
     */
    public static Projectile create(Grid grid, byte type, int targetX, int targetY, byte level, short damage, byte speed) {
        Projectile projectile = new Projectile(grid, type, level);
        switch (projectile.type) {
            case 1:
                projectile.configure(damage, speed, targetX, targetY, (short) 16);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            default:
                projectile.configure(damage, speed, targetX, targetY, (short) 16);
                break;
        }
        return projectile;
    }

    private void configure(short damage, byte speed, int targetX, int targetY, short radius) {
        this.damage = damage;
        this.speed = speed;
        this.goalX = targetX;
        this.goalY = targetY;
        this.radius = radius;
    }

    /**
     * Sets playMode to -1 and calls setAnimation only when the index differs from the current one.
     */
    private void playReverse(int frame) {
        this.sprite.playMode = -1;
        if (frame != this.sprite.animation) this.sprite.setAnimation(frame);
    }

    /**
     * Same guard as playReverse with playMode 0; seekTarget depends on it because it passes its
     * animation index every tick.
     */
    private void playForward(int frame) {
        this.sprite.playMode = 0;
        if (frame != this.sprite.animation) this.sprite.setAnimation(frame);
    }

    public final void paint(Graphics g) {
        if (!isHidden()) this.sprite.paint(g);
    }

    /**
     * The sprite advances first, then one motion step chosen by type runs, and screen coordinates
     * are taken from the new position last. Types outside 0 to 8 only animate and never move.
     */
    public final void update() {
        this.sprite.update();

        switch (this.type) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                updateMove();
                break;
            case 1:
            case 2:
            case 8:
                updateFly();
                break;
            case 7:
                updateSeek();
                break;
        }

        updateScreenPos();
    }

    /**
     * State 0 steps the straight shot; state 1 only waits for done.
     */
    private void updateMove() {
        switch (this.state) {
            case 0:
                chaseTarget();
                return;
            case 1:
                notifyEnd();
                break;
        }
    }

    /**
     * State 0 steers the homing shot; state 1 only waits for done.
     */
    private void updateSeek() {
        switch (this.state) {
            case 0:
                seekTarget();
                return;
            case 1:
                notifyLanded();
                break;
        }
    }

    /**
     * State 0 steps the arc; state 1 only waits for done.
     */
    private void updateFly() {
        switch (this.state) {
            case 0:
                moveLinear();
                return;
            case 1:
                notifyHit();
                break;
        }
    }

    private void notifyHit() {
        if (this.done) World.projectiles.remove(this);
    }

    /**
     * Arc step for types 1, 2 and 8. The ground position moves along the straight aim line while
     * lift follows its own curve. The goal counts as reached once the shot passes it on any axis
     * that moves, not on all of them.
     */
    private void moveLinear() {
        // velocities and accumulated offsets are fixed point with 10 fractional bits
        this.fixedX += this.velocityX;
        this.fixedY += this.velocityY;
        this.x = this.originX + (this.fixedX >> 10);
        this.y = this.originY + (this.fixedY >> 10);

        // With liftSpeed 5g from aimAt, lift runs 5g, 9g, 12g, 14g and 15g over the first five
        // ticks, then falls by the same steps.
        this.lift += this.liftSpeed;
        this.liftSpeed -= World.gravity;

        // Each branch uses the overshoot test for its velocity signs. Example: velocity (3072,
        // -2048) moves 3 px right and 2 px up per tick, so the goal is reached once x exceeds
        // goalX or y drops below goalY. The shot then snaps onto the goal before findTarget scores
        // the landing.
        if (this.velocityX > 0 && this.velocityY > 0) {
            if (this.x > this.goalX || this.y > this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX > 0 && this.velocityY < 0) {
            if (this.x > this.goalX || this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX < 0 && this.velocityY > 0) {
            if (this.x < this.goalX || this.y > this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX < 0 && this.velocityY < 0) {
            if (this.x < this.goalX || this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX < 0 && this.velocityY == 0) {
            if (this.x < this.goalX) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX > 0 && this.velocityY == 0) {
            if (this.x > this.goalX) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX == 0 && this.velocityY < 0) {
            if (this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX == 0 && this.velocityY > 0) {
            if (this.y > this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;
                findTarget();
                return;
            }
        } else if (this.velocityX == 0 && this.velocityY == 0) {
            this.x = this.goalX;
            this.y = this.goalY;
            findTarget();
            return;
        }
    }

    private void notifyLanded() {
        if (this.done) World.projectiles.remove(this);
    }

    /**
     * Homing step for type 7. A target is kept until its state becomes 2. Then the enemy list is
     * scanned from the last entry down for the first enemy neither in state 2 nor of kind 1. The
     * velocity is set toward that enemy every tick, so the path bends as the enemy moves, and the
     * hit test uses the first rect of each sprite.
     */
    private void seekTarget() {
        int[] entityHitbox = new int[4];
        int[] enemyHitbox = new int[4];

        // Stays -1 unless the scan picks a new enemy; together with the target check below it
        // tells keeping the old target apart from having none.
        int i = -1;

        if (this.target == null || this.target.state == 2) {
            for (int index = World.enemies.size - 1; index >= 0; index--) {
                this.target = (Enemy) World.enemies.get(index);

                if (this.target.state != 2 && this.target.kind != 1) {
                    i = index;
                    break;
                }
            }
            if (i < 0) this.target = null;
        }
        if (i < 0 && (this.target == null || this.target.state == 2)) {
            // no living target left: keep flying straight until leaving the map
            this.fixedX += this.velocityX;
            this.fixedY += this.velocityY;
            this.x = this.originX + (this.fixedX >> 10);
            this.y = this.originY + (this.fixedY >> 10);

            // Removed at once, with no impact animation and no wait for done.
            if (isOutOfBounds()) World.projectiles.remove(this);

            return;
        }

        int distance;
        // Unit direction times speed, scaled by 1024: an enemy 30 px right and 40 px down with
        // speed 5 gives distance 50 and velocity (3072, 4096), that is 3 and 4 px per tick. At
        // zero distance the shot stands still for this tick.
        if ((distance = MathUtil.sqrt((this.target.x - this.x) * (this.target.x - this.x) + (this.target.y - this.y) * (this.target.y - this.y))) != 0) {
            this.velocityX = ((this.target.x - this.x) * this.speed << 10) / distance;
            this.velocityY = ((this.target.y - this.y) * this.speed << 10) / distance;
        } else {
            this.velocityX = 0;
            this.velocityY = 0;
        }

        this.fixedX += this.velocityX;
        this.fixedY += this.velocityY;
        this.x = this.originX + (this.fixedX >> 10);
        this.y = this.originY + (this.fixedY >> 10);

        // Only rect 0 is read, as [x offset, y offset, width, height] from the position; with no
        // rects the array stays all zero and the box shrinks to a point.
        int rectCount = this.sprite.getRectCount();

        for (int index = 0; index < rectCount; index++) {
            switch (index) {
                case 0:
                    entityHitbox = this.sprite.getRect(index);
                    break;
            }
        }
        setDirection(MathUtil.angle(this.target.x - this.x, this.target.y - this.y));
        // Homing frames use the directional layout with eight animations per level.
        playForward(this.direction + this.level * 8);

        int targetRectCount = this.target.sprite.getRectCount();

        for (int index = 0; index < targetRectCount; index++) {
            switch (index) {
                case 0:
                    enemyHitbox = this.target.sprite.getRect(index);
                    break;
            }
        }
        // The boxes overlap when each one reaches the far edge of the other on both axes; edges
        // that only touch still count as a hit.
        if (this.x + entityHitbox[0] + entityHitbox[2] >= this.target.x + enemyHitbox[0] && this.x + entityHitbox[0] <= this.target.x + enemyHitbox[0] + enemyHitbox[2] && this.y + entityHitbox[1] + entityHitbox[3] >= this.target.y + enemyHitbox[1] && this.y + entityHitbox[1] <= this.target.y + enemyHitbox[1] + enemyHitbox[3]) {
            if (this.target.takeDamage(this.damage)) {
                this.target = null;
            }
            // The impact state follows a hit whether or not takeDamage returned true.
            setState((byte) 1);
        }
    }

    /**
     * Scores a landing at the goal. Enemies are visited from the last list entry down and filtered
     * by type. Type 1 damages every eligible enemy whose rect meets the square of half-side radius
     * around the landing point. Types 2 and 8 damage only the first eligible enemy whose rect
     * contains the landing point itself. The shot ends in state 1 in every case.
     */
    private void findTarget() {
        int[] targetHitbox = new int[4];

        for (int i = World.enemies.size - 1; i >= 0; i--) {
            this.target = (Enemy) World.enemies.get(i);

            // each arcing type only hits enemies of matching kinds
            switch (this.type) {
                case 1:
                    if (this.target.state != 2 && this.target.kind == 0) {
                        break;
                    }
                    continue;
                case 2:
                    if (this.target.state != 2 && this.target.kind == 1) {
                        break;
                    }
                    continue;
                case 8:
                    if (this.target.state != 2 && this.target.kind != 2) {
                        break;
                    }
                    continue;
                default:
                    break;
            }

            // Only the enemy's first rect is read, with the same offset and size layout as the
            // shot's own.
            int rectCount = this.target.sprite.getRectCount();

            for (int index = 0; index < rectCount; index++) {
                switch (index) {
                    case 0:
                        targetHitbox = this.target.sprite.getRect(index);
                        break;
                }
            }
            // With radius 16 and landing x 100 the square spans 84 to 116, so an enemy rect from
            // 110 to 130 is hit. takeDamage sits last in the && chain, so only overlapping enemies
            // are damaged, and the loop goes on to the remaining enemies.
            if (this.type != 2 && this.type != 8) {
                // area damage around the landing point
                if (this.x + this.radius >= this.target.x + targetHitbox[0] && this.x - this.radius <= this.target.x + targetHitbox[0] + targetHitbox[2] && this.y + this.radius >= this.target.y + targetHitbox[1] && this.y - this.radius <= this.target.y + targetHitbox[1] + targetHitbox[3] && this.target.takeDamage(this.damage)) {
                    this.target = null;
                }
            } else if (this.x >= this.target.x + targetHitbox[0] && this.x <= this.target.x + targetHitbox[0] + targetHitbox[2] && this.y >= this.target.y + targetHitbox[1] && this.y <= this.target.y + targetHitbox[1] + targetHitbox[3]) {
                // The first enemy that contains the point ends the search; the screen position is
                // refreshed before the impact animation starts.
                if (this.target.takeDamage(this.damage)) {
                    this.target = null;
                }

                updateScreenPos();
                setState((byte) 1);

                return;
            }
        }
        // Reached after a splash pass or when no enemy contained the landing point.
        setState((byte) 1);
    }

    private void notifyEnd() {
        if (this.done) World.projectiles.remove(this);
    }

    /**
     * Straight-shot step for types 0, 3, 4, 5 and 6. The velocity from aimAt is never changed
     * here. The shot hits target when their first rects overlap or when the next step would carry
     * it across the target's position, and otherwise moves on. Without a target it flies until it
     * leaves the map.
     */
    private void chaseTarget() {
        int[] entityHitbox = new int[4];
        int[] targetHitbox = new int[4];

        int rectCount = this.sprite.getRectCount();

        for (int index = 0; index < rectCount; index++) {
            switch (index) {
                case 0:
                    entityHitbox = this.sprite.getRect(index);
                    break;
            }
        }
        // The hit tests run before this tick's move, so they use the position reached on the
        // previous tick.
        if (this.target != null) {
            int targetRectCount = this.target.sprite.getRectCount();

            for (int index = 0; index < targetRectCount; index++) {
                switch (index) {
                    case 0:
                        targetHitbox = this.target.sprite.getRect(index);
                        break;
                }
            }
            if (this.x + entityHitbox[0] + entityHitbox[2] >= this.target.x + targetHitbox[0] && this.x + entityHitbox[0] <= this.target.x + targetHitbox[0] + targetHitbox[2] && this.y + entityHitbox[1] + entityHitbox[3] >= this.target.y + targetHitbox[1] && this.y + entityHitbox[1] <= this.target.y + targetHitbox[1] + targetHitbox[3]) {
                // On a box hit the shot is pulled back to goalX/goalY if it has already gone past
                // the goal in its direction of travel.
                clampToGoal();

                if (this.target.takeDamage(this.damage)) {
                    this.target = null;
                }

                setState((byte) 1);

                return;
            }
            // Catches a step longer than the boxes, which could jump over the target between
            // ticks; passedTarget also moves the shot onto the target.
            if (passedTarget()) {
                if (this.target.takeDamage(this.damage)) {
                    this.target = null;
                }

                setState((byte) 1);

                return;
            }
        }

        this.fixedX += this.velocityX;
        this.fixedY += this.velocityY;
        this.x = this.originX + (this.fixedX >> 10);
        this.y = this.originY + (this.fixedY >> 10);

        // Leaving the map sets done here too, so the next update in state 1 removes the shot.
        if (isOutOfBounds()) {
            this.done = true;
            setState((byte) 1);

            return;
        }
        updateScreenPos();
    }

    /**
     * Returns true when the target lies strictly between the current position and the position one
     * step ahead, on every axis that moves, and then places the shot on the target. Example:
     * velocityX 3072 (3 px), velocityY 0, x 98, target x 100: 98 + 3 = 101 is past 100 while 98 is
     * still short of it. With both velocities zero no branch applies and the result is false.
     */
    private boolean passedTarget() {
        if (this.velocityX > 0 && this.velocityY > 0) {
            if (this.x + (this.velocityX >> 10) > this.target.x && this.y + (this.velocityY >> 10) > this.target.y && this.x < this.target.x && this.y < this.target.y) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX > 0 && this.velocityY == 0) {
            if (this.x + (this.velocityX >> 10) > this.target.x && this.x < this.target.x) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX == 0 && this.velocityY > 0) {
            if (this.y + (this.velocityY >> 10) > this.target.y && this.y < this.target.y) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX < 0 && this.velocityY < 0) {
            // The >> 10 shift rounds negative steps toward minus infinity, so -512 becomes -1 px.
            if (this.x + (this.velocityX >> 10) < this.target.x && this.y + (this.velocityY >> 10) < this.target.y && this.x > this.target.x && this.y > this.target.y) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX < 0 && this.velocityY == 0) {
            if (this.x + (this.velocityX >> 10) < this.target.x && this.x > this.target.x) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX == 0 && this.velocityY < 0) {
            if (this.y + (this.velocityY >> 10) < this.target.y && this.y > this.target.y) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX > 0 && this.velocityY < 0) {
            if (this.x + (this.velocityX >> 10) > this.target.x && this.y + (this.velocityY >> 10) < this.target.y && this.x < this.target.x && this.y > this.target.y) {
                this.x = this.target.x;
                this.y = this.target.y;

                return true;
            }
        } else if (this.velocityX < 0 && this.velocityY > 0 && this.x + (this.velocityX >> 10) < this.target.x && this.y + (this.velocityY >> 10) > this.target.y && this.x > this.target.x && this.y < this.target.y) {
            this.x = this.target.x;
            this.y = this.target.y;

            return true;
        }

        return false;
    }

    /**
     * Unlike moveLinear, a diagonal move snaps to the goal only once the goal has been passed on
     * both axes; with both velocities zero the position is left as it is.
     */
    private void clampToGoal() {
        if (this.velocityX > 0 && this.velocityY > 0) {
            if (this.x > this.goalX && this.y > this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX > 0 && this.velocityY == 0) {
            if (this.x > this.goalX) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX == 0 && this.velocityY > 0) {
            if (this.y > this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX < 0 && this.velocityY < 0) {
            if (this.x < this.goalX && this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX < 0 && this.velocityY == 0) {
            if (this.x < this.goalX) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX == 0 && this.velocityY < 0) {
            if (this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX > 0 && this.velocityY < 0) {
            if (this.x > this.goalX && this.y < this.goalY) {
                this.x = this.goalX;
                this.y = this.goalY;

                return;
            }
        } else if (this.velocityX < 0 && this.velocityY > 0 && this.x < this.goalX && this.y > this.goalY) {
            this.x = this.goalX;
            this.y = this.goalY;
        }
    }

    /**
     * Stores the state and starts its animation: state 0 replays flightAnimation forward, state 1
     * starts an impact animation with playMode -1. Type 5 at level 2 uses its sprite's last
     * animation, and every other type outside 1, 2 and 8 uses the second to last.
     */
    private void setState(byte state) {
        int frame;
        this.state = state;

        switch (this.state) {
            case 0:
                playForward(this.flightAnimation);
                return;

            case 1:
                switch (this.type) {
                    case 1:
                    case 2:
                    case 8:
                        // flightAnimation is the index chosen in aimAt. That index is always even
                        // for these types, so the impact animation is the next index.
                        playReverse(this.flightAnimation + 1);
                        return;
                }

                switch (this.type) {
                    case 5:
                        switch (this.level) {
                            case 2:
                                frame = this.sprite.getAnimationCount() - 1;
                                playReverse(frame);
                                return;
                        }

                        frame = this.sprite.getAnimationCount() - 2;
                        playReverse(frame);
                        return;
                }

                frame = this.sprite.getAnimationCount() - 2;
                playReverse(frame);
                break;
        }
    }

    /**
     * Converts world to screen by subtracting the camera. The arcing types also subtract lift, so
     * their sprite rises above the ground track while the hit tests keep using x and y.
     */
    public final void updateScreenPos() {
        switch (this.type) {
            case 1:
            case 2:
            case 8:
                this.screenX = this.x - this.grid.getCameraX();
                this.screenY = this.y - this.grid.getCameraY() - this.lift;
                return;
        }

        this.screenX = this.x - this.grid.getCameraX();
        this.screenY = this.y - this.grid.getCameraY();
    }

    public final int getScreenX() {
        return this.screenX;
    }

    public final int getScreenY() {
        return this.screenY;
    }

    /**
     * Reports 0 whatever the type field holds.
     */
    public final byte getType() {
        return 0;
    }

    /**
     * Marks done only in state 1, so the next update removes the shot.
     */
    public final void onArrive() {
        switch (this.state) {
            case 1:
                this.done = true;
                break;
        }
    }

    /**
     * Matches no object.
     */
    public final boolean test(Object obj) {
        return false;
    }

    /**
     * Measures from the current x and y, so the shot must already be placed by setTile or
     * setTileOffset, with the goal given to create. At zero distance the velocities keep their
     * earlier values.
     */
    public final void aimAt() {
        int distance;
        // Example: goal 30 px right and 40 px down, speed 5: distance 50, velocity (3072, 4096),
        // and liftSpeed (10 + 1) / 2 * gravity = 5 * gravity after integer division. x equals
        // goalX after ten ticks, and that is not yet an overshoot, so the shot lands on tick
        // eleven, when lift is back to 0.
        if ((distance = MathUtil.sqrt((this.goalX - this.x) * (this.goalX - this.x) + (this.goalY - this.y) * (this.goalY - this.y))) != 0) {
            this.velocityX = ((this.goalX - this.x) * this.speed << 10) / distance;
            this.velocityY = ((this.goalY - this.y) * this.speed << 10) / distance;
        }

        // initial upward speed so the arc peaks halfway to the goal
        this.liftSpeed = (distance / this.speed + 1) / 2 * World.gravity;

        setDirection(MathUtil.angle(this.goalX - this.x, this.goalY - this.y));

        // Chooses the flight animation and keeps it in flightAnimation for setState. Types 1, 2
        // and 8 use even indices in fixed blocks by level: type 2 at level 1 gets 8, and its
        // impact gets 9. The straight types use direction + level * 8, so direction 3 at level 2
        // gives 19. Type 7 gets nothing here because seekTarget sets its animation each tick.
        switch (this.type) {
            case 1:
                playForward((6 + this.level) * 2);
                this.flightAnimation = (byte) ((6 + this.level) * 2);
                break;

            case 2:
                playForward((3 + this.level) * 2);
                this.flightAnimation = (byte) ((3 + this.level) * 2);
                break;

            case 8:
                playForward(this.level * 2);
                this.flightAnimation = (byte) (this.level * 2);
                break;

            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                playForward(this.direction + this.level * 8);
                this.flightAnimation = (byte) (this.direction + this.level * 8);
                break;

            default:
                break;
        }
    }

    // maps an angle in degrees to one of the eight facing frames
    private void setDirection(int degrees) {
        // Each index covers about 45 degrees: 90 gives 1, 180 gives 2, and 10 or 350 give 3.
        // Exactly 22 falls in the final 0 to 22 range. Values below 0 or above 360 match nothing
        // and keep the previous direction.
        if (degrees > 22 && degrees < 68) {
            this.direction = 7;

            return;
        }
        if (degrees >= 68 && degrees < 112) {
            this.direction = 1;

            return;
        }
        if (degrees >= 112 && degrees < 158) {
            this.direction = 5;

            return;
        }
        if (degrees >= 158 && degrees < 203) {
            this.direction = 2;

            return;
        }
        if (degrees >= 203 && degrees < 248) {
            this.direction = 4;

            return;
        }
        if (degrees >= 248 && degrees < 293) {
            this.direction = 0;

            return;
        }
        if (degrees >= 293 && degrees < 338) {
            this.direction = 6;

            return;
        }
        if ((degrees >= 338 && degrees < 361) || (degrees >= 0 && degrees < 23)) {
            this.direction = 3;
        }
    }

    /**
     * The far edges count as inside, so x equal to tileWidth * columns is still on the map.
     */
    private boolean isOutOfBounds() {
        if (this.x > Grid.tileWidth * this.grid.columns || this.y > Grid.tileHeight * this.grid.rows || this.x < 0 || this.y < 0) {
            return true;
        }

        return false;
    }

    /**
     * Centres the shot on the tile and lifts it by tilehitbox[3], then records that spot as the
     * origin the fixed offsets are measured from. With 16-pixel tiles, tileX 3 gives x = 48 + 8 =
     * 56.
     */
    public final void setTileOffset(short tileX, short tileY, int[] tilehitbox) {
        this.tileX = tileX;
        this.tileY = tileY;

        this.x = this.tileX * Grid.tileWidth + Grid.tileWidth / 2;
        this.y = this.tileY * Grid.tileHeight + Grid.tileHeight / 2 - tilehitbox[3];
        this.originX = this.x;
        this.originY = this.y;
    }

    /**
     * Same placement at the tile centre, without the height offset.
     */
    public final void setTile(short tileX, short tileY) {
        this.tileX = tileX;
        this.tileY = tileY;

        this.x = this.tileX * Grid.tileWidth + Grid.tileWidth / 2;
        this.y = this.tileY * Grid.tileHeight + Grid.tileHeight / 2;
        this.originX = this.x;
        this.originY = this.y;
    }
}
