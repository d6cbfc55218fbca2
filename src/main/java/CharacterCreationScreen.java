/*
 * Runs a character setup dialog in which the player types a name into a TextInput, steps through a
 * category (row) and an option within it (col), and sees a preview built from three sprites chosen
 * by row and col. Frame work runs through update, processInput and paint on the shared instance
 * from randomKind, while button presses arrive through handleEvent, which either sends the typed
 * name and chosen sprite through PacketSender or moves to another screen. Row, col, selected and
 * the name panel are static, so every instance and every path into the screen share them. A
 * separate static loop, runConnection, polls a server until it has loaded the notice text, the
 * message list and the catalog, then hands control to the home screen. Every number comes from
 * constants7, which the static initializer fills before anything else reads it.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class CharacterCreationScreen extends Screen implements CommandHandler {
   /**
    * Singleton created lazily by randomKind; the constructor stays public, so any further instance
    * shares all the static state below.
    */
   private static CharacterCreationScreen instance;
   /**
    * Name entry box built in the constructor; paint repositions it every frame and handleEvent reads
    * its text for the 8000 request.
    */
   private static TextInput panel;
   /**
    * Category index into Texts.categoryNames and into the first dimension of layout, topIndex and
    * bottomIndex, so it must stay 0 or 1 while those tables keep two rows.
    */
   private static int row;
   /**
    * Option index inside the current row; paint reads layout[row][col], so with four entries per
    * row it must stay within 0..3.
    */
   private static int col;
   /**
    * Focused field: 0 is the name panel, 1 the category line, 2 the option line; processInput
    * wraps it over Texts.fieldNames.length.
    */
   private static int selected;
   /**
    * Sprite index table of two rows by four, read as GameData.spriteSheets[layout[row][col]]; the same
    * entry is the value sent with the 8000 request.
    */
   private static int[][] layout;
   /**
    * topIndex[row] and bottomIndex[row] pick the upper and lower preview sprites, which stay fixed
    * for a category while col changes only the selected part.
    */
   private static int[] topIndex;
   private static int[] bottomIndex;
   /**
    * Touch buttons carrying message ids 8002 and 8003; in key mode only their bounds are used, as
    * frames around the category and option text.
    */
   private SoftKey topButton;
   private SoftKey bottomButton;
   /**
    * Starts at 0 and is set to 1 or 2 by handleEvent; within this class it is only compared with
    * selected there.
    */
   private int mode;
   /**
    * Keeps runConnection looping; cleared only after a complete catalog has been parsed and
    * loaded.
    */
   public static boolean running7;
   /**
    * Result of the last status comparison; while true, later passes skip sending the handshake.
    */
   public static boolean connected;
   /**
    * Lines from the server's message field, trimmed and appended in arrival order.
    */
   public static MessageList messages;
   /**
    * Set once the handshake has been written; until then every pass calls
    * GameCanvas.showConnecting.
    */
   public static boolean greeted;

   // Table of numeric constants used throughout this class.
   private static int[] constants7;

   /**
    * Creates the shared screen on the first call and returns that same object on every later call.
    */
   public static CharacterCreationScreen randomKind() {
      if (instance == null) {
         instance = new CharacterCreationScreen();
      }

      return instance;
   }

   public CharacterCreationScreen() {
      this.mode = constants7[1];
      // Sizes the dialog by screen width: at exactly 128 wide it is 128 by 120 at left 0, top 0;
      // otherwise 170 by 190, centred horizontally and placed vertically against 220, so a 320
      // high screen gives top = (320 - 220) / 2 = 50.
      if (GameCanvas.screenWidth == constants7[14]) {
         DialogBox.setSize(constants7[14], constants7[15]);
         DialogBox.left = (GameCanvas.screenWidth - constants7[14]) / constants7[0];
         DialogBox.top = constants7[1];
      } else {
         DialogBox.setSize(constants7[16], constants7[17]);
         DialogBox.left = (GameCanvas.screenWidth - constants7[16]) / constants7[0];
         DialogBox.top = (GameCanvas.screenHeight - constants7[18]) / constants7[0];
      }

      row = constants7[4];
      panel = new TextInput();
      panel.title = Texts.nameLabel;
      panel.width = constants7[19];
      panel.posX = DialogBox.left + constants7[20];
      // Centres the panel: with dialog width 170 and panel width 100, x = left + 85 - 50 = left +
      // 35, replacing the left + 45 set just before.
      panel.posX = DialogBox.left + DialogBox.width / constants7[0] - panel.width / constants7[0];
      // Same offset from the dialog top that paint reapplies each frame.
      panel.posY = DialogBox.top + constants7[21];
      // On a 128 wide screen the panel narrows to 60 after x was centred for width 100, so it
      // starts 20 pixels left of true centre (left + 14 instead of left + 34); paint recentres it
      // with the new width on the first frame.
      if (GameCanvas.screenWidth == constants7[14]) {
         panel.width = constants7[22];
      }

      panel.height = constants7[5];
      // Evaluates to true because 1 != 0; the same idiom turns table entries into booleans
      // throughout the class.
      panel.active = constants7[4] != 0;
      panel.setInputMode(constants7[1]);
      // Starts on category 1, option 0; enter overwrites both from the frame counter.
      row = constants7[4];
      col = constants7[1];
      // Soft keys and buttons register this screen as handler with ids 8000 (confirm), 8001
      // (back), 8002 (topButton) and 8003 (bottomButton), which handleEvent switches on.
      this.fireKey = new SoftKey(Texts.confirmLabel, this, constants7[23], null);
      this.leftSoftKey = new SoftKey(Texts.backLabel, this, constants7[24], null);
      // Both buttons are centred on the dialog using the inherited cellWidth; topButton sits at
      // top + 100 and bottomButton at top + 140.
      this.topButton = new SoftKey("", this, constants7[25], null, DialogBox.left + DialogBox.width / constants7[0] - cellWidth / constants7[0], DialogBox.top + constants7[26] + constants7[27]);
      this.bottomButton = new SoftKey("", this, constants7[28], null, DialogBox.left + DialogBox.width / constants7[0] - cellWidth / constants7[0], DialogBox.top + constants7[26] + constants7[26]);
      // While the name field has focus the right soft key is the panel's own popup; processInput
      // swaps it as focus moves.
      this.rightSoftKey = panel.popup;
   }

   @Override
   public final void enter() {
      // Picks the starting category and option from the frame counter: frameCount 7 gives row 7 %
      // 2 = 1 and col 7 % 4 = 3, so the preview opens on layout[1][3] = 25.
      row = GameCanvas.frameCount % constants7[0];
      col = GameCanvas.frameCount % constants7[2];
      super.enter();
   }

   @Override
   public final void onKeyPressed(int i) {
      // Every key code goes to the name panel whatever field has focus; field and option movement
      // reads GameCanvas.keys in processInput instead, which the base records here.
      panel.handleKey(i);
      super.onKeyPressed(i);
   }

   @Override
   public final void update() {
      // Advances by 1 per update and wraps back to 100 once it passes three screen widths plus
      // 100, e.g. beyond 820 on a 240 wide screen.
      Background.scrollX += constants7[4];
      if (Background.scrollX > GameCanvas.screenWidth * constants7[7] + constants7[19]) {
         Background.scrollX = constants7[19];
      }

      // On touch screens at least 320 wide the three soft keys share one row 26 pixels above the
      // bottom: left at centre - 160, fire at centre - 35, right at centre + 88.
      if (GameCanvas.touchScreen && GameCanvas.screenWidth >= constants7[29]) {
         if (this.leftSoftKey != null) {
            this.leftSoftKey.x = GameCanvas.screenWidth / constants7[0] - constants7[30];
            this.leftSoftKey.y = GameCanvas.screenHeight - constants7[5];
         }

         if (this.fireKey != null) {
            this.fireKey.x = GameCanvas.screenWidth / constants7[0] - constants7[31];
            this.fireKey.y = GameCanvas.screenHeight - constants7[5];
         }

         if (this.rightSoftKey != null) {
            this.rightSoftKey.x = GameCanvas.screenWidth / constants7[0] + constants7[32];
            this.rightSoftKey.y = GameCanvas.screenHeight - constants7[5];
         }
      }

      // click is called on both buttons every update, bottom button first.
      if (this.bottomButton != null) {
         this.bottomButton.click();
      }

      if (this.topButton != null) {
         this.topButton.click();
      }

   }

   @Override
   public final void processInput() {
      // Key index 2 moves focus back and index 8 forward, both wrapping: with three field names,
      // back from 0 goes to 2 and forward from 2 goes to 0.
      if (GameCanvas.keys[constants7[0]]) {
         selected -= constants7[4];
         if (selected < 0) {
            selected = Texts.fieldNames.length - constants7[4];
         }
      }

      if (GameCanvas.keys[constants7[33]]) {
         selected += constants7[4];
         if (selected >= Texts.fieldNames.length) {
            selected = constants7[1];
         }
      }

      // Only the name field ticks the panel and shows its popup as right soft key.
      if (selected == 0) {
         this.rightSoftKey = panel.popup;
         panel.tick();
      }

      // On the category field key indexes 4 and 6 step row with wrap against
      // Texts.categoryNames.length.
      if (selected == constants7[4]) {
         if (GameCanvas.keys[constants7[2]]) {
            row -= constants7[4];
            if (row < 0) {
               row = Texts.categoryNames.length - constants7[4];
            }
         }

         if (GameCanvas.keys[constants7[34]]) {
            row += constants7[4];
            if (row > Texts.categoryNames.length - constants7[4]) {
               row = constants7[1];
            }
         }

         // The category field shows no right soft key; the option field leaves whichever key was
         // set before.
         this.rightSoftKey = null;
      }

      // The option field steps col the same way but wraps against the length of
      // Texts.optionNames[0] whatever row is chosen.
      if (selected == constants7[0]) {
         if (GameCanvas.keys[constants7[2]]) {
            col -= constants7[4];
            if (col < 0) {
               col = Texts.optionNames[constants7[1]].length - constants7[4];
            }
         }

         if (GameCanvas.keys[constants7[34]]) {
            col += constants7[4];
            if (col > Texts.optionNames[constants7[1]].length - constants7[4]) {
               col = constants7[1];
            }
         }
      }

      // A tap inside the strip starting 5 pixels in and 65 pixels down the dialog moves focus to
      // the name field; the strip's height is the inherited originX.
      if (GameCanvas.pointerPressed) {
         if (GameCanvas.pointerIn(DialogBox.left + constants7[35], DialogBox.top + constants7[36], DialogBox.width - constants7[35], originX)) {
            selected = constants7[1];
         }
      }

      // Base handling runs before key and pointer state are cleared so it still sees this frame's
      // input; clearing afterwards stops one press acting again on the next frame.
      super.processInput();
      GameCanvas.clearKeys();
      GameCanvas.clearPointer();
   }

   @Override
   public final void paint(ScaledGraphics graphics) {
      // Stays 0 and is used only as the number appended to the logged message if drawing throws.
      int step = constants7[1];

      try {
         GameCanvas.drawBackground(graphics);
         int stage = constants7[4];
         Borders.drawBorder(DialogBox.left, DialogBox.top, DialogBox.width, DialogBox.height, graphics);
         // Text rows are 40 pixels apart, or 20 on the 128 wide layout.
         int rowHeight = constants7[37];
         if (GameCanvas.screenWidth == constants7[14]) {
            rowHeight = constants7[38];
         }

         stage = constants7[4];
         // Three sprites make the preview: layout[row][col] for the selected part, topIndex and
         // bottomIndex for the upper and lower; row 0, col 1 gives sprites 26, 9 and 10.
         int selectedSprite = layout[row][col];
         int upperSprite = topIndex[row];
         int lowerSprite = bottomIndex[row];
         int layer = constants7[4];
         SpriteSheet selectedPart = GameData.spriteSheets[selectedSprite];
         SpriteSheet upperPart = GameData.spriteSheets[upperSprite];
         SpriteSheet lowerPart = GameData.spriteSheets[lowerSprite];
         // Preview anchor: horizontal screen centre and 50 pixels below the dialog top.
         int centerX = GameCanvas.screenWidth / constants7[0];
         int baseY = DialogBox.top + constants7[39];
         layer = constants7[4];
         // Each part reads BodyParts.partOffsets[0][k], where entry 0 is the slot, entry 1 the x
         // offset added and entry 2 the y offset subtracted from baseY; k is 1 for upper, 2 for
         // lower and 0 for the selected part, and the slot's own offsets are added on top.
         int frame = BodyParts.partOffsets[constants7[1]][constants7[4]][constants7[1]];
         Sprites.drawFrame(graphics, upperPart.slots[frame].imageId, centerX + BodyParts.partOffsets[constants7[1]][constants7[4]][constants7[4]] + upperPart.slots[frame].offsetX, baseY - BodyParts.partOffsets[constants7[1]][constants7[4]][constants7[0]] + upperPart.slots[frame].offsetY, constants7[1], constants7[1]);
         frame = BodyParts.partOffsets[constants7[1]][constants7[0]][constants7[1]];
         Sprites.drawFrame(graphics, lowerPart.slots[frame].imageId, centerX + BodyParts.partOffsets[constants7[1]][constants7[0]][constants7[4]] + lowerPart.slots[frame].offsetX, baseY - BodyParts.partOffsets[constants7[1]][constants7[0]][constants7[0]] + lowerPart.slots[frame].offsetY, constants7[1], constants7[1]);
         frame = BodyParts.partOffsets[constants7[1]][constants7[1]][constants7[1]];
         // Drawn last so the selected part covers the other two where they overlap.
         Sprites.drawFrame(graphics, selectedPart.slots[frame].imageId, centerX + BodyParts.partOffsets[constants7[1]][constants7[1]][constants7[4]] + selectedPart.slots[frame].offsetX, baseY - BodyParts.partOffsets[constants7[1]][constants7[1]][constants7[0]] + selectedPart.slots[frame].offsetY, constants7[1], constants7[1]);
         stage = constants7[4];
         // Arrow markers appear only in key mode, on both sides of the focused row.
         if (!GameCanvas.touchScreen) {
            for(int index = constants7[1]; index < Texts.fieldNames.length; ++index) {
               if (selected == index) {
                  int offset = constants7[1];
                  // Rows after the first shift up 5 pixels: arrow y = top + 76 + index * rowHeight
                  // - 5, e.g. top + 111 for index 1 with 40 pixel rows.
                  if (index > 0) {
                     offset = constants7[40];
                  }

                  // When frameCount % 7 is above 3, four frames in every seven, the left arrow
                  // moves 1 pixel right and the right arrow 1 pixel left, making them pulse.
                  Sprites.drawFrame(graphics, constants7[41], DialogBox.left + constants7[13] + (GameCanvas.frameCount % constants7[42] > constants7[7] ? constants7[4] : constants7[1]), DialogBox.top + constants7[43] + index * rowHeight + offset, constants7[0], DrawFlags.startState);
                  Sprites.drawFrame(graphics, constants7[41], DialogBox.left + DialogBox.width - constants7[44] - (GameCanvas.frameCount % constants7[42] > constants7[7] ? constants7[4] : constants7[1]), DialogBox.top + constants7[43] + index * rowHeight + offset, constants7[1], DrawFlags.startState);
               }
            }
         }

         stage = constants7[4];
         // Touch mode shows the current names as button captions; key mode draws framed boxes on
         // the buttons' bounds and writes the text directly.
         if (GameCanvas.touchScreen) {
            this.topButton.text = Texts.categoryNames[row];
            this.topButton.paint(graphics);
            this.bottomButton.text = Texts.optionNames[row][col];
            this.bottomButton.paint(graphics);
         } else {
            Borders.drawSunkenBorder(this.topButton.x, this.topButton.y, this.topButton.width, this.topButton.height, graphics);
            // The focused box gets a highlight fill, then its border is drawn again because the
            // fill covered it.
            if (selected == constants7[4]) {
               graphics.setColor(Borders.highlightColor);
               graphics.fillScaledRect(this.topButton.x, this.topButton.y, this.topButton.width, this.topButton.height);
               Borders.drawSunkenBorder(this.topButton.x, this.topButton.y, this.topButton.width, this.topButton.height, graphics);
            }

            Borders.drawSunkenBorder(this.bottomButton.x, this.bottomButton.y, this.bottomButton.width, this.bottomButton.height, graphics);
            if (selected == constants7[0]) {
               graphics.setColor(Borders.highlightColor);
               graphics.fillScaledRect(this.bottomButton.x, this.bottomButton.y, this.bottomButton.width, this.bottomButton.height);
               Borders.drawSunkenBorder(this.bottomButton.x, this.bottomButton.y, this.bottomButton.width, this.bottomButton.height, graphics);
            }

            // Category text at one rowHeight and option text at two rowHeights below top + 66,
            // both 85 pixels from the dialog's left edge.
            Fonts.regular.drawString(graphics, Texts.categoryNames[row], DialogBox.left + constants7[45], DialogBox.top + constants7[46] + rowHeight * constants7[4], constants7[0]);
            Fonts.regular.drawString(graphics, Texts.optionNames[row][col], DialogBox.left + constants7[45], DialogBox.top + constants7[46] + rowHeight * constants7[0], constants7[0]);
         }

         // Recentred every frame from the panel's current width, which corrects the constructor's
         // offset on 128 wide screens and follows any change to DialogBox.left or top.
         panel.posX = DialogBox.left + DialogBox.width / constants7[0] - panel.width / constants7[0];
         panel.posY = DialogBox.top + constants7[21];
         panel.label = Texts.nameLabel;
         panel.paint(graphics);
         // Base painting runs after the dialog so its elements, such as the soft keys, draw above
         // it.
         super.paint(graphics);
         // Leaves the colour at 0 for whatever paints next.
         graphics.setColor(constants7[1]);
      } catch (Exception e) {
         // Any exception while drawing is logged with step and a stack trace, and the rest of the
         // frame is skipped instead of the error reaching the caller.
         PrintStream out = System.out;
         byte[] bytes = new byte[constants7[47]];
         bytes[constants7[1]] = (byte)constants7[1];
         bytes[constants7[4]] = (byte)constants7[48];
         bytes[constants7[0]] = (byte)constants7[1];
         bytes[constants7[7]] = (byte)constants7[49];
         bytes[constants7[2]] = (byte)constants7[1];
         bytes[constants7[35]] = (byte)constants7[50];
         bytes[constants7[34]] = (byte)constants7[1];
         bytes[constants7[42]] = (byte)constants7[51];
         bytes[constants7[33]] = (byte)constants7[1];
         bytes[constants7[12]] = (byte)constants7[52];
         bytes[constants7[13]] = (byte)constants7[1];
         bytes[constants7[3]] = (byte)constants7[50];
         bytes[constants7[53]] = (byte)constants7[1];
         bytes[constants7[54]] = (byte)constants7[48];
         bytes[constants7[55]] = (byte)constants7[1];
         bytes[constants7[44]] = (byte)constants7[56];
         bytes[constants7[57]] = (byte)constants7[1];
         bytes[constants7[58]] = (byte)constants7[51];
         bytes[constants7[59]] = (byte)constants7[1];
         bytes[constants7[60]] = (byte)constants7[49];
         bytes[constants7[38]] = (byte)constants7[1];
         bytes[constants7[61]] = (byte)constants7[62];
         bytes[constants7[63]] = (byte)constants7[1];
         bytes[constants7[9]] = (byte)constants7[64];
         bytes[constants7[10]] = (byte)constants7[1];
         bytes[constants7[11]] = (byte)constants7[49];
         bytes[constants7[5]] = (byte)constants7[1];
         bytes[constants7[6]] = (byte)constants7[47];
         bytes[constants7[8]] = (byte)constants7[1];
         bytes[constants7[65]] = (byte)constants7[66];
         bytes[constants7[27]] = (byte)constants7[1];
         bytes[constants7[67]] = (byte)constants7[51];
         bytes[constants7[68]] = (byte)constants7[1];
         bytes[constants7[69]] = (byte)constants7[70];
         bytes[constants7[71]] = (byte)constants7[1];
         bytes[constants7[31]] = (byte)constants7[72];
         bytes[constants7[73]] = (byte)constants7[1];
         bytes[constants7[74]] = (byte)constants7[52];
         bytes[constants7[75]] = (byte)constants7[1];
         bytes[constants7[76]] = (byte)constants7[37];
         bytes[constants7[37]] = (byte)constants7[1];
         bytes[constants7[77]] = (byte)constants7[77];
         bytes[constants7[78]] = (byte)constants7[1];
         bytes[constants7[79]] = (byte)constants7[80];
         bytes[constants7[81]] = (byte)constants7[1];
         bytes[constants7[20]] = (byte)constants7[68];
         out.println((new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(step).toString());
         e.printStackTrace();
      }

   }

   @Override
   public final void handleEvent(int i, Object data) {
      // The cases match the ids given to the soft keys and buttons in the constructor.
      switch (i) {
         case 8000:
            // Sends the typed name, the category row and the sprite id layout[row][col]; row 1,
            // col 2 sends 24.
            PacketSender.getInstance().sendTextAt(panel.getText(), row, layout[row][col]);
            break;
         case 8001:
            // Back goes to the home screen when Class_CharacterSelect reports anyLabelSet, otherwise to
            // Class_CharacterSelect.
            if (Class_CharacterSelect.randomKind().anyLabelSet) {
               GameCanvas.mainMenu.enter();
            } else {
               Class_CharacterSelect.randomKind().enter();
            }
            break;
         case 8002:
            // mode and selected are both set to 1 before the test, so the step always runs: focus
            // moves to the category field and row moves back with wrap, like the category key in
            // processInput.
            this.mode = constants7[4];
            selected = constants7[4];
            if (this.mode == selected) {
               row -= constants7[4];
               if (row < 0) {
                  row = Texts.categoryNames.length - constants7[4];
               }
            }
            break;
         case 8003:
            // Same pattern with 2: focus moves to the option field and col moves forward, wrapping
            // against the length of Texts.optionNames[0].
            this.mode = constants7[0];
            selected = constants7[0];
            if (this.mode == selected) {
               col += constants7[4];
               if (col > Texts.optionNames[constants7[1]].length - constants7[4]) {
                  col = constants7[1];
               }
            }
      }

   }

   // Polls the server until the initial data has been received and loaded.
   public static void runConnection() {
      // Each pass sleeps 3120 ms before connecting, the first included, so the first attempt
      // starts about three seconds after the call; showConnecting repeats every pass until the
      // handshake has gone out once.
      while (running7) {
         try {
            if (!greeted) {
               GameCanvas.showConnecting();
            }

            Thread.sleep(3120L);
            // The host name is built from a byte table by TextCodec.decodeBytePairs; the port is
            // constants7[89].
            byte[] hostBytes = new byte[constants7[27]];
            hostBytes[constants7[1]] = (byte)constants7[1];
            hostBytes[constants7[4]] = (byte)constants7[82];
            hostBytes[constants7[0]] = (byte)constants7[1];
            hostBytes[constants7[7]] = (byte)constants7[39];
            hostBytes[constants7[2]] = (byte)constants7[1];
            hostBytes[constants7[35]] = (byte)constants7[83];
            hostBytes[constants7[34]] = (byte)constants7[1];
            hostBytes[constants7[42]] = (byte)constants7[47];
            hostBytes[constants7[33]] = (byte)constants7[1];
            hostBytes[constants7[12]] = (byte)constants7[84];
            hostBytes[constants7[13]] = (byte)constants7[1];
            hostBytes[constants7[3]] = (byte)constants7[85];
            hostBytes[constants7[53]] = (byte)constants7[1];
            hostBytes[constants7[54]] = (byte)constants7[86];
            hostBytes[constants7[55]] = (byte)constants7[1];
            hostBytes[constants7[44]] = (byte)constants7[47];
            hostBytes[constants7[57]] = (byte)constants7[1];
            hostBytes[constants7[58]] = (byte)constants7[86];
            hostBytes[constants7[59]] = (byte)constants7[1];
            hostBytes[constants7[60]] = (byte)constants7[87];
            hostBytes[constants7[38]] = (byte)constants7[1];
            hostBytes[constants7[61]] = (byte)constants7[88];
            hostBytes[constants7[63]] = (byte)constants7[1];
            hostBytes[constants7[9]] = (byte)constants7[47];
            hostBytes[constants7[10]] = (byte)constants7[1];
            hostBytes[constants7[11]] = (byte)constants7[39];
            hostBytes[constants7[5]] = (byte)constants7[1];
            hostBytes[constants7[6]] = (byte)constants7[83];
            hostBytes[constants7[8]] = (byte)constants7[1];
            hostBytes[constants7[65]] = (byte)constants7[82];
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants7[89];

            // try-with-resources closes the socket at the end of every pass, successful or not, so
            // each attempt opens a fresh connection.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream outputStream = socket.getOutputStream();
               // Autoflush is true, so println sends the handshake at once without an explicit
               // flush.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants7[4] != 0);
               InputStream inputStream = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
               // The handshake is sent only while not connected; after one status check has
               // succeeded, a retry after a catalog failure goes straight to reading the status.
               if (!connected) {
                  writer.println(ClientInfo.handshake);
                  greeted = constants7[4] != 0;
               }

               // The first reply line is the status; readLine returns null if the server closes
               // early, and trim then throws into the catch below.
               String status = reader.readLine().trim();
               byte[] okBytes = new byte[constants7[0]];
               okBytes[constants7[1]] = (byte)constants7[1];
               okBytes[constants7[4]] = (byte)constants7[82];
               // Overwritten by every pass's status comparison.
               connected = status.equals(TextCodec.decodeBytePairs(okBytes));
               if (connected) {
                  // Notice block: a title line, a line count, that many body lines each followed
                  // by a decoded separator, then a footer; the three parts go to NoticeBoard in
                  // that order. A count of 0 gives an empty body, and a non numeric count throws
                  // into the catch below.
                  String title = reader.readLine();
                  int lineCount = Integer.parseInt(reader.readLine());
                  StringBuffer buffer = new StringBuffer();
                  for (int index = constants7[1]; index < lineCount; index++) {
                     buffer.append(reader.readLine());
                     byte[] lineBreakBytes = new byte[constants7[0]];
                     lineBreakBytes[constants7[1]] = (byte)constants7[1];
                     lineBreakBytes[constants7[4]] = (byte)constants7[13];
                     buffer.append(TextCodec.decodeBytePairs(lineBreakBytes));
                  }

                  String footer = reader.readLine();
                  Inbox.messages.addElement(title);
                  Inbox.messages.addElement(buffer.toString());
                  Inbox.messages.addElement(footer);
                  // Then one catalog line and one message line; the message line is split and each
                  // piece trimmed into messages.
                  String catalogData = reader.readLine();
                  String messageData = reader.readLine();
                  byte[] separatorBytes = new byte[constants7[0]];
                  separatorBytes[constants7[1]] = (byte)constants7[1];
                  separatorBytes[constants7[4]] = (byte)constants7[81];
                  String[] entries = Utils.splitString(messageData, TextCodec.decodeBytePairs(separatorBytes));
                  for (int index = constants7[1]; index < entries.length; index++) {
                     messages.addElement(entries[index].trim());
                  }

                  // Cleared before catalog parsing begins.
                  GameCanvas.activeDialog = null;
                  try {
                     byte[] recordSeparatorBytes = new byte[constants7[0]];
                     recordSeparatorBytes[constants7[1]] = (byte)constants7[1];
                     recordSeparatorBytes[constants7[4]] = (byte)constants7[81];
                     // Each catalog record must split into at least four fields: name,
                     // description, a value that parses as a short (-32768..32767) and a type that
                     // parses as a byte (-128..127); fewer fields or an out of range number throws
                     // into the loadError handler.
                     String[] records = Utils.splitString(catalogData, TextCodec.decodeBytePairs(recordSeparatorBytes));
                     // All five arrays are sized to the record count before any record is parsed.
                     RecordTable.keys = new String[records.length];
                     RecordTable.labels = new String[records.length];
                     RecordTable.sizes = new short[records.length];
                     RecordTable.types = new byte[records.length];
                     RecordTable.ids = new int[records.length];
                     for (int index = constants7[1]; index < records.length; index++) {
                        String record = records[index].trim();
                        byte[] fieldSeparatorBytes = new byte[constants7[0]];
                        fieldSeparatorBytes[constants7[1]] = (byte)constants7[1];
                        fieldSeparatorBytes[constants7[4]] = (byte)constants7[80];
                        String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                        RecordTable.keys[index] = fields[constants7[1]];
                        RecordTable.labels[index] = fields[constants7[4]];
                        RecordTable.sizes[index] = Short.parseShort(fields[constants7[0]]);
                        RecordTable.types[index] = Byte.parseByte(fields[constants7[7]]);
                        // order starts as the identity 0, 1, 2 and so on; Catalog.rebuild runs
                        // only after every record is filled.
                        RecordTable.ids[index] = index;
                     }

                     // Catalog is rebuilt first, then the cache and canvas data reload, then the
                     // home screen is entered; clearing running7 ends the loop after this pass.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     running7 = constants7[1] != 0;
                  } catch (Exception loadError) {
                     // A parsing failure shows a fixed message and leaves running7 true, so the
                     // loop retries with connected already true.
                     byte[] failBytes = new byte[constants7[39]];
                     failBytes[constants7[1]] = (byte)constants7[1];
                     failBytes[constants7[4]] = (byte)constants7[43];
                     failBytes[constants7[0]] = (byte)constants7[27];
                     failBytes[constants7[7]] = (byte)constants7[90];
                     failBytes[constants7[2]] = (byte)constants7[1];
                     failBytes[constants7[35]] = (byte)constants7[70];
                     failBytes[constants7[34]] = (byte)constants7[1];
                     failBytes[constants7[42]] = (byte)constants7[68];
                     failBytes[constants7[33]] = (byte)constants7[1];
                     failBytes[constants7[12]] = (byte)constants7[91];
                     failBytes[constants7[13]] = (byte)constants7[1];
                     failBytes[constants7[3]] = (byte)constants7[92];
                     failBytes[constants7[53]] = (byte)constants7[1];
                     failBytes[constants7[54]] = (byte)constants7[51];
                     failBytes[constants7[55]] = (byte)constants7[1];
                     failBytes[constants7[44]] = (byte)constants7[19];
                     failBytes[constants7[57]] = (byte)constants7[1];
                     failBytes[constants7[58]] = (byte)constants7[68];
                     failBytes[constants7[59]] = (byte)constants7[1];
                     failBytes[constants7[60]] = (byte)constants7[19];
                     failBytes[constants7[38]] = (byte)constants7[1];
                     failBytes[constants7[61]] = (byte)constants7[51];
                     failBytes[constants7[63]] = (byte)constants7[1];
                     failBytes[constants7[9]] = (byte)constants7[72];
                     failBytes[constants7[10]] = (byte)constants7[1];
                     failBytes[constants7[11]] = (byte)constants7[56];
                     failBytes[constants7[5]] = (byte)constants7[1];
                     failBytes[constants7[6]] = (byte)constants7[68];
                     failBytes[constants7[8]] = (byte)constants7[1];
                     failBytes[constants7[65]] = (byte)constants7[93];
                     failBytes[constants7[27]] = (byte)constants7[1];
                     failBytes[constants7[67]] = (byte)constants7[94];
                     failBytes[constants7[68]] = (byte)constants7[1];
                     failBytes[constants7[69]] = (byte)constants7[64];
                     failBytes[constants7[71]] = (byte)constants7[1];
                     failBytes[constants7[31]] = (byte)constants7[56];
                     failBytes[constants7[73]] = (byte)constants7[1];
                     failBytes[constants7[74]] = (byte)constants7[68];
                     failBytes[constants7[75]] = (byte)constants7[1];
                     failBytes[constants7[76]] = (byte)constants7[93];
                     failBytes[constants7[37]] = (byte)constants7[1];
                     failBytes[constants7[77]] = (byte)constants7[50];
                     failBytes[constants7[78]] = (byte)constants7[1];
                     failBytes[constants7[79]] = (byte)constants7[49];
                     failBytes[constants7[81]] = (byte)constants7[1];
                     failBytes[constants7[20]] = (byte)constants7[95];
                     failBytes[constants7[47]] = (byte)constants7[1];
                     failBytes[constants7[96]] = (byte)constants7[50];
                     failBytes[constants7[97]] = (byte)constants7[1];
                     failBytes[constants7[82]] = (byte)constants7[49];
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(failBytes));
                  }
               } else {
                  // When the status does not match, the next line is shown as the server's message
                  // and the loop tries again after the sleep.
                  GameCanvas.showMessage(reader.readLine());
               }
            } catch (Exception e) {
               // Connection and read failures are logged and a fixed message is shown; the loop
               // continues.
               e.printStackTrace();
               byte[] errorBytes = new byte[constants7[87]];
               errorBytes[constants7[1]] = (byte)constants7[1];
               errorBytes[constants7[4]] = (byte)constants7[98];
               errorBytes[constants7[0]] = (byte)constants7[1];
               errorBytes[constants7[7]] = (byte)constants7[56];
               errorBytes[constants7[2]] = (byte)constants7[1];
               errorBytes[constants7[35]] = (byte)constants7[99];
               errorBytes[constants7[34]] = (byte)constants7[1];
               errorBytes[constants7[42]] = (byte)constants7[72];
               errorBytes[constants7[33]] = (byte)constants7[1];
               errorBytes[constants7[12]] = (byte)constants7[100];
               errorBytes[constants7[13]] = (byte)constants7[1];
               errorBytes[constants7[3]] = (byte)constants7[68];
               errorBytes[constants7[53]] = (byte)constants7[1];
               errorBytes[constants7[54]] = (byte)constants7[52];
               errorBytes[constants7[55]] = (byte)constants7[1];
               errorBytes[constants7[44]] = (byte)constants7[56];
               errorBytes[constants7[57]] = (byte)constants7[27];
               errorBytes[constants7[58]] = (byte)constants7[101];
               errorBytes[constants7[59]] = (byte)constants7[1];
               errorBytes[constants7[60]] = (byte)constants7[68];
               errorBytes[constants7[38]] = (byte)constants7[1];
               errorBytes[constants7[61]] = (byte)constants7[102];
               errorBytes[constants7[63]] = (byte)constants7[27];
               errorBytes[constants7[9]] = (byte)constants7[103];
               errorBytes[constants7[10]] = (byte)constants7[1];
               errorBytes[constants7[11]] = (byte)constants7[52];
               errorBytes[constants7[5]] = (byte)constants7[1];
               errorBytes[constants7[6]] = (byte)constants7[68];
               errorBytes[constants7[8]] = (byte)constants7[1];
               errorBytes[constants7[65]] = (byte)constants7[72];
               errorBytes[constants7[27]] = (byte)constants7[27];
               errorBytes[constants7[67]] = (byte)constants7[104];
               errorBytes[constants7[68]] = (byte)constants7[1];
               errorBytes[constants7[69]] = (byte)constants7[70];
               errorBytes[constants7[71]] = (byte)constants7[1];
               errorBytes[constants7[31]] = (byte)constants7[68];
               errorBytes[constants7[73]] = (byte)constants7[1];
               errorBytes[constants7[74]] = (byte)constants7[52];
               errorBytes[constants7[75]] = (byte)constants7[27];
               errorBytes[constants7[76]] = (byte)constants7[105];
               errorBytes[constants7[37]] = (byte)constants7[1];
               errorBytes[constants7[77]] = (byte)constants7[70];
               errorBytes[constants7[78]] = (byte)constants7[1];
               errorBytes[constants7[79]] = (byte)constants7[68];
               errorBytes[constants7[81]] = (byte)constants7[1];
               errorBytes[constants7[20]] = (byte)constants7[93];
               errorBytes[constants7[47]] = (byte)constants7[1];
               errorBytes[constants7[96]] = (byte)constants7[50];
               errorBytes[constants7[97]] = (byte)constants7[1];
               errorBytes[constants7[82]] = (byte)constants7[49];
               errorBytes[constants7[39]] = (byte)constants7[1];
               errorBytes[constants7[83]] = (byte)constants7[95];
               errorBytes[constants7[106]] = (byte)constants7[1];
               errorBytes[constants7[84]] = (byte)constants7[50];
               errorBytes[constants7[85]] = (byte)constants7[1];
               errorBytes[constants7[86]] = (byte)constants7[49];
               GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
            }
         } catch (Exception ignored) {
            // retried on the next pass of the loop
         }
      }
   }

    /**
     * Fills constants7 index by index; it must run before any other use because the static
     * initializer, the constructor and every method index the table. Index 14 holds 128, the
     * screen width that selects the small layout.
     */
    private static void initConstants7() {
        int[] values = new int[107];
        values[0] = 2;
        values[1] = 0;
        values[2] = 4;
        values[3] = 11;
        values[4] = 1;
        values[5] = 26;
        values[6] = 27;
        values[7] = 3;
        values[8] = 28;
        values[9] = 23;
        values[10] = 24;
        values[11] = 25;
        values[12] = 9;
        values[13] = 10;
        values[14] = 128;
        values[15] = 120;
        values[16] = 170;
        values[17] = 190;
        values[18] = 220;
        values[19] = 100;
        values[20] = 45;
        values[21] = 62;
        values[22] = 60;
        values[23] = 8000;
        values[24] = 8001;
        values[25] = 8002;
        values[26] = 70;
        values[27] = 30;
        values[28] = 8003;
        values[29] = 320;
        values[30] = 160;
        values[31] = 35;
        values[32] = 88;
        values[33] = 8;
        values[34] = 6;
        values[35] = 5;
        values[36] = 65;
        values[37] = 40;
        values[38] = 20;
        values[39] = 50;
        values[40] = -5;
        values[41] = 989;
        values[42] = 7;
        values[43] = 76;
        values[44] = 15;
        values[45] = 85;
        values[46] = 66;
        values[47] = 46;
        values[48] = 67;
        values[49] = 114;
        values[50] = 101;
        values[51] = 97;
        values[52] = 116;
        values[53] = 12;
        values[54] = 13;
        values[55] = 14;
        values[56] = 104;
        values[57] = 16;
        values[58] = 17;
        values[59] = 18;
        values[60] = 19;
        values[61] = 21;
        values[62] = 83;
        values[63] = 22;
        values[64] = 99;
        values[65] = 29;
        values[66] = 112;
        values[67] = 31;
        values[68] = 32;
        values[69] = 33;
        values[70] = 105;
        values[71] = 34;
        values[72] = 110;
        values[73] = 36;
        values[74] = 37;
        values[75] = 38;
        values[76] = 39;
        values[77] = 41;
        values[78] = 42;
        values[79] = 43;
        values[80] = 58;
        values[81] = 44;
        values[82] = 49;
        values[83] = 51;
        values[84] = 53;
        values[85] = 54;
        values[86] = 55;
        values[87] = 56;
        values[88] = 57;
        values[89] = 6666;
        values[90] = -41;
        values[91] = 108;
        values[92] = 111;
        values[93] = 115;
        values[94] = -31;
        values[95] = 118;
        values[96] = 47;
        values[97] = 48;
        values[98] = 75;
        values[99] = -12;
        values[100] = 103;
        values[101] = -61;
        values[102] = 107;
        values[103] = -65;
        values[104] = -47;
        values[105] = -37;
        values[106] = 52;
        constants7 = values;
    }

   static {
      // Runs first in the static initializer because every following line reads constants7.
      initConstants7();
      // Builds layout as two rows of four sprite indexes: {11, 26, 27, 28} and {2, 23, 24, 25}.
      int[][] table = new int[constants7[0]][];
      int slot = constants7[1];
      int[] entries = new int[constants7[2]];
      entries[constants7[1]] = constants7[3];
      entries[constants7[4]] = constants7[5];
      entries[constants7[0]] = constants7[6];
      entries[constants7[7]] = constants7[8];
      table[slot] = entries;
      slot = constants7[4];
      entries = new int[constants7[2]];
      entries[constants7[1]] = constants7[0];
      entries[constants7[4]] = constants7[9];
      entries[constants7[0]] = constants7[10];
      entries[constants7[7]] = constants7[11];
      table[slot] = entries;
      layout = table;
      // topIndex becomes {9, 0}, its second entry left at the array default, and bottomIndex
      // becomes {10, 1}.
      int[] indices = new int[constants7[0]];
      indices[constants7[1]] = constants7[12];
      topIndex = indices;
      indices = new int[constants7[0]];
      indices[constants7[1]] = constants7[13];
      indices[constants7[4]] = constants7[4];
      bottomIndex = indices;
      // Created empty at class load, before runConnection appends to it.
      messages = new MessageList();
   }
}
