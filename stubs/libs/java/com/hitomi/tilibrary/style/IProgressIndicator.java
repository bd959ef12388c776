// Stand-in for Transferee's IProgressIndicator (com.hitomi.tilibrary.style): what the viewer shows while the image loads.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {

    /** Adds the indicator to the viewer's frame, showing. */
    void attach(FrameLayout parent);

    /** The image has been delivered (or failed): the indicator goes. */
    void onFinish();
}
