/*
 * Connects LoginActivity's annotated fields to views found under a root view, routes clicks on
 * five views to OnCLickView, and undoes all of it in unbind. The one-argument constructor uses the
 * activity window's decor view as that root. Each clickable view is also kept in a private field
 * so that unbind can detach its listener; the agreement and privacy views are clickable but get no
 * field on the activity. unbind works once, because it clears target first and throws when target
 * is already null.
 */
package com.allavik.sort.app.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null value marks the bindings as released.
   */
  private LoginActivity target;

  /**
   * This field and the four after it are used only so that unbind can detach the click listener
   * installed here.
   */
  private View view2131296670;

  private View view2131296691;

  private View view2131297321;

  private View view2131297270;

  private View view2131297357;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the activity's decor view as the search root, so every bound id must be inside its
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is absent or has the wrong type; the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etInputAccount = Utils.findRequiredViewAsType(source, R.id.etInputAccount, "field 'etInputAccount'", EditText.class);
    target.txInputPwdLayout = Utils.findRequiredViewAsType(source, R.id.tx_input_pwd_layout, "field 'txInputPwdLayout'", TextInputLayout.class);
    target.etInputPassword = Utils.findRequiredViewAsType(source, R.id.etInputPassword, "field 'etInputPassword'", EditText.class);
    // The view is found once and serves both as the field value and as the click source; castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.imgClearAccount, "field 'imgClearAccount' and method 'OnCLickView'");
    target.imgClearAccount = Utils.castView(view, R.id.imgClearAccount, "field 'imgClearAccount'", ImageView.class);
    view2131296670 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // which limits repeat calls to OnCLickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgVisitPasword, "field 'imgVisitPasword' and method 'OnCLickView'");
    target.imgVisitPasword = Utils.castView(view, R.id.imgVisitPasword, "field 'imgVisitPasword'", ImageView.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'OnCLickView'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view2131297321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    // These two views only forward clicks; the activity has no field for them, so only this class
    // keeps a reference.
    view = Utils.findRequiredView(source, R.id.user_agreement_view, "method 'OnCLickView'");
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_view, "method 'OnCLickView'");
    view2131297357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here, which is why LoginActivity guards its single call in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer refers to views after unbinding.
    target.titleBar = null;
    target.etInputAccount = null;
    target.txInputPwdLayout = null;
    target.etInputPassword = null;
    target.imgClearAccount = null;
    target.imgVisitPasword = null;
    target.tvLogin = null;
    target.cb_agree = null;

    // Removing each listener drops the view's reference back to target.
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131297321.setOnClickListener(null);
    view2131297321 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297357.setOnClickListener(null);
    view2131297357 = null;
  }
}
