/*
 * Shows a list of apps in a RecyclerView built from three parallel string lists (link, icon image
 * address and display name), each read at the same position. Each inflated row holds a logo image
 * and a name text. Binding fills them, loads the icon through Glide with the launcher icon as
 * placeholder, and sets a click handler that opens the row's link with an ACTION_VIEW intent. The
 * item count comes from the link list alone, so the image and name lists must be at least as long.
 */
package brivotix.fileextractor.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotix.fileextractor.R;

/*
 * Adapter class for displaying the app store list
 */

public class AppStoreAdapter extends RecyclerView.Adapter {

    private static LayoutInflater layoutInflater = null;
    SparseBooleanArray selectedItems;
    ArrayList<String> urls = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;

    /**
     * Keeps the caller's lists by reference instead of copying them, so later changes to those
     * lists show up once the adapter is notified.
     */
    public AppStoreAdapter(Activity activity, ArrayList<String> urls, ArrayList<String> imageUrls,
                           ArrayList<String> names) {
        this.activity = activity;
        this.urls = urls;
        this.names = names;
        this.imageUrls = imageUrls;
        selectedItems = new SparseBooleanArray(urls.size());
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAppStoreViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createAppStoreViewHolder is where this adapter makes its holders.
        bindItem((AppStoreViewHolder) viewHolder, i);
    }

    // Binds a new or reused AppStoreViewHolder.
    public void bindItem(AppStoreViewHolder holder, final int position) {
        holder.nameView.setText(names.get(position));
        // Setting the view selected lets a TextView that ellipsizes as a marquee start scrolling
        // its text.
        holder.nameView.setSelected(true);
        Glide.with(activity).load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).centerCrop().into(holder.logoView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is parsed as a URI and handed to whatever activity handles ACTION_VIEW
                // for it. If no activity is found, a long toast is shown instead of letting
                // ActivityNotFoundException escape.
                Uri uri = Uri.parse(urls.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        System.gc();
    }

    // Creates and returns a new ViewHolder object.
    public AppStoreViewHolder createAppStoreViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView adds the row view to the
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_appstore_splash, parent, false);
        AppStoreViewHolder holder = new AppStoreViewHolder(view);
        return holder;
    }

    public class AppStoreViewHolder extends RecyclerView.ViewHolder {
        public int itemId = getAdapterPosition();
        public ImageView logoView;
        public TextView nameView;

        public AppStoreViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.imglogo);
            nameView = (TextView) view.findViewById(R.id.txtname);
        }

    }
}
