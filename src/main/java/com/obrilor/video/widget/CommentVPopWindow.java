/*
 * Shows the comment list of one video in a popup the width of its parent, loading further pages as
 * the user pulls at the list end. ButterKnife fills the view fields and routes the close and
 * bottom-bar clicks to onClick. A pull calls updateComment for page mpg. The handler then either
 * switches load-more off on an empty answer or passes the batch to setData. setData appends the
 * batch and sets mpg past the page it came from. setmMediaID has to be set before paging, and
 * dismiss drops the stored Context.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaCommentEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.MediaInfoCommentAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CommentVPopWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "CommentVPopWindow";
    private CommentEventDealer mCommentEventDealer;
    /**
     * The bound fields are package-private because the generated binder in this package assigns
     * them directly.
     */
    @BindView(R.id.comment_num)
    TextView mCommentNumTextView;
    @BindView(R.id.comment_view)
    FSRecyclerView mRefreshRecyclerView;
    @BindView(R.id.comment_prompt)
    LinearLayout mCommentPromptView;
    @BindView(R.id.comment_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    private MediaInfoCommentAdapter mMediaCommentAdapter;
    private String mMediaID;
    private Context mContext;
    /**
     * Next page for load-more; a pull before any setData asks for page 2.
     */
    private int mpg = 2;

    public CommentVPopWindow(Context context) {
        super(context);
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(FSScreen.dip2px(475));
        initView();
        setListener();
        setFocusable(true);
        setOutsideTouchable(true);
        // Clipping is turned off so the window can extend past the screen edges.
        setClippingEnabled(false);
    }

    public void setmMediaID(String mMediaID) {
        this.mMediaID = mMediaID;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.comment_v_pupop_layout, null);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        // Binding comes after setContentView and before setListener. setListener uses
        // mSmartRefreshLayout and mRefreshRecyclerView, which stay null until this runs.
        ButterKnife.bind(this,view);
        // The window is resized when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private RefreshFooter addDefaultRefreshFooter() {
        return new CircleRefreshFooter(mContext);
    }

    private void setListener() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A pull at the end of the list starts updateComment for page mpg.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                updateComment();
            }
        });
        mSmartRefreshLayout.setRefreshFooter(addDefaultRefreshFooter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRefreshRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null or empty batch returns before touching the title, the list or mpg. The first batch
     * goes to createCommentList and later ones go to addItems with pg.
     */
    public void setData(List<FSBaseEntity.Comment> comments, int total,int pg) {
        if (comments == null || comments.size() == 0) {
            //没有评论
            return;
        } else {
            updateCommentTitle(total);
            if (mMediaCommentAdapter == null) {
                 createCommentList(comments);
            } else {
                mMediaCommentAdapter.addItems(comments, pg);
            }
            // Stores the page after the one the batch came from, e.g. page 3 stored as 4, so 4 is
            // requested next.
            mpg = pg + 1;
        }
    }

    public void updateCommentTitle(int total) {
        if (total > 0) {
            mCommentNumTextView.setVisibility(View.VISIBLE);
            mCommentNumTextView.setText("(" + total + ")");
            mCommentPromptView.setVisibility(View.GONE);
        } else {
            mCommentNumTextView.setVisibility(View.GONE);
        }
    }

    public void setmCommentEventDealer(CommentEventDealer commentInput) {
        mCommentEventDealer = commentInput;
    }

    @Override
    @OnClick({R.id.comment_close,R.id.comment_v_bottom})
    public void onClick(View view) {
        // The bottom bar forwards to the dealer only when one is set; the close icon dismisses
        // only while the window is showing.
        switch (view.getId()) {
            case R.id.comment_v_bottom: {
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
        // With mContext null, the long-press check in createCommentList fails, so complaints can
        // no longer be opened.
        mContext = null;
        super.dismiss();
    }

    public interface CommentEventDealer {
        void commentInput();
    }

    /**
     * Sends the video comment request for mMediaID and page mpg. If starting it throws, the error
     * is logged and the footer closed.
     */
    protected void updateComment() {
        try {
            FSHandler handler = getCommentHandler();
            FSMediaPlayUtils.loadComment(FSDasReq.PU_VIDEO_COMMENT, mMediaID, handler, mpg);
        } catch (Exception e) {
            FSLogcat.e(TAG, "updateComment", e);
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private FSHandler getCommentHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                mSmartRefreshLayout.finishLoadMore();
                FSMediaCommentEntity commentEntity = (FSMediaCommentEntity) resp.getEntity();
                // A missing or empty list ends paging: load-more is disabled and nothing here
                // enables it again, with a toast when mpg is above 1.
                if (commentEntity == null || commentEntity.getComments() == null ||
                        commentEntity.getComments().size() <= 0) {
                    if (mpg > 1)
                        Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_nomore_comment, Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.setEnableLoadMore(false);
                } else {
                    setData(commentEntity.getComments(), commentEntity.getTotal(), mpg);
                    // setData has already advanced mpg to the next page number.
                }
            }

            @Override
            public void onFailed(EResp resp) {
                // A failure only stops the footer and leaves mpg unchanged, so the next pull
                // retries the same page.
                mSmartRefreshLayout.finishLoadMore();
            }
        };
    }

    /**
     * Returns null until the first non-empty setData or a direct createCommentList call.
     */
    public MediaInfoCommentAdapter getAdapter() {
        return mMediaCommentAdapter;
    }

    /**
     * Builds a new adapter over the given list and attaches it, replacing any earlier one. A long
     * press opens a complaint in VideoVPlayActivity with the media id, the commenter's uid and the
     * text. It does nothing when mContext is another kind of Context or has been cleared by
     * dismiss.
     */
    public void createCommentList(List<FSBaseEntity.Comment> comments) {
        mMediaCommentAdapter = new MediaInfoCommentAdapter(FSAphoneApp.mFSAphoneApp,
                comments);
        mMediaCommentAdapter.setOnItemLongClick(new MediaInfoCommentAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                FSBaseEntity.Comment comment = mMediaCommentAdapter.getItem(position);
                if (comment != null && (mContext instanceof VideoVPlayActivity)) {//处理长按事件
                    ((VideoVPlayActivity) mContext).showComplain(mMediaID,comment.getUid(), comment.getContent());
                }
            }
        });
        mRefreshRecyclerView.setAdapter(mMediaCommentAdapter);
    }
}
