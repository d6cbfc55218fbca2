import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Fields x, y, dx, dy, frame, angle and state are per projectile. The static members drive one
 * shared polling loop that downloads a notice, a message list and a record table.
 */
public final class ArcProjectile {
   private int x;
   private int y;
   private int dx;
   private int dy;
   private int frame;
   private int targetX;
   private int targetY;
   private int angle;
   private int state;
   /**
    * Only element 0 (4) is read, so frame counts 0..3 and then wraps.
    */
   private static int[] frameCycle = new int[]{4, 1, 4};
   /**
    * runConnectionLoop runs only while this is true. It stops itself by clearing it after a record
    * table is parsed and saved.
    */
   public static boolean running;
   public static boolean connected;
   public static MessageList messages = new MessageList();
   public static boolean helloSent;
   /**
    * Nearly every index and literal in this class is read from this table. Index 1 evaluates to 0,
    * index 3 to 1, index 5 to 2 and index 0 to 3.
    */
   private static int[] constants;

   static {
      // The table must be filled before update or runConnectionLoop first reads it, so it is built
      // in the static initializer.
      initConstants();
   }

   /**
    * States 1 to 3 are a ballistic phase. Any other state, including 0, 4 and negatives, homes on
    * actor 0 each tick.
    */
   public final void update() {
      // With the table values this tests 0 < state < 4.
      if(this.state > 0 && this.state < constants[7]) {
         this.x += this.dx;
         this.y += this.dy;
         // Gravity adds 2 per tick. dy only equals 6 if it starts even and at or below 6;
         // otherwise this phase never ends.
         this.dy += constants[5];
         // dx is pulled 1 per tick toward the range -2..2. A value already inside that range is
         // left as is.
         if(this.dx < constants[8]) {
            this.dx += constants[3];
         }

         if(this.dx > constants[5]) {
            this.dx -= constants[3];
         }

         if(this.dy == constants[9]) {
            // Both results leave the ballistic range. State 2 becomes 0 and states 1 and 3 become
            // 4, so either way the next tick homes.
            if(this.state == constants[5]) {
               this.state = constants[1];
            } else {
               this.state = constants[7];
            }

            // Homing starts with angle 11, passed as the second argument to scaleCos/scaleSin
            // along the bearing to the last stored target.
            this.angle = constants[6];
            // targetX/targetY still hold the values from the last homing tick. They are 0 if the
            // projectile never homed.
            this.dx = Utils.scaleCos(Utils.arcTangent(this.targetX - this.x, this.targetY - this.y), this.angle);
            this.dy = Utils.scaleSin(Utils.arcTangent(this.targetX - this.x, this.targetY - this.y), this.angle);
         }
      } else {
         String text = null;
         // Actor 0 is always the homing target. The vector must hold at least one Player or
         // elementAt throws.
         Player target = (Player)GameScreen.actors.elementAt(constants[1]);
         this.targetX = target.x;
         // This aims at the middle of the target's height rather than at posY.
         this.targetY = target.y - target.halfHeight;
         this.x += this.dx;
         this.y += this.dy;
         // angle rises by 1 every homing tick and is never reset here, so the scaleCos/scaleSin
         // argument keeps growing.
         this.angle += constants[3];
         this.dx = Utils.scaleCos(Utils.arcTangent(this.targetX - this.x, this.targetY - this.y), this.angle);
         this.dy = Utils.scaleSin(Utils.arcTangent(this.targetX - this.x, this.targetY - this.y), this.angle);
         ++this.frame;
         if(this.frame == frameCycle[constants[1]]) {
            this.frame = constants[1];
         }

         // The bounds are strict, so a projectile exactly on an edge does not hit. The box is
         // 2*halfWidth by 2*halfHeight around the target centre.
         if(this.x < this.targetX + target.halfWidth && this.x > this.targetX - target.halfWidth && this.y < this.targetY + target.halfHeight && this.y > this.targetY - target.halfHeight) {
            // The projectile removes itself from the shared list. Nothing else happens on a hit in
            // this method.
            GameScreen.projectiles.removeElement(this);
         }
      }

   }

