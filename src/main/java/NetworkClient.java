import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.io.SocketConnection;

public final class NetworkClient {
    protected static NetworkClient instance;
    public boolean enabled = constants[0] != 0;
    private DataOutputStream output;
    public DataInputStream input;
    public NetworkListener listener;
    public SocketConnection socket;
    public boolean connected;
    public boolean starting;
    private final MessageSender sender = new MessageSender(this);
    public Thread mainThread;
    public Thread writerThread;
    public Thread readerThread;
    public Thread pingThread;
    public int bytesSent;
    public int messagesSent;
    boolean encrypted;
    public byte[] key = null;
    private byte readIndex;
    private byte writeIndex;
    long lastActivity;
    public String statusMessage = "";
    public static boolean debugEnabled;
    private MessageList outgoingQueue;
    public static boolean running;
    public static boolean authenticated;
    public static MessageList receivedMessages;
    public static boolean helloSent;
    private static int[] constants;

    public static NetworkClient getInstance() {
        return instance;
    }
    
    public final boolean isConnected() {
        return this.connected;
    }
    
    public final void setListener(final NetworkListener listener) {
        this.listener = listener;
    }
    
    public final void connect(final String serverAddress) {
        final PrintStream out = System.out;
        final byte[] prefixBytes = new byte[constants[1]];
        prefixBytes[constants[0]] = (byte) constants[0];
        prefixBytes[constants[2]] = (byte) constants[3];
        prefixBytes[constants[4]] = (byte) constants[0];
        prefixBytes[constants[5]] = (byte) constants[6];
        prefixBytes[constants[7]] = (byte) constants[0];
        prefixBytes[constants[8]] = (byte) constants[9];
        prefixBytes[constants[10]] = (byte) constants[0];
        prefixBytes[constants[11]] = (byte) constants[9];
        prefixBytes[constants[12]] = (byte) constants[0];
        prefixBytes[constants[13]] = (byte) constants[14];
        prefixBytes[constants[15]] = (byte) constants[0];
        prefixBytes[constants[16]] = (byte) constants[3];
        prefixBytes[constants[17]] = (byte) constants[0];
        prefixBytes[constants[18]] = (byte) constants[19];
        prefixBytes[constants[20]] = (byte) constants[0];
        prefixBytes[constants[21]] = (byte) constants[22];
        prefixBytes[constants[23]] = (byte) constants[0];
        prefixBytes[constants[24]] = (byte) constants[19];
        prefixBytes[constants[25]] = (byte) constants[0];
        prefixBytes[constants[26]] = (byte) constants[6];
        prefixBytes[constants[27]] = (byte) constants[0];
        prefixBytes[constants[28]] = (byte) constants[22];
        final StringBuilder builder = new StringBuilder(TextCodec.decodeBytePairs(prefixBytes)).append(serverAddress);
        final byte[] suffixBytes = new byte[constants[4]];
        suffixBytes[constants[0]] = (byte) constants[0];
        suffixBytes[constants[2]] = (byte) constants[29];
        out.println(builder.append(TextCodec.decodeBytePairs(suffixBytes)).append(ClientConfig.tag).toString());
        if (!this.connected && !this.starting) {
            this.encrypted = (constants[0] != 0);
            this.socket = null;
            this.mainThread = new Thread(new ConnectTask(this, serverAddress));
            ThreadStarter.startThread();
        }
    }
    
    public final void queueMessage(final Message message) {
        this.sender.host.outgoingQueue.addElement(message);
    }
    
