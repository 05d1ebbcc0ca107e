/*
 * Edits one family or chat-room text field chosen by the integer extra "index" (0 to 4), sends the
 * change through a background task and reports the outcome. onCreate reads the intent extras, sets
 * maxLength for that index and then calls init, which titles the screen, fills the editor and
 * attaches a byte-based length filter and a live counter. The right title button checks the text
 * and calls one submit method per index. Each submit method shows a loading dialog and starts
 * FamilyRequestTask or FamilyToggleTask with this activity as listener. onSuccess3 dismisses the
 * dialog and shows the server message; when errno is "0" it also broadcasts the new text, sets a
 * result code and finishes.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.asynctask.FamilyToggleTask;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改家族信息，家族宣言 名称 公告
 */

public class SetFamilyInfoActivity extends BaseActivity implements View.OnClickListener, ResultListener2 {

    public static final int DEFAULT_LINE_LIMIT = 8;

    private ImageView      leftIcon;
    private TextView       tv_right;
    private TextView       tv_title;
    private EditText       inputEdit;
    private String         familyId;
    /**
     * Selects the screen mode: 0 family declaration, 1 family or chat-room name, 2 dissolve
     * request, 3 family or chat-room notice, 4 chat-room notice; init, onCreate and onClick all
     * branch on it.
     */
    private int            index;
    /**
     * Text taken in onClick when the user submits; onSuccess3 reads it again to broadcast and
     * return the new value, so it must be set before a request starts.
     */
    private String         inputText;
    /**
     * Value passed in as "str_input"; it prefills the editor, and onClick skips the request when
     * the typed text still equals it.
     */
    private String         initialInput;
    private CommonTitleView titleView;
    private TextView        tvMaxLength;
    /**
     * Counted in pairs of GB18030 bytes, so a limit of 20 allows 20 common Chinese characters or
     * 40 ASCII characters; onCreate overwrites 72 for indexes 0 to 4.
     */
    private int             maxLength    = 72; // 最大文字/汉字个数
    /**
     * For index 3 only the role values "15", "10" or "1" may edit; any other value, or none, makes
     * the screen read-only.
     */
    private String          role;
    /**
     * Non-null only while a request is running; playNextGiftAnimation creates it and
     * removeAddedGiftViews clears it.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Read from the "isNormalChatRoom" extra; it switches titles and limits and is passed to every
     * task.
     */
    private boolean isChatRoom;
    private RelativeLayout layoutInput;

