/*
 * Hosts the search flow on one screen by swapping child pages in a single container:
 * recommendations, history records, prompts, results and a no-results page. Child pages and the
 * header logic inherited from SearchFragment report user actions through the inner listener, and
 * each of its callbacks calls one show method. Every show method replaces the container content
 * and records the new page in mCurrentFragment. onCancelClick reads that page to decide whether to
 * step back to recommendations or close the activity. onCreateView creates the listener before
 * delegating to the superclass. Hot words arrive in the arguments and are later refreshed by the
 * recommendation page through iShowHotFirstText.
 */
package com.obrilor.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;
import com.obrilor.video.utils.KeyboardUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchExecuteFragment extends SearchFragment {

    private static String TAG = SearchExecuteFragment.class.getSimpleName();

    public static final String SHOW_RESULT = "show_search_result";
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String SEARCH_KEYWORDS = "search_keywords";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    /**
     * Hot words used for the box hint and passed to the record page; filled from the arguments and
     * replaced by iShowHotFirstText.
     */
    public ArrayList<String> mHotWordList = new ArrayList<>();
    public static final String KEY_WORD = "KEY_WORD";

    @BindView(R.id.search_header) LinearLayout mHeaderLinearLayout;

    private FragmentManager mFragmentManager;
    private ChangeFragmentListenerImpl mChangeFragmentListenerImpl = null;
    private SearchRecordFragment mSearchRecordFragment;
    private SearchPromptFragment mSearchPromptFragment;
    private SearchResultFragment mSearchResultFragment;
    private SearchNoResultFragment mSearchNoResultFragment;
    /**
     * Read from the arguments: true opens straight on results for mKeyWord, false opens on
     * recommendations with the keyboard shown.
     */
    private boolean isShowResult = false;
    private String mKeyWord;

    /**
     * hotWordList is cast to ArrayList for the Bundle, so callers must pass an ArrayList or the
     * cast throws ClassCastException.
     */
    public static SearchExecuteFragment newInstance(boolean isShowResult, String keyWord, List<String> hotWordList) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_RESULT, isShowResult);
        args.putString(SEARCH_KEYWORD, keyWord);
        args.putStringArrayList(SEARCH_KEYWORDS, (ArrayList<String>) hotWordList);
        SearchExecuteFragment fragment = new SearchExecuteFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override protected int setLayoutResId() {
        return R.layout.fragment_execute_layout;
    }

    /**
     * Reads the three arguments written by newInstance; SHOW_RESULT defaults to false when absent,
     * and hot words are appended to whatever the list already holds.
     */
    @Override protected void getDataFromIntent( Bundle args) {
        super.getDataFromIntent(args);
        isShowResult = args.getBoolean(SHOW_RESULT, false);
        mKeyWord = args.getString(SEARCH_KEYWORD);
        mHotWordList.addAll(args.getStringArrayList(SEARCH_KEYWORDS));
    }

    @Override protected void initView() {
        super.initView();
        FSScreen.fitStatusBarHeight(mHeaderView);
        // Gives the header logic in SearchFragment this fragment's listener, so Enter, delete and
        // typing there switch pages through the show methods below.
        setChangeFragmentListener(mChangeFragmentListenerImpl);
        // The header inflated in SearchFragment.initView is placed into the bound container.
        mHeaderLinearLayout.addView(mHeaderView);
        mSearchBackView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                FSLogger.getInstance()
                    .logi(FSLogger.LT.ACTION, SearchFragment.CLASS_ACTION + "->点击返回按钮退出搜索");
                // Runs the shell command input keyevent 4 in a child process; an IOException from
                // starting the process is only printed.
                Runtime rt = Runtime.getRuntime();
                try {
                    rt.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        mCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onCancelClick();
            }
        });

        mFragmentManager = getChildFragmentManager();

        // In results mode the keyboard is not shown and results open for the passed keyword with
        // type hot; if that keyword is empty, showSearchResultFragment returns early and the
        // container stays empty.
        if (!isShowResult) {
            mSearchBox.setFocusable(true);
            mSearchBox.requestFocus();
            showSearchRecommendFragment();
            KeyboardUtils.showSoftInput(mSearchBox);
        } else {
            showSearchResultFragment(mKeyWord, "hot");
        }
    }

    /**
     * The superclass clears the box first, and the resulting empty text only makes the watcher
     * hide the delete icon. From the record, result, no-result or prompt page the user returns to
     * recommendations; from recommendations the activity closes; with no page shown yet nothing
     * more happens.
     */
    @Override public void onCancelClick() {
        super.onCancelClick();
        if (mCurrentFragment instanceof SearchRecordFragment
            || mCurrentFragment instanceof SearchResultFragment
            || mCurrentFragment instanceof SearchNoResultFragment
            || mCurrentFragment instanceof SearchPromptFragment) {
            mChangeFragmentListenerImpl.changeToSearchRecommendFragment();
        } else if (mCurrentFragment instanceof SearchRecommendFragment) {
            getActivity().finish();
        }
    }

    /**
     * Each callback forwards to one private show method, so child pages never touch the container
     * themselves.
     */
    public class ChangeFragmentListenerImpl implements SearchBaseFragment.IChangeFragmentListener {

        @Override public void changeToSearchRecordFragment() {
            showSearchRecordFragment();
        }

        @Override public void changeToPromptFragment(String keyWord) {
            showSearchPromptFragment(keyWord);
        }

        @Override public void changeToSearchResultFragment(String keyWord, String type) {
            showSearchResultFragment(keyWord, type);
        }

        @Override public void changeToSearchNoResultFragment(String keyWord) {
            showSearchNoResultFragment(keyWord);
        }

        @Override public void changeToSearchRecommendFragment() {
            showSearchRecommendFragment();
        }
    }

    /**
     * A fresh record page is built on every call, given the current hot word list, and replaces
     * the container content.
     */
    private void showSearchRecordFragment() {
        mSearchRecordFragment = SearchRecordFragment.newInstance(mHotWordList);
        mSearchRecordFragment.setChangeFragmentListener(mChangeFragmentListenerImpl);
        FragmentManagerUtils.replaceFragment(mFragmentManager, R.id.fragment_container,
            mSearchRecordFragment, false);
        mCurrentFragment = mSearchRecordFragment;
    }

    private void showSearchPromptFragment(String keyWord) {
        // A null or empty keyword is ignored, so the current page stays.
        if (TextUtils.isEmpty(keyWord)) return;
        mSearchPromptFragment = new SearchPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyWord);
        mSearchPromptFragment.setArguments(bundle);
        mSearchPromptFragment.setChangeFragmentListener(mChangeFragmentListenerImpl);
        FragmentManagerUtils.replaceFragment(mFragmentManager, R.id.fragment_container,
            mSearchPromptFragment, false);
        mCurrentFragment = mSearchPromptFragment;
    }

    private void showSearchRecommendFragment() {
        SearchRecommendFragment fragment = new SearchRecommendFragment();
        // The recommendation page receives iShowHotFirstText, through which it can push a new hot
        // word list and hint back here.
        fragment.setShowHotFirstText(iShowHotFirstText);
        fragment.setChangeFragmentListener(mChangeFragmentListenerImpl);
        FragmentManagerUtils.replaceFragment(mFragmentManager, R.id.fragment_container, fragment,
            false);
        mCurrentFragment = fragment;
    }

    private void showSearchResultFragment(String keyWord, String type) {
        if (TextUtils.isEmpty(keyWord)) return;
        // The watcher is detached while the text is set, so setText does not fire onTextChanged,
        // which would switch to the prompt page and replace these results; it is attached again
        // afterwards.
        mSearchBox.removeTextChangedListener(mSearchTextWatcher);
        mSearchBox.setText(keyWord);
        // The cursor goes after the last character, for example index 3 for "cat"; the hint is
        // cleared and the delete icon shown to match the filled box.
        mSearchBox.setSelection(keyWord.length());
        mSearchBox.setHint("");
        mDeleteView.setVisibility(View.VISIBLE);
        mSearchBox.addTextChangedListener(mSearchTextWatcher);
        mSearchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyWord);
        // type tells the result page where the search came from; this class passes hot, and
        // SearchFragment.doSearch passes input.
        bundle.putString(SEARCH_TYPE, type);
        mSearchResultFragment.setArguments(bundle);
        mSearchResultFragment.setChangeFragmentListener(mChangeFragmentListenerImpl);
        FragmentManagerUtils.replaceFragment(mFragmentManager, R.id.fragment_container,
            mSearchResultFragment, false);
        mCurrentFragment = mSearchResultFragment;
    }

    private void showSearchNoResultFragment(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) return;
        mSearchNoResultFragment = new SearchNoResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyWord);
        mSearchNoResultFragment.setArguments(bundle);
        mSearchNoResultFragment.setChangeFragmentListener(mChangeFragmentListenerImpl);
        FragmentManagerUtils.replaceFragment(mFragmentManager, R.id.fragment_container,
            mSearchNoResultFragment, false);
        mCurrentFragment = mSearchNoResultFragment;
    }


    /**
     * Replaces the hot words with the list passed in and shows the first one as the box hint,
     * which doSearch uses as the query when the box is empty; top20 must hold at least one entry,
     * or get(0) throws.
     */
    protected IShowHotFirstText iShowHotFirstText = new IShowHotFirstText() {
        @Override public void show(ArrayList<String> top20) {
            mHotWordList.clear();
            mHotWordList.addAll(top20);
            mSearchBox.setHint(mHotWordList.get(0));
        }
    };

    /**
     * The listener is created before the superclass call, which creates the shared text watcher
     * and then builds the view.
     */
    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        isDestroy = false;
        mChangeFragmentListenerImpl = this.new ChangeFragmentListenerImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Detaches and drops the text watcher, empties the hot words and drops the page references
     * before the superclass stops the banner timer and unbinds the download service; a later view
     * creation builds a new watcher and listener in onCreateView.
     */
    @Override public void onDestroyView() {
        FSLogcat.e(TAG, TAG + "-->onDestroy()----->");
        if (mSearchBox != null && mSearchTextWatcher != null) {
            mSearchBox.removeTextChangedListener(mSearchTextWatcher);
            mSearchTextWatcher = null;
        }
        if (mHotWordList != null) {
            mHotWordList.clear();
        }
        if (mChangeFragmentListenerImpl != null) {
            mChangeFragmentListenerImpl = null;
        }
        if (mSearchRecordFragment != null) {
            mSearchRecordFragment = null;
        }
        if (mSearchPromptFragment != null) {
            mSearchPromptFragment = null;
        }
        if (mSearchResultFragment != null) {
            mSearchResultFragment = null;
        }
        if (mSearchNoResultFragment != null) {
            mSearchNoResultFragment = null;
        }
        super.onDestroyView();
    }

    /**
     * Forwards an activity result to the latest result page. That page stays referenced after
     * switching to another page until onDestroyView, and the result is dropped if none has been
     * shown yet.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (mSearchResultFragment != null) {
            mSearchResultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback through which the recommendation page supplies hot words; the list it passes
     * becomes mHotWordList.
     */
    public interface IShowHotFirstText {
        public void show(ArrayList<String> top20);
    }
}
