/*
 * Holds a Vector subclass whose element operations run under the list's monitor, and a static
 * polling loop that fills it from a server reply. While running is true, runSyncLoop sleeps, opens
 * a socket and sends the handshake until one succeeds. It then reads the reply and hands its parts
 * to Inbox.messages, to the shared instance and to the RecordTable arrays. It stops only after the
 * records are saved and the main menu is entered. Shared static flags carry handshake progress
 * from one attempt to the next.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public final class MessageList extends Vector {
	/**
	 * runSyncLoop repeats while this is true; the loop clears it only after the record table has
	 * been built and saved.
	 */
	public static boolean running;
	/**
	 * Reassigned from each status line; while true, later connections skip sending the handshake.
	 */
	public static boolean handshaken;
	public static MessageList instance;
	/**
	 * Once the handshake has been written, the connecting notice is no longer shown before each
	 * attempt.
	 */
	public static boolean helloSent;
	
	/* Vector Operations */
	@Override
	public final synchronized void addElement(final Object o) {
		super.addElement(o);
	}

	@Override
	public final synchronized Object elementAt(final int i) {
		return super.elementAt(i);
	}

	@Override
	public final synchronized void removeAllElements() {
		super.removeAllElements();
	}
	
	@Override
	public final synchronized boolean removeElement(final Object o) {
		return super.removeElement(o);
	}
	
	@Override
	public final synchronized void insertElementAt(final Object o, final int index) {
		super.insertElementAt(o, index);
	}
	
	@Override
	public final synchronized void removeElementAt(final int index) {
		super.removeElementAt(index);
	}
	
	public static void runSyncLoop() {
        while (running) {
            try {
                if (!helloSent) {
                    GameCanvas.showConnecting();
                }
                // Every attempt, the first included, waits 3120 ms, so a failed attempt is retried
                // after that delay.
                Thread.sleep(3120L);
                final String host = TextCodec.decodeBytePairs(new byte[] { 0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46, 0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49 });
                final int port = 6666;
                // try-with-resources closes the socket at the end of each attempt, so every loop
                // pass opens a fresh connection.
                try (final Socket client = Network.openSocket(host, port)) {
                    final OutputStream outputStream = client.getOutputStream();
                    // Autoflush makes println send the handshake before the blocking readLine
                    // below.
                    final PrintWriter writer = new PrintWriter(
                            new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
                    final InputStream inputStream = client.getInputStream();
                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    if (!handshaken) {
                        writer.println(ClientInfo.handshake);
                        helloSent = true;
                    }
                    final String text = reader.readLine().trim();
                    // The trimmed status line is compared with a TextCodec constant; any other
                    // value shows the following line as a message.
                    handshaken = text.equals(TextCodec.decodeBytePairs(new byte[] { 0, 49 }));
                    if (handshaken) {
                        // Reply: title, body line count, body lines, footer, record line, entry line
                        final String title = reader.readLine();
                        // The body-line count precedes the body; each line gets the TextCodec
                        // separator appended, so a count of 2 with lines a and b gives a,
                        // separator, b, separator.
                        final int total = Integer.parseInt(reader.readLine());
                        final StringBuffer stringBuffer = new StringBuffer();
                        for (int index = 0; index < total; index++) {
                            stringBuffer.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { 0, 10 }));
                        }
                        final String footer = reader.readLine();
                        // Inbox receives three entries per reply, in the order title, body,
                        // footer.
                        Inbox.messages.addElement(title);
                        Inbox.messages.addElement(stringBuffer.toString());
                        Inbox.messages.addElement(footer);
                        final String recordLine = reader.readLine();
                        final String entryLine = reader.readLine();
                        final String[] values = Utils.splitString(entryLine, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                        for (int j = 0; j < values.length; j++) {
                            // Each trimmed value of the entry line is added to the shared list.
                            instance.addElement(values[j].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            // Each record splits into key, label, size and type; a short record or
                            // non-numeric field jumps to the catch, leaving running true so the
                            // loop retries.
                            final String[] records = Utils.splitString(recordLine, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int index = 0; index < records.length; index++) {
                                final String record = records[index].trim();
                                final String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
                                RecordTable.keys[index] = fields[0];
                                RecordTable.labels[index] = fields[1];
                                RecordTable.sizes[index] = Short.parseShort(fields[2]);
                                RecordTable.types[index] = Byte.parseByte(fields[3]);
                                // The id is the record's position, so the third record gets id 2.
                                RecordTable.ids[index] = index;
                            }
                            // The records are saved before the stores are cleared and the screen
                            // is refreshed; the loop is stopped last.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            running = false;
                        }
                        catch (Exception ex3) {
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97, 0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104, 0, 32, 0, 115, 0, -31, 0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                        }
                    } else {
                        GameCanvas.showMessage(reader.readLine());
                    }
                }
                catch (Exception ex) {
                    // Connection and read failures are printed and reported, and the loop tries
                    // again after the next sleep.
                    ex.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116, 0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116, 0, 32, 0, 110, 30, -47, 0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                }
            }
            catch (Exception ex4) {}
        }
    }
    
    static {
        // Created when the class loads, so the loop can add entries without a null check.
        MessageList.instance = new MessageList();
    }

}
