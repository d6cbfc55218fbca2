import static org.junit.Assert.*;
import org.junit.Test;

public class StartTest {
    @Test
    public void startsTheMidletAndItsCanvas() throws Exception {
        Emulator.start();
        assertNotNull(MainMidlet.midlet);
        assertNotNull(GameCanvas.instance);
        assertTrue(GameCanvas.screenWidth > 0);
    }
}
