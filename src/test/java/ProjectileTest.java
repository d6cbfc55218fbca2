import static org.junit.Assert.*;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class ProjectileTest {
    /** The started program, its math tables built (startApp builds them just before the main menu). */
    private static void start() throws Exception {
        Emulator.start();
        for (int i = 0; i < 100 && GameCanvas.mainMenu == null; i++) {
            Thread.sleep(50);
        }
    }

    private static ScaledGraphics screen() {
        return new ScaledGraphics(Image.createImage(240, 320).getGraphics());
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
        ScaledGraphics g = screen();
        for (int i = 0; i < 200 && hits[0] == 0; i++) {
            Effect.updateAll();
            Effect.drawAll(g);
        }
        assertEquals(1, hits[0]);
    }

    @Test
    public void aBoltPlaysOverItsTargetsAndEnds() throws Exception {
        start();
        MessageList targets = new MessageList();
        targets.addElement(new BoltPoint(80, 100, -1));
        targets.addElement(new BoltPoint(120, 90, -1));
        LightningEffect.spawn(targets, new BoltPoint(60, 140, -1), false, 0xFFFFFF);
        ScaledGraphics g = screen();
        // it is rebuilt every other frame and goes after the fifth time
        boolean live = true;
        for (int i = 0; i < 100 && live; i++) {
            GameCanvas.frameCount++;
            Effect.updateAll();
            Effect.drawAll(g);
            live = false;
            for (int j = 0; j < Effect.serverQueue.size(); j++) {
                live |= Effect.serverQueue.elementAt(j) instanceof LightningEffect;
            }
        }
        assertFalse(live);
    }
}
