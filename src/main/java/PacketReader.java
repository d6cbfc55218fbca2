/*
 * Reads length-framed packets from a NetworkClient connection on its own thread, and separately
 * runs a static login loop over a line-based socket protocol. run() reads a type byte, a two- or
 * four-byte big-endian length and a body, passing bytes through NetworkClient.encrypt once
 * encryption is on. Key packets are consumed here to install the key, and every other packet goes
 * to the connection's listener. connectLoop() retries every few seconds until a login reply is
 * parsed into RecordTable, Inbox.messages and the shared messages list, then clears running. Both
 * rely on the constants table, which the static initializer builds at class load.
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class PacketReader implements Runnable {

   /**
    * The connection whose input stream, flags, key and counters run() reads and updates.
    */
   private NetworkClient connection;
   /**
    * connectLoop() keeps iterating only while this is true, and clears it after a login reply
    * parses successfully.
    */
   public static boolean running;
   /**
    * Set from the first reply line of each attempt; while it is true, connectLoop() skips sending
    * the handshake.
    */
   public static boolean loggedIn;
   /**
    * Receives the trimmed record store names from a successful login reply, appended in the order
    * the server sent them.
    */
   public static MessageList messages;
   /**
    * Becomes true once the handshake line is written; until then each attempt first shows the
    * connecting screen.
    */
   public static boolean helloSent;
   /**
    * Filled once by initConstants(); for example index 5 holds 0, index 9 holds 1 and index 16
    * holds -1.
    */
   private static int[] constants;
   /**
    * Caps the first body allocation so a large declared length is not allocated up front; the
    * buffer grows by doubling only as bytes actually arrive.
    */
   private static final int INITIAL_BUFFER_SIZE = 0xFFFF;

   static {
      // Runs at class load, before run() or connectLoop() can index the table.
      initConstants();
      messages = new MessageList();
   }

   PacketReader(NetworkClient connection) {
      this.connection = connection;
   }

   @Override
   public final void run() {
      try {
         while (this.connection.isConnected()) {
            PacketReader reader = this;
            byte packetType = this.connection.input.readByte();
            if (this.connection.encrypted) {
               packetType = NetworkClient.encrypt(this.connection, packetType);
            }

            int i;
            // constants[0] is -32, so a decrypted type byte of -32 selects the long form.
            if (packetType == constants[0]) {
               // Long form: the real type follows, then a four byte length
               packetType = this.connection.input.readByte();
               if (this.connection.encrypted) {
                  packetType = NetworkClient.encrypt(this.connection, packetType);
               }

               // In the long form, each length byte goes through encrypt whatever the encrypted
               // flag says.
               byte length0 = NetworkClient.encrypt(this.connection, this.connection.input.readByte());
               byte length1 = NetworkClient.encrypt(this.connection, this.connection.input.readByte());
               byte length2 = NetworkClient.encrypt(this.connection, this.connection.input.readByte());
               byte length3 = NetworkClient.encrypt(this.connection, this.connection.input.readByte());
               // Big-endian assembly: each byte is masked with 255 and shifted by 24, 16, 8 and 0.
               // For example, the bytes 0, 0, 1, 2 give 256 + 2 = 258.
               i = (length0 & constants[1]) << constants[2] | (length1 & constants[1]) << constants[3] | (length2 & constants[1]) << constants[4] | length3 & constants[1];
            } else if (this.connection.encrypted) {
               // Both bytes are decrypted before combining, with the high byte shifted by 8; for
               // example, decrypted bytes 1 and 44 give 300. The unencrypted branch reads the same
               // big-endian order, with a range of 0 to 65535.
               byte high = this.connection.input.readByte();
               byte low = this.connection.input.readByte();
               i = (NetworkClient.encrypt(this.connection, high) & constants[1]) << constants[4] | NetworkClient.encrypt(this.connection, low) & constants[1];
            } else {
               i = this.connection.input.readUnsignedShort();
            }

            // Only the long form can go negative, when the first length byte has its top bit set;
            // for example, 0x80 0 0 0 gives Integer.MIN_VALUE.
            if (i < 0) {
               throw new IOException("Invalid packet length: " + i);
            }

            // A zero length gives an empty array, and the read loop below is skipped.
            byte[] data = new byte[Math.min(i, INITIAL_BUFFER_SIZE)];
            int count = constants[5];
            int offset = constants[5];

            // count starts at 0 so the loop is entered, and a read returning -1 at end of stream
            // stops it. For example, with i = 200000 the buffer grows from 65535 to 131070 and
            // then to 200000.
            while (count != constants[16] && offset < i) {
               if (offset == data.length) {
                  data = Arrays.copyOf(data, (int) Math.min((long) i, (long) data.length * 2L));
               }

               if ((count = reader.connection.input.read(data, offset, data.length - offset)) > 0) {
                  offset += count;
                  // The counter gains the bytes read plus 5 for every read call that returned
                  // data.
                  reader.connection.messagesSent += count + constants[6];

                  // Sums the shared client instance's two counters, not this connection's. The
                  // text is total/1024, then total%1024/102; for example, 2600 gives 2 and 5,
                  // joined by decoded separators.
                  int bytesSent1 = NetworkClient.getInstance().messagesSent + NetworkClient.getInstance().bytesSent;
                  reader.connection.statusMessage = (new StringBuilder(String.valueOf(bytesSent1 / constants[7]))).append(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[10]})).append(bytesSent1 % constants[7] / constants[11]).append(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[13], (byte)constants[5], (byte)constants[15]})).toString();
               }
            }

            // A stream that ends before the declared length gives an EOFException, which ends
            // run()'s loop.
            if (offset < i) {
               throw new EOFException();
            }

            // The body is decrypted only after it has fully arrived, one byte at a time in stream
            // order.
            if (reader.connection.encrypted) {
               for (int j = constants[5]; j < data.length; ++j) {
                  data[j] = NetworkClient.encrypt(reader.connection, data[j]);
               }
            }

            Message packet = new Message(packetType, data);

            try {
               // Kind -27 marks a key packet: it is applied here and never reaches the listener.
               // An exception from applying it, such as a negative key length, is printed by the
               // catch below.
               if (packet.kind == constants[17]) {
                  applyKeyPacket(packet);
                  continue;
               }

               this.connection.listener.handlePacket(packet);
            } catch (Exception handleError) {
               handleError.printStackTrace();
            }
         }
      } catch (Exception readError) {
      }

      // Cleanup runs only if the connected flag is still set. More than 500 ms since lastActivity
      // calls handleTimeout, otherwise connectionClosed, and the socket is then disconnected if
      // present.
      if (this.connection.connected) {
         if (this.connection.listener != null) {
            if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
               NetworkListener listener = this.connection.listener;
               listener.handleTimeout();
            } else {
               this.connection.listener.connectionClosed();
            }
         }

         if (this.connection.socket != null) {
            NetworkClient.disconnect(this.connection);
         }
      }

   }

   /**
    * Reads a signed length byte and then that many key bytes from the packet. A negative length
    * throws NegativeArraySizeException, which is not caught here and reaches run()'s handler.
    */
   private void applyKeyPacket(Message packet) {
      try {
         byte keyLength = packet.getInput().readByte();
         this.connection.key = new byte[keyLength];
         for (int i = constants[5]; i < keyLength; ++i) {
            this.connection.key[i] = packet.getInput().readByte();
         }

         // Each key byte is chained with the one before it
         for (int i2 = constants[5]; i2 < this.connection.key.length - constants[9]; ++i2) {
            // Each step uses the already updated previous byte, so [1, 2, 4] becomes [1, 3, 7].
            this.connection.key[i2 + constants[9]] ^= this.connection.key[i2];
         }

         // constants[9] is 1, so this always turns encryption on for every later byte run() reads.
         this.connection.encrypted = constants[9] != 0;
      } catch (IOException readError) {
         readError.printStackTrace();
      }

   }

   /**
    * Each pass waits, connects, optionally sends the handshake, and reads either a rejection line
    * or the full login reply. Every failure leaves running true, so the loop tries again.
    */
   public static void connectLoop() {
      while (running) {
         try {
            try {
               if (!helloSent) {
                  GameCanvas.showConnecting();
               }

               // The wait comes before every attempt, including the first one and each retry.
               Thread.sleep(3120L);
               String url = TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[19], (byte)constants[5], (byte)constants[20], (byte)constants[5], (byte)constants[21], (byte)constants[5], (byte)constants[10], (byte)constants[5], (byte)constants[25], (byte)constants[5], (byte)constants[28], (byte)constants[5], (byte)constants[31], (byte)constants[5], (byte)constants[10], (byte)constants[5], (byte)constants[31], (byte)constants[5], (byte)constants[37], (byte)constants[5], (byte)constants[40], (byte)constants[5], (byte)constants[10], (byte)constants[5], (byte)constants[20], (byte)constants[5], (byte)constants[21], (byte)constants[5], (byte)constants[19]});
               int port = constants[48];

               // Host and port both come from the table; try-with-resources closes the socket on
               // every path.
               try (Socket socket = Network.openSocket(url, port)) {
                  OutputStream out = socket.getOutputStream();
                  // Autoflush is on because constants[9] is 1, so println sends the handshake at
                  // once.
                  PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[9] != 0);
                  InputStream socketInputStream = socket.getInputStream();
                  BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socketInputStream, StandardCharsets.UTF_8));
                  if (!loggedIn) {
                     printWriter.println(ClientInfo.handshake);
                     helloSent = constants[9] != 0;
                  }

                  // A closed stream returns null here, and the resulting NullPointerException is
                  // caught below and shown as the generic failure message.
                  String response = bufferedReader.readLine();
                  loggedIn = response.trim().equals(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[19]}));
                  if (loggedIn) {
                     // Read header fields from server response
                     String version = bufferedReader.readLine();
                     // This line holds the count of lines that follow. It is parsed again on every
                     // iteration, and a non-numeric value throws NumberFormatException into the
                     // failure handler. Each following line is appended with a separator.
                     String untitledObject = bufferedReader.readLine();
                     StringBuffer tempFile = new StringBuffer();

                     for (int i = constants[5]; i < Integer.parseInt(untitledObject); ++i) {
                        tempFile.append(bufferedReader.readLine());
                        tempFile.append(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[26]}));
                     }

                     String identifierCodeData = bufferedReader.readLine();
                     // The three elements are added in a fixed order: version, then the joined
                     // block, then the line after it.
                     Inbox.messages.addElement(version);
                     Inbox.messages.addElement(tempFile.toString());
                     Inbox.messages.addElement(identifierCodeData);

                     String identifiers = bufferedReader.readLine();
                     String recordStoreNamesString = bufferedReader.readLine();

                     byte[] newlineDelimiterBytes = new byte[]{(byte)constants[5], (byte)constants[49]};
                     // The names line is split on a decoded separator, and each piece is trimmed
                     // before being stored.
                     String[] rawStoresList = Utils.splitString(recordStoreNamesString, TextCodec.decodeBytePairs(newlineDelimiterBytes));
                     for (int i = constants[5]; i < rawStoresList.length; ++i) {
                        messages.addElement(rawStoresList[i].trim());
                     }

                     // The dialog is cleared before the record parse, so it stays cleared even if
                     // that parse fails.
                     GameCanvas.activeDialog = null;

                     try {
                        // Each entry splits into key, label, size parsed as a short, and type
                        // parsed as a byte, and ids takes the entry's position. An entry with
                        // fewer than four fields throws into parseError, leaving the freshly
                        // replaced arrays only partly filled.
                        String[] storeNamesArray = Utils.splitString(identifiers, TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[49]}));
                        RecordTable.keys = new String[storeNamesArray.length];
                        RecordTable.labels = new String[storeNamesArray.length];
                        RecordTable.sizes = new short[storeNamesArray.length];
                        RecordTable.types = new byte[storeNamesArray.length];
                        RecordTable.ids = new int[storeNamesArray.length];

                        for (int i2 = constants[5]; i2 < storeNamesArray.length; ++i2) {
                           String storeName = storeNamesArray[i2].trim();

                           String[] fields = Utils.splitString(storeName, TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[50]}));

                           RecordTable.keys[i2] = fields[constants[5]];
                           RecordTable.labels[i2] = fields[constants[9]];
                           RecordTable.sizes[i2] = Short.parseShort(fields[constants[8]]);
                           RecordTable.types[i2] = Byte.parseByte(fields[constants[14]]);
                           RecordTable.ids[i2] = i2;
                        }

                        // Saves the records, clears the stores, refreshes, and enters the main
                        // menu. running becomes false because 0 != 0, so the loop ends after this
                        // attempt.
                        RecordTable.saveRecords();
                        Storage.clearStores();
                        GameCanvas.refresh();
                        GameCanvas.mainMenu.enter();
                        running = constants[5] != 0;
                     } catch (Exception parseError) {
                        // After a parse failure, running and loggedIn both stay true, so the next
                        // attempt skips the handshake.
                        GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[51], (byte)constants[18], (byte)constants[52], (byte)constants[5], (byte)constants[53], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[55], (byte)constants[5], (byte)constants[56], (byte)constants[5], (byte)constants[57], (byte)constants[5], (byte)constants[58], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[58], (byte)constants[5], (byte)constants[57], (byte)constants[5], (byte)constants[59], (byte)constants[5], (byte)constants[60], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[61], (byte)constants[5], (byte)constants[63], (byte)constants[5], (byte)constants[65], (byte)constants[5], (byte)constants[60], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[61], (byte)constants[5], (byte)constants[74], (byte)constants[5], (byte)constants[77], (byte)constants[5], (byte)constants[79], (byte)constants[5], (byte)constants[74], (byte)constants[5], (byte)constants[77]}));
                     }
                  } else {
                     // On a rejected login, the server's next line is shown and the loop retries.
                     GameCanvas.showMessage(bufferedReader.readLine());
                  }
               } catch (Exception failure) {
                  // A socket or protocol failure is printed and a fixed message is shown, after
                  // which the loop retries.
                  failure.printStackTrace();
                  GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[]{(byte)constants[5], (byte)constants[13], (byte)constants[5], (byte)constants[60], (byte)constants[5], (byte)constants[82], (byte)constants[5], (byte)constants[59], (byte)constants[5], (byte)constants[83], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[84], (byte)constants[5], (byte)constants[60], (byte)constants[18], (byte)constants[85], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[86], (byte)constants[18], (byte)constants[87], (byte)constants[5], (byte)constants[84], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[59], (byte)constants[18], (byte)constants[88], (byte)constants[5], (byte)constants[53], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[84], (byte)constants[18], (byte)constants[89], (byte)constants[5], (byte)constants[53], (byte)constants[5], (byte)constants[54], (byte)constants[5], (byte)constants[61], (byte)constants[5], (byte)constants[74], (byte)constants[5], (byte)constants[77], (byte)constants[5], (byte)constants[79], (byte)constants[5], (byte)constants[74], (byte)constants[5], (byte)constants[77]}));
               }
            } catch (Exception error) {
            }
         } catch (Throwable thrown) {
            // Exceptions are all caught above, including ones from the catch blocks, so only
            // Errors reach here. They are rethrown unchecked and end the loop.
            throw sneakyThrow(thrown);
         }
      }

   }

   /**
    * Builds the 91-entry table from fixed expressions, once per class load.
    */
   private static void initConstants() {
      constants = new int[91];
      constants[0] = -(138 ^ 170);
      constants[1] = 70 + 65 - 11 + 131;
      constants[2] = 3 << 3;
      constants[3] = 1 << (1 << (1 << 1));
      constants[4] = 1 << 3;
      constants[5] = (150 ^ 157) << (1 << 1) & ~((145 ^ 154) << (1 << 1));
      constants[6] = 45 ^ 40;
      constants[7] = 1 << ((174 ^ 171) << 1);
      constants[8] = 1 << 1;
      constants[9] = 1;
      constants[10] = (46 ^ 57) << 1;
      constants[11] = (138 ^ 185) << 1;
      constants[12] = 1 << (1 << 1);
      constants[13] = 95 ^ 20;
      constants[14] = 3;
      constants[15] = (2 ^ 51) << 1;
      constants[16] = -1;
      constants[17] = -(78 ^ 85);
      constants[18] = (72 ^ 71) << 1;
      constants[19] = 73 ^ 120;
      constants[20] = (110 ^ 119) << 1;
      constants[21] = 32 ^ 19;
      constants[22] = 3 << 1;
      constants[23] = 193 ^ 198;
      constants[24] = 119 ^ 126;
      constants[25] = 152 ^ 173;
      constants[26] = (48 ^ 53) << 1;
      constants[27] = 102 ^ 109;
      constants[28] = (162 ^ 185) << 1;
      constants[29] = 3 << (1 << 1);
      constants[30] = 37 ^ 40;
      constants[31] = 68 ^ 115;
      constants[32] = (102 ^ 97) << 1;
      constants[33] = 17 ^ 30;
      constants[34] = 163 ^ 178;
      constants[35] = (120 ^ 113) << 1;
      constants[36] = 129 ^ 146;
      constants[37] = (151 ^ 144) << 3;
      constants[38] = (34 ^ 39) << (1 << 1);
      constants[39] = 83 ^ 70;
      constants[40] = 160 ^ 153;
      constants[41] = (137 ^ 130) << 1;
      constants[42] = 109 ^ 122;
      constants[43] = 95 ^ 70;
      constants[44] = (149 ^ 152) << 1;
      constants[45] = 4 ^ 31;
      constants[46] = (114 ^ 117) << (1 << 1);
      constants[47] = 187 ^ 166;
      constants[48] = 2694 + 555 - 1235 + 1319 << 1;
      constants[49] = (30 ^ 21) << (1 << 1);
      constants[50] = (32 ^ 61) << 1;
      constants[51] = (169 ^ 186) << (1 << 1);
      constants[52] = -(20 ^ 61);
      constants[53] = 251 ^ 146;
      constants[54] = 1 << (134 ^ 131);
      constants[55] = (110 ^ 117) << (1 << 1);
      constants[56] = 19 ^ 124;
      constants[57] = 86 ^ 55;
      constants[58] = (35 ^ 58) << (1 << 1);
      constants[59] = (140 ^ 187) << 1;
      constants[60] = (76 ^ 65) << 3;
      constants[61] = 9 ^ 122;
      constants[62] = 0 ^ 31;
      constants[63] = -(172 ^ 179);
      constants[64] = 15 ^ 46;
      constants[65] = 254 ^ 157;
      constants[66] = (146 ^ 131) << 1;
      constants[67] = 105 ^ 74;
      constants[68] = (5 ^ 12) << (1 << 1);
      constants[69] = 58 ^ 31;
      constants[70] = (124 ^ 111) << 1;
      constants[71] = 166 ^ 129;
      constants[72] = (128 ^ 133) << 3;
      constants[73] = 16 ^ 57;
      constants[74] = 248 ^ 157;
      constants[75] = (181 ^ 160) << 1;
      constants[76] = 143 ^ 164;
      constants[77] = (12 ^ 53) << 1;
      constants[78] = 70 ^ 107;
      constants[79] = (32 ^ 27) << 1;
      constants[80] = 134 ^ 169;
      constants[81] = 3 << (1 << (1 << 1));
      constants[82] = -(93 ^ 81);
      constants[83] = 103 ^ 0;
      constants[84] = (139 ^ 150) << (1 << 1);
      constants[85] = -(61 ^ 0);
      constants[86] = 173 ^ 198;
      constants[87] = -(120 ^ 57);
      constants[88] = -(32 ^ 15);
      constants[89] = -(53 ^ 16);
      constants[90] = (150 ^ 155) << (1 << 1);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
