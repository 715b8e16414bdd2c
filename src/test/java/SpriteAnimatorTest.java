/*
 * Checks SpriteAnimator stepping a three-frame sequence on a plain Sprite; JUnit makes a new
 * instance for each test, so the fields start fresh.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteAnimatorTest {

    @BeforeClass
    public static void setUpMidp() {
        org.microemu.app.Headless.main(new String[0]);
    }

    private final Sprite sprite = new Sprite(Image.createImage(48, 16), 16, 16);
    private final SpriteAnimator animator = new SpriteAnimator(sprite, new int[] {0, 1, 2}, 0, 0);

    @Test
    public void playStepsOneFrameEachIntervalAndWraps() {
        // Before play, advance leaves the frame unchanged.
        animator.advance(1024);
        assertEquals(0, sprite.getFrame());
        animator.play();
        animator.advance(50);
        assertEquals(0, sprite.getFrame());
        // The default interval is 51 ms: 50 ms keep frame 0, one more steps to frame 1, and after
        // frame 2 the sequence wraps to 0.
        animator.advance(1);
        assertEquals(1, sprite.getFrame());
        animator.advance(51);
        assertEquals(2, sprite.getFrame());
        animator.advance(51);
        assertEquals(0, sprite.getFrame());
    }

    @Test
    public void framesPerSecondBelowOneIsTakenAsOne() {
        animator.setFramesPerSecond(0);
        animator.play();
        // At one frame a second the interval is 1024 ms, so 1023 ms is one short.
        animator.advance(1023);
        assertEquals(0, sprite.getFrame());
        animator.advance(1);
        assertEquals(1, sprite.getFrame());
    }
}
