/*
 * Supplies one pager page per channel and builds each page fragment through FSOpen.OpenChannel
 * from a filtered channel list. The constructor and reload both pass channels through
 * compareChannels, which drops entries whose template is unknown or not valid for V2. reload does
 * this only when isReloadChannels reports a change. Pages the pager has alive are cached in a
 * position-keyed SparseArray, filled by instantiateItem and cleared by destroyItem.
 * getCurrentFragment and updateUserVisibleHint read that cache.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.ui.IRecyclerViewScrolled;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<FSDbChannelEntity> mChannels;
    private Context mContext;
    /**
     * Holds only the fragments the pager currently has instantiated, keyed by page position; a
     * position that is not present returns null from getCurrentFragment.
     */
    private SparseArray<Fragment> fragments;
    private IRecyclerViewScrolled iRecyclerViewScrolled;
    /**
     * One pool is shared by every MainAllFragmentV2 page so their RecyclerViews can reuse item
     * views across tabs.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Holds the result of the last isReloadChannels check made by reload, and stays false until
     * reload runs.
     */
    private boolean isReload = false;

    public MainTabFragmentAdapter(FragmentManager fm, List<FSDbChannelEntity> channels, Context context, IRecyclerViewScrolled iRecyclerViewScrolled) {
        // The delegating constructor only calls super, so the fields are set here; fragments is
        // sized to the filtered channel count.
        this(fm);
        mContext = context;
        this.iRecyclerViewScrolled = iRecyclerViewScrolled;
        mChannels = compareChannels(channels);
        fragments = new SparseArray<>(mChannels.size());
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Sets no fields, so mChannels stays null, which getCount reports as zero pages.
     */
    public MainTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }


    public void reload(List<FSDbChannelEntity> rChannel) {
        // The decision is kept so callers can read it through isReload() after this call returns.
        isReload = isReloadChannels(rChannel);
        if (!isReload) return;
        mChannels = compareChannels(rChannel);
        FSLogcat.d("MainFragment", mChannels.size() + "");
        // Because getItemPosition returns POSITION_NONE, this makes the pager discard and rebuild
        // every page for the new list.
        notifyDataSetChanged();
    }

    /**
     * Only templates are compared, never names. The empty checks run before the identity check, so
     * passing the same empty list still returns true. For example, two lists of size 3 whose
     * templates match at indexes 0 and 2 but differ at index 1 return true.
     */
    public boolean isReloadChannels(List<FSDbChannelEntity> rChannels) {
        if (Utils.isEmptyArray(rChannels)) return true;
        if (Utils.isEmptyArray(mChannels)) return true;
        if (mChannels == rChannels) return false;
        if (mChannels.size() != rChannels.size()) return true;
        for (int i = 0; i < mChannels.size(); i++) {
            if (!mChannels.get(i).getChannel_template().equals(rChannels.get(i).getChannel_template())) {
                return true;
            }
        }
        return false;
    }

    public boolean isReload() {
        return isReload;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public Fragment getCurrentFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Rejected entries are removed from the list passed in, so the caller's list changes too, and
     * a new ArrayList copy is then returned; null or empty input yields a new empty list.
     */
    private List<FSDbChannelEntity> compareChannels(List<FSDbChannelEntity> oldChannels) {
        if (Utils.isEmptyArray(oldChannels)) return new ArrayList<>();
        for (int i = 0; i < oldChannels.size(); i++) {
            FSBaseEntity.Channel.Template template = FSBaseEntity.Channel.Template.getTemplate(oldChannels.get(i).getChannel_template());
            if (template == FSBaseEntity.Channel.Template.UNKNOWN) {
                // Decrementing i keeps the index on the element that shifted into this slot; for
                // [A, B(unknown), C], removing B at i=1 means the next check looks at C at index
                // 1.
                oldChannels.remove(i);
                i--;
            } else {
                if (!FSBaseEntity.Channel.Template.isValidTemplateV2(template.name)) {
                    oldChannels.remove(i);
                    i--;
                }
            }
        }
        return new ArrayList<>(oldChannels);
    }

    public List<FSDbChannelEntity> getChannels() {
        return mChannels;
    }

    public FSDbChannelEntity getChannel(int index) {
        return mChannels.get(index);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged recreates all fragments instead of
        // keeping any by position.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        FSOpen.OpenChannel openChannel = FSOpen.OpenChannel.getInstance();
        // Each call builds a new fragment; the state pager adapter calls getItem only when it has
        // no fragment for the position.
        Fragment fragment = openChannel.getFragmentV2(mContext, getChannel(position));
        if (fragment instanceof MainAllFragmentV2) {
            MainAllFragmentV2 fragment1 = (MainAllFragmentV2) fragment;
            // A scroll listener the fragment already has is kept, and the adapter's listener is
            // filled in only when none is set.
            if (fragment1.getRecyclerViewScrolled() == null)
                fragment1.setRecyclerViewScrolled(iRecyclerViewScrolled);
            fragment1.setRecycledViewPool(mRecycledViewPool);
        }
        return fragment;
    }

    public CharSequence getPageTitle(int position) {
        try {
            // Any exception, such as a null name or an out-of-range index, gives an empty title.
            return getChannel(position).getChannel_name().toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public int getCount() {
        return (mChannels == null) ? 0 : mChannels.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored and all others go to the superclass.
        if (observer == null) return;
        super.unregisterDataSetObserver(observer);
    }

    /**
     * Only cached fragments are touched: the one at selectPosition is marked visible and every
     * other one hidden.
     */
    public void updateUserVisibleHint(int selectPosition) {
        for (int i = 0; i < fragments.size(); i++) {
            int position = fragments.keyAt(i);
            Fragment fragment = fragments.get(position);
            if (position == selectPosition) {
                fragment.setUserVisibleHint(true);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }
    }
}
