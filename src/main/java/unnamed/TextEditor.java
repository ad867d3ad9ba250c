package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The phone's text box for a message. It edits Settings.draftText; left with OK, it puts the
 * text back into the send screen's inputField, and Cancel leaves the field as it was.
 */
public final class TextEditor implements CommandListener {
    final Command ok = new Command("确定", Command.OK, 1);
    private final Command cancel = new Command("取消", Command.CANCEL, 1);
    private TextBox box;

    /** kind is what is written: 11 a message to a player, 13 a reply. */
    public void show(byte kind) {
        box = new TextBox(kind == 13 ? "回复" : "发消息", Settings.draftText, 200, javax.microedition.lcdui.TextField.ANY);
        box.addCommand(ok);
        box.addCommand(cancel);
        box.setCommandListener(this);
        Display.getDisplay(App.midlet).setCurrent(box);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == ok) {
            Settings.draftText = box.getString();
            ((SendMessageScreen) App.instance.screen).inputField.text = Settings.draftText;
        }
        Display.getDisplay(App.midlet).setCurrent(App.instance);
    }
}
