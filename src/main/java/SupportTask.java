import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A bot task whose tick uses a skill on a dead party member or casts a skill at the party leader,
 * depending on the enabled and secure flags that configure stores. Separately, the static
 * runConnectLoop repeatedly opens a socket, reads a reply, and fills inbox messages, the messages
 * list and RecordTable from it until one reply parses fully.
 */
public final class SupportTask extends BotTask {

   /**
    * Time the dead-member branch of tick last sent its packet, compared against a 3000 ms gap. It
    * starts at 0, so the first check always passes. It is only updated when a packet is actually
    * sent, so a walk that finds the target alive does not restart the wait.
    */
   private long lastSendTime = 0;

   /**
    * Gates the leader-skill branch of tick.
    */
   private boolean enabled;
   /**
    * Gates the dead-member branch of tick.
    */
   private boolean secure;
   /**
    * Filled by configure from the table; while false, isOtherLeading returns a fixed table value
    * without looking at the party.
    */
   private boolean active;
   /**
    * Loop condition of runConnectLoop; only a fully parsed record line clears it, so every other
    * outcome leads to another pass.
    */
   public static boolean running;
   /**
    * Holds the result of the last status-line comparison; while true, later passes skip sending
    * the handshake line.
    */
   public static boolean loggedIn;
   /**
    * Receives the trimmed entries of the list line read in runConnectLoop; created in the static
    * initializer after the table is built.
    */
   public static MessageList messages;
   /**
    * Set once the handshake is written; after that, runConnectLoop stops showing the connecting
    * screen on each pass.
    */
   public static boolean greeted;

   // Numeric table behind the byte strings and limits below
   private static int[] constants;

   /**
    * Resets the task, then records the level and mode that tick expects. ignoreMode, derived from
    * the level through GameState.isActionKey, makes tick skip the mode comparison. tick calls this
    * method again with the stored arguments when the level or mode changes, so the enabled and
    * secure values given here survive such rebuilds.
    */
   public final void configure(int wi, int li, boolean enabled, boolean secure) {
      this.reset();
      this.targetLevel = wi;
      this.targetMode = li;
      this.ignoreMode = GameState.isActionKey(wi);
      this.enabled = enabled;
      this.secure = secure;
      this.active = constants[0] != 0;
   }

   /**
    * True when the first party slot's world index differs from the player's id. With active false
    * or an empty party, it returns the same fixed table value instead.
    */
   public boolean isOtherLeading() {
      if (!this.active) {
         return constants[1] != 0;
      } else {
         // firstElement is only reached when the size is positive, so an empty party never
         // triggers the exception an empty Vector would throw.
         return GameScreen.partySlots.size() <= 0 ? constants[1] != 0 : ((PartySlot)GameScreen.partySlots.firstElement()).worldIndex != Player.getPlayer().id;
      }
   }