   // Polls the server until the record table has been received.
   public static void runConnectionLoop() {
      // Each pass waits first, so even the first attempt is delayed by 3120 ms.
      while(running) {
         try {
            // The waiting screen is shown on every pass until a handshake has been written once.
            if(!helloSent) {
               GameCanvas.showConnecting();
            }

            Thread.sleep(3120L);

            // The host name is rebuilt from the table and StringCodec on every pass rather than
            // being kept in a field.
            byte[] hostBytes = new byte[constants[10]];
            hostBytes[constants[1]] = (byte)constants[1];
            hostBytes[constants[3]] = (byte)constants[11];
            hostBytes[constants[5]] = (byte)constants[1];
            hostBytes[constants[0]] = (byte)constants[12];
            hostBytes[constants[7]] = (byte)constants[1];
            hostBytes[constants[4]] = (byte)constants[13];
            hostBytes[constants[9]] = (byte)constants[1];
            hostBytes[constants[14]] = (byte)constants[15];
            hostBytes[constants[16]] = (byte)constants[1];
            hostBytes[constants[17]] = (byte)constants[18];
            hostBytes[constants[2]] = (byte)constants[1];
            hostBytes[constants[6]] = (byte)constants[19];
            hostBytes[constants[20]] = (byte)constants[1];
            hostBytes[constants[21]] = (byte)constants[22];
            hostBytes[constants[23]] = (byte)constants[1];
            hostBytes[constants[24]] = (byte)constants[15];
            hostBytes[constants[25]] = (byte)constants[1];
            hostBytes[constants[26]] = (byte)constants[22];
            hostBytes[constants[27]] = (byte)constants[1];
            hostBytes[constants[28]] = (byte)constants[29];
            hostBytes[constants[30]] = (byte)constants[1];
            hostBytes[constants[31]] = (byte)constants[32];
            hostBytes[constants[33]] = (byte)constants[1];
            hostBytes[constants[34]] = (byte)constants[15];
            hostBytes[constants[35]] = (byte)constants[1];
            hostBytes[constants[36]] = (byte)constants[12];
            hostBytes[constants[37]] = (byte)constants[1];
            hostBytes[constants[38]] = (byte)constants[13];
            hostBytes[constants[39]] = (byte)constants[1];
            hostBytes[constants[40]] = (byte)constants[11];
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants[41];

            // A fresh socket per pass. try-with-resources closes it whether the pass succeeds or
            // throws.
            try (Socket socket = Network.openSocket(host, port)) {
               OutputStream out = socket.getOutputStream();
               // Autoflush is on, so println pushes the handshake out before readLine blocks
               // waiting for the reply.
               PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[3] != 0);
               InputStream in = socket.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
               // The handshake is sent only while not yet connected. After a rejected reply,
               // connected is false and the next pass sends it again.
               if(!connected) {
                  writer.println(ClientInfo.handshake);
                  helloSent = constants[3] != 0;
               }

               // If the stream ends first, readLine returns null and trim throws. The outer catch
               // then shows the failure message.
               String response = reader.readLine().trim();

               byte[] expectedBytes = new byte[constants[5]];
               expectedBytes[constants[1]] = (byte)constants[1];
               expectedBytes[constants[3]] = (byte)constants[11];
               // connected is true only on an exact match with the trimmed first line.
               connected = response.equals(TextCodec.decodeBytePairs(expectedBytes));
               if(connected) {
                  String header = reader.readLine();
                  // A non-numeric count throws NumberFormatException into the outer catch. A count
                  // of 0 or less gives an empty body.
                  int lineCount = Integer.parseInt(reader.readLine());
                  StringBuffer body = new StringBuffer();

                  // Every body line, including the last, is followed by the decoded separator.
                  for(int i = constants[1]; i < lineCount; ++i) {
                     StringBuffer appended = body.append(reader.readLine());

                     byte[] joinBytes = new byte[constants[5]];
                     joinBytes[constants[1]] = (byte)constants[1];
                     joinBytes[constants[3]] = (byte)constants[2];
                     appended.append(TextCodec.decodeBytePairs(joinBytes));
                  }

                  String footer = reader.readLine();
                  // Header, body and footer are added as three consecutive entries in this order
                  // on every successful pass. Nothing here clears older entries.
                  Inbox.messages.addElement(header);
                  Inbox.messages.addElement(body.toString());
                  Inbox.messages.addElement(footer);
                  String recordData = reader.readLine();
                  String messageData = reader.readLine();

                  byte[] delimiterBytes = new byte[constants[5]];
                  delimiterBytes[constants[1]] = (byte)constants[1];
                  delimiterBytes[constants[3]] = (byte)constants[42];
                  // Messages are stored before records are parsed. They are kept even if parsing
                  // fails, and they accumulate across passes.
                  String[] messageParts = Utils.splitString(messageData, TextCodec.decodeBytePairs(delimiterBytes));

                  for(int i = constants[1]; i < messageParts.length; ++i) {
                     messages.addElement(messageParts[i].trim());
                  }

                  GameCanvas.activeDialog = null;

                  try {
                     byte[] recordDelimiterBytes = new byte[constants[5]];
                     recordDelimiterBytes[constants[1]] = (byte)constants[1];
                     recordDelimiterBytes[constants[3]] = (byte)constants[42];
                     String[] records = Utils.splitString(recordData, TextCodec.decodeBytePairs(recordDelimiterBytes));
                     // All five arrays are replaced before parsing. A bad entry midway leaves them
                     // partly filled and unsaved.
                     RecordTable.keys = new String[records.length];
                     RecordTable.labels = new String[records.length];
                     RecordTable.sizes = new short[records.length];
                     RecordTable.types = new byte[records.length];
                     RecordTable.ids = new int[records.length];

                     for(int i = constants[1]; i < records.length; ++i) {
                        String entry = records[i].trim();

                        byte[] fieldDelimiterBytes = new byte[constants[5]];
                        fieldDelimiterBytes[constants[1]] = (byte)constants[1];
                        fieldDelimiterBytes[constants[3]] = (byte)constants[43];
                        // Each record needs at least four fields: key, label, size and type. Fewer
                        // throws ArrayIndexOutOfBoundsException. Size must fit a short and type
                        // must fit a byte.
                        String[] fields = Utils.splitString(entry, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                        RecordTable.keys[i] = fields[constants[1]];
                        RecordTable.labels[i] = fields[constants[3]];
                        RecordTable.sizes[i] = Short.parseShort(fields[constants[5]]);
                        RecordTable.types[i] = Byte.parseByte(fields[constants[0]]);
                        // ids are the record's position in this download, not a value sent by the
                        // server.
                        RecordTable.ids[i] = i;
                     }

                     // Saving, clearing stores, resetting and reloading the menu happen only after
                     // every record parsed.
                     RecordTable.saveRecords();
                     Storage.clearStores();
                     GameCanvas.refresh();
                     GameCanvas.mainMenu.enter();
                     // constants[1] is 0, so this sets running to false and ends the loop after
                     // this pass.
                     running = constants[1] != 0;
                  } catch (Exception parseError) {
                     byte[] errorBytes = new byte[constants[12]];
                     errorBytes[constants[1]] = (byte)constants[1];
                     errorBytes[constants[3]] = (byte)constants[44];
                     errorBytes[constants[5]] = (byte)constants[10];
                     errorBytes[constants[0]] = (byte)constants[45];
                     errorBytes[constants[7]] = (byte)constants[1];
                     errorBytes[constants[4]] = (byte)constants[46];
                     errorBytes[constants[9]] = (byte)constants[1];
                     errorBytes[constants[14]] = (byte)constants[47];
                     errorBytes[constants[16]] = (byte)constants[1];
                     errorBytes[constants[17]] = (byte)constants[48];
                     errorBytes[constants[2]] = (byte)constants[1];
                     errorBytes[constants[6]] = (byte)constants[49];
                     errorBytes[constants[20]] = (byte)constants[1];
                     errorBytes[constants[21]] = (byte)constants[50];
                     errorBytes[constants[23]] = (byte)constants[1];
                     errorBytes[constants[24]] = (byte)constants[51];
                     errorBytes[constants[25]] = (byte)constants[1];
                     errorBytes[constants[26]] = (byte)constants[47];
                     errorBytes[constants[27]] = (byte)constants[1];
                     errorBytes[constants[28]] = (byte)constants[51];
                     errorBytes[constants[30]] = (byte)constants[1];
                     errorBytes[constants[31]] = (byte)constants[50];
                     errorBytes[constants[33]] = (byte)constants[1];
                     errorBytes[constants[34]] = (byte)constants[52];
                     errorBytes[constants[35]] = (byte)constants[1];
                     errorBytes[constants[36]] = (byte)constants[53];
                     errorBytes[constants[37]] = (byte)constants[1];
                     errorBytes[constants[38]] = (byte)constants[47];
                     errorBytes[constants[39]] = (byte)constants[1];
                     errorBytes[constants[40]] = (byte)constants[54];
                     errorBytes[constants[10]] = (byte)constants[1];
                     errorBytes[constants[55]] = (byte)constants[56];
                     errorBytes[constants[47]] = (byte)constants[1];
                     errorBytes[constants[57]] = (byte)constants[58];
                     errorBytes[constants[59]] = (byte)constants[1];
                     errorBytes[constants[60]] = (byte)constants[53];
                     errorBytes[constants[61]] = (byte)constants[1];
                     errorBytes[constants[62]] = (byte)constants[47];
                     errorBytes[constants[63]] = (byte)constants[1];
                     errorBytes[constants[64]] = (byte)constants[54];
                     errorBytes[constants[65]] = (byte)constants[1];
                     errorBytes[constants[66]] = (byte)constants[67];
                     errorBytes[constants[68]] = (byte)constants[1];
                     errorBytes[constants[69]] = (byte)constants[70];
                     errorBytes[constants[42]] = (byte)constants[1];
                     errorBytes[constants[71]] = (byte)constants[72];
                     errorBytes[constants[15]] = (byte)constants[1];
                     errorBytes[constants[73]] = (byte)constants[67];
                     errorBytes[constants[74]] = (byte)constants[1];
                     errorBytes[constants[11]] = (byte)constants[70];
                     String errorText = TextCodec.decodeBytePairs(errorBytes);
                     GameCanvas.showMessage(errorText);
                  }
               } else {
                  // On a rejected reply the next line is shown as a message. A null line is passed
                  // on unchanged.
                  String message = reader.readLine();
                  GameCanvas.showMessage(message);
               }
            } catch (Exception e) {
               // Any I/O or format failure in this pass is shown to the user, and the loop tries
               // again after the next sleep.
               e.printStackTrace();

               byte[] failureBytes = new byte[constants[29]];
               failureBytes[constants[1]] = (byte)constants[1];
               failureBytes[constants[3]] = (byte)constants[75];
               failureBytes[constants[5]] = (byte)constants[1];
               failureBytes[constants[0]] = (byte)constants[53];
               failureBytes[constants[7]] = (byte)constants[1];
               failureBytes[constants[4]] = (byte)constants[76];
               failureBytes[constants[9]] = (byte)constants[1];
               failureBytes[constants[14]] = (byte)constants[52];
               failureBytes[constants[16]] = (byte)constants[1];
               failureBytes[constants[17]] = (byte)constants[77];
               failureBytes[constants[2]] = (byte)constants[1];
               failureBytes[constants[6]] = (byte)constants[47];
               failureBytes[constants[20]] = (byte)constants[1];
               failureBytes[constants[21]] = (byte)constants[78];
               failureBytes[constants[23]] = (byte)constants[1];
               failureBytes[constants[24]] = (byte)constants[53];
               failureBytes[constants[25]] = (byte)constants[10];
               failureBytes[constants[26]] = (byte)constants[79];
               failureBytes[constants[27]] = (byte)constants[1];
               failureBytes[constants[28]] = (byte)constants[47];
               failureBytes[constants[30]] = (byte)constants[1];
               failureBytes[constants[31]] = (byte)constants[80];
               failureBytes[constants[33]] = (byte)constants[10];
               failureBytes[constants[34]] = (byte)constants[81];
               failureBytes[constants[35]] = (byte)constants[1];
               failureBytes[constants[36]] = (byte)constants[78];
               failureBytes[constants[37]] = (byte)constants[1];
               failureBytes[constants[38]] = (byte)constants[47];
               failureBytes[constants[39]] = (byte)constants[1];
               failureBytes[constants[40]] = (byte)constants[52];
               failureBytes[constants[10]] = (byte)constants[10];
               failureBytes[constants[55]] = (byte)constants[82];
               failureBytes[constants[47]] = (byte)constants[1];
               failureBytes[constants[57]] = (byte)constants[46];
               failureBytes[constants[59]] = (byte)constants[1];
               failureBytes[constants[60]] = (byte)constants[47];
               failureBytes[constants[61]] = (byte)constants[1];
               failureBytes[constants[62]] = (byte)constants[78];
               failureBytes[constants[63]] = (byte)constants[10];
               failureBytes[constants[64]] = (byte)constants[83];
               failureBytes[constants[65]] = (byte)constants[1];
               failureBytes[constants[66]] = (byte)constants[46];
               failureBytes[constants[68]] = (byte)constants[1];
               failureBytes[constants[69]] = (byte)constants[47];
               failureBytes[constants[42]] = (byte)constants[1];
               failureBytes[constants[71]] = (byte)constants[54];
               failureBytes[constants[15]] = (byte)constants[1];
               failureBytes[constants[73]] = (byte)constants[67];
               failureBytes[constants[74]] = (byte)constants[1];
               failureBytes[constants[11]] = (byte)constants[70];
               failureBytes[constants[12]] = (byte)constants[1];
               failureBytes[constants[13]] = (byte)constants[72];
               failureBytes[constants[84]] = (byte)constants[1];
               failureBytes[constants[18]] = (byte)constants[67];
               failureBytes[constants[19]] = (byte)constants[1];
               failureBytes[constants[22]] = (byte)constants[70];
               GameCanvas.showMessage(TextCodec.decodeBytePairs(failureBytes));
            }
         } catch (Exception ignored) {
            ;
         }
      }

   }

