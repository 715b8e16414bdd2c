import java.io.IOException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: runs the loop that moves, animates and paints the player, and holds the
 * fixed-point helpers of the sprite classes. Fixed-point values have 10 fractional bits, so
 * the elapsed milliseconds of a tick read as seconds (1024 a second).
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
        implements Runnable, CommandListener {

    /**
     * With 10 fractional bits, 1024 is one unit, so a tick's elapsed milliseconds read as seconds.
     */
    private static final int FRACTION_BITS = 10;
    private static final int GRAVITY = 200;
    private static final int MAX_SPEED = 200;
    private static final int LIFT = 150;

    private final GameMIDlet midlet;
    private final SpriteAnimator animator;
    final MovingSprite player;
    Thread loop;

    /** Creates the game screen with its player.
     * @param midlet The MIDlet that holds this canvas */
    public GameCanvas(GameMIDlet midlet) {
        // Passing true suppresses key events for game keys, so FIRE is read only through
        // getKeyStates in the loop.
        super(true);
        this.midlet = midlet;
        Image image;
        try {
            image = Image.createImage("/player.png");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        // Frames are taken as squares as tall as the image. The image width must be a multiple of
        // its height, or the Sprite constructor throws.
        int size = image.getHeight();
        player = new MovingSprite(image, size, size);
        player.setRefPixelPosition(getWidth() / 2, getHeight() / 2);
        player.setHeading(GRAVITY);
        player.limitSpeed(MAX_SPEED);
        // Plays every raw frame in order.
        int[] frames = new int[player.getRawFrameCount()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = i;
        }
        animator = new SpriteAnimator(player, frames, 0, 0);
        animator.play();
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    /** Starts the game loop in its own thread, unless it is already started. */
    public final void start() {
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    /** The game loop; it runs while the MIDlet still holds this canvas. */
    public void run() {
        Graphics g = getGraphics();
        long last = System.currentTimeMillis();
        // Ends once destroyApp clears midlet.gameCanvas, which is checked once a tick.
        while (midlet.gameCanvas == this) {
            long now = System.currentTimeMillis();
            // Read as a fixed-point time step; the first tick is close to zero.
            int elapsed = (int) (now - last);
            last = now;
            // Sets the upward speed rather than adding to it, so holding FIRE keeps the speed at
            // -LIFT every tick.
            if ((getKeyStates() & FIRE_PRESSED) != 0) {
                player.setVelocityY(-LIFT);
            }
            player.update(elapsed);
            animator.advance(elapsed);
            // Leaving the screen fully above or below respawns the player at the centre. Only the
            // Y velocity is reset.
            if (player.getY() > getHeight() || player.getY() < -player.getHeight()) {
                player.setRefPixelPosition(getWidth() / 2, getHeight() / 2);
                player.setVelocityY(0);
            }
            // The off-screen buffer keeps the last frame, so it is cleared each tick.
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            player.paint(g);
            flushGraphics();
            try {
                // An interrupt ends the loop.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Exits the MIDlet; Exit is the only command. */
    public void commandAction(Command command, Displayable displayable) {
        // Any command exits.
        midlet.destroyApp(true);
    }

    /** @param value An integer
     * @return The value in fixed point */
    public static int toFixed(int value) {
        // Overflows once the magnitude is 2^21 or more.
        return value << FRACTION_BITS;
    }

    /** @param value A fixed-point value
     * @return Its whole part, rounded down */
    public static int fromFixed(int value) {
        // The arithmetic shift rounds toward negative infinity: -512 (-0.5) gives -1.
        return value >> FRACTION_BITS;
    }

    /** @return The fixed-point product of a and b */
    public static int fixedMul(int a, int b) {
        // Widened to long so the product cannot overflow before the shift. For example, 1536 *
        // 2048 >> 10 = 3072 (1.5 * 2 = 3).
        return (int) (((long) a * b) >> FRACTION_BITS);
    }

    /** @return The fixed-point quotient of a over b */
    public static int fixedDiv(int a, int b) {
        // Shifted as a long so a is not cut off. For example, 1024 / 2048 gives 512 (0.5). A b of
        // zero throws ArithmeticException.
        return (int) (((long) a << FRACTION_BITS) / b);
    }
}
