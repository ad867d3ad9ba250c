package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Something a MenuList, a TextPanel or a screen draws at posX, posY: a line of text here; rows,
 * buttons and the text field in the subclasses. Kind 0 is an entry row, kind 1 the pager row.
 */
public class MenuItem {
    public int kind;
    public String text;
    /** 0 draws the text from the left, 1 centres it. */
    public int align;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public Font font = Fonts.defaultFont;
    public int padding = 2;
    public int spacing = 4;
    int color;
    /** In a TextPanel, the item starts a new line. */
    boolean newLine;

    public MenuItem() {
    }

    public MenuItem(String text) {
        this.text = text;
    }

    /** Sizes the item before a list places it; a list gives it its width unless it has one. */
    void measure(int listWidth) {
        if (width == 0) {
            width = listWidth;
        }
        if (height == 0) {
            height = font.getHeight() + 2 * padding;
        }
    }

    void paint(Graphics g) {
        g.setFont(font);
        g.setColor(color);
        if (align == 1) {
            g.drawString(text, posX + width / 2, posY + padding, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString(text, posX + padding, posY + padding, Graphics.TOP | Graphics.LEFT);
        }
    }
}
