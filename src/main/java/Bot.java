import java.time.LocalTime;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * The helper (bot): its state and options. So far it holds what the settings forms use: the
 * on/off switch (instance.active), the times Class_SettingsForm stores and the scheduler that
 * switches the helper on and off at them, SettingsForm's timed level, ModeForm's target ids and
 * auto mode. The tasks' members come with the tasks.
 */
public final class Bot {
    /** The helper itself; active is whether it runs. */
    public static Bot instance = new Bot();
    public boolean active;

    /** Times (LocalTime) at which the scheduler switches the helper on, and off. */
    public static List firstTimes = new Vector();
    public static List secondTimes = new Vector();

    /** SettingsForm's time of day, as the next time in milliseconds it comes round. */
    public static long level;

    public static int[] targetIds = new int[0];
    public static boolean autoMode;
    /** Milliseconds the phone vibrates for play(). */
    public static int vibrate;
    /** GameState.walkToTarget: shortcutEnabled links every level to node 138; autoReturnEnabled lets it return without the portal item. */
    public static boolean shortcutEnabled;
    public static boolean autoReturnEnabled;

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The return walkToTarget uses when the portal item is missing. The tree does not show the
     * request it sends, and nothing switches autoReturnEnabled on, so it sends nothing.
     */
    public static void triggerReturn() {
    }

    /** The bag slot (as the packets send it) of an item with template id, or -1 when the bag has none. */
    public static int indexOf(int id) {
        Item item = GameData.findItem(id);
        return item == null ? -1 : item.amount;
    }

    private static Thread scheduler;

    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }

    public static void play() {
        Display.getDisplay(MainMidlet.midlet).vibrate(vibrate);
    }

    /** The next moment (ms) the clock shows hour:minute, today or tomorrow. */
    public static long createLevel(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        long now = c.getTime().getTime();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long time = c.getTime().getTime();
        return time > now ? time : time + 24L * 60 * 60 * 1000;
    }

    /**
     * Starts the scheduler (once): each minute it switches the helper on at a first time (if
     * Class_SettingsForm's first option is on) and off at a second time (if its second option is).
     */
    public static synchronized void startScheduler() {
        if (scheduler != null) {
            return;
        }
        scheduler = new Thread() {
            public void run() {
                LocalTime last = null;
                while (true) {
                    LocalTime now = LocalTime.now().withSecond(0).withNano(0);
                    if (!now.equals(last)) {
                        last = now;
                        checkTimes(now);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        scheduler.setDaemon(true);
        scheduler.start();
    }

    /** Switches the helper as the stored times say for the minute now. */
    static void checkTimes(LocalTime now) {
        if (Class_SettingsForm.firstOption && firstTimes.contains(now)) {
            instance.active = true;
        }
        if (Class_SettingsForm.secondOption && secondTimes.contains(now)) {
            instance.active = false;
        }
    }
}
