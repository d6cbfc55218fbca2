/*
 * A single-line text field for a canvas-based MIDP interface, plus a static loop that loads login
 * data from a server. The field keeps the real text, a caret index and a horizontal pixel scroll
 * offset. Keypad presses become characters either directly or by multi-tap cycling through one
 * character string per key, and the field paints itself with a blinking caret. tick() must run
 * once per frame to age the key-hold and blink counters and to open the native TextBox from show()
 * when the field is tapped. networkLoop repeats handshakes until a reply fills the inbox, message
 * list and RecordTable, then clears running.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * Implements CommandHandler so the delete SoftKey created in the constructor can report back
 * through handleEvent.
 */
public final class TextInput implements CommandHandler {
   public int posX;
   public int posY;
   public int width;
   public int height;
   public boolean active;
   private boolean inputEnabled = constants[2] != 0;
   /**
    * Picks which entry of limits sets how many ticks a multi-tap key stays open for cycling.
    */
   private static int tableIndex;
   /**
    * Per-index hold durations in ticks, filled once in the static block.
    */
   private static final int[] limits;
   private static int fontHeight;
   /**
    * One character string per keypad key, indexed by key code minus constants[17]; the multi-tap
    * cycle walks the chosen string.
    */
   private static String[] letterSet;
   /**
    * Alternative per-key strings used instead of letterSet when inputMode is constants[0] or
    * constants[7].
    */
   private static String[] symbolSet;
   public String title = "";
   public String placeholder = "";
   /**
    * The real content; every edit keeps caretPos within 0..text.length().
    */
   private String text = "";
   /**
    * In mode constants[0] this is what gets drawn instead of text, rebuilt by updateMaskedText
    * after each edit.
    */
   private String maskedText = "";
   private String displayText = "";
   private int caretPos = constants[2];
   private int tickCount = constants[2];
   private int maxLength = constants[58];
   /**
    * Pixel shift added to the text's x position; updateDisplayText never leaves it above 0, so
    * text can only slide left.
    */
   private int scrollOffset = constants[2];
   /**
    * constants[59] is the "no pending key" sentinel; any other value lets the next press of the
    * same key cycle the character before the caret.
    */
   private int lastKey = constants[59];
   /**
    * While above 0 the last typed character can still be cycled, stays unmasked, and the caret is
    * hidden; tick counts it down.
    */
   private int keyHoldTicks = constants[2];
   private int cycleIndex = constants[2];
   /**
    * While above 0 the caret is drawn solid instead of blinking; reset after caret moves.
    */
   private int blinkTicks = constants[14];
   private int inputMode = constants[2];
   /**
    * Static and persisted through Storage, so it applies to every field; the shown code only ever
    * sets it to true.
    */
   public static boolean multiTapActive;
   private static int multiTapCount;
   /**
    * Cycles from 0 up to constants[7] each time nextKey is pressed; 0 types lower case,
    * constants[4] and constants[0] upper case, any other value the last character of the key's
    * string.
    */
   private int caseMode = constants[2];
   private static int nextKey;
   public static Canvas canvas;
   public static MIDlet midlet;
   public boolean dirty;
   public String label = "";
   public SoftKey popup;
   private Command okCommand;
   /**
    * networkLoop keeps retrying while this is set and clears it after the records are saved.
    */
   public static boolean running;
   public static boolean loggedIn;
   public static MessageList messages;
   public static boolean sentHello;
   private static int[] constants;

