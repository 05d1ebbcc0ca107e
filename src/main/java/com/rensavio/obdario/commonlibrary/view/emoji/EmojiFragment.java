/*
 * Builds the emoji panel: a horizontal strip of function tabs above a FrameLayout whose children
 * are shown one at a time. onCreateView reads the arguments and fills the emoji grid, either from
 * a resource string array or from emoji data kept in preferences. It then builds the tabs from
 * stored JSON or from the argument flags. Tab clicks and bus events go through onFunctionClicked
 * and selectFunction. selectFunction records currentFunction, tells a host Context that implements
 * OnEmojiFunctionChangeListener, hides every child of the frame and shows the one for the chosen
 * mode. functionList is the adapter's own data, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiImageConstants;
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class EmojiFragment extends BaseCommonFragment implements View.OnClickListener {

    /**
     * Function codes are compared with EmojiFunctionBean.getEmoji_function(). selectFunction shows
     * layout views for 0, 1 and 2, and passes any other code to showFunctionView, which asks the
     * module service for a view.
     */
    public static final int           FUNCTION_EXPRESSION         = 0;
    public static final int           FUNCTION_COLLECTION         = 1;
    public static final int           FUNCTION_SMALL_GAME         = 2;
    public static final int           FUNCTION_SHANMENG           = 3;
    public static final int           FUNCTION_RESERVED_4         = 4;
    public static final int           FUNCTION_2D_EMOJI           = 5;
    public static final int           FUNCTION_3D_EMOJI           = 6;
    public static final int           FUNCTION_RESERVED_7         = 7;
    public static final int           FUNCTION_RESERVED_8         = 8;
    public static final String        TYPE_CHAT_EMOJI             = "chat_emoji";
    public static final String        TYPE_CHATROOM_EMOJI         = "chatroom_emoji";
    public static final String        TYPE_OFFICIAL_ROOM_EMOJI    = "chat_official_room_emoji";


    /**
     * Container of mutually exclusive function views. Views from the module service are added to
     * it at runtime, tagged with their function code.
     */
    private FrameLayout frameLayout;
    private EmojiFrameLayout emojiFrameLayout;
    private AnimationExpressView animationExpressView;
    private SmallGameView smallGameView;
    private LinearLayout delLayout;
    private RelativeLayout tabLayout;

    /**
     * Last mode passed to selectFunction.
     */
    private int currentFunction = FUNCTION_EXPRESSION;
    /**
     * Kept so the top margin can be set once the tab list has been built.
     */
    private LinearLayout.LayoutParams frameLayoutParams;

    private RecyclerView functionRecycler;
    private EmojiFunctionAdapter functionAdapter;
    /**
     * Looked up through ARouter in onCreateView and again on demand in showFunctionView. It may be
     * null, so every use checks it.
     */
    private IObdarioModuleSeivice moduleService;

    /**
     * The field defaults apply only when there are no arguments. With a Bundle, a missing key
     * reads false, except showRecent and openFromChat, which read true.
     */
    private boolean openExpress = true;
    private boolean openSmallGame = false;
    private boolean openShanmeng = false;
    private boolean showRecent = true;
    private boolean openFromChat = true;
    /**
     * When true, the tabs come from stored JSON and the frame gets a negative top margin. When
     * false, the tabs come from the open* flags.
     */
    private boolean emojiScene = true;

    // 0: system emoji from resources, 1: rensavio emoji
    private int emojiType = 1;

    /**
     * The same instance is handed to functionAdapter, so it must be changed with clear/addAll
     * rather than replaced.
     */
    private List<EmojiFunctionBean> functionList = new ArrayList<>();
    private List<RensaVioEmojiData> emojiDataCache = null;
    private List<RensaVioEmojiData> recentEmojiCache = new ArrayList<>();

    public interface OnExpressionSelectedListener {
        void onExpressionSelected(int status, ExpressionImageInfo info);
    }

    public interface OnSmallGameSelectedListener {
        void onSmallGameSelected(int status, SmallGameInfo info);
    }

    /**
     * Implemented by the host Context. selectFunction calls it with each new mode before any
     * visibility changes.
     */
    public interface OnEmojiFunctionChangeListener {
        void onEmojiFunctionChanged(int function);
    }

    /**
     * The delete key calls onEmojiDeleteClick(true, null) on the host Context.
     */
    public interface OnEmojiPanelActionListener {
        void onEmojiDeleteClick(boolean system, RensaVioEmojiData data);
    }

    /**
     * Host of the panel that takes the emoji clicks (delete key included) into its own input box:
     * OnEmojiPanelActionListener under the names such hosts implement.
     */
    public interface OnEmojiItemClickedListener extends OnEmojiPanelActionListener {
        void onEmojiItemClicked(boolean isDeleteBtn, RensaVioEmojiData emojiEntity);

        android.widget.EditText getEditextView();

        @Override
        default void onEmojiDeleteClick(boolean system, RensaVioEmojiData data) {
            // Maps the system flag to isDeleteBtn, so the panel's delete key arrives as
            // onEmojiItemClicked(true, null).
            onEmojiItemClicked(system, data);
        }
    }

    public interface OnEventDataListener {
        void onEventData(Object object);
    }

    /**
     * Returns the same container as getContainerLayout.
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public FrameLayout getContainerLayout() {
        return frameLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
        // navigation() returns the provider registered at this route, or null; later uses check
        // for null.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        if (getArguments() != null) {
            openExpress = getArguments().getBoolean("KEY_OPEN_EXPRESS", false);
            emojiScene = getArguments().getBoolean("KEY_EMOJI_SCENE_BOOLEAN", false);
            openSmallGame = getArguments().getBoolean("KEY_OPEN_SMALL_GAME", false);
            openShanmeng = getArguments().getBoolean("KEY_OPEN_SHANMENG", false);
            showRecent = getArguments().getBoolean("KEY_SHOW_RECENT", true);
            openFromChat = getArguments().getBoolean("KEY_OPEN_FROM_CHAT", true);
        }

        frameLayout = root.findViewById(R.id.frameLayout);
        tabLayout = (RelativeLayout) root.findViewById(R.id.rel_tab);
        tabLayout.setOnClickListener(this);
        emojiFrameLayout = root.findViewById(R.id.emojiFrameLayout);
        animationExpressView = root.findViewById(R.id.animationExpressView);
        smallGameView = root.findViewById(R.id.smallGameView);
        delLayout = root.findViewById(R.id.layoutDel);
        functionRecycler = root.findViewById(R.id.emoji_function_rv);

        // Horizontal tab strip, with a 12dp gap after each item.
        functionRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        functionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtils.dp2px(functionRecycler.getContext(), 12);
            }
        });
        functionAdapter = new EmojiFunctionAdapter(R.layout.item_emoji_function, functionList);
        functionAdapter.bindToRecyclerView(functionRecycler);
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean comes straight from the adapter's data, so it is reported for analytics
                // and selected without the clear lookup.
                EmojiFunctionBean bean = (EmojiFunctionBean) adapter.getData().get(position);
                reportTabClick(bean.getEmoji_type());
                onFunctionClicked(bean, false);
            }
        });

        List<RensaVioEmojiData> systemEmojiList = null;
        List<RensaVioEmojiData> recentEmojiList = new ArrayList<>();
        // Mode 0 uses resource strings and mode 1 uses server or built-in animated emoji. Any
        // other value passes a null grid list and an empty recent list.
        emojiType = RensaVioEmojiManager.getInstance().getDisplayMode();
        if (emojiType == 0) {
            systemEmojiList = loadSystemEmojiList();
        } else if (emojiType == 1) {
            RensavioEmojiDataListBean emojiDataListBean = buildEmojiDataList();
            systemEmojiList = emojiDataListBean.getDataList();
            // The recent list is read from storage on each build, then edited and copied into
            // recentEmojiList.
            List<RensaVioEmojiData> localRecentEmojiList = RensaVioEmojiManager.getInstance().loadRecentEmojiList();
            RensaVioEmojiData currentEmojiData = emojiDataListBean.getCurrentTimeEmojiData();
            if (currentEmojiData != null) {
                // index ends at the last recent entry flagged as time-limited. That entry is
                // replaced in place by the emoji whose time range is active now. Example: recent
                // [a, t1, b] with t1.isTime() and current c gives [a, c, b]. With no current emoji
                // or no flagged entry, the list is unchanged.
                int index = -1;
                for (int i = 0; i < localRecentEmojiList.size(); i++) {
                    RensaVioEmojiData emojiData = localRecentEmojiList.get(i);
                    if (emojiData.isTime()) {
                        index = i;
                    }
                }
                if (index > -1) {
                    localRecentEmojiList.remove(index);
                    localRecentEmojiList.add(index, currentEmojiData);
                }
            }
            recentEmojiList.addAll(localRecentEmojiList);
        }
        emojiFrameLayout.setEmojiData(emojiType, systemEmojiList, recentEmojiList, showRecent);
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host Context must implement the interface; otherwise the delete click does
                // nothing.
                if (v.getContext() instanceof OnEmojiPanelActionListener) {
                    ((OnEmojiPanelActionListener) v.getContext()).onEmojiDeleteClick(true, null);
                }
            }
        });

        // The cast requires frameLayout's parent to be a LinearLayout.
        frameLayoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();

        // Shows the expression grid before any tabs exist. In the emoji scene, loadFunctionList
        // may then switch to another tab.
        selectFunction(FUNCTION_EXPRESSION);

        if (emojiScene) {
            loadFunctionList();
        } else {
            // The expression tab always comes first, followed by collection, the tab typed
            // "fuction_shanmeng" and small game, each only when its flag is set.
            EmojiFunctionBean bean = new EmojiFunctionBean();
            bean.setEmoji_function(FUNCTION_EXPRESSION);
            bean.setEmoji_icon(R.drawable.chat_expression_icon_n);
            functionList.add(bean);

            if (openExpress) {
                EmojiFunctionBean collectionBean = new EmojiFunctionBean();
                collectionBean.setEmoji_function(FUNCTION_COLLECTION);
                collectionBean.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
                functionList.add(collectionBean);
            }

            if (openShanmeng) {
                EmojiFunctionBean gifBean = new EmojiFunctionBean();
                gifBean.setEmoji_function(FUNCTION_SHANMENG);
                gifBean.setEmoji_type("fuction_shanmeng");
                gifBean.setEmoji_icon(R.drawable.expression_gif_icon_n);
                functionList.add(gifBean);
            }
            if (openSmallGame) {
                EmojiFunctionBean smallGameBean = new EmojiFunctionBean();
                smallGameBean.setEmoji_function(FUNCTION_SMALL_GAME);
                smallGameBean.setEmoji_icon(R.drawable.expression_game_icon_n);
                functionList.add(smallGameBean);
            }

            selectFunction(FUNCTION_EXPRESSION);
            functionAdapter.setSelectedFunction(FUNCTION_EXPRESSION);
        }
        // In the emoji scene the frame is pulled up by this dimension through a negative top
        // margin; otherwise all margins are zero.
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.common_chat_bottom_top_margin_emoji);
        if (emojiScene) {
            frameLayoutParams.setMargins(0, -height, 0, 0);
        } else {
            frameLayoutParams.setMargins(0, 0, 0, 0);
        }
        frameLayout.setLayoutParams(frameLayoutParams);
        return root;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // The base handler runs first for every event; the keys below are then handled here.
        super.onMessageEvent(event);

        // The value is cast to a raw List and given to the collection view; a non-List value
        // throws ClassCastException.
        if ("EVENT_CODE_0044".equals(event.getKey())) {
            if (animationExpressView != null) {
                List values = (List) event.getValue();
                animationExpressView.setExpressions(values);
            }
        } else if ("EVENT_CODE_0078".equals(event.getKey())) {
            if (emojiFrameLayout != null) {
                List<RensaVioEmojiData> systemEmojiList = null;
                List<RensaVioEmojiData> recentEmojiList = new ArrayList<>();
                if (emojiType == 0) {
                    systemEmojiList = loadSystemEmojiList();
                } else if (emojiType == 1) {
                    RensavioEmojiDataListBean emojiDataListBean = buildEmojiDataList();
                    systemEmojiList = emojiDataListBean.getDataList();
                    // The recent list is re-read from storage, so emoji used since the panel
                    // opened appear after this rebuild.
                    List<RensaVioEmojiData> localRecentEmojiList = RensaVioEmojiManager.getInstance().loadRecentEmojiList();
                    RensaVioEmojiData currentEmojiData = emojiDataListBean.getCurrentTimeEmojiData();
                    if (currentEmojiData != null) {
                        int index = -1;
                        for (int i = 0; i < localRecentEmojiList.size(); i++) {
                            RensaVioEmojiData emojiData = localRecentEmojiList.get(i);
                            if (emojiData.isTime()) {
                                index = i;
                            }
                        }
                        if (index > -1) {
                            localRecentEmojiList.remove(index);
                            localRecentEmojiList.add(index, currentEmojiData);
                        }
                    }
                    recentEmojiList.addAll(localRecentEmojiList);
                }
                emojiFrameLayout.setEmojiData(emojiType, systemEmojiList, recentEmojiList, showRecent);
            }
        } else if ("EVENT_CODE_0119".equals(event.getKey())) {
            if (event.getValue() instanceof ChatEmojiListBean) {
                if (functionAdapter != null) {
                    List<EmojiFunctionBean> data = ((ChatEmojiListBean) event.getValue()).getData();
                    if (data == null || data.size() == 0) {
                        return;
                    }

                    functionList.clear();
                    functionList.addAll(data);
                    functionAdapter.notifyDataSetChanged();
                    // exist is computed before the default-select loop. A tab with default_select
                    // "1" wins even if the current selection still exists. Otherwise the current
                    // selection is kept when present, or reset to FUNCTION_EXPRESSION.
                    boolean exist = false;
                    for (EmojiFunctionBean bean : functionList) {
                        if (bean.getEmoji_function() == functionAdapter.getSelectedFunction()) {
                            exist = true;
                        }
                    }
                    for (EmojiFunctionBean bean : functionList) {
                        if ("1".equals(bean.getDefault_select())) {
                            functionAdapter.setSelectedFunction(bean.getEmoji_function());
                            selectFunction(bean.getEmoji_function());
                            return;
                        }
                    }
                    if (!exist) {
                        functionAdapter.setSelectedFunction(FUNCTION_EXPRESSION);
                        selectFunction(FUNCTION_EXPRESSION);
                    }
                }
            }
        } else if ("EVENT_CODE_0176".equals(event.getKey())) {
            if (event.getValue() instanceof EmojiFunctionBean) {
                EmojiFunctionBean bean = (EmojiFunctionBean) event.getValue();
                onFunctionClicked(bean, true);
            }
        }
    }

    /**
     * show_red "1" makes saveChatEmojiFlag store a flag keyed by the bean's emoji_type. With
     * clear, a function not present in the adapter data is replaced by the first tab; with empty
     * data the bean is used as given. The adapter list and chosen mode are then published to the
     * EmojiConfig singleton before the views switch.
     */
    private void onFunctionClicked(EmojiFunctionBean dataBean, boolean clear) {
        if ("1".equals(dataBean.getShow_red())) {
            CommonUtils.saveChatEmojiFlag(dataBean.getEmoji_type());
        }

        if (clear) {
            if (ObjectChecks.isNotEmpty(functionAdapter.getData())) {
                int indexFunction = -1;
                for (EmojiFunctionBean function : functionAdapter.getData()) {
                    if (function.getEmoji_function() == dataBean.getEmoji_function()) {
                        // Stops at the first tab whose function code matches; indexOf finds its
                        // position through equals.
                        indexFunction = functionAdapter.getData().indexOf(function);
                        break;
                    }
                }
                if (indexFunction == -1) {
                    dataBean = functionAdapter.getData().get(0);
                }
            }
        }
        functionAdapter.setSelectedFunction(dataBean.getEmoji_function());
        EmojiConfig.getInstance().setEmojiFunctions(functionAdapter.getData());
        EmojiConfig.getInstance().setMode(dataBean.getEmoji_function());
        selectFunction(dataBean.getEmoji_function());
    }

    /**
     * Reports only in the emoji scene. Known type strings are mapped to fixed display labels; any
     * other value, null included, is sent unchanged. The event name depends on openFromChat.
     */
    private void reportTabClick(String type) {
        if (emojiScene) {
            if("search_fuction_emoji".equals(type)){
                type = "搜索";
            }else if("fuction_emoji".equals(type)){
                type = "黄脸";
            }else if("fuction_animation".equals(type)){
                type = "自定义";
            }else if("fuction_rensavio_2d_emoji".equals(type)){
                type = "2D猫";
            }else if("fuction_rensavio_3d_emoji".equals(type)){
                type = "3D猫";
            }else if("fuction_small_game".equals(type)){
                type = "小游戏";
            }
            if(moduleService !=null){
                moduleService.trackEvent(openFromChat ? "sl_emoji_tab" : "ql_emoji_tab",type);
            }
        }
    }


    private void loadFunctionList() {
        // The stored list is kept separately for chat and chat-room panels.
        String tempKey = openFromChat ? "common_KEY_CHAT_EMOJI_LIST" : "common_KEY_CHAT_ROOM_EMOJI_LIST";
        PreferenceStore mPreferenceStore = PreferenceStore.getInstance();
        String emoji_json = mPreferenceStore.getString4(tempKey);
        List<EmojiFunctionBean> list = null;
        if (!TextUtils.isEmpty(emoji_json)) {
            list = (List<EmojiFunctionBean>) new GsonParser().fromJson(emoji_json, new TypeToken<List<EmojiFunctionBean>>() {
            }.getType());
        }

        // Missing, empty or empty-parsing JSON gives six default tabs in this order: expression,
        // collection, 2D, 3D, the "fuction_shanmeng" tab and small game.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            EmojiFunctionBean bean = new EmojiFunctionBean();
            bean.setEmoji_function(FUNCTION_EXPRESSION);
            bean.setEmoji_icon(R.drawable.chat_expression_icon_n);
            list.add(bean);

            EmojiFunctionBean collectionBean = new EmojiFunctionBean();
            collectionBean.setEmoji_function(FUNCTION_COLLECTION);
            collectionBean.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
            list.add(collectionBean);

            EmojiFunctionBean function2dBean = new EmojiFunctionBean();
            function2dBean.setEmoji_function(FUNCTION_2D_EMOJI);
            function2dBean.setEmoji_type("fuction_rensavio_2d_emoji");
            function2dBean.setEmoji_icon(R.drawable.cat_emoticon_icon_n);
            list.add(function2dBean);

            EmojiFunctionBean function3dBean = new EmojiFunctionBean();
            function3dBean.setEmoji_function(FUNCTION_3D_EMOJI);
            function3dBean.setEmoji_type("fuction_rensavio_3d_emoji");
            function3dBean.setEmoji_icon(R.drawable.cat_3d_emoticon_icon_n);
            list.add(function3dBean);

            EmojiFunctionBean gifBean = new EmojiFunctionBean();
            gifBean.setEmoji_function(FUNCTION_SHANMENG);
            gifBean.setEmoji_icon(R.drawable.expression_gif_icon_n);
            gifBean.setEmoji_type("fuction_shanmeng");
            list.add(gifBean);

            EmojiFunctionBean smallGameBean = new EmojiFunctionBean();
            smallGameBean.setEmoji_function(FUNCTION_SMALL_GAME);
            smallGameBean.setEmoji_icon(R.drawable.expression_game_icon_n);
            list.add(smallGameBean);
        }

        functionList.clear();
        functionList.addAll(list);

        // Selects the first tab whose default_select is "1"; if there is none, it selects the
        // first tab.
        if (functionList.size() > 0) {
            for (EmojiFunctionBean bean : functionList) {
                if ("1".equals(bean.getDefault_select())) {
                    functionAdapter.setSelectedFunction(bean.getEmoji_function());
                    selectFunction(bean.getEmoji_function());
                    return;
                }
            }
            functionAdapter.setSelectedFunction(functionList.get(0).getEmoji_function());
            selectFunction(functionList.get(0).getEmoji_function());
        }
    }

    /**
     * Public, so a host can switch the visible function directly. The adapter's highlighted tab is
     * not changed here.
     */
    public void selectFunction(int mode) {
        currentFunction = mode;
        if (emojiFrameLayout.getContext() instanceof OnEmojiFunctionChangeListener) {
            ((OnEmojiFunctionChangeListener) emojiFrameLayout.getContext()).onEmojiFunctionChanged(mode);
        }
        // Hides every child, including module views added earlier, so only the view for mode is
        // left visible.
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            frameLayout.getChildAt(i).setVisibility(View.GONE);
        }
        switch (mode) {
            case EmojiFragment.FUNCTION_EXPRESSION:
                emojiFrameLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.VISIBLE);
                break;
            case EmojiFragment.FUNCTION_COLLECTION:
                if (animationExpressView.getVisibility() != View.VISIBLE) {
                    animationExpressView.setVisibility(View.VISIBLE);
                }
                delLayout.setVisibility(View.GONE);
                break;
            case EmojiFragment.FUNCTION_SMALL_GAME:
                smallGameView.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            // Every other code hides the delete key and shows a module-supplied view.
            default:
                delLayout.setVisibility(View.GONE);
                showFunctionView(mode);
                break;
        }
    }

    /**
     * index ends at the last collection tab. Adding inserts one only when none exists: at position
     * 1, or at 0 when the list is empty. Removing drops the found tab. Neither branch changes the
     * selected tab or the visible view.
     */
    public void toggleCollectionFunction(boolean add) {
        if (functionList != null) {
            int index = -1;
            for (int i = 0; i < functionList.size(); i++) {
                if (functionList.get(i).getEmoji_function() == EmojiFragment.FUNCTION_COLLECTION) {
                    index = i;
                }
            }
            if (add) {
                if (index == -1) {
                    EmojiFunctionBean collectionBean = new EmojiFunctionBean();
                    collectionBean.setEmoji_function(FUNCTION_COLLECTION);
                    collectionBean.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
                    if (functionList.size() < 1) {
                        functionList.add(collectionBean);
                    } else {
                        functionList.add(1, collectionBean);
                    }

                    if (functionAdapter != null) {
                        functionAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (index != -1) {
                    functionList.remove(index);
                    if (functionAdapter != null) {
                        functionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // Views of other functions are created lazily by the module service and cached by tag.
    private void showFunctionView(int mode) {
        // The tag was set as a boxed Integer, and findViewWithTag compares with equals, so a
        // cached view for this code is reused.
        View view = frameLayout.findViewWithTag(mode);
        if (view == null) {
            if (moduleService == null) {
                moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
            }
            // Returns without showing any view when there is no service or the fragment is
            // detached, so the frame stays empty.
            if (moduleService == null || getActivity() == null) {
                return;
            }
            // Uses the first bean with this code whose createEmojiView call returns a view. If
            // every call returns null, nothing is shown and the next selection asks again.
            for (EmojiFunctionBean bean : functionList) {
                if (bean.getEmoji_function() == mode) {
                    view = moduleService.createEmojiView(getContext(), bean.getEmoji_type());
                    if (view != null) {
                        view.setTag(mode);
                        view.setVisibility(View.VISIBLE);
                        frameLayout.addView(view);
                        return;
                    }
                }
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each string in R.array.emoji_code becomes one entry, typed with the current emojiType. An
     * empty array gives an empty list.
     */
    public List<RensaVioEmojiData> loadSystemEmojiList() {
        List<String> emojiList = Arrays.asList(getResources().getStringArray(R.array.emoji_code));
        List<RensaVioEmojiData> emojiDataList = new ArrayList<>();
        if (ObjectChecks.isNotEmpty(emojiList)) {
            for (int i = 0; i < emojiList.size(); i++) {
                RensaVioEmojiData systemEmojiData = new RensaVioEmojiData();
                systemEmojiData.setContent(emojiList.get(i));
                systemEmojiData.setType(emojiType);
                emojiDataList.add(systemEmojiData);
            }
        }
        return emojiDataList;
    }


    public RensavioEmojiDataListBean buildEmojiDataList() {
        RensavioEmojiDataListBean result = new RensavioEmojiDataListBean();
        List<RensaVioEmojiData> emojiDataList = new ArrayList<>();
        // The JSON is stored per user, under a key built from the user id in the
        // "emoji_server_config" preference file.
        String emojiDataJson = PreferenceStore.getInstance().getStringInFile("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(emojiDataJson)) {
            try {
                Object emojiDataObj = new GsonParser().fromJson(emojiDataJson, new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType());
                if (emojiDataObj instanceof List && ObjectChecks.isNotEmpty((List) emojiDataObj)) {
                    List<RensaVioEmojiServerData> emojiServerDataList = (List<RensaVioEmojiServerData>) emojiDataObj;
                    for (int j = 0; j < emojiServerDataList.size(); j++) {
                        boolean isRange = false;
                        boolean shouldAdd = false;
                        // An entry is added when show is "1". Otherwise it is added only when it
                        // has both start and end times and now falls within that range. It is then
                        // flagged as time-limited and becomes currentTimeEmojiData; the last such
                        // entry wins.
                        if ("1".equals(emojiServerDataList.get(j).getShow())) {
                            shouldAdd = true;
                        } else if (StringUtils2.isNotEmpty(emojiServerDataList.get(j).getTime_start()) && StringUtils2.isNotEmpty(emojiServerDataList.get(j).getTime_end())) {
                            isRange = true;
                            if (TimeUtils.isInTimeRange(emojiServerDataList.get(j).getTime_start(), emojiServerDataList.get(j).getTime_end())) {
                                shouldAdd = true;
                            }
                        }
                        if (shouldAdd) {
                            RensaVioEmojiData data = new RensaVioEmojiData();
                            // Content is a fixed prefix plus the server id, and the type is always
                            // TYPE_ANIMATION.
                            data.setContent("1c" + emojiServerDataList.get(j).getId());
                            data.setName(emojiServerDataList.get(j).getName());
                            data.setType(RensaVioEmojiData.TYPE_ANIMATION);
                            data.setTime(isRange);
                            emojiDataList.add(data);
                            if (isRange) {
                                result.setCurrentTimeEmojiData(data);
                            }
                        }
                    }
                    // A non-empty parsed list returns here even if no entry passed the filters,
                    // which gives an empty grid.
                    result.setDataList(emojiDataList);
                    return result;
                }
            } catch (Exception ex) {

            }
        }
        // Fallback: each key and value of the built-in table becomes content and name, in the
        // map's iteration order, none of them time-limited.
        for (Map.Entry<String, String> entry : EmojiImageConstants.emojiNames.entrySet()) {
            RensaVioEmojiData data = new RensaVioEmojiData();
            data.setContent(entry.getKey());
            data.setName(entry.getValue());
            data.setType(RensaVioEmojiData.TYPE_ANIMATION);
            data.setTime(false);
            emojiDataList.add(data);
        }
        result.setDataList(emojiDataList);
        return result;
    }

    /**
     * Clicks on the tab layout are accepted and ignored.
     */
    @Override
    public void onClick(View view) {
    }
}
