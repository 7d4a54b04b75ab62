/*
 * Shows every video of one site, optionally limited to a channel, as a pull-to-refresh list, and
 * is registered with the template factory under "video_number_all". initData reads the site from
 * the activity's intent and the channel from the arguments into the shared mHttpParams, then
 * requests a page. The base class returns the result to onDataSuccess or onDataFailed. Pages are
 * appended to mVideoList, which the adapter is built from. Tapping an item opens the matching
 * player for its template and reports the click.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSSiteVideoListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.VideoNumberAllAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部视频Fragment
 * 
 */
public class VideoNumberAllFragment extends VideoNumberBaseFragment {

  private final static String TAG = "VideoNumberAllFragment";

  private PullToRefreshListView mVideoNumberListView;

  private RelativeLayout mVideoWrapListViewLayout;

  private List<FSSiteVideoListEntity.Info> mVideoList = new ArrayList<>();

  private VideoNumberAllAdapter mVideoNumberAllAdapter;

  /**
   * Site from the intent; item clicks do nothing while it is null.
   */
  private FSBaseEntity.Site mSite;

  /**
   * Channel id from the arguments, used as the request filter and in click reports.
   */
  private String mChannelId;
  private FrameLayout mVideoNumberAllRootLayout;

  public static void register(){
    VideoNumberTemplateFactory.getInstance().registerTemplate("video_number_all",VideoNumberAllFragment.class);
  }
  @Override
  protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_number_all, container, false);
  }

  @Override
  protected void initView(View view) {

    mVideoNumberListView = (PullToRefreshListView) view.findViewById(R.id.video_number_all_listview);
    mVideoWrapListViewLayout = (RelativeLayout) view.findViewById(R.id.video_number_all_wrap_listview);
    mAbsListView = mVideoNumberListView.getRefreshableView();
    mVideoNumberAllRootLayout = (FrameLayout) view.findViewById(R.id.video_number_all_layout);

  }

  @Override
  protected void setViewListener() {
    mVideoNumberListView.setOnItemClickListener(getOnItemClickListener());
    mVideoNumberListView.setOnRefreshListener(getOnRefreshListener());
    if (mAbsListView != null) {
        mAbsListView.setOnTouchListener(getOnTouchListener());
        mAbsListView.setOnScrollListener(new OnAbsListViewScrollListener(4));
    }
    setViewDimens();
  }

  private void setViewDimens() {
    // Padding is scaled from a 720-pixel-wide design with integer division: on a 1080 pixel wide
    // screen the sides get 1080*8/720 = 12 and the top 1080*10/720 = 15.
    mVideoNumberAllRootLayout.setPadding(FSMediaScreen.mWidth * 8 / 720 , FSMediaScreen.mWidth * 10 / 720,
            FSMediaScreen.mWidth * 8 / 720 , 0);
  }

  private PullToRefreshBase.OnRefreshListener<ListView> getOnRefreshListener() {

    return new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "视频号->下拉刷新");
        // A refresh restarts at page 1 and counts as a first request, so page 1 replaces the list
        // and a short page can end paging.
        mCureentDataPage = 1;
        mIsFirstRequestData = true;
        requestVideoNumberAllData();

      }
    };
  }

  private AdapterView.OnItemClickListener getOnItemClickListener() {

    return new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read through the parent's adapter, so position is in the same terms as the
        // list that was clicked.
        FSSiteVideoListEntity.Info info = (FSSiteVideoListEntity.Info) parent.getAdapter().getItem(position);

        if (info != null && mSite != null) {
          openResponsePlayActivity(info);
          // The report encodes MPLAY as "1", VPLAY as "2" and any other template as an empty
          // string.
          String template = "";
          if (info.getTemplate().equals(FSBaseEntity.Content.Template.MPLAY.name)) {
            template = "1";
          } else if(info.getTemplate().equals(FSBaseEntity.Content.Template.VPLAY.name)) {
            template = "2";
          }

          FSOperationReport.reportSiteClick(mSite.getId(),mChannelId, "", template, info.getId());
          FSLogger.getInstance().logi(FSLogger.LT.ACTION, "视频号->" + position + "|" + info.getName() + "|" + info.getId());
        }

      }
    };
  }

  private void openResponsePlayActivity(FSSiteVideoListEntity.Info info) {
    // MPLAY items open MediaPlayActivity with the site attached; VPLAY items open
    // VideoPlayActivityV2 with a VIDEO-template info; other templates do nothing.
    switch (FSBaseEntity.Content.Template.getTemplate(info.getTemplate())) {
      case MPLAY:
        FSEnterMediaEntity entity = new FSEnterMediaEntity(info.getId(), null, null, 0, info.getId(), null, null, mSite);
        entity.setSource("A9");
        MediaPlayActivity.start(getActivity(),entity);
        break;
      case VPLAY:
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTitle(info.getName());
        vmisVideoInfo.setVideo_id(info.getId());
        vmisVideoInfo.setSource("poseidon");
        vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
        VideoPlayActivityV2.start(getActivity(), vmisVideoInfo);
        break;
      default:
        break;
    }

  }

  @Override
  protected void initData() {

    mIsFirstRequestData = true;
    getIntentData();
    requestVideoNumberAllData();
  }

  /**
   * Any failure here, such as missing extras or no site, is logged and swallowed, so the request
   * still goes out without site_id; channel_id is added only when present and non-empty.
   */
  private void getIntentData() {
    try {
      mSite = (FSBaseEntity.Site) getActivity().getIntent().getExtras().getSerializable("video_number_site_entity");
      mHttpParams.put("site_id", mSite.getId());

      Bundle bundle = getArguments();

      if (bundle != null) {
        mChannelId = bundle.getString("video_number_subtitle_id");
        if (!TextUtils.isEmpty(mChannelId)) {
          mHttpParams.put("channel_id", mChannelId);
        }
      }
    } catch (Exception e) {
      FSLogcat.e(TAG, "getIntentData() error:" + e);
    }
  }

  /**
   * Skips the call when filterSamePageData reports the page as already requested. The page goes
   * into the shared mHttpParams, so each call overwrites the previous "pg". A send failure is only
   * logged.
   */
  private void requestVideoNumberAllData() {

    if (filterSamePageData()) return;

    try {
      mHttpParams.put("pg", String.valueOf(mCureentDataPage));
      FSDas.getInstance().get(FSDasReq.PSI_SITE_VIDEOLIST, buildFsHttpParams(), mVideoNumberHandler);

    } catch (FSDasException e) {
      FSLogcat.e(TAG, "requestVideoNumberAllData error:" + e);
    }
  }

  @Override
  protected void onDataSuccess(FSHandler.SResp mResp) {

    onRefreshComplete(mVideoNumberListView);
    setViewVisibility(mVideoWrapListViewLayout, true);
    updateVideoNumberAllView(mResp);

  }

  @Override
  protected void onDataFailed(FSHandler.EResp mEResp) {
    onRefreshComplete(mVideoNumberListView);
    // A full error view appears only when nothing is shown and nothing was cached; otherwise a
    // toast keeps the current list visible.
    if (!mIsHasCachedDate && (mVideoList == null || mVideoList.size() <= 0)) {
      setViewVisibility(mVideoWrapListViewLayout, false);
      showResponseErrorView(mEResp);
    } else {
      showResposeToast(mEResp);
    }
  }

  private void updateVideoNumberAllView(FSHandler.SResp mResp) {
    // mVideoList is null only after onDestroy, so a late response is dropped.
    if (mVideoList == null) {
      return;
    }
    FSSiteVideoListEntity mVideoListEntity = (FSSiteVideoListEntity) mResp.getEntity();
    if (mVideoListEntity != null && mVideoListEntity.getInfos() != null && mVideoListEntity.getInfos().size() > 0) {

      // Page 1 replaces the list, which keeps a pull-to-refresh from duplicating items.
      if (mCureentDataPage == 1) {
        mVideoList.clear();
      }

      mVideoList.addAll(mVideoListEntity.getInfos());

      setHasMutiPageData(mVideoListEntity.getInfos());

      if (mVideoNumberAllAdapter == null) {
        // the adapter shares the accumulated list so later pages show up
        mVideoNumberAllAdapter = new VideoNumberAllAdapter(getActivity().getApplicationContext(), mVideoList);
        mVideoNumberListView.setAdapter(mVideoNumberAllAdapter);
      } else {
        mVideoNumberAllAdapter.notifyDataSetChanged();
      }

      // Runs only after a non-empty page, so an empty page leaves the page number as it was.
      automaticIncreasePage(mResp);

    } else {
      showNoDataView();
    }

  }

  /**
   * Only a first request can end paging here: a first page of, say, 7 items (under 10) marks that
   * there are no further pages. Later pages never change the flag, and it is never set back to
   * true here.
   */
  private void setHasMutiPageData(List<FSSiteVideoListEntity.Info> entityInfos) {

    if (mIsFirstRequestData && entityInfos.size() < 10) {
      mIsHasMutiPageData = false;
    }
  }

  private void showNoDataView() {
    // With items already shown, an empty page only means the end was reached; with nothing shown,
    // the NO_DATA error view appears.
    if (mVideoList != null && mVideoList.size() > 0) {
      showNoData(com.obrilor.live.R.string.no_more_data);
    } else {
      setViewVisibility(mVideoWrapListViewLayout, false);
      showErrorView(FSLoadView.NO_DATA);
    }
  }

  @Override
  protected void getRetryData() {
    // A retry is not a first request, so the short-page check above does not apply to it.
    mIsFirstRequestData = false;
    requestVideoNumberAllData();
  }

  @Override
  protected void onRequestMutiPageData() {
    mIsFirstRequestData = false;
    requestVideoNumberAllData();
  }

  @Override
  public void onDestroy() {

    // The adapter, list view and video list are released and nulled before super.onDestroy; the
    // null list makes any later response a no-op.
    if(mVideoNumberAllAdapter != null){
      mVideoNumberAllAdapter.releaseData();
      mVideoNumberAllAdapter = null;
    }

    if(mVideoNumberListView != null){
      mVideoNumberListView.removeAllViews();
      mVideoNumberListView = null;
    }

    if(mVideoList != null){
      mVideoList.clear();
      mVideoList = null;
    }

    super.onDestroy();
  }
}
