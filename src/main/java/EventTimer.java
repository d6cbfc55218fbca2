import java.util.Timer;
import java.util.TimerTask;

/**
 * A repeating callback: every interval it hands its code and data to the listener's handleEvent,
 * on the shared scheduler, until cancelled. A multi-part speech bubble steps through its parts
 * with one.
 */
public final class EventTimer extends TimerTask {
    /** The thread that runs every timer. */
    public static Timer scheduler = new Timer();
    /** Time between two calls, in milliseconds. */
    public static long interval = 3000L;

    private CommandHandler listener;
    private int code;
    private Object data;

    public EventTimer(Object scheduler, CommandHandler listener, int code, Object data) {
        this.listener = listener;
        this.code = code;
        this.data = data;
        ((Timer) scheduler).schedule(this, interval, interval);
    }

    public final void run() {
        listener.handleEvent(code, data);
    }
}
