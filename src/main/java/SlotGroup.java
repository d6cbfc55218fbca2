/*
 * Connects to a host on port 6666 and sends a handshake. When the server's first reply matches an
 * expected status, it reads a message made of a title, counted body lines and a footer, then an
 * entry list and a record list. These are published into Inbox.messages, SlotGroup.messages and
 * the RecordTable arrays. runLoop repeats the attempt every 3120 ms while running is true, and
 * clears running only after the records parse and are saved. Every string it sends, compares or
 * shows is built at run time from byte arrays filled through the constants table. The constructor
 * separately sizes a Slot array by kind.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class SlotGroup {
   /**
    * Loop condition for runLoop. Nothing here sets it true, so it must be true before runLoop is
    * called. runLoop sets it false only after a full successful load.
    */
   public static boolean running;
   public Slot[] slots;
   /**
    * Set on each attempt from the server's first reply. While it is false, a connection sends the
    * handshake before reading the status.
    */
   public static boolean authenticated = false;
   /**
    * Receives the trimmed entries from every authenticated pass. A pass whose record parsing fails
    * still adds its entries, and the next retry adds them again.
    */
   public static MessageList messages = new MessageList();
   /**
    * Becomes true once a handshake has been written, after which runLoop stops calling
    * showConnecting before each attempt.
    */
   public static boolean helloSent = false;
   /**
    * Shared table of 84 ints used as array sizes, as indices and as byte values alike. It is read
    * only after initConstants has filled it.
    */
   private static int[] constants;

   static {
      // Must run before any other use of constants. Static initializers run in textual order, so
      // the field initializers above finish first, and none of them reads constants.
      initConstants();
   }

   /**
    * Sizes slots by kind through the table: kind 0 gives 8 slots, 1 gives 18, 2 gives 10 and 3
    * gives 2, since constants[7]=0, [0]=8, [1]=1, [2]=18, [3]=2, [4]=10 and [5]=3. Any other kind
    * leaves slots null, and the array entries start null either way.
    */
   public SlotGroup(int kind) {
      if (kind == constants[7]) {
         this.slots = new Slot[constants[0]];
      }

      if (kind == constants[1]) {
         this.slots = new Slot[constants[2]];
      }

      if (kind == constants[3]) {
         this.slots = new Slot[constants[4]];
      }

      if (kind == constants[5]) {
         this.slots = new Slot[constants[3]];
      }

   }

   // Retries every 3120 ms until the server data has been loaded.
   public static void runLoop() {
      // Each pass opens a fresh socket. The loop ends only when running turns false, either on
      // success or from outside.
      while(running) {
         try {
            if (!helloSent) {
               GameCanvas.showConnecting();
            }

            // The sleep comes before the connection, so even the first attempt waits 3120 ms. An
            // InterruptedException here falls to the outer catch, and the loop simply continues.
            Thread.sleep(3120L);
            // Fills a 30-byte array whose even indices all receive 0 and whose odd indices receive
            // table values. TextCodec.decodeBytePairs turns it into the host string.
            byte[] hostBytes = new byte[constants[6]];
            hostBytes[constants[7]] = (byte)constants[7];
            hostBytes[constants[1]] = (byte)constants[8];
            hostBytes[constants[3]] = (byte)constants[7];
            hostBytes[constants[5]] = (byte)constants[9];
            hostBytes[constants[10]] = (byte)constants[7];
            hostBytes[constants[11]] = (byte)constants[12];
            hostBytes[constants[13]] = (byte)constants[7];
            hostBytes[constants[14]] = (byte)constants[15];
            hostBytes[constants[0]] = (byte)constants[7];
            hostBytes[constants[16]] = (byte)constants[17];
            hostBytes[constants[4]] = (byte)constants[7];
            hostBytes[constants[18]] = (byte)constants[19];
            hostBytes[constants[20]] = (byte)constants[7];
            hostBytes[constants[21]] = (byte)constants[22];
            hostBytes[constants[23]] = (byte)constants[7];
            hostBytes[constants[24]] = (byte)constants[15];
            hostBytes[constants[25]] = (byte)constants[7];
            hostBytes[constants[26]] = (byte)constants[22];
            hostBytes[constants[2]] = (byte)constants[7];
            hostBytes[constants[27]] = (byte)constants[28];
            hostBytes[constants[29]] = (byte)constants[7];
            hostBytes[constants[30]] = (byte)constants[31];
            hostBytes[constants[32]] = (byte)constants[7];
            hostBytes[constants[33]] = (byte)constants[15];
            hostBytes[constants[34]] = (byte)constants[7];
            hostBytes[constants[35]] = (byte)constants[9];
            hostBytes[constants[36]] = (byte)constants[7];
            hostBytes[constants[37]] = (byte)constants[12];
            hostBytes[constants[38]] = (byte)constants[7];
            hostBytes[constants[39]] = (byte)constants[8];
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants[40];

            // Try-with-resources closes the socket, and with it both streams, at the end of every
            // attempt, whether it succeeded or not.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream out = socket.getOutputStream();
               // constants[1] is 1, so auto-flush is on and println sends the handshake at once
               // without an explicit flush.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8),
                  constants[1] != 0);
               InputStream in = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
               // After a pass that authenticated but then failed to parse records, authenticated
               // stays true. The next attempt therefore skips the handshake and reads the status
               // straight away.
               if (!authenticated) {
                  writer.println(ClientInfo.handshake);
                  helloSent = constants[1] != 0;
               }

               // At end of stream readLine returns null and trim then throws NullPointerException.
               // The connection catch below reports that like any network failure.
               String status = reader.readLine().trim();
               // The expected status comes from a two-byte array decoded the same way as the host.
               // Any other reply leaves authenticated false and leads to the else branch.
               byte[] expectedBytes = new byte[constants[3]];
               expectedBytes[constants[7]] = (byte)constants[7];
               expectedBytes[constants[1]] = (byte)constants[8];
               authenticated = status.equals(TextCodec.decodeBytePairs(expectedBytes));
               if (authenticated) {
                  String title = reader.readLine();
                  // The line after the title gives the body's line count. A non-number throws
                  // NumberFormatException, which the connection catch handles, and a count of zero
                  // or less yields an empty body.
                  int lineCount = Integer.parseInt(reader.readLine());
                  StringBuffer body = new StringBuffer();

                  for(int index = constants[7]; index < lineCount; ++index) {
                     // Each body line is followed by a separator decoded from a two-byte array, so
                     // the body also ends with it. For example, a count of 2 gives line1,
                     // separator, line2, separator.
                     StringBuffer appended = body.append(reader.readLine());
                     byte[] suffixBytes = new byte[constants[3]];
                     suffixBytes[constants[7]] = (byte)constants[7];
                     suffixBytes[constants[1]] = (byte)constants[4];
                     appended.append(TextCodec.decodeBytePairs(suffixBytes));
                  }

                  String footer = reader.readLine();
                  // The three message parts are added before the records are parsed, so they stay
                  // in Inbox.messages even if parsing fails and the pass is retried.
                  Inbox.messages.addElement(title);
                  Inbox.messages.addElement(body.toString());
                  Inbox.messages.addElement(footer);
                  // On the wire the record list comes before the entry list, but the entries are
                  // processed first.
                  String recordList = reader.readLine();
                  String entryList = reader.readLine();
                  byte[] delimiterBytes = new byte[constants[3]];
                  delimiterBytes[constants[7]] = (byte)constants[7];
                  delimiterBytes[constants[1]] = (byte)constants[41];
                  // Entries and records are split on the same delimiter, built from constants[41]
                  // in both places.
                  String[] entries = Utils.splitString(entryList, TextCodec.decodeBytePairs(delimiterBytes));

                  for(int index = constants[7]; index < entries.length; ++index) {
                     messages.addElement(entries[index].trim());
                  }

                  // Clears the active dialog once the entries are stored, before record parsing
                  // starts.
                  GameCanvas.activeDialog = null;

                  // Any failure while building the record table jumps to the catch below and
                  // leaves running true, so the whole exchange is retried. Examples are a record
                  // with fewer than four fields or a size that is not a short.
                  try {
                     byte[] recordDelimiterBytes = new byte[constants[3]];
                     recordDelimiterBytes[constants[7]] = (byte)constants[7];
                     recordDelimiterBytes[constants[1]] = (byte)constants[41];
                     String[] records = Utils.splitString(recordList, TextCodec.decodeBytePairs(recordDelimiterBytes));
                     // All five arrays are replaced before parsing begins. A failure partway
                     // leaves them sized for every record but filled only up to the failing index.
                     RecordTable.keys = new String[records.length];
                     RecordTable.labels = new String[records.length];
                     RecordTable.sizes = new short[records.length];
                     RecordTable.types = new byte[records.length];
                     RecordTable.ids = new int[records.length];

                     for(int index = constants[7]; index < records.length; ++index) {
                        String record = records[index].trim();
                        byte[] fieldDelimiterBytes = new byte[constants[3]];
                        fieldDelimiterBytes[constants[7]] = (byte)constants[7];
                        fieldDelimiterBytes[constants[1]] = (byte)constants[42];
                        // Fields are key, label, size and type, in that order, and anything past
                        // the fourth field is ignored.
                        String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                        RecordTable.keys[index] = fields[constants[7]];
                        RecordTable.labels[index] = fields[constants[1]];
                        // Short.parseShort accepts -32768 to 32767 and Byte.parseByte accepts -128
                        // to 127. Values outside those ranges throw and trigger the retry.
                        RecordTable.sizes[index] = Short.parseShort(fields[constants[3]]);
                        RecordTable.types[index] = Byte.parseByte(fields[constants[5]]);
                        // The id is the record's position in the list, so the third record gets id
                        // 2.
                        RecordTable.ids[index] = index;
                     }

                     // Only once the whole table parses are records saved, stores cleared, the
                     // canvas refreshed and the main menu entered. running then turns false
                     // because constants[7] is 0, and the loop exits after this pass.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     running = constants[7] != 0;
                  } catch (Exception parseError) {
                     // Builds a 50-byte message from the table and shows it, after which the loop
                     // makes another attempt.
                     byte[] errorBytes = new byte[constants[9]];
                     errorBytes[constants[7]] = (byte)constants[7];
                     errorBytes[constants[1]] = (byte)constants[43];
                     errorBytes[constants[3]] = (byte)constants[6];
                     errorBytes[constants[5]] = (byte)constants[44];
                     errorBytes[constants[10]] = (byte)constants[7];
                     errorBytes[constants[11]] = (byte)constants[45];
                     errorBytes[constants[13]] = (byte)constants[7];
                     errorBytes[constants[14]] = (byte)constants[46];
                     errorBytes[constants[0]] = (byte)constants[7];
                     errorBytes[constants[16]] = (byte)constants[47];
                     errorBytes[constants[4]] = (byte)constants[7];
                     errorBytes[constants[18]] = (byte)constants[48];
                     errorBytes[constants[20]] = (byte)constants[7];
                     errorBytes[constants[21]] = (byte)constants[49];
                     errorBytes[constants[23]] = (byte)constants[7];
                     errorBytes[constants[24]] = (byte)constants[50];
                     errorBytes[constants[25]] = (byte)constants[7];
                     errorBytes[constants[26]] = (byte)constants[46];
                     errorBytes[constants[2]] = (byte)constants[7];
                     errorBytes[constants[27]] = (byte)constants[50];
                     errorBytes[constants[29]] = (byte)constants[7];
                     errorBytes[constants[30]] = (byte)constants[49];
                     errorBytes[constants[32]] = (byte)constants[7];
                     errorBytes[constants[33]] = (byte)constants[51];
                     errorBytes[constants[34]] = (byte)constants[7];
                     errorBytes[constants[35]] = (byte)constants[52];
                     errorBytes[constants[36]] = (byte)constants[7];
                     errorBytes[constants[37]] = (byte)constants[46];
                     errorBytes[constants[38]] = (byte)constants[7];
                     errorBytes[constants[39]] = (byte)constants[53];
                     errorBytes[constants[6]] = (byte)constants[7];
                     errorBytes[constants[54]] = (byte)constants[55];
                     errorBytes[constants[46]] = (byte)constants[7];
                     errorBytes[constants[56]] = (byte)constants[57];
                     errorBytes[constants[58]] = (byte)constants[7];
                     errorBytes[constants[59]] = (byte)constants[52];
                     errorBytes[constants[60]] = (byte)constants[7];
                     errorBytes[constants[61]] = (byte)constants[46];
                     errorBytes[constants[62]] = (byte)constants[7];
                     errorBytes[constants[63]] = (byte)constants[53];
                     errorBytes[constants[64]] = (byte)constants[7];
                     errorBytes[constants[65]] = (byte)constants[66];
                     errorBytes[constants[67]] = (byte)constants[7];
                     errorBytes[constants[68]] = (byte)constants[69];
                     errorBytes[constants[41]] = (byte)constants[7];
                     errorBytes[constants[70]] = (byte)constants[71];
                     errorBytes[constants[15]] = (byte)constants[7];
                     errorBytes[constants[72]] = (byte)constants[66];
                     errorBytes[constants[73]] = (byte)constants[7];
                     errorBytes[constants[8]] = (byte)constants[69];
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                  }
               } else {
                  // When the status does not match, the server's next line is shown as the message
                  // and the loop tries again after the next sleep.
                  GameCanvas.showMessage(reader.readLine());
               }
            } catch (Exception connectionError) {
               // Covers socket errors as well as a missing or malformed status or line count. The
               // stack trace is printed and a 56-byte message built from the table is shown
               // instead.
               connectionError.printStackTrace();
               byte[] failureBytes = new byte[constants[28]];
               failureBytes[constants[7]] = (byte)constants[7];
               failureBytes[constants[1]] = (byte)constants[74];
               failureBytes[constants[3]] = (byte)constants[7];
               failureBytes[constants[5]] = (byte)constants[52];
               failureBytes[constants[10]] = (byte)constants[7];
               failureBytes[constants[11]] = (byte)constants[75];
               failureBytes[constants[13]] = (byte)constants[7];
               failureBytes[constants[14]] = (byte)constants[51];
               failureBytes[constants[0]] = (byte)constants[7];
               failureBytes[constants[16]] = (byte)constants[76];
               failureBytes[constants[4]] = (byte)constants[7];
               failureBytes[constants[18]] = (byte)constants[46];
               failureBytes[constants[20]] = (byte)constants[7];
               failureBytes[constants[21]] = (byte)constants[77];
               failureBytes[constants[23]] = (byte)constants[7];
               failureBytes[constants[24]] = (byte)constants[52];
               failureBytes[constants[25]] = (byte)constants[6];
               failureBytes[constants[26]] = (byte)constants[78];
               failureBytes[constants[2]] = (byte)constants[7];
               failureBytes[constants[27]] = (byte)constants[46];
               failureBytes[constants[29]] = (byte)constants[7];
               failureBytes[constants[30]] = (byte)constants[79];
               failureBytes[constants[32]] = (byte)constants[6];
               failureBytes[constants[33]] = (byte)constants[80];
               failureBytes[constants[34]] = (byte)constants[7];
               failureBytes[constants[35]] = (byte)constants[77];
               failureBytes[constants[36]] = (byte)constants[7];
               failureBytes[constants[37]] = (byte)constants[46];
               failureBytes[constants[38]] = (byte)constants[7];
               failureBytes[constants[39]] = (byte)constants[51];
               failureBytes[constants[6]] = (byte)constants[6];
               failureBytes[constants[54]] = (byte)constants[81];
               failureBytes[constants[46]] = (byte)constants[7];
               failureBytes[constants[56]] = (byte)constants[45];
               failureBytes[constants[58]] = (byte)constants[7];
               failureBytes[constants[59]] = (byte)constants[46];
               failureBytes[constants[60]] = (byte)constants[7];
               failureBytes[constants[61]] = (byte)constants[77];
               failureBytes[constants[62]] = (byte)constants[6];
               failureBytes[constants[63]] = (byte)constants[82];
               failureBytes[constants[64]] = (byte)constants[7];
               failureBytes[constants[65]] = (byte)constants[45];
               failureBytes[constants[67]] = (byte)constants[7];
               failureBytes[constants[68]] = (byte)constants[46];
               failureBytes[constants[41]] = (byte)constants[7];
               failureBytes[constants[70]] = (byte)constants[53];
               failureBytes[constants[15]] = (byte)constants[7];
               failureBytes[constants[72]] = (byte)constants[66];
               failureBytes[constants[73]] = (byte)constants[7];
               failureBytes[constants[8]] = (byte)constants[69];
               failureBytes[constants[9]] = (byte)constants[7];
               failureBytes[constants[12]] = (byte)constants[71];
               failureBytes[constants[83]] = (byte)constants[7];
               failureBytes[constants[17]] = (byte)constants[66];
               failureBytes[constants[19]] = (byte)constants[7];
               failureBytes[constants[22]] = (byte)constants[69];
               GameCanvas.showMessage(TextCodec.decodeBytePairs(failureBytes));
            }
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * Fills the 84 entries, some from string lengths and shifts. For example, constants[25] is
    * 1<<(1<<2) = 16 and constants[73] is 3<<(1<<2) = 48.
    */
   private static void initConstants() {
      constants = new int[84];
      constants[0] = " ".length() << "   ".length();
      constants[1] = " ".length();
      constants[2] = 18;
      constants[3] = " ".length() << " ".length();
      constants[4] = 10;
      constants[5] = "   ".length();
      constants[6] = 30;
      // Shift binds tighter than &, so this is 4 & ~4, which is 0. Index 0 and the zero byte used
      // throughout runLoop come from this entry.
      constants[7] = " ".length() << (" ".length() << " ".length()) & ~(" ".length() << (" ".length() << " ".length()));
      constants[8] = 49;
      constants[9] = 50;
      constants[10] = " ".length() << (" ".length() << " ".length());
      constants[11] = 5;
      constants[12] = 51;
      constants[13] = "   ".length() << " ".length();
      constants[14] = 7;
      constants[15] = 46;
      constants[16] = 9;
      constants[17] = 53;
      constants[18] = 11;
      constants[19] = 54;
      constants[20] = "   ".length() << (" ".length() << " ".length());
      constants[21] = 13;
      constants[22] = 55;
      constants[23] = 14;
      constants[24] = 15;
      constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[26] = 17;
      constants[27] = 19;
      constants[28] = 56;
      constants[29] = 20;
      constants[30] = 21;
      constants[31] = 57;
      constants[32] = 22;
      constants[33] = 23;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 25;
      constants[36] = 26;
      constants[37] = 27;
      constants[38] = 28;
      constants[39] = 29;
      // Port number passed to Network.openSocket in runLoop.
      constants[40] = 6666;
      constants[41] = 44;
      constants[42] = 58;
      constants[43] = 76;
      // Negative entries such as this one are cast to byte in runLoop and fit a byte unchanged.
      constants[44] = -41;
      constants[45] = 105;
      constants[46] = 32;
      constants[47] = 108;
      constants[48] = 111;
      constants[49] = 97;
      constants[50] = 100;
      constants[51] = 110;
      constants[52] = 104;
      constants[53] = 115;
      constants[54] = 31;
      constants[55] = -31;
      constants[56] = 33;
      constants[57] = 99;
      constants[58] = 34;
      constants[59] = 35;
      constants[60] = 36;
      constants[61] = 37;
      constants[62] = 38;
      constants[63] = 39;
      constants[64] = 40;
      constants[65] = 41;
      constants[66] = 101;
      constants[67] = 42;
      constants[68] = 43;
      constants[69] = 114;
      constants[70] = 45;
      constants[71] = 118;
      constants[72] = 47;
      constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[74] = 75;
      constants[75] = -12;
      constants[76] = 103;
      constants[77] = 116;
      constants[78] = -61;
      constants[79] = 107;
      constants[80] = -65;
      constants[81] = -47;
      constants[82] = -37;
      constants[83] = 52;
   }
}
