import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class ConnectionStats {
  public static int retryCount;
  public static long lastActivityTime;
  public static boolean debugEnabled;
  public static boolean running;
  public static boolean authenticated;
  public static MessageList messageQueue;
  public static boolean sessionOpen;
  private static int[] constants;

  static {
    initConstants();
    messageQueue = new MessageList();
  }

  // Keeps contacting the server until the record list has been received.
  public static void runConnectionLoop() {
    while (running) {
      try {
        if (!sessionOpen) {
          GameCanvas.showConnecting();
        }
        Thread.sleep(3120L);
        byte[] hostBytes =
            new byte[constants[0]];
        hostBytes[constants[1]] = (byte) constants[1];
        hostBytes[constants[2]] = (byte) constants[3];
        hostBytes[constants[4]] = (byte) constants[1];
        hostBytes[constants[5]] = (byte) constants[6];
        hostBytes[constants[7]] = (byte) constants[1];
        hostBytes[constants[8]] = (byte) constants[9];
        hostBytes[constants[10]] = (byte) constants[1];
        hostBytes[constants[11]] = (byte) constants[12];
        hostBytes[constants[13]] = (byte) constants[1];
        hostBytes[constants[14]] = (byte) constants[15];
        hostBytes[constants[16]] = (byte) constants[1];
        hostBytes[constants[17]] = (byte) constants[18];
        hostBytes[constants[19]] = (byte) constants[1];
        hostBytes[constants[20]] = (byte) constants[21];
        hostBytes[constants[22]] = (byte) constants[1];
        hostBytes[constants[23]] = (byte) constants[12];
        hostBytes[constants[24]] = (byte) constants[1];
        hostBytes[constants[25]] = (byte) constants[21];
        hostBytes[constants[26]] = (byte) constants[1];
        hostBytes[constants[27]] = (byte) constants[28];
        hostBytes[constants[29]] = (byte) constants[1];
        hostBytes[constants[30]] = (byte) constants[31];
        hostBytes[constants[32]] = (byte) constants[1];
        hostBytes[constants[33]] = (byte) constants[12];
        hostBytes[constants[34]] = (byte) constants[1];
        hostBytes[constants[35]] = (byte) constants[6];
        hostBytes[constants[36]] = (byte) constants[1];
        hostBytes[constants[37]] = (byte) constants[9];
        hostBytes[constants[38]] = (byte) constants[1];
        hostBytes[constants[39]] = (byte) constants[3];

        String host = TextCodec.decodeBytePairs(hostBytes);
        int port = constants[40];

        try (Socket socket = Network.openSocket(host, port)) {
          OutputStream outputStream = socket.getOutputStream();
          PrintWriter writer =
              new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[2] != 0);
          InputStream inputStream = socket.getInputStream();
          BufferedReader reader =
              new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
          authenticated = constants[1] != 0;
          if (!authenticated) {
            writer.println(ClientInfo.handshake);
            sessionOpen = constants[2] != 0;
          }
          String status = reader.readLine().trim();

          byte[] expectedBytes = new byte[constants[4]];
          expectedBytes[constants[1]] = (byte) constants[1];
          expectedBytes[constants[2]] = (byte) constants[3];
          authenticated = status.equals(TextCodec.decodeBytePairs(expectedBytes));
          if (authenticated) {
            String header = reader.readLine();
            int lineCount = Integer.parseInt(reader.readLine());
            StringBuffer body = new StringBuffer();
            for (int i = constants[1]; i < lineCount; i++) {
              body.append(reader.readLine());

              byte[] suffixBytes = new byte[constants[4]];
              suffixBytes[constants[1]] = (byte) constants[1];
              suffixBytes[constants[2]] = (byte) constants[16];

              body.append(TextCodec.decodeBytePairs(suffixBytes));
            }
            String footer = reader.readLine();
            Inbox.messages.addElement(header);
            Inbox.messages.addElement(body.toString());
            Inbox.messages.addElement(footer);
            String recordData = reader.readLine();
            String queueData = reader.readLine();
            byte[] queueSeparatorBytes = new byte[constants[4]];
            queueSeparatorBytes[constants[1]] = (byte) constants[1];
            queueSeparatorBytes[constants[2]] = (byte) constants[41];

            String queueSeparator = TextCodec.decodeBytePairs(queueSeparatorBytes);
            String[] queueItems = Utils.splitString(queueData, queueSeparator);
            for (int i = constants[1]; i < queueItems.length; i++) {
              messageQueue.addElement(queueItems[i].trim());
            }
            GameCanvas.activeDialog = null;
            try {

              byte[] recordSeparatorBytes = new byte[constants[4]];
              recordSeparatorBytes[constants[1]] = (byte) constants[1];
              recordSeparatorBytes[constants[2]] = (byte) constants[41];

              String recordSeparator = TextCodec.decodeBytePairs(recordSeparatorBytes);
              String[] records = Utils.splitString(recordData, recordSeparator);
              RecordTable.keys = new String[records.length];
              RecordTable.labels = new String[records.length];
              RecordTable.sizes = new short[records.length];
              RecordTable.types = new byte[records.length];
              RecordTable.ids = new int[records.length];

              for (int i = constants[1]; i < records.length; i++) {
                String record = records[i].trim();

                byte[] fieldSeparatorBytes = new byte[constants[4]];
                fieldSeparatorBytes[constants[1]] = (byte) constants[1];
                fieldSeparatorBytes[constants[2]] = (byte) constants[42];

                String fieldSeparator = TextCodec.decodeBytePairs(fieldSeparatorBytes);
                String[] fields = Utils.splitString(record, fieldSeparator);

                RecordTable.keys[i] = fields[constants[1]];
                RecordTable.labels[i] = fields[constants[2]];
                RecordTable.sizes[i] = Short.parseShort(fields[constants[4]]);
                RecordTable.types[i] = Byte.parseByte(fields[constants[5]]);
                RecordTable.ids[i] = i;
              }
              RecordTable.saveRecords();
              Storage.clearStores();
              GameCanvas.refresh();
              GameCanvas.mainMenu.enter();
              running = constants[1] != 0;
            } catch (Exception e) {

              byte[] errorBytes = new byte[constants[6]];
              errorBytes[constants[1]] = (byte) constants[1];
              errorBytes[constants[2]] = (byte) constants[43];
              errorBytes[constants[4]] = (byte) constants[0];
              errorBytes[constants[5]] = (byte) constants[44];
              errorBytes[constants[7]] = (byte) constants[1];
              errorBytes[constants[8]] = (byte) constants[45];
              errorBytes[constants[10]] = (byte) constants[1];
              errorBytes[constants[11]] = (byte) constants[46];
              errorBytes[constants[13]] = (byte) constants[1];
              errorBytes[constants[14]] = (byte) constants[47];
              errorBytes[constants[16]] = (byte) constants[1];
              errorBytes[constants[17]] = (byte) constants[48];
              errorBytes[constants[19]] = (byte) constants[1];
              errorBytes[constants[20]] = (byte) constants[49];
              errorBytes[constants[22]] = (byte) constants[1];
              errorBytes[constants[23]] = (byte) constants[50];
              errorBytes[constants[24]] = (byte) constants[1];
              errorBytes[constants[25]] = (byte) constants[46];
              errorBytes[constants[26]] = (byte) constants[1];
              errorBytes[constants[27]] = (byte) constants[50];
              errorBytes[constants[29]] = (byte) constants[1];
              errorBytes[constants[30]] = (byte) constants[49];
              errorBytes[constants[32]] = (byte) constants[1];
              errorBytes[constants[33]] = (byte) constants[51];
              errorBytes[constants[34]] = (byte) constants[1];
              errorBytes[constants[35]] = (byte) constants[52];
              errorBytes[constants[36]] = (byte) constants[1];
              errorBytes[constants[37]] = (byte) constants[46];
              errorBytes[constants[38]] = (byte) constants[1];
              errorBytes[constants[39]] = (byte) constants[53];
              errorBytes[constants[0]] = (byte) constants[1];
              errorBytes[constants[54]] = (byte) constants[55];
              errorBytes[constants[46]] = (byte) constants[1];
              errorBytes[constants[56]] = (byte) constants[57];
              errorBytes[constants[58]] = (byte) constants[1];
              errorBytes[constants[59]] = (byte) constants[52];
              errorBytes[constants[60]] = (byte) constants[1];
              errorBytes[constants[61]] = (byte) constants[46];
              errorBytes[constants[62]] = (byte) constants[1];
              errorBytes[constants[63]] = (byte) constants[53];
              errorBytes[constants[64]] = (byte) constants[1];
              errorBytes[constants[65]] = (byte) constants[66];
              errorBytes[constants[67]] = (byte) constants[1];
              errorBytes[constants[68]] = (byte) constants[69];
              errorBytes[constants[41]] = (byte) constants[1];
              errorBytes[constants[70]] = (byte) constants[71];
              errorBytes[constants[12]] = (byte) constants[1];
              errorBytes[constants[72]] = (byte) constants[66];
              errorBytes[constants[73]] = (byte) constants[1];
              errorBytes[constants[3]] = (byte) constants[69];
              GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
            }
          } else {
            GameCanvas.showMessage(reader.readLine());
          }
        } catch (Exception e) {
          e.printStackTrace();
          byte[] errorBytes = new byte[constants[28]];
          errorBytes[constants[1]] = (byte) constants[1];
          errorBytes[constants[2]] = (byte) constants[74];
          errorBytes[constants[4]] = (byte) constants[1];
          errorBytes[constants[5]] = (byte) constants[52];
          errorBytes[constants[7]] = (byte) constants[1];
          errorBytes[constants[8]] = (byte) constants[75];
          errorBytes[constants[10]] = (byte) constants[1];
          errorBytes[constants[11]] = (byte) constants[51];
          errorBytes[constants[13]] = (byte) constants[1];
          errorBytes[constants[14]] = (byte) constants[76];
          errorBytes[constants[16]] = (byte) constants[1];
          errorBytes[constants[17]] = (byte) constants[46];
          errorBytes[constants[19]] = (byte) constants[1];
          errorBytes[constants[20]] = (byte) constants[77];
          errorBytes[constants[22]] = (byte) constants[1];
          errorBytes[constants[23]] = (byte) constants[52];
          errorBytes[constants[24]] = (byte) constants[0];
          errorBytes[constants[25]] = (byte) constants[78];
          errorBytes[constants[26]] = (byte) constants[1];
          errorBytes[constants[27]] = (byte) constants[46];
          errorBytes[constants[29]] = (byte) constants[1];
          errorBytes[constants[30]] = (byte) constants[79];
          errorBytes[constants[32]] = (byte) constants[0];
          errorBytes[constants[33]] = (byte) constants[80];
          errorBytes[constants[34]] = (byte) constants[1];
          errorBytes[constants[35]] = (byte) constants[77];
          errorBytes[constants[36]] = (byte) constants[1];
          errorBytes[constants[37]] = (byte) constants[46];
          errorBytes[constants[38]] = (byte) constants[1];
          errorBytes[constants[39]] = (byte) constants[51];
          errorBytes[constants[0]] = (byte) constants[0];
          errorBytes[constants[54]] = (byte) constants[81];
          errorBytes[constants[46]] = (byte) constants[1];
          errorBytes[constants[56]] = (byte) constants[45];
          errorBytes[constants[58]] = (byte) constants[1];
          errorBytes[constants[59]] = (byte) constants[46];
          errorBytes[constants[60]] = (byte) constants[1];
          errorBytes[constants[61]] = (byte) constants[77];
          errorBytes[constants[62]] = (byte) constants[0];
          errorBytes[constants[63]] = (byte) constants[82];
          errorBytes[constants[64]] = (byte) constants[1];
          errorBytes[constants[65]] = (byte) constants[45];
          errorBytes[constants[67]] = (byte) constants[1];
          errorBytes[constants[68]] = (byte) constants[46];
          errorBytes[constants[41]] = (byte) constants[1];
          errorBytes[constants[70]] = (byte) constants[53];
          errorBytes[constants[12]] = (byte) constants[1];
          errorBytes[constants[72]] = (byte) constants[66];
          errorBytes[constants[73]] = (byte) constants[1];
          errorBytes[constants[3]] = (byte) constants[69];
          errorBytes[constants[6]] = (byte) constants[1];
          errorBytes[constants[9]] = (byte) constants[71];
          errorBytes[constants[83]] = (byte) constants[1];
          errorBytes[constants[15]] = (byte) constants[66];
          errorBytes[constants[18]] = (byte) constants[1];
          errorBytes[constants[21]] = (byte) constants[69];
          GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
        }
      } catch (Exception ignored) {
      }
    }
  }

  private static void initConstants() {
    constants = new int[84];
    constants[0] = (0x61 ^ 0x6e) << " ".length();
    constants[1] = (0x5a ^ 0x51) << "   ".length() & ~((0x91 ^ 0x9a) << "   ".length());
    constants[2] = " ".length();
    constants[3] = 0x4e ^ 0x7f;
    constants[4] = " ".length() << " ".length();
    constants[5] = "   ".length();
    constants[6] = (0x6b ^ 0x72) << " ".length();
    constants[7] = " ".length() << (" ".length() << " ".length());
    constants[8] = 0xaf ^ 0xaa;
    constants[9] = 0x82 ^ 0xb1;
    constants[10] = "   ".length() << " ".length();
    constants[11] = 0x99 ^ 0x9e;
    constants[12] = (4 ^ 0x13) << " ".length();
    constants[13] = " ".length() << "   ".length();
    constants[14] = 0x3f ^ 0x36;
    constants[15] = 0x65 ^ 0x50;
    constants[16] = (0x92 ^ 0x97) << " ".length();
    constants[17] = 0xcd ^ 0xc6;
    constants[18] = (3 ^ 0x18) << " ".length();
    constants[19] = "   ".length() << (" ".length() << " ".length());
    constants[20] = 0x76 ^ 0x7b;
    constants[21] = 0x98 ^ 0xaf;
    constants[22] = (0x9c ^ 0x9b) << " ".length();
    constants[23] = 4 ^ 0xb;
    constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[25] = 0xc ^ 0x1d;
    constants[26] = (0x6d ^ 0x64) << " ".length();
    constants[27] = 0xac ^ 0xbf;
    constants[28] = (0x6c ^ 0x6b) << "   ".length();
    constants[29] = (0x35 ^ 0x30) << (" ".length() << " ".length());
    constants[30] = 0xa8 ^ 0xbd;
    constants[31] = 0xbb ^ 0x82;
    constants[32] = (0x4e ^ 0x45) << " ".length();
    constants[33] = 0x60 ^ 0x77;
    constants[34] = "   ".length() << "   ".length();
    constants[35] = 0x6c ^ 0x75;
    constants[36] = (0x3f ^ 0x32) << " ".length();
    constants[37] = 0x43 ^ 0x58;
    constants[38] = (0x96 ^ 0x91) << (" ".length() << " ".length());
    constants[39] = 0x98 ^ 0x85;
    constants[40] = 2460 + 2445 - 3579 + 2007 << " ".length();
    constants[41] = (0x36 ^ 0x3d) << (" ".length() << " ".length());
    constants[42] = (0x7d ^ 0x60) << " ".length();
    constants[43] = (0x40 ^ 0x53) << (" ".length() << " ".length());
    constants[44] = -(0x35 ^ 0x1c);
    constants[45] = 0x12 ^ 0x7b;
    constants[46] = " ".length() << (0x48 ^ 0x4d);
    constants[47] = (0x1c ^ 7) << (" ".length() << " ".length());
    constants[48] = 6 ^ 0x69;
    constants[49] = 0x5c ^ 0x3d;
    constants[50] = (0xdf ^ 0xc6) << (" ".length() << " ".length());
    constants[51] = (0x6b ^ 0x5c) << " ".length();
    constants[52] = (0x76 ^ 0x7b) << "   ".length();
    constants[53] = 0xfe ^ 0x8d;
    constants[54] = 0xa7 ^ 0xb8;
    constants[55] = -(0x3b ^ 0x24);
    constants[56] = 0x5b ^ 0x7a;
    constants[57] = 2 ^ 0x61;
    constants[58] = (0xb6 ^ 0xa7) << " ".length();
    constants[59] = 0x14 ^ 0x37;
    constants[60] = (0x7b ^ 0x72) << (" ".length() << " ".length());
    constants[61] = 0xe4 ^ 0xc1;
    constants[62] = (0x37 ^ 0x24) << " ".length();
    constants[63] = 0x93 ^ 0xb4;
    constants[64] = (0x75 ^ 0x70) << "   ".length();
    constants[65] = 0x74 ^ 0x5d;
    constants[66] = 0x3d ^ 0x58;
    constants[67] = (0x1a ^ 0xf) << " ".length();
    constants[68] = 0x6a ^ 0x41;
    constants[69] = (0x79 ^ 0x40) << " ".length();
    constants[70] = 0x2d ^ 0;
    constants[71] = (0x61 ^ 0x5a) << " ".length();
    constants[72] = 8 ^ 0x27;
    constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[74] = 0x2f ^ 0x64;
    constants[75] = -(0x37 ^ 0x3b);
    constants[76] = 0x54 ^ 0x33;
    constants[77] = (0x2a ^ 0x37) << (" ".length() << " ".length());
    constants[78] = -(0x54 ^ 0x69);
    constants[79] = 0xc7 ^ 0xac;
    constants[80] = -(0xff ^ 0xbe);
    constants[81] = -(0x57 ^ 0x78);
    constants[82] = -(0x73 ^ 0x56);
    constants[83] = (0x47 ^ 0x4a) << (" ".length() << " ".length());
  }
}
