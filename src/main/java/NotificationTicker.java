import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Scrolling one-line notification strip with a queue of pending messages, plus a background loop
 * that fetches messages, notes and the field schema from a server. All state is static.
 */
public final class NotificationTicker {
	private static MessageList queue;
	private static Notification current;
	private static int state;
	private static int stateTicks;
	private static int position;
	private static int textWidth;
	private static int baseX;
	private static int baseY;
	public static boolean active;
	public static boolean authenticated;
	public static MessageList pendingNotes;
	public static boolean helloSent;

	static {
		// Must run before the next static block, which reads constants; static blocks run in
		// source order.
		initConstants();
	}

	/**
	 * Has no initializer, so reaching this declaration does not reset the array that initConstants
	 * already filled.
	 */
	private static int[] constants;

	static {
		queue = new MessageList();
		// Starts in state 5, the one that takes the next queued message.
		state = constants[0];
		baseX = constants[1];
		baseY = constants[2];
		pendingNotes = new MessageList();
	}

	public static void render(ScaledGraphics context) {
		int ntfY = baseX;
		int ntfH = GameCanvas.screenHeight - constants[3];
		int ntfW = GameCanvas.screenWidth;
		if (GameCanvas.themed) {
			if (GameCanvas.screenWidth >= constants[4]) {
				ntfY = constants[5];
				ntfW = GameCanvas.screenWidth - constants[6];
			} else {
				ntfY = constants[7];
				ntfW = GameCanvas.screenWidth - constants[8] - constants[9];
			}
			ntfH = GameCanvas.screenHeight - constants[10];
			// The slide-in target follows the themed frame's left edge, two pixels inside it.
			baseX = ntfY + constants[1];
		}
		// Nothing is drawn while a dialog is shown, but update keeps advancing the animation.
		Notification shown = current;
		if (shown != null && GameCanvas.activeDialog == null) {
			// Resets the clip to the full screen (constants[11] is 0) so the frame or backdrop is
			// not cut by an earlier clip.
			context.setClip(constants[11], constants[11], GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (GameCanvas.themed) {
				Borders.drawBorder(ntfY, ntfH - constants[12], ntfW + constants[9], baseY + constants[13], context);
			} else {
				context.setColor(constants[11]);
				context.fillRect(ntfY - constants[1], ntfH, ntfW + constants[1], baseY);
			}
			// Narrowed to the strip so text sliding in from the right or out to the left is cut at
			// the strip's edges.
			context.setClip(ntfY, ntfH, ntfW, baseY);
			shown.font.drawString(context, shown.text, position, ntfH + constants[14], constants[11]);
		}
	}

	// Slides the notification in, holds it, scrolls it out, pauses, then takes the next queued one.
	public static void update() {
		// States are 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take next. State 0 moves a third
		// of the remaining distance per tick. For example, with width 240 and baseX 2, position
		// goes 240, 161, 108 and so on until it is within 3 pixels.
		if (state == 0) {
			int dist = baseX - position;
			position += dist / constants[14];
			if (position - baseX < constants[14]) {
				// The snap is needed because integer division leaves a gap that the step alone
				// never closes.
				position = baseX + constants[1];
				state = constants[1];
				stateTicks = constants[11];
				return;
			}
		} else if (state == constants[1]) {
			stateTicks += constants[15];
			if (stateTicks > current.duration) {
				state = constants[14];
				stateTicks = constants[11];
				return;
			}
		} else if (state == constants[14]) {
			// While the text's right end is not yet 20 pixels inside the right edge, the text
			// moves 2 pixels per tick so the tail can be read; after that it moves 6.
			if (position + textWidth < baseX + GameCanvas.screenWidth - constants[2]) {
				position -= constants[16];
			} else {
				position -= constants[1];
			}
			// This state ends only once the whole text has passed left of baseX.
			if (position + textWidth < baseX) {
				state = constants[12];
				stateTicks = constants[11];
				return;
			}
		} else if (state == constants[12]) {
			stateTicks += constants[15];
			// Pauses for 10 updates before the next message.
			if (stateTicks > constants[9]) {
				state = constants[0];
				stateTicks = constants[11];
				return;
			}
		} else if (state == constants[0]) {
			if (queue.size() > 0) {
				Notification next = (Notification) queue.firstElement();
				queue.removeElementAt(constants[11]);
				// A next message identical to the one just shown is dropped; the state stays 5, so
				// the following entry is tried on the next update.
				if (current != null && next.text.equals(current.text)) {
					return;
				}
				current = next;
				textWidth = next.font.stringWidth(current.text);
				stateTicks = constants[11];
				state = constants[11];
				position = GameCanvas.screenWidth;
				return;
			}
			// With the queue empty, clearing current stops render from drawing the strip.
			current = null;
		}
	}

	public static void enqueue(String message) {
		if (!mergeIntoExisting(message)) {
			// On a screen 128 pixels wide, the slide-in target is 1 instead of 2.
			if (GameCanvas.screenWidth == constants[17]) {
				baseX = constants[15];
			}
			// Drops the oldest entry once more than 10 are queued, so the queue holds at most 11.
			if (queue.size() > constants[9]) {
				queue.removeElementAt(constants[11]);
			}
			queue.addElement(new Notification(message));
		}
	}

	// Returns true when the message repeats, or extends with a new tail, the shown or last queued message.
	private static boolean mergeIntoExisting(String message) {
		if (current != null && current.text != null && message.equals(current.text)) {
			return constants[15] != 0;
		}
		if (queue.size() > 0 && message.equals(((Notification) queue.lastElement()).text)) {
			return constants[15] != 0;
		}
		// Messages under 8 characters are never merged, which also keeps the substring(0, 8) calls
		// below in range.
		if (message.length() < constants[13]) {
			return constants[11] != 0;
		}
		int i;
		// Merges only while sliding in or holding (states 0 and 2); once the text is scrolling out
		// it is left alone.
		if (current != null && current.text != null && state < constants[14]
				&& current.text.length() >= constants[13]) {
			String prefix = message.substring(constants[11], constants[13]);
			String currentPrefix = current.text.substring(constants[11], constants[13]);
			if (prefix.equals(currentPrefix)) {
				// The scan starts at index 7, inside the shared 8-character prefix, and stops at
				// the first digit or differing character, so the tail keeps the whole number. For
				// example, with current "Score: 10" and message "Score: 12", index 7 is '1' and
				// "12" is appended after a separator.
				i = constants[18];
				while (i < message.length() && i < current.text.length()
						&& ((message.charAt(i) < constants[19] || message.charAt(i) > constants[20])
								&& message.charAt(i) == current.text.charAt(i))) {
					++i;
				}
				String needed = message.substring(i, message.length());
				current.text = String.valueOf(current.text)
						+ TextCodec.decodeBytePairs(new byte[] { 0, (byte) constants[21], 0, (byte) constants[22] })
						+ needed;
				textWidth = current.font.stringWidth(current.text);
				// Returns to holding with ticks reset, so the extended text stays up for its full
				// duration again.
				state = constants[1];
				stateTicks = constants[11];
				return constants[15] != 0;
			}
		}
		if (queue.size() > 0) {
			String lastMessage = ((Notification) queue.lastElement()).text;
			// Same merge into the last queued message, with no state check because that message
			// has not been shown yet.
			if (lastMessage.length() >= constants[13]
					&& message.substring(constants[11], constants[13])
							.equals(lastMessage.substring(constants[11], constants[13]))) {
				i = constants[18];
				while (i < message.length() && i < lastMessage.length()
						&& ((message.charAt(i) < constants[19] || message.charAt(i) > constants[20])
								&& message.charAt(i) == lastMessage.charAt(i))) {
					++i;
				}
				String needed = message.substring(i, message.length());
				StringBuffer thisStringBuffer = new StringBuffer(String.valueOf(lastMessage));
				((Notification) queue.lastElement()).text = thisStringBuffer
						.append(TextCodec.decodeBytePairs(
								new byte[] { 0, (byte) constants[21], 0, (byte) constants[22] }))
						.append(needed).toString();
				return constants[15] != 0;
			}
		}
		return constants[11] != 0;
	}

	public static void enqueue(String message, int duration, Fonts type) {
		if (!mergeIntoExisting(message)) {
			if (GameCanvas.screenWidth == constants[17]) {
				baseX = constants[15];
			}
			if (queue.size() > constants[9]) {
				queue.removeElementAt(constants[11]);
			}
			queue.addElement(new Notification(message, type, duration));
		}
	}

	/**
	 * True only when waiting in state 5 with nothing queued; current may stay non-null until the
	 * next update.
	 */
	public static boolean isIdle() {
		if (state == constants[0] && queue.size() == 0) {
			return constants[15] != 0;
		}
		return constants[11] != 0;
	}

	/**
	 * Repeats until a successful schema load clears active. Each pass waits 3120 ms and connects;
	 * any failure shows a message and the loop tries again.
	 */
	public static void runFetchLoop() {
		try {
			while (active) {
				try {
					if (!helloSent) {
						GameCanvas.showConnecting();
					}
					Thread.sleep(3120);
					String address = TextCodec.decodeBytePairs(
							new byte[] { 0, (byte) constants[24], 0, (byte) constants[25], 0, (byte) constants[26],
									0, (byte) constants[27], 0, (byte) constants[29], 0, (byte) constants[31], 0,
									(byte) constants[34], 0, (byte) constants[27], 0, (byte) constants[34], 0,
									(byte) constants[41], 0, (byte) constants[20], 0, (byte) constants[27], 0,
									(byte) constants[25], 0, (byte) constants[26], 0, (byte) constants[24] });
					int port = constants[50];
					try (Socket socket = Network.openSocket(address, port)) {
						OutputStream out = socket.getOutputStream();
						// Autoflush makes each println reach the socket at once; both directions
						// use UTF-8.
						PrintWriter output = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8),
								constants[15] != 0);
						InputStream in = socket.getInputStream();
						BufferedReader input = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
						// The handshake goes out on every attempt until a reply authenticates.
						if (!authenticated) {
							output.println(ClientInfo.handshake);
							helloSent = constants[15] != 0;
						}
						// A closed stream makes readLine return null, so trim throws and the catch
						// below reports it.
						String response = input.readLine().trim();
						authenticated = response.equals(TextCodec.decodeBytePairs(new byte[] { 0, (byte) constants[24] }));
						if (authenticated) {
							String title = input.readLine();
							int rowCount = Integer.parseInt(input.readLine());
							StringBuffer contentBuilder = new StringBuffer();
							for (int i = constants[11]; i < rowCount; ++i) {
								String row = input.readLine();
								// Fewer rows than announced ends the attempt instead of storing
								// partial content.
								if (row == null) {
									throw new EOFException();
								}
								contentBuilder.append(row)
										.append(TextCodec.decodeBytePairs(
												new byte[] { 0, (byte) constants[9] }));
							}
							String content = contentBuilder.toString();
							String url = input.readLine();
							// Adds three entries per fetch, always in the order title, content,
							// url.
							Inbox.messages.addElement(title);
							Inbox.messages.addElement(content);
							Inbox.messages.addElement(url);
							String fieldList = input.readLine();
							String notesList = input.readLine();
							String[] notesArr = Utils.splitString(notesList,
									TextCodec.decodeBytePairs(new byte[] { 0, (byte) constants[21] }));
							for (int i = constants[11]; i < notesArr.length; ++i) {
								pendingNotes.addElement(notesArr[i].trim());
							}
							GameCanvas.activeDialog = null;
							try {
								String[] fieldArr = Utils.splitString(fieldList,
										TextCodec.decodeBytePairs(new byte[] { 0, (byte) constants[21] }));
								// The arrays are replaced before parsing. An entry with fewer than
								// four parts or a bad number leaves them partly filled, while the
								// messages and notes added above stay added.
								RecordTable.keys = new String[fieldArr.length];
								RecordTable.labels = new String[fieldArr.length];
								RecordTable.sizes = new short[fieldArr.length];
								RecordTable.types = new byte[fieldArr.length];
								RecordTable.ids = new int[fieldArr.length];
								for (int i = constants[11]; i < fieldArr.length; ++i) {
									String trimmed = fieldArr[i].trim();
									String[] parts = Utils.splitString(trimmed,
											TextCodec.decodeBytePairs(
													new byte[] { 0, (byte) constants[51] }));
									// Each entry is a key, a label, a size parsed as short and a
									// type parsed as byte; ids are the list position.
									RecordTable.keys[i] = parts[constants[11]];
									RecordTable.labels[i] = parts[constants[15]];
									RecordTable.sizes[i] = Short.parseShort(parts[constants[1]]);
									RecordTable.types[i] = Byte.parseByte(parts[constants[14]]);
									RecordTable.ids[i] = i;
								}
								// Runs only after a full parse: saves, clears the stores, resets
								// the canvas and menu, then stops the loop.
								RecordTable.saveRecords();
								Storage.clearStores();
								GameCanvas.refresh();
								GameCanvas.mainMenu.enter();
								active = constants[11] != 0;
							} catch (Exception e) {
								GameCanvas.showMessage(TextCodec.decodeBytePairs(
										new byte[] { 0, (byte) constants[52], (byte) constants[23],
												(byte) constants[53], 0, (byte) constants[54], 0,
												(byte) constants[22], 0, (byte) constants[55], 0,
												(byte) constants[56], 0, (byte) constants[57], 0,
												(byte) constants[58], 0, (byte) constants[22], 0,
												(byte) constants[58], 0, (byte) constants[57], 0,
												(byte) constants[59], 0, (byte) constants[60], 0,
												(byte) constants[22], 0, (byte) constants[61], 0,
												(byte) constants[63], 0, (byte) constants[65], 0,
												(byte) constants[60], 0, (byte) constants[22], 0,
												(byte) constants[61], 0, (byte) constants[74], 0,
												(byte) constants[77], 0, (byte) constants[79], 0,
												(byte) constants[74], 0, (byte) constants[77] }));
							}
						} else {
							GameCanvas.showMessage(input.readLine());
						}
					} catch (Exception e) {
						e.printStackTrace();
						GameCanvas.showMessage(TextCodec.decodeBytePairs(
								new byte[] { 0, (byte) constants[81], 0, (byte) constants[60], 0, (byte) constants[82],
										0, (byte) constants[59], 0, (byte) constants[83], 0, (byte) constants[22], 0,
										(byte) constants[84], 0, (byte) constants[60], (byte) constants[23],
										(byte) constants[85], 0, (byte) constants[22], 0, (byte) constants[86],
										(byte) constants[23], (byte) constants[87], 0, (byte) constants[84], 0,
										(byte) constants[22], 0, (byte) constants[59], (byte) constants[23],
										(byte) constants[88], 0, (byte) constants[54], 0, (byte) constants[22], 0,
										(byte) constants[84], (byte) constants[23], (byte) constants[89], 0,
										(byte) constants[54], 0, (byte) constants[22], 0, (byte) constants[61], 0,
										(byte) constants[74], 0, (byte) constants[77], 0, (byte) constants[79], 0,
										(byte) constants[74], 0, (byte) constants[77] }));
					}
				} catch (Exception other) {
				}
			}
		} catch (Throwable throwable) {
			// The loop swallows Exceptions, so mostly Errors arrive here, and rethrow passes them
			// on unchanged.
			throw rethrow(throwable);
		}
	}

	/**
	 * Values are fixed when the class loads. The state numbers used above are [11]=0, [1]=2,
	 * [14]=3, [12]=4 and [0]=5.
	 */
	private static void initConstants() {
		constants = new int[91];
		constants[0] = 195 ^ 198;
		constants[1] = 1 << 1;
		constants[2] = (20 ^ 17) << (1 << 1);
		constants[3] = 179 ^ 164;
		constants[4] = 30 + 196 - 6 + 5 << 1;
		constants[5] = (93 ^ 28) << 1;
		constants[6] = (240 ^ 177) << (1 << 1);
		constants[7] = (133 ^ 128) << (1 << (1 << 1));
		constants[8] = (191 ^ 186) << (157 ^ 152);
		constants[9] = (152 ^ 157) << 1;
		constants[10] = (3 ^ 12) << (1 << 1);
		constants[11] = (234 ^ 187) & ~(151 ^ 198);
		constants[12] = 1 << (1 << 1);
		constants[13] = 1 << 3;
		constants[14] = 3;
		constants[15] = 1 << 0;
		constants[16] = 3 << 1;
		constants[17] = 1 << (131 ^ 132);
		constants[18] = 36 ^ 35;
		constants[19] = 3 << (1 << (1 << 1));
		constants[20] = 55 ^ 14;
		constants[21] = (84 ^ 95) << (1 << 1);
		constants[22] = 1 << (52 ^ 49);
		constants[23] = (33 ^ 46) << 1;
		constants[24] = 240 ^ 193;
		constants[25] = (90 ^ 67) << 1;
		constants[26] = 140 ^ 191;
		constants[27] = (75 ^ 92) << 1;
		constants[28] = 50 ^ 59;
		constants[29] = 164 ^ 145;
		constants[30] = 77 ^ 70;
		constants[31] = (42 ^ 49) << 1;
		constants[32] = 3 << (1 << 1);
		constants[33] = 22 ^ 27;
		constants[34] = 51 ^ 4;
		constants[35] = (139 ^ 140) << 1;
		constants[36] = 55 ^ 56;
		constants[37] = 1 << (1 << (1 << 1));
		constants[38] = 6 ^ 23;
		constants[39] = (180 ^ 189) << 1;
		constants[40] = 117 ^ 102;
		constants[41] = (124 ^ 123) << 3;
		constants[42] = 54 ^ 35;
		constants[43] = (119 ^ 124) << 1;
		constants[44] = 3 << 3;
		constants[45] = 62 ^ 39;
		constants[46] = (191 ^ 178) << 1;
		constants[47] = 162 ^ 185;
		constants[48] = (41 ^ 46) << (1 << 1);
		constants[49] = 125 ^ 96;
		constants[50] = (1069 + 2720 - 735 + 279) << 1;
		constants[51] = (48 ^ 45) << 1;
		constants[52] = (126 ^ 109) << (1 << 1);
		constants[53] = -(84 ^ 125);
		constants[54] = 104 ^ 1;
		constants[55] = (47 ^ 52) << (1 << 1);
		constants[56] = 213 ^ 186;
		constants[57] = 109 ^ 12;
		constants[58] = (80 ^ 73) << (1 << 1);
		constants[59] = (30 ^ 41) << 1;
		constants[60] = (148 ^ 153) << "   ".length();
		constants[61] = 40 ^ 91;
		constants[62] = 152 ^ 135;
		constants[63] = -(92 ^ 67);
		constants[64] = 227 ^ 194;
		constants[65] = 106 ^ 9;
		constants[66] = (123 ^ 106) << 1;
		constants[67] = 7 ^ 36;
		constants[68] = (159 ^ 150) << (1 << 1);
		constants[69] = 177 ^ 148;
		constants[70] = (94 ^ 77) << 1;
		constants[71] = 126 ^ 89;
		constants[72] = (3 ^ 6) << "   ".length();
		constants[73] = 239 ^ 198;
		constants[74] = 14 ^ 107;
		constants[75] = (58 ^ 47) << 1;
		constants[76] = 187 ^ 144;
		constants[77] = (113 ^ 72) << 1;
		constants[78] = 111 ^ 66;
		constants[79] = (187 ^ 128) << 1;
		constants[80] = 5 ^ 42;
		constants[81] = 121 ^ 50;
		constants[82] = -(172 ^ 160);
		constants[83] = 67 ^ 36;
		constants[84] = (160 ^ 189) << (1 << 1);
		constants[85] = -(181 ^ 136);
		constants[86] = 18 ^ 121;
		constants[87] = -(129 ^ 192);
		constants[88] = -(189 ^ 146);
		constants[89] = -(155 ^ 190);
		constants[90] = (179 ^ 190) << (1 << 1);
	}

	/**
	 * The unchecked cast to T lets a checked throwable escape without a throws clause; the
	 * RuntimeException return type lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
