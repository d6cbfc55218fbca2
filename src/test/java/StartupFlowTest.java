import static org.junit.Assert.*;

import org.junit.Test;

/** The startup screen (Class_ServerLogin) and the first-run choice (ResetScreen). */
public class StartupFlowTest {
    private static void waitFor(Object screen) throws Exception {
        for (int i = 0; i < 40 && GameCanvas.currentScreen != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, GameCanvas.currentScreen);
    }

    @Test
    public void withNoStoredChoiceTheFirstRunScreenComesAndItsChoiceLeadsStraightToTheMainMenu() throws Exception {
        Emulator.start();
        ResetScreen.kindForPosition(-1);
        new Class_ServerLogin().enter();
        waitFor(GameCanvas.fallbackScreen);
        ((ResetScreen) GameCanvas.fallbackScreen).handleEvent(1000, null);
        waitFor(GameCanvas.mainMenu);
        assertEquals(0, ResetScreen.randomKind());
        // the next start: the stored choice sends the startup screen to the main menu
        Storage.clearStores();
        new Class_ServerLogin().enter();
        waitFor(GameCanvas.mainMenu);
    }
}
