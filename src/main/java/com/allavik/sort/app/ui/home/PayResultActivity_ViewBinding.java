/*
 * Connects PayResultActivity's fields to the views in its layout and routes taps on the finish
 * button to OnClickView. ButterKnife.bind(this) in the activity creates it, and unbind releases
 * everything it set.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class PayResultActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this to tell that it has already been called.
     */
    private PayResultActivity target;

    /**
     * Kept only so that unbind can remove the listener.
     */
    private View tvFinishView;

    public PayResultActivity_ViewBinding(PayResultActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or has a different type; the quoted text names the field in
        // that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.imgPayResult = Utils.findRequiredViewAsType(source, R.id.img_pay_result, "field 'imgPayResult'", ImageView.class);
        target.tvPayResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tvPayResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'OnClickView'");
        tvFinishView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls OnClickView
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayResultActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.imgPayResult = null;
        target.tvPayResult = null;

        // Detaches the listener, which holds the activity, from a view that may outlive it.
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
