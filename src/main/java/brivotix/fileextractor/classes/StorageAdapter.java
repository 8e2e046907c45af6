/*
 * Shows storages in a layout chosen by the caller, one TextView row per item, and hands a tapped
 * row's item to the callback. Long presses are not wired here.
 */
package brivotix.fileextractor.classes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of storages; a tap hands the row's item to the callback.
 */
public class StorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutId;
    /**
     * Starts empty, so there are no rows before setItems runs.
     */
    private List<StorageItem> items = new ArrayList<>();
    private ItemClickListener<StorageItem> callback;

    public StorageAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setItems(List<StorageItem> items) {
        // Keeps the caller's list itself and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCallback(ItemClickListener<StorageItem> callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and this row
        // needs no fields of its own.
        return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final StorageItem item = items.get(i);
        ((TextView) viewHolder.itemView).setText(item.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback must be set before the first tap.
                callback.onItemClick(item, v);
            }
        });
    }
}
