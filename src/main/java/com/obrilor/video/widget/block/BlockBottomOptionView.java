/*
 * Renders the footer of a block with a "more" entry and a "change" entry; the change entry swaps
 * the block's contents for another page fetched from the server. setListener supplies the context,
 * ids and list adapter. bindData decides which entries and the divider are visible and keeps the
 * block and its content priority. A change click requests the next page with that priority, trims
 * the result to whole rows for the block's template, then replaces the block's rows in the
 * adapter's data and refreshes the list.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSGetMoreEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.HomeDataConvert;
import com.obrilor.video.utils.YoungModeHelper;

import java.util.Iterator;
import java.util.List;

public class BlockBottomOptionView extends BaseBlockView<FSBaseEntity.Block> {
    @BindView(R.id.bottom_more_layout)
    LinearLayout mBottomMoreLayout;
    @BindView(R.id.refresh_block_layout)
    LinearLayout mRefreshBlockLayout;
    @BindView(R.id.divider)
    View mDivider;

    private Context mContext;
    private String mChannelId;
    private String mNavId;

    private String mChannelName;
    private boolean mIsSubChannel;
    /**
     * Paging cursor sent as the request's priority. It is set from the block in bindData, filled
     * from the last content when empty, and replaced by each successful response.
     */
    private String mContentPri;
    private BaseQuickAdapter mAdapter;
    private FSBaseEntity.Block mBlock;

    public BlockBottomOptionView(@NonNull Context context) {
        super(context);
    }

    public BlockBottomOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockBottomOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlockBottomOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(IHomePageInfo iHomePageInfo, BaseQuickAdapter adapter) {
        if (iHomePageInfo == null) {
            return;
        }

        // Values are taken from the page info only here; a null page info leaves them all unset.
        mContext = iHomePageInfo.getContextt();
        mNavId = iHomePageInfo.getNavId();
        mChannelId = iHomePageInfo.getChannelId();
        mChannelName = iHomePageInfo.getChannelName();
        mIsSubChannel = iHomePageInfo.isSubChannel();

        this.mAdapter = adapter;
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        this.mBlock = block;
        mContentPri = block.getContent_pri();
        boolean isBottomMore = HomeDataConvert.showBottomMore(block);
        mBottomMoreLayout.setVisibility(isBottomMore ? View.VISIBLE : View.GONE);

        boolean isShowChange = HomeDataConvert.showBottomChange(block);
        mRefreshBlockLayout.setVisibility(isShowChange ? View.VISIBLE : View.GONE);

        // The divider separates the two entries, so it shows only when both are visible.
        mDivider.setVisibility((isBottomMore && isShowChange) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.bottom_more_layout, R.id.refresh_block_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_more_layout:
                FSBlockHeaderView.HeadItem item = FSBlockHeaderView.HeadItem.getItem(com.obrilor.playview.R.id.layout_more_btn);
                // Opens the same target as the header's more button, passing whether the nav id is
                // "1"; mNavId has to be set by setListener first. The click is then reported.
                BlockClickUtils.onHeaderClick(mContext, mBlock.getChannel(), mNavId.equals("1"), item, mChannelId, mIsSubChannel);
                BlockClickReportUtils.reportMoreClick(mChannelId, mBlock, mIsSubChannel);
                break;
            case R.id.refresh_block_layout:
                // Without a network a toast is shown, and the report and request below still run.
                if (!FSDevice.Network.isAvailable(getContext())) {
                    Toast.makeText(getContext(), com.obrilor.playview.R.string.error_network_inavailable, Toast.LENGTH_SHORT).show();
                }

                BlockClickReportUtils.reportChangeClick(mChannelId, mBlock, mIsSubChannel);
                // getPriority picks the cursor; an empty block id or priority makes
                // makeGetMoreRequest return without sending anything.
                makeGetMoreRequest(mBlock.getId(), getPriority(mBlock));
                break;
        }
    }

    protected void makeGetMoreRequest(String blockId, String priority) {
        // block_id  模版id
        // is_agg   是否是青少年模式   0：青少年，1：成人
        // priority    下一页开始数   上一次返回值
        if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(priority)) {
            return;
        }

        FSHttpParams params = FSHttpParams.newParams().put("block_id", blockId).put("is_agg", YoungModeHelper.isOpenYoungMode() ? "0" : "1").put("priority", priority);

        try {
            FSDas.getInstance().get(FSDasReq.PO_V6_CONFIG_BLOCK_GETMORE, params, new FSHandler() {
                @Override
                public void onSuccess(SResp response) {
                    FSGetMoreEntity getMoreEntity = (FSGetMoreEntity) response.getEntity();
                    if (getMoreEntity == null
                            || getMoreEntity.getBlock() == null
                            || CollectionUtils.isEmpty(getMoreEntity.getBlock().getContents())) {
                        return;
                    }

                    // The block is checked after the response arrives, since everything below
                    // reads its template, id and list position.
                    if (mBlock == null) {
                        return;
                    }

                    // filterData removes unsupported items and trims the list in place, so size is
                    // read after it.
                    filterData(getMoreEntity.getBlock().getContents());

                    int size = getMoreEntity.getBlock().getContents().size();
                    // Each template needs a minimum count for one full row: poster 3, lposter 4
                    // (one lead plus three), still 2, lstill 3. A smaller page leaves the current
                    // contents. Other templates, such as bpgc, skip this check.
                    if (TextUtils.equals(mBlock.getTemplate(), "poster") && size < 3) {
                        return;
                    }
                    if (TextUtils.equals(mBlock.getTemplate(), "lposter") && size < 4) {
                        return;
                    }

                    if (TextUtils.equals(mBlock.getTemplate(), "still") && size < 2) {
                        return;
                    }
                    if (TextUtils.equals(mBlock.getTemplate(), "lstill") && size < 3) {
                        return;
                    }

                    replaceData(getMoreEntity.getBlock());
                }

                @Override
                public void onFailed(EResp response) {
                    FSLogcat.d("BlockBottomOptionView", "onFailed--------");
                }
            }, false);
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    private void filterData(List<FSBaseEntity.Content> contents) {
        if(CollectionUtils.isEmpty(contents)) {
            return;
        }

        Iterator<FSBaseEntity.Content> iterator = contents.iterator();
        while (iterator.hasNext()) {
            FSBaseEntity.Content next = iterator.next();
            // Null entries are kept; only non-null items whose template maps to UNKNOWN are
            // removed.
            if(next != null && !isContentSupport(next)) {
                iterator.remove();
            }
        }

        int size = contents.size();
        // Trailing items that would leave a partial row are dropped. A poster list of 7 has
        // remainder 1 and loses its last item, leaving two rows of three; with remainder 2 the
        // last two go.
        if (TextUtils.equals(mBlock.getTemplate(), "poster")) {
            int delta = size % 3;
            if (delta == 1) {
                contents.remove(size - 1);
            } else if (delta == 2) {
                contents.remove(size - 1);
                contents.remove(size - 2);
            }

        } else if (TextUtils.equals(mBlock.getTemplate(), "lposter")) {
            // the first item is shown on its own, the rest in rows of three
            int delta = (size - 1) % 3;
            // For example, 6 items give (6 - 1) % 3 = 2, so two are removed, leaving one lead plus
            // a row of three. With size 0 the Java remainder is -1 and nothing is removed.
            if (delta == 1) {
                contents.remove(size - 1);
            } else if (delta == 2) {
                contents.remove(size - 1);
                contents.remove(size - 2);
            }
        } else if (TextUtils.equals(mBlock.getTemplate(), "still")) {
            // For example, 5 stills lose the last one, leaving two rows of two.
            if (size % 2 == 1) {
                contents.remove(size - 1);
            }
        } else if (TextUtils.equals(mBlock.getTemplate(), "lstill")) {
            // For example, 4 items give (4 - 1) % 2 = 1, so the last goes, leaving one lead plus a
            // row of two.
            if ((size - 1) % 2 == 1) {
                contents.remove(size - 1);
            }
        }
    }

    protected boolean isContentSupport(FSBaseEntity.Content content) {
        FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(content.getTemplate());
        return template != FSBaseEntity.Content.Template.UNKNOWN;
    }

    protected String getPriority(FSBaseEntity.Block block) {
        // Falls back to the priority of the block's last content when bindData stored none. The
        // result is cached in mContentPri and may still be null or empty if there are no contents.
        if (TextUtils.isEmpty(mContentPri)) {
            List<FSBaseEntity.Content> contents = block.getContents();
            if (!CollectionUtils.isEmpty(contents)) {
                FSBaseEntity.Content content = contents.get(contents.size() - 1);
                if (content != null) {
                    mContentPri = content.getPriority();
                }
            }
        }

        return mContentPri;
    }

    private void replaceData(FSBaseEntity.Block block) {
        mContentPri = block.getContent_pri();

        if (mAdapter == null) {
            return;
        }

        final String template = mBlock.getTemplate();
        List<FSBaseEntity.Block> data = mAdapter.getData();

        // The held block takes the new contents before conversion, since each converter is given
        // mBlock.
        mBlock.setContents(block.getContents());

        int insertPosition = -1;
        List<FSBaseEntity.Block> blocks = null;
        // Each template has its own converter, which splits the block into list rows at the
        // block's local index; still and bpgc share one. Any other template yields no rows and
        // leaves the list unchanged.
        switch (template) {
            case "poster":
                blocks = HomeDataConvert.covertPoster(mBlock, mBlock.getLocalIndex(), block.isVip_channel());
                break;
            case "lposter":
                blocks = HomeDataConvert.covertLPoster(mBlock, mBlock.getLocalIndex(), block.isVip_channel());
                break;
            case "still":
            case "bpgc":
                blocks = HomeDataConvert.covertStill(mBlock, mBlock.getLocalIndex(), block.isVip_channel());
                break;
            case "lstill":
                blocks = HomeDataConvert.covertLStill(mBlock, mBlock.getLocalIndex(), block.isVip_channel());
                break;
            default:
                break;
        }

        if (CollectionUtils.isEmpty(blocks)) {
            return;
        }

        // Removes every row with this block's id; decrementing i after a removal re-checks the
        // item that shifted into that slot. For example, rows [A, B, B, C] with B matching end as
        // [A, C] with insertPosition 1, where the new rows go.
        for (int i = 0; i < data.size(); ) {
            FSBaseEntity.Block itemBlock = data.get(i);
            if (TextUtils.equals(mBlock.getId(), itemBlock.getId())) {
                data.remove(i);
                insertPosition = i;

                i--;
            }

            i++;
        }

        // If no row matched, insertPosition stays -1 and nothing is inserted.
        if (insertPosition < 0) {
            return;
        }
        data.addAll(insertPosition, blocks);
        // The whole list is refreshed because the number of rows removed and inserted can differ.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_block_bottom_option;
    }


}
