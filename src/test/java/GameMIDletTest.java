/*
 * Starts the headless emulator once, then drives a GameMIDlet through startApp and its Exit
 * command. One test watches the canvas's player while the loop runs; the other fires Exit and
 * checks that the loop thread ends, since that loop runs only while the MIDlet still holds the
 * canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameMIDletTest {

    @BeforeClass
    public static void setUpMidp() {
        org.microemu.app.Headless.main(new String[0]);
    }

    @Test
    public void startShowsTheCanvasWhoseLoopMovesAndAnimatesThePlayer() throws Exception {
        GameMIDlet midlet = new GameMIDlet();
        GameCanvas canvas = midlet.gameCanvas;
        int y = canvas.player.getY();
        midlet.startApp();
        boolean fell = false;
        boolean animated = false;
        // Polls at most 100 times, 10 ms apart (about one second), and stops early once both a
        // fall and a frame change have been seen.
        for (int i = 0; i < 100 && !(fell && animated); i++) {
            Thread.sleep(10);
            fell |= canvas.player.getY() > y;
            animated |= canvas.player.getFrame() != 0;
        }
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertTrue(fell);
        assertTrue(animated);
        midlet.destroyApp(true);
    }

    @Test
    public void exitDestroysTheMidletAndEndsTheLoop() throws Exception {
        GameMIDlet midlet = new GameMIDlet();
        GameCanvas canvas = midlet.gameCanvas;
        midlet.startApp();
        // The command list and listener are reached by reflection on Displayable and made
        // accessible, so the test fires the very Exit command the canvas added.
        Command exit = (Command) ((Vector) call(canvas, "getCommands")).elementAt(0);
        assertEquals(Command.EXIT, exit.getCommandType());
        ((CommandListener) call(canvas, "getCommandListener")).commandAction(exit, canvas);
        assertNull(midlet.gameCanvas);
        // Once gameCanvas is null, the loop fails its check on the next pass, after at most one 30
        // ms sleep and one frame.
        canvas.loop.join(1000);
        assertFalse(canvas.loop.isAlive());
    }

    private static Object call(Displayable displayable, String name) throws Exception {
        Method method = Displayable.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(displayable);
    }
}
