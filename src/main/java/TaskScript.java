/*
 * Runs a level-driven automation task and a polling loop that loads data from a remote server. A
 * static initializer fills an integer table first and then builds three strings from it. Almost
 * every message, index and menu argument after that is read from those two tables. Each tick looks
 * at the current level and the session entry, then selects a menu entry, performs an action,
 * finishes, or moves toward a target level; a shared status count, set by parseStatus, caps the
 * run and appears in log lines. The connect loop repeats until its running flag is reassigned: it
 * sends a handshake, checks the reply and, once accepted, fills the inbox, the message list and
 * the record table.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Instances share the static status count, so calling start on any instance resets the count every
 * instance sees; only the session field belongs to a single instance.
 */
public final class TaskScript extends BotTask {

   /**
    * Holds the three strings decoded at class load. parseStatus reads the slots at constants[0],
    * constants[3] and constants[5] as an exact-match text, a start marker and an end marker.
    */
   private static String[] stringTable;
   /**
    * Integer table filled by initConstants. It supplies array sizes, indices, byte values and call
    * arguments throughout the class, so it must be filled before any other static code reads it.
    */
   private static int[] constants;
   /**
    * Receives the trimmed pieces of the message line that connectLoop splits. Entries are appended
    * on each accepted reply, and nothing in this class removes them.
    */
   public static MessageList messages;
   /**
    * Shared count that tick compares against the table limit and prints in log lines and in
    * toString. parseStatus overwrites it from text, and start resets it.
    */
   private static int status;
   /**
    * Entry fetched from GameState. tick reads its major, minor, pageSize and pageCount fields and
    * sets it to null to force a fresh fetch on the next tick.
    */
   private TaskEntry session;
   /**
    * Set outside this class. tick logs a progress line only while it is set and then reassigns it
    * from the table; initStringTable gives it its first value.
    */
   public static boolean pending;
   /**
    * Loop condition for connectLoop. Only the success path of the record parsing reassigns it.
    */
   public static boolean running;
   /**
    * Once the handshake has been written, this keeps connectLoop from showing the connecting
    * screen on later passes.
    */
   public static boolean greeted;
   /**
    * Result of comparing the last reply line with the decoded token. While it is unset, each pass
    * sends the handshake again.
    */
   public static boolean authenticated;

