/*
 * Animates small sprites and runs the client's polling loop that fetches message and record lists
 * from a server. Each AnimatedEffect keeps a screen position, a kind and a frame counter: tick
 * advances frame at a rate set by kind, and draw picks a sprite sheet by the same kind and offsets
 * into it by frame. The static loop reconnects every few seconds and sends a handshake once. On
 * acceptance it fills Inbox.messages, messages and the RecordTable arrays, saves them and ends the
 * loop. Every numeric value is read from the constants table, which the static initializer builds
 * before anything else uses it.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class AnimatedEffect
{
	private int posX;

	private int posY;

	/**
	 * Current animation frame: starts at zero, only grows and is never wrapped here, so the caller
	 * decides when an effect is done.
	 */
	public int frame;

	/**
	 * Chooses both the tick rate and the sprite sheet; kinds 0 to 5 are handled, and any other
	 * kind neither advances nor draws.
	 */
	private int kind;

	/**
	 * Counts ticks for the kinds that animate at half rate.
	 */
	private int tickCount;

	/**
	 * Condition of runConnectionLoop; the loop clears it once the record list is parsed and
	 * stored.
	 */
	public static boolean running;

	/**
	 * True once the server's first reply matched the accept string; while it stays true, later
	 * passes skip the handshake.
	 */
	public static boolean connected;

	public static MessageList messages;

	/**
	 * Set after the handshake is written; until then each pass shows the connecting screen.
	 */
	public static boolean handshakeSent;

	// Integer constants used throughout the class
	private static int[] constants;

	public AnimatedEffect(int sX, int sY, int k)
	{
		// Both counters start at zero, so the first draw uses a source offset of zero.
		frame = constants[0];
		tickCount = constants[0];
		posX = sX;
		posY = sY;
		kind = k;
	}

	public final void tick()
	{
		// Kind 1 advances at half the tick rate.
		if (kind == constants[1])
		{
			tickCount += constants[1];

			// Only even counts advance: four ticks give tickCount 1, 2, 3, 4 and frame 0, 1, 1, 2.
			if (tickCount % constants[2] == constants[0])
			{
				frame += constants[1];
			}
		}
		else if (kind == constants[0])
		{
			// Kind 0 advances one frame on every tick.
			frame += constants[1];
		}
		else if (kind == constants[2] || kind == constants[3] || kind == constants[4] || kind == constants[5])
		{
			// Kinds 2 to 5 share the half-rate stepping used by kind 1.
			tickCount += constants[1];

			if (tickCount % constants[2] == constants[0])
			{
				frame += constants[1];
			}
		}
	}

	public final void draw(ScaledGraphics g)
	{
		if (kind == constants[0])
		{
			// Cell size is 3, so frame n starts at offset 3n; drawn at the position with no added
			// shift.
			g.drawRegion(Sprites.sheet3x3, constants[0], frame * constants[3], constants[3], constants[3], constants[0], posX, posY, constants[0]);
		}
		else if (kind == constants[1])
		{
			// Cell size is 20, so frame 2 starts at offset 40.
			g.drawRegion(Sprites.sheet20x20, constants[0], frame * constants[6], constants[6], constants[6], constants[0], posX, posY, constants[7]);
		}
		else if (kind == constants[2])
		{
			// Cells are 14 by 15 and step by 15 per frame; the target is shifted by 20 and 4 from
			// the stored position.
			g.drawRegion(Sprites.sheet14x15, constants[0], frame * constants[8], constants[9], constants[8], constants[0], posX + constants[6], posY + constants[4], constants[6]);
		}
		else if (kind == constants[3])
		{
			// Shifting left by 3 multiplies by 8, the cell size, so frame 2 starts at offset 16.
			g.drawRegion(Sprites.sheet8x8, constants[0], frame << constants[3], constants[10], constants[10], constants[0], posX + constants[6], posY + constants[4], constants[6]);
		}
		else if (kind == constants[4])
		{
			// Same layout and shift as kind 3, taken from the alternate sheet.
			g.drawRegion(Sprites.altSheet8x8, constants[0], frame << constants[3], constants[10], constants[10], constants[0], posX + constants[6], posY + constants[4], constants[6]);
		}
		else if (kind == constants[5])
		{
			// Square 14-pixel cells, stepped by 14 per frame.
			g.drawRegion(Sprites.sheet14x14, constants[0], frame * constants[9], constants[9], constants[9], constants[0], posX + constants[6], posY + constants[4], constants[6]);
		}
	}

	// Polls the server until the level list has been received
	public static void runConnectionLoop()
	{
		while (running)
		{
			// The outer try swallows whatever the inner handlers miss, such as an interrupted
			// sleep, so the loop simply starts its next pass.
			try
			{
				if (!handshakeSent)
				{
					GameCanvas.showConnecting();
				}

				// Waits about three seconds before every attempt, including the first and each
				// retry after a failure.
				Thread.sleep(3120L);
				// The host name is rebuilt from table entries on each pass.
				String address = TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[13], (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[17], (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[17], (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[30], (byte) constants[0], (byte) constants[32], (byte) constants[0], (byte) constants[17], (byte) constants[0], (byte) constants[13], (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[12] });
				int port = constants[41];

				try (
					Socket sock = Network.openSocket(address, port)
				)
				{
					// The second argument is true, so each println is flushed right away and the
					// handshake reaches the server before the reply is read.
					PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), constants[1] != 0);
					BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));

					if (!connected)
					{
						out.println(ClientInfo.handshake);
						handshakeSent = true;
					}

					// A closed stream makes readLine return null, and trim then throws; the catch
					// below turns that into the error message.
					String accept = in.readLine().trim();
					// Acceptance is an exact match of the trimmed first line against a fixed
					// string; any other reply leads to the deny branch.
					connected = accept.equals(TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[12] }));

					if (connected)
					{
						String title = in.readLine();
						// The count line says how many following lines belong to the block; a
						// non-numeric count throws into the outer catch.
						int mdCount = Integer.parseInt(in.readLine());
						StringBuffer mds = new StringBuffer();

						for (int i = constants[0]; i < mdCount; i++)
						{
							// Each line is followed by a fixed separator, so a count of zero
							// yields an empty string.
							mds.append(in.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[20] }));
						}

						String mdDigest = in.readLine();
						// The three entries are appended in this order: title, joined block, then
						// the digest line.
						Inbox.messages.addElement(title);
						Inbox.messages.addElement(mds.toString());
						Inbox.messages.addElement(mdDigest);

						String encLevels = in.readLine();
						String encMsg = in.readLine();
						// The message line holds several entries split by one delimiter; each
						// piece is trimmed before it is stored.
						String[] stringsEnc = Utils.splitString(encMsg, TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[42] }));

						for (int i = constants[0]; i < stringsEnc.length; i++)
						{
							messages.addElement(stringsEnc[i].trim());
						}

						GameCanvas.activeDialog = null;

						try
						{
							// Records use the same delimiter as messages, and each record's fields
							// are split by a second one.
							String[] stringsEnc2 = Utils.splitString(encLevels, TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[42] }));
							// The five parallel arrays are replaced before parsing, so a bad
							// record leaves them sized but only partly filled.
							RecordTable.keys = new String[stringsEnc2.length];
							RecordTable.labels = new String[stringsEnc2.length];
							RecordTable.sizes = new short[stringsEnc2.length];
							RecordTable.types = new byte[stringsEnc2.length];
							RecordTable.ids = new int[stringsEnc2.length];

							for (int i = constants[0]; i < stringsEnc2.length; i++)
							{
								String line = stringsEnc2[i].trim();
								String[] tmp = Utils.splitString(line, TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[43] }));
								// Fields 0 to 3 are key, label, size and type; fewer than four
								// fields or out-of-range numbers throw into parseEx.
								RecordTable.keys[i] = tmp[constants[0]];
								RecordTable.labels[i] = tmp[constants[1]];
								RecordTable.sizes[i] = Short.parseShort(tmp[constants[2]]);
								RecordTable.types[i] = Byte.parseByte(tmp[constants[3]]);
								// The id is just the record's position in the received list.
								RecordTable.ids[i] = i;
							}

							RecordTable.saveRecords();
							Storage.clearStores();
							GameCanvas.refresh();
							GameCanvas.mainMenu.enter();
							// The table entry is zero, so this sets running to false and the loop
							// ends after this pass.
							running = constants[0] != 0;
						}
						catch (Exception parseEx)
						{
							// On a parse failure running and connected stay true, so the next pass
							// retries without sending the handshake again.
							GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[44], (byte) constants[11], (byte) constants[45], (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[49], (byte) constants[0], (byte) constants[50], (byte) constants[0], (byte) constants[51], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[51], (byte) constants[0], (byte) constants[50], (byte) constants[0], (byte) constants[52], (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[54], (byte) constants[0], (byte) constants[56], (byte) constants[0], (byte) constants[57], (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[54], (byte) constants[0], (byte) constants[66], (byte) constants[0], (byte) constants[69], (byte) constants[0], (byte) constants[71], (byte) constants[0], (byte) constants[66], (byte) constants[0], (byte) constants[69] }));
						}
					}
					else
					{
						// On refusal the server's next line is shown as-is, and the loop keeps
						// polling.
						String deny = in.readLine();
						GameCanvas.showMessage(deny);
					}
				}
				catch (Exception ex)
				{
					// Covers connect, read and count-parse errors; the loop continues after the
					// message.
					ex.printStackTrace();
					GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[0], (byte) constants[74], (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[75], (byte) constants[0], (byte) constants[52], (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[77], (byte) constants[0], (byte) constants[53], (byte) constants[11], (byte) constants[78], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[79], (byte) constants[11], (byte) constants[80], (byte) constants[0], (byte) constants[77], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[52], (byte) constants[11], (byte) constants[81], (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[77], (byte) constants[11], (byte) constants[82], (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[47], (byte) constants[0], (byte) constants[54], (byte) constants[0], (byte) constants[66], (byte) constants[0], (byte) constants[69], (byte) constants[0], (byte) constants[71], (byte) constants[0], (byte) constants[66], (byte) constants[0], (byte) constants[69] }));
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private static void initConstants()
	{
		// Holds 84 entries indexed across the class; it must be filled before any constructor,
		// tick, draw or loop call.
		constants = new int[84];
		// Both XOR results are 47, shifted to 94, and 94 & ~94 is 0, so entry 0 is zero; entries 1
		// to 5 then work out to 1 through 5.
		constants[0] = (0x4F ^ 0x60) << " ".length() & ~((0x85 ^ 0xAA) << " ".length());
		constants[1] = " ".length();
		constants[2] = " ".length() << " ".length();
		constants[3] = "   ".length();
		constants[4] = " ".length() << (" ".length() << " ".length());
		constants[5] = 0x10 ^ 0x15;
		constants[6] = (0x9E ^ 0x9B) << (" ".length() << " ".length());
		constants[7] = 0xF ^ 0x2E;
		constants[8] = 0x2E ^ 0x21;
		constants[9] = (0xB3 ^ 0xB4) << " ".length();
		constants[10] = " ".length() << "   ".length();
		constants[11] = (0x63 ^ 0x6C) << " ".length();
		constants[12] = 0x3B ^ 0xA;
		constants[13] = (0x3C ^ 0x25) << " ".length();
		constants[14] = 0x4E ^ 0x7D;
		constants[15] = "   ".length() << " ".length();
		constants[16] = 0x63 ^ 0x64;
		constants[17] = (0x36 ^ 0x21) << " ".length();
		constants[18] = 0x21 ^ 0x28;
		constants[19] = 0x68 ^ 0x5D;
		constants[20] = (0xB2 ^ 0xB7) << " ".length();
		constants[21] = 0x50 ^ 0x5B;
		constants[22] = (0xA7 ^ 0xBC) << " ".length();
		constants[23] = "   ".length() << (" ".length() << " ".length());
		constants[24] = 0x5A ^ 0x57;
		constants[25] = 0x2B ^ 0x1C;
		constants[26] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		constants[27] = 0x34 ^ 0x25;
		constants[28] = (0x3C ^ 0x35) << " ".length();
		constants[29] = 0x59 ^ 0x4A;
		constants[30] = (0xA2 ^ 0xA5) << "   ".length();
		constants[31] = 0x33 ^ 0x26;
		constants[32] = 2 ^ 0x3B;
		constants[33] = (0x37 ^ 0x3C) << " ".length();
		constants[34] = 0x93 ^ 0x84;
		constants[35] = "   ".length() << "   ".length();
		constants[36] = 0xA2 ^ 0xBB;
		constants[37] = (0x9F ^ 0x92) << " ".length();
		constants[38] = 0x10 ^ 0xB;
		constants[39] = (0 ^ 7) << (" ".length() << " ".length());
		constants[40] = 0xDC ^ 0xC1;
		constants[41] = 3052 + 1182 - 4088 + 3187 << " ".length();
		constants[42] = (0x71 ^ 0x7A) << (" ".length() << " ".length());
		constants[43] = (0x83 ^ 0x9E) << " ".length();
		constants[44] = (4 ^ 0x17) << (" ".length() << " ".length());
		constants[45] = -(0xA5 ^ 0x8C);
		constants[46] = 0x1E ^ 0x77;
		constants[47] = " ".length() << (0x54 ^ 0x51);
		constants[48] = (0x8E ^ 0x95) << (" ".length() << " ".length());
		constants[49] = 0xE2 ^ 0x8D;
		constants[50] = 0 ^ 0x61;
		constants[51] = (0x73 ^ 0x6A) << (" ".length() << " ".length());
		constants[52] = (0xAE ^ 0x99) << " ".length();
		constants[53] = (0x3C ^ 0x31) << "   ".length();
		constants[54] = 0xEC ^ 0x9F;
		constants[55] = 0x54 ^ 0x4B;
		constants[56] = -(0xBF ^ 0xA0);
		constants[57] = 0x12 ^ 0x71;
		constants[58] = (0x78 ^ 0x69) << " ".length();
		constants[59] = 0x3B ^ 0x18;
		constants[60] = (0xBC ^ 0xB5) << (" ".length() << " ".length());
		constants[61] = 0x81 ^ 0xA4;
		constants[62] = (0x94 ^ 0x87) << " ".length();
		constants[63] = 0x1F ^ 0x38;
		constants[64] = (4 ^ 1) << "   ".length();
		constants[65] = 0x41 ^ 0x68;
		constants[66] = 0xCA ^ 0xAF;
		constants[67] = (0x16 ^ 3) << " ".length();
		constants[68] = 0xB0 ^ 0x9B;
		constants[69] = (0x69 ^ 0x50) << " ".length();
		constants[70] = 0x3B ^ 0x16;
		constants[71] = (0x30 ^ 0xB) << " ".length();
		constants[72] = 0x10 ^ 0x3F;
		constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		constants[74] = 0x5E ^ 0x15;
		constants[75] = -(9 ^ 5);
		constants[76] = 0xC9 ^ 0xAE;
		constants[77] = (0x93 ^ 0x8E) << (" ".length() << " ".length());
		constants[78] = -(0x68 ^ 0x55);
		constants[79] = 0x77 ^ 0x1C;
		constants[80] = -(3 ^ 0x42);
		constants[81] = -(0x40 ^ 0x6F);
		constants[82] = -(0x81 ^ 0xA4);
		constants[83] = (0xF ^ 2) << (" ".length() << " ".length());
	}
	static
	{
		// Runs first so that the table exists before anything reads from it.
		initConstants();
		messages = new MessageList();
	}
}
