/*
 * Contract for a list container that fetches further pages: a LoadMoreHandler supplies the data, a
 * LoadMoreUIHandler shows the state, and callers report each page's outcome through loadMoreFinish
 * or loadMoreError.
 */
package views.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

	public void loadMoreFinish(boolean empty, boolean hasMore);

	public void loadMoreError(int errorCode, String errorMessage);

	public void setShowLoadingForFirstPage(boolean showLoading);

	public void setAutoLoadMore(boolean autoLoad);

	public void setLoadMoreView(View view);

	public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

	public void setLoadMoreHandler(LoadMoreHandler handler);
	
	public void setOnScrollListener(AbsListView.OnScrollListener l);
	
}
