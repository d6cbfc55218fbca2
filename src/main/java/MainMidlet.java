import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas, shows it, loads the stored settings, enters the startup screen
 * and runs the frame loop that ticks the current screen and repaints.
 */
public final class MainMidlet extends MIDlet implements Runnable {
    public static MainMidlet midlet;
    private static boolean running;

    protected void startApp() {
        if (midlet != null) {
            return;
        }
        midlet = this;
        GameCanvas.instance = new GameCanvas();
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            try {
                GameCanvas.tick();
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
