/*
 * Callback the container calls when it needs the next page loaded.
 */
package views.loadmore;

public interface LoadMoreHandler {
	public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
