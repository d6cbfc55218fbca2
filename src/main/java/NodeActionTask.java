import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Runs one navigation task per instance through run. The static runSyncLoop polls the sync server
 * and fills RecordTable, serverList and Inbox.
 */
public class NodeActionTask implements Runnable {
   private final int option;
   public static boolean running;
   public static boolean connected;
   public static MessageList serverList;
   public static boolean greeted;
   private static int[] constants;

   static {
      initConstants();
      serverList = new MessageList();
   }

   NodeActionTask(int option) {
      this.option = option;
   }

   @Override
   public final void run() {
      try {
         GameState.walkToTarget(this.option);
      } catch (Exception e) {
         e.printStackTrace();
      }

      System.gc();
      if (NetworkClient.getInstance().isConnected()) {
         GameCanvas.refresh();
      }

      GameCanvas.afterTask();
      // constants[0] is 0, so this always sets taskRunning to false.
      GameCanvas.taskRunning = constants[0] != 0;
   }

   // Polls the sync server until a complete world list has been received.
   public static void runSyncLoop() {
      while(running) {
         try {
            if (!greeted) {
               GameCanvas.showConnecting();
            }

            // Each pass sleeps about 3.1 s before connecting, so even the first attempt waits. The
            // outer catch also swallows InterruptedException, so interrupting the thread does not
            // stop the loop; only running becoming false does.
            Thread.sleep(3120L);
            // The length (constants[1], 30) must exceed the highest index set, constants[39], 29.
            byte[] hostBytes = new byte[constants[1]];
            hostBytes[constants[0]] = (byte)constants[0];
            hostBytes[constants[2]] = (byte)constants[3];
            hostBytes[constants[4]] = (byte)constants[0];
            hostBytes[constants[5]] = (byte)constants[6];
            hostBytes[constants[7]] = (byte)constants[0];
            hostBytes[constants[8]] = (byte)constants[9];
            hostBytes[constants[10]] = (byte)constants[0];
            hostBytes[constants[11]] = (byte)constants[12];
            hostBytes[constants[13]] = (byte)constants[0];
            hostBytes[constants[14]] = (byte)constants[15];
            hostBytes[constants[16]] = (byte)constants[0];
            hostBytes[constants[17]] = (byte)constants[18];
            hostBytes[constants[19]] = (byte)constants[0];
            hostBytes[constants[20]] = (byte)constants[21];
            hostBytes[constants[22]] = (byte)constants[0];
            hostBytes[constants[23]] = (byte)constants[12];
            hostBytes[constants[24]] = (byte)constants[0];
            hostBytes[constants[25]] = (byte)constants[21];
            hostBytes[constants[26]] = (byte)constants[0];
            hostBytes[constants[27]] = (byte)constants[28];
            hostBytes[constants[29]] = (byte)constants[0];
            hostBytes[constants[30]] = (byte)constants[31];
            hostBytes[constants[32]] = (byte)constants[0];
            hostBytes[constants[33]] = (byte)constants[12];
            hostBytes[constants[34]] = (byte)constants[0];
            hostBytes[constants[35]] = (byte)constants[6];
            hostBytes[constants[36]] = (byte)constants[0];
            hostBytes[constants[37]] = (byte)constants[9];
            hostBytes[constants[38]] = (byte)constants[0];
            hostBytes[constants[39]] = (byte)constants[3];
            final String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants[40];

            try {
               // One socket per pass. try-with-resources closes it whether the exchange succeeds
               // or throws.
               try (Socket socket = Network.openSocket(host, port)) {
                  OutputStream out = socket.getOutputStream();
                  // Autoflush is on (constants[2] is 1). Without it the handshake could stay
                  // buffered while readLine below blocks waiting for the reply.
                  PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[2] != 0);
                  InputStream in = socket.getInputStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                  // The handshake is sent only until a status has matched. After that, later
                  // connections go straight to reading the status.
                  if (!connected) {
                     writer.println(ClientInfo.handshake);
                     greeted = constants[2] != 0;
                  }

                  // readLine returns null if the server closes the stream without replying. trim
                  // then throws, and the outer catch shows the error message.
                  String status = reader.readLine().trim();
                  byte[] bytes = new byte[constants[4]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[2]] = (byte)constants[3];
                  // Any status other than the expected one leaves connected false and treats the
                  // next line as a message to show.
                  connected = status.equals(TextCodec.decodeBytePairs(bytes));
                  if (connected) {
                     String inTitle = reader.readLine();
                     int lineCount = Integer.parseInt(reader.readLine());
                     StringBuffer inDesc = new StringBuffer();

                     // A line count of 0 or less gives an empty description. A non-numeric count
                     // throws NumberFormatException, which the catch at the end of this block
                     // reports. Every line, including the last, is followed by the separator.
                     for(int i = constants[0]; i < lineCount; ++i) {
                        StringBuffer descBuffer = inDesc.append(reader.readLine());
                        byte[] separatorBytes = new byte[constants[4]];
                        separatorBytes[constants[0]] = (byte)constants[0];
                        separatorBytes[constants[2]] = (byte)constants[16];
                        descBuffer.append(TextCodec.decodeBytePairs(separatorBytes));
                     }

                     String inOption = reader.readLine();
                     // Title, description and option are always added as three consecutive
                     // entries, in this order.
                     Inbox.messages.addElement(inTitle);
                     Inbox.messages.addElement(inDesc.toString());
                     Inbox.messages.addElement(inOption);
                     String worldLines = reader.readLine();
                     String agentLine = reader.readLine();
                     bytes = new byte[constants[4]];
                     bytes[constants[0]] = (byte)constants[0];
                     bytes[constants[2]] = (byte)constants[41];
                     String[] agentLines = Utils.splitString(agentLine, TextCodec.decodeBytePairs(bytes));

                     // Entries are appended to serverList, not replaced. A response that gets this
                     // far but then fails on the world list adds its entries again on the retry.
                     // The same is true of the three messages above.
                     for(int i = constants[0]; i < agentLines.length; ++i) {
                        serverList.addElement(agentLines[i].trim());
                     }

                     // The selection is cleared before the world arrays are replaced, so it cannot
                     // point into a list that is about to change.
                     GameCanvas.activeDialog = null;

                     try {
                        bytes = new byte[constants[4]];
                        bytes[constants[0]] = (byte)constants[0];
                        bytes[constants[2]] = (byte)constants[41];
                        String[] worldParts = Utils.splitString(worldLines, TextCodec.decodeBytePairs(bytes));
                        // All five arrays are replaced before any entry is parsed. If an entry
                        // fails part way, they stay at that length with nulls and zeros from the
                        // failing index on. The catch below reports the failure but does not
                        // restore the previous list.
                        RecordTable.keys = new String[worldParts.length];
                        RecordTable.labels = new String[worldParts.length];
                        RecordTable.sizes = new short[worldParts.length];
                        RecordTable.types = new byte[worldParts.length];
                        RecordTable.ids = new int[worldParts.length];

                        for(int index = constants[0]; index < worldParts.length; ++index) {
                           String entry = worldParts[index].trim();
                           bytes = new byte[constants[4]];
                           bytes[constants[0]] = (byte)constants[0];
                           bytes[constants[2]] = (byte)constants[42];
                           // Each entry needs at least four fields, in this order: name, details,
                           // id and kind. A missing field throws ArrayIndexOutOfBoundsException.
                           // An id outside -32768..32767 or a kind outside -128..127 throws
                           // NumberFormatException. Both are handled by the catch below.
                           String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(bytes));
                           RecordTable.keys[index] = fields[constants[0]];
                           RecordTable.labels[index] = fields[constants[2]];
                           RecordTable.sizes[index] = Short.parseShort(fields[constants[4]]);
                           RecordTable.types[index] = Byte.parseByte(fields[constants[5]]);
                           // The display order starts as the identity, for example order = {0, 1,
                           // 2} for three entries.
                           RecordTable.ids[index] = index;
                        }

                        // Save the new list, clear stores, then reload the views, in that order,
                        // so the reload reads the data just saved.
                        RecordTable.saveRecords();
                        Storage.clearStores();
                        GameCanvas.refresh();
                        GameCanvas.mainMenu.enter();
                        // This is the only place the loop ends (constants[0] is 0, so running
                        // becomes false), and it is reached only after every world entry has
                        // parsed. Any failure before it leaves running true, and the next pass
                        // retries.
                        running = constants[0] != 0;
                     } catch (Exception e) {
                        // The length (constants[6], 50) must exceed the highest index set,
                        // constants[3], 49.
                        bytes = new byte[constants[6]];
                        bytes[constants[0]] = (byte)constants[0];
                        bytes[constants[2]] = (byte)constants[43];
                        bytes[constants[4]] = (byte)constants[1];
                        bytes[constants[5]] = (byte)constants[44];
                        bytes[constants[7]] = (byte)constants[0];
                        bytes[constants[8]] = (byte)constants[45];
                        bytes[constants[10]] = (byte)constants[0];
                        bytes[constants[11]] = (byte)constants[46];
                        bytes[constants[13]] = (byte)constants[0];
                        bytes[constants[14]] = (byte)constants[47];
                        bytes[constants[16]] = (byte)constants[0];
                        bytes[constants[17]] = (byte)constants[48];
                        bytes[constants[19]] = (byte)constants[0];
                        bytes[constants[20]] = (byte)constants[49];
                        bytes[constants[22]] = (byte)constants[0];
                        bytes[constants[23]] = (byte)constants[50];
                        bytes[constants[24]] = (byte)constants[0];
                        bytes[constants[25]] = (byte)constants[46];
                        bytes[constants[26]] = (byte)constants[0];
                        bytes[constants[27]] = (byte)constants[50];
                        bytes[constants[29]] = (byte)constants[0];
                        bytes[constants[30]] = (byte)constants[49];
                        bytes[constants[32]] = (byte)constants[0];
                        bytes[constants[33]] = (byte)constants[51];
                        bytes[constants[34]] = (byte)constants[0];
                        bytes[constants[35]] = (byte)constants[52];
                        bytes[constants[36]] = (byte)constants[0];
                        bytes[constants[37]] = (byte)constants[46];
                        bytes[constants[38]] = (byte)constants[0];
                        bytes[constants[39]] = (byte)constants[53];
                        bytes[constants[1]] = (byte)constants[0];
                        bytes[constants[54]] = (byte)constants[55];
                        bytes[constants[46]] = (byte)constants[0];
                        bytes[constants[56]] = (byte)constants[57];
                        bytes[constants[58]] = (byte)constants[0];
                        bytes[constants[59]] = (byte)constants[52];
                        bytes[constants[60]] = (byte)constants[0];
                        bytes[constants[61]] = (byte)constants[46];
                        bytes[constants[62]] = (byte)constants[0];
                        bytes[constants[63]] = (byte)constants[53];
                        bytes[constants[64]] = (byte)constants[0];
                        bytes[constants[65]] = (byte)constants[66];
                        bytes[constants[67]] = (byte)constants[0];
                        bytes[constants[68]] = (byte)constants[69];
                        bytes[constants[41]] = (byte)constants[0];
                        bytes[constants[70]] = (byte)constants[71];
                        bytes[constants[12]] = (byte)constants[0];
                        bytes[constants[72]] = (byte)constants[66];
                        bytes[constants[73]] = (byte)constants[0];
                        bytes[constants[3]] = (byte)constants[69];
                        final String message = TextCodec.decodeBytePairs(bytes);
                        GameCanvas.showMessage(message);
                     }
                  } else {
                     GameCanvas.showMessage(reader.readLine());
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               // The array length (constants[28], 56) must be larger than every index set below,
               // the highest being constants[21], 55. Otherwise building the message throws, and
               // the outer catch drops it silently.
               byte[] errorBytes = new byte[constants[28]];
               errorBytes[constants[0]] = (byte)constants[0];
               errorBytes[constants[2]] = (byte)constants[74];
               errorBytes[constants[4]] = (byte)constants[0];
               errorBytes[constants[5]] = (byte)constants[52];
               errorBytes[constants[7]] = (byte)constants[0];
               errorBytes[constants[8]] = (byte)constants[75];
               errorBytes[constants[10]] = (byte)constants[0];
               errorBytes[constants[11]] = (byte)constants[51];
               errorBytes[constants[13]] = (byte)constants[0];
               errorBytes[constants[14]] = (byte)constants[76];
               errorBytes[constants[16]] = (byte)constants[0];
               errorBytes[constants[17]] = (byte)constants[46];
               errorBytes[constants[19]] = (byte)constants[0];
               errorBytes[constants[20]] = (byte)constants[77];
               errorBytes[constants[22]] = (byte)constants[0];
               errorBytes[constants[23]] = (byte)constants[52];
               errorBytes[constants[24]] = (byte)constants[1];
               errorBytes[constants[25]] = (byte)constants[78];
               errorBytes[constants[26]] = (byte)constants[0];
               errorBytes[constants[27]] = (byte)constants[46];
               errorBytes[constants[29]] = (byte)constants[0];
               errorBytes[constants[30]] = (byte)constants[79];
               errorBytes[constants[32]] = (byte)constants[1];
               errorBytes[constants[33]] = (byte)constants[80];
               errorBytes[constants[34]] = (byte)constants[0];
               errorBytes[constants[35]] = (byte)constants[77];
               errorBytes[constants[36]] = (byte)constants[0];
               errorBytes[constants[37]] = (byte)constants[46];
               errorBytes[constants[38]] = (byte)constants[0];
               errorBytes[constants[39]] = (byte)constants[51];
               errorBytes[constants[1]] = (byte)constants[1];
               errorBytes[constants[54]] = (byte)constants[81];
               errorBytes[constants[46]] = (byte)constants[0];
               errorBytes[constants[56]] = (byte)constants[45];
               errorBytes[constants[58]] = (byte)constants[0];
               errorBytes[constants[59]] = (byte)constants[46];
               errorBytes[constants[60]] = (byte)constants[0];
               errorBytes[constants[61]] = (byte)constants[77];
               errorBytes[constants[62]] = (byte)constants[1];
               errorBytes[constants[63]] = (byte)constants[82];
               errorBytes[constants[64]] = (byte)constants[0];
               errorBytes[constants[65]] = (byte)constants[45];
               errorBytes[constants[67]] = (byte)constants[0];
               errorBytes[constants[68]] = (byte)constants[46];
               errorBytes[constants[41]] = (byte)constants[0];
               errorBytes[constants[70]] = (byte)constants[53];
               errorBytes[constants[12]] = (byte)constants[0];
               errorBytes[constants[72]] = (byte)constants[66];
               errorBytes[constants[73]] = (byte)constants[0];
               errorBytes[constants[3]] = (byte)constants[69];
               errorBytes[constants[6]] = (byte)constants[0];
               errorBytes[constants[9]] = (byte)constants[71];
               errorBytes[constants[83]] = (byte)constants[0];
               errorBytes[constants[15]] = (byte)constants[66];
               errorBytes[constants[18]] = (byte)constants[0];
               errorBytes[constants[21]] = (byte)constants[69];
               final String message = TextCodec.decodeBytePairs(errorBytes);
               GameCanvas.showMessage(message);
            }
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * This must fill all 84 slots, indices 0 to 83, before any other member reads them.
    * constants[0] (0) and constants[2] (1) serve as false and true and as loop starts. Every value
    * cast to byte here lies within -128..127. constants[40] is used only as the port number.
    */
   private static void initConstants() {
      constants = new int[84];
      constants[0] = 0;
      constants[1] = 30;
      constants[2] = 1;
      constants[3] = 49;
      constants[4] = 2;
      constants[5] = 3;
      constants[6] = 50;
      constants[7] = 4;
      constants[8] = 5;
      constants[9] = 51;
      constants[10] = 6;
      constants[11] = 7;
      constants[12] = 46;
      constants[13] = 8;
      constants[14] = 9;
      constants[15] = 53;
      constants[16] = 10;
      constants[17] = 11;
      constants[18] = 54;
      constants[19] = 12;
      constants[20] = 13;
      constants[21] = 55;
      constants[22] = 14;
      constants[23] = 15;
      constants[24] = 16;
      constants[25] = 17;
      constants[26] = 18;
      constants[27] = 19;
      constants[28] = 56;
      constants[29] = 20;
      constants[30] = 21;
      constants[31] = 57;
      constants[32] = 22;
      constants[33] = 23;
      constants[34] = 24;
      constants[35] = 25;
      constants[36] = 26;
      constants[37] = 27;
      constants[38] = 28;
      constants[39] = 29;
      constants[40] = 6666;
      constants[41] = 44;
      constants[42] = 58;
      constants[43] = 76;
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
      constants[73] = 48;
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
