/*
 * Browses files in a RecyclerView through the inner FileAdapter, with the current directory kept
 * in the FileManager singleton and not in the fragment. A tap on a row does one of four things: it
 * toggles the row's selection in selection mode, opens a directory by listing its children, gives
 * a file to the FileManager pick listener and finishes the activity, or opens the file in another
 * app with an ACTION_VIEW intent typed by its extension. A long press starts selection mode, which
 * is tracked in two parallel lists of selected items and their row views. Back leaves selection
 * mode or climbs to the parent directory.
 */
package brivotix.fileextractor.classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brivotix.fileextractor.R;

/**
 * This class is used for file operation
 */
public class NoobFileFragment extends BaseBindingFragment {
    @BindView(R.id.noob_file_recycler_view)
    protected RecyclerView mFileRecyclerView;

    private FileAdapter adapter;
    private FileListener listener;
    private boolean selectionMode = false;
    /**
     * Selected items and their row views are added and removed together, so the two lists stay in
     * step; setSelectionMode(false) is where both are cleared.
     */
    private List<FileItem> selectedFiles = new ArrayList<>();
    private List<View> selectedViews = new ArrayList<>();

    public static NoobFileFragment newInstance() {
        NoobFileFragment fragment = new NoobFileFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return FileManager.getInstance().getConfig().getFileLayout();
    }

    protected void setupFileList() {
        // Leaving selection mode first resets any leftover selection and tells the listener the
        // mode is off.
        setSelectionMode(false);
        mFileRecyclerView.setHasFixedSize(true);
        mFileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FileAdapter(FileManager.getInstance().getConfig().getFileItemLayout());
        mFileRecyclerView.setAdapter(adapter);
        // Set right after the adapter is attached, because createFileViewHolder hands this
        // listener to each holder as it is built.
        adapter.setListener(new ItemClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem item, View v) {
                if (selectionMode) {
                    toggleSelection(item, v);
                } else {
                    if (item.isDirectory()) {
                        selectFile(item);
                    } else {
                        // With a pick listener registered, the tap ends browsing: the file is
                        // returned and the hosting activity closes.
                        if (FileManager.getInstance().getFilePickListener() != null) {
                            FileManager.getInstance().getFilePickListener().onFilePicked(item);
                            getActivity().finish();
                        } else {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse(item.getFile().getAbsolutePath()) + "");
                            if (extension.equals("mp3") || extension.equals("MP3")) {
                                // Each branch differs only in the MIME type. Any exception while
                                // starting the activity, including no app for that type, ends in
                                // the same short toast.
                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setDataAndType(Uri.fromFile(new File(Uri.parse(item.getFile().getAbsolutePath()) + "")), "audio/*");
                                    startActivity(viewIntent);

                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "File Open failed", Toast.LENGTH_SHORT).show();
                                }

                            } else if (extension.equals("mp4") || extension.equals("MP4") || extension.equals("m4a") || extension.equals("M4A")) {
                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setDataAndType(Uri.fromFile(new File(Uri.parse(item.getFile().getAbsolutePath()) + "")), "video/mp4");
                                    startActivity(viewIntent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "File Open failed", Toast.LENGTH_SHORT).show();
                                }

                            } else if (extension.equals("JPEG")||extension.equals("jpeg")||extension.equals("PNG")||extension.equals("png")||extension.equals("BMP")||extension.equals("bmp")||extension.equals("jpg")||extension.equals("JPG")) {
                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setDataAndType(Uri.fromFile(item.getFile()), "image/*");
                                    startActivity(viewIntent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "File Open failed", Toast.LENGTH_SHORT).show();
                                }

                            }else if (extension.equals("txt") || extension.equals("TXT")) {
                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setDataAndType(Uri.fromFile(item.getFile()), "text/*");
                                    startActivity(viewIntent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "File Open failed", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                try {
                                    Intent viewIntent = new Intent();
                                    viewIntent.setAction(Intent.ACTION_VIEW);
                                    viewIntent.setDataAndType(Uri.fromFile(item.getFile()), "*/*");
                                    startActivity(viewIntent);

                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "File Open failed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(FileItem item, View v) {
                // A long press while already in selection mode does nothing; taps do the toggling
                // there.
                if (!selectionMode) {
                    // Multi-selection is not started while ExtractMode.mode is 1
                    if(ExtractMode.mode==1){
                        setSelectionMode(false);
                    }else{
                        setSelectionMode(true);
                        toggleSelection(item, v);
                    }
                }
            }
        });

