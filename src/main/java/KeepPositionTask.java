/*
 * Runs a bot task that remembers a spot (level, game mode, x, y) and on each update either
 * recovers the player, walks back to the saved level and mode when auto-return is on, or attacks a
 * found target and collects items. A static loop, fetchServerData, repeatedly connects to a host
 * built at run time and sends a handshake until the reply status matches an expected string. On an
 * accepted reply it reads a fixed sequence of lines into Inbox, entries and RecordTable, saves the
 * records and enters the main menu. Every string literal and most integers, including array sizes,
 * indices and the port, come from the values table, which the static initialiser fills before any
 * method runs. Strings are produced by filling byte arrays from that table and passing them to
 * TextCodec.decodeBytePairs.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Inherits reset, moveTo, recover, attack, findTarget, collectItems, usePreset, pointAt and the
 * saved position fields from BotTask, and uses them as the building blocks of its update step.
 */
public class KeepPositionTask extends BotTask {

	/**
	 * Keeps fetchServerData looping while true. It defaults to false, so a caller must set it
	 * before starting the loop. The loop clears it only after the record table has been applied.
	 */
	public static boolean polling;
	/**
	 * Overwritten on every successful connection by comparing the status line. While it is false,
	 * each new connection writes the handshake again.
	 */
	public static boolean accepted;
	/**
	 * Receives the trimmed parts of the list line on every accepted reply and is never cleared
	 * here. If record parsing then fails, polling stays on and the next accepted reply appends the
	 * same parts again.
	 */
	public static MessageList entries = new MessageList();
	/**
	 * Once set after a handshake is written, fetchServerData stops showing the connecting screen
	 * before each wait.
	 */
	public static boolean requestSent;
	/**
	 * Table filled by initValues. Other methods read fixed indices from it, so any change to an
	 * entry alters every array size, index, byte or flag that reads that slot.
	 */
	private static int[] values;

	static {
		// A static initialiser runs before any static method or field of the class is used, so the
		// table is ready before update, toString or fetchServerData reads it.
		initValues();
	}
	
	/**
	 * Resets the base task first and only then captures the spot. This order matters because
	 * anything reset clears cannot wipe the newly saved level, mode and coordinates.
	 */
	public final void savePosition() {
		super.reset();
		this.savedMapId = GameState.currentLevel;
		this.savedZoneId = GameState.gameMode;
		this.savedX = Player.getPlayer().x;
		this.savedY = Player.getPlayer().y;
	}
	
	/**
	 * Makes one decision per call, in priority order: recovery, then returning to the saved level
	 * or mode, then combat and looting. Exactly one branch runs per tick.
	 */
	@Override
	public final void update() {

		// Recovery takes precedence. When recovery is needed but autoReturn is off, this tick does
		// nothing at all: there is no move and no attack.
		if( this.needsRecovery( Player.getPlayer() ) ) {
			if(Player.autoReturn) {
				this.recover(KeepPositionTask.values[0] != 0);
			}
		} 
		else if(Player.autoReturn && (this.savedMapId != GameState.currentLevel || 
							this.savedZoneId != GameState.gameMode)) {
			// Reached only when no recovery is needed, autoReturn is on, and the level or mode
			// differs from the saved one. Coordinates are not compared, so drifting within the
			// same level never triggers a return.
			moveTo( this.savedMapId, this.savedZoneId, 
			this.savedX, this.savedY );
		}
		else {
			// The attack mode comes from table slot 1 and the target from findTarget using the
			// player's search settings. The flag is true only when slot 2 is non-zero.
			this.attack(KeepPositionTask.values[1], this.findTarget( Player.searchType, Player.searchRange, Player.searchFlag ), KeepPositionTask.values[2] != 0);
			// Uses the same table slot 1 mode as the attack, so attack and collection always run
			// with matching settings.
			this.collectItems(KeepPositionTask.values[1]);
		}

	}
	
	/**
	 * Both branches return a waypoint at the character's current coordinates, so the character is
	 * never sent elsewhere by this method. A preset is applied first only when presets are enabled
	 * and the current level has at least one. presetsByMap is indexed by currentLevel, which must
	 * be within its bounds.
	 */
	protected final Waypoint nextPoint(final Player character, final int mode, final int presetIndex, final Player target, final boolean flag) {

		if( Bot.presetEnabled && Bot.presetsByMap[GameState.currentLevel].size() > 0) {
			this.usePreset(presetIndex, flag);
			return BotTask.pointAt(character.x, character.y);
		}
		else {
			return BotTask.pointAt(character.x, character.y);
		}
		
	}
	
