/*
 * Connects WithdrawActivity's three input fields and bank list to its layout, and routes taps on
 * the withdraw button to OnClickView. Calling unbind clears the fields and removes the listener.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View tvWithdrawView;

    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming its field, if the view is missing or has the wrong type.
        target.etWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.et_withdraw_amount, "field 'etWithdrawAmount'", EditText.class);
        target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", EditText.class);
        target.etCardholder = Utils.findRequiredViewAsType(source, R.id.et_cardholder, "field 'etCardholder'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'OnClickView'");
        tvWithdrawView = view;
        // Rapid repeat taps are dropped, so a double tap does not send two withdrawal requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etWithdrawAmount = null;
        target.etBankNumber = null;
        target.etCardholder = null;
        target.recyclerView = null;

        // Removes the listener, which holds the activity, before dropping the view.
        tvWithdrawView.setOnClickListener(null);
        tvWithdrawView = null;
    }
}
