/*
 * Keeps each tab's chat lines wrapped to width 160 and capped at 50, and runs a static login loop
 * that connects to a fixed host and port and reads a status line. On success the loop fills the
 * inbox, the shared roster and the record table, then enters the main menu. addMessage and addText
 * share the same follow-the-tail check and trimming. connectLoop is driven by the static flags
 * running, handshakeSent and loggedIn, and repeats until the entry table parses, which clears
 * running.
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
 * Chat tab holding a buffer of wrapped text lines; also runs the login loop
 * that fetches the notice, roster and entry table from the server.
 */
public final class ChatTab {
   /**
    * Index 0 is never removed by trimLines, so the first line ever added stays at the top.
    */
   public MessageList lines = new MessageList();
   public String name;
   public int slot;
   /**
    * Shared by all tabs; each successful login appends to it without clearing it first.
    */
   public static MessageList roster = new MessageList();
   /**
    * Guards connectLoop and is set false only after the whole entry table has parsed and been
    * saved.
    */
   public static boolean running;
   public static boolean handshakeSent;
   public static boolean loggedIn;

   public ChatTab(String name, int slot) {
      this.name = name;
      this.slot = slot;
   }

   public ChatTab() {
   }

   public final void addMessage(String title, String text) {
      int follow = 0;
      // keep following the tail when the cursor sits on the last line of the visible tab
      if(ChatCanvas.isShown && TabBar.getInstance().getCurrentTab() == this && ChatCanvas.cursorLine == this.lines.size() - 1) {
         follow = 1;
      }

      // The header line is a fixed decoded prefix plus the title, and each body line below it gets
      // a different fixed prefix.
      this.lines.addElement("" + TextCodec.decodeBytePairs(new byte[] { 0, 99, 0, 51, 0, 64 }) + title);
      String[] wrapped = Fonts.normal.wrap(text, 160);

      for(int i = 0; i < wrapped.length; ++i) {
         this.lines.addElement("" + TextCodec.decodeBytePairs(new byte[] { 0, 99, 0, 48 }) + wrapped[i]);
      }

      // Trimming runs first, so the scroll target is never removed when
      // more than 50 lines exist.
      trimLines();

      if(follow != 0) {
         ChatCanvas.getInstance().scrollToEnd();
      }
   }

   // drops the oldest lines after the first one until at most 50 remain
   private void trimLines() {
      while(this.lines.size() > 50) {
         this.lines.removeElementAt(1);
      }
   }

   /**
    * Works like addMessage but adds only the wrapped lines, with no header and no prefixes.
    */
   public final void addText(String text) {
      int follow = 0;
      if(ChatCanvas.isShown && TabBar.getInstance().getCurrentTab() == this && ChatCanvas.cursorLine == this.lines.size() - 1) {
         follow = 1;
      }

      String[] wrapped = Fonts.normal.wrap(text, 160);

      for(int i = 0; i < wrapped.length; ++i) {
         this.lines.addElement(wrapped[i]);
      }

      trimLines();

      if(follow != 0) {
         ChatCanvas.getInstance().scrollToEnd();
      }
   }

   public static void connectLoop() {
      while(running) {
         try {
            if(!handshakeSent) {
               // The connecting screen shows only until a handshake has been sent once, so later
               // retries run without it.
               GameCanvas.showConnecting();
            }

            // The wait comes before every attempt, including the first, which sets the retry pace
            // after any failure.
            Thread.sleep(3120L);
            String host = TextCodec.decodeBytePairs(new byte[] {
               0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46, 0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49
            });
            int port = 6666;

            // try-with-resources closes the socket on every path, including parse failures.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream out = socket.getOutputStream();
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
               InputStream in = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
               if(!loggedIn) {
                  // The handshake goes out only while not logged in, and the autoflushing println
                  // sends it at once.
                  writer.println(ClientInfo.handshake);
                  handshakeSent = true;
               }

               // first line is the status; anything else is an error text on the next line
               String status = reader.readLine().trim();
               loggedIn = status.equals(TextCodec.decodeBytePairs(new byte[] { 0, 49 }));
               if(loggedIn) {
                  String noticeTitle = reader.readLine();
                  // A non-numeric count throws into the connect handler. Each body line is joined
                  // with a decoded separator, and the title, body and footer go to the inbox in
                  // that order.
                  int bodyLineCount = Integer.parseInt(reader.readLine());
                  StringBuffer body = new StringBuffer();

                  for(int i = 0; i < bodyLineCount; ++i) {
                     body.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { 0, 10 }));
                  }

                  String noticeFooter = reader.readLine();
                  Inbox.messages.addElement(noticeTitle);
                  Inbox.messages.addElement(body.toString());
                  Inbox.messages.addElement(noticeFooter);
                  String entryData = reader.readLine();
                  String rosterData = reader.readLine();
                  String[] rosterItems = Utils.splitString(rosterData, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));

                  for(int i = 0; i < rosterItems.length; ++i) {
                     roster.addElement(rosterItems[i].trim());
                  }

                  GameCanvas.activeDialog = null;

                  try {
                     String[] entries = Utils.splitString(entryData, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                     // The arrays are replaced before parsing, so a failure partway through leaves
                     // them partly filled while running stays true and the loop tries again.
                     RecordTable.keys = new String[entries.length];
                     RecordTable.labels = new String[entries.length];
                     RecordTable.sizes = new short[entries.length];
                     RecordTable.types = new byte[entries.length];
                     RecordTable.ids = new int[entries.length];

                     for(int i = 0; i < entries.length; ++i) {
                        String entry = entries[i].trim();
                        // Each entry needs four fields: key, label, a short size and a byte type.
                        // Fields k, L, 12, 3 at position 2 give size 12, type 3 and id 2. Fewer
                        // fields, or bad numbers, raise into parseError.
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
                        RecordTable.keys[i] = fields[0];
                        RecordTable.labels[i] = fields[1];
                        RecordTable.sizes[i] = Short.parseShort(fields[2]);
                        RecordTable.types[i] = Byte.parseByte(fields[3]);
                        RecordTable.ids[i] = i;
                     }

                     // Saving, clearing stores, refreshing and entering the menu run only after
                     // every entry has parsed.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     running = false;
                  } catch(Exception parseError) {
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                        0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97, 0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104,
                        0, 32, 0, 115, 0, -31, 0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114
                     }));
                  }
               } else {
                  // A non-matching status is followed by one error line, shown as is. loggedIn
                  // stays false, so the next pass sends the handshake again.
                  String errorText = reader.readLine();
                  GameCanvas.showMessage(errorText);
               }
            } catch(Exception connectError) {
               connectError.printStackTrace();
               GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                  0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116, 0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116,
                  0, 32, 0, 110, 30, -47, 0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118,
                  0, 101, 0, 114
               }));
            }
         } catch(Exception ignored) {
         }
      }
   }
}
