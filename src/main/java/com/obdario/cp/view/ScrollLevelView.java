/*
 * Draws a horizontal strip of CP level items with a value readout above it, and scrolls the strip
 * to the level that holds the current value. setList fills the adapter and shows the list.
 * updateLevel stores the value, updates the readout (optionally sliding the old text out through a
 * copy view and the new text in), finds the matching level and posts a scroll to it.
 * refreshLevelItems rebinds the items the value has reached. scrollOffset keeps the last scroll
 * target so that each scroll moves only by the difference.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.view.binder.EmptyIntimacyBinder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.binder.LevelProItemBinder;
import com.obdario.cp.bean.CpLevelBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ScrollLevelView extends LinearLayout {

    private Context context;
    //数据相关
    private List<CpLevelBean.DataBean.LevelBean.LevelListBean> levelList = new ArrayList<>();
    private List<Object> adapterItems = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private String value = "";
    /**
     * Must be set before updateLevel is called; while it is empty, the whole readout is hidden and
     * the value text is left unchanged.
     */
    private String valueDesc = "";

    //当前滑动的位置
    private int scrollOffset = 0;
    //Item之间的间距
    private int itemSpacing = 0;
    //Item宽度
    private int itemWidth;
    private RecyclerView levelRecycler;
    private LevelProItemBinder proItemBinder;

    private TextView valueDescView;
    private TextView indexValueView;
    private TextView indexValueCopyView;
    private View indexValueLayout;

    private View rootView;

    //是否已经执行过首次滚动
    private boolean pendingScroll = false;

    /**
     * Read from the first attribute of the ScrollLevelView styleable. It selects the item width,
     * the extra list padding and the binder's home style.
     */
    private boolean isCompact = false;

    public ScrollLevelView(Context context) {
        this(context, null);
    }

    public ScrollLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollLevelView);
            isCompact = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        initViews();
    }

    private void initViews() {

        if(isCompact){
            // The item width is half of the screen width left after a fixed margin. At density 3
            // on a 1080 px screen, compact mode gives (1080 − 699) / 2 = 190 px, since integer
            // division drops the .5, and normal mode gives (1080 − 708) / 2 = 186 px.
            itemWidth = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance,233)) / 2;
        }else{
            itemWidth = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance,236)) / 2;
        }

        rootView = inflate(context, R.layout.scroll_level_view, this);
        levelRecycler = rootView.findViewById(R.id.recycle_rv);

        indexValueLayout = rootView.findViewById(R.id.rl_cp_index_value);
        valueDescView = rootView.findViewById(R.id.tv_cp_value_desc);
        indexValueView = rootView.findViewById(R.id.tv_cp_index_value);
        indexValueCopyView = rootView.findViewById(R.id.tv_cp_index_value_copy);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        levelRecycler.setLayoutManager(layoutManager);
        if(isCompact){
            levelRecycler.setPadding(0,DensityUtils.dp2px(getContext(),3), 0, DensityUtils.dp2px(getContext(),8));
        }

        proItemBinder=new LevelProItemBinder();
        proItemBinder.setHomeStyle(isCompact);
        adapter.setItems(adapterItems);
        itemSpacing= DeviceInfoUtils.dpToPx(getContext(),54.0f);

        adapter.register(CpLevelBean.DataBean.LevelBean.LevelListBean.class, proItemBinder);
        adapter.register(String.class, new EmptyIntimacyBinder());
        levelRecycler.setAdapter(adapter);

        // Hidden until setList supplies data.
        levelRecycler.setVisibility(GONE);

        // With change animations off, notifyItemChanged from refreshLevelItems rebinds items in
        // place rather than cross-fading them.
        if (levelRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) levelRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        /**
         * recyclerView的item间距设置
         */
        levelRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //第0个不设左间距，其余设
                int position = parent.getChildPosition(view);
                // A negative left offset pulls each item after the first 54 dp back over the one
                // before it, so neighbouring items overlap; the first item keeps its place.
                if (position != 0) {
                    outRect.left = -itemSpacing;
                }
            }
        });
    }


    /**
     * 数值滑入显示的动画效果
     */
    public void showIndexValue(){
        indexValueView.setVisibility(VISIBLE);
        // Slides up from half its measured height below its place in 300 ms. Before the first
        // measure that height is 0, so the text just appears.
        TranslateAnimation textValueAnim = new TranslateAnimation(0.0f, 0.0f, indexValueView.getMeasuredHeight() / 2, 0.0f);
        textValueAnim.setInterpolator(new LinearInterpolator());
        textValueAnim.setDuration(300L);
        textValueAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        indexValueView.startAnimation(textValueAnim);

    }

    public List<CpLevelBean.DataBean.LevelBean.LevelListBean> getList() {
        return levelList;
    }

    public String getValue() {
        return value;
    }
    public String getValueDesc() {
        return valueDesc;
    }

    public void setList(List<CpLevelBean.DataBean.LevelBean.LevelListBean> list) {
        // Both lists are refilled from the argument. levelList is what updateLevel searches and
        // adapterItems is what the adapter shows; later changes to the caller's list are not seen.
        levelList.clear();

        adapterItems.clear();
        levelList.addAll(list);
        adapterItems.addAll(levelList);
        if(null!=levelRecycler){
            levelRecycler.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void setValueDesc(String valueDesc){
        this.valueDesc = valueDesc;
    }

    /**
     * 刷新滚动条
     * @param scrollToPositioned 每次都滚动到对应位置，否则只在首次滚动
     * @param addAnimation 数值变化时是否播放切换动画
     * @param value 刷新等级刻度的值
     */
    public void updateLevel(boolean scrollToPositioned, boolean addAnimation, String value){
        this.value = value;

        if(StringUtils2.isNotEmpty(valueDesc)){
            indexValueLayout.setVisibility(VISIBLE);
            valueDescView.setText(valueDesc);

            // Only a non-empty value that differs from the shown text can animate.
            // switchToCopyValue must run before setText, or the copy view would take the new text.
            if (StringUtils2.isNotEmpty(value) && (!value.equals(indexValueView.getText().toString()))){
                if(addAnimation){
                    switchToCopyValue();
                    indexValueView.setText(value);
                    //开始动画
                    showIndexValue();
                }else{
                    indexValueView.setText(value);
                }
            }else {
                // An empty or unchanged value is written directly, so an empty value clears the
                // readout.
                indexValueView.setText(value);
            }
        }else{
            indexValueLayout.setVisibility(GONE);
        }

        //刷新目标列表Item的样式
        if(proItemBinder!=null){
            proItemBinder.setCpValue(value);
        }

        double valueDouble = StringUtil.parseDouble(value);

        int scrollIndex = -1;//需要滚动到的目标位置

        //找到value在哪个区间
        for(int i=0; i<levelList.size(); i++){
            CpLevelBean.DataBean.LevelBean.LevelListBean bean = levelList.get(i);

            if(null == bean){
                continue;
            }

            double min = StringUtil.parseDouble(bean.getMin());
            double max = StringUtil.parseDouble(bean.getMax());

            if(min <= valueDouble && valueDouble <= max && max != 0){
                scrollIndex = i;
                if(valueDouble == max && i < levelList.size() - 1){
                    scrollIndex = i + 1;
                }
                break;
            }
        }

        // Without scrollToPositioned the strip scrolls only once: pendingScroll is set on the
        // first match and nothing here clears it, so later calls update only the readout and the
        // binder.
        if(!scrollToPositioned && scrollIndex >= 0){
            if(!pendingScroll){
                pendingScroll = true;
                //需要滚动到index所在位置
                int rightIndex = scrollIndex;
                // post runs the scroll later from the view's message queue rather than inside this
                // call.
                post(()->{
                    if(null!=levelRecycler) {
                        int target;
                        if (isCompact) {
                            // The target is index × (49 dp + itemWidth). Example: index 2, density
                            // 3, itemWidth 190 gives 2 × (147 + 190) = 674 px. The list is
                            // scrolled by the target minus the stored scrollOffset, and the
                            // target is stored.
                            target = rightIndex * (DensityUtils.dp2px(getContext(), 49) + itemWidth);
                        } else {
                            // Both branches use the same formula, so the compact flag changes the
                            // scroll distance only through itemWidth.
                            target = rightIndex * (DensityUtils.dp2px(getContext(), 49) + itemWidth);
                        }
                        levelRecycler.scrollBy(target - scrollOffset, 0);
                        scrollOffset = target;
                    }
                });
            }

        }else if(scrollToPositioned && scrollIndex >= 0){
            //滚动到指定位置
            int leftIndex = scrollIndex;
            // Here every call scrolls. Because scrollBy gets target − scrollOffset, going from
            // index 2 to index 1 scrolls back by one step of 49 dp plus itemWidth.
            post(()->{
                if(null!=levelRecycler) {
                    int target;
                    if (isCompact) {
                        target = leftIndex * (DensityUtils.dp2px(getContext(), 49) + itemWidth);
                    } else {
                        target = leftIndex * (DensityUtils.dp2px(getContext(), 49) + itemWidth);
                    }
                    levelRecycler.scrollBy(target - scrollOffset, 0);
                    scrollOffset = target;
                }
            });
        }
    }

    /**
     * 切换到拷贝的那一段的动画效果
     */
    public void switchToCopyValue(){
        //拷贝值
        indexValueCopyView.setText(indexValueView.getText());
        indexValueCopyView.setVisibility(VISIBLE);
        indexValueView.setVisibility(GONE);

        // The copy slides up by half its measured height in 300 ms and is hidden when it ends,
        // while the real value view stays GONE until showIndexValue shows it.
        TranslateAnimation textValueAnim = new TranslateAnimation(0.0f, 0.0f, 0, -indexValueCopyView.getMeasuredHeight() / 2);
        textValueAnim.setInterpolator(new LinearInterpolator());
        textValueAnim.setDuration(300L);
        textValueAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                indexValueCopyView.setVisibility(GONE);//动画完成之后消失掉
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        indexValueCopyView.startAnimation(textValueAnim);
    }



    /**
     * 刷新等级列表项，刷新style
     */
    public void refreshLevelItems(){
        try {
            // An empty or unparsable value becomes −1; an unparsable min also becomes −1, so such
            // levels are always rebound.
            double value = StringUtil.parseDoubleOrDefault(this.value, -1.0);
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof CpLevelBean.DataBean.LevelBean.LevelListBean) {
                    // Only levels whose min the value has reached are rebound, each with the
                    // "refresh_level" payload. Example: value 150 with mins 0, 100 and 300 rebinds
                    // items 0 and 1.
                    if(value >= StringUtil.parseDoubleOrDefault(((CpLevelBean.DataBean.LevelBean.LevelListBean) adapter.getItems().get(i)).getMin(), -1.0)){
                        adapter.notifyItemChanged(i, "refresh_level");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while walking the items falls back to rebinding the whole list.
            adapter.notifyDataSetChanged();
        }
    }
}
