import org.microemu.app.Headless;

/** Test helper: starts the program once per test run in MicroEmulator's headless launcher, and waits until startApp has entered its first screen. */
public final class Emulator {
    public static synchronized void start() throws Exception {
        if (MainMidlet.midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Thread launcher = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MainMidlet" }));
            launcher.setDaemon(true);
            launcher.start();
            for (int i = 0; i < 200 && (MainMidlet.midlet == null || GameCanvas.currentScreen == null); i++) {
                Thread.sleep(50);
            }
        }
    }
}