   /**
    * Builds the three lookup strings. Each one gets a fresh byte array, and table values are
    * written into it at positions also taken from the table. Each array is then passed to
    * TextCodec.decodeBytePairs. Every size, index and value comes from constants, so initConstants
    * must run first; the static initializer calls it earlier for that reason. Positions that are
    * never written stay zero, because Java fills new byte arrays with zeros.
    */
   private static void initStringTable() {
      // The starting value of pending comes from the table, and it is set in the same static pass
      // that builds the strings.
      pending = constants[0] != 0;
      // The string table's length is constants[1]. parseStatus and the slot variables index it
      // with other table entries, so those entries must stay below this length.
      String[] table = new String[constants[1]];
      int firstSlot = constants[0];
      // Each array's length is a table entry. A table index at or above that length would throw
      // ArrayIndexOutOfBoundsException during class loading and leave the class unusable.
      byte[] bytes = new byte[constants[2]];
      bytes[constants[0]] = (byte)constants[0];
      bytes[constants[3]] = (byte)constants[4];
      bytes[constants[5]] = (byte)constants[0];
      bytes[constants[1]] = (byte)constants[6];
      bytes[constants[7]] = (byte)constants[0];
      bytes[constants[8]] = (byte)constants[9];
      bytes[constants[10]] = (byte)constants[0];
      bytes[constants[11]] = (byte)constants[12];
      bytes[constants[13]] = (byte)constants[0];
      bytes[constants[14]] = (byte)constants[15];
      bytes[constants[16]] = (byte)constants[0];
      bytes[constants[17]] = (byte)constants[18];
      bytes[constants[19]] = (byte)constants[0];
      bytes[constants[20]] = (byte)constants[21];
      bytes[constants[22]] = (byte)constants[0];
      bytes[constants[23]] = (byte)constants[12];
      bytes[constants[24]] = (byte)constants[0];
      bytes[constants[25]] = (byte)constants[26];
      bytes[constants[27]] = (byte)constants[0];
      bytes[constants[28]] = (byte)constants[29];
      bytes[constants[30]] = (byte)constants[0];
      bytes[constants[31]] = (byte)constants[15];
      bytes[constants[32]] = (byte)constants[0];
      bytes[constants[33]] = (byte)constants[12];
      bytes[constants[34]] = (byte)constants[3];
      bytes[constants[35]] = (byte)constants[25];
      bytes[constants[36]] = (byte)constants[0];
      bytes[constants[37]] = (byte)constants[38];
      bytes[constants[39]] = (byte)constants[0];
      bytes[constants[40]] = (byte)constants[12];
      bytes[constants[41]] = (byte)constants[0];
      bytes[constants[42]] = (byte)constants[43];
      bytes[constants[12]] = (byte)constants[0];
      bytes[constants[44]] = (byte)constants[45];
      bytes[constants[46]] = (byte)constants[0];
      bytes[constants[47]] = (byte)constants[9];
      bytes[constants[48]] = (byte)constants[0];
      bytes[constants[49]] = (byte)constants[12];
      bytes[constants[50]] = (byte)constants[0];
      bytes[constants[51]] = (byte)constants[52];
      bytes[constants[53]] = (byte)constants[41];
      bytes[constants[54]] = (byte)constants[55];
      bytes[constants[56]] = (byte)constants[0];
      bytes[constants[57]] = (byte)constants[58];
      bytes[constants[59]] = (byte)constants[0];
      bytes[constants[60]] = (byte)constants[12];
      bytes[constants[61]] = (byte)constants[0];
      bytes[constants[62]] = (byte)constants[15];
      bytes[constants[63]] = (byte)constants[0];
      bytes[constants[64]] = (byte)constants[52];
      bytes[constants[65]] = (byte)constants[0];
      bytes[constants[66]] = (byte)constants[67];
      bytes[constants[68]] = (byte)constants[41];
      bytes[constants[69]] = (byte)constants[70];
      bytes[constants[71]] = (byte)constants[0];
      bytes[constants[72]] = (byte)constants[9];
      bytes[constants[73]] = (byte)constants[0];
      bytes[constants[74]] = (byte)constants[12];
      bytes[constants[75]] = (byte)constants[0];
      bytes[constants[76]] = (byte)constants[77];
      bytes[constants[78]] = (byte)constants[41];
      bytes[constants[79]] = (byte)constants[80];
      bytes[constants[81]] = (byte)constants[0];
      bytes[constants[82]] = (byte)constants[12];
      bytes[constants[83]] = (byte)constants[0];
      bytes[constants[84]] = (byte)constants[58];
      bytes[constants[85]] = (byte)constants[0];
      bytes[constants[86]] = (byte)constants[18];
      bytes[constants[87]] = (byte)constants[0];
      bytes[constants[88]] = (byte)constants[12];
      bytes[constants[89]] = (byte)constants[0];
      bytes[constants[90]] = (byte)constants[91];
      bytes[constants[4]] = (byte)constants[0];
      bytes[constants[92]] = (byte)constants[67];
      bytes[constants[93]] = (byte)constants[0];
      bytes[constants[94]] = (byte)constants[18];
      bytes[constants[95]] = (byte)constants[0];
      bytes[constants[96]] = (byte)constants[29];
      bytes[constants[97]] = (byte)constants[0];
      bytes[constants[98]] = (byte)constants[61];
      bytes[constants[99]] = (byte)constants[0];
      bytes[constants[100]] = (byte)constants[12];
      bytes[constants[101]] = (byte)constants[0];
      bytes[constants[102]] = (byte)constants[4];
      bytes[constants[103]] = (byte)constants[0];
      bytes[constants[104]] = (byte)constants[38];
      bytes[constants[105]] = (byte)constants[0];
      bytes[constants[106]] = (byte)constants[21];
      bytes[constants[107]] = (byte)constants[0];
      bytes[constants[108]] = (byte)constants[12];
      bytes[constants[109]] = (byte)constants[0];
      bytes[constants[110]] = (byte)constants[111];
      bytes[constants[112]] = (byte)constants[0];
      bytes[constants[113]] = (byte)constants[114];
      bytes[constants[115]] = (byte)constants[0];
      bytes[constants[116]] = (byte)constants[18];
      bytes[constants[117]] = (byte)constants[0];
      bytes[constants[18]] = (byte)constants[21];
      bytes[constants[118]] = (byte)constants[0];
      bytes[constants[26]] = (byte)constants[12];
      bytes[constants[119]] = (byte)constants[0];
      bytes[constants[120]] = (byte)constants[43];
      bytes[constants[121]] = (byte)constants[41];
      bytes[constants[91]] = (byte)constants[122];
      bytes[constants[52]] = (byte)constants[0];
      bytes[constants[67]] = (byte)constants[67];
      bytes[constants[123]] = (byte)constants[0];
      bytes[constants[124]] = (byte)constants[12];
      bytes[constants[43]] = (byte)constants[0];
      bytes[constants[9]] = (byte)constants[77];
      bytes[constants[15]] = (byte)constants[0];
      bytes[constants[29]] = (byte)constants[45];
      bytes[constants[125]] = (byte)constants[0];
      bytes[constants[111]] = (byte)constants[29];
      bytes[constants[126]] = (byte)constants[0];
      bytes[constants[127]] = (byte)constants[12];
      bytes[constants[58]] = (byte)constants[0];
      bytes[constants[114]] = (byte)constants[15];
      bytes[constants[77]] = (byte)constants[0];
      bytes[constants[128]] = (byte)constants[91];
      bytes[constants[129]] = (byte)constants[0];
      bytes[constants[21]] = (byte)constants[45];
      bytes[constants[130]] = (byte)constants[0];
      bytes[constants[131]] = (byte)constants[21];
      bytes[constants[132]] = (byte)constants[0];
      bytes[constants[133]] = (byte)constants[12];
      bytes[constants[134]] = (byte)constants[0];
      bytes[constants[135]] = (byte)constants[52];
      bytes[constants[136]] = (byte)constants[0];
      bytes[constants[137]] = (byte)constants[6];
      bytes[constants[138]] = (byte)constants[0];
      bytes[constants[139]] = (byte)constants[9];
      bytes[constants[140]] = (byte)constants[0];
      bytes[constants[141]] = (byte)constants[12];
      bytes[constants[142]] = (byte)constants[0];
      bytes[constants[143]] = (byte)constants[127];
      bytes[constants[144]] = (byte)constants[0];
      bytes[constants[145]] = (byte)constants[18];
      bytes[constants[146]] = (byte)constants[0];
      bytes[constants[147]] = (byte)constants[114];
      bytes[constants[148]] = (byte)constants[0];
      bytes[constants[149]] = (byte)constants[61];
      // The decoded first array becomes the text that parseStatus compares the whole input
      // against.
      table[firstSlot] = TextCodec.decodeBytePairs(bytes);
      // Slot positions are table entries too, so changing the constants changes which string
      // parseStatus reads for each role.
      int secondSlot = constants[3];
      // A new array is allocated for the second string, so values written for the first string
      // cannot carry over into it.
      bytes = new byte[constants[75]];
      bytes[constants[0]] = (byte)constants[3];
      bytes[constants[3]] = (byte)constants[24];
      bytes[constants[5]] = (byte)constants[0];
      bytes[constants[1]] = (byte)constants[150];
      bytes[constants[7]] = (byte)constants[0];
      bytes[constants[8]] = (byte)constants[21];
      bytes[constants[10]] = (byte)constants[0];
      bytes[constants[11]] = (byte)constants[12];
      bytes[constants[13]] = (byte)constants[0];
      bytes[constants[14]] = (byte)constants[43];
      bytes[constants[16]] = (byte)constants[0];
      bytes[constants[17]] = (byte)constants[45];
      bytes[constants[19]] = (byte)constants[0];
      bytes[constants[20]] = (byte)constants[12];
      bytes[constants[22]] = (byte)constants[0];
      bytes[constants[23]] = (byte)constants[43];
      bytes[constants[24]] = (byte)constants[41];
      bytes[constants[25]] = (byte)constants[151];
      bytes[constants[27]] = (byte)constants[0];
      bytes[constants[28]] = (byte)constants[15];
      bytes[constants[30]] = (byte)constants[0];
      bytes[constants[31]] = (byte)constants[12];
      bytes[constants[32]] = (byte)constants[0];
      bytes[constants[33]] = (byte)constants[15];
      bytes[constants[34]] = (byte)constants[0];
      bytes[constants[35]] = (byte)constants[52];
      bytes[constants[36]] = (byte)constants[41];
      bytes[constants[37]] = (byte)constants[152];
      bytes[constants[39]] = (byte)constants[0];
      bytes[constants[40]] = (byte)constants[15];
      bytes[constants[41]] = (byte)constants[0];
      bytes[constants[42]] = (byte)constants[12];
      bytes[constants[12]] = (byte)constants[0];
      bytes[constants[44]] = (byte)constants[15];
      bytes[constants[46]] = (byte)constants[0];
      bytes[constants[47]] = (byte)constants[52];
      bytes[constants[48]] = (byte)constants[0];
      bytes[constants[49]] = (byte)constants[67];
      bytes[constants[50]] = (byte)constants[41];
      bytes[constants[51]] = (byte)constants[70];
      bytes[constants[53]] = (byte)constants[0];
      bytes[constants[54]] = (byte)constants[9];
      bytes[constants[56]] = (byte)constants[0];
      bytes[constants[57]] = (byte)constants[12];
      bytes[constants[59]] = (byte)constants[0];
      bytes[constants[60]] = (byte)constants[77];
      bytes[constants[61]] = (byte)constants[41];
      bytes[constants[62]] = (byte)constants[80];
      bytes[constants[63]] = (byte)constants[0];
      bytes[constants[64]] = (byte)constants[12];
      bytes[constants[65]] = (byte)constants[0];
      bytes[constants[66]] = (byte)constants[58];
      bytes[constants[68]] = (byte)constants[0];
      bytes[constants[69]] = (byte)constants[52];
      bytes[constants[71]] = (byte)constants[41];
      bytes[constants[72]] = (byte)constants[153];
      bytes[constants[73]] = (byte)constants[0];
      bytes[constants[74]] = (byte)constants[12];
      // This string is the start marker that parseStatus searches for; its length decides where
      // the number text begins.
      table[secondSlot] = TextCodec.decodeBytePairs(bytes);
      int thirdSlot = constants[5];
      // The third string gets its own array size and becomes the end marker where the number text
      // stops.
      bytes = new byte[constants[132]];
      bytes[constants[0]] = (byte)constants[0];
      bytes[constants[3]] = (byte)constants[12];
      bytes[constants[5]] = (byte)constants[0];
      bytes[constants[1]] = (byte)constants[58];
      bytes[constants[7]] = (byte)constants[0];
      bytes[constants[8]] = (byte)constants[126];
      bytes[constants[10]] = (byte)constants[0];
      bytes[constants[11]] = (byte)constants[29];
      bytes[constants[13]] = (byte)constants[0];
      bytes[constants[14]] = (byte)constants[15];
      bytes[constants[16]] = (byte)constants[0];
      bytes[constants[17]] = (byte)constants[91];
      bytes[constants[19]] = (byte)constants[0];
      bytes[constants[20]] = (byte)constants[12];
      bytes[constants[22]] = (byte)constants[0];
      bytes[constants[23]] = (byte)constants[15];
      bytes[constants[24]] = (byte)constants[0];
      bytes[constants[25]] = (byte)constants[91];
      bytes[constants[27]] = (byte)constants[0];
      bytes[constants[28]] = (byte)constants[45];
      bytes[constants[30]] = (byte)constants[0];
      bytes[constants[31]] = (byte)constants[21];
      bytes[constants[32]] = (byte)constants[0];
      bytes[constants[33]] = (byte)constants[12];
      bytes[constants[34]] = (byte)constants[0];
      bytes[constants[35]] = (byte)constants[52];
      bytes[constants[36]] = (byte)constants[0];
      bytes[constants[37]] = (byte)constants[6];
      bytes[constants[39]] = (byte)constants[0];
      bytes[constants[40]] = (byte)constants[9];
      bytes[constants[41]] = (byte)constants[0];
      bytes[constants[42]] = (byte)constants[12];
      bytes[constants[12]] = (byte)constants[0];
      bytes[constants[44]] = (byte)constants[15];
      bytes[constants[46]] = (byte)constants[0];
      bytes[constants[47]] = (byte)constants[18];
      bytes[constants[48]] = (byte)constants[0];
      bytes[constants[49]] = (byte)constants[21];
      bytes[constants[50]] = (byte)constants[0];
      bytes[constants[51]] = (byte)constants[61];
      bytes[constants[53]] = (byte)constants[0];
      bytes[constants[54]] = (byte)constants[12];
      bytes[constants[56]] = (byte)constants[0];
      bytes[constants[57]] = (byte)constants[96];
      bytes[constants[59]] = (byte)constants[41];
      bytes[constants[60]] = (byte)constants[154];
      bytes[constants[61]] = (byte)constants[0];
      bytes[constants[62]] = (byte)constants[67];
      bytes[constants[63]] = (byte)constants[0];
      bytes[constants[64]] = (byte)constants[12];
      bytes[constants[65]] = (byte)constants[0];
      bytes[constants[66]] = (byte)constants[15];
      bytes[constants[68]] = (byte)constants[0];
      bytes[constants[69]] = (byte)constants[91];
      bytes[constants[71]] = (byte)constants[0];
      bytes[constants[72]] = (byte)constants[45];
      bytes[constants[73]] = (byte)constants[0];
      bytes[constants[74]] = (byte)constants[21];
      bytes[constants[75]] = (byte)constants[0];
      bytes[constants[76]] = (byte)constants[12];
      bytes[constants[78]] = (byte)constants[3];
      bytes[constants[79]] = (byte)constants[25];
      bytes[constants[81]] = (byte)constants[3];
      bytes[constants[82]] = (byte)constants[155];
      bytes[constants[83]] = (byte)constants[41];
      bytes[constants[84]] = (byte)constants[38];
      bytes[constants[85]] = (byte)constants[0];
      bytes[constants[86]] = (byte)constants[26];
      bytes[constants[87]] = (byte)constants[0];
      bytes[constants[88]] = (byte)constants[12];
      bytes[constants[89]] = (byte)constants[0];
      bytes[constants[90]] = (byte)constants[15];
      bytes[constants[4]] = (byte)constants[0];
      bytes[constants[92]] = (byte)constants[52];
      bytes[constants[93]] = (byte)constants[41];
      bytes[constants[94]] = (byte)constants[152];
      bytes[constants[95]] = (byte)constants[0];
      bytes[constants[96]] = (byte)constants[15];
      bytes[constants[97]] = (byte)constants[0];
      bytes[constants[98]] = (byte)constants[12];
      bytes[constants[99]] = (byte)constants[0];
      bytes[constants[100]] = (byte)constants[58];
      bytes[constants[101]] = (byte)constants[41];
      bytes[constants[102]] = (byte)constants[156];
      bytes[constants[103]] = (byte)constants[0];
      bytes[constants[104]] = (byte)constants[67];
      bytes[constants[105]] = (byte)constants[0];
      bytes[constants[106]] = (byte)constants[12];
      bytes[constants[107]] = (byte)constants[3];
      bytes[constants[108]] = (byte)constants[25];
      bytes[constants[109]] = (byte)constants[0];
      bytes[constants[110]] = (byte)constants[18];
      bytes[constants[112]] = (byte)constants[0];
      bytes[constants[113]] = (byte)constants[12];
      bytes[constants[115]] = (byte)constants[0];
      bytes[constants[116]] = (byte)constants[65];
      bytes[constants[117]] = (byte)constants[0];
      bytes[constants[18]] = (byte)constants[63];
      bytes[constants[118]] = (byte)constants[0];
      bytes[constants[26]] = (byte)constants[12];
      bytes[constants[119]] = (byte)constants[0];
      bytes[constants[120]] = (byte)constants[43];
      bytes[constants[121]] = (byte)constants[41];
      bytes[constants[91]] = (byte)constants[151];
      bytes[constants[52]] = (byte)constants[0];
      bytes[constants[67]] = (byte)constants[15];
      bytes[constants[123]] = (byte)constants[0];
      bytes[constants[124]] = (byte)constants[12];
      bytes[constants[43]] = (byte)constants[0];
      bytes[constants[9]] = (byte)constants[26];
      bytes[constants[15]] = (byte)constants[0];
      bytes[constants[29]] = (byte)constants[29];
      bytes[constants[125]] = (byte)constants[0];
      bytes[constants[111]] = (byte)constants[15];
      bytes[constants[126]] = (byte)constants[0];
      bytes[constants[127]] = (byte)constants[12];
      bytes[constants[58]] = (byte)constants[0];
      bytes[constants[114]] = (byte)constants[15];
      bytes[constants[77]] = (byte)constants[0];
      bytes[constants[128]] = (byte)constants[52];
      bytes[constants[129]] = (byte)constants[0];
      bytes[constants[21]] = (byte)constants[153];
      bytes[constants[130]] = (byte)constants[0];
      bytes[constants[131]] = (byte)constants[61];
      table[thirdSlot] = TextCodec.decodeBytePairs(bytes);
      // The field is assigned only after all three slots are filled, so code reading stringTable
      // later finds every slot set.
      stringTable = table;
   }

