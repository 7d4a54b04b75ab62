/*
 * Empty deprecated fragment with no behaviour of its own.
 */
package com.obrilor.video.fragment;

import android.support.v4.app.Fragment;

@Deprecated
public class TopicListFragment extends Fragment {
}
