/*
 * A login dialog shows a wrapped message, two labelled text boxes and up to three buttons.
 * setLabels lays out the boxes, and showMessage then clears them, wraps the text and makes this
 * the active dialog. On each update, keys or a tap choose the focused box: only that box gets key
 * input and ticks, and its popup becomes the third button. Separately, runConnection loops while
 * the static running flag is set. Each round it connects to a fixed host, sends a handshake until
 * accepted, and on acceptance fills Inbox.messages, messages and RecordTable before entering the
 * main menu.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class LoginDialog extends BaseDialog implements CommandHandler {
	/**
	 * Filled by runConnection with the trimmed entries of a separator-split reply line; created in
	 * the static initializer, so it exists before any round runs.
	 */
	public static MessageList messages;
	
	/**
	 * Set once a handshake has been sent; after that, rounds no longer call showConnecting.
	 */
	public static boolean greeted;
	/**
	 * running keeps runConnection looping and is cleared only after the record table loads; while
	 * authenticated is true the handshake is not sent again.
	 */
	public static boolean running, authenticated;
	
	public TextInput firstBox;
	public TextInput secondBox;
	
	/**
	 * 0 means the first box has focus, 1 the second.
	 */
	private int activeBox;
	private int maxWidth;
	private int lineHeight;
	private int lineCount;
	private String[] lines;
	
	public LoginDialog() {
		new SoftKey("",  1000,  null);
		this.firstBox = new TextInput();
		this.secondBox = new TextInput();
		
	}
	
	@Override
	public final void handleEvent(int id,  Object value) {
		
	}
	
	public final void setLabels(String firstLabel,  String secondLabel) {
		// Keeps the wider of the two label widths, e.g. 50 and 62 pixels give 62, so both boxes
		// start right of the longer label.
		this.maxWidth = Fonts.standard.stringWidth(firstLabel) > Fonts.standard.stringWidth(secondLabel) ? Fonts.standard.stringWidth(firstLabel) : Fonts.standard.stringWidth(secondLabel);
		
		this.lineHeight = 40;
		this.activeBox = 0;
		// lineHeight acts as the side margin; e.g. width 176 gives margin 10, box x = 10+62+10 =
		// 82 and width 176-20-62-20 = 74.
		if (GameCanvas.screenWidth <= 176) this.lineHeight = 10;
		
		this.firstBox.posX = this.lineHeight + this.maxWidth + 10;
		// First y is H-2*originX-50 and second is H-originX-43, so they are originX+7 apart; with
		// height originX+2 that leaves a 5 pixel gap.
		this.firstBox.posY = GameCanvas.screenHeight - 2 * Screen.originX - 50;
		this.firstBox.width = GameCanvas.screenWidth - 2 * this.lineHeight - this.maxWidth - 20;
		this.firstBox.height = Screen.originX + 2;
		this.firstBox.active = true;
		this.firstBox.title = firstLabel;
		
		this.secondBox.posX = this.lineHeight + this.maxWidth + 10;
		this.secondBox.posY = GameCanvas.screenHeight - Screen.originX - 43;
		this.secondBox.width = GameCanvas.screenWidth - 2 * this.lineHeight - this.maxWidth - 20;
		this.secondBox.height = Screen.originX + 2;
		this.secondBox.title = secondLabel;
		
		// Matches activeBox 0, so the third button starts as the first box's popup.
		this.secondChild = this.firstBox.popup;
	}
	
	public final void showMessage(String s,  SoftKey main,  SoftKey first,  int firstMode,  int secondMode) {
		this.firstBox.setText("");
		this.firstBox.setInputMode(firstMode);
		this.secondBox.setText("");
		this.secondBox.setInputMode(secondMode);
		
		// Wraps to the screen width minus three margins; lineCount sizes the panel in drawFrame.
		this.lines = Fonts.standard.wrap(s,  GameCanvas.screenWidth - this.lineHeight * 3);
		this.lineCount = Fonts.standard.wrapLines(s,  GameCanvas.screenWidth - this.lineHeight * 3).size();
		this.mainChild = main;
		this.firstChild = first;
		// Set last, so the dialog becomes active only once boxes and buttons are ready.
		GameCanvas.activeDialog = this;
	}
	
	@Override
	public final void drawFrame(ScaledGraphics g) {
		// Height grows 13 pixels per line plus 80 while the top moves up by the same amount, so
		// the bottom stays at H-5-offsetY.
		GameCanvas.messagePanel.draw(g,  this.lineHeight,  (GameCanvas.screenHeight - 85) - GameCanvas.currentScreen.offsetY -  this.lineCount * 13,  GameCanvas.screenWidth - (this.lineHeight << 1),   this.lineCount * 13 + 80,  this.lines,  null);
		
		// Each label sits maxWidth+5 left of its box, with a fixed suffix appended.
		Fonts.standard.drawString(g,  this.firstBox.title + TextCodec.decodeBytePairs(new byte[] { 0,  58,  0,  32 }),  this.firstBox.posX - this.maxWidth - 5,  this.firstBox.posY + 5,  0);
		this.firstBox.paint(g);
		// Resets the clip to the full screen so a clip left by the first box's paint cannot hide
		// the second label.
		g.setClip(0,  0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);
		Fonts.standard.drawString(g,  this.secondBox.title + TextCodec.decodeBytePairs(new byte[] { 0,  58,  0,  32 }),  this.secondBox.posX - this.maxWidth - 5,  this.secondBox.posY + 5,  0);
		this.secondBox.paint(g);
		
		super.drawFrame(g);
	}
	
	@Override
	public final void onKeyPressed(int keyCode) {
		// Only the focused box gets the key; the base class still sees every key afterwards.
		if (this.activeBox == 0) this.firstBox.handleKey(keyCode);
		else this.secondBox.handleKey(keyCode);
		
		super.onKeyPressed(keyCode);
	}
	
	@Override
	public final void updateChildren() {
		
		// key presses choose the focused box
		if (GameCanvas.keys[2]) this.activeBox = 0;
		if (GameCanvas.keys[8]) this.activeBox = 1;
		// A tap below changes activeBox after this tick, so it takes effect on the next update.
		if (this.activeBox == 0) {
			this.firstBox.active = true;
			this.secondBox.active = false;
			this.secondChild = this.firstBox.popup;
			
			this.firstBox.tick();
		} else {
			this.firstBox.active = false;
			this.secondBox.active = true;
			this.secondChild = this.secondBox.popup;
			
			this.secondBox.tick();
		}
		
		// a pointer tap on a box focuses it
		if (GameCanvas.touchScreen && GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
			if (GameCanvas.pointerIn(this.firstBox.posX,  this.firstBox.posY,  this.firstBox.width,  this.firstBox.height)) this.activeBox = 0;
			if (GameCanvas.pointerIn(this.secondBox.posX,  this.secondBox.posY,  this.secondBox.width,  this.secondBox.height)) this.activeBox = 1;
		}
		
		// the buttons sit in a row at the bottom of the screen
		if (this.mainChild != null) {
			// Offsets -160, -35 and +88 from center; e.g. width 320 puts buttons at x 0, 125 and
			// 248, 26 pixels above the bottom.
			this.mainChild.x = (GameCanvas.screenWidth / 2) -  160;
			this.mainChild.y = GameCanvas.screenHeight - 26;
		}
		if (this.firstChild != null) {
			this.firstChild.x = (GameCanvas.screenWidth / 2) -  35;
			this.firstChild.y = GameCanvas.screenHeight - 26;
		}
		if (this.secondChild != null) {
			this.secondChild.x = (GameCanvas.screenWidth / 2) + 88;
			this.secondChild.y = GameCanvas.screenHeight - 26;
		}
		
		super.updateChildren();
	}
	
	/**
	 * Blocks the calling thread; each round waits 3120 ms and then connects, until running is
	 * cleared.
	 */
	public static  void runConnection() {
		while (running) {
			try {
				if ( !greeted) GameCanvas.showConnecting();
				
				Thread.sleep(3120L);
				
				String host = TextCodec.decodeBytePairs(new byte[] { 0,  49,  0,  50,  0,  51,  0,  46,  0,  53,  0,  54,  0,  55,  0,  46,  0,  55,  0,  56,  0,  57,  0,  46,  0,  50,  0,  51,  0,  49 });
				int port = 6666;
				
				// The socket closes at the end of every round, whether it succeeded or failed.
				try (Socket s = Network.openSocket(host,  port)) {
					OutputStream outputStream = s.getOutputStream();
					// Autoflush makes println send the handshake at once.
					PrintWriter str = new PrintWriter(new OutputStreamWriter(outputStream,  StandardCharsets.UTF_8),  true);
					InputStream inputStream = s.getInputStream();
					BufferedReader echoes = new BufferedReader(new InputStreamReader(inputStream,  StandardCharsets.UTF_8));
					
					// the handshake is sent until the server has accepted once
					if ( !authenticated) {
						str.println(ClientInfo.handshake);
						greeted = true;
					}
					
					// The trimmed first reply line is compared with a fixed token; a mismatch
					// shows the next line as a message and leaves authenticated false, so the next
					// round sends the handshake again.
					String name = echoes.readLine().trim();
					
					// the first reply line decides whether the data follows
					authenticated = name.equals(TextCodec.decodeBytePairs(new byte[] { 0,  49 }));
					// Accepted replies carry a header line, a count line, that many body lines, a
					// footer, a record list line and an item list line.
					if (authenticated) {
						String header = echoes.readLine();
						int ngp = Integer.parseInt(echoes.readLine());
						
						StringBuffer b = new StringBuffer();
						// Each body line gets a separator appended, e.g. count 2 with lines a and
						// b gives a, separator, b, separator.
						for (int i = 0; i < ngp; i++) b.append(echoes.readLine()).append(TextCodec.decodeBytePairs(new byte[] { 0,  10 }));
						String footer = echoes.readLine();
						Inbox.messages.addElement(header);
						Inbox.messages.addElement(b.toString());
						Inbox.messages.addElement(footer);
						
						String recordList = echoes.readLine();
						String itemList = echoes.readLine();
						String[] slotDimensions = Utils.splitString(itemList,  TextCodec.decodeBytePairs(new byte[] { 0,  44 }));
						
						for (int i = 0; i < slotDimensions.length; i++) {
							messages.addElement(slotDimensions[i].trim());
						}
						
						// Cleared before parsing, so the dialog closes even if the record list
						// fails.
						GameCanvas.activeDialog = null;
						
						try {
							String[] leaderboardRecords = Utils.splitString(recordList,  TextCodec.decodeBytePairs(new byte[] { 0,  44 }));
							RecordTable.keys = new String[leaderboardRecords.length];
							RecordTable.labels = new String[leaderboardRecords.length];
							RecordTable.sizes = new short[leaderboardRecords.length];
							RecordTable.types = new byte[leaderboardRecords.length];
							RecordTable.ids = new int[leaderboardRecords.length];
							
							for (int i = 0; i < leaderboardRecords.length; i++) {
								// Each entry gives key, label, short size and byte type in fields
								// 0 to 3; its id is its position.
								String[] recordParts = Utils.splitString(leaderboardRecords[i].trim(),  TextCodec.decodeBytePairs(new byte[] { 0,  58 }));
								RecordTable.keys[i] = recordParts[0];
								RecordTable.labels[i] = recordParts[1];
								RecordTable.sizes[i] = Short.parseShort(recordParts[2]);
								RecordTable.types[i] = Byte.parseByte(recordParts[3]);
								RecordTable.ids[i] = i;
							}
							
							// A parse failure skips all of these, shows a fixed message and leaves
							// running true, so the loop retries.
							RecordTable.saveRecords();
							Storage.clearStores();
							GameCanvas.refresh();
							GameCanvas.mainMenu.enter();
							LoginDialog.running = false;
						} catch (Exception exc) {
							GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0,  76,  30,  -41,  0,  105,  0,  32,  0,  108,  0,  111,  0,  97,  0,  100,  0,  32,  0,  100,  0,  97,  0,  110,  0,  104,  0,  32,  0,  115,  0,  -31,  0,  99,  0,  104,  0,  32,  0,  115,  0,  101,  0,  114,  0,  118,  0,  101,  0,  114 }));
						}
						
					} else GameCanvas.showMessage(echoes.readLine());
					
				} catch (Exception exc) {
					// Connection or read failures print the trace, show a fixed message and let
					// the next round retry.
					exc.printStackTrace();
					GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0,  75,  0,  104,  0,  -12,  0,  110,  0,  103,  0,  32,  0,  116,  0,  104,  30,  -61,  0,  32,  0,  107,  30,  -65,  0,  116,  0,  32,  0,  110,  30,  -47,  0,  105,  0,  32,  0,  116,  30,  -37,  0,  105,  0,  32,  0,  115,  0,  101,  0,  114,  0,  118,  0,  101,  0,  114 }));
				}
				
			} catch (Exception ignored) {
				// the loop simply tries again on the next round
			}
		}
	}
	
	
	static {
		messages = new MessageList();
	}
}
