import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class BuffEffect {

  public Server template;
  public int startTime;
  public int duration;
  public short code;
  private static int[] constants;
  public static boolean running;
  public static boolean authenticated;
  public static MessageList messages;
  public static boolean greeted;

  public static Server[] servers;
  static {
    // constants must be filled before anything reads it, so this runs first in the static
    // initializer.
    initConstants();

    messages = new MessageList();
  }

  /**
   * servers must be filled before construction. A negative index, or one past the array end,
   * throws ArrayIndexOutOfBoundsException.
   */
  public BuffEffect(byte index, int startTime, int interval, short code) {
    this.template = servers[index];
    this.startTime = startTime;
    // Integer division truncates, so intervals below constants[0] become 0.
    this.duration = interval / constants[0];
    this.code = code;
  }

  // Polls the server until the message texts and the record list have been received.
  public static void runLoop() {
    while(running) {
      try {
        if(!greeted)
          GameCanvas.showConnecting();

        // The wait comes before each attempt, the first one too, so each retry starts at least
        // 3.12 s after the previous one.
        Thread.sleep(3120L);
        // The byte arrays are rebuilt on every pass. Slots not written stay 0.
        byte[] hostBytes = new byte[constants[1]];
        hostBytes[constants[2]] = (byte)constants[2];
        hostBytes[constants[3]] = (byte)constants[4];
        hostBytes[constants[5]] = (byte)constants[2];
        hostBytes[constants[6]] = (byte)constants[7];
        hostBytes[constants[8]] = (byte)constants[2];
        hostBytes[constants[9]] = (byte)constants[10];
        hostBytes[constants[11]] = (byte)constants[2];
        hostBytes[constants[12]] = (byte)constants[13];
        hostBytes[constants[14]] = (byte)constants[2];
        hostBytes[constants[15]] = (byte)constants[16];
        hostBytes[constants[17]] = (byte)constants[2];
        hostBytes[constants[18]] = (byte)constants[19];
        hostBytes[constants[20]] = (byte)constants[2];
        hostBytes[constants[21]] = (byte)constants[22];
        hostBytes[constants[23]] = (byte)constants[2];
        hostBytes[constants[24]] = (byte)constants[13];
        hostBytes[constants[25]] = (byte)constants[2];
        hostBytes[constants[26]] = (byte)constants[22];
        hostBytes[constants[27]] = (byte)constants[2];
        hostBytes[constants[28]] = (byte)constants[29];
        hostBytes[constants[30]] = (byte)constants[2];
        hostBytes[constants[31]] = (byte)constants[32];
        hostBytes[constants[33]] = (byte)constants[2];
        hostBytes[constants[34]] = (byte)constants[13];
        hostBytes[constants[35]] = (byte)constants[2];
        hostBytes[constants[36]] = (byte)constants[7];
        hostBytes[constants[37]] = (byte)constants[2];
        hostBytes[constants[38]] = (byte)constants[10];
        hostBytes[constants[39]] = (byte)constants[2];
        hostBytes[constants[40]] = (byte)constants[4];
        String string = TextCodec.decodeBytePairs(hostBytes);

        int port = constants[41];
        try {
          PrintWriter out;
          Socket sock = null;
          try {
            sock = Network.openSocket(string, port);
            out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8),
                constants[3] != 0);
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));

            // authenticated is static and persists across passes. After a pass whose reply
            // matched, the next connection sends no handshake. It is reassigned from each reply at
            // line 96.
            if(!authenticated) {
              out.println(ClientInfo.handshake);
              // constants[3] is 1, so greeted becomes true once the handshake is written, and
              // showWaiting is no longer called on later passes.
              greeted = constants[3] != 0;
            }

            // readLine returns null when the server closes early. The trim then throws, and the
            // failure message at line 280 is shown.
            string = in.readLine().trim();
            byte[] replyBytes = new byte[constants[5]];
            replyBytes[constants[2]] = (byte)constants[2];
            replyBytes[constants[3]] = (byte)constants[4];
            String ok = TextCodec.decodeBytePairs(replyBytes);
            authenticated = string.equals(ok);

            if(authenticated) {
              // The server must send lines in this order: title, line count, that many body lines,
              // a closing line, the record list, the message list.
              string = in.readLine();
              // A non-numeric count throws NumberFormatException. A count of zero or below leaves
              // the body empty.
              int lines = Integer.parseInt(in.readLine());
              StringBuffer sb = new StringBuffer();

              // Each body line gets the decoded suffix appended, so the body is one string in
              // which the suffix stands in for the line breaks.
              for(int i = constants[2]; i < lines; ++i) {
                sb.append(in.readLine());
                byte[] suffixBytes = new byte[constants[5]];
                suffixBytes[constants[2]] = (byte)constants[2];
                suffixBytes[constants[3]] = (byte)constants[17];
                sb.append(TextCodec.decodeBytePairs(suffixBytes));
              }

              ok = in.readLine();
              Inbox.messages.addElement(string);
              Inbox.messages.addElement(sb.toString());
              Inbox.messages.addElement(ok);
              String serverKeys = in.readLine();
              ok = in.readLine();
              byte[] listSeparator = new byte[constants[5]];
              listSeparator[constants[2]] = (byte)constants[2];
              listSeparator[constants[3]] = (byte)constants[42];
              // This separator is built from the same constants as recordSeparator, so both lists
              // use one delimiter.
              String[] messages = Utils.splitString(ok, TextCodec.decodeBytePairs(listSeparator));

              for(int i = constants[2]; i < messages.length; ++i) {
                String msg = messages[i].trim();
                // Entries are appended and never cleared here. A pass that fails after this point
                // adds the same entries again on the retry.
                BuffEffect.messages
                    .addElement(msg);
              }

              GameCanvas.activeDialog = null;

              try {
                byte[] recordSeparator = new byte[constants[5]];
                recordSeparator[constants[2]] = (byte)constants[2];
                recordSeparator[constants[3]] = (byte)constants[42];
                String[] recs = Utils.splitString(serverKeys, TextCodec.decodeBytePairs(recordSeparator));
                // The five arrays are replaced before any record is parsed. If parsing throws,
                // RecordTable keeps the new arrays, partly filled.
                RecordTable.keys = new String[recs.length];
                RecordTable.labels = new String[recs.length];
                RecordTable.sizes = new short[recs.length];
                RecordTable.types = new byte[recs.length];
                RecordTable.ids = new int[recs.length];

                for(int i = constants[2]; i < recs.length; ++i) {
                  String recString = recs[i].trim();
                  byte[] fieldSeparator = new byte[constants[5]];
                  fieldSeparator[constants[2]] = (byte)constants[2];
                  fieldSeparator[constants[3]] = (byte)constants[43];
                  // A record needs at least four fields: key, label, size, type. Fewer throw
                  // ArrayIndexOutOfBoundsException, which shows the error at line 211.
                  String[] vals = Utils.splitString(recString, TextCodec.decodeBytePairs(fieldSeparator));
                  RecordTable.keys[i] = vals[constants[2]];
                  RecordTable.labels[i] = vals[constants[3]];
                  // Sizes outside -32768..32767 and types outside -128..127 throw
                  // NumberFormatException.
                  RecordTable.sizes[i] = Short.parseShort(vals[constants[5]]);
                  RecordTable.types[i] = Byte.parseByte(vals[constants[6]]);
                  // Ids are list positions, so they run from 0 to recs.length - 1 in server order.
                  RecordTable.ids[i] = i;
                }

                // Records are saved only after every one has parsed, then stores are cleared and
                // the views are refreshed.
                RecordTable.saveRecords();
                Storage.clearStores();
                GameCanvas.refresh();
                GameCanvas.mainMenu.enter();
                // constants[2] is always 0, so this stops the loop only after the records were
                // saved and every UI call returned. A throw before this line leaves running true,
                // and the next pass repeats the whole exchange.
                running = constants[2] != 0;
              } catch(Exception ex) {
                byte[] errorBytes = new byte[constants[7]];
                errorBytes[constants[2]] = (byte)constants[2];
                errorBytes[constants[3]] = (byte)constants[44];
                errorBytes[constants[5]] = (byte)constants[1];
                errorBytes[constants[6]] = (byte)constants[45];
                errorBytes[constants[8]] = (byte)constants[2];
                errorBytes[constants[9]] = (byte)constants[46];
                errorBytes[constants[11]] = (byte)constants[2];
                errorBytes[constants[12]] = (byte)constants[47];
                errorBytes[constants[14]] = (byte)constants[2];
                errorBytes[constants[15]] = (byte)constants[48];
                errorBytes[constants[17]] = (byte)constants[2];
                errorBytes[constants[18]] = (byte)constants[49];
                errorBytes[constants[20]] = (byte)constants[2];
                errorBytes[constants[21]] = (byte)constants[50];
                errorBytes[constants[23]] = (byte)constants[2];
                errorBytes[constants[24]] = (byte)constants[51];
                errorBytes[constants[25]] = (byte)constants[2];
                errorBytes[constants[26]] = (byte)constants[47];
                errorBytes[constants[27]] = (byte)constants[2];
                errorBytes[constants[28]] = (byte)constants[51];
                errorBytes[constants[30]] = (byte)constants[2];
                errorBytes[constants[31]] = (byte)constants[50];
                errorBytes[constants[33]] = (byte)constants[2];
                errorBytes[constants[34]] = (byte)constants[52];
                errorBytes[constants[35]] = (byte)constants[2];
                errorBytes[constants[36]] = (byte)constants[53];
                errorBytes[constants[37]] = (byte)constants[2];
                errorBytes[constants[38]] = (byte)constants[47];
                errorBytes[constants[39]] = (byte)constants[2];
                errorBytes[constants[40]] = (byte)constants[54];
                errorBytes[constants[1]] = (byte)constants[2];
                errorBytes[constants[55]] = (byte)constants[56];
                errorBytes[constants[47]] = (byte)constants[2];
                errorBytes[constants[57]] = (byte)constants[58];
                errorBytes[constants[59]] = (byte)constants[2];
                errorBytes[constants[60]] = (byte)constants[53];
                errorBytes[constants[61]] = (byte)constants[2];
                errorBytes[constants[62]] = (byte)constants[47];
                errorBytes[constants[63]] = (byte)constants[2];
                errorBytes[constants[64]] = (byte)constants[54];
                errorBytes[constants[65]] = (byte)constants[2];
                errorBytes[constants[66]] = (byte)constants[67];
                errorBytes[constants[68]] = (byte)constants[2];
                errorBytes[constants[69]] = (byte)constants[70];
                errorBytes[constants[42]] = (byte)constants[2];
                errorBytes[constants[71]] = (byte)constants[72];
                errorBytes[constants[13]] = (byte)constants[2];
                errorBytes[constants[73]] = (byte)constants[67];
                errorBytes[constants[74]] = (byte)constants[2];
                errorBytes[constants[4]] = (byte)constants[70];
                GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
              }
            } else {
              // When the status line does not match, the line after it is shown as the reason, and
              // the loop continues.
              String msg = in.readLine();
              GameCanvas.showMessage(msg);
            }
          } finally {
            // sock is still null if openSocket threw, so only an opened socket is closed. The
            // finally block runs on both success and failure.
            if(sock != null)
              sock.close();
          }
        } catch(Exception e) {
          e.printStackTrace();
          byte[] failureBytes = new byte[constants[29]];
          failureBytes[constants[2]] = (byte)constants[2];
          failureBytes[constants[3]] = (byte)constants[75];
          failureBytes[constants[5]] = (byte)constants[2];
          failureBytes[constants[6]] = (byte)constants[53];
          failureBytes[constants[8]] = (byte)constants[2];
          failureBytes[constants[9]] = (byte)constants[76];
          failureBytes[constants[11]] = (byte)constants[2];
          failureBytes[constants[12]] = (byte)constants[52];
          failureBytes[constants[14]] = (byte)constants[2];
          failureBytes[constants[15]] = (byte)constants[77];
          failureBytes[constants[17]] = (byte)constants[2];
          failureBytes[constants[18]] = (byte)constants[47];
          failureBytes[constants[20]] = (byte)constants[2];
          failureBytes[constants[21]] = (byte)constants[78];
          failureBytes[constants[23]] = (byte)constants[2];
          failureBytes[constants[24]] = (byte)constants[53];
          failureBytes[constants[25]] = (byte)constants[1];
          failureBytes[constants[26]] = (byte)constants[79];
          failureBytes[constants[27]] = (byte)constants[2];
          failureBytes[constants[28]] = (byte)constants[47];
          failureBytes[constants[30]] = (byte)constants[2];
          failureBytes[constants[31]] = (byte)constants[80];
          failureBytes[constants[33]] = (byte)constants[1];
          failureBytes[constants[34]] = (byte)constants[81];
          failureBytes[constants[35]] = (byte)constants[2];
          failureBytes[constants[36]] = (byte)constants[78];
          failureBytes[constants[37]] = (byte)constants[2];
          failureBytes[constants[38]] = (byte)constants[47];
          failureBytes[constants[39]] = (byte)constants[2];
          failureBytes[constants[40]] = (byte)constants[52];
          failureBytes[constants[1]] = (byte)constants[1];
          failureBytes[constants[55]] = (byte)constants[82];
          failureBytes[constants[47]] = (byte)constants[2];
          failureBytes[constants[57]] = (byte)constants[46];
          failureBytes[constants[59]] = (byte)constants[2];
          failureBytes[constants[60]] = (byte)constants[47];
          failureBytes[constants[61]] = (byte)constants[2];
          failureBytes[constants[62]] = (byte)constants[78];
          failureBytes[constants[63]] = (byte)constants[1];
          failureBytes[constants[64]] = (byte)constants[83];
          failureBytes[constants[65]] = (byte)constants[2];
          failureBytes[constants[66]] = (byte)constants[46];
          failureBytes[constants[68]] = (byte)constants[2];
          failureBytes[constants[69]] = (byte)constants[47];
          failureBytes[constants[42]] = (byte)constants[2];
          failureBytes[constants[71]] = (byte)constants[54];
          failureBytes[constants[13]] = (byte)constants[2];
          failureBytes[constants[73]] = (byte)constants[67];
          failureBytes[constants[74]] = (byte)constants[2];
          failureBytes[constants[4]] = (byte)constants[70];
          failureBytes[constants[7]] = (byte)constants[2];
          failureBytes[constants[10]] = (byte)constants[72];
          failureBytes[constants[84]] = (byte)constants[2];
          failureBytes[constants[16]] = (byte)constants[67];
          failureBytes[constants[19]] = (byte)constants[2];
          failureBytes[constants[22]] = (byte)constants[70];
          GameCanvas.showMessage(TextCodec.decodeBytePairs(failureBytes));
        }
      } catch(Exception e) {
        // Errors outside the connection block, such as an interrupted sleep, skip the rest of the
        // pass without a message while running stays true.
        continue;
      }
    }
  }

  // Fills the table of integers used as indices and encoded string bytes.
  private static void initConstants() {
    // Indices 0 to 84 are all used. A new constant needs a larger array.
    constants = new int[85];
    constants[0] = (0x22 ^ 0x5F) << "   ".length();
    constants[1] = (9 ^ 6) << " ".length();
    // x & ~x is 0 for any x, so this entry is always 0.
    constants[2] = (0x59 ^ 0x50) & ~(0x59 ^ 0x50);
    // " ".length() is 1 and "   ".length() is 3. The shifts below use them as shift counts.
    constants[3] = " ".length();
    constants[4] = 0x4E ^ 0x7F;
    // 1 << 1 gives 2. The two-slot arrays use this as their length.
    constants[5] = " ".length() << " ".length();
    constants[6] = "   ".length();
    constants[7] = (0x6E ^ 0x77) << " ".length();
    constants[8] = " ".length() << (" ".length() << " ".length());
    constants[9] = 0xC5 ^ 0xC0;
    constants[10] = 0x59 ^ 0x6A;
    constants[11] = "   ".length() << " ".length();
    constants[12] = 0x3D ^ 0x3A;
    constants[13] = (0xD4 ^ 0xC3) << " ".length();
    constants[14] = " ".length() << "   ".length();
    constants[15] = 0x75 ^ 0x7C;
    constants[16] = 0xB3 ^ 0x86;
    constants[17] = (0x51 ^ 0x54) << " ".length();
    constants[18] = 0x2A ^ 0x21;
    constants[19] = (0x30 ^ 0x2B) << " ".length();
    constants[20] = "   ".length() << (" ".length() << " ".length());
    constants[21] = 0xBA ^ 0xB7;
    constants[22] = 0xF3 ^ 0xC4;
    constants[23] = (0xB3 ^ 0xB4) << " ".length();
    constants[24] = 0xCC ^ 0xC3;
    constants[25] =
        " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[26] = 0x1F ^ 0xE;
    constants[27] = (0x42 ^ 0x4B) << " ".length();
    constants[28] = 0x1D ^ 0xE;
    constants[29] = (0x3A ^ 0x3D) << "   ".length();
    constants[30] = (0x96 ^ 0x93) << (" ".length() << " ".length());
    constants[31] = 0x10 ^ 5;
    constants[32] = 0x67 ^ 0x5E;
    constants[33] = (0x35 ^ 0x3E) << " ".length();
    constants[34] = 0xD7 ^ 0xC0;
    constants[35] = "   ".length() << "   ".length();
    constants[36] = 0x39 ^ 0x20;
    constants[37] = (0x19 ^ 0x14) << " ".length();
    constants[38] = 0xA5 ^ 0xBE;
    constants[39] = (0x31 ^ 0x36) << (" ".length() << " ".length());
    constants[40] = 0x9E ^ 0x83;
    // << binds looser than + and -, so the whole sum is shifted. a - -b adds b.
    constants[41] = 2277 + 180 - -346 + 530 << " ".length();
    constants[42] = (0x5E ^ 0x55) << (" ".length() << " ".length());
    constants[43] = (0x8D ^ 0x90) << " ".length();
    constants[44] = (0x33 ^ 0x20) << (" ".length() << " ".length());
    // Negative entries still fit the (byte) casts in runLoop, which keep only the low 8 bits.
    constants[45] = -(0x5B ^ 0x72);
    constants[46] = 0xAB ^ 0xC2;
    constants[47] = " ".length() << (0xC0 ^ 0xC5);
    constants[48] = (0x6E ^ 0x75) << (" ".length() << " ".length());
    constants[49] = 0xA ^ 0x65;
    constants[50] = 0x5B ^ 0x3A;
    constants[51] = (0x53 ^ 0x4A) << (" ".length() << " ".length());
    constants[52] = (0x37 ^ 0) << " ".length();
    constants[53] = (0xCD ^ 0xC0) << "   ".length();
    constants[54] = 0xDB ^ 0xA8;
    constants[55] = 0x84 ^ 0x9B;
    constants[56] = -(0x3C ^ 0x23);
    constants[57] = 0x99 ^ 0xB8;
    constants[58] = 0x2A ^ 0x49;
    constants[59] = (0xD3 ^ 0xC2) << " ".length();
    constants[60] = 0x8C ^ 0xAF;
    constants[61] = (0xA7 ^ 0xAE) << (" ".length() << " ".length());
    constants[62] = 0x17 ^ 0x32;
    constants[63] = (0xB3 ^ 0xA0) << " ".length();
    constants[64] = 0x47 ^ 0x60;
    constants[65] = (0x7B ^ 0x7E) << "   ".length();
    constants[66] = 0x5C ^ 0x75;
    constants[67] = 0x11 ^ 0x74;
    constants[68] = (0x80 ^ 0x95) << " ".length();
    constants[69] = 0xBF ^ 0x94;
    constants[70] = (0x31 ^ 8) << " ".length();
    constants[71] = 0x6C ^ 0x41;
    constants[72] = (0x4B ^ 0x70) << " ".length();
    constants[73] = 0x5D ^ 0x72;
    constants[74] =
        "   ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[75] = 0x11 ^ 0x5A;
    constants[76] = -(0xC ^ 0);
    constants[77] = 0x61 ^ 6;
    constants[78] = (0x3A ^ 0x27) << (" ".length() << " ".length());
    constants[79] = -(0x9F ^ 0xA2);
    constants[80] = 0x20 ^ 0x4B;
    constants[81] = -(0xCC ^ 0x8D);
    constants[82] = -(0x73 ^ 0x5C);
    constants[83] = -(0x85 ^ 0xA0);
    constants[84] = (0xBC ^ 0xB1) << (" ".length() << " ".length());
  }
}