	/**
	 * Builds a byte array whose length comes from table slot 3 and sets only the listed positions;
	 * all other bytes stay zero. The array is decoded by TextCodec.decodeBytePairs. The table
	 * never changes after initialisation, so every call returns an equal string.
	 */
	@Override
	public final String toString() {

		final byte[] bytes = new byte[KeepPositionTask.values[3]];
		bytes[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
		bytes[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[4];
		bytes[KeepPositionTask.values[5]] = (byte)KeepPositionTask.values[6];
		bytes[KeepPositionTask.values[7]] = (byte)KeepPositionTask.values[8];
		bytes[KeepPositionTask.values[9]] = (byte)KeepPositionTask.values[2];
		bytes[KeepPositionTask.values[10]] = (byte)KeepPositionTask.values[11];
		bytes[KeepPositionTask.values[12]] = (byte)KeepPositionTask.values[0];
		bytes[KeepPositionTask.values[13]] = (byte)KeepPositionTask.values[14];
		bytes[KeepPositionTask.values[15]] = (byte)KeepPositionTask.values[2];
		bytes[KeepPositionTask.values[16]] = (byte)KeepPositionTask.values[17];
		bytes[KeepPositionTask.values[18]] = (byte)KeepPositionTask.values[2];
		bytes[KeepPositionTask.values[19]] = (byte)KeepPositionTask.values[20];
		bytes[KeepPositionTask.values[21]] = (byte)KeepPositionTask.values[2];
		bytes[KeepPositionTask.values[22]] = (byte)KeepPositionTask.values[23];
		return TextCodec.decodeBytePairs(bytes);
	}
	
	// Polls the server until its data has been received and applied.
	public static void fetchServerData() {

		// The loop condition is re-checked after each attempt. Rejected statuses, connection
		// failures and record parse failures all leave polling set, so another attempt follows the
		// next wait.
		while(polling) {
			
			// This outer catch swallows every exception, including InterruptedException from the
			// sleep. An interrupt therefore does not end the loop; only clearing polling does.
			try {

				// The connecting screen is shown before each wait until a handshake has been
				// written once.
				if(!KeepPositionTask.requestSent) {
					
					GameCanvas.showConnecting();

				}
				
				// A fixed 3120 ms pause comes before every attempt, the first one included, and
				// also sets the retry interval.
				Thread.sleep(3120L);
				
				// Assembles the host name from table bytes and decodes it. The port comes from
				// table slot 47.
				final byte[] bytes = new byte[KeepPositionTask.values[6]];
				bytes[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[24];
				bytes[KeepPositionTask.values[5]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[7]] = (byte)KeepPositionTask.values[25];
				bytes[KeepPositionTask.values[9]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[10]] = (byte)KeepPositionTask.values[26];
				bytes[KeepPositionTask.values[12]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[13]] = (byte)KeepPositionTask.values[27];
				bytes[KeepPositionTask.values[15]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[16]] = (byte)KeepPositionTask.values[28];
				bytes[KeepPositionTask.values[18]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[19]] = (byte)KeepPositionTask.values[29];
				bytes[KeepPositionTask.values[21]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[22]] = (byte)KeepPositionTask.values[30];
				bytes[KeepPositionTask.values[3]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[31]] = (byte)KeepPositionTask.values[27];
				bytes[KeepPositionTask.values[32]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[14]] = (byte)KeepPositionTask.values[30];
				bytes[KeepPositionTask.values[33]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[34]] = (byte)KeepPositionTask.values[35];
				bytes[KeepPositionTask.values[36]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[37]] = (byte)KeepPositionTask.values[38];
				bytes[KeepPositionTask.values[39]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[40]] = (byte)KeepPositionTask.values[27];
				bytes[KeepPositionTask.values[41]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[42]] = (byte)KeepPositionTask.values[25];
				bytes[KeepPositionTask.values[43]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[44]] = (byte)KeepPositionTask.values[26];
				bytes[KeepPositionTask.values[45]] = (byte)KeepPositionTask.values[2];
				bytes[KeepPositionTask.values[46]] = (byte)KeepPositionTask.values[24];
				final String host = TextCodec.decodeBytePairs(bytes);
				final int port = KeepPositionTask.values[47];

				try {

					// Try-with-resources closes the socket at the end of each attempt, so every
					// pass opens a fresh connection.
					try (final Socket socket = Network.openSocket(host, port)) {
						// The writer's auto-flush flag comes from table slot 0. With auto-flush
						// on, println pushes the handshake out before the blocking readLine below
						// waits for the status.
						final PrintWriter writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), KeepPositionTask.values[0] != 0);
						final BufferedReader reader = new BufferedReader(
								new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
						// The handshake is written only while the previous status was not
						// accepted.
						if(!KeepPositionTask.accepted) {
							writer.println(ClientInfo.handshake);
							KeepPositionTask.requestSent = (KeepPositionTask.values[0] != 0);
						}
						// readLine returns null when the server closes the stream early. Calling
						// trim then throws a NullPointerException, which the outer catch turns
						// into the error message and a retry.
						final String status = reader.readLine().trim();
						final byte[] array = new byte[KeepPositionTask.values[5]];
						array[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
						array[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[24];
						// Compared with a decoded two-position byte array, so a status with extra
						// text fails even if it starts with the expected value.
						KeepPositionTask.accepted = status.equals(TextCodec.decodeBytePairs(array));
						if(KeepPositionTask.accepted) {
							// The server reply must follow this order: header, line count, that
							// many body lines, footer, record line, list line. Each read consumes
							// the next line, so reordering these reads would misassign every
							// field.
							final String header = reader.readLine();
							// A non-numeric count throws NumberFormatException, which is handled
							// by the outer catch. A count of zero or less skips the loop and
							// leaves the body empty.
							final int lineCount = Integer.parseInt(reader.readLine());
							final StringBuffer sb = new StringBuffer();

							// A decoded separator is appended after each body line, trailing one
							// included. For a count of 3 the body becomes line1, sep, line2, sep,
							// line3, sep.
							for(int i = KeepPositionTask.values[2]; i < lineCount; ++i) {
								final StringBuffer append = sb.append(reader.readLine());
								final byte[] array2 = new byte[KeepPositionTask.values[5]];
								array2[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
								array2[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[18];
								append.append(TextCodec.decodeBytePairs(array2));
							}

							final String footer = reader.readLine();
							// Header, body and footer are added as three separate elements, in
							// that order.
							Inbox.messages.addElement(header);
							Inbox.messages.addElement(sb.toString());
							Inbox.messages.addElement(footer);
							final String recordData = reader.readLine();
							final String listData = reader.readLine();
							final byte[] array3 = new byte[KeepPositionTask.values[5]];
							array3[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
							array3[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[48];
							// Splits on a decoded delimiter and trims each part before adding it.
							final String[] listParts = Utils.splitString(listData, TextCodec.decodeBytePairs(array3));

							for(int i = KeepPositionTask.values[2]; i < listParts.length; ++i) {
								KeepPositionTask.entries.addElement(listParts[i].trim());
							}

							// Clears any open dialog, such as the connecting screen, before the
							// records are parsed.
							GameCanvas.activeDialog = null;

							// Record failures are caught here instead of by the outer catch. They
							// show their own message and leave polling on, while the inbox and
							// entries additions above are kept.
							try {
								final byte[] array4 = new byte[KeepPositionTask.values[5]];
								array4[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
								array4[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[48];
								final String[] records = Utils.splitString(recordData, TextCodec.decodeBytePairs(array4));
								// Five parallel arrays, one slot per record, replace the previous
								// ones before parsing. A failure partway through leaves them
								// allocated and only partly filled.
								RecordTable.keys = new String[records.length];
								RecordTable.labels = new String[records.length];
								RecordTable.sizes = new short[records.length];
								RecordTable.types = new byte[records.length];
								RecordTable.ids = new int[records.length];

								for(int i = KeepPositionTask.values[2]; i < records.length; ++i) {
									final String record = records[i].trim();
									final byte[] array5 = new byte[KeepPositionTask.values[5]];
									array5[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
									array5[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[49];
									// Each record needs at least four fields: key, label, a short
									// size and a byte type. Fewer fields throw
									// ArrayIndexOutOfBoundsException. Out-of-range numbers throw
									// NumberFormatException; for example, a type field of "300"
									// fails because a byte holds at most 127.
									final String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(array5));
									RecordTable.keys[i] = fields[KeepPositionTask.values[2]];
									RecordTable.labels[i] = fields[KeepPositionTask.values[0]];
									RecordTable.sizes[i] = Short.parseShort(fields[KeepPositionTask.values[5]]);
									RecordTable.types[i] = Byte.parseByte(fields[KeepPositionTask.values[7]]);
									// A record's id is simply its position in the received list.
									RecordTable.ids[i] = i;
								}

								// Polling is cleared only after saving, clearing stores,
								// refreshing and entering the menu. An exception in any of these
								// steps keeps the loop running.
								RecordTable.saveRecords();
								Storage.clearStores();
								GameCanvas.refresh();
								GameCanvas.mainMenu.enter();
								KeepPositionTask.polling = (KeepPositionTask.values[2] != 0);
							} catch(Exception ex) {
								// Builds and decodes the message shown when the record line cannot
								// be parsed or applied.
								final byte[] array6 = new byte[KeepPositionTask.values[25]];
								array6[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[50];
								array6[KeepPositionTask.values[5]] = (byte)KeepPositionTask.values[6];
								array6[KeepPositionTask.values[7]] = (byte)KeepPositionTask.values[51];
								array6[KeepPositionTask.values[9]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[10]] = (byte)KeepPositionTask.values[52];
								array6[KeepPositionTask.values[12]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[13]] = (byte)KeepPositionTask.values[11];
								array6[KeepPositionTask.values[15]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[16]] = (byte)KeepPositionTask.values[53];
								array6[KeepPositionTask.values[18]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[19]] = (byte)KeepPositionTask.values[54];
								array6[KeepPositionTask.values[21]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[22]] = (byte)KeepPositionTask.values[55];
								array6[KeepPositionTask.values[3]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[31]] = (byte)KeepPositionTask.values[56];
								array6[KeepPositionTask.values[32]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[14]] = (byte)KeepPositionTask.values[11];
								array6[KeepPositionTask.values[33]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[34]] = (byte)KeepPositionTask.values[56];
								array6[KeepPositionTask.values[36]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[37]] = (byte)KeepPositionTask.values[55];
								array6[KeepPositionTask.values[39]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[40]] = (byte)KeepPositionTask.values[20];
								array6[KeepPositionTask.values[41]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[42]] = (byte)KeepPositionTask.values[23];
								array6[KeepPositionTask.values[43]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[44]] = (byte)KeepPositionTask.values[11];
								array6[KeepPositionTask.values[45]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[46]] = (byte)KeepPositionTask.values[57];
								array6[KeepPositionTask.values[6]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[58]] = (byte)KeepPositionTask.values[17];
								array6[KeepPositionTask.values[11]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[59]] = (byte)KeepPositionTask.values[60];
								array6[KeepPositionTask.values[61]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[62]] = (byte)KeepPositionTask.values[23];
								array6[KeepPositionTask.values[63]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[64]] = (byte)KeepPositionTask.values[11];
								array6[KeepPositionTask.values[65]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[66]] = (byte)KeepPositionTask.values[57];
								array6[KeepPositionTask.values[67]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[68]] = (byte)KeepPositionTask.values[69];
								array6[KeepPositionTask.values[70]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[71]] = (byte)KeepPositionTask.values[72];
								array6[KeepPositionTask.values[48]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[73]] = (byte)KeepPositionTask.values[74];
								array6[KeepPositionTask.values[27]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[75]] = (byte)KeepPositionTask.values[69];
								array6[KeepPositionTask.values[76]] = (byte)KeepPositionTask.values[2];
								array6[KeepPositionTask.values[24]] = (byte)KeepPositionTask.values[72];
								GameCanvas.showMessage(TextCodec.decodeBytePairs(array6));
							}

						} else {
							
							// On a rejected status the following line is shown as the message.
							// Because accepted is now false, the next pass sends the handshake
							// again.
							GameCanvas.showMessage(reader.readLine());
							
						}

					}
					
				} catch(Exception ex2) {
					
					// Socket, read and count-parsing failures land here. The stack trace is
					// printed, a decoded message is shown, and the loop goes on to its next wait.
					ex2.printStackTrace();
					
					final byte[] array7 = new byte[KeepPositionTask.values[35]];
					array7[KeepPositionTask.values[2]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[0]] = (byte)KeepPositionTask.values[77];
					array7[KeepPositionTask.values[5]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[7]] = (byte)KeepPositionTask.values[23];
					array7[KeepPositionTask.values[9]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[10]] = (byte)KeepPositionTask.values[78];
					array7[KeepPositionTask.values[12]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[13]] = (byte)KeepPositionTask.values[20];
					array7[KeepPositionTask.values[15]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[16]] = (byte)KeepPositionTask.values[79];
					array7[KeepPositionTask.values[18]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[19]] = (byte)KeepPositionTask.values[11];
					array7[KeepPositionTask.values[21]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[22]] = (byte)KeepPositionTask.values[80];
					array7[KeepPositionTask.values[3]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[31]] = (byte)KeepPositionTask.values[23];
					array7[KeepPositionTask.values[32]] = (byte)KeepPositionTask.values[6];
					array7[KeepPositionTask.values[14]] = (byte)KeepPositionTask.values[81];
					array7[KeepPositionTask.values[33]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[34]] = (byte)KeepPositionTask.values[11];
					array7[KeepPositionTask.values[36]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[37]] = (byte)KeepPositionTask.values[82];
					array7[KeepPositionTask.values[39]] = (byte)KeepPositionTask.values[6];
					array7[KeepPositionTask.values[40]] = (byte)KeepPositionTask.values[83];
					array7[KeepPositionTask.values[41]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[42]] = (byte)KeepPositionTask.values[80];
					array7[KeepPositionTask.values[43]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[44]] = (byte)KeepPositionTask.values[11];
					array7[KeepPositionTask.values[45]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[46]] = (byte)KeepPositionTask.values[20];
					array7[KeepPositionTask.values[6]] = (byte)KeepPositionTask.values[6];
					array7[KeepPositionTask.values[58]] = (byte)KeepPositionTask.values[84];
					array7[KeepPositionTask.values[11]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[59]] = (byte)KeepPositionTask.values[52];
					array7[KeepPositionTask.values[61]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[62]] = (byte)KeepPositionTask.values[11];
					array7[KeepPositionTask.values[63]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[64]] = (byte)KeepPositionTask.values[80];
					array7[KeepPositionTask.values[65]] = (byte)KeepPositionTask.values[6];
					array7[KeepPositionTask.values[66]] = (byte)KeepPositionTask.values[85];
					array7[KeepPositionTask.values[67]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[68]] = (byte)KeepPositionTask.values[52];
					array7[KeepPositionTask.values[70]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[71]] = (byte)KeepPositionTask.values[11];
					array7[KeepPositionTask.values[48]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[73]] = (byte)KeepPositionTask.values[57];
					array7[KeepPositionTask.values[27]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[75]] = (byte)KeepPositionTask.values[69];
					array7[KeepPositionTask.values[76]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[24]] = (byte)KeepPositionTask.values[72];
					array7[KeepPositionTask.values[25]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[26]] = (byte)KeepPositionTask.values[74];
					array7[KeepPositionTask.values[86]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[28]] = (byte)KeepPositionTask.values[69];
					array7[KeepPositionTask.values[29]] = (byte)KeepPositionTask.values[2];
					array7[KeepPositionTask.values[30]] = (byte)KeepPositionTask.values[72];
					GameCanvas.showMessage(TextCodec.decodeBytePairs(array7));
				}

			} catch(Exception ex3) {
				
			}
			
		}
		
	}

	// Builds the table of numbers used by this class.
	private static void initValues() {
		// Fills all 87 slots from constant expressions built from XOR, shifts, negation and string
		// lengths. It takes no input, so the table is identical on every run.
		values = new int[87];
		values[0] = " ".length();
		values[1] = -" ".length();
		// In Java, the << operator binds tighter than &. Each side is therefore shifted before the
		// bitwise AND with the inverted right-hand value.
		values[2] = (0x25 ^ 2) << " ".length() & ~((0x4f ^ 0x68) << " ".length());
		values[3] = (0x2d ^ 0x2a) << " ".length();
		values[4] = (0xaa ^ 0xbf) << (" ".length() << " ".length());
		values[5] = " ".length() << " ".length();
		values[6] = (0xca ^ 0xc5) << " ".length();
		values[7] = "   ".length();
		values[8] = -(0x11 ^ 0x1e);
		values[9] = " ".length() << (" ".length() << " ".length());
		values[10] = 0xb1 ^ 0xb4;
		values[11] = " ".length() << (0x23 ^ 0x26);
		values[12] = "   ".length() << " ".length();
		values[13] = 0xa2 ^ 0xa5;
		values[14] = 0x70 ^ 0x61;
		values[15] = " ".length() << "   ".length();
		values[16] = 0x16 ^ 0x1f;
		values[17] = -(0x56 ^ 0x49);
		values[18] = (4 ^ 1) << " ".length();
		values[19] = 0x98 ^ 0x93;
		values[20] = (0x7b ^ 0x4c) << " ".length();
		values[21] = "   ".length() << (" ".length() << " ".length());
		values[22] = 0x19 ^ 0x14;
		values[23] = (0x13 ^ 0x1e) << "   ".length();
		values[24] = 0x2b ^ 0x1a;
		values[25] = (0xb1 ^ 0xa8) << " ".length();
		values[26] = 0xbb ^ 0x88;
		values[27] = (0x6e ^ 0x79) << " ".length();
		values[28] = 0x22 ^ 0x17;
		values[29] = (0x3e ^ 0x25) << " ".length();
		values[30] = 0xaa ^ 0x9d;
		values[31] = 0x99 ^ 0x96;
		values[32] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		values[33] = (0xcd ^ 0xc4) << " ".length();
		values[34] = 0xa7 ^ 0xb4;
		values[35] = (0x82 ^ 0x85) << "   ".length();
		values[36] = (0x45 ^ 0x40) << (" ".length() << " ".length());
		values[37] = 0x18 ^ 0xd;
		values[38] = 0x86 ^ 0xbf;
		values[39] = (0x20 ^ 0x2b) << " ".length();
		values[40] = 0x78 ^ 0x6f;
		values[41] = "   ".length() << "   ".length();
		values[42] = 0x5e ^ 0x47;
		values[43] = (0x35 ^ 0x38) << " ".length();
		values[44] = 0x64 ^ 0x7f;
		values[45] = (0xb6 ^ 0xb1) << (" ".length() << " ".length());
		values[46] = 0xda ^ 0xc7;
		// Java evaluates additive operators before <<, so the whole sum is shifted, not just its
		// last term. This slot supplies the port used by fetchServerData.
		values[47] = 1190 + 2038 - 2216 + 2321 << " ".length();
		values[48] = (0x5a ^ 0x51) << (" ".length() << " ".length());
		values[49] = (0x69 ^ 0x74) << " ".length();
		values[50] = (0x53 ^ 0x40) << (" ".length() << " ".length());
		values[51] = -(0x3e ^ 0x17);
		values[52] = 0xe5 ^ 0x8c;
		values[53] = (0x8e ^ 0x95) << (" ".length() << " ".length());
		values[54] = 0x75 ^ 0x1a;
		values[55] = 0x2a ^ 0x4b;
		values[56] = (0x59 ^ 0x40) << (" ".length() << " ".length());
		values[57] = 0x79 ^ 0xa;
		values[58] = 0x3e ^ 0x21;
		values[59] = 0xe7 ^ 0xc6;
		values[60] = 0x76 ^ 0x15;
		values[61] = (0x4f ^ 0x5e) << " ".length();
		values[62] = 0xaf ^ 0x8c;
		values[63] = (0x3a ^ 0x33) << (" ".length() << " ".length());
		values[64] = 0x1e ^ 0x3b;
		values[65] = (0xb8 ^ 0xab) << " ".length();
		values[66] = 0xb8 ^ 0x9f;
		values[67] = (0x1a ^ 0x1f) << "   ".length();
		values[68] = 0x76 ^ 0x5f;
		values[69] = 0x55 ^ 0x30;
		values[70] = (0x73 ^ 0x66) << " ".length();
		values[71] = 0x6a ^ 0x41;
		values[72] = (0x1c ^ 0x25) << " ".length();
		values[73] = 0xeb ^ 0xc6;
		values[74] = (0x33 ^ 8) << " ".length();
		values[75] = 0xed ^ 0xc2;
		values[76] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		values[77] = 0xc0 ^ 0x8b;
		values[78] = -(0x5c ^ 0x50);
		values[79] = 0xd6 ^ 0xb1;
		values[80] = (0x8c ^ 0x91) << (" ".length() << " ".length());
		values[81] = -(0xae ^ 0x93);
		values[82] = 0x59 ^ 0x32;
		values[83] = -(0x26 ^ 0x67);
		values[84] = -(0x43 ^ 0x6c);
		values[85] = -(0x50 ^ 0x75);
		values[86] = (0x48 ^ 0x45) << (" ".length() << " ".length());
	}
	
}
