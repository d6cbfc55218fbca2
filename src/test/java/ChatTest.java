import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chat, notices and talking to an NPC against the game server stand-in (stubs/GameServer.java). */
public class ChatTest {
    private Process server;

    @Before
    public void logIn() throws Exception {
        Emulator.start();
        // a free port that fits the server list's short port column
        int port = 20000 + (int) (Math.random() * 10000);
        for (boolean free = false; !free; ) {
            try (ServerSocket probe = new ServerSocket(port)) {
                free = true;
            } catch (java.io.IOException taken) {
                port++;
            }
        }
        File stubs = new File("stubs");
        if (!stubs.isDirectory()) {
            stubs = new File("/work/main/stubs"); // runtest.sh runs in a temp dir
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "GameServer.java", "gameserver.txt", String.valueOf(port))
                .directory(stubs).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        RecordTable.keys = new String[] { "Stand-in" };
        RecordTable.labels = new String[] { "localhost" };
        RecordTable.sizes = new short[] { (short) port };
        RecordTable.types = new byte[] { 0 };
        RecordTable.ids = new int[] { 0 };
        GameCanvas.mainMenu.enter();
        GameCanvas.closeDialog();
        PacketHandler.charactersReceived = false;
        Account.name = "demo";
        Account.password = "demo123";
        ((MainMenu) GameCanvas.mainMenu).handleEvent(1000, new Integer(0));
        for (int i = 0; i < 100 && !PacketHandler.charactersReceived; i++) {
            Thread.sleep(50);
        }
        assertTrue(PacketHandler.charactersReceived);
        // the character screen's select: the stand-in puts the character in its world
        waitForScreen(Class_CharacterSelect.class);
        ((Class_CharacterSelect) GameCanvas.currentScreen).handleEvent(1000, null);
        waitForScreen(GameScreen.class);
    }

    private static void waitForScreen(Class screen) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.isInstance(GameCanvas.currentScreen); i++) {
            Thread.sleep(50);
        }
        assertTrue(screen.isInstance(GameCanvas.currentScreen));
    }

    @After
    public void stopStandIn() {
        NetworkClient.getInstance().disconnect();
        server.destroy();
    }

    @Test
    public void aLineTypedInTheChatTabComesBackIntoIt() throws Exception {
        // # on the play screen opens the chat tab
        for (int i = 0; i < 20 && !(GameCanvas.currentScreen instanceof ChatCanvas); i++) {
            GameCanvas.currentScreen.onKeyPressed(javax.microedition.lcdui.Canvas.KEY_POUND);
            Thread.sleep(100);
        }
        ChatCanvas chat = ChatCanvas.getInstance();
        assertSame(chat, GameCanvas.currentScreen);
        chat.input.setText("hello everyone");
        chat.leftSoftKey.perform();
        assertEquals("", chat.input.getText());
        ChatTab tab = TabBar.getInstance().getCurrentTab();
        boolean echoed = false;
        for (int i = 0; i < 100 && !echoed; i++) {
            Thread.sleep(50);
            echoed = tab.lines.size() > 0 && ((String) tab.lines.lastElement()).endsWith("hello everyone");
        }
        assertTrue(echoed);
        assertEquals(tab.lines.size() - 1, ChatCanvas.cursorLine);
    }

    @Test
    public void anNpcTalkedToAnswersInABubbleOverIt() throws Exception {
        Player player = Player.getPlayer();
        Npc.types = new NpcType[] { new NpcType(1, "Elder", 0, 0, 0, 0) };
        Npc elder = new Npc(1, 0, player.x + 10, player.y, 0);
        java.util.Vector others = (java.util.Vector) GameScreen.npcs.clone();
        GameScreen.npcs.removeAllElements();
        GameScreen.npcs.addElement(elder);
        try {
            GameScreen.getInstance().performAction(GameScreen.TALK);
            for (int i = 0; i < 100 && elder.bubble == null; i++) {
                Thread.sleep(50);
            }
            assertTrue(Effect.serverQueue.contains(elder.bubble));
        } finally {
            GameScreen.npcs.removeElement(elder);
            for (int i = 0; i < others.size(); i++) {
                GameScreen.npcs.addElement(others.elementAt(i));
            }
        }
    }

    @Test
    public void theServersNoticeScrollsInTheTicker() throws Exception {
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            shown = !NotificationTicker.isIdle();
            Thread.sleep(20);
        }
        assertTrue(shown);
    }
}
