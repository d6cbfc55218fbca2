/*
 * GameServer: a small stand-in for the game's server, so the client can be run and tested on this
 * machine. It is not the real server: it knows only what its data file (stubs/gameserver.txt)
 * holds - accounts, their characters, a map with its NPCs, mobs and items - and answers the
 * client's requests from it, doing the work each one asks: a login with a wrong password is
 * refused, a registered name is taken, a created character is listed.
 *
 * Run: java stubs/GameServer.java stubs/gameserver.txt [port]   (the port defaults to the file's)
 *
 * Frames, as the client's NetworkClient writes and its PacketReader reads them: kind byte,
 * big-endian u16 length, payload. Once the key packet (kind -27: n, n key bytes; sent before the
 * first answer when the file has a key) has gone out, both directions are XOR'd with the chained
 * key (kind, both length bytes - except the client's kind -31, whose length stays plain - and
 * payload). Requests answered (PacketSender): -29/-125 client information (noted), -29/-127
 * login, 118 register, -28/-125 create a character (an empty or taken name is refused), -28/-126
 * enter the world with a character of the account (u name), 121 chat line (b slot, u text). Answers
 * (the client's PacketHandler): -26 message (u text), -25 characters (b n, n x: u name, s level,
 * u hint, b variant, 4 x s sprite ids), 121 chat (b slot, u name, u text: the line echoed), 50
 * notice (u text), -24 world (u name, s level: the chosen character enters).
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    static final int MESSAGE = -26, CHARACTERS = -25, KEY = -27, CHAT = 121, NOTICE = 50, WORLD = -24;

    /** The data file's records by their first field: port, key, text, account, character, map, npc, mob, item. */
    static final Map<String, List<String[]>> records = new HashMap<>();

    public static void main(String[] args) throws IOException {
        try (BufferedReader file = new BufferedReader(new FileReader(args[0]))) {
            for (String line; (line = file.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] fields = line.split("\\|");
                    records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
                }
            }
        }
        int port = Integer.parseInt(args.length > 1 ? args[1] : first("port")[1]);
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("GameServer listening on port " + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> new Session(socket).run()).start();
            }
        }
    }

    static String[] first(String type) {
        List<String[]> list = records.get(type);
        return list == null ? null : list.get(0);
    }

    static synchronized List<String[]> all(String type) {
        return records.computeIfAbsent(type, k -> new ArrayList<>());
    }

    static String text(String name) {
        for (String[] t : all("text")) {
            if (t[1].equals(name)) {
                return t[2];
            }
        }
        return name;
    }

    static String[] account(String name) {
        for (String[] a : all("account")) {
            if (a[1].equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** One client's connection: reads its requests and answers each. */
    static final class Session {
        final Socket socket;
        DataInputStream in;
        DataOutputStream out;
        byte[] key;
        boolean keySent, encrypted;
        int readIndex, writeIndex;
        String account;
        /** The character playing, once one has entered the world. */
        String character;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                while (true) {
                    byte kind = in.readByte();
                    if (encrypted) {
                        kind = decrypt(kind);
                    }
                    int length;
                    if (encrypted && kind != -31) {
                        int high = decrypt(in.readByte()) & 0xFF;
                        int low = decrypt(in.readByte()) & 0xFF;
                        length = high << 8 | low;
                    } else {
                        length = in.readUnsignedShort();
                    }
                    byte[] data = new byte[length];
                    in.readFully(data);
                    if (encrypted) {
                        for (int i = 0; i < data.length; i++) {
                            data[i] = decrypt(data[i]);
                        }
                    }
                    handle(kind, new DataInputStream(new ByteArrayInputStream(data)));
                }
            } catch (IOException e) {
                // the client has gone
            }
        }

        void handle(byte kind, DataInputStream p) throws IOException {
            if (kind == -29) {
                byte sub = p.readByte();
                if (sub == -127) {
                    login(p.readUTF(), p.readUTF());
                }
            } else if (kind == 121 && account != null) {
                chat(p.readByte(), p.readUTF());
            } else if (kind == 118) {
                register(p.readUTF(), p.readUTF());
            } else if (kind == -28) {
                byte sub = p.readByte();
                if (sub == -125 && account != null) {
                    create(p.readUTF(), p.readByte(), p.readByte());
                } else if (sub == -126 && account != null) {
                    enter(p.readUTF());
                }
            }
        }

        void login(String name, String password) throws IOException {
            String[] a;
            synchronized (GameServer.class) {
                a = account(name);
            }
            if (a == null || !a[2].equals(password)) {
                message(text("refused"));
                return;
            }
            account = name;
            characters();
        }

        void register(String name, String password) throws IOException {
            synchronized (GameServer.class) {
                if (account(name) != null) {
                    message(text("taken"));
                    return;
                }
                all("account").add(new String[] { "account", name, password });
            }
            message(text("registered"));
        }

        void create(String name, int row, int sprite) throws IOException {
            if (name.trim().isEmpty()) {
                message(text("emptyName"));
                return;
            }
            synchronized (GameServer.class) {
                for (String[] c : all("character")) {
                    if (c[2].equalsIgnoreCase(name)) {
                        message(text("nameTaken"));
                        return;
                    }
                }
                all("character").add(new String[] { "character", account, name, "1", text("newHint"),
                        String.valueOf(row), String.valueOf(sprite), "0", "0", "0" });
            }
            characters();
        }

        /** The chosen character of the account enters the world: its name and level. */
        void enter(String name) throws IOException {
            String[] chosen = null;
            synchronized (GameServer.class) {
                for (String[] c : all("character")) {
                    if (c[1].equals(account) && c[2].equals(name)) {
                        chosen = c;
                    }
                }
            }
            if (chosen == null) {
                message(text("noCharacter"));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeUTF(chosen[2]);
            p.writeShort(Integer.parseInt(chosen[3]));
            send(WORLD, bytes.toByteArray());
            character = chosen[2];
            notice(text("notice"));
        }

        /** The logged-in account's characters. */
        void characters() throws IOException {
            List<String[]> own = new ArrayList<>();
            synchronized (GameServer.class) {
                for (String[] c : all("character")) {
                    if (c[1].equals(account)) {
                        own.add(c);
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(own.size());
            for (String[] c : own) {
                p.writeUTF(c[2]);
                p.writeShort(Integer.parseInt(c[3]));
                p.writeUTF(c[4]);
                p.writeByte(Integer.parseInt(c[5]));
                for (int i = 6; i < 10; i++) {
                    p.writeShort(Integer.parseInt(c[i]));
                }
            }
            send(CHARACTERS, bytes.toByteArray());
        }

        /** A chat line: it comes back to the client on the same channel slot, under the character's name. */
        void chat(int slot, String text) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(slot);
            p.writeUTF(character != null ? character : account);
            p.writeUTF(text);
            send(CHAT, bytes.toByteArray());
        }

        /** A notice for the client's bottom ticker. */
        void notice(String text) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(text);
            send(NOTICE, bytes.toByteArray());
        }

        void message(String text) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(text);
            send(MESSAGE, bytes.toByteArray());
        }

        /** Sends a frame; before the first one, the key packet when the data file has a key. */
        synchronized void send(int kind, byte[] data) throws IOException {
            String[] k = first("key");
            if (k != null && !keySent) {
                keySent = true;
                out.writeByte(KEY);
                out.writeShort(k.length);
                out.writeByte(k.length - 1);
                key = new byte[k.length - 1];
                for (int i = 0; i < key.length; i++) {
                    key[i] = (byte) Integer.parseInt(k[i + 1]);
                    out.writeByte(key[i]);
                }
                // the client chains the key the same way once it has it
                for (int i = 0; i < key.length - 1; i++) {
                    key[i + 1] ^= key[i];
                }
                encrypted = true;
            }
            if (encrypted) {
                out.writeByte(encrypt((byte) kind));
                out.writeByte(encrypt((byte) (data.length >> 8)));
                out.writeByte(encrypt((byte) data.length));
                for (int i = 0; i < data.length; i++) {
                    out.writeByte(encrypt(data[i]));
                }
            } else {
                out.writeByte(kind);
                out.writeShort(data.length);
                out.write(data);
            }
            out.flush();
        }

        byte encrypt(byte b) {
            byte r = (byte) (key[writeIndex] ^ b);
            writeIndex = (writeIndex + 1) % key.length;
            return r;
        }

        byte decrypt(byte b) {
            byte r = (byte) (key[readIndex] ^ b);
            readIndex = (readIndex + 1) % key.length;
            return r;
        }
    }
}
