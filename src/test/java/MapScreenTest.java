import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The world map as the helper menu opens it: shown with Display.setCurrent over the play screen. */
public class MapScreenTest {
    private static void waitFor(Screen screen) throws Exception {
        for (int i = 0; i < 100 && GameCanvas.currentScreen != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, GameCanvas.currentScreen);
    }

    private static void press(int keyCode) throws Exception {
        GameCanvas.currentScreen.onKeyPressed(keyCode);
        Thread.sleep(300);
    }

    @Test
    public void opensOverTheGameTheKeysMoveTheCursorToANodeTheLeftKeyWalksToAndBackReturns() throws Exception {
        Emulator.start();
        GameState.currentLevel = 2;
        GameState.imageIndex = 5;
        GameState.loadData(2, new ByteArrayInputStream(new byte[] { 2, 1, 6, 6 }));
        GameState.loadGrid();
        GameState.loadImages2();
        GameState.selectImages();
        GameState.buildMap(5);
        GameState.eventQueue.removeAllElements();
        GameState.labels = new String[] { "", "North", "Bridge" };
        GameCanvas.closeDialog();
        GameScreen.getInstance().enter();
        Display.getDisplay(MainMidlet.midlet).setCurrent(MapScreen.getInstance());
        waitFor(MapScreen.getInstance());
        Thread.sleep(300);
        assertSame(GameCanvas.instance, Display.getDisplay(MainMidlet.midlet).getCurrent());
        Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.currentScreen.render(shot.getGraphics());

        // the cursor starts on level 2 (140, 75); two steps right put it on level 1 (156, 68)
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM6);
        press(-6);
        // the walk to level 1 starts; with no exit on this map it ends at once, back in the game
        waitFor(GameScreen.getInstance());
        assertEquals(1, GameState.targetIndex);

        Display.getDisplay(MainMidlet.midlet).setCurrent(MapScreen.getInstance());
        waitFor(MapScreen.getInstance());
        press(-7);
        waitFor(GameScreen.getInstance());
    }
}
