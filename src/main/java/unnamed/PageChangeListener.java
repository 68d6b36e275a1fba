/*
 * Bridges ViewPager page events to PlayFragment. Only a selection matters here, and its zero-based
 * page index is passed to the fragment's static indicator setter.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * Moves PlayFragment's page dots to the selected page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayFragment fragment;

    public PageChangeListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scrolling and scroll-state changes are ignored, so the dots jump on selection rather than
     * follow a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PlayFragment.setPageIndicator(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
