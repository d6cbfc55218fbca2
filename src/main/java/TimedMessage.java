/*
 * Holds a message that is drawn either as plain text or next to a cached icon, optionally followed
 * by a countdown to an expiry time, and also runs a blocking login loop. draw chooses its layout
 * from mode and kind; in icon mode it loads icons from local storage into CachedImage.cache and
 * asks the server for any that are missing. updateVisibility and draw both compare expiryTime with
 * the clock. runNetworkLoop uses the static running, authenticated and greeted flags and
 * reconnects until a server reply is parsed. It then fills Inbox.messages, TimedMessage.messages
 * and the RecordTable arrays, and clears running.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class TimedMessage {
  /**
   * 0 keeps the constructor's duration as the raw expiry value. 1 makes draw and updateVisibility
   * treat expiryTime as a deadline and show a countdown. In icon mode, any other value draws
   * nothing.
   */
  private byte kind;
  
  /**
   * updateVisibility sets this to true once a kind 1 deadline has passed; no method of this class
   * sets it back to false.
   */
  public boolean visible;

  public String text;

  /**
   * -1 (constants[0]) draws text only; any other value draws the icon found under cacheKey before
   * the text.
   */
  public short mode;
  
  /**
   * Only read by index, so it must be filled by the static block before draw, updateVisibility,
   * formatCountdown or runNetworkLoop runs.
   */
  private static int[] constants; 

  static {
	  // This block runs at class initialization, ahead of the messages block below, so the table
	  // is ready before any method reads it.
	  initConstants();	
  }

  /**
   * Its decimal string is both the CachedImage.cache key and the Storage record name of the icon.
   * The number itself is sent when the icon has to be fetched.
   */
  public short cacheKey;
  
  /**
   * Compared with System.currentTimeMillis(), so only kinds other than 0 hold an absolute time in
   * milliseconds here.
   */
  long expiryTime; 
  
  /**
   * runNetworkLoop fills this with the trimmed items of the server's list line.
   */
  public static MessageList messages;
  
  static  {
    TimedMessage.messages = new MessageList();
  }

  /**
   * runNetworkLoop repeats while this is true and sets it to false once a catalog has been stored.
   */
  public static boolean running;
  /**
   * True once the server's first reply line matches the expected token. While it is true, later
   * passes skip sending the handshake.
   */
  public static boolean authenticated;
  /**
   * Set after the handshake is sent. Until then, each pass shows the connecting screen first.
   */
  public static boolean greeted;

  // For kind 0 the duration is kept as given instead of being added to the current time.
  public TimedMessage(short cacheKey, short mode, long duration, String text, byte kind) {
    // Seconds are scaled by 1000 to match System.currentTimeMillis(). For example, duration 30 at
    // time T gives T + 30000.
    this.expiryTime = (System.currentTimeMillis() + duration * 1000L);
    this.text = text;
    this.cacheKey = cacheKey;
    this.mode = mode;
    this.kind = kind;
    if (this.kind == 0) {
      this.expiryTime = duration;
    }
  }

  /**
   * Shadow strings are drawn before normal strings, so the normal text ends up on top of its
   * shadow.
   */
  public final void draw(ScaledGraphics graphics, int x, int y) {
    if (mode == constants[0]) {
      if (kind != constants[1]) {
        Fonts.shadow.drawString(graphics, text, x + constants[1], y + constants[1], constants[1]);
        Fonts.normal.drawString(graphics, text, x, y, constants[1]);
        return;
      }
      int secs;
      // Whole seconds left, truncated toward zero. Nothing is drawn once this reaches 0 or less;
      // for example, 900 ms left gives 0.
      if ((secs = (int) ((this.expiryTime - System.currentTimeMillis()) / 1000L)) > 0) {
        // The shadow copy sits one pixel left of the normal copy and one pixel lower (x-5 against
        // x-4).
        Fonts.shadow.drawString(graphics, text + TextCodec.decodeBytePairs(new byte[] { 0, 32, 0, 58, 0, 32 }) + formatCountdown(secs), x - constants[9], y + constants[1], constants[1]);
        Fonts.normal.drawString(graphics, text + TextCodec.decodeBytePairs(new byte[] { 0, 32, 0, 58, 0, 32 }) + formatCountdown(secs), x - constants[8], y, constants[1]);
        return;
      }
    } else {
      CachedImage entry;
      // The entry is stored before the image loads. A failed load therefore leaves an entry with a
      // null image, which the retry branch below handles.
      if ((entry = (CachedImage) CachedImage.cache.get(
          String.valueOf(cacheKey))) == null) {
        entry = new CachedImage();
        CachedImage.cache.put(
            String.valueOf(cacheKey), entry);
        // Local storage is tried first. The server is asked only when no image can be built from
        // the stored record, and requestTime starts the 60-second wait.
        entry.image = ResourceManager.createImage(Storage.loadRecord(String.valueOf(cacheKey)));
        if (entry.image == null) {
          entry.requestTime = System.currentTimeMillis();
          PacketSender.getInstance().sendIntM(cacheKey);
        }
      } else if (entry.image == null)
        // a missing icon is requested again at most once a minute
        if (System.currentTimeMillis() - entry.requestTime > 60000L) {
          entry.requestTime = System.currentTimeMillis();
          PacketSender.getInstance().sendIntM(cacheKey);
        }
      if (entry != null && entry.image != null) {
        // The icon sits left of x by the width of the text plus separator, plus twice its raw
        // width. It is lowered by a quarter of its scaled height, and the text starts just past
        // its scaled width.
        if (kind == 0) {
          int textWidth = Fonts.shadow.stringWidth(text + TextCodec.decodeBytePairs(new byte[] { 0, 32, 0, 58, 0, 32 }));
          graphics.drawScaledImage(entry.image, x - textWidth - (entry.image.getWidth() << constants[1]), y + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);

          Fonts.shadow.drawString(graphics, text, x - textWidth - (entry.image.getWidth() << constants[1]) + constants[1] + ScaledGraphics.getScaledWidth(entry.image), y + constants[1] + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);
          Fonts.normal.drawString(graphics, text, x - textWidth - (entry.image.getWidth() << constants[1]) + ScaledGraphics.getScaledWidth(entry.image), y + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);

          return;
        }
        if (kind == constants[1]) {
          // Unlike the text-only path, secs is not required to be positive here, so a passed
          // deadline still goes through formatCountdown.
          int secs = (int) ((this.expiryTime - System.currentTimeMillis()) / 1000L);

          int textWidth = Fonts.shadow.stringWidth(formatCountdown(secs) + TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
          graphics.drawScaledImage(entry.image, x - textWidth - (entry.image.getWidth() << constants[1]), y + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);

          Fonts.shadow.drawString(graphics, TextCodec.decodeBytePairs(new byte[] { 0, 32, 0, 58, 0, 32 }) + formatCountdown(secs), x - textWidth - (entry.image.getWidth() << constants[1]) + constants[1] + ScaledGraphics.getScaledWidth(entry.image), y + constants[1] + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);
          Fonts.normal.drawString(graphics, TextCodec.decodeBytePairs(new byte[] { 0, 32, 0, 58, 0, 32 }) + formatCountdown(secs), x - textWidth - (entry.image.getWidth() << constants[1]) + ScaledGraphics.getScaledWidth(entry.image), y + ScaledGraphics.getScaledHeight(entry.image) / constants[8], constants[3]);
        }
      }
    }
  }

  /**
   * Only kind 1 messages change here. Once the clock reaches expiryTime, visible becomes true, and
   * later calls leave it true.
   */
  public final void updateVisibility() {
    if (kind == constants[1] && System.currentTimeMillis() - expiryTime >= 0L) {
      visible = (constants[1] != 0);
    }
  }

  /**
   * Uses ones = s % 60, tens = (s / 60) % 60 and high = s / 3600. For example, 3725 gives ones 5,
   * tens 2 and high 1, and returns "1", a separator and "2", dropping the ones. 125 returns "2", a
   * separator and "5".
   */
  private static String formatCountdown(int seconds) {
    int ones = seconds % constants[10];
    int rest;
    int tens = (rest = seconds / constants[10]) % constants[10];
    int high;
    if ((high = rest / constants[10]) > 0) {
      return high + TextCodec.decodeBytePairs(new byte[] { 0, 58 }) + tens;
    }
    if (tens > 0) {
      return tens + TextCodec.decodeBytePairs(new byte[] { 0, 58 }) + ones;
    }
    // This line is reached for 0 to 59 and for negative input, since Java division and remainder
    // keep the sign and tens stays 0 or below. For example, -5 returns a fixed prefix followed by
    // "-5".
    String result = ones >= 0 ? String.valueOf(ones) : TextCodec.decodeBytePairs(new byte[] { 0, 48, 0, 58 }) + ones;
    return result;
  }

  /**
   * Each pass sleeps 3120 ms, opens a new socket, sends the handshake if needed and reads a fixed
   * sequence of lines.
   */
  public static void runNetworkLoop() {
    while (TimedMessage.running) {
      try {
        if (!TimedMessage.greeted) {
          GameCanvas.showConnecting();
        }

        Thread.sleep(3120L);

        String greeting = TextCodec.decodeBytePairs(new byte[] { 0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46, 0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49 });

        int port = constants[45];

        try (Socket twisted = Network.openSocket(greeting, port)) {
          OutputStream rawStream = twisted.getOutputStream();
          // Autoflush is on (constants[1] is 1), so println sends the handshake before the
          // blocking read below.
          final PrintWriter writer = new PrintWriter(new OutputStreamWriter(rawStream, StandardCharsets.UTF_8), 
            constants[1] != 0);
          InputStream inputStream = twisted.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
          if (!TimedMessage.authenticated) {
            writer.println(ClientInfo.handshake);
            TimedMessage.greeted = (constants[1] != 0);
          }
          
          // If the stream closes, readLine returns null and trim throws, which the catch at the
          // end of the socket block reports.
          String line = reader.readLine().trim();
          TimedMessage.authenticated = line.equals(TextCodec.decodeBytePairs(new byte[] { 0, 49 }));

          // After the token, the reply holds one line, a count n, n lines each followed by a
          // separator, one more line, the catalog line and the list line.
          if (TimedMessage.authenticated) {
            String first = reader.readLine();
            String message = "";

            // A non-numeric count throws into the connection-failure catch. A count of 0 or less
            // yields an empty message.
            int limit = Integer.parseInt(reader.readLine());
            StringBuffer messageBuilder = new StringBuffer();
            for (int i = constants[3]; i < limit; i++) {
              messageBuilder
                .append(reader.readLine())
                .append(TextCodec.decodeBytePairs(new byte[] { 0, 10 }));
            }

            message = messageBuilder.toString();

            String third = reader.readLine();

            // These are stored before the catalog is parsed, so they stay even if parsing fails.
            Inbox.messages.addElement(first);
            Inbox.messages.addElement(message);
            Inbox.messages.addElement(third);

            String catalogLine = reader.readLine();
            String listLine = reader.readLine();
            String[] items = Utils.splitString(listLine, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
            for (int i = constants[3]; i < items.length; i++) {
              TimedMessage.messages.addElement(items[i].trim());
            }

            GameCanvas.activeDialog = null;

            try {
              // Each trimmed entry is split into key, label, a short size and a byte type, and its
              // position becomes its id. Missing fields or bad numbers throw into the catch below
              // and leave the arrays partly filled.
              String[] cacheEntries = Utils.splitString(catalogLine, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
              RecordTable.keys = new String[cacheEntries.length];
              RecordTable.labels = new String[cacheEntries.length];
              RecordTable.sizes = new short[cacheEntries.length];
              RecordTable.types = new byte[cacheEntries.length];
              RecordTable.ids = new int[cacheEntries.length];
              for (int i = constants[3]; i < cacheEntries.length; i++) {
                String[] cacheEntry = Utils.splitString(cacheEntries[i].trim(), TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
                RecordTable.keys[i] = cacheEntry[constants[3]];
                RecordTable.labels[i] = cacheEntry[constants[1]];
                RecordTable.sizes[i] = Short.parseShort(cacheEntry[constants[5]]);
                RecordTable.types[i] = Byte.parseByte(cacheEntry[constants[6]]);
                RecordTable.ids[i] = i;
              }

              // Saving, clearing the stores and entering the main menu happen only after every
              // entry has parsed.
              RecordTable.saveRecords();
              Storage.clearStores();
              GameCanvas.refresh();
              GameCanvas.mainMenu.enter();

              // constants[3] is 0, so running becomes false and the loop ends after this pass.
              TimedMessage.running = (constants[3] != 0);

            } catch (Exception ex) {
              // running and authenticated stay true, so the next pass skips the handshake and
              // reads the reply again.
              GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                  0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97, 0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104,
                  0, 32, 0, 115, 0, -31, 0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
            }

          } else {
            // If the token does not match, the next line is shown as the server's text, and the
            // next pass sends the handshake again.
            String errorMsg = reader.readLine();

            GameCanvas.showMessage(errorMsg);
          }
        } catch (Exception ex) {
          // Covers connect failures, closed streams and bad counts. running is left unchanged, so
          // another attempt follows after the next wait.
          ex.printStackTrace();
          GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
              0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116, 0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116,
              0, 32, 0, 110, 30, -47, 0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118,
              0, 101, 0, 114 }));
        }
      } catch (Exception ex) {
        // an interrupted wait or a failing screen update is skipped; the next pass tries again
      }
    }
  }

  /**
   * Fills all 86 entries; the methods above read indices 0, 1, 3, 5, 6, 8, 9, 10 and 45.
   */
  private static void initConstants() {
	  constants = new int[86];
	  constants[0] = -1;
	  constants[1] = 1;
	  constants[2] = 6;
	  constants[3] = 0;
	  constants[4] = 32;
	  constants[5] = 2;
	  constants[6] = 3;
	  constants[7] = 58;
	  constants[8] = 4;
	  constants[9] = 5;
	  constants[10] = 60;
	  constants[11] = 48;
	  constants[12] = 30;
	  constants[13] = 49;
	  constants[14] = 50;
	  constants[15] = 51;
	  constants[16] = 7;
	  constants[17] = 46;
	  constants[18] = 8;
	  constants[19] = 9;
	  constants[20] = 53;
	  constants[21] = 10;
	  constants[22] = 11;
	  constants[23] = 54;
	  constants[24] = 12;
	  constants[25] = 13;
	  constants[26] = 55;
	  constants[27] = 14;
	  constants[28] = 15;
	  constants[29] = 16;
	  constants[30] = 17;
	  constants[31] = 18;
	  constants[32] = 19;
	  constants[33] = 56;
	  constants[34] = 20;
	  constants[35] = 21;
	  constants[36] = 57;
	  constants[37] = 22;
	  constants[38] = 23;
	  constants[39] = 24;
	  constants[40] = 25;
	  constants[41] = 26;
	  constants[42] = 27;
	  constants[43] = 28;
	  constants[44] = 29;
	  constants[45] = 6666;
	  constants[46] = 44;
	  constants[47] = 76;
	  constants[48] = -41;
	  constants[49] = 105;
	  constants[50] = 108;
	  constants[51] = 111;
	  constants[52] = 97;
	  constants[53] = 100;
	  constants[54] = 110;
	  constants[55] = 104;
	  constants[56] = 115;
	  constants[57] = 31;
	  constants[58] = -31;
	  constants[59] = 33;
	  constants[60] = 99;
	  constants[61] = 34;
	  constants[62] = 35;
	  constants[63] = 36;
	  constants[64] = 37;
	  constants[65] = 38;
	  constants[66] = 39;
	  constants[67] = 40;
	  constants[68] = 41;
	  constants[69] = 101;
	  constants[70] = 42;
	  constants[71] = 43;
	  constants[72] = 114;
	  constants[73] = 45;
	  constants[74] = 118;
	  constants[75] = 47;
	  constants[76] = 75;
	  constants[77] = -12;
	  constants[78] = 103;
	  constants[79] = 116;
	  constants[80] = -61;
	  constants[81] = 107;
	  constants[82] = -65;
	  constants[83] = -47;
	  constants[84] = -37;
	  constants[85] = 52;
  }
}
