/*
 * Default load-more footer, a RelativeLayout holding a text label and an animated image, which
 * shows the loading, finished, waiting and error states that the container reports through
 * LoadMoreUIHandler.
 */
package views.loadmore;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

	private TextView mTextView;

	private AnimationDrawable animationDrawable;

	public LoadMoreDefaultFooterView(Context context) {
		this(context, null);
	}

	public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so every instance inflates its layout before any
	 * callback can touch the fields.
	 */
	public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defAttrs) {
		super(context, attrs, defAttrs);
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
		mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
		final ImageView imageView = (ImageView) findViewById(R.id.pull_to_refresh_image);
		imageView.setImageResource(R.drawable.refresh_header_animation);
		// The cast requires the refresh animation resource to be an animation-list drawable, and
		// any other kind throws ClassCastException during construction.
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
	}

	@Override
	public void onLoading(LoadMoreContainer container) {
		animationDrawable.start();
		setVisibility(VISIBLE);
		mTextView.setText(R.string.cube_views_load_more_loading);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
		// With no more pages the animation stops and a final message stays visible, its wording
		// chosen by empty; with more pages the footer becomes INVISIBLE, which still keeps its
		// space in the layout.
		if (!hasMore) {
			animationDrawable.stop();
			setVisibility(VISIBLE);
			if (empty) {
				mTextView.setText(R.string.cube_views_load_more_loaded_empty);
			} else {
				mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
			}
		} else {
			setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		setVisibility(VISIBLE);
		mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
	}

	@Override
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
		// Only the text changes here, so visibility and the animation stay as the previous state
		// left them.
		mTextView.setText(R.string.cube_views_load_more_error);
	}
}