    /**
     * Dismisses and drops the loading dialog; the null check lets it run when no dialog is
     * showing.
     */
    private void removeAddedGiftViews() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds a new loading dialog and shows it before each request is sent.
     */
    private void playNextGiftAnimation() {
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showCompact();
        loadingDialog.restartAndShow();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * A fancy InputFilter that allows users to input a certain length
     * of byte instead of fixed number of characters.
     */
    InputFilter byteLengthFilter = new InputFilter() {
        // Refuses an edit when the GB18030 byte length of the current text plus the inserted text
        // would exceed maxLength * 2. Example with maxLength 10: a field holding 9 Chinese
        // characters has 18 bytes, so one more character makes 20 and is kept, and another would
        // make 22, so the empty string is returned and nothing is inserted.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > maxLength * 2) {
                    return "";
                }
                // On deletion the whole replaced range is removed
                if (source.length() < 1 && dend - dstart >= 1) {
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset cannot be used, the edit is refused instead of being let through
                // unchecked.
                e.printStackTrace();
                return "";
            }
            return source;
        }
    };

    /**
     * Must run after setContentView and after maxLength is set, because it looks up views and both
     * the filter and the counter read maxLength.
     */
    public void init() {
        layoutInput = (RelativeLayout) findViewById(R.id.rl_layout2);
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        tv_title = titleView.getTv_title();
        tv_right = titleView.getTv_right();
        titleView.getTv_right()
                .setTextColor(getResources().getColor(R.color.common_c_333333));
        tv_right.setVisibility(View.VISIBLE);
        inputEdit = (EditText) findViewById(R.id.et_input);
        leftIcon = titleView.getIv_left();
        tv_right.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        // Replaces the listener set just above, so the back icon finishes the activity directly
        // instead of going through onClick.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetFamilyInfoActivity.this.finish();
            }
        });

        if (index == 0) {
            tv_right.setText("保存");
            tv_title.setText("编辑家族宣言");
        } else if (index == 1) {
            tv_right.setText("保存");
            tv_title.setText(isChatRoom ? "更改聊天室名称" : "更改家族名称");
        } else if (index == 2) {
            tv_right.setText("提交");
            tv_title.setText("申请解散家族");
        } else if (index == 3) {
            tv_title.setText(isChatRoom ? "编辑聊天室公告" : "家族公告");
            // Only these three role values may publish a notice; onCreate and the filter setup
            // below repeat the same test.
            if (StringUtils2.isNotEmptyValue(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
                tv_right.setText(isChatRoom ? "保存" : "发布");
                tv_right.setVisibility(View.VISIBLE);
                inputEdit.setHint("请输入公告内容");
            } else {
                // Read-only view for other roles: no save button and an editor that is neither
                // focusable nor clickable. An empty notice shows as a centred placeholder with the
                // input background removed.
                tv_right.setVisibility(View.GONE);
                if (StringUtils2.isEmptyValue(initialInput)) {
                    inputEdit.setHint("暂无公告内容");
                    layoutInput.setBackgroundResource(0);
                    inputEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
                inputEdit.setFocusable(false);
                inputEdit.setClickable(false);
            }
        } else if (index == 4) {
            tv_title.setText("编辑聊天室公告");
            tv_right.setText("保存");
            inputEdit.setHint("写点什么...");
        }
        tvMaxLength = (TextView) findViewById(R.id.tv_maxLength);
        // Added before the initial setText below, so setting the text already fills in the
        // counter.
        inputEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                int count = maxLength;
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    try {
                        // Counts half the GB18030 bytes of the trimmed text, capped at maxLength.
                        // Example: "ab汉字" is 1+1+2+2 = 6 bytes and shows as 3/maxLength, while a
                        // single ASCII letter gives 1/2 = 0.
                        count = inputEdit.getText().toString().trim().getBytes("GB18030").length / 2;
                        if (count >= maxLength) {
                            count = maxLength;
                        }
                        tvMaxLength.setText(count + "/" + maxLength);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    tvMaxLength.setText("0/" + maxLength);
                }
            }
        });
        // Puts the cursor at the end of the prefilled text. The text is set before the filters are
        // attached, so a prefilled value is not cut by the length filter.
        if (!StringUtils2.isEmptyValue(initialInput)) {
            inputEdit.setText(initialInput);
            inputEdit.setSelection(inputEdit.getText()
                    .toString()
                    .length());
        } else {
            inputEdit.setText("");
            inputEdit.setSelection(0);
        }
        // Read-only notice viewers get no filter and no counter; every other case gets the byte
        // filter.
        if (index == 3) {
            if (StringUtils2.isNotEmptyValue(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
                tvMaxLength.setVisibility(View.VISIBLE);
                inputEdit.setFilters(new InputFilter[]{byteLengthFilter});
            } else {
                tvMaxLength.setVisibility(View.GONE);
            }
        } else {
            inputEdit.setFilters(new InputFilter[]{byteLengthFilter});
        }
        inputEdit.requestFocus();
    }

    /**
     * Empty text only shows a toast, and unchanged text reports success and finishes without a
     * request. Otherwise the submit method for the current index runs, and its result arrives
     * later in onSuccess3.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            inputText = inputEdit.getText()
                    .toString();
            if (StringUtils2.isEmptyValue(inputText)) {
                ToastUtil.getInstance()
                        .showToast(SetFamilyInfoActivity.this, "内容不能为空");
            } else {
                if (inputText.equals(initialInput)) {
                    ToastUtil.getInstance()
                            .showToast(SetFamilyInfoActivity.this, "保存成功");
                    this.finish();
                } else {
                    if (index == 0) {
                        submitPublicNotice(inputText);
                    } else if (index == 1) {
                        submitFamilyName(inputText);
                    } else if (index == 2) {
                        handleJoinApply(inputText);
                    } else if (index == 3) {
                        submitRoomNotice(inputText);
                    } else if (index == 4) {
                        submitRoomAnnounce(inputText);
                    }
                }
            }
        } else if (id == R.id.button_left) {
            finish();
        }
    }

    /**
     * Index 2 path: request type 7 with the family id and the typed text.
     */
    private void handleJoinApply(String text) {
        playNextGiftAnimation();
        new FamilyRequestTask(this, 7, isChatRoom).executeTask(new String[]{familyId, text});
    }

    /**
     * Index 0 path: request type 5 with the arguments family id, "2", the text and an empty fourth
     * slot.
     */
    private void submitPublicNotice(String text) {
        playNextGiftAnimation();
        new FamilyRequestTask(this, 5, isChatRoom).executeTask(new String[]{familyId, "2", text, ""});
    }

    /**
     * Index 1 path: request type 6 with the name in the fourth slot and an empty third slot, the
     * reverse of submitPublicNotice.
     */
    private void submitFamilyName(String name) {
        playNextGiftAnimation();
        new FamilyRequestTask(this, 6, isChatRoom).executeTask(new String[]{familyId, "1", "", name});
    }

    /**
     * Indexes 3 and 4 both start FamilyToggleTask with the same two arguments.
     */
    private void submitRoomNotice(String roomNotice) {
        playNextGiftAnimation();
        new FamilyToggleTask(this, isChatRoom).executeTask(new String[]{familyId, roomNotice});
    }

    private void submitRoomAnnounce(String roomAnnounce) {
        playNextGiftAnimation();
        new FamilyToggleTask(this, isChatRoom).executeTask(new String[]{familyId, roomAnnounce});
    }

    /**
     * The order matters: extras are read first, the soft-input mode is set before setContentView,
     * and maxLength is chosen before init builds the filter and counter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        initialInput = getIntent().getStringExtra("str_input");
        role = getIntent().getStringExtra("role");
        isChatRoom = getIntent().getBooleanExtra("isNormalChatRoom", false);
        index = getIntent().getIntExtra("index", 0);
        // Only users who may edit a notice get the keyboard shown at once, with the window resized
        // to fit it.
        if (index == 3) {
            if (StringUtils2.isNotEmptyValue(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        setContentView(R.layout.set_info_layout);
        // Example: a chat-room name (index 1, isChatRoom true) gets 10, which allows at most 20
        // GB18030 bytes.
        if (index == 0) {
            maxLength = 200;
        } else if (index == 1) {
            maxLength = isChatRoom ? 10 : 20;
        } else if (index == 2) {
            maxLength = 30;
        } else if (index == 3) {
            maxLength = isChatRoom ? 100 : 200;
        } else if (index == 4) {
            maxLength = 100;
        }
        init();
    }

    @Override
    public void onStart2(int type, Map<String, Object> dataMap) {

    }

    /**
     * Dismisses the loading dialog for any request type, then handles only types 5 to 8 on the UI
     * thread; other types get no further handling.
     */
    @Override
    public void onSuccess3(final int requestType, Map<String, Object> dataMap) {
        removeAddedGiftViews();
        final String resultStr = (String) dataMap.get("resultStr");
        if (StringUtils2.isNotEmptyValue(resultStr)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (requestType == 5 || requestType == 6 || requestType == 7 || requestType == 8) {
                        try {
                            JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                            // The server's "content" text is shown as it is; without it, a failure
                            // toast carrying the request type is shown, for example "操作失败(6)".
                            if (jsonObject != null && jsonObject.has("content")) {
                                String content = jsonObject.optString("content");
                                if (StringUtils2.isNotEmptyValue(content)) {
                                    ToastHelper.showShort(content);
                                } else {
                                    ToastUtil.getInstance()
                                            .showToast(SetFamilyInfoActivity.this, "操作失败" + "(" + requestType + ")");
                                }
                            } else {
                                ToastUtil.getInstance()
                                        .showToast(SetFamilyInfoActivity.this, "操作失败" + "(" + requestType + ")");
                            }

                            // Only errno "0" counts as success; any other errno leaves the
                            // activity open after the message toast.
                            if (jsonObject != null && jsonObject.has("errno")) {
                                String errno = jsonObject.optString("errno");
                                if (StringUtils2.isNotEmptyValue(errno)) {
                                    if ("0".equals(errno)) {
                                        // A successful type 7 also resets the two per-user family
                                        // counters in prefs to 0, calls setLocalFamilyNotDisturb
                                        // with "0" and broadcasts familyQuit.
                                        if (requestType == 7) {
                                            PrefsStore.commitIntValue(ApplicationBase.getUserInfo()
                                                    .getUserid() + "_joinHandleFamilyNum", 0);
                                            PrefsStore.commitIntValue(ApplicationBase.getUserInfo()
                                                    .getUserid() + "_joinFamilyNum", 0);
                                            ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.familyQuit));
                                        }

                                        // Every success broadcasts updateLastData carrying the
                                        // index and the submitted text.
                                        Intent intent = new Intent(BroadcastActions.updateLastData);
                                        intent.putExtra("index", index);
                                        intent.putExtra("str", inputText);
                                        ApplicationBase.instance.sendBroadcast(intent);

                                        // Result codes: type 5 returns 1001 with KEY_PUBLIC, type
                                        // 6 returns 1002 with KEY_NAME and type 8 returns 1003
                                        // with KEY_ANNOUNCE; type 7 sets no result.
                                        Intent backIntent = new Intent();
                                        switch (requestType) {
                                            case 5:
                                                backIntent.putExtra("KEY_PUBLIC", inputText);
                                                setResult(1001, backIntent);
                                                break;
                                            case 6:
                                                backIntent.putExtra("KEY_NAME", inputText);
                                                setResult(1002, backIntent);
                                                break;
                                            case 8:
                                                backIntent.putExtra("KEY_ANNOUNCE", inputText);
                                                setResult(1003, backIntent);
                                                break;

                                        }
                                        SetFamilyInfoActivity.this.finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse or broadcast errors are only logged, and the activity stays
                            // open.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // An empty result string is treated as a failure and reported with the request type.
            ToastUtil.getInstance()
                    .showToast(this, "操作失败" + "(" + requestType + ")");
        }
    }

    @Override
    public void onProgress(int type, Map<String, Object> dataMap) {

    }

    @Override
    public void onError3(int requestType, Map<String, Object> dataMap) {

    }
}
