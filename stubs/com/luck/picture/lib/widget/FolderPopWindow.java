/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: the drop-down
 * list of the folders of the loaded media, with how many of each are selected; picking one shows
 * only that folder's media in the grid.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FolderPopWindow extends PopupWindow {

    public interface OnFolderPickListener {
        void onFolderPicked(List<LocalMedia> folderImages);
    }

    private final ArrayAdapter<String> adapter;
    private final Map<String, List<LocalMedia>> folders = new LinkedHashMap<>();
    private final List<String> names = new ArrayList<>();
    private List<LocalMedia> selected = new ArrayList<>();

    public FolderPopWindow(Context context, final OnFolderPickListener listener) {
        super(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // Rows here are plain text in the form "name (count) ✓checked", whereas the library's
        // folder list also shows a cover thumbnail for each folder.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null && position < names.size()) {
                listener.onFolderPicked(folders.get(names.get(position)));
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** The first entry holds all media; the others one folder each. */
    public void bindFolder(String allTitle, List<LocalMedia> images) {
        folders.clear();
        folders.put(allTitle, new ArrayList<>(images));
        for (LocalMedia media : images) {
            File parent = media.getPath() == null ? null : new File(media.getPath()).getParentFile();
            String name = parent == null ? "" : parent.getName();
            List<LocalMedia> folder = folders.get(name);
            if (folder == null) {
                folder = new ArrayList<>();
                folders.put(name, folder);
            }
            folder.add(media);
        }
        refresh();
    }

    public void notifyDataCheckedStatus(List<LocalMedia> selectedImages) {
        selected = selectedImages == null ? new ArrayList<>() : selectedImages;
        refresh();
    }

    private void refresh() {
        names.clear();
        adapter.clear();
        for (Map.Entry<String, List<LocalMedia>> entry : folders.entrySet()) {
            int checked = 0;
            for (LocalMedia media : entry.getValue()) {
                for (LocalMedia s : selected) {
                    if (s.getPath() != null && s.getPath().equals(media.getPath())) {
                        checked++;
                        break;
                    }
                }
            }
            names.add(entry.getKey());
            adapter.add(entry.getKey() + " (" + entry.getValue().size() + ")" + (checked > 0 ? " ✓" + checked : ""));
        }
        adapter.notifyDataSetChanged();
    }
}
