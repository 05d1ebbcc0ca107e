/*
 * Shows one user's photo album as a draggable four-column grid and, when the album belongs to the
 * signed-in user, lets them add, delete, reorder and open photos. The constructor wires the title
 * bar, the views and the listeners in that order, then loads the album from AlbumCache through a
 * TaskRunner whose listener may also fetch it from the server with UserActionTask. Uploads,
 * deletes, status changes and reorder saves run on plain background threads and report back
 * through the shared handler, whose message codes update the grid, dialogs and toasts on the
 * handler's thread. Picked or shot images come back through the base activity's result listener
 * and move through cropping to uploadPhoto. EventBus events and a broadcast receiver keep tips and
 * praise counts in step until onDataChanged unregisters them.
 */
package com.obdario.view.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ToastUtil;
import com.obdario.cache.AlbumCache;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpButtonBean;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.AlbumHelper;
import com.obdario.nearby.asynctask.UserActionTask;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.AblumTipsAdapter;
import com.obdario.view.adapter.GridPhotoAdapter;
import com.obdario.view.custom.GragGridView;
import com.obdario.view.model.bean.AblumTipsBean;
import com.obdario.view.model.bean.UserAlbumBean;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Container_View页的相册管理子view
 */
public class View_UserAlbumManager extends BaseView {
    /**
     * Request type handed to UserActionTask in getUserAlbum, which gives it back as request_type
     * in each ResultListener2 callback.
     */
    public static final int REQUEST_TYPE_ALBUM = 11;//获取相册列表
    CustomizecLoadingProgress loadingProgress;
    private CommonTitleView      titleView;
    private RecyclerView         tipsRecyclerView;
    private CommonButton         uploadButton;//女生相册，上传照片按钮
    private CommonButton         uploadManButton;//男生相册，上传照片按钮
    private RelativeLayout       addPictureLayout;
    private LinearLayout         noAlbumLayout;//没有相册时显示的提示信息
    private GragGridView         photoGridView;
    private View                 alphaView;
    private GridPhotoAdapter     photoAdapter;
    /**
     * Number of four-cell grid rows that fit on screen, so rowCount * 4 is the grid's visible
     * capacity. That capacity decides whether the add placeholder sits first or last and whether
     * alphaView is shown. computeRowCount sets it, and the first layout pass replaces it with a
     * value taken from the grid's real height.
     */
    private int                  rowCount           = 0;
    /**
     * Lets the global layout listener work out rowCount from the grid height only once; later
     * layout passes leave it alone.
     */
    private boolean              gridLaidOut        = false;
    /**
     * Set to true after each successful status change, delete, reorder save or insert of a new
     * photo.
     */
    boolean                      dataChanged        = false;
    /**
     * Path of the image to upload. preparePickerFiles gives it a fresh temp jpg path, the camera
     * and CropPhoto write to it, and the picker result 188 replaces it with the chosen file's
     * path. uploadPhoto and submitCameraPhoto do nothing but clear uploading when it is null.
     */
    private String               cameraPath         = null;
    /**
     * Second temp path; preparePickerFiles creates the file on disk before opening the picker.
     */
    private String               cropPath           = null;
    /**
     * Request code for the camera intent and also for the camera permission request; a RESULT_OK
     * with this code sends cameraPath on to cropPhoto.
     */
    private final int            requestCamera      = 1;
    private final int            requestGallery     = 2;
    /**
     * A RESULT_OK with this code means CropPhoto has written its output to cameraPath, so the
     * result listener calls uploadPhoto next.
     */
    private final int            requestCrop        = 3;
    /**
     * A RESULT_OK with this code carries the picked image in the result Intent's data, which is
     * then cropped.
     */
    private final int            requestCustom      = 4;
    /**
     * True while an upload is pending or running. onPauseView skips reloading from the cache while
     * it is set, so a reload does not replace the list mid-upload. Handler codes 6 and 7 clear it,
     * and so do uploadPhoto and submitCameraPhoto when cameraPath is null.
     */
    private boolean              uploading          = false;
    String                       userId             = "";
    /**
     * True when the userid extra differs from the signed-in user's id. It hides the upload area
     * and tips, removes the add placeholder, and disables long-press and drag-to-sort.
     */
    boolean                      isOtherUser        = false;
    /**
     * When true at construction, the picker is opened straight away, at the end of the
     * constructor.
     */
    boolean                      pendingUpload      = false;
    private String               nickname           = "";
    /**
     * Passed to AlbumHelper.saveUserAlbum and, as the "onleForMe" extra, to View_UserAlbumUpload.
     * Every upload button and the placeholder click reset it to false before picking.
     */
    boolean                      forMe              = false;
    private Context              context;
    /**
     * Backing list shared with GridPhotoAdapter, which receives it in initViews, so every change
     * here must be followed by notifyDataSetChanged or refresh. For the user's own album it holds
     * one add placeholder (addPlaceholderInfo): at index 0 when the photos fill the grid's
     * capacity, otherwise at the end.
     */
    private ArrayList<DragUserAlbumInfo> albumInfos;
    /**
     * The single shared "add photo" cell, marked by m_IsAdd. It is created lazily the first time
     * an own album is loaded and then reused, so the list never gets two different placeholder
     * objects.
     */
    private DragUserAlbumInfo    addPlaceholderInfo;
    /**
     * Listens for BroadcastActions.viewPhotoUploaded. It is registered in the constructor and
     * unregistered in onDataChanged.
     */
    private AlbumActionReceiver  actionReceiver;
    /**
     * Rows for the tips list; initViews fills it, and handler code 1 and the EventBus handler add
     * or remove the reward row (item type 1) through tipsAdapter.getData().
     */
    private List<AblumTipsBean>  tipsList           = new ArrayList<>();
    private AblumTipsAdapter     tipsAdapter;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view. Background threads send it codes: 1 after a load, 2 a failed status change or
     * delete, 5 a successful one, 6 a failed upload, 7 a new photo, 8 an upload refused with errno
     * 613, and 9 a tip toast.
     */
    private Handler              handler            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs after a cache load or a server fetch has refilled albumInfos. It redraws
                // the grid, then resets the overflow shade, the empty hint, the title's right
                // button and the reward tip row.
                case 1: {
                    photoAdapter.refresh();
                    if (!isOtherUser) {
                        // The placeholder is counted, so with rowCount 3 the shade appears once
                        // the list has 13 entries, that is, 12 photos plus the placeholder.
                        if (albumInfos.size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }
                    }
                    // The empty-album hint shows only for someone else's album. For one's own
                    // album the list always holds the placeholder and the user ids match, so the
                    // hint stays hidden.
                    if (EmptyUtils.isEmpty(albumInfos) && !StringUtil.nullToEmpty(userId).equals(UserSession.getInstance().getUserId())) {
                        noAlbumLayout.setVisibility(View.VISIBLE);
                    } else {
                        noAlbumLayout.setVisibility(View.GONE);
                    }
                    //相册印打
                    String cpPrint = PreferenceStore.getInstance().getString4("common_KEY_PHOTO_PRINT_INFO");
                    // A stored JSON CpButtonBean turns on the title's right button. The bean is
                    // kept as the view's tag, and the click listener set in initTitleBar reads it
                    // back from there.
                    if (StringUtils2.isNotEmpty(cpPrint)) {
                        CpButtonBean cpButtonBean = new GsonParser().fromJson(cpPrint, CpButtonBean.class);
                        if (cpButtonBean != null) {
                            titleView.getTv_right().setVisibility(View.VISIBLE);
                            titleView.getTv_right().setText(cpButtonBean.getText());
                            titleView.getTv_right().setTag(cpButtonBean);
                        } else {
                            titleView.getTv_right().setVisibility(View.GONE);
                        }
                    } else {
                        titleView.getTv_right().setVisibility(View.GONE);
                    }

                    // The reward info is stored per signed-in user as a JSON array of strings; an
                    // empty or missing value counts as no reward.
                    String localCpInfo = PreferenceStore.getInstance().getString4("me_ALBUN_REWARD_INFO_" + UserSession.getInstance().getUserId());
                    List<String> cpRewardIncoList = null;
                    if (StringUtils2.isNotEmpty(localCpInfo)) {
                        cpRewardIncoList = (List<String>) new GsonParser().fromJson(localCpInfo, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                    if (EmptyUtils.isNotEmpty(cpRewardIncoList)) {
                        boolean isShowRewardInfo = true;
                        // A reward row is added only when the tips list already has rows, and only
                        // if no type-1 row is there yet, so repeated loads keep at most one reward
                        // row at index 0.
                        if (tipsAdapter != null && EmptyUtils.isNotEmpty(tipsAdapter.getData())) {
                            for (AblumTipsBean ablumTipsBean : tipsAdapter.getData()) {
                                if (ablumTipsBean.getItemType() == 1) {
                                    isShowRewardInfo = false;
                                    break;
                                }
                            }
                            if (isShowRewardInfo) {
                                AblumTipsBean ablumTipsBean = new AblumTipsBean();
                                ablumTipsBean.setItemType(1);
                                ablumTipsBean.setReward_value(cpRewardIncoList);
                                tipsAdapter.getData().add(0, ablumTipsBean);
                                tipsAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // With no stored reward, any existing type-1 row is removed, so the tips
                        // follow the stored value on each load.
                        int index = -1;
                        if (tipsAdapter != null && EmptyUtils.isNotEmpty(tipsAdapter.getData())) {
                            for (AblumTipsBean ablumTipsBean : tipsAdapter.getData()) {
                                if (ablumTipsBean.getItemType() == 1) {
                                    index = tipsAdapter.getData().indexOf(ablumTipsBean);
                                    break;
                                }
                            }
                            if (index > -1) {
                                tipsAdapter.getData().remove(index);
                                tipsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                }
                // Failure of a status change or delete: the loading dialog closes, and the
                // server's error text is shown only when it is not empty.
                case 2: {
                    String errorinfo = (String) msg.obj;
                    dismissLoading();
                    if (!StringUtil.isEmptyValue(errorinfo)) {
                        ToastUtil.getInstance().showBottomToast(getBaseActivity(), errorinfo);
                    }
                    break;
                }
                // Shows a fixed network-error toast with no other state change.
                case 3: {
                    ToastUtil.getInstance().showBottomToast(getBaseActivity(), "网络不正常,请重试");
                    break;
                }
                // Success of a status change or delete. The background thread has already changed
                // the entry or the list, so only the shade and the grid are redrawn here, and
                // EVENT_CODE_0210 goes out on the event bus.
                case 5: {
                    dismissLoading();
                    if (!isOtherUser) {
                        if (photoAdapter.getAlbumList().size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }
                    }
                    photoAdapter.refresh();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0210"));
                    break;
                }
                // Upload failure. It offers a resend that calls uploadPhoto again with the same
                // cameraPath. The server text in msg.obj is used when present, otherwise a fixed
                // network message.
                case 6: {
                    dismissLoading();
                    CustomObdarioDialogs messageDialog = new CustomObdarioDialogs(getBaseActivity());
                    messageDialog.setTitle(R.string.diao_title_string);
                    if (msg.obj != null && StringUtils2.isNotEmpty(msg.obj.toString())) {
                        messageDialog.setContent(msg.obj.toString());
                    } else {
                        messageDialog.setContent("网络异常，请检查网络");
                    }
                    messageDialog.setButtonTexts(AndroidUtils.getString5(R.string.chating_dialog_menu_resend),
                            AndroidUtils.getString5(R.string.dialog_cancel), "");
                    messageDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick state,
                                                   CustomObdarioDialogs dialog,
                                                   Object source, Object data) {
                            if (state.equals(DialogEnum.DialogPick.ok)) {
                                uploadPhoto();
                            }
                        }
                    });
                    messageDialog.show();
                    // Cleared here rather than on resend, so onPauseView may reload while the
                    // dialog is open; a resend still works because cameraPath is untouched.
                    uploading = false;
                    break;
                }
                // A new photo was stored. uploadPhoto and submitCameraPhoto both send its
                // DragUserAlbumInfo as msg.obj.
                case 7: {
                    dismissLoading();
                    DragUserAlbumInfo info = (DragUserAlbumInfo) msg.obj;
                    AlbumCache.open();
                    // The new photo is shown first, so its cached position is set to 0 to match.
                    AlbumCache.updatePosition(info.m_id, 0);
                    DragUserAlbumInfo info2 = new DragUserAlbumInfo();
                    info2.m_id = info.m_id;

                    boolean updateOk = false;
                    // A local file named by m_saveName is preferred for both image urls when it
                    // still exists. uploadPhoto does not set m_saveName, so for its entries the
                    // local file URIs it already put in the url fields are copied instead.
                    if (StringUtils2.isNotEmpty(info.m_saveName)) {
                        try {
                            File f = new File(info.m_saveName);
                            if (f.exists()) {
                                Uri uri = Uri.fromFile(f);
                                info2.m_imageNetWorkUrl = info2.m_icoNetWorkUrl = uri.toString();
                                updateOk = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (!updateOk) {
                        info2.m_icoNetWorkUrl = info.m_icoNetWorkUrl;
                        info2.m_imageNetWorkUrl = info.m_imageNetWorkUrl;
                    }
                    info2.status = info.status;
                    dataChanged = true;
                    // Keeps the placeholder rule when inserting. With rowCount 3 and 11 entries
                    // (10 photos plus a trailing placeholder), 11 < 12, so the photo goes to index
                    // 0. At 12 entries the trailing placeholder is removed, put back at index 0,
                    // and the photo goes to index 1, giving 13 entries.
                    if (albumInfos.size() >= rowCount * 4) {
                        if (albumInfos.get(0).m_IsAdd) {
                            albumInfos.add(1, info2);
                        } else//删掉最后一个空的占位
                        {
                            albumInfos.remove(albumInfos.size() - 1);
                            albumInfos.add(0, addPlaceholderInfo);
                            albumInfos.add(1, info2);
                        }
                    } else {
                        albumInfos.add(0, info2);
                    }
                    photoAdapter.notifyDataSetChanged();
                    if (!isOtherUser) {
                        if (albumInfos.size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }
                    }
                    uploading = false;
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0210"));
                    break;
                }
                // Errno 613 from the upload: its server text is toasted and the loading dialog
                // closes. The upload flag and the list are left as they are.
                case 8:
                    if (msg.obj instanceof String && StringUtils2.isNotEmpty((String) msg.obj)) {
                        com.rensavio.android.sdk.status.ToastUtil.show((String) msg.obj);
                    }
                    dismissLoading();
                    break;
                // Tip text that arrives with a successful upload. It does not touch the loading
                // dialog, because the code 7 message that follows closes it.
                case 9:
                    if (msg.obj instanceof String && StringUtils2.isNotEmpty((String) msg.obj)) {
                        com.rensavio.android.sdk.status.ToastUtil.show((String) msg.obj);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    AdapterView.OnItemClickListener      itemClickListener;
    AdapterView.OnItemLongClickListener  itemLongClickListener;
    ProgressListener                     dragListener;
    CompletionListener                   loadListener;
    private FaceGifHelper faceHelper;
    /**
     * Creates the GIF helper on first use with autoplay, looping and caching turned on and init
     * called, then keeps returning the same instance; onDataChanged stops it.
     */
    private FaceGifHelper getFaceHelper() {
        if(faceHelper == null){
            faceHelper = new FaceGifHelper(getContext());
            faceHelper.setAutoPlay(true);
            faceHelper.setLoop(true);
            faceHelper.setUseCache(true);
            faceHelper.init();
        }
        return faceHelper;
    }
    /**
     * Points to the live view from the end of the constructor until onDataChanged clears it.
     */
    public static View_UserAlbumManager instance;
    /**
     * Setup order matters: initTitleBar must run before initViews, which writes the title text,
     * and initViews must run before initListeners, which uses the buttons and grid. initListeners
     * must also run before loadAlbum so that loadListener is already set when the TaskRunner
     * receives it.
     */
    public View_UserAlbumManager(Context c, Container_Activity parent) {
        super(c, parent);
        context = c;
        inflateContentView(R.layout.view_user_photo_gridview);
        userId = getIntent().getStringExtra("userid");
        nickname = getIntent().getStringExtra("userNickname");
        // A missing userid extra also counts as another user's album, because equals on a non-null
        // id returns false for null.
        if (!ApplicationBase.getUserInfo().getUserid().equals(userId)) {
            isOtherUser = true;
        }
        initTitleBar();
        initViews();
        initListeners();
        // Only the owner's album is loaded here, with flag "1", which also asks the server. For
        // another user, loading happens through onPauseView's loadAlbum(""), whose listener goes
        // to the server only when the cache is empty.
        if (!isOtherUser) {
            loadAlbum("1");
            // Set right after the load starts so onPauseView does not start a second load; it
            // stays set until an upload ends in code 6 or 7 or finds no cameraPath.
            uploading = true;
        }
        // Needed for onMessageEvent to receive events; onDataChanged unregisters it.
        EventBus.getDefault().register(this);
        // The back action just finishes the hosting activity, the same as the title's left icon.
        getBaseActivity().setOnBackListener(new CompletionListener() {
            @Override
            public void onComplete(TaskMessage message) {
                getBaseActivity().finish();
            }
        });
        if (pendingUpload) {
            pickPhoto();
        }
        actionReceiver = new AlbumActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.viewPhotoUploaded);
        getBaseActivity().registerReceiver(actionReceiver, filter);
        instance = this;
        // Gives rowCount an estimate from the screen height before the grid is laid out; the first
        // global layout replaces it.
        computeRowCount();
        Logger2.info("view_UserAlbumManager==init");
    }

    /**
     * Asks UserActionTask for this view's userId. On success it reloads albumInfos from
     * AlbumCache, adds the placeholder for one's own album, and posts code 1 to redraw. Start,
     * error and progress callbacks do nothing.
     */
    private void getUserAlbum() {
        new UserActionTask(new ResultListener2() {

            @Override
            public void onStart2(int request_type, Map<String, Object> params) {
            }

            @Override
            public void onSuccess3(int request_type, Map<String, Object> result) {
                try {
                    String u = "";
                    if (result != null && result.containsKey("userid")) {
                        u = (String) result.get("userid");
                    }
                    // A result whose userid differs from this view's user is ignored, so a reply
                    // for another album cannot fill this grid.
                    if (StringUtils2.isNotEmpty(userId) && userId.equals(u)) {
                        ArrayList<DragUserAlbumInfo> objs = AlbumCache.loadAll(DragUserAlbumInfo.class, userId);
                        if (albumInfos != null) {
                            albumInfos.clear();
                            if (objs != null) {
                                albumInfos.addAll(objs);
                            }
                            if (!isOtherUser) {
                                if (addPlaceholderInfo == null) {
                                    addPlaceholderInfo = new DragUserAlbumInfo();
                                    addPlaceholderInfo.m_IsAdd = true;
                                }
                                // The placeholder goes first when the photos already fill the
                                // grid: with rowCount 3, 12 or more photos put it at index 0, and
                                // 11 or fewer put it at the end.
                                if (albumInfos.size() >= rowCount * 4) {
                                    albumInfos.add(0, addPlaceholderInfo);
                                } else {
                                    albumInfos.add(addPlaceholderInfo);
                                }
                            }
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError3(int request_type, Map<String, Object> errorList) {
            }

            @Override
            public void onProgress(int request_type, Map<String, Object> result) {
            }

        }, REQUEST_TYPE_ALBUM).execute(new String[]{userId});
    }

    /**
     * Takes a fixed header allowance off the screen height and divides the rest by a row unit. The
     * allowance comes from 88 + 135 = 223 for the default profile, or 60 + 135 = 195 when isGirl
     * is false, both passed through the same conversion as the 85 row value.
     */
    private void computeRowCount() {
        int height = ApplicationBase.screenHeight;
        int hei = 88;
        if (!PrefsStore.getBoolean("isGirl", true)) {
            hei = 60;
        }
        height -= com.scwang.smartrefresh.layout.d.b.a((float) (hei + 135));
        int h = com.scwang.smartrefresh.layout.d.b.a((float) 85);
        rowCount = height / h;
    }

    /**
     * Sets up the title bar: a "我的相册" title, a back icon that finishes the activity, and a
     * right-hand button that stays hidden until handler code 1 finds stored button data.
     */
    private void initTitleBar() {
        titleView = (CommonTitleView) findChildView(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的相册");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        Drawable d = getResources().getDrawable(R.drawable.bg_cp_album_right);
        // setCompoundDrawables uses the drawable's existing bounds, so without this setBounds call
        // the icon would have zero size and not show.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        titleView.getTv_right().setCompoundDrawables(d, null, null, null);
        titleView.getTv_right().setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6));
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only by handler code 1, so a click before that, or with a
                // non-bean tag, does nothing.
                if (v.getTag() instanceof CpButtonBean) {
                    handleCpButton((CpButtonBean) v.getTag());
                }
            }
        });
        titleView.getTv_right().setVisibility(View.GONE);
    }

    /**
     * Builds the views in order: albumInfos first, because the grid adapter is given that list,
     * then the tips, the upload buttons, and the grid itself.
     */
    private void initViews() {
        albumInfos = new ArrayList<>();
        noAlbumLayout = (LinearLayout) findChildView(R.id.ll_no_album);
        alphaView = findChildView(R.id.alpha_view);
        noAlbumLayout.setVisibility(View.GONE);
        addPictureLayout = (RelativeLayout) findChildView(R.id.layout_add_picture);
        uploadManButton = (CommonButton) findChildView(R.id.btn_upload_picture_man);
        uploadButton = (CommonButton) findChildView(R.id.btn_upload_picture);
        tipsRecyclerView = (RecyclerView) findChildView(R.id.tips_rv);

        // For someone else's album, the tips and upload area are hidden and the title becomes the
        // nickname plus "的相册" when a nickname was passed.
        if (isOtherUser) {
            tipsRecyclerView.setVisibility(View.GONE);
            addPictureLayout.setVisibility(View.GONE);
            if (!StringUtil.isEmptyValue(nickname)) {
                titleView.getTv_title().setText(nickname + "的相册");
            }
        } else {
            tipsRecyclerView.setVisibility(View.VISIBLE);
            tipsList.clear();
            boolean isGirl = PrefsStore.getBoolean("isGirl", true);
            // Server-supplied page text is read from stored JSON. A missing or unparsable value
            // leaves bean null, which keeps the default title and uses the built-in tip strings
            // below.
            String ablum_page = PreferenceStore.getInstance().getString4("me_USER_ALBUM_PAGE");
            UserAlbumBean bean = new GsonParser().fromJson(ablum_page, UserAlbumBean.class);
            if (bean != null) {
                titleView.getTv_title().setText(bean.getAblum_title());
            }
            // With the default profile, only the regular upload button shows and the girl tips are
            // used; otherwise only the man button shows and the boy tips are used.
            if (isGirl) {
                uploadManButton.setVisibility(View.GONE);
                if (bean != null && EmptyUtils.isNotEmpty(bean.getGirl_tips())) {
                    for (String string : bean.getGirl_tips()) {
                        AblumTipsBean ablumTipsBean = new AblumTipsBean(string);
                        tipsList.add(ablumTipsBean);
                    }
                } else {
                    AblumTipsBean ablumTipsBean = new AblumTipsBean(getResources().getString(R.string.g9wuxBLUx));
                    AblumTipsBean ablumTipsBean2 = new AblumTipsBean(getResources().getString(R.string.MCC97OtI1));
                    AblumTipsBean ablumTipsBean3 = new AblumTipsBean(getResources().getString(R.string.j4103y6mk));
                    tipsList.add(ablumTipsBean);
                    tipsList.add(ablumTipsBean2);
                    tipsList.add(ablumTipsBean3);
                }
            } else {
                uploadButton.setVisibility(View.GONE);
                uploadManButton.setVisibility(View.VISIBLE);
                if (bean != null && EmptyUtils.isNotEmpty(bean.getBoy_tips())) {
                    for (String string : bean.getBoy_tips()) {
                        AblumTipsBean ablumTipsBean = new AblumTipsBean(string);
                        tipsList.add(ablumTipsBean);
                    }
                } else {
                    AblumTipsBean ablumTipsBean = new AblumTipsBean(getResources().getString(R.string.jB9wyS5p6));
                    AblumTipsBean ablumTipsBean2 = new AblumTipsBean(getResources().getString(R.string.MCC97OtI1));
                    tipsList.add(ablumTipsBean);
                    tipsList.add(ablumTipsBean2);
                }
            }
            // tipsAdapter is created only for one's own album, so for other users the reward-tip
            // code in the handler and event handler finds it null and does nothing.
            tipsAdapter = new AblumTipsAdapter(tipsList);
            tipsAdapter.setFaceGifHelper(getFaceHelper());
            tipsAdapter.bindToRecyclerView(tipsRecyclerView);

        }

        photoGridView = (GragGridView) findChildView(R.id.user_photo_gridview);
        photoAdapter = new GridPhotoAdapter(context, albumInfos, isOtherUser);
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setDragImageId(R.id.user_photo_gridview_item_image_relative);
        // Four columns, matching the rowCount * 4 capacity used throughout.
        photoGridView.setNumColumns(4);
        // Starts with checking off; deleteAlbumPhoto reads this flag and resets it after adding
        // the placeholder back.
        photoAdapter.checkable = false;
        photoGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!gridLaidOut && photoGridView != null) {
                    // The grid height divided by the row unit becomes the final rowCount. The
                    // gridLaidOut guard keeps later layout passes from changing it again.
                    rowCount = photoGridView.getHeight() / com.scwang.smartrefresh.layout.d.b.a((float) 85);
                    gridLaidOut = true;
                    if (isOtherUser) {
                        // For another user's grid, which has no upload area below it, the bottom
                        // margin is set to 0.
                        ViewGroup.MarginLayoutParams pm = (ViewGroup.MarginLayoutParams) photoGridView.getLayoutParams();
                        pm.bottomMargin = 0;
                        photoGridView.setLayoutParams(pm);
                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog, then on a worker thread sends the photo's id with type 1 when its
     * status is "1" and 0 otherwise. On success the server's returned status replaces the entry's
     * status and code 5 redraws; on failure code 2 shows the error text.
     */
    private void setPrivatePicture(final int position) {//设置照片隐藏
        loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
        loadingProgress.showCompact();
        loadingProgress.restartAndShow();
        new Thread() {
            @Override
            public void run() {
                // The position is resolved on the worker thread against the adapter's current
                // list, so it has to still point at the same entry when the thread runs.
                DragUserAlbumInfo info = photoAdapter.getAlbumList().get(position);
                String type = "0";
                if (info.status.equals("1")) {
                    type = "1";
                }
                TaskMessage taskMessage = AlbumHelper.buyAlbum(info.m_id, "", Integer.parseInt(type));
                String status = (String) taskMessage.getArg2();
                String errorinfo = (String) taskMessage.getArg3();
                Message message = Message.obtain();
                // arg1 is the success flag, arg2 the new status and arg3 the message text; the
                // text goes to the handler either way.
                if ((Boolean) taskMessage.getArg1()) {
                    dataChanged = true;
                    message.what = 5;
                    info.status = status;
                } else {
                    message.what = 2;
                }
                message.obj = errorinfo;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // EVENT_CODE_0067 with "album" or "all" clears the stored reward info for the signed-in
        // user and removes the reward row at once, without waiting for the next load.
        if ("EVENT_CODE_0067".equals(event.getKey())) {
            if (event.getValue() instanceof String) {
                String cpRefreshType = (String) event.getValue();
                if ("album".equals(cpRefreshType) || "all".equals(cpRefreshType)) {
                    PreferenceStore.getInstance().putStringAsync("me_ALBUN_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                    if (tipsAdapter == null || EmptyUtils.isEmpty(tipsAdapter.getData())) {
                        return;
                    }
                    int rewardIndex = -1;
                    for (AblumTipsBean ablumTipsBean : tipsAdapter.getData()) {
                        if (ablumTipsBean.getItemType() == 1) {
                            rewardIndex = tipsAdapter.getData().indexOf(ablumTipsBean);
                            break;
                        }
                    }
                    if (rewardIndex > -1) {
                        tipsAdapter.getData().remove(rewardIndex);
                        tipsAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if ("EVENT_CODE_0209".equals(event.getKey())) {
            if (event.getValue() instanceof DragUserAlbumInfo) {
                DragUserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) event.getValue();
                // EVENT_CODE_0209 for this album's user copies the praise count and praised flag
                // onto every entry with the same m_id. No redraw is requested here.
                if (StringUtils2.nullToEmpty(userId).equals(userAlbumInfo.userid) && EmptyUtils.isNotEmpty(albumInfos)) {
                    for (int i=0;i<albumInfos.size();i++){
                        UserAlbumInfo item = albumInfos.get(i);
                        if(item.m_id == userAlbumInfo.m_id){
                            item.m_praiseCount = userAlbumInfo.m_praiseCount;
                            item.is_praise = userAlbumInfo.is_praise;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs a one-message TaskRunner whose listener is loadListener, which must already be set.
     * loadListener treats "1" in the message's arg2 as a request to also refresh from the server
     * for one's own album; the constructor passes "1" and onPauseView passes an empty flag.
     */
    private synchronized void loadAlbum(String flag) {
        Logger2.debug("CityDataInit");
        TaskRunner runner = new TaskRunner();
        runner.setDefaultListener(loadListener);
        runner.recycle(new TaskMessage("", flag));
        runner.startWorker();
    }

    /**
     * Makes sure a scaled copy of the image exists in the image cache directory under the same
     * file name and returns its path, or null when none could be made.
     */
    private String processImagePath(String oldPath) {
        String upFileName = MediaManager.extractFileName(oldPath);
        String upFilePath = FileManager.imageCacheDir + "/" + upFileName;
        // When the source path already is that cache path, it is returned as is.
        if (oldPath != null && oldPath.equals(upFilePath)) {
            return upFilePath;
        }
        // An existing cached file with the same name is reused without checking its content;
        // otherwise the image is scaled to fit the screen size and saved with the value 70 passed
        // as the last argument.
        boolean hasTrue = FileUtils.fileExists(upFilePath);
        AppLogs.logError("==相册===oldPath=====" + oldPath + "   upfilepath==" + upFilePath);
        if (!hasTrue) {
            hasTrue = FileUtils.saveScaledBitmap(oldPath, upFilePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 70);
        }
        if (!hasTrue) {
            upFilePath = null;
        }

        return upFilePath;
    }

    /**
     * Gives both cameraPath and cropPath new temp jpg paths and creates the crop file before the
     * picker opens. This means every pick starts from a fresh cameraPath.
     */
    private void preparePickerFiles() {

        cameraPath = MediaManager.getTempJpgPath();
        cropPath = MediaManager.getTempJpgPath();
        FileUtils.createFile(cropPath);
        openPickerActivity();
    }

    /**
     * Sets the field to null after dismissing, so a second call, or a call with no dialog shown,
     * does nothing; errors while dismissing are only printed.
     */
    private void dismissLoading() {
        try {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
                loadingProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the activity result routing, the upload buttons, the drag-sort, long-press and click
     * handlers on the grid, and the load listener. The drag and long-press handlers are attached
     * only for one's own album.
     */
    private void initListeners() {
        getBaseActivity().setOnActivityResultListener(new CompletionListener() {

            @Override
            public void onComplete(TaskMessage msg) {
                // The base activity packs its result as arg1 the Intent, arg2 the request code and
                // arg3 the result code, which is compared as text with RESULT_OK.
                Intent returnedIntent = (Intent) msg.getArg1();
                int requestCode = Integer.valueOf(String.valueOf(msg.getArg2()));
                String resultStr = String.valueOf(msg.getArg3());
                if (String.valueOf(getBaseActivity().RESULT_OK).equals(resultStr)) {
                    // Request code 0 is ignored even when the result is OK.
                    if (requestCode == 0) {
                        return;
                    }

                    // The camera wrote to cameraPath, so that file goes to cropping; any error is
                    // logged and the flow stops.
                    if (requestCode == requestCamera) {
                        try {
                            cropPhoto(Uri.fromFile(new File(cameraPath)));
                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                    } else if (requestCode == requestCrop) {
                        uploadPhoto();
                    } else if (requestCode == requestCustom) {

                        // A null Intent means nothing was picked, so nothing happens.
                        if (returnedIntent != null) {
                            try {
                                cropPhoto(returnedIntent.getData());
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    } else if (requestCode == 6) {
                        // Result 6 carries a new photo's id and urls, which are inserted at index
                        // 0 without checking where the placeholder is.
                        Logger2.debug("ACTIVITY_RESULT_SIX");
                        DragUserAlbumInfo info = new DragUserAlbumInfo();
                        info.m_id = returnedIntent.getLongExtra("id", 0L);
                        info.m_icoNetWorkUrl = returnedIntent.getStringExtra("m_icoNetWorkUrl");
                        info.m_imageNetWorkUrl = returnedIntent.getStringExtra("m_imageNetWorkUrl");
                        dataChanged = true;
                        albumInfos.add(0, info);
                        photoAdapter.notifyDataSetChanged();
                    } else if (requestCode == 188) {
                        // Picker result. It marks an upload in progress and takes the first
                        // selected item. It returns early when nothing was selected or the item's
                        // path is blank, and in those cases uploading stays true.
                        uploading = true;

                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(returnedIntent);
                        if (EmptyUtils.isEmpty(selectList)) {
                            return;
                        }
                        if (StringUtils2.isBlank(selectList.get(0).getPath())) {
                            return;
                        }
                        // The crop output path is used, not the original path; it is turned into a
                        // file URI and back into a path before the upload.
                        String photoPath = selectList.get(0).getCutPath();
                        Uri uri = Uri.fromFile(new File(photoPath));
                        if (uri == null) {
                            return;
                        }
                        cameraPath = FileStorageUtils.getFilePathFromUri(context, uri);
                        uploadPhoto();
                    } else if (String.valueOf(Activity.RESULT_OK).equals(resultStr) && 188 == requestCode) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(returnedIntent);
                        if (ObjectChecks.isEmpty(selectList)) {
                            return;
                        }
                        ArrayList<DragUserAlbumInfo> photos = toAlbumInfos(selectList);
                        Intent intent = new Intent(getBaseActivity(), View_UserAlbumUpload.class);
                        intent.putExtra("selectPhotos", photos);
                        intent.putExtra("onleForMe", forMe);
                        getBaseActivity().startActivity(intent);
                    }
                }
            }
        });
        // The first press for each user opens PictureDialogActivity and leaves a reference to this
        // view for it. Once that user's "shown" flag is stored as true, presses go straight to
        // pickPhoto.
        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forMe = false;
                boolean showedDialog = SharePreferenceHelp.getInstance(getContext())
                        .getBooleanValue("showeduploadCommonPicdialog_" + UserSession.getInstance().getUserId(), false);
                if (!showedDialog) {
                    PictureDialogActivity.currentAlbumManager = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from", "View_UserAlbumManager");
                    getContext().startActivity(intent);
                } else {
                    pickPhoto();
                }
            }
        });

        // The second upload button always goes straight to the picker.
        uploadManButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forMe = false;
                pickPhoto();
            }
        });
        // The grid adapter calls this after a drag, with type 1 and the first changed index as
        // progress. The new order is sent to the server, and only when it accepts does the cache
        // get updated.
        dragListener = new ProgressListener() {
            @Override
            public void onProgress(int progressType, Object progress) {
                if (progressType == 1) {
                    new Thread() {
                        @Override
                        public void run() {
                            // albumInfos has already been reordered by the drag, so the id list is
                            // sent in its current order.
                            int startIndex = (Integer) progress;
                            ArrayList<Long> ids = new ArrayList<Long>();
                            for (DragUserAlbumInfo info : albumInfos) {
                                ids.add(info.m_id);
                            }
                            HttpClient.ApiResponse apiResponse = ApiRequests.sortPhotos(ApplicationBase.getUserInfo().getUserid(), ids);
                            if (apiResponse.success) {
                                HttpClient.ParsedBody parsedBody = HttpClient.ParsedBody.parse(apiResponse.body, 0);
                                if (parsedBody.errno == 0) {
                                    dataChanged = true;
                                    // Only entries from the first moved index onward get their
                                    // cached position rewritten: after a drag starting at index 3
                                    // in an 8-entry list, positions 3 to 7 are written as 3 to 7.
                                    for (int i = startIndex; i < albumInfos.size(); i++) {
                                        AlbumCache.updatePosition(albumInfos.get(i).m_id, i);
                                    }
                                }
                            }
                        }
                    }.start();
                }
            }

        };
        // A long press on a real photo opens a menu with view (1) and delete (2); the placeholder
        // and entries with an id of 0 or less get no menu.
        itemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final DragUserAlbumInfo info = photoAdapter.getItem(position);
                if (info != null) {
                    if (info.m_id > 0 && !info.m_IsAdd) {
                        CustomObdarioListDialogs authDialog = new CustomObdarioListDialogs(getBaseActivity());
                        List<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<>();
                        // Every branch currently builds the same two entries, whatever the profile
                        // or photo status.
                        if (PrefsStore.getBoolean("isGirl", true)) {
                            if (info.status.equals("1")) {
                                ListDialogBinder.ListDialogBean itemBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                                ListDialogBinder.ListDialogBean itemBean2 = new ListDialogBinder.ListDialogBean(2, "删除照片");
                                dialogBeans.add(itemBean);
                                dialogBeans.add(itemBean2);
                            } else {
                                ListDialogBinder.ListDialogBean itemBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                                ListDialogBinder.ListDialogBean itemBean2 = new ListDialogBinder.ListDialogBean(2, "删除照片");
                                dialogBeans.add(itemBean);
                                dialogBeans.add(itemBean2);
                            }
                        } else {
                            ListDialogBinder.ListDialogBean itemBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                            ListDialogBinder.ListDialogBean itemBean2 = new ListDialogBinder.ListDialogBean(2, "删除照片");
                            dialogBeans.add(itemBean);
                            dialogBeans.add(itemBean2);
                        }

                        authDialog.setItems(dialogBeans);
                        authDialog.setTitle("更多操作");
                        authDialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                            @Override
                            public void OnItemClick(View v, ListDialogBinder.ListDialogBean itemClickEntity) {
                                // Menu id 0 calls setPrivatePicture, 1 opens the photo viewer, and
                                // 2 asks before deleting.
                                int menuId = itemClickEntity.getMenuId();
                                switch (menuId) {
                                    case 0:
                                        setPrivatePicture(position);
                                        break;

                                    case 1:
                                        // The viewer list leaves out the placeholder, so when the
                                        // placeholder is first, the grid position is one higher
                                        // than the viewer index: position 3 opens item 2.
                                        int index = position;
                                        ArrayList<DragUserAlbumInfo> infos = new ArrayList<DragUserAlbumInfo>();
                                        if (EmptyUtils.isNotEmpty(albumInfos)) {
                                            for (DragUserAlbumInfo i : albumInfos) {
                                                i.userid = userId;
                                                if (!i.m_IsAdd) {
                                                    infos.add(i);
                                                }
                                            }
                                            if (albumInfos.get(0).m_IsAdd) {
                                                index = position - 1;
                                            }

                                        }
                                        UserPhotos userPhotos = new UserPhotos();
                                        userPhotos.setAlbumInfos(infos);
                                        PhotoLauncher.openPhotos(userPhotos, index, nickname, 2);
                                        break;

                                    case 2:
                                        confirmDeletePhoto(position);
                                        break;
                                }
                            }
                        });
                        authDialog.show();
                    }
                }
                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        };
        if (!isOtherUser) {
            photoAdapter.listener = dragListener;

            photoGridView.setOnItemLongClickListener(itemLongClickListener);
        }
        // A click on the placeholder opens the picker; a click on a photo opens the viewer on the
        // same photo, with the index moved back by one when the placeholder is first.
        photoGridView.setOnItemClickListener(itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DragUserAlbumInfo info = photoAdapter.getItem(position);
                if (info != null && info.m_IsAdd) {
                    forMe = false;
                    pickPhoto();
                } else {
                    ArrayList<DragUserAlbumInfo> infos = new ArrayList<DragUserAlbumInfo>();
                    if (EmptyUtils.isNotEmpty(albumInfos)) {
                        for (DragUserAlbumInfo i : albumInfos) {
                            // Each entry is stamped with this album's userId before being handed
                            // to the viewer.
                            i.userid = userId;
                            if (!i.m_IsAdd) {
                                infos.add(i);
                            }
                        }
                        if (albumInfos.get(0).m_IsAdd) {
                            position = position - 1;
                        }
                    }
                    UserPhotos userPhotos = new UserPhotos();
                    userPhotos.setAlbumInfos(infos);
                    PhotoLauncher.openPhotos(userPhotos, position, nickname, 2);
                }
            }
        });
        // Runs when loadAlbum's task finishes and skips messages marked fromHandler. It refills
        // albumInfos from AlbumCache, puts the placeholder in its place for one's own album, and
        // may start a server fetch before posting code 1.
        loadListener = new CompletionListener() {
            @Override
            public void onComplete(TaskMessage message) {
                String loadNet = (String) message.getArg2();
                if (!message.fromHandler) {
                    ArrayList<DragUserAlbumInfo> objs = AlbumCache.loadAll(DragUserAlbumInfo.class, userId);
                    albumInfos.clear();
                    if (objs != null) {
                        albumInfos.addAll(objs);
                    }
                    if (!isOtherUser) {
                        if (addPlaceholderInfo == null) {
                            addPlaceholderInfo = new DragUserAlbumInfo();
                            addPlaceholderInfo.m_IsAdd = true;
                        }
                        if (albumInfos.size() >= rowCount * 4) {
                            albumInfos.add(0, addPlaceholderInfo);
                        } else {
                            albumInfos.add(addPlaceholderInfo);
                        }
                        //相册数据缓存
                        if ("1".equals(loadNet)) {
                            // Own albums always ask the server when the flag is "1", even when the
                            // cache has data.
                            getUserAlbum();
                        }
                    } else {
                        // Other users' albums ask the server only when nothing is cached for them.
                        if (ObjectUtils.isEmpty(objs)) {
                            getUserAlbum();
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Shows a delete confirmation that uses the app config's title and text when set and
     * non-blank, and fixed Chinese defaults otherwise.
     */
    public void confirmDeletePhoto(final int position) {
        final CustomObdarioDialogs messageDialog = new CustomObdarioDialogs(getBaseActivity());
        if (ApplicationBase.getAppConfig() != null && !StringUtils2.isBlank(ApplicationBase.getAppConfig().getDel_myphoto_title_text())) {
            messageDialog.setTitle(ApplicationBase.getAppConfig().getDel_myphoto_title_text());
        } else {
            messageDialog.setTitle("温馨提示");
        }
        if (ApplicationBase.getAppConfig() != null && !StringUtils2.isBlank(ApplicationBase.getAppConfig().getDel_myphoto_tips_text())) {
            messageDialog.setContent(ApplicationBase.getAppConfig().getDel_myphoto_tips_text());
        } else {
            messageDialog.setContent("确定要删除该相片吗？");
        }
        messageDialog.setCancelable(true);
        messageDialog.setButtonTexts("删除", "取消", null);
        messageDialog.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick state, CustomObdarioDialogs dialog, Object source, Object data) {
                        if (DialogEnum.DialogPick.ok.equals(state)) {
                            // The delete thread starts before the loading dialog is created. Its
                            // result is posted to the handler and handled only after this callback
                            // returns, so dismissLoading will find the new dialog.
                            deleteAlbumPhoto(position, addPlaceholderInfo);
                            loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
                            loadingProgress.showCompact();
                            loadingProgress.restartAndShow();
                            dialog.cancel();
                        } else if (DialogEnum.DialogPick.cancel.equals(state)) {
                            dialog.cancel();
                        }
                    }
                });
        messageDialog.show();
    }

    /**
     * Reloads the album from the cache with no server refresh, unless an upload is in progress.
     */
    @Override
    public void onPauseView() {
        if (uploading) {
            return;
        }
        loadAlbum("");
    }

    /**
     * Undoes the constructor's registrations: it unregisters the broadcast receiver, clears the
     * static instance, stops the GIF helper and unregisters from EventBus.
     */
    @Override
    public void onDataChanged(Object data) {
        if (actionReceiver != null) {
            getBaseActivity().unregisterReceiver(actionReceiver);
        }
        actionReceiver = null;instance = null;
        if(faceHelper != null){
            faceHelper.stopAll();
            faceHelper.wakeUp();
        }
        EventBus.getDefault().unregister(this);
        Logger2.info("view_UserAlbumManager==onDestroyView");
    }

    @Override
    public void onDataReceived(Object data) {
    }

    /**
     * Uploads cameraPath on a worker thread through AlbumHelper.saveUserAlbum with the forMe
     * choice. On success the new entry from arg3 goes to code 7; on failure the text from arg2
     * goes to code 6. It only clears uploading when there is no path.
     */
    public void submitCameraPhoto() {//发起一次拍照上传
        if (cameraPath != null) {
            loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
            loadingProgress.showCompact();
            loadingProgress.restartAndShow();
            new Thread() {
                @Override
                public void run() {
                    TaskMessage taskMessage = AlbumHelper.saveUserAlbum(cameraPath, "", forMe);
                    Message message = Message.obtain();
                    if ((Boolean) taskMessage.getArg1()) {
                        message.what = 7;
                        message.obj = taskMessage.getArg3();
                    } else {
                        message.what = 6;
                        message.obj = taskMessage.getArg2();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else {
            uploading = false;
        }
    }

    /**
     * Uploads cameraPath on a worker thread. Only errno 0 with data gives code 7. Errno 613 gives
     * code 8; any other outcome, including a failed compression, gives code 6 with empty text, so
     * the retry dialog uses its default message.
     */
    public void uploadPhoto() {//发起一次相册上传
        if (cameraPath != null) {
            loadingProgress = new CustomizecLoadingProgress(getBaseActivity());
            loadingProgress.showCompact();
            loadingProgress.restartAndShow();
            new Thread() {
                @Override
                public void run() {
                    // The compressed copy is used only to check that the image can be read and
                    // scaled. The upload calls below still send the file at cameraPath.
                    String compressedPath = processImagePath(cameraPath);
                    Message message = Message.obtain();
                    if (StringUtil.isEmptyValue(compressedPath)) {
                        message.what = 6;
                        message.obj = "";
                    } else {
                        // Two calls to AliOssHelper: the first returns a key for the file under
                        // "album/l", the second uploads with that key. Only a non-empty result
                        // from the second goes on to the server request.
                        String ossKey = AliOssHelper.getInstance().upload("album/l",cameraPath);
                        String ossResult = AliOssHelper.getInstance().upload("type_album", ossKey, cameraPath);
                        PhotoUploadBean uploadBean = null;
                        if (!StringUtil.isEmptyValue(ossResult)) {//请求后台服务器
                            String body = "";
                            HttpClient.ApiResponse apiResponse = ApiRequests.uploadPhotoFile(ossKey);
                            // The body is used only when the response both succeeded and has code
                            // 200; otherwise uploadBean stays null, which ends in code 6.
                            if (apiResponse.success && apiResponse.code == 200) {
                                body = apiResponse.body;
                            }
                            if (!StringUtil.isEmptyValue(body)) {
                                uploadBean = new GsonParser().fromJson(body, PhotoUploadBean.class);
                            }
                        }
                        if (uploadBean != null && uploadBean.getErrno() == 0 && uploadBean.getData() != null) {
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.m_rensavioName = String.valueOf(ApplicationBase.getUserInfo().getUserid());
                            info.m_desc = uploadBean.getData().getDescription();
                            info.m_id = uploadBean.getData().getId();
                            try {
                                // The new entry points at the local file rather than a server url,
                                // so the grid shows it at once without downloading it.
                                info.m_icoNetWorkUrl = Uri.fromFile(new File(cameraPath)).toString();
                                info.m_imageNetWorkUrl = Uri.fromFile(new File(cameraPath)).toString();
                            } catch (Exception e) {
                                info.m_icoNetWorkUrl = "";
                                info.m_imageNetWorkUrl = "";
                            }
                            info.status = uploadBean.getData().getStatus();
                            // It is saved to AlbumCache before the grid changes, so a later reload
                            // from the cache keeps the new photo.
                            AlbumCache.save(info);
                            message.what = 7;
                            message.obj = info;

                            // This tip message is sent before the code 7 message, so its toast is
                            // handled first, and an empty text shows nothing.
                            Message messageTips = Message.obtain();
                            messageTips.what = 9;
                            messageTips.obj = StringUtils2.nullToEmpty(uploadBean.getContent());
                            handler.sendMessage(messageTips);

                        } else if (uploadBean != null && uploadBean.getErrno() == 613) {
                            message.what = 8;
                            message.obj = StringUtils2.nullToEmpty(uploadBean.getContent());
                        } else {
                            message.what = 6;
                            message.obj = "";
                        }
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else {
            uploading = false;
        }
    }

    /**
     * Casts the stored Context to Activity, so this view has to be built with an Activity context.
     */
    public void openPickerActivity() {//调用照片选取组件
        ImagePickerUtils.openPicker((Activity) context, false, true);
    }

    /**
     * 检查摄像头权限
     */
    public void checkCameraPermission() {
        // 进行权限判断
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Runtime permission checks apply above API 22. Without camera permission a request is
            // made with requestCamera as its code, and the camera is not opened; with it, or on
            // older versions, the camera writes to cameraPath.
            if (PermissionUtils.hasPermission(getBaseActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//未开启摄像头权限
                if (context instanceof Activity) {
                    PermissionUtils.requestPermissions(getBaseActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            requestCamera);
                }
            } else {//开启了摄像头权限进行拍照
                DeviceInfoUtils.openCamera(getBaseActivity(), cameraPath, requestCamera);
            }
        } else {
            DeviceInfoUtils.openCamera(getBaseActivity(), cameraPath, requestCamera);
        }
    }

    /**
     * Every pick goes through preparePickerFiles, so temp paths are reset before the picker opens.
     */
    public void pickPhoto() {
        preparePickerFiles();
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri uri) {

        // Sends a square crop request to CropPhoto at the size AlbumHelper gives for thumbnails,
        // with quality 95. Its result comes back as requestCrop.
        int thumbnailSize = AlbumHelper.getThumbnailSize();

        try {
            Intent intent = new Intent(getBaseActivity(), CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", thumbnailSize);
            intent.putExtra("outputY", thumbnailSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 95);// 图像质量
            // The crop output overwrites cameraPath, which is the file uploadPhoto sends after the
            // crop returns.
            intent.putExtra("output", Uri.fromFile(new File(cameraPath)));

            getBaseActivity().startActivityForResult(intent, requestCrop);
        } catch (ActivityNotFoundException e) {
            AppLogs.logException(e);
        }

    }

    /**
     * The parameter has the same name as the field and hides it; confirmDeletePhoto passes the
     * field. A worker thread calls AlbumHelper.fetchAlbumContent with the photo's id. On success
     * the entry is removed from the adapter's list and code 5 redraws; on failure code 2 shows the
     * error text.
     */
    private void deleteAlbumPhoto(final int position, final DragUserAlbumInfo addPlaceholderInfo) {//删除指定的照片
        new Thread() {

            @Override
            public void run() {
                ArrayList<DragUserAlbumInfo> list = photoAdapter.getAlbumList();
                TaskMessage taskMessage = AlbumHelper.fetchAlbumContent(list.get(position).m_id);
                String errorinfo = (String) taskMessage.getArg3();
                Message message = Message.obtain();
                if ((Boolean) taskMessage.getArg1()) {
                    dataChanged = true;
                    message.what = 5;
                    list.remove(position);

                    // After a removal that brings the list back within capacity, a leading
                    // placeholder moves to the end. With rowCount 3, deleting one of 12 photos
                    // leaves 12 entries with the placeholder at index 0, and it is moved to index
                    // 11.
                    if (list.size() <= rowCount * 4 && list.size() > 1 && list.get(0) != null && list.get(0).m_IsAdd) {
                        list.remove(0);
                        list.add(addPlaceholderInfo);
                    }

                    // When the adapter is in checking mode, the placeholder is appended and
                    // checking is turned off.
                    if (photoAdapter.checkable && addPlaceholderInfo != null) {
                        list.add(addPlaceholderInfo);
                        photoAdapter.checkable = false;
                    }
                } else {
                    message.what = 2;
                }
                message.obj = errorinfo;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Opens the button's link, first showing a confirm dialog described by click_tips when there
     * is one. When the tips say it may be skipped ("1") and this user's stored key is also "1",
     * the link opens straight away.
     */
    private void handleCpButton(CpButtonBean cpButtonBean) {
        if (cpButtonBean != null && cpButtonBean.getClick_tips() != null) {
            CpLockDetailDataBean.SubmitTipsBean submitTipsBean = cpButtonBean.getClick_tips();
            String key = "common_KEY_PHOTO_PRINT_SHOW_" + UserSession.getInstance().getUserId();
            String localClick = PreferenceStore.getInstance().getStringValue(key, "");
            if ("1".equals(submitTipsBean.getShow_unpopup()) && "1".equals(localClick)) {//选中不提醒，并且已提醒成功，提交时不提醒
                openCpLink(cpButtonBean);
                return;
            }
            CommonConfirmDialog dialog = new CommonConfirmDialog(getContext());
            CommonConfirmBean bean = new CommonConfirmBean();
            bean.setContent(submitTipsBean.getContent());
            bean.setCheckShow(submitTipsBean.getSelect_unpopup());
            bean.setCheckSelected(submitTipsBean.getSelect_unpopup());
            bean.setCheckText(submitTipsBean.getSelect_unpopup_text());
            bean.setSpKey(key);
            // The first server button becomes the right-hand button and the second the left-hand
            // one; each button's tag holds the link that the dialog gives back on click.
            if (submitTipsBean.getButton() != null && submitTipsBean.getButton().size() > 0) {
                if (submitTipsBean.getButton().size() >= 1) {
                    bean.setRightBtn(submitTipsBean.getButton().get(0).getText());
                    bean.setRightBtnTag(submitTipsBean.getButton().get(0).getTag());
                }
                if (submitTipsBean.getButton().size() >= 2) {
                    bean.setLeftBtn(submitTipsBean.getButton().get(1).getText());
                    bean.setLeftBtnTag(submitTipsBean.getButton().get(1).getTag());
                }
            }
            dialog.setOnConfirmButtonClickListener(new EventCallback() {
                @Override
                public void onEvent(int action, Object data) {
                    // Action 1 is the right button and 2 the left. Each opens its tag as a link
                    // only when the tag is a String, and both close the dialog.
                    if (action == 1) { //点击右边按钮
                        if(data instanceof String){
                            NavigationHelper.handleUrl((String) data,getBaseActivity());
                        }
                    } else if (action == 2) { //点击左边按钮
                        if(data instanceof String){
                            NavigationHelper.handleUrl((String) data,getBaseActivity());
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onEventWithArgs(int action, Object data, Object data1, Object data2) {
                }
            });
            // The checkbox state is stored under the same per-user key read above, so ticking it
            // lets later clicks skip this dialog.
            dialog.bindData(bean);
        } else {
            openCpLink(cpButtonBean);
        }
    }

    /**
     * Passes the button's tag to NavigationHelper as a link; a null bean does nothing.
     */
    private void openCpLink(CpButtonBean cpButtonBean) {
        if (cpButtonBean != null) {
            NavigationHelper.handleUrl(cpButtonBean.getTag(), getBaseActivity());
        }
    }

    /**
     * Makes a scaled cached copy of each picked image, as processImagePath does but with the value
     * 80, and returns one entry per image that has a usable file, with flag 0 and m_saveName set
     * to the cached path. Images with no path, or whose copy fails, are left out, so the result
     * can be shorter than the input.
     */
    private ArrayList<DragUserAlbumInfo> toAlbumInfos(List<LocalMedia> list) {
        ArrayList<DragUserAlbumInfo> infos = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(list)) {
            for (LocalMedia localMedia : list) {
                DragUserAlbumInfo info = new DragUserAlbumInfo();
                String fullPath = null;
                if (StringUtil.isNotEmptyValue(localMedia.getPath())) {
                    String path = localMedia.getPath();
                    String upFileName = MediaManager.extractFileName(path);
                    String upFilePath = FileManager.imageCacheDir + "/" + upFileName;
                    if (path != null && path.equals(upFilePath)) {
                        fullPath = upFilePath;
                    } else {
                        Boolean hasTrue = FileUtils.fileExists(upFilePath);
                        if (!hasTrue) {
                            hasTrue = MediaManager.saveBitmap(path, upFilePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 80);
                        }
                        if (hasTrue) {
                            fullPath = upFilePath;
                        }
                    }
                }
                if (StringUtils2.isNotEmpty(fullPath)) {
                    info.flag = 0;
                    info.m_saveName = fullPath;
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    private class AlbumActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.viewPhotoUploaded.equals(intent.getAction())) {
                // The event tag defaults to -1, so an intent without it matches no case; only tag
                // 1 reads the net_path extra.
                int tag = intent.getIntExtra("event_tag", -1);
                switch (tag) {
                    case 1:
                        String netPath = intent.getStringExtra("net_path");
                        if (StringUtil.isNotEmptyValue(netPath)) {

                        }
                        break;
                }
            }
        }
    }
}
