/*
 * Connects SelectWasteActivity's title bar and list fields to its layout, and clears them again on
 * unbind.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class SelectWasteActivity_ViewBinding implements Unbinder {
    private SelectWasteActivity target;

    public SelectWasteActivity_ViewBinding(SelectWasteActivity target) {
        // Searches from the decor view, so it reaches everything in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public SelectWasteActivity_ViewBinding(SelectWasteActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view has the wrong type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectWasteActivity target = this.target;
        // Throws if unbind is called a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
    }
}
