// Stand-in for Transferee's ProgressBarIndicator (com.hitomi.tilibrary.style.progress): a centred ProgressBar.
package com.hitomi.tilibrary.style.progress;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hitomi.tilibrary.style.IProgressIndicator;

public class ProgressBarIndicator implements IProgressIndicator {
    private ProgressBar progressBar;

    @Override
    public void attach(FrameLayout parent) {
        progressBar = new ProgressBar(parent.getContext());
        parent.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }
}
