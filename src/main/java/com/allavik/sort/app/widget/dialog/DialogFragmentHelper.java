/*
 * Shows a one-button "submit success" dialog inside CommonDialogFragment. showSubmitSuccessDialog
 * wraps buildDialog in an OnCallDialog, so the AlertDialog is built only when the fragment creates
 * its dialog. The fragment is shown under a fixed tag and also kept in a static field. The two
 * dismiss methods find it either by that tag in a fragment's manager or through the static field.
 */
package com.allavik.sort.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.allavik.sort.app.R;

import java.util.Objects;

/**
 * dialog的帮助类
 */
public class DialogFragmentHelper {
	/**
	 * 日志输出时的TAG
	 */
	private static final String TAG_HEAD = "DialogFragmentHelper";

	/**
	 * Set on each show and overwritten by the next one; nothing here clears it.
	 */
	private static CommonDialogFragment dialogFragment;
	/**
	 * Evaluates to "DialogFragmentHelperSUBMIT_SUCCESS_DIALOG", the tag used for both show and
	 * lookup.
	 */
	private static final String SUBMIT_SUCCESS_DIALOG = DialogFragmentHelper.class.getSimpleName()
			+ "SUBMIT_SUCCESS_DIALOG";
	private static final String ERROR_PASSWORD_DIALOG = DialogFragmentHelper.class.getSimpleName()
			+ "ERROR_PASSWORD_DIALOG";

	/**
	 * 显示提交按钮的dialog
	 *
	 * @param isHasIcon          是否有标题上面的图片
	 * @param iconRes            图片资源
	 * @param title              标题
	 * @param content            中间内容
	 * @param btnContent         确定的按钮
	 * @param cancelable         dialog是否可以取消
	 * @param iDialogSumbitListener 确定按钮事件
	 * @param iDialogCancelListener 关闭图片事件
	 */
	public static void showSubmitSuccessDialog(FragmentManager manager, final boolean isHasIcon,
											   final int iconRes, final String title, final String content,
											   final String btnContent,
											   final IDialogSumbitListener iDialogSumbitListener,
											   final IDialogCancelListener iDialogCancelListener,
											   final boolean cancelable) {
		// The anonymous class keeps all the arguments, so buildDialog can run later, or again,
		// when the fragment asks for its dialog.
		CommonDialogFragment.OnCallDialog onCalldialog = new CommonDialogFragment.OnCallDialog() {
			@Override
			public Dialog getDialog(Context context) {
				return buildDialog(context, isHasIcon, iconRes, title, content,
						btnContent, iDialogSumbitListener, iDialogCancelListener,
						cancelable);
			}
		};
		// Its body is empty, so back-press or outside-touch cancelling triggers no caller
		// callback; iDialogCancelListener only fires from the close image.
		CommonDialogFragment.OnDialogCancelListener onDialogCancelListener = new CommonDialogFragment.OnDialogCancelListener() {

			@Override
			public void onCancel() {

			}
		};

		// cancelable reaches the fragment's setCancelable, which governs whether the dialog can be
		// cancelled.
		dialogFragment = CommonDialogFragment.newInstance(onCalldialog,
				cancelable, onDialogCancelListener);
		dialogFragment.show(manager, SUBMIT_SUCCESS_DIALOG);
	}

	/**
	 * 构建我们提交成功的自定义的dialog
	 */
	private static Dialog buildDialog(final Context context,
									  final boolean isHasIcon, final int iconRes, final String title,
									  final String content, final String btnContent,
									  final IDialogSumbitListener iDialogSumbitListener,
									  final IDialogCancelListener iDialogCancelListener,
									  boolean cancelable) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(R.layout.dialog_common_one, null);
		final ImageView ivPic = layout
				.findViewById(R.id.iv__common_pic_dialog);
		final ImageView ivclose = layout.findViewById(R.id.iv_common_close);

		final TextView tvTitle = layout
				.findViewById(R.id.tv_common_title_dialog);
		final TextView tvContent = layout
				.findViewById(R.id.tv_common_content_dialog);
		final TextView tvSubmit = layout
				.findViewById(R.id.tv_common_submit_dialog);
		// 是否显示中图片
		if (isHasIcon) {
			// Without an icon the image view keeps whatever its layout defines.
			ivPic.setImageDrawable(context.getResources().getDrawable(iconRes));
		}
		tvTitle.setText(title);
		tvContent.setText(content);
		tvSubmit.setText(btnContent);

		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.Base_AlertDialog);
		ivclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close image only notifies the listener and does not dismiss anything, so the
				// caller must dismiss the dialog itself.
				if (iDialogCancelListener != null) {
					iDialogCancelListener.onDialogCancelSuccess();
				}
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (iDialogSumbitListener != null) {
					iDialogSumbitListener.onSubmitSuccess();
				}
			}
		});

		// create() builds the dialog without showing it; the fragment shows it.
		return builder.setView(layout).create();
	}

	public static void dimissSubmitSuccessDialog(Fragment fragment) {
		// Looks up the tag in the manager of the given fragment, so that must be the manager
		// passed to show; requireNonNull throws if the fragment has no manager.
		Fragment fragmentByTag = Objects.requireNonNull(fragment.getFragmentManager()).findFragmentByTag(SUBMIT_SUCCESS_DIALOG);
		if (fragmentByTag != null) {
			// The cast relies on the tag being used only for the dialog fragment shown above.
			DialogFragment dialogFragment = (DialogFragment) fragmentByTag;
			dialogFragment.dismiss();
		}
	}


	public static void dimissSubmitSuccessDialog() {
		// Does nothing if no dialog has been shown yet.
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static Dialog dialog;

}
