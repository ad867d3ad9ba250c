package unnamed;

import javax.microedition.lcdui.Graphics;

/** A MenuList that shows a scroll bar when its rows are taller than its bounds. */
public final class ScrollContainer extends MenuList {
    void paint(Graphics g) {
        super.paint(g);
        int rows = nextY - y;
        if (rows > height) {
            g.setColor(0x999999);
            g.fillRect(x + width - 3, y + scroll * height / rows, 3, height * height / rows);
        }
    }
}
