/*
 * Provides the shared base for player download windows; subclasses supply how the window is shown
 * and how downloads start and stop. Three confirmation dialogs (mobile network, no network, cancel
 * download) turn button taps into calls to the abstract startDownload and cancelDownload, or open
 * the system settings screen. Two definition selectors, an action sheet and an inline list, read
 * and write the shared mCurDefinition and mDefinitions fields and report each choice to an
 * optional DownloadCurrentDefinition listener. Any values set through setmCurDefinition or
 * setmDefinitions must be in place before a selector is built, otherwise it builds defaults from
 * the stored download code-rate preference.
 */
package com.obrilor.video.playcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.download.FSDownload;
import com.obrilor.fwidget.util.Utils;
import com.obrilor.fwidget.widget.FSDownLoadWindow;
import com.obrilor.live.R;
import com.obrilor.video.activity.FSPersonalDownloadActivity;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.ContainSizeManager;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.ui.FSMediaDownloadGridTemplate;
import com.obrilor.video.ui.FSMediaDownloadListTemplate;
import com.obrilor.video.ui.FSRelateInfoDownloadTemplate;
import com.obrilor.video.ui.FSVideoDownloadTemplate;
import com.obrilor.video.widget.ActionSheetMenu;
import com.obrilor.video.widget.dialog.BaseDialog;
import com.obrilor.video.widget.dialog.ConfigableDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the playback callback, downloader, size values and selection state that concrete download
 * windows share; only the dialog and selector wiring lives here.
 */
public abstract class DownloadWindowModule {

    private final String TAG = DownloadWindowModule.class.getSimpleName();

    protected FSDownload mDownloader;

    protected int mWidth;

    protected int mHeight;

    protected IPlayCallback mPlayCallback;

    protected ListView mDefinitionListView;

    /**
     * Label that is highlighted in the inline definition list, kept so its colour can be reset
     * when another entry is tapped.
     */
    private TextView currentDefinition;

    protected Activity mContext;

    protected ContainSizeManager mSizeManager;

    protected ActionSheetMenu mActionSheetMenu;

    // 当前的清晰度
    protected FSMediaEpisodeEntity.Definition mCurDefinition;

    /**
     * Definitions offered to the user; if still null when a selector is built, it becomes a
     * one-item list holding mCurDefinition.
     */
    protected List<FSMediaEpisodeEntity.Definition> mDefinitions;


    /**
     * Becomes true after the user chooses to continue in the mobile-network dialog; nothing in
     * this class resets it.
     */
    protected boolean is3GDownload = false;
    protected Boolean mIsInner = false;
    protected String mTemplate = null;

    /**
     * Leaves mContext null, so the dialog methods and click handlers, which all dereference
     * mContext, need a context assigned by other means first.
     */
    public DownloadWindowModule() {
    }

    public DownloadWindowModule(Activity context, int width, int height, IPlayCallback playCallback, FSDownload downloader) {
        super();
        this.mPlayCallback = playCallback;
        this.mWidth = width;
        this.mHeight = height;
        this.mContext = context;
        this.mDownloader = downloader;
    }

    /**
     * Pushes the flag into the four template singletons before storing it, so the value reaches
     * every user of those shared instances, not just this window.
     */
    public void setmIsInner(Boolean mIsInner) {
        FSMediaDownloadListTemplate.getInstance().setmIsInnerBoolean(mIsInner);
        FSMediaDownloadGridTemplate.getInstance().setmIsInnerBoolean(mIsInner);
        FSVideoDownloadTemplate.getInstance().setmIsInnerBoolean(mIsInner);
        FSRelateInfoDownloadTemplate.getInstance().setmIsInnerBoolean(mIsInner);
        this.mIsInner = mIsInner;
    }

