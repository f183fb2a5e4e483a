/*
 * Shows one page per social link fetched through SocialLinkManager, each page a FragmentSocial
 * built from the link's URL and name. onCreate starts the request and sets up the tab strip. When
 * the result arrives, SocialCallBack builds the page lists and attaches a ViewPagerAdapter to the
 * pager. The adapter keeps a position-to-fragment map, so onBackPressed can let the selected page
 * go back before the screen itself closes.
 */
package com.brirarix.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brirarix.BaseActivity;
import com.brirarix.R;
import com.brirarix.Views.Tabview.SlidingTabLayout;
import com.brirarix.fragment.FragmentSocial;
import com.brirarix.manager.SocialLinkManager;
import com.brirarix.models.SocialLinkModel;
import com.brirarix.models.UserHolder;
import com.brirarix.utils.UtilValidate;
import com.brirarix.webservice.AsyncTaskCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocialActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Passed to getSocialLink as the request id; SocialCallBack never checks the id it gets back
     * in what.
     */
    private static final int REQUEST_CODE = 1;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Index of the last selected page, set by onPageSelected and read by onBackPressed; it starts
     * at 0, the first page.
     */
    private int fragmentPosition = 0;
    /**
     * Stays null until a link result arrives; onBackPressed checks for null and then uses the
     * default back action.
     */
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        SocialCallBack socialCallBack = new SocialCallBack();
        // SocialCallBack uses tabLayout and viewPager, which are assigned below, so this relies on
        // the result being delivered after onCreate returns.
        SocialLinkManager.getInstance().getSocialLink(this,socialCallBack, REQUEST_CODE);
        tabLayout = (SlidingTabLayout) findViewById(R.id.socialTabs);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.primary_color));

        tabLayout.setDistributeEvenly(true);

        viewPager = (ViewPager) findViewById(R.id.socialViewPager);
        // The listener is registered on the tab strip, not the pager, so fragmentPosition follows
        // the selections that SlidingTabLayout reports.
        tabLayout.setOnPageChangeListener(this);
    }

    public class SocialCallBack implements AsyncTaskCallBack{

        @Override
        public void onFinish(int what, Object result) {

            // Only this overload builds pages; a result sent through any of the other four leaves
            // the pager without an adapter.
            SocialLinkModel socialLinkModel = (SocialLinkModel) result;
            if (UtilValidate.isNotNull(socialLinkModel)) {

                List<String> urlList = new ArrayList<String>();
                List<String> mFragmentTitleList = new ArrayList<String>();

                if (UtilValidate.isNotNull(socialLinkModel.getResult())) {
                    for (int i = 0; i < socialLinkModel.getResult().length; i++) {
                        // An entry with a null link is skipped together with its name, so both
                        // lists keep the same length and index i in one matches index i in the
                        // other.
                        if (UtilValidate.isNotNull(socialLinkModel.getResult()[i].getLink())) {
                            urlList.add(socialLinkModel.getResult()[i].getLink());
                            mFragmentTitleList.add(socialLinkModel.getResult()[i].getName());
                        }
                    }

                    // With zero or one link the tab strip is hidden: one link still gives a single
                    // page, and zero gives an empty pager.
                    if(urlList.size()<2){
                       tabLayout.setVisibility(View.GONE);
                    }

                    // Six or more links turn off the even distribution that onCreate turned on.
                    if(urlList.size()>5) {
                        tabLayout.setDistributeEvenly(false);
                    }
                    setupViewPager(viewPager,urlList,mFragmentTitleList);
                    tabLayout.setViewPager(viewPager);
                }
            }
        }

        @Override
        public void onFinish(int what, String result) {

        }

        @Override
        public void onFinish(int what, Object result, boolean first) {

        }

        @Override
        public void onFinish(int what, Object result, UserHolder userHolder) {

        }

        @Override
        public void onFinish(int what, Object result, String errorMessage) {

        }
    }

    private void setupViewPager(ViewPager viewPager,List<String> urlList,List<String> mFragmentTitleList) {
         viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),urlList,mFragmentTitleList);
        viewPager.setAdapter(viewPagerAdapter);

    }
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<String> mFragmentTitleList = new ArrayList<String>();
        private List<String> urlList = new ArrayList<String>();
        /**
         * Holds the live fragment for each position: instantiateItem adds entries and destroyItem
         * removes them.
         */
        Map<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();

        public ViewPagerAdapter(FragmentManager fragmentManager,List<String> urlList,List<String> tabNames) {
            super(fragmentManager);
            this.mFragmentTitleList = tabNames;
            this.urlList = urlList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for the position. A
            // fragment it attaches again or restores on its own is put in the map by
            // instantiateItem.
            Fragment fragmentSocial = FragmentSocial.getInstance(urlList.get(position),mFragmentTitleList.get(position));
            mPageReferenceMap.put(position, fragmentSocial);
            return fragmentSocial;
        }

        @Override
        public int getCount() {
            return mFragmentTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Locale.US makes the upper-casing the same on every device, whatever its default
            // locale.
            return mFragmentTitleList.get(position).toUpperCase(Locale.US);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        // Returns the fragment kept for that page, if still alive
        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After this, getFragment returns null for the position, so a back press on that page
            // closes the screen.
            mPageReferenceMap.remove(position);
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPagerAdapter == null) {
            super.onBackPressed();
            return;
        }
        // The cast holds because getItem creates only FragmentSocial pages.
        FragmentSocial fragmentSocial=(FragmentSocial) viewPagerAdapter.getFragment(fragmentPosition);
        // If the selected page can go back, it handles the press and the screen stays open;
        // otherwise, or if that page has no live fragment, the activity handles the press as
        // usual.
        if(fragmentSocial != null && fragmentSocial.canGoBack())
            fragmentSocial.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragmentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getSelfNavDrawerItem() {
        return R.id.nav_social;
    }

}
