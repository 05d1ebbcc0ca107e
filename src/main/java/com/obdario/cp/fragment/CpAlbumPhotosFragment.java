/*
 * Shows the current album's photos in a four-column grid, filled from the photos bean held by the
 * hosting CpAlbumActivity, with an add tile attached as a footer. onCreateView builds the view
 * once and loads the photos, and each cp_EVENT_CODE_018 bus event loads them again. Every load
 * copies the activity's list into photoList, the list the adapter was built over. Tapping a photo
 * opens PhotosActivity with every photo in the list and the tapped position, and tapping the
 * footer calls the activity's applyAgreementSettings.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.adapter.CpAlbumPhotosAdapter;
import com.obdario.cp.bean.CpAlbumPhotosBean;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class CpAlbumPhotosFragment extends BaseCommonFragment {
    private CpAlbumPhotosAdapter         adapter;
    private View                         footerView;
    /**
     * Backing list handed to the adapter in initView; loadPhotos refills this same instance
     * instead of replacing it, so the adapter and the click handler read one shared list.
     */
    private List<CpAlbumPhotosInfo>      photoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated, wired and loaded only the first time; when the fragment's
        // view is created again the cached mRootView is reused, so initView runs once per fragment
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_photos, container, false);
            initView(mRootView);
            loadPhotos();
        } else {
            // A reused root may still be attached to its previous container, and Android lets a
            // view have only one parent, so it is detached before being returned for reattachment.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // Putting the constant first keeps a null key from throwing; only this key triggers a
        // reload from the activity.
        if ("cp_EVENT_CODE_018".equals(keyedValue.getKey())) {
            loadPhotos();
        }
    }

    /**
     * The footer is built on the first call and reused afterwards; removing all footers before
     * adding keeps repeated loads from stacking copies of the same tile.
     */
    private void refreshFooterView() {
        adapter.setFooterViewAsFlow(true);
        if (footerView == null) {
            footerView = View.inflate(getContext(), R.layout.cp_item_album_edit_add, null);
            footerView.findViewById(R.id.imageViewDefault).setVisibility(View.VISIBLE);
            footerView.setOnClickListener(v -> onAddPhotoClick());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Bottom margin of 90dp, converted to pixels with the application context.
            params.setMargins(0, 0, 0, DensityUtils.dp2px(ApplicationBase.instance, 90));
            footerView.setLayoutParams(params);
        }
        adapter.removeAllFooterView();
        adapter.addFooterView(footerView);
    }

    private void onAddPhotoClick() {
        // Only acts when hosted by CpAlbumActivity; in any other host the tap does nothing.
        if (getContext() instanceof CpAlbumActivity) {
            ((CpAlbumActivity) getContext()).applyAgreementSettings();
        }
    }

    private void initView(View rootView) {
        RecyclerView rv_photos = rootView.findViewById(R.id.rv_photos);
        adapter = new CpAlbumPhotosAdapter(photoList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (photoList == null) {
                return;
            }
            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> dragAlbumInfos = new ArrayList<>();
            // Each photo's pic_url fills both the icon and the image URL, so the viewer gets the
            // same address for both, and status is set to "1" for every entry.
            for (CpAlbumPhotosInfo photosInfo : photoList) {
                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                dragUserAlbumInfo.m_icoNetWorkUrl = photosInfo.getPic_url();
                dragUserAlbumInfo.m_imageNetWorkUrl = photosInfo.getPic_url();
                dragUserAlbumInfo.userid = photosInfo.getUserid();
                dragUserAlbumInfo.status = "1";
                dragAlbumInfos.add(dragUserAlbumInfo);
            }
            userPhotos.setAlbumInfos(dragAlbumInfos);
            Intent intent = new Intent(getContext(), PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            // The adapter position becomes the starting page; tapping the third tile opens the
            // viewer at index 2, which matches because entries are built in photoList order.
            intent.putExtra("curretPage", position);
            intent.putExtra("KEY_CP_ALBUM_PHOTOS", new GsonParser().toJson(photoList));
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 9);
            startActivity(intent);
        });
        // Four columns, with a 2dp spacing converted to pixels.
        rv_photos.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_photos.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(ApplicationBase.instance, 2), true, false));
        rv_photos.setAdapter(adapter);
    }

    /**
     * 加载相册照片
     */
    private void loadPhotos() {
        // When the host is not CpAlbumActivity or its photos bean is still null, the current list
        // and footer are left as they are.
        if (getContext() instanceof CpAlbumActivity) {
            CpAlbumPhotosBean photosBean = ((CpAlbumActivity) getContext()).photos;
            if (photosBean != null) {
                // Clearing first makes a reload replace rather than append, so the grid shows
                // exactly the activity's current list; a null or empty list leaves only the footer
                // tile.
                photoList.clear();
                if (EmptyUtils.isNotEmpty(photosBean.getList())) {
                    photoList.addAll(photosBean.getList());
                }
                // The footer is set up on every load that reaches here, including an empty one,
                // before the adapter is told to redraw.
                refreshFooterView();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