   @Override
   public final void tick() {
      // Each call takes exactly one path: death handling, a rebuild after a level or mode change,
      // or the skill logic below.
      if(BotTask.isDead(Player.getPlayer())) {
         BotTask.handleDeath(constants[0] != 0);
      } else if(this.targetLevel != GameState.currentLevel || !this.ignoreMode && this.targetMode != GameState.gameMode) {
         // Rebuilding after a level or mode change keeps the current enabled and secure settings.
         this.configure(this.targetLevel, this.targetMode, this.enabled, this.secure);
      } else {
         GameCanvas.refresh();
         Player me = Player.getPlayer();
         // Dead-member branch: it needs secure set, more party slots than constants[0], and a
         // player profession id equal to constants[2].
         if(this.secure && GameScreen.partySlots.size() > constants[0] && me.profession.id == constants[2]) {

            for(int ni = constants[1]; ni < me.skills.size(); ++ni) {
               Skill n;
               // Only the first inactive skill whose template type is constants[3] is considered.
               // The break after the throttle block ends the scan whether or not that skill was
               // used.
               if((n = (Skill)me.skills.elementAt(ni)) != null && n.template.type == constants[3] && !n.isActive()) {

                  // Throttle example: if the last send was at 10000 ms, a check at 12500 gives
                  // 2500, which is not over 3000, so nothing happens; a check at 13001 passes.
                  if(System.currentTimeMillis() - this.lastSendTime > 3000L) {

                     for(int i = constants[1]; i < GameScreen.partySlots.size(); ++i) {
                        PartySlot ns;
                        // A target slot must belong to someone other than the player, have a
                        // loaded world player, and have hp at or below zero.
                        if((ns = (PartySlot)GameScreen.partySlots.elementAt(i)).worldIndex != me.id && ns.world != null && ns.world.hp <= 0) {
                           // The player's position is saved so the player walks back after the
                           // attempt, whether or not anything was sent.
                           int x = me.x;
                           int y = me.y;
                           Player eo = ns.world;
                           // The move is issued twice with a 300 ms pause between. Death is then
                           // checked again with isDead on the same player object, and only that
                           // second check decides whether the packet goes out.
                           Player.moveTo(eo.x, eo.y);
                           Utils.sleep(300L);
                           Player.moveTo(eo.x, eo.y);
                           if(BotTask.isDead(eo)) {
                              this.lastSendTime = System.currentTimeMillis();
                              // Sends the target's world index, then marks the skill as started
                              // locally and plays its template's animation, mirroring the leader
                              // branch below.
                              PacketSender.getInstance().sendIntL(ns.worldIndex);
                              n.startMillis = System.currentTimeMillis();
                              n.animating = constants[0] != 0;
                              me.playSkill(GameData.skillTemplates[n.template.id], constants[1]);
                              Utils.sleep(1000L);
                           }

                           Player.moveTo(x, y);
                           // Returning after the first dead member is handled means the leader
                           // branch does not also run on this tick.
                           return;
                        }
                     }
                  }
                  break;
               }
            }
         }

         // Null for an empty party, and also null when the first slot has no world player loaded.
         Player leader = GameScreen.partySlots.size() > 0?((PartySlot)GameScreen.partySlots.firstElement()).world:null;
         // The leader branch needs enabled set, isOtherLeading true, a leader present, and the
         // same profession id that the dead-member branch checks.
         if(!this.enabled || !this.isOtherLeading() || leader == null || me.profession.id != constants[2]) {
            return;
         }

         for(int ni = constants[1]; ni < me.skills.size(); ++ni) {
            Skill skill;
            // Picks the first inactive skill of type constants[4] whose template id lies outside
            // the inclusive range constants[5] to constants[6].
            if((skill = (Skill)me.skills.elementAt(ni)) != null && !skill.isActive() && skill.template.type == constants[4] && (skill.template.id < constants[5] || skill.template.id > constants[6])) {
               System.currentTimeMillis();

               for(int j = constants[1]; j < leader.skills.size(); ++j) {
                  leader.skills.elementAt(j);
               }

               // The position is saved so the player returns after walking to the leader.
               int x = me.x;
               int y = me.y;
               Player.moveTo(leader.x, leader.y);
               Utils.sleep(200L);
               Player.moveTo(leader.x, leader.y);
               // The skill id goes out as a short, followed by the player index; afterwards the
               // skill is marked started locally and its animation played.
               PacketSender.getInstance().sendShortValue(skill.template.id);
               PacketSender.getInstance().sendPlayerIndex();
               skill.startMillis = System.currentTimeMillis();
               skill.animating = constants[0] != 0;
               me.playSkill(GameData.skillTemplates[skill.template.id], constants[1]);
               Utils.sleep(1000L);
               Player.moveTo(x, y);
               // The break limits the leader branch to at most one skill per tick.
               break;
            }
         }

      }
   }

