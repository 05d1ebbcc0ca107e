/*
 * Lets a live-room manager pick a penalty for a user and submit it for the room. onCreate reads
 * the room id and a list of prohibit options from the arguments. onCreateView shows those options
 * in a list, plus two buttons that send fixed hour values together with the text typed into the
 * input field. Each submission shows a spinner and runs LiveManagerAsyncTask with this fragment as
 * its ResultListener2 and request code 200. onSuccess3 hides the spinner, parses the reply, and on
 * errno "0" broadcasts closeNotice with index 14 before showing a toast.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.adapter.LiveProhibitAdapter;
import com.obdario.live.asynctask.LiveManagerAsyncTask;
import com.obdario.live.entity.LiveProhibitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveManagerChooseFragment extends BaseFragment implements ResultListener2 {
    public static final String TAG = "LiveManagerChooseFragment";

    private View rootView;
    private RelativeLayout rootLayout;
    private LinearLayout chooseLayout;
    private RelativeLayout inputLayout;
    private RelativeLayout progressLayout;
    private ImageView waitImage;

    private TextView forbid24Button;
    private TextView foreverButton;
    private EditText inputEdit;
    private String roomId;
    /**
     * Holds the last text a button read from inputEdit. The value reaches the request only as the
     * remark parameter of submitProhibit.
     */
    private String remark;
    private RecyclerView recyclerView;
    private LiveProhibitAdapter prohibitAdapter;
    /**
     * The context is kept from onAttach and used in onCreateView to build the layout manager, the
     * divider and its drawable.
     */
    private Context context;
    private List<LiveProhibitEntity> prohibitList = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the room id stays null, the option list stays empty and no toast is
        // shown.
        if (bundle == null)
            return;
        roomId = bundle.getString("liveRoomId");
        ArrayList<LiveProhibitEntity> liveProhibits = bundle.getParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA");
        // The options are copied into prohibitList, which the adapter displays. A null or empty
        // list adds nothing.
        if (EmptyUtils.isNotEmpty(liveProhibits)) {
            this.prohibitList.addAll(liveProhibits);
        }
        // An empty room id only triggers a warning toast. Later submissions still send whatever
        // value roomId holds.
        if (StringUtils2.isEmptyValue(roomId)) {
            ToastUtil2.showToast("主播房间id为空");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_managerchoose, container, false);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout_live_manager_root);
        chooseLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_manager_choose);
        inputLayout = (RelativeLayout) rootView.findViewById(R.id.layout_live_manager_input);
        rootLayout.setOnClickListener(buttonClickListener);
        // The choose panel uses the same listener, but its id falls to the default case. Taps on
        // the panel therefore do nothing, while taps on the surrounding root send the close
        // broadcast.
        chooseLayout.setOnClickListener(buttonClickListener);

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_progress_vidoe);
        waitImage = (ImageView) rootView.findViewById(R.id.wait_img);

        forbid24Button = (TextView) rootView.findViewById(R.id.tv_fobidden_24);
        foreverButton = (TextView) rootView.findViewById(R.id.tv_fobidden_ever);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);

        forbid24Button.setOnClickListener(buttonClickListener);
        foreverButton.setOnClickListener(buttonClickListener);

        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.common_shape_line);
        // The divider is added only if the drawable loads; otherwise the list is shown without
        // dividers.
        if (drawable != null) {
            divider.setDrawable(drawable);
            recyclerView.addItemDecoration(divider);
        }

        prohibitAdapter = new LiveProhibitAdapter(R.layout.item_live_recycler_warning_tip, prohibitList);
        recyclerView.setAdapter(prohibitAdapter);
        prohibitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is prohibitList, so position indexes the options read in
                // onCreate.
                LiveProhibitEntity entity = ((LiveProhibitEntity) adapter.getData().get(position));
                // A type-1 option hides the choice panel and shows the input panel, so the user
                // can type a remark and then press one of the two buttons. Any other type submits
                // at once with an empty remark, hour 0 and the option's tp.
                if (1 == entity.getType()) {
                    chooseLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    submitProhibit("", 0, entity.getTp());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * flag:1 显示  0不显示
     *
     * @param flag
     */
    private void showProgress(int flag) {
        // Any flag other than 1 hides the panel. The rotation animation is loaded and started
        // again on every show.
        if (flag == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.wait_animation);
            waitImage.startAnimation(rotateAnimation);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart2(int what, Map<String, Object> maps) {

    }


    @Override
    public void onSuccess3(int what, Map<String, Object> resultMap) {
        // Only replies for request code 200, the code submitProhibit uses, are handled, and the
        // spinner is hidden only in that case.
        if (what == 200) {
            String resultStr = (String) resultMap.get("resultStr");
            showProgress(0);
            if (StringUtils2.isNotEmptyValue(resultStr)) {

                // If parsing returns null, no broadcast or toast follows.
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    String errno = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    // When errno is "0", the page is closed through the broadcast and the server's
                    // content is replaced with a fixed success message. Otherwise the server's
                    // content is shown as is, if it is not empty.
                    if ("0".equals(errno)) {// 禁言成功
                        Intent intent = new Intent(BroadcastActions.closeNotice);
                        intent.putExtra("index", 14);
                        ApplicationBase.instance.sendBroadcast(intent);
                        content = "操作成功";
                    }
                    if (StringUtils2.isNotEmptyValue(content)) {
                        ToastUtil2.showToast(content);
                    }
                }
            }
        }
    }

    @Override
    public void onError3(int what, Map<String, Object> maps) {

    }

    @Override
    public void onProgress(int what, Map<String, Object> maps) {

    }


    /**
     * This is a field initializer, so the listener already exists when onCreateView attaches it to
     * the views.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_live_manager_root:
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 14);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                case R.id.tv_fobidden_24:
                    remark = inputEdit.getText().toString();
                    // For example, typing "spam" and tapping this button sends roomId, "spam",
                    // "24" and an empty tp to the task.
                    submitProhibit(remark, 24, "");
                    break;
                case R.id.tv_fobidden_ever:
                    remark = inputEdit.getText().toString();
                    // This works like the 24 button but passes 999, which is sent as the text
                    // "999".
                    submitProhibit(remark, 999, "");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onVisibleChange(boolean isOn) {

    }


    /**
     * The task receives its arguments in this order: room id, remark, hour as text, tp. An hour of
     * 0 becomes an empty string, so option-list submissions send an empty hour and button
     * submissions send an empty tp. Each call starts a new task, and nothing stops a second
     * submission while one is still running.
     */
    private void submitProhibit(String remark, int hour, String tp) {
        showProgress(1);
        AppLogs.logWarningWithTag(TAG, "remark:" + remark + ",hour:" + hour + ",tp:" + tp);

        LiveManagerAsyncTask liveManagerAsyncTask = new LiveManagerAsyncTask(this, 200);
        liveManagerAsyncTask.executeTask(new String[]{roomId, remark, (hour == 0 ? "" : String.valueOf(hour)), tp});

    }

    @Override
    public void refreshData() {

    }
}
