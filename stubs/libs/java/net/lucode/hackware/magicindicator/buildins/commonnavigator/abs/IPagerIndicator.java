// Stand-in for MagicIndicator 1.x (not served here): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark (a View drawn over the titles) that shows which title is selected, following the pager's scrolling.
 */
public interface IPagerIndicator {
    /** The title views, in page order; their bounds are in this indicator's coordinates. */
    void onTitlesProvided(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
