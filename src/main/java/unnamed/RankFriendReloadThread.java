package unnamed;

final class RankFriendReloadThread extends Thread {
    private RankScreen owner;

    RankFriendReloadThread(RankScreen owner) {
        this.owner = owner;
    }

    /**
     * Fetches the current friend page and swaps in a rebuilt friend list, hiding the total list.
     * The first fetch, from the tab, leaves the new list unfocused; a page change, from within the
     * list, focuses it as the total reload does.
     */
    public final void run() {
        boolean paging = this.owner.friendList != null;
        this.owner.friendItems = null;
        RankScreen.fetchFriendRank(this.owner);
        this.owner.components.removeElement(this.owner.totalList);
        this.owner.components.removeElement(this.owner.friendList);
        RankScreen.buildFriendListOf(this.owner);
        this.owner.addComponent(this.owner.friendList);
        if(this.owner.totalList != null) {
            this.owner.totalList.focused = false;
        }

        this.owner.friendList.focused = paging;
        if(paging) {
            this.owner.friendList.activate();
        }
        App.hideLoading();
    }
}
