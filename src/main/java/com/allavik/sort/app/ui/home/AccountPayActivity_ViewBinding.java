/*
 * Binds AccountPayActivity's views for ButterKnife. The constructor looks up the two text views
 * into the activity's fields and routes clicks on tv_pay to OnClickView through a debouncing
 * listener, and unbind reverses each step. unbind works only once: target is cleared on the first
 * call, so a second call throws.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class AccountPayActivity_ViewBinding implements Unbinder {
    private AccountPayActivity target;

    /**
     * Kept so that unbind can detach the click listener from the pay view.
     */
    private View view7f090444;

    public AccountPayActivity_ViewBinding(AccountPayActivity target) {
        // Views are searched from the window's decor view, so setContentView must have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public AccountPayActivity_ViewBinding(final AccountPayActivity target, View source) {
        this.target = target;

        View view;
        target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'OnClickView'");
        view7f090444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccountBalance = null;
        target.tvPayPrice = null;

        view7f090444.setOnClickListener(null);
        view7f090444 = null;
    }
}
