/*
 * Shows the user's stored favorites as a list merged from two local stores, and shows a
 * PersonalLikeView panel of fetched suggestions instead when there are none. onActivityCreated
 * binds the views, wires the listeners and loads the data, and onResume reloads from the stores
 * unless an edit is in progress. The isDelete flag switches the list into an edit mode: rows are
 * checked through the adapter's check list, select-all toggles every row, and deletion runs after
 * a confirmation dialog. setEditBtnAndDeleteIcon keeps the labels in step with the selection
 * count. Outside edit mode, tapping a row opens a player or detail screen chosen by the entry's
 * type, and a network observer refetches suggestions when connectivity returns while the list is
 * empty.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.FavoriteAdapter;
import com.obrilor.video.adapter.FavoriteBaseAdapter;
import com.obrilor.video.adapter.GuessYouLikeAdapter;
import com.obrilor.video.adapter.GuessYouLikeVmisAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.widget.FSPersonalNoData;
import com.obrilor.video.widget.PersonalLikeView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends FSUiBase.UIFragment implements View.OnClickListener {
  public static final String TAG = "FavoriteFragment";
  protected FavoriteAdapter mListAdapter;
  private LinearLayout mSelectAllView;
  /**
   * True while in edit mode. Taps then toggle checks instead of opening items, onResume skips
   * reloading, and each change is pushed into mListAdapter through setDelete.
   */
  protected boolean isDelete = false;
  private TextView mDeleteButton;
  protected ListView mContentListView;
  protected TextView mSelectTView;
  private TextView mEditTView;
  private PersonalLikeView mPersonalLikeView;
  /**
   * Built reflectively in initLike and left null if that construction throws; onNetAvailable,
   * onPause and onDestroyView check for null before using it.
   */
  private GuessYouLikeVmisAdapter<?> mAdapter;
  /**
   * getType() supplies the class whose Activity-taking constructor is invoked reflectively to
   * build the suggestion adapter.
   */
  private PersonalizeEntranceType mEntranceType = PersonalizeEntranceType.AGGREGATE;
  private TopBar mTopbar;
  /**
   * The merged result of getDBData. Its indexes line up with mListAdapter's check list, and
   * delete() relies on that alignment.
   */
  protected List<FSDbFavoriteEntity> mList;
  private View mRootView;
  private Activity mActivity;
  protected String mPageName;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The order matters: initView, through initEmpty, creates mPersonalLikeView and mAdapter,
    // which initData uses, and setListeners needs the views that initView finds.
    initView();
    setListeners();
    initData();

    try {
      // Removed again in onDestroyView. A failure to register is swallowed so that setup still
      // finishes.
      FSNetMonitor.getInstance().addObserver(mNetObserver);
    } catch (Exception e) {
    }
    FSLogcat.d(TAG, "onActivityCreated");
  }

  private FSNetObserver mNetObserver = new FSNetObserver() {

    @Override
    public void notify(FSNetObserver.NetAction action) {
      // Only a change to an available network triggers work; loss of the network is ignored.
      if (action.isAvailable()) {
        onNetAvailable();
      }
    }
  };

  private void onNetAvailable() {
    // Suggestions are refetched only when the favorites list is loaded and empty, which is exactly
    // when the suggestion panel is showing.
    if (null != mAdapter && null != mList && mList.size() == 0) {
      mAdapter.requestData(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FSLogcat.d(TAG, "onCreateView");
    return inflater.inflate(R.layout.fragment_favorite, container, false);
  }

  private void initData() {
    // The page name prefixes every action entry this fragment writes to FSLogger.
    mPageName = getString(com.obrilor.live.R.string.my_favorites);
    mList = getDBData();
    // With no favorites, the Edit button is hidden and suggestions are requested. The list adapter
    // is then created later, when onResume calls refreshData.
    if (mList == null || mList.size() == 0) {
      mPersonalLikeView.setVisibility(View.VISIBLE);
      mEditTView.setVisibility(View.GONE);
      mAdapter.requestData(false);
    } else {
      mPersonalLikeView.setVisibility(View.GONE);
      createListAdapter();
    }
  }

  private List<FSDbFavoriteEntity> getDBData() {
    // A raw list holds both the regular entries and the converted VMIS entries. Regular entries
    // come first, so 3 regular and 2 VMIS favorites occupy indexes 0–2 and 3–4. A null or empty
    // store adds nothing, and the method never returns null.
    List mList = new ArrayList();
    List<FSDbFavoriteEntity> favorites = FSLocal.getInstance().getFavorites();
    List<FSDbVMISFavoriteEntity> vmisFavorites = FSLocal.getInstance().getVMISFavorites();

    if (null != favorites && !(0 == favorites.size())) {
      mList.addAll(favorites);
    }
    if (null != vmisFavorites && !(0 == vmisFavorites.size())) {
      mList.addAll(FSDbVMISFavoriteEntity.toFSDbFavoriteEntityList(vmisFavorites));
    }
    return mList;
  }

  private void createListAdapter() {
    // Created only once; later data changes reach it through setList in refreshData.
    if (mListAdapter == null) {
      mListAdapter = new FavoriteAdapter(mActivity, mList, isDelete);
      mListAdapter.setmToggleOnClick(mToggleOnClick);
      mContentListView.setAdapter(mListAdapter);
    }
  }

  public boolean isDelete() {
    return isDelete;
  }

  @Override
  public void onResume() {
    FSLogcat.d(TAG, "onResume");
    // While editing, a reload would replace mList and reinitialise the check list underneath the
    // rows the user has checked, so the data is left as it is.
    if (!isDelete) {
      mList = getDBData();
      refreshData();
    }
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    FSLogcat.d(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    FSLogcat.d(TAG, "onDestroy");
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    FSLogcat.d(TAG, "onDestroyView");
    super.onDestroyView();
    // Matches the addObserver call made in onActivityCreated.
    FSNetMonitor.getInstance().delObserver(mNetObserver);
    try {
      // Puts a fresh adapter, built the same reflective way as in initLike, on the list view, so
      // mAdapter is detached before destroy() is called on it.
      mPersonalLikeView.getListView().setAdapter((GuessYouLikeAdapter) mEntranceType.getType().getDeclaredConstructor(Activity.class).newInstance(getActivity()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (null != mAdapter) {
      mAdapter.destroy();
    }
  }

  @Override
  public void onPause() {
    FSLogcat.d(TAG, "onPause");
    super.onPause();
    // Forwards the pause to the suggestion adapter.
    if (null != mAdapter) {
      mAdapter.onPause();
    }
  }

  @Override
  public void onStart() {
    FSLogcat.d(TAG, "onStart");
    super.onStart();
  }

  @Override
  public void onStop() {
    FSLogcat.d(TAG, "onStop");
    super.onStop();
  }

  @Override
  public void onDetach() {
    FSLogcat.d(TAG, "onDetach");
    super.onDetach();
  }

  @Override
  public void onAttach(Activity activity) {
    // Kept for building adapters, showing toasts and launching screens; item clicks return early
    // while it is null.
    this.mActivity = activity;
    super.onAttach(activity);
  }

  private void initEmpty() {
    mPersonalLikeView = ((PersonalLikeView) getView().findViewById(R.id.personalize_like));
    FSPersonalNoData data = new FSPersonalNoData(getActivity());
    // This choice is made once, when the view is created. Online, the no-data view becomes a
    // fixed-height header above the suggestion rows; offline, it is added directly to the
    // PersonalLikeView container.
    if (FSDevice.Network.isAvailable(getContext())) {
      data.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.personal_offline_fav_height)));
      mPersonalLikeView.getListView().addHeaderView(data);
    } else {
      mPersonalLikeView.addView(data);
    }
    initLike();
  }

  private void initView() {
    initEmpty();
    mRootView = getView().findViewById(R.id.favorite_rootview);
    mSelectAllView = ((LinearLayout) getView().findViewById(R.id.favorite_select_view));
    mDeleteButton = ((TextView) getView().findViewById(R.id.view_delete_num));
    mContentListView = ((ListView) getView().findViewById(R.id.favorite_listview));
    mSelectTView = ((TextView) getView().findViewById(R.id.view_select_all));
    mEditTView = ((TextView) getView().findViewById(com.obrilor.playview.R.id.topBar_right_txt));
    mEditTView.setOnClickListener(this);
    mTopbar = ((TopBar) getView().findViewById(R.id.topbar));
    FSScreen.fitStatusBarHeight(mTopbar);
  }

  private void initLike() {
    try {
      // The class must declare a constructor taking an Activity. Any exception is printed, and
      // mAdapter then stays null.
      mAdapter = (GuessYouLikeVmisAdapter) mEntranceType.getType().getDeclaredConstructor(Activity.class).newInstance(getActivity());
      mPersonalLikeView.getListView().setAdapter(mAdapter);
      mAdapter.setTitle("热播推荐");
      mAdapter.setBackground();
      mAdapter.setmSource("A6");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void setListeners() {
    mSelectAllView.setOnClickListener(this);
    mDeleteButton.setOnClickListener(this);
    mSelectTView.setOnClickListener(this);
    mContentListView.setOnItemClickListener(mOnItemClickListener);
    mContentListView.setOnItemLongClickListener(mOnItemLongClickListener);
    // Only the LEFT seat is handled, and it closes the host activity.
    mTopbar.setOnClickListener(new TopBar.OnClickListener() {

      @Override
      public void onClick(TopBar.Seat seat) {
        switch (seat) {
          case LEFT:
            getActivity().finish();
            break;

          default:
            break;
        }
      }
    });
  }

  private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
      // 振动提示，并进入编辑状态选中当前项
      long[] pattern = { 0, 20 };
      // "vibrator" is the system service name also held by Context.VIBRATOR_SERVICE. The pattern
      // {0, 20} starts at once and vibrates for 20 ms, and -1 means it does not repeat.
      Vibrator vibrator = (Vibrator) parent.getContext().getSystemService("vibrator");
      if (vibrator != null) {
        vibrator.vibrate(pattern, -1);
      }
      // Only the first long press enters edit mode: it checks the pressed row and sets the count
      // to 1. Later long presses only vibrate. Returning true consumes the event, so no item click
      // follows.
      if (!isDelete) {
        isDelete = true;
        mListAdapter.setDelete(isDelete);
        mListAdapter.getmCheckList().set(pos, true);
        mListAdapter.setmSelectCount(1);
        // Computed from the views' current measured heights.
        setSelectViewMargin();
        setEditBtnAndDeleteIcon();
        mListAdapter.notifyDataSetChanged();
      }
      return true;
    }
  };
  private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The entry is taken from the parent's adapter, which is FavoriteAdapter backed by mList.
      FSDbFavoriteEntity db = (FSDbFavoriteEntity) parent.getAdapter().getItem(position);
      if (db == null || mActivity == null) {
        return;
      }
      // In edit mode a tap toggles that row's check instead of opening the item.
      if (isDelete) {
        mListAdapter.setCheck(position);
      } else {
        // VMIS entries go straight to VideoPlayActivityV2, with the video info filled from the
        // entry and the VIDEO template.
        if ("vmis".equals(db.getType())) {
          VMISVideoInfo videoInfo = new VMISVideoInfo();
          videoInfo.setMis_vid(db.getVmisID());
          videoInfo.setVideo_id(db.getMediaID());
          videoInfo.setTitle(db.getMediaName());
          videoInfo.setCp_id(db.getCp_id());
          videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
          VideoPlayActivityV2.start(mActivity, videoInfo, "collection");
        } else {
          // When checkFlag equals "1", the record is marked through updateFavoriteRecordCheckked
          // before the item opens.
          if ("1".equals(db.getCheckFlag())) {
            // 更新数据
            FSLocal.getInstance().updateFavoriteRecordCheckked(db.getRecordID());
          }
          FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity(db.getMediaID(), null, null, 0, null, null, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, "A6");
          // The type is compared with the FSDbType names. Aggregate entries open the detail screen
          // with the source overridden, media entries open MediaPlayActivity, and any other type
          // falls back to the VMIS player path.
          if (TextUtils.equals(FSDbType.MediaType.AGGREGATE.getName(), db.getType())) {
            enterMediaEntity.setSource("3");
            AggregateMediaInfoActivity.start(getActivity(), enterMediaEntity, "A4");
          } else if (TextUtils.equals(FSDbType.MediaType.MEDIA.getName(), db.getType())) {
            MediaPlayActivity.start(getActivity(), enterMediaEntity);
          } else {
            VMISVideoInfo videoInfo = new VMISVideoInfo();
            videoInfo.setMis_vid(db.getVmisID());
            videoInfo.setVideo_id(db.getMediaID());
            videoInfo.setTitle(db.getMediaName());
            videoInfo.setCp_id(db.getCp_id());
            videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
            VideoPlayActivityV2.start(mActivity, videoInfo, "collection");
          }
          // Logged only for entries that are not VMIS.
          FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->" + db.getMediaName() + "|" + db.getMediaID());
        }
      }
    }
  };

  public void refreshData() {
    // First switches between the suggestion panel and the list, then either pushes mList into the
    // adapter with a fresh check list or, on the first call, creates the adapter. That first call
    // is how the adapter comes to exist even when the list was empty in initData.
    if (mList == null || mList.size() == 0) {
      mPersonalLikeView.setVisibility(View.VISIBLE);
      mContentListView.setVisibility(View.GONE);
      mEditTView.setVisibility(View.GONE);
      mAdapter.requestData(false);
    } else {
      mPersonalLikeView.setVisibility(View.GONE);
      mContentListView.setVisibility(View.VISIBLE);
      mEditTView.setVisibility(View.VISIBLE);

    }
    if (mListAdapter != null) {
      mListAdapter.setList(mList);
      mListAdapter.initCheckList();
      mListAdapter.notifyDataSetChanged();
    } else {
      createListAdapter();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case com.obrilor.playview.R.id.topBar_right_txt:
        handleEditOnClick();
        break;
      case R.id.view_delete_num:
        handleDeleteOnClick();
        break;
      case R.id.view_select_all:
        handleSelectAllClick();
        break;
      default:
        break;
    }

  }

  /**
   * Returns false when the back press was used up to leave edit mode, and true when the caller
   * should handle it normally.
   */
  public boolean handleBackOnClick() {
    if (isDelete) {
      revertDeleteState();
      dissmissSelectAllWindow();
      return false;
    } else {
      return true;
    }
  }

  public void handleEditOnClick() {
    // Does nothing on an empty list, so edit mode can't be entered with nothing to select.
    int count = mListAdapter.getCount();
    if (count == 0) {
      return;
    }
    if (isDelete) {
      isDelete = false;
      // revertDeleteState also clears the selection and resets the labels.
      revertDeleteState();
      FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->取消");
    } else {
      isDelete = true;

      // Shows the select-all bar and switches the Edit label to the cancel text.
      setEditBtnAndDeleteIcon();
      FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->编辑");
    }

    // 设置状态值
    FSLogcat.e(TAG, "isDelete===" + isDelete);
    // Applied after either branch, so the rows redraw with or without their check boxes.
    mListAdapter.setDelete(isDelete);
    mListAdapter.notifyDataSetChanged();
  }

  /**
   * 重新设置selectView的高度值
   */
  private void setSelectViewMargin() {
    if (null == mRootView || null == mContentListView || null == mActivity) {
      return;
    }
    int fullViewHeight = mRootView.getHeight(); // 全屏高度
    int listViewHeight = mContentListView.getHeight();// listView的高度
    int selectViewHeight = (int) mActivity.getResources().getDimension(R.dimen.personal_selectview_height);// selectView的高度
    // Places the select bar directly below the list. For example, a 1920 root, a 1700 list and a
    // 120 bar give a margin of 100. Before layout the heights are 0, so 0 − 0 − 120 = −120 fails
    // the range check and nothing changes.
    int topMargin = fullViewHeight - listViewHeight - selectViewHeight;

    FSLogcat.d(TAG, "setSelectViewMargin--fullViewHeight=" + fullViewHeight);
    FSLogcat.d(TAG, "setSelectViewMargin--listViewHeight=" + listViewHeight);
    FSLogcat.d(TAG, "setSelectViewMargin--selectViewHeight=" + selectViewHeight);

    if (topMargin > 0 && topMargin < fullViewHeight) {
      setViewMargin(mSelectAllView, 0, topMargin, 0, 0);
    }
  }

  /**
   * 设置view的margin值
   * 
   * @param view
   * @param leftMargin
   * @param topMargin
   * @param rightMargin
   * @param bottomMargin
   */
  protected void setViewMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    // The cast requires the view's parent to be a RelativeLayout.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    view.setLayoutParams(params);
  }

  /**
   * 删除点击事件
   */
  private void handleDeleteOnClick() {

    // The dialog appears only in edit mode with at least one checked row; the deletion itself runs
    // from the dialog's OK button.
    if (isDelete && mListAdapter.getmSelectCount() > 0) {
      showDeleteTip();
    }
    FSLogcat.e(TAG, "isDelete===" + isDelete);
    mListAdapter.setDelete(isDelete);

    mListAdapter.notifyDataSetChanged();
  }

  /**
   * 全选框点击事件
   */
  private void handleSelectAllClick() {
    // Compares the adapter's count with mList's size: with every row checked it deselects all,
    // otherwise it selects all. For example, 2 of 5 checked becomes 5 of 5.
    if (mListAdapter.getmSelectCount() != mList.size()) {
      mListAdapter.selectAll();
      FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->->全选");
    } else {
      mListAdapter.deselectAll();
      FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->->取消全选");
    }

    setEditBtnAndDeleteIcon();
  }

  private void showDeleteTip() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(com.obrilor.video.R.string.tip);
      // The message is formatted with the current selection count.
      builder.setMessage(getString(com.obrilor.live.R.string.delete_count, mListAdapter.getmSelectCount()));
      builder.setPositiveButton(getString(com.obrilor.live.R.string.ok), new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          // delete runs before revertCheckList so that it still sees the checked flags. Afterwards
          // edit mode ends, and Edit is hidden if no rows remain.
          delete();
          mListAdapter.revertCheckList();
          isDelete = false;
          mListAdapter.setDelete(isDelete);
          mListAdapter.notifyDataSetChanged();
          int count = mListAdapter.getCount();
          if (count == 0) {
            mEditTView.setVisibility(View.GONE);
          } else {
            mEditTView.setVisibility(View.VISIBLE);
          }
          setEditBtnAndDeleteIcon();
          dissmissSelectAllWindow();
          dialog.dismiss();
          FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->删除->" + getString(com.obrilor.live.R.string.delete_count) + "->" + getString(com.obrilor.live.R.string.ok));
        }
      });
      // Cancel only closes the dialog, so edit mode and the selection remain.
      builder.setNegativeButton(getString(com.obrilor.live.R.string.cancel), new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->删除->" + getString(com.obrilor.live.R.string.delete_count) + "->" + getString(com.obrilor.live.R.string.cancel));
        }
      });
      builder.create().show();
    } catch (Exception e) {
      FSLogcat.d(TAG, "e:", e);
    }
  }

  protected void delete() {
    try {
      List<Boolean> mCheckList = mListAdapter.getmCheckList();
      // Without a check list there is nothing to delete, and no toast is shown.
      if (mCheckList == null || mCheckList.size() == 0) {
        return;
      }

      // A full selection clears both stores and the list at once instead of deleting row by row.
      if (mListAdapter.getmSelectCount() == mList.size()) {
        FSLocal.getInstance().clearFavorites();
        FSLocal.getInstance().clearVMISFavorites();
        mList.clear();
      } else {
        // Index i maps into mList because the check list shares its order. VMIS rows are deleted
        // by media id and the others by record id. mList isn't changed inside the loop, so the
        // indexes stay valid until it is reloaded from both stores.
        for (int i = 0; i < mCheckList.size(); i++) {
          if (mCheckList.get(i)) {
            if ("vmis".equals(mList.get(i).getType())) {
              FSLocal.getInstance().delVMISFavorite(mList.get(i).getMediaID(), true);
            } else {
              FSLocal.getInstance().delFavorite(mList.get(i).getRecordID());
            }
            FSLogcat.i(TAG, "delete---i=" + i);
            FSLogcat.e(TAG, "size=" + mList.size());

          }
        }
        mList = getDBData();
        mListAdapter.setList(mList);
      }
      // Once the last entries are gone, the view switches to the suggestion panel and fetches
      // suggestions.
      if (mList.size() == 0) {
        mPersonalLikeView.setVisibility(View.VISIBLE);
        mContentListView.setVisibility(View.GONE);
        mAdapter.requestData(false);
      }
      Toast.makeText(mActivity, com.obrilor.live.R.string.delete_success, Toast.LENGTH_SHORT).show();

    } catch (Exception e) {
      FSLogcat.e(TAG, "error:", e);
    }
  }

  public void revertDeleteState() {
    // Shared by back handling and edit-cancel. It clears the flag, the adapter's mode and the
    // selection before refreshing the labels.
    isDelete = false;
    mListAdapter.setDelete(isDelete);
    mListAdapter.deselectAll();
    setEditBtnAndDeleteIcon();
    mSelectTView.setText(getString(com.obrilor.live.R.string.select_all));
  }

  /**
   * 设置view
   */
  private void setEditBtnAndDeleteIcon() {
    try {
      String deleteText = "";
      // The Delete button shows a count and is clickable only when something is selected; for
      // example, 3 checked rows format selected_count with 3. Otherwise it shows the plain label
      // and is not clickable.
      if (mListAdapter.getmSelectCount() > 0) {
        deleteText = getString(com.obrilor.live.R.string.selected_count, mListAdapter.getmSelectCount());
        mDeleteButton.setClickable(true);
        mDeleteButton.setText(deleteText);
        mDeleteButton.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
      } else {
        mDeleteButton.setText(getString(com.obrilor.live.R.string.delete));
        mDeleteButton.setTextColor(getResources().getColor(R.color.personal_edit_text_color));
        mDeleteButton.setClickable(false);
      }

      // When the count equals the list size, including 0 of 0, the label offers deselect-all.
      if (mListAdapter.getmSelectCount() == mList.size()) {
        mSelectTView.setText(getString(com.obrilor.live.R.string.deselect_all));
      } else {
        mSelectTView.setText(getString(com.obrilor.live.R.string.select_all));
      }

      // The select-all bar is visible only in edit mode.
      if (isDelete) {
        mEditTView.setText(getString(com.obrilor.live.R.string.cancel));
        mSelectAllView.setVisibility(View.VISIBLE);
      } else {
        mEditTView.setText(getString(com.obrilor.live.R.string.edit));
        dissmissSelectAllWindow();
      }
    } catch (Exception e) {
      FSLogcat.e(TAG, "error:", e);
    }
  }

  /**
   * The adapter calls this after a row's toggle changes, so the labels follow the selection count.
   */
  protected FavoriteBaseAdapter.ToggleButtonOnClick mToggleOnClick = new FavoriteBaseAdapter.ToggleButtonOnClick() {
    @Override
    public void notityButtonClick() {
      setEditBtnAndDeleteIcon();
    }
  };

  private void dissmissSelectAllWindow() {
    // Hides the bar only when it is currently visible.
    if (mSelectAllView.getVisibility() == View.VISIBLE) {
      mSelectAllView.setVisibility(View.GONE);
    }
  }

}
