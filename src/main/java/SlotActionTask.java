import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class SlotActionTask implements Runnable {
  public static boolean running = false;
  public static boolean authenticated = false;
  public static MessageList pendingMessages = new MessageList();
  public static boolean helloSent = false;
  private final int slot;
  private static int[] constants;
  static {
    initConstants();
  }

  SlotActionTask(int slot) {
    this.slot = slot;
  }

  @Override
  public final void run() {
    GameObject target = null;
    int index = constants[1];
    target = GameScreen.findById(constants[0]);
    if (target == null || target.state == constants[2]) {
      if ((constants[4] == GameState.currentLevel || constants[5] == GameState.currentLevel || constants[6] == GameState.currentLevel || constants[7] == GameState.currentLevel || constants[8] == GameState.currentLevel || constants[9] == GameState.currentLevel) && (index = Bot.indexOf(constants[10])) < 0) {
        index = Bot.indexOf(constants[11]);
      }

      if (index < 0) {
        return;
      }
    } else if (Math.abs(target.x - Player.getPlayer().x) > constants[3] || Math.abs(target.y - Player.getPlayer().y) > constants[3]) {
      Player.moveTo(target.x, target.y);
    }

    PacketSender.getInstance().sendPair(this.slot, index);

    try {
      Thread.sleep(100L);
    } catch (InterruptedException interrupted) {
      interrupted.printStackTrace();
    }

  }

  public static void syncWithServer() {
    try {
      while(running) {
        try {
          if (!helloSent) {
            GameCanvas.showConnecting();
          }
          Thread.sleep(3120L);
          byte[] encoded = new byte[constants[12]];
          encoded[constants[13]] = (byte)constants[13];
          encoded[constants[14]] = (byte)constants[15];
          encoded[constants[16]] = (byte)constants[13];
          encoded[constants[17]] = (byte)constants[18];
          encoded[constants[19]] = (byte)constants[13];
          encoded[constants[20]] = (byte)constants[21];
          encoded[constants[22]] = (byte)constants[13];
          encoded[constants[23]] = (byte)constants[24];
          encoded[constants[25]] = (byte)constants[13];
          encoded[constants[26]] = (byte)constants[27];
          encoded[constants[28]] = (byte)constants[13];
          encoded[constants[29]] = (byte)constants[30];
          encoded[constants[31]] = (byte)constants[13];
          encoded[constants[0]] = (byte)constants[32];
          encoded[constants[33]] = (byte)constants[13];
          encoded[constants[2]] = (byte)constants[24];
          encoded[constants[34]] = (byte)constants[13];
          encoded[constants[35]] = (byte)constants[32];
          encoded[constants[36]] = (byte)constants[13];
          encoded[constants[37]] = (byte)constants[38];
          encoded[constants[39]] = (byte)constants[13];
          encoded[constants[40]] = (byte)constants[41];
          encoded[constants[3]] = (byte)constants[13];
          encoded[constants[42]] = (byte)constants[24];
          encoded[constants[43]] = (byte)constants[13];
          encoded[constants[44]] = (byte)constants[18];
          encoded[constants[45]] = (byte)constants[13];
          encoded[constants[46]] = (byte)constants[21];
          encoded[constants[47]] = (byte)constants[13];
          encoded[constants[48]] = (byte)constants[15];
          String host = TextCodec.decodeBytePairs(encoded);
          int port = constants[49];

          try (Socket socket = Network.openSocket(host, port)) {
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), constants[14] != 0);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            if (!authenticated) {
              writer.println(ClientInfo.handshake);
              helloSent = constants[14] != 0;
            }

            String reply = reader.readLine().trim();
            encoded = new byte[constants[16]];
            encoded[constants[13]] = (byte)constants[13];
            encoded[constants[14]] = (byte)constants[15];
            String accepted = TextCodec.decodeBytePairs(encoded);
            if ((authenticated = reply.equals(accepted)) != (constants[13] != 0)) {
              String title = reader.readLine();
              int lineCount = Integer.parseInt(reader.readLine());
              StringBuffer body = new StringBuffer();

              int line;
              for(line = constants[13]; line < lineCount; ++line) {
                StringBuffer appended = body.append(reader.readLine());
                encoded = new byte[constants[16]];
                encoded[constants[13]] = (byte)constants[13];
                encoded[constants[14]] = (byte)constants[28];
                String lineSeparator = TextCodec.decodeBytePairs(encoded);
                appended.append(lineSeparator);
              }

              String footer = reader.readLine();
              Inbox.messages.addElement(title);
              Inbox.messages.addElement(body.toString());
              Inbox.messages.addElement(footer);
              String recordData = reader.readLine();
              String pendingData = reader.readLine();
              encoded = new byte[constants[16]];
              encoded[constants[13]] = (byte)constants[13];
              encoded[constants[14]] = (byte)constants[50];
              String listSeparator = TextCodec.decodeBytePairs(encoded);
              String[] parts = Utils.splitString(pendingData, listSeparator);

              int i;
              for(i = constants[13]; i < parts.length; ++i) {
                String item = parts[i].trim();
                pendingMessages.addElement(item);
              }

              GameCanvas.activeDialog = null;

              try {
                encoded = new byte[constants[16]];
                encoded[constants[13]] = (byte)constants[13];
                encoded[constants[14]] = (byte)constants[50];
                String recordSeparator = TextCodec.decodeBytePairs(encoded);
                String[] records = parts = Utils.splitString(recordData, recordSeparator);
                RecordTable.keys = new String[records.length];
                RecordTable.labels = new String[records.length];
                RecordTable.sizes = new short[records.length];
                RecordTable.types = new byte[records.length];
                RecordTable.ids = new int[records.length];

                for(i = constants[13]; i < parts.length; ++i) {
                  String record = parts[i].trim();
                  encoded = new byte[constants[16]];
                  encoded[constants[13]] = (byte)constants[13];
                  encoded[constants[14]] = (byte)constants[51];
                  String fieldSeparator = TextCodec.decodeBytePairs(encoded);
                  String[] fields = Utils.splitString(record, fieldSeparator);
                  RecordTable.keys[i] = fields[constants[13]];
                  RecordTable.labels[i] = fields[constants[14]];
                  RecordTable.sizes[i] = Short.parseShort(fields[constants[16]]);
                  RecordTable.types[i] = Byte.parseByte(fields[constants[17]]);
                  RecordTable.ids[i] = i;
                }

                RecordTable.saveRecords();
                Storage.clearStores();
                GameCanvas.refresh();
                GameCanvas.mainMenu.enter();
                running = constants[13] != 0;
              } catch (Exception recordError) {
                encoded = new byte[constants[18]];
                encoded[constants[13]] = (byte)constants[13];
                encoded[constants[14]] = (byte)constants[52];
                encoded[constants[16]] = (byte)constants[12];
                encoded[constants[17]] = (byte)constants[53];
                encoded[constants[19]] = (byte)constants[13];
                encoded[constants[20]] = (byte)constants[54];
                encoded[constants[22]] = (byte)constants[13];
                encoded[constants[23]] = (byte)constants[55];
                encoded[constants[25]] = (byte)constants[13];
                encoded[constants[26]] = (byte)constants[56];
                encoded[constants[28]] = (byte)constants[13];
                encoded[constants[29]] = (byte)constants[57];
                encoded[constants[31]] = (byte)constants[13];
                encoded[constants[0]] = (byte)constants[58];
                encoded[constants[33]] = (byte)constants[13];
                encoded[constants[2]] = (byte)constants[59];
                encoded[constants[34]] = (byte)constants[13];
                encoded[constants[35]] = (byte)constants[55];
                encoded[constants[36]] = (byte)constants[13];
                encoded[constants[37]] = (byte)constants[59];
                encoded[constants[39]] = (byte)constants[13];
                encoded[constants[40]] = (byte)constants[58];
                encoded[constants[3]] = (byte)constants[13];
                encoded[constants[42]] = (byte)constants[60];
                encoded[constants[43]] = (byte)constants[13];
                encoded[constants[44]] = (byte)constants[61];
                encoded[constants[45]] = (byte)constants[13];
                encoded[constants[46]] = (byte)constants[55];
                encoded[constants[47]] = (byte)constants[13];
                encoded[constants[48]] = (byte)constants[62];
                encoded[constants[12]] = (byte)constants[13];
                encoded[constants[63]] = (byte)constants[64];
                encoded[constants[55]] = (byte)constants[13];
                encoded[constants[65]] = (byte)constants[4];
                encoded[constants[66]] = (byte)constants[13];
                encoded[constants[11]] = (byte)constants[61];
                encoded[constants[67]] = (byte)constants[13];
                encoded[constants[10]] = (byte)constants[55];
                encoded[constants[68]] = (byte)constants[13];
                encoded[constants[69]] = (byte)constants[62];
                encoded[constants[70]] = (byte)constants[13];
                encoded[constants[71]] = (byte)constants[72];
                encoded[constants[73]] = (byte)constants[13];
                encoded[constants[74]] = (byte)constants[75];
                encoded[constants[50]] = (byte)constants[13];
                encoded[constants[76]] = (byte)constants[77];
                encoded[constants[24]] = (byte)constants[13];
                encoded[constants[78]] = (byte)constants[72];
                encoded[constants[79]] = (byte)constants[13];
                encoded[constants[15]] = (byte)constants[75];
                String failure = TextCodec.decodeBytePairs(encoded);
                GameCanvas.showMessage(failure);
              }
            } else {
              String message = reader.readLine();
              GameCanvas.showMessage(message);
            }
          } catch (Exception connectError) {
            connectError.printStackTrace();
            encoded = new byte[constants[38]];
            encoded[constants[13]] = (byte)constants[13];
            encoded[constants[14]] = (byte)constants[80];
            encoded[constants[16]] = (byte)constants[13];
            encoded[constants[17]] = (byte)constants[61];
            encoded[constants[19]] = (byte)constants[13];
            encoded[constants[20]] = (byte)constants[81];
            encoded[constants[22]] = (byte)constants[13];
            encoded[constants[23]] = (byte)constants[60];
            encoded[constants[25]] = (byte)constants[13];
            encoded[constants[26]] = (byte)constants[5];
            encoded[constants[28]] = (byte)constants[13];
            encoded[constants[29]] = (byte)constants[55];
            encoded[constants[31]] = (byte)constants[13];
            encoded[constants[0]] = (byte)constants[82];
            encoded[constants[33]] = (byte)constants[13];
            encoded[constants[2]] = (byte)constants[61];
            encoded[constants[34]] = (byte)constants[12];
            encoded[constants[35]] = (byte)constants[83];
            encoded[constants[36]] = (byte)constants[13];
            encoded[constants[37]] = (byte)constants[55];
            encoded[constants[39]] = (byte)constants[13];
            encoded[constants[40]] = (byte)constants[84];
            encoded[constants[3]] = (byte)constants[12];
            encoded[constants[42]] = (byte)constants[85];
            encoded[constants[43]] = (byte)constants[13];
            encoded[constants[44]] = (byte)constants[82];
            encoded[constants[45]] = (byte)constants[13];
            encoded[constants[46]] = (byte)constants[55];
            encoded[constants[47]] = (byte)constants[13];
            encoded[constants[48]] = (byte)constants[60];
            encoded[constants[12]] = (byte)constants[12];
            encoded[constants[63]] = (byte)constants[86];
            encoded[constants[55]] = (byte)constants[13];
            encoded[constants[65]] = (byte)constants[54];
            encoded[constants[66]] = (byte)constants[13];
            encoded[constants[11]] = (byte)constants[55];
            encoded[constants[67]] = (byte)constants[13];
            encoded[constants[10]] = (byte)constants[82];
            encoded[constants[68]] = (byte)constants[12];
            encoded[constants[69]] = (byte)constants[87];
            encoded[constants[70]] = (byte)constants[13];
            encoded[constants[71]] = (byte)constants[54];
            encoded[constants[73]] = (byte)constants[13];
            encoded[constants[74]] = (byte)constants[55];
            encoded[constants[50]] = (byte)constants[13];
            encoded[constants[76]] = (byte)constants[62];
            encoded[constants[24]] = (byte)constants[13];
            encoded[constants[78]] = (byte)constants[72];
            encoded[constants[79]] = (byte)constants[13];
            encoded[constants[15]] = (byte)constants[75];
            encoded[constants[18]] = (byte)constants[13];
            encoded[constants[21]] = (byte)constants[77];
            encoded[constants[88]] = (byte)constants[13];
            encoded[constants[27]] = (byte)constants[72];
            encoded[constants[30]] = (byte)constants[13];
            encoded[constants[32]] = (byte)constants[75];
            String failure = TextCodec.decodeBytePairs(encoded);
            GameCanvas.showMessage(failure);
          }
        } catch (Exception ignored) {
          // retried on the next pass of the loop
        }
      }

    } catch (Throwable t) {
      throw t;
    }
  }

  private static void initConstants() {
    constants = new int[89];
    constants[0] = 0xa4 ^ 0xa9;
    constants[1] = -" ".length();
    constants[2] = 0xca ^ 0xc5;
    constants[3] = (0xa3 ^ 0xa8) << " ".length();
    constants[4] = 0xe3 ^ 0x80;
    constants[5] = 0x17 ^ 0x70;
    constants[6] = (0xd5 ^ 0x96) << " ".length();
    constants[7] = 86 + 92 - 143 + 100;
    constants[8] = (0x3f ^ 0x2e) << "   ".length();
    constants[9] = 30 + 105 - 32 + 34;
    constants[10] = 0xbc ^ 0x99;
    constants[11] = 0x23 ^ 0;
    constants[12] = (0x7f ^ 0x70) << " ".length();
    constants[13] = (0x5b ^ 0x5c) << (" ".length() << " ".length()) & ~((0xf ^ 8) << (" ".length() << " ".length()));
    constants[14] = " ".length();
    constants[15] = 0x4f ^ 0x7e;
    constants[16] = " ".length() << " ".length();
    constants[17] = "   ".length();
    constants[18] = (0x2a ^ 0x33) << " ".length();
    constants[19] = " ".length() << (" ".length() << " ".length());
    constants[20] = 0x2a ^ 0x2f;
    constants[21] = 0x20 ^ 0x13;
    constants[22] = "   ".length() << " ".length();
    constants[23] = 0x1f ^ 0x18;
    constants[24] = (0x4c ^ 0x5b) << " ".length();
    constants[25] = " ".length() << "   ".length();
    constants[26] = 6 ^ 0xf;
    constants[27] = 0x97 ^ 0xa2;
    constants[28] = (0xaf ^ 0xaa) << " ".length();
    constants[29] = 0xbf ^ 0xb4;
    constants[30] = (0x1b ^ 0) << " ".length();
    constants[31] = "   ".length() << (" ".length() << " ".length());
    constants[32] = 0x52 ^ 0x65;
    constants[33] = (0x1d ^ 0x1a) << " ".length();
    constants[34] = " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[35] = 0x74 ^ 0x65;
    constants[36] = (0x8f ^ 0x86) << " ".length();
    constants[37] = 0x6d ^ 0x7e;
    constants[38] = (0x59 ^ 0x5e) << "   ".length();
    constants[39] = (0x51 ^ 0x54) << (" ".length() << " ".length());
    constants[40] = 6 ^ 0x13;
    constants[41] = 0x88 ^ 0xb1;
    constants[42] = 0x40 ^ 0x57;
    constants[43] = "   ".length() << "   ".length();
    constants[44] = 0x76 ^ 0x6f;
    constants[45] = (0x16 ^ 0x1b) << " ".length();
    constants[46] = 0x6d ^ 0x76;
    constants[47] = (0x35 ^ 0x32) << (" ".length() << " ".length());
    constants[48] = 0xa6 ^ 0xbb;
    constants[49] = 3193 + 1111 - 1124 + 153 << " ".length();
    constants[50] = (0x2c ^ 0x27) << (" ".length() << " ".length());
    constants[51] = (0x53 ^ 0x4e) << " ".length();
    constants[52] = (0xaa ^ 0xb9) << (" ".length() << " ".length());
    constants[53] = -(0x33 ^ 0x1a);
    constants[54] = 0x58 ^ 0x31;
    constants[55] = " ".length() << (0x28 ^ 0x2d);
    constants[56] = (0x4d ^ 0x56) << (" ".length() << " ".length());
    constants[57] = 0xc6 ^ 0xa9;
    constants[58] = 2 ^ 0x63;
    constants[59] = (0xde ^ 0xc7) << (" ".length() << " ".length());
    constants[60] = (0x5c ^ 0x6b) << " ".length();
    constants[61] = (0x88 ^ 0x85) << "   ".length();
    constants[62] = 0xb6 ^ 0xc5;
    constants[63] = 0x13 ^ 0xc;
    constants[64] = -(0x68 ^ 0x77);
    constants[65] = 0x19 ^ 0x38;
    constants[66] = (0x8e ^ 0x9f) << " ".length();
    constants[67] = (0x78 ^ 0x71) << (" ".length() << " ".length());
    constants[68] = (0x36 ^ 0x25) << " ".length();
    constants[69] = 0xb8 ^ 0x9f;
    constants[70] = (0x39 ^ 0x3c) << "   ".length();
    constants[71] = 0x1b ^ 0x32;
    constants[72] = 0x32 ^ 0x57;
    constants[73] = (0x72 ^ 0x67) << " ".length();
    constants[74] = 0x93 ^ 0xb8;
    constants[75] = (0x17 ^ 0x2e) << " ".length();
    constants[76] = 0x69 ^ 0x44;
    constants[77] = (0x4b ^ 0x70) << " ".length();
    constants[78] = 0x25 ^ 0xa;
    constants[79] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[80] = 0xf9 ^ 0xb2;
    constants[81] = -(0x77 ^ 0x7b);
    constants[82] = (0x30 ^ 0x2d) << (" ".length() << " ".length());
    constants[83] = -(0x34 ^ 9);
    constants[84] = 0xc1 ^ 0xaa;
    constants[85] = -(2 ^ 0x43);
    constants[86] = -(0x38 ^ 0x17);
    constants[87] = -(0x78 ^ 0x5d);
    constants[88] = (0x8d ^ 0x80) << (" ".length() << " ".length());
  }
}
