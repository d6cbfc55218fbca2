/*
 * Builds the client's server list by polling a remote endpoint in a loop until an accepted reply
 * has been parsed, then stores that reply in shared static tables. Each pass waits, opens a
 * socket, sends the client handshake unless an earlier reply was accepted, and reads a status
 * line. An accepted reply carries a message (title, body lines, footer) that goes to
 * Inbox.messages, a list of items appended to receivedItems, and server records that replace the
 * parallel arrays in RecordTable. The static connecting flag drives the loop, while accepted and
 * handshakeSent persist between passes. Each fixed string the method needs is produced by passing
 * byte arrays built from the constants table to TextCodec.decodeBytePairs, so the static
 * initializer must fill that table before anything runs.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Instances only hold values given to the constructor; all networking and shared state are static,
 * so every instance sees the same connecting, accepted and list data.
 */
public final class ServerEntry {
   /**
    * Stored as short, so each port holds only -32768..32767; fetchServers reads none of the
    * instance fields and uses its own host and port instead.
    */
   public short portA;
   public short portB;
   public String hostName;
   /**
    * constants[0] is 0, so every new instance starts with active false; the read is valid because
    * the static block fills the table before any constructor can run.
    */
   public boolean active = ServerEntry.constants[0] != 0;
   /**
    * Loop control for fetchServers: a caller must set it true before calling, and the method sets
    * it false only after a reply has been fully parsed and saved.
    */
   public static boolean connecting;
   /**
    * Whether the last status line matched the expected token; it survives across passes, so once
    * true, later passes skip sending the handshake.
    */
   public static boolean accepted;
   /**
    * Receives the trimmed items of each accepted reply's list line; fetchServers only appends, so
    * items from repeated accepted replies accumulate.
    */
   public static MessageList receivedItems;
   /**
    * Set true once the first handshake line has been written, after which the connecting screen is
    * no longer shown at the start of each pass.
    */
   public static boolean handshakeSent;
   /**
    * Filled once by initConstants; entries are read as array sizes, array indices, byte values,
    * the port and boolean flags, where nonzero means true.
    */
   private static int[] constants;

   static {
      // Runs before receivedItems is created and before any instance exists, so every later read
      // of the table, including the active initializer, sees filled values.
      initConstants();
      receivedItems = new MessageList();
   }

   /**
    * Stores the arguments exactly as given, with no checks; a null hostName is accepted.
    */
   public ServerEntry(String hostName, short portA, short portB) {
      this.portA = portA;
      this.portB = portB;
      this.hostName = hostName;
   }

