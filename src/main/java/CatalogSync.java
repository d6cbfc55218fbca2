import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Polls a server for session data and fills Inbox.messages, pendingItems and the RecordTable arrays
 * from its reply. Everything here is static and shared with GameCanvas, RecordTable and Storage.
 */
public final class CatalogSync
{
  public short[] shortValues;
  public short[] shortOffsets;
  public byte[] byteValues;
  public byte[] byteBuffer;
  public byte[] byteKeys;
  /**
   * The sync loop runs only while this is true. Nothing shown sets it true, so it must be set
   * before runSyncLoop is called or the method returns at once.
   */
  public static boolean running;
  /**
   * Controls whether the handshake is sent. It is recomputed from the status line on every pass
   * that reaches it, so a rejected status makes the next pass send the handshake again.
   */
  public static boolean authenticated;
  /**
   * Items are only appended here and never cleared. Each successful pass adds its items again, so
   * duplicates are kept.
   */
  public static MessageList pendingItems;
  /**
   * Becomes true once the handshake has been written. Until then, every pass calls
   * GameCanvas.showConnecting first.
   */
  public static boolean sessionReady;
  // Lookup table for the numeric constants used below
  private static int[] constants;

  /**
   * initConstants must run before pendingItems and before any code reads the table. runSyncLoop
   * depends on it from its first line.
   */
  static
  {
    initConstants();
    pendingItems = new MessageList();
  }

