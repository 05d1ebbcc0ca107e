/*
 * Shows one user's short videos as a fully expanded grid and lets the app's own user open an
 * upload screen. bindUser stores the user and resets paging, then getBlogList starts a
 * DynamicLoadTask guarded by the loading flag. The shared listener parses the JSON reply, puts
 * rows into the adapter, advances pageOffset and picks which layouts and add box to show. Tapping
 * a cell hands the adapter's whole list and the tapped position to the video player; both add
 * buttons open the picker in video-only mode.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.VideoPlayerLauncher;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.dynamic.adapter.SVideoAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.task.DynamicLoadTask;
import com.obdario.dynamic.view.Dynamic_Multipic_Activity;
import com.obdario.user.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *     desc: 短视频布局
 * </pre>
 */
public class SVideoView extends FrameLayout implements View.OnClickListener{

    private LayoutInflater inflater;
    private Context context;

    private RelativeLayout addBox;
    private TextView addVideoButton2;
    private LinearLayout videoListLayout;
    private RelativeLayout noVideoLayout;
    private NoScrollGridView gridView;
    private TextView emptyView;
    private TextView addVideoButton;
    private SVideoAdapter adapter;

    private UserInfo userInfo;
    /**
     * Offset of the next page to request; 0 means the next non-empty reply replaces the grid's
     * rows instead of adding to them. After a first page of 20 rows it becomes 20, so the next
     * call asks for rows from 20 on.
     */
    private int pageOffset = 0;
    /**
     * Rows asked for per request, and the step added to pageOffset after each non-empty page.
     */
    private  int pageSize = 20;
    /**
     * Set by getBlogList and cleared by the listener on success or error, so only one load runs at
     * a time; a call made while it is true does nothing.
     */
    public boolean loading = false;
    /**
     * Height forced onto the video list in setVisibility; it stays 0 until setDefaultHeight is
     * called, and at 0 no height is forced.
     */
    private int defaultHeight;

    /**
     * Receives the outcome of each DynamicLoadTask started by getBlogList; onStart2 and onProgress
     * do nothing.
     */
    private ResultListener2 listener = new ResultListener2() {

        @Override
        public void onStart2(int code, Map<String, Object> result) {

        }

        @Override
        public void onSuccess3(int code, Map<String, Object> result) {
            // Rows are read only when code is 0, but loading is reset for any code so later
            // getBlogList calls can run.
            if (code == 0){
                // The raw reply text is read from the result map under resultStr; an empty value
                // skips parsing.
                String resultStr = (String) result.get("resultStr");
                if (StringUtils2.isNotEmptyValue(resultStr)){
                    try {
                        // The reply is a JSON object whose data field holds the row array;
                        // optString gives an empty string if the field is missing. Any parse error
                        // is swallowed by the catch below and the grid stays as it was.
                        String data = new JSONObject(resultStr).optString("data");
                        // TypeToken keeps the generic element type, so Gson builds BlogEntity
                        // objects for the list.
                        Type type = new TypeToken<List<BlogEntity>>() {}.getType();
                        List<BlogEntity> entities = ImageLoaderConfig.gson.fromJson(data, type);
                        if (entities != null && entities.size() > 0){
                            // A first page replaces the old rows, which matters when bindUser
                            // switches to another user.
                            if (pageOffset == 0){
                                adapter.entities.clear();
                            }
                            adapter.entities.addAll(entities);
                            adapter.notifyDataSetChanged();
                            // Advanced only when rows came back, so after an empty page a later
                            // call asks for the same range again.
                            pageOffset += pageSize;
                            videoListLayout.setVisibility(View.INVISIBLE);
                            noVideoLayout.setVisibility(View.INVISIBLE);
                            // The add box is shown only when the displayed user is the app's own
                            // user from ApplicationBase.getUserInfo.
                            if (ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
                                addBox.setVisibility(View.VISIBLE);
                            }else {
                                addBox.setVisibility(View.GONE);
                            }
                        }else {
                            // An empty reply changes the layout only for the first page; for later
                            // pages the grid keeps what it has. For the own profile the no-video
                            // layout with its add button shows, for other users the list layout
                            // shows.
                            if (pageOffset == 0){
                                if (ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
                                    noVideoLayout.setVisibility(View.VISIBLE);
                                    videoListLayout.setVisibility(View.INVISIBLE);
                                }else {
                                    noVideoLayout.setVisibility(View.INVISIBLE);
                                    videoListLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }catch (Exception ignored){
                    }
                }
            }
            loading = false;
        }

        @Override
        public void onError3(int code, Map<String, Object> result) {
            loading = false;
        }

        @Override
        public void onProgress(int code, Map<String, Object> result) {

        }
    };


    public SVideoView(@NonNull Context context) {
        this(context,null);
    }

    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so the child views exist before any other method is called.
     */
    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Inflates short_video_view with this frame as parent, so its views become children of this
     * view, then looks up the children and wires the adapter and click listeners.
     */
    public void initView(){
        View view = inflater.inflate(R.layout.short_video_view,this);
        addBox = view.findViewById(R.id.add_box);
        addVideoButton2 = view.findViewById(R.id.add_video_button2);
        videoListLayout = view.findViewById(R.id.view_videolist);
        noVideoLayout = view.findViewById(R.id.view_videolist2);
        addVideoButton = view.findViewById(R.id.add_video_button);
        addVideoButton.setOnClickListener(this);
        addVideoButton2.setOnClickListener(this);
        gridView = (NoScrollGridView) view.findViewById(R.id.gv_gift_list);
        // The empty-state text view is looked up through another module's resource class.
        emptyView = view.findViewById(com.zq.ms.R.id.tv_empty);
        adapter = new SVideoAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player gets the adapter's full row list, not only the tapped row, plus the
                // tapped index.
                VideoPlayerLauncher.openVideoPlayer(context, (ArrayList) adapter.entities, position);
            }
        });
    }

