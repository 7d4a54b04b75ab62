/*
 * Receives the container's load-more state changes, so that a footer view can show the loading,
 * finished, waiting and error states.
 */
package views.loadmore;

public interface LoadMoreUIHandler {

	public void onLoading(LoadMoreContainer container);

	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

	public void onWaitToLoadMore(LoadMoreContainer container);

	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

}
