/*
 * Hands a ViewPager the fragments of a caller-built list, one page per entry and in list order;
 * the adapter adds no paging logic beyond reading that list.
 */
package com.brirarix.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/*
* Pager adapter over a fixed list of fragments, one page each.*/
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied, so later edits to the caller's list change what pages exist.
     */
    private final List<Fragment> fragmentList;

    public PagerFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
