// Stand-in for MagicIndicator 1.x (not served here): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title (a View) of a CommonNavigator: told when its page becomes the selected one and when it stops
 * being it.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
