/*
 * Lists FileInfo entries by name and sends row taps and Share taps, with their position, to one
 * FolderItemListener. refresh rebinds every row after the owner has changed the list.
 */
package brivotix.fileextractor.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import brivotix.fileextractor.R;

/*
 * Adapter class for the base folder's entries: a row tap and its Share button go to the listener
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderItemHolder> {

    private Context context;
    private ArrayList<FileInfo> fileInfos;
    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    private FolderItemListener listener;

    public interface FolderItemListener {
        void onShareItem(int position, View view);

        void onItemClick(FolderItemHolder holder, int position);
    }

    public FolderAdapter(Context context, ArrayList<FileInfo> fileInfos) {
        this.context = context;
        this.fileInfos = fileInfos;
    }

    public void setListener(FolderItemListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        // Used after fileInfos has changed in place, since the adapter holds that same list.
        notifyDataSetChanged();
    }

    @Override
    public FolderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderItemHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderItemHolder holder, final int position) {
        holder.nameView.setText(fileInfos.get(position).getName());
        // Handlers are set on every bind, which replaces those of the row's earlier item when a
        // holder is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; the holder is passed too so the
                // listener can reach the row's views.
                listener.onItemClick(holder, position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the Share button as the view, not the row.
                listener.onShareItem(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileInfos.size();
    }

    public class FolderItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        Button shareButton;

        public FolderItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            shareButton = (Button) view.findViewById(R.id.btn_share);
        }
    }
}
