/*
 * Binds one FileItem to a row whose root view is a TextView, and forwards taps and long presses on
 * that row to an ItemClickListener.
 */
package brivotix.fileextractor.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A file row: its root is the TextView that shows the name.
 */
public class FileViewHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced on each bind, so listeners set once always report the item the row currently shows.
     */
    private FileItem item;

    public FileViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void bind(FileItem item) {
        this.item = item;
        ((TextView) itemView).setText(item.getName());
    }

    public void setListener(final ItemClickListener<FileItem> listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, itemView);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(item, itemView);
                // Consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
