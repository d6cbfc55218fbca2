import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The walker's search over the graph of levels when no way leads to the chosen level. */
public class WalkToTargetTest {
    /** What walkToTarget prints while it looks for a way from `from` to `to`, and its answer. */
    private static String walk(int from, int to, boolean[] arrived) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GameState.currentLevel = (short) from;
            arrived[0] = GameState.walkToTarget(to);
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    @Test
    public void aLevelNoWayReachesEndsWithTheWalkersMessage() {
        boolean[] arrived = { true };
        // level 74 has no exits and no level leads to it
        assertEquals("74", walk(2, 74, arrived));
        assertFalse(arrived[0]);
        // level 160 is not in the graph at all: no way out of it either
        assertEquals("1", walk(160, 1, arrived));
        assertFalse(arrived[0]);
        assertEquals(160, GameState.currentLevel);
    }
}
