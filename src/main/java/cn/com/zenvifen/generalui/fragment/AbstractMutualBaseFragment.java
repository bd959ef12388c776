package cn.com.zenvifen.generalui.fragment;

import cn.com.zenvifen.generalui.ui.LoadingProgressDialog;

/**
 * Base fragment of the legacy screens: the BaseFragment hooks, with initVariables optional, plus
 * the loading dialog the presenters' listeners show and hide.
 */
public abstract class AbstractMutualBaseFragment extends BaseFragment {

    LoadingProgressDialog mBaseProgressDialog;

    @Override
    protected void initVariables() {

    }

    public void showLoadingProgress() {
        try {
            // At most one dialog is shown at a time, as in MutualBaseActivity.
            if (mBaseProgressDialog == null || !mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog = LoadingProgressDialog.show(getActivity(), false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingProgress() {
        try {
            if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
