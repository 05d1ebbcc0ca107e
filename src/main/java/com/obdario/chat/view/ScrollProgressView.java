/*
 * Shows a horizontal, overlapping strip of intimacy level items, with a send-gift button and a cp
 * button in a row beneath it, all inflated from one layout in the constructor. setList copies the
 * levels and gives each one the icon and animation type of the first server config whose max
 * exceeds the level's min, then refreshes the adapter. setValues or setValuesAndNotify pass the
 * current value to the item binder, and scrollToLevel reads that same value to scroll to the level
 * that contains it. setSendGiftBean, setCpGift and setWings show or hide the buttons and switch
 * the row's side padding. The strip stays hidden until setList runs.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.model.bean.SendGiftBean;
import com.obdario.chat.view.binder.EmptyIntimacyBinder;
import com.obdario.chat.view.binder.IntimacyProItemBinder;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 横向RecyclerView
 */
public class ScrollProgressView extends LinearLayout {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;

    private EventCallback fastCallBack;
    private FaceGifHelper faceGifHelper;

    private LinearLayout loveStoreButton;
    private TextView contentText;
    private View sendGiftButton;
    private ImageView sendGiftIcon;
    private TextView sendGiftText;

    private View cpButton;
    private ImageView cpIcon;
    private TextView cpText;
    private View spaceHolder;
    private View buttonLayout;

    /**
     * adapterItems is the very list handed to the adapter in initView, so setList edits it in
     * place and then notifies. friendlyLevels holds the same levels for getList and scrollToLevel.
     */
    private MultiTypeAdapter adapter;
    private List<Object> adapterItems;
    private IntimacyProItemBinder proItemBinder;
    private String otherUserId;
    private List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> friendlyLevels;

    /**
     * Set in initView to 30dp in pixels plus 5. The item decoration uses it as a negative left
     * offset, so each item after the first overlaps the one before it.
     */
    private int itemWidth = 0;
    /**
     * Pixels the strip has been scrolled by scrollToLevel so far, so each new scroll moves only by
     * the difference to the new target.
     */
    private int scrollOffset = 0;
    private SendGiftBean sendGiftBean;
    private SendGiftBean cpGiftBean;
    /**
     * 51dp in pixels, put on both sides of the button row whenever one of the two buttons is
     * hidden; resetButtonPadding removes it.
     */
    private int sidePadding = DensityUtils.dpToPx(ApplicationBase.instance,51);

    /**
     * Empty by default, so scrollToLevel skips every level until setValues or setValuesAndNotify
     * supplies a value.
     */
    private String value = "";
    private String valueShow = "";
    private int wings = 0;

    /**
     * Builds a new ServerInfoParser on each call and turns a null result into an empty list, so
     * setList can loop without a null check.
     */
    private List<QinmiduViewConfig> getListQinmi() {
        List<QinmiduViewConfig> listQinmi = new ServerInfoParser().getQinmiduConfigs();
        if (listQinmi == null) {
            listQinmi = new ArrayList<>();
        }
        return listQinmi;
    }

    public ScrollProgressView(Context context) {
        this(context, null);
    }

    public ScrollProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EventCallback getFastCallBack() {
        return fastCallBack;
    }

