/*
 * Pages through a list of type entries given by setList and creates one fragment per entry.
 * Entries whose template is "subscribe" get a FollowPgcFragment, and all others get a
 * PgcTypeFragment. Each fragment is built from the entry's id, name and template.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.obrilor.common.entity.FSPgcTypeEntity;
import com.obrilor.video.fragment.FollowPgcFragment;
import com.obrilor.video.fragment.PgcTypeFragment;
import com.obrilor.video.utils.CollectionUtils;

import java.util.List;

public class AllPgcPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * setList only swaps this reference, so the pager shows a new list only after
     * notifyDataSetChanged.
     */
    private List<FSPgcTypeEntity.Data> mList;

    public void setList(List<FSPgcTypeEntity.Data> list) {
        mList = list;
    }

    public AllPgcPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FSPgcTypeEntity.Data item = mList.get(position);
        // A null entry yields no fragment for that position.
        if (null == item) {
            return null;
        }
        if (TextUtils.equals("subscribe", item.getTemplate())) {
            return FollowPgcFragment.newInstance(item.getId(), item.getName(), item.getTemplate());
        } else {
            return PgcTypeFragment.newInstance(item.getId(), item.getName(), item.getTemplate());
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every existing page as removed on notifyDataSetChanged, so
        // all pages are rebuilt after setList and none shows a stale entry.
        return POSITION_NONE;
    }
}
