/*
 * GameServer: a small stand-in for the game's server, so the client can be run and tested on this
 * machine. It is not the real server: it knows only what its data file (stubs/gameserver.txt)
 * holds - accounts, their characters, maps with their exits, NPCs, mobs and items - and answers
 * the client's requests from it, doing the work each one asks: a login with a wrong password is
 * refused, a registered name is taken, a created character is listed, an attack takes hp off a
 * mob, a character stopping at an exit goes onto the next map, the characters on a map see each
 * other move.
 *
 * Run: java stubs/GameServer.java stubs/gameserver.txt [port]   (the port defaults to the file's)
 *
 * Frames, as the client's NetworkClient writes and its PacketReader reads them: kind byte,
 * big-endian u16 length, payload. Once the key packet (kind -27: n, n key bytes; sent before the
 * first answer when the file has a key) has gone out, both directions are XOR'd with the chained
 * key (kind, both length bytes - except the client's kind -31, whose length stays plain - and
 * payload). Requests answered (PacketSender): -29/-125 client information (noted), -29/-127
 * login, -29/-122 a new name (u name: taken when an account or character has it), 118 register, -28/-125 create a character (an empty or taken name is refused), -28/-126
 * enter the world with a character of the account (u name), 121 chat line (b slot, u text),
 * -30/-103 talk to an NPC (b its id). Answers
 * (the client's PacketHandler): -26 message (u text), -25 characters (b n, n x: u name, s level,
 * u hint, b variant, 4 x s sprite ids), 121 chat (b slot, u name, u text: the line echoed), 50
 * notice (u text), -24 world (u name, s level: the chosen character enters), 51 say (b npc id,
 * u text: the NPC's answer to a talk).
 * 36 levels (b n, n x: s level id, u name: the maps' names, for the world map) before WORLD; the
 * map (30) ends with the map's data that the client's MapNode.readMapData takes.
 * The world: entering it (before -24) and going through an exit, the client gets 30 map (s id,
 * b tileset, u name, s x, s y where the character stands, s n + n grid bytes: width, height, a
 * cell a byte; b exits, each s x1, s y1, s x2, s y2), 31 npcs (b n, each b id, u name, b kind,
 * b head, b body, b leg, s x, s y), 32 mobs (b n, each b slot, s kind, u name, s x, s y, s hp,
 * s max hp, b level), 33 items (b n, each s id, u name, s x, s y), and 34 other (i id, u name,
 * s x, s y; x -1: gone) for each character on the map. Requests: 1 position (s x, s y: where the
 * character stopped; the others see it, and within a cell of an exit it goes through), 60 attack
 * (b slot to the end) and 4 attack (b n, n x b slot, ...): each hit mob's new hp goes to everyone
 * on the map, 35 mob hp (b slot, s hp; 0: dead). Positions are pixels, feet of a figure.
 * The bot tasks (the client's helper-menu tasks): after WORLD the client gets 62 bag, 60 quest,
 * 61 tasks and 63 upgrade (the formats are on PacketHandler.botPacket). Requests: 29 NPC menu
 * choice (b 0, b npc, b menu, b option; answered with 64 menu: b npc, b n, n x u label), 47
 * answer to an NPC (b npc, b answer: the quest giver takes the quest, or takes its report at its
 * last step and pays for it), 17 use a bag item (b slot), 15 take equipment off (b slot: the bag
 * slot it goes to comes back in the bag's first byte), 11 put a bag item on (b slot), 21 upgrade
 * (z, b item's bag slot, b stones' bag slots: stones spent, gold paid, a level up when the stones'
 * power reaches the level's threshold), -28/-88 the daily task (b 25, b 2, b 0). A quest step is
 * done by the item used, the mob kind killed, the menu entry chosen or the answer given that it
 * names; a task counts the kills of its mob kind.
 * The fighting and storage tasks: after WORLD the client gets 70 skills and 72 storage; on each map
 * the stand-in's own characters there (figure records: 34 other and 73 stats), 75 waypoints, the
 * character's own 73 stats and 74 party (the formats are on PacketHandler.fightPacket). Requests:
 * 41 choose a skill (s id), 61 attack characters (i id to the end; 73: b n, n x b mob slot, then
 * the ids): each loses the attacker's level in hp, 74 the chosen skill on oneself (b index; a
 * mending skill, type 2, brings the caster and its party on the map back to full hp), -30/-79
 * revive the dead character of an id (i id), 26 deposit and 27 withdraw (b slot; only within two
 * cells of the keeper NPC), 30 ask for the hunt (to the hunt record's map), 92 the duel (s 2,
 * u name: challenge a character on the map, both go to the hall; s 3, u gold: the bet, paid from
 * the gold, both go into the arena and 76 clock starts: s seconds, i start).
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
    static final int MESSAGE = -26, CHARACTERS = -25, KEY = -27, CHAT = 121, NOTICE = 50, SAY = 51, WORLD = -24;
    static final int MAP = 30, NPCS = 31, MOBS = 32, ITEMS = 33, OTHER = 34, MOB_HP = 35;
    /** The bot tasks' answers: the skills, bag, storage, stats, party, waypoints and the arena's clock. */
    static final int SKILLS = 70, STORAGE = 72, STATS = 73, PARTY = 74, WAYPOINTS = 75, CLOCK = 76;
    /** The bot tasks' answers (the client's PacketHandler: QUEST, TASKS, BAG, UPGRADE, MENU). */
    static final int QUEST = 60, TASKS = 61, BAG = 62, UPGRADE = 63, MENU = 64;
    /** The levels' names (b n, n x: s id, u name) for the client's world map, sent before WORLD. */
    static final int LEVELS = 36;
    /** Map cells are 24 pixels square; a position within a cell of an exit goes through it. */
    static final int TILE = 24;

    /** The sessions whose character is in the world: each one sees the others on its map. */
    static final List<Session> sessions = new ArrayList<>();
    /** The mobs' hp by "map/slot", once hit (a mob not in it has the hp of its record). */
    static final Map<String, Integer> mobHp = new HashMap<>();
    static int lastId;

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

    /** The records of a type (exit, npc, mob, item) on a map: their second field is the map's id. */
    static List<String[]> onMap(String type, String map) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : all(type)) {
            if (r[1].equals(map)) {
                found.add(r);
            }
        }
        return found;
    }

    /** A map row's char as the grid's cell value (the tile records' legend; 0, an empty cell, for others). */
    static int cell(char c) {
        for (String[] t : all("tile")) {
            if (t[1].charAt(0) == c) {
                return Integer.parseInt(t[2]);
            }
        }
        return 0;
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
        /** Its id for the others, the map it is on (0 before it enters the world) and where it stands (pixels). */
        int id, map, x, y;
        /** The character's level: the damage its attacks do. */
        int level;
        /** Its hp and mp (and their most) and profession (loadStats), the skill it chose last (41) and the opponent it has challenged. */
        int hp, maxHp, mp, maxMp, profession, skill;
        Figure opponent;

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
            leaveMap();
        }

        void handle(byte kind, DataInputStream p) throws IOException {
            if (kind == -29) {
                byte sub = p.readByte();
                if (sub == -127) {
                    login(p.readUTF(), p.readUTF());
                } else if (sub == -122) {
                    name(p.readUTF());
                }
            } else if (kind == -30) {
                byte sub = p.readByte();
                if (sub == -103 && character != null) {
                    talk(p.readByte());
                } else if (sub == -79 && map != 0) {
                    revive(p.readInt());
                }
            } else if (kind == 1 && map != 0) {
                position(p.readShort(), p.readShort());
            } else if (kind == 60 && map != 0) {
                // an attack on mobs: their slots, to the end of the packet
                while (p.available() > 0) {
                    attack(p.readByte());
                }
            } else if (kind == 4 && map != 0) {
                // an attack on mobs and characters: n, the n mobs' slots (the characters' ids follow)
                for (int n = p.readByte(); n > 0; n--) {
                    attack(p.readByte());
                }
            } else if (kind == 29 && map != 0) {
                // an NPC's menu entry: b 0, b npc, b menu, b option
                p.readByte();
                menu(p.readByte(), p.readByte(), p.readByte());
            } else if (kind == 47 && map != 0) {
                // an answer to an NPC's menu: b npc, b answer
                answer(p.readByte(), p.readByte());
            } else if (kind == 17 && map != 0) {
                use(p.readByte());
            } else if (kind == 15 && map != 0) {
                takeOff(p.readByte());
            } else if (kind == 11 && map != 0) {
                putOn(p.readByte());
            } else if (kind == 21 && map != 0) {
                // an upgrade: z, b the item's bag slot, the stones' bag slots to the end
                p.readBoolean();
                int item = p.readByte();
                List<Integer> stones = new ArrayList<>();
                while (p.available() > 0) {
                    stones.add((int) p.readByte());
                }
                upgrade(item, stones);
            } else if (kind == 41 && map != 0) {
                skill = p.readShort();
            } else if ((kind == 61 || kind == 73) && map != 0) {
                // an attack on characters (61: their ids to the end; 73: b n, the n mobs' slots, then the ids)
                for (int n = kind == 73 ? p.readByte() : 0; n > 0; n--) {
                    attack(p.readByte());
                }
                while (p.available() > 0) {
                    hit(p.readInt());
                }
            } else if (kind == 74 && map != 0) {
                cast();
            } else if (kind == 26 && map != 0) {
                store("bag", "stored", p.readByte());
            } else if (kind == 27 && map != 0) {
                store("stored", "bag", p.readByte());
            } else if (kind == 30 && map != 0) {
                hunt();
            } else if (kind == 92 && map != 0) {
                duel(p.readShort(), p.readUTF());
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
                } else if (sub == -88 && map != 0) {
                    request(p.readByte(), p.readByte(), p.readByte());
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

        /** A name the player wants (the main menu's Change name): one that an account or a character has is taken. */
        void name(String name) throws IOException {
            boolean taken;
            synchronized (GameServer.class) {
                taken = account(name) != null;
                for (String[] c : all("character")) {
                    taken |= c[2].equalsIgnoreCase(name);
                }
            }
            message(taken ? text("taken") : String.format(text("named"), name));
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
            // first the map it enters (the file's first), where a newcomer stands
            character = chosen[2];
            level = Integer.parseInt(chosen[3]);
            String[] start = first("map");
            goTo(start, Integer.parseInt(start[4]), Integer.parseInt(start[5]));
            // a character with a place of its own (place|character|map|column|row) goes on there
            for (String[] place : all("place")) {
                for (String[] m : all("map")) {
                    if (place[1].equals(character) && m[1].equals(place[2])) {
                        goTo(m, Integer.parseInt(place[3]), Integer.parseInt(place[4]));
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            List<String[]> maps;
            synchronized (GameServer.class) {
                maps = new ArrayList<>(all("map"));
            }
            p.writeByte(maps.size());
            for (String[] m : maps) {
                p.writeShort(Integer.parseInt(m[1]));
                p.writeUTF(m[2]);
            }
            send(LEVELS, bytes.toByteArray());
            bytes = new ByteArrayOutputStream();
            p = new DataOutputStream(bytes);
            p.writeUTF(chosen[2]);
            p.writeShort(Integer.parseInt(chosen[3]));
            send(WORLD, bytes.toByteArray());
            character = chosen[2];
            botState();
            notice(text("notice"));
            equip();
        }

        /**
         * Puts the character on a map, in a cell (column, row: it stands in that cell, on the row
         * below): the client gets the map (MAP: id, tileset, name, where the character stands, the
         * grid, the exits), then the map's NPCs, mobs and items and the characters there, who see
         * it come.
         */
        void goTo(String[] m, int column, int row) throws IOException {
            leaveMap();
            List<String> rows = new ArrayList<>();
            List<String[]> exits = new ArrayList<>(), npcs = new ArrayList<>(), mobs = new ArrayList<>(), items = new ArrayList<>();
            List<Integer> hps = new ArrayList<>();
            synchronized (GameServer.class) {
                for (String[] r : all("row")) {
                    if (r[1].equals(m[1])) {
                        rows.add(r[2]);
                    }
                }
                exits.addAll(onMap("exit", m[1]));
                npcs.addAll(onMap("npc", m[1]));
                mobs.addAll(onMap("mob", m[1]));
                items.addAll(onMap("item", m[1]));
                for (String[] mob : mobs) {
                    hps.add(mobHp.getOrDefault(m[1] + "/" + mob[2], Integer.parseInt(mob[7])));
                }
            }
            map = Integer.parseInt(m[1]);
            x = column * TILE + TILE / 2;
            y = (row + 1) * TILE;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeShort(map);
            p.writeByte(Integer.parseInt(m[3]));
            p.writeUTF(m[2]);
            p.writeShort(x);
            p.writeShort(y);
            // the grid as the client's GameState.loadData takes it: width, height, then a cell a byte
            p.writeShort(2 + rows.get(0).length() * rows.size());
            p.writeByte(rows.get(0).length());
            p.writeByte(rows.size());
            for (String r : rows) {
                for (char c : r.toCharArray()) {
                    p.writeByte(cell(c));
                }
            }
            // the exits' corners in pixels, in the file's order (the client's graph of levels takes them by index)
            p.writeByte(exits.size());
            for (String[] e : exits) {
                p.writeShort(Integer.parseInt(e[2]) * TILE);
                p.writeShort(Integer.parseInt(e[3]) * TILE);
                p.writeShort((Integer.parseInt(e[4]) + 1) * TILE);
                p.writeShort((Integer.parseInt(e[5]) + 1) * TILE);
            }
            // then the map's data, as the client's MapNode.readMapData reads it: one node in each of
            // regions A, B and C (this map with its exits, keyed by the level each leads to; its
            // NPCs by id; its mobs by slot), no pending pairs, no D, E, F nodes, no tables
            p.writeByte(1);
            mapNode(p, Integer.parseInt(m[3]), exits, 6, 2, 3);
            mapNode(p, Integer.parseInt(m[3]), npcs, 2, 4, 5);
            mapNode(p, Integer.parseInt(m[3]), mobs, 2, 5, 6);
            p.writeByte(0);
            p.writeByte(0);
            p.writeByte(0);
            send(MAP, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            p = new DataOutputStream(bytes);
            p.writeByte(npcs.size());
            for (String[] n : npcs) {
                p.writeByte(Integer.parseInt(n[2]));
                p.writeUTF(n[3]);
                for (int i = 6; i < 10; i++) {
                    p.writeByte(Integer.parseInt(n[i]));
                }
                p.writeShort(Integer.parseInt(n[4]) * TILE + TILE / 2);
                p.writeShort((Integer.parseInt(n[5]) + 1) * TILE);
            }
            send(NPCS, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            p = new DataOutputStream(bytes);
            p.writeByte(mobs.size());
            for (int i = 0; i < mobs.size(); i++) {
                String[] mob = mobs.get(i);
                p.writeByte(Integer.parseInt(mob[2]));
                p.writeShort(Integer.parseInt(mob[3]));
                p.writeUTF(mob[4]);
                p.writeShort(Integer.parseInt(mob[5]) * TILE + TILE / 2);
                p.writeShort((Integer.parseInt(mob[6]) + 1) * TILE);
                p.writeShort(hps.get(i));
                p.writeShort(Integer.parseInt(mob[7]));
                p.writeByte(Integer.parseInt(mob[8]));
            }
            send(MOBS, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            p = new DataOutputStream(bytes);
            p.writeByte(items.size());
            for (String[] item : items) {
                p.writeShort(Integer.parseInt(item[2]));
                p.writeUTF(item[3]);
                p.writeShort(Integer.parseInt(item[4]) * TILE + TILE / 2);
                p.writeShort((Integer.parseInt(item[5]) + 1) * TILE);
            }
            send(ITEMS, bytes.toByteArray());

            // the characters on the map, and this one to them
            List<Session> others;
            synchronized (GameServer.class) {
                id = ++lastId;
                others = new ArrayList<>(sessions);
                sessions.add(this);
            }
            for (Session other : others) {
                if (other.map == map) {
                    send(OTHER, other.whereabouts(other.x, other.y));
                }
            }
            toOthers(OTHER, whereabouts(x, y));
            arrive();
        }

        /** A MapNode: b size (its shorts), s this map's id, s tag (the tileset), then each record as a child: s key, s x, s y (the cell's foot). */
        void mapNode(DataOutputStream p, int tileset, List<String[]> records, int key, int column, int row) throws IOException {
            p.writeByte(2 + 3 * records.size());
            p.writeShort(map);
            p.writeShort(tileset);
            for (String[] r : records) {
                p.writeShort(Integer.parseInt(r[key]));
                p.writeShort(Integer.parseInt(r[column]) * TILE + TILE / 2);
                p.writeShort((Integer.parseInt(r[row]) + 1) * TILE);
            }
        }

        /** The character leaves its map: the others there see it go. */
        void leaveMap() {
            if (map != 0) {
                synchronized (GameServer.class) {
                    sessions.remove(this);
                }
                toOthers(OTHER, whereabouts(-1, -1));
                map = 0;
            }
        }

        /** OTHER: i id, u name, s x, s y (x -1: it has left the map). */
        byte[] whereabouts(int x, int y) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            try {
                p.writeInt(id);
                p.writeUTF(character);
                p.writeShort(x);
                p.writeShort(y);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return bytes.toByteArray();
        }

        /** Sends a frame to the other characters on this one's map. */
        void toOthers(int kind, byte[] data) {
            List<Session> all;
            synchronized (GameServer.class) {
                all = new ArrayList<>(sessions);
            }
            for (Session other : all) {
                if (other != this && other.map == map) {
                    try {
                        other.send(kind, data);
                    } catch (IOException gone) {
                        // that client has gone; its own thread ends it
                    }
                }
            }
        }

        /**
         * The client says where the character stopped: the others on the map see it there, and
         * within a cell of an exit it goes through: onto the exit's map, or, when the file has no
         * such map, nowhere (the client is told the way is closed).
         */
        void position(int x, int y) throws IOException {
            this.x = x;
            this.y = y;
            toOthers(OTHER, whereabouts(x, y));
            String[] through = null;
            String[] to = null;
            synchronized (GameServer.class) {
                for (String[] e : onMap("exit", String.valueOf(map))) {
                    if (x >= (Integer.parseInt(e[2]) - 1) * TILE && x <= (Integer.parseInt(e[4]) + 2) * TILE
                            && y >= (Integer.parseInt(e[3]) - 1) * TILE && y <= (Integer.parseInt(e[5]) + 2) * TILE) {
                        through = e;
                        for (String[] m : all("map")) {
                            if (m[1].equals(e[6])) {
                                to = m;
                            }
                        }
                        break;
                    }
                }
            }
            if (to != null) {
                goTo(to, Integer.parseInt(through[7]), Integer.parseInt(through[8]));
            } else if (through != null) {
                message(text("closed"));
            }
        }

        /** An attack on the mob of a slot on the map: it loses the character's level in hp; at 0 it is dead. Everyone on the map sees its hp (MOB_HP: b slot, s hp). */
        void attack(int slot) throws IOException {
            int hp = -1;
            int killed = -1;
            synchronized (GameServer.class) {
                for (String[] mob : onMap("mob", String.valueOf(map))) {
                    if (Integer.parseInt(mob[2]) == slot) {
                        String key = map + "/" + slot;
                        hp = mobHp.getOrDefault(key, Integer.parseInt(mob[7]));
                        if (hp == 0) {
                            return;
                        }
                        hp = Math.max(0, hp - level);
                        mobHp.put(key, hp);
                        if (hp == 0) {
                            killed = Integer.parseInt(mob[3]);
                        }
                    }
                }
            }
            if (hp >= 0) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream p = new DataOutputStream(bytes);
                p.writeByte(slot);
                p.writeShort(hp);
                send(MOB_HP, bytes.toByteArray());
                toOthers(MOB_HP, bytes.toByteArray());
            }
            if (killed >= 0) {
                killed(killed);
            }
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

        /** A talk to an NPC: it answers with its words (a say record), which show over it. */
        void talk(int npc) throws IOException {
            for (String[] say : all("say")) {
                if (Integer.parseInt(say[1]) == npc) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream p = new DataOutputStream(bytes);
                    p.writeByte(npc);
                    p.writeUTF(say[2]);
                    send(SAY, bytes.toByteArray());
                    return;
                }
            }
        }

        // The bot tasks' requests (the client's AutoQuest, AdvancedTaskHandler, SyncTask,
        // TaskScript, AutoUpgrade): the quest line, the tasks, NPC menus, the bag and the upgrade.

        /** After WORLD: the character's bag and equipment, its quest, its tasks and the upgrade's tables. */
        void botState() throws IOException {
            bag(-1);
            quest();
            tasks();
            upgradeTables();
        }

        /** The character's record of a type (progress, gold), made with the given fields when it has none. */
        String[] own(String type, String... fields) {
            synchronized (GameServer.class) {
                for (String[] r : all(type)) {
                    if (r[1].equals(character)) {
                        return r;
                    }
                }
                String[] made = new String[fields.length + 2];
                made[0] = type;
                made[1] = character;
                System.arraycopy(fields, 0, made, 2, fields.length);
                all(type).add(made);
                return made;
            }
        }

        /** The quest line's quest of an index (questline|index|map|npc|gold|steps), null past its end. */
        static String[] questline(int index) {
            for (String[] q : all("questline")) {
                if (Integer.parseInt(q[1]) == index) {
                    return q;
                }
            }
            return null;
        }

        /** QUEST: b quest index, b giver's map, b giver NPC, b step (-1: not taken), b n, n x b NPC kind of each step. */
        void quest() throws IOException {
            String[] progress = own("progress", "0", "-1");
            String[] q = questline(Integer.parseInt(progress[2]));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(Integer.parseInt(progress[2]));
            p.writeByte(q == null ? -1 : Integer.parseInt(q[2]));
            p.writeByte(q == null ? -1 : Integer.parseInt(q[3]));
            p.writeByte(q == null ? -1 : Integer.parseInt(progress[3]));
            String[] steps = q == null ? new String[0] : q[5].split(",");
            p.writeByte(steps.length);
            int kind = 0;
            for (String[] n : all("npc")) {
                if (q != null && n[2].equals(q[3])) {
                    kind = Integer.parseInt(n[6]);
                }
            }
            for (int i = 0; i < steps.length; i++) {
                p.writeByte(kind);
            }
            send(QUEST, bytes.toByteArray());
        }

        /** The step the character's quest is on ("use:194", "hunt:1", "menu:2", "answer:1", "report"), null with none taken. */
        String questStep() {
            String[] progress = own("progress", "0", "-1");
            String[] q = questline(Integer.parseInt(progress[2]));
            int step = Integer.parseInt(progress[3]);
            return q == null || step < 0 ? null : q[5].split(",")[step];
        }

        /** The quest's step is done: on to the next (told to the client). */
        void nextStep() throws IOException {
            String[] progress = own("progress", "0", "-1");
            progress[3] = String.valueOf(Integer.parseInt(progress[3]) + 1);
            quest();
        }

        /** T 29 (b 0, b npc, b menu, b option): a menu entry of an NPC; the script quest's NPC: option 0 take, 3 go to its level, 2 report. */
        void menu(int npc, int menu, int option) throws IOException {
            menuRows(npc);
            String[] script = first("script");
            if (script != null && Integer.parseInt(script[1]) == npc && menu == 1) {
                script(script, option);
                return;
            }
            String[] q = questline(Integer.parseInt(own("progress", "0", "-1")[2]));
            String step = questStep();
            if (q != null && Integer.parseInt(q[3]) == npc && step != null && step.equals("menu:" + menu)) {
                nextStep();
            }
        }

        /** MENU: b npc, b n, n x u label: the NPC's menu (menu|npc|label|label...; none without a record), the answer to a choice in it. */
        void menuRows(int npc) throws IOException {
            String[] rows = new String[] { "menu", String.valueOf(npc) };
            for (String[] m : all("menu")) {
                if (Integer.parseInt(m[1]) == npc) {
                    rows = m;
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(npc);
            p.writeByte(rows.length - 2);
            for (int i = 2; i < rows.length; i++) {
                p.writeUTF(rows[i]);
            }
            send(MENU, bytes.toByteArray());
        }

        /** T 47 (b npc, b answer): an answer to the quest giver: takes the quest, reports it at its last step, or answers a step. */
        void answer(int npc, int answer) throws IOException {
            String[] progress = own("progress", "0", "-1");
            String[] q = questline(Integer.parseInt(progress[2]));
            if (q == null || Integer.parseInt(q[3]) != npc) {
                return;
            }
            String step = questStep();
            if (step == null) {
                progress[3] = "0";
                quest();
            } else if (step.equals("report")) {
                progress[2] = String.valueOf(Integer.parseInt(progress[2]) + 1);
                progress[3] = "-1";
                gold(Integer.parseInt(q[4]));
                bag(-1);
                quest();
            } else if (step.equals("answer:" + answer)) {
                nextStep();
            }
        }

        /** A mob of a kind the character killed: a hunting quest step or task counts it. */
        void killed(int kind) throws IOException {
            if (("hunt:" + kind).equals(questStep())) {
                nextStep();
            }
            boolean counted = false;
            synchronized (GameServer.class) {
                for (String[] t : all("task")) {
                    if (t[1].equals(character) && Integer.parseInt(t[3]) == kind && Integer.parseInt(t[5]) < Integer.parseInt(t[6])) {
                        t[5] = String.valueOf(Integer.parseInt(t[5]) + 1);
                        counted = true;
                    }
                }
            }
            if (counted) {
                tasks();
            }
        }

        /** TASKS: b n slots, each b present (0: none), then s mob kind, s level, s done, s required. */
        void tasks() throws IOException {
            String[][] slots = new String[2][];
            synchronized (GameServer.class) {
                for (String[] t : all("task")) {
                    if (t[1].equals(character)) {
                        slots[Integer.parseInt(t[2])] = t;
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(slots.length);
            for (String[] t : slots) {
                p.writeByte(t == null ? 0 : 1);
                if (t != null) {
                    for (int i = 3; i < 7; i++) {
                        p.writeShort(Integer.parseInt(t[i]));
                    }
                }
            }
            send(TASKS, bytes.toByteArray());
        }

        /** C -88 (b 25, b 2, b 0): the daily task (daily|mob kind|level|required) in task slot 1, once. */
        void request(int first, int second, int third) throws IOException {
            String[] daily = first("daily");
            if (first != 25 || second != 2 || daily == null) {
                return;
            }
            synchronized (GameServer.class) {
                for (String[] t : all("task")) {
                    if (t[1].equals(character) && t[2].equals("1")) {
                        return;
                    }
                }
                all("task").add(new String[] { "task", character, "1", daily[1], daily[2], "0", daily[3] });
            }
            tasks();
        }

        /** The script quest (script|npc|mob kind|level|required|column|row|gold): option 0 takes it (task slot 0), 3 goes to its level, 2 reports it done. */
        void script(String[] script, int option) throws IOException {
            String[] own = null;
            synchronized (GameServer.class) {
                for (String[] t : all("task")) {
                    if (t[1].equals(character) && t[2].equals("0")) {
                        own = t;
                    }
                }
                if (option == 0 && own == null) {
                    all("task").add(new String[] { "task", character, "0", script[2], script[3], "0", script[4] });
                } else if (option == 2 && own != null && Integer.parseInt(own[5]) >= Integer.parseInt(own[6])) {
                    all("task").remove(own);
                    gold(Integer.parseInt(script[7]));
                    String[] count = own("scripts", "0");
                    count[2] = String.valueOf(Integer.parseInt(count[2]) + 1);
                    // the count of reports, between the words the client's TaskScript.parseStatus reads it by
                    message(text("scriptCount") + " " + count[2] + " " + text("scriptCountEnd"));
                } else if (option != 3) {
                    return;
                }
            }
            if (option == 3) {
                if (own != null) {
                    for (String[] m : all("map")) {
                        if (m[1].equals(own[4])) {
                            goTo(m, Integer.parseInt(script[5]), Integer.parseInt(script[6]));
                        }
                    }
                }
                return;
            }
            tasks();
            bag(-1);
        }

        /** Adds to the character's gold. */
        void gold(int amount) {
            String[] gold = own("gold", "0");
            gold[2] = String.valueOf(Integer.parseInt(gold[2]) + amount);
        }

        /** The character's items of a type (bag, equip): bag|character|slot|id|name|kind|type|grade|count|turn. */
        List<String[]> items(String type) {
            List<String[]> found = new ArrayList<>();
            synchronized (GameServer.class) {
                for (String[] r : all(type)) {
                    if (r[1].equals(character)) {
                        found.add(r);
                    }
                }
            }
            return found;
        }

        String[] item(String type, int slot) {
            for (String[] r : items(type)) {
                if (Integer.parseInt(r[2]) == slot) {
                    return r;
                }
            }
            return null;
        }

        /** A free slot of the bag (20 slots) or the equipment (10), -1 when it is full. */
        int freeSlot(String type) {
            for (int slot = 0; slot < (type.equals("bag") ? 20 : 10); slot++) {
                if (item(type, slot) == null) {
                    return slot;
                }
            }
            return -1;
        }

        /** BAG: b the slot the last request put an item in (-1: none), i gold, then bag and equipment: b slots, b n, n x (b slot, s id, u name, b kind, b type, b grade, b count, b turn). */
        void bag(int pending) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeByte(pending);
            p.writeInt(Integer.parseInt(own("gold", "0")[2]));
            for (String type : new String[] { "bag", "equip" }) {
                List<String[]> items = items(type);
                p.writeByte(type.equals("bag") ? 20 : 10);
                p.writeByte(items.size());
                for (String[] r : items) {
                    p.writeByte(Integer.parseInt(r[2]));
                    p.writeShort(Integer.parseInt(r[3]));
                    p.writeUTF(r[4]);
                    for (int i = 5; i < 10; i++) {
                        p.writeByte(Integer.parseInt(r[i]));
                    }
                }
            }
            send(BAG, bytes.toByteArray());
        }

        /** T 17 (b slot): uses a bag item (one fewer); a quest step that asks for it is done. */
        void use(int slot) throws IOException {
            String[] r = item("bag", slot);
            if (r == null) {
                return;
            }
            synchronized (GameServer.class) {
                r[8] = String.valueOf(Integer.parseInt(r[8]) - 1);
                if (Integer.parseInt(r[8]) <= 0) {
                    all("bag").remove(r);
                }
            }
            bag(-1);
            if (("use:" + r[3]).equals(questStep())) {
                nextStep();
            }
        }

        /** T 15 (b slot): takes an equipment item off into the bag; BAG tells the slot it went to. */
        void takeOff(int slot) throws IOException {
            String[] r = item("equip", slot);
            int free = freeSlot("bag");
            if (r != null && free >= 0) {
                synchronized (GameServer.class) {
                    all("equip").remove(r);
                    r[0] = "bag";
                    r[2] = String.valueOf(free);
                    all("bag").add(r);
                }
            }
            bag(r != null ? free : -1);
        }

        /** T 11 (b slot): puts a bag item on. */
        void putOn(int slot) throws IOException {
            String[] r = item("bag", slot);
            int free = freeSlot("equip");
            if (r != null && free >= 0) {
                synchronized (GameServer.class) {
                    all("bag").remove(r);
                    r[0] = "equip";
                    r[2] = String.valueOf(free);
                    all("equip").add(r);
                }
            }
            bag(-1);
        }

        /** The upgrade table's row for a level: upgrade|level|powerI|powerJ|powerK|costI|costJ|costK|threshold. */
        static String[] upgradeRow(int level) {
            for (String[] u : all("upgrade")) {
                if (Integer.parseInt(u[1]) == level) {
                    return u;
                }
            }
            return null;
        }

        /** UPGRADE: b levels, each s power I, J, K, i gold I, J, K, b threshold (percent); b stones, each s power (by stone id). */
        void upgradeTables() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            List<String[]> rows = all("upgrade");
            p.writeByte(rows.size());
            for (int level = 0; level < rows.size(); level++) {
                String[] u = upgradeRow(level);
                for (int i = 2; i < 5; i++) {
                    p.writeShort(Integer.parseInt(u[i]));
                }
                for (int i = 5; i < 8; i++) {
                    p.writeInt(Integer.parseInt(u[i]));
                }
                p.writeByte(Integer.parseInt(u[8]));
            }
            List<String[]> stones = all("stone");
            p.writeByte(stones.size());
            for (String[] s : stones) {
                p.writeShort(Integer.parseInt(s[2]));
            }
            send(UPGRADE, bytes.toByteArray());
        }

        /**
         * T 21 (z, b item's bag slot, b stones' bag slots to the end): the stones are spent and the
         * level's gold paid; when their power reaches the level's threshold (percent of its power)
         * the item goes up a level. The bag comes back either way.
         */
        void upgrade(int slot, List<Integer> stoneSlots) throws IOException {
            String[] r = item("bag", slot);
            String[] u = r == null ? null : upgradeRow(Integer.parseInt(r[9]));
            String[] gold = own("gold", "0");
            if (u == null) {
                bag(-1);
                return;
            }
            int kind = Integer.parseInt(r[5]);
            int power = Integer.parseInt(u[kind == 2 ? 3 : kind == 3 ? 4 : 2]);
            int cost = Integer.parseInt(u[kind == 2 ? 6 : kind == 3 ? 7 : 5]);
            if (cost > Integer.parseInt(gold[2])) {
                message(text("noGold"));
                bag(-1);
                return;
            }
            int total = 0;
            synchronized (GameServer.class) {
                for (int stoneSlot : stoneSlots) {
                    String[] stone = item("bag", stoneSlot);
                    if (stone != null && stone != r) {
                        for (String[] s : all("stone")) {
                            if (s[1].equals(stone[3])) {
                                total += Integer.parseInt(s[2]);
                            }
                        }
                        all("bag").remove(stone);
                    }
                }
                gold[2] = String.valueOf(Integer.parseInt(gold[2]) - cost);
                if (total * 100 / power >= Integer.parseInt(u[8])) {
                    r[9] = String.valueOf(Integer.parseInt(r[9]) + 1);
                }
            }
            bag(-1);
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

        // The bot tasks' requests: the skills, the storage, the hunt, the duel and the party's support.

        /** The character's own stats (stats|character|max hp|max mp|profession; a character without one has its level's hp and mp, no profession). */
        void loadStats() {
            maxHp = level * 10;
            maxMp = level * 5;
            synchronized (GameServer.class) {
                for (String[] s : all("stats")) {
                    if (s[1].equals(character)) {
                        maxHp = Integer.parseInt(s[2]);
                        maxMp = Integer.parseInt(s[3]);
                        profession = Integer.parseInt(s[4]);
                    }
                }
            }
            hp = maxHp;
            mp = maxMp;
        }

        /** On a map (goTo): the stand-in's own characters there, the map's waypoints, the character's own stats and its party. */
        void arrive() throws IOException {
            if (maxHp == 0) {
                loadStats();
            }
            for (Figure f : figures()) {
                if (f.map == map) {
                    send(OTHER, f.whereabouts());
                    send(STATS, f.stats());
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            List<String[]> points = onMap("waypoint", String.valueOf(map));
            p.writeShort(map);
            p.writeByte(points.size());
            for (String[] w : points) {
                p.writeShort(Integer.parseInt(w[2]) * TILE + TILE / 2);
                p.writeShort((Integer.parseInt(w[3]) + 1) * TILE);
            }
            send(WAYPOINTS, bytes.toByteArray());
            send(STATS, ownStats());
            send(PARTY, party());
        }

        /** What the character brings into the world (after WORLD and its bag): its skills and its storage. */
        void equip() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            List<String[]> skills = all("skill");
            p.writeByte(skills.size());
            for (String[] s : skills) {
                p.writeShort(Integer.parseInt(s[1]));
                p.writeByte(Integer.parseInt(s[2]));
                p.writeUTF(s[3]);
                p.writeShort(Integer.parseInt(s[4]));
                p.writeShort(Integer.parseInt(s[5]));
                p.writeByte(Integer.parseInt(s[6]));
                p.writeInt(Integer.parseInt(s[7]));
            }
            send(SKILLS, bytes.toByteArray());
            storage();
        }

        /** STORAGE: the storage's items, as BAG lists the bag's: b slots (10), b n, n x (b slot, s id, u name, b kind, b type, b grade, b count, b turn). */
        void storage() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            List<String[]> items = items("stored");
            p.writeByte(10);
            p.writeByte(items.size());
            for (String[] r : items) {
                p.writeByte(Integer.parseInt(r[2]));
                p.writeShort(Integer.parseInt(r[3]));
                p.writeUTF(r[4]);
                for (int i = 5; i < 10; i++) {
                    p.writeByte(Integer.parseInt(r[i]));
                }
            }
            send(STORAGE, bytes.toByteArray());
        }

        /** STATS of the character itself: b 1, i id, s hp, s max hp, s mp, s max mp, b profession, b state. */
        byte[] ownStats() throws IOException {
            return stats(true, id, hp, maxHp, mp, maxMp, profession, 0);
        }

        /** PARTY: b n, each i id (-1: not on this map), u name; the party record's first member leads. */
        byte[] party() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            String[] members = null;
            for (String[] r : all("party")) {
                if (r[1].equals(character)) {
                    members = r;
                }
            }
            p.writeByte(members == null ? 0 : members.length - 2);
            for (int i = 2; members != null && i < members.length; i++) {
                int memberId = -1;
                if (members[i].equals(character)) {
                    memberId = id;
                }
                for (Figure f : figures()) {
                    if (f.name.equals(members[i]) && f.map == map) {
                        memberId = f.id;
                    }
                }
                p.writeInt(memberId);
                p.writeUTF(members[i]);
            }
            return bytes.toByteArray();
        }

        /** 26 and 27: the item in slot of the bag goes to the storage's first free slot (deposit, from "bag" to "stored"), or back (withdraw), by the keeper only. */
        void store(String from, String to, int slot) throws IOException {
            String[] keeper = null;
            for (String[] n : onMap("npc", String.valueOf(map))) {
                if (n[2].equals(first("keeper")[1])) {
                    keeper = n;
                }
            }
            if (keeper == null || Math.abs(x - (Integer.parseInt(keeper[4]) * TILE + TILE / 2)) > 2 * TILE
                    || Math.abs(y - (Integer.parseInt(keeper[5]) + 1) * TILE) > TILE) {
                message(text("keeperAway"));
                return;
            }
            String[] r = item(from, slot);
            int free = freeSlot(to);
            if (r == null) {
                return;
            }
            if (free < 0) {
                message(text("full"));
                return;
            }
            synchronized (GameServer.class) {
                all(from).remove(r);
                r[0] = to;
                r[2] = String.valueOf(free);
                all(to).add(r);
            }
            bag(-1);
            storage();
        }

        /** 61 (and 73's second list): an attack on the character of that id on the map; it loses the attacker's level in hp. */
        void hit(int target) throws IOException {
            for (Figure f : figures()) {
                if (f.id == target && f.map == map && f.hp > 0) {
                    f.hp = Math.max(0, f.hp - level);
                    toMap(STATS, f.stats());
                }
            }
        }

        /** 74: the chosen skill on the character itself: a mending skill (type 2) brings it and its party on the map back to full hp. */
        void cast() throws IOException {
            String[] chosen = null;
            for (String[] s : all("skill")) {
                if (Integer.parseInt(s[1]) == skill) {
                    chosen = s;
                }
            }
            if (chosen == null || Integer.parseInt(chosen[2]) != 2) {
                return;
            }
            hp = maxHp;
            send(STATS, ownStats());
            for (String[] r : all("party")) {
                for (int i = 2; r[1].equals(character) && i < r.length; i++) {
                    for (Figure f : figures()) {
                        if (f.name.equals(r[i]) && f.map == map && f.hp > 0) {
                            f.hp = f.maxHp;
                            toMap(STATS, f.stats());
                        }
                    }
                }
            }
        }

        /** D -79: the dead character of that id on the map comes back with half its hp. */
        void revive(int target) throws IOException {
            for (Figure f : figures()) {
                if (f.id == target && f.map == map && f.hp <= 0) {
                    f.hp = f.maxHp / 2;
                    toMap(STATS, f.stats());
                }
            }
        }

        /**
         * 92 (s code, u text): the duel. Code 2 challenges the character named text on the map: the
         * challenger and the opponent go to the duel's hall. Code 3 bets text (gold) there: the bet
         * leaves the challenger's gold and both go into the arena, whose clock starts (CLOCK).
         */
        void duel(int code, String text) throws IOException {
            String[] d = first("duel");
            if (code == 2) {
                Figure found = null;
                for (Figure f : figures()) {
                    if (f.name.equals(text) && f.map == map) {
                        found = f;
                    }
                }
                if (found == null) {
                    message(text("noOpponent"));
                    return;
                }
                opponent = found;
                found.place(Integer.parseInt(d[1]), Integer.parseInt(d[2]) + 2, Integer.parseInt(d[3]));
                goTo(mapRecord(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3]));
            } else if (code == 3 && opponent != null && map == Integer.parseInt(d[1])) {
                int bet = Integer.parseInt(text.trim());
                if (bet > Integer.parseInt(own("gold", "0")[2])) {
                    message(text("poorBet"));
                    return;
                }
                gold(-bet);
                bag(-1);
                opponent.place(Integer.parseInt(d[4]), Integer.parseInt(d[5]) + 2, Integer.parseInt(d[6]));
                goTo(mapRecord(d[4]), Integer.parseInt(d[5]), Integer.parseInt(d[6]));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream p = new DataOutputStream(bytes);
                p.writeShort(Integer.parseInt(d[7]));
                p.writeInt((int) (System.currentTimeMillis() / 1000));
                send(CLOCK, bytes.toByteArray());
            }
        }

        /** 30: into the hunt (the hunt record's map and place). */
        void hunt() throws IOException {
            String[] h = first("hunt");
            goTo(mapRecord(h[1]), Integer.parseInt(h[2]), Integer.parseInt(h[3]));
        }

        /** Sends a frame to this character and the others on its map. */
        void toMap(int kind, byte[] data) throws IOException {
            send(kind, data);
            toOthers(kind, data);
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

    // The fighting tasks' part of the stand-in: its own characters (figures).

    /** The characters the stand-in plays itself (figure records): they stand where they are put, and can be hit, mended, revived and challenged. */
    static final class Figure {
        String name;
        int id, map, x, y, level, hp, maxHp, state;

        /** Moves it to a map's cell (it stands on the row below). */
        void place(int map, int column, int row) {
            this.map = map;
            x = column * TILE + TILE / 2;
            y = (row + 1) * TILE;
        }

        /** OTHER: i id, u name, s x, s y. */
        byte[] whereabouts() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(bytes);
            p.writeInt(id);
            p.writeUTF(name);
            p.writeShort(x);
            p.writeShort(y);
            return bytes.toByteArray();
        }

        byte[] stats() throws IOException {
            return GameServer.stats(false, id, hp, maxHp, 0, 0, 0, state);
        }
    }

    static List<Figure> figures;

    /** The figures, made from their records (figure|map|id|name|column|row|level|hp|max hp|state) at first use. */
    static synchronized List<Figure> figures() {
        if (figures == null) {
            figures = new ArrayList<>();
            for (String[] r : all("figure")) {
                Figure f = new Figure();
                f.place(Integer.parseInt(r[1]), Integer.parseInt(r[4]), Integer.parseInt(r[5]));
                f.id = Integer.parseInt(r[2]);
                f.name = r[3];
                f.level = Integer.parseInt(r[6]);
                f.hp = Integer.parseInt(r[7]);
                f.maxHp = Integer.parseInt(r[8]);
                f.state = Integer.parseInt(r[9]);
                figures.add(f);
            }
        }
        return new ArrayList<>(figures);
    }

    /** STATS: b self, i id, s hp, s max hp, s mp, s max mp, b profession, b state. */
    static byte[] stats(boolean self, int id, int hp, int maxHp, int mp, int maxMp, int profession, int state) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        p.writeBoolean(self);
        p.writeInt(id);
        p.writeShort(hp);
        p.writeShort(maxHp);
        p.writeShort(mp);
        p.writeShort(maxMp);
        p.writeByte(profession);
        p.writeByte(state);
        return bytes.toByteArray();
    }

    static synchronized String[] mapRecord(String id) {
        for (String[] m : all("map")) {
            if (m[1].equals(id)) {
                return m;
            }
        }
        return null;
    }
}