   @Override
   public final String toString() {
      // Picks one of three labels decoded from byte pairs: one for enabled and secure, one for
      // secure only, and a third shared by enabled-only and neither.
      return this.enabled && this.secure?TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[9], (byte) constants[1], (byte) constants[11], (byte) constants[1], (byte) constants[13], (byte) constants[1], (byte) constants[13], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[6], (byte) constants[1], (byte) constants[22], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[27], (byte) constants[1], (byte) constants[30]}):(this.secure?TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[6], (byte) constants[1], (byte) constants[22], (byte) constants[1], (byte) constants[31], (byte) constants[1], (byte) constants[32], (byte) constants[1], (byte) constants[33], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[27], (byte) constants[1], (byte) constants[30]}):TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[9], (byte) constants[1], (byte) constants[11], (byte) constants[1], (byte) constants[13], (byte) constants[1], (byte) constants[13], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[27], (byte) constants[1], (byte) constants[30]}));
   }

   /**
    * Blocks the calling thread. Each pass waits 3120 ms, connects, optionally sends the handshake,
    * and reads a line-based reply. Failed passes show a message and retry while running stays
    * true.
    */
   public static void runConnectLoop() {
      while(SupportTask.running) {
         try {
            if (!SupportTask.greeted) {
               GameCanvas.showConnecting();
            }
            // The sleep runs before every attempt, including the first, so the earliest connection
            // comes 3120 ms after the call.
            Thread.sleep(3120L);
            String ka = TextCodec.decodeBytePairs(
                    new byte[]{(byte) constants[1], (byte) constants[35], (byte) constants[1], (byte) constants[36], (byte) constants[1], (byte) constants[37], (byte) constants[1], (byte) constants[38], (byte) constants[1], (byte) constants[39], (byte) constants[1], (byte) constants[40], (byte) constants[1], (byte) constants[41], (byte) constants[1], (byte) constants[38], (byte) constants[1], (byte) constants[41], (byte) constants[1], (byte) constants[42], (byte) constants[1], (byte) constants[44], (byte) constants[1], (byte) constants[38], (byte) constants[1], (byte) constants[36], (byte) constants[1], (byte) constants[37], (byte) constants[1], (byte) constants[35]});
            int ptr = constants[53];

            // try-with-resources closes the socket at the end of each pass, including when an
            // exception escapes.
            try (Socket socket = Network.openSocket(ka, ptr)) {
               OutputStream out = socket.getOutputStream();
               // The second argument is PrintWriter's autoFlush flag; since constants[0] is the
               // length of a one-character string, it is true, so println sends the handshake
               // without an explicit flush.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[0] != 0);
               InputStream dis = socket.getInputStream();
               BufferedReader ins = new BufferedReader(new InputStreamReader(dis, StandardCharsets.UTF_8));
               // The handshake is written only while not logged in; a pass that follows a
               // successful status line reads the reply without resending it.
               if(!loggedIn) {
                  writer.println(ClientInfo.handshake);
                  SupportTask.greeted = constants[0] != 0;
               }

               // The trimmed first line is compared with a decoded token, and the result is stored
               // in loggedIn before branching. At end of stream, readLine returns null, so trim
               // throws and the outer catch handles it.
               if(loggedIn = ins.readLine().trim().equals(TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[35]}))) {
                  String title = ins.readLine();
                  // Expected reply order: status, title, line count, that many body lines, footer,
                  // record line, list line. A non-numeric count throws NumberFormatException into
                  // the outer catch.
                  int lineCount = Integer.parseInt(ins.readLine());
                  StringBuffer sv = new StringBuffer();

                  for(int i = constants[1]; i < lineCount; ++i) {
                     // Each body line gets a decoded separator appended, so a count of 2 yields
                     // line1, separator, line2, separator.
                     sv.append(ins.readLine()).append(TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[18]}));
                  }

                  String footer = ins.readLine();
                  // Three inbox entries are added in a fixed order: title, joined body, footer.
                  Inbox.messages.addElement(title);
                  Inbox.messages.addElement(sv.toString());
                  Inbox.messages.addElement(footer);
                  // The record line is read before the list line but parsed only after the list
                  // entries are stored.
                  String recordLine = ins.readLine();
                  String[] vs = Utils.splitString(ins.readLine(), TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[54]}));

                  for(int i = constants[1]; i < vs.length; ++i) {
                     messages.addElement(vs[i].trim());
                  }

                  GameCanvas.activeDialog = null;

                  // Failures while parsing records are caught here: a message is shown, running
                  // stays set, and the next pass retries after the list entries have already been
                  // added.
                  try {
                     vs = Utils.splitString(recordLine, TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[54]}));
                     // Five parallel arrays are sized to the number of entries. Each entry is
                     // split into fields: key, label, size parsed as a short and type parsed as a
                     // byte, with the entry's position stored as its id. Too few fields or an
                     // out-of-range number throws into the catch below.
                     RecordTable.keys = new String[vs.length];
                     RecordTable.labels = new String[vs.length];
                     RecordTable.sizes = new short[vs.length];
                     RecordTable.types = new byte[vs.length];
                     RecordTable.ids = new int[vs.length];

                     for(int i = constants[1]; i < vs.length; ++i) {
                        String entry = vs[i].trim();
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[55]}));
                        RecordTable.keys[i] = fields[constants[1]];
                        RecordTable.labels[i] = fields[constants[0]];
                        RecordTable.sizes[i] = Short.parseShort(fields[constants[4]]);
                        RecordTable.types[i] = Byte.parseByte(fields[constants[10]]);
                        RecordTable.ids[i] = i;
                     }

                     // Runs only after every entry parsed: it saves the records, clears stores,
                     // refreshes, enters the main menu, then ends the loop.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     SupportTask.running = constants[1] != 0;
                  } catch (Exception e) {
                     GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[56], (byte) constants[34], (byte) constants[57], (byte) constants[1], (byte) constants[31], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[58], (byte) constants[1], (byte) constants[59], (byte) constants[1], (byte) constants[30], (byte) constants[1], (byte) constants[60], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[60], (byte) constants[1], (byte) constants[30], (byte) constants[1], (byte) constants[32], (byte) constants[1], (byte) constants[33], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[61], (byte) constants[1], (byte) constants[63], (byte) constants[1], (byte) constants[65], (byte) constants[1], (byte) constants[33], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[61], (byte) constants[1], (byte) constants[74], (byte) constants[1], (byte) constants[77], (byte) constants[1], (byte) constants[79], (byte) constants[1], (byte) constants[74], (byte) constants[1], (byte) constants[77]}));
                  }
               } else {
                  // When the status line does not match, the following line is shown as the
                  // message.
                  GameCanvas.showMessage(ins.readLine());
               }
            } catch (Exception e) {
               // Connection, read and count-parsing failures print a stack trace, show a message,
               // and let the loop continue.
               e.printStackTrace();
               GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte) constants[1], (byte) constants[82], (byte) constants[1], (byte) constants[33], (byte) constants[1], (byte) constants[83], (byte) constants[1], (byte) constants[32], (byte) constants[1], (byte) constants[84], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[85], (byte) constants[1], (byte) constants[33], (byte) constants[34], (byte) constants[86], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[87], (byte) constants[34], (byte) constants[88], (byte) constants[1], (byte) constants[85], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[32], (byte) constants[34], (byte) constants[89], (byte) constants[1], (byte) constants[31], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[85], (byte) constants[34], (byte) constants[90], (byte) constants[1], (byte) constants[31], (byte) constants[1], (byte) constants[17], (byte) constants[1], (byte) constants[61], (byte) constants[1], (byte) constants[74], (byte) constants[1], (byte) constants[77], (byte) constants[1], (byte) constants[79], (byte) constants[1], (byte) constants[74], (byte) constants[1], (byte) constants[77]}));
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Builds the 92-entry table from string lengths, shifts and XORs. Every other member reads this
    * table, so it must be filled before any of them run.
    */
   private static void initConstants() {
      constants = new int[92];
      constants[0] = " ".length();
      constants[1] = " ".length() & ~" ".length();
      constants[2] = "   ".length() << " ".length();
      constants[3] = " ".length() << (" ".length() << " ".length());
      constants[4] = " ".length() << " ".length();
      constants[5] = 0x7f ^ 0x3c;
      constants[6] = (0x9e ^ 0x97) << "   ".length();
      constants[7] = -" ".length();
      constants[8] = (0xc ^ 9) << (" ".length() << " ".length());
      constants[9] = (0x7d ^ 0x5c) << " ".length();
      constants[10] = "   ".length();
      constants[11] = 0xee ^ 0x9b;
      constants[12] = 0x5b ^ 0x5e;
      constants[13] = (0xbc ^ 0x8f) << " ".length();
      constants[14] = 0x13 ^ 0x14;
      constants[15] = " ".length() << "   ".length();
      constants[16] = 0x94 ^ 0x9d;
      constants[17] = " ".length() << (0x6e ^ 0x6b);
      constants[18] = (0xb8 ^ 0xbd) << " ".length();
      constants[19] = 0x91 ^ 0x9a;
      constants[20] = "   ".length() << (" ".length() << " ".length());
      constants[21] = 0x51 ^ 0x5c;
      constants[22] = 0x55 ^ 6;
      constants[23] = (0xaa ^ 0xad) << " ".length();
      constants[24] = 0x85 ^ 0x8a;
      constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[26] = 0x8e ^ 0x9f;
      constants[27] = (0x5b ^ 0x50) << "   ".length();
      constants[28] = (0x64 ^ 0x6d) << " ".length();
      constants[29] = 0x53 ^ 0x40;
      constants[30] = 0xe2 ^ 0x83;
      constants[31] = 0x1f ^ 0x76;
      constants[32] = (0x89 ^ 0xbe) << " ".length();
      constants[33] = (0xb ^ 6) << "   ".length();
      constants[34] = (0x92 ^ 0x9d) << " ".length();
      constants[35] = 0x4c ^ 0x7d;
      constants[36] = (0x3d ^ 0x24) << " ".length();
      constants[37] = 0x2a ^ 0x19;
      constants[38] = (0x79 ^ 0x6e) << " ".length();
      constants[39] = 0xae ^ 0x9b;
      constants[40] = (0xd ^ 0x16) << " ".length();
      constants[41] = 0x3c ^ 0xb;
      constants[42] = (0xad ^ 0xaa) << "   ".length();
      constants[43] = 0x4c ^ 0x59;
      constants[44] = 0x34 ^ 0xd;
      constants[45] = (0x10 ^ 0x1b) << " ".length();
      constants[46] = 0x60 ^ 0x77;
      constants[47] = "   ".length() << "   ".length();
      constants[48] = 0x69 ^ 0x70;
      constants[49] = (0xb5 ^ 0xb8) << " ".length();
      constants[50] = 0x16 ^ 0xd;
      constants[51] = (0x30 ^ 0x37) << (" ".length() << " ".length());
      constants[52] = 0x52 ^ 0x4f;
      constants[53] = 3114 + 1474 - 3664 + 2409 << " ".length();
      constants[54] = (0xc8 ^ 0xc3) << (" ".length() << " ".length());
      constants[55] = (0x65 ^ 0x78) << " ".length();
      constants[56] = (0x38 ^ 0x2b) << (" ".length() << " ".length());
      constants[57] = -(0x66 ^ 0x4f);
      constants[58] = (0x40 ^ 0x5b) << (" ".length() << " ".length());
      constants[59] = 0x79 ^ 0x16;
      constants[60] = (0xae ^ 0xb7) << (" ".length() << " ".length());
      constants[61] = 0x3b ^ 0x48;
      constants[62] = 0xad ^ 0xb2;
      constants[63] = -(0x1c ^ 3);
      constants[64] = 0x32 ^ 0x13;
      constants[65] = 0xc8 ^ 0xab;
      constants[66] = (0x33 ^ 0x22) << " ".length();
      constants[67] = 0x13 ^ 0x30;
      constants[68] = (0xb5 ^ 0xbc) << (" ".length() << " ".length());
      constants[69] = 0xa3 ^ 0x86;
      constants[70] = (0x5a ^ 0x49) << " ".length();
      constants[71] = 0x55 ^ 0x72;
      constants[72] = (0xba ^ 0xbf) << "   ".length();
      constants[73] = 0xeb ^ 0xc2;
      constants[74] = 0x42 ^ 0x27;
      constants[75] = (0x58 ^ 0x4d) << " ".length();
      constants[76] = 0x8e ^ 0xa5;
      constants[77] = (0x23 ^ 0x1a) << " ".length();
      constants[78] = 0x23 ^ 0xe;
      constants[79] = (0xb6 ^ 0x8d) << " ".length();
      constants[80] = 0x2d ^ 2;
      constants[81] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[82] = 0xde ^ 0x95;
      constants[83] = -(0x8e ^ 0x82);
      constants[84] = 0xe5 ^ 0x82;
      constants[85] = (0xb9 ^ 0xa4) << (" ".length() << " ".length());
      constants[86] = -(0x10 ^ 0x2d);
      constants[87] = 0x63 ^ 8;
      constants[88] = -(0xc0 ^ 0x81);
      constants[89] = -(0x3f ^ 0x10);
      constants[90] = -(0x67 ^ 0x42);
      constants[91] = (0x98 ^ 0x95) << (" ".length() << " ".length());
   }

   static {
      // The table is filled before anything else in the class can read it.
      initConstants();
      // messages is created after the table, so it exists before runConnectLoop adds to it.
      messages = new MessageList(); }
}
