package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The one canvas the community screens are drawn on, and their link to the community server.
 * The game that embeds the community sets midlet (a MIDlet that is also a Runnable), sets
 * screenId and shows this canvas. A screen leaves by setting screenId; an id that no screen here
 * holds gives control back to the game, whose run() then takes over.
 */
public final class App extends Canvas {
    public static final int RANK = 2;
    public static final int SINGLE_RANK = 3;
    public static final int RECOMMEND = 4;
    public static final int SEND_MESSAGE = 5;
    /** The JAD attribute with the server's address. */
    private static final String SERVER_PROPERTY = "Community-Server";
    private static final int RIGHT_SOFT_KEY = -7;
    public static final App instance = new App();
    public static MIDlet midlet;
    public static PlayerData currentUser;
    /** The total count and the page actually served by the last paged fetch. */
    public static int lastTotal;
    public static int lastPage;
    public static boolean fromMenu;
    public static boolean inCommunity;
    /** The blank placeholder for an icon that cannot be loaded. */
    public static Image defaultIcon = Image.createImage(40, 40);
    static boolean loading;
    static String toast;
    private static TextEditor editor;
    public int screenId;
    BaseScreen screen;
    private int shownId;

    private App() {
        setFullScreenMode(true);
    }

    protected void showNotify() {
        open();
    }

    /** Opens the screen for screenId, unless it is open, or gives control back to the game. */
    private void open() {
        if (screen != null && shownId == screenId) {
            return;
        }
        if (screen != null) {
            screen.onExit();
            screen = null;
        }
        shownId = screenId;
        switch (screenId) {
            case RANK:
                screen = new RankScreen();
                break;
            case SINGLE_RANK:
                screen = new SingleRankScreen();
                break;
            case RECOMMEND:
                screen = new RecommendScreen();
                break;
            case SEND_MESSAGE:
                screen = new SendMessageScreen();
                break;
            default:
                returnToGame();
                return;
        }
        screen.onEnter();
        repaint();
    }

    /** Keys wait while loading; the right soft key is back, the others go to the screen as game actions. */
    protected void keyPressed(int keyCode) {
        if (loading || screen == null) {
            return;
        }
        toast = null;
        if (keyCode == RIGHT_SOFT_KEY) {
            screen.goBack();
        } else {
            InputState.current.keyCode = getGameAction(keyCode);
            screen.onKeys();
        }
        if (screenId != shownId) {
            open();
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen != null) {
            screen.paint(g);
        }
        String note = loading ? "加载中..." : toast;
        if (note != null) {
            Font font = Fonts.defaultFont;
            int width = font.stringWidth(note) + 16;
            int height = font.getHeight() + 10;
            int x = (getWidth() - width) / 2;
            int y = (getHeight() - height) / 2;
            g.setColor(0x333333);
            g.fillRect(x, y, width, height);
            g.setFont(font);
            g.setColor(0xFFFFFF);
            g.drawString(note, x + 8, y + 5, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void showLoading() {
        loading = true;
        instance.repaint();
    }

    public static void hideLoading() {
        loading = false;
        instance.repaint();
    }

    /** Shows the text until the next key. */
    public static void showToast(String text) {
        toast = text;
        instance.repaint();
    }

    public static TextEditor editor() {
        if (editor == null) {
            editor = new TextEditor();
        }
        return editor;
    }

    public static void returnToGame() {
        if (instance.screen != null) {
            instance.screen.onExit();
            instance.screen = null;
        }
        ((Runnable) midlet).run();
    }

    public static Vector fetchTopRank(int page, int size) {
        return players(paged("top?page=" + page + "&size=" + size));
    }

    /** The signed-in player's friends, and the player. */
    public static Vector fetchFriendRank(int page, int size) {
        return players(paged("friends?page=" + page + "&size=" + size));
    }

    public static Vector fetchBoardRank(String boardId, String boardType, int page, int size) {
        return players(paged("board?id=" + Util.encode(boardId) + "&type=" + Util.encode(boardType) + "&page=" + page + "&size=" + size));
    }

    public static Vector fetchRecommendations(int page, int size) {
        Vector games = paged("games?page=" + page + "&size=" + size);
        for (int i = 0; i < games.size(); i++) {
            String[] fields = (String[]) games.elementAt(i);
            GameEntry game = new GameEntry();
            game.name = fields[0];
            game.playerCount = Integer.parseInt(fields[1]);
            game.iconUrl = fields[2];
            game.downloadUrl = fields[3];
            games.setElementAt(game, i);
        }
        return games;
    }

    public static void loadCurrentUser() {
        Vector rows = players(request("me"));
        if (rows.size() > 0) {
            currentUser = (PlayerData) rows.elementAt(0);
        }
    }

    public static Image loadImage(String url) throws IOException {
        byte[] data = download(url);
        return Image.createImage(data, 0, data.length);
    }

    /** Sends a text, already encoded for a URL, to the player toId from the signed-in player. */
    public static void sendMessage(String toId, String encodedText) {
        request("send?to=" + Util.encode(toId) + "&text=" + encodedText);
    }

    /** Rows of id, nickname, rank, score and time, made PlayerData. */
    private static Vector players(Vector rows) {
        for (int i = 0; i < rows.size(); i++) {
            String[] fields = (String[]) rows.elementAt(i);
            PlayerData player = new PlayerData();
            player.id = fields[0];
            player.nickname = fields[1];
            player.rank = Integer.parseInt(fields[2]);
            player.score = Integer.parseInt(fields[3]);
            player.time = Long.parseLong(fields[4]);
            rows.setElementAt(player, i);
        }
        return rows;
    }

    /** The rows of a page, after a first row of the total count and the page served. */
    private static Vector paged(String path) {
        Vector rows = request(path);
        lastTotal = 0;
        lastPage = 1;
        if (rows.size() > 0) {
            String[] head = (String[]) rows.elementAt(0);
            rows.removeElementAt(0);
            lastTotal = Integer.parseInt(head[0]);
            lastPage = Integer.parseInt(head[1]);
        }
        return rows;
    }

    /** The server's answer to path: lines of tab-separated fields; none when it cannot be reached. */
    private static Vector request(String path) {
        Vector rows = new Vector();
        try {
            String body = new String(download(midlet.getAppProperty(SERVER_PROPERTY) + "/" + path), "UTF-8");
            int start = 0;
            while (start < body.length()) {
                int end = body.indexOf('\n', start);
                if (end < 0) {
                    end = body.length();
                }
                rows.addElement(fields(body.substring(start, end)));
                start = end + 1;
            }
        } catch (IOException e) {
            showToast("网络错误");
        }
        return rows;
    }

    private static String[] fields(String line) {
        Vector fields = new Vector();
        int start = 0;
        int tab;
        while ((tab = line.indexOf('\t', start)) >= 0) {
            fields.addElement(line.substring(start, tab));
            start = tab + 1;
        }
        fields.addElement(line.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    private static byte[] download(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.close();
        }
    }
}
