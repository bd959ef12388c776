/*
 * Connects CardManagerActivity to its layout. Three clickable views are wired with debouncing
 * listeners that call OnCLickVIew, and only the withdraw-deposit view is also kept as a field.
 * unbind clears that field and detaches all three listeners, and it may run only once.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

/**
 * ButterKnife.bind(this) in onCreate creates it, and onDestroy calls unbind on it.
 */
public class CardManagerActivity_ViewBinding implements Unbinder {
  private CardManagerActivity target;

  private View ll_card_withdraw_depositView;
  private View imgIcBackView;
  private View llCardActiveView;

  public CardManagerActivity_ViewBinding(CardManagerActivity target) {
    // Uses the decor view as the root, so the lookups see the whole content set just before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public CardManagerActivity_ViewBinding(final CardManagerActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout; the view is then cast for the field
    // and wired for clicks.
    view = Utils.findRequiredView(source, R.id.ll_card_withdraw_deposit, "field 'll_card_withdraw_deposit' and method 'OnCLickVIew'");
    target.ll_card_withdraw_deposit = Utils.castView(view, R.id.ll_card_withdraw_deposit, "field 'll_card_withdraw_deposit'", LinearLayout.class);
    ll_card_withdraw_depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickVIew(p0);
      }
    });
    // The back and card-active views are click targets only and get no field.
    view = Utils.findRequiredView(source, R.id.img_ic_back, "method 'OnCLickVIew'");
    imgIcBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickVIew(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card_active, "method 'OnCLickVIew'");
    llCardActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickVIew(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardManagerActivity target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_card_withdraw_deposit = null;

    // Detaching each listener keeps these views from calling the released activity.
    ll_card_withdraw_depositView.setOnClickListener(null);
    ll_card_withdraw_depositView = null;
    imgIcBackView.setOnClickListener(null);
    imgIcBackView = null;
    llCardActiveView.setOnClickListener(null);
    llCardActiveView = null;
  }
}
