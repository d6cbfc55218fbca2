import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class SlotHolder
{
    public int slots[];
    public static boolean running;
    public static boolean authenticated;
    public static MessageList messages;
    public static boolean greeted;
    private static int[] CONSTANTS;
    
    static {
        SlotHolder.messages = new MessageList();
    }
    
    public SlotHolder() {
        this.slots = new int[SlotHolder.CONSTANTS[3]];
    }
    
    public static void connectLoop() {
        while (SlotHolder.running) {
            try {
                if (!SlotHolder.greeted) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final String host = TextCodec.decodeBytePairs(new byte[] { 0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46, 0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49 });
                final int port = SlotHolder.CONSTANTS[56];
                Throwable t = null;
                try {
                    final Socket socket = Network.openSocket(host, port);
                    try {
                        final OutputStream outputStream = socket.getOutputStream();
                        final OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                        String header = null;
                        String footer = null;
                        int lineCount = 0;
                        StringBuffer body;
                        int i = 0;
                        final PrintWriter writer = new PrintWriter(streamWriter, SlotHolder.CONSTANTS[1] != 0);
                        final InputStream inputStream = socket.getInputStream();
                        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        final BufferedReader reader = new BufferedReader(inputStreamReader);
                        if (!SlotHolder.authenticated) {
                            writer.println(ClientInfo.handshake);
                            SlotHolder.greeted = (SlotHolder.CONSTANTS[1] != 0);
                        }
                        if (SlotHolder.authenticated = reader.readLine().trim().equals(TextCodec.decodeBytePairs(new byte[] { 0, 49 }))) {
                            header = reader.readLine();
                            lineCount = Integer.parseInt(reader.readLine());
                            body = new StringBuffer();
                            i = SlotHolder.CONSTANTS[40];
                            while (i < lineCount) {
                                body.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { 0, 10 }));
                                ++i;
                            }
                            footer = reader.readLine();
                            Inbox.messages.addElement(header);
                            Inbox.messages.addElement(body.toString());
                            Inbox.messages.addElement(footer);
                            final String catalogLine = reader.readLine();
                            String[] parts = Utils.splitString(reader.readLine(), TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                            i = SlotHolder.CONSTANTS[40];
                            while (i < parts.length) {
                                SlotHolder.messages.addElement(parts[i].trim());
                                ++i;
                            }
                            GameCanvas.activeDialog = null;
                            try {
                                parts = Utils.splitString(catalogLine, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                                RecordTable.keys = new String[parts.length];
                                RecordTable.labels = new String[parts.length];
                                RecordTable.sizes = new short[parts.length];
                                RecordTable.types = new byte[parts.length];
                                RecordTable.ids = new int[parts.length];
                                i = SlotHolder.CONSTANTS[40];
                                while (i < parts.length) {
                                    // Each catalog entry holds key, label, size and type.
                                    final String[] fields = Utils.splitString(parts[i].trim(), TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
                                    RecordTable.keys[i] = fields[SlotHolder.CONSTANTS[40]];
                                    RecordTable.labels[i] = fields[SlotHolder.CONSTANTS[1]];
                                    RecordTable.sizes[i] = Short.parseShort(fields[SlotHolder.CONSTANTS[2]]);
                                    RecordTable.types[i] = Byte.parseByte(fields[SlotHolder.CONSTANTS[3]]);
                                    RecordTable.ids[i] = i;
                                    ++i;
                                }
                                RecordTable.saveRecords();
                                Storage.clearStores();
                                GameCanvas.refresh();
                                GameCanvas.mainMenu.enter();
                                SlotHolder.running = (SlotHolder.CONSTANTS[40] != 0);
                            }
                            catch (Exception ex) {
                                GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97, 0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104, 0, 32, 0, 115, 0, -31, 0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                            }
                        }
                        else {
                            GameCanvas.showMessage(reader.readLine());
                        }
                    }
                    catch (Throwable t2) {
                        t = t2;
                        throw t2;
                    }
                    finally {
                        if (socket != null) {
                            if (t != null) {
                                try {
                                    socket.close();
                                }
                                catch (Throwable t3) {
                                    t.addSuppressed(t3);
                                }
                            }
                            else {
                                socket.close();
                            }
                        }
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116, 0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116, 0, 32, 0, 110, 30, -47, 0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                }
            }
            catch (Exception ex3) {}
        }
    }
    
    private static void initConstants() {
        CONSTANTS = new int[96];
        CONSTANTS[0] = 25;
        CONSTANTS[1] = 1;
        CONSTANTS[2] = 2;
        CONSTANTS[3] = 3;
        CONSTANTS[4] = 5;
        CONSTANTS[5] = 6;
        CONSTANTS[6] = 7;
        CONSTANTS[7] = 9;
        CONSTANTS[8] = 10;
        CONSTANTS[9] = 11;
        CONSTANTS[10] = 13;
        CONSTANTS[11] = 14;
        CONSTANTS[12] = 15;
        CONSTANTS[13] = 17;
        CONSTANTS[14] = 18;
        CONSTANTS[15] = 19;
        CONSTANTS[16] = 21;
        CONSTANTS[17] = 22;
        CONSTANTS[18] = 23;
        CONSTANTS[19] = 37;
        CONSTANTS[20] = 52;
        CONSTANTS[21] = 4;
        CONSTANTS[22] = 75;
        CONSTANTS[23] = 105;
        CONSTANTS[24] = 127;
        CONSTANTS[25] = 142;
        CONSTANTS[26] = 8;
        CONSTANTS[27] = 165;
        CONSTANTS[28] = 195;
        CONSTANTS[29] = 217;
        CONSTANTS[30] = 232;
        CONSTANTS[31] = 12;
        CONSTANTS[32] = 255;
        CONSTANTS[33] = 285;
        CONSTANTS[34] = 307;
        CONSTANTS[35] = 322;
        CONSTANTS[36] = 16;
        CONSTANTS[37] = 345;
        CONSTANTS[38] = 370;
        CONSTANTS[39] = 30;
        CONSTANTS[40] = 0;
        CONSTANTS[41] = 49;
        CONSTANTS[42] = 50;
        CONSTANTS[43] = 51;
        CONSTANTS[44] = 46;
        CONSTANTS[45] = 53;
        CONSTANTS[46] = 54;
        CONSTANTS[47] = 55;
        CONSTANTS[48] = 56;
        CONSTANTS[49] = 20;
        CONSTANTS[50] = 57;
        CONSTANTS[51] = 24;
        CONSTANTS[52] = 26;
        CONSTANTS[53] = 27;
        CONSTANTS[54] = 28;
        CONSTANTS[55] = 29;
        CONSTANTS[56] = 6666;
        CONSTANTS[57] = 44;
        CONSTANTS[58] = 58;
        CONSTANTS[59] = 76;
        CONSTANTS[60] = -41;
        CONSTANTS[61] = 32;
        CONSTANTS[62] = 108;
        CONSTANTS[63] = 111;
        CONSTANTS[64] = 97;
        CONSTANTS[65] = 100;
        CONSTANTS[66] = 110;
        CONSTANTS[67] = 104;
        CONSTANTS[68] = 115;
        CONSTANTS[69] = 31;
        CONSTANTS[70] = -31;
        CONSTANTS[71] = 33;
        CONSTANTS[72] = 99;
        CONSTANTS[73] = 34;
        CONSTANTS[74] = 35;
        CONSTANTS[75] = 36;
        CONSTANTS[76] = 38;
        CONSTANTS[77] = 39;
        CONSTANTS[78] = 40;
        CONSTANTS[79] = 41;
        CONSTANTS[80] = 101;
        CONSTANTS[81] = 42;
        CONSTANTS[82] = 43;
        CONSTANTS[83] = 114;
        CONSTANTS[84] = 45;
        CONSTANTS[85] = 118;
        CONSTANTS[86] = 47;
        CONSTANTS[87] = 48;
        CONSTANTS[88] = -12;
        CONSTANTS[89] = 103;
        CONSTANTS[90] = 116;
        CONSTANTS[91] = -61;
        CONSTANTS[92] = 107;
        CONSTANTS[93] = -65;
        CONSTANTS[94] = -47;
        CONSTANTS[95] = -37;
    }
    
    static {
        initConstants();
    }
}