   /**
    * Updates the shared status count from a line of text. If the input equals the first string
    * exactly, the count becomes the table value constants[31] and the bot resumes through
    * Bot.play. Otherwise, if the start marker appears, the text between the marker's end and the
    * first end marker is trimmed and parsed as the new count. Input that matches neither pattern
    * leaves the count as it was. The argument must not be null, because equals is called on it
    * directly.
    */
   public static void parseStatus(String s) {
      if(s.equals(stringTable[constants[0]])) {
         status = constants[31];
         // Only the exact-match case resumes the bot; reading a new count never calls Bot.play.
         Bot.play();
      } else {
         int start;
         if((start = s.indexOf(stringTable[constants[3]])) >= 0) {
            // Example: the start marker has length 6 and begins at index 4, and the end marker
            // first appears at index 15. Characters 10 to 14 are trimmed and parsed. The end
            // marker is searched from the start of the whole input, not from after the start
            // marker, so its first occurrence must come after the start marker's end for the slice
            // to be valid.
            String number = s.substring(start + stringTable[constants[3]].length(), s.indexOf(stringTable[constants[5]])).trim();
            try {
               status = Integer.parseInt(number);
            } catch (NumberFormatException e) {
               // keep the previous count
            }
         }
      }
   }

   /**
    * Prepares a new run. It resets the shared status count, takes the GameState entry at position
    * constants[0] as the session, and then lets BotTask.reset clear the base state. The target
    * level becomes the current level when GameState reports it as a move key; otherwise it is the
    * fallback entry constants[3]. tick moves toward this target whenever no earlier branch acts.
    */
   public final void start() {
      this.status = constants[0];
      this.session = GameState.getEntry(constants[0]);
      super.reset();
      if(GameState.isMoveKey(GameState.currentLevel)) {
         this.targetLevel = GameState.currentLevel;
      } else {
         this.targetLevel = constants[3];
      }

   }

   @Override
   public final void reload() {
      // Only the session entry is refreshed; the status count and target level keep the values
      // that start or tick gave them.
      this.session = GameState.getEntry(constants[0]);
   }

