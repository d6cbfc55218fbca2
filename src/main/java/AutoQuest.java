import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AutoQuest extends BotTask {
	public static boolean running;
	public static boolean authenticated;
	public static MessageList messages;
	public static boolean greeted;
	// Lookup table that every numeric literal of this class is read from.
	private static int[] constants;
	
	static {
		initConstants();
		messages = new MessageList();
	}
	
	public AutoQuest() {
		super.init();
	}
	
	/** The zone the later quests (AdvancedTaskHandler) go to once they have changed zone, -1 for any. */
	static int defaultZone = -1;
	
	/** Leaves zone mode: the next moveTo with defaultZone goes to the one after it. */
	void switchMode(int mode) {
		defaultZone = mode + 1;
	}
	
	/**
	 * The saved place (Player.savedMap, savedZone, savedPos packed as x << 16 | y) as a point, when
	 * it is on the level and zone the player is in; else null.
	 */
	Waypoint resolveTarget(int map, int zone, int pos) {
		if (map != GameState.currentLevel || zone >= 0 && zone != GameState.gameMode) {
			return null;
		}
		return new Waypoint(pos >> 16, pos & 0xFFFF);
	}
	
	/** The later quests' names for setTarget and moveTo. */
	void setPending(int item) {
		setTarget(item);
	}
	
	void goToMap(int level, int mode, int x, int y) {
		moveTo(level, mode, x, y);
	}
	
	/** Hunts the monsters of template (any for -1) from the point, going back to it first (when there is one). */
	void travel(int template, Waypoint from, boolean special) {
		Player player = Player.getPlayer();
		if (from != null && Math.abs(player.x - from.x) + Math.abs(player.y - from.y) > 48) {
			Player.moveTo(from.x, from.y);
			Utils.sleep(500L);
		}
		performAction(template, 1, special);
	}
	
	public boolean isReady(Player event) {
		if (event.questId >= constants[0]) {
			return constants[1] != 0;
		} else {
			return constants[2] != 0;
		}
	}
	
	public void handleEvent(Player event, int action, byte kind) {
		NpcType configEntry;
		String text;
		byte[] bytes;
		Item item;
		switch (event.questId) {
		case 0: {
			configEntry = Npc.types[kind];
			for (int index = constants[2]; index < configEntry.menu.length; ++index) {
				text = configEntry.menu[index][constants[2]];
				bytes = new byte[constants[3]];
				bytes[constants[2]] = (byte)constants[2];
				bytes[constants[1]] = (byte)constants[4];
				bytes[constants[5]] = (byte)constants[2];
				bytes[constants[6]] = (byte)constants[7];
				bytes[constants[8]] = (byte)constants[2];
				bytes[constants[9]] = (byte)constants[10];
				bytes[constants[11]] = (byte)constants[2];
				bytes[constants[12]] = (byte)constants[13];
				bytes[constants[14]] = (byte)constants[2];
				bytes[constants[0]] = (byte)constants[15];
				bytes[constants[16]] = (byte)constants[2];
				bytes[constants[17]] = (byte)constants[18];
				bytes[constants[19]] = (byte)constants[2];
				bytes[constants[20]] = (byte)constants[21];
				bytes[constants[22]] = (byte)constants[2];
				bytes[constants[23]] = (byte)constants[24];
				bytes[constants[25]] = (byte)constants[26];
				bytes[constants[27]] = (byte)constants[28];
				bytes[constants[29]] = (byte)constants[2];
				bytes[constants[30]] = (byte)constants[31];
				if (text.equals(TextCodec.decodeBytePairs(bytes))) {
					PacketSender.selectMenu(kind, index, constants[2]);
					GameCanvas.closeDialog();
					return;
				}
			}
			return;
		}
		case 1: {
			if (event.quest.step == 0) {
				PacketSender.selectMenu(kind, constants[2], constants[2]);
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[1]) {
				PacketSender.getInstance().confirmMenu(kind, constants[2], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[5]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[6]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[8]) {
				PacketSender.getInstance().confirmMenu(kind, constants[2], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			break;
		}
		case 2: {
			if (event.quest.step == 0) {
				for (int index = constants[2]; index < event.inventory.length; ++index) {
					if ((item = event.inventory[index]) != null && item.template.id == constants[33]) {
						PacketSender.getInstance().sendUseItem(item.amount);
						break;
					}
				}
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[1]) {
				if (GameState.currentLevel == constants[34]) {
					setTarget(constants[32]);
					beginStep(constants[2], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[34], constants[32], constants[32], constants[32]);
				return;
			}
			break;
		}
		case 3: {
			if (event.quest.step == 0) {
				Utils.sleep(2000L);
				PacketSender.selectMenu(constants[8], constants[2], constants[2]);
				PacketSender.getInstance().sendThreeByteC(constants[0], constants[2], constants[6]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[1]) {
				for (int index = constants[2]; index < event.inventory.length; ++index) {
					if ((item = event.inventory[index]) != null && item.template.id == constants[35]) {
						PacketSender.getInstance().sendUseItem(item.amount);
						break;
					}
				}
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[5]) {
				if (GameState.currentLevel == constants[35]) {
					setTarget(constants[32]);
					beginStep(constants[1], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[35], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[6]) {
				if (GameState.currentLevel == constants[35]) {
					setTarget(constants[32]);
					beginStep(constants[5], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[35], constants[32], constants[32], constants[32]);
				return;
			}
			break;
		}
		case 4: {
			if (event.quest.step == 0) {
				if (GameState.currentLevel == constants[36]) {
					setTarget(constants[32]);
					beginStep(constants[32], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[36], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[1]) {
				if (GameState.currentLevel == constants[36]) {
					setTarget(constants[37]);
					beginStep(constants[6], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[36], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[5]) {
				if (GameState.currentLevel == constants[35]) {
					setTarget(constants[38]);
					beginStep(constants[8], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[35], constants[32], constants[32], constants[32]);
				return;
			}
			break;
		}
		case 5: {
			if (event.quest.step == 0) {
				if (GameState.currentLevel == constants[3]) {
					setTarget(constants[32]);
					beginStep(constants[6], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[3], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[1]) {
				if (GameState.currentLevel == constants[3]) {
					setTarget(constants[39]);
					beginStep(constants[40], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[3], constants[32], constants[32], constants[32]);
				return;
			}
			break;
		}
		case 6: {
			if (event.quest.step == 0) {
				if (GameState.currentLevel == constants[41]) {
					setTarget(constants[32]);
					beginStep(constants[32], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[41], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[1]) {
				moveTo(constants[5], constants[42], constants[32], constants[32]);
				Utils.sleep(500L);
				return;
			}
			if (event.quest.step == constants[5]) {
				moveTo(constants[43], constants[42], constants[32], constants[32]);
				Utils.sleep(500L);
				return;
			}
			if (event.quest.step == constants[6]) {
				moveTo(constants[41], constants[42], constants[32], constants[32]);
				Utils.sleep(500L);
				return;
			}
			break;
		}
		case 7: {
			if (event.quest.step == 0) {
				if (GameState.currentLevel == constants[43]) {
					setTarget(constants[32]);
					beginStep(constants[32], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[43], constants[32], constants[32], constants[32]);
				return;
			}
			if (event.quest.step == constants[1]) {
				moveTo(action, constants[42], constants[32], constants[32]);
				PacketSender.selectMenu(kind, constants[2], constants[2]);
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[5]) {
				PacketSender.getInstance().confirmMenu(kind, constants[2], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[6]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[8]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[9]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[11]) {
				PacketSender.selectMenu(kind, constants[2], constants[2]);
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[12]) {
				PacketSender.getInstance().confirmMenu(kind, constants[2], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[14]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[0]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[16]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[17]) {
				PacketSender.selectMenu(kind, constants[2], constants[2]);
				PacketSender.getInstance().confirmMenu(kind, constants[2], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[19]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[20]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[22]) {
				PacketSender.getInstance().confirmMenu(kind, constants[5], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			if (event.quest.step == constants[23]) {
				PacketSender.getInstance().confirmMenu(kind, constants[1], constants[32]);
				GameCanvas.closeDialog();
				return;
			}
			break;
		}
		case 8: {
			if (event.quest.step == 0) {
				if (GameState.currentLevel == constants[41]) {
					setTarget(constants[32]);
					beginStep(constants[32], constants[1], constants[2] != 0);
					return;
				}
				moveTo(constants[41], constants[32], constants[32], constants[32]);
				return;
			}
			moveTo(action, constants[42], constants[32], constants[32]);
			PacketSender.openMenu(kind);
			configEntry = Npc.types[kind];
			for (int index = constants[2]; index < configEntry.menu.length; ++index) {
				text = configEntry.menu[index][constants[2]];
				bytes = new byte[constants[3]];
				bytes[constants[2]] = (byte)constants[2];
				bytes[constants[1]] = (byte)constants[4];
				bytes[constants[5]] = (byte)constants[2];
				bytes[constants[6]] = (byte)constants[7];
				bytes[constants[8]] = (byte)constants[2];
				bytes[constants[9]] = (byte)constants[10];
				bytes[constants[11]] = (byte)constants[2];
				bytes[constants[12]] = (byte)constants[13];
				bytes[constants[14]] = (byte)constants[2];
				bytes[constants[0]] = (byte)constants[15];
				bytes[constants[16]] = (byte)constants[2];
				bytes[constants[17]] = (byte)constants[18];
				bytes[constants[19]] = (byte)constants[2];
				bytes[constants[20]] = (byte)constants[21];
				bytes[constants[22]] = (byte)constants[2];
				bytes[constants[23]] = (byte)constants[24];
				bytes[constants[25]] = (byte)constants[26];
				bytes[constants[27]] = (byte)constants[28];
				bytes[constants[29]] = (byte)constants[2];
				bytes[constants[30]] = (byte)constants[31];
				if (text.equals(TextCodec.decodeBytePairs(bytes))) {
					PacketSender.selectMenu(kind, index, constants[2]);
					GameCanvas.closeDialog();
					Utils.sleep(1000L);
					return;
				}
			}
			break;
		}
		}
	}
	
	@Override
	protected void update() {
		byte[] bytes;
		byte kind;
		byte action;
		final Player event = Player.getPlayer();
		if (this.isReady(event)) {
			bytes = new byte[constants[16]];
			bytes[constants[2]] = (byte)constants[2];
			bytes[constants[1]] = (byte)constants[44];
			bytes[constants[5]] = (byte)constants[2];
			bytes[constants[6]] = (byte)constants[45];
			bytes[constants[8]] = (byte)constants[2];
			bytes[constants[9]] = (byte)constants[31];
			bytes[constants[11]] = (byte)constants[2];
			bytes[constants[12]] = (byte)constants[46];
			bytes[constants[14]] = (byte)constants[2];
			bytes[constants[0]] = (byte)constants[47];
			NotificationTicker.enqueue(TextCodec.decodeBytePairs(bytes));
			Bot.currentTask = null;
		} else {
			kind = PacketSender.questMapId();
			action = PacketSender.questNpcId();
			if (this.shouldStop(event)) {
				this.setRunning(constants[2] != 0);
			} else if (event.quest == null) {
				if (GameState.currentLevel != kind) {
					this.moveTo(kind, constants[42], constants[32], constants[32]);
				} else {
					PacketSender.selectMenu(action, constants[2], constants[2]);
					PacketSender.getInstance().confirmMenu(action, constants[2], constants[32]);
					GameCanvas.closeDialog();
					this.state = constants[32];
				}
			} else if (event.quest.step >= event.quest.steps.length - constants[1]) {
				// Last step reached: go back and report to the quest giver.
				if (GameState.currentLevel != kind) {
					this.moveTo(kind, constants[42], constants[32], constants[32]);
				} else {
					PacketSender.selectMenu(action, constants[2], constants[2]);
					PacketSender.getInstance().confirmMenu(action, constants[2], constants[32]);
					GameCanvas.closeDialog();
					this.state = constants[32];
				}
			} else {
				this.handleEvent(event, kind, action);
			}
		}
	}
	
	@Override
	public String toString() {
		final byte[] bytes = new byte[constants[3]];
		bytes[constants[2]] = (byte)constants[2];
		bytes[constants[1]] = (byte)constants[48];
		bytes[constants[5]] = (byte)constants[2];
		bytes[constants[6]] = (byte)constants[21];
		bytes[constants[8]] = (byte)constants[2];
		bytes[constants[9]] = (byte)constants[49];
		bytes[constants[11]] = (byte)constants[2];
		bytes[constants[12]] = (byte)constants[45];
		bytes[constants[14]] = (byte)constants[2];
		bytes[constants[0]] = (byte)constants[13];
		bytes[constants[16]] = (byte)constants[2];
		bytes[constants[17]] = (byte)constants[4];
		bytes[constants[19]] = (byte)constants[2];
		bytes[constants[20]] = (byte)constants[50];
		bytes[constants[22]] = (byte)constants[2];
		bytes[constants[23]] = (byte)constants[13];
		bytes[constants[25]] = (byte)constants[2];
		bytes[constants[27]] = (byte)constants[51];
		bytes[constants[29]] = (byte)constants[2];
		bytes[constants[30]] = (byte)constants[52];
		return TextCodec.decodeBytePairs(bytes);
	}
	
	public static void connectLoop() {
		String host;
		int port;
		InputStream inputStream;
		BufferedReader reader;
		StringBuffer buffer;
		int count;
		String line;
		String[] parts;
		while (AutoQuest.running) {
			try {
				if (!AutoQuest.greeted) {
					GameCanvas.showConnecting();
				}
				Thread.sleep(3120L);
				byte[] bytes = new byte[constants[26]];
				bytes[constants[2]] = (byte)constants[2];
				bytes[constants[1]] = (byte)constants[51];
				bytes[constants[5]] = (byte)constants[2];
				bytes[constants[6]] = (byte)constants[53];
				bytes[constants[8]] = (byte)constants[2];
				bytes[constants[9]] = (byte)constants[54];
				bytes[constants[11]] = (byte)constants[2];
				bytes[constants[12]] = (byte)constants[55];
				bytes[constants[14]] = (byte)constants[2];
				bytes[constants[0]] = (byte)constants[56];
				bytes[constants[16]] = (byte)constants[2];
				bytes[constants[17]] = (byte)constants[40];
				bytes[constants[19]] = (byte)constants[2];
				bytes[constants[20]] = (byte)constants[57];
				bytes[constants[22]] = (byte)constants[2];
				bytes[constants[23]] = (byte)constants[55];
				bytes[constants[25]] = (byte)constants[2];
				bytes[constants[27]] = (byte)constants[57];
				bytes[constants[29]] = (byte)constants[2];
				bytes[constants[30]] = (byte)constants[58];
				bytes[constants[3]] = (byte)constants[2];
				bytes[constants[36]] = (byte)constants[59];
				bytes[constants[34]] = (byte)constants[2];
				bytes[constants[35]] = (byte)constants[55];
				bytes[constants[60]] = (byte)constants[2];
				bytes[constants[61]] = (byte)constants[53];
				bytes[constants[41]] = (byte)constants[2];
				bytes[constants[62]] = (byte)constants[54];
				bytes[constants[63]] = (byte)constants[2];
				bytes[constants[64]] = (byte)constants[51];
				host = TextCodec.decodeBytePairs(bytes);
				port = constants[65];
				try (Socket socket = Network.openSocket(host, port)) {
					OutputStream outputStream = socket.getOutputStream();
					PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[1] != 0);
					inputStream = socket.getInputStream();
					reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
					if (!AutoQuest.authenticated) {
						writer.println(ClientInfo.handshake);
						AutoQuest.greeted = (constants[1] != 0);
					}
					String response = reader.readLine();
					response = response.trim();
					bytes = new byte[constants[5]];
					bytes[constants[2]] = (byte)constants[2];
					bytes[constants[1]] = (byte)constants[51];
					AutoQuest.authenticated = response.equals(TextCodec.decodeBytePairs(bytes));
					if (AutoQuest.authenticated) {
						String name = reader.readLine();
						count = Integer.parseInt(reader.readLine());
						buffer = new StringBuffer();
						for (int index = constants[2]; index < count; ++index) {
							buffer.append(reader.readLine());
							final byte[] bytes2 = new byte[constants[5]];
							bytes2[constants[2]] = (byte)constants[2];
							bytes2[constants[1]] = (byte)constants[16];
							buffer.append(TextCodec.decodeBytePairs(bytes2));
						}
						final String desc = reader.readLine();
						Inbox.messages.addElement(name);
						Inbox.messages.addElement(buffer.toString());
						Inbox.messages.addElement(desc);
						line = reader.readLine();
						final String lines = reader.readLine();
						bytes = new byte[constants[5]];
						bytes[constants[2]] = (byte)constants[2];
						bytes[constants[1]] = (byte)constants[66];
						parts = Utils.splitString(lines, TextCodec.decodeBytePairs(bytes));
						for (int index = constants[2]; index < parts.length; ++index) {
							AutoQuest.messages.addElement(parts[index].trim());
						}
						GameCanvas.activeDialog = null;
						try {
							bytes = new byte[constants[5]];
							bytes[constants[2]] = (byte)constants[2];
							bytes[constants[1]] = (byte)constants[66];
							final String[] descs = Utils.splitString(line, TextCodec.decodeBytePairs(bytes));
							RecordTable.keys = new String[descs.length];
							RecordTable.labels = new String[descs.length];
							RecordTable.sizes = new short[descs.length];
							RecordTable.types = new byte[descs.length];
							RecordTable.ids = new int[descs.length];
							for (int index = constants[2]; index < descs.length; ++index) {
								final String trimmed = descs[index].trim();
								bytes = new byte[constants[5]];
								bytes[constants[2]] = (byte)constants[2];
								bytes[constants[1]] = (byte)constants[67];
								final String[] elements = Utils.splitString(trimmed, TextCodec.decodeBytePairs(bytes));
								RecordTable.keys[index] = elements[constants[2]];
								RecordTable.labels[index] = elements[constants[1]];
								RecordTable.sizes[index] = Short.parseShort(elements[constants[5]]);
								RecordTable.types[index] = Byte.parseByte(elements[constants[6]]);
								RecordTable.ids[index] = index;
							}
							RecordTable.saveRecords();
							Storage.clearStores();
							GameCanvas.refresh();
							GameCanvas.mainMenu.enter();
							AutoQuest.running = (constants[2] != 0);
						}
						catch(Exception ex) {
							bytes = new byte[constants[53]];
							bytes[constants[2]] = (byte)constants[2];
							bytes[constants[1]] = (byte)constants[68];
							bytes[constants[5]] = (byte)constants[26];
							bytes[constants[6]] = (byte)constants[69];
							bytes[constants[8]] = (byte)constants[2];
							bytes[constants[9]] = (byte)constants[10];
							bytes[constants[11]] = (byte)constants[2];
							bytes[constants[12]] = (byte)constants[13];
							bytes[constants[14]] = (byte)constants[2];
							bytes[constants[0]] = (byte)constants[70];
							bytes[constants[16]] = (byte)constants[2];
							bytes[constants[17]] = (byte)constants[45];
							bytes[constants[19]] = (byte)constants[2];
							bytes[constants[20]] = (byte)constants[71];
							bytes[constants[22]] = (byte)constants[2];
							bytes[constants[23]] = (byte)constants[72];
							bytes[constants[25]] = (byte)constants[2];
							bytes[constants[27]] = (byte)constants[13];
							bytes[constants[29]] = (byte)constants[2];
							bytes[constants[30]] = (byte)constants[72];
							bytes[constants[3]] = (byte)constants[2];
							bytes[constants[36]] = (byte)constants[71];
							bytes[constants[34]] = (byte)constants[2];
							bytes[constants[35]] = (byte)constants[31];
							bytes[constants[60]] = (byte)constants[2];
							bytes[constants[61]] = (byte)constants[18];
							bytes[constants[41]] = (byte)constants[2];
							bytes[constants[62]] = (byte)constants[13];
							bytes[constants[63]] = (byte)constants[2];
							bytes[constants[64]] = (byte)constants[73];
							bytes[constants[26]] = (byte)constants[2];
							bytes[constants[74]] = (byte)constants[75];
							bytes[constants[13]] = (byte)constants[2];
							bytes[constants[47]] = (byte)constants[15];
							bytes[constants[76]] = (byte)constants[2];
							bytes[constants[77]] = (byte)constants[18];
							bytes[constants[78]] = (byte)constants[2];
							bytes[constants[79]] = (byte)constants[13];
							bytes[constants[80]] = (byte)constants[2];
							bytes[constants[81]] = (byte)constants[73];
							bytes[constants[82]] = (byte)constants[2];
							bytes[constants[83]] = (byte)constants[84];
							bytes[constants[85]] = (byte)constants[2];
							bytes[constants[86]] = (byte)constants[87];
							bytes[constants[66]] = (byte)constants[2];
							bytes[constants[88]] = (byte)constants[89];
							bytes[constants[55]] = (byte)constants[2];
							bytes[constants[90]] = (byte)constants[84];
							bytes[constants[52]] = (byte)constants[2];
							bytes[constants[51]] = (byte)constants[87];
							GameCanvas.showMessage(TextCodec.decodeBytePairs(bytes));
						}
					} else {
						GameCanvas.showMessage(reader.readLine());
					}
				}
				catch(Exception ex2) {
					ex2.printStackTrace();
					bytes = new byte[constants[58]];
					bytes[constants[2]] = (byte)constants[2];
					bytes[constants[1]] = (byte)constants[91];
					bytes[constants[5]] = (byte)constants[2];
					bytes[constants[6]] = (byte)constants[18];
					bytes[constants[8]] = (byte)constants[2];
					bytes[constants[9]] = (byte)constants[92];
					bytes[constants[11]] = (byte)constants[2];
					bytes[constants[12]] = (byte)constants[31];
					bytes[constants[14]] = (byte)constants[2];
					bytes[constants[0]] = (byte)constants[46];
					bytes[constants[16]] = (byte)constants[2];
					bytes[constants[17]] = (byte)constants[13];
					bytes[constants[19]] = (byte)constants[2];
					bytes[constants[20]] = (byte)constants[49];
					bytes[constants[22]] = (byte)constants[2];
					bytes[constants[23]] = (byte)constants[18];
					bytes[constants[25]] = (byte)constants[26];
					bytes[constants[27]] = (byte)constants[93];
					bytes[constants[29]] = (byte)constants[2];
					bytes[constants[30]] = (byte)constants[13];
					bytes[constants[3]] = (byte)constants[2];
					bytes[constants[36]] = (byte)constants[94];
					bytes[constants[34]] = (byte)constants[26];
					bytes[constants[35]] = (byte)constants[95];
					bytes[constants[60]] = (byte)constants[2];
					bytes[constants[61]] = (byte)constants[49];
					bytes[constants[41]] = (byte)constants[2];
					bytes[constants[62]] = (byte)constants[13];
					bytes[constants[63]] = (byte)constants[2];
					bytes[constants[64]] = (byte)constants[31];
					bytes[constants[26]] = (byte)constants[26];
					bytes[constants[74]] = (byte)constants[96];
					bytes[constants[13]] = (byte)constants[2];
					bytes[constants[47]] = (byte)constants[10];
					bytes[constants[76]] = (byte)constants[2];
					bytes[constants[77]] = (byte)constants[13];
					bytes[constants[78]] = (byte)constants[2];
					bytes[constants[79]] = (byte)constants[49];
					bytes[constants[80]] = (byte)constants[26];
					bytes[constants[81]] = (byte)constants[97];
					bytes[constants[82]] = (byte)constants[2];
					bytes[constants[83]] = (byte)constants[10];
					bytes[constants[85]] = (byte)constants[2];
					bytes[constants[86]] = (byte)constants[13];
					bytes[constants[66]] = (byte)constants[2];
					bytes[constants[88]] = (byte)constants[73];
					bytes[constants[55]] = (byte)constants[2];
					bytes[constants[90]] = (byte)constants[84];
					bytes[constants[52]] = (byte)constants[2];
					bytes[constants[51]] = (byte)constants[87];
					bytes[constants[53]] = (byte)constants[2];
					bytes[constants[54]] = (byte)constants[89];
					bytes[constants[98]] = (byte)constants[2];
					bytes[constants[56]] = (byte)constants[84];
					bytes[constants[40]] = (byte)constants[2];
					bytes[constants[57]] = (byte)constants[87];
					GameCanvas.showMessage(TextCodec.decodeBytePairs(bytes));
				}
			}
			catch(Exception ex) {
				// Failures such as an interrupted sleep are ignored; the loop simply retries.
			}
		}
	}
	
	private static void initConstants() {
		(AutoQuest.constants = new int[99])[0] = (0x7C ^ 0x75);
		AutoQuest.constants[1] = " ".length();
		AutoQuest.constants[2] = ((0x53 ^ 0x4E) << " ".length() & ~((0x2B ^ 0x36) << " ".length()));
		AutoQuest.constants[3] = (0x30 ^ 0x35) << (" ".length() << " ".length());
		AutoQuest.constants[4] = (0x1E ^ 0x39) << " ".length();
		AutoQuest.constants[5] = " ".length() << " ".length();
		AutoQuest.constants[6] = "   ".length();
		AutoQuest.constants[7] = -(0x57 ^ 0x5A);
		AutoQuest.constants[8] = " ".length() << (" ".length() << " ".length());
		AutoQuest.constants[9] = 0xAD ^ 0xA8;
		AutoQuest.constants[10] = 0x27 ^ 0x4E;
		AutoQuest.constants[11] = "   ".length() << " ".length();
		AutoQuest.constants[12] = 0xC7 ^ 0xC0;
		AutoQuest.constants[13] = " ".length() << (0x51 ^ 0x54);
		AutoQuest.constants[14] = " ".length() << "   ".length();
		AutoQuest.constants[15] = 0xFE ^ 0x9D;
		AutoQuest.constants[16] = (0x3B ^ 0x3E) << " ".length();
		AutoQuest.constants[17] = (0x2D ^ 0x26);
		AutoQuest.constants[18] = (0x70 ^ 0x7D) << "   ".length();
		AutoQuest.constants[19] = "   ".length() << (" ".length() << " ".length());
		AutoQuest.constants[20] = 0x9E ^ 0x93;
		AutoQuest.constants[21] = 0x16 ^ 0x63;
		AutoQuest.constants[22] = (0xA1 ^ 0xA6) << " ".length();
		AutoQuest.constants[23] = 0x35 ^ 0x3A;
		AutoQuest.constants[24] = 0xC2 ^ 0xBB;
		AutoQuest.constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		AutoQuest.constants[26] = (0x41 ^ 0x4E) << " ".length();
		AutoQuest.constants[27] = 0x77 ^ 0x66;
		AutoQuest.constants[28] = -(0xA5 ^ 0x9C);
		AutoQuest.constants[29] = (0x5C ^ 0x55) << " ".length();
		AutoQuest.constants[30] = 0x1D ^ 0xE;
		AutoQuest.constants[31] = (0xBB ^ 0x8C) << " ".length();
		AutoQuest.constants[32] = -" ".length();
		AutoQuest.constants[33] = (0x64 ^ 0x5) << " ".length();
		AutoQuest.constants[34] = (0x83 ^ 0x88) << " ".length();
		AutoQuest.constants[35] = 0x86 ^ 0x91;
		AutoQuest.constants[36] = 0x2E ^ 0x3B;
		AutoQuest.constants[37] = 13 + 174 - 91 + 113;
		AutoQuest.constants[38] = (0xE3 ^ 0x8A) << " ".length();
		AutoQuest.constants[39] = 114 + 10 - 4 + 91;
		AutoQuest.constants[40] = (0x2D ^ 0x36) << " ".length();
		AutoQuest.constants[41] = (0x7 ^ 0xA) << " ".length();
		AutoQuest.constants[42] = -"  ".length();
		AutoQuest.constants[43] = 0x7A ^ 0x3D;
		AutoQuest.constants[44] = (0x10 ^ 0x1B) << "   ".length();
		AutoQuest.constants[45] = 0xDA ^ 0xB5;
		AutoQuest.constants[46] = 0x12 ^ 0x75;
		AutoQuest.constants[47] = 0xB3 ^ 0x92;
		AutoQuest.constants[48] = 0x81 ^ 0xC0;
		AutoQuest.constants[49] = (0xD8 ^ 0xC5) << (" ".length() << " ".length());
		AutoQuest.constants[50] = (0x4C ^ 0x67) << " ".length();
		AutoQuest.constants[51] = 0x25 ^ 0x14;
		AutoQuest.constants[52] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		AutoQuest.constants[53] = (0x77 ^ 0x6E) << " ".length();
		AutoQuest.constants[54] = 0x1B ^ 0x28;
		AutoQuest.constants[55] = (0x55 ^ 0x42) << " ".length();
		AutoQuest.constants[56] = 0x60 ^ 0x55;
		AutoQuest.constants[57] = 0xAB ^ 0x9C;
		AutoQuest.constants[58] = (0x95 ^ 0x92) << "   ".length();
		AutoQuest.constants[59] = 0x37 ^ 0xE;
		AutoQuest.constants[60] = "   ".length() << "   ".length();
		AutoQuest.constants[61] = 0x8C ^ 0x95;
		AutoQuest.constants[62] = 0x6B ^ 0x70;
		AutoQuest.constants[63] = (0x72 ^ 0x75) << (" ".length() << " ".length());
		AutoQuest.constants[64] = 0xB0 ^ 0xAD;
		AutoQuest.constants[65] = (3288 + 2934 - 6029 + 3140) << " ".length();
		AutoQuest.constants[66] = (0x19 ^ 0x12) << (" ".length() << " ".length());
		AutoQuest.constants[67] = (0xDD ^ 0xC0) << " ".length();
		AutoQuest.constants[68] = (0x7B ^ 0x68) << (" ".length() << " ".length());
		AutoQuest.constants[69] = -(0x1A ^ 0x33);
		AutoQuest.constants[70] = (0x98 ^ 0x83) << (" ".length() << " ".length());
		AutoQuest.constants[71] = 0xD7 ^ 0xB6;
		AutoQuest.constants[72] = (0x7E ^ 0x67) << (" ".length() << " ".length());
		AutoQuest.constants[73] = 0xF7 ^ 0x84;
		AutoQuest.constants[74] = 0x8D ^ 0x92;
		AutoQuest.constants[75] = -(0xA7 ^ 0xB8);
		AutoQuest.constants[76] = (0x1F ^ 0xE) << " ".length();
		AutoQuest.constants[77] = 0x51 ^ 0x72;
		AutoQuest.constants[78] = (0xBF ^ 0xB6) << (" ".length() << " ".length());
		AutoQuest.constants[79] = 0x62 ^ 0x47;
		AutoQuest.constants[80] = (0xB5 ^ 0xA6) << " ".length();
		AutoQuest.constants[81] = 0x1C ^ 0x3B;
		AutoQuest.constants[82] = (0x3E ^ 0x3B) << "   ".length();
		AutoQuest.constants[83] = 0x8F ^ 0xA6;
		AutoQuest.constants[84] = 0x21 ^ 0x44;
		AutoQuest.constants[85] = (0x3B ^ 0x2E) << " ".length();
		AutoQuest.constants[86] = (0x41 ^ 0x6A);
		AutoQuest.constants[87] = (0x1B ^ 0x22) << " ".length();
		AutoQuest.constants[88] = 0xB0 ^ 0x9D;
		AutoQuest.constants[89] = (0x88 ^ 0xB3) << " ".length();
		AutoQuest.constants[90] = 0xA4 ^ 0x8B;
		AutoQuest.constants[91] = 0x78 ^ 0x33;
		AutoQuest.constants[92] = -(0x26 ^ 0x2A);
		AutoQuest.constants[93] = -(0xFD ^ 0xC0);
		AutoQuest.constants[94] = 0x6F ^ 0x4;
		AutoQuest.constants[95] = -(0x1B ^ 0x5A);
		AutoQuest.constants[96] = -(0x44 ^ 0x6B);
		AutoQuest.constants[97] = -(0x30 ^ 0x15);
		AutoQuest.constants[98] = (0x75 ^ 0x78) << (" ".length() << " ".length());
	}
}
