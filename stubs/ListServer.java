/*
 * ListServer: a small stand-in for the game's list (data) server, so the client's server-list loop
 * (Class_ServerLogin.pollServer and the other copies of it) can be run and tested on this machine.
 * It is not the real server: it answers every connection with what its data file holds.
 *
 * Run: java stubs/ListServer.java stubs/listserver.txt   (the client then runs with -Ddata.port=<port>)
 *
 * Line protocol, in the order the client's loop reads it (UTF-8 lines): the client sends its
 * handshake line on every connection (the stand-in waits for it a second at most and logs whether
 * it came); the stand-in answers with the status word, a title, the count of body lines, the body
 * lines, an end line, the records line (one entry a game server: name, host, port, type; entries
 * split by the list separator, fields by the field separator) and the columns line (split by the
 * list separator), then closes. The status word and the separators are the client's own hidden
 * values: the data file holds the tokens that the client's TextCodec yields for them, never text.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListServer {
    /** The data file's records by their first field: port, status, listSeparator, fieldSeparator, title, line, end, server, column. */
    static final Map<String, List<String[]>> records = new HashMap<>();

    public static void main(String[] args) throws IOException {
        try (BufferedReader file = new BufferedReader(new FileReader(args[0]))) {
            for (String line; (line = file.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] fields = line.split("\\|", -1);
                    records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
                }
            }
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(value("port")))) {
            System.out.println("ListServer listening on port " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    System.out.println("ListServer: " + e);
                }
            }
        }
    }

    static List<String[]> all(String type) {
        return records.getOrDefault(type, new ArrayList<>());
    }

    static String value(String type) {
        return all(type).isEmpty() ? "" : all(type).get(0)[1];
    }

    static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        socket.setSoTimeout(1000);
        try {
            System.out.println("ListServer: handshake " + in.readLine());
        } catch (java.net.SocketTimeoutException e) {
            System.out.println("ListServer: no handshake (already accepted)");
        }
        String list = value("listSeparator");
        String field = value("fieldSeparator");
        out.println(value("status"));
        out.println(value("title"));
        out.println(all("line").size());
        for (String[] line : all("line")) {
            out.println(line[1]);
        }
        out.println(value("end"));
        List<String> servers = new ArrayList<>();
        for (String[] server : all("server")) {
            List<String> fields = new ArrayList<>();
            for (int i = 1; i < server.length; i++) {
                fields.add(server[i]);
            }
            servers.add(String.join(field, fields));
        }
        out.println(String.join(list, servers));
        List<String> columns = new ArrayList<>();
        for (String[] column : all("column")) {
            columns.add(column[1]);
        }
        out.println(String.join(list, columns));
    }
}
