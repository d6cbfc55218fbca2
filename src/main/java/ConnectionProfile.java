import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class ConnectionProfile {

	public TaskEntry session;
	public int port;
	public int connectTimeout;
	public int retryLimit;
	public String hostName = "";

	public static boolean running;
	public static boolean authenticated;
	public static MessageList messages;
	public static boolean handshakeSent;

	private static int[] constants;

	static {
		initConstants();
		messages = new MessageList();
	}

	// Polls the server until the catalog has been received and parsed.
	public static void runConnectionLoop() {
		// Checked and unchecked throwables from the loop body are rethrown unchanged through
		// sneakyThrow, so the method needs no throws clause.
		try {
			while (running) {
				try {
					if (!handshakeSent) {
						GameCanvas.showConnecting();
					}
					// Sleeps before every attempt, including the first. An InterruptedException
					// here is swallowed by the catch at the bottom of the loop, so an interrupt
					// does not end polling; only running does.
					Thread.sleep(3120L);
					final String host = TextCodec.decodeBytePairs(new byte[]{
							(byte) constants[1], (byte) constants[3], (byte) constants[1], (byte) constants[6],
							(byte) constants[1], (byte) constants[9], (byte) constants[1], (byte) constants[12],
							(byte) constants[1], (byte) constants[15], (byte) constants[1], (byte) constants[18],
							(byte) constants[1], (byte) constants[21], (byte) constants[1], (byte) constants[12],
							(byte) constants[1], (byte) constants[21], (byte) constants[1], (byte) constants[28],
							(byte) constants[1], (byte) constants[31], (byte) constants[1], (byte) constants[12],
							(byte) constants[1], (byte) constants[6], (byte) constants[1], (byte) constants[9],
							(byte) constants[1], (byte) constants[3]
					});
					final int serverPort = constants[40];
					try {
						// A new socket is opened on every pass and closed by try-with-resources,
						// whether the exchange succeeds or throws.
						try (Socket socket = Network.openSocket(host, serverPort)) {
							final OutputStream output = socket.getOutputStream();
							// The second argument is the auto-flush flag. The handshake only
							// reaches the server before the blocking readLine below if that flag
							// is true.
							final PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), constants[2] != 0);
							final InputStream input = socket.getInputStream();
							final BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
							// The handshake is sent only while unauthenticated. A failed status
							// line clears authenticated, so the next pass sends it again.
							if (!authenticated) {
								writer.println(ClientInfo.handshake);
								handshakeSent = constants[2] != 0;
							}
							// readLine returns null at end of stream, so trim throws here, and the
							// connection-error message is shown.
							final String status = reader.readLine().trim();
							authenticated = status.equals(TextCodec.decodeBytePairs(new byte[]{
									(byte) constants[1], (byte) constants[3]
							}));
							// The server must send lines in this order: status, title, body line
							// count, that many body lines, footer, catalog line, message line.
							// Reordering any read breaks every later field.
							if (authenticated) {
								final String title = reader.readLine();
								// A non-numeric count throws NumberFormatException, which is
								// handled as a connection error.
								final int lineCount = Integer.parseInt(reader.readLine());
								final StringBuffer body = new StringBuffer();
								for (int line = constants[1]; line < lineCount; line++) {
									final StringBuffer appended = body.append(reader.readLine());
									appended.append(TextCodec.decodeBytePairs(new byte[]{
											(byte) constants[1], (byte) constants[16]
									}));
								}
								final String footer = reader.readLine();
								// These three entries are appended on every successful pass, not
								// replaced.
								Inbox.messages.addElement(title);
								Inbox.messages.addElement(body.toString());
								Inbox.messages.addElement(footer);
								final String catalogData = reader.readLine();
								final String messageData = reader.readLine();
								final String[] messageParts = Utils.splitString(messageData, TextCodec.decodeBytePairs(new byte[]{
										(byte) constants[1], (byte) constants[41]
								}));
								for (int index = constants[1]; index < messageParts.length; index++) {
									messages.addElement(messageParts[index].trim());
								}
								// The cache is dropped before the catalog is parsed, so it is
								// cleared even if parsing fails.
								GameCanvas.activeDialog = null;
								try {
									final String[] entries = Utils.splitString(catalogData, TextCodec.decodeBytePairs(new byte[]{
											(byte) constants[1], (byte) constants[41]
									}));
									// All five arrays are replaced up front. A failure partway
									// leaves later slots at their defaults and skips saveRecords.
									RecordTable.keys = new String[entries.length];
									RecordTable.labels = new String[entries.length];
									RecordTable.sizes = new short[entries.length];
									RecordTable.types = new byte[entries.length];
									RecordTable.ids = new int[entries.length];
									for (int index = constants[1]; index < entries.length; index++) {
										final String entry = entries[index].trim();
										final String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(new byte[]{
												(byte) constants[1], (byte) constants[42]
										}));
										RecordTable.keys[index] = fields[constants[1]];
										RecordTable.labels[index] = fields[constants[2]];
										// Values outside -32768..32767 make parseShort throw,
										// which is reported as a parse error.
										RecordTable.sizes[index] = Short.parseShort(fields[constants[4]]);
										// Byte.parseByte accepts only -128..127.
										RecordTable.types[index] = Byte.parseByte(fields[constants[5]]);
										// The id is the entry's position in the received list, not
										// a value sent by the server.
										RecordTable.ids[index] = index;
									}
									// Saving, clearing stores and refreshing happen only after
									// every entry parsed.
									RecordTable.saveRecords();
									Storage.clearStores();
									GameCanvas.refresh();
									GameCanvas.mainMenu.enter();
									// This is the only place the loop resets running, so only a
									// fully parsed catalog ends polling. A parse error leaves
									// running unchanged and the next pass retries.
									running = constants[1] != 0;
								} catch (final Exception parseError) {
									GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{
											(byte) constants[1], (byte) constants[43], (byte) constants[0], (byte) constants[44],
											(byte) constants[1], (byte) constants[45], (byte) constants[1], (byte) constants[46],
											(byte) constants[1], (byte) constants[47], (byte) constants[1], (byte) constants[48],
											(byte) constants[1], (byte) constants[49], (byte) constants[1], (byte) constants[50],
											(byte) constants[1], (byte) constants[46], (byte) constants[1], (byte) constants[50],
											(byte) constants[1], (byte) constants[49], (byte) constants[1], (byte) constants[51],
											(byte) constants[1], (byte) constants[52], (byte) constants[1], (byte) constants[46],
											(byte) constants[1], (byte) constants[53], (byte) constants[1], (byte) constants[55],
											(byte) constants[1], (byte) constants[57], (byte) constants[1], (byte) constants[52],
											(byte) constants[1], (byte) constants[46], (byte) constants[1], (byte) constants[53],
											(byte) constants[1], (byte) constants[66], (byte) constants[1], (byte) constants[69],
											(byte) constants[1], (byte) constants[71], (byte) constants[1], (byte) constants[66],
											(byte) constants[1], (byte) constants[69]
									}));
								}
							} else {
								// When authentication fails, the server's next line is shown to
								// the user as is.
								GameCanvas.showMessage(reader.readLine());
							}
						}
					} catch (final Exception connectionError) {
						connectionError.printStackTrace();
						GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{
								(byte) constants[1], (byte) constants[74], (byte) constants[1], (byte) constants[52],
								(byte) constants[1], (byte) constants[75], (byte) constants[1], (byte) constants[51],
								(byte) constants[1], (byte) constants[76], (byte) constants[1], (byte) constants[46],
								(byte) constants[1], (byte) constants[77], (byte) constants[1], (byte) constants[52],
								(byte) constants[0], (byte) constants[78], (byte) constants[1], (byte) constants[46],
								(byte) constants[1], (byte) constants[79], (byte) constants[0], (byte) constants[80],
								(byte) constants[1], (byte) constants[77], (byte) constants[1], (byte) constants[46],
								(byte) constants[1], (byte) constants[51], (byte) constants[0], (byte) constants[81],
								(byte) constants[1], (byte) constants[45], (byte) constants[1], (byte) constants[46],
								(byte) constants[1], (byte) constants[77], (byte) constants[0], (byte) constants[82],
								(byte) constants[1], (byte) constants[45], (byte) constants[1], (byte) constants[46],
								(byte) constants[1], (byte) constants[53], (byte) constants[1], (byte) constants[66],
								(byte) constants[1], (byte) constants[69], (byte) constants[1], (byte) constants[71],
								(byte) constants[1], (byte) constants[66], (byte) constants[1], (byte) constants[69]
						}));
					}
				}
				catch (final Exception ignored) {

				}
			}
		}
		catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static void initConstants() {
		// This must run before anything reads constants. The static block calls it first, ahead of
		// the loop's use of the host, port and message bytes.
		constants = new int[84];
		constants[0] = (0x77 ^ 0x78) << " ".length();
		constants[1] = (0x32 ^ 0x35) << (" ".length() << " ".length()) & ~((0x33 ^ 0x34) << (" ".length() << " ".length()));
		constants[2] = " ".length();
		constants[3] = 0x2d ^ 0x1c;
		constants[4] = " ".length() << " ".length();
		constants[5] = "   ".length();
		constants[6] = (0x81 ^ 0x98) << " ".length();
		constants[7] = " ".length() << (" ".length() << " ".length());
		constants[8] = 0x12 ^ 0x17;
		constants[9] = 0xe ^ 0x3d;
		constants[10] = "   ".length() << " ".length();
		constants[11] = 0x45 ^ 0x42;
		constants[12] = (0x4b ^ 0x5c) << " ".length();
		constants[13] = " ".length() << "   ".length();
		constants[14] = 0x63 ^ 0x6a;
		constants[15] = 0x51 ^ 0x64;
		constants[16] = (0x74 ^ 0x71) << " ".length();
		constants[17] = 0x45 ^ 0x4e;
		constants[18] = (9 ^ 0x12) << " ".length();
		constants[19] = "   ".length() << (" ".length() << " ".length());
		constants[20] = 0x5e ^ 0x53;
		constants[21] = 0x5b ^ 0x6c;
		constants[22] = (0xb5 ^ 0xb2) << " ".length();
		constants[23] = 0x62 ^ 0x6d;
		constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		constants[25] = 0xe ^ 0x1f;
		constants[26] = (0x9d ^ 0x94) << " ".length();
		constants[27] = 0x94 ^ 0x87;
		constants[28] = (0x14 ^ 0x13) << "   ".length();
		constants[29] = (0x59 ^ 0x5c) << (" ".length() << " ".length());
		constants[30] = 0xb3 ^ 0xa6;
		constants[31] = 0xa5 ^ 0x9c;
		constants[32] = (0x64 ^ 0x6f) << " ".length();
		constants[33] = 0x2d ^ 0x3a;
		constants[34] = "   ".length() << "   ".length();
		constants[35] = 0x98 ^ 0x81;
		constants[36] = (0x17 ^ 0x1a) << " ".length();
		constants[37] = 0x31 ^ 0x2a;
		constants[38] = (0xa6 ^ 0xa1) << (" ".length() << " ".length());
		constants[39] = 0x85 ^ 0x98;
		constants[40] = 195 + 1709 - -842 + 587 << " ".length();
		constants[41] = (0xa0 ^ 0xab) << (" ".length() << " ".length());
		constants[42] = (0x4e ^ 0x53) << " ".length();
		constants[43] = (0x92 ^ 0x81) << (" ".length() << " ".length());
		constants[44] = -(0x4c ^ 0x65);
		constants[45] = 0x7a ^ 0x13;
		constants[46] = " ".length() << (0xa4 ^ 0xa1);
		constants[47] = (0x33 ^ 0x28) << (" ".length() << " ".length());
		constants[48] = 0x70 ^ 0x1f;
		constants[49] = 0x4e ^ 0x2f;
		constants[50] = (0x5d ^ 0x44) << (" ".length() << " ".length());
		constants[51] = (0x36 ^ 1) << " ".length();
		constants[52] = (0x60 ^ 0x6d) << "   ".length();
		constants[53] = 0x4e ^ 0x3d;
		constants[54] = 0xa7 ^ 0xb8;
		constants[55] = -(0x27 ^ 0x38);
		constants[56] = 0x76 ^ 0x57;
		constants[57] = 0x25 ^ 0x46;
		constants[58] = (0x98 ^ 0x89) << " ".length();
		constants[59] = 0x41 ^ 0x62;
		constants[60] = (0x27 ^ 0x2e) << (" ".length() << " ".length());
		constants[61] = 0x28 ^ 0xd;
		constants[62] = (0x5d ^ 0x4e) << " ".length();
		constants[63] = 0x71 ^ 0x56;
		constants[64] = (0x52 ^ 0x57) << "   ".length();
		constants[65] = 0xee ^ 0xc7;
		constants[66] = 0x47 ^ 0x22;
		constants[67] = (0xa5 ^ 0xb0) << " ".length();
		constants[68] = 0x7a ^ 0x51;
		constants[69] = (0x2a ^ 0x13) << " ".length();
		constants[70] = 0x32 ^ 0x1f;
		constants[71] = (0x70 ^ 0x4b) << " ".length();
		constants[72] = 0x2c ^ 3;
		constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		constants[74] = 0x29 ^ 0x62;
		constants[75] = -(0x63 ^ 0x6f);
		constants[76] = 3 ^ 0x64;
		constants[77] = (0xd ^ 0x10) << (" ".length() << " ".length());
		constants[78] = -(0x5a ^ 0x67);
		constants[79] = 0xd9 ^ 0xb2;
		constants[80] = -(0x69 ^ 0x28);
		constants[81] = -(0x55 ^ 0x7a);
		constants[82] = -(0x24 ^ 1);
		constants[83] = (0x8c ^ 0x81) << (" ".length() << " ".length());
	}

	/**
	 * The unchecked cast is erased at runtime, so the original throwable propagates unwrapped. The
	 * method never returns; the return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