   /**
    * Performs one step of the task. While the status count is at or below the table limit
    * constants[30], at most one branch acts per call: the stop check, menu handling on a move-key
    * level, session work on the session's page level, or movement toward the target level. Once
    * the count is above the limit, the call logs a decoded message and stops the bot instead.
    * Branches change the session and the level, so the next call can take a different branch.
    */
   @Override
   public final void tick() {
      if(this.status <= constants[30]) {
         byte[] bytes;
         StringBuilder message;
         // The stop check runs before any game action, so a stop request takes effect before
         // another menu selection is sent.
         if(this.shouldStop(Player.getPlayer())) {
            BotTask.setStopped(constants[0] != 0);
         } else if(GameState.isMoveKey(GameState.currentLevel)) {
            // A null session means GameState had no entry at the last fetch, or an earlier tick
            // cleared it. This branch logs, selects a menu entry, resumes the bot and fetches the
            // entry again.
            if(this.session == null) {
               bytes = new byte[constants[24]];
               bytes[constants[0]] = (byte)constants[0];
               bytes[constants[3]] = (byte)constants[97];
               bytes[constants[5]] = (byte)constants[0];
               bytes[constants[1]] = (byte)constants[52];
               bytes[constants[7]] = (byte)constants[41];
               bytes[constants[8]] = (byte)constants[152];
               bytes[constants[10]] = (byte)constants[0];
               bytes[constants[11]] = (byte)constants[15];
               bytes[constants[13]] = (byte)constants[0];
               bytes[constants[14]] = (byte)constants[12];
               bytes[constants[16]] = (byte)constants[0];
               bytes[constants[17]] = (byte)constants[97];
               bytes[constants[19]] = (byte)constants[0];
               bytes[constants[20]] = (byte)constants[105];
               bytes[constants[22]] = (byte)constants[0];
               bytes[constants[23]] = (byte)constants[12];
               // The log line shows the status count plus the table value constants[3], followed
               // by a decoded suffix. The count itself is not changed here.
               message = (new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(this.status + constants[3]);
               bytes = new byte[constants[10]];
               bytes[constants[0]] = (byte)constants[0];
               bytes[constants[3]] = (byte)constants[62];
               bytes[constants[5]] = (byte)constants[0];
               bytes[constants[1]] = (byte)constants[65];
               bytes[constants[7]] = (byte)constants[0];
               bytes[constants[8]] = (byte)constants[63];
               Bot.log(message.append(TextCodec.decodeBytePairs(bytes)).toString());
               // The menu arguments are the table values constants[35] and constants[3], then
               // constants[0]. The two other selectMenu calls in this method differ only in that
               // last argument.
               PacketSender.selectMenu(constants[35], constants[3], constants[0]);
               Bot.play();
               // The entry is fetched again so the next tick works on GameState's current entry at
               // position constants[0]. If it is still null, this branch runs again.
               this.session = GameState.getEntry(constants[0]);
            } else if(this.session.major >= this.session.minor) {
               // With no free slots (zero or fewer), the only effect is a log line. Nothing else
               // changes, so the same check repeats on each tick until slots open or the task
               // stops.
               if(Bot.getFreeSlots() <= 0) {
                  bytes = new byte[constants[39]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[4];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[45];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[15];
                  bytes[constants[10]] = (byte)constants[0];
                  bytes[constants[11]] = (byte)constants[52];
                  bytes[constants[13]] = (byte)constants[0];
                  bytes[constants[14]] = (byte)constants[12];
                  bytes[constants[16]] = (byte)constants[0];
                  bytes[constants[17]] = (byte)constants[58];
                  bytes[constants[19]] = (byte)constants[0];
                  bytes[constants[20]] = (byte)constants[126];
                  bytes[constants[22]] = (byte)constants[0];
                  bytes[constants[23]] = (byte)constants[18];
                  bytes[constants[24]] = (byte)constants[0];
                  bytes[constants[25]] = (byte)constants[15];
                  bytes[constants[27]] = (byte)constants[0];
                  bytes[constants[28]] = (byte)constants[91];
                  bytes[constants[30]] = (byte)constants[0];
                  bytes[constants[31]] = (byte)constants[12];
                  bytes[constants[32]] = (byte)constants[3];
                  bytes[constants[33]] = (byte)constants[25];
                  bytes[constants[34]] = (byte)constants[41];
                  bytes[constants[35]] = (byte)constants[151];
                  bytes[constants[36]] = (byte)constants[0];
                  bytes[constants[37]] = (byte)constants[21];
                  Bot.log(TextCodec.decodeBytePairs(bytes));
               } else {
                  bytes = new byte[constants[39]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[4];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[29];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[45];
                  bytes[constants[10]] = (byte)constants[0];
                  bytes[constants[11]] = (byte)constants[15];
                  bytes[constants[13]] = (byte)constants[0];
                  bytes[constants[14]] = (byte)constants[12];
                  bytes[constants[16]] = (byte)constants[0];
                  bytes[constants[17]] = (byte)constants[58];
                  bytes[constants[19]] = (byte)constants[0];
                  bytes[constants[20]] = (byte)constants[52];
                  bytes[constants[22]] = (byte)constants[0];
                  bytes[constants[23]] = (byte)constants[45];
                  bytes[constants[24]] = (byte)constants[0];
                  bytes[constants[25]] = (byte)constants[15];
                  bytes[constants[27]] = (byte)constants[0];
                  bytes[constants[28]] = (byte)constants[52];
                  bytes[constants[30]] = (byte)constants[0];
                  bytes[constants[31]] = (byte)constants[12];
                  bytes[constants[32]] = (byte)constants[0];
                  bytes[constants[33]] = (byte)constants[97];
                  bytes[constants[34]] = (byte)constants[0];
                  bytes[constants[35]] = (byte)constants[105];
                  bytes[constants[36]] = (byte)constants[0];
                  bytes[constants[37]] = (byte)constants[12];
                  // The count is logged as it is here, without the offset used in the null-session
                  // branch.
                  message = (new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(this.status);
                  bytes = new byte[constants[10]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[62];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[65];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[63];
                  Bot.log(message.append(TextCodec.decodeBytePairs(bytes)).toString());
                  // This second menu choice passes constants[5] as its last argument.
                  PacketSender.selectMenu(constants[35], constants[3], constants[5]);
                  // Clearing the session sends the next tick into the null-session branch, which
                  // fetches a fresh entry.
                  this.session = null;
               }
            } else {
               // This branch runs when major is still below minor: the bot logs the count, makes
               // the third menu choice, waits briefly and runs the stop check again.
               bytes = new byte[constants[30]];
               bytes[constants[0]] = (byte)constants[3];
               bytes[constants[3]] = (byte)constants[24];
               bytes[constants[5]] = (byte)constants[0];
               bytes[constants[1]] = (byte)constants[67];
               bytes[constants[7]] = (byte)constants[0];
               bytes[constants[8]] = (byte)constants[12];
               bytes[constants[10]] = (byte)constants[0];
               bytes[constants[11]] = (byte)constants[43];
               bytes[constants[13]] = (byte)constants[0];
               bytes[constants[14]] = (byte)constants[45];
               bytes[constants[16]] = (byte)constants[0];
               bytes[constants[17]] = (byte)constants[9];
               bytes[constants[19]] = (byte)constants[0];
               bytes[constants[20]] = (byte)constants[12];
               bytes[constants[22]] = (byte)constants[0];
               bytes[constants[23]] = (byte)constants[97];
               bytes[constants[24]] = (byte)constants[0];
               bytes[constants[25]] = (byte)constants[105];
               bytes[constants[27]] = (byte)constants[0];
               bytes[constants[28]] = (byte)constants[12];
               message = (new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(this.status);
               bytes = new byte[constants[10]];
               bytes[constants[0]] = (byte)constants[0];
               bytes[constants[3]] = (byte)constants[62];
               bytes[constants[5]] = (byte)constants[0];
               bytes[constants[1]] = (byte)constants[65];
               bytes[constants[7]] = (byte)constants[0];
               bytes[constants[8]] = (byte)constants[63];
               Bot.log(message.append(TextCodec.decodeBytePairs(bytes)).toString());
               // This third menu choice passes constants[1] as its last argument.
               PacketSender.selectMenu(constants[35], constants[3], constants[1]);
               // GameState.waitBriefly pauses between the menu selection and the following stop
               // check.
               GameState.waitBriefly();
               // The boolean result is not used here, unlike the stop check at the top of the
               // method.
               this.shouldStop(Player.getPlayer());
            }
         } else if(this.session != null && GameState.currentLevel == this.session.pageSize) {
            // This code runs when the level equals the session's pageSize. If major has reached
            // minor, the task ends through BotTask.finishTask; otherwise the action for the
            // session's pageCount runs.
            if(this.session.major >= this.session.minor) {
               BotTask.finishTask();
            } else {
               // pageCount is passed as the action's target, and table values fill the remaining
               // two arguments.
               performAction(this.session.pageCount, constants[3], constants[0] != 0);
               // A progress line is logged only when pending has been set since the last log. The
               // flag is then reassigned, so one setting produces one line.
               if(pending) {
                  bytes = new byte[constants[27]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[97];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[52];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[67];
                  bytes[constants[10]] = (byte)constants[41];
                  bytes[constants[11]] = (byte)constants[70];
                  bytes[constants[13]] = (byte)constants[0];
                  bytes[constants[14]] = (byte)constants[9];
                  bytes[constants[16]] = (byte)constants[0];
                  bytes[constants[17]] = (byte)constants[12];
                  bytes[constants[19]] = (byte)constants[0];
                  bytes[constants[20]] = (byte)constants[77];
                  bytes[constants[22]] = (byte)constants[41];
                  bytes[constants[23]] = (byte)constants[80];
                  bytes[constants[24]] = (byte)constants[0];
                  bytes[constants[25]] = (byte)constants[12];
                  message = (new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(this.status);
                  bytes = new byte[constants[16]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[62];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[65];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[63];
                  bytes[constants[10]] = (byte)constants[0];
                  bytes[constants[11]] = (byte)constants[75];
                  bytes[constants[13]] = (byte)constants[0];
                  bytes[constants[14]] = (byte)constants[12];
                  // The line joins the status count, the session's major and minor values, and the
                  // name of the template at index pageCount in GameData.templates. pageCount must
                  // therefore be a valid index into that array.
                  message = message.append(TextCodec.decodeBytePairs(bytes)).append(this.session.major);
                  bytes = new byte[constants[5]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[62];
                  message = message.append(TextCodec.decodeBytePairs(bytes)).append(this.session.minor);
                  bytes = new byte[constants[5]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[12];
                  Bot.log(message.append(TextCodec.decodeBytePairs(bytes)).append(GameData.templates[this.session.pageCount].name).toString());
                  pending = constants[0] != 0;
               }
            }
         } else if(GameState.currentLevel != this.targetLevel) {
            // A target that is no longer a move key is replaced before moving by the same fallback
            // entry that start uses.
            if(!GameState.isMoveKey(this.targetLevel)) {
               this.targetLevel = constants[3];
            }

            // The last two arguments are the table entries constants[157] and constants[158]. The
            // call is repeated on later ticks while the level still differs from the target and no
            // earlier branch acts.
            moveTo(this.targetLevel, constants[157], constants[158], constants[158]);
         }
      } else {
         // Past the limit, no game action is taken; a decoded message is logged and Bot.stop is
         // called.
         byte[] bytes = new byte[constants[32]];
         bytes[constants[0]] = (byte)constants[0];
         bytes[constants[3]] = (byte)constants[4];
         bytes[constants[5]] = (byte)constants[0];
         bytes[constants[1]] = (byte)constants[29];
         bytes[constants[7]] = (byte)constants[0];
         bytes[constants[8]] = (byte)constants[45];
         bytes[constants[10]] = (byte)constants[0];
         bytes[constants[11]] = (byte)constants[15];
         bytes[constants[13]] = (byte)constants[0];
         bytes[constants[14]] = (byte)constants[12];
         bytes[constants[16]] = (byte)constants[0];
         bytes[constants[17]] = (byte)constants[58];
         bytes[constants[19]] = (byte)constants[0];
         bytes[constants[20]] = (byte)constants[52];
         bytes[constants[22]] = (byte)constants[0];
         bytes[constants[23]] = (byte)constants[45];
         bytes[constants[24]] = (byte)constants[0];
         bytes[constants[25]] = (byte)constants[15];
         bytes[constants[27]] = (byte)constants[0];
         bytes[constants[28]] = (byte)constants[52];
         bytes[constants[30]] = (byte)constants[0];
         bytes[constants[31]] = (byte)constants[44];
         Bot.log(TextCodec.decodeBytePairs(bytes));
         Bot.stop();
      }

   }

   /**
    * Describes the task as a decoded prefix, the shared status count and a decoded suffix. The
    * suffix array is built with the same size, positions and values as the suffix that tick
    * appends to its count lines.
    */
   @Override
   public final String toString() {
      byte[] bytes = new byte[constants[65]];
      bytes[constants[0]] = (byte)constants[0];
      bytes[constants[3]] = (byte)constants[84];
      bytes[constants[5]] = (byte)constants[0];
      bytes[constants[1]] = (byte)constants[114];
      bytes[constants[7]] = (byte)constants[0];
      bytes[constants[8]] = (byte)constants[58];
      bytes[constants[10]] = (byte)constants[0];
      bytes[constants[11]] = (byte)constants[29];
      bytes[constants[13]] = (byte)constants[0];
      bytes[constants[14]] = (byte)constants[12];
      bytes[constants[16]] = (byte)constants[0];
      bytes[constants[17]] = (byte)constants[97];
      bytes[constants[19]] = (byte)constants[0];
      bytes[constants[20]] = (byte)constants[52];
      bytes[constants[22]] = (byte)constants[0];
      bytes[constants[23]] = (byte)constants[67];
      bytes[constants[24]] = (byte)constants[41];
      bytes[constants[25]] = (byte)constants[70];
      bytes[constants[27]] = (byte)constants[0];
      bytes[constants[28]] = (byte)constants[9];
      bytes[constants[30]] = (byte)constants[0];
      bytes[constants[31]] = (byte)constants[12];
      bytes[constants[32]] = (byte)constants[0];
      bytes[constants[33]] = (byte)constants[77];
      bytes[constants[34]] = (byte)constants[41];
      bytes[constants[35]] = (byte)constants[80];
      bytes[constants[36]] = (byte)constants[0];
      bytes[constants[37]] = (byte)constants[12];
      bytes[constants[39]] = (byte)constants[0];
      bytes[constants[40]] = (byte)constants[52];
      bytes[constants[41]] = (byte)constants[41];
      bytes[constants[42]] = (byte)constants[159];
      bytes[constants[12]] = (byte)constants[0];
      bytes[constants[44]] = (byte)constants[15];
      bytes[constants[46]] = (byte)constants[0];
      bytes[constants[47]] = (byte)constants[91];
      bytes[constants[48]] = (byte)constants[0];
      bytes[constants[49]] = (byte)constants[12];
      bytes[constants[50]] = (byte)constants[0];
      bytes[constants[51]] = (byte)constants[15];
      bytes[constants[53]] = (byte)constants[0];
      bytes[constants[54]] = (byte)constants[91];
      bytes[constants[56]] = (byte)constants[0];
      bytes[constants[57]] = (byte)constants[45];
      bytes[constants[59]] = (byte)constants[0];
      bytes[constants[60]] = (byte)constants[21];
      bytes[constants[61]] = (byte)constants[0];
      bytes[constants[62]] = (byte)constants[75];
      bytes[constants[63]] = (byte)constants[0];
      bytes[constants[64]] = (byte)constants[12];
      StringBuilder message = (new StringBuilder(TextCodec.decodeBytePairs(bytes))).append(this.status);
      bytes = new byte[constants[10]];
      bytes[constants[0]] = (byte)constants[0];
      bytes[constants[3]] = (byte)constants[62];
      bytes[constants[5]] = (byte)constants[0];
      bytes[constants[1]] = (byte)constants[65];
      bytes[constants[7]] = (byte)constants[0];
      bytes[constants[8]] = (byte)constants[63];
      return message.append(TextCodec.decodeBytePairs(bytes)).toString();
   }

   // Polls the server until its data tables have been loaded.
   public static void connectLoop() {
      // Each pass sleeps, opens a new socket, reads the reply and closes the socket, so a rejected
      // or failed attempt is retried on the next pass. Exceptions from the connection block are
      // reported on screen. Other exceptions in a pass are swallowed by the catch at the end of
      // the pass body. Errors leave the loop through sneakyThrow.
      try {
         while(running) {
            try {
               // The connecting screen is shown on every pass until a handshake has been written,
               // including passes where the connection failed before the handshake.
               if(!greeted) {
                  GameCanvas.showConnecting();
               }

               // The fixed 3120 ms pause comes before the first attempt as well as between
               // retries, so the first connection starts about three seconds after the loop
               // begins.
               Thread.sleep(3120L);
               // The host is decoded from an array whose size and contents come from the table.
               // The same variable is later reused for the token and the error text.
               byte[] bytes = new byte[constants[41]];
               bytes[constants[0]] = (byte)constants[0];
               bytes[constants[3]] = (byte)constants[64];
               bytes[constants[5]] = (byte)constants[0];
               bytes[constants[1]] = (byte)constants[65];
               bytes[constants[7]] = (byte)constants[0];
               bytes[constants[8]] = (byte)constants[66];
               bytes[constants[10]] = (byte)constants[0];
               bytes[constants[11]] = (byte)constants[61];
               bytes[constants[13]] = (byte)constants[0];
               bytes[constants[14]] = (byte)constants[69];
               bytes[constants[16]] = (byte)constants[0];
               bytes[constants[17]] = (byte)constants[71];
               bytes[constants[19]] = (byte)constants[0];
               bytes[constants[20]] = (byte)constants[72];
               bytes[constants[22]] = (byte)constants[0];
               bytes[constants[23]] = (byte)constants[61];
               bytes[constants[24]] = (byte)constants[0];
               bytes[constants[25]] = (byte)constants[72];
               bytes[constants[27]] = (byte)constants[0];
               bytes[constants[28]] = (byte)constants[73];
               bytes[constants[30]] = (byte)constants[0];
               bytes[constants[31]] = (byte)constants[74];
               bytes[constants[32]] = (byte)constants[0];
               bytes[constants[33]] = (byte)constants[61];
               bytes[constants[34]] = (byte)constants[0];
               bytes[constants[35]] = (byte)constants[65];
               bytes[constants[36]] = (byte)constants[0];
               bytes[constants[37]] = (byte)constants[66];
               bytes[constants[39]] = (byte)constants[0];
               bytes[constants[40]] = (byte)constants[64];
               final String host = TextCodec.decodeBytePairs(bytes);
               // The host and port are rebuilt from the table on each pass instead of being kept
               // in a field.
               final int port = constants[160];

               // The nested try blocks and the close in the finally block work like
               // try-with-resources for the socket. The socket is closed on every exit from the
               // block, and an exception from close is attached to the body's failure as
               // suppressed instead of replacing it.
               try {
                  Throwable failure = null;
                  Object spare = null;

                  try {
                     // Network.openSocket gets the decoded host and the table port. A failure here
                     // skips the whole exchange, and the handler below reports it.
                     Socket socket = Network.openSocket(host, port);
                     Throwable bodyFailure = null;

                     try {
                        OutputStream out = socket.getOutputStream();
                        // Autoflush is set from constants[3] != 0. That setting decides whether
                        // println pushes the handshake out to the socket immediately.
                        PrintWriter writer = new PrintWriter(
                           new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[3] != 0);
                        InputStream in = socket.getInputStream();
                        BufferedReader reader = new BufferedReader(
                           new InputStreamReader(in, StandardCharsets.UTF_8));
                        // The handshake is sent only while not authenticated. greeted is set right
                        // after the write, whatever the reply turns out to be.
                        if(!authenticated) {
                           writer.println(ClientInfo.handshake);
                           greeted = constants[3] != 0;
                        }

                        // If the stream is closed, readLine returns null and trim throws
                        // NullPointerException. That exception reaches the Exception handler
                        // below, which shows the error message.
                        String reply = reader.readLine().trim();
                        bytes = new byte[constants[5]];
                        bytes[constants[0]] = (byte)constants[0];
                        bytes[constants[3]] = (byte)constants[64];
                        // Acceptance requires the trimmed first line to equal the decoded token
                        // exactly. If record parsing later fails, this flag stays set, so the next
                        // pass skips the handshake.
                        authenticated = reply.equals(TextCodec.decodeBytePairs(bytes));
                        if(authenticated) {
                           // After acceptance the reply must carry, in order: a header line, a
                           // count line, that many body lines, a footer line, the table line and
                           // the message line. Each readLine consumes exactly one of them.
                           String header = reader.readLine();
                           // A count that is not a number throws NumberFormatException, which the
                           // outer handler reports. A count of zero or less gives an empty body.
                           int lineCount = Integer.parseInt(reader.readLine());
                           StringBuffer body = new StringBuffer();

                           // Example: with a count of 3, three lines are read, and each is
                           // followed by the same decoded separator. The body then holds three
                           // segments, each ending in that separator.
                           for(int i = constants[0]; i < lineCount; ++i) {
                              // If readLine returns null inside this loop, StringBuffer.append
                              // adds the text null and the loop continues.
                              StringBuffer buffer = body.append(reader.readLine());
                              byte[] suffixBytes = new byte[constants[5]];
                              suffixBytes[constants[0]] = (byte)constants[0];
                              suffixBytes[constants[3]] = (byte)constants[16];
                              buffer.append(TextCodec.decodeBytePairs(suffixBytes));
                           }

                           String footer = reader.readLine();
                           // Header, body and footer are added to Inbox.messages in that order as
                           // three separate elements, before the table and message lines are read.
                           Inbox.messages.addElement(header);
                           Inbox.messages.addElement(body.toString());
                           Inbox.messages.addElement(footer);
                           String tableLine = reader.readLine();
                           // The table line arrives before the message line. The messages are
                           // split and stored first, and the table is parsed afterwards inside its
                           // own try block.
                           String messageLine = reader.readLine();
                           byte[] sepBytes = new byte[constants[5]];
                           sepBytes[constants[0]] = (byte)constants[0];
                           sepBytes[constants[3]] = (byte)constants[59];
                           // The message line and the table line are split on the same decoded
                           // separator. Each message piece is trimmed before it is stored.
                           String[] lines = Utils.splitString(messageLine, TextCodec.decodeBytePairs(sepBytes));

                           int index;
                           for(index = constants[0]; index < lines.length; ++index) {
                              messages.addElement(lines[index].trim());
                           }

                           // The active dialog is cleared before the table is parsed, so it is
                           // cleared even when parsing then fails.
                           GameCanvas.activeDialog = null;

                           try {
                              sepBytes = new byte[constants[5]];
                              sepBytes[constants[0]] = (byte)constants[0];
                              sepBytes[constants[3]] = (byte)constants[59];
                              String[] rows = Utils.splitString(tableLine, TextCodec.decodeBytePairs(sepBytes));
                              // All five RecordTable arrays are replaced with arrays sized to the
                              // row count before any row is parsed. If a later row fails, the rows
                              // before it stay filled and the rest keep default values.
                              RecordTable.keys = new String[rows.length];
                              RecordTable.labels = new String[rows.length];
                              RecordTable.sizes = new short[rows.length];
                              RecordTable.types = new byte[rows.length];
                              RecordTable.ids = new int[rows.length];

                              for(index = constants[0]; index < rows.length; ++index) {
                                 // Each row is trimmed and split on a second decoded separator.
                                 // Four fields are read at table positions: a key, a label, a
                                 // short size and a byte type. A missing field or a non-numeric
                                 // size or type throws and leads to the error message.
                                 String row = rows[index].trim();
                                 sepBytes = new byte[constants[5]];
                                 sepBytes[constants[0]] = (byte)constants[0];
                                 sepBytes[constants[3]] = (byte)constants[75];
                                 String[] fields = Utils.splitString(row, TextCodec.decodeBytePairs(sepBytes));
                                 RecordTable.keys[index] = fields[constants[0]];
                                 RecordTable.labels[index] = fields[constants[3]];
                                 // Short.parseShort and Byte.parseByte also reject out-of-range
                                 // text, for example a size of 40000 or a type of 200. Such rows
                                 // stop the parse in the same way.
                                 RecordTable.sizes[index] = Short.parseShort(fields[constants[5]]);
                                 RecordTable.types[index] = Byte.parseByte(fields[constants[1]]);
                                 // The id is just the row's position in the line, so reordering
                                 // rows on the server changes the ids.
                                 RecordTable.ids[index] = index;
                              }

                              // Records are saved, stores cleared, the canvas refreshed and the
                              // main menu entered only after every row has parsed. running is
                              // reassigned last, so if any of these calls fails, running keeps its
                              // value and the loop polls again.
                              RecordTable.saveRecords();
                              Storage.clearStores();
                              GameCanvas.refresh();
                              GameCanvas.mainMenu.enter();
                              running = constants[0] != 0;
                           } catch (Exception e) {
                              // A parsing or follow-up failure shows a decoded message. The next
                              // pass reconnects without a handshake and, if the reply is accepted
                              // again, appends another header, body, footer and set of messages.
                              sepBytes = new byte[constants[65]];
                              sepBytes[constants[0]] = (byte)constants[0];
                              sepBytes[constants[3]] = (byte)constants[95];
                              sepBytes[constants[5]] = (byte)constants[41];
                              sepBytes[constants[1]] = (byte)constants[154];
                              sepBytes[constants[7]] = (byte)constants[0];
                              sepBytes[constants[8]] = (byte)constants[67];
                              sepBytes[constants[10]] = (byte)constants[0];
                              sepBytes[constants[11]] = (byte)constants[12];
                              sepBytes[constants[13]] = (byte)constants[0];
                              sepBytes[constants[14]] = (byte)constants[43];
                              sepBytes[constants[16]] = (byte)constants[0];
                              sepBytes[constants[17]] = (byte)constants[29];
                              sepBytes[constants[19]] = (byte)constants[0];
                              sepBytes[constants[20]] = (byte)constants[18];
                              sepBytes[constants[22]] = (byte)constants[0];
                              sepBytes[constants[23]] = (byte)constants[119];
                              sepBytes[constants[24]] = (byte)constants[0];
                              sepBytes[constants[25]] = (byte)constants[12];
                              sepBytes[constants[27]] = (byte)constants[0];
                              sepBytes[constants[28]] = (byte)constants[119];
                              sepBytes[constants[30]] = (byte)constants[0];
                              sepBytes[constants[31]] = (byte)constants[18];
                              sepBytes[constants[32]] = (byte)constants[0];
                              sepBytes[constants[33]] = (byte)constants[15];
                              sepBytes[constants[34]] = (byte)constants[0];
                              sepBytes[constants[35]] = (byte)constants[52];
                              sepBytes[constants[36]] = (byte)constants[0];
                              sepBytes[constants[37]] = (byte)constants[12];
                              sepBytes[constants[39]] = (byte)constants[0];
                              sepBytes[constants[40]] = (byte)constants[127];
                              sepBytes[constants[41]] = (byte)constants[0];
                              sepBytes[constants[42]] = (byte)constants[161];
                              sepBytes[constants[12]] = (byte)constants[0];
                              sepBytes[constants[44]] = (byte)constants[26];
                              sepBytes[constants[46]] = (byte)constants[0];
                              sepBytes[constants[47]] = (byte)constants[52];
                              sepBytes[constants[48]] = (byte)constants[0];
                              sepBytes[constants[49]] = (byte)constants[12];
                              sepBytes[constants[50]] = (byte)constants[0];
                              sepBytes[constants[51]] = (byte)constants[127];
                              sepBytes[constants[53]] = (byte)constants[0];
                              sepBytes[constants[54]] = (byte)constants[120];
                              sepBytes[constants[56]] = (byte)constants[0];
                              sepBytes[constants[57]] = (byte)constants[126];
                              sepBytes[constants[59]] = (byte)constants[0];
                              sepBytes[constants[60]] = (byte)constants[77];
                              sepBytes[constants[61]] = (byte)constants[0];
                              sepBytes[constants[62]] = (byte)constants[120];
                              sepBytes[constants[63]] = (byte)constants[0];
                              sepBytes[constants[64]] = (byte)constants[126];
                              GameCanvas.showMessage(TextCodec.decodeBytePairs(sepBytes));
                           }
                        } else {
                           // A rejected reply shows the server's next line as the message.
                           // authenticated stays unset, so the next pass sends the handshake
                           // again.
                           GameCanvas.showMessage(reader.readLine());
                        }
                     } catch (Throwable t) {
                        // The body's failure is kept so the finally block can attach an exception
                        // from close to it instead of losing it.
                        bodyFailure = t;
                        throw t;
                     } finally {
                        if(socket != null) {
                           if(bodyFailure != null) {
                              try {
                                 socket.close();
                              } catch (Throwable closeError) {
                                 bodyFailure.addSuppressed(closeError);
                              }
                           } else {
                              // On a normal exit, an exception from close passes to the catch
                              // below and is reported like any connection error.
                              socket.close();
                           }
                        }

                     }
                  } catch (Throwable caught) {
                     // failure is still null on this path, so the caught throwable itself is
                     // rethrown unchanged to the Exception handler.
                     if(failure == null) {
                        failure = caught;
                     } else if(failure != caught) {
                        failure.addSuppressed(caught);
                     }

                     throw failure;
                  }
               } catch (Exception e) {
                  // The stack trace goes to standard error and a decoded message is shown on the
                  // canvas. The loop then sleeps and tries again.
                  e.printStackTrace();
                  bytes = new byte[constants[73]];
                  bytes[constants[0]] = (byte)constants[0];
                  bytes[constants[3]] = (byte)constants[94];
                  bytes[constants[5]] = (byte)constants[0];
                  bytes[constants[1]] = (byte)constants[52];
                  bytes[constants[7]] = (byte)constants[0];
                  bytes[constants[8]] = (byte)constants[6];
                  bytes[constants[10]] = (byte)constants[0];
                  bytes[constants[11]] = (byte)constants[15];
                  bytes[constants[13]] = (byte)constants[0];
                  bytes[constants[14]] = (byte)constants[91];
                  bytes[constants[16]] = (byte)constants[0];
                  bytes[constants[17]] = (byte)constants[12];
                  bytes[constants[19]] = (byte)constants[0];
                  bytes[constants[20]] = (byte)constants[58];
                  bytes[constants[22]] = (byte)constants[0];
                  bytes[constants[23]] = (byte)constants[52];
                  bytes[constants[24]] = (byte)constants[41];
                  bytes[constants[25]] = (byte)constants[162];
                  bytes[constants[27]] = (byte)constants[0];
                  bytes[constants[28]] = (byte)constants[12];
                  bytes[constants[30]] = (byte)constants[0];
                  bytes[constants[31]] = (byte)constants[124];
                  bytes[constants[32]] = (byte)constants[41];
                  bytes[constants[33]] = (byte)constants[55];
                  bytes[constants[34]] = (byte)constants[0];
                  bytes[constants[35]] = (byte)constants[58];
                  bytes[constants[36]] = (byte)constants[0];
                  bytes[constants[37]] = (byte)constants[12];
                  bytes[constants[39]] = (byte)constants[0];
                  bytes[constants[40]] = (byte)constants[15];
                  bytes[constants[41]] = (byte)constants[41];
                  bytes[constants[42]] = (byte)constants[156];
                  bytes[constants[12]] = (byte)constants[0];
                  bytes[constants[44]] = (byte)constants[67];
                  bytes[constants[46]] = (byte)constants[0];
                  bytes[constants[47]] = (byte)constants[12];
                  bytes[constants[48]] = (byte)constants[0];
                  bytes[constants[49]] = (byte)constants[58];
                  bytes[constants[50]] = (byte)constants[41];
                  bytes[constants[51]] = (byte)constants[163];
                  bytes[constants[53]] = (byte)constants[0];
                  bytes[constants[54]] = (byte)constants[67];
                  bytes[constants[56]] = (byte)constants[0];
                  bytes[constants[57]] = (byte)constants[12];
                  bytes[constants[59]] = (byte)constants[0];
                  bytes[constants[60]] = (byte)constants[127];
                  bytes[constants[61]] = (byte)constants[0];
                  bytes[constants[62]] = (byte)constants[120];
                  bytes[constants[63]] = (byte)constants[0];
                  bytes[constants[64]] = (byte)constants[126];
                  bytes[constants[65]] = (byte)constants[0];
                  bytes[constants[66]] = (byte)constants[77];
                  bytes[constants[68]] = (byte)constants[0];
                  bytes[constants[69]] = (byte)constants[120];
                  bytes[constants[71]] = (byte)constants[0];
                  bytes[constants[72]] = (byte)constants[126];
                  GameCanvas.showMessage(TextCodec.decodeBytePairs(bytes));
               }
            } catch (Exception ignored) {
               // Exceptions from outside the connection block, such as an interrupted sleep, are
               // dropped and the loop continues. Because Thread.sleep clears the interrupt status
               // when it throws, later sleeps are not cut short by the same interrupt.
               ;
            }
         }
      } catch (Throwable thrown) {
         // Errors that escape the loop are rethrown unchanged through sneakyThrow. The throw
         // keyword is there only for the compiler, since sneakyThrow never returns.
         throw sneakyThrow(thrown);
      }

   }

   static {
      // Order matters here: the integer table must be filled before initStringTable reads from it.
      // Both run once, when the class is loaded.
      initConstants();
      initStringTable();
      // The message list is created here during class loading, before connectLoop, a static method
      // of this class, can append to it.
      messages = new MessageList();
   }

   /**
    * Fills the 164-entry table with values computed from XOR, shifts, sums and the lengths of
    * one-space and three-space strings. Every index that other methods read, up to 163, must exist
    * here, so a reference to a new entry needs a larger array.
    */
   private static void initConstants() {
      constants = new int[164];
      // This entry is used in four roles: the first byte position, the first string slot, the
      // starting index of the loops in connectLoop, and the operand of the != 0 flag tests.
      constants[0] = (125 ^ 96) << " ".length() & ~((121 ^ 100) << " ".length());
      constants[1] = "   ".length();
      constants[2] = (6 ^ 65) << " ".length();
      constants[3] = " ".length();
      constants[4] = (23 ^ 30) << "   ".length();
      constants[5] = " ".length() << " ".length();
      constants[6] = -(198 ^ 202);
      constants[7] = " ".length() << (" ".length() << " ".length());
      constants[8] = 176 ^ 181;
      constants[9] = 53 ^ 88;
      constants[10] = "   ".length() << " ".length();
      constants[11] = 70 ^ 65;
      constants[12] = " ".length() << (143 ^ 138);
      constants[13] = " ".length() << "   ".length();
      constants[14] = 181 ^ 188;
      constants[15] = (29 ^ 42) << " ".length();
      constants[16] = (169 ^ 172) << " ".length();
      constants[17] = 183 ^ 188;
      constants[18] = 219 ^ 186;
      constants[19] = "   ".length() << (" ".length() << " ".length());
      constants[20] = 148 ^ 153;
      constants[21] = 115 ^ 10;
      constants[22] = (87 ^ 80) << " ".length();
      constants[23] = 62 ^ 49;
      constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[25] = 71 ^ 86;
      constants[26] = 192 ^ 163;
      constants[27] = (81 ^ 88) << " ".length();
      constants[28] = 39 ^ 52;
      constants[29] = 173 ^ 194;
      constants[30] = (55 ^ 50) << (" ".length() << " ".length());
      constants[31] = 21 ^ 0;
      constants[32] = (186 ^ 177) << " ".length();
      constants[33] = 71 ^ 80;
      constants[34] = "   ".length() << "   ".length();
      constants[35] = 89 ^ 64;
      constants[36] = (202 ^ 199) << " ".length();
      constants[37] = 147 ^ 136;
      constants[38] = -(190 ^ 163);
      constants[39] = (155 ^ 156) << (" ".length() << " ".length());
      constants[40] = 112 ^ 109;
      constants[41] = (205 ^ 194) << " ".length();
      constants[42] = 155 ^ 132;
      constants[43] = (104 ^ 115) << (" ".length() << " ".length());
      constants[44] = 177 ^ 144;
      constants[45] = -(56 ^ 24);
      constants[46] = (55 ^ 38) << " ".length();
      constants[47] = 228 ^ 199;
      constants[48] = (47 ^ 38) << (" ".length() << " ".length());
      constants[49] = 189 ^ 152;
      constants[50] = (16 ^ 3) << " ".length();
      constants[51] = 57 ^ 30;
      constants[52] = (59 ^ 54) << "   ".length();
      constants[53] = (194 ^ 199) << "   ".length();
      constants[54] = 55 ^ 30;
      constants[55] = -(6 ^ 71);
      constants[56] = (183 ^ 162) << " ".length();
      constants[57] = 151 ^ 188;
      constants[58] = (181 ^ 168) << (" ".length() << " ".length());
      constants[59] = (27 ^ 16) << (" ".length() << " ".length());
      constants[60] = 17 ^ 60;
      constants[61] = (38 ^ 49) << " ".length();
      constants[62] = 5 ^ 42;
      constants[63] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[64] = 95 ^ 110;
      constants[65] = (121 ^ 96) << " ".length();
      constants[66] = 136 ^ 187;
      constants[67] = 68 ^ 45;
      constants[68] = (62 ^ 51) << (" ".length() << " ".length());
      constants[69] = 4 ^ 49;
      constants[70] = -(38 ^ 31);
      constants[71] = (123 ^ 96) << " ".length();
      constants[72] = 82 ^ 101;
      constants[73] = (75 ^ 76) << "   ".length();
      constants[74] = 96 ^ 89;
      constants[75] = (5 ^ 24) << " ".length();
      constants[76] = 184 ^ 131;
      constants[77] = (175 ^ 148) << " ".length();
      constants[78] = (115 ^ 124) << (" ".length() << " ".length());
      constants[79] = 153 ^ 164;
      constants[80] = -(53 ^ 46);
      constants[81] = (115 ^ 108) << " ".length();
      constants[82] = 4 ^ 59;
      constants[83] = " ".length() << ("   ".length() << " ".length());
      constants[84] = 100 ^ 37;
      constants[85] = (122 ^ 91) << " ".length();
      constants[86] = 111 ^ 44;
      constants[87] = (166 ^ 183) << (" ".length() << " ".length());
      constants[88] = 111 ^ 42;
      constants[89] = (162 ^ 129) << " ".length();
      constants[90] = 60 ^ 123;
      constants[91] = 58 ^ 93;
      constants[92] = 48 ^ 121;
      constants[93] = (103 ^ 66) << " ".length();
      constants[94] = 234 ^ 161;
      constants[95] = (130 ^ 145) << (" ".length() << " ".length());
      constants[96] = 56 ^ 117;
      constants[97] = (170 ^ 141) << " ".length();
      constants[98] = 235 ^ 164;
      constants[99] = (71 ^ 66) << (" ".length() << (" ".length() << " ".length()));
      constants[100] = 39 ^ 118;
      constants[101] = (79 ^ 102) << " ".length();
      constants[102] = 78 ^ 29;
      constants[103] = (251 ^ 238) << (" ".length() << " ".length());
      constants[104] = 93 ^ 8;
      constants[105] = (105 ^ 66) << " ".length();
      constants[106] = 214 ^ 129;
      constants[107] = (99 ^ 104) << "   ".length();
      constants[108] = 246 ^ 175;
      constants[109] = (239 ^ 194) << " ".length();
      constants[110] = 38 ^ 125;
      constants[111] = 21 ^ 100;
      constants[112] = (137 ^ 158) << (" ".length() << " ".length());
      constants[113] = 87 ^ 10;
      constants[114] = 17 ^ 100;
      constants[115] = (54 ^ 25) << " ".length();
      constants[116] = 73 ^ 22;
      constants[117] = "   ".length() << (177 ^ 180);
      constants[118] = (124 ^ 77) << " ".length();
      constants[119] = (146 ^ 139) << (" ".length() << " ".length());
      constants[120] = 229 ^ 128;
      constants[121] = (115 ^ 64) << " ".length();
      constants[122] = -(9 ^ 86);
      constants[123] = (115 ^ 70) << " ".length();
      constants[124] = 16 ^ 123;
      constants[125] = (3 ^ 4) << (" ".length() << (" ".length() << " ".length()));
      constants[126] = (55 ^ 14) << " ".length();
      constants[127] = 21 ^ 102;
      constants[128] = 255 ^ 136;
      constants[129] = (14 ^ 1) << "   ".length();
      constants[130] = (144 ^ 173) << " ".length();
      constants[131] = 229 ^ 158;
      constants[132] = (12 ^ 19) << (" ".length() << " ".length());
      constants[133] = 18 ^ 111;
      constants[134] = (128 ^ 191) << " ".length();
      constants[135] = 61 + 36 - 75 + 105;
      constants[136] = " ".length() << (71 ^ 64);
      constants[137] = 37 + 38 - -47 + 7;
      constants[138] = (100 ^ 37) << " ".length();
      constants[139] = 43 + 103 - 80 + 65;
      constants[140] = (93 ^ 124) << (" ".length() << " ".length());
      constants[141] = 12 + 65 - -5 + 51;
      constants[142] = (29 ^ 94) << " ".length();
      constants[143] = 16 + 46 - 6 + 79;
      constants[144] = (145 ^ 128) << "   ".length();
      constants[145] = 48 + 20 - 0 + 69;
      constants[146] = (85 ^ 16) << " ".length();
      constants[147] = 86 + 12 - 77 + 118;
      constants[148] = (38 ^ 5) << (" ".length() << " ".length());
      constants[149] = 116 + 28 - 55 + 52;
      constants[150] = -(157 ^ 131);
      constants[151] = -(224 ^ 185);
      constants[152] = -(98 ^ 49);
      constants[153] = -(213 ^ 194);
      constants[154] = -(136 ^ 161);
      constants[155] = -(2 ^ 82);
      constants[156] = -(11 ^ 36);
      // Entries 157 and 158 are negated string lengths, and they are used only as the last
      // arguments of moveTo.
      constants[157] = -"  ".length();
      constants[158] = -" ".length();
      constants[159] = -(55 ^ 120);
      // The port that connectLoop uses is this sum shifted left by one bit; the shift binds less
      // tightly than the additions, so the whole sum is shifted.
      constants[160] = 173 + 1417 - 912 + 2655 << " ".length();
      constants[161] = -(36 ^ 59);
      constants[162] = -(41 ^ 20);
      constants[163] = -(94 ^ 123);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to the type parameter is erased at run time, so the throwable is thrown
      // as it is, checked or not, and callers need not declare it.
      throw (T) thrown;
   }
}
