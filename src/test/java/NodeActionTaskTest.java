import static org.junit.Assert.*;
import org.junit.Test;

public class NodeActionTaskTest {
    /**
     * The world map's walk (MapScreen 14004): from level 3 towards level 4, the player walks to
     * the exit that leads there (the second of level 3's links), the server's level change ends
     * the walk, and the task hands back to the play screen.
     */
    @Test
    public void walksToTheExitTowardsTheChosenLevelThenBackToPlay() throws Exception {
        Emulator.start();
        GameState.currentLevel = 3;
        GameState.mapHeight = 480;
        GameState.mapWidth2 = 480;
        GameState.eventQueue.removeAllElements();
        GameState.eventQueue.addElement(new MapExit(0, 200, 10, 280));
        GameState.eventQueue.addElement(new MapExit(100, 0, 140, 10));
        Player.moveToDirect(120, 300);
        GameCanvas.taskRunning = true;

        Thread task = new Thread(new NodeActionTask(4));
        task.start();
        Player me = Player.getPlayer();
        for (int i = 0; i < 400 && (me.x != 120 || me.y != 34); i++) {
            me.update();
            Thread.sleep(5);
        }
        assertEquals(34, me.y);
        GameState.currentLevel = 4;
        GameState.wakeWaiter();
        task.join(15000);

        assertFalse(task.isAlive());
        assertSame(GameScreen.getInstance(), GameCanvas.currentScreen);
        assertFalse(GameCanvas.taskRunning);
    }
}
