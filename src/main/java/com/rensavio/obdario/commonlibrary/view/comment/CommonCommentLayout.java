/*
 * Comment input bar built from common_comment_layout, with a text field, an expression checkbox, a
 * send label and a seven-column emoji grid. getData reads the emoji list from a per-user JSON
 * preference, then filters, sorts and converts it. refreshEmojis copies that result into
 * emojiList, the same list instance the adapter displays. Tapping a cell inserts the emoji's
 * formatted content at the cursor and reports its bracket-stripped name to the EmojiClickListener.
 * The constructor leaves the list empty, so callers must call refreshEmojis or initView() to load
 * data; the grid stays hidden while the list is empty.
 */
package com.rensavio.obdario.commonlibrary.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonCommentLayout extends LinearLayout {

    /**
     * Columns in the emoji grid, so seven emojis fill one row.
     */
    private static final int GRID_SPAN_COUNT = 7;

    private EditText inputText;
    private CheckBox expressCheckBox;
    private TextView sendText;
    private RecyclerView emojiRecycler;

    private CommentEmojiAdapter emojiAdapter;
    /**
     * Shared with emojiAdapter by reference; it is only ever cleared and refilled, never replaced,
     * so the adapter keeps seeing it.
     */
    private List<RensaVioEmojiData> emojiList = new ArrayList<>();

    private EmojiClickListener commentCallback;

    public CommonCommentLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds a fresh list on each call without touching emojiList. An empty or missing preference,
     * or any exception while parsing, yields an empty list.
     */
    public List<RensaVioEmojiData> getData() {
        List<RensaVioEmojiData> emojiDataList = new ArrayList<>();
        // The key ends with the current user id, so each user reads a separate entry in the
        // emoji_server_config file. The empty default means nothing is stored yet.
        String data = PreferenceStore.getInstance().getStringInFile("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(data)) {
            try {
                Object o = new GsonParser().fromJson(data, new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType());
                // Also guards against fromJson returning null, for example when the stored text is
                // the JSON literal null.
                if (o instanceof List) {
                    List<RensaVioEmojiServerData> serverData = (List<RensaVioEmojiServerData>) o;
                    List<RensaVioEmojiServerData> tempData = new ArrayList<>();
                    if (ObjectChecks.isNotEmpty(serverData)) {
                        for (int i = 0; i < serverData.size(); i++) { //先筛选
                            // Keeps only entries whose top value parses to more than zero. For
                            // example, tops "3", "0" and "5" keep the first and the last.
                            if (NumberUtils.parseIntSafe(serverData.get(i).getTop()) > 0) {
                                tempData.add(serverData.get(i));
                            }
                        }
                    }

                    if (ObjectChecks.isNotEmpty(tempData)) {
                        Collections.sort(tempData, new Comparator<RensaVioEmojiServerData>() {
                            @Override
                            public int compare(RensaVioEmojiServerData serverData, RensaVioEmojiServerData t1) {
                                // Descending by top. For tops 5 and 3, compare(item with 3, item
                                // with 5) returns 5 - 3 = 2, so the item with 5 sorts first.
                                return NumberUtils.parseIntSafe(t1.getTop()) - NumberUtils.parseIntSafe(serverData.getTop()); //从大到小
                            }
                        });

                        for (RensaVioEmojiServerData serverItem : tempData) { //数据转换
                            RensaVioEmojiData emojiData = new RensaVioEmojiData();
                            // The content is the prefix "1c" followed by the server id, so an id
                            // of 12 gives "1c12". This content is then formatted into the text
                            // inserted on tap.
                            emojiData.setContent("1c" + serverItem.getId());
                            emojiData.setName(serverItem.getName());
                            // Every converted emoji gets type 1.
                            emojiData.setType(Integer.valueOf("1"));

                            emojiData.setFormatContent(NumberUtils.formatEmojiContent(emojiData.getContent(), 16));

                            emojiDataList.add(emojiData);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return emojiDataList;
    }

    public EditText getEditText() {
        return inputText;
    }

    /**
     * Zero when there are no emojis. Before the grid has been measured, it falls back to 47dp
     * converted to pixels; otherwise it returns the measured height.
     */
    public int getEmojiHeight() {
        if (ObjectChecks.isNotEmpty(emojiList)) {
            int height = emojiRecycler.getMeasuredHeight();
            return height == 0 ? DensityUtils.dipToPx(getContext(),47) : height;
        } else {
            return 0;
        }
    }

    public CheckBox getExpressCheckBox() {
        return expressCheckBox;
    }

    public TextView getTextSend() {
        return sendText;
    }

    public void setCommentCallBack(EmojiClickListener commentCallback) {
        this.commentCallback = commentCallback;
    }

    public CommonCommentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called once from the three-argument constructor; the adapter is attached to the still-empty
     * emojiList.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_comment_layout, this);
        inputText = findViewById(R.id.et_input_text);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        sendText = findViewById(R.id.textSend);
        emojiRecycler = findViewById(R.id.rv_emoji_comment);

        //表情
        emojiAdapter = new CommentEmojiAdapter(emojiList);
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes emojiList directly, which works because the adapter displays
                // that same list.
                RensaVioEmojiData emojiData = emojiList.get(position);
                if (emojiData != null) {
                    // Inserts at the current cursor position; a null formatted content is turned
                    // into an empty insert.
                    inputText.getText().insert(inputText.getSelectionStart(), StringUtils2.nullToEmpty(emojiData.getFormatContent()));
                    if (commentCallback != null && StringUtils2.isNotEmpty(emojiData.getName())) {
                        // Square brackets are stripped before reporting, so a name "[smile]" is
                        // passed as "smile". The callback fires only when a listener is set and
                        // the name is non-empty.
                        String imgFileName = emojiData.getName().replace("[", "").replace("]", "");
                        commentCallback.onEmojiClick(imgFileName);
                    }
                }
            }
        });
        emojiRecycler.setLayoutManager(new GridLayoutManager(context, GRID_SPAN_COUNT));
        emojiRecycler.setAdapter(emojiAdapter);
    }

    /**
     * The two shorter constructors chain here, so every instance is inflated and wired exactly
     * once.
     */
    public CommonCommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /** 载入表情数据，同 refreshEmojis */
    public void initView() {
        refreshEmojis();
    }

    /**
     * Refills the shared list in place and notifies the adapter. It always hides the grid
     * afterwards, so callers show it again through setEmojiVisible or setKeyboardMode.
     */
    public void refreshEmojis() {
        emojiList.clear();
        emojiList.addAll(getData());
        emojiAdapter.notifyDataSetChanged();
        setEmojiVisible(false);
    }

    public void setEmojiVisible(boolean visible) {
        // An empty list forces GONE whatever visible asks for.
        if (ObjectChecks.isEmpty(emojiList)) {
            emojiRecycler.setVisibility(View.GONE);
        } else {
            emojiRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 键盘输入时显示表情快捷行，打开表情面板时隐藏
     */
    public void setKeyboardMode(boolean keyboardMode) {
        setEmojiVisible(keyboardMode);
    }

}
