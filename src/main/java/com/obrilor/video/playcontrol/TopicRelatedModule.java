/*
 * Shows a grid of recommended topics at the bottom of the topic play screen. The host calls show
 * with a topic list, and loadData keeps the first two or four entries in mTopicsList, feeds them
 * to one reused TopicRelatedAdapter, and sets a two-column layout and the total count. Tapping a
 * topic opens TopicPlayActivity for it, unless it is the topic already playing. Tapping show-more
 * posts message 7 to a handler the host supplies through setmShowMoreClickHander. The host
 * activity must be a TopicPlayActivity, because the click handler casts to it.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.TopicRelatedAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSShowMoreWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题播放页面，底部推荐专题模块
 */
public class TopicRelatedModule extends AbstractModule {

    // 推荐专题数目
    private static final int RELATED_TOPICS_NUM = 4;
    private RelativeLayout mView;
    private FSShowMoreWidget<FSBaseEntity.Topic> mFSShowMoreWidget; // 推荐专题UI展示
    private TopicRelatedAdapter mTopicRelatedAdapter = null; // 推荐专题Adapter
    private List<FSBaseEntity.Topic> mTopicsList = null; // 推荐专题列表
    
    private Handler mShowMoreClickHander;

    public TopicRelatedModule(MediaBaseActivity activity, String activityName) {
        super(activity, activityName);
    }

    @Override
    protected void initView() {
        mFSShowMoreWidget = (FSShowMoreWidget<FSBaseEntity.Topic>) getmActivity().findViewById(
                R.id.topic_related_widget); 
        mFSShowMoreWidget.setTitle("推荐专题");
        // The widget starts hidden, and only a non-null list passed to show reveals it.
        mFSShowMoreWidget.hideLayout();
        mView = (RelativeLayout) getmActivity().findViewById(R.id.topic_related_view);
    }
    

    @Override
    protected void setListener() {
        // 专题UI点击
        mFSShowMoreWidget
                .setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.Topic>() {
                    @Override
                    public void onItemClick(FSBaseEntity.Topic item, int pos) {
                        // Tapping the topic that is already playing does nothing.
                        if(item.getId().equals(((TopicPlayActivity)getmActivity()).getmTopicId())){//点击自己不播放
                            return;
                        }
                        FSLogger.getInstance()
                                .logi(FSLogger.LT.ACTION,
                                        getmActivityName() + "->" + item.getName() + " 专题播放页->点击进入");
                        // Opens the tapped topic and carries over this screen's channel code and
                        // channel id.
                        TopicPlayActivity.start(getmActivity(), item.getId(),
                                ((TopicPlayActivity) getmActivity()).getmChannelCode(),
                                ((TopicPlayActivity) getmActivity()).getmChannelId(), "A3");
                    }
                });
        mFSShowMoreWidget
                .setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If no handler was set through setmShowMoreClickHander, the show-more tap
                        // is dropped.
                        if (mShowMoreClickHander != null) {
                            // 7：展示更多专题
                            Message msg = mShowMoreClickHander.obtainMessage(7);
                            mShowMoreClickHander.sendMessage(msg);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
    }
    /**
     * 隐藏推荐专题UI
     */
    public void hideLayout(){
        mView.setVisibility(View.GONE);
    }
    
    private void showLayout(){
        mView.setVisibility(View.VISIBLE);
    }
    
    public void show(List<FSBaseEntity.Topic> topicList){
        if (topicList == null) {
            return;
        }
        // 加载数据
        loadData(topicList);
        // 展示推荐专题
        setTopicPlayRelatedShow();
    }

    /**
     * show calls this even when loadData returned early for a list of zero or one topics, so the
     * widget appears while mView keeps its previous visibility.
     */
    private void setTopicPlayRelatedShow() {
        mFSShowMoreWidget.showLayout();
    }

    private void loadData(List<FSBaseEntity.Topic> topicList) {

        // Lists of zero or one topic stop here, which also guarantees that initTopicList gets at
        // least two entries for its subList.
        if (topicList.size() <= 1) {// 数据不展示
            return;
        }
        showLayout();
        // 将推荐相关专题缓存
        initTopicList(topicList);
        // The adapter is built once around mTopicsList, and later calls pass new data through
        // resetData.
        if (mTopicRelatedAdapter == null) {
            mTopicRelatedAdapter = new TopicRelatedAdapter(getmActivity(), mTopicsList);
        } else {
            mTopicRelatedAdapter.resetData(mTopicsList);
        }
        mFSShowMoreWidget.setAdapter(mTopicRelatedAdapter);
        mFSShowMoreWidget.setNumColumns(2);
        // The count is the full list size, not the number displayed: 7 topics show 7 above a grid
        // of 4.
        mFSShowMoreWidget.setTitleMore(topicList.size() + "");
        mFSShowMoreWidget.visibleTitleMoreLayout(View.VISIBLE);
        mTopicRelatedAdapter.notifyDataSetChanged();
    }

    /**
     * 数据量不足4则取2个相关推荐
     * @param relatedTopicList
     */
    private void initTopicList(List<FSBaseEntity.Topic> relatedTopicList) {
        int size = relatedTopicList.size();
        // A list of 2 or 3 topics keeps 2, which is one row of the two-column grid, and 4 or more
        // keeps 4; for example, 3 gives calSize 2 and 9 gives 4.
        int calSize = size < RELATED_TOPICS_NUM ? 2 : RELATED_TOPICS_NUM;
        if (mTopicsList == null) {
            // A copy, not a subList view, so later clear and addAll on mTopicsList leave the
            // caller's list alone.
            mTopicsList = new ArrayList<FSBaseEntity.Topic>(relatedTopicList.subList(0, calSize));
        } else {
            mTopicsList.clear();
            mTopicsList.addAll(relatedTopicList.subList(0, calSize));
        }
    }

    public void setmShowMoreClickHander(Handler mShowMoreClickHander) {
        this.mShowMoreClickHander = mShowMoreClickHander;
    }

    @Override
    public void onDestroy() {
        mFSShowMoreWidget.onDestroy();
        if (mTopicsList != null) {
            mTopicsList.clear();
        }
    }

}
