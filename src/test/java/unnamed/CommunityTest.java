/*
 * Runs the community screens end to end inside a headless emulator, against a local HTTP server
 * loaded from stubs/server/community.txt. startPhone starts that server on a free port, rewrites
 * the JAD so its localhost URLs use that port, and launches game.GameMidlet. Each test opens a
 * screen through GameMidlet.open, sends keys to App.instance, and checks App's statics, the
 * screen's fields and the messages the server recorded. The server, phoneMessages and App's
 * statics stay alive across tests, so tests compare message counts before and after instead of
 * absolute totals. Every wait is a poll with 50 ms sleeps and a bounded number of tries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import game.GameMidlet;
import server.CommunityServer;

/**
 * The jobs as a player does them: the stand-in game opens each screen through App, keys go in
 * through App, and the stand-in server stands behind it.
 */
public class CommunityTest {
    /**
     * Shared by all tests; its messages list only grows, so tests read its size before sending and
     * compare afterwards.
     */
    private static CommunityServer server;
    /**
     * Collects the text of every message the emulator reports and is never cleared;
     * recommendedGamesDownloadAndPage reads indexes 0 and 1 from it.
     */
    private static final Vector phoneMessages = new Vector();

    @BeforeClass
    public static void startPhone() throws Exception {
        server = new CommunityServer("stubs/server/community.txt");
        // Port 0 lets the OS choose a free port; start returns the port actually bound.
        int port = server.start(0);
        File jad = File.createTempFile("community", ".jad");
        jad.deleteOnExit();
        String properties = new String(Files.readAllBytes(new File("src/main/resources/community.jad").toPath()), "UTF-8");
        // Every "localhost:<digits>" becomes the bound port, for example localhost:8765 becomes
        // localhost:51234, before the emulator reads the file.
        Files.write(jad.toPath(), properties.replaceAll("localhost:\\d+", "localhost:" + port).getBytes("UTF-8"));
        // Registered before launch so that no message shown by the MIDlet is missed.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                phoneMessages.addElement(text);
            }
        });
        Headless.main(new String[]{"--appclassloader", "system", "game.GameMidlet", "--propertiesjad", jad.getPath()});
        // Waits up to 200 × 50 ms = 10 s for startApp's loadCurrentUser; on timeout it falls
        // through and the tests fail on their own asserts.
        for (int i = 0; i < 200 && App.currentUser == null; i++) {
            Thread.sleep(50);
        }
    }

    /** Each test starts from the game's menu. */
    @Before
    public void backToGame() throws Exception {
        // A null screen means the game already has control; returnToGame is called only when a
        // community screen is up.
        if (App.instance.screen != null) {
            App.returnToGame();
        }
        Thread.sleep(100);
    }

    private static BaseScreen open(int choice) throws Exception {
        ((GameMidlet) App.midlet).open(choice);
        // open sets the screen id and shows App.instance, but the screen object appears later, so
        // this polls for up to 10 s and may still return null.
        for (int i = 0; i < 200 && App.instance.screen == null; i++) {
            Thread.sleep(50);
        }
        return App.instance.screen;
    }

    /** Presses the key of a game action (or the right soft key for -7), and waits out any loading. */
    private static void press(int action, int times) throws Exception {
        for (int n = 0; n < times; n++) {
            // -7 is sent as a raw key code; any other value is a game action mapped to its key
            // code. After each press it waits while App.loading is set, so a page fetch finishes
            // before the next key.
            App.instance.keyPressed(action == -7 ? action : App.instance.getKeyCode(action));
            for (int i = 0; i < 200 && App.loading; i++) {
                Thread.sleep(50);
            }
        }
    }

    private static PlayerData player(Vector players, int index) {
        return (PlayerData) players.elementAt(index);
    }

    private static void assertChallenge(int mode, String opponent, String board) {
        // 32 is the screen id that GameMidlet.run treats as a challenge handed over by a screen.
        assertEquals(32, App.instance.screenId);
        assertNull("the game has control", App.instance.screen);
        assertEquals(mode, GameLauncher.mode);
        assertEquals(opponent, GameLauncher.opponentId);
        assertEquals(board, GameLauncher.boardId);
    }

    @Test
    public void totalRankingPagesAndChallenges() throws Exception {
        RankScreen screen = (RankScreen) open(0);
        // Ten rows on the first page; page 2 below starts at rank 11, so pages hold 10.
        assertEquals(10, RankScreen.totalItems.size());
        assertEquals(1, player(RankScreen.totalItems, 0).rank);
        press(Canvas.DOWN, 1);
        assertTrue(screen.totalList.focused);
        press(Canvas.UP, 1);
        assertTrue("up from the first row goes back to the tabs", !screen.totalList.focused);
        // Eleven downs pass the ten rows onto the paging buttons, where fire lands on 上一页.
        press(Canvas.DOWN, 11);
        press(Canvas.FIRE, 1);
        assertEquals("上一页 on the first page stays there", 1, RankScreen.pageIndex);
        press(Canvas.DOWN, 10);
        press(Canvas.RIGHT, 1);
        press(Canvas.FIRE, 1);
        assertEquals(2, RankScreen.pageIndex);
        assertEquals(11, player(RankScreen.totalItems, 0).rank);
        // the signed-in player, rank 14, has no button, and fire on the row does nothing
        press(Canvas.DOWN, 3);
        // Row index 3 of page 2 is rank 14, the signed-in player.
        assertEquals(App.currentUser.id, player(RankScreen.totalItems, 3).id);
        press(Canvas.FIRE, 1);
        assertSame(screen, App.instance.screen);
        press(Canvas.UP, 1);
        press(Canvas.FIRE, 1);
        // Up from rank 14 selects rank 13 (index 2); its board is "classic", the value
        // GameMidlet.open put in RankScreen.playerName.
        assertChallenge(12, player(RankScreen.totalItems, 2).id, "classic");

        open(0);
        // open resets fromMenu to false, so it is set after open; with it true, the right soft key
        // leads to screen id 1.
        App.fromMenu = true;
        press(-7, 1);
        assertEquals(1, App.instance.screenId);
    }

    @Test
    public void friendRankingIsFetchedOnceAndPages() throws Exception {
        RankScreen screen = (RankScreen) open(0);
        // The friend list is fetched only when its tab is first shown.
        assertNull(screen.friendItems);
        press(Canvas.RIGHT, 1);
        Vector friends = screen.friendItems;
        assertEquals(10, friends.size());
        press(Canvas.LEFT, 1);
        press(Canvas.RIGHT, 1);
        assertSame("switching back does not fetch again", friends, screen.friendItems);
        press(Canvas.DOWN, 11);
        press(Canvas.RIGHT, 1);
        press(Canvas.FIRE, 1);
        // The second friend page has 3 entries, ranks 11 to 13.
        assertEquals(3, screen.friendItems.size());
        assertEquals(11, player(screen.friendItems, 0).rank);
        press(Canvas.DOWN, 1);
        assertEquals("keys still move in the new page", 1, screen.friendList.selectedIndex);
        press(Canvas.FIRE, 1);
        assertChallenge(12, player(screen.friendItems, 1).id, "classic");
    }

    @Test
    public void singleBoardPagesAndChallenges() throws Exception {
        open(1);
        press(Canvas.DOWN, 10);
        press(Canvas.RIGHT, 1);
        press(Canvas.FIRE, 1);
        press(Canvas.FIRE, 1);
        // b1 is the SingleRankScreen.boardId set by GameMidlet.open.
        assertChallenge(11, "u18", "b1");

        open(1);
        press(-7, 1);
        assertEquals(1, App.instance.screenId);
    }

    /** A pixel near the corner of the first game's icon. */
    private static int iconCorner(RecommendScreen screen) {
        // MIDP getRGB(data, offset 0, scanlength 1, x 2, y 2, width 1, height 1) reads the single
        // pixel at (2,2), and the mask drops alpha; the server's icon is 0x59A9DE there because
        // its white oval spans 12–36.
        int[] pixel = new int[1];
        ((AvatarPanel) screen.list.selectedItem()).icon.getRGB(pixel, 0, 1, 2, 2, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void recommendedGamesDownloadAndPage() throws Exception {
        // With no current user, the screen must load one before it shows.
        App.currentUser = null;
        RecommendScreen screen = (RecommendScreen) open(2);
        assertNotNull("the current user is loaded first", App.currentUser);
        assertEquals("精品推荐", screen.screenTitle);
        assertEquals("返回游戏", screen.softKeys[1]);
        assertEquals("the server's icon", 0x59A9DE, iconCorner(screen));
        press(Canvas.FIRE, 1);
        // Fire on a game leads to a message ending in its /download/ path; this waits up to 5 s
        // for it.
        for (int i = 0; i < 100 && phoneMessages.size() < 1; i++) {
            Thread.sleep(50);
        }
        press(Canvas.DOWN, 1);
        press(Canvas.FIRE, 1);
        for (int i = 0; i < 100 && phoneMessages.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(((String) phoneMessages.elementAt(0)).endsWith("/download/game1.jad"));
        assertTrue(((String) phoneMessages.elementAt(1)).endsWith("/download/game2.jad"));
        press(Canvas.DOWN, 9);
        press(Canvas.RIGHT, 1);
        press(Canvas.FIRE, 1);
        assertEquals("超级玛丽", ((GameEntry) screen.items.elementAt(0)).name);
        assertEquals("the blank default icon", 0xFFFFFF, iconCorner(screen));
        press(-7, 1);
        // Back from RECOMMEND leaves the screen id set but hands control to the game.
        assertTrue("back returns to the game", App.instance.screen == null && App.instance.screenId == App.RECOMMEND);

        screen = (RecommendScreen) open(3);
        // Entry 3 opens the same RECOMMEND screen with inCommunity true; it still shows the page
        // reached above, with a different title and a back key that leads to id 0.
        assertEquals("the page carries over", "超级玛丽", ((GameEntry) screen.items.elementAt(0)).name);
        assertEquals("逛逛", screen.screenTitle);
        press(-7, 1);
        assertEquals(0, App.instance.screenId);
    }

    /** Fire on the field, text typed in the editor and OK, then 发送. */
    private static SendMessageScreen write(int choice, String text) throws Exception {
        SendMessageScreen screen = (SendMessageScreen) open(choice);
        press(Canvas.FIRE, 1);
        Object shown = null;
        // Fire on the input field brings up a TextBox; this polls the display for up to 5 s.
        for (int i = 0; i < 100 && !(shown instanceof TextBox); i++) {
            Thread.sleep(50);
            shown = Display.getDisplay(App.midlet).getCurrent();
        }
        TextBox box = (TextBox) shown;
        box.setString(text);
        // Invokes the editor's OK command directly, as the OK soft key would.
        App.editor().commandAction(App.editor().ok, box);
        assertEquals(text, screen.inputField.text);
        // Down then fire presses 发送.
        press(Canvas.DOWN, 1);
        press(Canvas.FIRE, 1);
        return screen;
    }

    @Test
    public void messageToPlayerAndReply() throws Exception {
        // Spaces, '+' and '%' check that the text reaches the server unchanged after URL encoding
        // and decoding; u02/Ann is the target GameMidlet.open sets.
        SendMessageScreen screen = write(4, "你好 1+1=2, 100%");
        assertEquals("TOAnn:", ((MenuItem) screen.components.elementAt(0)).text);
        assertEquals("u02\t你好 1+1=2, 100%", server.messages.lastElement());
        // GameMidlet.open sets SendMessageScreen.resultCode to 0, and leaving after a send goes to
        // that id.
        assertEquals("left for resultCode", 0, App.instance.screenId);
        int sent = server.messages.size();
        // Drives onKeys directly with fire to press send a second time without going through App.
        InputState.current.keyCode = Canvas.FIRE;
        screen.onKeys();
        assertEquals("the send button works once", sent, server.messages.size());

        // Choice 5 sets mode 17, so the reply goes to Session.currentMessage.senderId, u04.
        screen = write(5, "ok");
        assertEquals("回复:", ((MenuItem) screen.components.elementAt(0)).text);
        assertEquals("u04\tok", server.messages.lastElement());
    }

    @Test
    public void sendRefusesEmptyAndIllegalText() throws Exception {
        SendMessageScreen screen = (SendMessageScreen) open(4);
        int sent = server.messages.size();
        press(Canvas.DOWN, 1);
        press(Canvas.FIRE, 1);
        assertEquals("不能为空!", App.toast);
        // Text set straight on the field: blank text must be refused like empty text, and '<'
        // counts as a special character.
        screen.inputField.text = "  ";
        press(Canvas.FIRE, 1);
        assertEquals("不能为空!", App.toast);
        screen.inputField.text = "a<b";
        press(Canvas.FIRE, 1);
        assertEquals("含有特殊字符", App.toast);
        assertEquals(sent, server.messages.size());
        assertSame(screen, App.instance.screen);
        // 返回 sits right of 发送; it leaves without sending
        press(Canvas.RIGHT, 1);
        press(Canvas.FIRE, 1);
        assertEquals(0, App.instance.screenId);
        assertEquals(sent, server.messages.size());
    }
}
