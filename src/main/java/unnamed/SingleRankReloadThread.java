/*
 * Reloads a board page in the background: it refetches at the screen's current pageIndex, puts a
 * rebuilt list in place of the old one, focuses it and hides the loading indicator.
 */
package unnamed;

final class SingleRankReloadThread extends Thread {
    private SingleRankScreen owner;

    SingleRankReloadThread(SingleRankScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        SingleRankScreen.loadItemsOf(this.owner);
        this.owner.components.removeElement(this.owner.list);
        SingleRankScreen.buildListOf(this.owner);
        this.owner.addComponent(this.owner.list);
        this.owner.list.focused = true;
        this.owner.list.activate();
        App.hideLoading();
    }
}
