/*
 * Builds a GameCanvas tied to this MIDlet, starts it and makes it the current display whenever the
 * platform calls startApp, and on destroyApp drops the canvas reference before reporting the
 * MIDlet as destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it starts and holds the game canvas.
 */
public class GameMIDlet extends MIDlet {

    public GameCanvas gameCanvas;

    public GameMIDlet() {
        gameCanvas = new GameCanvas(this);
    }

    @Override
    public void startApp() {
        if (gameCanvas != null) {
            gameCanvas.start();
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean unconditional) {
        releaseCanvas();
        // Tells the platform the MIDlet has entered the destroyed state.
        notifyDestroyed();
    }

    public void releaseCanvas() {
        if (gameCanvas != null) {
            gameCanvas = null;
        }
    }
}
