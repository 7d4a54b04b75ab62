/*
 * Drives the comment section of a media screen. mComments holds the loaded comments in display
 * order: show() fills it page by page, and the publish callback puts a newly posted comment at
 * index 0. The list adapter is made lazily on the first batch, and the popup window reads the same
 * list, count and page. setmCurVideoID must be called first, because clickCommentInput and the
 * complaint and popup paths use mCurVideoID.
 */
package com.obrilor.video.playcontrol;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.adapter.MediaInfoCommentAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.widget.CommentPopWindow;
import com.obrilor.video.widget.FSRecyclerView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentModule extends AbstractModule {

    private RelativeLayout mCommentGuideLayout;
    private LinearLayout mCommentInputLayout;
    private OnCommentNumClick mOnCommentNumClick;

    private PublishCommentModule mPublishCommentModule;
    private MediaInfoCommentAdapter mMediaCommentAdapter;
    private FSRecyclerView mCommentRecyclerView;
    /**
     * Server total from show(), raised by one for each local publish. It is not the size of
     * mComments.
     */
    private int mCommentCount = 0;
    private List<FSBaseEntity.Comment> mComments = new ArrayList<>();
    private TextView mCommentNumTextView;
    private int mPage = 1;
    /**
     * Runs after PublishCommentModule publishes. It builds the comment locally from the current
     * user's info rather than reloading. The time is today's date in the pattern year年month月day日.
     */
    protected PublishCommentModule.PublishCommentCallback mPublishCommentCallback = new PublishCommentModule.PublishCommentCallback() {
        @Override
        public void updateComment(String text) {
            String mDetailMediaUIcon = FSUser.getInstance().getUserInfo().getRealIcon();
            // Falls back to user_name when the nickname is empty.
            String mDetailMediaUName = TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getNick_name())?FSUser.getInstance().getUserInfo().getUser_name():FSUser.getInstance().getUserInfo().getNick_name();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String mDetailMediaTime = dateFormat.format(new Date(System.currentTimeMillis()));
            FSBaseEntity.Comment newComment =new FSBaseEntity.Comment();
            newComment.setContent(text);
            newComment.setTime(mDetailMediaTime);
            newComment.setUicon(mDetailMediaUIcon);
            newComment.setUname(mDetailMediaUName);
            newComment.setUid(FSUser.getInstance().getUserInfo().getUser_id());
            // Index 0 keeps mComments in step with the adapter, which long-click positions index
            // into.
            mComments.add(0,newComment);
            if(mMediaCommentAdapter != null){
                mMediaCommentAdapter.addItem(newComment);
            }else{
                // With no adapter yet, the list is built from mComments itself, now holding the
                // new comment.
                createCommentList(mComments);
            }
            // For example, a count of 5 becomes 6, and the title reads 6条评论.
            mCommentCount ++;
            updateCommentTitle(mCommentCount);
            if(mCommentPopWindow!= null){
                mCommentPopWindow.setData(mComments,mCommentCount,mPage);
            }
        }
    };
    private String mCurVideoID;
    private CommentPopWindow mCommentPopWindow;
    /**
     * Lets the popup's input button go through the same login check as the inline input.
     */
    private CommentPopWindow.CommentEventDealer mCommentEventDealer = new CommentPopWindow.CommentEventDealer() {
        @Override
        public void commentInput() {
            clickCommentInput();
        }
    };

    public CommentModule(MediaBaseActivity activity, String activityName, String type) {
        super(activity, activityName);
        // Created after super(), so it does not yet exist while initView and setListener run.
        mPublishCommentModule = new PublishCommentModule(getmActivity(),getmActivityName(),type);
        mPublishCommentModule.setmPublishCommentCallback(mPublishCommentCallback);
    }

    /**
     * Called from the superclass constructor before this class's field initializers run. These
     * view fields have no initializer, so their values survive; adding one would overwrite them.
     */
    @Override
    protected void initView() {
        mCommentRecyclerView = (FSRecyclerView) getmActivity().findViewById(R.id.comment_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getmActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecyclerView.setLayoutManager(llm);
        mCommentInputLayout = (LinearLayout) getmActivity().findViewById(R.id.comment_input_layout);
        mCommentNumTextView = (TextView) getmActivity().findViewById(R.id.comment_num);
        mCommentGuideLayout = (RelativeLayout) getmActivity().findViewById(R.id.comment_guide);
        TextView textView = (TextView) getmActivity().findViewById(R.id.comment_title);
        textView.setTypeface(null, Typeface.BOLD);
    }

    @Override
    protected void setListener() {
        mCommentInputLayout.setOnClickListener(this);
        mCommentNumTextView.setOnClickListener(this);
    }

    /**
     * The guide is left as it is when showHistory is true; otherwise both views follow hasHistory.
     */
    public void showCommentInputLayout(boolean hasHistory, boolean showHistory) {
        if(!showHistory)
            mCommentGuideLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        mCommentInputLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
    }

    /**
     * The guide appears only while the list is empty or not yet created.
     */
    public void showCommentInputLayout(boolean show) {
        if(mMediaCommentAdapter == null || mMediaCommentAdapter.getItemCount() == 0)
            mCommentGuideLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mCommentInputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Any popup made after this gets a null dealer from showPopwindow.
        mCommentEventDealer =null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.comment_input_layout){
            clickCommentInput();
        }else if(v.getId() == R.id.comment_num){
            if(mOnCommentNumClick!=null){
                mOnCommentNumClick.onClick();
            }
        }
    }

    /**
     * total replaces the count outright. Page 1 replaces mComments, while later pages append: 20
     * on page 1 and then 20 on page 2 leaves 40 comments and mPage 2.
     */
    public void show(List<FSBaseEntity.Comment> comments, int total,int page){
        mCommentCount = total;
        if(page == 1){
            mComments.clear();
        }
        mComments.addAll(comments);
        mPage = page;
        updateCommentTitle(total);
        if(mMediaCommentAdapter == null){
            // The first adapter gets only the page passed in, not mComments.
            createCommentList(comments);
        }else{
            mMediaCommentAdapter.addItems(comments,page);
        }
    }

    private void createCommentList(List<FSBaseEntity.Comment> baseComment) {
        mMediaCommentAdapter = new MediaInfoCommentAdapter(FSAphoneApp.mFSAphoneApp,baseComment);
        mMediaCommentAdapter.setOnItemLongClick(new MediaInfoCommentAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Positions map straight into mComments, so adapter order must match the list.
                FSBaseEntity.Comment comment = mComments.get(position);
                if(comment != null){
                    getmActivity().showComplain(mCurVideoID,comment.getUid(),comment.getContent());
                }
            }
        });
        mCommentRecyclerView.setAdapter(mMediaCommentAdapter);
        mMediaCommentAdapter.notifyDataSetChanged();
    }

    /**
     * A count of 12 shows 12条评论; zero or below hides the view.
     */
    private void updateCommentTitle(int count){
        if(count > 0){
            mCommentNumTextView.setVisibility(View.VISIBLE);
            mCommentNumTextView.setText(count+"条评论");
        }else{
            mCommentNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the adapter and the title are cleared; mComments, mCommentCount and mPage keep their
     * values.
     */
    public void clearComment() {
        if(mMediaCommentAdapter != null){
            mMediaCommentAdapter.clearData();
        }
        mCommentNumTextView.setVisibility(View.GONE);
    }

    /**
     * The log line is written even when no video id is set. Logged-in users get the publish panel;
     * others are sent to login.
     */
    public void clickCommentInput(){
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, getmActivityName() + "->评论->调起评论");
        if (StringUtils.isEmpty(mCurVideoID)) return;
        if (FSUser.getInstance().isLogin()) {
            mPublishCommentModule.show(mCurVideoID);
        } else {
            LoginActivity.start(getmActivity());
        }
    }

    public void hidePublishComment(){
        if(mPublishCommentModule !=null){
            mPublishCommentModule.hidePublishComment();
        }
    }

    public void hideCommentPopWindow() {
        if(mCommentPopWindow!=null){
            mCommentPopWindow.dismiss();
        }
    }

    public void setmCurVideoID(String mCurVideoID) {
        this.mCurVideoID = mCurVideoID;
    }

    public void showPopwindow( int top,int bottom, View view) {
        // A popup that is already showing is kept, and calls made while it is visible do nothing.
        if(mCommentPopWindow == null || !mCommentPopWindow.isShowing()){
            mCommentPopWindow = new CommentPopWindow(getmActivity(),top,bottom);
            mCommentPopWindow.setmCommentEventDealer(mCommentEventDealer);
            mCommentPopWindow.setmMediaID(mCurVideoID);
            // If the activity is finishing, the popup is still created and stored but is never
            // shown.
            if(!getmActivity().isFinishing()){
                mCommentPopWindow.setData(mComments, mCommentCount,mPage);
                mCommentPopWindow.showAsDropDown(view);
            }
        }
    }

    public void setmOnCommentNumClick(OnCommentNumClick callback) {
        this.mOnCommentNumClick = callback;
    }

    public interface OnCommentNumClick{
        void onClick();
    }
}
