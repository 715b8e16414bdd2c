import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite that also uses an internal velocity vector to move. <p>
 * A MovingSprite calculates acceleration and velocity using the time elapsed
 * between each update; visual changes are then made in accordance to this velocity.
 * Velocity mapping is done with fixed point math, so some fixed point
 * integer adjustment is used to simulate constant accelerations that amount to
 * less than one pixel per tick.
 */
public final class MovingSprite extends Sprite {

    private int accelerationX;
    private int accelerationY;
    private int velocityX;
    private int velocityY;
    private int heading;
    private int fractionX;
    private int fractionY;
    private int maxSpeed;
    private boolean enabled;
    private int timeScale;

    public boolean flagged;

    /** Creates a new MovingSprite. 
     * @param image The image to be used by the new MovingSprite
     * @param tileW The width of each tile (i.e., frame) in the source image
     * @param tileH The height of each tile (i.e., frame) in the source image */
    public MovingSprite(Image image, int tileW, int tileH) {
        super(image, tileW, tileH);
        // Reference pixel at the tile centre, so setRefPixelPosition places the sprite by its
        // middle.
        defineReferencePixel(tileW / 2, tileH / 2);
        enabled = true;
        timeScale = 1;
    }

    /** If not enabled, a MovingSprite will completely ignore (i.e., not process) 
     * the update(int) method.
     * @param isEnabled true to enable the MovingSprite, false otherwise */
    public final void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /** @return true if this MovingSprite is enabled, false otherwise
     * @see setEnabled(boolean) */
    public final boolean isEnabled() {
        return enabled;
    }

    /** Sets the heading value, which is used as the acceleration on the Y axis.
     * @param value The new value
     * @see turn(int) */
    public final void setHeading(int value) {
        heading = value;
    }

    /** Adds the given amount to the heading value.
     * @param amount The amount to add
     * @see setHeading(int)*/
    public final void turn(int amount) {
        heading += amount;
    }

    /** Sets the MovingSprite's velocity on the X axis.
     * @param velocity The velocity
     * @see setVelocityY(int)*/
    public final void setVelocityX(int velocity) {
        velocityX = velocity;
    }

    /** Sets the MovingSprite's velocity on the Y axis.
     * @param velocity The velocity
     * @see setVelocityX(int)*/
    public final void setVelocityY(int velocity) {
        velocityY = velocity;
    }

    public final int getVelocityY() {
        return velocityY;
    }

    /** Caps the speed on the Y axis at the given speed. */
    public final void limitSpeed(int speed) {
        maxSpeed = speed;
    }

    /** Time step update method for a MovingSprite.<p>
     * This method increases the velocity according to the current acceleration,
     * clamping the Y velocity if a speed limit is set.
     * Finally, the MovingSprite's new position is calculated and the sprite is
     * moved in the direction of motion if appropriate.
     * @param timeElapsed The time elapsed since the last call to update
     * @see setEnabled(boolean)*/
    public final void update(int timeElapsed) {
        
        if (!enabled) {
            return;
        }
        // Zero divided by anything is zero, so X velocity only changes through setVelocityX.
        accelerationX = GameCanvas.fixedDiv(GameCanvas.toFixed(0), GameCanvas.toFixed(timeScale));
        // Heading is divided by timeScale, which stays 1 after construction, so Y acceleration
        // equals heading.
        accelerationY = GameCanvas.fixedDiv(GameCanvas.toFixed(heading), GameCanvas.toFixed(timeScale));

        velocityX += GameCanvas.fromFixed(GameCanvas.fixedMul(accelerationX, timeElapsed));
        // fromFixed truncates, so a heading times timeElapsed product under one whole unit adds
        // nothing this tick.
        velocityY += GameCanvas.fromFixed(GameCanvas.fixedMul(accelerationY, timeElapsed));

        // A maxSpeed of zero means no cap; it stays zero until limitSpeed is called.
        if (maxSpeed != 0) {
            if (velocityY > maxSpeed) {
                velocityY = maxSpeed;
            } else if (velocityY < -maxSpeed) {
                velocityY = -maxSpeed;
            }
        }

        fractionX += GameCanvas.fixedMul(GameCanvas.toFixed(velocityX), timeElapsed);
        // Sub-pixel travel builds up here across ticks rather than being lost to truncation.
        fractionY += GameCanvas.fixedMul(GameCanvas.toFixed(velocityY), timeElapsed);

        int dx = GameCanvas.fromFixed(fractionX);
        int dy = GameCanvas.fromFixed(fractionY);

        // Only the whole pixels moved are removed, so the leftover fraction carries into the next
        // update.
        fractionX -= GameCanvas.toFixed(dx);
        fractionY -= GameCanvas.toFixed(dy);

        // Both axes move in one call, even when dx and dy are zero.
        move(dx, dy);
    }
}
