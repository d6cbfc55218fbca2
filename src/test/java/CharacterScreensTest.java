import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The character select and creation screens after a login to the game server stand-in (on a free port). */
public class CharacterScreensTest {
    private StandIn standIn;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    @Before
    public void logIn() throws Exception {
        standIn = new StandIn();
        standIn.logIn("demo", "demo123");
        assertTrue(StandIn.waitUntil(() -> GameCanvas.currentScreen == select()));
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static Class_CharacterSelect select() {
        return Class_CharacterSelect.randomKind();
    }

    /** A key as the canvas hands it to the current screen; the frame loop then ticks it. */
    private static void press(int keyCode) throws Exception {
        GameCanvas.currentScreen.onKeyPressed(keyCode);
        Thread.sleep(200);
    }

    /** From the select screen, the first empty slot (key 6) opens the creation screen. */
    private static void openCreation() throws Exception {
        while (select().labels[select().selectedIndex] != null) {
            press('6');
        }
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertSame(CharacterCreationScreen.randomKind(), GameCanvas.currentScreen);
        for (int i = 0; i < 12; i++) {
            press(8); // clear what an earlier visit left in the name
        }
    }

    @Test
    public void theListFillsTheSlotsAndKeysMoveTheSelection() throws Exception {
        assertEquals("Aria", select().labels[0]);
        assertEquals(12, select().counts[0]);
        assertEquals("Borin", select().labels[1]);
        assertEquals(4, select().frontSpriteIds[1]);
        assertNull(select().labels[2]);
        select().selectedIndex = 0;
        press('4');
        assertEquals(2, select().selectedIndex);
        press('6');
        assertEquals(0, select().selectedIndex);
        // the slots draw, with the characters' sheets
        select().render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
    }

    @Test
    public void aCreatedCharacterIsListedAndATakenNameRefused() throws Exception {
        openCreation();
        for (char c : "Aria".toCharArray()) {
            press(c);
        }
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertTrue(StandIn.waitUntil(() -> "That character name is taken".equals(GameCanvas.activeDialog)));
        GameCanvas.closeDialog();
        press(8);
        press('x');
        // down to the option field and on to the next option
        press(GameCanvas.instance.getKeyCode(GameCanvas.DOWN));
        press(GameCanvas.instance.getKeyCode(GameCanvas.DOWN));
        press(GameCanvas.instance.getKeyCode(GameCanvas.RIGHT));
        CharacterCreationScreen.randomKind().render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        CharacterCreationScreen.randomKind().handleEvent(8000, null);
        assertTrue(StandIn.waitUntil(() -> GameCanvas.currentScreen == select()));
        assertEquals("Arix", select().labels[2]);
    }

    @Test
    public void aLaterAccountWithoutCharactersOpensTheCreationScreen() throws Exception {
        PacketSender.getInstance().sendRegister("loner", "pw1", "");
        assertTrue(StandIn.waitUntil(() -> "Account registered, you can log in".equals(GameCanvas.activeDialog)));
        GameCanvas.closeDialog();
        standIn.logIn("loner", "pw1");
        assertTrue(StandIn.waitUntil(() -> GameCanvas.currentScreen == CharacterCreationScreen.randomKind()));
    }

    @Test
    public void anEmptyNameShowsTheMessage() throws Exception {
        openCreation();
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertTrue(StandIn.waitUntil(() -> "Enter the character's name".equals(GameCanvas.activeDialog)));
        assertSame(CharacterCreationScreen.randomKind(), GameCanvas.currentScreen);
    }

    @Test
    public void aTapOnACharacterSendsTheChoiceAndEntersTheWorld() throws Exception {
        select().selectedIndex = 0;
        // the middle of the second cell, laid out as the screen lays its three cells out
        int cell = GameCanvas.screenWidth < 160 ? 32 : 48;
        int x = ((GameCanvas.screenWidth - 3 * cell) >> 1) - 5 + (cell + 7) + cell / 2;
        int y = GameCanvas.centerY - 42 + 10 + 40;
        select().onPointerPressed(x, y);
        Thread.sleep(100);
        select().onPointerReleased(x, y);
        assertTrue(StandIn.waitUntil(() -> GameCanvas.currentScreen == GameScreen.getInstance()));
        assertEquals("Borin", Player.getPlayer().name);
        assertEquals(7, Player.getPlayer().level);
        assertFalse(GameCanvas.waiting);
    }
}
