/*
 * Tap and long-press callback that carries the item and the view it came from.
 */
package brivotix.fileextractor.classes;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(T item, View v);

    void onItemLongClick(T item, View v);
}