    /**
     * Switches the view to a user: stores it, resets paging to the first page and starts the load.
     * If a load is still running, getBlogList returns without loading, and this user's first page
     * waits for a later call.
     */
    public void bindUser(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.pageOffset = 0;
        getBlogList();
        if (ApplicationBase.getUserInfo().getUserid().equals(this.userInfo.getUserid())) {
            emptyView.setText("TA暂时还没传小视频哦");
        } else {
            emptyView.setText("TA暂时还没传小视频哦");
        }
    }

    /**
     * Requests the next page for the bound user, starting at pageOffset; does nothing before
     * bindUser or while a load is in progress.
     */
    public void getBlogList() {
        if (userInfo != null && !loading){
            loading = true;
            String kind = "";
            String k_word = "";
            // These locals shadow the fields of the same name and hold their string form for the
            // argument array.
            String pageOffset = String.valueOf(this.pageOffset);
            String pageSize = String.valueOf(this.pageSize);
            String video_type1 = "";
            // Kind, keyword and video type are sent as empty strings; only the user id and the
            // paging values vary.
            DynamicLoadTask dynamicLoadTask = new DynamicLoadTask(listener, "");
            dynamicLoadTask.execute(new String[]{userInfo.getUserid(), kind, k_word,
                    pageOffset, pageSize, video_type1});
        }
    }

    @Override
    public void onClick(View v) {
        // Both add buttons lead to the same upload screen.
        if (v.getId() == R.id.add_video_button || v.getId() == R.id.add_video_button2){
            // Without a network the user gets a toast and no screen is opened.
            if (!NetworkUtils.isNetworkAvailable()) {
                // context is cast to Activity here and below, so the click needs a view created
                // with an Activity context.
                DialogToast.makeToast((Activity)context,"网络异常，请检查网络", Toast.LENGTH_LONG);
                return;
            }
            Intent intent = new Intent((Activity) context, Dynamic_Multipic_Activity.class);
            // The extras pass tempindex 0 and onlyVideo true to the picker screen.
            intent.putExtra("tempindex",0);
            intent.putExtra("onlyVideo",true);
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * Should be called before the view is shown, since setVisibility reads this value.
     */
    public void setDefaultHeight(int height) {
        this.defaultHeight = height;
    }

    /**
     * Before every visibility change the video list is raised to defaultHeight if it is shorter,
     * then the normal change runs; a list that is already tall enough keeps its height.
     */
    @Override
    public void setVisibility(int visibility) {
        if (videoListLayout.getHeight() < defaultHeight) {//首次加载时取不到真实高度，手动撑到默认高度
            ViewGroup.LayoutParams layoutParams = videoListLayout.getLayoutParams();
            layoutParams.height = defaultHeight;
            videoListLayout.setLayoutParams(layoutParams);
        }
        super.setVisibility(visibility);
    }
}
