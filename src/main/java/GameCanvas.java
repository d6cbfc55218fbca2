import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements CommandHandler
{
  public static GameCanvas instance;
  public Screen screen;
  /**
   * This reads constants during construction. The static block has already filled the array by
   * then, so the value is 1.
   */
  private int pixelScale = constants[0];
  
  private int scaledWidth;
  
  private int scaledHeight;
  
  private static boolean enabledFlag;
  
  public static boolean running = false;
  
  public static boolean authenticated;
  public static MessageList messages;
  public static boolean handshakeSent;
  private static int[] constants;
  
  public GameCanvas()
  {
    // constants[0] is 1, so the canvas always requests full-screen mode.
    setFullScreenMode(constants[0] != 0);
    
    ScaledGraphics.scale = constants[0];
    screenWidth = getCanvasWidth();
    screenHeight = getCanvasHeight();
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
  }
  
  public final void setScreen(Screen newScreen)
  {
    screen = newScreen;
    currentScreen = newScreen;
  }
  
  protected final void paint(Graphics graphics)
  {
    screen.render(graphics);
  }
  
  protected final void keyPressed(int keyCode)
  {
    screen.onKeyPressed(keyCode);
  }
  
  protected final void keyReleased(int keyCode)
  {
    screen.onKeyReleased(keyCode);
  }
  
  protected final void pointerDragged(int x, int y)
  {
    // With a scale of 1, the division leaves coordinates unchanged. Integer division would
    // truncate at larger scales.
    x /= pixelScale;
    y /= pixelScale;
    screen.onPointerDragged(x, y);
  }
  
  protected final void pointerPressed(int x, int y)
  {
    x /= pixelScale;
    y /= pixelScale;
    screen.onPointerPressed(x, y);
  }
  
  protected final void pointerReleased(int x, int y)
  {
    x /= pixelScale;
    y /= pixelScale;
    screen.onPointerReleased(x, y);
  }
  
  public final int getCanvasHeight()
  {
    return pixelScale == constants[0] ? getHeight() : scaledHeight;
  }
  
  public final int getCanvasWidth()
  {
    return pixelScale == constants[0] ? getWidth() : scaledWidth;
  }
  
  public static void runConnectionLoop()
  {
    while (running)
    {
      try
      {
        // The loading screen is shown only until a handshake has been sent once.
        if (!handshakeSent) {
          showConnecting();
        }
        // Each attempt, including the first, waits 3120 ms before connecting.
        Thread.sleep(3120L);
        
        String host = TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[3], (byte)constants[2], (byte)constants[6], (byte)constants[2], (byte)constants[9], (byte)constants[2], (byte)constants[12], (byte)constants[2], (byte)constants[15], (byte)constants[2], (byte)constants[18], (byte)constants[2], (byte)constants[21], (byte)constants[2], (byte)constants[12], (byte)constants[2], (byte)constants[21], (byte)constants[2], (byte)constants[28], (byte)constants[2], (byte)constants[31], (byte)constants[2], (byte)constants[12], (byte)constants[2], (byte)constants[6], (byte)constants[2], (byte)constants[9], (byte)constants[2], (byte)constants[3] });
        
        int port = constants[40];
        
        // the socket is closed once the exchange ends, also on failure
        try (Socket socket = Network.openSocket(host, port))
        {
          OutputStream out = socket.getOutputStream();
          // Autoflush is on because constants[0] is 1, so println pushes the handshake out before
          // the blocking read below.
          PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[0] != 0);
          InputStream in = socket.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
          String response;
          // The handshake goes out only while not authenticated. After an authenticated attempt
          // fails later on, the next attempt reads the status line without sending anything first.
          if (!authenticated)
          {
            writer.println(ClientInfo.handshake);
            handshakeSent = (constants[0] != 0);
          }
          // readLine returns null when the stream ends, and the trim then throws. That is caught
          // by the handler below, which shows the error and lets the loop retry.
          response = reader.readLine().trim();
          authenticated = response.equals(TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[3] }));
          if (authenticated)
          {
            // after the status line: first line, body line count, body lines, last line, records, messages
            String firstLine = reader.readLine();
            // A malformed count throws NumberFormatException. A negative count reads no body
            // lines.
            int messageCount = Integer.parseInt(reader.readLine());
            
            StringBuffer messageBuilder = new StringBuffer();
            for (int i = constants[2]; i < messageCount; i++) {
              // The separator follows every body line, including the last one.
              messageBuilder.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[16] }));
            }
            String lastLine = reader.readLine();
            
            // The three entries are appended in this fixed order: first line, joined body, last
            // line.
            Inbox.messages.addElement(firstLine);
            Inbox.messages.addElement(messageBuilder.toString());
            Inbox.messages.addElement(lastLine);
            
            String magazineLine = reader.readLine();
            String messageLine = reader.readLine();
            
            String[] messages = Utils.splitString(messageLine, TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[41] }));
            for (int i = constants[2]; i < messages.length; i++) {
              // A local array named messages shadows the static field, so the class-qualified name
              // is what reaches the shared list here.
              GameCanvas.messages.addElement(messages[i].trim());
            }
            activeDialog = null;
            
            try
            {
              String[] magazineEntries = Utils.splitString(magazineLine, TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[41] }));
              
              // The catalog arrays are replaced before any entry is parsed. If parsing fails
              // partway, they stay partly filled and saveRecords is not reached.
              RecordTable.keys = new String[magazineEntries.length];
              
              RecordTable.labels = new String[magazineEntries.length];
              
              RecordTable.sizes = new short[magazineEntries.length];
              
              RecordTable.types = new byte[magazineEntries.length];
              
              RecordTable.ids = new int[magazineEntries.length];
              for (int i = constants[2]; i < magazineEntries.length; i++)
              {
                // each entry holds key, label, size and type
                String[] parts = Utils.splitString(magazineEntries[i].trim(), TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[42] }));
                RecordTable.keys[i] = parts[constants[2]];
                RecordTable.labels[i] = parts[constants[0]];
                // Sizes must fit a short (-32768 to 32767) and types a byte (-128 to 127),
                // otherwise parsing throws.
                RecordTable.sizes[i] = Short.parseShort(parts[constants[4]]);
                RecordTable.types[i] = Byte.parseByte(parts[constants[5]]);
                // Ids are simply positions in the catalog order, starting at 0.
                RecordTable.ids[i] = i;
              }
              RecordTable.saveRecords();
              Storage.clearStores();
              refresh();
              mainMenu.enter();
              // constants[2] is 0, so the loop stops only after the catalog has loaded. Any
              // failure leaves running true, and the exchange is retried after the next sleep.
              running = (constants[2] != 0);
            }
            catch (Exception e)
            {
              showMessage(TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[43], (byte)constants[1], (byte)constants[44], (byte)constants[2], (byte)constants[45], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[47], (byte)constants[2], (byte)constants[48], (byte)constants[2], (byte)constants[49], (byte)constants[2], (byte)constants[50], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[50], (byte)constants[2], (byte)constants[49], (byte)constants[2], (byte)constants[51], (byte)constants[2], (byte)constants[52], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[53], (byte)constants[2], (byte)constants[55], (byte)constants[2], (byte)constants[57], (byte)constants[2], (byte)constants[52], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[53], (byte)constants[2], (byte)constants[66], (byte)constants[2], (byte)constants[69], (byte)constants[2], (byte)constants[71], (byte)constants[2], (byte)constants[66], (byte)constants[2], (byte)constants[69] }));
            }
          }
          else
          {
            String error = reader.readLine();
            showMessage(error);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          showMessage(TextCodec.decodeBytePairs(new byte[] { (byte)constants[2], (byte)constants[74], (byte)constants[2], (byte)constants[52], (byte)constants[2], (byte)constants[75], (byte)constants[2], (byte)constants[51], (byte)constants[2], (byte)constants[76], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[77], (byte)constants[2], (byte)constants[52], (byte)constants[1], (byte)constants[78], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[79], (byte)constants[1], (byte)constants[80], (byte)constants[2], (byte)constants[77], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[51], (byte)constants[1], (byte)constants[81], (byte)constants[2], (byte)constants[45], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[77], (byte)constants[1], (byte)constants[82], (byte)constants[2], (byte)constants[45], (byte)constants[2], (byte)constants[46], (byte)constants[2], (byte)constants[53], (byte)constants[2], (byte)constants[66], (byte)constants[2], (byte)constants[69], (byte)constants[2], (byte)constants[71], (byte)constants[2], (byte)constants[66], (byte)constants[2], (byte)constants[69] }));
        }
      }
      catch (Exception e) {}
    }
  }
  
  public static Screen currentScreen;
  /** The main menu: where the startup flow and the data loops go once they are done. */
  public static Screen mainMenu;
  /** The first-run choice screen (ResetScreen) the startup screen shows when no choice is stored. */
  public static Screen fallbackScreen;
  /** Takes a menu screen's Back: the main menu is entered. */
  public static CommandHandler menuHandler = new CommandHandler()
  {
    public void handleEvent(int id, Object data)
    {
      closeDialog();
      mainMenu.enter();
    }
  };
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;
  public static int frameCount;
  /** Keys by their keypad digit: 2 up, 4 left, 5 fire, 6 right, 8 down; 10 star, 11 pound, 12 and 13 the soft keys. */
  public static boolean[] keys = new boolean[14];
  public static boolean touchScreen;
  /** The phone has a keypad (the emulator's has); sent to the game server with the client information. */
  public static boolean keypadSupported = true;
  /** Restarted by PacketSender at each of the player's actions. */
  public static IdleTimer idleTimer = new IdleTimer();
  /** The panel that LoginDialog's text stands in. */
  public static MessagePanel messagePanel = new MessagePanel();
  /** The framed look: the notice ticker then sits in a bordered strip. */
  public static boolean themed;
  /** The compact look (a plain ticker strip) and a title bar over the screens. */
  public static boolean compactMode;
  public static boolean hasTitleBar;
  /** How far past the screen's sides a raindrop may drift, and how far above the view drops start again. */
  public static int edgeMargin = 20;
  public static int spawnHeight = 200;
  public static int pointerX;
  public static int pointerY;
  public static int releaseX;
  public static int releaseY;
  public static boolean pointerActive;
  public static boolean pointerPressed;
  public static boolean pointerReleased;
  /** True stops a new map from queueing its weather. */
  public static boolean eventsDisabled;
  private static javax.microedition.lcdui.Image missingImage;
  
  /**
   * Loads an image resource. Missing art gives a blank (transparent) placeholder, one shared image
   * large enough for any tile or frame region the map and sprite code cut from a strip (the map's
   * tile strips run down: a tile of char c starts at y = (c - 1) * 24).
   */
  public static javax.microedition.lcdui.Image loadImage(String name)
  {
    try
    {
      return javax.microedition.lcdui.Image.createImage(name);
    }
    catch (Exception e)
    {
      if (missingImage == null) {
        missingImage = javax.microedition.lcdui.Image.createRGBImage(new int[256 * 6144], 256, 6144, true);
      }
      return missingImage;
    }
  }
  
  /** Whether an image is loadImage's placeholder for missing art. */
  public static boolean isMissing(javax.microedition.lcdui.Image image)
  {
    return image == missingImage;
  }
  /** The dialog or message shown over the current screen; null when none. */
  public static Object activeDialog;
  public static SoftKey dialogLeft;
  public static SoftKey dialogRight;
  /** Closes the dialog: the handler of the keys that only dismiss it. */
  public static CommandHandler dialogHandler = new CommandHandler()
  {
    public void handleEvent(int id, Object data)
    {
      closeDialog();
    }
  };
  
  public static void setKey(int keyCode, boolean down)
  {
    int index = -1;
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
      index = keyCode - KEY_NUM0;
    } else if (keyCode == KEY_STAR) {
      index = 10;
    } else if (keyCode == KEY_POUND) {
      index = 11;
    } else if (keyCode == -6 || keyCode == -21) {
      index = 12;
    } else if (keyCode == -7 || keyCode == -22) {
      index = 13;
    } else if (instance != null) {
      switch (instance.getGameAction(keyCode))
      {
        case UP: index = 2; break;
        case LEFT: index = 4; break;
        case FIRE: index = 5; break;
        case RIGHT: index = 6; break;
        case DOWN: index = 8; break;
      }
    }
    if (index >= 0 && down) {
      keys[index] = true;
    }
  }
  
  public static void clearKeys()
  {
    for (int i = 0; i < keys.length; i++) {
      keys[i] = false;
    }
    pointerPressed = false;
    pointerReleased = false;
  }
  
  /** Forgets this frame's tap (pointer press and release). */
  public static void clearPointer()
  {
    pointerPressed = false;
    pointerReleased = false;
  }
  
  /** True from the choice of a character until the world it enters is shown. */
  public static boolean waiting;
  
  public static boolean pointerIn(int x, int y, int width, int height)
  {
    return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
  }
  
  /** Whether the map point x, y is on the screen, as the play screen's camera shows it. */
  public static boolean isOnScreen(int x, int y)
  {
    return x >= GameScreen.cameraX && x < GameScreen.cameraX + screenWidth && y >= GameScreen.cameraY && y < GameScreen.cameraY + screenHeight;
  }
  
  /** Ticks the current screen once: its update, then its input; the frame loop calls it. */
  public static void tick()
  {
    Screen current = currentScreen;
    if (current != null)
    {
      current.update();
      // a dialog or popup over the screen takes the input
      if (activeDialog == null) {
        current.processInput();
      }
    }
    if (activeDialog instanceof PopupMenu) {
      ((PopupMenu) activeDialog).processInput();
    } else if (activeDialog instanceof Dialog) {
      ((Dialog) activeDialog).processInput();
    }
    if (activeDialog instanceof String)
    {
      SoftKey left = dialogLeft;
      SoftKey right = dialogRight;
      if (keys[12] || keys[5] || (pointerReleased && pointerX < centerX)) {
        closeDialog();
        if (left != null) {
          left.perform();
        }
      } else if (keys[13] || (pointerReleased && pointerX >= centerX)) {
        closeDialog();
        if (right != null) {
          right.perform();
        }
      }
    }
    clearKeys();
    Effect.updateAll();
    NotificationTicker.update();
    frameCount++;
    if (instance != null) {
      instance.repaint();
    }
  }
  
  /** Shows a notice; its OK key hands command id and data to the menu handler (8885: back to the main menu). */
  public static void showNotice(String text, int id, Object data)
  {
    showDialog(text, new SoftKey(Texts.okLabel, menuHandler, id, data), null);
  }
  
  /** The popup list of commands (LoginScreen's options). */
  public static PopupMenu menu = new PopupMenu();
  public static Dialog confirmDialog = new Dialog();
  public static Dialog inputDialog = new Dialog();
  /** The setting the account screen's setting prompt saves. */
  public static boolean optionEnabled;
  /** The music setting the menu screens read before they pick their scene's music. */
  public static int musicMode;
  /** Loading texts shown while a request is under way, and how many steps it takes. */
  public static int loadingSteps;
  
  public static GameCanvas getInstance()
  {
    return instance;
  }
  
  /** As a key's handler, the canvas closes the dialog. */
  public void handleEvent(int id, Object data)
  {
    closeDialog();
  }
  
  /** The scene whose music is on. */
  public static int scene;
  
  /** Plays the music of a scene: there are no sound files, so it only notes the scene. */
  public static void playMusic(int scene)
  {
    GameCanvas.scene = scene;
  }
  
  /** The menu screens' scrolling background. */
  public static void drawBackground(ScaledGraphics g)
  {
    Background.paint(g);
  }
  
  public static void addLoadingText(String text)
  {
    activeDialog = text;
  }
  
  public static void setLoadingSteps(int steps)
  {
    loadingSteps = steps;
  }
  
  public static void showConnecting()
  {
    // a loop's message (its connection error) stays until the player closes it; the next pass then shows this again
    if (activeDialog instanceof String && activeDialog != Texts.connecting) {
      return;
    }
    activeDialog = Texts.connecting;
  }
  
  public static void showMessage(String text)
  {
    showDialog(text, null, null);
  }
  
  /** Shows text over the current screen; the left (or fire) and right soft keys choose left and right. */
  public static void showDialog(String text, SoftKey left, SoftKey right)
  {
    activeDialog = text;
    dialogLeft = left;
    dialogRight = right;
  }
  
  public static void closeDialog()
  {
    activeDialog = null;
    dialogLeft = null;
    dialogRight = null;
  }
  
  /** Closes the current screen and what is over it; the caller shows the next screen. */
  public static void closeCurrent()
  {
    closeDialog();
    Screen current = currentScreen;
    currentScreen = null;
    if (current != null) {
      current.onExit();
    }
  }
  
  /** Drops what the screens have read from the record stores, so that they read it again. */
  public static void refresh()
  {
    Storage.clearStores();
  }
  
  /** The player's place on the world map: a ring around the point, growing and shrinking with the frames (twice as large when large). */
  public static void drawLocationMarker(int x, int y, ScaledGraphics g, boolean large)
  {
    int r = (large ? 8 : 4) + frameCount % 8 / 2;
    g.setColor(0xFF2020);
    g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
    g.fillRect(x - 1, y - 1, 3, 3);
  }
  
  /** True while a background task (the world map's walk to a node) runs. */
  public static boolean taskRunning;
  
  /** A background task is over: the play screen is entered again. */
  public static void afterTask()
  {
    GameScreen.getInstance().enter();
  }
  
  /** The text dialog's text as last drawn, and its lines (broken to fit the box once per text). */
  static String dialogText;
  static String[] dialogLines;
  
  static void paintDialog(ScaledGraphics g)
  {
    if (activeDialog instanceof PopupMenu) {
      ((PopupMenu) activeDialog).paint(g);
    } else if (activeDialog instanceof Dialog) {
      ((Dialog) activeDialog).paint(g);
    }
    if (activeDialog instanceof String)
    {
      String text = (String) activeDialog;
      javax.microedition.lcdui.Font font = Fonts.dialogFont.font;
      if (text != dialogText) {
        dialogLines = Fonts.dialogFont.wrap(text, screenWidth - 26);
        dialogText = text;
      }
      // a text that wraps is wider than the lines: its box is as wide as the screen allows
      int width = Math.min(screenWidth - 10, font.stringWidth(text) + 16);
      int height = dialogLines.length * font.getHeight() + 16;
      g.setColor(0x202040);
      g.fillRect(centerX - width / 2, centerY - height / 2, width, height);
      g.setColor(0xFFFFFF);
      g.drawRect(centerX - width / 2, centerY - height / 2, width - 1, height - 1);
      g.graphics.setFont(font);
      for (int i = 0; i < dialogLines.length; i++) {
        g.graphics.drawString(dialogLines[i], centerX, centerY - height / 2 + 8 + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
      }
      // the dialog's keys in place of the screen's
      g.setColor(Borders.fillColor);
      g.fillRect(0, screenHeight - Screen.softKeyHeight, screenWidth, Screen.softKeyHeight);
      g.setColor(0xFFFFFF);
      if (dialogLeft != null) {
        g.graphics.drawString(dialogLeft.text, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      }
      if (dialogRight != null) {
        g.graphics.drawString(dialogRight.text, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      }
    }
  }
  
  private static void initConstants()
  {
    constants = new int[84];
    constants[0] = 1;
    constants[1] = 30;
    constants[2] = 0;
    constants[3] = 49;
    constants[4] = 2;
    constants[5] = 3;
    constants[6] = 50;
    constants[7] = 4;
    constants[8] = 5;
    constants[9] = 51;
    constants[10] = 6;
    constants[11] = 7;
    constants[12] = 46;
    constants[13] = 8;
    constants[14] = 9;
    constants[15] = 53;
    constants[16] = 10;
    constants[17] = 11;
    constants[18] = 54;
    constants[19] = 12;
    constants[20] = 13;
    constants[21] = 55;
    constants[22] = 14;
    constants[23] = 15;
    constants[24] = 16;
    constants[25] = 17;
    constants[26] = 18;
    constants[27] = 19;
    constants[28] = 56;
    constants[29] = 20;
    constants[30] = 21;
    constants[31] = 57;
    constants[32] = 22;
    constants[33] = 23;
    constants[34] = 24;
    constants[35] = 25;
    constants[36] = 26;
    constants[37] = 27;
    constants[38] = 28;
    constants[39] = 29;
    constants[40] = 6666;
    constants[41] = 44;
    constants[42] = 58;
    constants[43] = 76;
    constants[44] = -41;
    constants[45] = 105;
    constants[46] = 32;
    constants[47] = 108;
    constants[48] = 111;
    constants[49] = 97;
    constants[50] = 100;
    constants[51] = 110;
    constants[52] = 104;
    constants[53] = 115;
    constants[54] = 31;
    constants[55] = -31;
    constants[56] = 33;
    constants[57] = 99;
    constants[58] = 34;
    constants[59] = 35;
    constants[60] = 36;
    constants[61] = 37;
    constants[62] = 38;
    constants[63] = 39;
    constants[64] = 40;
    constants[65] = 41;
    constants[66] = 101;
    constants[67] = 42;
    constants[68] = 43;
    constants[69] = 114;
    constants[70] = 45;
    constants[71] = 118;
    constants[72] = 47;
    constants[73] = 48;
    constants[74] = 75;
    constants[75] = -12;
    constants[76] = 103;
    constants[77] = 116;
    constants[78] = -61;
    constants[79] = 107;
    constants[80] = -65;
    constants[81] = -47;
    constants[82] = -37;
    constants[83] = 52;
  }
  
  static
  {
    // initConstants must run first, because every other use of constants, including instance
    // fields and the constructor, depends on the filled array.
    initConstants();enabledFlag = (constants[0] != 0);messages = new MessageList();
  }
}
