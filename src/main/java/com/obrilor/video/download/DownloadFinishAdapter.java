/*
 * Binds a list of download folders into the rows of a finished-downloads list. A row shows either
 * a folder summary (name, total size, episode count, VIP prompt) or one video's details, plus a
 * still image taken from the folder's first task. Delete mode is switched by setDeleteState and
 * shows a toggle on each row. Clicking a toggle sets the folder's checked flag, moves deletedNum
 * by the folder's task count, and then calls the registered ToggleOnClick. The checked state lives
 * on the folder objects in mList, so it survives row recycling, while deletedNum is kept here and
 * can be overwritten through setDeletedNum.
 */
package com.obrilor.video.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrilor.common.user.FSUser;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFolder;
import com.obrilor.download.tasks.P2pDownloadTask.P2pAttachObject;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class DownloadFinishAdapter extends BaseAdapter {

    public static String TAG = "DownloadFinishAdapter";

    /**
     * When true, every bound row shows its delete toggle with the folder's checked flag; it
     * changes only through setDeleteState, which rebinds all rows.
     */
    private boolean deleteState = false;
    /**
     * Counts selected tasks, not folders: checking a folder of 3 tasks adds 3.
     */
    private int deletedNum;

    protected Context mContext;
    /**
     * Held by reference, so changes to the caller's list appear here after notifyDataSetChanged.
     */
    protected List<DownloadTaskFolder> mList;

    public DownloadFinishAdapter(Context context, List<DownloadTaskFolder> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an error.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Child views are looked up once per inflated row; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_download_finish, null);

            holder.still = (ImageView) view.findViewById(R.id.dld_still_view);
            holder.historyTip = (TextView)view.findViewById(R.id.dld_item_history_tip);
            holder.name = (TextView) view.findViewById(R.id.dld_item_name);
            holder.info = (TextView) view.findViewById(R.id.dld_item_info);
            holder.vipInfo = (TextView) view.findViewById(R.id.dld_item_vip_info);
            holder.vipIcon = (ImageView) view.findViewById(R.id.dld_item_vip_icon);
            holder.history = (TextView) view.findViewById(R.id.dld_item_watch_history);
            holder.more = (TextView) view.findViewById(R.id.dld_item_more);
            holder.toggleBtn = (ToggleButton) view.findViewById(R.id.dld_toggle);
            holder.play = (TextView) view.findViewById(R.id.dld_item_play);
            holder.folderDriver = (LinearLayout) view.findViewById(R.id.folder_driver);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A position past the current list size returns the row without binding it.
        if (position >= mList.size()) {
            return view;
        }

        final DownloadTaskFolder folder = mList.get(position);
        // A folder with a null task list has nothing to bind; the view comes back as it is, as
        // above, since the list widget cannot lay out a null row.
        if (folder.getDownloadTasks() == null) return view;
        // The first task stands in for the whole folder in the P2P test, in the single-video
        // details and for the still image.
        final DownloadTask dt = folder.getDownloadTasks().get(0);
        // && binds before ||, so a row is shown as a folder when its first task is a P2P task of a
        // P2P folder, or whenever the folder holds more than one task; a lone non-P2P task takes
        // the single-video branch.
        if (dt.getAttachObject() instanceof P2pAttachObject && DownloadUtils.isP2PTaskFolder(dt) ||
                folder.getDownloadTasks().size() > 1) {
            holder.name.setText(folder.getMediaName());
            // Joins the folder total and the formatted episode count with three spaces; for a
            // folder of 4 tasks the resource's number is filled with 4.
            holder.info.setText(folder.getTotal() + "   " + mContext.getString(
                    R.string.total_video_num, folder.getDownloadTasks().size()));
            holder.history.setVisibility(View.GONE);
            holder.historyTip.setVisibility(View.VISIBLE);
            holder.folderDriver.setVisibility(View.VISIBLE);
            // Watch history that is empty or equal to the duration_is_null text counts as absent;
            // both branches below hide historyTip, so only its text differs.
            final String folderWatchHistory = folder.getWatchHistory(mContext);
            if (!TextUtils.isEmpty(folderWatchHistory)
                    && !folderWatchHistory.equals(mContext.getString(com.obrilor.playview.R.string.duration_is_null))) {
                holder.historyTip.setText(folderWatchHistory);
                holder.historyTip.setVisibility(View.GONE);
            } else {
                holder.historyTip.setVisibility(View.GONE);
            }
            // A user who is not logged in is asked to log in, a logged-in user who is not VIP to
            // become VIP; a VIP user gets no text.
            if (folder.getHasVip(mContext)) {
                if (!FSUser.getInstance().isLogin()) {
                    holder.vipInfo.setText(mContext.getResources().
                            getString(R.string.download_list_not_login));
                } else if (!FSUser.getInstance().isVip()) {
                    holder.vipInfo.setText(mContext.getResources().
                            getString(R.string.download_list_not_vip));
                } else {
                    holder.vipInfo.setText("");
                }
                holder.vipInfo.setVisibility(View.VISIBLE);
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipInfo.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            // For a single video the info line shows the downloaded size of this one task instead
            // of a folder total.
            holder.name.setText(dt.getDisPalyName());
            holder.info.setText(DownloadUtils.getDownloadedSize(dt.getTotalSize()));
            final String watchHistory = DownloadUtils.getDownloadWatchHistoryString(mContext, dt);
            if (!TextUtils.isEmpty(watchHistory) && !watchHistory.equals(mContext.getString(com.obrilor.playview.R.string.duration_is_null))) {
                holder.history.setText(watchHistory);
                // history stays hidden here too, and it is not reset when the history is empty. A
                // recycled row can therefore keep old text, though it is already GONE from the folder
                // branch above or here.
                holder.history.setVisibility(View.GONE);
            }
            // Hidden so a recycled folder row does not keep its folder-only views.
            holder.historyTip.setVisibility(View.GONE);
            holder.folderDriver.setVisibility(View.GONE);

            // Only P2P tasks carry a VIP flag here; an is_vip of 1 shows the same login or VIP
            // prompt as the folder branch, and any other value hides it.
            if (dt.getAttachObject() instanceof P2pAttachObject) {
                if (((P2pAttachObject) dt.getAttachObject()).getIs_vip() == 1) {
                    if (!FSUser.getInstance().isLogin()) {
                        holder.vipInfo.setText(mContext.getResources().
                                getString(R.string.download_list_not_login));
                    } else if (!FSUser.getInstance().isVip()) {
                        holder.vipInfo.setText(mContext.getResources().
                                getString(R.string.download_list_not_vip));
                    } else {
                        holder.vipInfo.setText("");
                    }
                    holder.vipInfo.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vipInfo.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                }
            } else {
                holder.vipInfo.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.GONE);
            }
        }

        // With an empty URL the image view is not touched, so it keeps whatever it last showed.
        final String stillUrl = DownloadUtils.getStillUrl(dt);
        if (!TextUtils.isEmpty(stillUrl)) {
            FSImageLoader.displayStill(stillUrl, holder.still);
        }

        // Runs on every bind so toggle visibility and checked state match the current folder, not
        // the row the view was recycled from.
        deleteStateHandler(holder, folder);
        // A fresh listener per bind captures this row's position, so a recycled view reports the
        // position it now shows.
        holder.toggleBtn.setOnClickListener(new DeleteListener(position));
        return view;
    }

    private void deleteStateHandler(ViewHolder holder, DownloadTaskFolder folder) {
        if (deleteState) {
            holder.toggleBtn.setChecked(folder.isChecked());
            holder.toggleBtn.setVisibility(View.VISIBLE);
        } else {
            holder.toggleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for one row's delete toggle.
     */
    private class DeleteListener implements android.view.View.OnClickListener {
        public int mPosition;

        public DeleteListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            ToggleButton button = (ToggleButton) v;
            // A ToggleButton flips its own state before the click listener runs, so this is the
            // new state the user just set.
            boolean isChecked = button.isChecked();
            onClickToggleButton(mPosition, isChecked);
            if (mToggleOnClick != null) {
                mToggleOnClick.notityButtonClick();
            }
        }
    }

    /**
     * Sets the folder flag and moves deletedNum by the folder's task count, e.g. unchecking a
     * folder of 2 tasks lowers a count of 5 to 3; the count changes on every call, whatever the
     * flag was before.
     */
    private void onClickToggleButton(int position, boolean isChecked) {
        DownloadTaskFolder taskFolder = mList.get(position);
        int count = taskFolder.getDownloadTasks().size();
        if (isChecked) {
            taskFolder.setChecked(true);
            deletedNum += count;
        } else {
            taskFolder.setChecked(false);
            deletedNum -= count;
        }
    }

    /**
     * Notified after each toggle click, once the folder flag and deletedNum are already updated.
     */
    protected ToggleOnClick mToggleOnClick;

    public void setToggleOnClick(ToggleOnClick toggleOnClick) {
        mToggleOnClick = toggleOnClick;
    }

    public interface ToggleOnClick {
        void notityButtonClick();
    }

    /**
     * Caches the child views found at inflation so binding does not search the layout again.
     */
    static class ViewHolder {
        ImageView still;
        TextView historyTip;
        TextView name;
        TextView info;
        TextView vipInfo;
        ImageView vipIcon;
        TextView history;
        TextView more;
        ToggleButton toggleBtn;
        TextView play;
        LinearLayout folderDriver;
    }


    /**
     * Zero or negative values store 0, e.g. -2 becomes 0; positive values are kept as given.
     */
    public void setDeletedNum(int newNum) {
        if (newNum > 0) {
            deletedNum = newNum;
        } else {
            deletedNum = 0;
        }
    }

    public int getDeletedNum() {
        return deletedNum;
    }

    public boolean isDeleteState() {
        return this.deleteState;
    }

    /**
     * notifyDataSetChanged makes getView rerun for the visible rows, which shows or hides their
     * toggles through deleteStateHandler.
     */
    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
        this.notifyDataSetChanged();
    }

    /**
     * Applies the same update as a user click, then refreshes so the toggle at that position shows
     * the new state.
     */
    public void setChecked(int position, boolean isChecked) {
        onClickToggleButton(position, isChecked);
        this.notifyDataSetChanged();
    }

    /**
     * Clears only the folder flags; deletedNum stays as it is and no refresh is requested, so
     * visible toggles keep their look until the next bind.
     */
    public void clearChecked(){
        if(mList != null){
            for(DownloadTaskFolder taskFolder : mList) {
                taskFolder.setChecked(false);
            }
        }
    }

}
