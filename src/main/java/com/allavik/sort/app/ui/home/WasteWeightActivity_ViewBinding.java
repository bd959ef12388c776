/*
 * Connects WasteWeightActivity's title bar and weight field to its layout, and clears them on
 * unbind.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class WasteWeightActivity_ViewBinding implements Unbinder {
    private WasteWeightActivity target;

    public WasteWeightActivity_ViewBinding(WasteWeightActivity target) {
        // The decor view is the root, so the lookup covers the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public WasteWeightActivity_ViewBinding(WasteWeightActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // Throws, naming the field, if the view is missing or is not an EditText.
        target.etCenterWeight = Utils.findRequiredViewAsType(source, R.id.et_center_weight, "field 'etCenterWeight'", EditText.class);
    }

    @Override
    public void unbind() {
        WasteWeightActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws.
        this.target = null;

        target.titleBar = null;
        target.etCenterWeight = null;
    }
}