    private synchronized void writeMessage(final Message message) {
        final byte[] toBytes = message.toBytes();
        try {
            if (this.encrypted) {
                final int encrypt = this.encrypt(message.kind);
                this.output.writeByte(encrypt);
            }
            else {
                this.output.writeByte(message.kind);
            }
            final byte[] traceBytes = new byte[constants[30]];
            traceBytes[constants[0]] = (byte) constants[0];
            traceBytes[constants[2]] = (byte) constants[3];
            traceBytes[constants[4]] = (byte) constants[0];
            traceBytes[constants[5]] = (byte) constants[31];
            traceBytes[constants[7]] = (byte) constants[0];
            traceBytes[constants[8]] = (byte) constants[32];
            traceBytes[constants[10]] = (byte) constants[0];
            traceBytes[constants[11]] = (byte) constants[22];
            traceBytes[constants[12]] = (byte) constants[0];
            traceBytes[constants[13]] = (byte) constants[33];
            traceBytes[constants[15]] = (byte) constants[0];
            traceBytes[constants[16]] = (byte) constants[14];
            traceBytes[constants[17]] = (byte) constants[0];
            traceBytes[constants[18]] = (byte) constants[9];
            traceBytes[constants[20]] = (byte) constants[0];
            traceBytes[constants[21]] = (byte) constants[32];
            traceBytes[constants[23]] = (byte) constants[0];
            traceBytes[constants[24]] = (byte) constants[22];
            traceBytes[constants[25]] = (byte) constants[0];
            traceBytes[constants[26]] = (byte) constants[34];
            traceBytes[constants[27]] = (byte) constants[0];
            traceBytes[constants[28]] = (byte) constants[34];
            traceBytes[constants[1]] = (byte) constants[0];
            traceBytes[constants[35]] = (byte) constants[34];
            traceBytes[constants[36]] = (byte) constants[0];
            traceBytes[constants[37]] = (byte) constants[38];
            traceBytes[constants[39]] = (byte) constants[0];
            traceBytes[constants[40]] = (byte) constants[22];
            new StringBuffer(TextCodec.decodeBytePairs(traceBytes)).append(message.kind).toString();
            if (toBytes != null) {
                final int length = toBytes.length;
                if (message.kind != constants[41] && this.encrypted) {
                    final short high = (short)this.encrypt((byte)(length >> constants[12]));
                    this.output.writeByte(high);
                    final short low = (short)this.encrypt((byte)length);
                    this.output.writeByte(low);
                }
                else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    for (int i = constants[0]; i < toBytes.length; ++i) {
                        toBytes[i] = this.encrypt(toBytes[i]);
                    }
                }
                this.output.write(toBytes);
                this.bytesSent += constants[8] + toBytes.length;
            }
            else {
                this.output.writeShort(constants[0]);
                this.bytesSent += constants[8];
            }
            this.output.flush();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    // XORs the byte with the next key byte, wrapping the write index around the key.
    private byte encrypt(final byte b) {
        final byte b2 = this.key[this.writeIndex];
        ++this.writeIndex;
        final byte b3 = (byte)((b2 & constants[42]) ^ (b & constants[42]));
        if (this.writeIndex >= this.key.length) {
            this.writeIndex %= this.key.length;
        }
        return b3;
    }
    
    public final void disconnect() {
        MessageSender.instance.stop();
        this.reset();
    }
    
    private void reset() {
        this.key = null;
        this.writeIndex = (this.readIndex = (byte)constants[0]);
        this.encrypted = (constants[0] != 0);
        this.starting = (this.connected = (constants[0] != 0));
        this.outgoingQueue.removeAllElements();
        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.readerThread != null) {
                if (this.readerThread.isAlive()) {
                    this.readerThread.interrupt();
                }
                this.readerThread = null;
            }
            if (this.pingThread != null) {
                if (this.pingThread.isAlive()) {
                    this.pingThread.interrupt();
                }
                this.pingThread = null;
            }
            if (this.mainThread != null) {
                if (this.mainThread.isAlive()) {
                    this.mainThread.interrupt();
                }
                this.mainThread = null;
            }
            if (this.writerThread != null) {
                if (this.writerThread.isAlive()) {
                    this.writerThread.interrupt();
                }
                this.writerThread = null;
            }
            System.gc();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Polls the server until the catalog has been received and parsed.
    public static void runConnectionLoop() {
        while (NetworkClient.running) {
            try {
                if (!NetworkClient.helloSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final byte[] hostBytes = new byte[constants[43]];
                hostBytes[constants[0]] = (byte) constants[0];
                hostBytes[constants[2]] = (byte) constants[44];
                hostBytes[constants[4]] = (byte) constants[0];
                hostBytes[constants[5]] = (byte) constants[45];
                hostBytes[constants[7]] = (byte) constants[0];
                hostBytes[constants[8]] = (byte) constants[46];
                hostBytes[constants[10]] = (byte) constants[0];
                hostBytes[constants[11]] = (byte) constants[47];
                hostBytes[constants[12]] = (byte) constants[0];
                hostBytes[constants[13]] = (byte) constants[48];
                hostBytes[constants[15]] = (byte) constants[0];
                hostBytes[constants[16]] = (byte) constants[49];
                hostBytes[constants[17]] = (byte) constants[0];
                hostBytes[constants[18]] = (byte) constants[50];
                hostBytes[constants[20]] = (byte) constants[0];
                hostBytes[constants[21]] = (byte) constants[47];
                hostBytes[constants[23]] = (byte) constants[0];
                hostBytes[constants[24]] = (byte) constants[50];
                hostBytes[constants[25]] = (byte) constants[0];
                hostBytes[constants[26]] = (byte) constants[51];
                hostBytes[constants[27]] = (byte) constants[0];
                hostBytes[constants[28]] = (byte) constants[52];
                hostBytes[constants[1]] = (byte) constants[0];
                hostBytes[constants[35]] = (byte) constants[47];
                hostBytes[constants[36]] = (byte) constants[0];
                hostBytes[constants[37]] = (byte) constants[45];
                hostBytes[constants[39]] = (byte) constants[0];
                hostBytes[constants[40]] = (byte) constants[46];
                hostBytes[constants[30]] = (byte) constants[0];
                hostBytes[constants[53]] = (byte) constants[44];
                final String host = TextCodec.decodeBytePairs(hostBytes);
                final int port = constants[54];
                try (final Socket socket = Network.openSocket(host, port)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[2] != 0);
                    final InputStream inputStream = socket.getInputStream();
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    if (!NetworkClient.authenticated) {
                        printWriter.println(ClientInfo.handshake);
                        NetworkClient.helloSent = (constants[2] != 0);
                    }
                    final String reply = bufferedReader.readLine().trim();
                    final byte[] replyBytes = new byte[constants[4]];
                    replyBytes[constants[0]] = (byte) constants[0];
                    replyBytes[constants[2]] = (byte) constants[44];
                    NetworkClient.authenticated = reply.equals(TextCodec.decodeBytePairs(replyBytes));
                    if (NetworkClient.authenticated) {
                        final String header = bufferedReader.readLine();
                        final int lineCount = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer body = new StringBuffer();
                        for (int i = constants[0]; i < lineCount; ++i) {
                            body.append(bufferedReader.readLine());
                            final byte[] joinBytes = new byte[constants[4]];
                            joinBytes[constants[0]] = (byte) constants[0];
                            joinBytes[constants[2]] = (byte) constants[15];
                            body.append(TextCodec.decodeBytePairs(joinBytes));
                        }
                        final String footer = bufferedReader.readLine();
                        Inbox.messages.addElement(header);
                        Inbox.messages.addElement(body.toString());
                        Inbox.messages.addElement(footer);
                        final String catalogLine = bufferedReader.readLine();
                        final String messageLine = bufferedReader.readLine();
                        final byte[] listSeparatorBytes = new byte[constants[4]];
                        listSeparatorBytes[constants[0]] = (byte) constants[0];
                        listSeparatorBytes[constants[2]] = (byte) constants[55];
                        final String[] messageParts = Utils.splitString(messageLine, TextCodec.decodeBytePairs(listSeparatorBytes));
                        for (int j = constants[0]; j < messageParts.length; ++j) {
                            NetworkClient.receivedMessages.addElement(messageParts[j].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            final byte[] entrySeparatorBytes = new byte[constants[4]];
                            entrySeparatorBytes[constants[0]] = (byte) constants[0];
                            entrySeparatorBytes[constants[2]] = (byte) constants[55];
                            final String[] entries = Utils.splitString(catalogLine, TextCodec.decodeBytePairs(entrySeparatorBytes));
                            RecordTable.keys = new String[entries.length];
                            RecordTable.labels = new String[entries.length];
                            RecordTable.sizes = new short[entries.length];
                            RecordTable.types = new byte[entries.length];
                            RecordTable.ids = new int[entries.length];
                            for (int k = constants[0]; k < entries.length; ++k) {
                                final String entry = entries[k].trim();
                                final byte[] fieldSeparatorBytes = new byte[constants[4]];
                                fieldSeparatorBytes[constants[0]] = (byte) constants[0];
                                fieldSeparatorBytes[constants[2]] = (byte) constants[29];
                                final String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                                RecordTable.keys[k] = fields[constants[0]];
                                RecordTable.labels[k] = fields[constants[2]];
                                RecordTable.sizes[k] = Short.parseShort(fields[constants[4]]);
                                RecordTable.types[k] = Byte.parseByte(fields[constants[5]]);
                                RecordTable.ids[k] = k;
                            }
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            NetworkClient.running = (constants[0] != 0);
                        }
                        catch (Exception ex) {
                            final byte[] parseErrorBytes = new byte[constants[45]];
                            parseErrorBytes[constants[0]] = (byte) constants[0];
                            parseErrorBytes[constants[2]] = (byte) constants[56];
                            parseErrorBytes[constants[4]] = (byte) constants[43];
                            parseErrorBytes[constants[5]] = (byte) constants[57];
                            parseErrorBytes[constants[7]] = (byte) constants[0];
                            parseErrorBytes[constants[8]] = (byte) constants[58];
                            parseErrorBytes[constants[10]] = (byte) constants[0];
                            parseErrorBytes[constants[11]] = (byte) constants[22];
                            parseErrorBytes[constants[12]] = (byte) constants[0];
                            parseErrorBytes[constants[13]] = (byte) constants[59];
                            parseErrorBytes[constants[15]] = (byte) constants[0];
                            parseErrorBytes[constants[16]] = (byte) constants[6];
                            parseErrorBytes[constants[17]] = (byte) constants[0];
                            parseErrorBytes[constants[18]] = (byte) constants[60];
                            parseErrorBytes[constants[20]] = (byte) constants[0];
                            parseErrorBytes[constants[21]] = (byte) constants[32];
                            parseErrorBytes[constants[23]] = (byte) constants[0];
                            parseErrorBytes[constants[24]] = (byte) constants[22];
                            parseErrorBytes[constants[25]] = (byte) constants[0];
                            parseErrorBytes[constants[26]] = (byte) constants[32];
                            parseErrorBytes[constants[27]] = (byte) constants[0];
                            parseErrorBytes[constants[28]] = (byte) constants[60];
                            parseErrorBytes[constants[1]] = (byte) constants[0];
                            parseErrorBytes[constants[35]] = (byte) constants[9];
                            parseErrorBytes[constants[36]] = (byte) constants[0];
                            parseErrorBytes[constants[37]] = (byte) constants[61];
                            parseErrorBytes[constants[39]] = (byte) constants[0];
                            parseErrorBytes[constants[40]] = (byte) constants[22];
                            parseErrorBytes[constants[30]] = (byte) constants[0];
                            parseErrorBytes[constants[53]] = (byte) constants[33];
                            parseErrorBytes[constants[43]] = (byte) constants[0];
                            parseErrorBytes[constants[62]] = (byte) constants[41];
                            parseErrorBytes[constants[22]] = (byte) constants[0];
                            parseErrorBytes[constants[63]] = (byte) constants[3];
                            parseErrorBytes[constants[64]] = (byte) constants[0];
                            parseErrorBytes[constants[65]] = (byte) constants[61];
                            parseErrorBytes[constants[66]] = (byte) constants[0];
                            parseErrorBytes[constants[67]] = (byte) constants[22];
                            parseErrorBytes[constants[68]] = (byte) constants[0];
                            parseErrorBytes[constants[69]] = (byte) constants[33];
                            parseErrorBytes[constants[70]] = (byte) constants[0];
                            parseErrorBytes[constants[71]] = (byte) constants[14];
                            parseErrorBytes[constants[72]] = (byte) constants[0];
                            parseErrorBytes[constants[73]] = (byte) constants[74];
                            parseErrorBytes[constants[55]] = (byte) constants[0];
                            parseErrorBytes[constants[34]] = (byte) constants[75];
                            parseErrorBytes[constants[47]] = (byte) constants[0];
                            parseErrorBytes[constants[76]] = (byte) constants[14];
                            parseErrorBytes[constants[77]] = (byte) constants[0];
                            parseErrorBytes[constants[44]] = (byte) constants[74];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(parseErrorBytes));
                        }
                    }
                    else {
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    final byte[] connectErrorBytes = new byte[constants[51]];
                    connectErrorBytes[constants[0]] = (byte) constants[0];
                    connectErrorBytes[constants[2]] = (byte) constants[78];
                    connectErrorBytes[constants[4]] = (byte) constants[0];
                    connectErrorBytes[constants[5]] = (byte) constants[61];
                    connectErrorBytes[constants[7]] = (byte) constants[0];
                    connectErrorBytes[constants[8]] = (byte) constants[79];
                    connectErrorBytes[constants[10]] = (byte) constants[0];
                    connectErrorBytes[constants[11]] = (byte) constants[9];
                    connectErrorBytes[constants[12]] = (byte) constants[0];
                    connectErrorBytes[constants[13]] = (byte) constants[80];
                    connectErrorBytes[constants[15]] = (byte) constants[0];
                    connectErrorBytes[constants[16]] = (byte) constants[22];
                    connectErrorBytes[constants[17]] = (byte) constants[0];
                    connectErrorBytes[constants[18]] = (byte) constants[19];
                    connectErrorBytes[constants[20]] = (byte) constants[0];
                    connectErrorBytes[constants[21]] = (byte) constants[61];
                    connectErrorBytes[constants[23]] = (byte) constants[43];
                    connectErrorBytes[constants[24]] = (byte) constants[81];
                    connectErrorBytes[constants[25]] = (byte) constants[0];
                    connectErrorBytes[constants[26]] = (byte) constants[22];
                    connectErrorBytes[constants[27]] = (byte) constants[0];
                    connectErrorBytes[constants[28]] = (byte) constants[82];
                    connectErrorBytes[constants[1]] = (byte) constants[43];
                    connectErrorBytes[constants[35]] = (byte) constants[83];
                    connectErrorBytes[constants[36]] = (byte) constants[0];
                    connectErrorBytes[constants[37]] = (byte) constants[19];
                    connectErrorBytes[constants[39]] = (byte) constants[0];
                    connectErrorBytes[constants[40]] = (byte) constants[22];
                    connectErrorBytes[constants[30]] = (byte) constants[0];
                    connectErrorBytes[constants[53]] = (byte) constants[9];
                    connectErrorBytes[constants[43]] = (byte) constants[43];
                    connectErrorBytes[constants[62]] = (byte) constants[84];
                    connectErrorBytes[constants[22]] = (byte) constants[0];
                    connectErrorBytes[constants[63]] = (byte) constants[58];
                    connectErrorBytes[constants[64]] = (byte) constants[0];
                    connectErrorBytes[constants[65]] = (byte) constants[22];
                    connectErrorBytes[constants[66]] = (byte) constants[0];
                    connectErrorBytes[constants[67]] = (byte) constants[19];
                    connectErrorBytes[constants[68]] = (byte) constants[43];
                    connectErrorBytes[constants[69]] = (byte) constants[85];
                    connectErrorBytes[constants[70]] = (byte) constants[0];
                    connectErrorBytes[constants[71]] = (byte) constants[58];
                    connectErrorBytes[constants[72]] = (byte) constants[0];
                    connectErrorBytes[constants[73]] = (byte) constants[22];
                    connectErrorBytes[constants[55]] = (byte) constants[0];
                    connectErrorBytes[constants[34]] = (byte) constants[33];
                    connectErrorBytes[constants[47]] = (byte) constants[0];
                    connectErrorBytes[constants[76]] = (byte) constants[14];
                    connectErrorBytes[constants[77]] = (byte) constants[0];
                    connectErrorBytes[constants[44]] = (byte) constants[74];
                    connectErrorBytes[constants[45]] = (byte) constants[0];
                    connectErrorBytes[constants[46]] = (byte) constants[75];
                    connectErrorBytes[constants[86]] = (byte) constants[0];
                    connectErrorBytes[constants[48]] = (byte) constants[14];
                    connectErrorBytes[constants[49]] = (byte) constants[0];
                    connectErrorBytes[constants[50]] = (byte) constants[74];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(connectErrorBytes));
                }
            }
            catch (Exception ex) {}
        }
    }
    
    static void setOutput(final NetworkClient client, final DataOutputStream output) {
        client.output = output;
    }
    
    static MessageSender getSender(final NetworkClient client) {
        return client.sender;
    }
    
    static void writeMessage(final NetworkClient client, final Message message) {
        client.writeMessage(message);
    }
    
    static void setOutgoingQueue(final NetworkClient client, final MessageList outgoingQueue) {
        client.outgoingQueue = outgoingQueue;
    }
    
    static MessageList getOutgoingQueue(final NetworkClient client) {
        return client.outgoingQueue;
    }
    
    static void disconnect(final NetworkClient client) {
        client.reset();
    }
    
    // Same XOR as the instance method, but advances the read index.
    static byte encrypt(final NetworkClient client, final byte b) {
        final byte b2 = client.key[client.readIndex];
        ++client.readIndex;
        final byte b3 = (byte)((b2 & constants[42]) ^ (b & constants[42]));
        if (client.readIndex >= client.key.length) {
            client.readIndex %= client.key.length;
        }
        return b3;
    }
    
    private static void initConstants() {
        NetworkClient.constants = new int[87];
        NetworkClient.constants[0] = (('J' ^ 'A') << " ".length() & ~(('\u00ca' ^ '\u00c1') << " ".length()));
        NetworkClient.constants[1] = (('\u00b1' ^ '\u00ba') << " ".length());
        NetworkClient.constants[2] = " ".length();
        NetworkClient.constants[3] = ('9' ^ 'Z');
        NetworkClient.constants[4] = " ".length() << " ".length();
        NetworkClient.constants[5] = "   ".length();
        NetworkClient.constants[6] = ('ù' ^ '\u0096');
        NetworkClient.constants[7] = " ".length() << (" ".length() << " ".length());
        NetworkClient.constants[8] = ('\u0088' ^ '\u008d');
        NetworkClient.constants[9] = (('\u0084' ^ '³') << " ".length());
        NetworkClient.constants[10] = "   ".length() << " ".length();
        NetworkClient.constants[11] = ('\u0012' ^ '\u0015');
        NetworkClient.constants[12] = " ".length() << "   ".length();
        NetworkClient.constants[13] = ('<' ^ '5');
        NetworkClient.constants[14] = ('\u00ef' ^ '\u008a');
        NetworkClient.constants[15] = (('\u008d' ^ '\u0088') << " ".length());
        NetworkClient.constants[16] = ('\u009e' ^ '\u0095');
        NetworkClient.constants[17] = "   ".length() << (" ".length() << " ".length());
        NetworkClient.constants[18] = ('\r' ^ '\0');
        NetworkClient.constants[19] = (('¤' ^ '¹') << (" ".length() << " ".length()));
        NetworkClient.constants[20] = (('\u0085' ^ '\u0082') << " ".length());
        NetworkClient.constants[21] = ('}' ^ 'r');
        NetworkClient.constants[22] = " ".length() << ('u' ^ 'p');
        NetworkClient.constants[23] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        NetworkClient.constants[24] = ('\u0083' ^ '\u0092');
        NetworkClient.constants[25] = (('v' ^ '\u007f') << " ".length());
        NetworkClient.constants[26] = ('\u001b' ^ '\b');
        NetworkClient.constants[27] = (('\u0014' ^ '\u0011') << (" ".length() << " ".length()));
        NetworkClient.constants[28] = ('I' ^ '\\');
        NetworkClient.constants[29] = (('ß' ^ 'Â') << " ".length());
        NetworkClient.constants[30] = (('`' ^ 'g') << (" ".length() << " ".length()));
        NetworkClient.constants[31] = ('\u0016' ^ '{');
        NetworkClient.constants[32] = (('1' ^ '(') << (" ".length() << " ".length()));
        NetworkClient.constants[33] = ('ã' ^ '\u0090');
        NetworkClient.constants[34] = ('\u0098' ^ 'µ');
        NetworkClient.constants[35] = ('3' ^ '$');
        NetworkClient.constants[36] = "   ".length() << "   ".length();
        NetworkClient.constants[37] = ('¤' ^ '½');
        NetworkClient.constants[38] = (('6' ^ ')') << " ".length());
        NetworkClient.constants[39] = (('C' ^ 'N') << " ".length());
        NetworkClient.constants[40] = ('\u001d' ^ '\u0006');
        NetworkClient.constants[41] = -(0x3b ^ 0x24);
        NetworkClient.constants[42] = 249 + 119 - 192 + 79;
        NetworkClient.constants[43] = (0x78 ^ 0x77) << " ".length();
        NetworkClient.constants[44] = ('X' ^ 'i');
        NetworkClient.constants[45] = (('x' ^ 'a') << " ".length());
        NetworkClient.constants[46] = ('µ' ^ '\u0086');
        NetworkClient.constants[47] = (('\u008a' ^ '\u009d') << " ".length());
        NetworkClient.constants[48] = ('\u0089' ^ '¼');
        NetworkClient.constants[49] = (('y' ^ 'b') << " ".length());
        NetworkClient.constants[50] = ('ó' ^ 'Ä');
        NetworkClient.constants[51] = (('º' ^ '½') << "   ".length());
        NetworkClient.constants[52] = ('f' ^ '_');
        NetworkClient.constants[53] = ('´' ^ '©');
        NetworkClient.constants[54] = 961 + 944 - -965 + 463 << " ".length();
        NetworkClient.constants[55] = (('´' ^ '¿') << (" ".length() << " ".length()));
        NetworkClient.constants[56] = (('S' ^ '@') << (" ".length() << " ".length()));
        NetworkClient.constants[57] = -('\u007f' ^ 'V');
        NetworkClient.constants[58] = ('ú' ^ '\u0093');
        NetworkClient.constants[59] = (('\t' ^ '\u0012') << (" ".length() << " ".length()));
        NetworkClient.constants[60] = ('ñ' ^ '\u0090');
        NetworkClient.constants[61] = (('\u00a2' ^ '\u00af') << "   ".length());
        NetworkClient.constants[62] = '\0' ^ '\u001f';
        NetworkClient.constants[63] = ('Q' ^ 'p');
        NetworkClient.constants[64] = (('¸' ^ '©') << " ".length());
        NetworkClient.constants[65] = ('Z' ^ 'y');
        NetworkClient.constants[66] = (('Q' ^ 'X') << (" ".length() << " ".length()));
        NetworkClient.constants[67] = ('F' ^ 'c');
        NetworkClient.constants[68] = (('\u009e' ^ '\u008d') << " ".length());
        NetworkClient.constants[69] = ('«' ^ '\u008c');
        NetworkClient.constants[70] = (('[' ^ '^') << "   ".length());
        NetworkClient.constants[71] = (' ' ^ '\t');
        NetworkClient.constants[72] = (('§' ^ '²') << " ".length());
        NetworkClient.constants[73] = ('r' ^ 'Y');
        NetworkClient.constants[74] = (('c' ^ 'Z') << " ".length());
        NetworkClient.constants[75] = (0x5d ^ 0x66) << " ".length();
        NetworkClient.constants[76] = ('©' ^ '\u0086');
        NetworkClient.constants[77] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        NetworkClient.constants[78] = ('Û' ^ '\u0090');
        NetworkClient.constants[79] = -('\u0092' ^ '\u009e');
        NetworkClient.constants[80] = '6' ^ 'Q';
        NetworkClient.constants[81] = -('ú' ^ 'Ç');
        NetworkClient.constants[82] = ('ã' ^ '\u0088');
        NetworkClient.constants[83] = -('\u000e' ^ 'O');
        NetworkClient.constants[84] = -('\u0010' ^ '?');
        NetworkClient.constants[85] = -('e' ^ '@');
        NetworkClient.constants[86] = (('(' ^ '%') << (" ".length() << " ".length()));
    }
    
    static {
        initConstants();
        NetworkClient.instance = new NetworkClient();
        NetworkClient.receivedMessages = new MessageList();
    }
}
