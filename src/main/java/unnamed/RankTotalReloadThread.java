/*
 * Reloads the total ranking in the background: it clears the static rows, refetches at pageIndex,
 * and puts a rebuilt total list in place of whichever list was shown. It then focuses that list
 * and hides the loading indicator that RankScreen showed.
 */
package unnamed;

final class RankTotalReloadThread extends Thread {
    private RankScreen owner;

    RankTotalReloadThread(RankScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        RankScreen.totalItems = null;
        RankScreen.reloadTotalRank();
        this.owner.components.removeElement(this.owner.friendList);
        this.owner.components.removeElement(this.owner.totalList);
        RankScreen.buildTotalListOf(this.owner);
        this.owner.addComponent(this.owner.totalList);
        if(this.owner.friendList != null) {
            this.owner.friendList.focused = false;
        }

        this.owner.totalList.focused = true;
        this.owner.totalList.activate();
        App.hideLoading();
    }
}
