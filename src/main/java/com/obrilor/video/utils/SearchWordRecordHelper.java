/*
 * Keeps search history as one preference string, newest word first, joined with the separator
 * "'='".
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 处理搜索关键词缓存工具类
 */

public class SearchWordRecordHelper {

    public static void addSearchWordHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }

        // The list returned is always a new ArrayList, so editing it does not change the stored
        // history until it is saved.
        ArrayList<String> history = getSearchWordHistoryList();//取出已存在的历史记录
        if(history != null){
            // Removing first moves a repeated word to the front instead of storing it twice.
            history.remove(word);
            history.add(0, word);// 最新的搜索提到最前面
            putSearchWordHistoryList(history);
        }
    }

    private static void putSearchWordHistoryList(ArrayList<String> list) {
        String[] array = list.toArray(new String[0]);
        String str = TextUtils.join("'='", array);
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_SEARCH_HISTORY, str);
    }

    public static ArrayList<String> getSearchWordHistoryList() {
        String searchWorks = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_SEARCH_HISTORY);
        // Splitting reverses the join used when saving, so both must use the same separator.
        String[] array = TextUtils.split(searchWorks, "'='");
        return new ArrayList<>(Arrays.asList(array));
    }

}
