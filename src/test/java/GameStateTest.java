import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class GameStateTest {
    /** A level's grid as the server sends it: width, height, then one tile char per cell. */
    private static void enterLevel(int level, int tileset, byte[] grid) {
        GameState.currentLevel = (short) level;
        GameState.imageIndex = tileset;
        GameState.loadData(level, new ByteArrayInputStream(grid));
        GameState.loadGrid();
        GameState.loadImages2();
        GameState.selectImages();
        GameState.buildMap(tileset);
    }

    @Test
    public void buildMapFlagsTheTilesetsCellsAndQueuesWeatherOnTheLevelsItNames() throws Exception {
        Emulator.start();
        enterLevel(0, 5, new byte[] { 3, 2, 6, 1, 11, 0, 7, 12 });
        // tileset 5: 6 and 7 are solid (2), 6 also 4 and 7 also 8; 11 is water (32), 12 is 64
        assertArrayEquals(new int[] { 2 | 4, 0, 32, 0, 2 | 8, 64 }, GameState.tileFlags2);
        assertEquals(3 * 24, GameState.mapWidth2);
        assertEquals(3 * 2, ScaledGraphics.getScaledWidth(GameState.mapImage));
        assertTrue(weatherQueued());

        Thread.sleep(300); // a few frames: the weather is live when the next level is built
        enterLevel(5, 5, new byte[] { 1, 1, 1 });
        assertFalse(weatherQueued());
    }

    /** The frame loop moves a queued effect from pendingQueue to serverQueue: look in both. */
    private static boolean weatherQueued() {
        for (Object e : Effect.pendingQueue) {
            if (e instanceof WeatherEffect) {
                return true;
            }
        }
        for (Object e : Effect.serverQueue) {
            if (e instanceof WeatherEffect) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findFreeTileDropsAPointToTheNearestSolidRow() {
        GameState.mapWidth = 1;
        GameState.floorRow = 5;
        GameState.mapHeight = 5 * 24;
        GameState.tileFlags2 = new int[] { 0, 0, 0, 2, 0 };
        assertEquals(72, GameState.findFreeTile(10, 30));
        assertEquals(72, GameState.findFreeTile(10, 80));
        assertFalse(GameState.hasFlagAt(10, 200, 2));
    }
}
