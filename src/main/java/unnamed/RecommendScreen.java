/*
 * Shows recommended games page by page, each row with a wrapped name, a player count and a
 * download button; the first row also shows an icon downloaded from its iconUrl. Choosing download
 * passes the entry's downloadUrl to Util.openUrl. Pager rows change the static pageIndex and
 * reload through RecommendReloadThread, which clears items, calls loadItems and rebuilds the list.
 * App.inCommunity decides the title, the soft keys and where Back goes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecommendScreen extends BaseScreen {
    /**
     * Paging state is static, so a new RecommendScreen opens on the page the last one reached;
     * loadItems replaces pageIndex with App.lastPage after each fetch.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int totalCount;
    private static int totalPages;
    public Vector items;
    public MenuList list;
    /**
     * Icon for the first entry, set by loadItems only when the page is non-empty, either to the
     * downloaded image or to App.defaultIcon.
     */
    private Image image;

    public RecommendScreen() {
        this.image = null;
        this.layout = 2;
        this.screenTitle = "\u901b\u901b";
        // Outside the community the title is replaced and the soft keys get a second label.
        if (!App.inCommunity) {
            this.screenTitle = "\u7cbe\u54c1\u63a8\u8350";
            this.softKeys = new String[]{"", "\u8fd4\u56de\u6e38\u620f"};
        }
        // loadItems must run before buildList, which reads items and image.
        this.loadItems();
        this.buildList();
        this.addComponent(this.list);
        this.list.focused = true;
        this.list.select(0);
    }

    private void buildList() {
        this.list = new ScrollContainer();
        this.list.setViewWidth(this.contentWidth);
        this.list.scrollable = true;
        this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        int size = this.items.size();
        for(int index = 0; index < size; ++index) {
            GameEntry entry = (GameEntry)this.items.elementAt(index);
            TextPanel text;
            // the first entry is shown with its icon
            if(index == 0) {
                AvatarPanel avatar = new AvatarPanel();
                avatar.padding = 6;
                avatar.marginLeft = 0;
                avatar.marginTop = 0;
                avatar.spacing = 0;
                avatar.showBorder = false;
                // The icon is scaled to 40 by 40 pixels before it goes on the panel.
                avatar.setIcon(Util.scaleImage(this.image, 40, 40));
                avatar.width = this.list.width;
                text = new TextPanel();
                text.padding = 0;
                text.topMargin = 2;
                text.leftMargin = 2;
                text.rightMargin = 2;
                text.spacing = 0;
                text.font = Fonts.defaultFont;
                text.showBorder = false;
                avatar.setContent(text);
                Util.addWrappedText(text, entry.name, text.width, 0x59A9DE);
                text.addText("\u6709" + entry.playerCount + "\u4eba\u5728\u73a9", Fonts.defaultFont);
                text.addButton("\u4e0b\u8f7d", 0xFF4500);
                // The download button is the only selectable, so it is index 0, the index onEvent
                // checks.
                text.selectables.addElement(text.elements.lastElement());
                text.focused = false;
                text.select(0);
                avatar.setContent(text);
                this.list.add(avatar);
                avatar.setContent(text);
            } else {
                RowItem row = new RowItem();
                row.padding = 6;
                row.spacing = 0;
                row.width = this.list.width;
                text = new TextPanel();
                text.topMargin = 2;
                text.leftMargin = 6;
                text.rightMargin = 6;
                text.spacing = 0;
                text.font = Fonts.defaultFont;
                text.showBorder = false;
                row.setContent(text);
                Util.addWrappedText(text, entry.name, text.width, 0x59A9DE);
                text.addText("\u6709" + entry.playerCount + "\u4eba\u5728\u73a9", Fonts.defaultFont);
                text.addButton("\u4e0b\u8f7d", 0xFF4500);
                text.selectables.addElement(text.elements.lastElement());
                text.focused = false;
                text.select(0);
                row.setContent(text);
                this.list.add(row);
                // Only the later rows get an explicit posX of contentX.
                row.posX = this.contentX;
                row.setContent(text);
            }
        }
        // An empty page shows a notice; otherwise the pager uses the static count and page total.
        if(this.items.size() == 0) {
            this.list.add(Util.createEmptyNotice(this.list.width, (byte)(this.screenWidth / 40)));
        } else {
            Util.addPager(this.list, this.screenWidth, totalCount, totalPages);
        }

    }

    private void reloadPage() {
        App.showLoading();
        (new RecommendReloadThread(this)).start();
    }

    /**
     * Fetches only when items is null, so the constructor fetches once and a reload must null
     * items first, as RecommendReloadThread does; the current user is loaded first if missing.
     */
    private void loadItems() {
        if(App.currentUser == null) {
            App.loadCurrentUser();
        }

        if(this.items == null) {
            this.items = App.fetchRecommendations(pageIndex, pageSize);
            totalCount = App.lastTotal;
            totalPages = pageIndex = App.lastPage;
            if(this.items.size() > 0) {
                String url = ((GameEntry)this.items.elementAt(0)).iconUrl;
                System.out.println(url);
                Image loaded;
                // Any exception from the download is caught and handled as a failed load.
                try {
                    loaded = App.loadImage(url);
                } catch (Exception ex) {
                    loaded = null;
                }

                // fall back to the default icon when the download failed
                if(loaded != null) {
                    this.image = loaded;
                } else {
                    this.image = App.defaultIcon;
                }
            }
        }

    }

    public final void onKeys() {
        super.onKeys();
        // The list is forced focused each time, so every key reaches it.
        this.list.focused = true;
        this.list.handleKeys();
    }

    public final void onEvent(Object source, int event) {
        super.onEvent(source, event);
        if(source == this.list) {
            MenuItem item = this.list.selectedItem();
            // The list index matches the items index; index 0 is the AvatarPanel row and every
            // other entry is a RowItem, so the cast follows the index.
            switch(item.kind) {
                case 0:
                    if(this.list.selectedIndex == 0) {
                        AvatarPanel panel = (AvatarPanel)this.list.selectedItem();
                        if(panel.content.selectedIndex == 0) {
                            String url = ((GameEntry)this.items.elementAt(this.list.selectedIndex)).downloadUrl;
                            Util.openUrl(App.midlet, url);
                        }
                    } else {
                        RowItem row = (RowItem)this.list.selectedItem();
                        if(row.content.selectedIndex == 0) {
                            String url = ((GameEntry)this.items.elementAt(this.list.selectedIndex)).downloadUrl;
                            Util.openUrl(App.midlet, url);
                        }
                    }
                    break;
                case 1:
                    RowItem row = (RowItem)item;
                    // A match with the label string lowers pageIndex and any other pager button
                    // raises it; then the page is reloaded.
                    if(((MenuItem)row.content.selectables.elementAt(row.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                        --pageIndex;
                        this.reloadPage();
                        return;
                    }

                    ++pageIndex;
                    this.reloadPage();
            }
        }

    }

    public final void goBack() {
        // Outside the community Back returns to the game; inside it, Back goes to screen 0.
        if(!App.inCommunity) {
            App.returnToGame();
        } else {
            App.instance.screenId = 0;
        }

    }

    /**
     * Wrappers give RecommendReloadThread access to the private load and build steps.
     */
    static void loadItemsOf(RecommendScreen screen) {
        screen.loadItems();
    }

    static void buildListOf(RecommendScreen screen) {
        screen.buildList();
    }
}
