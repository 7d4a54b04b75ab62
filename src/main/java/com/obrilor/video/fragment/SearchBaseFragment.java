/*
 * Base for the search screens: keyword and type come from the arguments into static fields shared
 * by all instances, a host switches between result, record, recommend, no-result and prompt
 * screens through IChangeFragmentListener, and subclasses can hide the soft keyboard.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.obrilor.video.ui.FSUiBase;

public class SearchBaseFragment extends FSUiBase.UIFragment {
    // 搜索关键词
    protected static String mKeyWord = "";
    // 搜索类型
    protected static String mType = "";
    /**
     * Static, so every search fragment shares and overwrites this flag.
     */
    protected static boolean isRequestSuccess = false;

    /**
     * Stays null until setChangeFragmentListener is called.
     */
    protected IChangeFragmentListener mChangeFragmentListener = null;

    public interface IChangeFragmentListener {
        public void changeToSearchResultFragment(String type, String keyWord);

        public void changeToSearchRecordFragment();

        public void changeToSearchRecommendFragment();

        public void changeToSearchNoResultFragment(String type);

        public void changeToPromptFragment(String type);
    }

    public void setChangeFragmentListener(
            IChangeFragmentListener changeFragmentListener) {
        mChangeFragmentListener = changeFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString returns null for a missing key, so the shared fields can become
            // null; fragments without arguments keep the last values set by another instance.
            mKeyWord = args.getString("KEY_WORD");
            mType = args.getString("SEARCH_TYPE");
        }
        super.onCreate(savedInstanceState);
    }
    
    protected void closeSoftInputMethod() {
        // Catching Throwable means that a failure, such as no attached activity, only prints a
        // stack trace.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of the focused view; when nothing is focused the
            // keyboard is left as is.
            if (getActivity().getCurrentFocus() != null
                    && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
