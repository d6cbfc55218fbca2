import static org.junit.Assert.*;
import org.junit.Test;

public class BuffEffectTest {
    /** SyncTask compares duration and startTime with the clock in seconds: the server's ms become s. */
    @Test
    public void durationComesInSecondsAndTemplateByIndex() {
        Server mana = new Server();
        mana.id = 7;
        BuffEffect.servers = new Server[] { new Server(), mana };
        BuffEffect effect = new BuffEffect((byte) 1, 5000, 90999, (short) 3);
        assertSame(mana, effect.template);
        assertEquals(90, effect.duration);
        assertEquals(5000, effect.startTime);
    }
}
