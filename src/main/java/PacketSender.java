/*
 * Builds and queues the client's outgoing messages and runs a separate socket login loop. Most
 * send methods create a Message under a command byte from the opcodes table, write their fields in
 * a fixed order to the message's output, pass it to the shared NetworkClient through queueMessage,
 * and then close it. Three helpers start messages under the command bytes opcodes[0], opcodes[1]
 * and opcodes[2] and write a sub-command byte first, so the field layout becomes command,
 * sub-command, fields. The static initializer fills the opcodes table before any method can run.
 * runConnectionLoop uses the static flags to open a socket, exchange a line-based handshake, and
 * load Inbox, the feed list and RecordTable from the reply.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A lazily created singleton. Its instance state is the NetworkClient reference and the last
 * position sent. The public static flags and the feed list are shared with runConnectionLoop and
 * with other classes.
 */
public final class PacketSender {
   /**
    * Taken from NetworkClient's own singleton when this object is constructed. Every queueMessage
    * call in the class goes through this reference, so all messages share one outgoing queue.
    */
   private NetworkClient connection = NetworkClient.getInstance();
   /**
    * Stays null until the first getInstance call assigns it. After that, the same object is
    * returned.
    */
   private static PacketSender instance = null;
   /**
    * Holds the x that sendPosition last wrote. It is assigned after both coordinates are written
    * and before the message is queued. targetY on the next line follows the same rule.
    */
   private int targetX;
   private int targetY;
   /**
    * Keeps runConnectionLoop cycling. The loop reassigns it from an opcodes entry only after a
    * login reply whose records parsed fully, and that assignment decides whether another pass
    * follows.
    */
   public static boolean running;
   /**
    * Result of the last handshake reply check in runConnectionLoop. While it is false, each new
    * socket sends the handshake line again before reading.
    */
   public static boolean loggedIn;
   /**
    * Feed lines from the login reply, each one trimmed and appended in arrival order by
    * runConnectionLoop. This class never clears the list, so a second successful reply adds to the
    * lines already there.
    */
   public static MessageList messages = new MessageList();
   /**
    * Set once the handshake line has been written. Until then, each loop pass shows the connecting
    * screen before sleeping.
    */
   public static boolean greeted;
   /**
    * The table of command bytes and other constants that every send method and runConnectionLoop
    * read. The same table also supplies loop start values, item kind values and the port, so
    * changing one entry can affect several unrelated paths.
    */
   private static int[] opcodes;

   static {
      // Runs once at class load, so the table is filled before any static or instance method of
      // this class can read it.
      initOpcodes();
   }

