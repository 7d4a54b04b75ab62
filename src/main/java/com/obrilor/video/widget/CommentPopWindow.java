/*
 * Shows the comments of one media item in a popup window and loads further pages as the user pulls
 * at the end of the list. The constructor sizes the window, inflates and looks up the views, then
 * attaches the click and load-more listeners. Each load-more calls updateComment, which requests
 * page mpg. The handler from getCommentHandler then either switches paging off on an empty answer
 * or hands the batch to setData. setData appends the batch and moves mpg on. setmMediaID has to be
 * called before paging, and dismiss drops the stored Context.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.adapter.MediaInfoCommentAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CommentPopWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "CommentPopWindow";

    /**
     * Receives taps on the comment input row; while none is set through setmCommentEventDealer
     * those taps are ignored.
     */
    public interface CommentEventDealer {
        void commentInput();
    }

    private LinearLayout mCommentInputLayout;
    private RelativeLayout mTitleLayout;
    private ImageView mCloseComment;
    private FSRecyclerView mCommentRecyclerView;
    private MediaInfoCommentAdapter mMediaCommentAdapter;
    private TextView mCommentNumTextView;
    private Context mContext;
    private TextView mCommentPromptTextView;
    private SmartRefreshLayout mRefreshLayout;
    private String mMediaID;
    /**
     * Next page to request on load-more. It starts at 1 and each non-empty batch in setData adds
     * one, so after the first batch it is 2.
     */
    private int mpg = 1;
    private CommentEventDealer mCommentEventDealer;

    /**
     * initView must run before setListener, because setListener attaches listeners to the views
     * that initView looks up.
     */
    public CommentPopWindow(Context context, int width, int height) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        initView();
        setListener();
        setFocusable(true);
        setOutsideTouchable(true);
        // Lets the window extend past the screen edges instead of being kept inside them.
        setClippingEnabled(false);
        // The window is resized when the soft keyboard opens, so the comment input row stays above
        // it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setmMediaID(String mMediaID) {
        this.mMediaID = mMediaID;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied and the width and height given to the constructor size the window.
        View view = inflater.inflate(R.layout.mp_comment_layout, null);
        mCommentInputLayout = (LinearLayout) view.findViewById(R.id.comment_input_layout);
        mTitleLayout = (RelativeLayout) view.findViewById(R.id.comment_guide);
        mCommentNumTextView = (TextView) view.findViewById(R.id.comment_number);
        mCloseComment = (ImageView) view.findViewById(R.id.comment_close);
        mCommentRecyclerView = (FSRecyclerView) view.findViewById(R.id.comment_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mCommentRecyclerView.setLayoutManager(layoutManager);
        mCommentPromptTextView = (TextView) view.findViewById(R.id.comment_prompt);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.comment_refresh_layout);
        // The circle footer is the loading indicator shown during a load-more request;
        // updateComment and the handler close it with finishLoadMore.
        mRefreshLayout.setRefreshFooter(addDefaultRefreshFooter());
        // A background drawable is set so the window has one for outside-touch dismissal, kept
        // transparent so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
    }

    private RefreshFooter addDefaultRefreshFooter() {
        return new CircleRefreshFooter(mContext);
    }

    private void setListener() {
        setFocusable(true);
        setOutsideTouchable(true);
        mTitleLayout.setOnClickListener(this);
        mCloseComment.setOnClickListener(this);
        mCommentInputLayout.setOnClickListener(this);
        // A pull at the end of the list starts updateComment, which asks for page mpg.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateComment();
            }
        });
    }

    /**
     * A null or empty batch returns before touching the title, the list or mpg. The first batch
     * builds the adapter and later ones go to addItems with pg. mpg grows by one per batch
     * whatever pg says: a first call with page 1 leaves mpg at 2, and the next load-more asks for
     * page 2.
     */
    public void setData(List<FSBaseEntity.Comment> comments, int total, int pg) {
        if (comments == null || comments.size() == 0) {
            //没有评论
            return;
        } else {
            mpg++;
            updateCommentTitle(total);
            if (mMediaCommentAdapter == null) {
                // The adapter is built with the application context rather than mContext, which
                // dismiss sets to null.
                mMediaCommentAdapter = new MediaInfoCommentAdapter(FSAphoneApp.mFSAphoneApp, comments);
                mMediaCommentAdapter.setOnItemLongClick(new MediaInfoCommentAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        FSBaseEntity.Comment comment = mMediaCommentAdapter.getItem(position);
                        // After dismiss mContext is null, so this instanceof test fails and long
                        // presses do nothing.
                        if (comment != null && (mContext instanceof MediaBaseActivity)) {//处理长按事件
                            ((MediaBaseActivity) mContext).showComplain(mMediaID, comment.getUid(), comment.getContent());
                        }
                    }
                });
                mCommentRecyclerView.setAdapter(mMediaCommentAdapter);
            } else {
                mMediaCommentAdapter.addItems(comments, pg);
            }
        }
    }

    /**
     * Shows the count in parentheses, e.g. total 37 gives "(37)", and hides the empty-list prompt.
     * At zero or below only the count is hidden, and the prompt keeps whatever visibility it had.
     */
    private void updateCommentTitle(int total) {
        if (total > 0) {
            mCommentNumTextView.setVisibility(View.VISIBLE);
            mCommentNumTextView.setText("(" + total + ")");
            mCommentPromptTextView.setVisibility(View.GONE);
        } else {
            mCommentNumTextView.setVisibility(View.GONE);
        }
    }

    public void setmCommentEventDealer(CommentEventDealer commentInput) {
        mCommentEventDealer = commentInput;
    }

    @Override
    public void onClick(View view) {
        // A tap on the title bar dismisses without checking isShowing, while the close icon
        // dismisses only while the window is showing.
        switch (view.getId()) {
            case R.id.comment_guide:
                //退出当前页面
                dismiss();
                break;
            case R.id.comment_input_layout: {
                if (mCommentEventDealer != null) {
                    mCommentEventDealer.commentInput();
                }
                break;
            }
            case R.id.comment_close: {
                if (isShowing()) {
                    this.dismiss();
                }
                break;
            }
            default:
        }
    }

    @Override
    public void dismiss() {
        mContext = null;
        super.dismiss();
    }

    /**
     * Requests page mpg of the comments for mMediaID with the media comment request type; the
     * answer arrives at the handler built by getCommentHandler.
     */
    protected void updateComment() {
        try {
            FSHandler handler = getCommentHandler();

            FSMediaPlayUtils.loadComment(FSDasReq.PU_MEDIA_COMMENT, mMediaID, handler, mpg);
        } catch (Exception e) {
            // If starting the request throws, the footer is closed here so its loading state ends.
            FSLogcat.e(TAG, "updateComment", e);
            mRefreshLayout.finishLoadMore();
        }
    }

    private FSHandler getCommentHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                // The footer is closed first so that it stops in both branches below.
                mRefreshLayout.finishLoadMore();
                FSMediaCommentEntity commentEntity = (FSMediaCommentEntity) resp.getEntity();
                if (commentEntity == null || commentEntity.getComments() == null ||
                        commentEntity.getComments().size() <= 0) {
                    // The toast is skipped while mpg is still 1, before any batch has arrived.
                    // Either way load-more is switched off, and nothing in this class turns it
                    // back on.
                    if (mpg > 1)
                        Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_nomore_comment, Toast.LENGTH_SHORT).show();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    // setData advances the page counter
                    setData(commentEntity.getComments(), commentEntity.getTotal(), mpg);
                }
            }

            @Override
            public void onFailed(EResp resp) {

                // A failure only stops the footer and leaves mpg unchanged, so the next pull asks
                // for the same page again.
                mRefreshLayout.finishLoadMore();
            }
        };
    }
}
