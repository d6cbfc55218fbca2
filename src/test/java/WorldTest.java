import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Entering the world of the game server stand-in (stubs/GameServer.java, on a free port) and acting in it. */
public class WorldTest {
    private StandIn standIn;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    /** Logs in as demo and chooses Aria (level 12): the stand-in puts her on its first map. */
    @Before
    public void enterTheWorld() throws Exception {
        standIn = new StandIn();
        standIn.play("demo", "demo123", 0);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** A key as the canvas hands it to the play screen; the frame loop then ticks it. */
    private static void press(int keyCode) throws Exception {
        GameScreen.getInstance().onKeyPressed(keyCode);
        Thread.sleep(200);
    }

    @Test
    public void theMapComesWithItsNpcsAndMobsAndAnAttackTakesHpOffTheMob() throws Exception {
        assertEquals(1, GameState.currentLevel);
        assertEquals("Village", GameState.levelName);
        assertEquals(24 * 24, GameState.mapWidth2);
        assertEquals(12 * 24, GameState.mapHeight);
        assertEquals(2, GameState.eventQueue.size());
        assertEquals("Elder", ((Npc) GameScreen.npcs.elementAt(0)).type.name);
        assertEquals("Smith", ((Npc) GameScreen.npcs.elementAt(1)).type.name);
        assertEquals(2, GameScreen.monsters.size());
        assertEquals(1, GameScreen.items.size());
        // Aria stands on the village's ground, where the map says
        assertEquals(7 * 24 + 12, Player.getPlayer().x);
        assertEquals(9 * 24, Player.getPlayer().y);

        Monster slime = (Monster) GameScreen.monsters.elementAt(0);
        press(Canvas.KEY_NUM0);
        assertSame(slime, Player.getPlayer().target);
        press(Canvas.KEY_NUM5);
        assertTrue(StandIn.waitUntil(() -> slime.hp == 30 - 12));
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM5);
        assertTrue(StandIn.waitUntil(() -> slime.hp == 0));
        assertEquals(0, slime.status);
    }

    @Test
    public void walkingIntoTheMapsExitEntersTheNextMap() throws Exception {
        for (int i = 0; i < 12 && GameState.currentLevel == 1; i++) {
            press(Canvas.KEY_NUM4);
        }
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 2));
        assertEquals("Forest", GameState.levelName);
        assertTrue(StandIn.waitUntil(() -> GameScreen.npcs.size() == 1 && "Ranger".equals(((Npc) GameScreen.npcs.elementAt(0)).type.name)));
        assertEquals(20 * 24 + 12, Player.getPlayer().x);
    }
}
