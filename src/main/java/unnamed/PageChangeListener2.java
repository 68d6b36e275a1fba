/*
 * Page change listener that adds nothing to ViewPager's.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageChangeListener2 extends ViewPager.OnPageChangeListener {

}
