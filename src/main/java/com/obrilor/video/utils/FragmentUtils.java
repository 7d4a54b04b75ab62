/*
 * Opens a fragment in a host activity by passing the fragment's class name and an argument bundle
 * as intent extras, or swaps a fragment into a container in place. navigateToVideo targets
 * WithVideoPlayerActivity and navigateTo targets CommonFragmentActivity. Both write the same two
 * extra keys.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obrilor.video.activity.CommonFragmentActivity;
import com.obrilor.video.activity.WithVideoPlayerActivity;

public class FragmentUtils {

    /**
     * Package-private so other classes in this package can read the class name extra.
     */
    static final String FRAGMENT_CLASS_NAME_KEY = "EXTRAS_FRAGMENT_CLASS_NAME";
    private static final String EXTRAS_BUNDLE = "EXTRAS_BUNDLE";

    public static void navigateToVideo(Context context, Class<?> clazz, Bundle param) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WithVideoPlayerActivity.class);
        // An empty bundle is sent so the EXTRAS_BUNDLE extra is always present. A null clazz
        // throws at getName.
        if (param == null) {
            param = new Bundle();
        }
        intent.putExtra(FragmentUtils.FRAGMENT_CLASS_NAME_KEY, clazz.getName());
        intent.putExtra(EXTRAS_BUNDLE, param);
        context.startActivity(intent);
    }

    public static void navigateTo(Context context, Class<?> clazz, Bundle param) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (param == null) {
            param = new Bundle();
        }
        intent.putExtra(FragmentUtils.FRAGMENT_CLASS_NAME_KEY, clazz.getName());
        intent.putExtra(EXTRAS_BUNDLE, param);
        context.startActivity(intent);
    }

    public static void replaceFragment(int resId, FragmentManager fragmentManager, Fragment fragment, Bundle param) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (param != null) {
            fragment.setArguments(param);
        }
        transaction.replace(resId, fragment, fragment.getClass().getName());
        // Unlike FragmentManagerUtils, a plain commit throws if the state is already saved.
        // executePendingTransactions then applies the replace at once, so the fragment is attached
        // when this method returns.
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }
}
