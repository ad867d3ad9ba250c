/*
 * Composes a text message from a label line and a form holding the input field (index 0) plus send
 * and back buttons on one row (indexes 1 and 2). The static mode picks the recipient: 9 sends to
 * target, and 17 to the sender of Session.currentMessage. Callers set mode, target and resultCode
 * before construction, and both send and back end by switching screenId to resultCode.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SendMessageScreen extends BaseScreen {
    public static int mode;
    public static int resultCode;
    private MenuList form;
    public static PlayerData target;
    public TextField inputField;
    private Button sendButton;
    private Button backButton;

    public SendMessageScreen() {
        screenTitle = "发消息";
        layout = 2;
        font = Fonts.defaultFont;
        int top = contentY + 6;
        String label = "";
        // Any other mode leaves the label empty; mode 9 needs target to be non-null.
        if (mode == 9) {
            label = "TO" + target.nickname + ":";
        } else if (mode == 17) {
            label = "回复:";
        }
        MenuItem labelItem = new MenuItem(label);
        labelItem.align = 0;
        labelItem.posX = contentX + 6;
        labelItem.posY = top;
        labelItem.height = font.getHeight();
        labelItem.font = font;
        labelItem.width = font.stringWidth(labelItem.text);
        addComponent(labelItem);
        // The form starts one text line plus 6 pixels below the label: contentY 40 and font height
        // 16 put the label at 46 and the form at 68.
        top += font.getHeight() + 6;
        form = new MenuList();
        form.spacing = 6;
        form.padding = 6;
        form.wrapAround = false;
        // This height keeps the form's bottom at contentY plus contentHeight; with contentHeight
        // 240 in that example it is 212, ending at 280.
        form.setBounds(contentX, top, contentWidth, contentHeight - top + contentY);
        form.setViewWidth(screenWidth);
        form.scrollable = true;
        // The field spans the form width less the padding on both sides (6 << 1 = 12), and half
        // the content height.
        inputField = new TextField(form.width - (form.padding << 1), contentHeight >> 1);
        inputField.posX = contentX;
        inputField.posY = top;
        form.add(inputField);
        sendButton = new Button("发送", font);
        form.add(sendButton);
        backButton = new Button("返回", font);
        // addBeside puts back on the send button's row; onEvent and onKeys rely on the indexes 0,
        // 1 and 2 that this order gives.
        form.addBeside(backButton);
        // centre both buttons on one row, 20px apart
        sendButton.posX = (contentWidth - (sendButton.width + 20 + backButton.width)) / 2 + contentX;
        // With contentWidth 240 and two 40-pixel buttons, send lands at contentX + 70 and back at
        // contentX + 130.
        backButton.posX = sendButton.posX + sendButton.width + 20;
        form.select(0);
        addComponent(form);
    }

    public final void onEvent(Object source, int event) {
        super.onEvent(source, event);
        if (source == form) {
            if (form.selectedIndex == 0) {
                // Choosing the field saves its text as Settings.draftText and opens the editor
                // with 11 in mode 9 and 13 in mode 17.
                Settings.draftText = inputField.text;
                if (mode == 9) {
                    App.editor().show((byte) 11);
                }
                if (mode == 17) {
                    App.editor().show((byte) 13);
                    return;
                }
            } else if (form.selectedIndex == 1) {
                // Send is disabled just before each send, so a repeated choice does nothing.
                if (!sendButton.enabled) {
                    return;
                }
                // Null or whitespace-only text, and text flagged by Util.hasIllegalChars, are
                // refused with a toast.
                if (inputField.text == null || "".equals(inputField.text.trim())) {
                    App.showToast("不能为空!");
                    return;
                }
                if (Util.hasIllegalChars(inputField.text)) {
                    App.showToast("含有特殊字符");
                    return;
                }
                if (mode == 9) {
                    InputState.current.status = "sending...begin";
                    sendButton.enabled = false;
                    // The text goes through Util.encode, and the status field is set before and
                    // after the call.
                    App.sendMessage(target.id, Util.encode(inputField.text));
                    InputState.current.status = "sending...end";
                    App.instance.screenId = resultCode;
                    return;
                }
                if (mode == 17) {
                    InputState.current.status = "sending...begin";
                    sendButton.enabled = false;
                    // A reply goes to the sender of Session.currentMessage.
                    App.sendMessage(Session.currentMessage.senderId, Util.encode(inputField.text));
                    InputState.current.status = "sending...end";
                    App.instance.screenId = resultCode;
                    return;
                }
            } else if (form.selectedIndex == 2) {
                App.instance.screenId = resultCode;
            }
        }
    }

    public final void onKeys() {
        super.onKeys();
        // On send, up jumps to the field and right to back. On back, up jumps to the field and
        // left to send. Fire goes to the form, and all other keys are ignored. Only the field row
        // gets the form's full key handling.
        if (form.focused) {
            if (form.selectedIndex == 1) {
                switch (InputState.current.keyCode) {
                    case Canvas.UP:
                        form.select(0);
                        return;
                    case Canvas.RIGHT:
                        form.select(2);
                        return;
                    case Canvas.FIRE:
                        form.handleKeys();
                        return;
                    default:
                        return;
                }
            }
            if (form.selectedIndex == 2) {
                switch (InputState.current.keyCode) {
                    case Canvas.UP:
                        form.select(0);
                        return;
                    case Canvas.LEFT:
                        form.select(1);
                        return;
                    case Canvas.FIRE:
                        form.handleKeys();
                        return;
                    default:
                        return;
                }
            }
            // Focus is set again after handling, so the next key still enters this branch.
            form.handleKeys();
            form.focused = true;
        }
    }

    public final void goBack() {
        App.instance.screenId = resultCode;
    }
}
