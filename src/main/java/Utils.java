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
  public static boolean running;
  public static boolean handshakeOk;
  public static MessageList messages;
  public static boolean handshakeSent;
  private static Random random = new Random();

  static {
    messages = new MessageList();
  }

  public static int randomBelow(int bound) {
    return random.nextInt(bound);
  }

  // Both arguments are ignored; the range is fixed.
  public static int randomInRange(int from, int span) {
    return -7 + random.nextInt(14);
  }

  private static byte[] readPrefixed(DataInputStream in) throws IOException {
    int length = in.readInt();
    if (length < 0) {
      throw new IOException("Negative length: " + length);
    }
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while (remaining > 0) {
      int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  public static byte[] readLengthPrefixedBytes(Message packet) {
    try {
      return readPrefixed(packet.getInput());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static byte[] readBlock(Message packet) {
    try {
      return readPrefixed(packet.getInput());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static byte[] readFramedBytes(DataInputStream stream) {
    try {
      return readPrefixed(stream);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String replaceAll(String text, String target, String replacement) {
    StringBuffer buffer = new StringBuffer();
    int index;
    while ((index = text.indexOf(target)) != -1) {
      buffer.append(text.substring(0, index) + replacement);
      text = text.substring(index + target.length());
    }
    buffer.append(text);
    return buffer.toString();
  }

  // Groups the digits of a number string in threes, keeping a leading sign.
  public static String insertSeparators(String number) {
    String digits = "";
    String sign = "";
    if (number.equals("")) {
      return digits;
    }
    if (number.charAt(0) == 45) {
      sign = TextCodec.decodeBytePairs(new byte[] {0, 45});
      number = number.substring(1);
    }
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

  public static void showAlert(String title, short code) {
    byte[] prefix = {0, 115, 0, 109, 0, 115, 0, 58, 0, 47, 0, 47};
    GameCanvas.showDialog(title + TextCodec.decodeBytePairs(prefix) + code,
        new SoftKey("", GameCanvas.dialogHandler, 88827, null),
        new SoftKey("", GameCanvas.dialogHandler, 88828, null));
  }

  public static void openUrlAndExit(String url) {
    try {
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
    int minutes = 0;
    if (seconds > 60) {
      minutes = seconds / 60;
      seconds %= 60;
    }
    int hours = 0;
    if (minutes > 60) {
      hours = minutes / 60;
      minutes %= 60;
    }
    int days = 0;
    if (hours > 24) {
      days = hours / 24;
      hours %= 24;
    }
    String text = "";
    String result;
    if (days > 0) {
      result = text + days + TextCodec.decodeBytePairs(new byte[] {0, 100})
          + hours + TextCodec.decodeBytePairs(new byte[] {0, 104});
    } else if (hours > 0) {
      result = text + hours + TextCodec.decodeBytePairs(new byte[] {0, 104})
          + minutes + TextCodec.decodeBytePairs(new byte[] {0, 39});
    } else {
      String minutePart;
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

  public static String[] splitString(String text, String separator) {
    MessageList parts = new MessageList();
    int index = text.indexOf(separator);
    while (index >= 0) {
      parts.addElement(text.substring(0, index));
      text = text.substring(index + separator.length());
      index = text.indexOf(separator);
    }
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
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }

  /** The character of that name on the map (GameScreen.characters), null when none is. */
  public static Player findCharacter(String name) {
    for (int i = 0; i < GameScreen.characters.size(); i++) {
      Player character = (Player) GameScreen.characters.elementAt(i);
      if (character.name.equals(name)) {
        return character;
      }
    }
    return null;
  }

  public static void runConnectionLoop() {
    while (running) {
      try {
        if (!handshakeSent) {
          GameCanvas.showConnecting();
        }
        Thread.sleep(3120L);
        byte[] hostBytes = {0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46,
            0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49};
        String host = TextCodec.decodeBytePairs(hostBytes);
        int port = 6666;
        try {
          try (Socket socket = Network.openSocket(host, port)) {
            OutputStream outputStream = socket.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                StandardCharsets.UTF_8), true);
            InputStream inputStream = socket.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                StandardCharsets.UTF_8));
            if (!handshakeOk) {
              writer.println(ClientInfo.handshake);
              handshakeSent = true;
            }
            String status = reader.readLine().trim();
            handshakeOk = status.equals(TextCodec.decodeBytePairs(new byte[] {0, 49}));
            if (handshakeOk) {
              // Reply: title, line count, that many lines, footer, item list, message list.
              String title = reader.readLine();
              int lineCount = Integer.parseInt(reader.readLine());
              StringBuffer body = new StringBuffer();
              for (int i = 0; i < lineCount; i++) {
                body.append(reader.readLine())
                    .append(TextCodec.decodeBytePairs(new byte[] {0, 10}));
              }
              String footer = reader.readLine();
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
              GameCanvas.activeDialog = null;
              try {
                String[] items = Utils.splitString(itemLine,
                    TextCodec.decodeBytePairs(new byte[] {0, 44}));
                RecordTable.keys = new String[items.length];
                RecordTable.labels = new String[items.length];
                RecordTable.sizes = new short[items.length];
                RecordTable.types = new byte[items.length];
                RecordTable.ids = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                  String entry = items[i].trim();
                  String[] fields = Utils.splitString(entry,
                      TextCodec.decodeBytePairs(new byte[] {0, 58}));
                  RecordTable.keys[i] = fields[0];
                  RecordTable.labels[i] = fields[1];
                  RecordTable.sizes[i] = Short.parseShort(fields[2]);
                  RecordTable.types[i] = Byte.parseByte(fields[3]);
                  RecordTable.ids[i] = i;
                }
                RecordTable.saveRecords();
                Storage.clearStores();
                GameCanvas.refresh();
                GameCanvas.mainMenu.enter();
                running = false;
              } catch (Exception e) {
                byte[] parseError = {0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97,
                    0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104, 0, 32, 0, 115, 0, -31,
                    0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114};
                GameCanvas.showMessage(TextCodec.decodeBytePairs(parseError));
              }
            } else {
              GameCanvas.showMessage(reader.readLine());
            }
          }
        } catch (Exception e) {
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
}
