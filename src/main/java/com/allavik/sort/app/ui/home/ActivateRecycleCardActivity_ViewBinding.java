/*
 * Connects ActivateRecycleCardActivity's fields and clicks to its layout. The constructor finds
 * the title bar, both edit texts and both clear icons and stores each in the activity's fields,
 * and it routes clicks on the two icons to OnCLickView through debouncing listeners. The two icon
 * views are also kept in this class's own fields so that unbind can remove their listeners; unbind
 * then nulls every field it set. A second unbind throws, because target is cleared on the first
 * call.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class ActivateRecycleCardActivity_ViewBinding implements Unbinder {
    private ActivateRecycleCardActivity target;

    private View view7f0901a0;
    private View view7f0901a2;

    public ActivateRecycleCardActivity_ViewBinding(ActivateRecycleCardActivity target) {
        // Searches from the window's decor view, which is why the activity binds only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ActivateRecycleCardActivity_ViewBinding(final ActivateRecycleCardActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etActivateName = Utils.findRequiredViewAsType(source, R.id.et_activate_name, "field 'etActivateName'", EditText.class);
        // One lookup serves both the field and the click binding: the view is found once, cast to
        // ImageView for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.img_clear_name, "field 'imgClearName' and method 'OnCLickView'");
        target.imgClearName = Utils.castView(view, R.id.img_clear_name, "field 'imgClearName'", ImageView.class);
        view7f0901a0 = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run, so a fast double tap calls OnCLickView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCLickView(p0);
            }
        });
        target.etActivatePhone = Utils.findRequiredViewAsType(source, R.id.et_activate_phone, "field 'etActivatePhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_phone, "field 'imgClearPhone' and method 'OnCLickView'");
        target.imgClearPhone = Utils.castView(view, R.id.img_clear_phone, "field 'imgClearPhone'", ImageView.class);
        view7f0901a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCLickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActivateRecycleCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etActivateName = null;
        target.imgClearName = null;
        target.etActivatePhone = null;
        target.imgClearPhone = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into an activity whose bindings are gone.
        view7f0901a0.setOnClickListener(null);
        view7f0901a0 = null;
        view7f0901a2.setOnClickListener(null);
        view7f0901a2 = null;
    }
}
