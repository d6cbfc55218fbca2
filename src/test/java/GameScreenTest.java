import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The play screen on a small level, its moves and actions read from a connection the test holds. */
public class GameScreenTest {
    private ServerSocket server;
    private DataInputStream sent;

    @Before
    public void enterTheWorld() throws Exception {
        Emulator.start();
        server = new ServerSocket(0);
        server.setSoTimeout(5000);
        NetworkClient.getInstance().connect("localhost:" + server.getLocalPort());
        Socket socket = server.accept();
        socket.setSoTimeout(5000);
        sent = new DataInputStream(socket.getInputStream());
        // a level of 8 x 4 tiles whose bottom row is solid ground (tile 6 of tileset 5)
        byte[] grid = new byte[2 + 32];
        grid[0] = 8;
        grid[1] = 4;
        for (int i = 0; i < 8; i++) {
            grid[2 + 24 + i] = 6;
        }
        grid[2 + 16 + 3] = 6; // a wall: ground on the ground in column 3
        GameState.currentLevel = 0;
        GameState.imageIndex = 5;
        GameState.loadData(0, new ByteArrayInputStream(grid));
        GameState.loadGrid();
        GameState.loadImages2();
        GameState.selectImages();
        GameState.buildMap(5);
        Npc.types = new NpcType[] { new NpcType(7, "Elder", 3, 0, 1, 2) };
        GameScreen.npcs.removeAllElements();
        GameScreen.npcs.addElement(new Npc(1, 0, 132, 72, 0));
        GameScreen.monsters.removeAllElements();
        GameScreen.monsters.addElement(new Monster(4, new MonsterTemplate(1, "Slime"), 60, 72, 30, 30, 2));
        Player.moveToDirect(36, 72);
        GameCanvas.closeDialog();
        GameScreen.getInstance().enter();
    }

    @After
    public void leave() throws Exception {
        NetworkClient.getInstance().disconnect();
        server.close();
        Thread.sleep(300); // the reader thread hears the close (and shows the main menu)
    }

    /** The next frame the client sent with this kind (kind, u16 length, payload), skipping others. */
    private byte[] nextSent(int kind) throws Exception {
        while (true) {
            int k = sent.readByte();
            byte[] payload = new byte[sent.readUnsignedShort()];
            sent.readFully(payload);
            if (k == kind) {
                return payload;
            }
        }
    }

    /** A key press, then the frames until the player stands again. */
    private static void press(int keyCode) throws Exception {
        GameScreen.getInstance().onKeyPressed(keyCode);
        Thread.sleep(200);
        for (int i = 0; i < 40 && Player.getPlayer().state != 0; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void fireWithNoLiveMonsterTalksToTheNpcAtHand() throws Exception {
        ((Monster) GameScreen.monsters.elementAt(0)).hp = 0;
        Player.getPlayer().target = (GameObject) GameScreen.monsters.elementAt(0);
        Player.moveToDirect(120, 72);
        press(Canvas.KEY_NUM5);
        assertArrayEquals(new byte[] { -103, 7 }, nextSent(-30));
        assertSame(GameScreen.npcs.elementAt(0), Player.getPlayer().target);
    }

    @Test
    public void theKeysWalkOnTheGroundNotIntoIt() throws Exception {
        press(Canvas.KEY_NUM6);
        assertEquals(60, Player.getPlayer().x);
        press(Canvas.KEY_NUM6);
        assertEquals(60, Player.getPlayer().x);
        assertEquals(72, Player.getPlayer().y);
    }

    @Test
    public void atTheMapsEdgeTheCameraStopsAndTheKeysDoNotWalkOffIt() throws Exception {
        Player.moveToDirect(180, 72);
        press(Canvas.KEY_NUM6);
        GameScreen.getInstance().render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        assertEquals(180, Player.getPlayer().x);
        assertEquals(Math.max(0, 8 * 24 - GameCanvas.screenWidth), GameScreen.cameraX);
        assertEquals(0, GameScreen.cameraY);
        assertEquals(8, GameState.lastCol);
    }
}
