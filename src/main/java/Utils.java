/*
 * Static helpers for a game client that drives GameCanvas dialogs: length-prefixed byte reads,
 * string splitting, replacement and number formatting, fixed-point trigonometry from lookup
 * tables, geometry and random helpers, and two loops that fetch setup data from a server. Every
 * numeric bound, shift and character code in the trigonometry, countdown and pollServer code is
 * read from the constants array, which initConstants fills during class initialization before
 * sineTable is populated. cos and arcTangent also need buildTables to have run first, because it
 * derives cosineTable and tangentTable from sineTable. runConnectionLoop and pollServer follow the
 * same request and reply pattern, both stop when running becomes false, and both fill
 * Inbox.messages, messages and the parallel RecordTable arrays.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class Utils {
  /**
   * Shared stop flag for both server loops, checked before every pass; runConnectionLoop clears it
   * only after the server's item list has been stored and the main menu entered.
   */
  public static boolean running;
  /**
   * Set from the status line on each runConnectionLoop connection; while it is false, every new
   * connection sends the handshake line again.
   */
  public static boolean handshakeOk;
  /**
   * Collects the trimmed entries of the server's message line; both loops append to it and nothing
   * here removes entries, and the second static block replaces the list created by the first.
   */
  public static MessageList messages;
  /**
   * Once true, runConnectionLoop stops showing the connecting screen before each attempt.
   */
  public static boolean handshakeSent;
  /**
   * Source for randomBelow, randomInRange, randomRange and randomInt; the second static block
   * assigns a fresh Random after this initializer has run.
   */
  private static Random random = new Random();
  // Sine, cosine and tangent lookups for 0..90 degrees, fixed point with 10 fractional bits
  private static short[] sineTable;
  /**
   * Stays null until buildTables runs, so cos and arcTangent throw NullPointerException if called
   * before it.
   */
  private static short[] cosineTable;
  /**
   * Holds, per table angle, the sine divided by the cosine with extra fractional bits; filled by
   * buildTables and scanned by arcTangent.
   */
  private static int[] tangentTable;
  /**
   * pollServer's counterpart of handshakeOk: while false, each connection resends
   * ClientInfo.handshake.
   */
  public static boolean authenticated;
  /**
   * pollServer's counterpart of handshakeSent, controlling whether the connecting screen is shown
   * before each attempt.
   */
  public static boolean helloSent;
  /**
   * Table of 202 ints filled by initConstants; the other methods use its entries as indices,
   * bounds, shift counts and character codes only by position.
   */
  private static int[] constants;

  static {
    // Static initializers run in textual order, so this list is created first and then replaced by
    // the one the second static block creates.
    messages = new MessageList();
  }

  /**
   * Returns a value from 0 up to bound minus 1; Random.nextInt throws IllegalArgumentException
   * when bound is zero or negative.
   */
  public static int randomBelow(int bound) {
    return random.nextInt(bound);
  }

  // Both arguments are ignored; the range is fixed.
  public static int randomInRange(int from, int span) {
    // nextInt(14) yields 0 to 13, so the result always lies between -7 and 6 inclusive.
    return -7 + random.nextInt(14);
  }

  /**
   * Reads a four-byte big-endian length with readInt, then exactly that many bytes; a length of
   * zero skips the loop and returns an empty array.
   */
  private static byte[] readPrefixed(DataInputStream in) throws IOException {
    int length = in.readInt();
    // A negative length is rejected before any buffer is sized from it.
    if (length < 0) {
      throw new IOException("Negative length: " + length);
    }
    // The buffer is capped at 8192 bytes, so a large declared length does not allocate its full
    // size before any data arrives; for example, a length of 20000 needs at least three reads of
    // 8192, 8192 and 3616 bytes.
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while (remaining > 0) {
      // read may return fewer bytes than asked for, so the loop keeps going until remaining
      // reaches zero; a return of -1 means the stream ended before the declared length.
      int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  /**
   * Reads one length-prefixed block from the packet's input stream; any failure, including a short
   * or negative length, prints the stack trace and yields null, so callers must check for null.
   */
  public static byte[] readLengthPrefixedBytes(Message packet) {
    try {
      return readPrefixed(packet.getInput());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same read and the same null-on-failure contract as readLengthPrefixedBytes.
   */
  public static byte[] readBlock(Message packet) {
    try {
      return readPrefixed(packet.getInput());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Applies the same length-prefixed read directly to a given stream, returning null instead of
   * throwing when the read fails.
   */
  public static byte[] readFramedBytes(DataInputStream stream) {
    try {
      return readPrefixed(stream);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Replaces each non-overlapping match from left to right, for example replaceAll("a-b-c", "-",
   * "+") returns "a+b+c"; an empty target is always found at index 0 and consumes nothing, so the
   * loop never ends.
   */
  public static String replaceAll(String text, String target, String replacement) {
    StringBuffer buffer = new StringBuffer();
    int index;
    while ((index = text.indexOf(target)) != -1) {
      buffer.append(text.substring(0, index) + replacement);
      // Keeps only the text after the match, so replacement text is never searched again and
      // cannot trigger further matches.
      text = text.substring(index + target.length());
    }
    buffer.append(text);
    return buffer.toString();
  }

  // Groups the digits of a number string in threes, keeping a leading sign.
  public static String insertSeparators(String number) {
    String digits = "";
    String sign = "";
    // Empty input returns the still-empty digits string at once, before charAt(0) could throw.
    if (number.equals("")) {
      return digits;
    }
    // A first character with code 45 is treated as the sign: it is swapped for the decoded sign
    // string and removed so that only digits are grouped.
    if (number.charAt(0) == 45) {
      sign = TextCodec.decodeBytePairs(new byte[] {0, 45});
      number = number.substring(1);
    }
    // Walks from the last character to the first; fromEnd counts positions from the right, and a
    // separator goes after every character whose fromEnd is a positive multiple of three. For
    // "1234567", fromEnd 3 on '4' gives "4" + sep + "567", and fromEnd 6 on '1' gives "1" + sep +
    // "234" + sep + "567".
    for (int i = number.length() - 1; i >= 0; i--) {
      int fromEnd = number.length() - 1 - i;
      if (fromEnd % 3 == 0 && fromEnd > 0) {
        digits = number.charAt(i) + TextCodec.decodeBytePairs(new byte[] {0, 46}) + digits;
      } else {
        digits = number.charAt(i) + digits;
      }
    }
    return sign + digits;
  }

  /**
   * Shows a dialog whose text is the title, a decoded prefix and the numeric code, with two
   * unlabeled soft keys that GameCanvas.dialogHandler tells apart by their ids 88827 and 88828.
   */
  public static void showAlert(String title, short code) {
    byte[] prefix = {0, 115, 0, 109, 0, 115, 0, 58, 0, 47, 0, 47};
    GameCanvas.showDialog(title + TextCodec.decodeBytePairs(prefix) + code,
        new SoftKey("", GameCanvas.dialogHandler, 88827, null),
        new SoftKey("", GameCanvas.dialogHandler, 88828, null));
  }

  public static void openUrlAndExit(String url) {
    try {
      // The finally block calls notifyDestroyed whether platformRequest succeeds or throws, so the
      // return in the catch does not stop the application from ending.
      MainMidlet.midlet.platformRequest(url);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      MainMidlet.midlet.notifyDestroyed();
    }
  }

  // Splits a number of seconds into days, hours, minutes and seconds; shows the two largest parts.
  public static String formatCount(int seconds) {
    // Each unit carries into the next only once it overflows: 3725 gives 62 minutes and 5 seconds,
    // then 1 hour and 2 minutes, and the hours branch shows "1" + hour suffix + "2" + minute
    // suffix. 90061 gives 1 day and 1 hour and shows only those two.
    int minutes = 0;
    if (seconds >= 60) {
      minutes = seconds / 60;
      seconds %= 60;
    }
    int hours = 0;
    if (minutes >= 60) {
      hours = minutes / 60;
      minutes %= 60;
    }
    int days = 0;
    if (hours >= 24) {
      days = hours / 24;
      hours %= 24;
    }
    String text = "";
    String result;
    // The largest non-zero unit picks the layout; below one hour the text is minutes, separator,
    // seconds, each padded to two characters.
    if (days > 0) {
      result = text + days + TextCodec.decodeBytePairs(new byte[] {0, 100})
          + hours + TextCodec.decodeBytePairs(new byte[] {0, 104});
    } else if (hours > 0) {
      result = text + hours + TextCodec.decodeBytePairs(new byte[] {0, 104})
          + minutes + TextCodec.decodeBytePairs(new byte[] {0, 39});
    } else {
      String minutePart;
      // Values of nine or less get a one-character padding prefix, so 7 seconds becomes padded
      // minutes, the separator and padded seconds; a negative input skips all the carries and
      // reaches this branch unchanged.
      if (minutes > 9) {
        minutePart = text + minutes;
      } else {
        minutePart = text + TextCodec.decodeBytePairs(new byte[] {0, 48}) + minutes;
      }
      String withSeparator = minutePart + TextCodec.decodeBytePairs(new byte[] {0, 58});
      if (seconds > 9) {
        result = withSeparator + seconds;
      } else {
        result = withSeparator + TextCodec.decodeBytePairs(new byte[] {0, 48}) + seconds;
      }
    }
    return result;
  }

  /**
   * Splits on every occurrence of separator, so "a,,b" with "," yields "a", "" and "b", and text
   * without the separator yields a one-element array; an empty separator matches at index 0
   * forever and the loop never ends.
   */
  public static String[] splitString(String text, String separator) {
    MessageList parts = new MessageList();
    int index = text.indexOf(separator);
    while (index >= 0) {
      parts.addElement(text.substring(0, index));
      text = text.substring(index + separator.length());
      index = text.indexOf(separator);
    }
    // The remainder after the last separator is always added, so a trailing separator yields a
    // final empty string and the result is never empty.
    parts.addElement(text);
    String[] result = new String[parts.size()];
    if (parts.size() > 0) {
      for (int i = 0; i < parts.size(); i++) {
        result[i] = (String) parts.elementAt(i);
      }
      return result;
    }
    return result;
  }

  /** Sleeps the calling thread (a bot task's) for millis. */
  public static void sleep(long millis) {
    // An InterruptedException only cuts the sleep short; it is swallowed, so callers cannot tell
    // an interrupted sleep from a full one.
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  /** The character of that name on the map (GameScreen.characters), null when none is. */
  public static Player findCharacter(String name) {
    // Linear scan in list order using equals on each character's name, so with duplicate names the
    // earliest entry wins and a character with a null name throws NullPointerException.
    for (int i = 0; i < GameScreen.characters.size(); i++) {
      Player character = (Player) GameScreen.characters.elementAt(i);
      if (character.name.equals(name)) {
        return character;
      }
    }
    return null;
  }

  /**
   * Repeats connect, handshake and reply parsing until running is false; every failure is reported
   * to the user and the loop retries after the next sleep, because a pass ends only by clearing
   * running.
   */
  public static void runConnectionLoop() {
    while (running) {
      try {
        // Shows the connecting screen on every pass until a handshake line has been written once.
        if (!handshakeSent) {
          GameCanvas.showConnecting();
        }
        // The fixed 3120 ms pause comes before each attempt, including the first; an
        // InterruptedException here is swallowed by the outer catch and the loop goes on.
        Thread.sleep(3120L);
        byte[] hostBytes = {0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46,
            0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49};
        // The host string and the fixed port are rebuilt on each pass; the try-with-resources
        // closes the socket when the block ends or throws.
        String host = TextCodec.decodeBytePairs(hostBytes);
        int port = 6666;
        try {
          try (Socket socket = Network.openSocket(host, port)) {
            OutputStream outputStream = socket.getOutputStream();
            // Automatic flushing is on, so println sends the handshake immediately; without it the
            // handshake would sit in the buffer while readLine blocks waiting for the reply.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                StandardCharsets.UTF_8), true);
            InputStream inputStream = socket.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                StandardCharsets.UTF_8));
            // The handshake is written only while handshakeOk is false; after a successful status,
            // a later retry after a parse error sends nothing first.
            if (!handshakeOk) {
              writer.println(ClientInfo.handshake);
              handshakeSent = true;
            }
            // A closed connection makes readLine return null, and trim then throws
            // NullPointerException, which the catch below reports as a connection failure.
            String status = reader.readLine().trim();
            // handshakeOk is recomputed on every connection, so a failed status turns resending
            // back on for the next pass.
            handshakeOk = status.equals(TextCodec.decodeBytePairs(new byte[] {0, 49}));
            if (handshakeOk) {
              // Reply: title, line count, that many lines, footer, item list, message list.
              String title = reader.readLine();
              // A non-numeric count throws NumberFormatException, which the connection-failure
              // handler below reports.
              int lineCount = Integer.parseInt(reader.readLine());
              StringBuffer body = new StringBuffer();
              for (int i = 0; i < lineCount; i++) {
                body.append(reader.readLine())
                    .append(TextCodec.decodeBytePairs(new byte[] {0, 10}));
              }
              String footer = reader.readLine();
              // Each successful pass appends three entries; retries after a parse failure append
              // them again because nothing clears Inbox.messages.
              Inbox.messages.addElement(title);
              Inbox.messages.addElement(body.toString());
              Inbox.messages.addElement(footer);
              String itemLine = reader.readLine();
              String messageLine = reader.readLine();
              String[] messageParts = Utils.splitString(messageLine,
                  TextCodec.decodeBytePairs(new byte[] {0, 44}));
              for (int i = 0; i < messageParts.length; i++) {
                messages.addElement(messageParts[i].trim());
              }
              // Clears the active dialog before the item list is parsed, so the connecting screen
              // goes away even if parsing fails.
              GameCanvas.activeDialog = null;
              try {
                String[] items = Utils.splitString(itemLine,
                    TextCodec.decodeBytePairs(new byte[] {0, 44}));
                // The five RecordTable arrays are replaced before any entry is parsed, so a
                // failure partway through leaves them at the new length with default values after
                // the last parsed entry.
                RecordTable.keys = new String[items.length];
                RecordTable.labels = new String[items.length];
                RecordTable.sizes = new short[items.length];
                RecordTable.types = new byte[items.length];
                RecordTable.ids = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                  String entry = items[i].trim();
                  // Each entry must split into at least four fields, used as key, label, size and
                  // type; fewer fields throw ArrayIndexOutOfBoundsException and out-of-range
                  // numbers throw NumberFormatException, both handled by the catch below.
                  String[] fields = Utils.splitString(entry,
                      TextCodec.decodeBytePairs(new byte[] {0, 58}));
                  RecordTable.keys[i] = fields[0];
                  RecordTable.labels[i] = fields[1];
                  RecordTable.sizes[i] = Short.parseShort(fields[2]);
                  RecordTable.types[i] = Byte.parseByte(fields[3]);
                  // The id is the entry's position in the server's list.
                  RecordTable.ids[i] = i;
                }
                // Runs only after every entry has parsed: records are saved, stores cleared, the
                // canvas refreshed and the main menu entered before the loop is told to stop.
                RecordTable.saveRecords();
                Storage.clearStores();
                GameCanvas.refresh();
                GameCanvas.mainMenu.enter();
                running = false;
              } catch (Exception e) {
                // Parse failures show this decoded message and leave running true, so the loop
                // reconnects after the next sleep.
                byte[] parseError = {0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97,
                    0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104, 0, 32, 0, 115, 0, -31,
                    0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114};
                GameCanvas.showMessage(TextCodec.decodeBytePairs(parseError));
              }
            } else {
              // On a rejected status, the line after it is shown as the server's explanation and
              // the loop retries.
              GameCanvas.showMessage(reader.readLine());
            }
          }
        } catch (Exception e) {
          // Covers connection failures, a closed stream and bad counts alike: the stack trace is
          // printed, a decoded message is shown, and the loop continues.
          e.printStackTrace();
          byte[] connectError = {0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116,
              0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116, 0, 32, 0, 110, 30, -47,
              0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114,
              0, 118, 0, 101, 0, 114};
          GameCanvas.showMessage(TextCodec.decodeBytePairs(connectError));
        }
      } catch (Exception e) {}
    }
  }

    static {
        // constants must be filled first because every index and value in the statements below is
        // read from it; each statement stores one constants value into sineTable at an index also
        // taken from constants.
        initConstants();
        (Utils.sineTable = new short[Utils.constants[0]])[Utils.constants[1]] = (short)Utils.constants[2];
        Utils.sineTable[Utils.constants[3]] = (short)Utils.constants[4];
        Utils.sineTable[Utils.constants[5]] = (short)Utils.constants[6];
        Utils.sineTable[Utils.constants[7]] = (short)Utils.constants[8];
        Utils.sineTable[Utils.constants[9]] = (short)Utils.constants[10];
        Utils.sineTable[Utils.constants[11]] = (short)Utils.constants[12];
        Utils.sineTable[Utils.constants[13]] = (short)Utils.constants[14];
        Utils.sineTable[Utils.constants[15]] = (short)Utils.constants[16];
        Utils.sineTable[Utils.constants[17]] = (short)Utils.constants[18];
        Utils.sineTable[Utils.constants[19]] = (short)Utils.constants[20];
        Utils.sineTable[Utils.constants[21]] = (short)Utils.constants[22];
        Utils.sineTable[Utils.constants[23]] = (short)Utils.constants[24];
        Utils.sineTable[Utils.constants[25]] = (short)Utils.constants[26];
        Utils.sineTable[Utils.constants[27]] = (short)Utils.constants[28];
        Utils.sineTable[Utils.constants[29]] = (short)Utils.constants[30];
        Utils.sineTable[Utils.constants[31]] = (short)Utils.constants[32];
        Utils.sineTable[Utils.constants[33]] = (short)Utils.constants[34];
        Utils.sineTable[Utils.constants[2]] = (short)Utils.constants[35];
        Utils.sineTable[Utils.constants[36]] = (short)Utils.constants[37];
        Utils.sineTable[Utils.constants[38]] = (short)Utils.constants[39];
        Utils.sineTable[Utils.constants[40]] = (short)Utils.constants[41];
        Utils.sineTable[Utils.constants[42]] = (short)Utils.constants[43];
        Utils.sineTable[Utils.constants[44]] = (short)Utils.constants[45];
        Utils.sineTable[Utils.constants[46]] = (short)Utils.constants[47];
        Utils.sineTable[Utils.constants[48]] = (short)Utils.constants[49];
        Utils.sineTable[Utils.constants[50]] = (short)Utils.constants[51];
        Utils.sineTable[Utils.constants[52]] = (short)Utils.constants[53];
        Utils.sineTable[Utils.constants[54]] = (short)Utils.constants[55];
        Utils.sineTable[Utils.constants[56]] = (short)Utils.constants[57];
        Utils.sineTable[Utils.constants[58]] = (short)Utils.constants[59];
        Utils.sineTable[Utils.constants[60]] = (short)Utils.constants[61];
        Utils.sineTable[Utils.constants[62]] = (short)Utils.constants[63];
        Utils.sineTable[Utils.constants[64]] = (short)Utils.constants[65];
        Utils.sineTable[Utils.constants[66]] = (short)Utils.constants[67];
        Utils.sineTable[Utils.constants[68]] = (short)Utils.constants[69];
        Utils.sineTable[Utils.constants[4]] = (short)Utils.constants[70];
        Utils.sineTable[Utils.constants[71]] = (short)Utils.constants[72];
        Utils.sineTable[Utils.constants[73]] = (short)Utils.constants[74];
        Utils.sineTable[Utils.constants[75]] = (short)Utils.constants[76];
        Utils.sineTable[Utils.constants[77]] = (short)Utils.constants[78];
        Utils.sineTable[Utils.constants[79]] = (short)Utils.constants[80];
        Utils.sineTable[Utils.constants[81]] = (short)Utils.constants[82];
        Utils.sineTable[Utils.constants[83]] = (short)Utils.constants[84];
        Utils.sineTable[Utils.constants[85]] = (short)Utils.constants[86];
        Utils.sineTable[Utils.constants[87]] = (short)Utils.constants[88];
        Utils.sineTable[Utils.constants[89]] = (short)Utils.constants[90];
        Utils.sineTable[Utils.constants[91]] = (short)Utils.constants[92];
        Utils.sineTable[Utils.constants[93]] = (short)Utils.constants[94];
        Utils.sineTable[Utils.constants[95]] = (short)Utils.constants[96];
        Utils.sineTable[Utils.constants[97]] = (short)Utils.constants[98];
        Utils.sineTable[Utils.constants[99]] = (short)Utils.constants[100];
        Utils.sineTable[Utils.constants[101]] = (short)Utils.constants[102];
        Utils.sineTable[Utils.constants[103]] = (short)Utils.constants[104];
        Utils.sineTable[Utils.constants[6]] = (short)Utils.constants[105];
        Utils.sineTable[Utils.constants[106]] = (short)Utils.constants[107];
        Utils.sineTable[Utils.constants[108]] = (short)Utils.constants[109];
        Utils.sineTable[Utils.constants[110]] = (short)Utils.constants[111];
        Utils.sineTable[Utils.constants[112]] = (short)Utils.constants[113];
        Utils.sineTable[Utils.constants[114]] = (short)Utils.constants[115];
        Utils.sineTable[Utils.constants[116]] = (short)Utils.constants[117];
        Utils.sineTable[Utils.constants[118]] = (short)Utils.constants[119];
        Utils.sineTable[Utils.constants[120]] = (short)Utils.constants[121];
        Utils.sineTable[Utils.constants[122]] = (short)Utils.constants[123];
        Utils.sineTable[Utils.constants[124]] = (short)Utils.constants[125];
        Utils.sineTable[Utils.constants[126]] = (short)Utils.constants[127];
        Utils.sineTable[Utils.constants[128]] = (short)Utils.constants[129];
        Utils.sineTable[Utils.constants[130]] = (short)Utils.constants[131];
        Utils.sineTable[Utils.constants[132]] = (short)Utils.constants[133];
        Utils.sineTable[Utils.constants[134]] = (short)Utils.constants[135];
        Utils.sineTable[Utils.constants[136]] = (short)Utils.constants[137];
        Utils.sineTable[Utils.constants[8]] = (short)Utils.constants[138];
        Utils.sineTable[Utils.constants[139]] = (short)Utils.constants[140];
        Utils.sineTable[Utils.constants[141]] = (short)Utils.constants[142];
        Utils.sineTable[Utils.constants[143]] = (short)Utils.constants[144];
        Utils.sineTable[Utils.constants[145]] = (short)Utils.constants[146];
        Utils.sineTable[Utils.constants[147]] = (short)Utils.constants[148];
        Utils.sineTable[Utils.constants[149]] = (short)Utils.constants[150];
        Utils.sineTable[Utils.constants[151]] = (short)Utils.constants[152];
        Utils.sineTable[Utils.constants[153]] = (short)Utils.constants[154];
        Utils.sineTable[Utils.constants[155]] = (short)Utils.constants[156];
        Utils.sineTable[Utils.constants[157]] = (short)Utils.constants[158];
        Utils.sineTable[Utils.constants[159]] = (short)Utils.constants[160];
        Utils.sineTable[Utils.constants[161]] = (short)Utils.constants[162];
        Utils.sineTable[Utils.constants[163]] = (short)Utils.constants[164];
        Utils.sineTable[Utils.constants[165]] = (short)Utils.constants[166];
        Utils.sineTable[Utils.constants[167]] = (short)Utils.constants[168];
        // These two statements and the two after them store one shared value into two slots each.
        Utils.sineTable[Utils.constants[169]] = (short)Utils.constants[170];
        Utils.sineTable[Utils.constants[171]] = (short)Utils.constants[170];
        Utils.sineTable[Utils.constants[10]] = (short)Utils.constants[172];
        Utils.sineTable[Utils.constants[173]] = (short)Utils.constants[172];
        // Replaces the Random and the MessageList created earlier in class initialization;
        // anything stored in the earlier list before this point would be lost.
        Utils.random = new Random();
        Utils.messages = new MessageList();
    }
    
    /**
     * All state is static, so an instance carries nothing; only the class initialization matters
     * to callers.
     */
    public Utils() {
        super();
    }
    
    /**
     * Must run after class initialization and before cos or arcTangent, since it allocates the two
     * tables those methods read.
     */
    public static void buildTables() {
        cosineTable = new short[constants[0]];
        tangentTable = new int[constants[0]];
        for (int i = constants[174]; i <= constants[173]; i += constants[1]) {
            // The cosine at index i is the sine read from the mirrored end of the table, using the
            // identity cos(x) equals sin of the quarter turn minus x.
            cosineTable[i] = sineTable[constants[173] - i];
            // Where the cosine entry equals constants[174], the division is skipped and
            // constants[175] is stored in its place.
            if (cosineTable[i] == constants[174]) {
                tangentTable[i] = constants[175];
            }
            else {
                // The sine is shifted left by constants[19] bits before dividing, so the quotient
                // keeps fractional bits instead of truncating to a whole number.
                tangentTable[i] = (sineTable[i] << constants[19]) / cosineTable[i];
            }
        }
    }
    
    /**
     * Normalizes the angle, then folds it into the table's single quarter turn: the first range
     * reads sineTable directly, and the other three mirror the index and negate the value where
     * needed.
     */
    public static final int sin(final int angle) {
        final int a = normalizeAngle(angle);
        if (a >= constants[174] && a < constants[173]) {
            return sineTable[a];
        }
        if (a >= constants[173] && a < constants[176]) {
            // The second range is mirrored about constants[176], so angles past the table's end
            // read it backwards.
            return sineTable[constants[176] - a];
        }
        if (a >= constants[176] && a < constants[177]) {
            // The third range is shifted down by constants[176] and negated.
            return -sineTable[a - constants[176]];
        }
        // The last range is mirrored about constants[178] and negated; with normalizeAngle's
        // result inside its range, the index stays within the table.
        return -sineTable[constants[178] - a];
    }
    
    /**
     * Uses the same four ranges as sin but reads cosineTable, with the value negated in the second
     * and third ranges and positive in the first and last; it needs buildTables to have run.
     */
    public static final int cos(final int angle) {
        final int a = normalizeAngle(angle);
        if (a >= constants[174] && a < constants[173]) {
            return cosineTable[a];
        }
        if (a >= constants[173] && a < constants[176]) {
            return -cosineTable[constants[176] - a];
        }
        if (a >= constants[176] && a < constants[177]) {
            return -cosineTable[a - constants[176]];
        }
        return cosineTable[constants[178] - a];
    }
    
    /**
     * Finds the angle whose tangent entry first reaches |dy/dx|, then places it in the range
     * matching the signs of dx and dy.
     */
    public static final int arcTangent(final int dx, final int dy) {
        if (dx != 0) {
            // dy is shifted left by constants[19] bits to match tangentTable's scale, so dy must
            // be small enough that the shift stays within int range; the absolute value makes the
            // search cover one quarter turn only.
            final int tangent = Math.abs((dy << constants[19]) / dx);
            int angle = constants[174];
            // Linear scan from the start of the table; if no entry reaches the tangent, angle
            // keeps its start value constants[174].
            for (int i = constants[174]; i <= constants[173]; i += constants[1]) {
                if (tangentTable[i] >= tangent) {
                    angle = i;
                    break;
                }
            }
            // Negative dx with non-negative dy mirrors the angle about constants[176].
            if (dy >= constants[174] && dx < constants[174]) {
                angle = constants[176] - angle;
            }
            // Both signs negative adds 180 to the angle found by the scan.
            if (dy < constants[174] && dx < constants[174]) {
                angle += 180;
            }
            // Negative dy with non-negative dx mirrors the angle about constants[178].
            if (dy < constants[174] && dx >= constants[174]) {
                angle = constants[178] - angle;
            }
            return angle;
        }
        // With dx zero no division is done: dy above constants[174] returns constants[173], and
        // any other dy, including zero, returns constants[177].
        if (dy > constants[174]) {
            return constants[173];
        }
        return constants[177];
    }
    
    /**
     * Adds or subtracts 360 at most once, so only angles within one extra turn of the range come
     * back inside it; sin and cos index their tables with the result without further checks.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= constants[178]) {
            angle -= 360;
        }
        if (angle < constants[174]) {
            angle += 360;
        }
        return angle;
    }
    
    public static int scaleCos(final int angle, final int length) {
        // The table value times length is shifted right by constants[19] bits to drop the
        // fixed-point fraction; for negative products the shift rounds toward negative infinity
        // rather than toward zero.
        return cos(normalizeAngle(angle)) * length >> constants[19];
    }
    
    public static int scaleSin(final int angle, final int length) {
        // Same fixed-point scaling as scaleCos, applied to sin.
        return sin(normalizeAngle(angle)) * length >> constants[19];
    }
    
    public static int randomRange(final int min, final int max) {
        // Returns min through max minus 1, for example 5, 6 or 7 for randomRange(5, 8); max equal
        // to or below min makes nextInt throw IllegalArgumentException.
        return min + Utils.random.nextInt(max - min);
    }
    
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        // The coordinate differences must be small enough that the sum of their squares fits in an
        // int.
        final int distSq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Non-positive squared distances return constants[174] directly, so the loop below never
        // divides by a zero estimate from a zero input.
        if (distSq <= constants[174]) {
            return constants[174];
        }
        // integer square root by Newton's iteration
        int current = (distSq + constants[1]) / constants[3];
        int estimate;
        do {
            estimate = current;
            // Each step averages the estimate with distSq divided by it, using integer division,
            // and the loop stops once two successive estimates differ by at most constants[1],
            // which keeps the loop from cycling between neighbouring integers.
            current = (current + distSq / current) / constants[3];
        } while (Math.abs(estimate - current) > constants[1]);
        return current;
    }
    
    public static int randomInt(final int bound) {
        // Same as randomBelow, drawing from the shared Random.
        return Utils.random.nextInt(bound);
    }
    
    public static int absValue(final int value) {
        // Negating Integer.MIN_VALUE overflows back to itself, so that one input returns a
        // negative result.
        return (value > constants[174]) ? value : (-value);
    }
    
    public static void negatePosition(final ScaledGraphics graphics) {
        // Translating by the negated current translation returns the origin to the screen's
        // corner, and the clip is then reset to the full GameCanvas size, undoing any earlier
        // translate and clip.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(constants[174], constants[174], GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
    
    /**
     * Recursive split: each call peels off the text before the first delimiter and recurses on the
     * rest with count plus constants[1]; the deepest call allocates the array, and each level
     * stores its piece at index count while unwinding.
     */
    public static String[] splitString(final String text, final String delimiter, final int count) {
        String[] result = null;
        int index;
        if ((index = text.indexOf(delimiter)) >= constants[174]) {
            result = splitString(text.substring(index + delimiter.length()), delimiter, count + constants[1]);
        }
        else {
            // The array is sized to the starting count plus one slot per piece, so slots before
            // the caller's starting count stay null; an empty delimiter is always found at index
            // 0, so the recursion never ends and the stack overflows.
            result = new String[count + constants[1]];
            index = text.length();
        }
        // In the deepest call index is set to the full length, so the last piece is the whole
        // remaining text.
        result[count] = text.substring(constants[174], index);
        return result;
    }
    
    /**
     * Builds a countdown showing the two largest non-zero units of the time left until timestamp
     * plus offset, both in milliseconds; zero or negative time left returns an empty string.
     */
    public static String formatCountdown(final long timestamp, final int offset) {
        String result = "";
        // Dividing by 1000 truncates toward zero, so less than one second remaining counts as zero
        // and returns empty.
        final long remaining = (timestamp + offset - System.currentTimeMillis()) / 1000L;
        if (remaining <= 0L) {
            return "";
        }
        long days = 0L;
        long hours = 0L;
        long minutes = remaining / 60L;
        long seconds = remaining;
        // Only the two units shown for each range are computed here; the initial minutes and
        // seconds values are used only in the ranges that do not overwrite them.
        if (remaining >= 86400L) {
            days = remaining / 86400L;
            hours = remaining % 86400L / 3600L;
        }
        else if (remaining >= 3600L) {
            hours = remaining / 3600L;
            minutes = remaining % 3600L / 60L;
        }
        else if (remaining >= 60L) {
            minutes = remaining / 60L;
            seconds = remaining % 60L;
        }
        else {
            seconds = remaining;
        }
        // With days showing, zero hours drops the hour part and hours below 10 get the padding
        // prefix; the days-at-least-10 and days-below-10 arms build the same text.
        if (days > 0L) {
            if (days >= 10L) {
                if (hours < 1L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] });
                }
                else if (hours < 10L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
            }
            else if (days < 10L) {
                if (hours < 1L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] });
                }
                else if (hours < 10L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
            }
        }
        else if (hours > 0L) {
            // Hours follow the same pattern: zero minutes drop the minute part, and minutes below
            // 10 are padded.
            if (hours >= 10L) {
                if (minutes < 1L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else if (minutes < 10L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
                else {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
            }
            else if (hours < 10L) {
                if (minutes < 1L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else if (minutes < 10L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
                else {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
            }
        }
        else if (minutes > 0L) {
            // With minutes showing, seconds are always included and padded when below 10, so 3
            // minutes 0 seconds still shows a padded zero; for example, 125 seconds left gives
            // "2", the minute suffix, the padding prefix, "5" and the seconds suffix.
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
                else if (seconds < 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
            }
            else if (minutes < 10L) {
                if (seconds >= 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
                else if (seconds < 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
            }
        }
        else if (seconds >= 10L) {
            // Below one minute only seconds are shown, padded when below 10.
            result = String.valueOf(seconds) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
        }
        else {
            result = String.valueOf(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] })) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
        }
        return result;
    }
    
    /**
     * Works like runConnectionLoop but uses authenticated and helloSent as its flags and takes the
     * host, port, separators and messages from constants; failures report a message and retry
     * after the next pause.
     */
    public static void pollServer() {
        while (Utils.running) {
            try {
                if (!Utils.helloSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                // The host is rebuilt from constants on every pass, and the port is read from
                // constants[183].
                final String host = TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[95], (byte) constants[174], (byte) constants[97], (byte) constants[174], (byte) constants[99], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[103], (byte) constants[174], (byte) constants[6], (byte) constants[174], (byte) constants[106], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[106], (byte) constants[174], (byte) constants[108], (byte) constants[174], (byte) constants[110], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[97], (byte) constants[174], (byte) constants[99], (byte) constants[174], (byte) constants[95] });
                final int port = constants[183];
                try (Socket connection = Network.openSocket(host, port)) {
                    // The PrintWriter flushes automatically when its second argument is true; the
                    // handshake must reach the server before readLine below blocks waiting for the
                    // status.
                    final PrintWriter out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8), constants[1] != 0);
                    final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    // The handshake is sent only while authenticated is false, and helloSent is
                    // then set from constants[1].
                    if (!Utils.authenticated) {
                        out.println(ClientInfo.handshake);
                        Utils.helloSent = (constants[1] != 0);
                    }
                    final String response = in.readLine().trim();
                    // authenticated is recomputed on every connection by comparing the trimmed
                    // status line with a decoded string.
                    Utils.authenticated = response.equals(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[95] }));
                    if (Utils.authenticated) {
                        final String loginMessage = in.readLine();
                        final int messageLines = Integer.parseInt(in.readLine());
                        final StringBuffer ticker = new StringBuffer();
                        for (int i = constants[174]; i < messageLines; ++i) {
                            ticker.append(in.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[19] }));
                        }
                        final String exitMessage = in.readLine();
                        // Each successful pass appends three more entries. Nothing here clears
                        // Inbox.messages.
                        Inbox.messages.addElement(loginMessage);
                        Inbox.messages.addElement(ticker.toString());
                        Inbox.messages.addElement(exitMessage);
                        final String storeSection = in.readLine();
                        final String tickerSection = in.readLine();
                        // The message line is split with a separator built from constants[85] and
                        // trimmed into messages, which grows on every successful pass.
                        final String[] tickerLines = Utils.splitString(tickerSection, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[85] }));
                        for (int j = constants[174]; j < tickerLines.length; ++j) {
                            Utils.messages.addElement(tickerLines[j].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            // As in runConnectionLoop, the RecordTable arrays are replaced before
                            // parsing, so a failure midway leaves default values after the last
                            // parsed entry.
                            final String[] storeLines = Utils.splitString(storeSection, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[85] }));
                            RecordTable.keys = new String[storeLines.length];
                            RecordTable.labels = new String[storeLines.length];
                            RecordTable.sizes = new short[storeLines.length];
                            RecordTable.types = new byte[storeLines.length];
                            RecordTable.ids = new int[storeLines.length];
                            for (int k = constants[174]; k < storeLines.length; ++k) {
                                final String storeLine = storeLines[k].trim();
                                // Each entry needs at least four fields, at positions taken from
                                // constants; fewer fields or out-of-range numbers throw and reach
                                // the handler below.
                                final String[] fields = Utils.splitString(storeLine, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[112] }));
                                RecordTable.keys[k] = fields[constants[174]];
                                RecordTable.labels[k] = fields[constants[1]];
                                RecordTable.sizes[k] = Short.parseShort(fields[constants[3]]);
                                RecordTable.types[k] = Byte.parseByte(fields[constants[5]]);
                                RecordTable.ids[k] = k;
                            }
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // running is assigned from a comparison on constants[174]; when that
                            // comparison is false, the loop ends after this pass.
                            Utils.running = (constants[174] != 0);
                        }
                        catch (Exception storeError) {
                            // A parse failure shows a decoded message and leaves running
                            // unchanged, so the loop reconnects after its pause.
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[147], (byte) constants[58], (byte) constants[184], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[186], (byte) constants[174], (byte) constants[187], (byte) constants[174], (byte) constants[188], (byte) constants[174], (byte) constants[179], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[179], (byte) constants[174], (byte) constants[188], (byte) constants[174], (byte) constants[189], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[190], (byte) constants[174], (byte) constants[191], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193], (byte) constants[174], (byte) constants[194], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193] }));
                        }
                    }
                    else {
                        // On a rejected status, the next line from the server is shown as the
                        // message.
                        GameCanvas.showMessage(in.readLine());
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Connection errors, a closed stream and non-numeric counts all land here: the
                    // stack trace is printed, a decoded message is shown, and the loop continues.
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[145], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[195], (byte) constants[174], (byte) constants[189], (byte) constants[174], (byte) constants[196], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[197], (byte) constants[174], (byte) constants[180], (byte) constants[58], (byte) constants[198], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[12], (byte) constants[58], (byte) constants[199], (byte) constants[174], (byte) constants[197], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[189], (byte) constants[58], (byte) constants[200], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[197], (byte) constants[58], (byte) constants[201], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193], (byte) constants[174], (byte) constants[194], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193] }));
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Fills all 202 entries from constant expressions made of XOR, shifts, sums and string
     * lengths, evaluated once during class initialization; it must run before sineTable is filled
     * and before any method reads constants.
     */
    private static void initConstants() {
        (Utils.constants = new int[202])[0] = 4 ^ 0x5f;
        Utils.constants[1] = " ".length();
        Utils.constants[2] = (0x2c ^ 0x25) << " ".length();
        Utils.constants[3] = " ".length() << " ".length();
        Utils.constants[4] = (0x97 ^ 0x9e) << (" ".length() << " ".length());
        Utils.constants[5] = "   ".length();
        Utils.constants[6] = (0x8a ^ 0x91) << " ".length();
        Utils.constants[7] = " ".length() << (" ".length() << " ".length());
        Utils.constants[8] = 0x16 ^ 0x51;
        Utils.constants[9] = 0xa3 ^ 0xa6;
        Utils.constants[10] = 0xe ^ 0x57;
        Utils.constants[11] = "   ".length() << " ".length();
        Utils.constants[12] = 0x2b ^ 0x40;
        Utils.constants[13] = 0x82 ^ 0x85;
        Utils.constants[14] = 0x1e ^ 0x63;
        Utils.constants[15] = " ".length() << "   ".length();
        Utils.constants[16] = 22 + 46 - -65 + 10;
        Utils.constants[17] = 0x90 ^ 0x99;
        Utils.constants[18] = (0x10 ^ 0x15) << (0x21 ^ 0x24);
        Utils.constants[19] = (0x12 ^ 0x17) << " ".length();
        Utils.constants[20] = (9 ^ 0x50) << " ".length();
        Utils.constants[21] = 0x9a ^ 0x91;
        Utils.constants[22] = 3 + 151 - -8 + 33;
        Utils.constants[23] = "   ".length() << (" ".length() << " ".length());
        Utils.constants[24] = 184 + 131 - 176 + 74;
        Utils.constants[25] = 0x39 ^ 0x34;
        Utils.constants[26] = (0x18 ^ 0x6b) << " ".length();
        Utils.constants[27] = (0xb4 ^ 0xb3) << " ".length();
        Utils.constants[28] = (0x93 ^ 0x8c) << "   ".length();
        Utils.constants[29] = 0xbc ^ 0xb3;
        Utils.constants[30] = 90 + 167 - 216 + 224;
        Utils.constants[31] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[32] = 24 + 6 - 3 + 114 << " ".length();
        Utils.constants[33] = 0x20 ^ 0x31;
        Utils.constants[34] = 171 + 126 - 104 + 106;
        Utils.constants[35] = (0x22 ^ 0x6d) << (" ".length() << " ".length());
        Utils.constants[36] = 0x12 ^ 1;
        Utils.constants[37] = 331 + 301 - 506 + 207;
        Utils.constants[38] = (0xc3 ^ 0xc6) << (" ".length() << " ".length());
        Utils.constants[39] = 89 + 1 - -22 + 63 << " ".length();
        Utils.constants[40] = 0x53 ^ 0x46;
        Utils.constants[41] = 165 + 76 - 65 + 191;
        Utils.constants[42] = (0xbd ^ 0xb6) << " ".length();
        Utils.constants[43] = "   ".length() << (0x1f ^ 0x18);
        Utils.constants[44] = 0x48 ^ 0x5f;
        Utils.constants[45] = (0x6c ^ 0x75) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[46] = "   ".length() << "   ".length();
        Utils.constants[47] = (0x95 ^ 0x98) << (0x67 ^ 0x62);
        Utils.constants[48] = 0x14 ^ 0xd;
        Utils.constants[49] = 348 + 192 - 282 + 175;
        Utils.constants[50] = (0 ^ 0xd) << " ".length();
        Utils.constants[51] = 226 + 115 - 305 + 413;
        Utils.constants[52] = 0xa7 ^ 0xbc;
        Utils.constants[53] = 220 + 105 - 266 + 406;
        Utils.constants[54] = (0x20 ^ 0x27) << (" ".length() << " ".length());
        Utils.constants[55] = 332 + 371 - 371 + 149;
        Utils.constants[56] = 0xf ^ 0x12;
        Utils.constants[57] = (0x34 ^ 0x2b) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[58] = (0xbe ^ 0xb1) << " ".length();
        Utils.constants[59] = " ".length() << (0x2a ^ 0x23);
        Utils.constants[60] = 0x72 ^ 0x6d;
        Utils.constants[61] = 294 + 492 - 587 + 328;
        Utils.constants[62] = " ".length() << (0x7b ^ 0x7e);
        Utils.constants[63] = 446 + 169 - 265 + 193;
        Utils.constants[64] = 0xa1 ^ 0x80;
        Utils.constants[65] = 242 + 159 - 243 + 121 << " ".length();
        Utils.constants[66] = (0x56 ^ 0x47) << " ".length();
        Utils.constants[67] = 300 + 325 - 362 + 310;
        Utils.constants[68] = 0xa1 ^ 0x82;
        Utils.constants[69] = 107 + 584 - 688 + 584;
        Utils.constants[70] = 28 + 168 - 168 + 273 << " ".length();
        Utils.constants[71] = 0x67 ^ 0x42;
        Utils.constants[72] = (0x51 ^ 0x1c) << "   ".length();
        Utils.constants[73] = (0xa7 ^ 0xb4) << " ".length();
        Utils.constants[74] = 293 + 299 - 478 + 201 << " ".length();
        Utils.constants[75] = 0x7c ^ 0x5b;
        Utils.constants[76] = 129 + 94 - 193 + 131 << (" ".length() << " ".length());
        Utils.constants[77] = (0x17 ^ 0x12) << "   ".length();
        Utils.constants[78] = 266 + 218 - 221 + 66 << " ".length();
        Utils.constants[79] = 0x58 ^ 0x71;
        Utils.constants[80] = (0x6d ^ 0x78) << (0x6a ^ 0x6f);
        Utils.constants[81] = (0x56 ^ 0x43) << " ".length();
        Utils.constants[82] = 563 + 323 - 621 + 420;
        Utils.constants[83] = 0x39 ^ 0x12;
        Utils.constants[84] = 316 + 103 - 219 + 149 << " ".length();
        Utils.constants[85] = (0x61 ^ 0x6a) << (" ".length() << " ".length());
        Utils.constants[86] = 205 + 194 - -77 + 235;
        Utils.constants[87] = 0x12 ^ 0x3f;
        Utils.constants[88] = 21 + 7 - -32 + 121 << (" ".length() << " ".length());
        Utils.constants[89] = (0x5b ^ 0x4c) << " ".length();
        Utils.constants[90] = 179 + 529 - 542 + 571;
        Utils.constants[91] = 0x6f ^ 0x40;
        Utils.constants[92] = 114 + 693 - 386 + 328;
        Utils.constants[93] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[94] = 298 + 53 - -5 + 405;
        Utils.constants[95] = 0x78 ^ 0x49;
        Utils.constants[96] = 422 + 172 - -53 + 126;
        Utils.constants[97] = (0x9a ^ 0x83) << " ".length();
        Utils.constants[98] = (0x85 ^ 0xb4) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[99] = 0x58 ^ 0x6b;
        Utils.constants[100] = 29 + 113 - -35 + 22 << (" ".length() << " ".length());
        Utils.constants[101] = (0xa2 ^ 0xaf) << (" ".length() << " ".length());
        Utils.constants[102] = 685 + 262 - 711 + 571;
        Utils.constants[103] = 0xbf ^ 0x8a;
        Utils.constants[104] = 380 + 169 - 155 + 15 << " ".length();
        Utils.constants[105] = 105 + 26 - 87 + 163 << (" ".length() << " ".length());
        Utils.constants[106] = 0x30 ^ 7;
        Utils.constants[107] = 563 + 344 - 252 + 184;
        Utils.constants[108] = (0xc1 ^ 0xc6) << "   ".length();
        Utils.constants[109] = 336 + 326 - 74 + 261;
        Utils.constants[110] = 0x84 ^ 0xbd;
        Utils.constants[111] = 130 + 265 - -153 + 311;
        Utils.constants[112] = (0x51 ^ 0x4c) << " ".length();
        Utils.constants[113] = 186 + 35 - 200 + 196 << (" ".length() << " ".length());
        Utils.constants[114] = 0xb ^ 0x30;
        Utils.constants[115] = 154 + 406 - 372 + 251 << " ".length();
        Utils.constants[116] = (0x41 ^ 0x4e) << (" ".length() << " ".length());
        Utils.constants[117] = 610 + 353 - 749 + 673;
        Utils.constants[118] = 0xa4 ^ 0x99;
        Utils.constants[119] = (0x16 ^ 0x11) << (0x96 ^ 0x91);
        Utils.constants[120] = (0x3e ^ 0x21) << " ".length();
        Utils.constants[121] = (0x34 ^ 0x45) << "   ".length();
        Utils.constants[122] = 2 ^ 0x3d;
        Utils.constants[123] = (0x37 ^ 0xe) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[124] = " ".length() << ("   ".length() << " ".length());
        Utils.constants[125] = (0x49 ^ 0x3a) << "   ".length();
        Utils.constants[126] = 0x10 ^ 0x51;
        Utils.constants[127] = (0x7f ^ 0x62) << (0x25 ^ 0x20);
        Utils.constants[128] = (0x2c ^ 0xd) << " ".length();
        Utils.constants[129] = 145 + 453 - -322 + 15;
        Utils.constants[130] = 0x10 ^ 0x53;
        Utils.constants[131] = 776 + 353 - 1038 + 852;
        Utils.constants[132] = (0x53 ^ 0x42) << (" ".length() << " ".length());
        Utils.constants[133] = 671 + 145 - 28 + 161;
        Utils.constants[134] = 0xeb ^ 0xae;
        Utils.constants[135] = 180 + 149 - 143 + 53 << (" ".length() << " ".length());
        Utils.constants[136] = (0x90 ^ 0xb3) << " ".length();
        Utils.constants[137] = 248 + 239 - 436 + 430 << " ".length();
        Utils.constants[138] = (1 ^ 0x78) << "   ".length();
        Utils.constants[139] = (0x4c ^ 0x45) << "   ".length();
        Utils.constants[140] = 367 + 257 - 285 + 148 << " ".length();
        Utils.constants[141] = 0xcd ^ 0x84;
        Utils.constants[142] = 437 + 275 - 411 + 678;
        Utils.constants[143] = (9 ^ 0x2c) << " ".length();
        Utils.constants[144] = (0xd5 ^ 0xae) << "   ".length();
        Utils.constants[145] = 0x8e ^ 0xc5;
        Utils.constants[146] = 281 + 872 - 831 + 667;
        Utils.constants[147] = (0xd7 ^ 0xc4) << (" ".length() << " ".length());
        Utils.constants[148] = 233 + 459 - 591 + 396 << " ".length();
        Utils.constants[149] = 0xfd ^ 0xb0;
        Utils.constants[150] = 37 + 389 - 233 + 306 << " ".length();
        Utils.constants[151] = (9 ^ 0x2e) << " ".length();
        Utils.constants[152] = 437 + 256 - 676 + 484 << " ".length();
        Utils.constants[153] = 0x52 ^ 0x1d;
        Utils.constants[154] = 201 + 559 - 100 + 345;
        Utils.constants[155] = (0x61 ^ 0x64) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[156] = (0xc ^ 0x33) << (" ".length() << (" ".length() << " ".length()));
        Utils.constants[157] = 0x5a ^ 0xb;
        Utils.constants[158] = 595 + 36 - -82 + 298;
        Utils.constants[159] = (0xe ^ 0x27) << " ".length();
        Utils.constants[160] = 50 + 409 - 325 + 373 << " ".length();
        Utils.constants[161] = 0x21 ^ 0x72;
        Utils.constants[162] = 100 + 11 - 55 + 71 << "   ".length();
        Utils.constants[163] = (0x4f ^ 0x5a) << (" ".length() << " ".length());
        Utils.constants[164] = 380 + 463 - 602 + 268 << " ".length();
        Utils.constants[165] = 0x2f ^ 0x7a;
        Utils.constants[166] = 207 + 97 - 176 + 127 << (" ".length() << " ".length());
        Utils.constants[167] = (0xa5 ^ 0x8e) << " ".length();
        Utils.constants[168] = 482 + 18 - 67 + 78 << " ".length();
        Utils.constants[169] = 0x23 ^ 0x74;
        Utils.constants[170] = 358 + 693 - 450 + 422;
        Utils.constants[171] = (0x55 ^ 0x5e) << "   ".length();
        Utils.constants[172] = " ".length() << ((0x9e ^ 0x9b) << " ".length());
        Utils.constants[173] = (0x22 ^ 0xf) << " ".length();
        Utils.constants[174] = (0xe9 ^ 0xb2) & ~(0xd2 ^ 0x89);
        Utils.constants[175] = 519776127 + 1614573703 - 1732159057 + 1745292874;
        Utils.constants[176] = (0xab ^ 0x86) << (" ".length() << " ".length());
        Utils.constants[177] = 17 + 98 - 10 + 30 << " ".length();
        Utils.constants[178] = (0x36 ^ 0x1b) << "   ".length();
        Utils.constants[179] = (0x5e ^ 0x47) << (" ".length() << " ".length());
        Utils.constants[180] = (0x99 ^ 0x94) << "   ".length();
        Utils.constants[181] = 0x33 ^ 0x5e;
        Utils.constants[182] = 0x1e ^ 0x6d;
        Utils.constants[183] = 877 + 709 - -1649 + 98 << " ".length();
        Utils.constants[184] = -(0x9e ^ 0xb7);
        Utils.constants[185] = 0xd ^ 0x64;
        Utils.constants[186] = (0x13 ^ 8) << (" ".length() << " ".length());
        Utils.constants[187] = 0x3e ^ 0x51;
        Utils.constants[188] = 1 ^ 0x60;
        Utils.constants[189] = (0x60 ^ 0x57) << " ".length();
        Utils.constants[190] = -(0x52 ^ 0x4d);
        Utils.constants[191] = 0xe ^ 0x6d;
        Utils.constants[192] = 0x48 ^ 0x2d;
        Utils.constants[193] = (0x34 ^ 0xd) << " ".length();
        Utils.constants[194] = (0x2d ^ 0x16) << " ".length();
        Utils.constants[195] = -(0xe ^ 2);
        Utils.constants[196] = 0x54 ^ 0x33;
        Utils.constants[197] = (0xa7 ^ 0xba) << (" ".length() << " ".length());
        Utils.constants[198] = -(0xb5 ^ 0x88);
        Utils.constants[199] = -(0x69 ^ 0x28);
        Utils.constants[200] = -(0x44 ^ 0x6b);
        Utils.constants[201] = -(0x24 ^ 1);
    }
}
