import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the stored settings, creates the canvas, enters the startup screen, then shows
 * the canvas and runs the frame loop that ticks the current screen and repaints.
 */
public final class MainMidlet extends MIDlet implements Runnable {
    public static MainMidlet midlet;
    /** The game server's address the next connection goes to. */
    public static String text;

    /** Asks the phone to open the address (browser, store). */
    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static boolean running;
    /** Set once the server-list loop has been set going. */
    private static boolean listLoopStarted;

    protected void startApp() {
        if (midlet != null) {
            return;
        }
        midlet = this;
        // the helper forms' stored settings, and the scheduler that switches the helper at its times
        SettingsForm.loadSettings();
        Class_SettingsForm.loadSettings();
        UpgradeSettings.load();
        TimerForm.loadSettings();
        BackgroundJob.loadSettings();
        ValuesForm.loadSettings();
        HpFilterForm.loadSettings();
        ModeForm.loadSelection();
        // the helper menu's stored times, toggles and names
        Bot.loadSettings();
        Bot.startScheduler();
        GameCanvas.instance = new GameCanvas();
        // the client's packet handler takes what the game server sends
        NetworkClient.getInstance().setListener(new PacketHandler());
        // the math tables, then the startup screen, which shows the main menu or the first-run choice
        Utils.buildTables();
        GameCanvas.mainMenu = new MainMenu();
        GameCanvas.fallbackScreen = new ResetScreen();
        new Class_ServerLogin().enter();
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            try {
                GameCanvas.tick();
                // the server list is fetched once the startup flow has reached the main menu
                // (after the first-run choice, which the loop's main menu would otherwise replace)
                if (!listLoopStarted && GameCanvas.mainMenu != null && GameCanvas.currentScreen == GameCanvas.mainMenu) {
                    startListLoop();
                }
                Thread.sleep(50L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets going the server-list loop (Class_ServerLogin.pollServer) on its own thread. */
    static void startListLoop() {
        listLoopStarted = true;
        Class_ServerLogin.running6 = true;
        new Thread(new Runnable() {
            public void run() {
                Class_ServerLogin.pollServer();
            }
        }).start();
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
