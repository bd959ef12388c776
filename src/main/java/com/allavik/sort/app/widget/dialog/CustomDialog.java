/*
 * A Dialog whose layout, size, position, animation, theme and outside-touch cancelling are
 * collected by a Builder. build picks the themed constructor when style() was called and the plain
 * one when it was not. Both constructors copy the builder's values into fields, and onCreate
 * applies them to the content view and the window attributes. view() must run before
 * addViewOnclick, because listeners are attached to the view it inflated.
 */
package com.allavik.sort.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.allavik.sort.app.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class CustomDialog extends Dialog {
	private Context context;
	/**
	 * This default is always replaced by the builder's gravity in both constructors.
	 */
	private int gravity = Gravity.CENTER;
	//设置dialog的宽和高
	private int height, width;
	//点击外部是否可以取消
	private boolean cancelTouchout;
	//自定义的布局
	private View view;
	//动画
	private int animStyle;

	/**
	 * Values are copied at build time, so later builder changes do not reach this dialog, but the
	 * inflated view object is shared with the builder.
	 */
	private CustomDialog(Builder builder) {
		super(builder.context);
		context = builder.context;
		height = builder.height;
		width = builder.width;
		cancelTouchout = builder.cancelTouchout;
		view = builder.view;
		gravity = builder.gravity;
		animStyle = builder.animStyle;
	}

	/**
	 * res is passed to Dialog as the theme and comes from Builder.style.
	 */
	private CustomDialog(Builder builder, int res) {
		super(builder.context, res);
		context = builder.context;
		height = builder.height;
		width = builder.width;
		cancelTouchout = builder.cancelTouchout;
		view = builder.view;
		animStyle = builder.animStyle;
		gravity = builder.gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		setCanceledOnTouchOutside(cancelTouchout);
		Window window = getWindow();
		// 设置弹出的动画
		window.setWindowAnimations(animStyle);

		WindowManager.LayoutParams params = window.getAttributes();
		// 设置弹出位置
		params.gravity = gravity;
		// Height and width default to 0 in the Builder and are passed on as 0 unless a size method
		// was called.
		params.height = height;
		params.width = width;
		window.setAttributes(params);
	}

	public static final class Builder {
		private Context context;
		private int height, width;
		private boolean cancelTouchout;
		private View view;
		/**
		 * -1 is the marker for no theme; build() checks it to choose a constructor.
		 */
		private int resStyle = -1;
		private int gravity = Gravity.CENTER;
		//动画，未设置时用 myDialogAnimation
		private int animStyle = R.style.myDialogAnimation;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置布局
		 */
		public Builder view(int resView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent drops the root element's layout_ attributes, so the
			// size set on the window decides the dialog's dimensions.
			view = inflater.inflate(resView, null);
			return this;
		}

		/**
		 * 设置弹出位置
		 */
		public Builder gravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * 设置dialog的高像素
		 */
		public Builder heightpx(int val) {
			height = val;
			return this;
		}

		/**
		 * 设置dialog的宽像素
		 */
		public Builder widthpx(int val) {
			width = val;
			return this;
		}

		/**
		 * 设置dialog的高dp
		 */
		public Builder heightdp(int val) {
			// Converts density-independent units to pixels for the builder's context; the later of
			// a dp or px call for the same side wins.
			height = ScreenUtils.dip2px(context, val);
			return this;
		}

		/**
		 * 设置dialog的宽dp
		 */
		public Builder widthdp(int val) {
			width = ScreenUtils.dip2px(context, val);
			return this;
		}

		/**
		 * 设置dialog的高(尺寸资源)
		 */
		public Builder heightDimenRes(int val) {
			// getDimensionPixelOffset converts the dimension to pixels and truncates the result to
			// an int.
			height = context.getResources().getDimensionPixelOffset(val);
			return this;
		}

		/**
		 * 设置dialog的宽(尺寸资源)
		 */
		public Builder widthDimenRes(int val) {
			width = context.getResources().getDimensionPixelOffset(val);
			return this;
		}

		/**
		 * 设置dialog的样式
		 */
		public Builder style(int val) {
			resStyle = val;
			return this;
		}

		/**
		 * 设置弹出的动画效果
		 */
		public Builder animStyle(int val) {
			animStyle = val;
			return this;
		}

		/**
		 * 设置点击外部是否可以取消dialog
		 */
		public Builder cancelTouchout(boolean val) {
			cancelTouchout = val;
			return this;
		}

		/**
		 * 设置view的点击事件监听器
		 */
		public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
			// Throws a NullPointerException if view() was not called first or the id is not in the
			// inflated layout.
			view.findViewById(viewRes).setOnClickListener(listener);
			return this;
		}

		/**
		 * 构建dialog，设置了样式时使用该样式
		 */
		public CustomDialog build() {
			if (resStyle != -1) {
				return new CustomDialog(this, resStyle);
			} else {
				return new CustomDialog(this);
			}
		}
	}
}
