import static org.junit.Assert.*;
import org.junit.Test;

/** Effects as the program moves them: only its frame loop (GameCanvas.tick -> Effect.updateAll) ticks them. */
public class ProjectileTest {
    /** The started program, its math tables built (startApp builds them just before the main menu). */
    private static void start() throws Exception {
        Emulator.start();
        for (int i = 0; i < 100 && GameCanvas.mainMenu == null; i++) {
            Thread.sleep(50);
        }
    }

    /** Waits, at most 20 s, for the frame loop to take out every live effect of that class. */
    private static boolean gone(Class kind) throws InterruptedException {
        for (int i = 0; i < 400 && live(kind); i++) {
            Thread.sleep(50);
        }
        return !live(kind);
    }

    private static boolean live(Class kind) {
        Object[] live = Effect.serverQueue.toArray();
        for (int i = 0; i < live.length; i++) {
            if (kind.isInstance(live[i])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aProjectileFliesWithItsTrailAndHitsItsTarget() throws Exception {
        start();
        final int[] hits = new int[1];
        GameObject target = new GameObject() {
            public void onHit(int x, int y, boolean animated, int kind) {
                hits[0]++;
            }
        };
        target.x = 200;
        target.y = 150;
        HomingProjectile.spawn(20, 150, false, (short) 12, 0, 0, 0, target);
        assertTrue(gone(HomingProjectile.class));
        Thread.sleep(300); // a few more frames: no second hit
        assertEquals(1, hits[0]);
    }

    @Test
    public void aBoltPlaysOverItsTargetsAndEnds() throws Exception {
        start();
        MessageList targets = new MessageList();
        targets.addElement(new BoltPoint(80, 100, -1));
        targets.addElement(new BoltPoint(120, 90, -1));
        LightningEffect.spawn(targets, new BoltPoint(60, 140, -1), false, 0xFFFFFF);
        assertTrue(live(LightningEffect.class));
        // it is rebuilt every other frame and goes after the fifth time
        assertTrue(gone(LightningEffect.class));
    }
}