    /**
     * Wraps the item and the view that triggered it together so the continue button can hand both
     * back to startDownload; the dialog offers cancel, continue and network settings.
     */
    protected void show3GDialog(Object object, View sender) {
        ConfigableDialog dialog = new ConfigableDialog(
                mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style, 300, 160);
        dialog.bindData(new Dialog3GDataEntity(object, sender));
        dialog.setContent(mContext.getString(R.string.wireless_tip2));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_left_btn_bg, mContext.getString(R.string.canceled)));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_center_btn_bg,
                mContext.getString(R.string.continue_download)));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_right_btn_bg, mContext.getString(R.string.setnet)));
        dialog.setOperateCallBack(mI3GDialogOperateCallBack);
        // A dialog is only shown while the activity is not finishing; otherwise it is created and
        // dropped.
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * Binds the object as is, but the no-network callback never reads it; only the settings button
     * does anything beyond dismissing.
     */
    protected void showNetErrorDialog(Object object) {
        ConfigableDialog dialog = new ConfigableDialog(
                mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
        dialog.bindData(object);
        dialog.setContent(mContext.getString(R.string.error_msg_network_notavailable));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_left_btn_bg, mContext.getString(R.string.canceled)));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_right_btn_bg, mContext.getString(R.string.setnet)));
        dialog.setOperateCallBack(mINetErrorDialogOperateCallBack);
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * The object bound here is the one later passed to cancelDownload when the user confirms.
     */
    protected void showCancelPromptDialog(Object object) {
        ConfigableDialog dialog = new ConfigableDialog(
                mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
        dialog.bindData(object);
        dialog.setContent(mContext.getString(com.obrilor.fwidget.R.string.cancel_download));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_left_btn_bg, mContext.getString(R.string.canceled)));
        dialog.addBtn(new ConfigableDialog.DialogBtnInfo(com.obrilor.video.mobile_lenovo.R.color.black_alpha_0,
                com.obrilor.video.mobile_lenovo.R.drawable.normal_dialog_right_btn_bg,
                mContext.getString(com.obrilor.fwidget.R.string.yes)));
        dialog.setOperateCallBack(mICancelDialogOperateCallBack);
        if (!mContext.isFinishing())
            dialog.show();
    }

    /**
     * Bundles the two arguments of show3GDialog, because a dialog binds a single data object.
     */
    private class Dialog3GDataEntity {
        public Object object;
        public View view;

        public Dialog3GDataEntity(final Object obj, final View v) {
            this.object = obj;
            this.view = v;
        }
    }

    /**
     * Buttons are told apart by comparing their label text through isBtnClick, so the continue and
     * settings labels must differ; cancel only dismisses, and every button ends by dismissing the
     * dialog.
     */
    private ConfigableDialog.IDialogOperateCallBack<Dialog3GDataEntity> mI3GDialogOperateCallBack
            = new ConfigableDialog.IDialogOperateCallBack<Dialog3GDataEntity>() {

        @Override
        public void onBtnClick(ConfigableDialog.DialogBtnInfo dialogBtnInfo, Dialog3GDataEntity obj,
                               BaseDialog dialog) {
            if (ConfigableDialog.isBtnClick(mContext.getString(R.string.continue_download),
                    dialogBtnInfo)) {
                // startDownload runs before the flag is set, so during that call is3GDownload
                // still holds its previous value.
                startDownload(obj.object, obj.view);
                is3GDownload = true;
            } else if (ConfigableDialog.isBtnClick(mContext.getString(R.string.setnet),
                    dialogBtnInfo)) {
                mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            dialog.dismiss();
        }
    };

    private ConfigableDialog.IDialogOperateCallBack mINetErrorDialogOperateCallBack
            = new ConfigableDialog.IDialogOperateCallBack() {

        @Override
        public void onBtnClick(ConfigableDialog.DialogBtnInfo dialogBtnInfo, Object obj,
                               BaseDialog dialog) {
            if (ConfigableDialog.isBtnClick(mContext.getString(R.string.setnet),
                    dialogBtnInfo)) {
                mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            dialog.dismiss();
        }
    };

    /**
     * Only the confirming button cancels; any other button just closes the prompt.
     */
    private ConfigableDialog.IDialogOperateCallBack mICancelDialogOperateCallBack
            = new ConfigableDialog.IDialogOperateCallBack() {

        @Override
        public void onBtnClick(ConfigableDialog.DialogBtnInfo dialogBtnInfo, Object obj,
                               BaseDialog dialog) {
            if (ConfigableDialog.isBtnClick(mContext.getString(com.obrilor.fwidget.R.string.yes),
                    dialogBtnInfo)) {
                cancelDownload(obj);
            }
            dialog.dismiss();
        }
    };

    /**
     * Called from the mobile-network dialog with the object and view given to show3GDialog.
     */
    protected abstract void startDownload(Object object, View sender);

    /**
     * Receives the object bound in showCancelPromptDialog after the user confirms.
     */
    protected abstract void cancelDownload(Object object);

    public abstract void setCurPlayId(String id);

    public abstract void show(View view, int x, int y, int gravity);

    public abstract void show(View view);

    public abstract void dismiss();

    public abstract void onDestroy();

    public abstract boolean isShowing();

    public abstract void downloadLastClick();

    /**
     * Action-sheet selector: the clarity button shows the current name, and each tap opens a
     * freshly built menu listing the named definitions.
     */
    protected FSDownLoadWindow.OnCreateDefinition mCreateDefinition = new FSDownLoadWindow.OnCreateDefinition() {


        @Override
        public void onCreate(LinearLayout linearLayout, final TextView mlarityBtn) {
            // Picks a default from the saved preference by matching it against the code_rate
            // names, and takes the codec at the same index, so stream_codecs must run parallel to
            // code_rates. Example: names {A, B, C} with saved value B gives idx 1, so name B and
            // stream_codecs[1].
            if (mCurDefinition == null) {
                String[] code_rates = FSAphoneApp.mFSAphoneApp.getResources()
                        .getStringArray(com.obrilor.playview.R.array.code_rate);
                String[] stream_codecs = FSAphoneApp.mFSAphoneApp.getResources()
                        .getStringArray(com.obrilor.playview.R.array.stream_codecs);
                String pref_codeRate = FSPreference.getInstance()
                        .getString(FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD);
                // 要匹配的码率索引
                int coderate_index = 0;
                int idx = 0;
                for (String rate : code_rates) {
                    if (rate.equals(pref_codeRate)) {
                        break;
                    }
                    idx++;
                }
                // No match, including a null preference since equals(null) is false, leaves idx
                // equal to the array length; this falls back to entry 0.
                if (idx == code_rates.length)
                    coderate_index = 0;
                else
                    coderate_index = idx;

                mCurDefinition = new FSMediaEpisodeEntity.Definition();
                mCurDefinition.setCode(stream_codecs[coderate_index]);
                mCurDefinition.setName(code_rates[coderate_index]);
            }

            if (mDefinitions == null) {
                mDefinitions = new ArrayList<>();
                mDefinitions.add(mCurDefinition);
            }

            mlarityBtn.setText(mCurDefinition.getName());
            // The menu is rebuilt on every tap, so changes to mDefinitions made after the window
            // was created still appear.
            mlarityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionSheetMenu = new ActionSheetMenu(mContext);
                    List<String> list = new ArrayList<>();
                    List<FSMediaEpisodeEntity.Definition> menuDefinitions = new ArrayList<>();
                    // Null or unnamed entries are skipped, and list and menuDefinitions grow
                    // together, so a menu index picks the same position in menuDefinitions.
                    for (FSMediaEpisodeEntity.Definition def : mDefinitions) {
                        if (def == null || TextUtils.isEmpty(def.getName())) {
                            continue;
                        } else {
                            list.add(def.getName());
                            menuDefinitions.add(def);
                        }
                    }
                    // The current definition's name is passed along with the labels.
                    mActionSheetMenu.setItems(list, mCurDefinition.getName());
                    MenuItemClickListener menuItemClickListener = new MenuItemClickListener(menuDefinitions, mlarityBtn);
                    mActionSheetMenu.setItemClickListener(menuItemClickListener);
                    mActionSheetMenu.showMenu();
                }
            });
        }
    };


    // 清晰度
    protected FSDownLoadWindow.OnCreateDefinition onCreateDefinition = new FSDownLoadWindow.OnCreateDefinition() {

        @Override
        public void onCreate(final LinearLayout mClarityListLayout, final TextView clarityBtn) {


            // 设置高清按钮点击效果
            clarityBtn.setTextColor(Color.parseColor("#FFFFFF"));
            // 清空所有的已经创建的子View
            mClarityListLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Same preference lookup as the action sheet, counting directly into coderate_index; a
            // missing or unmatched value resets it to 0.
            if (mCurDefinition == null) {
                String[] code_rates = FSAphoneApp.mFSAphoneApp.getResources()
                        .getStringArray(com.obrilor.playview.R.array.code_rate);
                String[] stream_codecs = FSAphoneApp.mFSAphoneApp.getResources()
                        .getStringArray(com.obrilor.playview.R.array.stream_codecs);
                String pref_codeRate = FSPreference.getInstance().getString(
                        FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD);
                // 要匹配的码率索引
                int coderate_index = 0;
                for (String rate : code_rates) {
                    if (rate.equals(pref_codeRate)) {
                        break;
                    }
                    coderate_index++;
                }
                if (coderate_index == code_rates.length)
                    coderate_index = 0;

                mCurDefinition = new FSMediaEpisodeEntity.Definition();
                mCurDefinition.setCode(stream_codecs[coderate_index]);
                mCurDefinition.setName(code_rates[coderate_index]);
            }


            // 如果List为null
            if (mDefinitions == null) {
                mDefinitions = new ArrayList<>();

                mDefinitions.add(mCurDefinition);
            }
            clarityBtn.setText(mCurDefinition.getName());
            // The loop stops at the first null entry, so later entries get no row, unlike the
            // action sheet, which skips nulls and keeps going.
            for (int i = 0; i < mDefinitions.size(); i++) {
                final FSMediaEpisodeEntity.Definition definition = mDefinitions.get(i);
                if (definition == null)
                    break;
                // Inflated without a parent, so the row has no layout params of its own; they are
                // built below from dimension resources.
                RelativeLayout item = (RelativeLayout) inflater.inflate(com.obrilor.playview.R.layout.view_definition_item, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_width);
                int height = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_height);

                // 设置当前的布局长度
                params.width = width;
                params.height = height;
                item.setLayoutParams(params);

                final TextView definitionText = (TextView) item
                        .findViewById(com.obrilor.playview.R.id.tv_serials_number_download);

                definitionText.setText(definition.getName());
                definitionText.setTag(definition);
                //如果是VIP 设置VIP logo
                String[] codeRates = mContext.getResources().getStringArray(com.obrilor.video.mobile_lenovo.R.array.definition_code);
                if (definition.getCode().equals(codeRates[4]) || definition.getCode().equals(codeRates[5])) {
                    // VIP 码率下载
                    definitionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.obrilor.playview.R.drawable.mp_vip_definition, 0);
                }

                // 设置高清按钮
                if (definition.getName().equals(mCurDefinition.getName())) {
                    currentDefinition = definitionText;
                    definitionText.setTextColor(FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.video.R.color.common_blue));
                }

                // 设置个更大的点击领域,提升体验
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        definitionText.performClick();
                    }
                });

                // Moves the highlight, updates the clarity button, reads the chosen definition
                // back from the label's tag and hides the list; unlike the action sheet, it does
                // not save the choice to the preference.
                definitionText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (currentDefinition != null) {
                            currentDefinition.setTextColor(FSAphoneApp.mFSAphoneApp.getResources()
                                    .getColor(com.obrilor.playview.R.color.download_definition_text_color));
                        }
                        currentDefinition = definitionText;
                        currentDefinition.setTextColor(FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.video.R.color.common_blue));

                        clarityBtn.setText(definitionText.getText());
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "媒体页->缓存->清晰度->" + definitionText.getText());
                        mCurDefinition = (FSMediaEpisodeEntity.Definition) definitionText.getTag();
                        // The listener is optional; when none is set, the choice only changes
                        // mCurDefinition.
                        if (mDownloadCurrentDefinition != null) {
                            mDownloadCurrentDefinition.setCurDefinition(mCurDefinition);
                        }

                        // 隐藏清晰度列表
                        if (mClarityListLayout.getVisibility() == View.VISIBLE) {
                            mClarityListLayout.setVisibility(View.GONE);
                        }

                    }
                });

                mClarityListLayout.addView(item);
            }

        }
    };

    /**
     * Opens the personal download page.
     */
    protected FSDownLoadWindow.OnWatchMoreClickListener mOnWatchMoreClickListener = new FSDownLoadWindow.OnWatchMoreClickListener() {
        @Override
        public void onClick() {
            //跳转到下载页
            FSPersonalDownloadActivity.start(mContext);
        }
    };


    protected FSDownLoadWindow.OnDownloadBreakClickListener onDownloadBreakClickListener
            = new FSDownLoadWindow.OnDownloadBreakClickListener() {
        @Override
        public void onClick() {

            // Rapid repeat taps are ignored so the page is not opened twice.
            if (Utils.isFastClick()) {
                return;
            }
            FSUserH5Activity.start(mContext, FSUserH5Activity.Model.TO_DOWNLOAD_BREAK, null);
        }
    };

    /**
     * Replaces the definition that both selectors treat as current; set it before a selector is
     * built to skip the preference default.
     */
    public void setmCurDefinition(FSMediaEpisodeEntity.Definition mCurDefinition) {
        this.mCurDefinition = mCurDefinition;
    }

    /**
     * The list is kept as given; later changes to it show up the next time the action sheet is
     * opened or the inline list is rebuilt.
     */
    public void setmDefinitions(List<FSMediaEpisodeEntity.Definition> mDefinitions) {
        this.mDefinitions = mDefinitions;
    }

    public void setmTemplate(String mTemplate) {
        this.mTemplate = mTemplate;
    }

    /**
     * May stay null; both selectors check for null before notifying.
     */
    public void setmDownloadCurrentDefinition(DownloadCurrentDefinition mDownloadCurrentDefinition) {
        this.mDownloadCurrentDefinition = mDownloadCurrentDefinition;
    }

    private DownloadCurrentDefinition mDownloadCurrentDefinition;

    /**
     * Works on the filtered list built for one menu, so the index it receives lines up with the
     * labels shown rather than with mDefinitions.
     */
    private class MenuItemClickListener implements ActionSheetMenu.MenuItemClickListener {

        private List<FSMediaEpisodeEntity.Definition> mDefinitions;
        private TextView mClarityView;

        public MenuItemClickListener(List<FSMediaEpisodeEntity.Definition> mDefinitions,
                                     TextView mClarityView) {
            this.mDefinitions = mDefinitions;
            this.mClarityView = mClarityView;
        }

        @Override
        public void onMenuItemSelect(int idx) {
            // Null lists and indexes at or past the end are ignored.
            if (mDefinitions != null && idx < mDefinitions.size()) {
                FSMediaEpisodeEntity.Definition definition = mDefinitions.get(idx);
                if (definition != null) {
                    String name = definition.getName();
                    mClarityView.setText(name);

                    mCurDefinition = definition;

                    if (mDownloadCurrentDefinition != null) {
                        mDownloadCurrentDefinition.setCurDefinition(mCurDefinition);
                    }

                    // Saves the chosen name so a later default lookup finds it; choosing B saves
                    // B, and the next time mCurDefinition is null, the lookup selects index 1 in
                    // the example above.
                    FSPreference.getInstance().putString(
                            FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD, name);
                }
            }
        }
    }

    /**
     * Callback that receives the definition each time a selector changes mCurDefinition.
     */
    public interface DownloadCurrentDefinition {
        void setCurDefinition(FSMediaEpisodeEntity.Definition definition);
    }
}
