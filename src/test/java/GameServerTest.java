import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client against the game server stand-in (stubs/GameServer.java), started on a free port. */
public class GameServerTest {
    private StandIn standIn;
    private int port;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    @Before
    public void startStandIn() throws Exception {
        standIn = new StandIn();
        port = standIn.port;
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private static boolean waitFor(String dialog) throws InterruptedException {
        return StandIn.waitUntil(() -> dialog.equals(GameCanvas.activeDialog));
    }

    private static boolean waitForCharacters() throws InterruptedException {
        return StandIn.waitUntil(() -> PacketHandler.charactersReceived);
    }

    @Test
    public void logsInAndGetsTheAccountsCharacters() throws Exception {
        standIn.logIn("demo", "demo123");
        assertTrue(waitForCharacters());
        assertEquals("Aria", PacketHandler.labels[0]);
        assertEquals(12, PacketHandler.counts[0]);
        assertEquals("Borin", PacketHandler.labels[1]);
        assertNull(PacketHandler.labels[2]);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        standIn.logIn("demo", "wrong");
        assertTrue(waitFor("Wrong name or password"));
        assertFalse(PacketHandler.charactersReceived);
    }

    @Test
    public void aRegisteredNameIsTakenAndLogsIn() throws Exception {
        NetworkClient.getInstance().connect("localhost:" + port);
        PacketSender.getInstance().sendClientInfo();
        PacketSender.getInstance().sendRegister("newcomer", "pw1", "");
        assertTrue(waitFor("Account registered, you can log in"));
        PacketSender.getInstance().sendRegister("newcomer", "other", "");
        assertTrue(waitFor("That name is already registered"));
        // the menu logs in through the same connection
        standIn.logIn("newcomer", "pw1");
        assertTrue(waitForCharacters());
        assertNull(PacketHandler.labels[0]);
    }

    private static void pressFire() throws Exception {
        int fire = GameCanvas.instance.getKeyCode(GameCanvas.FIRE);
        GameCanvas.instance.keyPressed(fire);
        GameCanvas.instance.keyReleased(fire);
        Thread.sleep(150);
    }

    @Test
    public void changeNameAsksFirstThenSendsTheNameAndShowsTheServersAnswer() throws Exception {
        LoginScreen.randomKind().handleEvent(2004, null); // the main menu's Change name
        assertTrue(StandIn.waitUntil(() -> Display.getDisplay(MainMidlet.midlet).getCurrent() instanceof TextBox));
        TextBox box = (TextBox) Display.getDisplay(MainMidlet.midlet).getCurrent();
        box.setString("Zed");
        new TextBoxListener(GameCanvas.inputDialog.field, box).commandAction(new Command("", Command.OK, 1), box);
        pressFire();
        assertEquals(Texts.nameConfirm, GameCanvas.activeDialog);
        pressFire();
        assertTrue(waitFor("The name Zed is yours"));
    }

    @Test
    public void aServerThatIsNotThereShowsTheConnectionLost() throws Exception {
        standIn.server.destroy();
        standIn.server.waitFor();
        standIn.logIn("demo", "demo123");
        assertTrue(waitFor(Texts.connectionLost));
        assertFalse(NetworkClient.getInstance().isConnected());
    }

    @Test
    public void aStoppedServerShowsTheConnectionLost() throws Exception {
        standIn.logIn("guest", "guest");
        assertTrue(waitForCharacters());
        standIn.server.destroy();
        assertTrue(waitFor(Texts.connectionLost));
        assertSame(GameCanvas.mainMenu, GameCanvas.currentScreen);
    }
}
