/*
 * Shows each FileInfo as a row with its name and path, in list order, using the list exactly as
 * given.
 */
package brivotix.fileextractor.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import brivotix.fileextractor.R;

/*
 * Adapter class for the items picked for archiving or extraction: name and path per row
 */
public class FileInfoAdapter extends RecyclerView.Adapter<FileInfoAdapter.FileInfoHolder> {

    private Context context;
    /**
     * Held by reference, so changes the owner makes appear only after it notifies the adapter.
     */
    private ArrayList<FileInfo> fileInfos;

    public FileInfoAdapter(Context context, ArrayList<FileInfo> fileInfos) {
        this.context = context;
        this.fileInfos = fileInfos;
    }

    @Override
    public FileInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get layout params but does not attach, because RecyclerView
        // attaches the row itself.
        return new FileInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_file_info, parent, false));
    }

    @Override
    public void onBindViewHolder(FileInfoHolder holder, int position) {
        holder.nameView.setText(fileInfos.get(position).getName());
        holder.pathView.setText(fileInfos.get(position).getPath());
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return fileInfos.size();
    }

    public class FileInfoHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding only has to set text.
         */
        TextView nameView, pathView;

        public FileInfoHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            pathView = (TextView) view.findViewById(R.id.txt_path);
        }
    }
}
