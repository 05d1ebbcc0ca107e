/*
 * Screen-recording share page: it shows the recorded video's first frame, compresses the recording
 * on a single background thread, and lays out paged channel buttons for the posting feed and each
 * configured social channel. A channel click stores a channel code in shareType and, if no
 * ShareEntity is held yet, starts request 101 through BlogPublishTask and a request-100 upload of
 * videoPath. Both answers come back through onSuccess3 into handleResponse. A good upload answer
 * posts request 102 with the returned url, and a good 101 answer builds shareEntity and, for codes
 * above 0, hands it to performShare. The static uploading flag blocks channel clicks while an
 * upload runs.
 */
package com.obdario.live.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.video.videocompress.VideoCompressor;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.task.BlogPublishTask;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.DynamicUploadTask;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.share.ShareUtils;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.ViewPagerAdapter;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频分享页面
 */
public class LiveScreenShareFragment extends BaseFragment implements AdapterView.OnItemClickListener,ResultListener2{

    /**
     * Local path of the playable video; compressVideo clears it, and the upload, album copy and
     * first-frame click read it.
     */
    String  videoPath        = null;//视频路径
    private String shareContent = "";
    private String nickName     = "";
    private String anchorId     = "";
    private int    recordTime   = 0;
    private String shareUrl;
    private String shareRoomId = "";  //分享房间ID
    /**
     * Channel code of the last clicked button: 0 feed, 1 WeChat Moments, 2 QQ Zone, 3 WeChat
     * friend, 4 QQ, 5 Sina Weibo, and -1 until any click. handleResponse reads it to pick
     * shareMode and to decide whether to call performShare.
     */
    private int    shareType   = -1;
    /**
     * When 1, shareOnChannel also logs an analytics event for the chosen channel.
     */
    private int    shareFrom   = 0;
    private ShareEntity shareEntity;
    /**
     * Set to 1 after a successful request-101 answer for the feed channel; a later feed click then
     * only shows the already-shared toast.
     */
    private int         shared          = 0;
    private ProgressDialog progressDialog;
    private EventCallback  shareListener;
    /**
     * Picks the close broadcast sent by the video area and reset button: 1 sends
     * currentActivityCloseNotice with index 9, and any other value sends closeNotice with index 11
     * and from 1.
     */
    private int            showIndex;
    private Bitmap         videoBitmap = null;
    private ImageView      firstFrameImage;
    private View           rootView;//根布局
    private EditText       inputText;// 编辑
    private ImageView      waitImage;
    private RelativeLayout progressLayout;
    private ScalableVideoView videoView;
    /**
     * Sent with request 102: handleResponse sets 1 when shareType is above 0, meaning an outside
     * channel, and 0 for the feed.
     */
    private int shareMode = 1;
    /**
     * Static, so it is shared by every instance of this fragment. It is true from uploadVideo
     * until the request-100 answer arrives and is reset in onDestroy; while true, channel and
     * close clicks are ignored.
     */
    public static boolean uploading    = false;
    private RelativeLayout screenVideoLayout;
    private LinearLayout   videoTotalLayout;
    private LinearLayout weixinMomentsLayout,qqZoneLayout,weixinFriendLayout,qqLayout,dynamicLayout,resetLayout ,sinaLayout;

    private ViewPager viewPager = null;
    private LinearLayout pointLayout = null;
    /**
     * One indicator dot per pager page, in page order; updatePageIndicator marks the one at
     * currentPage.
     */
    private ImageView[] shareDots;
    private int currentPage = 0;

    RecordView recordView;

    /**
     * Filled from blog_id in a good request-101 answer and sent back with request 102.
     */
    private String blogId;//请求分享内容返回的id

