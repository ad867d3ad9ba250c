package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * What the community screens share: the title bar, the soft-key bar and the components drawn
 * between them. Layout 3 leaves the top of the screen to the screen's own bar and shows the title
 * between the soft keys; the others show it in a bar at the top, above contentY.
 */
public abstract class BaseScreen {
    static final int BAR_HEIGHT = 25;
    public String screenTitle;
    public int layout;
    /** The left and right soft-key labels. */
    public String[] softKeys = {"", "返回"};
    public Font font = Fonts.defaultFont;
    /** MenuLists and MenuItems, drawn in this order. */
    public Vector components = new Vector();
    public int screenLeft;
    public int screenTop;
    public int screenWidth = App.instance.getWidth();
    public int screenHeight = App.instance.getHeight();
    public int contentX = screenLeft + 2;
    public int contentY = screenTop + BAR_HEIGHT;
    public int contentWidth = screenWidth - 4;
    public int contentHeight = screenHeight - 2 * BAR_HEIGHT;

    /** Adds a MenuList, whose events then come to this screen, or a MenuItem. */
    public void addComponent(Object component) {
        if (component instanceof MenuList) {
            ((MenuList) component).listener = this;
        }
        components.addElement(component);
    }

    /** Two tabs side by side within the bounds, drawn with the components; the selected one is filled. */
    public MenuList createTabBar(String left, String right, int x, int y, int width, int height, int selected) {
        MenuList tabs = new MenuList();
        tabs.spacing = 0;
        tabs.wrapAround = false;
        tabs.setBounds(x, y, width, height);
        tabs.add(tab(left, width / 2, height));
        tabs.addBeside(tab(right, width - width / 2, height));
        tabs.select(selected);
        addComponent(tabs);
        return tabs;
    }

    private static MenuItem tab(String text, int width, int height) {
        MenuItem tab = new MenuItem(text);
        tab.align = 1;
        tab.width = width;
        tab.height = height;
        tab.padding = (height - tab.font.getHeight()) / 2;
        return tab;
    }

    /** A MenuList of this screen was fired (event is the key) or moved to the item beside. */
    public void onEvent(Object source, int event) {
    }

    /** A key came, in InputState.current. */
    public void onKeys() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /** The back key. */
    public abstract void goBack();

    void paint(Graphics g) {
        synchronized (components) {
            for (int i = 0; i < components.size(); i++) {
                Object component = components.elementAt(i);
                if (component instanceof MenuList) {
                    ((MenuList) component).paint(g);
                } else {
                    ((MenuItem) component).paint(g);
                }
            }
        }
        g.setFont(font);
        int textTop = (BAR_HEIGHT - font.getHeight()) / 2;
        int bottom = screenTop + screenHeight - BAR_HEIGHT;
        g.setColor(0x2B5F8A);
        g.fillRect(screenLeft, bottom, screenWidth, BAR_HEIGHT);
        if (layout != 3) {
            g.fillRect(screenLeft, screenTop, screenWidth, BAR_HEIGHT);
        }
        g.setColor(0xFFFFFF);
        g.drawString(screenTitle, screenLeft + screenWidth / 2, (layout == 3 ? bottom : screenTop) + textTop, Graphics.TOP | Graphics.HCENTER);
        g.drawString(softKeys[0], screenLeft + 4, bottom + textTop, Graphics.TOP | Graphics.LEFT);
        g.drawString(softKeys[1], screenLeft + screenWidth - 4, bottom + textTop, Graphics.TOP | Graphics.RIGHT);
    }
}
