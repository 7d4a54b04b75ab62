/*
 * Base fragment for the download screens that holds a host-supplied IDownloadViewChangeListener,
 * through which subclasses ask to switch views; it stays null until setChangeFragmentListener is
 * called.
 */
package com.obrilor.video.download;

import com.obrilor.video.ui.FSUiBase;

public class DownloadBaseFragment extends FSUiBase.UIFragment {

    protected IDownloadViewChangeListener mDownloadViewChangeListener;
    public interface IDownloadViewChangeListener{
        public void changeToAddEpisodeFragment(String url,String currentEpisode);
        public void changeToDownloadFragment();
    }
    
    public void setChangeFragmentListener(IDownloadViewChangeListener l){
        mDownloadViewChangeListener = l;
    }
}
