/*
 * Shows personalized video recommendations as a single two-column grid section that uses the
 * "still" item template. makeHttpParams builds a paged request for PO_PERSONAL_V7, and
 * successResponse replaces the whole list with the returned videos. getView binds that list to one
 * FSSectionView. The page counter comes from the base class and advances on every request.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.VMISVideoDataList;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSMediaTemplate;

import java.util.ArrayList;

public class GuessYouLikeAggregateAdapter extends GuessYouLikeVmisAdapter<VMISVideoInfo> {
    private static final int NUM_COLUMN = 2;
    private static final String TEMPLATE = "still";

    //接口公共参数
    private static final String TYPE = "first";
    private static final int PAGE_SIZE = 20;
    private static final int THEME = 100; //专题

    public GuessYouLikeAggregateAdapter(Activity activity) {
        super(activity);
        mRequestPage = 1;
    }

    @Override
    protected void successResponse(FSHandler.SResp resp) {
        // Expired cached responses are ignored so that stale data does not replace the list.
        if (resp.getType() == FSHandler.SResp.Type.CACHE && resp.isExpired()) {
            return;
        }

        VMISVideoDataList entity = (VMISVideoDataList) resp.getEntity();
        FSLogcat.d("GuessYouLikeAdapter", String.format("return data number: %d",
                entity == null || entity.getVideos() == null ? 0 : entity.getVideos().size()));
        // An empty or missing video list leaves the current rows in place instead of clearing
        // them.
        if (entity != null && entity.getVideos() != null && entity.getVideos().size() > 0) {
            refreshContents((ArrayList<VMISVideoInfo>) entity.getVideos());
        }
    }

    @Override
    protected void failedResponse(FSHandler.EResp resp) {
        super.failedResponse(resp);
        // After the first request the counter is 2; resetting it makes a failed first fetch retry
        // page 1 instead of moving on to page 2.
        if (mRequestPage == 2) {
            mRequestPage = 1;
        }
    }

    private void refreshContents(ArrayList<VMISVideoInfo> contents) {
        setList(contents);
    }

    @Override
    protected FSDasReq makeDasRequest() {
        return FSDasReq.PO_PERSONAL_V7;
    }

    @Override
    protected FSHttpParams makeHttpParams() {
        // The counter runs from 1 to 499 and wraps: a value of 500 is reset before use, so the
        // page after 499 is 1.
        if (mRequestPage >= 500) {
            mRequestPage = 1;
        }
        // pg sends the current page and then increments it; for example, the first call sends pg=1
        // and leaves mRequestPage at 2.
        return FSHttpParams.newParams()
                .put("fudid", FSUdid.getInstance().get())
                .put("pg", "" + (mRequestPage++))
                .put("sz", "" + PAGE_SIZE)
                .put("lt", TYPE)
                .put("theme", THEME + "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View container = convertView;
        // A new container inflates the section layout and caches its view in a ViewHolder tag; a
        // recycled one reuses the cached holder.
        if (container == null) {
            holder = new ViewHolder();
            container = mInflater.inflate(R.layout.view_home_blocks, null, false);
            holder.sectionView = (FSSectionView) container.findViewById(R.id.section_view);
            holder.sectionView.setVerticalSpacing(0);
            container.setTag(holder);
        } else {
            holder = (ViewHolder) container.getTag();
        }

        if (mList != null) {
            if (!TextUtils.isEmpty(mHeaderTitle)) {
                holder.sectionView.setTitleText(mHeaderTitle);
            } else {
                holder.sectionView.setHeaderVisible(View.VISIBLE);
                holder.sectionView.setHeaderSpacerVisibility(View.VISIBLE);
            }

            holder.sectionView.setTitleText(mTitle);
            // isBackgroundReset is set by setBackground and turns the section white.
            if (isBackgroundReset) {
                holder.sectionView.setBackgroundColor(Color.WHITE);
            }

            holder.sectionView.setMoreVisibility(View.GONE);
            holder.sectionView.setNumColumns(NUM_COLUMN);
            holder.sectionView.setCompleteRow(true);
            // The whole mList goes into one section, and FSMediaTemplate draws each cell with the
            // fixed template.
            holder.sectionView.init(mList, new FSBaseAdapter.OnItemLoadingView<VMISVideoInfo>() {

                @Override
                public View getView(View convertView, VMISVideoInfo item) {
                    return FSMediaTemplate.getInstance(mContext).getView(mContext, convertView,
                            item, TEMPLATE);
                }
            });

            // No channel is passed, so opening a movie sends an empty channel id and code.
            setSectionViewListener(holder.sectionView, null);
        }

        return container;
    }

    @Override
    public int getCount() {
        // One row holds the whole list; the count is zero until a list is set.
        return mList == null ? 0 : 1;
    }
}