    public List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> getList() {
        return friendlyLevels;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getValue() {
        return value;
    }

    public String getValueShow() {
        return valueShow;
    }

    public void setFaceGift(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setFastCallBack(EventCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    /**
     * The caller's list is copied, not kept, so later changes to it don't reach the view; a null
     * list fails at addAll.
     */
    public void setList(List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> list) {
        this.friendlyLevels.clear();
        this.adapterItems.clear();
        this.friendlyLevels.addAll(list);
        // 按配置为每个等级匹配图标和动画类型
        List<QinmiduViewConfig> listQinmi = getListQinmi();
        if (this.friendlyLevels != null) {
            for (IntimacyDetailsBean.DataBean.FriendlyLevelBean bean : friendlyLevels) {
                if (bean == null) {
                    continue;
                }
                // An empty min counts as 0; a non-numeric min or config max makes
                // Double.parseDouble throw.
                String min = bean.getMin();
                double minDouble = 0;
                if (StringUtils2.isNotEmpty(min)) {
                    minDouble = Double.parseDouble(min);
                }
                if (EmptyUtils.isNotEmpty(listQinmi)) {
                    int index = 0;
                    // Configs are read in order and the first whose max is greater than the
                    // level's min wins. For example, maxes 10, 50 and 100 with min "20" pick the
                    // second config and set its index to 1. A level whose min reaches no max keeps
                    // whatever icon and type it already had.
                    for (QinmiduViewConfig model : listQinmi) {
                        if (minDouble < Double.parseDouble(model.getMax())) {
                            model.setIndex(index);
                            bean.setIcon(model.getIcon());
                            bean.setType(model.getAnimation_type());
                            break;
                        }
                        index++;
                    }
                }
            }
        }

        // Levels are added only after matching, so the binder sees their icons. The strip is made
        // visible here because initView hides it.
        this.adapterItems.addAll(this.friendlyLevels);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setValueShow(String valueShow) {
        this.valueShow = valueShow;
    }

    /**
     * Besides handing wings to the binder, this shows the spacer and the button row and clears the
     * row's side padding.
     */
    public void setWings(int wings) {
        this.wings = wings;
        if(proItemBinder != null){
            proItemBinder.setWings(wings);
        }
        if (spaceHolder != null) {
            spaceHolder.setVisibility(VISIBLE);
        }
        if (buttonLayout != null) {
            buttonLayout.setVisibility(VISIBLE);
        }
        resetButtonPadding();
    }

    /**
     * The lists and adapter are created before initView because initView hands adapterItems to the
     * adapter and registers binders on it.
     */
    public ScrollProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        friendlyLevels = new ArrayList<>();
        adapterItems = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        initView();
    }

    /**
     * 设置亲密礼物展示
     */
    private void updateSendGift() {
        // With a bean, the button shows its icon and text. On click it opens the bean's tag
        // through NavigationHelper, or, when the tag is empty, sends event 1 to fastCallBack.
        // Without a bean, the button and spacer are hidden and the row gets side padding; the row
        // itself is hidden only by updateCpButton.
        if (sendGiftBean != null) {
            if (sendGiftButton != null) {
                sendGiftButton.setVisibility(View.VISIBLE);
                sendGiftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the sendGiftBean field when it fires, so a bean set
                        // later is used without binding a new listener.
                        if (StringUtils2.isNotEmpty(sendGiftBean.getTag())) {
                            NavigationHelper.handleUrl(sendGiftBean.getTag(), sendGiftButton.getContext());
                            return;
                        }
                        if (fastCallBack != null) {
                            fastCallBack.onEvent(1, null);
                        }
                    }
                });
            }
            if (sendGiftIcon != null) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(sendGiftIcon.getContext(), (Object) sendGiftBean.getIcon(), sendGiftIcon, -1);
            }

            if (sendGiftText != null) {
                sendGiftText.setText(StringUtils2.nullToEmpty(sendGiftBean.getText()));
            }
        } else {
            if (sendGiftButton != null) {
                sendGiftButton.setVisibility(View.GONE);
            }
            if (spaceHolder != null) {
                spaceHolder.setVisibility(GONE);
            }
            applyButtonPadding();
        }
    }

    public void setSendGiftBean(SendGiftBean sendGiftBean) {
        this.sendGiftBean = sendGiftBean;
        updateSendGift();
    }

    public void setCpGift(SendGiftBean cpGiftBean) {
        this.cpGiftBean = cpGiftBean;
        updateCpButton();
    }

    /**
     * The posted scroll runs after layout and moves by scrollOffset as it stands then. Zeroing it
     * first makes the next scrollToLevel measure its target from zero.
     */
    public void resetScroll() {
        scrollOffset = 0;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(scrollOffset, 0);
            }
        });
    }

    /**
     * 保存value和valueShow并同步给等级条目
     *
     * @param value
     * @param valueShow
     */
    public void setValues(String value, String valueShow) {
        // Unlike setValuesAndNotify, this does not notify the adapter.
        this.value = value;
        this.valueShow = valueShow;
        if (proItemBinder != null) {
            proItemBinder.setValue(value);
            proItemBinder.setValueShow(valueShow);
        }
    }

    public void scrollToLevel() {
        if(this.friendlyLevels == null || this.friendlyLevels.size() == 0){
            return;
        }
        // Items are rebound first, and the scroll is posted so it runs after the strip has laid
        // them out.
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override public void run() {
                for (int i = 0; i < friendlyLevels.size(); i++) {
                    if (!StringUtils2.isBlank(value)) {
                        // A parse failure gives -1, which the check below treats as no value, so a
                        // real value of -1 is skipped as well.
                        double mCurrentCount = com.obdario.common.util.StringUtils2.parseDoubleOrDefault(value, -1);
                        double mMinCount = com.obdario.common.util.StringUtils2.parseDoubleOrDefault(friendlyLevels.get(i).getMin(), -1);
                        double mMaxCount = com.obdario.common.util.StringUtils2.parseDoubleOrDefault(friendlyLevels.get(i).getMax(), -1);
                        // A level matches when min <= value <= max, with both bounds included. The
                        // loop does not stop at a match, so if the value equals one level's max
                        // and the next level's min, the later level's scroll runs last.
                        if (mMinCount != -1 && mMaxCount != -1 && mCurrentCount != -1 && mCurrentCount >= mMinCount && mCurrentCount <= mMaxCount) {
                            // A match in the first two levels leaves the strip where it is.
                            if (i == 0 || i == 1) {
                                continue;
                            } else if (i == 2) {
                                int target = DeviceInfoUtils.dpToPx(getContext(), 107.0f);
                                recyclerView.scrollBy(target - scrollOffset, 0);
                                scrollOffset = target;
                            } else {
                                // The target is 107dp, plus 107dp less 5 px for each level beyond
                                // the third. At 2 px per dp, level index 4 gives 214 + 2 × 209 =
                                // 632, and scrollBy moves by 632 minus scrollOffset.
                                int target = DeviceInfoUtils.dpToPx(getContext(), 107.0f) + (i - 2) * (DeviceInfoUtils.dpToPx(getContext(), 107.0f) - 5);
                                recyclerView.scrollBy(target - scrollOffset, 0);
                                scrollOffset = target;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as setValues, then rebinds every item so the new value shows at once.
     */
    public void setValuesAndNotify(String value, String valueShow){
        this.value = value;
        this.valueShow = valueShow;
        if (proItemBinder != null) {
            proItemBinder.setValue(value);
            proItemBinder.setValueShow(valueShow);
        }
        adapter.notifyDataSetChanged();
    }

    private void applyButtonPadding() {
        if (buttonLayout != null) {
            buttonLayout.setPadding(sidePadding, 0, sidePadding, 0);
        }
    }

    private void resetButtonPadding() {
        if (buttonLayout != null) {
            buttonLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void initView() {

        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // lookups below find them.
        rootView = inflate(context, R.layout.scroll_progress_view, this);

        recyclerView = rootView.findViewById(R.id.recycle_rv);
        loveStoreButton = rootView.findViewById(R.id.love_store_bnt);
        contentText = rootView.findViewById(R.id.content_tv);
        sendGiftButton = rootView.findViewById(R.id.send_gift_bnt);
        sendGiftIcon = rootView.findViewById(R.id.send_gift_iv);
        sendGiftText = rootView.findViewById(com.zq.ms.R.id.send_gift_tv);

        cpButton = rootView.findViewById(R.id.cp_bnt);
        cpIcon = rootView.findViewById(R.id.cp_iv);
        cpText = rootView.findViewById(R.id.cp_tv);
        spaceHolder = rootView.findViewById(R.id.space_holder);
        buttonLayout = rootView.findViewById(R.id.bnt_ll);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemViewCacheSize(6);

        // Created once here; setValues, setValuesAndNotify and setWings update this same instance.
        proItemBinder = new IntimacyProItemBinder(null);
        adapter.setItems(adapterItems);
        itemWidth = DeviceInfoUtils.dpToPx(getContext(), 30.0f) + 5;

        adapter.register(IntimacyDetailsBean.DataBean.FriendlyLevelBean.class, proItemBinder);
        // Items of type String would be drawn by EmptyIntimacyBinder; setList adds only levels.
        adapter.register(String.class, new EmptyIntimacyBinder());
        recyclerView.setAdapter(adapter);

        recyclerView.setVisibility(View.GONE);

        // With change animations off, rebinding updates items in place instead of cross-fading
        // them.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // At 2 px per dp, itemWidth is 65, so every item after the first starts 65 px to
                // the left of where it would otherwise sit; the first moves left by 3.5dp, which
                // is 7 px.
                if (parent.getChildPosition(view) != 0) {
                    outRect.left = -itemWidth;
                } else {
                    outRect.left = DeviceInfoUtils.dpToPx(getContext(), 3.5f) * (-1);
                }
            }
        });
    }

    /**
     * With a bean, the cp button shows its icon and text and on click opens the tag with
     * otherUserId appended. Without a bean, the button and spacer are hidden, the row is padded,
     * and if sendGiftBean is also null the whole row is hidden. For that last step to apply,
     * setSendGiftBean must be called before setCpGift.
     */
    private void updateCpButton() {
        if(cpGiftBean != null){
            if(cpButton != null){
                cpButton.setVisibility(VISIBLE);
                cpButton.setOnClickListener(view ->{
                    if (StringUtils2.isNotEmpty(cpGiftBean.getTag())) {
                        String tag = cpGiftBean.getTag();
                        // A tag "page" becomes "page?userid=7", while "page?a=1" becomes
                        // "page?a=1&userid=7". otherUserId is read at click time, and an empty tag
                        // does nothing.
                        if(tag.contains("?")){
                            tag = tag + "&userid=" + otherUserId;
                        }else{
                            tag = tag + "?userid=" + otherUserId;
                        }
                        NavigationHelper.handleUrl(tag, cpButton.getContext());
                    }
                });
            }
            if (cpIcon != null) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(cpIcon.getContext(), (Object) cpGiftBean.getIcon(), cpIcon, -1);
            }

            if (cpText != null) {
                cpText.setText(StringUtils2.nullToEmpty(cpGiftBean.getText()));
            }
        }else {
            if (cpButton != null) {
                cpButton.setVisibility(View.GONE);
            }
            if (spaceHolder != null) {
                spaceHolder.setVisibility(GONE);
            }
            applyButtonPadding();
            if (sendGiftBean == null) {
                if (buttonLayout != null) {
                    buttonLayout.setVisibility(GONE);
                }
            }
        }
    }

}
