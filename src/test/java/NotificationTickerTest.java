import static org.junit.Assert.*;
import org.junit.Test;

public class NotificationTickerTest {
    @Test
    public void aNoticeScrollsThroughTheTickerAndLeavesIt() throws Exception {
        Emulator.start();
        for (int i = 0; i < 100 && GameCanvas.mainMenu == null; i++) {
            Thread.sleep(50);
        }
        GameCanvas.mainMenu.enter();
        for (int i = 0; i < 1200 && !NotificationTicker.isIdle(); i++) {
            Thread.sleep(50);
        }
        NotificationTicker.enqueue("notice from the server");
        assertFalse(NotificationTicker.isIdle());
        // the frame loop slides it in, holds it, scrolls it out and pauses
        for (int i = 0; i < 400 && !NotificationTicker.isIdle(); i++) {
            Thread.sleep(50);
        }
        assertTrue(NotificationTicker.isIdle());
    }
}
