/*
 * Links a NoobFileFragment to its inflated view. The constructor finds the file recycler view by
 * id and stores it in the fragment's field, failing if the view is absent. unbind clears that
 * field once, and a second unbind throws IllegalStateException.
 */
package brivotix.fileextractor.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import brivotix.fileextractor.R;

public class NoobFileFragment_ViewBinding implements Unbinder {
    private NoobFileFragment fragment;

    public NoobFileFragment_ViewBinding(NoobFileFragment target, View source) {
        this.fragment = target;

        target.mFileRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noob_file_recycler_view, "field 'mFileRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoobFileFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mFileRecyclerView = null;
    }
}