  // Polls the server until the session data has been received
  public static void runSyncLoop()
  {
    while (running)
    {
      try
      {
        if (!sessionReady)
        {
          GameCanvas.showConnecting();
        }
        // This pause of 3.12 s also runs before the first attempt, so a failed pass never retries
        // in a tight loop.
        Thread.sleep(3120L);
        byte[] hostBytes = new byte[constants[0]];
        hostBytes[constants[1]] = (byte) constants[1];
        hostBytes[constants[2]] = (byte) constants[3];
        hostBytes[constants[4]] = (byte) constants[1];
        hostBytes[constants[5]] = (byte) constants[6];
        hostBytes[constants[7]] = (byte) constants[1];
        hostBytes[constants[8]] = (byte) constants[9];
        hostBytes[constants[10]] = (byte) constants[1];
        hostBytes[constants[11]] = (byte) constants[12];
        hostBytes[constants[13]] = (byte) constants[1];
        hostBytes[constants[14]] = (byte) constants[15];
        hostBytes[constants[16]] = (byte) constants[1];
        hostBytes[constants[17]] = (byte) constants[18];
        hostBytes[constants[19]] = (byte) constants[1];
        hostBytes[constants[20]] = (byte) constants[21];
        hostBytes[constants[22]] = (byte) constants[1];
        hostBytes[constants[23]] = (byte) constants[12];
        hostBytes[constants[24]] = (byte) constants[1];
        hostBytes[constants[25]] = (byte) constants[21];
        hostBytes[constants[26]] = (byte) constants[1];
        hostBytes[constants[27]] = (byte) constants[28];
        hostBytes[constants[29]] = (byte) constants[1];
        hostBytes[constants[30]] = (byte) constants[31];
        hostBytes[constants[32]] = (byte) constants[1];
        hostBytes[constants[33]] = (byte) constants[12];
        hostBytes[constants[34]] = (byte) constants[1];
        hostBytes[constants[35]] = (byte) constants[6];
        hostBytes[constants[36]] = (byte) constants[1];
        hostBytes[constants[37]] = (byte) constants[9];
        hostBytes[constants[38]] = (byte) constants[1];
        hostBytes[constants[39]] = (byte) constants[3];
        String host = TextCodec.decodeBytePairs(hostBytes);
        int port = constants[40];
        // Try-with-resources closes the socket at the end of every pass, including when an
        // exception is thrown, so each pass opens a fresh connection.
        try (Socket socket = Network.openSocket(host, port))
        {
          OutputStream outputStream = socket.getOutputStream();
          // constants[2] is " ".length(), which is 1, so auto-flush is on. The handshake's println
          // reaches the socket without an explicit flush.
          PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
              StandardCharsets.UTF_8), constants[2] != 0);
          InputStream inputStream = socket.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
              StandardCharsets.UTF_8));
          // Once authenticated, later connections skip the handshake and read the status line
          // straight away.
          if (!authenticated)
          {
            writer.println(ClientInfo.handshake);
            sessionReady = constants[2] != 0;
          }
          // readLine returns null at end of stream, and trim then throws NullPointerException. The
          // catch below handles it.
          String status = reader.readLine().trim();
          byte[] okBytes = new byte[constants[4]];
          okBytes[constants[1]] = (byte) constants[1];
          okBytes[constants[2]] = (byte) constants[3];
          // A status that does not match resets authenticated to false, so the handshake is resent
          // on the next pass.
          authenticated = status.equals(TextCodec.decodeBytePairs(okBytes));
          if (authenticated)
          {
            String title = reader.readLine();
            // A non-numeric count throws NumberFormatException and is handled by the outer catch.
            // A count of zero or less leaves the text empty.
            int lineCount = Integer.parseInt(reader.readLine());
            StringBuffer text = new StringBuffer();
            for (int line = constants[1]; line < lineCount; line++)
            {
              // The separator follows every line, the last one included.
              StringBuffer appended = text.append(reader.readLine());
              byte[] separatorBytes = new byte[constants[4]];
              separatorBytes[constants[1]] = (byte) constants[1];
              separatorBytes[constants[2]] = (byte) constants[16];
              appended.append(TextCodec.decodeBytePairs(separatorBytes));
            }
            String footer = reader.readLine();
            // These three lines are added before the catalog is parsed. They stay even if parsing
            // fails, and each retry appends three more.
            Inbox.messages.addElement(title);
            Inbox.messages.addElement(text.toString());
            Inbox.messages.addElement(footer);
            String catalogData = reader.readLine();
            String itemData = reader.readLine();
            byte[] separatorBytes = new byte[constants[4]];
            separatorBytes[constants[1]] = (byte) constants[1];
            separatorBytes[constants[2]] = (byte) constants[41];
            // Items are queued before the catalog is parsed, so a later catalog failure still
            // leaves them in pendingItems.
            String[] items = Utils.splitString(itemData, TextCodec.decodeBytePairs(separatorBytes));
            for (int index = constants[1]; index < items.length; index++)
            {
              pendingItems.addElement(items[index].trim());
            }
            GameCanvas.activeDialog = null;
            try
            {
              byte[] entrySeparatorBytes = new byte[constants[4]];
              entrySeparatorBytes[constants[1]] = (byte) constants[1];
              entrySeparatorBytes[constants[2]] = (byte) constants[41];
              String[] entries = Utils.splitString(catalogData, TextCodec.decodeBytePairs(entrySeparatorBytes));
              // The arrays are replaced before parsing. If an entry fails partway, the arrays are
              // left part-filled and rebuild is not called.
              RecordTable.keys = new String[entries.length];
              RecordTable.labels = new String[entries.length];
              RecordTable.sizes = new short[entries.length];
              RecordTable.types = new byte[entries.length];
              RecordTable.ids = new int[entries.length];
              for (int index = constants[1]; index < entries.length; index++)
              {
                String entry = entries[index].trim();
                byte[] fieldSeparatorBytes = new byte[constants[4]];
                fieldSeparatorBytes[constants[1]] = (byte) constants[1];
                fieldSeparatorBytes[constants[2]] = (byte) constants[42];
                // Each entry needs at least four fields (indices 0 to 3), otherwise
                // ArrayIndexOutOfBoundsException is thrown. The value must fit a short and the
                // type must fit a byte (-128 to 127), or NumberFormatException is thrown. Each of
                // these lands in the catch below.
                String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                RecordTable.keys[index] = fields[constants[1]];
                RecordTable.labels[index] = fields[constants[2]];
                RecordTable.sizes[index] = Short.parseShort(fields[constants[4]]);
                RecordTable.types[index] = Byte.parseByte(fields[constants[5]]);
                // The indices start as the identity order: entry i maps to i.
                RecordTable.ids[index] = index;
              }
              // RecordTable is saved before Storage and the screens refresh, since they read the
              // new arrays.
              RecordTable.saveRecords();
              Storage.clearStores();
              GameCanvas.refresh();
              GameCanvas.mainMenu.enter();
              // constants[1] is x & ~x, which is always 0, so this sets running to false and ends
              // the loop after this pass.
              running = constants[1] != 0;
            }
            catch (Exception parseError)
            {
              byte[] messageBytes = new byte[constants[6]];
              messageBytes[constants[1]] = (byte) constants[1];
              messageBytes[constants[2]] = (byte) constants[43];
              messageBytes[constants[4]] = (byte) constants[0];
              messageBytes[constants[5]] = (byte) constants[44];
              messageBytes[constants[7]] = (byte) constants[1];
              messageBytes[constants[8]] = (byte) constants[45];
              messageBytes[constants[10]] = (byte) constants[1];
              messageBytes[constants[11]] = (byte) constants[46];
              messageBytes[constants[13]] = (byte) constants[1];
              messageBytes[constants[14]] = (byte) constants[47];
              messageBytes[constants[16]] = (byte) constants[1];
              messageBytes[constants[17]] = (byte) constants[48];
              messageBytes[constants[19]] = (byte) constants[1];
              messageBytes[constants[20]] = (byte) constants[49];
              messageBytes[constants[22]] = (byte) constants[1];
              messageBytes[constants[23]] = (byte) constants[50];
              messageBytes[constants[24]] = (byte) constants[1];
              messageBytes[constants[25]] = (byte) constants[46];
              messageBytes[constants[26]] = (byte) constants[1];
              messageBytes[constants[27]] = (byte) constants[50];
              messageBytes[constants[29]] = (byte) constants[1];
              messageBytes[constants[30]] = (byte) constants[49];
              messageBytes[constants[32]] = (byte) constants[1];
              messageBytes[constants[33]] = (byte) constants[51];
              messageBytes[constants[34]] = (byte) constants[1];
              messageBytes[constants[35]] = (byte) constants[52];
              messageBytes[constants[36]] = (byte) constants[1];
              messageBytes[constants[37]] = (byte) constants[46];
              messageBytes[constants[38]] = (byte) constants[1];
              messageBytes[constants[39]] = (byte) constants[53];
              messageBytes[constants[0]] = (byte) constants[1];
              messageBytes[constants[54]] = (byte) constants[55];
              messageBytes[constants[46]] = (byte) constants[1];
              messageBytes[constants[56]] = (byte) constants[57];
              messageBytes[constants[58]] = (byte) constants[1];
              messageBytes[constants[59]] = (byte) constants[52];
              messageBytes[constants[60]] = (byte) constants[1];
              messageBytes[constants[61]] = (byte) constants[46];
              messageBytes[constants[62]] = (byte) constants[1];
              messageBytes[constants[63]] = (byte) constants[53];
              messageBytes[constants[64]] = (byte) constants[1];
              messageBytes[constants[65]] = (byte) constants[66];
              messageBytes[constants[67]] = (byte) constants[1];
              messageBytes[constants[68]] = (byte) constants[69];
              messageBytes[constants[41]] = (byte) constants[1];
              messageBytes[constants[70]] = (byte) constants[71];
              messageBytes[constants[12]] = (byte) constants[1];
              messageBytes[constants[72]] = (byte) constants[66];
              messageBytes[constants[73]] = (byte) constants[1];
              messageBytes[constants[3]] = (byte) constants[69];
              GameCanvas.showMessage(TextCodec.decodeBytePairs(messageBytes));
            }
          }
          else
          {
            // The line after a rejected status is shown as-is and may be null at end of stream.
            GameCanvas.showMessage(reader.readLine());
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          byte[] messageBytes = new byte[constants[28]];
          messageBytes[constants[1]] = (byte) constants[1];
          messageBytes[constants[2]] = (byte) constants[74];
          messageBytes[constants[4]] = (byte) constants[1];
          messageBytes[constants[5]] = (byte) constants[52];
          messageBytes[constants[7]] = (byte) constants[1];
          messageBytes[constants[8]] = (byte) constants[75];
          messageBytes[constants[10]] = (byte) constants[1];
          messageBytes[constants[11]] = (byte) constants[51];
          messageBytes[constants[13]] = (byte) constants[1];
          messageBytes[constants[14]] = (byte) constants[76];
          messageBytes[constants[16]] = (byte) constants[1];
          messageBytes[constants[17]] = (byte) constants[46];
          messageBytes[constants[19]] = (byte) constants[1];
          messageBytes[constants[20]] = (byte) constants[77];
          messageBytes[constants[22]] = (byte) constants[1];
          messageBytes[constants[23]] = (byte) constants[52];
          messageBytes[constants[24]] = (byte) constants[0];
          messageBytes[constants[25]] = (byte) constants[78];
          messageBytes[constants[26]] = (byte) constants[1];
          messageBytes[constants[27]] = (byte) constants[46];
          messageBytes[constants[29]] = (byte) constants[1];
          messageBytes[constants[30]] = (byte) constants[79];
          messageBytes[constants[32]] = (byte) constants[0];
          messageBytes[constants[33]] = (byte) constants[80];
          messageBytes[constants[34]] = (byte) constants[1];
          messageBytes[constants[35]] = (byte) constants[77];
          messageBytes[constants[36]] = (byte) constants[1];
          messageBytes[constants[37]] = (byte) constants[46];
          messageBytes[constants[38]] = (byte) constants[1];
          messageBytes[constants[39]] = (byte) constants[51];
          messageBytes[constants[0]] = (byte) constants[0];
          messageBytes[constants[54]] = (byte) constants[81];
          messageBytes[constants[46]] = (byte) constants[1];
          messageBytes[constants[56]] = (byte) constants[45];
          messageBytes[constants[58]] = (byte) constants[1];
          messageBytes[constants[59]] = (byte) constants[46];
          messageBytes[constants[60]] = (byte) constants[1];
          messageBytes[constants[61]] = (byte) constants[77];
          messageBytes[constants[62]] = (byte) constants[0];
          messageBytes[constants[63]] = (byte) constants[82];
          messageBytes[constants[64]] = (byte) constants[1];
          messageBytes[constants[65]] = (byte) constants[45];
          messageBytes[constants[67]] = (byte) constants[1];
          messageBytes[constants[68]] = (byte) constants[46];
          messageBytes[constants[41]] = (byte) constants[1];
          messageBytes[constants[70]] = (byte) constants[53];
          messageBytes[constants[12]] = (byte) constants[1];
          messageBytes[constants[72]] = (byte) constants[66];
          messageBytes[constants[73]] = (byte) constants[1];
          messageBytes[constants[3]] = (byte) constants[69];
          messageBytes[constants[6]] = (byte) constants[1];
          messageBytes[constants[9]] = (byte) constants[71];
          messageBytes[constants[83]] = (byte) constants[1];
          messageBytes[constants[15]] = (byte) constants[66];
          messageBytes[constants[18]] = (byte) constants[1];
          messageBytes[constants[21]] = (byte) constants[69];
          GameCanvas.showMessage(TextCodec.decodeBytePairs(messageBytes));
        }
      }
      catch (Exception e)
      {
        // ignored; the next pass tries again
      }
    }
  }

  /**
   * Builds the 84-entry table from xor and shift expressions. " ".length() is 1 and "   ".length()
   * is 3. The largest index read anywhere is 83. Negative entries become negative bytes when cast.
   */
  private static void initConstants()
  {
    constants = new int[84];
    constants[0] = (0xf ^ 0) << " ".length();
    // Both xor operands produce the same value, and x & ~x is always 0.
    constants[1] = (0x97 ^ 0xa6) & ~(0x83 ^ 0xb2);
    constants[2] = " ".length();
    constants[3] = 0xb4 ^ 0x85;
    constants[4] = " ".length() << " ".length();
    constants[5] = "   ".length();
    constants[6] = (0x8a ^ 0x93) << " ".length();
    constants[7] = " ".length() << (" ".length() << " ".length());
    constants[8] = 0xc4 ^ 0xc1;
    constants[9] = 0x46 ^ 0x75;
    constants[10] = "   ".length() << " ".length();
    constants[11] = 0x58 ^ 0x5f;
    constants[12] = (0xa4 ^ 0xb3) << " ".length();
    constants[13] = " ".length() << "   ".length();
    constants[14] = 0x17 ^ 0x1e;
    constants[15] = 0x6c ^ 0x59;
    constants[16] = (0x1c ^ 0x19) << " ".length();
    constants[17] = 0x15 ^ 0x1e;
    constants[18] = (0x6b ^ 0x70) << " ".length();
    constants[19] = "   ".length() << (" ".length() << " ".length());
    constants[20] = 0x2c ^ 0x21;
    constants[21] = 0x3a ^ 0xd;
    constants[22] = (0x67 ^ 0x60) << " ".length();
    constants[23] = 0xb8 ^ 0xb7;
    constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[25] = 0x53 ^ 0x42;
    constants[26] = (0xb4 ^ 0xbd) << " ".length();
    constants[27] = 0xac ^ 0xbf;
    constants[28] = (0x67 ^ 0x60) << "   ".length();
    constants[29] = (0xb3 ^ 0xb6) << (" ".length() << " ".length());
    constants[30] = 0x6a ^ 0x7f;
    constants[31] = 0x89 ^ 0xb0;
    constants[32] = (0x47 ^ 0x4c) << " ".length();
    constants[33] = 0x49 ^ 0x5e;
    constants[34] = "   ".length() << "   ".length();
    constants[35] = 0x46 ^ 0x5f;
    constants[36] = (0x3f ^ 0x32) << " ".length();
    constants[37] = 0x5e ^ 0x45;
    constants[38] = (0x9c ^ 0x9b) << (" ".length() << " ".length());
    constants[39] = 0xa2 ^ 0xbf;
    // The shift binds looser than + and -, so the whole sum is doubled, not just its last term.
    constants[40] = 1703 + 2605 - 4264 + 3289 << " ".length();
    constants[41] = (0xe ^ 5) << (" ".length() << " ".length());
    constants[42] = (7 ^ 0x1a) << " ".length();
    constants[43] = (0xbb ^ 0xa8) << (" ".length() << " ".length());
    constants[44] = -(0x86 ^ 0xaf);
    constants[45] = 0x56 ^ 0x3f;
    constants[46] = " ".length() << (0x43 ^ 0x46);
    constants[47] = (0x90 ^ 0x8b) << (" ".length() << " ".length());
    constants[48] = 0x27 ^ 0x48;
    constants[49] = 0x66 ^ 7;
    constants[50] = (0xb1 ^ 0xa8) << (" ".length() << " ".length());
    constants[51] = (2 ^ 0x35) << " ".length();
    constants[52] = (0x19 ^ 0x14) << "   ".length();
    constants[53] = 0xf ^ 0x7c;
    constants[54] = 0xb9 ^ 0xa6;
    constants[55] = -(0xb9 ^ 0xa6);
    constants[56] = 0xb6 ^ 0x97;
    constants[57] = 0x58 ^ 0x3b;
    constants[58] = (0x65 ^ 0x74) << " ".length();
    constants[59] = 0xb1 ^ 0x92;
    constants[60] = (0x81 ^ 0x88) << (" ".length() << " ".length());
    constants[61] = 0x16 ^ 0x33;
    constants[62] = (0x3b ^ 0x28) << " ".length();
    constants[63] = 0x4c ^ 0x6b;
    constants[64] = (1 ^ 4) << "   ".length();
    constants[65] = 0x4b ^ 0x62;
    constants[66] = 0 ^ 0x65;
    constants[67] = (0x4d ^ 0x58) << " ".length();
    constants[68] = 0xa3 ^ 0x88;
    constants[69] = (0xa9 ^ 0x90) << " ".length();
    constants[70] = 0xeb ^ 0xc6;
    constants[71] = (0xf8 ^ 0xc3) << " ".length();
    constants[72] = 0xed ^ 0xc2;
    constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[74] = 0x34 ^ 0x7f;
    constants[75] = -(0xbe ^ 0xb2);
    constants[76] = 0x40 ^ 0x27;
    constants[77] = (0x46 ^ 0x5b) << (" ".length() << " ".length());
    constants[78] = -(0x72 ^ 0x4f);
    constants[79] = 0x17 ^ 0x7c;
    constants[80] = -(0x39 ^ 0x78);
    constants[81] = -(0xba ^ 0x95);
    constants[82] = -(0x29 ^ 0xc);
    constants[83] = (0x12 ^ 0x1f) << (" ".length() << " ".length());
  }
}
