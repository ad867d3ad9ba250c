/*
 * Shows a ranking screen whose two-tab bar switches between a total ranking and a friend ranking,
 * each drawn as a scrolling list of player rows followed by a pager. Total ranking data is static
 * and fetched on the constructing thread. Friend ranking is fetched on first use of its tab and on
 * paging by RankFriendReloadThread, while total paging runs through RankTotalReloadThread; both
 * threads reach back through the static wrappers at the end. A row's challenge button fills
 * GameLauncher fields and switches screenId to 32. Key focus moves between the tab bar and the
 * list of the selected tab.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class RankScreen extends BaseScreen {
    /**
     * Friend-ranking paging state: page is moved by the friend pager and replaced by App.lastPage
     * after each friend fetch.
     */
    private int page;
    private int pageSize;
    private int totalCount;
    private int totalPages;
    /**
     * Total-ranking page, static so it is shared by every RankScreen and kept between visits; the
     * total pager moves it and each fetch overwrites it with App.lastPage.
     */
    public static int pageIndex = 1;
    private static int defaultPageSize = 10;
    public static int totalCountRank;
    public static int totalPagesRank;
    public static String playerName;
    /**
     * Friend rows in list order; null means not yet fetched, which makes the friend tab start a
     * fetch instead of rebuilding.
     */
    public Vector friendItems;
    /**
     * Total rows in list order, so a list selectedIndex picks the matching PlayerData.
     */
    public static Vector totalItems;
    public MenuList totalList;
    public MenuList friendList;
    private MenuList tabMenu;
    public static PlayerData currentPlayer;
    public static String title;
    private int listTop;
    private int headerHeight;

    /**
     * fetchTotalRank runs first because buildTotalList reads totalItems. The tab bar takes the
     * first focus, and listTop then moves down by the 25-pixel header so the lists start under it:
     * screenTop 30 puts the lists at 55. The friend list is not built here, so friendList stays
     * null until the friend tab is used.
     */
    public RankScreen() {
        this.page = 1;
        this.pageSize = 10;
        this.listTop = 0;
        this.headerHeight = 25;
        this.screenTitle = title;
        this.layout = 3;
        this.contentY = this.screenTop;
        fetchTotalRank();
        this.font = Fonts.defaultFont;
        this.listTop = this.screenTop;
        this.tabMenu = this.createTabBar("总排名", "好友排名", this.screenLeft, this.listTop, this.screenWidth, this.headerHeight, 0);
        this.tabMenu.listener = this;
        this.tabMenu.focused = true;
        this.tabMenu.activate();
        this.listTop += this.headerHeight;
        this.buildTotalList();
        this.addComponent(this.totalList);
        this.totalList.listener = this;
        this.totalList.focused = false;
    }

    /**
     * Builds a fresh list from friendItems, which must be non-null, with one row per entry in the
     * same order so onEvent can map the list's selectedIndex back to friendItems. With
     * screenHeight 320 the list height is 320 - 25 - 25 - 3 = 267. Callers add the result to
     * components after removing the old list.
     */
    private void buildFriendList() {
        this.friendList = new ScrollContainer();
        this.friendList.setViewWidth(this.contentWidth);
        this.friendList.scrollable = true;
        this.friendList.focused = false;
        this.friendList.listener = this;
        this.friendList.setBounds(this.contentX, this.listTop, this.contentWidth, this.screenHeight - this.headerHeight - 25 - 3);
        int size = this.friendItems.size();

        for(int index = 0; index < size; ++index) {
            PlayerData player = (PlayerData)this.friendItems.elementAt(index);
            RowItem row = new RowItem();
            System.out.println("++++++++++++============" + this.friendItems.size());
            // Width is read from the total list, so that list must already exist; the constructor
            // always builds it first.
            row.width = this.totalList.width;
            TextPanel text = new TextPanel();
            text.topMargin = 5;
            text.leftMargin = 2;
            text.rightMargin = 2;
            text.font = Fonts.defaultFont;
            text.showBorder = false;
            row.setContent(text);
            // A missing or empty nickname is replaced by a fixed label and written back into the
            // PlayerData, so later rebuilds see it too.
            if(player.nickname == null || player.nickname.length() == 0) {
                player.nickname = "游客";
            }

            text.addText(player.rank + "." + player.nickname, 0);
            text.addLine(Util.formatTime(player.time), 0);
            text.addText("  分数:" + player.score, 0);
            // no challenge button on the player's own entry
            if(!player.id.equals(App.currentUser.id)) {
                text.addButton("发起挑战", 0x59A9DE);
                // The button becomes selectable index 0, the index onEvent checks to start a
                // challenge; the player's own row gets no button, which leaves its selectables
                // empty.
                text.selectables.addElement(text.elements.lastElement());
            }

            row.setContent(text);
            this.friendList.add(row);
            row.setContent(text);
        }

        if(size == 0) {
            // With no entries a notice replaces the pager; its byte argument scales with the
            // screen, so a width of 240 gives 6.
            this.friendList.add(Util.createEmptyNotice(this.friendList.width, (byte)(this.screenWidth / 40)));
        } else {
            Util.addPager(this.friendList, this.screenWidth, this.totalCount, this.totalPages);
        }

    }

    /**
     * Same row layout as buildFriendList, but fed from the static totalItems, with totalCountRank
     * and totalPagesRank for the pager.
     */
    private void buildTotalList() {
        this.totalList = new ScrollContainer();
        this.totalList.setViewWidth(this.contentWidth);
        this.totalList.scrollable = true;
        this.totalList.focused = false;
        this.totalList.listener = this;
        this.totalList.setBounds(this.contentX, this.listTop, this.contentWidth, this.screenHeight - this.headerHeight - 25 - 3);
        int size = totalItems.size();

        for(int index = 0; index < size; ++index) {
            PlayerData player = (PlayerData)totalItems.elementAt(index);
            RowItem row = new RowItem();
            row.width = this.totalList.width;
            TextPanel text = new TextPanel();
            text.topMargin = 5;
            text.leftMargin = 2;
            text.rightMargin = 2;
            text.font = Fonts.defaultFont;
            text.showBorder = false;
            row.setContent(text);
            if(player.nickname == null || player.nickname.length() == 0) {
                player.nickname = "游客";
            }

            text.addText(player.rank + "." + player.nickname, 0);
            text.addLine(Util.formatTime(player.time), 0);
            text.addText("  分数:" + player.score, 0);
            if(!player.id.equals(App.currentUser.id)) {
                text.addButton("发起挑战", 0x59A9DE);
                text.selectables.addElement(text.elements.lastElement());
            }

            row.setContent(text);
            this.totalList.add(row);
            row.setContent(text);
        }

        if(size == 0) {
            this.totalList.add(Util.createEmptyNotice(this.totalList.width, (byte)(this.screenWidth / 40)));
        } else {
            Util.addPager(this.totalList, this.screenWidth, totalCountRank, totalPagesRank);
        }

    }

    /**
     * Fetches the total page at pageIndex and reads App.lastTotal and App.lastPage straight after
     * the call for the pager figures; pageIndex then takes App.lastPage.
     */
    private static void fetchTotalRank() {
        totalItems = App.fetchTopRank(pageIndex, defaultPageSize);
        totalCountRank = App.lastTotal;
        totalPagesRank = pageIndex = App.lastPage;
        System.out.println("TOP>SIZE+++++++" + totalItems.size());
    }

    /**
     * Tab events swap which list sits in components; list events either start a challenge from an
     * entry row (kind 0) or page from a pager row (kind 1).
     */
    public final void onEvent(Object source, int event) {
        super.onEvent(source, event);
        MenuItem item;
        RowItem row;
        PlayerData player;
        if(source == this.tabMenu) {
            if(this.tabMenu.selectedIndex == 0) {
                // Both lists are removed before the chosen one is added back, so components holds
                // at most one of them, whichever tab was shown.
                this.components.removeElement(this.friendList);
                this.components.removeElement(this.totalList);
                // The total tab rebuilds from the cached totalItems without fetching, and leaves
                // the list unfocused and unselected so focus stays on the tabs.
                this.buildTotalList();
                this.components.addElement(this.totalList);
                if(this.friendList != null) {
                    this.friendList.focused = false;
                }

                this.totalList.focused = false;
                this.totalList.select(-1);
            } else if(this.tabMenu.selectedIndex == 1) {
                // friend ranking is fetched on first use
                if(this.friendItems == null) {
                    // The thread builds and adds the list itself, so this handler returns at once.
                    this.reloadFriendPage();
                    return;
                }

                this.components.removeElement(this.totalList);
                this.components.removeElement(this.friendList);
                // Later visits rebuild from the cached friendItems, again unfocused and with no
                // selection.
                this.buildFriendList();
                this.components.addElement(this.friendList);
                this.friendList.focused = false;
                if(this.totalList != null) {
                    this.totalList.focused = false;
                }

                this.friendList.select(-1);
            }
        } else if(source == this.friendList) {
            // The row's index in the list indexes friendItems, which holds because entry rows are
            // added first and in order; rows without a button return early.
            item = this.friendList.selectedItem();
            switch(item.kind) {
                case 0:
                    if(!(item instanceof RowItem)) {
                        return;
                    }

                    row = (RowItem)item;
                    if(row.content.selectables.size() == 0) {
                        return;
                    }

                    if(row.content.selectedIndex == 0) {
                        player = (PlayerData)this.friendItems.elementAt(this.friendList.selectedIndex);
                        GameLauncher.mode = 12;
                        GameLauncher.opponentId = player.id;
                        GameLauncher.boardId = playerName;
                        App.instance.screenId = 32;
                    }
                    break;
                case 1:
                    if(item instanceof RowItem) {
                        row = (RowItem)item;
                        // The pager button whose text matches the previous-page label lowers page,
                        // and any other pager button raises it; either way the reload thread
                        // refetches and rebuilds.
                        if(((MenuItem)row.content.selectables.elementAt(row.content.selectedIndex)).text.equals("上一页")) {
                            --this.page;
                            this.reloadFriendPage();
                        } else {
                            ++this.page;
                            this.reloadFriendPage();
                        }

                        return;
                    }
            }
        } else if(source == this.totalList) {
            // Same handling as the friend list, but against the static totalItems and pageIndex
            // and through RankTotalReloadThread.
            item = this.totalList.selectedItem();
            switch(item.kind) {
                case 0:
                    if(item instanceof RowItem) {
                        row = (RowItem)item;
                        System.out.println("##################:" + row.content.selectedIndex);
                        if(row.content.selectables.size() == 0) {
                            return;
                        }

                        if(row.content.selectedIndex == 0) {
                            player = (PlayerData)totalItems.elementAt(this.totalList.selectedIndex);
                            GameLauncher.mode = 12;
                            GameLauncher.opponentId = player.id;
                            GameLauncher.boardId = playerName;
                            App.instance.screenId = 32;
                        }
                    }
                    break;
                case 1:
                    if(item instanceof RowItem) {
                        row = (RowItem)item;
                        if(((MenuItem)row.content.selectables.elementAt(row.content.selectedIndex)).text.equals("上一页")) {
                            --pageIndex;
                            this.reloadTotalPage();
                        } else {
                            ++pageIndex;
                            this.reloadTotalPage();
                        }
                    }
            }
        }

    }

    /**
     * The loading indicator is shown here and hidden by the thread when it finishes, with the
     * fetch and rebuild running off the event thread.
     */
    private void reloadTotalPage() {
        App.showLoading();
        (new RankTotalReloadThread(this)).start();
    }

    private void reloadFriendPage() {
        App.showLoading();
        (new RankFriendReloadThread(this)).start();
    }

    public final void onKeys() {
        super.onKeys();
        // The tab bar handles each key first, and Down is then checked against the tab it leaves
        // selected.
        if(this.tabMenu.focused) {
            this.tabMenu.handleKeys();
            // Down moves focus from the tabs into the list of the selected tab. Every key then
            // returns.
            switch(InputState.current.keyCode) {
                case Canvas.DOWN:
                    if(this.tabMenu.selectedIndex == 0) {
                        this.tabMenu.focused = false;
                        this.totalList.focused = true;
                        this.totalList.activate();
                    } else if(this.tabMenu.selectedIndex == 1) {
                        this.tabMenu.focused = false;
                        this.friendList.focused = true;
                        this.friendList.activate();
                    }
                default:
                    return;
            }
        } else {
            // Otherwise the key goes to whichever list is focused, with the total list checked
            // first.
            if(this.totalList != null && this.totalList.focused) {
                // moving up from the first row returns focus to the tabs
                if(InputState.current.keyCode == Canvas.UP && this.totalList.selectedIndex == 0) {
                    if(this.totalList.selectedItem() instanceof RowItem) {
                        RowItem row = (RowItem)this.totalList.selectedItem();
                        // The row's inner selection is cleared too, so the row holds no button
                        // selection once focus leaves the list.
                        row.content.focused = false;
                        row.content.select(-1);
                    }

                    this.tabMenu.focused = true;
                    this.totalList.focused = false;
                    this.totalList.select(-1);
                } else {
                    this.totalList.handleKeys();
                }

                return;
            }

            if(this.friendList != null && this.friendList.focused) {
                if(InputState.current.keyCode == Canvas.UP && this.friendList.selectedIndex == 0) {
                    if(this.friendList.selectedItem() instanceof RowItem) {
                        RowItem row = (RowItem)this.friendList.selectedItem();
                        row.content.focused = false;
                        row.content.select(-1);
                    }

                    this.tabMenu.focused = true;
                    this.friendList.focused = false;
                    this.friendList.select(-1);
                } else {
                    this.friendList.handleKeys();
                }
            }
        }

    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void onExit() {
        super.onExit();
    }

    /**
     * Returns to screen 1 when App.fromMenu is set, otherwise to screen 0.
     */
    public final void goBack() {
        if(App.fromMenu) {
            App.instance.screenId = 1;
        } else {
            App.instance.screenId = 0;
        }

    }

    /**
     * Package-level wrappers let the reload threads reach the private fetch and build steps.
     */
    static void reloadTotalRank() {
        fetchTotalRank();
    }

    static void buildTotalListOf(RankScreen screen) {
        screen.buildTotalList();
    }

    /**
     * Fetches the friend page at page, records the count and page total for the pager, then sets
     * page to that page total.
     */
    static void fetchFriendRank(RankScreen screen) {
        screen.friendItems = App.fetchFriendRank(screen.page, screen.pageSize);
        screen.totalCount = App.lastTotal;
        screen.totalPages = App.lastPage;
        screen.page = screen.totalPages;
    }

    static void buildFriendListOf(RankScreen screen) {
        screen.buildFriendList();
    }
}
