/*
 * Orders download tasks for episode lists. With COMPARE_MODE_EPISODE_FLAG set and two
 * P2pDownloadTask values, it compares numeric episode numbers, descending when
 * StringUtils.checkVarietyTask accepts both and ascending otherwise. In the default mode, or for
 * any other pair, it orders by DownloadTask creation time, so every element must be a
 * DownloadTask. setCompareMode has to be called before sorting to get episode order.
 */
package com.obrilor.video.download;

import com.obrilor.download.DownloadTask;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.video.utils.StringUtils;

import java.util.Comparator;

public class episodeNumComparator<T> implements Comparator<T>
{
    public static final int COMPARE_MODE_EPISODE_FLAG = 2;

    /**
     * 0 selects creation-time order; only COMPARE_MODE_EPISODE_FLAG changes the behavior.
     */
    private int mCompareMode = 0;

    public void setCompareMode(int mode)
    {
        mCompareMode = mode;
    }


    @Override
    public int compare(T object1, T object2)
    {
        if (mCompareMode == COMPARE_MODE_EPISODE_FLAG)
        {
            if (object1 instanceof P2pDownloadTask && object2 instanceof P2pDownloadTask)
            {
                P2pDownloadTask task1 = (P2pDownloadTask) object1;
                P2pDownloadTask.P2pAttachObject att1 = (P2pDownloadTask.P2pAttachObject) task1.getAttachObject();
                
                P2pDownloadTask task2 = (P2pDownloadTask) object2;
                P2pDownloadTask.P2pAttachObject att2 = (P2pDownloadTask.P2pAttachObject) task2.getAttachObject();
                
                String epinum1 = att1.getEpisodeNum();
                String epinum2 = att2.getEpisodeNum();
                
                
                // Integer.parseInt throws NumberFormatException on a non-numeric episode number,
                // which aborts the whole sort.
                int epi1 = Integer.parseInt(epinum1);
                int epi2 = Integer.parseInt(epinum2);
                
                if (StringUtils.checkVarietyTask(epinum1)
                        && StringUtils.checkVarietyTask(epinum2))
                {
                    
                    // Example: "5" against "3" gives -2 here, which puts 5 first; the ascending
                    // branch below gives 2, which puts 3 first.
                    return epi2 - epi1;
                    
                }
                
                
                return epi1 - epi2;
                
            }
            
        }
        // Creation times are compared as longs, so large differences in milliseconds keep their
        // order.
        long time1 = ((DownloadTask) object1).getCreateTime();
        long time2 = ((DownloadTask) object2).getCreateTime();
        return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
    }

}
