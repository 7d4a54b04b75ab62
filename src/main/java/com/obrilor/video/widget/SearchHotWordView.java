/*
 * Shows up to ten hot search words as wrapping chips, wrapping each word in a TextAd so that ad
 * entries can share the adapter. bindData converts and appends the words, then calls loadSearchAd.
 * A tap on an entry tagged "ad" opens its ad and reports the click. Any other tap records the word
 * in search history and switches to the results fragment with the source "hot".
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.adapter.SearchHotWordAdapter;
import com.obrilor.video.fragment.SearchExecuteFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordView extends BaseLinearLayout<List<String>> implements BaseQuickAdapter.OnItemClickListener{
    private static final String TAG="SearchHotWordView";
    private SearchHotWordAdapter adapter;
    private List<FSBaseEntity.TextAd>list=new ArrayList<>();
    private SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener;

    @BindView(R.id.recycler_view)
    FSRecyclerView mRecyclerView;

    public SearchHotWordView(Activity mContext) {
        super(mContext);
    }

    public void setChangeFragmentListener(SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener) {
        this.mChangeFragmentListener = mChangeFragmentListener;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.search_hot_word_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //flex_direction 属性决定主轴的方向（即项目的排列方向）
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);
        mRecyclerView.setAdapter(getAdapter());
        getAdapter().setOnItemClickListener(this);

    }

    @Override
    protected SearchHotWordAdapter getAdapter() {
        super.getAdapter();
        if (adapter == null) {
            // Created lazily, so initView and onItemClick work on one shared instance.
            adapter = new SearchHotWordAdapter(R.layout.search_history_item_layout, null,mContext);
        }
        return adapter;
    }

    @Override
    public void bindData(List<String> data) {
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(View.GONE);
            return;
        }
        // list is never reset, so a second call adds to earlier entries. For example, 6 words and
        // then 6 more make 12, which are cut to the first 10, and those 10 are appended to the
        // adapter again.
        for (int i = 0; i < data.size(); i++) {
            FSBaseEntity.TextAd textAd=new FSBaseEntity.TextAd();
            textAd.setTextContext(data.get(i));
            list.add(textAd);
        }
        if (list.size() > 10) {
            list=list.subList(0,10);
        }
        getAdapter().addData(list);
        loadSearchAd();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideSoftInput(view);
        FSBaseEntity.TextAd textAd= (FSBaseEntity.TextAd) adapter.getData().get(position);
        // Only the exact tag "ad" takes the ad path; a null, empty or other tag is treated as a
        // search word.
        if(!TextUtils.isEmpty(textAd.getTag())&& textAd.getTag().equals("ad")){
            FSAdEntity.AD ad=(FSAdEntity.AD)textAd.getAd();
            // An entry tagged as an ad but with no ad object does nothing on tap.
            if(ad!=null){
                FSOpen.OpenAd.getInstance().open(mContext, ad, view);
                FSAdCommon.reportClick(ad);
            }

        }else {
            SearchWordRecordHelper.addSearchWordHistory(textAd.getTextContext());
            // setChangeFragmentListener must have been called before any tap reaches this line.
            mChangeFragmentListener.changeToSearchResultFragment(textAd.getTextContext(), "hot");
        }
    }

    @Override
    public void onClick(View v) {

    }
    public void loadSearchAd() {

    }
}
