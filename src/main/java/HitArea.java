import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Instance fields hold position, size, state and flags. The static fields hold connection state
 * shared with connectLoop.
 */
public final class HitArea {
   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * This runs after the static initializer, so constants is already filled here.
    */
   public int state = constants[0];
   public int flags;
   public static boolean connecting;
   public static boolean authorized;
   public static MessageList serverEntries;
   public static boolean requestSent;
   private static int[] constants;

   /**
    * Both coordinates are set from constants[0].
    */
   public HitArea() {
      this.x = constants[0];
      this.y = constants[0];
   }

   public HitArea(int x, int y) {
      this.x = x;
      this.y = y;
   }

   // Polls the server until the catalog has been received and loaded.
   public static void connectLoop() {
      try {
         while(connecting) {
            try {
               // The connecting notice is shown on each attempt until a client id has been
               // written.
               if (!requestSent) {
                  GameCanvas.showConnecting();
               }

               // The sleep comes before every attempt, including the first, so attempts are at
               // least 3.12 seconds apart. An interrupt throws InterruptedException into the
               // connectionError handler below and the loop keeps going.
               Thread.sleep(3120L);
               // The host name is built byte by byte and then passed to TextCodec.decode. The
               // array length and every index and value come from the constants table, so the
               // table must be filled first.
               byte[] encoded = new byte[constants[1]];
               encoded[constants[0]] = (byte)constants[0];
               encoded[constants[2]] = (byte)constants[3];
               encoded[constants[4]] = (byte)constants[0];
               encoded[constants[5]] = (byte)constants[6];
               encoded[constants[7]] = (byte)constants[0];
               encoded[constants[8]] = (byte)constants[9];
               encoded[constants[10]] = (byte)constants[0];
               encoded[constants[11]] = (byte)constants[12];
               encoded[constants[13]] = (byte)constants[0];
               encoded[constants[14]] = (byte)constants[15];
               encoded[constants[16]] = (byte)constants[0];
               encoded[constants[17]] = (byte)constants[18];
               encoded[constants[19]] = (byte)constants[0];
               encoded[constants[20]] = (byte)constants[21];
               encoded[constants[22]] = (byte)constants[0];
               encoded[constants[23]] = (byte)constants[12];
               encoded[constants[24]] = (byte)constants[0];
               encoded[constants[25]] = (byte)constants[21];
               encoded[constants[26]] = (byte)constants[0];
               encoded[constants[27]] = (byte)constants[28];
               encoded[constants[29]] = (byte)constants[0];
               encoded[constants[30]] = (byte)constants[31];
               encoded[constants[32]] = (byte)constants[0];
               encoded[constants[33]] = (byte)constants[12];
               encoded[constants[34]] = (byte)constants[0];
               encoded[constants[35]] = (byte)constants[6];
               encoded[constants[36]] = (byte)constants[0];
               encoded[constants[37]] = (byte)constants[9];
               encoded[constants[38]] = (byte)constants[0];
               encoded[constants[39]] = (byte)constants[3];
               String host = TextCodec.decodeBytePairs(encoded);
               int port = constants[40];

               // try-with-resources closes the socket at the end of every attempt, whether it
               // succeeded or failed. Each iteration opens a new connection.
               try (Socket socket = Network.openSocket(host, port)) {
                  OutputStream output = socket.getOutputStream();
                  // The autoflush flag is constants[2] != 0, and constants[2] is " ".length(),
                  // which is 1. With autoflush on, println flushes the client id before readLine
                  // blocks waiting for the reply.
                  PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), constants[2] != 0);
                  InputStream input = socket.getInputStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                  // authorized is static and survives between iterations. The client id is written
                  // only until a status line has matched, and later attempts skip it.
                  if (!authorized) {
                     writer.println(ClientInfo.handshake);
                     requestSent = (constants[2] != 0 ? 1 : 0) != 0;
                  }

                  // If the server closes the stream, readLine returns null and trim throws
                  // NullPointerException. That failure goes to the connectionError handler like
                  // any other I/O failure.
                  String status = reader.readLine().trim();
                  encoded = new byte[constants[4]];
                  encoded[constants[0]] = (byte)constants[0];
                  encoded[constants[2]] = (byte)constants[3];
                  authorized = status.equals(TextCodec.decodeBytePairs(encoded));
                  if (authorized) {
                     String title = reader.readLine();
                     // Reply order after a matching status: title, body line count, that many body
                     // lines, footer, catalog line, entry line. A count that is not a number
                     // throws NumberFormatException. A count of zero or less gives an empty body.
                     int lineCount = Integer.parseInt(reader.readLine());
                     StringBuffer bodyBuffer = new StringBuffer();
                     // body and bodyBuffer refer to the same buffer, because StringBuffer.append
                     // returns this.
                     StringBuffer body = bodyBuffer;

                     for(int lineIndex = constants[0]; lineIndex < lineCount; ++lineIndex) {
                        StringBuffer appended = body.append(reader.readLine());
                        encoded = new byte[constants[4]];
                        encoded[constants[0]] = (byte)constants[0];
                        encoded[constants[2]] = (byte)constants[16];
                        // The decoded separator is appended after every body line, including the
                        // last one.
                        body = appended.append(TextCodec.decodeBytePairs(encoded));
                     }

                     String footer = reader.readLine();
                     // The title, body and footer are added as three more elements on each
                     // successful reply. Earlier ones are never removed here.
                     Inbox.messages.addElement(title);
                     Inbox.messages.addElement(body.toString());
                     Inbox.messages.addElement(footer);
                     String catalogData = reader.readLine();
                     String entryData = reader.readLine();
                     encoded = new byte[constants[4]];
                     encoded[constants[0]] = (byte)constants[0];
                     encoded[constants[2]] = (byte)constants[41];
                     String[] entries = Utils.splitString(entryData, TextCodec.decodeBytePairs(encoded));

                     for(int entryIndex = constants[0]; entryIndex < entries.length; ++entryIndex) {
                        // serverEntries is appended to, not cleared. Another successful reply
                        // would add its entries after the existing ones.
                        HitArea.serverEntries.addElement(entries[entryIndex].trim());
                     }

                     // The dialog is cleared before the catalog is parsed, so it is gone even if
                     // parsing fails below.
                     GameCanvas.activeDialog = null;

                     try {
                        encoded = new byte[constants[4]];
                        encoded[constants[0]] = (byte)constants[0];
                        encoded[constants[2]] = (byte)constants[41];
                        String[] items = Utils.splitString(catalogData, TextCodec.decodeBytePairs(encoded));
                        // All five RecordTable arrays are replaced before any item is parsed. If
                        // parsing fails partway, they keep their unfilled slots (null names, zero
                        // prices). RecordTable.saveRecords and the refresh calls are then skipped.
                        RecordTable.keys = new String[items.length];
                        RecordTable.labels = new String[items.length];
                        RecordTable.sizes = new short[items.length];
                        RecordTable.types = new byte[items.length];
                        RecordTable.ids = new int[items.length];
                        int itemIndex = constants[0];

                        // The loop body runs once for each item. The exit branch triggers the
                        // refresh only after every item has parsed: rebuild, view update, state
                        // reload, menu refresh, in that order.
                        while(true) {
                           if (itemIndex >= items.length) {
                              RecordTable.saveRecords();
                              Storage.clearStores();
                              GameCanvas.refresh();
                              GameCanvas.mainMenu.enter();
                              connecting = constants[0] != 0;
                              break;
                           }

                           String item = items[itemIndex].trim();
                           encoded = new byte[constants[4]];
                           encoded[constants[0]] = (byte)constants[0];
                           encoded[constants[2]] = (byte)constants[42];
                           // An item with fewer than four fields throws
                           // ArrayIndexOutOfBoundsException. It is handled by parseError like the
                           // number errors below.
                           String[] fields = Utils.splitString(item, TextCodec.decodeBytePairs(encoded));
                           RecordTable.keys[itemIndex] = fields[constants[0]];
                           RecordTable.labels[itemIndex] = fields[constants[2]];
                           // Short.parseShort rejects values outside -32768..32767, and
                           // Byte.parseByte rejects values outside -128..127. Out-of-range input
                           // therefore goes to parseError instead of wrapping around.
                           RecordTable.sizes[itemIndex] = Short.parseShort(fields[constants[4]]);
                           RecordTable.types[itemIndex] = Byte.parseByte(fields[constants[5]]);
                           // order starts as the identity mapping, so item i points at index i,
                           // before RecordTable.saveRecords runs.
                           RecordTable.ids[itemIndex] = itemIndex;
                           ++itemIndex;
                        }
                     } catch (Exception parseError) {
                        encoded = new byte[constants[6]];
                        encoded[constants[0]] = (byte)constants[0];
                        encoded[constants[2]] = (byte)constants[43];
                        encoded[constants[4]] = (byte)constants[1];
                        encoded[constants[5]] = (byte)constants[44];
                        encoded[constants[7]] = (byte)constants[0];
                        encoded[constants[8]] = (byte)constants[45];
                        encoded[constants[10]] = (byte)constants[0];
                        encoded[constants[11]] = (byte)constants[46];
                        encoded[constants[13]] = (byte)constants[0];
                        encoded[constants[14]] = (byte)constants[47];
                        encoded[constants[16]] = (byte)constants[0];
                        encoded[constants[17]] = (byte)constants[48];
                        encoded[constants[19]] = (byte)constants[0];
                        encoded[constants[20]] = (byte)constants[49];
                        encoded[constants[22]] = (byte)constants[0];
                        encoded[constants[23]] = (byte)constants[50];
                        encoded[constants[24]] = (byte)constants[0];
                        encoded[constants[25]] = (byte)constants[46];
                        encoded[constants[26]] = (byte)constants[0];
                        encoded[constants[27]] = (byte)constants[50];
                        encoded[constants[29]] = (byte)constants[0];
                        encoded[constants[30]] = (byte)constants[49];
                        encoded[constants[32]] = (byte)constants[0];
                        encoded[constants[33]] = (byte)constants[51];
                        encoded[constants[34]] = (byte)constants[0];
                        encoded[constants[35]] = (byte)constants[52];
                        encoded[constants[36]] = (byte)constants[0];
                        encoded[constants[37]] = (byte)constants[46];
                        encoded[constants[38]] = (byte)constants[0];
                        encoded[constants[39]] = (byte)constants[53];
                        encoded[constants[1]] = (byte)constants[0];
                        encoded[constants[54]] = (byte)constants[55];
                        encoded[constants[46]] = (byte)constants[0];
                        encoded[constants[56]] = (byte)constants[57];
                        encoded[constants[58]] = (byte)constants[0];
                        encoded[constants[59]] = (byte)constants[52];
                        encoded[constants[60]] = (byte)constants[0];
                        encoded[constants[61]] = (byte)constants[46];
                        encoded[constants[62]] = (byte)constants[0];
                        encoded[constants[63]] = (byte)constants[53];
                        encoded[constants[64]] = (byte)constants[0];
                        encoded[constants[65]] = (byte)constants[66];
                        encoded[constants[67]] = (byte)constants[0];
                        encoded[constants[68]] = (byte)constants[69];
                        encoded[constants[41]] = (byte)constants[0];
                        encoded[constants[70]] = (byte)constants[71];
                        encoded[constants[12]] = (byte)constants[0];
                        encoded[constants[72]] = (byte)constants[66];
                        encoded[constants[73]] = (byte)constants[0];
                        encoded[constants[3]] = (byte)constants[69];
                        GameCanvas.showMessage(TextCodec.decodeBytePairs(encoded));
                     }
                  } else {
                     // On a mismatched status, the server's next line is shown to the user as-is.
                     GameCanvas.showMessage(reader.readLine());
                  }
               } catch (Exception connectionError) {
                  connectionError.printStackTrace();
                  encoded = new byte[constants[28]];
                  encoded[constants[0]] = (byte)constants[0];
                  encoded[constants[2]] = (byte)constants[74];
                  encoded[constants[4]] = (byte)constants[0];
                  encoded[constants[5]] = (byte)constants[52];
                  encoded[constants[7]] = (byte)constants[0];
                  encoded[constants[8]] = (byte)constants[75];
                  encoded[constants[10]] = (byte)constants[0];
                  encoded[constants[11]] = (byte)constants[51];
                  encoded[constants[13]] = (byte)constants[0];
                  encoded[constants[14]] = (byte)constants[76];
                  encoded[constants[16]] = (byte)constants[0];
                  encoded[constants[17]] = (byte)constants[46];
                  encoded[constants[19]] = (byte)constants[0];
                  encoded[constants[20]] = (byte)constants[77];
                  encoded[constants[22]] = (byte)constants[0];
                  encoded[constants[23]] = (byte)constants[52];
                  encoded[constants[24]] = (byte)constants[1];
                  encoded[constants[25]] = (byte)constants[78];
                  encoded[constants[26]] = (byte)constants[0];
                  encoded[constants[27]] = (byte)constants[46];
                  encoded[constants[29]] = (byte)constants[0];
                  encoded[constants[30]] = (byte)constants[79];
                  encoded[constants[32]] = (byte)constants[1];
                  encoded[constants[33]] = (byte)constants[80];
                  encoded[constants[34]] = (byte)constants[0];
                  encoded[constants[35]] = (byte)constants[77];
                  encoded[constants[36]] = (byte)constants[0];
                  encoded[constants[37]] = (byte)constants[46];
                  encoded[constants[38]] = (byte)constants[0];
                  encoded[constants[39]] = (byte)constants[51];
                  encoded[constants[1]] = (byte)constants[1];
                  encoded[constants[54]] = (byte)constants[81];
                  encoded[constants[46]] = (byte)constants[0];
                  encoded[constants[56]] = (byte)constants[45];
                  encoded[constants[58]] = (byte)constants[0];
                  encoded[constants[59]] = (byte)constants[46];
                  encoded[constants[60]] = (byte)constants[0];
                  encoded[constants[61]] = (byte)constants[77];
                  encoded[constants[62]] = (byte)constants[1];
                  encoded[constants[63]] = (byte)constants[82];
                  encoded[constants[64]] = (byte)constants[0];
                  encoded[constants[65]] = (byte)constants[45];
                  encoded[constants[67]] = (byte)constants[0];
                  encoded[constants[68]] = (byte)constants[46];
                  encoded[constants[41]] = (byte)constants[0];
                  encoded[constants[70]] = (byte)constants[53];
                  encoded[constants[12]] = (byte)constants[0];
                  encoded[constants[72]] = (byte)constants[66];
                  encoded[constants[73]] = (byte)constants[0];
                  encoded[constants[3]] = (byte)constants[69];
                  encoded[constants[6]] = (byte)constants[0];
                  encoded[constants[9]] = (byte)constants[71];
                  encoded[constants[83]] = (byte)constants[0];
                  encoded[constants[15]] = (byte)constants[66];
                  encoded[constants[18]] = (byte)constants[0];
                  encoded[constants[21]] = (byte)constants[69];
                  GameCanvas.showMessage(TextCodec.decodeBytePairs(encoded));
               }
            } catch (Exception ignored) {
            }
         }
      } catch (Throwable thrown) {
         // The outer handler catches Throwable, which includes Errors that the inner catch blocks
         // do not. It rethrows the original object unchanged through rethrow, so an Error or
         // unchecked failure still ends the loop and reaches the caller.
         throw rethrow(thrown);
      }
   }

   // Fills the lookup table used to build the encoded strings above.
   private static void initConstants() {
      // The table has 84 entries. The highest index read anywhere in the class is 83.
      constants = new int[84];
      constants[0] = (100 ^ 115) << (" ".length() << " ".length()) & ~((169 ^ 190) << (" ".length() << " ".length()));
      constants[1] = (141 ^ 130) << " ".length();
      constants[2] = " ".length();
      constants[3] = 190 ^ 143;
      constants[4] = " ".length() << " ".length();
      constants[5] = "   ".length();
      constants[6] = (49 ^ 40) << " ".length();
      constants[7] = " ".length() << (" ".length() << " ".length());
      constants[8] = 113 ^ 116;
      constants[9] = 97 ^ 82;
      constants[10] = "   ".length() << " ".length();
      constants[11] = 154 ^ 157;
      constants[12] = (117 ^ 98) << " ".length();
      constants[13] = " ".length() << "   ".length();
      constants[14] = 93 ^ 84;
      constants[15] = 132 ^ 177;
      constants[16] = (148 ^ 145) << " ".length();
      constants[17] = 47 ^ 36;
      constants[18] = (190 ^ 165) << " ".length();
      constants[19] = "   ".length() << (" ".length() << " ".length());
      constants[20] = 77 ^ 64;
      constants[21] = 104 ^ 95;
      constants[22] = (0 ^ 7) << " ".length();
      constants[23] = 162 ^ 173;
      constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[25] = 7 ^ 22;
      constants[26] = (20 ^ 29) << " ".length();
      constants[27] = 142 ^ 157;
      constants[28] = (17 ^ 22) << "   ".length();
      constants[29] = (95 ^ 90) << (" ".length() << " ".length());
      constants[30] = 169 ^ 188;
      constants[31] = 170 ^ 147;
      constants[32] = (155 ^ 144) << " ".length();
      constants[33] = 71 ^ 80;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 72 ^ 81;
      constants[36] = (26 ^ 23) << " ".length();
      constants[37] = 26 ^ 1;
      constants[38] = (21 ^ 18) << (" ".length() << " ".length());
      constants[39] = 9 ^ 20;
      constants[40] = 3114 + 2051 - 5082 + 3250 << " ".length();
      constants[41] = (153 ^ 146) << (" ".length() << " ".length());
      constants[42] = (28 ^ 1) << " ".length();
      constants[43] = (64 ^ 83) << (" ".length() << " ".length());
      constants[44] = -(141 ^ 164);
      constants[45] = 221 ^ 180;
      constants[46] = " ".length() << (95 ^ 90);
      constants[47] = (122 ^ 97) << (" ".length() << " ".length());
      constants[48] = 69 ^ 42;
      constants[49] = 78 ^ 47;
      constants[50] = (59 ^ 34) << (" ".length() << " ".length());
      constants[51] = (79 ^ 120) << " ".length();
      constants[52] = (97 ^ 108) << "   ".length();
      constants[53] = 238 ^ 157;
      constants[54] = 29 ^ 2;
      constants[55] = -(169 ^ 182);
      constants[56] = 231 ^ 198;
      constants[57] = 218 ^ 185;
      constants[58] = (49 ^ 32) << " ".length();
      constants[59] = 46 ^ 13;
      constants[60] = (5 ^ 12) << (" ".length() << " ".length());
      constants[61] = 79 ^ 106;
      constants[62] = (68 ^ 87) << " ".length();
      constants[63] = 95 ^ 120;
      constants[64] = (27 ^ 30) << "   ".length();
      constants[65] = 65 ^ 104;
      constants[66] = 118 ^ 19;
      constants[67] = (15 ^ 26) << " ".length();
      constants[68] = 54 ^ 29;
      constants[69] = (34 ^ 27) << " ".length();
      constants[70] = 166 ^ 139;
      constants[71] = (144 ^ 171) << " ".length();
      constants[72] = 106 ^ 69;
      constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[74] = 103 ^ 44;
      constants[75] = -(155 ^ 151);
      constants[76] = 196 ^ 163;
      constants[77] = (42 ^ 55) << (" ".length() << " ".length());
      constants[78] = -(253 ^ 192);
      constants[79] = 212 ^ 191;
      constants[80] = -(120 ^ 57);
      constants[81] = -(40 ^ 7);
      constants[82] = -(54 ^ 19);
      constants[83] = (83 ^ 94) << (" ".length() << " ".length());
   }

   static {
      // This must run before anything reads the constants table. The instance field initializer
      // for state and the no-argument constructor both index it, and class initialization
      // guarantees this block has finished before any instance exists.
      initConstants();
      serverEntries = new MessageList();
   }

   /**
    * The unchecked cast to T means the compiler does not require checked exceptions to be declared
    * here. The method never returns normally. The RuntimeException return type lets callers write
    * "throw rethrow(x)", which tells the compiler the calling path ends.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