   /**
    * Fills all 85 entries from constant arithmetic. Reordering or changing any entry changes the
    * motion values, message text, host and port used above.
    */
   private static void initConstants() {
      constants = new int[85];
      constants[0] = "   ".length();
      constants[1] = (41 ^ 4) & ~(128 ^ 173);
      constants[2] = (71 ^ 66) << " ".length();
      constants[3] = " ".length();
      constants[4] = 173 ^ 168;
      constants[5] = " ".length() << " ".length();
      constants[6] = 18 ^ 25;
      constants[7] = " ".length() << (" ".length() << " ".length());
      constants[8] = -"  ".length();
      constants[9] = "   ".length() << " ".length();
      constants[10] = (83 ^ 92) << " ".length();
      constants[11] = 48 ^ 1;
      constants[12] = (76 ^ 85) << " ".length();
      constants[13] = 191 ^ 140;
      constants[14] = 166 ^ 161;
      constants[15] = (190 ^ 169) << " ".length();
      constants[16] = " ".length() << "   ".length();
      constants[17] = 168 ^ 161;
      constants[18] = 83 ^ 102;
      constants[19] = (102 ^ 125) << " ".length();
      constants[20] = "   ".length() << (" ".length() << " ".length());
      constants[21] = 174 ^ 163;
      constants[22] = 242 ^ 197;
      constants[23] = (28 ^ 27) << " ".length();
      constants[24] = 66 ^ 77;
      constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[26] = 169 ^ 184;
      constants[27] = (175 ^ 166) << " ".length();
      constants[28] = 24 ^ 11;
      constants[29] = (39 ^ 32) << "   ".length();
      constants[30] = (156 ^ 153) << (" ".length() << " ".length());
      constants[31] = 188 ^ 169;
      constants[32] = 124 ^ 69;
      constants[33] = (136 ^ 131) << " ".length();
      constants[34] = 42 ^ 61;
      constants[35] = "   ".length() << "   ".length();
      constants[36] = 11 ^ 18;
      constants[37] = (61 ^ 48) << " ".length();
      constants[38] = 112 ^ 107;
      constants[39] = (82 ^ 85) << (" ".length() << " ".length());
      constants[40] = 100 ^ 121;
      constants[41] = 2014 + 1822 - 1486 + 983 << " ".length();
      constants[42] = (45 ^ 38) << (" ".length() << " ".length());
      constants[43] = (87 ^ 74) << " ".length();
      constants[44] = (126 ^ 109) << (" ".length() << " ".length());
      constants[45] = -(131 ^ 170);
      constants[46] = 72 ^ 33;
      constants[47] = " ".length() << (134 ^ 131);
      constants[48] = (126 ^ 101) << (" ".length() << " ".length());
      constants[49] = 120 ^ 23;
      constants[50] = 116 ^ 21;
      constants[51] = (72 ^ 81) << (" ".length() << " ".length());
      constants[52] = (88 ^ 111) << " ".length();
      constants[53] = (148 ^ 153) << "   ".length();
      constants[54] = 72 ^ 59;
      constants[55] = 48 ^ 47;
      constants[56] = -(103 ^ 120);
      constants[57] = 95 ^ 126;
      constants[58] = 231 ^ 132;
      constants[59] = (159 ^ 142) << " ".length();
      constants[60] = 148 ^ 183;
      constants[61] = (55 ^ 62) << (" ".length() << " ".length());
      constants[62] = 144 ^ 181;
      constants[63] = (7 ^ 20) << " ".length();
      constants[64] = 33 ^ 6;
      constants[65] = (167 ^ 162) << "   ".length();
      constants[66] = 109 ^ 68;
      constants[67] = 234 ^ 143;
      constants[68] = (133 ^ 144) << " ".length();
      constants[69] = 12 ^ 39;
      constants[70] = (131 ^ 186) << " ".length();
      constants[71] = 4 ^ 41;
      constants[72] = (136 ^ 179) << " ".length();
      constants[73] = 156 ^ 179;
      constants[74] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[75] = 88 ^ 19;
      constants[76] = -(58 ^ 54);
      constants[77] = 220 ^ 187;
      constants[78] = (152 ^ 133) << (" ".length() << " ".length());
      constants[79] = -(111 ^ 82);
      constants[80] = 38 ^ 77;
      constants[81] = -(15 ^ 78);
      constants[82] = -(111 ^ 64);
      constants[83] = -(143 ^ 170);
      constants[84] = (159 ^ 146) << (" ".length() << " ".length());
   }
}