   // Polls the server until its reply has been read and the server list filled in.
   public static void fetchServers() {
      // If connecting is false on entry, the method returns at once without contacting anything.
      // Any failure on a pass leaves connecting true, and the outermost catch swallows whatever
      // escapes, so the loop retries after the next delay.
      while (connecting) {
         try {
            // The connecting screen is shown on every pass until the first handshake has been
            // written.
            if (!handshakeSent) {
               GameCanvas.showConnecting();
            }

            // The 3120 ms wait comes before every attempt, including the first; an
            // InterruptedException here reaches the outermost catch and the loop simply continues.
            Thread.sleep(3120L);
            // constants[1] is 30, and the assignments below set indices 0 through 29 once each, so
            // the whole array is filled before it is decoded.
            byte[] data = new byte[ServerEntry.constants[1]];
            data[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[2]] = (byte)ServerEntry.constants[3];
            data[ServerEntry.constants[4]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[5]] = (byte)ServerEntry.constants[6];
            data[ServerEntry.constants[7]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[8]] = (byte)ServerEntry.constants[9];
            data[ServerEntry.constants[10]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[11]] = (byte)ServerEntry.constants[12];
            data[ServerEntry.constants[13]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[14]] = (byte)ServerEntry.constants[15];
            data[ServerEntry.constants[16]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[17]] = (byte)ServerEntry.constants[18];
            data[ServerEntry.constants[19]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[20]] = (byte)ServerEntry.constants[21];
            data[ServerEntry.constants[22]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[23]] = (byte)ServerEntry.constants[12];
            data[ServerEntry.constants[24]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[25]] = (byte)ServerEntry.constants[21];
            data[ServerEntry.constants[26]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[27]] = (byte)ServerEntry.constants[28];
            data[ServerEntry.constants[29]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[30]] = (byte)ServerEntry.constants[31];
            data[ServerEntry.constants[32]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[33]] = (byte)ServerEntry.constants[12];
            data[ServerEntry.constants[34]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[35]] = (byte)ServerEntry.constants[6];
            data[ServerEntry.constants[36]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[37]] = (byte)ServerEntry.constants[9];
            data[ServerEntry.constants[38]] = (byte)ServerEntry.constants[0];
            data[ServerEntry.constants[39]] = (byte)ServerEntry.constants[3];
            // The host string is rebuilt on every pass rather than kept between passes.
            String host = TextCodec.decodeBytePairs(data);
            // The port also comes from the table; it is computed at class load and never changes
            // afterwards.
            int port = ServerEntry.constants[40];

            // try-with-resources closes the socket on every path, including when parsing throws,
            // so each pass starts on a fresh connection.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream outputStream = socket.getOutputStream();
               // The auto-flush argument is constants[2] != 0, which is true because constants[2]
               // is 1, so println sends at once; without it the handshake would stay buffered
               // while the readLine below waits for the server.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), ServerEntry.constants[2] != 0);
               InputStream inputStream = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
               if (!accepted) {
                  writer.println(ClientInfo.handshake);
                  // constants[2] is 1, so this sets the flag to true.
                  handshakeSent = ServerEntry.constants[2] != 0;
               }

               // readLine returns null if the server closes the stream first; trim then throws
               // NullPointerException, which the connection-level catch further down reports.
               String status = reader.readLine().trim();
               // constants[4] is 2, so this is a two-byte array whose indices 0 and 1 are set
               // next.
               byte[] expectedBytes = new byte[ServerEntry.constants[4]];
               expectedBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
               expectedBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[3];
               // The comparison is exact and case-sensitive on the trimmed line; any other status,
               // including an empty line, makes accepted false and takes the else branch.
               accepted = status.equals(TextCodec.decodeBytePairs(expectedBytes));
               if (accepted) {
                  String title = reader.readLine();
                  String lineCountText = reader.readLine();
                  // A non-numeric count throws NumberFormatException outside the inner try, so the
                  // connection-level catch handles it; a count of zero or less skips the loop and
                  // leaves text empty.
                  int lineCount = Integer.parseInt(lineCountText);
                  StringBuffer text = new StringBuffer();
                  // Each line read is followed by the decoded separator, the last one included, so
                  // n lines give n separators; a null line is appended as the text "null" by
                  // StringBuffer.append.
                  for (int i = ServerEntry.constants[0]; i < lineCount; i++) {
                     StringBuffer appended = text.append(reader.readLine());
                     byte[] separatorBytes = new byte[ServerEntry.constants[4]];
                     separatorBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
                     separatorBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[16];
                     appended.append(TextCodec.decodeBytePairs(separatorBytes));
                  }

                  String footer = reader.readLine();
                  // Title, text and footer are always added in this order, three elements per
                  // accepted reply. Readers of Inbox.messages depend on that grouping.
                  Inbox.messages.addElement(title);
                  Inbox.messages.addElement(text.toString());
                  Inbox.messages.addElement(footer);
                  // After the footer the reply order is fixed: the server records line comes
                  // first, then the list line; reading them the other way would hand each parser
                  // the wrong data.
                  String serverData = reader.readLine();
                  String listData = reader.readLine();
                  byte[] delimiterBytes = new byte[ServerEntry.constants[4]];
                  delimiterBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
                  delimiterBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[41];
                  // The list delimiter is built from the same two bytes as the record delimiter
                  // below, so both lines are split on the same string.
                  String[] listItems = Utils.splitString(listData, TextCodec.decodeBytePairs(delimiterBytes));
                  for (int i = ServerEntry.constants[0]; i < listItems.length; i++) {
                     // Items are trimmed before storing, and nothing here clears receivedItems
                     // first.
                     receivedItems.addElement(listItems[i].trim());
                  }

                  // The selection is cleared before the RecordTable arrays are replaced below.
                  GameCanvas.activeDialog = null;

                  // This inner try covers only record parsing and saving, so the messages and list
                  // items added above remain even when it fails.
                  try {
                     byte[] entryDelimiterBytes = new byte[ServerEntry.constants[4]];
                     entryDelimiterBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
                     entryDelimiterBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[41];
                     String[] serverEntries = Utils.splitString(serverData, TextCodec.decodeBytePairs(entryDelimiterBytes));
                     // All five arrays are replaced, sized to the entry count, before any is
                     // filled; index i of each describes the same entry. If parsing stops partway,
                     // the new arrays stay in place with later slots at their defaults, null or 0.
                     RecordTable.keys = new String[serverEntries.length];
                     RecordTable.labels = new String[serverEntries.length];
                     RecordTable.sizes = new short[serverEntries.length];
                     RecordTable.types = new byte[serverEntries.length];
                     RecordTable.ids = new int[serverEntries.length];
                     for (int i = ServerEntry.constants[0]; i < serverEntries.length; i++) {
                        String entry = serverEntries[i].trim();
                        byte[] fieldDelimiterBytes = new byte[ServerEntry.constants[4]];
                        fieldDelimiterBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
                        fieldDelimiterBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[42];
                        // Fields are split on another decoded delimiter, and only the first four
                        // are read.
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                        // With constants[0], [2], [4] and [5] equal to 0, 1, 2 and 3, fields 0 to
                        // 3 become key, label, size and type; an entry with fewer than four fields
                        // throws, and the catch below handles it.
                        RecordTable.keys[i] = fields[ServerEntry.constants[0]];
                        RecordTable.labels[i] = fields[ServerEntry.constants[2]];
                        // Short.parseShort rejects values outside -32768..32767 and Byte.parseByte
                        // values outside -128..127, both with NumberFormatException, which aborts
                        // the whole parse.
                        RecordTable.sizes[i] = Short.parseShort(fields[ServerEntry.constants[4]]);
                        RecordTable.types[i] = Byte.parseByte(fields[ServerEntry.constants[5]]);
                        // ids just record each entry's position, so three entries get 0, 1 and 2.
                        RecordTable.ids[i] = i;
                     }

                     // This is reached only once every entry has parsed, so saved records never
                     // come from a partly parsed reply; the stores are then cleared, the canvas
                     // refreshed and the main menu entered, in that order.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     // constants[0] is 0, so this sets connecting false and ends the loop; it is
                     // the only place in this method that does so.
                     connecting = ServerEntry.constants[0] != 0;
                  } catch (Exception ex) {
                     // constants[6] is 50, and the assignments fill indices 0 through 49 to form
                     // the message shown to the user.
                     byte[] errorBytes = new byte[ServerEntry.constants[6]];
                     errorBytes[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[2]] = (byte)ServerEntry.constants[43];
                     errorBytes[ServerEntry.constants[4]] = (byte)ServerEntry.constants[1];
                     errorBytes[ServerEntry.constants[5]] = (byte)ServerEntry.constants[44];
                     errorBytes[ServerEntry.constants[7]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[8]] = (byte)ServerEntry.constants[45];
                     errorBytes[ServerEntry.constants[10]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[11]] = (byte)ServerEntry.constants[46];
                     errorBytes[ServerEntry.constants[13]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[14]] = (byte)ServerEntry.constants[47];
                     errorBytes[ServerEntry.constants[16]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[17]] = (byte)ServerEntry.constants[48];
                     errorBytes[ServerEntry.constants[19]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[20]] = (byte)ServerEntry.constants[49];
                     errorBytes[ServerEntry.constants[22]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[23]] = (byte)ServerEntry.constants[50];
                     errorBytes[ServerEntry.constants[24]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[25]] = (byte)ServerEntry.constants[46];
                     errorBytes[ServerEntry.constants[26]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[27]] = (byte)ServerEntry.constants[50];
                     errorBytes[ServerEntry.constants[29]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[30]] = (byte)ServerEntry.constants[49];
                     errorBytes[ServerEntry.constants[32]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[33]] = (byte)ServerEntry.constants[51];
                     errorBytes[ServerEntry.constants[34]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[35]] = (byte)ServerEntry.constants[52];
                     errorBytes[ServerEntry.constants[36]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[37]] = (byte)ServerEntry.constants[46];
                     errorBytes[ServerEntry.constants[38]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[39]] = (byte)ServerEntry.constants[53];
                     errorBytes[ServerEntry.constants[1]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[54]] = (byte)ServerEntry.constants[55];
                     errorBytes[ServerEntry.constants[46]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[56]] = (byte)ServerEntry.constants[57];
                     errorBytes[ServerEntry.constants[58]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[59]] = (byte)ServerEntry.constants[52];
                     errorBytes[ServerEntry.constants[60]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[61]] = (byte)ServerEntry.constants[46];
                     errorBytes[ServerEntry.constants[62]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[63]] = (byte)ServerEntry.constants[53];
                     errorBytes[ServerEntry.constants[64]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[65]] = (byte)ServerEntry.constants[66];
                     errorBytes[ServerEntry.constants[67]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[68]] = (byte)ServerEntry.constants[69];
                     errorBytes[ServerEntry.constants[41]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[70]] = (byte)ServerEntry.constants[71];
                     errorBytes[ServerEntry.constants[12]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[72]] = (byte)ServerEntry.constants[66];
                     errorBytes[ServerEntry.constants[73]] = (byte)ServerEntry.constants[0];
                     errorBytes[ServerEntry.constants[3]] = (byte)ServerEntry.constants[69];
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                  }
               } else {
                  // On a rejected status, the next line of the reply is shown as it is; connecting
                  // stays true, so another attempt follows after the delay.
                  GameCanvas.showMessage(reader.readLine());
               }
            } catch (Exception error) {
               error.printStackTrace();
               // The host array variable is reused for a 56-byte message, since constants[28] is
               // 56.
               data = new byte[ServerEntry.constants[28]];
               data[ServerEntry.constants[0]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[2]] = (byte)ServerEntry.constants[74];
               data[ServerEntry.constants[4]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[5]] = (byte)ServerEntry.constants[52];
               data[ServerEntry.constants[7]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[8]] = (byte)ServerEntry.constants[75];
               data[ServerEntry.constants[10]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[11]] = (byte)ServerEntry.constants[51];
               data[ServerEntry.constants[13]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[14]] = (byte)ServerEntry.constants[76];
               data[ServerEntry.constants[16]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[17]] = (byte)ServerEntry.constants[46];
               data[ServerEntry.constants[19]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[20]] = (byte)ServerEntry.constants[77];
               data[ServerEntry.constants[22]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[23]] = (byte)ServerEntry.constants[52];
               data[ServerEntry.constants[24]] = (byte)ServerEntry.constants[1];
               data[ServerEntry.constants[25]] = (byte)ServerEntry.constants[78];
               data[ServerEntry.constants[26]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[27]] = (byte)ServerEntry.constants[46];
               data[ServerEntry.constants[29]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[30]] = (byte)ServerEntry.constants[79];
               data[ServerEntry.constants[32]] = (byte)ServerEntry.constants[1];
               data[ServerEntry.constants[33]] = (byte)ServerEntry.constants[80];
               data[ServerEntry.constants[34]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[35]] = (byte)ServerEntry.constants[77];
               data[ServerEntry.constants[36]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[37]] = (byte)ServerEntry.constants[46];
               data[ServerEntry.constants[38]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[39]] = (byte)ServerEntry.constants[51];
               data[ServerEntry.constants[1]] = (byte)ServerEntry.constants[1];
               data[ServerEntry.constants[54]] = (byte)ServerEntry.constants[81];
               data[ServerEntry.constants[46]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[56]] = (byte)ServerEntry.constants[45];
               data[ServerEntry.constants[58]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[59]] = (byte)ServerEntry.constants[46];
               data[ServerEntry.constants[60]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[61]] = (byte)ServerEntry.constants[77];
               data[ServerEntry.constants[62]] = (byte)ServerEntry.constants[1];
               data[ServerEntry.constants[63]] = (byte)ServerEntry.constants[82];
               data[ServerEntry.constants[64]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[65]] = (byte)ServerEntry.constants[45];
               data[ServerEntry.constants[67]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[68]] = (byte)ServerEntry.constants[46];
               data[ServerEntry.constants[41]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[70]] = (byte)ServerEntry.constants[53];
               data[ServerEntry.constants[12]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[72]] = (byte)ServerEntry.constants[66];
               data[ServerEntry.constants[73]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[3]] = (byte)ServerEntry.constants[69];
               data[ServerEntry.constants[6]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[9]] = (byte)ServerEntry.constants[71];
               data[ServerEntry.constants[83]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[15]] = (byte)ServerEntry.constants[66];
               data[ServerEntry.constants[18]] = (byte)ServerEntry.constants[0];
               data[ServerEntry.constants[21]] = (byte)ServerEntry.constants[69];
               // If showMessage throws here, the outermost catch swallows it and the loop still
               // continues.
               GameCanvas.showMessage(TextCodec.decodeBytePairs(data));
            }
         } catch (Exception ignored) {
         }
      }

   }

   // Table of indices and values used to build the encoded byte arrays.
   private static void initConstants() {
      // Every entry is computed from XOR, shifts and string lengths, where " ".length() is 1 and "
      // ".length() is 3; for example, constants[4] is 1 << 1 = 2 and constants[5] is 3.
      constants = new int[84];
      // 195 ^ 148 and 26 ^ 77 are both 87, so the result is 87 & ~87, which is 0; this entry
      // serves as index 0, as the start value of the loops and as the false flag.
      constants[0] = (195 ^ 148) & ~(26 ^ 77);
      // 186 ^ 181 is 15, and shifting it left by 1 gives 30, the length of the host array.
      constants[1] = (186 ^ 181) << " ".length();
      constants[2] = " ".length();
      constants[3] = 10 ^ 59;
      constants[4] = " ".length() << " ".length();
      constants[5] = "   ".length();
      constants[6] = (116 ^ 109) << " ".length();
      constants[7] = " ".length() << (" ".length() << " ".length());
      constants[8] = 106 ^ 111;
      constants[9] = 243 ^ 192;
      constants[10] = "   ".length() << " ".length();
      constants[11] = 88 ^ 95;
      constants[12] = (90 ^ 77) << " ".length();
      constants[13] = " ".length() << "   ".length();
      constants[14] = 43 ^ 34;
      constants[15] = 23 ^ 34;
      constants[16] = (175 ^ 170) << " ".length();
      constants[17] = 6 ^ 13;
      constants[18] = (72 ^ 83) << " ".length();
      constants[19] = "   ".length() << (" ".length() << " ".length());
      constants[20] = 28 ^ 17;
      constants[21] = 115 ^ 68;
      constants[22] = (82 ^ 85) << " ".length();
      constants[23] = 47 ^ 32;
      constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[25] = 102 ^ 119;
      constants[26] = (39 ^ 46) << " ".length();
      constants[27] = 47 ^ 60;
      constants[28] = (186 ^ 189) << "   ".length();
      constants[29] = (51 ^ 54) << (" ".length() << " ".length());
      constants[30] = 77 ^ 88;
      constants[31] = 175 ^ 150;
      constants[32] = (190 ^ 181) << " ".length();
      constants[33] = 9 ^ 30;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 160 ^ 185;
      constants[36] = (78 ^ 67) << " ".length();
      constants[37] = 69 ^ 94;
      constants[38] = (58 ^ 61) << (" ".length() << " ".length());
      constants[39] = 26 ^ 7;
      // Addition and subtraction bind tighter than the shift, so the sum is computed first and
      // then shifted left by 1.
      constants[40] = 864 + 397 - 359 + 2431 << " ".length();
      constants[41] = (51 ^ 56) << (" ".length() << " ".length());
      constants[42] = (154 ^ 135) << " ".length();
      constants[43] = (4 ^ 23) << (" ".length() << " ".length());
      // Negative entries like this one are used only as byte values; all of them lie in -128..127,
      // so the byte cast in fetchServers keeps them unchanged.
      constants[44] = -(131 ^ 170);
      constants[45] = 30 ^ 119;
      // 71 ^ 66 is 5, so this is 1 << 5 = 32, used as an index in the two longer message arrays.
      constants[46] = " ".length() << (71 ^ 66);
      constants[47] = (71 ^ 92) << (" ".length() << " ".length());
      constants[48] = 196 ^ 171;
      constants[49] = 214 ^ 183;
      constants[50] = (26 ^ 3) << (" ".length() << " ".length());
      constants[51] = (146 ^ 165) << " ".length();
      constants[52] = (50 ^ 63) << "   ".length();
      constants[53] = 247 ^ 132;
      constants[54] = 162 ^ 189;
      constants[55] = -(173 ^ 178);
      constants[56] = 4 ^ 37;
      constants[57] = 235 ^ 136;
      constants[58] = (185 ^ 168) << " ".length();
      constants[59] = 143 ^ 172;
      constants[60] = (83 ^ 90) << (" ".length() << " ".length());
      constants[61] = 65 ^ 100;
      constants[62] = (62 ^ 45) << " ".length();
      constants[63] = 145 ^ 182;
      constants[64] = (110 ^ 107) << "   ".length();
      constants[65] = 156 ^ 181;
      constants[66] = 105 ^ 12;
      constants[67] = (168 ^ 189) << " ".length();
      constants[68] = 163 ^ 136;
      constants[69] = (30 ^ 39) << " ".length();
      constants[70] = 41 ^ 4;
      constants[71] = (50 ^ 9) << " ".length();
      constants[72] = 142 ^ 161;
      // 1 << (1 << 1) is 4, so this is 3 << 4 = 48, an index in both message arrays.
      constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[74] = 48 ^ 123;
      constants[75] = -(22 ^ 26);
      constants[76] = 80 ^ 55;
      constants[77] = (66 ^ 95) << (" ".length() << " ".length());
      constants[78] = -(141 ^ 176);
      constants[79] = 218 ^ 177;
      constants[80] = -(43 ^ 106);
      constants[81] = -(16 ^ 63);
      constants[82] = -(125 ^ 88);
      // 145 ^ 156 is 13, and shifting it left by 2 gives 52; this entry is used only as an index
      // in the 56-byte message array.
      constants[83] = (145 ^ 156) << (" ".length() << " ".length());
   }
}
