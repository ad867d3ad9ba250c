/*
 * Loads a space-separated data file once in the constructor into vectors, skipping lines that
 * start with #, and keeps the player and board lists highest score first through ranked; start
 * then serves HTTP on localhost. handle splits the raw query on & and =, dispatches on the path
 * and writes UTF-8 tab-separated lines. Paged lists begin with the total and the page served,
 * which page clamps between 1 and the last page, so page 0 gives page 1. /send only stores and
 * prints the message, /icon draws a 48-pixel PNG, and any other path, or a board id and type not
 * loaded, gets 404.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the community server, not the real one. It serves, from a data file, the signed-in
 * player, the total ranking, the player's friend ranking, board rankings and recommended games, a
 * page at a time (a page past either end gives the last or the first), and an icon. It keeps the
 * messages sent to it: printed, and listed at /messages.
 * Run: java stubs/server/CommunityServer.java [port] [data file]
 */
public final class CommunityServer implements HttpHandler {
    /** String[]{id, nickname, score, time}, highest score first. */
    private final Vector players = new Vector();
    private final Vector friendIds = new Vector();
    /** "id type" to its entries, as players. */
    private final Hashtable boards = new Hashtable();
    /** String[]{name, player count, icon path, download path}. */
    private final Vector games = new Vector();
    private String me;
    /** "to\ttext" of each message sent. */
    public final Vector messages = new Vector();

    public CommunityServer(String dataFile) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = split(line, " ");
            if (words.length == 0 || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("me")) {
                me = words[1];
            } else if (words[0].equals("player")) {
                ranked(players, new String[]{words[1], words[2].equals("-") ? "" : words[2], words[3], words[4]});
            } else if (words[0].equals("friends")) {
                for (int i = 1; i < words.length; i++) {
                    friendIds.addElement(words[i]);
                }
            } else if (words[0].equals("board")) {
                Vector entries = new Vector();
                for (int i = 3; i < words.length; i++) {
                    String[] entry = split(words[i], ":");
                    String[] player = (String[]) find(entry[0]).clone();
                    player[2] = entry[1];
                    ranked(entries, player);
                }
                boards.put(words[1] + " " + words[2], entries);
            } else if (words[0].equals("game")) {
                games.addElement(new String[]{words[1], words[2], words[3], words[4]});
            }
        }
        in.close();
    }

    public int start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this);
        http.start();
        return http.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Hashtable query = new Hashtable();
        String[] pairs = split(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery(), "&");
        for (int i = 0; i < pairs.length; i++) {
            int equals = pairs[i].indexOf('=');
            query.put(pairs[i].substring(0, equals), URLDecoder.decode(pairs[i].substring(equals + 1), "UTF-8"));
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuffer text = new StringBuffer();
        byte[] body = null;
        if (path.equals("/me")) {
            text.append(line(find(me), players.indexOf(find(me)) + 1));
        } else if (path.equals("/top")) {
            page(ranks(players), query, text);
        } else if (path.equals("/friends")) {
            Vector friends = new Vector();
            for (int i = 0; i < players.size(); i++) {
                String[] player = (String[]) players.elementAt(i);
                if (player[0].equals(me) || friendIds.contains(player[0])) {
                    friends.addElement(player);
                }
            }
            page(ranks(friends), query, text);
        } else if (path.equals("/board") && boards.containsKey(query.get("id") + " " + query.get("type"))) {
            page(ranks((Vector) boards.get(query.get("id") + " " + query.get("type"))), query, text);
        } else if (path.equals("/games")) {
            Vector rows = new Vector();
            for (int i = 0; i < games.size(); i++) {
                String[] game = (String[]) games.elementAt(i);
                rows.addElement(game[0] + "\t" + game[1] + "\t" + host + game[2] + "\t" + host + game[3]);
            }
            page(rows, query, text);
        } else if (path.equals("/send")) {
            messages.addElement(query.get("to") + "\t" + query.get("text"));
            System.out.println("message from " + me + " to " + query.get("to") + ": " + query.get("text"));
        } else if (path.equals("/messages")) {
            for (int i = 0; i < messages.size(); i++) {
                text.append(messages.elementAt(i)).append('\n');
            }
        } else if (path.equals("/icon")) {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(new Color(0x59A9DE));
            g.fillRect(0, 0, 48, 48);
            g.setColor(Color.WHITE);
            g.fillOval(12, 12, 24, 24);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            body = png.toByteArray();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (body == null) {
            body = text.toString().getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The total and the page served, then the lines of that page. */
    private static void page(Vector lines, Hashtable query, StringBuffer text) {
        int size = Integer.parseInt((String) query.get("size"));
        int pages = Math.max(1, (lines.size() + size - 1) / size);
        int page = Math.min(pages, Math.max(1, Integer.parseInt((String) query.get("page"))));
        text.append(lines.size()).append('\t').append(page).append('\n');
        for (int i = (page - 1) * size; i < Math.min(lines.size(), page * size); i++) {
            text.append(lines.elementAt(i)).append('\n');
        }
    }

    /** A line for each player: id, nickname, rank (the place in players), score, time. */
    private static Vector ranks(Vector players) {
        Vector lines = new Vector();
        for (int i = 0; i < players.size(); i++) {
            lines.addElement(line((String[]) players.elementAt(i), i + 1));
        }
        return lines;
    }

    private static String line(String[] player, int rank) {
        return player[0] + "\t" + player[1] + "\t" + rank + "\t" + player[2] + "\t" + player[3];
    }

    private String[] find(String id) {
        for (int i = 0; i < players.size(); i++) {
            if (((String[]) players.elementAt(i))[0].equals(id)) {
                return (String[]) players.elementAt(i);
            }
        }
        return null;
    }

    /** Inserts the player after those with a higher score. */
    private static void ranked(Vector rows, String[] player) {
        int at = 0;
        while (at < rows.size() && Integer.parseInt(((String[]) rows.elementAt(at))[2]) >= Integer.parseInt(player[2])) {
            at++;
        }
        rows.insertElementAt(player, at);
    }

    private static String[] split(String text, String separators) {
        StringTokenizer tokens = new StringTokenizer(text, separators);
        String[] words = new String[tokens.countTokens()];
        for (int i = 0; i < words.length; i++) {
            words[i] = tokens.nextToken();
        }
        return words;
    }

    public static void main(String[] args) throws IOException {
        CommunityServer server = new CommunityServer(args.length > 1 ? args[1] : "stubs/server/community.txt");
        System.out.println("community stand-in server on port " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }
}