    /**
     * Single thread, so compression jobs run one at a time in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /************************************ 初始化操作 ***********************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set by the creator; keys missing from the bundle leave the strings
        // null and the ints 0.
        Bundle b   = getArguments();
        videoPath = b.getString("mVideoPath");
        recordTime = b.getInt("mRecordTime");
        showIndex = b.getInt("mShowindex");
        shareFrom = b.getInt("mShareFrom");
        nickName = b.getString("nickName");
        anchorId = b.getString("anchorId");
        shareRoomId = b.getString("share_roomid");  //分享房间ID
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initViewPager fills the channel layout fields that
        // updateShareVisibility then changes. compressVideo must run after the first-frame bitmap
        // is read from videoPath, because it clears that path.
        rootView = inflater.inflate(R.layout.fragment_live_screen_share, container, false);
        videoTotalLayout =  rootView.findViewById(R.id.layout_video_total);
        screenVideoLayout =  rootView.findViewById(R.id.layout_screen_video_total);
        progressLayout =  rootView.findViewById(R.id.layout_progress_vidoe);
        firstFrameImage =  rootView.findViewById(R.id.img_video_first);
        inputText =  rootView.findViewById(R.id.et_input);
        waitImage = rootView.findViewById(R.id.wait_img);
        screenVideoLayout.setOnClickListener(shareClickListener);
        videoTotalLayout.setOnClickListener(shareClickListener);
        videoView = (ScalableVideoView) rootView.findViewById(R.id.video_view);
        videoView.setOnClickListener(shareClickListener);
        try {
            videoView.setDataSource("");
        } catch (Exception e) {
        }

        initViewPager(rootView);

        //设置首帧图片
        if (StringUtils2.isNotEmptyValue(videoPath)) {
            // Only a readable bitmap with both sides above zero is cropped and shown; otherwise
            // the image view keeps its layout default.
            videoBitmap = BitmapUtils.loadBitmap(videoPath);
            if (videoBitmap != null && videoBitmap.getWidth() > 0 && videoBitmap.getHeight() > 0) {
                // Asks for 80% of each side, cast down to int: a 720x1280 frame gives 576x1024.
                videoBitmap =  ImageUtils.cropBitmap(videoBitmap, (int)(videoBitmap.getWidth()*0.8), (int)(videoBitmap.getHeight()*0.8));
                firstFrameImage.setImageBitmap(videoBitmap);
            }
            // The video view is always hidden here, so the first-frame image is the preview, and
            // tapping layout_video_first opens the full player instead.
            hideVideoView(videoPath);
        } else {
            videoView.setVisibility(View.GONE);
            firstFrameImage.setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.layout_video_first).setOnClickListener(shareClickListener);

        updateShareVisibility();
        initProgressDialog();
        compressVideo();

        return rootView;
    }

    private void findShare(View view) {
        // The channel buttons live in the inflated page template, not in rootView; initShare and
        // buildSharePages both need these fields set first.
        weixinMomentsLayout=  view.findViewById(R.id.layout_weixin_pyq);
        qqZoneLayout=  view.findViewById(R.id.layout_qqzone);
        weixinFriendLayout=  view.findViewById(R.id.layout_weixin_friend);
        qqLayout=  view.findViewById(R.id.layout_qq);
        dynamicLayout=  view.findViewById(R.id.layout_dynamic);
        resetLayout=  view.findViewById(R.id.layout_reset);
        sinaLayout=  view.findViewById(R.id.layout_sina);
    }
    private void initShare(View view) {
        // Every outside channel starts hidden, and updateShareVisibility shows only the ones
        // listed by ShareUtils.getShareEntities. The feed and reset buttons stay as laid out.
        weixinMomentsLayout.setVisibility(View.GONE);
        qqZoneLayout.setVisibility(View.GONE);
        weixinFriendLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        sinaLayout.setVisibility(View.GONE);

        // Every button goes through shareClickListener, which dispatches on the view id.
        weixinMomentsLayout.setOnClickListener(shareClickListener);
        qqZoneLayout.setOnClickListener(shareClickListener);
        weixinFriendLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        dynamicLayout.setOnClickListener(shareClickListener);
        resetLayout.setOnClickListener(shareClickListener);
        sinaLayout.setOnClickListener(shareClickListener);
    }
    public void setRecordView(RecordView recordView) {
        // Must be called before onCreateView. compressVideo and deleteVideoFile read
        // recordView.recordPath, and the first-frame click falls back to it.
        this.recordView = recordView;
    }

    private void initViewPager(View rootView){
        viewPager = (ViewPager) rootView.findViewById(R.id.live_share_viewpaper);
        pointLayout= (LinearLayout) rootView.findViewById(R.id.layout_viewpager_point);

        // The page template is inflated without a parent only as a source of channel buttons;
        // buildSharePages moves them into new row layouts.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fragment_live_screen_share_new, null);
        findShare(v);
        initShare(v);

        List<View> views = buildSharePages(v);

        // Dots are 7dp squares converted to pixels, while the side margins of 6 are raw pixels.
        int pointSize = DeviceInfoUtils.dpToPx(getActivity(), 7.0f);

        shareDots = new ImageView[views.size()];
        for(int i=0;i<views.size();i++){
            shareDots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(6, 0 ,6,0);
            layoutParams.width = pointSize;
            layoutParams.height = pointSize;
            shareDots[i].setLayoutParams(layoutParams);
            shareDots[i].setImageResource(R.drawable.live_srceen_share_show_unselected);
            pointLayout.addView(shareDots[i]);
        }
        // buildSharePages always returns at least one page, since the feed and reset buttons plus
        // padding fill at least one row, so index 0 exists.
        shareDots[0].setImageResource(R.drawable.live_srceen_share_show_selected);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views, null);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager so the dot row highlights the visible
                // page.
                currentPage = position;
                updatePageIndicator();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void compressVideo(){
        try{
            // Runs only when the raw recording file exists. prepareOutputPath runs first so
            // outputPath is set before the job reads it. videoPath is then cleared, so
            // shareOnChannel skips uploading and the first-frame click falls back to recordPath
            // until videoPath holds a path again.
            if(new File(recordView.recordPath).exists()){
                recordView.prepareOutputPath();
                videoPath = "";
                executor.execute(()->{
                    try{
                        // Compression runs on the executor at 3 fps, bounded to 720x1024, and
                        // reports to ScreenShareCompressListener. Exceptions from building or
                        // starting it, and from the outer file check, are caught and dropped.
                        new VideoCompressor.CompressorBuilder()
                                .setFrameRate(3)
                                .setSourcePath(recordView.recordPath)
                                .setOutputPath(recordView.outputPath)
                                .setMaxWidth(720)
                                .setMaxHeight(1024)
                                .setListener(new ScreenShareCompressListener(this)).build().start();

                    }catch(Exception e){

                    }
                });

            }

        }catch(Exception e){

        }
    }

    final void deleteVideoFile(){
        // Removes only the raw recording at recordPath; an empty path or a missing file does
        // nothing, and the delete result is not checked.
        if(!StringUtils2.isEmptyValue(recordView.recordPath)) {
            File file = new File(recordView.recordPath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    private void initProgressDialog() {
        // A determinate 0 to 100 bar that cannot be dismissed by back or by a touch outside.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("正在处理");
    }

    private void updateShareVisibility() {
        // Each entity type string maps to a local code that picks one layout to show: weixin shows
        // friend, weixin_moments shows Moments, sina_weibo shows Sina, qq shows QQ and qzone shows
        // QQ Zone. An unknown type keeps -1 and shows nothing, and these local codes are not the
        // shareType codes. A null or empty list leaves every outside channel hidden.
        List<ShareEntity> data = ShareUtils.getShareEntities();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int val = -1;
                switch (data.get(i).getType()) {
                    case "weixin":
                        val = 1;
                        break ;
                    case "weixin_moments":
                        val = 0;
                        break ;
                    case "sina_weibo":
                        val = 4;
                        break ;
                    case "qq":
                        val = 3;
                        break ;
                    case "qzone":
                        val = 2;
                        break ;
                }
                switch (val) {
                    case 1:
                        weixinFriendLayout.setVisibility(View.VISIBLE);
                        break ;
                    case 0:
                        weixinMomentsLayout.setVisibility(View.VISIBLE);
                        break ;
                    case 4:
                        sinaLayout.setVisibility(View.VISIBLE);
                        break ;
                    case 3:
                        qqLayout.setVisibility(View.VISIBLE);
                        break ;
                    case 2:
                        qqZoneLayout.setVisibility(View.VISIBLE);
                        break ;
                }
            }
        }
    }

    /**
     * 请求分享内容
     */
    boolean requesting = false;
    private void requestShareInfo() {
        // Request 101 asks the server for share content for a video by this anchor. Its answer
        // reaches handleResponse through onSuccess3, which clears requesting only on failure.
        requesting = true;
        new BlogPublishTask(LiveScreenShareFragment.this, 101, "video", anchorId).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a new instance does not start with clicks blocked by an upload
        // left from this one.
        uploading = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 隐藏VideoView
     */
    private void hideVideoView(String videoPath) {
        videoView.setVisibility(View.GONE);
    }

    /**
     * 文件上传
     */
    void uploadFile(String fileName) {
        // Request 100 uploads the single file. The task reports back to this fragment as a
        // ResultListener2, and onSuccess3 routes the answer by that id.
        new DynamicUploadTask(LiveScreenShareFragment.this, 100).startTask(new String[]{fileName});
    }

    private void uploadVideo() {
        // A network type above 0 is treated as connected. The input box is disabled during upload
        // so the text read in the request-100 answer is what was typed when the upload began.
        if (NetworkUtils.getNetworkType() > 0) {
            if (StringUtils2.isNotEmptyValue(videoPath)) {
                uploading = true;
                showProgress(1);
                uploadFile(videoPath);
                if (inputText != null) {
                    inputText.setEnabled(false);
                }
            } else {
                ToastUtil2.showToast("文件路径为空(0)");
            }
        } else {
            ToastUtil2.showToast("网络异常(0)");
        }
    }

    /** 把视频复制到相册目录并通知媒体库扫描 */
    final void saveVideoToAlbum(){

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Runs off the main thread and stops when the fragment is no longer attached.
                if(getActivity() == null) {
                    return;
                }

                // Copies only if the DCIM/Camera folder under the session's external files
                // directory already exists, since it is not created. The copy keeps the source
                // file name, or uses the current time in milliseconds plus .mp4 when no name can
                // be taken.
                String path = UserSession.getInstance().getExternalFilesDir() + "/DCIM/Camera";
                File f = new File(path);
                if(f.exists()){
                    String videoName = FileManager.getInstance().getFileName(videoPath);
                    String videoFilePath = path + "/" + (StringUtils2.isEmptyValue(videoName)?System.currentTimeMillis()+".mp4":videoName);
                    int copyFileBytes = FileUtils.copyFileBytes(videoPath, videoFilePath);
                    // A return of 0 is taken as a finished copy, and only then is the media
                    // scanner asked to index the new file.
                    if(copyFileBytes == 0){
                        AppLogs.logWarningWithTag("Lenny", "mVideoPath==" + videoFilePath);
                        ApplicationBase.instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",  Uri.fromFile(new File(videoFilePath))));

                    }
                }
            }
        }).start();

    }

    private void updatePageIndicator() {
        // Assumes currentPage is a valid page index; exactly one dot gets the selected image.
        for(int i=0;i<shareDots.length;i++){
            shareDots[i].setImageResource(currentPage==i?R.drawable.live_srceen_share_show_selected:R.drawable.live_srceen_share_show_unselected);
        }
    }

    public void closeShare(){
        onShareClosed();
    }

    /************************************* 进度控制&分享请求提交&分享执行 *************************************/

    private void showProgress(int show) {
        // 1 shows the spinner layout and starts its animation; any other value hides the layout.
        if (show == 1) {//上传
            progressLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.wait_animation);
            waitImage.startAnimation(animation);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void submitShare(final String shareUrl, final String shareTitle) {

        // Request 102 posts the video entry with these fields: screen width and height, uploaded
        // url, recorded time, typed text as title, shareMode, blogId from request 101, the type
        // video and the anchor id.
        new BlogPublishTask(LiveScreenShareFragment.this, 102, String.valueOf(ScreenUtil.screenWidth), String.valueOf(ScreenUtil.screenHeight), shareUrl, String.valueOf(recordTime), shareTitle, shareMode, blogId, "video", anchorId,"").execute();
    }

    private void performShare(int shareType) {
        // Codes 1 to 4 read shareEntity, and shareOnChannel and the 101 handler call here only
        // once it is set. Code 0 posts nothing here; it only warns when the feed post already
        // succeeded.
        switch (shareType){
            case 0: //动态
                if(shared == 1){
                    DialogToast.makeToast(getActivity(),"你已分享过", 3);
                }
                break;
            case 1: //微信朋友圈
                dismissShareDialog();
                // An empty title falls back to a fixed slogan for both title fields, an empty body
                // to an empty string, and an empty app id to AppConstants.DEFAULT_USER_TYPE.
                ShareUtils.shareWebpageByApi( getActivity() , shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils2.isEmptyValue(shareEntity.getTitle())?"如此之快你敢试吗？":shareEntity.getTitle(),
                        !StringUtils2.isEmptyValue(shareEntity.getTitle())?shareEntity.getTitle():"如此之快你敢试吗？",
                        StringUtils2.isEmptyValue(shareEntity.getBody())?"":shareEntity.getBody(),
                        StringUtils2.isEmptyValue(shareEntity.getBody())?"":shareEntity.getBody(),
                        "",
                        StringUtils2.isEmptyValue(shareEntity.getAppid())? AppConstants.DEFAULT_USER_TYPE:shareEntity.getAppid());
                break;
            case 2: //QQ空间
                // QQ Zone gets the entity fields as they are, with no fallbacks; QQ below is
                // handled the same way.
                ShareUtils.shareWebpageToQzone(getActivity(),    shareEntity.getUrl(), shareEntity.getImgurl(),shareEntity.getTitle(),
                        shareEntity.getBody());
                dismissShareDialog();
                break;
            case 3://微信好友
                // Same as Moments, except that an empty body falls back to a fixed promotional
                // sentence instead of an empty string.
                ShareUtils.shareWebpageToWechatFriend(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils2.isEmptyValue(shareEntity.getTitle())?"如此之快你敢试吗？":shareEntity.getTitle(),
                        !StringUtils2.isEmptyValue(shareEntity.getTitle())?shareEntity.getTitle():"如此之快你敢试吗？",
                        StringUtils2.isEmptyValue(shareEntity.getBody())?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":shareEntity.getBody(),
                        StringUtils2.isEmptyValue(shareEntity.getBody())?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":shareEntity.getBody(),"",
                        StringUtils2.isEmptyValue(shareEntity.getAppid())? AppConstants.DEFAULT_USER_TYPE:shareEntity.getAppid());
                dismissShareDialog();
                break;
            case 4://QQ
                ShareUtils.shareWebpageToQQ(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(),
                        shareEntity.getBody());
                dismissShareDialog();
                break;
            case 5://新浪微博
                // Sina Weibo posts nothing here; it only calls closeShare.
                closeShare();
                break;
            default:
                break;
        }
    }

    private boolean canShare = true;
    private void shareOnChannel(int channel) {
        AppLogs.logWarningWithTag("Lenny", "------screenShare-------");
        // When an entity is ready and no upload failed, the channel is shared at once. Otherwise
        // canShare is reset, share info is fetched again through request 101, and videoPath is
        // uploaded when non-empty; the 101 answer then shares on the stored shareType. For
        // example, a failed upload sets canShare false, so the next click takes the refetch path.
        if(shareEntity != null && canShare) {
            performShare(channel);
        } else {
            AppLogs.logWarningWithTag("Lenny", "-------------");
            canShare = true;
            requestShareInfo();//重新去获取
            if (!StringUtils2.isEmptyValue(videoPath)) {
                uploadFile(videoPath);
            }
        }


        // Analytics run whether or not the share went out, and only for shareFrom 1; each channel
        // code has its own event id.
        if (shareFrom == 1) {
            switch (channel) {
                case 0://动态
                    AnalyticsHelper.trackEventById(91);
                    break;
                case 1://微信朋友圈
                    AnalyticsHelper.trackEventById(96);
                    break;
                case 2://QQ空间
                    AnalyticsHelper.trackEventById(93);
                    break;
                case 3://微信好友
                    AnalyticsHelper.trackEventById(95);
                    break;
                case 4://QQ
                    AnalyticsHelper.trackEventById(92);
                    break;
                case 5://新浪微博
                    AnalyticsHelper.trackEventById(97);
                    break;
            }
        }
    }
    /***********************************************************************************************/

    private List<View> buildSharePages(View rootView) {
        List<View> list = new ArrayList<>();
        List<View> sharelist = new ArrayList<View>();

        // Row order is the feed button first, then configured outside channels in ShareUtils
        // order, then reset, then blank padding.
        sharelist.add(dynamicLayout);

        List<ShareEntity> data = ShareUtils.getShareEntities();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int val = -1;
                // Same type-to-layout mapping as updateShareVisibility; unknown types add nothing.
                switch (data.get(i).getType()) {
                    case "weixin":
                        val = 1;
                        break ;
                    case "weixin_moments":
                        val = 0;
                        break ;
                    case "sina_weibo":
                        val = 4;
                        break ;
                    case "qq":
                        val = 3;
                        break ;
                    case "qzone":
                        val = 2;
                        break ;
                }
                switch (val) {
                    case 1:
                        sharelist.add(weixinFriendLayout);
                        break ;
                    case 0:
                        sharelist.add(weixinMomentsLayout);
                        break ;
                    case 4:
                        sharelist.add(sinaLayout);
                        break ;
                    case 3:
                        sharelist.add(qqLayout);
                        break ;
                    case 2:
                        sharelist.add(qqZoneLayout);
                        break ;
                }
            }
        }
        sharelist.add(resetLayout);

        // 用空白占位补齐每页5个
        int i = sharelist.size() % 5;
        // Pads the list with weighted blank views so the last row holds five cells. For example,
        // feed, WeChat friend, QQ and reset make 4 items; 4 % 5 = 4, so one blank is added and 5
        // items fill a single page. With 7 items, 3 blanks make 10 items and two pages.
        int size = 5 - i;
        for(int k =size;k>0;k--){
            View view = new View(getContext());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            view.setLayoutParams(params);
            sharelist.add(view);
        }

        LinearLayout rl = (LinearLayout) rootView.findViewById(R.id.layout_live_share_one);
        LinearLayout layout_live_share_two = (LinearLayout) rootView.findViewById(R.id.layout_live_share_two);
        // The channel buttons still sit inside these two template rows, and a View can have only
        // one parent, so they are detached here before addView puts them into new rows.
        rl.removeAllViews();
        layout_live_share_two.removeAllViews();
        LinearLayout layout = null;
        for (int k = 0; k < sharelist.size(); k++) {
            // Every fifth item starts a new horizontal row, and the previous row becomes one pager
            // page; the last row is added after the loop.
            if (k % 5 == 0) {
                if (layout != null) {
                    list.add(layout);
                }
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.addView(sharelist.get(k));
        }

        if (layout != null) {
            list.add(layout);
        }

        return list;
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each channel button sets shareType and calls shareOnChannel unless an upload is
            // running. Note that QQ maps to 4 and WeChat friend to 3.
            switch (v.getId()){
                case R.id.layout_dynamic:
                    if (uploading) {
                        return;
                    }
                    shareType = 0;
                    shareOnChannel(shareType);
                    break;
                case R.id.layout_weixin_pyq:
                    if (uploading) {
                        return;
                    }
                    shareType = 1;
                    shareOnChannel(shareType);
                    break;
                case R.id.layout_qqzone:
                    if (uploading) {
                        return;
                    }
                    shareType = 2;
                    shareOnChannel(shareType);
                    break;
                case R.id.layout_qq:
                    if (uploading) {
                        return;
                    }
                    shareType = 4;
                    shareOnChannel(shareType);
                    break;
                case R.id.layout_sina:
                    if (uploading) {
                        return;
                    }
                    shareType = 5;
                    shareOnChannel(shareType);
                    break;
                case R.id.layout_weixin_friend:
                    if (uploading) {
                        return;
                    }
                    shareType = 3;
                    shareOnChannel(shareType);
                    break;
                // The video area and the reset button both ask, by broadcast, to close the current
                // screen, and do nothing while uploading.
                case R.id.layout_screen_video_total:
                    if (!uploading){
                        if (showIndex == 1) {
                            Intent intent = new Intent(BroadcastActions.currentActivityCloseNotice);
                            intent.putExtra("index",9);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }else{
                            Intent intent = new Intent(BroadcastActions.closeNotice);
                            intent.putExtra("index", 11);
                            intent.putExtra("from", 1);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                    break;
                case R.id.layout_reset:
                    if (!uploading){
                        if (showIndex == 1) {
                            Intent intent = new Intent(BroadcastActions.currentActivityCloseNotice);
                            intent.putExtra("index",9);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }else{
                            Intent intent = new Intent(BroadcastActions.closeNotice);
                            intent.putExtra("index", 11);
                            intent.putExtra("from", 1);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                    break;
                case R.id.layout_video_first:
                    // Plays the compressed path when it is set, else the raw recording.
                    String videoPath = StringUtil.isNotEmpty(LiveScreenShareFragment.this.videoPath)?LiveScreenShareFragment.this.videoPath:recordView.recordPath;
                    ActivityLauncher.openVideoPlayer(LiveScreenShareFragment.this.getActivity(), videoPath, "0");
                    break;
                default:
                    break;
            }
        }
    };

    /************************************* 请求回调处理 *************************************/

    private void handleResponse(String responseStr, int requestId) {

        // Only a non-empty body that parses as JSON is handled; anything else is dropped without a
        // message. An errno equal to the string 0 means success.
        if (StringUtils2.isNotEmptyValue(responseStr)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(responseStr,false);
            if (jsonObject != null) {
                String errno = jsonObject.optString("errno");
                String content = jsonObject.optString("content");
                if (!StringUtils2.isEmptyValue(errno) && "0".equals(errno)) {
                    switch (requestId) {
                        case 100://上传
                            // Upload done: the returned url and the current input text are posted
                            // as request 102, with shareMode 1 for an outside channel and 0 for
                            // the feed.
                            shareUrl = jsonObject.optString("url");
                            shareContent = inputText.getText().toString();
                            if (shareType > 0) {
                                shareMode = 1;
                            }else {
                                shareMode = 0;
                            }
                            submitShare(shareUrl, shareContent);
                            break;
                        case 101://分享请求
                            // Share info answer: hides the spinner, and for the feed counts the
                            // post as shared.
                            showProgress(0);
                            if (getActivity() != null && shareType == 0) {
                                DialogToast.makeToast(getActivity(), "分享成功", 3);
                                shared = 1;
                            }
                            // blog_id is kept for the next request 102; a value that cannot be
                            // read as a string leaves it empty.
                            if (jsonObject.has("blog_id")) {
                                try {
                                    blogId = jsonObject.getString("blog_id");
                                } catch (JSONException e) {
                                    blogId = "";
                                }
                            }
                            String shareUrl = "";
                            String shareUrlImg = "";
                            // The share object is parsed into shareEntity with Gson, and a parse
                            // failure leaves it null. When share is absent, any entity held from
                            // before is kept.
                            if (jsonObject.has("share")) {
                                JSONObject shareJson = jsonObject.optJSONObject("share");
                                if (shareJson != null) {
                                    shareUrl = shareJson.optString("url");
                                    shareUrlImg = shareJson.optString("imgurl");
                                    try {
                                        shareEntity = ImageLoaderConfig.gson.fromJson(shareJson.toString(),ShareEntity.class);
                                    } catch (Exception e) {
                                        shareEntity = null;
                                    }

                                }
                            }
                            if (getActivity() != null) {
                                SoftInputUtils.hideSoftInput(getActivity(),inputText);
                                // With no entity from the answer, the one stored for this anchor
                                // by LiveShareActivity is loaded and given the url and image url
                                // from the answer, which are empty when share was absent.
                                if(shareEntity == null){        //返回的数据是空的,就从LiveShareActivity里面获取
                                    shareEntity = LiveShareActivity.loadShareEntity(anchorId);
                                    shareEntity.setUrl(shareUrl);
                                    shareEntity.setImgurl(shareUrlImg);
                                }
                                // An empty app id is filled from the wx_share_key preference.
                                if(shareEntity!=null && StringUtils2.isEmptyValue(shareEntity.getAppid())){
                                    shareEntity.setAppid(PrefsStore.getString("wx_share_key",""));
                                }
                                // The {anchor_name} placeholder in the title is replaced by
                                // nickName, or by the app name when nickName is empty.
                                if(StringUtils2.isNotEmptyValue(shareEntity.getTitle()) && shareEntity.getTitle().indexOf("{anchor_name}")>-1)
                                    shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",StringUtils2.isNotEmptyValue(nickName)?nickName:getString(R.string.app_name)));
                                // Only outside channels, codes above 0, are shared straight away;
                                // the feed needs no further call.
                                if (shareType > 0) {
                                    performShare(shareType);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure, shows the server's content or a fixed network-error text and
                    // hides the spinner. A failed upload sets canShare false, so the next channel
                    // click refetches share info and uploads again; a failed 101 clears
                    // requesting.
                    if (getActivity() != null) {
                        DialogToast.makeToast(getActivity(), StringUtils2.isEmptyValue(content)?"网络错误":content, 3);
                    }
                    showProgress(0);
                    if(requestId == 100) {
                        canShare = false;

                    } else if(requestId == 101) {
                        requesting = false;
                    }
                }
            }


        }
    }

    @Override
    public void onSuccess3(int id, Map<String, Object> result) {
        // Only ids 100 and 101 are routed to handleResponse; other ids are ignored. The uploading
        // flag is cleared after any request-100 success callback, even when its body is empty.
        if (id == 100) { // 上传
            String responseStr = (String) result.get("resultStr");
            if (StringUtils2.isNotEmptyValue(responseStr)) {
                handleResponse(responseStr, id);
            }
            uploading = false;
        } else if (id == 101) {// 分享请求
            String responseStr = (String) result.get("resultStr");
            if (StringUtils2.isNotEmptyValue(responseStr)) {
                handleResponse(responseStr, id);
            }
        }
    }

    @Override
    public void onStartResult(int id, Map<String, Object> result) {
    }

    @Override
    public void onError3(int id, Map<String, Object> result) {
    }

    @Override
    public void onProgress(int id, Map<String, Object> result) {
    }

    @Override
    public void onFinished(boolean b) {
    }

    @Override
    public void onCanceled() {
    }
    /***********************************************************************************************/


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onShareClosed() {
    }
    public void setShareListener(EventCallback shareListener) {
        this.shareListener = shareListener;
    }
    private void dismissShareDialog(){

    }

}
