/*
 * Binds a TitleValueView's title and value TextViews to views found by id inside a source view,
 * and clears both fields on unbind; the one-argument constructor searches the target view itself.
 */
package com.allavik.sort.app.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenvifen.generalui.R;

public class TitleValueView_ViewBinding implements Unbinder {
	private TitleValueView target;

	public TitleValueView_ViewBinding(TitleValueView target) {
		this(target, target);
	}

	public TitleValueView_ViewBinding(TitleValueView target, View source) {
		this.target = target;

		// The title id comes from the shared UI library's resources and the value id from the
		// app's own resources; findRequiredViewAsType throws if either view is absent or is not a
		// TextView.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvValue = Utils.findRequiredViewAsType(source, com.allavik.sort.app.R.id.tv_value, "field 'mTvValue'", TextView.class);
	}

	@Override
	public void unbind() {
		TitleValueView target = this.target;
		// The first unbind nulls target, so any later call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvValue = null;
	}
}
