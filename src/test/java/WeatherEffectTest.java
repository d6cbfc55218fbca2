import static org.junit.Assert.*;
import java.util.Vector;
import org.junit.Test;

public class WeatherEffectTest {
    @Test
    public void rainFallsLandsAndItsDropsStartAgain() throws Exception {
        Emulator.start();
        Effect.pendingQueue.addElement(new WeatherEffect((byte) 1, true, 10));
        // a drop that lands leaves a splash and starts again above the view; more splashes than
        // drops means some fell twice
        Vector splashes = new Vector();
        // the frame loop ticks the rain; the test only looks at the live effects, each frame
        for (int i = 0; i < 4000 && splashes.size() <= 10; i++) {
            Thread.sleep(10);
            Object[] live = Effect.serverQueue.toArray();
            for (int j = 0; j < live.length; j++) {
                if (live[j] instanceof Splash && !splashes.contains(live[j])) {
                    splashes.addElement(live[j]);
                }
            }
        }
        assertTrue(splashes.size() > 10);
    }
}
