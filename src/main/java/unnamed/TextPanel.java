/*
 * TextPanel lays out text items and buttons in wrapped lines relative to its own origin, and
 * frames the chosen selectable. Callers add elements, then layout() (run by RowItem.measure)
 * places each element and sets height. paint then draws at those positions once the row has
 * translated the graphics to the panel's corner. selectables holds elements that are also in
 * elements, so the frame follows their laid-out places.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text and buttons laid out in lines within width, as a row's content. selectables are the
 * elements that keys can choose between; the chosen one is framed while the panel is focused.
 */
public final class TextPanel extends MenuItem {
    public Vector elements = new Vector();
    public Vector selectables = new Vector();
    public int selectedIndex = -1;
    public boolean focused;
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    public boolean showBorder;

    /** -1 chooses nothing. */
    public void select(int index) {
        selectedIndex = index;
    }

    public void addText(String text, int color) {
        add(text, font, color, false);
    }

    public void addText(String text, Font font) {
        add(text, font, 0, false);
    }

    /** Text that starts a new line. */
    public void addLine(String text, int color) {
        add(text, font, color, true);
    }

    public void addButton(String text, int color) {
        Button button = new Button(text, font);
        button.color = color;
        elements.addElement(button);
    }

    private void add(String text, Font font, int color, boolean newLine) {
        MenuItem item = new MenuItem(text);
        item.font = font;
        item.color = color;
        item.newLine = newLine;
        // Zero padding makes the item's box exactly the text's width and one font height, so lines
        // pack tightly.
        item.padding = 0;
        item.width = font.stringWidth(text);
        item.height = font.getHeight();
        elements.addElement(item);
    }

    /** Places the elements line by line, and sets height. */
    void layout() {
        int x = leftMargin;
        int y = topMargin;
        int line = 0;
        for (int i = 0; i < elements.size(); i++) {
            MenuItem item = (MenuItem) elements.elementAt(i);
            // The x > leftMargin test keeps an item first on its line even when it is wider than
            // the room. Take width 100, no margins, spacing 4 and widths 40, 50 and 30: x goes 0,
            // 44, 98. Since 98 + 30 exceeds 100, the third item starts a new line.
            if (x > leftMargin && (item.newLine || x + item.width > width - rightMargin)) {
                x = leftMargin;
                y += line + spacing;
                line = 0;
            }
            item.posX = x;
            item.posY = y;
            x += item.width + spacing;
            line = Math.max(line, item.height);
        }
        height = y + line + padding;
    }

    void paint(Graphics g) {
        for (int i = 0; i < elements.size(); i++) {
            ((MenuItem) elements.elementAt(i)).paint(g);
        }
        g.setColor(0xE8000B);
        // select() does no range check, so the bounds are tested here before drawing the frame.
        if (focused && selectedIndex >= 0 && selectedIndex < selectables.size()) {
            MenuItem chosen = (MenuItem) selectables.elementAt(selectedIndex);
            g.drawRect(chosen.posX - 1, chosen.posY - 1, chosen.width + 1, chosen.height + 1);
        }
        if (showBorder) {
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }
}
