/*
 * Shows the same kind of app list in a BaseAdapter for list views, reading a name and an icon
 * address at each position from parallel lists whose length is set by the link list. getView
 * reuses a recycled row when given one, finding its child views through a holder stored as the
 * view's tag. It then binds the name and a Glide-loaded icon; rows here get no click handler.
 */
package brivotix.fileextractor.a;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotix.fileextractor.R;

/*
 * Adapter class for displaying the app store list in a list view
 */

public class LegacyAppStoreAdapter extends BaseAdapter {

    private static LayoutInflater layoutInflater = null;
    SparseBooleanArray selectedItems;
    ArrayList<String> urls = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;

    public LegacyAppStoreAdapter(Activity activity, ArrayList<String> urls, ArrayList<String> imageUrls,
                                 ArrayList<String> names) {
        this.activity = activity;
        this.urls = urls;
        this.names = names;
        this.imageUrls = imageUrls;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new SparseBooleanArray(urls.size());
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, instead of a stored item; getItemId does the same,
        // so ids are just positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Binds a new or reused LegacyViewHolder.
    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        final LegacyViewHolder holder;
        // A null itemView means no row is available to recycle, so one is inflated and its child
        // views are looked up once and kept in the tag. A recycled row already carries that
        // holder.
        if (itemView == null) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new LegacyViewHolder();
            holder.logoView = (ImageView) itemView.findViewById(R.id.imglogo);
            holder.nameView = (TextView) itemView.findViewById(R.id.txtname);
            itemView.setTag(holder);
        } else {
            holder = (LegacyViewHolder) itemView.getTag();
        }

        holder.nameView.setText(names.get(position));
        holder.nameView.setSelected(true);
        Glide.with(activity).load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.logoView);
        System.gc();
        return itemView;
    }

    // Stores the component views in memory to avoid the performance of calling findViewById.
    static class LegacyViewHolder {
        ImageView logoView;
        TextView nameView;
    }
}