   /**
    * Returns the single stored instance and creates it on the first call. That first construction
    * is also when NetworkClient.getInstance runs and its result is captured in connection.
    */
   public static PacketSender getInstance() {
      if (instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   /**
    * Starts a message under command opcodes[0] and writes subType as its first payload byte, so
    * callers append their fields after it. If that write throws an IOException, the trace is
    * printed and the message is still returned to the caller.
    */
   private static Message createPacket(byte subType) {
      Message message = new Message((byte)opcodes[0]);
      (new StringBuffer(TextCodec.decodeString(""))).append(subType).toString();

      try {
         message.getOutput().writeByte(subType);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return message;
   }

   /**
    * Same as createPacket, but under command opcodes[1]. sendCommand and sendTextAt build this
    * header by hand instead of calling this helper.
    */
   private static Message createPacketC(byte subType) {
      Message message = new Message((byte)opcodes[1]);
      (new StringBuffer(TextCodec.decodeString(""))).append(subType).toString();

      try {
         message.getOutput().writeByte(subType);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return message;
   }

   /**
    * Same as createPacket, but under command opcodes[2]. Many sub-command values appear under both
    * opcodes[1] and opcodes[2], so the family byte is what tells those messages apart.
    */
   private static Message createPacketD(byte subType) {
      Message message = new Message((byte)opcodes[2]);
      (new StringBuffer(TextCodec.decodeString(""))).append(subType).toString();

      try {
         message.getOutput().writeByte(subType);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return message;
   }

   /**
    * Sends device and display details as sub-command opcodes[3] of the opcodes[0] family. The
    * order is mode, scale, touch flag, screen width and height as ints, multi-tap and keypad
    * flags, a configuration property string, fixed filler values, the language id and a constant
    * string. The reader takes these by position, so the order and the size of each field must not
    * change.
    */
   public final void sendClientInfo() {
      try {
         Message message;
         (message = createPacket((byte)opcodes[3])).getOutput().writeByte(ClientConfig.mode);
         message.getOutput().writeByte(ScaledGraphics.scale);
         message.getOutput().writeBoolean(GameCanvas.touchScreen);
         message.getOutput().writeInt(GameCanvas.screenWidth);
         message.getOutput().writeInt(GameCanvas.screenHeight);
         message.getOutput().writeBoolean(TextInput.multiTapActive);
         message.getOutput().writeBoolean(GameCanvas.keypadSupported);
         // The property key is a decoded constant. Its value goes out as a string whatever the
         // device reports.
         message.getOutput().writeUTF(ClientConfig.property(TextCodec.decodeString("")));
         // opcodes[4] is sent here as a byte, on the next line as an int, and again as an int
         // after the language id. These three are fixed values, not device data.
         message.getOutput().writeByte(opcodes[4]);
         message.getOutput().writeInt(opcodes[4]);
         message.getOutput().writeByte(Texts.languageId);
         message.getOutput().writeInt(opcodes[4]);
         message.getOutput().writeUTF(TextCodec.decodeString(""));
         // The message is queued first and closed only afterwards. Every method that closes its
         // message follows this order.
         this.connection.queueMessage(message);
         message.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Sends the client info first, through the singleton rather than this object. That places it in
    * the queue ahead of the credentials, which go out as sub-command opcodes[5] of the opcodes[0]
    * family.
    */
   public final void sendLogin(String user, String password, String extra) {
      getInstance().sendClientInfo();

      try {
         Message message;
         (message = createPacket((byte)opcodes[5])).getOutput().writeUTF(user);
         // After the user and this password come a decoded constant string, two empty strings, the
         // stored string, and the ClientConfig tag byte.
         message.getOutput().writeUTF(password);
         message.getOutput().writeUTF(TextCodec.decodeString(""));
         message.getOutput().writeUTF("");
         message.getOutput().writeUTF("");
         // nothing stored yet goes as an empty string (writeUTF cannot take null)
         String stored = Storage.loadString(TextCodec.decodeString(""));
         message.getOutput().writeUTF(stored != null ? stored : "");
         // The tag byte is the last field. Anything added after it would change the message length
         // the reader expects.
         message.getOutput().writeByte(ClientConfig.tag);
         this.connection.queueMessage(message);
         message.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Uses a bare command opcodes[6] instead of a create helper, so no sub-command byte comes
    * before the user, password and email strings. sendShortString2 also uses opcodes[6] but with a
    * different layout.
    */
   public final void sendRegister(String user, String password, String email) {
      try {
         Message message;
         (message = new Message((byte)opcodes[6])).getOutput().writeUTF(user);
         message.getOutput().writeUTF(password);
         message.getOutput().writeUTF(email);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sends name as sub-command opcodes[7] of the opcodes[0] family. sendRequestC uses the same
    * sub-command value under opcodes[1] and carries no payload.
    */
   public final void sendName(String name) {
      try {
         Message message;
         (message = createPacket((byte)opcodes[7])).getOutput().writeUTF(name);
         this.connection.queueMessage(message);
         message.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * A command with no payload. Nothing is written, so there is no try block.
    */
   public final void sendPing() {
      Message message = new Message((byte)opcodes[8]);
      this.connection.queueMessage(message);
      message.close();
   }

   /**
    * Two bytes under opcodes[9]. Any exception is swallowed without a printed trace, and the
    * method then returns without queueing.
    */
   public final void sendPair(int first, int second) {
      Message message = new Message((byte)opcodes[9]);

      try {
         message.getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
      }

   }

   /**
    * x and y go out as two shorts under opcodes[10]. If a write fails, the stored target keeps its
    * previous values, because the assignments come after both writes.
    */
   public final void sendPosition(int x, int y) {
      try {
         Message message;
         (message = new Message((byte)opcodes[10])).getOutput().writeShort(x);
         message.getOutput().writeShort(y);
         // These are assigned before queueMessage. If queueing throws, the target already reflects
         // a position that was never queued.
         this.targetX = x;
         this.targetY = y;
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /** Puts the bag's item in slot into the storage (InventoryItemTask): T 26 `b slot`. */
   public final void sendInventoryItem(int slot) {
      try {
         Message message;
         (message = new Message((byte)26)).getOutput().writeByte(slot);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Takes the storage's item in slot into the bag (StorageItemTask): T 27 `b slot`. */
   public final void sendStorageItem(int slot) {
      try {
         Message message;
         (message = new Message((byte)27)).getOutput().writeByte(slot);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Asks to be let into the hunt (HuntTask, from its home level): T 30, empty. */
   public final void sendSimpleRequest() {
      try {
         // No payload is written. The try only guards queueing and closing.
         Message message = new Message((byte)30);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** The world map's node chosen a second time (MapScreen.updateSelection): T 9 `s node`. */
   public final void sendNodeSelection(int node) {
      try {
         Message message;
         (message = new Message((byte)9)).getOutput().writeShort(node);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds the opcodes[1] header by hand, with opcodes[11] as the sub-command byte and then the
    * command string.
    */
   public final void sendCommand(String command) {
      Message message = new Message((byte)opcodes[1]);

      try {
         message.getOutput().writeByte(opcodes[11]);
         message.getOutput().writeUTF(command);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // This call sits outside the try, so the message is queued whether or not the writes
      // succeeded. This method does not close the message.
      this.connection.queueMessage(message);
   }

   /**
    * Same hand-built opcodes[1] header with sub-command opcodes[3], followed by text and two
    * bytes. Like sendCommand, it queues outside the try and does not close the message.
    */
   public final void sendTextAt(String text, int first, int second) {
      Message message = new Message((byte)opcodes[1]);

      try {
         // sendClientInfo uses this same sub-command value, but under opcodes[0]. The family byte
         // tells the two apart.
         message.getOutput().writeByte(opcodes[3]);
         message.getOutput().writeUTF(text);
         message.getOutput().writeByte(first);
         message.getOutput().writeByte(second);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.connection.queueMessage(message);
   }

   /**
    * Sends value as a short after sub-command opcodes[12] of the opcodes[1] family. From here on,
    * most methods share this shape: message starts null, the catch prints and returns, and the
    * finally closes the message.
    */
   public final void sendSlotIndex(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[12])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         // Printing and returning here still passes through the finally block below, so close runs
         // on this path too.
         e.printStackTrace();
         return;
      } finally {
         // Also runs after a normal return, so each message that reached queueMessage is closed
         // after being queued.
         message.close();
      }
   }

   /**
    * Two bytes under opcodes[13], in the order first, then second.
    */
   public final void sendItemAction(int first, int second) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[13])).getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The entity id goes out as a full four-byte int, followed by a single action byte.
    */
   public final void sendEntityUse(int entityId, int action) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[14])).getOutput().writeInt(entityId);
         message.getOutput().writeByte(action);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Sub-command opcodes[15] of the opcodes[2] family, then a slot byte and a short value.
    * sendByteY uses the same sub-command under opcodes[1] with only one byte.
    */
   public final void sendSlotMove(int slot, int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[15])).getOutput().writeByte(slot);
         message.getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Shares sub-command opcodes[12] with sendSlotIndex, but under opcodes[2] instead of
    * opcodes[1]. It writes a target short followed by an action byte.
    */
   public final void sendTargetAction(int target, int action) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[12])).getOutput().writeShort(target);
         message.getOutput().writeByte(action);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One byte under opcodes[16]. sendActionAlt and sendBlockAction below have the same shape and
    * differ only in their command entry.
    */
   public final void sendAction(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[16])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendActionAlt(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[17])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendBlockAction(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[18])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The slot byte is the only field under opcodes[19]. sendDropItem sends its slot the same way
    * under opcodes[20].
    */
   public final void sendUseItem(int slot) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[19])).getOutput().writeByte(slot);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Sends the slot, then inspects the player's inventory at that slot after the try. The catch
    * has no return, so the check below runs even when the send failed.
    */
   public final void sendDropItem(int slot) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[20])).getOutput().writeByte(slot);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         message.close();
      }

      // Indexing by slot happens outside any try. An out-of-range slot therefore throws to the
      // caller after the message has been queued. A null entry or a category other than
      // opcodes[21] skips the block.
      if (Player.getPlayer().inventory[slot] != null && Player.getPlayer().inventory[slot].template.category == opcodes[21]) {
         GameScreen.getInstance().update();
         // The host is set to an empty string only in the matching case and only after the game
         // screen has been updated.
         ClientConfig.setHost("");
      }
   }

   /**
    * If the current level is neither walkable nor a move-key level, only a decoded message is
    * shown and nothing is sent. Otherwise the idle timer is reset, and direction is written as a
    * byte and the step count as an int under opcodes[22].
    */
   public final void sendMoveDirection(int direction, int steps) {
      if (!GameState.isWalkableTile(GameState.currentLevel) && !GameState.isMoveKey(GameState.currentLevel)) {
         GameCanvas.showMessage(TextCodec.decodeString(""));
      } else {
         GameCanvas.idleTimer.reset();
         Message message = null;

         try {
            (message = new Message((byte)opcodes[22])).getOutput().writeByte(direction);
            // A steps value not greater than opcodes[10] is replaced by opcodes[10], so the int
            // sent is never below that entry. For example, steps 0 or a negative count sends
            // opcodes[10] itself.
            if (steps > opcodes[10]) {
               message.getOutput().writeInt(steps);
            } else {
               message.getOutput().writeInt(opcodes[10]);
            }

            this.connection.queueMessage(message);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            message.close();
         }
      }
   }

   /**
    * Resets the idle timer, then writes the skill and target bytes under opcodes[23].
    */
   public final void sendSkillUse(int skill, int target, int extra) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[23])).getOutput().writeByte(skill);
         message.getOutput().writeByte(target);
         // The trailing short is written only when extra exceeds opcodes[10]. The payload is then
         // two bytes without it and four with it, so its length tells the reader whether extra is
         // present.
         if (extra > opcodes[10]) {
            message.getOutput().writeShort(extra);
         }

         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single short under opcodes[24].
    */
   public final void sendShortValue(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[24])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Only the opcodes[2] header with sub-command opcodes[25] is sent, with no further fields.
    */
   public final void sendHeartbeat() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[25]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The bare opcodes[26] command, with no payload.
    */
   public final void sendStatus() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[26]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Two bytes under opcodes[27], first then second.
    */
   public final void sendRotation(int first, int second) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[27])).getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Despite the name, value is written as a two-byte short under opcodes[28].
    */
   public final void sendSmallValue(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[28])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Four bytes under opcodes[29], with kind first. The static selectMenu calls this with kind 0
    * after opening the NPC's menu.
    */
   public final void sendTripleByte(byte kind, int first, int second, int third) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[29])).getOutput().writeByte(kind);
         message.getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         message.getOutput().writeByte(third);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single short under opcodes[30].
    */
   public final void sendShort(short value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[30])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A short, then a string, under opcodes[31]. sendShortStringByte uses the same command and
    * appends a byte, so this command is sent in two payload lengths.
    */
   public final void sendShortString(short value, String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[31])).getOutput().writeShort(value);
         message.getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Sub-command opcodes[32] of the opcodes[2] family, then one byte. openMenu sends the NPC
    * template through here, and sendIntV reuses the same sub-command under opcodes[1] with an int.
    */
   public final void sendIndexed(int index) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[32])).getOutput().writeByte(index);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Header only: opcodes[2] with sub-command opcodes[33]. sendRequestB below differs only in its
    * sub-command entry.
    */
   public final void sendRequestA() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[33]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestB() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[34]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[35] of the opcodes[2] family. sendIntT sends an int with
    * the same sub-command under opcodes[1].
    */
   public final void sendIntA(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[35])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[36] of opcodes[2]. sendIntPair reuses that sub-command
    * under opcodes[1] with two ints.
    */
   public final void sendIntB(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[36])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Resets the idle timer, then writes one amount byte for each non-null entry from index
    * opcodes[4] onward. Nulls are skipped with no count or placeholder. For example, entries a,
    * null, b at and after the start send a.amount then b.amount, so the reader sees amounts only,
    * in array order.
    */
   public final void sendItemList(Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         message = new Message((byte)opcodes[37]);

         // The loop starts from the opcodes[4] entry, not from a literal. The other item-array
         // loops in this class use the same start.
         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         // Returning inside the try still runs the finally close.
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes the flag, then item's amount, then the amounts of the non-null entries in items. A
    * null item or array throws inside the try, the trace is printed, and nothing is queued.
    */
   public final void sendItemPair(Item item, Item[] items, boolean flag) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[38])).getOutput().writeBoolean(flag);
         message.getOutput().writeByte(item.amount);

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Same layout as sendItemList, but under opcodes[39]. sendItemPairC also uses opcodes[39], as
    * its minimum match count.
    */
   public final void sendItemListB(Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         message = new Message((byte)opcodes[39]);

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Resets the idle timer and sends only the item's amount byte under opcodes[40].
    */
   public final void sendItemRef(Item item) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[40])).getOutput().writeByte(item.amount);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single int under opcodes[41]. sendIntD, sendIntE and sendIntF below follow the same pattern
    * with their own commands.
    */
   public final void sendIntC(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[41])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntD(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[42])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntE(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[43])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One byte under opcodes[44]. buyItem sends its template id through here.
    */
   public final void sendByteE(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[44])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntF(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[45])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The bare opcodes[46] command. sendSimpleB and sendSimpleC below differ only in their command
    * entry.
    */
   public final void sendSimpleA() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[46]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendSimpleB() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[47]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendSimpleC() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[48]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes value as an int, then a count byte, then the amounts of the non-null entries. The
    * first loop computes the count so that it can come before the amounts. The second loop must
    * skip exactly the same entries, or the count would not match the amounts that follow.
    */
   public final void sendIndexedItems(int value, Item[] items) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[49])).getOutput().writeInt(value);
         // The count starts from opcodes[4], the same entry the loops start from, and grows by one
         // for each non-null entry.
         int count = opcodes[4];

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               ++count;
            }
         }

         message.getOutput().writeByte(count);

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A mode of 0 sends nothing. Otherwise the message shape depends on which lists have entries:
    * both, only objects, only players, or neither. Every exception is swallowed without a trace,
    * and this method never closes its message.
    */
   public final void sendSyncLists(MessageList objects, MessageList players, int mode) {
      Message message = null;
      // Everything below, including the list size checks, runs only for a non-zero mode.
      if (mode != 0) {
         try {
            if (objects.size() > 0 && players.size() > 0) {
               if (mode == opcodes[10]) {
                  message = new Message((byte)opcodes[50]);
               } else if (mode == opcodes[51]) {
                  message = new Message((byte)opcodes[52]);
               }

               // Only the object count is written. The player ids that follow the slot bytes run
               // to the end of the message with no count of their own.
               message.getOutput().writeByte(objects.size());

               for (int i = opcodes[4]; i < objects.size(); ++i) {
                  GameObject object = (GameObject)objects.elementAt(i);
                  message.getOutput().writeByte(object.slot);
               }

               for (int i = opcodes[4]; i < players.size(); ++i) {
                  Player player;
                  // A null player is replaced by the opcodes[53] value, so the id list keeps one
                  // int per list position.
                  if ((player = (Player)players.elementAt(i)) != null) {
                     message.getOutput().writeInt(player.id);
                  } else {
                     message.getOutput().writeInt(opcodes[53]);
                  }
               }
            } else if (objects.size() > 0) {
               // With only objects, opcodes[54] is followed by the slot bytes and no count.
               message = new Message((byte)opcodes[54]);

               for (int i = opcodes[4]; i < objects.size(); ++i) {
                  GameObject object = (GameObject)objects.elementAt(i);
                  message.getOutput().writeByte(object.slot);
               }
            } else if (players.size() > 0) {
               // With only players, opcodes[55] carries just the ids. A null entry here throws,
               // unlike in the combined case.
               message = new Message((byte)opcodes[55]);

               for (int i = opcodes[4]; i < players.size(); ++i) {
                  Player player = (Player)players.elementAt(i);
                  message.getOutput().writeInt(player.id);
               }
            }

            // When both lists are empty, message stays null and nothing is queued.
            if (message != null) {
               this.connection.queueMessage(message);
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Sends value as a short under opcodes[56].
    */
   public final void sendShortIndex(int value) {
      Message message = null;

      for (int i = opcodes[4]; i < GameScreen.characters.size(); ++i) {
         GameScreen.characters.elementAt(i);
      }

      try {
         (message = new Message((byte)opcodes[56])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One byte under opcodes[57].
    */
   public final void sendByteR(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[57])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The bare opcodes[58] command. sendSimpleE sends the bare opcodes[59].
    */
   public final void sendSimpleD() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[58]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendSimpleE() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[59]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes first and second as bytes under opcodes[60]. confirmMenu and the two-argument
    * selectMenu both call this method.
    */
   public final void sendThreeBytes(int first, int second, int third) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[60])).getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single string under opcodes[61].
    */
   public final void sendStringA(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[61])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A string after sub-command opcodes[62] of the opcodes[1] family.
    */
   public final void sendStringB(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[62])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The opcodes[1] header with sub-command opcodes[7] and no payload. sendName uses the same
    * sub-command under opcodes[0] and adds a name.
    */
   public final void sendRequestC() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[7]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Header only: opcodes[1] with sub-command opcodes[63]. sendRequestE, F and G below differ only
    * in their sub-command entry.
    */
   public final void sendRequestD() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[63]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestE() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[64]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestF() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[65]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestG() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[66]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single int under opcodes[67]. The int senders down to sendIntK differ only in their command
    * entry.
    */
   public final void sendIntG(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[67])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single string under opcodes[68].
    */
   public final void sendStringC(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[68])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntH(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[69])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntI(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[70])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntJ(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[71])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntK(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[72])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * An int after sub-command opcodes[73] of opcodes[2]. sendRequestU sends the same sub-command
    * under opcodes[1] with no payload.
    */
   public final void sendIntL(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[73])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringD(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[74])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One byte after sub-command opcodes[15] of the opcodes[1] family. sendSlotMove uses that
    * sub-command under opcodes[2].
    */
   public final void sendByteY(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[15])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One byte after sub-command opcodes[75] of opcodes[2]. sendStringM uses the same sub-command
    * under opcodes[1] with a string, and sendByteAA pairs with sendStringN the same way.
    */
   public final void sendByteZ(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[75])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendByteAA(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[76])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendByteAB(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[77])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Reads Player.getPlayer().index at call time and sends it as one byte. A missing player throws
    * inside the try, and the message is not queued.
    */
   public final void sendPlayerIndex() {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[78])).getOutput().writeByte(Player.getPlayer().index);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestH() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[79]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One boolean after sub-command opcodes[80] of opcodes[2].
    */
   public final void sendFlag(boolean flag) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[80])).getOutput().writeBoolean(flag);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendSimpleF() {
      Message message = null;

      try {
         message = new Message((byte)opcodes[81]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestI() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[82]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendByteAC(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[83])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A count byte, then each player's id as an int. Unlike sendSyncLists, there is no substitute
    * for a null entry: it throws, and nothing is queued.
    */
   public final void sendIntList(MessageList players) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[84])).getOutput().writeByte(players.size());

         for (int i = opcodes[4]; i < players.size(); ++i) {
            Player player = (Player)players.elementAt(i);
            // The ids follow in list order and match the count written first.
            message.getOutput().writeInt(player.id);
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestJ() {
      Message message = null;

      try {
         message = createPacketD((byte)opcodes[85]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringE(String text) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[86])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringF(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[87])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One string under opcodes[21]. sendDropItem compares an item category against the same entry.
    */
   public final void sendStringG(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[21])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A string followed by a byte under opcodes[88].
    */
   public final void sendStringByte(String text, int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[88])).getOutput().writeUTF(text);
         message.getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringH(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[89])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A single string under opcodes[90]. sendStringBytes uses the same command with a joined string
    * and a trailing byte.
    */
   public final void sendStringI(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[90])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Two strings under opcodes[91], first then second.
    */
   public final void sendTwoStrings(String first, String second) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[91])).getOutput().writeUTF(first);
         message.getOutput().writeUTF(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringJ(String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[92])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Two strings after sub-command opcodes[93] of the opcodes[1] family.
    */
   public final void sendTwoStringsB(String first, String second) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[93])).getOutput().writeUTF(first);
         message.getOutput().writeUTF(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes name, the data length as an int, the raw bytes, then kind through write. The length
    * prefix tells the reader where data ends and the kind byte begins.
    */
   public final void sendBytes(String name, byte[] data, byte kind) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[94])).getOutput().writeUTF(name);
         // A null data array throws here, before anything is queued.
         message.getOutput().writeInt(data.length);
         message.getOutput().write(data);
         // Only the low byte of kind is written, as with any write of a single int value.
         message.getOutput().write(kind);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendStringK(String text) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[95])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendByteAD(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[96])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * value is written before text, the reverse of the parameter order. Both follow sub-command
    * opcodes[97] of opcodes[1].
    */
   public final void sendStringInt(String text, int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[97])).getOutput().writeInt(value);
         message.getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[98] of opcodes[1].
    */
   public final void sendIntM(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[98])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Header only: opcodes[1] with sub-command opcodes[99]. sendRequestL, M and N below differ only
    * in their sub-command entry.
    */
   public final void sendRequestK() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[99]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestL() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[100]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestM() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[101]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestN() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[102]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[103] of opcodes[2]. sendIntO, P and Q below follow the same
    * pattern, and their sub-commands reappear under opcodes[1] in sendStringP, sendRequestS and
    * sendByteOwnB.
    */
   public final void sendIntN(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[103])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntO(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[104])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntP(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[105])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntQ(int value) {
      Message message = null;

      try {
         (message = createPacketD((byte)opcodes[106])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One string after sub-command opcodes[107] of opcodes[1].
    */
   public final void sendStringL(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[107])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A string and then a byte after sub-command opcodes[108] of opcodes[1].
    */
   public final void sendStringByteC(String text, int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[108])).getOutput().writeUTF(text);
         message.getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One string after sub-command opcodes[75] of opcodes[1]. sendByteZ uses the same sub-command
    * under opcodes[2].
    */
   public final void sendStringM(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[75])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestO() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[109]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[110] of opcodes[1]. sendIntS differs only in its
    * sub-command.
    */
   public final void sendIntR(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[110])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntS(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[111])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestP() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[112]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Three bytes after sub-command opcodes[79] of opcodes[1]. sendRequestH uses that sub-command
    * under opcodes[2] with no payload.
    */
   public final void sendThreeByteC(int first, int second, int third) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[79])).getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         message.getOutput().writeByte(third);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One string after sub-command opcodes[76] of opcodes[1], the value sendByteAA uses under
    * opcodes[2].
    */
   public final void sendStringN(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[76])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One string after sub-command opcodes[96] of opcodes[1], the value sendByteAD uses under
    * opcodes[2].
    */
   public final void sendStringO(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[96])).getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestQ() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[113]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestR() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[114]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Header only: opcodes[1] with sub-command opcodes[105], which sendIntP uses under opcodes[2].
    */
   public final void sendRequestS() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[105]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A byte, then an int, after sub-command opcodes[82] of opcodes[1]. sendRequestI uses that
    * sub-command under opcodes[2].
    */
   public final void sendByteInt(int first, int second) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[82])).getOutput().writeByte(first);
         message.getOutput().writeInt(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[35] of opcodes[1]. sendIntA sends the same sub-command
    * under opcodes[2].
    */
   public final void sendIntT(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[35])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntU(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[115])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Two ints after sub-command opcodes[36] of opcodes[1], first then second.
    */
   public final void sendIntPair(int first, int second) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[36])).getOutput().writeInt(first);
         message.getOutput().writeInt(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int after sub-command opcodes[32] of opcodes[1], the value sendIndexed uses under
    * opcodes[2].
    */
   public final void sendIntV(int value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[32])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestT() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[116]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendRequestU() {
      Message message = null;

      try {
         message = createPacketC((byte)opcodes[73]);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The item's amount as a byte, then value as an int, under opcodes[117]. A null item throws
    * before anything is queued.
    */
   public final void sendItemInt(Item item, int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[117])).getOutput().writeByte(item.amount);
         message.getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One int under opcodes[118]. inviteChar sends the character id through here.
    */
   public final void sendIntW(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[118])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendIntX(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[119])).getOutput().writeInt(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Reads GameScreen.selectedSlot at call time and sends it as one byte after sub-command
    * opcodes[120] of opcodes[1].
    */
   public final void sendByteOwn() {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[120])).getOutput().writeByte(GameScreen.selectedSlot);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The selected slot byte comes first, then text, after sub-command opcodes[104] of opcodes[1].
    */
   public final void sendStringP(String text) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[104])).getOutput().writeByte(GameScreen.selectedSlot);
         message.getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   public final void sendByteOwnB() {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[106])).getOutput().writeByte(GameScreen.selectedSlot);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes at most one amount from the first loop, then every matching amount from the second
    * loop, with no count or separator. If no item matches the first loop, the message starts
    * directly with the second loop's amounts.
    */
   public final void sendItemListC(Item[] items) {
      Message message = null;

      try {
         message = new Message((byte)opcodes[121]);

         // Only the first matching item of this kind is sent
         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null && (items[i].template.kind == opcodes[122] || items[i].template.kind == opcodes[20])) {
               message.getOutput().writeByte(items[i].amount);
               break;
            }
         }

         // This loop has no break, so every non-null entry whose kind is opcodes[123] or
         // opcodes[124] adds its amount.
         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null && (items[i].template.kind == opcodes[123] || items[i].template.kind == opcodes[124])) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Resets the idle timer, sends item's amount, then the amounts of the entries whose kind is one
    * of three opcodes values.
    */
   public final void sendItemPairB(Item item, Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[125])).getOutput().writeByte(item.amount);

         for (int i = opcodes[4]; i < items.length; ++i) {
            // One more accepted kind, opcodes[126], than in the second loop of sendItemListC.
            if (items[i] != null && (items[i].template.kind == opcodes[123] || items[i].template.kind == opcodes[124]
               || items[i].template.kind == opcodes[126])) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Writes item's amount, then the amount of each entry whose kind is opcodes[128], while
    * counting them. If the count is below opcodes[39], a message is shown and nothing is queued,
    * although the finally still closes the message.
    */
   public final void sendItemPairC(Item item, Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[127])).getOutput().writeByte(item.amount);
         // The count starts from opcodes[4] and rises by one for each matching entry written.
         int count = opcodes[4];

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null && items[i].template.kind == opcodes[128]) {
               message.getOutput().writeByte(items[i].amount);
               ++count;
            }
         }

         // An early return from here skips queueMessage, so the partly written message is
         // discarded.
         if (count < opcodes[39]) {
            GameCanvas.showMessage(Texts.tooFewItemsMessage);
            return;
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * One short under opcodes[129].
    */
   public final void sendShortB(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[129])).getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Joins first, a decoded separator and second into one string, then sends it with a trailing
    * byte under opcodes[90]. A null first or second becomes the text "null" through String.valueOf
    * and append.
    */
   public final void sendStringBytes(String first, String second, byte value) {
      Message message = null;
      // The join happens before the try, so it runs even if building the message later fails.
      String combined = (new StringBuilder(String.valueOf(first))).append(TextCodec.decodeString("")).append(second).toString();

      try {
         (message = new Message((byte)opcodes[90])).getOutput().writeUTF(combined);
         message.getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         // This catch prints nothing, so a failure here leaves no trace.
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The text comes first, then the short: the reverse of sendShortString's order, under
    * opcodes[6] as used by sendRegister.
    */
   public final void sendShortString2(short value, String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[6])).getOutput().writeUTF(text);
         message.getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Although value is a short, it is written with writeByte, so only one byte of it goes out.
    */
   public final void sendShortC(short value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[130])).getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A byte, then a string, under opcodes[131].
    */
   public final void sendByteString(byte value, String text) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[131])).getOutput().writeByte(value);
         message.getOutput().writeUTF(text);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Both fields are written with writeByte after sub-command opcodes[132] of opcodes[1], so the
    * short second also goes out as one byte. sendByteD shares this sub-command.
    */
   public final void sendByteShort(byte first, short second) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[132])).getOutput().writeByte(first);
         message.getOutput().writeByte(second);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The short and string of sendShortString under the same opcodes[31], plus a trailing flag
    * byte.
    */
   public final void sendShortStringByte(short value, String text, byte flag) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[31])).getOutput().writeShort(value);
         message.getOutput().writeUTF(text);
         message.getOutput().writeByte(flag);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Seven strings in parameter order under opcodes[133]. The message is closed inside the try, so
    * a failed write leaves it unqueued and unclosed.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      try {
         Message message;
         (message = new Message((byte)opcodes[133])).getOutput().writeUTF(first);
         message.getOutput().writeUTF(second);
         message.getOutput().writeUTF(third);
         message.getOutput().writeUTF(fourth);
         message.getOutput().writeUTF(fifth);
         message.getOutput().writeUTF(sixth);
         message.getOutput().writeUTF(seventh);
         this.connection.queueMessage(message);
         message.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Same sub-command opcodes[132] of opcodes[1] as sendByteShort, but its first byte is always
    * opcodes[50], followed by value.
    */
   public final void sendByteD(byte value) {
      Message message = null;

      try {
         (message = createPacketC((byte)opcodes[132])).getOutput().writeByte(opcodes[50]);
         message.getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Resets the idle timer and writes mode first. The rest of the message depends on mode; a mode
    * matching none of the branches sends the mode byte alone.
    */
   public final void sendDirectionList(byte mode, Item first, Item second, Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         (message = new Message((byte)opcodes[134])).getOutput().writeByte(mode);
         // Mode 0 sends both items' amounts, then each non-null list amount.
         if (mode == 0) {
            message.getOutput().writeByte(first.amount);
            message.getOutput().writeByte(second.amount);

            for (int i = opcodes[4]; i < items.length; i = (byte)(i + opcodes[10])) {
               if (items[i] != null) {
                  message.getOutput().writeByte(items[i].amount);
               }
            }
         } else if (mode == opcodes[10]) {
            // For mode opcodes[10], first is not read, so it may be null. Only second's amount and
            // the list amounts are sent.
            message.getOutput().writeByte(second.amount);

            for (int i = opcodes[4]; i < items.length; i = (byte)(i + opcodes[10])) {
               if (items[i] != null) {
                  message.getOutput().writeByte(items[i].amount);
               }
            }
         } else if (mode == opcodes[51] || mode == opcodes[135]) {
            // For modes opcodes[51] and opcodes[135], only second's amount follows the mode byte.
            message.getOutput().writeByte(second.amount);
         }

         // Reached for every mode, including the ones that wrote only the mode byte.
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Same layout as sendItemList, but under opcodes[136].
    */
   public final void sendItemListD(Item[] items) {
      GameCanvas.idleTimer.reset();
      Message message = null;

      try {
         message = new Message((byte)opcodes[136]);

         for (int i = opcodes[4]; i < items.length; ++i) {
            if (items[i] != null) {
               message.getOutput().writeByte(items[i].amount);
            }
         }

         this.connection.queueMessage(message);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * Shares command opcodes[137] with sendShortE. A leading opcodes[10] byte here versus
    * opcodes[51] there tells the reader which variant follows.
    */
   public final void sendShortD(short value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[137])).getOutput().writeByte(opcodes[10]);
         message.getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * The opcodes[51] variant of command opcodes[137]. It takes an int, but writes it as a short.
    */
   public final void sendShortE(int value) {
      Message message = null;

      try {
         (message = new Message((byte)opcodes[137])).getOutput().writeByte(opcodes[51]);
         message.getOutput().writeShort(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         message.close();
      }
   }

   /**
    * A leading opcodes[4] byte, then value, under opcodes[138]. This method does not close its
    * message.
    */
   public final void sendByteE2(int value) {
      Object pending = null;

      try {
         Message message;
         (message = new Message((byte)opcodes[138])).getOutput().writeByte(opcodes[4]);
         message.getOutput().writeByte(value);
         this.connection.queueMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Runs one connection attempt per pass while running is set. Each pass waits, opens a socket,
    * sends the handshake if not yet logged in, and reads the reply. A good reply loads the inbox,
    * feed and record table and then enters the main menu; a bad one shows the server's next line.
    * Socket, parse and read failures are shown as a decoded message, and the loop tries again.
    */
   public static void runConnectionLoop() {
      while (running) {
         try {
            // After the first handshake is written, later passes skip the connecting screen.
            if (!greeted) {
               GameCanvas.showConnecting();
            }

            // The wait comes before every attempt, the first one included, so each connection
            // starts at least 3120 ms after the loop enters a pass.
            Thread.sleep(3120L);
            String host = TextCodec.decodeString("");
            int port = opcodes[139];

            try {
               // Try-with-resources closes the socket at the end of each pass, whether the pass
               // succeeds or fails.
               try (Socket socket = Network.openSocket(host, port)) {
                  OutputStream outputStream = socket.getOutputStream();
                  // Autoflush comes from an opcodes entry. When it is on, println pushes the
                  // handshake out immediately.
                  PrintWriter out = new PrintWriter(
                     new OutputStreamWriter(outputStream, StandardCharsets.UTF_8),
                     opcodes[10] != 0);
                  InputStream inputStream = socket.getInputStream();
                  BufferedReader in = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8));

                  // Once a reply has set loggedIn, later sockets read without sending the
                  // handshake again.
                  if (!loggedIn) {
                     out.println(ClientInfo.handshake);
                     greeted = opcodes[10] != 0;
                  }

                  // A closed stream makes readLine return null, so the trim below throws. The
                  // outer catch then shows the decoded failure message.
                  String line = in.readLine();
                  // Only an exact match, after trimming, with the decoded reply marks the login as
                  // accepted.
                  loggedIn = line.trim().equals(TextCodec.decodeString(""));

                  // From here on, the reply is read strictly line by line: header, a count, that
                  // many lines, footer, a record line, and a feed line.
                  if (loggedIn) {
                     String header = in.readLine();
                     // A count line that is not a number throws NumberFormatException, which the
                     // outer catch reports.
                     int latestCount = Integer.parseInt(in.readLine());
                     StringBuffer latest = new StringBuffer();

                     // Joins the counted lines with a decoded separator into one entry, so the
                     // inbox gains exactly three entries per accepted reply.
                     for (int i = opcodes[4]; i < latestCount; i++) {
                        latest.append(in.readLine()).append(TextCodec.decodeString(""));
                     }

                     String footer = in.readLine();
                     // The order header, body, footer is preserved in Inbox.messages.
                     Inbox.messages.addElement(header);
                     Inbox.messages.addElement(latest.toString());
                     Inbox.messages.addElement(footer);

                     // Read before the feed line, but parsed only after the feed has been stored.
                     String recordData = in.readLine();
                     // The feed line is split on a decoded separator, and each piece is trimmed
                     // into the static messages list.
                     String[] feedLines = Utils.splitString(in.readLine(), TextCodec.decodeString(""));

                     for (int i = opcodes[4]; i < feedLines.length; i++) {
                        messages.addElement(feedLines[i].trim());
                     }

                     // The open dialog is cleared before the records are parsed, even if parsing
                     // then fails.
                     GameCanvas.activeDialog = null;

                     try {
                        // All five RecordTable arrays are replaced with new ones of the record
                        // count, so any earlier table is dropped before a single record is parsed.
                        String[] records = Utils.splitString(recordData, TextCodec.decodeString(""));
                        RecordTable.keys = new String[records.length];
                        RecordTable.labels = new String[records.length];
                        RecordTable.sizes = new short[records.length];
                        RecordTable.types = new byte[records.length];
                        RecordTable.ids = new int[records.length];

                        for (int i = opcodes[4]; i < records.length; i++) {
                           // Each record splits into at least four parts: key, label, a size that
                           // must parse as a short, and a type that must parse as a byte. A
                           // missing part or a bad number jumps to the catch below.
                           String[] parts = Utils.splitString(records[i].trim(), TextCodec.decodeString(""));
                           RecordTable.keys[i] = parts[opcodes[4]];
                           RecordTable.labels[i] = parts[opcodes[10]];
                           RecordTable.sizes[i] = Short.parseShort(parts[opcodes[51]]);
                           RecordTable.types[i] = Byte.parseByte(parts[opcodes[135]]);
                           // The id is simply the record's position in the line.
                           RecordTable.ids[i] = i;
                        }

                        // Saving, clearing stores, refreshing and entering the main menu happen
                        // only after every record parsed.
                        RecordTable.saveRecords();
                        Storage.clearStores();
                        GameCanvas.refresh();
                        GameCanvas.mainMenu.enter();
                        // running is set from an opcodes entry here. This is the only place in the
                        // loop that changes it.
                        running = opcodes[4] != 0;
                     } catch (Exception ex) {
                        // On a parse failure, running stays as it was and loggedIn stays set. The
                        // next pass reconnects without sending the handshake and expects a full
                        // reply again.
                        GameCanvas.showMessage(TextCodec.decodeString(""));
                     }
                  } else {
                     // A rejected login shows the server's next line as the message. loggedIn
                     // stays false, so the next pass sends the handshake again.
                     GameCanvas.showMessage(in.readLine());
                  }
               }
            } catch (Exception ex) {
               // Covers failures to connect and to read. Interruptions of the sleep fall to the
               // outer empty catch instead.
               ex.printStackTrace();
               GameCanvas.showMessage(TextCodec.decodeString(""));
            }
         } catch (Exception ex) {
         }
      }
   }

   // The bot tasks' NPC and quest requests (AutoQuest, TaskScript, AdvancedTaskHandler).

   /** Goes to the NPC of template npc on the map and talks to it (D -103 `b npc`): the server answers with its menu. */
   public static void openMenu(int npc) {
      // Looks up the NPC among those on the screen. If it is found, the player is walked to its
      // position and it becomes the player's target.
      Npc near = GameScreen.findById(npc);
      if (near != null) {
         Player.moveTo(near.x, near.y);
         Player.getPlayer().targetNpc = near;
      }
      // Sent whether or not the NPC was found, so the request goes out even when no walk happened.
      getInstance().sendIndexed(npc);
   }

   /** Chooses entry (menu, option) of the NPC of template npc (T 29 `b 0, b npc, b menu, b option`), talking to it first. */
   public static void selectMenu(int npc, int menu, int option) {
      // Opening first means the indexed request is queued before the menu choice.
      openMenu(npc);
      getInstance().sendTripleByte((byte)0, npc, menu, option);
   }

   /** Confirms the choice in the menu of the NPC of template npc with answer (T 47 `b npc, b answer`, as sendThreeBytes). */
   public final void confirmMenu(int npc, int answer, int extra) {
      // Passes all three values on to sendThreeBytes.
      this.sendThreeBytes(npc, answer, extra);
   }

   /** Answers the menu of the NPC of template npc with option (T 47, as sendThreeBytes). */
   public final void selectMenu(int npc, int option) {
      // Passes 0 as the third value to sendThreeBytes.
      this.sendThreeBytes(npc, option, 0);
   }

   /** The level and the NPC template of the player's quest giver (GameData, as the server last told them). */
   public static byte questMapId() {
      // Returns the stored GameData value. No request is sent.
      return GameData.questMap;
   }

   /**
    * Like questMapId, this returns GameData's stored value without sending anything.
    */
   public static byte questNpcId() {
      return GameData.questNpc;
   }

   /** Buys an item of template id from the NPC whose menu is open (T 107 `b`, as sendByteE). */
   public final void buyItem(int id) {
      this.sendByteE(id);
   }

   /** Invites the character with id into the party (T 104 `i`, as sendIntW). */
   public final void inviteChar(int id) {
      this.sendIntW(id);
   }

   /**
    * Fills the opcodes table with constant expressions. Every index read elsewhere, from 0 to 139,
    * is assigned here. Command entries are cast to byte at use, while others serve as loop starts,
    * item kinds, thresholds and the port.
    */
   private static void initOpcodes() {
      // Sized 140, so index 139 is the highest valid entry. Any new entry needs the size raised
      // first.
      opcodes = new int[140];
      opcodes[0] = -(0x38 ^ 0x25);
      opcodes[1] = -(0x24 ^ 0x38);
      opcodes[2] = -(0xdd ^ 0xc3);
      opcodes[3] = -(0xd7 ^ 0xaa);
      opcodes[4] = (0x25 ^ 0x7c) & ~(0xea ^ 0xb3);
      opcodes[5] = -(61 + 77 - 134 + 123);
      opcodes[6] = (4 ^ 0x3f) << " ".length();
      opcodes[7] = -(0x79 ^ 3);
      opcodes[8] = -(2 ^ 0x13);
      opcodes[9] = (0xb2 ^ 0xb5) << (" ".length() << " ".length());
      opcodes[10] = " ".length();
      opcodes[11] = -(0x19 ^ 0x67);
      opcodes[12] = -(0x10 ^ 0x7c);
      opcodes[13] = (0x9e ^ 0x8b) << " ".length();
      opcodes[14] = (0x88 ^ 0xa7) << " ".length();
      opcodes[15] = -(0x19 ^ 0x74);
      opcodes[16] = 8 ^ 7;
      opcodes[17] = (0x28 ^ 0x33) << (" ".length() << " ".length());
      opcodes[18] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      opcodes[19] = 0x24 ^ 0x35;
      opcodes[20] = 3 ^ 8;
      opcodes[21] = "   ".length() << "   ".length();
      opcodes[22] = (0x9b ^ 0x9c) << " ".length();
      opcodes[23] = 0xa9 ^ 0xa4;
      opcodes[24] = 0x80 ^ 0xa9;
      opcodes[25] = -(0x43 ^ 0xe);
      opcodes[26] = (0x12 ^ 0x1b) << (" ".length() << " ".length());
      opcodes[27] = "   ".length() << (" ".length() << " ".length());
      opcodes[28] = (0xb7 ^ 0xb2) << "   ".length();
      opcodes[29] = 0x3f ^ 0x22;
      opcodes[30] = (0x24 ^ 0x35) << " ".length();
      opcodes[31] = (0xaf ^ 0xb8) << (" ".length() << " ".length());
      opcodes[32] = -(0xc6 ^ 0xa1);
      opcodes[33] = -(0xac ^ 0xc7);
      opcodes[34] = -(0x76 ^ 0x1c);
      opcodes[35] = -(0xc0 ^ 0xa9);
      opcodes[36] = -(0x3e ^ 0x56);
      opcodes[37] = 0xa4 ^ 0xb7;
      opcodes[38] = 0x9d ^ 0x88;
      opcodes[39] = (0x62 ^ 0x67) << (" ".length() << " ".length());
      opcodes[40] = (0x60 ^ 0x6b) << " ".length();
      opcodes[41] = (0x3f ^ 0x34) << (" ".length() << " ".length());
      opcodes[42] = 0x76 ^ 0x15;
      opcodes[43] = (0x80 ^ 0xb5) << " ".length();
      opcodes[44] = 0xc5 ^ 0xae;
      opcodes[45] = (0x75 ^ 0x54) << " ".length();
      opcodes[46] = (0x86 ^ 0x81) << "   ".length();
      opcodes[47] = 0xaa ^ 0x93;
      opcodes[48] = (0x8a ^ 0x9d) << " ".length();
      opcodes[49] = 0x10 ^ 0x3d;
      opcodes[50] = " ".length() << (" ".length() << " ".length());
      opcodes[51] = " ".length() << " ".length();
      opcodes[52] = 0xa ^ 0x43;
      opcodes[53] = -" ".length();
      opcodes[54] = (4 ^ 0xb) << (" ".length() << " ".length());
      opcodes[55] = 0x17 ^ 0x2a;
      opcodes[56] = -(0x3f ^ 0x31);
      opcodes[57] = -(0x3c ^ 0x30);
      opcodes[58] = -(0x65 ^ 0x6c);
      opcodes[59] = -(0x92 ^ 0x98);
      opcodes[60] = 0x1c ^ 0x33;
      opcodes[61] = -(0x24 ^ 0x33);
      opcodes[62] = -(0xdd ^ 0x93);
      opcodes[63] = -(0x2a ^ 0x53);
      opcodes[64] = -(0xbd ^ 0xc5);
      opcodes[65] = -(0x60 ^ 0x17);
      opcodes[66] = -(0xde ^ 0xbb);
      opcodes[67] = 0x43 ^ 0x68;
      opcodes[68] = 0xb2 ^ 0x89;
      opcodes[69] = (0x3e ^ 0x3b) << (" ".length() << (" ".length() << " ".length()));
      opcodes[70] = 0xd1 ^ 0x80;
      opcodes[71] = 0x7e ^ 0x3f;
      opcodes[72] = (0xa4 ^ 0xb5) << (" ".length() << " ".length());
      opcodes[73] = -(1 ^ 0x4e);
      opcodes[74] = 0xde ^ 0x91;
      opcodes[75] = -(0x3d ^ 0x60);
      opcodes[76] = -(0x6e ^ 0x39);
      opcodes[77] = -(0x2c ^ 0x7a);
      opcodes[78] = (0xe3 ^ 0xc6) << " ".length();
      opcodes[79] = -(0x7e ^ 0x26);
      opcodes[80] = -(0xeb ^ 0xa7);
      opcodes[81] = 0x6f ^ 0x3c;
      opcodes[82] = -(0x77 ^ 0x22);
      opcodes[83] = (0x87 ^ 0x9e) << (" ".length() << " ".length());
      opcodes[84] = 0x6b ^ 0x72;
      opcodes[85] = -(0x2e ^ 0x7a);
      opcodes[86] = -(0xe2 ^ 0xb1);
      opcodes[87] = 0x57 ^ 0x40;
      opcodes[88] = 0x22 ^ 0x7f;
      opcodes[89] = -(0xbf ^ 0xab);
      opcodes[90] = -(0x2e ^ 0x3b);
      opcodes[91] = -(0x53 ^ 0x45);
      opcodes[92] = -(0x45 ^ 0x56);
      opcodes[93] = -(0x69 ^ 0xa);
      opcodes[94] = -(0xd4 ^ 0x97);
      opcodes[95] = -(0x87 ^ 0xc6);
      opcodes[96] = -(0x2e ^ 0x68);
      opcodes[97] = -(0x72 ^ 0x13);
      opcodes[98] = -(0x43 ^ 0x30);
      opcodes[99] = -(0x72 ^ 3);
      opcodes[100] = -(0x42 ^ 0x32);
      opcodes[101] = -(0x6b ^ 4);
      opcodes[102] = -(0x51 ^ 0x23);
      opcodes[103] = -(0x66 ^ 0x59);
      opcodes[104] = -(0x8c ^ 0xb1);
      opcodes[105] = -(0x33 ^ 0xd);
      opcodes[106] = -(0x42 ^ 0x7e);
      opcodes[107] = -(0x75 ^ 0x2a);
      opcodes[108] = -(0x32 ^ 0x6c);
      opcodes[109] = -(4 ^ 0x58);
      opcodes[110] = -(0xc9 ^ 0x93);
      opcodes[111] = -(0xc0 ^ 0x99);
      opcodes[112] = -(0x36 ^ 0x6d);
      opcodes[113] = -(0xdc ^ 0x98);
      opcodes[114] = -(0xff ^ 0xba);
      opcodes[115] = -(0xf4 ^ 0x92);
      opcodes[116] = -(0xd5 ^ 0x87);
      opcodes[117] = (0xd ^ 0x3e) << " ".length();
      opcodes[118] = (0xaf ^ 0xa2) << "   ".length();
      opcodes[119] = 0x67 ^ 0xe;
      opcodes[120] = -(0x40 ^ 8);
      opcodes[121] = (0x48 ^ 0x7f) << " ".length();
      opcodes[122] = (0xc5 ^ 0xc0) << " ".length();
      opcodes[123] = 19 + 40 - -364 + 32;
      opcodes[124] = (0x77 ^ 0x4e) << "   ".length();
      opcodes[125] = 0x72 ^ 0x1d;
      opcodes[126] = 375 + 296 - 400 + 186;
      opcodes[127] = (0xaf ^ 0xa8) << (" ".length() << (" ".length() << " ".length()));
      opcodes[128] = 23 + 46 - 58 + 216 << " ".length();
      opcodes[129] = 0xdd ^ 0xac;
      opcodes[130] = 0xb5 ^ 0xc2;
      opcodes[131] = 0x51 ^ 0x28;
      opcodes[132] = (0x6f ^ 0x52) << " ".length();
      opcodes[133] = 0xea ^ 0x91;
      opcodes[134] = (0x82 ^ 0x9d) << (" ".length() << " ".length());
      opcodes[135] = "   ".length();
      opcodes[136] = (0x22 ^ 0x1d) << " ".length();
      opcodes[137] = 0x39 ^ 0x44;
      opcodes[138] = 0x61 ^ 0x14;
      // The port runConnectionLoop connects to. It is used as a full int, not cast to byte like
      // the command entries.
      opcodes[139] = 3299 + 957 - 1611 + 688 << " ".length();
   }
}
