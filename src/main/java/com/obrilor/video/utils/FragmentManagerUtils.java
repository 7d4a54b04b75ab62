/*
 * Each method runs one FragmentTransaction add, remove or replace in a single call. The fragment
 * is tagged with its class name and can optionally be pushed onto the back stack. Every method
 * commits with commitAllowingStateLoss, so it may run after the state is saved, but the change can
 * then be lost when the activity is restored.
 */
package com.obrilor.video.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentManagerUtils {

    public static void addFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment, boolean canStackBack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Because the tag is the class name, two instances of one class share a tag and
        // findFragmentByTag returns only one of them.
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        if (canStackBack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

   public static void removeFragment(FragmentManager fragmentManager, Fragment fragment, boolean canStackBack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        if (canStackBack) {
            // With canStackBack, pressing back reverses the removal and re-adds the fragment.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

   public static void replaceFragment(FragmentManager fragmentManager, int container, Fragment fragment, boolean canStackBack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(container, fragment, fragment.getClass().getName());
        if (canStackBack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }
}
