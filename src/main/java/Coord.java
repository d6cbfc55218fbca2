/*
 * Runs a static polling loop that fetches configuration from a server, and also gives each
 * instance three short coordinates and two byte fields. While running is true, pollServer waits,
 * rebuilds a host and port from the constants table, opens a socket, and sends
 * ClientInfo.handshake when not yet authenticated. It then reads a status line and, if that
 * matches an expected token, reads a fixed sequence of lines. From these it fills Inbox.messages
 * and pending and rebuilds the parallel arrays in RecordTable. The static initializer fills the
 * table before creating pending, so constructors and pollServer can always index it; running,
 * authenticated and helloSent carry state from one pass to the next.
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
 * Instances only store coordinates, while all network state lives in static fields shared by every
 * caller of pollServer.
 */
public final class Coord {
   /**
    * The coordinates are narrowed from int to short by the constructor, which keeps only the low
    * 16 bits: x = 70000 is stored as 4464 (70000 - 65536).
    */
   public short zCoord;
   public short xCoord;
   public short yCoord;
   public byte marker;
   /**
    * Set by the constructor from constants[0], the same table entry that fills every other slot of
    * each encoded byte array below.
    */
   public byte mode;
   /**
    * pollServer loops while this is true; after RecordTable has been saved, the loop assigns it
    * from constants[0] != 0, which is the only place the shown code changes it.
    */
   public static boolean running;
   /**
    * Kept across passes and reassigned on every status read, so the handshake line is sent on each
    * pass until a status matches, and is skipped after that.
    */
   public static boolean authenticated;
   /**
    * Created in the static block, so it is never null when pollServer appends the trimmed entries
    * from the server's second delimited line.
    */
   public static MessageList pending;
   /**
    * While false, each pass calls GameCanvas.showConnecting before waiting; it becomes true once
    * the handshake has been sent.
    */
   public static boolean helloSent;
   // Lookup table used to build the encoded byte arrays below
   private static int[] constants;

   /**
    * Arguments arrive in x, y, z order but are assigned z first; the order has no effect because
    * each field is set independently.
    */
   public Coord(int x, int y, int z) {
      this.zCoord = (short) z;
      this.xCoord = (short) x;
      this.yCoord = (short) y;
      this.mode = (byte) (constants[0]);
   }

