import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements CommandHandler {
	private TextInput nameField;
	private TextInput passwordField;
	private TextInput confirmField;
	private TextInput emailField;
	private static LoginScreen instance;
	private int selectedIndex;
	private int fieldWidth;
	private int scrollOffset;
	private int targetScrollOffset;
	private boolean showPassword = (1 & constants13[1]) != 0;
	private boolean advancedMode = (1 & constants13[1]) != 0;
	private SoftKey backCommand;
	private SoftKey statusCommand;
	private SoftKey helpCommand;
	private SoftKey defaultCommand;
	public static Image logo;
	private int fieldY;
	private String[] tips;
	private int tipIndex = constants13[6];
	private int animStep = constants13[2];
	private int wobbleAmount = constants13[1];
	private int wobbleOffset = constants13[7];
	private int wobbleSpeed = constants13[4];
	public static boolean selecting;
	private String pendingName = "";
	public static String handshake;
	public static boolean pollingActive;
	public static boolean serverReady;
	public static MessageList pendingMessages2;
	public static boolean handshakeSent;
	private static int[] constants13;

	static {
		initConstants13();
		LoginScreen.handshake = TextCodec.decodeString("");
		pendingMessages2 = new MessageList();
	}

	@Override
	public final void enter() {
		if (Storage.read(TextCodec.decodeString("")) == null) {
			Storage.write(TextCodec.decodeString(""),
					Account.serialize());
		}
		this.scrollOffset = constants13[0];
		this.advancedMode = ((1 & constants13[1]) != 0);
		Background.height = GameCanvas.screenHeight;
		if (GameCanvas.musicMode == constants13[2]) {
			GameCanvas.playMusic(constants13[1]);
		} else {
			GameCanvas.playMusic(Music.track);
		}
		super.enter();
		if (Background.overlay != null) {
			 Background.overlay = null;
		}
		if (GameCanvas.menu != null) {
			GameCanvas.menu = new PopupMenu();
		}
		GameCanvas.optionEnabled = ((1 & constants13[1]) != 0);
		this.leftSoftKey = (this.defaultCommand = new SoftKey(Texts.more,
				this, constants13[3], null));
		Background.events.removeAllElements();
	}

	public final void restart(boolean flag) {
		this.advancedMode = ((1 & constants13[4]) != 0);
		this.scrollOffset = constants13[0];
		Background.height = GameCanvas.screenHeight;
		if (GameCanvas.musicMode == constants13[2]) {
			GameCanvas.playMusic(constants13[1]);
		} else {
			GameCanvas.playMusic(Music.track);
		}
		super.enter();
		if (Background.overlay != null) {
			Background.overlay = null;
		}
		if (GameCanvas.menu != null) {
			GameCanvas.menu = new PopupMenu();
		}
		GameCanvas.optionEnabled = ((1 & constants13[1]) != 0);
		this.leftSoftKey = (this.defaultCommand = new SoftKey(
				TextCodec.decodeString(""),
				this, constants13[5], null));
	}

	public LoginScreen() {
		LoginScreen.instance = this;
		this.advancedMode = ((1 & constants13[1]) != 0);
		// Pick a random scene, avoiding the two values that are remapped to 4
		if ((Music.track = (byte) (System.currentTimeMillis() % 9L)) == constants13[8]
				|| Music.track == constants13[9]) {
			Music.track = (byte) constants13[10];
		}
		Background.setAnimated(constants13[4] != 0);
		Background.scrollX = constants13[11];
		if (GameCanvas.screenHeight > constants13[12]) {
			this.targetScrollOffset = GameCanvas.centerY - constants13[13];
		} else {
			this.targetScrollOffset = GameCanvas.centerY - constants13[14];
		}
		this.scrollOffset = constants13[0];
		this.fieldWidth = GameCanvas.screenWidth - constants13[15];
		if (this.fieldWidth < constants13[16]) {
			this.fieldWidth = constants13[16];
		}
		if (this.fieldWidth > constants13[17]) {
			this.fieldWidth = constants13[17];
		}
		this.fieldY = GameCanvas.centerY - Screen.originX - constants13[8];
		if (GameCanvas.screenHeight <= constants13[18]) {
			this.fieldY = constants13[19];
		}
		(this.nameField = new TextInput()).label = Texts.username;
		this.nameField.posX = GameCanvas.centerX - constants13[19] - constants13[20];
		this.nameField.posY = this.fieldY;
		this.nameField.width = this.fieldWidth;
		this.nameField.height = Screen.originX + constants13[2];
		this.nameField.active = (constants13[4] != 0);
		this.nameField.setInputMode(constants13[21]);
		TextInput.midlet = MainMidlet.midlet;
		TextInput.canvas = GameCanvas.instance;
		(this.passwordField = new TextInput()).label = Texts.password;
		this.passwordField.posX = GameCanvas.centerX - constants13[19]
				- constants13[20];
		this.passwordField.posY = (this.fieldY += constants13[22]);
		this.passwordField.width = this.fieldWidth;
		this.passwordField.height = Screen.originX + constants13[2];
		this.passwordField.active = ((constants13[1] & 1) != 0);
		this.passwordField.setInputMode(constants13[2]);
		(this.confirmField = new TextInput()).label = Texts.confirmPassword;
		this.confirmField.posX = GameCanvas.centerX - constants13[19]
				- constants13[20];
		this.confirmField.posY = (this.fieldY += constants13[22]);
		this.confirmField.width = this.fieldWidth;
		this.confirmField.height = Screen.originX + constants13[2];
		this.confirmField.active = ((constants13[1] & 1) != 0);
		this.confirmField.setInputMode(constants13[2]);
		(this.emailField = new TextInput()).label = TextCodec.decodeString("");
		this.emailField.posX = GameCanvas.centerX - constants13[19] - constants13[20];
		this.emailField.posY = (this.fieldY += constants13[22]);
		this.emailField.width = this.fieldWidth;
		this.emailField.height = Screen.originX + constants13[2];
		this.emailField.active = ((constants13[1] & 1) != 0);
		this.emailField.setInputMode(constants13[21]);
		this.showPassword = (1 == constants13[4]);
		if (Account.savedName != null) {
			if (Account.savedName.startsWith(TextCodec.decodeString("")))
			{
				this.nameField.setText("");
				this.passwordField.setText("");
			} else {
				this.nameField.setText(Account.savedName);
				this.passwordField.setText(Account.savedPassword);
			}
		}
		this.selectedIndex = constants13[1];
		this.backCommand = new SoftKey(Texts.ok, this, constants13[23], null);
		this.statusCommand = new SoftKey(Texts.uncheckedLabel, this, constants13[24], null);
		this.helpCommand = new SoftKey(Texts.register, this, constants13[25], null);
		new SoftKey(Texts.more, this, constants13[26], null);
		if (!this.advancedMode) {
			this.leftSoftKey = (this.defaultCommand = new SoftKey(Texts.more,
					this, constants13[3], null));
		} else {
			this.leftSoftKey = (this.defaultCommand = new SoftKey(Texts.back,
					this, constants13[5], null));
		}
		if (!GameCanvas.touchScreen || GameCanvas.screenWidth < constants13[27]) {
			this.fireKey = this.backCommand;
			this.rightSoftKey = this.nameField.popup;
		} else {
			this.fireKey = null;
			this.rightSoftKey = this.backCommand;
		}
	}

	public static LoginScreen randomKind() {
		return LoginScreen.instance;
	}

	private static void saveSetting(final boolean btn) {
		GameCanvas.optionEnabled = btn;
		Storage.saveByte(TextCodec.decodeString(""), btn ? constants13[4]
				: constants13[2]);
	}

	private void submit(final String text) {
		MainMidlet.text = RecordTable.labels[constants13[1]];
		// the registration goes through the open connection, or one to that server
		NetworkClient.getInstance().connect(MainMidlet.text + ":" + RecordTable.sizes[constants13[1]]);
		GameCanvas.addLoadingText(Texts.connecting);
		GameCanvas.setLoadingSteps(constants13[21]);
		GameCanvas.addLoadingText(Texts.registering);
		PacketSender.getInstance().sendClientInfo();
		PacketSender.getInstance().sendRegister(text,
				this.passwordField.getText(), this.emailField.getText());
	}

	@Override
	public final void update() {
		if ((Background.scrollX += constants13[4]) > GameCanvas.screenWidth * constants13[21]
				+ constants13[11]) {
			Background.scrollX = constants13[11];
		}
		this.nameField.tick();
		this.passwordField.tick();
		if (this.advancedMode) {
			this.confirmField.tick();
			this.emailField.tick();
		}
		if (this.targetScrollOffset != this.scrollOffset) {
			this.scrollOffset += this.targetScrollOffset - this.scrollOffset >> constants13[4];
		}
		if (GameCanvas.touchScreen) {
			this.fireKey = null;
			if (this.advancedMode) {
				this.rightSoftKey = this.helpCommand;
			} else {
				this.rightSoftKey = this.backCommand;
			}
		} else if (this.advancedMode) {
			this.fireKey = this.helpCommand;
		} else if (this.selectedIndex == constants13[2]) {
			this.fireKey = this.statusCommand;
			if (this.showPassword) {
				this.fireKey.text = Texts.checkedLabel;
			} else {
				this.fireKey.text = Texts.uncheckedLabel;
			}
		} else {
			this.fireKey = this.backCommand;
		}
		if (this.wobbleAmount >= 0) {
			this.wobbleOffset += this.wobbleSpeed * this.wobbleAmount;
			this.wobbleAmount += this.wobbleSpeed * this.animStep;
			if (this.wobbleAmount <= 0) {
				this.wobbleSpeed = -this.wobbleSpeed;
			}
			if (this.wobbleOffset > 0) {
				this.wobbleSpeed = -this.wobbleSpeed;
				this.wobbleAmount -= constants13[2] * this.animStep;
			}
		}
		// Cycle to the next tip every 100 frames
		if (this.tipIndex >= 0 && GameCanvas.frameCount % constants13[11] == 0) {
			this.tipIndex += constants13[4];
			if (this.tipIndex >= Texts.tips.length) {
				this.tipIndex = constants13[1];
			}
			this.tips = Fonts.tipFont.wrap(Texts.tips[this.tipIndex], GameCanvas.screenWidth
					- constants13[28]);
		}
	}

	@Override
	public final void onKeyPressed(final int key) {
		if (this.nameField.active) {
			this.nameField.handleKey(key);
		} else if (this.passwordField.active) {
			this.passwordField.handleKey(key);
		} else if (this.advancedMode && this.confirmField.active) {
			this.confirmField.handleKey(key);
		} else if (this.advancedMode && this.emailField.active) {
			this.emailField.handleKey(key);
		}
		super.onKeyPressed(key);
	}

	@Override
	public final void onExit() {
		super.onExit();
	}

	@Override
	public final void paint(final ScaledGraphics graphics) {
		graphics.setColor(constants13[1]);
		graphics.fillScaledRect(constants13[1], constants13[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameCanvas.drawBackground(graphics);
		int logoY = this.nameField.posY - constants13[29];
		if (GameCanvas.screenHeight <= constants13[30]) {
			logoY += 5;
		}
		if (GameCanvas.activeDialog == null) {
			if (this.advancedMode) {
				Borders.drawBorder(GameCanvas.centerX - constants13[31],
						this.nameField.posY - constants13[32], constants13[33],
						constants13[34], graphics);
			} else {
				Borders.drawBorder(GameCanvas.centerX - constants13[31],
						this.nameField.posY - constants13[32], constants13[33],
						constants13[35], graphics);
			}
			if (GameCanvas.screenHeight > constants13[18]
					&& LoginScreen.logo != null) {
				graphics.drawScaledImage(LoginScreen.logo, GameCanvas.centerX, logoY - constants13[2],
						constants13[21]);
			}
			this.nameField.paint(graphics);
			this.passwordField.paint(graphics);
			if (this.advancedMode) {
				this.confirmField.paint(graphics);
				this.emailField.paint(graphics);
			}
			graphics.setScaledClip(constants13[1], constants13[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
			int textOffset = constants13[1];
			// Placeholders are drawn only while a field is empty
			if (GameCanvas.screenWidth > constants13[12]) {
				if (this.nameField.getText().equals("")) {
					if (!this.nameField.active) {
						Fonts.normal.drawString(graphics, Texts.username,
								this.nameField.posX + constants13[8],
								this.nameField.posY + constants13[36],
								constants13[1]);
					} else {
						Fonts.highlight.drawString(graphics, Texts.username,
								this.nameField.posX + constants13[8],
								this.nameField.posY + constants13[36],
								constants13[1]);
					}
				}
				if (this.passwordField.getText().equals("")) {
					if (!this.passwordField.active) {
						Fonts.normal.drawString(graphics, Texts.password,
								this.passwordField.posX + constants13[8],
								this.passwordField.posY + constants13[36],
								constants13[1]);
					} else {
						Fonts.highlight.drawString(graphics, Texts.password,
								this.passwordField.posX + constants13[8],
								this.passwordField.posY + constants13[36],
								constants13[1]);
					}
				}
				if (this.advancedMode) {
					if (this.confirmField.getText().equals("")) {
						if (!this.confirmField.active) {
							Fonts.normal.drawString(graphics, Texts.confirm,
									this.confirmField.posX + constants13[8],
									this.confirmField.posY + constants13[36],
									constants13[1]);
							Fonts.normal.drawString(graphics, Texts.password,
									this.confirmField.posX + constants13[37],
									this.confirmField.posY + constants13[36],
									constants13[1]);
						} else {
							Fonts.highlight.drawString(graphics, Texts.confirm,
									this.confirmField.posX + constants13[8],
									this.confirmField.posY + constants13[36],
									constants13[1]);
							Fonts.highlight.drawString(graphics, Texts.password,
									this.confirmField.posX + constants13[37],
									this.confirmField.posY + constants13[36],
									constants13[1]);
						}
					}
					if (this.emailField.getText().equals("")) {
						if (!this.emailField.active) {
							Fonts.normal.drawString(graphics, TextCodec.decodeString(""),
									this.emailField.posX + constants13[8],
									this.emailField.posY + constants13[8],
									constants13[1]);
						} else {
							Fonts.highlight.drawString(graphics, TextCodec.decodeString(""),
									this.emailField.posX + constants13[8],
									this.emailField.posY + constants13[8],
									constants13[1]);
						}
					}
				}
			} else {
				if (this.nameField.getText().equals("")) {
					Fonts.normal.drawString(graphics, Texts.usernameShort, this.nameField.posX
							- constants13[22], this.nameField.posY
							+ constants13[36], constants13[1]);
				}
				if (this.passwordField.getText().equals("")) {
					Fonts.normal.drawString(graphics, Texts.passwordShort,
							this.passwordField.posX - constants13[22],
							this.passwordField.posY + constants13[36],
							constants13[1]);
				}
				if (this.advancedMode) {
					Fonts.normal.drawString(graphics, Texts.confirmShort,
							this.confirmField.posX - constants13[22],
							this.confirmField.posY - constants13[4],
							constants13[1]);
					Fonts.normal.drawString(graphics, Texts.passwordShort,
							this.confirmField.posX - constants13[22],
							this.confirmField.posY + constants13[38],
							constants13[1]);
					Fonts.normal.drawString(graphics, TextCodec.decodeString(""),
							this.emailField.posX - constants13[22], this.emailField.posY
							+ constants13[8], constants13[1]);
				}
			}
		} else if (this.tips != null) {
			for (int i = constants13[1]; i < this.tips.length; ++i) {
				Fonts.tipFont.drawOutlined(graphics, this.tips[i], GameCanvas.screenWidth / constants13[2],
						this.nameField.posY - constants13[32] + i * constants13[39],
						constants13[2], Fonts.highlight);
			}
		}
		super.paint(graphics);
	}

	@Override
	public final void processInput() {
		if (GameCanvas.keys[constants13[2]]) {
			this.selectedIndex -= constants13[4];
			if (this.selectedIndex < 0) {
				this.selectedIndex = constants13[21];
			}
		} else if (GameCanvas.keys[constants13[40]]) {
			this.selectedIndex += constants13[4];
			if (this.selectedIndex > constants13[21]) {
				this.selectedIndex = constants13[1];
			}
		}
		if (GameCanvas.keys[constants13[2]] || GameCanvas.keys[constants13[40]]) {
			GameCanvas.clearKeys();
			if (this.selectedIndex == constants13[4]) {
				this.nameField.active = ((1 & constants13[1]) != 0);
				this.passwordField.active = ((1 & constants13[4]) != 0);
				this.confirmField.active = ((1 & constants13[1]) != 0);
				this.emailField.active = ((1 & constants13[1]) != 0);
				this.rightSoftKey = this.passwordField.popup;
			} else if (this.selectedIndex == 0) {
				this.nameField.active = ((1 & constants13[4]) != 0);
				this.passwordField.active = ((1 & constants13[1]) != 0);
				this.confirmField.active = ((1 & constants13[1]) != 0);
				this.emailField.active = ((1 & constants13[1]) != 0);
				this.rightSoftKey = this.nameField.popup;
			} else {
				this.nameField.active = ((1 & constants13[1]) != 0);
				this.passwordField.active = ((1 & constants13[1]) != 0);
				if (this.advancedMode) {
					if (this.selectedIndex == constants13[2]) {
						this.confirmField.active = ((1 & constants13[4]) != 0);
						this.emailField.active = ((1 & constants13[1]) != 0);
						this.rightSoftKey = this.confirmField.popup;
					} else if (this.selectedIndex == constants13[21]) {
						this.emailField.active = ((1 & constants13[4]) != 0);
						this.confirmField.active = ((1 & constants13[1]) != 0);
						this.rightSoftKey = this.emailField.popup;
					}
				}
			}
		}
		if (GameCanvas.pointerPressed) {
			if (GameCanvas.pointerIn(this.nameField.posX, this.nameField.posY,
					this.nameField.width, this.nameField.height)) {
				this.selectedIndex = constants13[1];
			} else if (GameCanvas.pointerIn(this.passwordField.posX,
					this.passwordField.posY, this.passwordField.width,
					this.passwordField.height)) {
				this.selectedIndex = constants13[4];
			} else {
				if (this.advancedMode) {
					if (GameCanvas.pointerIn(this.confirmField.posX,
							this.confirmField.posY, this.confirmField.width,
							this.confirmField.height)) {
						this.selectedIndex = constants13[2];
					} else if (GameCanvas.pointerIn(this.emailField.posX,
							this.emailField.posY, this.emailField.width,
							this.emailField.height)) {
						this.selectedIndex = constants13[21];
					}
				} else if (GameCanvas.pointerIn(this.nameField.posX - constants13[19],
						GameCanvas.centerY + constants13[28],
						constants13[13], constants13[19])) {
					this.showPassword = (this.showPassword ? ((constants13[1] & 1) != 0)
							: ((constants13[4]
									& 1) != 0));
				}
				this.selectedIndex = constants13[2];
			}
		}
		super.processInput();
		GameCanvas.clearKeys();
	}

	@Override
	public final void handleEvent(final int id, final Object o) {
		switch (id) {
			case 1002: {
				this.advancedMode = ((1 & constants13[4]) != 0);
				this.confirmField.active = ((1 & constants13[1]) != 0);
				this.emailField.active = ((1 & constants13[1]) != 0);
				this.passwordField.active = ((1 & constants13[1]) != 0);
				this.nameField.active = ((1 & constants13[4]) != 0);
				this.rightSoftKey = this.nameField.popup;
				this.leftSoftKey = new SoftKey(Texts.back, this,
						constants13[41], null);
				break;
			}
			case 1003: {
				try {
					MainMidlet.midlet.platformRequest(TextCodec.decodeString(""));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			case 1004: {
				final MessageList dialog = new MessageList();
				final int storedValue = Storage.loadByte(TextCodec.decodeString(""));
				if (!GameCanvas.touchScreen) {
					if (storedValue == constants13[4]) {
						dialog.addElement(new SoftKey(Texts.disableOption,
								this, constants13[42], null));
					} else {
						dialog.addElement(new SoftKey(Texts.enableOption,
								this, constants13[43], null));
					}
				}
				dialog.addElement(new SoftKey(Texts.exit,
						this, constants13[44], null));
				if (GameCanvas.currentScreen == this) {
					dialog.addElement(new SoftKey(Texts.clearData,
							this, constants13[45], null));
				}
				GameCanvas.menu.show(dialog);
				break;
			}
			case 1005: {
				GameCanvas.showDialog(Texts.settingPrompt,
						new SoftKey(TextCodec.decodeString(""), this,
								constants13[46], null), new SoftKey(
								TextCodec.decodeString(""), this,
								constants13[47], null));
				break;
			}
			case 1006: {
				GameCanvas.showDialog(Texts.exitPrompt, new SoftKey(Texts.yes,
						this, constants13[48], null), new SoftKey(Texts.cancel,
						GameCanvas.getInstance(), constants13[49], null));
				break;
			}
			case 1009: {
				Storage.clearStores();
				break;
			}
			case 2000: {
				if (!this.nameField.getText().equals("")
						&& !this.passwordField.getText().equals("")) {
					Account.name = this.nameField.getText();
					Account.password = this.passwordField.getText();
				}
				GameCanvas.mainMenu.enter();
				break;
			}
			case 2001: {
				if (this.showPassword) {
					this.showPassword = ((constants13[1] & 1) != 0);
				} else {
					this.showPassword = ((constants13[4] & 1) != 0);
				}
				break;
			}
			case 2002: {
				// Validate the registration form before asking for confirmation
				if (this.nameField.getText().equals("")) {
					GameCanvas.showMessage(Texts.emptyName);
					break;
				}
				final char[] charArray = this.nameField.getText()
						.toCharArray();
				for (int index = constants13[1]; index < charArray.length; ++index) {
					if (!TextInput.isInputChar(charArray[index])) {
						GameCanvas.showMessage(Texts.invalidName);
						return;
					}
				}
				if (this.passwordField.getText().equals("")) {
					GameCanvas.showMessage(Texts.emptyPassword);
					break;
				}
				if (this.confirmField.getText().equals("")) {
					GameCanvas.showMessage(Texts.emptyConfirm);
					break;
				}
				this.confirmField.getText().equals("");
				if (this.nameField.getText().length() < constants13[8]) {
					GameCanvas.showMessage(Texts.nameTooShort);
					break;
				}
				if (!this.passwordField.getText().equals(this.confirmField.getText())) {
					GameCanvas.showMessage(Texts.passwordMismatch);
					break;
				}
				if (!this.emailField.getText().equals("")) {
					GameCanvas.confirmDialog.open(
							new StringBuilder()
									.append(Texts.registerConfirm[constants13[1]])
									.append(TextCodec.decodeString(""))
									.append(this.nameField.getText())
									.append(TextCodec.decodeString("")).append(
											Texts.registerConfirm[constants13[4]])
									.toString(), new SoftKey(Texts.yes,
											this, constants13[50], null),
							null, new SoftKey(Texts.cancel, GameCanvas.dialogHandler,
									constants13[49], null));
					GameCanvas.activeDialog = GameCanvas.confirmDialog;
					break;
				}
				GameCanvas.showDialog(TextCodec.decodeString(""), new SoftKey(Texts.proceed, this,
						constants13[51], null), new SoftKey(
						Texts.cancel, GameCanvas.dialogHandler, constants13[49], null));
				break;
			}
			case 2003: {
				MainMidlet.openUrl(TextCodec.decodeString(""));
				break;
			}
			case 2004: {
				GameCanvas.inputDialog.open(Texts.enterNamePrompt, new SoftKey(Texts.ok,
						this, constants13[52], null), constants13[1]);
				break;
			}
			case 2005: {
				GameCanvas.showDialog(TextCodec.decodeString(""), new SoftKey(Texts.ok,
						this, constants13[53], null), new SoftKey(
						Texts.cancel, GameCanvas.dialogHandler, constants13[49], null));
				break;
			}
			case 3000: {
				saveSetting(constants13[1] != 0);
				GameCanvas.closeDialog();
				break;
			}
			case 3001: {
				saveSetting(constants13[4] != 0);
				GameCanvas.closeDialog();
				break;
			}
			case 4000: {
				this.submit(this.nameField.getText());
				break;
			}
			case 4001: {
				this.submit(this.nameField.getText());
				break;
			}
			case 10021: {
				this.advancedMode = ((1 & constants13[1]) != 0);
				this.confirmField.active = ((1 & constants13[1]) != 0);
				this.passwordField.active = ((1 & constants13[1]) != 0);
				this.nameField.active = ((1 & constants13[4]) != 0);
				this.rightSoftKey = this.nameField.popup;
				this.leftSoftKey = this.defaultCommand;
				break;
			}
			case 10041: {
				Storage.saveByte(
						TextCodec.decodeString(""),
						constants13[1]);
				GameCanvas.showNotice(Texts.settingSaved, constants13[54], null);
				break;
			}
			case 10042: {
				Storage.saveByte(
						TextCodec.decodeString(""),
						constants13[4]);
				GameCanvas.showNotice(Texts.settingSaved, constants13[54], null);
				break;
			}
			case 10061: {
				GameCanvas.closeDialog();
				ResetScreen.kindForPosition(constants13[6]);
				MainMidlet.midlet.exitApp();
				break;
			}
			case 20041: {
				this.pendingName = GameCanvas.inputDialog.field.getText()
						.toString();
				GameCanvas.closeDialog();
				if (this.pendingName.equals("")) {
					GameCanvas.showMessage(Texts.emptyName);
					break;
				}
				GameCanvas.showDialog(Texts.nameConfirm, new SoftKey(Texts.accept,
						this, constants13[55], null),
						new SoftKey(Texts.cancel, this,
								constants13[56], null));
				break;
			}
			case 20051: {
				GameScreen.getInstance().enter();
				break;
			}
			case 20052: {
				MainMidlet.openUrl(TextCodec.decodeString(""));
				break;
			}
			case 200421: {
				GameCanvas.closeDialog();
				final String pendingName = this.pendingName;
				MainMidlet.text = RecordTable.labels[constants13[1]];
				NetworkClient.getInstance().connect(MainMidlet.text + ":" + RecordTable.sizes[constants13[1]]);
				GameCanvas.addLoadingText(Texts.connecting);
				GameCanvas.setLoadingSteps(constants13[4]);
				GameCanvas.addLoadingText(Texts.sendingName);
				PacketSender.getInstance().sendName(pendingName);
				break;
			}
			case 200422: {
				GameCanvas.showMessage(Texts.format(Texts.nameTemplate, this.pendingName));
				break;
			}
		}
	}

	public static void pollServer() {
		// Retries until the server accepts the handshake and the configuration is loaded
		while (LoginScreen.pollingActive) {
			try {
				if (!LoginScreen.handshakeSent) {
					GameCanvas.showConnecting();
				}
				Thread.sleep(3120L);
				final String host = TextCodec.decodeString("");
				final int port = constants13[57];
				try (final Socket socket = Network.openSocket(host, port)) {
					final OutputStream outputStream = socket.getOutputStream();
					final PrintWriter printWriter = new PrintWriter(
							new OutputStreamWriter(outputStream,
									StandardCharsets.UTF_8),
							constants13[4] != 0);
					final InputStream inputStream = socket.getInputStream();
					final BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream,
									StandardCharsets.UTF_8));
					if (!LoginScreen.serverReady) {
						printWriter.println(LoginScreen.handshake);
						LoginScreen.handshakeSent = (constants13[4] != 0);
					}
					LoginScreen.serverReady = bufferedReader.readLine().trim()
							.equals(TextCodec.decodeString(""));
					if (LoginScreen.serverReady) {
						final String title = bufferedReader.readLine();
						final int lineCount = Integer.parseInt(
								bufferedReader.readLine());
						final StringBuffer sb = new StringBuffer();
						for (int i = constants13[1]; i < lineCount; ++i) {
							sb.append(bufferedReader.readLine()).append(TextCodec
									.decodeString(""));
						}
						final String footer = bufferedReader.readLine();
						Inbox.messages.addElement(title);
						Inbox.messages.addElement(sb.toString());
						Inbox.messages.addElement(footer);
						final String recordLine = bufferedReader.readLine();
						final String[] items = Utils.splitString(
								bufferedReader.readLine(), TextCodec
										.decodeString(""));
						for (int j = constants13[1]; j < items.length; ++j) {
							LoginScreen.pendingMessages2.addElement(
									items[j].trim());
						}
						GameCanvas.activeDialog = null;
						try {
							final String[] records = Utils.splitString(
									recordLine, TextCodec.decodeString(""));
							RecordTable.keys = new String[records.length];
							RecordTable.labels = new String[records.length];
							RecordTable.sizes = new short[records.length];
							RecordTable.types = new byte[records.length];
							RecordTable.ids = new int[records.length];
							for (int k = constants13[1]; k < records.length; ++k) {
								final String[] fields = Utils
										.splitString(records[k].trim(), TextCodec
												.decodeString(""));
								RecordTable.keys[k] = fields[constants13[1]];
								RecordTable.labels[k] = fields[constants13[4]];
								RecordTable.sizes[k] = Short.parseShort(fields[constants13[2]]);
								RecordTable.types[k] = Byte.parseByte(fields[constants13[21]]);
								RecordTable.ids[k] = k;
							}
							RecordTable.saveRecords();
							Storage.clearStores();
							GameCanvas.refresh();
							GameCanvas.mainMenu.enter();
							LoginScreen.pollingActive = (constants13[1] != 0);
						} catch (Exception parseError) {
							GameCanvas.showMessage(TextCodec.decodeString(""));
						}
					} else {
						GameCanvas.showMessage(bufferedReader.readLine());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					GameCanvas.showMessage(TextCodec.decodeString(""));
				}
			} catch (Exception ignored) {

			}
		}
	}

	// Numeric constants used throughout this screen
	private static void initConstants13() {
		(constants13 = new int[58])[0] = -(0x48 ^ 0x7A);
		LoginScreen.constants13[1] = ('\u0003' << '\u0003' & ~('\u0003' << '\u0003'));
		LoginScreen.constants13[2] = ('\u0001' << '\u0001');
		LoginScreen.constants13[3] = 485 + 890 - 733 + 1363;
		LoginScreen.constants13[4] = '\u0001';
		LoginScreen.constants13[5] = 11144 + 10009 - 5962 + 4860;
		LoginScreen.constants13[6] = -'\u0001';
		LoginScreen.constants13[7] = -(0x33 ^ 0x1B);
		LoginScreen.constants13[8] = 82 ^ 87;
		LoginScreen.constants13[9] = ('\u0003' << '\u0001');
		LoginScreen.constants13[10] = ('\u0001' << ('\u0001' << '\u0001'));
		LoginScreen.constants13[11] = (40 ^ 49) << ('\u0001' << '\u0001');
		LoginScreen.constants13[12] = (106 ^ 115) << '\u0003';
		LoginScreen.constants13[13] = (145 ^ 148) << ('\u0001' << ('\u0001' << '\u0001'));
		LoginScreen.constants13[14] = (51 ^ 114);
		LoginScreen.constants13[15] = (161 ^ 174) << '\u0001';
		LoginScreen.constants13[16] = 29 + 71 - 30 + 65;
		LoginScreen.constants13[17] = 34 + 152 - 172 + 141;
		LoginScreen.constants13[18] = (38 ^ 35) << (47 ^ 42);
		LoginScreen.constants13[19] = (131 ^ 134) << ('\u0001' << '\u0001');
		LoginScreen.constants13[20] = (115 ^ 74);
		LoginScreen.constants13[21] = '\u0003';
		LoginScreen.constants13[22] = (182 ^ 149);
		LoginScreen.constants13[23] = (116 ^ 9) << ('\u0001' << ('\u0001' << '\u0001'));
		LoginScreen.constants13[24] = 642 + 474 - -385 + 500;
		LoginScreen.constants13[25] = 652 + 256 - 558 + 651 << '\u0001';
		LoginScreen.constants13[26] = 88 + 18 - -14 + 381 << ('\u0001' << '\u0001');
		LoginScreen.constants13[27] = (17 ^ 20) << ('\u0003' << '\u0001');
		LoginScreen.constants13[28] = (37 ^ 32) << '\u0003';
		LoginScreen.constants13[29] = (63 ^ 18);
		LoginScreen.constants13[30] = (242 ^ 197) << ('\u0001' << '\u0001');
		LoginScreen.constants13[31] = (69 ^ 16);
		LoginScreen.constants13[32] = (188 ^ 179);
		LoginScreen.constants13[33] = (114 ^ 39) << '\u0001';
		LoginScreen.constants13[34] = (70 ^ 13) << '\u0001';
		LoginScreen.constants13[35] = (182 ^ 155) << '\u0001';
		LoginScreen.constants13[36] = (27 ^ 28);
		LoginScreen.constants13[37] = (108 ^ 117) << '\u0001';
		LoginScreen.constants13[38] = (153 ^ 148);
		LoginScreen.constants13[39] = (192 ^ 197) << '\u0001';
		LoginScreen.constants13[40] = '\u0001' << '\u0003';
		LoginScreen.constants13[41] = 6185 + 4242 - 7642 + 7236;
		LoginScreen.constants13[42] = 7883 + 172 - 5715 + 7701;
		LoginScreen.constants13[43] = 3962 + 4930 - 6972 + 3101 << '\u0001';
		LoginScreen.constants13[44] = 65 + 413 - 389 + 414 << '\u0001';
		LoginScreen.constants13[45] = 931 + 782 - 1638 + 934;
		LoginScreen.constants13[46] = 302 + 170 - 248 + 151 << '\u0003';
		LoginScreen.constants13[47] = 717 + 2463 - 1342 + 1163;
		LoginScreen.constants13[48] = 2085 + 9166 - 8431 + 7241;
		LoginScreen.constants13[49] = 4197 + 444 - 1880 + 1680 << '\u0001';
		LoginScreen.constants13[50] = (69 ^ 56) << (10 ^ 15);
		LoginScreen.constants13[51] = 3403 + 3275 - 5084 + 2407;
		LoginScreen.constants13[52] = 3903 + 13743 - -2256 + 139;
		LoginScreen.constants13[53] = 885 + 1660 - 2537 + 5005 << ('\u0001' << '\u0001');
		LoginScreen.constants13[54] = 2412 + 6252 - 3194 + 3415;
		LoginScreen.constants13[55] = 79534 + 166562 - 86833 + 41158;
		LoginScreen.constants13[56] = 94815 + 36196 - 126426 + 95626 << '\u0001';
		LoginScreen.constants13[57] = 2216 + 1665 - 1880 + 1332 << '\u0001';
	}
}
