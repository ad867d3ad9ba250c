/*
 * Shows one board's ranking page by page, the board being chosen by the static boardId and
 * boardType set before construction. Each row has rank, nickname, formatted time and score, plus a
 * challenge button except on the current user's own row. That button sets GameLauncher to mode 11
 * for the player and board and opens screen 32. Pager rows move pageIndex and reload through
 * SingleRankReloadThread, which calls loadItems and buildList and focuses the new list.
 */
package unnamed;

import java.util.Vector;

public final class SingleRankScreen extends BaseScreen {
    /**
     * Paging state is per instance, so each new screen starts at page 1.
     */
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private int totalPages;
    public static String title;
    public static String boardId;
    public static String boardType;
    public MenuList list;
    private Vector items;

    public SingleRankScreen() {
        this.pageIndex = 1;
        this.pageSize = 10;
        System.out.println("CM_Rank_Single_Page");
        this.layout = 2;
        this.screenTitle = title;
        // Items must be fetched before buildList reads them.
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
            PlayerData player = (PlayerData)this.items.elementAt(index);
            RowItem row = new RowItem();
            row.width = this.list.width;
            TextPanel text = new TextPanel();
            text.topMargin = 5;
            text.leftMargin = 2;
            text.rightMargin = 2;
            text.font = Fonts.defaultFont;
            text.showBorder = false;
            row.setContent(text);
            // A missing or empty nickname is replaced by a fixed label and stored back into the
            // PlayerData.
            if(player.nickname == null || player.nickname.length() == 0) {
                player.nickname = "游客";
            }

            text.addText(player.rank + ". " + player.nickname, 0);
            System.out.println(player.time);
            text.addLine(Util.formatTime(player.time), 0);
            text.addText("分数:" + player.score, 0);
            if(!player.id.equals(App.currentUser.id)) {
                text.addButton("发起挑战", 0x59A9DE);
                // The button becomes selectable index 0, the index onEvent checks.
                text.selectables.addElement(text.elements.lastElement());
            }

            text.focused = false;
            // select(0) targets that button; rows of the current user have no selectables.
            text.select(0);
            row.setContent(text);
            this.list.add(row);
            row.setContent(text);
        }

        // An empty page shows a scaled notice instead of the pager.
        if(this.items.size() == 0) {
            this.list.add(Util.createEmptyNotice(this.list.width, (byte)(this.screenWidth / 40)));
        } else {
            Util.addPager(this.list, this.screenWidth, this.totalCount, this.totalPages);
        }

    }

    private void reloadPage() {
        App.showLoading();
        (new SingleRankReloadThread(this)).start();
    }

    /**
     * Fetches on every call, so a reload needs no reset first; App.lastTotal and App.lastPage are
     * read straight after, and pageIndex then takes the page total.
     */
    private void loadItems() {
        this.items = App.fetchBoardRank(boardId, boardType, this.pageIndex, this.pageSize);
        this.totalCount = App.lastTotal;
        this.totalPages = App.lastPage;
        this.pageIndex = this.totalPages;
    }

    public final void onKeys() {
        super.onKeys();
        this.list.focused = true;
        this.list.handleKeys();
    }

    public final void onEvent(Object source, int event) {
        super.onEvent(source, event);
        if(source == this.list) {
            MenuItem item = this.list.selectedItem();
            switch(item.kind) {
                case 0: {
                    RowItem row = (RowItem)this.list.selectedItem();
                    // The current user's row has no button, so choosing it does nothing; otherwise
                    // the list index is used as the items index.
                    if(row.content.selectables.size() == 0) {
                        return;
                    }

                    if(row.content.selectedIndex == 0) {
                        PlayerData player = (PlayerData)this.items.elementAt(this.list.selectedIndex);
                        GameLauncher.mode = 11;
                        GameLauncher.opponentId = player.id;
                        GameLauncher.boardId = boardId;
                        App.instance.screenId = 32;
                    }
                    break;
                }
                case 1:
                    if(item instanceof RowItem) {
                        RowItem row = (RowItem)item;
                        // The pager button matching the previous-page label lowers pageIndex, and
                        // any other pager button raises it.
                        if(((MenuItem)row.content.selectables.elementAt(row.content.selectedIndex)).text.equals("上一页")) {
                            --this.pageIndex;
                            this.reloadPage();
                            return;
                        }

                        ++this.pageIndex;
                        this.reloadPage();
                    }
            }
        }

    }

    public final void onExit() {
        super.onExit();
    }

    public final void onEnter() {
        super.onEnter();
    }

    /**
     * Back always goes to screen 1.
     */
    public final void goBack() {
        App.instance.screenId = 1;
    }

    static void loadItemsOf(SingleRankScreen screen) {
        screen.loadItems();
    }

    static void buildListOf(SingleRankScreen screen) {
        screen.buildList();
    }
}
