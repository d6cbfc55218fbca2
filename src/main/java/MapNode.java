/*
 * Reads map data from a packet into seven static tables of MapNode entries, and runs a background
 * connection loop that registers the client with a server. readMapData clears the tables, then
 * reads in a fixed order: three node groups sized by one count, then key/tag pairs into
 * pendingNodes, then three node groups sized by a second count, then per-id arrays of six short
 * rows into regionH. Each MapNode holds a position, a tag and its own children table, keyed by the
 * decimal string of a short. runNetworkLoop repeats while running is true; after a successful
 * exchange it fills Inbox, messages and RecordTable and clears running so the loop ends. The
 * static initializer must call initConstants first, because loop bounds, field indices and default
 * positions all read from constants.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class MapNode {
   /**
    * regionA, regionB and regionC are filled by the first three groups in readMapData, each keyed
    * by the node id as a decimal string.
    */
   public static LookupTable regionA;
   public static LookupTable regionB;
   public static LookupTable regionC;
   /**
    * regionD, regionE and regionF are filled by the three groups read after pendingNodes, all
    * sized by the same second count.
    */
   public static LookupTable regionD;
   public static LookupTable regionE;
   public static LookupTable regionF;
   /**
    * Holds nodes that carry only a tag, keyed by a short; unlike the other tables, readMapData
    * does not clear it before reading.
    */
   private static LookupTable pendingNodes;
   /**
    * Child positions of one node, keyed by the decimal string of each child's key short; each
    * child stores only posX and posY.
    */
   public LookupTable children = new LookupTable();
   /**
    * Maps an id string to an int[][] of six rows rather than to a MapNode.
    */
   public static LookupTable regionH;
   public int posX;
   public int posY;
   /**
    * For nodes read from a packet this is the short after the id; child nodes keep the default tag
    * of 0.
    */
   public int tag;
   /**
    * Keeps runNetworkLoop going; it is set to false only after an exchange whose entry line parses
    * fully.
    */
   public static boolean running;
   /**
    * Set from the server's status line; once it is true, later passes skip sending the handshake.
    */
   public static boolean accepted;
   /**
    * Receives the trimmed parts of the server's message line.
    */
   public static MessageList messages;
   /**
    * Becomes true once the handshake is written; while it is false, each loop pass calls
    * GameCanvas.showConnecting first.
    */
   public static boolean handshakeSent;
   // Table of small integers used for indices, sizes and encoded characters
   private static int[] constants;

   static {
      // This call must come first, because the MapNode constructor reads constants[0] and any node
      // built before the array is filled would fail.
      initConstants();
      regionA = new LookupTable();
      regionB = new LookupTable();
      regionC = new LookupTable();
      regionD = new LookupTable();
      regionE = new LookupTable();
      regionF = new LookupTable();
      pendingNodes = new LookupTable();
      regionH = new LookupTable();
      messages = new MessageList();
   }

   /**
    * Starts at position (0, 0), since constants[0] evaluates to 0; tag stays 0 and children starts
    * empty.
    */
   public MapNode() {
      this.posX = constants[0];
      this.posY = constants[0];
   }

   /**
    * Rebuilds the map tables from one packet, reading everything through packet.getInput() in a
    * strict sequence; any read or format error ends the method silently and leaves the tables
    * holding whatever was stored before the error.
    */
   public static void readMapData(Message packet) {
      try {
         regionC.attributes.clear();
         regionA.attributes.clear();
         regionB.attributes.clear();
         regionF.attributes.clear();
         regionD.attributes.clear();
         regionE.attributes.clear();
         regionH.attributes.clear();
         // A single unsigned count, 0 to 255, sizes each of the next three groups, so regionA,
         // regionB and regionC always get the same number of entries read.
         int count = packet.getInput().readUnsignedByte();

         int index;
         // Each entry: size, id, tag, followed by (key, x, y) triples
         for(int i = constants[0]; i < count; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            // constants[1] is 2, so the child data spans size minus 2 shorts, read as one (key, x,
            // y) triple per step of 3; for size 8 it reads triples at index 0 and 3 and stops at
            // 6, and a size of 2 or less, including a negative byte, reads none.
            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionA.store(String.valueOf(id), node);
         }

         // Same record layout as the loop above, now stored in regionB; these records follow
         // directly after the last regionA record in the stream.
         for(int i = constants[0]; i < count; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionB.store(String.valueOf(id), node);
         }

         // Third group with the same layout and count, stored in regionC.
         for(int i = constants[0]; i < count; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionC.store(String.valueOf(id), node);
         }

         // The count of shorts for the pending pairs comes straight after the last regionC record.
         int pendingCount = packet.getInput().readUnsignedByte();

         // The count is given in shorts; each entry holds two of them
         for(int i = constants[0]; i < pendingCount; i += 2) {
            // With pendingCount 4 the loop reads two key/value pairs; an odd count such as 5 reads
            // three pairs (i = 0, 2, 4), one short more than the count names.
            short key = packet.getInput().readShort();
            short value = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = value;
            pendingNodes.store(String.valueOf(key), node);
         }

         // A second unsigned count sizes regionD, regionE and regionF in the same way that count
         // sized the first three groups.
         int extraCount = packet.getInput().readUnsignedByte();

         for(int i = constants[0]; i < extraCount; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionD.store(String.valueOf(id), node);
         }

         // Same layout as the regionD loop, read directly after it and stored in regionE.
         for(int i = constants[0]; i < extraCount; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionE.store(String.valueOf(id), node);
         }

         // Last node group, stored in regionF; regionH data starts right after it.
         for(int i = constants[0]; i < extraCount; ++i) {
            byte size = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            MapNode node;
            (node = new MapNode()).tag = packet.getInput().readShort();

            for(index = constants[0]; index < size - constants[1]; index += 3) {
               short key = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               MapNode child;
               (child = new MapNode()).posX = x;
               child.posY = y;
               node.children.store(String.valueOf(key), child);
            }

            regionF.store(String.valueOf(id), node);
         }

         // This count is a signed byte, so a value above 127 reads as negative and no tables are
         // read.
         byte tableCount = packet.getInput().readByte();

         for(int i = constants[0]; i < tableCount; ++i) {
            short id = packet.getInput().readShort();
            // constants[2] is 6, so every regionH entry has exactly six rows, each prefixed by its
            // own byte length.
            int[][] rows = new int[constants[2]][];

            for(index = constants[0]; index < constants[2]; ++index) {
               byte length = packet.getInput().readByte();
               // A negative length byte throws NegativeArraySizeException, which goes to the catch
               // below and stops all further reading.
               rows[index] = new int[length];

               for(int column = constants[0]; column < length; ++column) {
                  rows[index][column] = packet.getInput().readShort();
               }
            }

            regionH.store(String.valueOf(id), rows);
         }
      } catch (Exception e) {
         // Returning here skips the rest of the packet; tables cleared at the start stay empty or
         // partly filled.
         return;
      }
   }

   /**
    * Runs on the caller's thread until running is false, opening a new socket on each pass after a
    * 3120 ms pause; a failed pass shows a message and the next pass tries again.
    */
   public static void runNetworkLoop() {
      while(running) {
         try {
            if (!handshakeSent) {
               GameCanvas.showConnecting();
            }

            // The pause comes before connecting, so even the first pass waits; an interrupt goes
            // to the outer catch and the loop continues.
            Thread.sleep(3120L);
            String host = TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[5], (byte)constants[0], (byte)constants[7], (byte)constants[0], (byte)constants[10], (byte)constants[0], (byte)constants[12], (byte)constants[0], (byte)constants[15], (byte)constants[0], (byte)constants[18], (byte)constants[0], (byte)constants[21], (byte)constants[0], (byte)constants[12], (byte)constants[0], (byte)constants[21], (byte)constants[0], (byte)constants[28], (byte)constants[0], (byte)constants[31], (byte)constants[0], (byte)constants[12], (byte)constants[0], (byte)constants[7], (byte)constants[0], (byte)constants[10], (byte)constants[0], (byte)constants[5]});
            int port = constants[40];

            // try-with-resources closes the socket on every exit from this block, including
            // exceptions.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream out = socket.getOutputStream();
               // constants[4] is 1, so auto-flush is on and println sends the handshake at once.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[4] != 0);
               InputStream in = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
               // Only a client that has not been accepted sends ClientInfo.handshake; after an
               // accepted status, later passes skip it.
               if (!accepted) {
                  writer.println(ClientInfo.handshake);
                  handshakeSent = constants[4] != 0;
               }

               // If the server closes the stream, readLine returns null and trim throws, which
               // goes to the catch that shows the connection-failure message.
               String status = reader.readLine().trim();
               // accepted is true only when the trimmed status equals the string
               // TextCodec.decodeBytePairs builds from these two bytes; any other status goes to
               // the else branch.
               accepted = status.equals(TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[5]}));
               if (accepted) {
                  String title = reader.readLine();
                  // The third line gives the number of body lines that follow; a non-numeric value
                  // throws NumberFormatException and goes to the same outer catch.
                  int lineCount = Integer.parseInt(reader.readLine());
                  StringBuffer body = new StringBuffer();

                  for(int line = constants[0]; line < lineCount; ++line) {
                     // Every body line is followed by the same separator string, so the finished
                     // body also ends with it.
                     body.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[16]}));
                  }

                  String footer = reader.readLine();
                  // Title, body and footer go into Inbox in that order, three elements per
                  // accepted exchange.
                  Inbox.messages.addElement(title);
                  Inbox.messages.addElement(body.toString());
                  Inbox.messages.addElement(footer);
                  // The server sends the entry line before the message line, but the message line
                  // is processed first.
                  String entryLine = reader.readLine();
                  String messageLine = reader.readLine();
                  String[] parts = Utils.splitString(messageLine, TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[41]}));

                  for(int i = constants[0]; i < parts.length; ++i) {
                     messages.addElement(parts[i].trim());
                  }

                  GameCanvas.activeDialog = null;

                  try {
                     // Each entry becomes one row across the five RecordTable arrays, which are
                     // all replaced with new arrays of the same length before any row is filled.
                     String[] entries = Utils.splitString(entryLine, TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[41]}));
                     RecordTable.keys = new String[entries.length];
                     RecordTable.labels = new String[entries.length];
                     RecordTable.sizes = new short[entries.length];
                     RecordTable.types = new byte[entries.length];
                     RecordTable.ids = new int[entries.length];

                     for(int i = constants[0]; i < entries.length; ++i) {
                        String entry = entries[i].trim();
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[42]}));
                        // Field order in an entry is key at 0, label at 1 (constants[4]), size at
                        // 2 (constants[1]) and type at 3 (constants[6]); an entry with fewer than
                        // four fields, or an unparsable number, throws and goes to the catch
                        // below.
                        RecordTable.keys[i] = fields[constants[0]];
                        RecordTable.labels[i] = fields[constants[4]];
                        RecordTable.sizes[i] = Short.parseShort(fields[constants[1]]);
                        RecordTable.types[i] = Byte.parseByte(fields[constants[6]]);
                        // ids simply records each entry's position in the line.
                        RecordTable.ids[i] = i;
                     }

                     // Saving, clearing stores, refreshing and entering the main menu run only
                     // after every entry has parsed.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     // constants[0] is 0, so this sets running to false and ends the loop after
                     // this pass.
                     running = constants[0] != 0;
                  } catch (Exception e) {
                     // A parse failure shows a message but leaves running true, so the loop
                     // reconnects; messages and Inbox already hold this exchange's lines, and the
                     // next accepted pass adds them again.
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[43], (byte)constants[3], (byte)constants[44], (byte)constants[0], (byte)constants[45], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[47], (byte)constants[0], (byte)constants[48], (byte)constants[0], (byte)constants[49], (byte)constants[0], (byte)constants[50], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[50], (byte)constants[0], (byte)constants[49], (byte)constants[0], (byte)constants[51], (byte)constants[0], (byte)constants[52], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[53], (byte)constants[0], (byte)constants[55], (byte)constants[0], (byte)constants[57], (byte)constants[0], (byte)constants[52], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[53], (byte)constants[0], (byte)constants[66], (byte)constants[0], (byte)constants[69], (byte)constants[0], (byte)constants[71], (byte)constants[0], (byte)constants[66], (byte)constants[0], (byte)constants[69]}));
                  }
               } else {
                  // When the server does not accept the client, its next line is shown as the
                  // reason, and the loop tries again on the next pass.
                  GameCanvas.showMessage(reader.readLine());
               }
            } catch (Exception e) {
               // Any I/O or parse failure in this pass is printed and reported; running is
               // unchanged, so the loop retries.
               e.printStackTrace();
               GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)constants[0], (byte)constants[74], (byte)constants[0], (byte)constants[52], (byte)constants[0], (byte)constants[75], (byte)constants[0], (byte)constants[51], (byte)constants[0], (byte)constants[76], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[77], (byte)constants[0], (byte)constants[52], (byte)constants[3], (byte)constants[78], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[79], (byte)constants[3], (byte)constants[80], (byte)constants[0], (byte)constants[77], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[51], (byte)constants[3], (byte)constants[81], (byte)constants[0], (byte)constants[45], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[77], (byte)constants[3], (byte)constants[82], (byte)constants[0], (byte)constants[45], (byte)constants[0], (byte)constants[46], (byte)constants[0], (byte)constants[53], (byte)constants[0], (byte)constants[66], (byte)constants[0], (byte)constants[69], (byte)constants[0], (byte)constants[71], (byte)constants[0], (byte)constants[66], (byte)constants[0], (byte)constants[69]}));
            }
         } catch (Exception e) {
            // Errors outside the socket block, such as an interrupted sleep, are ignored and the
            // loop carries on.
            ;
         }
      }

   }

   /**
    * Fills the 84-entry table with values built from string lengths, XORs and shifts; it runs
    * once, from the static initializer, before anything reads constants.
    */
   private static void initConstants() {
      constants = new int[84];
      // 3 << 2 is 12, and 12 & ~12 is 0, so constants[0] is 0, the start value of every loop and
      // of each default position.
      constants[0] = "   ".length() << (" ".length() << " ".length()) & ~("   ".length() << (" ".length() << " ".length()));
      // 1 << 1 gives 2, used as the offset in the child-triple loops and as the size field index.
      constants[1] = " ".length() << " ".length();
      // 3 << 1 gives 6, the row count of each regionH table.
      constants[2] = "   ".length() << " ".length();
      constants[3] = (0x23 ^ 0x2C) << " ".length();
      // Evaluates to 1; it turns on auto-flush, marks the handshake as sent and indexes the label
      // field.
      constants[4] = " ".length();
      constants[5] = 0x1A ^ 0x2B;
      // Evaluates to 3, the index of the type field in each entry.
      constants[6] = "   ".length();
      constants[7] = (0x46 ^ 0x5F) << " ".length();
      constants[8] = " ".length() << (" ".length() << " ".length());
      constants[9] = 0x10 ^ 0x15;
      constants[10] = 1 ^ 0x32;
      constants[11] = 0xA2 ^ 0xA5;
      constants[12] = (0xF ^ 0x18) << " ".length();
      constants[13] = " ".length() << "   ".length();
      constants[14] = 0x5F ^ 0x56;
      constants[15] = 0x2C ^ 0x19;
      constants[16] = (0xA5 ^ 0xA0) << " ".length();
      constants[17] = 0xBC ^ 0xB7;
      constants[18] = (0x9C ^ 0x87) << " ".length();
      constants[19] = "   ".length() << (" ".length() << " ".length());
      constants[20] = 0 ^ 0xD;
      constants[21] = 0x68 ^ 0x5F;
      constants[22] = (0xB0 ^ 0xB7) << " ".length();
      constants[23] = 4 ^ 0xB;
      constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[25] = 0x70 ^ 0x61;
      constants[26] = (0x5D ^ 0x54) << " ".length();
      constants[27] = 0xA0 ^ 0xB3;
      constants[28] = (0x19 ^ 0x1E) << "   ".length();
      constants[29] = (0x96 ^ 0x93) << (" ".length() << " ".length());
      constants[30] = 9 ^ 0x1C;
      constants[31] = 0x34 ^ 0xD;
      constants[32] = (0x39 ^ 0x32) << " ".length();
      constants[33] = 0x98 ^ 0x8F;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 0x6A ^ 0x73;
      constants[36] = (0x52 ^ 0x5F) << " ".length();
      constants[37] = 0x3F ^ 0x24;
      constants[38] = (0xB1 ^ 0xB6) << (" ".length() << " ".length());
      constants[39] = 0x36 ^ 0x2B;
      constants[40] = 3013 + 1549 - 4379 + 3150 << " ".length();
      constants[41] = (0x24 ^ 0x2F) << (" ".length() << " ".length());
      constants[42] = (0x51 ^ 0x4C) << " ".length();
      constants[43] = (0x99 ^ 0x8A) << (" ".length() << " ".length());
      constants[44] = -(0x5A ^ 0x73);
      constants[45] = 0xDB ^ 0xB2;
      constants[46] = " ".length() << (0xC6 ^ 0xC3);
      constants[47] = (0x18 ^ 3) << (" ".length() << " ".length());
      constants[48] = 0x66 ^ 9;
      constants[49] = 0x71 ^ 0x10;
      constants[50] = (0x1A ^ 3) << (" ".length() << " ".length());
      constants[51] = (0x12 ^ 0x25) << " ".length();
      constants[52] = (0x63 ^ 0x6E) << "   ".length();
      constants[53] = 0xC5 ^ 0xB6;
      constants[54] = 0x90 ^ 0x8F;
      constants[55] = -(0xD8 ^ 0xC7);
      constants[56] = 0x71 ^ 0x50;
      constants[57] = 0x4F ^ 0x2C;
      constants[58] = (2 ^ 0x13) << " ".length();
      constants[59] = 0x6B ^ 0x48;
      constants[60] = (0xCC ^ 0xC5) << (" ".length() << " ".length());
      constants[61] = 0x8E ^ 0xAB;
      constants[62] = (0xAB ^ 0xB8) << " ".length();
      constants[63] = 0x59 ^ 0x7E;
      constants[64] = (0x40 ^ 0x45) << "   ".length();
      constants[65] = 0x8E ^ 0xA7;
      constants[66] = 0x66 ^ 3;
      constants[67] = (0x8E ^ 0x9B) << " ".length();
      constants[68] = 0xB7 ^ 0x9C;
      constants[69] = (0x8C ^ 0xB5) << " ".length();
      constants[70] = 0xB5 ^ 0x98;
      constants[71] = (0xFF ^ 0xC4) << " ".length();
      constants[72] = 0x3C ^ 0x13;
      constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[74] = 0xCB ^ 0x80;
      constants[75] = -(0xBA ^ 0xB6);
      constants[76] = 0xEE ^ 0x89;
      constants[77] = (0x9B ^ 0x86) << (" ".length() << " ".length());
      constants[78] = -(0x2E ^ 0x13);
      constants[79] = 0x5C ^ 0x37;
      constants[80] = -(0x7C ^ 0x3D);
      constants[81] = -(8 ^ 0x27);
      constants[82] = -(0x55 ^ 0x70);
      constants[83] = (0xD ^ 0) << (" ".length() << " ".length());
   }
}
