/*
 * Stand-in for the media page of PictureSelector 2.x (com.luck.picture.lib), not served with these
 * names: one tab of the picker ("mimetype" argument: images or videos). It reads the device's media
 * from MediaStore, newest first, into a grid, and tells its listener about selection changes and
 * taps; its folder window narrows the grid to one folder.
 */
package com.luck.picture.lib;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.FolderPopWindow;
import com.yalantis.ucrop.tablayout.MyTabItem;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorFragment extends Fragment implements PictureImageGridAdapter.OnPhotoSelectChangedListener {

    public interface OnPictureSelectorChangeListener {
        void onChange(List<LocalMedia> selectData);

        void onPictureClick(LocalMedia media, int position);
    }

    private OnPictureSelectorChangeListener listener;
    private PictureImageGridAdapter adapter;
    private FolderPopWindow folderWindow;
    private MyTabItem myTabItem;
    private final List<LocalMedia> images = new ArrayList<>();
    private int mimeType = PictureMimeType.ofImage();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mimeType = getArguments().getInt("mimetype", PictureMimeType.ofImage());
        }
        adapter = new PictureImageGridAdapter(requireContext(), PictureSelectionConfig.getInstance());
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.bindSelectImages(PictureSelectionConfig.getInstance().selectionMedias);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), Math.max(PictureSelectionConfig.getInstance().imageSpanCount, 1)));
        recyclerView.setAdapter(adapter);
        readLocalMedia();
        return recyclerView;
    }

    public void setOnPictureSelectorChangeListener(OnPictureSelectorChangeListener listener) {
        this.listener = listener;
    }

    public void setMyTabItem(MyTabItem myTabItem) {
        this.myTabItem = myTabItem;
    }

    public PictureImageGridAdapter getAdapter() {
        return adapter;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public FolderPopWindow getFolderWindow() {
        if (folderWindow == null) {
            folderWindow = new FolderPopWindow(requireContext(), folderImages -> adapter.bindImagesData(folderImages));
            folderWindow.bindFolder(myTabItem != null ? String.valueOf(myTabItem.getTv_picture_title().getText()) : "", images);
        }
        return folderWindow;
    }

    /** Reloads the page's media from MediaStore (newest first). */
    public void readLocalMedia() {
        images.clear();
        boolean video = mimeType == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // The query runs on the calling thread, which from onCreateView is the main thread, and
        // keeps every row. The library's media loader queries in the background through a loader
        // and leaves out files of size 0.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia media = new LocalMedia();
                media.setPath(cursor.getString(0));
                media.setPictureType(cursor.getString(1));
                media.setWidth(cursor.getInt(2));
                media.setHeight(cursor.getInt(3));
                media.setDuration(video ? cursor.getLong(4) : 0);
                media.setMimeType(mimeType);
                images.add(media);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.bindImagesData(new ArrayList<>(images));
        if (folderWindow != null) {
            folderWindow.bindFolder(myTabItem != null ? String.valueOf(myTabItem.getTv_picture_title().getText()) : "", images);
        }
    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        if (listener != null) {
            listener.onPictureClick(media, position);
        }
    }
}
