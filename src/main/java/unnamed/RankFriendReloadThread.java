package unnamed;

final class RankFriendReloadThread extends Thread {
    private RankScreen owner;

    RankFriendReloadThread(RankScreen owner) {
        this.owner = owner;
    }

    /**
     * Fetches the current friend page and swaps in a rebuilt friend list, hiding the total list.
     * Unlike the total reload, the new friend list is left unfocused.
     */
    public final void run() {
        this.owner.friendItems = null;
        RankScreen.fetchFriendRank(this.owner);
        this.owner.components.removeElement(this.owner.totalList);
        this.owner.components.removeElement(this.owner.friendList);
        RankScreen.buildFriendListOf(this.owner);
        this.owner.addComponent(this.owner.friendList);
        if(this.owner.totalList != null) {
            this.owner.totalList.focused = false;
        }

        this.owner.friendList.focused = false;
        App app = App.instance;
        App.hideLoading();
    }
}
