/*
 * Connects a SettingActivity to its layout: the constructor looks up the title bar, the feedback
 * and about texts and the push switch, and routes clicks on feedback, about and the logout view to
 * the activity's onViewClicked, whose switch tells them apart by id. unbind undoes all of this and
 * may run only once per instance.
 */
package com.allavik.sort.app.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View txtFeedbackView;

  private View txtAboutView;

  private View loginOutView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The anonymous listeners capture target, which is why it is final and why unbind must detach
   * them.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.txtFeedback, "field 'txtFeedback' and method 'onViewClicked'");
    target.txtFeedback = Utils.castView(view, R.id.txtFeedback, "field 'txtFeedback'", TextView.class);
    txtFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAbout, "field 'txtAbout' and method 'onViewClicked'");
    target.txtAbout = Utils.castView(view, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    txtAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The switch is only stored; its change listener is attached by the activity itself.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    // The logout view is kept only as a click source, not as a field of the activity.
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtFeedback = null;
    target.txtAbout = null;
    target.switchButton = null;

    // Detaching each listener drops the view's reference back to the activity through the captured
    // target.
    txtFeedbackView.setOnClickListener(null);
    txtFeedbackView = null;
    txtAboutView.setOnClickListener(null);
    txtAboutView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
