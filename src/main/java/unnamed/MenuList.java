package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Items in rows within its bounds, one of them selected. Up and down choose the row; left and
 * right choose the item beside, which the listener hears at once, or else the chosen selectable of
 * the row's content; fire hands the selected item to the listener's onEvent.
 */
public class MenuList {
    public BaseScreen listener;
    public boolean focused = true;
    public int selectedIndex = -1;
    public int width;
    public int spacing = 2;
    public int padding;
    public boolean wrapAround = true;
    /** Keeps the selected item in view by scrolling. */
    public boolean scrollable;
    int x;
    int y;
    int height;
    int scroll;
    /** Where the next row goes. */
    int nextY;
    private int viewWidth;
    private final Vector items = new Vector();

    /** The width drawn, where it is wider than the bounds. */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.nextY = y + padding;
    }

    /** Adds the item in a row of its own. */
    public void add(MenuItem item) {
        item.measure(width - 2 * padding);
        item.posX = x + padding;
        item.posY = nextY;
        nextY += item.height + spacing;
        items.addElement(item);
    }

    /** Adds the item in the last row, after the item before it. */
    public void addBeside(MenuItem item) {
        MenuItem before = (MenuItem) items.lastElement();
        item.measure(width - 2 * padding);
        item.posX = before.posX + before.width + spacing;
        item.posY = before.posY;
        items.addElement(item);
    }

    /** Selects the item at index, or nothing for -1, and gives the focus to its content. */
    public void select(int index) {
        TextPanel content = content(selectedIndex);
        if (content != null) {
            content.focused = false;
        }
        selectedIndex = index;
        content = content(index);
        if (content != null) {
            content.focused = true;
            if (content.selectedIndex < 0 && content.selectables.size() > 0) {
                content.select(0);
            }
        }
        MenuItem item = selectedItem();
        if (scrollable && item != null) {
            if (item.posY - scroll < y) {
                scroll = item.posY - y;
            } else if (item.posY + item.height - scroll > y + height) {
                scroll = item.posY + item.height - y - height;
            }
        }
    }

    /** Selects the first item when nothing is selected. */
    public void activate() {
        if (items.size() > 0) {
            select(selectedIndex < 0 ? 0 : selectedIndex);
        }
    }

    public MenuItem selectedItem() {
        return selectedIndex < 0 ? null : (MenuItem) items.elementAt(selectedIndex);
    }

    public void handleKeys() {
        int key = InputState.current.keyCode;
        MenuItem item = selectedItem();
        if (key == Canvas.FIRE) {
            if (item != null) {
                listener.onEvent(this, key);
            }
        } else if (key == Canvas.UP || key == Canvas.DOWN) {
            int row = nextRow(key == Canvas.DOWN ? 1 : -1);
            if (row >= 0) {
                select(row);
            }
        } else if ((key == Canvas.LEFT || key == Canvas.RIGHT) && item != null) {
            int step = key == Canvas.RIGHT ? 1 : -1;
            int beside = selectedIndex + step;
            TextPanel content = content(selectedIndex);
            if (beside >= 0 && beside < items.size() && ((MenuItem) items.elementAt(beside)).posY == item.posY) {
                select(beside);
                listener.onEvent(this, key);
            } else if (content != null && content.selectedIndex + step >= 0 && content.selectedIndex + step < content.selectables.size()) {
                content.select(content.selectedIndex + step);
            }
        }
    }

    /** The first item of the row after (step 1) or before (step -1) the selected one, or -1. */
    private int nextRow(int step) {
        if (items.size() == 0) {
            return -1;
        }
        int index = selectedIndex;
        if (index >= 0) {
            int rowY = ((MenuItem) items.elementAt(index)).posY;
            while (index >= 0 && index < items.size() && ((MenuItem) items.elementAt(index)).posY == rowY) {
                index += step;
            }
        } else {
            index = 0;
        }
        if (index < 0 || index >= items.size()) {
            if (!wrapAround) {
                return -1;
            }
            index = step > 0 ? 0 : items.size() - 1;
        }
        while (index > 0 && ((MenuItem) items.elementAt(index - 1)).posY == ((MenuItem) items.elementAt(index)).posY) {
            --index;
        }
        return index;
    }

    private TextPanel content(int index) {
        if (index < 0 || index >= items.size() || !(items.elementAt(index) instanceof RowItem)) {
            return null;
        }
        return ((RowItem) items.elementAt(index)).content;
    }

    void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, Math.max(width, viewWidth), height);
        g.translate(0, -scroll);
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (i == selectedIndex) {
                g.setColor(focused ? 0xCCE5FF : 0xE0E0E0);
                g.fillRect(item.posX - 2, item.posY - 2, item.width + 4, item.height + 4);
            }
            item.paint(g);
        }
        g.translate(0, scroll);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
