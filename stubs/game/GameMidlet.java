package game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.App;
import unnamed.GameLauncher;
import unnamed.Message;
import unnamed.PlayerData;
import unnamed.RankScreen;
import unnamed.SendMessageScreen;
import unnamed.Session;
import unnamed.SingleRankScreen;

/**
 * Stand-in for the game that embeds the community, not a game: the program's start. A plain menu
 * opens each community screen with the statics it asks for; when control comes back (run()), it
 * shows the challenge a screen handed over, if any, and the menu again.
 */
public final class GameMidlet extends MIDlet implements CommandListener, Runnable {
    private final List menu = new List("游戏", List.IMPLICIT, new String[]{"排行榜", "单项排行", "精品推荐", "社区逛逛", "发消息", "回复消息"}, null);

    protected void startApp() {
        App.midlet = this;
        // the game's player is signed in to the community
        App.loadCurrentUser();
        menu.setCommandListener(this);
        run();
    }

    public void commandAction(Command command, Displayable displayable) {
        open(menu.getSelectedIndex());
    }

    /** Opens the community screen of menu entry choice. */
    public void open(int choice) {
        App.fromMenu = false;
        App.inCommunity = choice == 3;
        RankScreen.title = "排行榜";
        RankScreen.playerName = "classic";
        SingleRankScreen.title = "每日排行";
        SingleRankScreen.boardId = "b1";
        SingleRankScreen.boardType = "daily";
        SendMessageScreen.mode = choice == 5 ? 17 : 9;
        SendMessageScreen.target = new PlayerData();
        SendMessageScreen.target.id = "u02";
        SendMessageScreen.target.nickname = "Ann";
        SendMessageScreen.resultCode = 0;
        Session.currentMessage = new Message();
        Session.currentMessage.senderId = "u04";
        int[] screens = {App.RANK, App.SINGLE_RANK, App.RECOMMEND, App.RECOMMEND, App.SEND_MESSAGE, App.SEND_MESSAGE};
        App.instance.screenId = screens[choice];
        Display.getDisplay(this).setCurrent(App.instance);
    }

    public void run() {
        if (App.instance.screenId == 32) {
            Alert challenge = new Alert("挑战", "模式 " + GameLauncher.mode + "\n对手 " + GameLauncher.opponentId + "\n榜 " + GameLauncher.boardId, null, AlertType.INFO);
            challenge.setTimeout(Alert.FOREVER);
            Display.getDisplay(this).setCurrent(challenge, menu);
        } else {
            Display.getDisplay(this).setCurrent(menu);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
