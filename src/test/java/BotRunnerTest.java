import static org.junit.Assert.*;

import org.junit.Test;

/** The bot's thread (Bot.start): one task at a time, called until it stops itself or is stopped. */
public class BotRunnerTest {
    /** Counts its turns; stops itself after `turns` of them, and throws on the ones listed. */
    static final class Counting extends BotTask {
        volatile int calls;
        final int turns;
        final int failing;

        Counting(int turns, int failing) {
            this.turns = turns;
            this.failing = failing;
        }

        protected void update() {
            calls++;
            if (calls == failing) {
                throw new IllegalStateException("a turn that fails");
            }
            if (calls == turns) {
                setRunning(false);
            }
        }
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aStartedTaskTakesThePlaceOfTheRunningOneAndIsClearedWhenItStopsItself() throws Exception {
        Emulator.start();
        Counting first = new Counting(-1, -1);
        Bot.start(first);
        waitUntil(() -> first.calls > 0);
        // the second one fails a turn, goes on, and stops itself after its fourth
        Counting second = new Counting(4, 2);
        Bot.start(second);
        int firstCalls = first.calls;
        waitUntil(() -> Bot.currentTask == null);
        assertNull(Bot.currentTask);
        assertEquals(4, second.calls);
        assertTrue(first.calls <= firstCalls + 1);
        // stopped from the menu: no turn after it
        Counting third = new Counting(-1, -1);
        Bot.start(third);
        waitUntil(() -> third.calls > 0);
        Bot.stop();
        Thread.sleep(300);
        int stoppedAt = third.calls;
        Thread.sleep(300);
        assertEquals(stoppedAt, third.calls);
    }
}