   /**
    * Hands editing over to the platform TextBox, seeded with the current text, label and
    * maxLength; TextBoxListener gets both this field and the box to copy the result back.
    */
   public final void show() {
      this.okCommand = new Command(Texts.okLabel, constants[9], constants[2]);
      TextBox box;
      (box = new TextBox(this.label, "", this.maxLength, constants[2])).addCommand(this.okCommand);
      box.addCommand(new Command(TextCodec.decodeString(""), constants[7], constants[2]));
      box.setCommandListener(new TextBoxListener(this, box));

      // An exception from setConstraints is printed and the box is still shown with whatever
      // constraints it already had.
      try {
         if (this.inputMode == constants[0]) {
            box.setConstraints(constants[54]);
         } else if (this.inputMode == constants[4]) {
            box.setConstraints(constants[0]);
         } else {
            box.setConstraints(constants[2]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      box.setString(this.text);
      // Applied after setString, so the box ends up limited to maxLength.
      box.setMaxSize(this.maxLength);
      Display.getDisplay(midlet).setCurrent(box);
   }

   /**
    * show() runs before label is reset, so the TextBox opens with the previous label; the layout
    * and length below only affect later painting and editing.
    */
   public final void begin() {
      this.show();
      this.label = TextCodec.decodeString("");
      this.posX = constants[51];
      this.width = GameCanvas.instance.getCanvasWidth() - constants[16];
      this.height = Screen.originX + constants[0];
      this.active = constants[4] != 0;
      this.setMaxLength(constants[55]);
   }

   /**
    * True when ch falls in any of the three inclusive ranges that insertChar also accepts in its
    * restricted input modes.
    */
   public static boolean isInputChar(char ch) {
      if ((ch < constants[17] || ch > constants[34]) && (ch < constants[56] || ch > constants[57]) && (ch < constants[44] || ch > constants[47])) {
         return constants[2] != 0;
      } else {
         return constants[4] != 0;
      }
   }

   /**
    * fontHeight is static, so each new field recomputes it from the current font for all fields.
    */
   public TextInput() {
      this.text = "";
      fontHeight = Fonts.current.getHeight() + constants[4];
      this.popup = new SoftKey(Texts.deleteLabel, this, constants[60], null);
      multiTapCount = constants[2];
      // Restores the persisted multi-tap choice; a different stored byte leaves multiTapActive
      // unchanged rather than clearing it.
      if (Storage.loadByte(TextCodec.decodeString("")) == constants[4]) {
         multiTapActive = constants[4] != 0;
      }

   }

   /**
    * Removes the character before the caret and moves the caret back one; does nothing at position
    * 0. lastKey is reset so the next press starts a new character instead of cycling the removed
    * one.
    */
   public final void deleteChar() {
      this.lastKey = constants[59];
      if (this.caretPos > 0 && this.text.length() > 0) {
         this.text = String.valueOf(this.text.substring(constants[2], this.caretPos - constants[4])) + this.text.substring(this.caretPos, this.text.length());
         --this.caretPos;
         this.updateDisplayText();
         this.updateMaskedText();
      }

   }

   // Keeps the caret inside the visible part of the field
   private void updateDisplayText() {
      // Masked mode scrolls by the width of maskedText so the caret lines up with what is drawn.
      if (this.inputMode == constants[0]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // When scrolled left and the text's right end has moved inside the right margin (for example
      // after a delete), the text is pulled back so its end sits near the right edge.
      if (this.scrollOffset < 0 && Fonts.current.stringWidth(this.displayText) + this.scrollOffset < this.width - constants[9] - constants[42]) {
         this.scrollOffset = this.width - constants[14] - Fonts.current.stringWidth(this.displayText);
      }

      // Caret at or left of the visible start: scroll so the caret sits at the start plus a
      // margin.
      if (this.scrollOffset + Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos)) <= 0) {
         this.scrollOffset = -Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos));
         this.scrollOffset += constants[55];
      } else if (this.scrollOffset + Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos)) >= this.width - constants[12]) {
         this.scrollOffset = this.width - constants[14] - Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos)) - constants[13];
      }

      // Text shorter than the field must start at its left edge, so positive offsets are clamped
      // back to 0.
      if (this.scrollOffset > 0) {
         this.scrollOffset = constants[2];
      }

   }

   /**
    * Inserts key as a character at the caret and advances the caret, but only below maxLength.
    * Modes constants[0] and constants[7] accept only the three ranges of isInputChar; other modes
    * accept any code.
    */
   private void insertChar(int key) {
      if ((this.inputMode != constants[0] && this.inputMode != constants[7] || key >= constants[17] && key <= constants[34] || key >= constants[56] && key <= constants[57] || key >= constants[44] && key <= constants[47]) && this.text.length() < this.maxLength) {
         String value = String.valueOf(this.text.substring(constants[2], this.caretPos)) + (char)key;
         if (this.caretPos < this.text.length()) {
            value = String.valueOf(value) + this.text.substring(this.caretPos, this.text.length());
         }

         this.text = value;
         ++this.caretPos;
         this.updateMaskedText();
         this.updateDisplayText();
      }

   }

   /**
    * Three key codes delete; the others type, cycle, change case or move the caret. Caret moves,
    * deletes, case changes and multi-tap inserts return constants[2] != 0, while keypad characters
    * and unhandled keys fall through to constants[4] != 0.
    */
   public final boolean handleKey(int key) {
      if (key != constants[13] && key != constants[61] && key != constants[62]) {
         // The first key in this range switches the device into direct character input for good,
         // and Storage remembers it for the next launch.
         if (key >= constants[56] && key <= constants[47] && !multiTapActive) {
            multiTapActive = constants[4] != 0;
            multiTapCount = constants[2];
            Storage.saveByte(TextCodec.decodeString(""), constants[4]);
         }

         if (multiTapActive) {
            // A second '-' right after the first one turns it into '_'
            if (key == constants[63]) {
               // No wait has to pass here: insertChar never sets keyHoldTicks, so a quick repeat
               // usually finds it below the limit.
               if (key == this.lastKey && this.keyHoldTicks < limits[tableIndex]) {
                  this.text = String.valueOf(this.text.substring(constants[2], this.caretPos - constants[4])) + (char)constants[64] + this.text.substring(this.caretPos, this.text.length());
                  this.displayText = this.text;
                  this.updateMaskedText();
                  this.updateDisplayText();
                  this.lastKey = constants[59];
                  return constants[2] != 0;
               }

               this.lastKey = constants[63];
            }

            // In this mode codes from constants[16] up are inserted as-is, skipping the multi-tap
            // tables below.
            if (key >= constants[16]) {
               this.lastKey = key;
               this.insertChar(key);
               return constants[2] != 0;
            }
         }

         // Setting keyHoldTicks and lastKey lets tick see that the hold ended on nextKey, so it
         // keeps a one-shot case mode instead of dropping it.
         if (key == nextKey) {
            ++this.caseMode;
            if (this.caseMode > constants[7]) {
               this.caseMode = constants[2];
            }

            this.keyHoldTicks = constants[4];
            this.lastKey = key;
            return constants[2] != 0;
         } else {
            // Two key codes are remapped onto the keypad range so they use the same character
            // strings as the keypad keys.
            if (key == constants[36]) {
               key = constants[65];
            }

            if (key == constants[38]) {
               key = constants[66];
            }

            if (key >= constants[17] && key <= constants[66]) {
               // Mode constants[4] inserts the key code directly; modes other than 0,
               // constants[0], constants[4] and constants[7] ignore keypad keys.
               if (this.inputMode != 0 && this.inputMode != constants[0] && this.inputMode != constants[7]) {
                  if (this.inputMode == constants[4]) {
                     this.insertChar(key);
                     this.keyHoldTicks = constants[4];
                  }
               } else {
                  String[] keys;
                  char ch;
                  char typed;
                  if (this.inputMode != constants[0] && this.inputMode != constants[7]) {
                     keys = letterSet;
                  } else {
                     keys = symbolSet;
                  }

                  // Multi-tap: pressing the same key again cycles the character before the caret
                  if (key == this.lastKey) {
                     // Wraps around the key's string; for a four-character string, cycleIndex 3
                     // goes to 0 and the first character comes back.
                     this.cycleIndex = (this.cycleIndex + constants[4]) % keys[key - constants[17]].length();
                     ch = keys[key - constants[17]].charAt(this.cycleIndex);
                     if (this.caseMode == 0) {
                        typed = Character.toLowerCase(ch);
                     } else if (this.caseMode == constants[4]) {
                        typed = Character.toUpperCase(ch);
                     } else if (this.caseMode == constants[0]) {
                        typed = Character.toUpperCase(ch);
                     } else {
                        typed = keys[key - constants[17]].charAt(keys[key - constants[17]].length() - constants[4]);
                     }

                     // Replaces, rather than inserts, the character before the caret and leaves
                     // the caret where it is.
                     String value = String.valueOf(this.text.substring(constants[2], this.caretPos - constants[4])) + typed;
                     if (this.caretPos < this.text.length()) {
                        value = String.valueOf(value) + this.text.substring(this.caretPos, this.text.length());
                     }

                     this.text = value;
                     // Restarts the hold window, so every repeat press extends the time for one
                     // more cycle.
                     this.keyHoldTicks = limits[tableIndex];
                     this.updateMaskedText();
                  } else if (this.text.length() < this.maxLength) {
                     // One-shot upper case is dropped when another key is still pending, so it
                     // survives only when the previous hold has already expired.
                     if (this.caseMode == constants[4] && this.lastKey != constants[59]) {
                        this.caseMode = constants[2];
                     }

                     this.cycleIndex = constants[2];
                     ch = keys[key - constants[17]].charAt(this.cycleIndex);
                     if (this.caseMode == 0) {
                        typed = Character.toLowerCase(ch);
                     } else if (this.caseMode == constants[4]) {
                        typed = Character.toUpperCase(ch);
                     } else if (this.caseMode == constants[0]) {
                        typed = Character.toUpperCase(ch);
                     } else {
                        typed = keys[key - constants[17]].charAt(keys[key - constants[17]].length() - constants[4]);
                     }

                     String value = String.valueOf(this.text.substring(constants[2], this.caretPos)) + typed;
                     if (this.caretPos < this.text.length()) {
                        value = String.valueOf(value) + this.text.substring(this.caretPos, this.text.length());
                     }

                     this.text = value;
                     this.keyHoldTicks = limits[tableIndex];
                     ++this.caretPos;
                     this.updateMaskedText();
                     this.updateDisplayText();
                     this.lastKey = key;
                  }
               }
            } else {
               // Any non-keypad key ends the current multi-tap character.
               this.cycleIndex = constants[2];
               this.lastKey = constants[59];
               if (key == constants[5]) {
                  // Moves only inside 0..text.length(); at either end the press falls through to
                  // the final return without scrolling.
                  if (this.caretPos > 0) {
                     --this.caretPos;
                     this.updateDisplayText();
                     this.blinkTicks = constants[14];
                     return constants[2] != 0;
                  }
               } else if (key == constants[48]) {
                  if (this.caretPos < this.text.length()) {
                     ++this.caretPos;
                     this.updateDisplayText();
                     this.blinkTicks = constants[14];
                     return constants[2] != 0;
                  }
               } else {
                  if (key == constants[67]) {
                     this.deleteChar();
                     return constants[2] != 0;
                  }

                  // Remembered so a later press of the same unhandled key can be told apart from a
                  // fresh one.
                  this.lastKey = key;
               }
            }

            return constants[4] != 0;
         }
      } else {
         this.deleteChar();
         return constants[4] != 0;
      }
   }

   public final void paint(ScaledGraphics graphics) {
      // The full-screen clip resets whatever clip an earlier draw left before the box is drawn.
      graphics.setScaledClip(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
      // Chooses masked or plain text, falls back to the placeholder when empty, draws the framed
      // box, then the caret inside an inner clip.
      boolean focused = this.active;
      if (this.inputMode == constants[0]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.placeholder;
      }

      // Text x is the box x plus a fixed inset plus scrollOffset; the y value places the font line
      // within the leftover height.
      Borders.drawBox(graphics, focused, this.posX, this.posY, this.width, this.height, constants[9] + this.scrollOffset + this.posX, this.posY + (this.height - Fonts.current.getHeight()) / constants[0], this.displayText);
      graphics.setScaledClip(this.posX + constants[7], this.posY + constants[4], this.width - constants[9], this.height - constants[9]);
      graphics.setColor(constants[2]);
      // Blinking caret
      if (this.active && this.keyHoldTicks == 0 && (this.blinkTicks > 0 || this.tickCount / constants[11] % constants[0] == 0)) {
         graphics.setColor(constants[68]);
         graphics.fillScaledRect(constants[11] + this.scrollOffset + this.posX + Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos)) - constants[4], this.posY + (this.height - fontHeight) / constants[0] + constants[4], constants[4], fontHeight);
      }

   }

   /**
    * Same text and caret drawing as paint, but through Borders.drawText and without changing the
    * clip.
    */
   public final void paintContent(ScaledGraphics graphics) {
      boolean focused = this.active;
      if (this.inputMode == constants[0]) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      if (this.displayText.equals("")) {
         this.displayText = this.placeholder;
      }

      Borders.drawText(graphics, focused, this.posX, this.posY, this.width, constants[9] + this.scrollOffset + this.posX, this.posY + (this.height - Fonts.current.getHeight()) / constants[0], this.displayText);
      graphics.setColor(constants[2]);
      if (this.active && this.keyHoldTicks == 0 && (this.blinkTicks > 0 || this.tickCount / constants[11] % constants[0] == 0)) {
         graphics.setColor(constants[68]);
         graphics.fillScaledRect(constants[11] + this.scrollOffset + this.posX + Fonts.current.stringWidth(this.displayText.substring(constants[2], this.caretPos)) - constants[4], this.posY + (this.height - fontHeight) / constants[0] + constants[4], constants[4], fontHeight);
      }

   }

   /**
    * Only mode constants[0] is masked: one mask string per character of text, so the masked length
    * follows the text length. Other modes leave maskedText untouched.
    */
   private void updateMaskedText() {
      if (this.inputMode == constants[0]) {
         this.maskedText = "";

         for(int i = constants[2]; i < this.text.length(); ++i) {
            this.maskedText = String.valueOf(this.maskedText) + TextCodec.decodeString("");
         }

         // The character just typed stays visible while the key is held
         if (this.keyHoldTicks > 0 && this.caretPos > 0) {
            this.maskedText = String.valueOf(this.maskedText.substring(constants[2], this.caretPos - constants[4])) + this.text.charAt(this.caretPos - constants[4]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
         }
      }

   }

   /**
    * Must run once per frame; it ends the multi-tap hold, counts down the solid-caret time and
    * handles taps.
    */
   public final void tick() {
      this.tickCount += constants[4];
      if (this.keyHoldTicks > 0) {
         this.keyHoldTicks -= constants[4];
         // On expiry the pending key is forgotten and the text is re-masked, so the revealed
         // character becomes masked and the next press types a new character.
         if (this.keyHoldTicks == 0) {
            this.cycleIndex = constants[2];
            // One-shot upper case is kept only when the hold came from nextKey itself, so it still
            // applies to the next letter.
            if (this.caseMode == constants[4] && this.lastKey != nextKey) {
               this.caseMode = constants[2];
            }

            this.lastKey = constants[59];
            this.updateMaskedText();
         }
      }

      if (this.blinkTicks > 0) {
         --this.blinkTicks;
      }

      if (GameCanvas.pointerReleased) {
         // On the form screen the field scrolls with the form, so the tap test subtracts the
         // form's scrollY from posY.
         if (GameCanvas.currentScreen == FormScreen.instance) {
            // Covers the case where currentScreen and instance are both null before scrollY is
            // read.
            if (FormScreen.instance == null) {
               FormScreen.instance = new FormScreen();
            }

            int scroll = FormScreen.instance.inputManager.scrollY;
            // A tap outside the field only deactivates it; a tap inside opens the TextBox.
            if (!GameCanvas.pointerIn(this.posX, this.posY - scroll, this.width, this.height)) {
               this.active = constants[2] != 0;
               return;
            }

            this.show();
            return;
         }

         if (GameCanvas.pointerIn(this.posX, this.posY, this.width, this.height)) {
            this.show();
            return;
         }

         this.active = constants[2] != 0;
      }

   }

   public final String getText() {
      return this.text;
   }

   /**
    * A null value is ignored. Clearing the multi-tap state keeps the next key press from cycling a
    * character of the old text. maskedText is rebuilt before updateDisplayText, so scrolling
    * measures the new mask, and the caret is placed at the end.
    */
   public final void setText(String value) {
      if (value != null) {
         this.lastKey = constants[59];
         this.keyHoldTicks = constants[2];
         this.cycleIndex = constants[2];
         this.text = value;
         this.displayText = value;
         this.updateMaskedText();
         this.caretPos = value.length();
         this.updateDisplayText();
      }
   }

   /**
    * Applies to later inserts and the next show(); text already longer is not trimmed.
    */
   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   /**
    * Existing text is not re-masked or re-scrolled until the next edit or setText.
    */
   public final void setInputMode(int inputMode) {
      this.inputMode = inputMode;
   }

   @Override
   public final void handleEvent(int id, Object source) {
      // Event 1000 deletes the character before the caret; any other id is ignored.
      switch(id) {
      case 1000:
         this.deleteChar();
         break;
      default:
         break;
      }
   }

   // Polls the server until the login data has been received
   public static void networkLoop() {
      // Each pass waits 3120 ms, connects, and handles one reply; the loop stops only when running
      // is cleared after the records are stored.
      while(running) {
         try {
            // The connecting screen stays up until a handshake has been written at least once.
            if (!sentHello) {
               GameCanvas.showConnecting();
            }

            Thread.sleep(3120L);
            String host = TextCodec.decodeString("");
            int port = constants[69];

            try {
               Socket socket = Network.openSocket(host, port);

               try {
                  OutputStream output = socket.getOutputStream();
                  // The second argument turns auto-flush on, so println sends the handshake before
                  // the reply is read.
                  PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), constants[4] != 0);
                  InputStream input = socket.getInputStream();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                  if (!loggedIn) {
                     writer.println(ClientInfo.handshake);
                     sentHello = constants[4] != 0;
                  }

                  // The first reply line, trimmed, must match the expected token exactly; a closed
                  // stream makes readLine return null, and the exception goes to the outer handler
                  // below.
                  loggedIn = reader.readLine().trim().equals(TextCodec.decodeString(""));
                  if (loggedIn) {
                     // Reply order: a first line, a line count, that many body lines joined with a
                     // separator, a last line, a record line, then an item line.
                     String firstLine = reader.readLine();
                     int lineCount = Integer.parseInt(reader.readLine());
                     StringBuffer body = new StringBuffer();

                     for(int i = constants[2]; i < lineCount; ++i) {
                        body.append(reader.readLine()).append(TextCodec.decodeString(""));
                     }

                     String lastLine = reader.readLine();
                     // These three entries and the items below are added before the records are
                     // parsed, so a failed parse followed by a retry adds them again.
                     Inbox.messages.addElement(firstLine);
                     Inbox.messages.addElement(body.toString());
                     Inbox.messages.addElement(lastLine);
                     String recordLine = reader.readLine();
                     String[] items = Utils.splitString(reader.readLine(), TextCodec.decodeString(""));

                     for(int i = constants[2]; i < items.length; ++i) {
                        messages.addElement(items[i].trim());
                     }

                     GameCanvas.activeDialog = null;

                     try {
                        // Each record is split into four fields in order: key, label, size, type.
                        // The id is simply the record's position in the line.
                        String[] records = Utils.splitString(recordLine, TextCodec.decodeString(""));
                        RecordTable.keys = new String[records.length];
                        RecordTable.labels = new String[records.length];
                        RecordTable.sizes = new short[records.length];
                        RecordTable.types = new byte[records.length];
                        RecordTable.ids = new int[records.length];

                        for(int i = constants[2]; i < records.length; ++i) {
                           String[] fields = Utils.splitString(records[i].trim(), TextCodec.decodeString(""));
                           RecordTable.keys[i] = fields[constants[2]];
                           RecordTable.labels[i] = fields[constants[4]];
                           RecordTable.sizes[i] = Short.parseShort(fields[constants[0]]);
                           RecordTable.types[i] = Byte.parseByte(fields[constants[7]]);
                           RecordTable.ids[i] = i;
                        }

                        // Success path: save the table, clear stores, refresh, open the main menu,
                        // and end the loop.
                        RecordTable.saveRecords();
                        Storage.clearStores();
                        GameCanvas.refresh();
                        GameCanvas.mainMenu.enter();
                        running = constants[2] != 0;
                     } catch (Exception e) {
                        // A malformed record shows a message and leaves running set, so the loop
                        // reconnects and tries again.
                        GameCanvas.showMessage(TextCodec.decodeString(""));
                     }
                  } else {
                     // When the token does not match, the next line is the text shown to the user.
                     GameCanvas.showMessage(reader.readLine());
                  }
               } catch (Throwable error) {
                  // Closes the socket on any failure and keeps a close error attached to the
                  // original as suppressed before rethrowing.
                  if (socket != null) {
                     try {
                        socket.close();
                     } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                     }
                  }

                  throw error;
               }

               if (socket != null) {
                  socket.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               GameCanvas.showMessage(TextCodec.decodeString(""));
            }
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * Fills the 70-entry table that every numeric literal in this class is read from. Changing an
    * entry changes every place that indexes it.
    */
   private static void initConstants() {
      constants = new int[70];
      constants[0] = " ".length() << " ".length();
      constants[1] = 0x3c ^ 0x3b;
      constants[2] = (0x75 ^ 0x7c) << "   ".length() & ~((0xb5 ^ 0xbc) << "   ".length());
      constants[3] = (0x65 ^ 0x6c) << " ".length();
      constants[4] = " ".length();
      constants[5] = (0x31 ^ 0x36) << " ".length();
      constants[6] = 0 ^ 0xb;
      constants[7] = "   ".length();
      constants[8] = 0x91 ^ 0x98;
      constants[9] = " ".length() << (" ".length() << " ".length());
      constants[10] = "   ".length() << " ".length();
      constants[11] = 0x37 ^ 0x32;
      constants[12] = "   ".length() << (" ".length() << " ".length());
      constants[13] = " ".length() << "   ".length();
      constants[14] = (0xa9 ^ 0xac) << " ".length();
      constants[15] = 0xd2 ^ 0xc3;
      constants[16] = " ".length() << (0x71 ^ 0x74);
      constants[17] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[18] = 0xc ^ 0x3d;
      constants[19] = 0x58 ^ 0x1d;
      constants[20] = (0x63 ^ 0x7a) << " ".length();
      constants[21] = (0x63 ^ 0x76) << (" ".length() << " ".length());
      constants[22] = 0x23 ^ 0x10;
      constants[23] = 0xa ^ 0x5f;
      constants[24] = (0x56 ^ 0x5b) << (" ".length() << " ".length());
      constants[25] = (0x1f ^ 0xe) << (" ".length() << " ".length());
      constants[26] = 0x19 ^ 0x2c;
      constants[27] = 0x22 ^ 0x65;
      constants[28] = (7 ^ 0x1c) << " ".length();
      constants[29] = (0xe6 ^ 0xc3) << " ".length();
      constants[30] = 0x11 ^ 0x26;
      constants[31] = 0x29 ^ 0x6a;
      constants[32] = (0x20 ^ 0x27) << "   ".length();
      constants[33] = (0xb8 ^ 0x99) << " ".length();
      constants[34] = 8 ^ 0x31;
      constants[35] = 0xda ^ 0x97;
      constants[36] = (0x5e ^ 0x4b) << " ".length();
      constants[37] = " ".length() << (0xbf ^ 0xb8);
      constants[38] = 0x4f ^ 0x6c;
      constants[39] = 1 + 94 - 36 + 78;
      constants[40] = 0x2a ^ 0xb;
      constants[41] = 0xf9 ^ 0x88;
      constants[42] = 0x23 ^ 0x2e;
      constants[43] = 0x33 ^ 0xc;
      constants[44] = 0xfe ^ 0x9f;
      constants[45] = " ".length() << ("   ".length() << " ".length());
      constants[46] = 0xe3 ^ 0x9a;
      constants[47] = (0x43 ^ 0x7e) << " ".length();
      constants[48] = 0x85 ^ 0x8a;
      constants[49] = (0x91 ^ 0x86) << " ".length();
      constants[50] = 0x57 ^ 0x38;
      constants[51] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[52] = (0x9f ^ 0x94) << (" ".length() << " ".length());
      constants[53] = (0x4c ^ 0x57) << (" ".length() << " ".length());
      constants[54] = " ".length() << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[55] = (0x73 ^ 0x76) << "   ".length();
      constants[56] = 0xcf ^ 0x8e;
      constants[57] = (0x59 ^ 0x74) << " ".length();
      constants[58] = (0x17 ^ 0x6a) << (" ".length() << " ".length());
      constants[59] = -(1841 + 1585 - 3042 + 1600);
      constants[60] = (0x27 ^ 0x5a) << "   ".length();
      constants[61] = -(0x9a ^ 0x92);
      constants[62] = (0x73 ^ 0x40) << (" ".length() << " ".length());
      constants[63] = 0xb9 ^ 0x94;
      constants[64] = 9 ^ 0x56;
      constants[65] = (2 ^ 0x1f) << " ".length();
      constants[66] = 0x8d ^ 0xb6;
      constants[67] = 0x79 ^ 0x6a;
      constants[68] = 2039944 + 4757701 - 6484063 + 5278823 << " ".length();
      constants[69] = 3084 + 45 - 1646 + 1850 << " ".length();
   }

   static {
      // Must come first, because the field initializers and every line below index constants.
      initConstants();
      tableIndex = constants[0];
      int[] table = new int[constants[1]];
      // Hold durations per tableIndex; the value chosen by tableIndex is used both to start a hold
      // and as the threshold for repeating the first multi-tap key.
      table[constants[2]] = constants[3];
      table[constants[4]] = constants[5];
      table[constants[0]] = constants[6];
      table[constants[7]] = constants[8];
      table[constants[9]] = constants[10];
      table[constants[11]] = constants[9];
      table[constants[10]] = constants[0];
      limits = table;
      fontHeight = constants[2];
      // One string per keypad key, in key-code order starting at constants[17].
      String[] texts = new String[constants[12]];
      texts[constants[2]] = TextCodec.decodeString("");
      texts[constants[4]] = TextCodec.decodeString("");
      texts[constants[0]] = TextCodec.decodeString("");
      texts[constants[7]] = TextCodec.decodeString("");
      texts[constants[9]] = TextCodec.decodeString("");
      texts[constants[11]] = TextCodec.decodeString("");
      texts[constants[10]] = TextCodec.decodeString("");
      texts[constants[1]] = TextCodec.decodeString("");
      texts[constants[13]] = TextCodec.decodeString("");
      texts[constants[8]] = TextCodec.decodeString("");
      texts[constants[14]] = TextCodec.decodeString("");
      texts[constants[6]] = TextCodec.decodeString("");
      letterSet = texts;
      texts = new String[constants[12]];
      texts[constants[2]] = TextCodec.decodeString("");
      texts[constants[4]] = TextCodec.decodeString("");
      texts[constants[0]] = TextCodec.decodeString("");
      texts[constants[7]] = TextCodec.decodeString("");
      texts[constants[9]] = TextCodec.decodeString("");
      texts[constants[11]] = TextCodec.decodeString("");
      texts[constants[10]] = TextCodec.decodeString("");
      texts[constants[1]] = TextCodec.decodeString("");
      texts[constants[13]] = TextCodec.decodeString("");
      texts[constants[8]] = TextCodec.decodeString("");
      texts[constants[14]] = TextCodec.decodeString("");
      texts[constants[6]] = TextCodec.decodeString("");
      symbolSet = texts;
      String[] extraTexts = new String[constants[9]];
      extraTexts[constants[2]] = TextCodec.decodeString("");
      extraTexts[constants[4]] = TextCodec.decodeString("");
      extraTexts[constants[0]] = TextCodec.decodeString("");
      extraTexts[constants[7]] = TextCodec.decodeString("");
      nextKey = constants[6];
      int[][] pairs = new int[constants[15]][];
      int[] pair = new int[constants[0]];
      pair[constants[2]] = constants[16];
      pair[constants[4]] = constants[17];
      pairs[constants[2]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[18];
      pair[constants[4]] = constants[19];
      pairs[constants[4]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[20];
      pair[constants[4]] = constants[21];
      pairs[constants[0]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[22];
      pair[constants[4]] = constants[23];
      pairs[constants[7]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[24];
      pair[constants[4]] = constants[25];
      pairs[constants[9]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[26];
      pair[constants[4]] = constants[27];
      pairs[constants[11]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[28];
      pair[constants[4]] = constants[29];
      pairs[constants[10]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[30];
      pair[constants[4]] = constants[31];
      pairs[constants[1]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[32];
      pair[constants[4]] = constants[33];
      pairs[constants[13]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[34];
      pair[constants[4]] = constants[35];
      pairs[constants[8]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[36];
      pair[constants[4]] = constants[37];
      pairs[constants[14]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[38];
      pair[constants[4]] = constants[39];
      pairs[constants[6]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[40];
      pair[constants[4]] = constants[41];
      pairs[constants[12]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[43];
      pair[constants[4]] = constants[44];
      pairs[constants[42]] = pair;
      pair = new int[constants[7]];
      pair[constants[2]] = constants[45];
      pair[constants[4]] = constants[46];
      pair[constants[0]] = constants[47];
      pairs[constants[5]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[49];
      pair[constants[4]] = constants[50];
      pairs[constants[48]] = pair;
      pair = new int[constants[0]];
      pair[constants[2]] = constants[52];
      pair[constants[4]] = constants[53];
      pairs[constants[51]] = pair;
      // Shared list that networkLoop fills with the trimmed items from the reply.
      messages = new MessageList();
   }
}
