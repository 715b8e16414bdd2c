/*
 * Checks that update takes milliseconds at 1024 a second, moves by velocity in whole pixels while
 * carrying fractions, and accelerates Y by the heading up to the speed limit.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class MovingSpriteTest {

    @BeforeClass
    public static void setUpMidp() {
        org.microemu.app.Headless.main(new String[0]);
    }

    private static MovingSprite sprite() {
        return new MovingSprite(Image.createImage(16, 16), 16, 16);
    }

    @Test
    public void velocityMovesByWholePixelsAndCarriesTheRest() {
        MovingSprite sprite = sprite();
        sprite.setVelocityX(100);
        // 512 ms is half a second, so 100 px/s moves 50 pixels.
        sprite.update(512);
        assertEquals(50, sprite.getX());
        sprite.setVelocityX(3);
        // 3 px/s for half a second is 1.5 pixels: x reaches 51 and the half pixel carries, so the
        // next update adds 2, reaching 53.
        sprite.update(512);
        assertEquals(51, sprite.getX());
        sprite.update(512);
        assertEquals(53, sprite.getX());
        sprite.setEnabled(false);
        sprite.update(1024);
        assertEquals(53, sprite.getX());
    }

    @Test
    public void headingAcceleratesOnYUpToTheSpeedLimit() {
        MovingSprite sprite = sprite();
        sprite.setHeading(100);
        sprite.update(1024);
        assertEquals(100, sprite.getVelocityY());
        // After one second at heading 100, both velocity and y are 100, so velocity is raised
        // before the move.
        assertEquals(100, sprite.getY());
        sprite.limitSpeed(30);
        sprite.update(1024);
        assertEquals(30, sprite.getVelocityY());
        sprite.setHeading(-1000);
        sprite.update(1024);
        // The limit holds in both directions: heading -1000 stops at -30.
        assertEquals(-30, sprite.getVelocityY());
    }
}
