/*
 * Links a NoobDrawerFragment to its inflated view. The constructor finds the recycler view by id
 * and stores it in the fragment's field, failing if the view is absent. unbind clears that field
 * once, and a second unbind throws IllegalStateException.
 */
package brivotix.fileextractor.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import brivotix.fileextractor.R;

public class NoobDrawerFragment_ViewBinding implements Unbinder {
    private NoobDrawerFragment fragment;

    public NoobDrawerFragment_ViewBinding(NoobDrawerFragment target, View source) {
        this.fragment = target;

        target.mDrawerRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noob_drawer_recycler_view, "field 'mDrawerRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoobDrawerFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mDrawerRecyclerView = null;
    }
}
