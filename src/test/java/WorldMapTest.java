import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The world map in the stand-in's world: demo's Aria (the first slot) on the village, level 1. */
public class WorldMapTest {
    private StandIn standIn;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    @Before
    public void enterTheWorld() throws Exception {
        standIn = new StandIn();
        standIn.play("demo", "demo123", 0);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static void press(int keyCode, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            GameCanvas.currentScreen.onKeyPressed(keyCode);
            Thread.sleep(150);
        }
    }

    private static void open() throws Exception {
        Display.getDisplay(MainMidlet.midlet).setCurrent(MapScreen.getInstance());
        for (int i = 0; i < 100 && GameCanvas.currentScreen != MapScreen.getInstance(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300); // enter() has put the cursor on the player's node
    }

    @Test
    public void aKeyStepThatStaysOnTheNodeKeepsItSelectedAndUnsent() throws Exception {
        open();
        java.lang.reflect.Field selected = MapScreen.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        assertEquals(1, selected.getInt(null));
        press(Canvas.KEY_NUM6, 1);
        assertEquals(1, selected.getInt(null));
    }

    @Test
    public void theLeftKeyOnANodeTwoExitsAwayWalksThereMapByMap() throws Exception {
        assertEquals("Ridge", GameState.labels[6]);
        // the village's data came with its map: its exits by the level each leads to
        assertNotNull(((MapNode) MapNode.regionA.fetchValue("1")).children.fetchValue("2"));
        // opened as the helper menu opens it, over the play screen; the right soft key returns
        open();
        assertSame(GameCanvas.instance, Display.getDisplay(MainMidlet.midlet).getCurrent());
        GameCanvas.currentScreen.render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        press(-7, 1);
        assertSame(GameScreen.getInstance(), GameCanvas.currentScreen);
        open();
        // from the village's node (156, 68) down and left to the ridge's (125, 87)
        press(Canvas.KEY_NUM8, 5);
        press(Canvas.KEY_NUM4, 8);
        press(-6, 1);
        // through the forest (level 2) to the ridge; then the play screen again
        for (int i = 0; i < 400 && (GameState.currentLevel != 6 || GameCanvas.currentScreen != GameScreen.getInstance()); i++) {
            Thread.sleep(50);
        }
        assertEquals(6, GameState.currentLevel);
        assertEquals("Ridge", GameState.levelName);
        assertSame(GameScreen.getInstance(), GameCanvas.currentScreen);
    }
}
