import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chat, notices and talking to an NPC against the game server stand-in (stubs/GameServer.java). */
public class ChatTest {
    private StandIn standIn;

    @Before
    public void logIn() throws Exception {
        Emulator.start();
        standIn = new StandIn();
        standIn.logIn("demo", "demo123");
        assertTrue(StandIn.waitUntil(() -> PacketHandler.charactersReceived));
        // the character screen's select: the stand-in puts the character in its world
        waitForScreen(Class_CharacterSelect.class);
        ((Class_CharacterSelect) GameCanvas.currentScreen).handleEvent(1000, null);
        waitForScreen(GameScreen.class);
    }

    private static void waitForScreen(Class screen) throws InterruptedException {
        assertTrue(StandIn.waitUntil(() -> screen.isInstance(GameCanvas.currentScreen)));
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** # on the play screen opens the chat tab. */
    private static ChatCanvas openChat() throws Exception {
        for (int i = 0; i < 20 && !(GameCanvas.currentScreen instanceof ChatCanvas); i++) {
            GameCanvas.currentScreen.onKeyPressed(javax.microedition.lcdui.Canvas.KEY_POUND);
            Thread.sleep(100);
        }
        ChatCanvas chat = ChatCanvas.getInstance();
        assertSame(chat, GameCanvas.currentScreen);
        return chat;
    }

    @Test
    public void aLineTypedInTheChatTabComesBackIntoIt() throws Exception {
        ChatCanvas chat = openChat();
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
    public void aFullTabKeepsFollowingItsLastLine() throws Exception {
        ChatCanvas chat = openChat();
        ChatTab tab = TabBar.getInstance().getCurrentTab();
        for (int n = 0; n < 30; n++) {
            String line = "line " + n;
            chat.input.setText(line);
            chat.leftSoftKey.perform();
            assertTrue(StandIn.waitUntil(() -> ((String) tab.lines.lastElement()).endsWith(line)));
        }
        assertEquals(50, tab.lines.size());
        assertEquals(49, ChatCanvas.cursorLine);
    }

    @Test
    public void typedDashesStayAsTypedAndADashAfterDeletingToTheStartGoesIn() throws Exception {
        ChatCanvas chat = openChat();
        chat.input.setText("");
        for (char c : "a-b-".toCharArray()) {
            chat.onKeyPressed(c);
        }
        assertEquals("a-b-", chat.input.getText());
        for (int i = 0; i < 4; i++) {
            chat.onKeyPressed(8);
        }
        chat.onKeyPressed('-');
        assertEquals("-", chat.input.getText());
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
