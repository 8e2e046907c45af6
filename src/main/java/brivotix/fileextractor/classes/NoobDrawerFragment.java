/*
 * Shows storage locations in a vertical RecyclerView backed by a StorageAdapter whose row layout
 * comes from the FileManager config. The adapter is built when the base class calls onViewCreated
 * after binding views. The click callback is applied only at that point, so setCallback must be
 * called before the view is created. The listener is told afterwards, so it can fill the list
 * through refreshAdapter.
 */
package brivotix.fileextractor.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import brivotix.fileextractor.R;

/**
 * This fragment is used to show a list with available storage path.
 */
public class NoobDrawerFragment extends BaseBindingFragment {

    @BindView(R.id.noob_drawer_recycler_view)
    protected RecyclerView mDrawerRecyclerView;

    private StorageAdapter adapter;
    private DrawerListener listener;
    private ItemClickListener<StorageItem> callback;


    public static NoobDrawerFragment newInstance() {
        NoobDrawerFragment fragment = new NoobDrawerFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_noob_drawer;
    }

    protected void setupRecyclerView() {
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StorageAdapter(FileManager.getInstance().getConfig().getDrawerItemLayout());
        mDrawerRecyclerView.setAdapter(adapter);

        if (callback != null) {
            adapter.setCallback(callback);
        }
    }

    /*
     * Refresh the list of storage path
     */
    public void refreshAdapter() {
        // Before the view exists there is no adapter, and the call does nothing.
        if (adapter != null) {
            adapter.setItems(StorageProvider.getInstance().getStorageItems());
        }
    }

    public void setListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setCallback(ItemClickListener<StorageItem> callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewCreated(View rootView) {
        setupRecyclerView();
        // Runs after setupRecyclerView, so the listener already sees a ready adapter.
        if (listener != null)
            listener.onDrawerViewCreated();
    }

}