   /**
    * Blocks the calling thread for as long as running is true, since it sleeps and waits on socket
    * reads, so callers need a dedicated thread. Every exception in a pass, including
    * InterruptedException from the sleep, is swallowed by the outer catch, and the loop simply
    * tries again.
    */
   public static void pollServer() {
      while (running) {
         try {
            if (!helloSent) {
               GameCanvas.showConnecting();
            }

            // The fixed 3120 ms wait comes before every attempt, including the first, so a server
            // that keeps failing is retried at that pace rather than in a tight loop.
            Thread.sleep(3120L);
            // The host is rebuilt on each pass: the array length, each index and each value come
            // from the table, and TextCodec.decodeBytePairs turns the finished array into the host
            // string.
            byte[] hostBytes = new byte[constants[1]];
            hostBytes[constants[0]] = (byte) (constants[0]);
            hostBytes[constants[2]] = (byte) (constants[3]);
            hostBytes[constants[4]] = (byte) (constants[0]);
            hostBytes[constants[5]] = (byte) (constants[6]);
            hostBytes[constants[7]] = (byte) (constants[0]);
            hostBytes[constants[8]] = (byte) (constants[9]);
            hostBytes[constants[10]] = (byte) (constants[0]);
            hostBytes[constants[11]] = (byte) (constants[12]);
            hostBytes[constants[13]] = (byte) (constants[0]);
            hostBytes[constants[14]] = (byte) (constants[15]);
            hostBytes[constants[16]] = (byte) (constants[0]);
            hostBytes[constants[17]] = (byte) (constants[18]);
            hostBytes[constants[19]] = (byte) (constants[0]);
            hostBytes[constants[20]] = (byte) (constants[21]);
            hostBytes[constants[22]] = (byte) (constants[0]);
            hostBytes[constants[23]] = (byte) (constants[12]);
            hostBytes[constants[24]] = (byte) (constants[0]);
            hostBytes[constants[25]] = (byte) (constants[21]);
            hostBytes[constants[26]] = (byte) (constants[0]);
            hostBytes[constants[27]] = (byte) (constants[28]);
            hostBytes[constants[29]] = (byte) (constants[0]);
            hostBytes[constants[30]] = (byte) (constants[31]);
            hostBytes[constants[32]] = (byte) (constants[0]);
            hostBytes[constants[33]] = (byte) (constants[12]);
            hostBytes[constants[34]] = (byte) (constants[0]);
            hostBytes[constants[35]] = (byte) (constants[6]);
            hostBytes[constants[36]] = (byte) (constants[0]);
            hostBytes[constants[37]] = (byte) (constants[9]);
            hostBytes[constants[38]] = (byte) (constants[0]);
            hostBytes[constants[39]] = (byte) (constants[3]);
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = (constants[40]);

            // Try-with-resources closes the socket at the end of each attempt, success or failure,
            // so every pass opens a fresh connection.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream outputStream = socket.getOutputStream();
               // The second argument is autoflush; constants[2] is the length of a one-space
               // string, so it is on and println sends the handshake before readLine blocks
               // waiting for the reply.
               PrintWriter output = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8),
                     constants[2] != 0);
               InputStream inputStream = socket.getInputStream();
               BufferedReader input = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
               if (!authenticated) {
                  output.println(ClientInfo.handshake);
                  helloSent = constants[2] != 0;
               }

               // readLine returns null at end of stream, and trim then throws
               // NullPointerException; the outer catch handles that case and shows the failure
               // message.
               String authStatus = input.readLine().trim();
               byte[] statusBytes = new byte[constants[4]];
               statusBytes[constants[0]] = (byte) (constants[0]);
               statusBytes[constants[2]] = (byte) (constants[3]);
               // A status equal to the token decoded from the two-byte array counts as
               // authenticated; any other line falls through to the else branch, which displays
               // the next line.
               authenticated = authStatus.equals(TextCodec.decodeBytePairs(statusBytes));
               if (authenticated) {
                  // Lines must arrive in this order: version, line count, that many body lines,
                  // title, the line parsed into RecordTable, and the line split into pending. Any
                  // change on the server must keep the same order.
                  String version = input.readLine();
                  // A non-numeric count throws NumberFormatException, which goes to the outer
                  // catch; a zero or negative count leaves the body empty.
                  int messageLines = Integer.parseInt(input.readLine());
                  StringBuffer message = new StringBuffer();

                  // The decoded separator is appended after every body line, the last one
                  // included, so lines "a" and "b" become "a" + sep + "b" + sep.
                  for (int i = constants[0]; i < messageLines; i++) {
                     message.append(input.readLine());
                     byte[] separatorBytes = new byte[constants[4]];
                     separatorBytes[constants[0]] = (byte) (constants[0]);
                     separatorBytes[constants[2]] = (byte) (constants[16]);
                     message.append(TextCodec.decodeBytePairs(separatorBytes));
                  }

                  String messageTitle = input.readLine();
                  // Three entries are appended in the fixed order version, body, title; code that
                  // reads Inbox.messages has to take them as such a triple.
                  Inbox.messages.addElement(version);
                  Inbox.messages.addElement(message.toString());
                  Inbox.messages.addElement(messageTitle);
                  String fieldNamesRaw = input.readLine();
                  String fieldSizesRaw = input.readLine();
                  byte[] delimiterBytes = new byte[constants[4]];
                  delimiterBytes[constants[0]] = (byte) (constants[0]);
                  delimiterBytes[constants[2]] = (byte) (constants[41]);
                  // The line assigned second (fieldSizesRaw) is the one split into pending entries
                  // here; the first line read (fieldNamesRaw) is parsed into RecordTable below.
                  String[] fieldNames = Utils.splitString(fieldSizesRaw, TextCodec.decodeBytePairs(delimiterBytes));

                  for (int i = constants[0]; i < fieldNames.length; i++) {
                     pending.addElement(fieldNames[i].trim());
                  }

                  // The dialog is cleared before record parsing, so it is gone whether parsing
                  // succeeds or the parse-error message replaces it.
                  GameCanvas.activeDialog = null;

                  // Parse failures are caught here so they show their own message; running is not
                  // changed on that path, so the loop retries. Entries already added to
                  // Inbox.messages and pending stay in place and are appended again on the next
                  // successful read.
                  try {
                     byte[] delimiterBytes2 = new byte[constants[4]];
                     delimiterBytes2[constants[0]] = (byte) (constants[0]);
                     delimiterBytes2[constants[2]] = (byte) (constants[41]);
                     String[] fieldRecords = Utils.splitString(fieldNamesRaw, TextCodec.decodeBytePairs(delimiterBytes2));
                     // Five parallel arrays are sized to the record count, and the same index i
                     // ties together one record's key, label, size, type and id.
                     RecordTable.keys = new String[fieldRecords.length];
                     RecordTable.labels = new String[fieldRecords.length];
                     RecordTable.sizes = new short[fieldRecords.length];
                     RecordTable.types = new byte[fieldRecords.length];
                     RecordTable.ids = new int[fieldRecords.length];

                     // Each record is trimmed and split on a second delimiter into at least four
                     // parts, taken at indices constants[0], [2], [4] and [5]. With fewer parts an
                     // ArrayIndexOutOfBoundsException reaches the catch below.
                     for (int i = constants[0]; i < fieldRecords.length; i++) {
                        fieldRecords[i] = fieldRecords[i].trim();
                        byte[] fieldDelimiterBytes = new byte[constants[4]];
                        fieldDelimiterBytes[constants[0]] = (byte) (constants[0]);
                        fieldDelimiterBytes[constants[2]] = (byte) (constants[42]);
                        String[] parts = Utils.splitString(fieldRecords[i], TextCodec.decodeBytePairs(fieldDelimiterBytes));
                        RecordTable.keys[i] = parts[constants[0]];
                        RecordTable.labels[i] = parts[constants[2]];
                        // Short.parseShort accepts only -32768..32767 and Byte.parseByte only
                        // -128..127, so a type of "200" throws NumberFormatException and the whole
                        // rebuild goes to the parse-error branch.
                        RecordTable.sizes[i] = Short.parseShort(parts[constants[4]]);
                        RecordTable.types[i] = Byte.parseByte(parts[constants[5]]);
                        // An id is simply the record's position in the server line, so reordering
                        // that line changes every id.
                        RecordTable.ids[i] = i;
                     }

                     // The order matters: records are saved before the stores are cleared and the
                     // screen is refreshed, and the main menu is entered before running is
                     // reassigned. This is the only path on which the shown loop can end.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     running = constants[0] != 0;
                  } catch (Exception parseError) {
                     // The message is built the same way as the host bytes and shown through
                     // GameCanvas.showMessage, and polling continues on the next pass.
                     byte[] errorBytes = new byte[constants[6]];
                     errorBytes[constants[0]] = (byte) (constants[0]);
                     errorBytes[constants[2]] = (byte) (constants[43]);
                     errorBytes[constants[4]] = (byte) (constants[1]);
                     errorBytes[constants[5]] = (byte) (constants[44]);
                     errorBytes[constants[7]] = (byte) (constants[0]);
                     errorBytes[constants[8]] = (byte) (constants[45]);
                     errorBytes[constants[10]] = (byte) (constants[0]);
                     errorBytes[constants[11]] = (byte) (constants[46]);
                     errorBytes[constants[13]] = (byte) (constants[0]);
                     errorBytes[constants[14]] = (byte) (constants[47]);
                     errorBytes[constants[16]] = (byte) (constants[0]);
                     errorBytes[constants[17]] = (byte) (constants[48]);
                     errorBytes[constants[19]] = (byte) (constants[0]);
                     errorBytes[constants[20]] = (byte) (constants[49]);
                     errorBytes[constants[22]] = (byte) (constants[0]);
                     errorBytes[constants[23]] = (byte) (constants[50]);
                     errorBytes[constants[24]] = (byte) (constants[0]);
                     errorBytes[constants[25]] = (byte) (constants[46]);
                     errorBytes[constants[26]] = (byte) (constants[0]);
                     errorBytes[constants[27]] = (byte) (constants[50]);
                     errorBytes[constants[29]] = (byte) (constants[0]);
                     errorBytes[constants[30]] = (byte) (constants[49]);
                     errorBytes[constants[32]] = (byte) (constants[0]);
                     errorBytes[constants[33]] = (byte) (constants[51]);
                     errorBytes[constants[34]] = (byte) (constants[0]);
                     errorBytes[constants[35]] = (byte) (constants[52]);
                     errorBytes[constants[36]] = (byte) (constants[0]);
                     errorBytes[constants[37]] = (byte) (constants[46]);
                     errorBytes[constants[38]] = (byte) (constants[0]);
                     errorBytes[constants[39]] = (byte) (constants[53]);
                     errorBytes[constants[1]] = (byte) (constants[0]);
                     errorBytes[constants[54]] = (byte) (constants[55]);
                     errorBytes[constants[46]] = (byte) (constants[0]);
                     errorBytes[constants[56]] = (byte) (constants[57]);
                     errorBytes[constants[58]] = (byte) (constants[0]);
                     errorBytes[constants[59]] = (byte) (constants[52]);
                     errorBytes[constants[60]] = (byte) (constants[0]);
                     errorBytes[constants[61]] = (byte) (constants[46]);
                     errorBytes[constants[62]] = (byte) (constants[0]);
                     errorBytes[constants[63]] = (byte) (constants[53]);
                     errorBytes[constants[64]] = (byte) (constants[0]);
                     errorBytes[constants[65]] = (byte) (constants[66]);
                     errorBytes[constants[67]] = (byte) (constants[0]);
                     errorBytes[constants[68]] = (byte) (constants[69]);
                     errorBytes[constants[41]] = (byte) (constants[0]);
                     errorBytes[constants[70]] = (byte) (constants[71]);
                     errorBytes[constants[12]] = (byte) (constants[0]);
                     errorBytes[constants[72]] = (byte) (constants[66]);
                     errorBytes[constants[73]] = (byte) (constants[0]);
                     errorBytes[constants[3]] = (byte) (constants[69]);
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                  }
               } else {
                  // A rejected status is followed by one line of text from the server, which is
                  // shown as is; authenticated stays false, so the next pass sends the handshake
                  // again.
                  GameCanvas.showMessage(input.readLine());
               }
            } catch (Exception e) {
               // Catches failures to connect, read, trim a null line or parse the line count. It
               // prints the stack trace and then shows a failure message decoded from the table.
               e.printStackTrace();
               byte[] failBytes = new byte[constants[28]];
               failBytes[constants[0]] = (byte) (constants[0]);
               failBytes[constants[2]] = (byte) (constants[74]);
               failBytes[constants[4]] = (byte) (constants[0]);
               failBytes[constants[5]] = (byte) (constants[52]);
               failBytes[constants[7]] = (byte) (constants[0]);
               failBytes[constants[8]] = (byte) (constants[75]);
               failBytes[constants[10]] = (byte) (constants[0]);
               failBytes[constants[11]] = (byte) (constants[51]);
               failBytes[constants[13]] = (byte) (constants[0]);
               failBytes[constants[14]] = (byte) (constants[76]);
               failBytes[constants[16]] = (byte) (constants[0]);
               failBytes[constants[17]] = (byte) (constants[46]);
               failBytes[constants[19]] = (byte) (constants[0]);
               failBytes[constants[20]] = (byte) (constants[77]);
               failBytes[constants[22]] = (byte) (constants[0]);
               failBytes[constants[23]] = (byte) (constants[52]);
               failBytes[constants[24]] = (byte) (constants[1]);
               failBytes[constants[25]] = (byte) (constants[78]);
               failBytes[constants[26]] = (byte) (constants[0]);
               failBytes[constants[27]] = (byte) (constants[46]);
               failBytes[constants[29]] = (byte) (constants[0]);
               failBytes[constants[30]] = (byte) (constants[79]);
               failBytes[constants[32]] = (byte) (constants[1]);
               failBytes[constants[33]] = (byte) (constants[80]);
               failBytes[constants[34]] = (byte) (constants[0]);
               failBytes[constants[35]] = (byte) (constants[77]);
               failBytes[constants[36]] = (byte) (constants[0]);
               failBytes[constants[37]] = (byte) (constants[46]);
               failBytes[constants[38]] = (byte) (constants[0]);
               failBytes[constants[39]] = (byte) (constants[51]);
               failBytes[constants[1]] = (byte) (constants[1]);
               failBytes[constants[54]] = (byte) (constants[81]);
               failBytes[constants[46]] = (byte) (constants[0]);
               failBytes[constants[56]] = (byte) (constants[45]);
               failBytes[constants[58]] = (byte) (constants[0]);
               failBytes[constants[59]] = (byte) (constants[46]);
               failBytes[constants[60]] = (byte) (constants[0]);
               failBytes[constants[61]] = (byte) (constants[77]);
               failBytes[constants[62]] = (byte) (constants[1]);
               failBytes[constants[63]] = (byte) (constants[82]);
               failBytes[constants[64]] = (byte) (constants[0]);
               failBytes[constants[65]] = (byte) (constants[45]);
               failBytes[constants[67]] = (byte) (constants[0]);
               failBytes[constants[68]] = (byte) (constants[46]);
               failBytes[constants[41]] = (byte) (constants[0]);
               failBytes[constants[70]] = (byte) (constants[53]);
               failBytes[constants[12]] = (byte) (constants[0]);
               failBytes[constants[72]] = (byte) (constants[66]);
               failBytes[constants[73]] = (byte) (constants[0]);
               failBytes[constants[3]] = (byte) (constants[69]);
               failBytes[constants[6]] = (byte) (constants[0]);
               failBytes[constants[9]] = (byte) (constants[71]);
               failBytes[constants[83]] = (byte) (constants[0]);
               failBytes[constants[15]] = (byte) (constants[66]);
               failBytes[constants[18]] = (byte) (constants[0]);
               failBytes[constants[21]] = (byte) (constants[69]);
               GameCanvas.showMessage(TextCodec.decodeBytePairs(failBytes));
            }
         } catch (Exception ignored) {
         }
      }
   }

   static {
      // The table has to be filled before anything else in the class runs, because the constructor
      // and every step of pollServer index it.
      initConstants();
      pending = new MessageList();
   }

   private static void initConstants() {
      // All 84 slots, 0 through 83, are assigned below; any other index would throw
      // ArrayIndexOutOfBoundsException.
      constants = new int[84];
      // Entries are built from XOR, shifts and string lengths. Changing one alters every array
      // length, index or byte that reads it, so a single edit can break several decoded strings
      // together.
      constants[0] = (0x68 ^ 0x65) << (" ".length() << " ".length())
            & ~((0x21 ^ 0x2c) << (" ".length() << " ".length()));
      constants[1] = (0x4c ^ 0x43) << " ".length();
      constants[2] = " ".length();
      constants[3] = 0x5f ^ 0x6e;
      constants[4] = " ".length() << " ".length();
      constants[5] = "   ".length();
      constants[6] = (0xa8 ^ 0xb1) << " ".length();
      constants[7] = " ".length() << (" ".length() << " ".length());
      constants[8] = 0x48 ^ 0x4d;
      constants[9] = 0x8d ^ 0xbe;
      constants[10] = "   ".length() << " ".length();
      constants[11] = 0x40 ^ 0x47;
      constants[12] = (0x1a ^ 0xd) << " ".length();
      constants[13] = " ".length() << "   ".length();
      constants[14] = 0x4d ^ 0x44;
      constants[15] = 0x4d ^ 0x78;
      constants[16] = (0x6e ^ 0x6b) << " ".length();
      constants[17] = 0x72 ^ 0x79;
      constants[18] = (0x4b ^ 0x50) << " ".length();
      constants[19] = "   ".length() << (" ".length() << " ".length());
      constants[20] = 0x52 ^ 0x5f;
      constants[21] = 0x7e ^ 0x49;
      constants[22] = (0x33 ^ 0x34) << " ".length();
      constants[23] = 0x91 ^ 0x9e;
      constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[25] = 0x73 ^ 0x62;
      constants[26] = (0x1b ^ 0x12) << " ".length();
      constants[27] = 0x5f ^ 0x4c;
      constants[28] = (0x20 ^ 0x27) << "   ".length();
      constants[29] = (0x86 ^ 0x83) << (" ".length() << " ".length());
      constants[30] = 0x27 ^ 0x32;
      constants[31] = 0x1f ^ 0x26;
      constants[32] = (0x84 ^ 0x8f) << " ".length();
      constants[33] = 0x2d ^ 0x3a;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 0xd9 ^ 0xc0;
      constants[36] = (0x33 ^ 0x3e) << " ".length();
      constants[37] = 4 ^ 0x1f;
      constants[38] = (0x8b ^ 0x8c) << (" ".length() << " ".length());
      constants[39] = 0x9f ^ 0x82;
      // Addition binds tighter than <<, so the whole sum is shifted left by one before it becomes
      // the port.
      constants[40] = 1590 + 363 - 144 + 1524 << " ".length();
      constants[41] = (0x17 ^ 0x1c) << (" ".length() << " ".length());
      constants[42] = (0x87 ^ 0x9a) << " ".length();
      constants[43] = (0x27 ^ 0x34) << (" ".length() << " ".length());
      // Negative entries such as this one stay negative under the (byte) casts in pollServer, so
      // they give bytes with the high bit set.
      constants[44] = -(0x3f ^ 0x16);
      constants[45] = 0xfc ^ 0x95;
      constants[46] = " ".length() << (0x4b ^ 0x4e);
      constants[47] = (0x25 ^ 0x3e) << (" ".length() << " ".length());
      constants[48] = 0xcb ^ 0xa4;
      constants[49] = 0xda ^ 0xbb;
      constants[50] = (0x95 ^ 0x8c) << (" ".length() << " ".length());
      constants[51] = (0x34 ^ 3) << " ".length();
      constants[52] = (0x9a ^ 0x97) << "   ".length();
      constants[53] = 0xe5 ^ 0x96;
      constants[54] = 0x2f ^ 0x30;
      constants[55] = -(3 ^ 0x1c);
      constants[56] = 0x63 ^ 0x42;
      constants[57] = 0xf1 ^ 0x92;
      constants[58] = (0xa0 ^ 0xb1) << " ".length();
      constants[59] = 0x9f ^ 0xbc;
      constants[60] = (0xc ^ 5) << (" ".length() << " ".length());
      constants[61] = 0x34 ^ 0x11;
      constants[62] = (0x54 ^ 0x47) << " ".length();
      constants[63] = 0xe3 ^ 0xc4;
      constants[64] = (0x72 ^ 0x77) << "   ".length();
      constants[65] = 0xeb ^ 0xc2;
      constants[66] = 0xdb ^ 0xbe;
      constants[67] = (0x4c ^ 0x59) << " ".length();
      constants[68] = 0xa ^ 0x21;
      constants[69] = (0x57 ^ 0x6e) << " ".length();
      constants[70] = 0xa5 ^ 0x88;
      constants[71] = (0x63 ^ 0x58) << " ".length();
      constants[72] = 0x9b ^ 0xb4;
      constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[74] = 0x1f ^ 0x54;
      constants[75] = -(0x6c ^ 0x60);
      constants[76] = 0x2a ^ 0x4d;
      constants[77] = (0x85 ^ 0x98) << (" ".length() << " ".length());
      constants[78] = -(0x8f ^ 0xb2);
      constants[79] = 0xcc ^ 0xa7;
      constants[80] = -(0xcd ^ 0x8c);
      constants[81] = -(0xa ^ 0x25);
      constants[82] = -(0x46 ^ 0x63);
      constants[83] = (0x6c ^ 0x61) << (" ".length() << " ".length());
   }
}