        // With no current directory this loads nothing, and the caller must later call loadFiles
        // with a storage item and refresh true. Otherwise it shows the directory kept in
        // FileManager again, for example after the view is recreated.
        loadFiles(null, false);
    }

    /**
     * Returns true when the press was used, trying to leave selection mode first and then to move
     * to the parent directory. It returns false when there is no current directory or it has no
     * parent, leaving back to the caller.
     */
    public boolean handleBackPress() {
        if (selectionMode) {
            setSelectionMode(false);
            return true;
        } else {
            FileItem parentFile = FileManager.getInstance().getCurrentDirectory();
            if (parentFile != null) {
                parentFile = parentFile.getParentItem();
                if (parentFile != null) {
                    selectFile(parentFile);
                    return true;
                }
            }
            return false;
        }
    }

    public void openFile(Activity activity, StorageItem item) {
        try {
            // A storage item with a URI is resolved through StorageAccessHelper; otherwise its
            // plain path becomes a FileItem. A SecurityException while building it leads to an
            // access request instead of opening anything.
            FileItem fileItem = item.getUri() != null ? StorageAccessHelper.toFileItem(activity, item.getUri()) : new FileItem(new File(item.getPath()));
            selectFile(fileItem);
        } catch (SecurityException e) {
            e.printStackTrace();
            StorageAccessHelper.requestAccess(activity);
        }
    }

    /**
     * The item becomes the current directory even if it is a file. The listener is notified and
     * the list refilled only for directories.
     */
    protected void selectFile(FileItem item) {
        FileManager.getInstance().setCurrentDirectory(item);
        if (listener != null && item.isDirectory()) {
            listener.onDirectoryOpened(item);
        }

        if (adapter != null && item.isDirectory()) {
            adapter.setFiles(item.getChildren());
        }
    }


    protected void toggleSelection(FileItem item, View v) {
        // The item's own selected flag decides the direction, which lets bindItem redraw the right
        // background for a recycled row from the item alone.
        if (item.isSelected()) {
            item.setSelected(false);
            selectedFiles.remove(item);
            selectedViews.remove(v);
            v.setBackgroundColor(0);
        } else {
            item.setSelected(true);
            selectedFiles.add(item);
            selectedViews.add(v);
            v.setBackgroundResource(R.drawable.bg_selection_border);
        }
    }

    public void setListener(FileListener listener) {
        this.listener = listener;
    }

    public void loadFiles(StorageItem item, boolean refresh) {
        // A refresh, or having no current directory yet, opens the given storage item, and a null
        // item then leaves the list unchanged. Otherwise the stored current directory is listed
        // again and item is ignored.
        if (refresh || FileManager.getInstance().getCurrentDirectory() == null) {
            if (item != null) {
                openFile(getActivity(), item);
            }
        } else {
            selectFile(FileManager.getInstance().getCurrentDirectory());
        }
    }

    public List<FileItem> getSelectedFiles() {
        // Returns the live list and not a copy, so it empties when selection mode ends.
        return selectedFiles;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // The listener is told only after the list and adapter exist, so it can call loadFiles.
        setupFileList();
        if (listener != null) {
            listener.onFileViewCreated();
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            this.selectionMode = true;
        } else {
            this.selectionMode = false;
            // Row views and items are reset before the lists are cleared; otherwise rows would
            // keep their border and items their selected flag.
            for (View view : selectedViews) {
                view.setBackgroundColor(0);
            }
            for (FileItem file : selectedFiles) {
                file.setSelected(false);
            }
            selectedFiles.clear();
            selectedViews.clear();
        }

        // The listener hears the mode on every call, even when it did not change.
        if (listener != null) {
            listener.onSelectionModeChanged(this.selectionMode);
        }
    }


    /**
     * Lists the current directory's items using a row layout taken from the FileManager config. It
     * shows nothing until setFiles is first called.
     */
    public class FileAdapter extends RecyclerView.Adapter {
        private int layoutId;
        private List<FileItem> files;
        private ItemClickListener<FileItem> listener;

        public FileAdapter(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public int getItemCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createFileViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((FileViewHolder) viewHolder, i);
        }

        /**
         * The first list passed is kept by reference. Each later call clears that same list and
         * copies the new items in, so the caller's first list changes too. Every call redraws all
         * rows.
         */
        public void setFiles(List<FileItem> files) {
            if (this.files == null) {
                this.files = files;
            } else {
                this.files.clear();
                this.files.addAll(files);
            }
            this.notifyDataSetChanged();
        }

        public void bindItem(FileViewHolder fileViewHolder, int position) {
            fileViewHolder.bind(files.get(position));
            // Every bind sets one of two backgrounds, so a recycled row never keeps the border of
            // the item it showed before.
            if (files.get(position).isSelected()) {
                fileViewHolder.itemView.setBackgroundResource(R.drawable.bg_selection_border);
            } else {

                fileViewHolder.itemView.setBackgroundResource(R.drawable.bg_selection_border1);
            }

        }

        public void setListener(ItemClickListener<FileItem> listener) {
            this.listener = listener;
        }

        public FileViewHolder createFileViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false, since RecyclerView attaches rows itself, and gives
            // the holder the adapter's current click listener.
            FileViewHolder fileViewHolder = new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false), viewGroup.getContext());
            fileViewHolder.setListener(listener);
            return fileViewHolder;
        }
    }


}
