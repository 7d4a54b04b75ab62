/*
 * Shows one row per app download task with its icon, name, progress and a control button, whose
 * icon and label depend on the task's numeric state. Button taps go to AppDld or to the install,
 * open, delete and uninstall helpers. A shared deleteState flag puts every row in delete mode:
 * getView overrides the button, and the click listener asks for confirmation instead of acting on
 * the state. Rows reuse a ViewHolder stored in the view tag, and each bind attaches a new listener
 * that holds that row's task.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.AppManagerActivity;
import com.obrilor.video.appdld.AppDld;
import com.obrilor.video.appdld.AppDownloadUtil;
import com.obrilor.video.appdld.AppTaskEntity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;

public class AppDownloadAdapter extends ArrayListAdapter<AppTaskEntity> {
    public static final String TAG = "AppDownloadAdapter";
    /**
     * When true, every row shows a delete or uninstall button and each tap asks for confirmation
     * first. getView reads it only while binding, so rows already on screen change only after the
     * list is refreshed.
     */
    private boolean deleteState = false;
    /**
     * The value 9 makes delete mode show the uninstall label; any other value shows the delete
     * label.
     */
    private int mFragmentType;

    public AppDownloadAdapter(ArrayList<AppTaskEntity> dataList, AppManagerActivity context, int type) {
        super(dataList, context);
        this.mFragmentType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View curView;
        // A new row inflates the layout and caches its child views in a ViewHolder set as the tag,
        // and a recycled row reuses them. Any view a state branch does not set keeps whatever the
        // previous task bound into it.
        if (convertView == null) {
            holder = new ViewHolder();
            curView = mContext.getLayoutInflater().inflate(R.layout.app_item_row, null);
            holder.appIcon = (ImageView) curView.findViewById(R.id.app_icon);
            holder.downloadName = (TextView) curView.findViewById(R.id.downloadName);
            holder.downloadLength = (TextView) curView.findViewById(R.id.downloadLength);
            holder.progressText = (TextView) curView.findViewById(R.id.rowProgress);
            holder.progressBar = (ProgressBar) curView.findViewById(R.id.ProgressBar);
            holder.controlLayout = (LinearLayout) curView.findViewById(R.id.app_control);
            holder.imageControl = (ImageView) curView.findViewById(R.id.image_control);
            holder.textControl = (TextView) curView.findViewById(R.id.text_control);

            curView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            curView = convertView;
        }
        if (position > mList.size()) {
            return curView;
        }

        final AppTaskEntity downloadEntity = mList.get(position);
        // Icon, name and state all come from getAppInfo(), and the state picks one of the branches
        // below.
        FSImageLoader.displayIcon(downloadEntity.getAppInfo().getIconURL(), holder.appIcon);
        holder.downloadName.setText(downloadEntity.getAppInfo().getName());

        // 状态: 1等待 2下载中 3暂停 4网络异常 5下载完成 6下载失败 9已安装
        switch (downloadEntity.getAppInfo().getState()) {
            // A failed task shows its progress so far and offers to download again. Its status
            // text replaces the speed text that downloadJobUnCompleted wrote.
            case 6: {
                downloadJobUnCompleted(holder,downloadEntity);
                holder.progressText.setText("  下载失败...");
                holder.imageControl.setImageResource(R.drawable.app_download);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_redownload);
                break;
            }
            // A waiting task offers pause, matching the listener, which sets both waiting and
            // downloading tasks to state 3.
            case 1: {
                downloadJobUnCompleted(holder,downloadEntity);
                holder.progressText.setText("  等待中...");
                holder.imageControl.setImageResource(R.drawable.app_pause);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_stop);
                break;
            }

            // Paused and network-error tasks both offer continue, and a tap on either goes through
            // popIfContinueDownloadDialog.
            case 3: {
                downloadJobUnCompleted(holder,downloadEntity);
                holder.progressText.setText(" 暂停中...");
                holder.imageControl.setImageResource(R.drawable.app_download);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_continue);
                break;
            }
            case 4: {
                downloadJobUnCompleted(holder,downloadEntity);
                holder.progressText.setText(" 网络异常...");
                holder.imageControl.setImageResource(R.drawable.app_download);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_continue);
                break;
            }
            // A downloading task keeps the speed text from downloadJobUnCompleted instead of a
            // status word, and offers pause.
            case 2: {
                downloadJobUnCompleted(holder,downloadEntity);
                holder.imageControl.setImageResource(R.drawable.app_pause);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_stop);

                break;
            }
            // A completed task hides the bar, shows the total size and turns the button into
            // install.
            case 5: {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadLength.setText(AppDownloadUtil.formatSizeForDisplay(downloadEntity.getAppInfo().getSize()));
                holder.imageControl.setImageResource(R.drawable.app_install);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_install);
                holder.progressText.setText("  已下载");
                break;
            }
            // An installed task shows its version instead of a size; the marker value "unknow" is
            // shown as the unknown-version text.
            case 9: {
                holder.progressBar.setVisibility(View.GONE);
                holder.imageControl.setImageResource(R.drawable.app_open);
                holder.textControl.setText(com.obrilor.live.R.string.app_download_open);
                if (downloadEntity.getAppInfo().getVersion().equals("unknow")) {
                    holder.downloadLength.setText("版本号: " + "未知");
                } else {
                    holder.downloadLength.setText("版本号: " + downloadEntity.getAppInfo().getVersion());
                }
                break;
            }
        }

        // This runs after the state switch, so it replaces that state's button icon and label
        // while keeping its progress text.
        if (deleteState) {
            holder.imageControl.setImageResource(R.drawable.app_delete);
            if (mFragmentType == 9) {
                holder.textControl.setText(com.obrilor.live.R.string.app_uninstall);
            } else {
                holder.textControl.setText(com.obrilor.live.R.string.app_delete);
            }
        }

        // A new listener on each bind captures this row's task, so a recycled view never acts on
        // the task it showed before.
        holder.controlLayout.setOnClickListener(new AppDownloadControlListener(downloadEntity, mContext));

        return curView;
    }


    /**
     * 下载尚未完成的情况处理
     */
    private void downloadJobUnCompleted(ViewHolder holder,AppTaskEntity downloadEntity){
        // The percent is downloaded bytes times 100 divided by the total size in long arithmetic,
        // so 512 of 2048 gives 25. A size of 0 or less gives 0, which avoids dividing by zero.
        int progress = downloadEntity.getAppInfo().getSize() > 0 ? Long.valueOf(downloadEntity.mAppDownloadSize * 100 / downloadEntity.getAppInfo().getSize()).intValue() : 0;
        String currentFullFlux = AppDownloadUtil.formatSizeForDisplay(downloadEntity.mAppDownloadFlux);
        FSLogcat.i(TAG, downloadEntity.getAppInfo().getId() + "_" + downloadEntity.getAppInfo().getVersion()
                + " info>> " + downloadEntity.mAppDownloadSize + "/" + downloadEntity.getAppInfo().getSize() + "|" + downloadEntity.mAppDownloadFlux + "/" + currentFullFlux);
        // The progress bar is made visible again because this view may have shown a completed or
        // installed task, and those states hide it.
        holder.progressText.setVisibility(View.VISIBLE);
        holder.textControl.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(progress);
        // Only a size of exactly 0 hides the byte counts and leaves just the speed. Any other
        // size, negative included, shows "downloaded/total" followed by the speed.
        if (downloadEntity.getAppInfo().getSize() == 0) {
            holder.downloadLength.setVisibility(View.GONE);
            holder.progressText.setText(currentFullFlux + "/s");
        } else {
            holder.downloadLength.setVisibility(View.VISIBLE);
            holder.downloadLength.setText(AppDownloadUtil.formatSizeForDisplay(downloadEntity.mAppDownloadSize) + "/" + AppDownloadUtil.formatSizeForDisplay(downloadEntity.getAppInfo().getSize()));
            holder.progressText.setText("  |  " + currentFullFlux + "/s");
        }
    }


    /**
     * Holds the child views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        ImageView appIcon;
        TextView downloadName;
        ProgressBar progressBar;
        TextView progressText;
        TextView downloadLength;
        LinearLayout controlLayout;
        ImageView imageControl;
        TextView textControl;
    }

    /**
     * Handles the control button of one row, using the task and activity captured when the row was
     * bound.
     */
    private class AppDownloadControlListener implements View.OnClickListener {
        private AppTaskEntity mDownloadEntity;
        private Activity mContext;

        private AppDownloadControlListener(AppTaskEntity downloadEntity, Activity context) {
            mDownloadEntity = downloadEntity;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Delete mode comes first: a tap only opens the delete confirmation, whatever the
            // task's state.
            if (deleteState) {
                deleteTip();
                return;
            }

            // Paused, network-error and failed tasks go back to waiting (1) through
            // popIfContinueDownloadDialog. Downloading and waiting tasks are set to paused (3). A
            // completed task is installed and an installed task is opened. Any other state does
            // nothing.
            switch (mDownloadEntity.getAppInfo().getState()) {
                case 3:
                case 4:
                case 6: {
                    popIfContinueDownloadDialog();
                    break;
                }

                case 2: {
                    AppDld.getInstance().setTaskState(mDownloadEntity.getAppInfo().getId(), mDownloadEntity.getAppInfo().getVersion(), 3);
                    break;
                }
                case 1: {
                    AppDld.getInstance().setTaskState(mDownloadEntity.getAppInfo().getId(), mDownloadEntity.getAppInfo().getVersion(), 3);
                    break;
                }
                case 5: {
                    // The uninstall check flag is cleared before installing, and deleteTip sets it
                    // to true before uninstalling.
                    AppDld.getInstance().setCheckUnsintallOfApp(false);
                    AppDownloadUtil.installApp(mContext, mDownloadEntity.getAppInfo().getId());
                    break;
                }
                case 9: {
                    AppDownloadUtil.startApp(mContext, mDownloadEntity.getAppInfo().getId());
                    break;
                }
                default:
                    break;
            }
        }

        private void popIfContinueDownloadDialog() {
            // On a mobile connection the user must confirm first; on any other network type the
            // task is set to waiting (1) at once.
            FSDevice.Network.Type type = FSDevice.Network.getType(mContext);
            if (type == FSDevice.Network.Type.MOBILE) {
                checkIfContinueDownloadDialog();
                return;
            }
            AppDld.getInstance().setTaskState(mDownloadEntity.getAppInfo().getId(), mDownloadEntity.getAppInfo().getVersion(), 1);
        }

        /**
         * Continue sets the task to waiting (1), while pause and the back key only close the
         * dialog and leave the state as it is.
         */
        private void checkIfContinueDownloadDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(com.obrilor.video.R.string.tip)
                    .setMessage(com.obrilor.live.R.string.wireless_tip)
                    .setPositiveButton(com.obrilor.live.R.string.continue_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppDld.getInstance().setTaskState(mDownloadEntity.getAppInfo().getId(), mDownloadEntity.getAppInfo().getVersion(), 1);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(com.obrilor.live.R.string.pause_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // A repeat count of 0 limits this to the first key event of a press.
                            // Returning false lets the dialog's default key handling run as well.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }


        /**
         * Any exception while building or showing the dialog is printed rather than thrown out of
         * the click.
         */
        private void deleteTip() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(com.obrilor.video.R.string.tip);
                builder.setMessage(mContext.getString(com.obrilor.live.R.string.app_delete_tip));
                builder.setPositiveButton(mContext.getString(com.obrilor.live.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The state is read again when OK is pressed. An installed task (9) sets
                        // the uninstall check flag and is uninstalled by package name, and a task
                        // in any other state is deleted from AppDld by id and version.
                        if (mDownloadEntity.getAppInfo().getState() != 9) {
                            AppDld.getInstance().deleteTask(mDownloadEntity.getAppInfo().getId(), mDownloadEntity.getAppInfo().getVersion(), true);
                        } else {
                            AppDld.getInstance().setCheckUnsintallOfApp(true);
                            AppDownloadUtil.uninstallApp(mContext, mDownloadEntity.getAppInfo().getPackageName());
                        }
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(mContext.getString(com.obrilor.live.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDeleteState() {
        return deleteState;
    }

    /**
     * Only changes the flag; the list must be rebound for rows to show the new mode.
     */
    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }
}
