/*
 * Reloads recommendations in the background: it nulls items so that loadItems really refetches the
 * current page, then rebuilds and focuses the list and hides the loading indicator.
 */
package unnamed;

final class RecommendReloadThread extends Thread {
    private RecommendScreen owner;

    RecommendReloadThread(RecommendScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.items = null;
        RecommendScreen.loadItemsOf(this.owner);
        this.owner.components.removeElement(this.owner.list);
        RecommendScreen.buildListOf(this.owner);
        this.owner.addComponent(this.owner.list);
        this.owner.list.focused = true;
        this.owner.list.activate();
        App.hideLoading();
    }
}
