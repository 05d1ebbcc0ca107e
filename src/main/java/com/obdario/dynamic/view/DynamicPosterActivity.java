/*
 * Shows one topic's posters as a two-column staggered grid under a collapsing header, and lets the
 * user start a new post in that topic. onCreate asks DynamicContract.DynamicPresenter for data
 * through requestSync and loadPosterList, and the presenter's results come back through
 * showPosterInit, showPosters and showError. Paging state is shared across these calls in two
 * fields. currentPage is an item offset that grows by 20 per non-empty page, and pageCursor is
 * replaced by each showPosters response; every reload path resets both before calling
 * loadPosterList. The publish button opens an image picker, and onActivityResult hands the chosen
 * media, with the topic header, to the publish route.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.dynamic.adapter.BlogPosterListAdapter;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
@Deprecated
@Route(
   path = "/app/DynamicPosterActivity"
)
public class DynamicPosterActivity extends BaseDynamicActivity implements DynamicContract.PosterView {
   private BlogPosterListAdapter adapter;
   private AppBarLayout appBarLayout;
   private ImageView coverImage;
   /**
    * Collapse offset, in pixels, over which the title bar and status bar fade from transparent to
    * opaque white.
    */
   private float fadeDistance = 200.0F;
   /**
    * Backing list for the adapter. showPosters clears it when the response is for offset 0 and
    * appends to it otherwise; onMessageEvent patches entries in place.
    */
   private List<BlogPosterEntity> entityList = new ArrayList();
   /**
    * Stays null until showPosterInit gets a non-null entity. The publish button does nothing while
    * it is null, and it is forwarded to the publish route as topic_init.
    */
   private BlogPosterInitEntity initEntity;
   private DynamicContract.DynamicPresenter presenter;
   private RelativeLayout publishButton;
   private RecyclerView recyclerView;
   private SmartRefreshLayout refreshLayout;
   private View statusBarView;
   private CommonTitleView titleBar7;
   private LinearLayout tv_content;
   private RelativeLayout topLayout;
   private TextView topic_content;
   private TextView topic_like;
   private TextView topic_title;
   private LoadingDataView v_Loading;
   /**
    * Cursor returned by the last showPosters call and sent back with the next loadPosterList, so
    * the server can continue from where the previous page ended.
    */
   private String pageCursor = "0";
   private String topicType = "xx";

   protected int initContentView() {
      return R.layout.ms_activity_dynamic_poster;
   }

   /**
    * Runs after initViews has found recyclerView and refreshLayout, which it uses without null
    * checks. The adapter is created only once, so a repeated call keeps the same list and adapter.
    */
   protected void initDatas() {
      super.initDatas();
      // Overwrites the "xx" default with the extra, which is null when the starting intent has no
      // topic_type.
      this.topicType = this.getIntent().getStringExtra("topic_type");
      if (this.adapter == null) {
         this.adapter = new BlogPosterListAdapter(R.layout.dynamic_item_poster, this.entityList);
      }

      // Two columns, vertical orientation.
      StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(layoutManager);
      // Gap strategy 0 disables automatic gap handling, so the scroll listener below calls
      // invalidateSpanAssignments to let items with changed heights be placed again.
      layoutManager.setGapStrategy(0);
      this.refreshLayout.a(new e_2() {
         // Continues the list: it sends the current offset and cursor unchanged, so the next page
         // follows the items already shown.
         public void a(@NonNull j layout) {
            DynamicContract.DynamicPresenter posterPresenter = DynamicPosterActivity.this.presenter;
            String type = DynamicPosterActivity.this.topicType;
            DynamicPosterActivity activity = DynamicPosterActivity.this;
            posterPresenter.loadPosterList(type, activity.currentPage, 20, activity.pageCursor);
         }

         // Starts over: offset 0 and an empty cursor make showPosters clear entityList before
         // adding the returned items.
         public void b(@NonNull j layout) {
            DynamicPosterActivity activity = DynamicPosterActivity.this;
            activity.currentPage = 0;
            activity.pageCursor = "";
            DynamicContract.DynamicPresenter posterPresenter = activity.presenter;
            String type = activity.topicType;
            DynamicPosterActivity currentActivity = DynamicPosterActivity.this;
            posterPresenter.loadPosterList(type, currentActivity.currentPage, 20, currentActivity.pageCursor);
         }
      });
      this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            BlogPosterEntity entity = (BlogPosterEntity)quickAdapter.getData().get(position);
            // Posts still under review (in_audit "1") cannot be opened; a toast is shown instead
            // of the details screen.
            if ("1".equals(entity.getIn_audit())) {
               ToastUtil.showToast("正在审核中，请耐心等待结果~");
            } else {
               Intent intent = new Intent(DynamicPosterActivity.this, Dynamic_Details_Activity.class);
               intent.putExtra("entity", entity);
               DynamicPosterActivity.this.startActivity(intent);
            }

         }
      });
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Recomputes span assignments whenever the scroll state changes, because automatic gap
            // handling is turned off above.
            layoutManager.invalidateSpanAssignments();
         }

         public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
         }
      });
   }

   /**
    * Finds every view the other methods rely on; onCreate and initDatas dereference these fields
    * directly.
    */
   protected void initViews() {
      super.initViews();
      this.v_Loading = (LoadingDataView) this.findViewById(R.id.loadingView);
      this.titleBar7 = (CommonTitleView) this.findViewById(com.zq.ms.R.id.titleBar);
      this.coverImage = (ImageView) this.findViewById(R.id.imageCover);
      this.appBarLayout = (AppBarLayout) this.findViewById(R.id.appbarLayout);
      this.refreshLayout = (SmartRefreshLayout) this.findViewById(com.zq.ms.R.id.smartRefreshLayout);
      this.topLayout = (RelativeLayout) this.findViewById(R.id.layoutTop);
      this.tv_content = (LinearLayout) this.findViewById(R.id.layoutTopContent);
      this.topic_title = (TextView) this.findViewById(R.id.textViewPosterTitle);
      this.topic_content = (TextView) this.findViewById(R.id.textViewPosterDesc);
      this.topic_like = (TextView) this.findViewById(R.id.textViewPosterHot);
      this.publishButton = (RelativeLayout) this.findViewById(R.id.rel_btn);
      this.recyclerView = (RecyclerView) this.findViewById(com.zq.ms.R.id.recyclerView);
      // Stays disabled until showPosters runs, so the user cannot publish before the list has
      // loaded.
      this.publishButton.setEnabled(false);
      this.publishButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // Only the first list entry is checked for review status. With an empty list the check
            // is skipped and publishing goes ahead.
            if (ObjectUtils.isNotEmpty(DynamicPosterActivity.this.entityList) && "1".equals(DynamicPosterActivity.this.entityList.get(0).getIn_audit())) {
               ToastUtil.showToast("你有正在审核的动态，请审核结束后再试");
            } else {
               if (DynamicPosterActivity.this.initEntity != null) {
                  // Lets the user pick 1 to 9 images, without camera or cropping, with compression
                  // enabled. The result comes back in onActivityResult under
                  // PictureConfig.CHOOSE_REQUEST.
                  PictureSelector.create(DynamicPosterActivity.this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_comm_style).maxSelectNum(9).minSelectNum(1).imageSpanCount(4).selectionMode(2).previewImage(true).previewVideo(true).isCamera(false).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).selectionMedia(null).minimumCompressSize(100).fromActivity(DynamicPosterActivity.class.getName()).forMultiResult(PictureConfig.CHOOSE_REQUEST);
               }

            }
         }
      });
      this.titleBar7.getIv_left().setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            DynamicPosterActivity.this.finish();
         }
      });
      // Fades the title bar and status bar from transparent to white as the header collapses.
      this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
         public void onOffsetChanged(AppBarLayout layout, int offset) {
            Logger2.debug(DynamicPosterActivity.this.TAG, "I:" + offset);
            // An offset of 0 means the header is fully expanded: the bar is transparent, with a
            // white back icon and white title.
            if (Math.abs(offset) <= 0) {
               DynamicPosterActivity.this.titleBar7.getRel_commontitleView().setBackgroundColor(DynamicPosterActivity.this.getResources().getColor(R.color.common_transparent));
               DynamicPosterActivity.this.titleBar7.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
               DynamicPosterActivity.this.titleBar7.getTv_title().setTextColor(DynamicPosterActivity.this.getResources().getColor(R.color.common_white));
               // Light status-bar icons need API level 23. Older devices get a black status-bar
               // strip instead, so white icons stay readable.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  DynamicPosterActivity.this.statusBarView.setBackgroundColor(DynamicPosterActivity.this.getResources().getColor(R.color.common_transparent));
                  DynamicPosterActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
               } else {
                  DynamicPosterActivity.this.statusBarView.setBackgroundResource(R.color.black);
               }
            } else {
               int alpha;
               RelativeLayout titleLayout;
               if ((float)Math.abs(offset) <= DynamicPosterActivity.this.fadeDistance) {
                  Logger2.debug(DynamicPosterActivity.this.TAG, "渐变中");
                  // Alpha grows linearly with the offset. For example, an offset of -100 gives 100
                  // / 200 * 255 = 127.5, which becomes alpha 127, a half-opaque white.
                  float fraction = (float)Math.abs(offset) / DynamicPosterActivity.this.fadeDistance * 255.0F;
                  titleLayout = DynamicPosterActivity.this.titleBar7.getRel_commontitleView();
                  alpha = (int)fraction;
                  titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                  // The title stays fully transparent while fading, and the back icon is not
                  // touched here, so it keeps whichever image the last end state set.
                  DynamicPosterActivity.this.titleBar7.getTv_title().setTextColor(Color.argb(0, 0, 0, 0));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     DynamicPosterActivity.this.statusBarView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                     DynamicPosterActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                  } else {
                     DynamicPosterActivity.this.statusBarView.setBackgroundResource(R.color.black);
                  }
               } else {
                  Logger2.debug(DynamicPosterActivity.this.TAG, "白色");
                  // Past fadeDistance the bar is solid white, with a dark back icon and black
                  // title.
                  DynamicPosterActivity.this.titleBar7.getRel_commontitleView().setBackgroundColor(Color.argb(255, 255, 255, 255));
                  DynamicPosterActivity.this.titleBar7.getIv_left().setImageResource(R.drawable.common_selector_return_icon);
                  DynamicPosterActivity.this.titleBar7.getTv_title().setTextColor(Color.argb(255, 0, 0, 0));
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     DynamicPosterActivity.this.statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                     DynamicPosterActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                  } else {
                     DynamicPosterActivity.this.statusBarView.setBackgroundResource(R.color.black);
                  }
               }

            }
         }
      });
   }

   /**
    * Handles only successful picker results. Every other result, and an empty or null selection,
    * is ignored.
    */
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
         List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
         if (mediaList != null && mediaList.size() > 0) {
            // The whole selection is treated as video when the first item's mime type is video,
            // and only that first path is forwarded.
            if (PictureMimeType.ofVideo() == mediaList.get(0).getMimeType()) {
               ARouter.getInstance().build("/app/Dynamic_PublicActivity").withString("topic_type", this.topicType).withSerializable("topic_init", this.initEntity).withString("videPath", mediaList.get(0).getPath()).navigation();
            } else {
               UserPhotos photos = new UserPhotos();
               ArrayList albumInfos = new ArrayList();

               // Compress each picked image into the cache folder unless it is already there.
               for(int index = 0; index < mediaList.size(); ++index) {
                  LocalMedia media = mediaList.get(index);
                  // The cache file name comes from the source path, so picking the same image
                  // again reuses the compressed copy instead of compressing it a second time.
                  String fileName = MediaManager.getCacheFileName(media.getPath());
                  String savePath = FileManager.imageCacheDir + "/" + fileName;
                  boolean saved;
                  if (FileUtils.fileExists(savePath)) {
                     saved = true;
                  } else {
                     // Compresses the image into the cache folder, scaled to fit the screen's
                     // width and height.
                     saved = MediaManager.saveBitmap(media.getPath(), savePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                  }

                  // Images that fail to save are dropped without notice, so the publish screen may
                  // receive fewer photos than were picked.
                  if (saved && !StringUtil.isEmptyValue(savePath)) {
                     UserAlbumInfo albumInfo = new DragUserAlbumInfo();
                     albumInfo.m_saveName = savePath;
                     albumInfos.add(albumInfo);
                  }
               }

               // The list is sent even when every save failed; in that case it is empty.
               photos.setAlbumInfos(albumInfos);
               ARouter.getInstance().build("/app/Dynamic_PublicActivity").withString("topic_type", this.topicType).withSerializable("topic_init", this.initEntity).withSerializable("userPhotos", photos).navigation();
            }
         }
      }

   }

   /**
    * Relies on super.onCreate having run initViews, because topLayout and tv_content are used
    * below without null checks.
    */
   protected void onCreate(Bundle savedInstanceState) {
      // Set before super.onCreate so the base class does not apply its own full-screen status bar
      // handling. This activity makes the status bar transparent itself below.
      this.initFullStatusBar = false;
      super.onCreate(savedInstanceState);
      // The returned instance is not kept here; the presenter field is assigned only through
      // setPresenter, and the calls below depend on it being set by now.
      new DynamicPresenter(this);
      this.setRootViewFitsSystemWindows(false);
      StatusBarHelper.setTransparentStatusBar(this);
      this.statusBarView = this.findViewById(com.zq.ms.R.id.statusBarTintView);
      ViewGroup.LayoutParams statusBarParams = this.statusBarView.getLayoutParams();
      // The status-bar placeholder grows by the status bar height, so its background covers the
      // area behind the transparent status bar.
      statusBarParams.height += DeviceInfoUtils.getStatusBarHeight();
      this.statusBarView.setLayoutParams(statusBarParams);
      AppBarLayout.LayoutParams topParams = (AppBarLayout.LayoutParams)this.topLayout.getLayoutParams();
      topParams.height += DeviceInfoUtils.getStatusBarHeight();
      topParams.height = DensityUtils.dpToPx(this, 175);
      this.topLayout.setLayoutParams(topParams);
      RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)this.tv_content.getLayoutParams();
      // Moves the header text down by the status bar height, so it is not drawn under the status
      // bar.
      contentParams.setMargins(contentParams.leftMargin, contentParams.topMargin + DeviceInfoUtils.getStatusBarHeight(), 0, 0);
      this.tv_content.setLayoutParams(contentParams);
      // The header stays fixed until showPosters makes it scrollable, which happens once the first
      // response arrives.
      this.setTopLayoutScroll(false);
      // Without a network, no request is sent and the loading view goes to state 3. The reload
      // button below later retries both requests.
      if (NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
         this.presenter.requestSync(this.topicType);
         this.presenter.loadPosterList(this.topicType, this.currentPage, 20, this.pageCursor);
      } else {
         this.v_Loading.setLoadingState(3);
      }

      // Retry re-fetches the topic header and restarts the list from offset 0 with an empty
      // cursor.
      this.v_Loading.getReloadAction().setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            DynamicPosterActivity.this.v_Loading.setLoadingState(0);
            DynamicPosterActivity.this.presenter.requestSync(DynamicPosterActivity.this.topicType);
            DynamicPosterActivity activity = DynamicPosterActivity.this;
            activity.currentPage = 0;
            activity.pageCursor = "";
            DynamicContract.DynamicPresenter posterPresenter = activity.presenter;
            String type = activity.topicType;
            DynamicPosterActivity currentActivity = DynamicPosterActivity.this;
            posterPresenter.loadPosterList(type, currentActivity.currentPage, 20, currentActivity.pageCursor);
         }
      });
   }

   /**
    * Detaches the view from the presenter so that results arriving after destruction are not
    * delivered to this activity.
    */
   protected void onDestroy() {
      super.onDestroy();
      BasePresenter basePresenter = this.presenter;
      if (basePresenter != null) {
         basePresenter.detachView();
      }

   }

   /**
    * Runs on the main thread because both cases touch the adapter or the list. The key is matched
    * first by its hash and then by an exact string comparison, so a different key with the same
    * hash still falls through to default.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(KeyedValue<Object> event) {
      super.onMessageEvent(event);
      String key = event.getKey();
      int eventType = -1;
      switch(key.hashCode()) {
      case -1593872437:
         if (key.equals("EVENT_CODE_0020")) {
            eventType = 0;
         }
         break;
      case -1593872434:
         if (key.equals("EVENT_CODE_0023")) {
            eventType = 1;
         }
      }

      switch(eventType) {
      case 0:
         BlogEntity changedEntity = (BlogEntity)event.getValue();

         // Finds the first entry whose id matches and copies over its comment, praise and share
         // counts and its praise flag. If no entry matches, nothing changes.
         for(int index = 0; index < this.entityList.size(); ++index) {
            BlogEntity listEntity = this.entityList.get(index);
            if (listEntity.getId().equals(changedEntity.getId())) {
               Logger2.debugWithLabel(this.TAG, "列表刷新调试", "id:" + listEntity.getId() + ",点赞:" + changedEntity.getPraises() + ",ii:" + index);
               this.entityList.get(index).setComments(changedEntity.getComments());
               this.entityList.get(index).setPraises(changedEntity.getPraises());
               this.entityList.get(index).setShares(changedEntity.getShares());
               this.entityList.get(index).setIs_praise(changedEntity.getIs_praise());
               BlogPosterListAdapter listAdapter = this.adapter;
               // Adapter positions count header views, so with one header the entry at list index
               // 3 is redrawn at adapter position 4. The "1" payload requests a partial rebind
               // rather than a full one.
               listAdapter.notifyItemChanged(index + listAdapter.getHeaderLayoutCount(), "1");
               return;
            }
         }

         return;
      case 1:
         // Resets paging and reloads the first page, so showPosters replaces the whole list.
         this.pageCursor = "";
         this.currentPage = 0;
         this.presenter.loadPosterList(this.topicType, this.currentPage, 20, this.pageCursor);
         return;
      default:
      }
   }

   /**
    * onCreate passes false, which holds the header still while nothing is loaded. showPosters
    * passes true once data has arrived.
    */
   protected void setTopLayoutScroll(boolean scrollable) {
      AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)this.topLayout.getLayoutParams();
      byte scrollFlags;
      if (scrollable) {
         scrollFlags = 1;
      } else {
         scrollFlags = 2;
      }

      params.setScrollFlags(scrollFlags);
      this.topLayout.setLayoutParams(params);
   }

   /**
    * The only place the presenter field is assigned; every load call and onDestroy depend on it.
    */
   public void setPresenter(DynamicContract.DynamicPresenter presenter) {
      this.presenter = presenter;
   }

   // The presenter reports a failed poster page through showError.
   public void showError(ApiError error) {
      this.showPosterError(error);
   }

   /**
    * Logs the error and passes it to the shared error handler. Any refresh or load-more in
    * progress is then ended according to whether the failed request was for offset 0.
    */
   public void showPosterError(ApiError error) {
      Logger2.debug(this.TAG, "errorItem" + error.getCode());
      this.handleErrorAction(error);
      if (this.currentPage == 0) {
         this.refreshLayout.c();
      } else {
         this.refreshLayout.f();
      }
      // A 404 response switches the loading view to the same state 3 that onCreate uses when there
      // is no network.
      if (error.getCode() == 404) {
         this.v_Loading.setLoadingState(3);
      }

   }

   /**
    * A null entity is ignored, so initEntity keeps its earlier value and publishing stays blocked
    * if no value ever arrived.
    */
   public void showPosterInit(BlogPosterInitEntity entity) {
      if (entity == null) {
         return;
      }

      this.initEntity = entity;
      // Clears the placeholder backgrounds on all three text views before the hot label gets its
      // own badge background.
      this.topic_title.setBackgroundColor(0);
      this.topic_content.setBackgroundColor(0);
      this.topic_like.setBackgroundColor(0);
      this.topic_like.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg);
      this.topic_title.setText(entity.getTitle());
      this.topic_content.setText(entity.getSlogan());
      // A blank hot value hides the label with INVISIBLE, so the header layout keeps its space.
      if (StringUtils2.isBlank(entity.getHot())) {
         this.topic_like.setVisibility(View.INVISIBLE);
      } else {
         this.topic_like.setVisibility(View.VISIBLE);
         this.topic_like.setText(entity.getHot());
      }

      this.titleBar7.getTv_title().setText(entity.getTitle());
      ImageLoadHelper.getInstance().load2(entity.getPic(), this.coverImage);
   }

   /**
    * Every response makes the header scrollable and enables publishing, even when it contains no
    * posters.
    */
   public void showPosters(List<BlogPosterEntity> posters, String cursor) {
      this.setTopLayoutScroll(true);
      this.publishButton.setEnabled(true);
      // Stores the new cursor before anything else, so the next loadPosterList continues from this
      // response.
      this.pageCursor = cursor;
      // An offset of 0 marks a fresh load, so the old entries are cleared; otherwise the new ones
      // are appended.
      if (this.currentPage == 0) {
         this.refreshLayout.c();
         this.entityList.clear();
      } else {
         this.refreshLayout.f();
      }

      if (ObjectUtils.isNotEmpty(posters)) {
         this.entityList.addAll(posters);
         this.refreshLayout.o(true);
         // The offset advances by the page size only when items came back. For example, after two
         // full pages currentPage is 40, and an empty page leaves it unchanged.
         this.currentPage += 20;
      } else {
         this.refreshLayout.o(false);
      }

      // The empty state depends on the whole list, not on this page, so an empty later page still
      // shows the items already loaded.
      if (ObjectUtils.isEmpty(this.entityList)) {
         this.v_Loading.setLoadingState(2);
      } else {
         this.v_Loading.setLoadingState(1);
         this.refreshLayout.setVisibility(View.VISIBLE);
      }

      // A full refresh is used because the list may have been cleared as well as extended.
      this.adapter.notifyDataSetChanged();
   }
}
