/*
 * Runs one enemy unit: the static factory builds it with type-specific stats and either a copied
 * path or a lane column, and each update moves it through a small state machine, ages its status
 * effects and turns world position into screen position through the level camera. Path types walk
 * in from above the map in state 3, follow their node queue in state 0, then walk off the map in
 * state 4. Lane types walk straight down in state 3 until they pass the map bottom. Status effects
 * are timers paired with Effect animations in two arrays that both update and draw read. Within
 * this class only takeDamage calls setState(2), and finish unlinks the enemy from the four Game
 * lists, costing a life unless escaped is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy
        extends Sprite
        implements Damageable, Updatable {
    /**
     * When true, a kill pays double reward and the SHIELD overlay is drawn and ticked while alive;
     * after death the BUFF_ARMOR overlay is drawn beside the reward figure instead.
     */
    public boolean shielded = false;
    /**
     * Read by finish: true means removal costs no life. The killed state sets it true on every
     * update, and every exit from the map sets it false just before calling finish.
     */
    public boolean escaped = false;
    public void onMove(short i, short j) {
    }

    public int getScreenX() {
        return screenX;
    }
    public int getScreenY() {
        return screenY;
    }
    public byte getLayer() {
        return 0;
    }
    public void release() {
    }

    /* 0 = following the path, 2 = killed, 3 = entering, 4 = leaving the map */
    public byte state;

    /**
     * Subtracts the level camera from world pixels; update calls this after moving, so draw paints
     * at this update's position.
     */
    public void updateScreenPos() {
        screenX = x - Game.level.getCameraX();
        screenY = y - Game.level.getCameraY();
    }

    /**
     * Chooses the stats in create, the movement style (path or lane) in the constructor and
     * update, and the frame set in initSprite.
     */
    public int type;

    /**
     * Lane columns in world pixels; initFromLane picks one at random unless Game.fixedLane forces
     * 336.
     */
    public static final int[] LANE_X = {240, 272, 304, 336, 368};

    public Body body;

    /**
     * Set only for types 9 and above by initSprite and nulled by setState(2), so every use checks
     * for null.
     */
    private Effect shadow;

    /**
     * health falls only through takeDamage and may go below 0; drawHealthBar divides by maxHealth.
     */
    public short maxHealth, health;

    /**
     * Current body action, 0 at construction and changed through setDirection.
     */
    public byte direction = 0;

    /**
     * Indexed by DEBUFF_BLIND to DOT_ACID; a slot is painted only while its timer is positive and
     * update nulls it once the timer reaches 0.
     */
    private Effect[] effects = new Effect[4];
    /**
     * Indexed by code minus MAX_EFFECTS; slot 1 (BUFF_INVULN) pairs with weakenTimer, the other
     * two follow shielded.
     */
    private Effect[] overlays = new Effect[3];

    /**
     * Offset from overlay codes to overlay indices: SHIELD 4 maps to slot 0 and BUFF_ARMOR 6 to
     * slot 2.
     */
    private static final int MAX_EFFECTS = 4;

    public byte category;
    public byte armor;
    /**
     * Pixels per move step; create sets 1 or 2.
     */
    public byte speed;
    /**
     * Money paid when a kill finishes, doubled when shielded, and the number drawn over the dying
     * enemy.
     */
    public int reward;

    /**
     * Each status timer counts down once per update. A positive blindTimer makes update set
     * frameInterval to 2, halving movement, and burnTimer and acidTimer deal a damage tick
     * whenever they are a multiple of 20.
     */
    public int blindTimer = 0;
    public int stunTimer = 0;
    public int burnTimer = 0;
    public int acidTimer = 0;
    public int weakenTimer = 0;

    /**
     * Codes 0 to 3 index effects and pair with blindTimer to acidTimer. Codes 4 to 6 minus
     * MAX_EFFECTS index overlays 0 to 2.
     */
    public static final byte DEBUFF_BLIND = 0,
            DEBUFF_STUN = 1,
            DOT_BURN = 2,
            DOT_ACID = 3,
            SHIELD = 4,
            BUFF_INVULN = 5,
            BUFF_ARMOR = 6;

    /**
     * Starts or restarts one status effect: a fresh Effect replaces whatever is in its slot,
     * placed at -200,-200 until draw moves it onto the enemy. The four timed codes reset their
     * timer to 80 rather than adding to it, and dot is stored only for burn and acid, so one burn
     * deals four ticks of burnDamage, at timer values 80, 60, 40 and 20. Codes outside 0 to 6
     * change nothing.
     */
    public void activateEffect(byte idx, short dot) {
        switch (idx) {
            case DEBUFF_BLIND:
                effects[DEBUFF_BLIND] = new Effect(Assets.statusFrames(), -200, -200);
                effects[DEBUFF_BLIND].loopMode = 0;
                effects[DEBUFF_BLIND].setAction(DEBUFF_BLIND);
                blindTimer = 80;
                break;
            case DEBUFF_STUN:
                effects[DEBUFF_STUN] = new Effect(Assets.statusFrames(), -200, -200);
                effects[DEBUFF_STUN].loopMode = -1;
                effects[DEBUFF_STUN].setAction(DEBUFF_STUN);
                stunTimer = 80;
                break;
            case DOT_BURN:
                effects[DOT_BURN] = new Effect(Assets.statusFrames(), -200, -200);
                effects[DOT_BURN].loopMode = 0;
                effects[DOT_BURN].setAction(DOT_BURN);
                burnTimer = 80;
                burnDamage = dot;
                break;
            case DOT_ACID:
                effects[DOT_ACID] = new Effect(Assets.statusFrames(), -200, -200);
                effects[DOT_ACID].loopMode = 0;
                effects[DOT_ACID].setAction(DOT_ACID);
                acidTimer = 80;
                acidDamage = dot;
                break;
            // Shield and buffs set no timer. The shield shows while shielded is true, and the
            // BUFF_INVULN overlay shows while weakenTimer is positive.
            case SHIELD:
                overlays[SHIELD - MAX_EFFECTS] = new Effect(Assets.overlayFrames(), -200, -200);
                overlays[SHIELD - MAX_EFFECTS].loopMode = 0;
                overlays[SHIELD - MAX_EFFECTS].setAction(SHIELD);
                break;
            case BUFF_INVULN:
            case BUFF_ARMOR:
                overlays[idx - MAX_EFFECTS] = new Effect(Assets.overlayFrames(), -200, -200);
                overlays[idx - MAX_EFFECTS].loopMode = 0;
                // The action is the slot plus one, so BUFF_INVULN in slot 1 plays action 2 and
                // BUFF_ARMOR in slot 2 plays action 3.
                overlays[idx - MAX_EFFECTS].setAction(idx - MAX_EFFECTS + 1);
                break;
        }
    }

    /**
     * Paints the shadow, the body, then either the health bar or the kill reward label, then every
     * active status animation on top, all placed from screenX and screenY as refreshed by update.
     */
    public void draw(Graphics g) {
        if (isHidden())
            return;

        if (shadow != null) {
            shadow.x = screenX;
            shadow.y = screenY;
            shadow.paint(g);
        }

        body.paint(g);

        // A killed enemy shows its reward instead of a health bar.
        if (state != 2) {
            drawHealthBar(g);
        } else {
            // sinkOffset counts down from 16 to 0 while killed, so the label's bottom rises 2
            // pixels per update from screenY to 32 pixels above it; digit frame 10 sits 24 pixels
            // left of the number.
            Game.digits.drawFrame(10, g,
                    screenX - 24,
                    screenY - (16 - sinkOffset) * 2,
                    0, Graphics.HCENTER | Graphics.BOTTOM);
            MathUtil.drawNumber(g, Game.digits, reward,
                    screenX, screenY - (16 - sinkOffset) * 2,
                    Graphics.HCENTER | Graphics.BOTTOM);
            // Marks the doubled reward of a shielded kill, two digit widths right of the number's
            // centre.
            if (shielded && overlays[BUFF_ARMOR - MAX_EFFECTS] != null) {
                overlays[BUFF_ARMOR - MAX_EFFECTS].x = screenX + Game.digits.frameWidth * 2;
                overlays[BUFF_ARMOR - MAX_EFFECTS].y = screenY - (16 - sinkOffset) * 2;
                overlays[BUFF_ARMOR - MAX_EFFECTS].paint(g);
            }
        }

        // Burn and shield sit 20 pixels above the enemy and the BUFF_INVULN overlay 50 above; the
        // others are painted at the enemy's own position.
        if (blindTimer > 0 && effects[DEBUFF_BLIND] != null) {
            effects[DEBUFF_BLIND].x = screenX;
            effects[DEBUFF_BLIND].y = screenY;
            effects[DEBUFF_BLIND].paint(g);
        }
        if (stunTimer > 0 && effects[DEBUFF_STUN] != null) {
            effects[DEBUFF_STUN].x = screenX;
            effects[DEBUFF_STUN].y = screenY;
            effects[DEBUFF_STUN].paint(g);
        }
        if (burnTimer > 0 && effects[DOT_BURN] != null) {
            effects[DOT_BURN].x = screenX;
            effects[DOT_BURN].y = screenY - 20;
            effects[DOT_BURN].paint(g);
        }
        if (acidTimer > 0 && effects[DOT_ACID] != null) {
            effects[DOT_ACID].x = screenX;
            effects[DOT_ACID].y = screenY;
            effects[DOT_ACID].paint(g);
        }
        if (shielded && overlays[SHIELD - MAX_EFFECTS] != null) {
            overlays[SHIELD - MAX_EFFECTS].x = screenX;
            overlays[SHIELD - MAX_EFFECTS].y = screenY - 20;
            overlays[SHIELD - MAX_EFFECTS].paint(g);
        }
        if (weakenTimer > 0 && overlays[BUFF_INVULN - MAX_EFFECTS] != null) {
            overlays[BUFF_INVULN - MAX_EFFECTS].x = screenX;
            overlays[BUFF_INVULN - MAX_EFFECTS].y = screenY - 50;
            overlays[BUFF_INVULN - MAX_EFFECTS].paint(g);
        }
    }

    /**
     * Paints the bar image, then covers the lost fraction from the right end of a 37-pixel track
     * that starts at screenX - 18. Example: maxHealth 400 and health 100 give a lost width of
     * 300*37/400 = 27 by integer division, so the dark rectangle spans screenX - 8 to screenX + 19
     * and 10 pixels of bar stay visible.
     */
    private void drawHealthBar(Graphics g) {
        g.drawImage(Game.healthBar, screenX, screenY - 20,
                Graphics.HCENTER | Graphics.BOTTOM);
        g.setColor(0x51423a);
        g.fillRect(screenX - 18 + (37
                        - (maxHealth - health)
                        * 37
                        / maxHealth),
                screenY - 20 - 4,
                (maxHealth - health)
                        * 37
                        / maxHealth,
                3);
    }

    /**
     * The tile the enemy last snapped to and the node tile it is heading for; in state 0 each
     * arrival copies the target into the current tile.
     */
    public int tileX, tileY;
    public int targetTileX, targetTileY;
    /**
     * Last heading as a body action: 0 up, 1 down, 2 left, 3 right, 5 down-left or up-left, 6
     * up-right, 7 down-right; state 4 reads it to pick its exit direction.
     */
    public byte heading;
    public byte startDirection;
    public byte middleState;

    /**
     * Per-move pixel step from moveAlongPath; in state 4 these hold speed shifted left by 10 bits
     * instead.
     */
    public int stepX;
    public int stepY;
    /**
     * offX and offY add up state-4 travel in fixed point with 10 fractional bits; offY is cleared
     * on each vertical arrival in state 0, while offX is not cleared in this class.
     */
    public int offX;

    public int offY;
    /**
     * Pixel position at the last snap; an arrival sets x or y to origin plus one tile delta
     * instead of keeping the summed steps, which drops any overshoot from that leg.
     */
    public int originX;
    public int originY;

    /**
     * Counts down from 16 in the killed state; update finishes the enemy once it is 0, and draw
     * uses it to lift the reward label.
     */
    public int sinkOffset = 16;

    /**
     * Update counter that gates movement by frameInterval.
     */
    public int timer = 0;
    /**
     * Per-tick damage stored by activateEffect; a later activation overwrites it.
     */
    public short burnDamage;
    public short acidDamage;

    /**
     * This enemy's own queue of Node targets; moveAlongPath steers toward the first entry and
     * removes it on arrival.
     */
    private PathQueue path = new PathQueue();

    /**
     * Runs once per game update: ticks animations, moves or plays out the kill depending on state,
     * refreshes the screen position, then ages status effects. Effects age after the move, so
     * blindness applied this update slows movement from the next update on.
     */
    public void update() {
        body.tick();
        if (shadow != null) {
            shadow.tick();
        }

        switch (state) {
            case 2:
                // Marks a kill so finish does not cost a life.
                escaped = true;
                if (sinkOffset > 0) {
                    sinkOffset--;
                } else {
                    // Runs on the update after sinkOffset reaches 0, which is the 17th update
                    // after the kill when it starts at 16.
                    finish();
                    if (shielded) {
                        Game.money += reward * 2;
                    } else {
                        Game.money += reward;
                    }
                }
                // The one overlay kept after death.
                if (shielded && overlays[BUFF_ARMOR - MAX_EFFECTS] != null) {
                    overlays[BUFF_ARMOR - MAX_EFFECTS].tick();
                }
                break;

            default:
                // The two type lists match the constructor's choice of initFromPath and
                // initFromLane; a type in neither list does not move.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 24:
                    case 25:
                    case 26:
                        // While stunned (stunTimer > 0) the enemy does not move and timer does not
                        // advance.
                        if (stunTimer <= 0) {
                            // With frameInterval 1 every update moves; with 2 only even timer
                            // values move, so timer 0 moves, 1 skips and 2 moves again, halving
                            // speed.
                            if (timer % frameInterval == 0) {
                                moveAlongPath();
                                timer++;
                            } else if (timer == 100) {
                                timer = 0;
                            } else {
                                timer++;
                            }
                        }
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 12:
                    case 13:
                    case 14:
                    case 21:
                    case 22:
                    case 23:
                        if (stunTimer <= 0) {
                            if (timer % frameInterval == 0) {
                                advanceVertical();
                                timer++;
                            } else if (timer == 100) {
                                timer = 0;
                            } else {
                                timer++;
                            }
                        }
                        break;
                }
                break;
        }
        // Runs even while stunned or killed, so a still enemy keeps tracking camera changes.
        updateScreenPos();

        if (blindTimer > 0) {
            if (effects[DEBUFF_BLIND] != null) {
                effects[DEBUFF_BLIND].tick();
            }
            blindTimer--;
            // frameInterval is set again on every update, so the slowdown lasts exactly as long as
            // blindTimer is positive.
            frameInterval = 2;
        } else {
            frameInterval = 1;
            // Releases the finished animation; activateEffect makes a new one next time.
            effects[DEBUFF_BLIND] = null;
        }
        if (stunTimer > 0) {
            if (effects[DEBUFF_STUN] != null) {
                effects[DEBUFF_STUN].tick();
            }
            stunTimer--;
        } else {
            effects[DEBUFF_STUN] = null;
        }
        if (burnTimer > 0) {
            if (effects[DOT_BURN] != null) {
                effects[DOT_BURN].tick();
            }
            // Damage is applied before the decrement, so a timer set to 80 ticks at 80, 60, 40 and
            // 20: the first tick comes on the next update and there are four in all.
            if (burnTimer % 20 == 0) {
                // takeDamage can kill here and switch state to 2 in the middle of this update;
                // this update's movement has already run.
                takeDamage(burnDamage);
            }
            burnTimer--;
        } else {
            effects[DOT_BURN] = null;
        }
        if (acidTimer > 0) {
            if (effects[DOT_ACID] != null) {
                effects[DOT_ACID].tick();
            }
            if (acidTimer % 20 == 0) {
                takeDamage(acidDamage);
            }
            acidTimer--;
        } else {
            effects[DOT_ACID] = null;
        }
        if (shielded && overlays[SHIELD - MAX_EFFECTS] != null) {
            overlays[SHIELD - MAX_EFFECTS].tick();
        }
        // weakenTimer only counts down while its overlay exists.
        if (weakenTimer > 0 && overlays[BUFF_INVULN - MAX_EFFECTS] != null) {
            overlays[BUFF_INVULN - MAX_EFFECTS].tick();
            weakenTimer--;
        }
    }

    /**
     * Movement gate read by update: 1 normally, 2 while blind. Its initial value holds only until
     * the first update sets it.
     */
    public int frameInterval = 2;

    /**
     * Moves a path-type enemy one step. State 0 steers toward the head node of path, state 3 walks
     * in from above the map to the first node, and state 4 walks off the map in the last heading;
     * other states do nothing. Each arrival snaps to the tile grid through origin and removes one
     * node, so the queue shrinks by one per tile reached.
     */
    private void moveAlongPath() {
        switch (state) {
            case 0:
                if (!path.isEmpty()) {
                    currentNode = (Node) path.first();
                    targetTileX = currentNode.col;
                    targetTileY = currentNode.row;
                    // distance is in pixels to the target tile, from an integer square root.
                    // Each step component is the pixel delta scaled so the step vector has length
                    // speed.
                    int distance = MathUtil.sqrt((targetTileX - tileX)
                            * Map.tileWidth * ((targetTileX - tileX)
                            * Map.tileWidth) + (targetTileY - tileY) * Map.tileHeight
                            * ((targetTileY - tileY) * Map.tileHeight));
                    if (distance > 0) {
                        stepX = ((targetTileX - tileX) * Map.tileWidth)
                                * speed / distance;
                        stepY = ((targetTileY - tileY) * Map.tileHeight)
                                * speed / distance;
                    } else {
                        stepX = 0;
                        stepY = 0;
                    }
                    // Integer division can zero a small component: with 32-pixel tiles a diagonal
                    // neighbour is about 45 pixels away, and speed 1 gives 32*1/45 = 0. These
                    // lines force at least one pixel along each axis that has a delta, so every
                    // non-zero delta gives a step that matches one of the direction branches
                    // below.
                    if (targetTileX - tileX > 0 && stepX == 0) {
                        stepX = 1;
                    } else if (targetTileX - tileX < 0 && stepX == 0) {
                        stepX = -1;
                    }
                    if (targetTileY - tileY > 0 && stepY == 0) {
                        stepY = 1;
                    } else if (targetTileY - tileY < 0 && stepY == 0) {
                        stepY = -1;
                    }
                    // Diagonal steps are made equal in magnitude here, replacing the proportional
                    // values computed above.
                    normalizeStep();
                    x += stepX;
                    y += stepY;
                    // Each branch checks whether the enemy has reached the target tile's centre,
                    // tile * size + size / 2, on its moving axis; for a diagonal either axis is
                    // enough. Example with 32-pixel tiles at speed 2, moving right from tile 3 to
                    // 4: stepX is 2, arrival comes once x reaches 4*32+16 = 144, and x then snaps
                    // to originX + 32.
                    if (stepX < 0 && stepY == 0) {
                        if (x <= targetTileX * Map.tileWidth + Map.tileWidth / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            originX = x;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 2;
                        setDirection(heading);
                    } else if (stepX > 0 && stepY == 0) {
                        if (x >= targetTileX * Map.tileWidth + Map.tileWidth / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            originX = x;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 3;
                        setDirection(heading);
                    } else if (stepX == 0 && stepY < 0) {
                        if (y <= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            // Clearing offY makes state 4 measure its exit distance from the last
                            // vertical arrival.
                            offY = 0;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 0;
                        setDirection(heading);
                    } else if (stepX == 0 && stepY > 0) {
                        if (y >= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            offY = 0;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 1;
                        setDirection(heading);
                    } else if (stepX < 0 && stepY < 0) {
                        if (x <= targetTileX * Map.tileWidth + Map.tileWidth / 2 || y <= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originX = x;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 5;
                        setDirection(heading);
                    } else if (stepX > 0 && stepY > 0) {
                        if (x >= targetTileX * Map.tileWidth + Map.tileWidth / 2 || y >= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originX = x;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 7;
                        setDirection(heading);
                    } else if (stepX < 0 && stepY > 0) {
                        if (x <= targetTileX * Map.tileWidth + Map.tileWidth / 2 || y >= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originX = x;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        // Up-left shares heading 5 with down-left.
                        heading = 5;
                        setDirection(heading);
                    } else if (stepX > 0 && stepY < 0) {
                        if (x >= targetTileX * Map.tileWidth + Map.tileWidth / 2 || y <= targetTileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = originX + (targetTileX - tileX) * Map.tileWidth;
                            y = originY + (targetTileY - tileY) * Map.tileHeight;
                            originX = x;
                            originY = y;
                            tileX = targetTileX;
                            tileY = targetTileY;
                            path.removeAt(0);
                        }

                        heading = 6;
                        setDirection(heading);
                    }
                } else {
                    // An empty queue ends the path; the next call runs the state 4 exit walk.
                    state = 4;
                }
                break;

            // Entry leg: distance and step are measured from originX and originY, which stay at
            // the spawn point until arrival, so the step is the same on every update. tileX and
            // tileY are set straight from the first node. Only downward directions are handled; on
            // arrival the node is removed and state becomes 0 by direct assignment, without going
            // through setState.
            case 3:
                if (!path.isEmpty()) {
                    currentNode = (Node) path.first();
                    tileX = currentNode.col;
                    tileY = currentNode.row;
                    int distance = MathUtil.sqrt((tileX * Map.tileWidth + Map.tileWidth / 2 - originX) * (tileX * Map.tileWidth + Map.tileWidth / 2 - originX) + (tileY * Map.tileHeight + Map.tileHeight / 2 - originY) * (tileY * Map.tileHeight + Map.tileHeight / 2 - originY));
                    if (distance > 0) {
                        stepX = (tileX * Map.tileWidth + Map.tileWidth / 2 - originX) * speed / distance;
                        stepY = (tileY * Map.tileHeight + Map.tileHeight / 2 - originY) * speed / distance;
                    } else {
                        stepX = 0;
                        stepY = 0;
                    }
                    normalizeStep();
                    x += stepX;
                    y += stepY;
                    if (stepX == 0 && stepY > 0) {
                        if (y >= tileY * Map.tileHeight + Map.tileHeight / 2) {
                            // y snaps to the centre of row 0, the row initFromPath records in
                            // tileY.
                            y = Map.tileHeight / 2;
                            originY = y;
                            path.removeAt(0);
                            state = 0;
                        }
                        heading = 1;
                        setDirection(heading);
                    } else if (stepX > 0 && stepY > 0) {
                        if (x >= tileX * Map.tileWidth + Map.tileWidth / 2 || y >= tileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = Map.tileHeight / 2;
                            y = Map.tileHeight / 2;
                            originX = x;
                            originY = y;
                            path.removeAt(0);
                            state = 0;
                        }
                        heading = 7;
                        setDirection(heading);
                    } else if (stepX < 0 && stepY > 0) {
                        if (x <= tileX * Map.tileWidth + Map.tileWidth / 2 || y >= tileY * Map.tileHeight + Map.tileHeight / 2) {
                            x = Map.tileWidth / 2;
                            y = Map.tileHeight / 2;
                            originX = x;
                            originY = y;
                            path.removeAt(0);
                            state = 0;
                        }
                        heading = 5;
                        setDirection(heading);
                    }
                }
                break;

            // Exit walk: speed is shifted left by 10 bits and added to offX and offY, while x and
            // y move by the whole-pixel part, which is speed per update. Once travel on either
            // axis reaches tileHeight / 2 + 100 pixels the enemy finishes with escaped false,
            // costing a life. Example: speed 2, heading 1, offY starting at 0 and 32-pixel tiles:
            // offY >> 10 grows by 2 per update and reaches 116 after 58 updates.
            case 4:
                switch (heading) {
                    case 1:
                        stepY = speed << 10;
                        offY += stepY;
                        y += stepY >> 10;

                        if (offY >> 10 >= Map.tileHeight / 2 + 100) {
                            escaped = false;
                            finish();
                        }
                        break;

                    // Headings 2 and 5 both leave down-left, and headings 3 and 7 below both leave
                    // down-right.
                    case 2:
                    case 5:
                        stepX = -(speed << 10);
                        stepY = speed << 10;

                        offX += stepX;
                        offY += stepY;

                        x += stepX >> 10;
                        y += stepY >> 10;

                        if (offY >> 10 >= Map.tileHeight / 2 + 100 ||
                                -(offX >> 10) >= Map.tileHeight / 2 + 100) {
                            escaped = false;
                            finish();
                        }
                        setDirection((byte) 5);
                        break;

                    case 3:
                    case 7:
                        stepX = speed << 10;
                        stepY = speed << 10;

                        offX += stepX;
                        offY += stepY;

                        x += stepX >> 10;
                        y += stepY >> 10;

                        if (offY >> 10 >= Map.tileHeight / 2 + 100 ||
                                offX >> 10 >= Map.tileWidth / 2 + 100) {
                            escaped = false;
                            finish();
                        }
                        setDirection((byte) 7);
                        break;
                }
                break;
        }
    }

    /**
     * Replaces any diagonal step with equal components of magnitude speed - 1 when speed is above
     * 1, or speed otherwise; straight steps pass through unchanged. Each branch keeps the signs it
     * tested, so at most one of the four tests matches. Example: speed 2 gives diagonal steps of
     * (±1, ±1) against straight steps of 2.
     */
    private void normalizeStep() {
        if (speed > 1) {
            if (stepX > 0 && stepY > 0) {
                stepY = speed - 1;
                stepX = speed - 1;
            }
            if (stepX < 0 && stepY > 0) {
                stepY = speed - 1;
                stepX = -speed + 1;
            }
            if (stepX > 0 && stepY < 0) {
                stepY = -speed + 1;
                stepX = speed - 1;
            }
            if (stepX < 0 && stepY < 0) {
                stepY = -speed + 1;
                stepX = -speed + 1;
            }
        } else {
            if (stepX > 0 && stepY > 0) {
                stepY = speed;
                stepX = speed;
            }
            if (stepX < 0 && stepY > 0) {
                stepY = speed;
                stepX = -speed;
            }
            if (stepX > 0 && stepY < 0) {
                stepY = -speed;
                stepX = speed;
            }
            if (stepX < 0 && stepY < 0) {
                stepY = -speed;
                stepX = -speed;
            }
        }
    }

    /**
     * Lane walkers move only in state 3: straight down by speed per move until they are more than
     * 50 pixels past the map's last row, then finish with escaped false, costing a life. They
     * never enter states 0 or 4; a kill still goes through state 2 in update.
     */
    private void advanceVertical() {
        switch (state) {
            case 3:
                y += speed;
                if (y > (Game.level.rows * Map.tileHeight) + 50) {
                    escaped = false;
                    finish();
                }
                break;
        }
    }

    /**
     * Picks one of Game.paths at random and copies each node's col, row and type into a new Node
     * in this enemy's queue, so no Node object is shared between enemies. The spawn is centred on
     * the first node's column with 32 and 16 as pixel width and half width, 100 pixels above the
     * map, and state 3 measures its entry leg from there. targetTile is set to the last node's
     * column and the last row, but state 0 overwrites it from the head node on its first move.
     */
    private void initFromPath() {
        int idx = MathUtil.randomInt(0, Game.paths.length - 1);
        for (int i = 0; i < Game.paths[idx].size; i++) {
            Node node = new Node(((Node) Game.paths[idx].elementAt(i)).col,
                    ((Node) Game.paths[idx].elementAt(i)).row,
                    ((Node) Game.paths[idx].elementAt(i)).type);
            path.add(node);
        }
        x = ((Node) path.first()).col * 32 + 16;
        y = -100;

        originX = x;
        originY = y;

        tileX = ((Node) path.first()).col;
        tileY = 0;
        targetTileX = ((Node) path.last()).col;
        targetTileY = Game.level.rows - 1;

        updateScreenPos();
    }

    /**
     * Places a lane walker in a LANE_X column, or at 336 when Game.fixedLane is set, 100 pixels
     * above the map; no tile fields are set, since advanceVertical reads only y and speed.
     */
    private void initFromLane() {
        int idx = MathUtil.randomInt(0, LANE_X.length - 1);
        if (Game.fixedLane) {
            x = 336;
        } else {
            x = LANE_X[idx];
        }
        y = -100;

        originX = x;
        originY = y;

        updateScreenPos();
    }

    /**
     * Types form three tiers of nine that share frame sets: 0 to 8 use frames type, 9 to 17 use
     * type - 9 with shadow set 0, and 18 up use type - 18 with shadow set 1. The body starts on
     * action direction, which is 0 at this point.
     */
    private void initSprite() {
        if (type <= 8) {
            body = new Animation(Assets.enemyFrames(type), this);
        } else if (type <= 17) {
            body = new Animation(Assets.enemyFrames(type - 9), this);
            shadow = new Effect(Assets.shadowFrames((byte) 0), -200, -200);
            shadow.loopMode = 0;
            shadow.setAction(0);
        } else {
            body = new Animation(Assets.enemyFrames(type - 18), this);
            shadow = new Effect(Assets.shadowFrames((byte) 1), -200, -200);
            shadow.loopMode = 0;
            shadow.setAction(0);
        }
        body.loopMode = 0;
        body.setAction(direction);
    }

    /**
     * Stores the facing and changes the body's action only when it differs, so calling this on
     * every step does not restart the animation. loopMode is -1 when state equals middleState and
     * 0 otherwise.
     */
    private void setDirection(byte dir) {
        direction = dir;
        if (state == middleState) {
            body.loopMode = -1;
        } else {
            body.loopMode = 0;
        }
        if (dir != body.action) {
            body.setAction(dir);
        }
    }

    /**
     * Like setDirection but always uses loopMode -1 and leaves direction as it is; setState(2)
     * uses it to show the body's last action.
     */
    private void setFacing(byte dir) {
        body.loopMode = -1;
        if (dir != body.action) {
            body.setAction(dir);
        }
    }

    /**
     * Builds every enemy: the private constructor sets position, state and sprite, then setStats
     * applies health, armor, speed, reward and category for the type. Within each tier of nine,
     * the first, middle and last three types get category 0, 2 and 1, and the middle three are the
     * lane walkers. Types outside 0 to 26 skip setStats.
     */
    public static Enemy create(byte enemyType) {
        Enemy e = new Enemy(enemyType);

        switch (enemyType) {
            case 0:
                e.setStats((short) 400, (byte) 50, (byte) 2, 40, (byte) 0);
                break;
            case 1:
                e.setStats((short) 800, (byte) 120, (byte) 2, 105, (byte) 0);
                break;
            case 2:
                e.setStats((short) 4000, (byte) -56, (byte) 1, 195, (byte) 0);
                break;
            case 3:
                e.setStats((short) 400, (byte) 50, (byte) 2, 40, (byte) 2);
                break;
            case 4:
                e.setStats((short) 800, (byte) 120, (byte) 2, 105, (byte) 2);
                break;
            case 5:
                e.setStats((short) 2000, (byte) -56, (byte) 1, 195, (byte) 2);
                break;
            case 6:
                e.setStats((short) 400, (byte) 50, (byte) 2, 40, (byte) 1);
                break;
            case 7:
                e.setStats((short) 800, (byte) 120, (byte) 2, 105, (byte) 1);
                break;
            case 8:
                e.setStats((short) 4000, (byte) -56, (byte) 1, 195, (byte) 1);
                break;
            case 9:
                e.setStats((short) 3000, (byte) 100, (byte) 2, 180, (byte) 0);
                break;
            case 10:
                e.setStats((short) 6500, (byte) -56, (byte) 2, 230, (byte) 0);
                break;
            case 11:
                e.setStats((short) 12000, (byte) 44, (byte) 1, 350, (byte) 0);
                break;
            case 12:
                e.setStats((short) 3000, (byte) 100, (byte) 2, 200, (byte) 2);
                break;
            case 13:
                e.setStats((short) 4500, (byte) -56, (byte) 2, 250, (byte) 2);
                break;
            case 14:
                e.setStats((short) 6500, (byte) 44, (byte) 1, 300, (byte) 2);
                break;
            case 15:
                e.setStats((short) 3000, (byte) 100, (byte) 2, 210, (byte) 1);
                break;
            case 16:
                e.setStats((short) 4500, (byte) -56, (byte) 2, 270, (byte) 1);
                break;
            case 17:
                e.setStats((short) 11000, (byte) 44, (byte) 1, 300, (byte) 1);
                break;
            case 18:
                e.setStats((short) 8000, (byte) -106, (byte) 2, 350, (byte) 0);
                break;
            case 19:
                e.setStats((short) 10000, (byte) 44, (byte) 2, 380, (byte) 0);
                break;
            case 20:
                e.setStats((short) 20000, (byte) -112, (byte) 1, 450, (byte) 0);
                break;
            case 21:
                e.setStats((short) 8000, (byte) -106, (byte) 2, 350, (byte) 2);
                break;
            case 22:
                e.setStats((short) 10000, (byte) 44, (byte) 2, 400, (byte) 2);
                break;
            case 23:
                e.setStats((short) 13000, (byte) -112, (byte) 1, 480, (byte) 2);
                break;
            case 24:
                e.setStats((short) 8000, (byte) -106, (byte) 2, 350, (byte) 1);
                break;
            case 25:
                e.setStats((short) 10000, (byte) 44, (byte) 2, 390, (byte) 1);
                break;
            case 26:
                e.setStats((short) 18000, (byte) -112, (byte) 1, 460, (byte) 1);
                break;
        }

        return e;
    }

    /**
     * Every enemy starts in state 3. Position is set by movement style first, and initSprite runs
     * last, reading type and direction and passing this to the Animation.
     */
    private Enemy(byte type) {
        this.type = type;
        state = 3;

        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 24:
            case 25:
            case 26:
                initFromPath();
                break;
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
            case 14:
            case 21:
            case 22:
            case 23:
                initFromLane();
                break;
        }
        // startDirection is the facing applied when setState(0) runs. middleState is compared
        // against state in setDirection.
        this.startDirection = 0;
        this.middleState = 2;

        initSprite();
    }

    /**
     * Health starts full; create calls this once, after construction.
     */
    private void setStats(short maxHealth, byte armor, byte speed, int reward, byte category) {
        this.category = category;
        this.maxHealth = maxHealth;
        this.health = this.maxHealth;
        this.armor = armor;
        this.speed = speed;
        this.reward = reward;
    }

    /**
     * Head node being steered to; reread from path on each move in states 0 and 3.
     */
    public Node currentNode = null;

    /**
     * Armor is taken off every hit and the result is floored at 0, so a hit no larger than armor
     * does nothing, while negative armor adds to each hit. Game.damageBoost is checked first, so
     * while it is positive weakenTimer has no effect. With dmg 100 and armor 50 a hit deals 50
     * normally, 100*120/100-50 = 70 boosted, and 100-50*80/100 = 60 while weakenTimer runs.
     */
    public boolean takeDamage(short dmg) {
        if (Game.damageBoost > 0) {
            health -= (dmg * 120 / 100 - armor > 0)
                    ? dmg * 120 / 100 - armor : 0;
        } else if (weakenTimer > 0) {
            health -= (dmg - armor * 80 / 100 > 0)
                    ? dmg - armor * 80 / 100 : 0;
        } else {
            health -= (dmg - armor > 0)
                    ? dmg - armor : 0;
        }

        // Returns true whenever health ends at or below 0, and each such call runs setState(2),
        // which clears effects and starts the kill sequence.
        if (health <= 0) {
            this.setState((byte) 2);
            return true;
        }
        return false;
    }

    /**
     * Case 0 faces startDirection. Case 2 clears every status animation and the shadow, keeping
     * only the BUFF_ARMOR overlay that draw shows beside the reward, and switches the body to its
     * last action with loopMode -1.
     */
    private void setState(byte state) {
        this.state = state;
        switch (this.state) {
            case 0:
                setDirection(startDirection);
                return;
            case 2:
                for (int i = 0; i < effects.length; i++) {
                    effects[i] = null;
                }
                for (int i = 0; i < overlays.length; i++) {
                    if (i != BUFF_ARMOR - MAX_EFFECTS) {
                        overlays[i] = null;
                    }
                }
                shadow = null;
                setFacing((byte) (body.getActionCount() - 1));
                break;
        }
    }

    /**
     * Removes the enemy from the four Game lists so it is no longer updated, drawn or targeted,
     * and takes a life unless escaped is true. Callers set escaped first: true in the killed
     * state, false at every map exit.
     */
    private void finish() {
        if (!escaped) {
            Game.lives--;
        }
        Game.enemyList.remove(this);
        Game.targetList.remove(this);
        Game.drawList.remove(this);
        Game.updateList.remove(this);
    }
}
