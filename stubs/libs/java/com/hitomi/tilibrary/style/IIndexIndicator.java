// Stand-in for Transferee's IIndexIndicator (com.hitomi.tilibrary.style): which image of the list the viewer shows.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IIndexIndicator {

    /** Adds the indicator to the viewer's frame. */
    void attach(FrameLayout parent);

    /** The viewer shows image index (from 0) of count. */
    void onShow(int index, int count);
}
