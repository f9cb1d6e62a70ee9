/*
 * Plays a frame animation from a SpriteSheet and draws it at a movable position. An action row
 * gives its frame count at slot 1 and its list of frame indices from slot 4. Each frame row gives
 * a piece count at slot 1 and, from slot 8, four ints per piece: module index, x offset, y offset
 * and flip code. Each draw call renders the current frame's pieces and, unless paused, steps to
 * the next frame of the action, so animation speed follows the draw rate.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite {
    private SpriteSheet data;
    private boolean active;
    private int posX,  posY;
    /**
     * actionIndex selects a row of data.actions, frameTick is the position within that action's
     * frame list, and frameIndex is the data.frames row that this tick resolves to.
     */
    private int actionIndex,  frameIndex, frameTick;
    /**
     * finished is true for exactly one draw after the tick wraps to 0; paused stops the ticking
     * but not the drawing.
     */
    private boolean finished,  paused;

    public AnimatedSprite(SpriteSheet data) {
        this.data = data;
        active = true;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void advance(int dx, int dy) {
        posX += dx;
        posY += dy;
    }

    public final int getX() {
        return posX;
    }

    /**
     * Restarts the chosen action at its first listed frame and clears finished; an out-of-range
     * index only prints a message and keeps the current action, tick and frame.
     */
    public final void setAction(int index) {
        if (index >= 0 && index < data.actionCount) {
            actionIndex = index;
            frameTick = 0;
            setFrame(getFrameData(frameTick));
            finished = false;
        } else {
            System.out.println("设置动作索引越界");
        }
    }

    public final int getAction() {
        return actionIndex;
    }

    /**
     * An index outside data.frames only prints a message, leaving frameIndex at its previous
     * value.
     */
    private void setFrame(int index) {
        if (index >= 0 && index < data.frameCount) {
            frameIndex = index;
        } else {
            System.out.println("设置单帧索引越界");
        }
    }

    public final int getFrame() {
        return frameIndex;
    }

    public final int getTick() {
        return frameTick;
    }

    /**
     * Action rows keep their frame list after four header ints, so tick 2 reads slot 6.
     */
    private int getFrameData(int index) {
        return data.actions[actionIndex][4 + index];
    }

    public final int getFrameCount() {
        return data.actions[actionIndex][1];
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void draw(Graphics g) {
        if (active) {
            int frame = frameIndex;
            int rotation = 0;
            int offset = 8;
            // Pieces start at slot 8 of the frame row and offset moves four ints per piece, so
            // piece 1 reads slots 12 to 15.
            for (int i = 0; i < data.frames[frame][1]; i++) {
                int spriteIndex = data.frames[frame][offset];
                int rotX = data.frames[frame][offset + 1];
                int rotY = data.frames[frame][offset + 2];
                int flip = data.frames[frame][offset + 3];
                // Map the stored flip code to a sprite transform
                int transform = 0;
                // Flip codes 1 to 7 map to fixed transform values; any other code leaves transform
                // at 0.
                switch (flip) {
                    case 1:
                        transform = 6;
                        break;
                    case 2:
                        transform = 4;
                        break;
                    case 3:
                        transform = 2;
                        break;
                    case 4:
                        transform = 7;
                        break;
                    case 5:
                        transform = 1;
                        break;
                    case 6:
                        transform = 3;
                        break;
                    case 7:
                        transform = 5;
                        break;
                    default:
                        break;
                }
                byte orientation = (byte) transform;
                // Module rows hold the source rectangle in the sheet image as x, y, width, height.
                int imgX = data.modules[spriteIndex][0];
                int imgY = data.modules[spriteIndex][1];
                int imgW = data.modules[spriteIndex][2];
                int imgH = data.modules[spriteIndex][3];
                int x1, y1;
                if (rotation == 0) {
                    x1 = rotX;
                    y1 = rotY;
                } else {
                    int cellW = imgW, cellH = imgH;
                    switch (orientation) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                            cellW = imgH;
                            cellH = imgW;
                            break;
                    }
                    orientation = GraphicsUtil.TRANSFORMS[orientation][rotation];
                    int[] pt = new int[]{rotX, rotY, cellW, cellH};
                    pt = ArrayTransform.transform(pt, rotation);
                    x1 = pt[0];
                    y1 = pt[1];
                }
                // Each piece is drawn at the sprite position plus its offset, so position (50, 80)
                // with offset (-4, 10) draws at (46, 90).
                GraphicsUtil.drawRegion(g, data.image, posX + x1, posY + y1, imgX, imgY, imgW, imgH, orientation, 20);
                offset += 4;
            }
            if (!paused) {
                // Wraps modulo the action's frame count, which must be nonzero; with 3 frames the
                // tick runs 0, 1, 2, 0.
                frameTick = (frameTick + 1) % getFrameCount();
                setFrame(getFrameData(frameTick));
                // On the draw that wraps the tick to 0, finished turns true, and the next unpaused
                // draw clears it again, so callers must poll isFinished every frame to catch the
                // end of a cycle.
                if (!finished) {
                    if (frameTick == 0) {
                        finished = true;
                    }
                } else {
                    finished = false;
                }
            }
        }
    }
}
