import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class LoginDialog extends BaseDialog implements EventHandler {
	public static ItemList messages;
	
	public static boolean greeted;
	public static boolean running, authenticated;
	
	public TextBox firstBox;
	public TextBox secondBox;
	
	private int activeBox;
	private int maxWidth;
	private int lineHeight;
	private int lineCount;
	private String[] lines;
	
	public LoginDialog() {
		new Button("",  1000,  null);
		this.firstBox = new TextBox();
		this.secondBox = new TextBox();
		
	}
	
	@Override
	public final void onEvent(int id,  Object value) {
		
	}
	
	public final void setLabels(String firstLabel,  String secondLabel) {
		// Both boxes start after the wider label, so they line up.
		this.maxWidth = GameFont.standard.stringWidth(firstLabel) > GameFont.standard.stringWidth(secondLabel) ? GameFont.standard.stringWidth(firstLabel) : GameFont.standard.stringWidth(secondLabel);
		
		this.lineHeight = 40;
		this.activeBox = 0;
		if (GameCanvas.screenWidth <= 176) this.lineHeight = 10;
		
		this.firstBox.posX = this.lineHeight + this.maxWidth + 10;
		this.firstBox.posY = GameCanvas.screenHeight - 2 * Layout.originX - 50;
		// The box fills the rest of the row. With screen 240, margin 40 and label 50: x = 100,
		// width = 90, leaving 50 on the right.
		this.firstBox.width = GameCanvas.screenWidth - 2 * this.lineHeight - this.maxWidth - 20;
		this.firstBox.height = Layout.originX + 2;
		this.firstBox.active = true;
		this.firstBox.title = firstLabel;
		
		this.secondBox.posX = this.lineHeight + this.maxWidth + 10;
		this.secondBox.posY = GameCanvas.screenHeight - Layout.originX - 43;
		this.secondBox.width = GameCanvas.screenWidth - 2 * this.lineHeight - this.maxWidth - 20;
		this.secondBox.height = Layout.originX + 2;
		this.secondBox.title = secondLabel;
		
		this.secondChild = this.firstBox.popup;
	}
	
	public final void showMessage(String s,  Button main,  Button first,  int firstMode,  int secondMode) {
		this.firstBox.setText("");
		this.firstBox.setInputMode(firstMode);
		this.secondBox.setText("");
		this.secondBox.setInputMode(secondMode);
		
		this.lines = GameFont.standard.splitLines(s,  GameCanvas.screenWidth - this.lineHeight * 3);
		this.lineCount = GameFont.standard.wrapLines(s,  GameCanvas.screenWidth - this.lineHeight * 3).size();
		this.mainChild = main;
		this.firstChild = first;
		GameCanvas.activeDialog = this;
	}
	
	@Override
	public final void drawFrame(Graphics g) {
		// The panel grows 13 px per wrapped line plus 80, and its top moves up so its bottom stays
		// at screenHeight - 5 - offsetY.
		GameCanvas.messagePanel.draw(g,  this.lineHeight,  (GameCanvas.screenHeight - 85) - Layout.offsetY -  this.lineCount * 13,  GameCanvas.screenWidth - (this.lineHeight << 1),   this.lineCount * 13 + 80,  this.lines,  null);
		
		GameFont.standard.drawString(g,  this.firstBox.title + TextCodec.decode(new byte[] { 0,  58,  0,  32 }),  this.firstBox.posX - this.maxWidth - 5,  this.firstBox.posY + 5,  0);
		this.firstBox.draw(g);
		// Restores the full-screen clip before the second label is drawn.
		g.setClip(0,  0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);
		GameFont.standard.drawString(g,  this.secondBox.title + TextCodec.decode(new byte[] { 0,  58,  0,  32 }),  this.secondBox.posX - this.maxWidth - 5,  this.secondBox.posY + 5,  0);
		this.secondBox.draw(g);
		
		super.drawFrame(g);
	}
	
	@Override
	public final void onKeyPressed(int keyCode) {
		if (this.activeBox == 0) this.firstBox.handleKey(keyCode);
		else this.secondBox.handleKey(keyCode);
		
		super.onKeyPressed(keyCode);
	}
	
	@Override
	public final void updateChildren() {
		
		// key presses choose the focused box
		if (GameCanvas.keys[2]) this.activeBox = 0;
		// Checked after key 2, so key 8 wins if both are held.
		if (GameCanvas.keys[8]) this.activeBox = 1;
		if (this.activeBox == 0) {
			this.firstBox.active = true;
			this.secondBox.active = false;
			// The third button slot always shows the focused box's popup.
			this.secondChild = this.firstBox.popup;
			
			this.firstBox.tick();
		} else {
			this.firstBox.active = false;
			this.secondBox.active = true;
			this.secondChild = this.secondBox.popup;
			
			this.secondBox.tick();
		}
		
		// a pointer tap on a box focuses it
		if (GameCanvas.touchEnabled && GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
			// Focus set by a tap takes effect on the next update.
			if (GameCanvas.isPointerIn(this.firstBox.posX,  this.firstBox.posY,  this.firstBox.width,  this.firstBox.height)) this.activeBox = 0;
			if (GameCanvas.isPointerIn(this.secondBox.posX,  this.secondBox.posY,  this.secondBox.width,  this.secondBox.height)) this.activeBox = 1;
		}
		
		// the buttons sit in a row at the bottom of the screen
		if (this.mainChild != null) {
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
	
	public static  void runConnection() {
		while (running) {
			try {
				if ( !greeted) GameCanvas.showProgress();
				
				// The delay also runs before the first attempt.
				Thread.sleep(3120L);
				
				String host = TextCodec.decode(new byte[] { 0,  49,  0,  50,  0,  51,  0,  46,  0,  53,  0,  54,  0,  55,  0,  46,  0,  55,  0,  56,  0,  57,  0,  46,  0,  50,  0,  51,  0,  49 });
				int port = 6666;
				
				// Each round opens a fresh connection, and try-with-resources closes it.
				try (Socket s = Network.connect(host,  port)) {
					OutputStream outputStream = s.getOutputStream();
					PrintWriter str = new PrintWriter(new OutputStreamWriter(outputStream,  StandardCharsets.UTF_8),  true);
					InputStream inputStream = s.getInputStream();
					BufferedReader echoes = new BufferedReader(new InputStreamReader(inputStream,  StandardCharsets.UTF_8));
					
					// the handshake is sent until the server has accepted once
					if ( !authenticated) {
						str.println(ClientInfo.handshake);
						greeted = true;
					}
					
					// readLine returns null when the server closes early, so trim throws here; the
					// outer catch then shows its alert and the loop retries.
					String name = echoes.readLine().trim();
					
					// the first reply line decides whether the data follows
					authenticated = name.equals(TextCodec.decode(new byte[] { 0,  49 }));
					// Expected reply order: a header line, a count n, n body lines, a footer, the
					// record list, then the item list. A non-numeric count throws into the outer
					// catch. A zero or negative count gives an empty body.
					if (authenticated) {
						String header = echoes.readLine();
						int ngp = Integer.parseInt(echoes.readLine());
						
						StringBuffer b = new StringBuffer();
						for (int i = 0; i < ngp; i++) b.append(echoes.readLine()).append(TextCodec.decode(new byte[] { 0,  10 }));
						String footer = echoes.readLine();
						ServerData.messages.addElement(header);
						ServerData.messages.addElement(b.toString());
						ServerData.messages.addElement(footer);
						
						String recordList = echoes.readLine();
						String itemList = echoes.readLine();
						String[] slotDimensions = TextUtil.split(itemList,  TextCodec.decode(new byte[] { 0,  44 }));
						
						for (int i = 0; i < slotDimensions.length; i++) {
							messages.addElement(slotDimensions[i].trim());
						}
						
						// The dialog closes before the records are parsed, so it stays closed even
						// if parsing fails.
						GameCanvas.activeDialog = null;
						
						try {
							String[] leaderboardRecords = TextUtil.split(recordList,  TextCodec.decode(new byte[] { 0,  44 }));
							Records.keys = new String[leaderboardRecords.length];
							Records.labels = new String[leaderboardRecords.length];
							Records.sizes = new short[leaderboardRecords.length];
							Records.types = new byte[leaderboardRecords.length];
							Records.ids = new int[leaderboardRecords.length];
							
							for (int i = 0; i < leaderboardRecords.length; i++) {
								// Each record needs at least four colon-separated parts. Fewer
								// parts, or a size outside the short range (-32768..32767), jumps
								// to the alert below. The Records arrays are already replaced by
								// then and may be only partly filled.
								String[] recordParts = TextUtil.split(leaderboardRecords[i].trim(),  TextCodec.decode(new byte[] { 0,  58 }));
								Records.keys[i] = recordParts[0];
								Records.labels[i] = recordParts[1];
								Records.sizes[i] = Short.parseShort(recordParts[2]);
								Records.types[i] = Byte.parseByte(recordParts[3]);
								Records.ids[i] = i;
							}
							
							Records.saveRecords();
							Storage.clearStores();
							GameCanvas.reload();
							GameCanvas.mainMenu.rebuild();
							// Only a full successful parse ends the loop. Every other path retries
							// after the next sleep.
							LoginDialog.running = false;
						} catch (Exception exc) {
							GameCanvas.showAlert(TextCodec.decode(new byte[] { 0,  76,  30,  -41,  0,  105,  0,  32,  0,  108,  0,  111,  0,  97,  0,  100,  0,  32,  0,  100,  0,  97,  0,  110,  0,  104,  0,  32,  0,  115,  0,  -31,  0,  99,  0,  104,  0,  32,  0,  115,  0,  101,  0,  114,  0,  118,  0,  101,  0,  114 }));
						}
						
					} else GameCanvas.showAlert(echoes.readLine());
					
				} catch (Exception exc) {
					exc.printStackTrace();
					GameCanvas.showAlert(TextCodec.decode(new byte[] { 0,  75,  0,  104,  0,  -12,  0,  110,  0,  103,  0,  32,  0,  116,  0,  104,  30,  -61,  0,  32,  0,  107,  30,  -65,  0,  116,  0,  32,  0,  110,  30,  -47,  0,  105,  0,  32,  0,  116,  30,  -37,  0,  105,  0,  32,  0,  115,  0,  101,  0,  114,  0,  118,  0,  101,  0,  114 }));
				}
				
			} catch (Exception ignored) {
				// the loop simply tries again on the next round
			}
		}
	}
	
	
	static {
		messages = new ItemList();
	}
}
