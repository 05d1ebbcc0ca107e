/*
 * Builds the avatar-upload example panel: it inflates its layout, fills two four-column grids with
 * bad and good sample photos, and passes button taps to an AvatarExampleListener. The showType
 * attribute is read before inflation and picks which of two button rows is shown. Confirm buttons
 * hide the view at once and call onConfirm. The backdrop and the cancel button first slide the
 * container down by its own height, then hide the view and call cancel. The error grid depends on
 * the gender field, so setUserGender rebuilds it, and the overridden setVisibility resets the
 * container's offset on every visibility change.
 */
package com.obdario.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AvatarUploadTipsBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <pre>
 *     desc   : 头像上传示例弹框
 * </pre>
 */
public class AvatarExampleView extends FrameLayout implements View.OnClickListener {

    /**
     * Button row shown when showType is 0; the row below is shown when it is 1.
     */
    private LinearLayout showType0Layout;
    private LinearLayout showType1Layout;
    private RewardInfoTextViewEmoji rewardLayout;
    private RelativeLayout exampleRoot;
    private LinearLayout exampleContainer;
    private TextView ensureText, ensure1Text, cancelText, titleText, tipsText, descText;
    private CheckBox showExampleCheckBox;
    private ImageView photoImage;
    private RecyclerView errorRecycler, correctRecycler;
    /**
     * Read once from the first styleable attribute in the constructor, defaulting to 0. Changing
     * it later has no effect, because initViews has already chosen the visible row.
     */
    private int showType;
    /**
     * Starts as UserInfo.MAN, so the error grid shows the male samples until setUserGender is
     * called.
     */
    private String gender = UserInfo.MAN;

    private MultiTypeAdapter errorAdapter, correctAdapter;
    /**
     * Backing lists handed to the adapters; they are edited in place and the adapter is then
     * notified, rather than being replaced.
     */
    private Items errorItems = new Items();
    private Items correctItems = new Items();

    /**
     * May stay null; every callback is guarded, so the view still hides when no listener is set.
     */
    private AvatarExampleListener listener;

    public interface AvatarExampleListener {

        /**
         * 取消退出
         */
        void cancel();

        /**
         * 确认
         */
        void onConfirm();
    }

    public AvatarExampleView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before inflation because initViews uses showType to choose the
        // visible button row.
        obtainAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.avatar_example_view, this);
        initViews();
    }

    private void obtainAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarExampleView, defStyleAttr, 0);
        // Index 0 is the first attribute of the AvatarExampleView styleable; when it is unset, 0
        // selects the first button row.
        showType = a.getInteger(0, 0);
        a.recycle();
    }

    private void initViews() {
        showType0Layout = findViewById(R.id.ll_show_type0);
        showType1Layout = findViewById(R.id.ll_show_type1);
        showExampleCheckBox = findViewById(R.id.checkbox);
        photoImage = findViewById(R.id.imageViewPhoto);

        exampleContainer = this.findViewById(R.id.ll_example);
        // This listener makes the container clickable, so taps inside it are consumed here.
        // onClick has no case for it, so those taps never reach rel_example and don't dismiss the
        // panel.
        exampleContainer.setOnClickListener(this);

        exampleRoot = this.findViewById(R.id.rel_example);
        exampleRoot.setOnClickListener(this);

        ensureText = this.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureText.setOnClickListener(this);
        ensure1Text = this.findViewById(R.id.tv_ensure1);
        ensure1Text.setOnClickListener(this);
        cancelText = this.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);

        descText = findViewById(R.id.desc_tv);
        tipsText = findViewById(R.id.tips_tv);

        rewardLayout = this.findViewById(com.zq.ms.R.id.reward_layout);
        rewardLayout.getItemLayout().setBackgroundResource(R.drawable.bg_avatar_reward_title_tips);
        // Only the left padding changes, to 20dp converted to pixels; the other three values are
        // copied from rewardLayout.
        rewardLayout.getItemLayout().setPadding(DensityUtils.dpToPx(getContext(), 20), rewardLayout.getPaddingTop(), rewardLayout.getPaddingRight(), rewardLayout.getPaddingBottom());

        titleText = findViewById(R.id.textViewTitle);

        errorRecycler = findViewById(R.id.recyclerView_error);
        errorRecycler.addItemDecoration(CommItemDecoration.createItemDecoration(errorRecycler.getContext(), this.getResources().getColor(R.color.white),
                DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9f)));
        // Four columns and four items per list, so each grid fills exactly one row.
        errorRecycler.setLayoutManager(new GridLayoutManager(errorRecycler.getContext(), 4));
        errorAdapter = new MultiTypeAdapter(errorItems);
        errorAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        // Must run after titleText and photoImage are found, since setError writes to both. It
        // also runs before setAdapter, so the first layout pass already has items.
        setError(gender);
        errorRecycler.setAdapter(errorAdapter);

        correctRecycler = findViewById(R.id.recyclerView_correct);
        correctRecycler.setLayoutManager(new GridLayoutManager(correctRecycler.getContext(), 4));
        correctAdapter = new MultiTypeAdapter(correctItems);
        correctAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        correctItems.add(new AvatarExampleBean(R.drawable.head_correct_1, 1, true, "头像示例"));
        correctItems.add(new AvatarExampleBean(R.drawable.head_correct_2, 1, true, "头像示例"));
        correctItems.add(new AvatarExampleBean(R.drawable.head_correct_3, 1, true, "头像示例"));
        correctItems.add(new AvatarExampleBean(R.drawable.head_correct_4, 1, true, "头像示例"));
        correctRecycler.setAdapter(correctAdapter);

        //设置复选框监听事件
        showExampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new checked state under this key on every toggle, so the stored value
                // is always the latest state.
                PrefsStore.commitBoolean("userbase_show_avatar_example", isChecked);
            }
        });

        // Any other showType value leaves both rows as the layout defines them.
        if (showType == 0) {
            showType0Layout.setVisibility(VISIBLE);
        } else if (showType == 1) {
            showType1Layout.setVisibility(VISIBLE);
        }

        // When an alert bean is present, its title replaces the one set by setError. With a null
        // bean the earlier texts stay.
        AvatarUploadTipsBean bean = ApplicationBase.getAfterBean().getAvatar_alert();
        if (bean != null) {
            titleText.setText(bean.getTitle());
            descText.setText(bean.getDesc());
            tipsText.setText(bean.getTips());
        }
    }

    /**
     * Appends four error samples, chosen by gender, to errorItems without clearing it first. A
     * second call without clearing would double the grid to eight items. Any value other than
     * UserInfo.MAN, null included, gives the female set.
     */
    private void setError(String gender) {
        if (UserInfo.MAN.equals(gender)) {
            titleText.setText("上传头像");
            photoImage.setImageResource(R.drawable.photo_man_ok);

            errorItems.add(new AvatarExampleBean(R.drawable.photo_animal, 0, true, "非人物照"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_man_vague, 0, true, "模糊照片"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_man_expose, 0, true, "暴露涉黄"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_people, 0, true, "多人合照"));
        } else {
            titleText.setText("上传头像");
            photoImage.setImageResource(R.drawable.photo_woman_ok);

            errorItems.add(new AvatarExampleBean(R.drawable.photo_animal, 0, true, "非人物照"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_woman_vague, 0, true, "模糊照片"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_woman_expose, 0, true, "暴露涉黄"));
            errorItems.add(new AvatarExampleBean(R.drawable.photo_people, 0, true, "多人合照"));
        }
    }

    /**
     * 隐藏界面
     */
    private void hide() {
        // Goes through the overridden setVisibility, which also resets the container's
        // translation.
        this.setVisibility(GONE);
    }

    /**
     * 带动画隐藏界面
     */
    private void hideWithAnimation() {
        float start = 0;
        // Animates from 0 to the container's current height in pixels, sliding it fully below its
        // resting place. With a height of 600, the value is 300 halfway through, because the
        // default interpolator is symmetric. A container not yet laid out has height 0, so it does
        // not move, but the end callback still fires.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, exampleContainer.getHeight());
        valueAnimator.setDuration(300);
        valueAnimator.setTarget(exampleContainer);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                exampleContainer.setTranslationY(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view hides only after the slide ends, and then the listener is told the
                // panel was dismissed.
                AvatarExampleView.this.hide();

                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // Confirm taps hide the view immediately. Backdrop and cancel taps dismiss it with the
        // slide animation and report cancel instead of confirm.
        switch (view.getId()) {
            case com.zq.ms.R.id.tv_ensure:
                this.hide();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_ensure1:
                this.hide();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.rel_example:
                hideWithAnimation();
                break;
            case R.id.tv_cancel:
                hideWithAnimation();
                break;
        }
    }

    /**
     * Shows the reward row only for a non-empty list, and reduces the title's top margin from 25dp
     * to 16dp to make room for it. Setting the layout params again applies the new margin.
     */
    public void setRewardList(List<String> rewardList, FaceGifHelper faceGifHelper) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        if(EmptyUtils.isNotEmpty(rewardList)){
            rewardLayout.setVisibility(VISIBLE);
            rewardLayout.setFaceGifHelper(faceGifHelper);
            rewardLayout.setValue(rewardList);
            lp.topMargin = DensityUtils.dpToPx(getContext(),16);
        }else{
            rewardLayout.setVisibility(GONE);
            lp.topMargin = DensityUtils.dpToPx(getContext(),25);
        }
        titleText.setLayoutParams(lp);
    }


    public void setOnAvatarExampleListener(AvatarExampleListener avatarExampleListener) {
        this.listener = avatarExampleListener;
    }

    /**
     * Clears the list before refilling it, so repeated calls replace the four samples instead of
     * appending to them. notifyDataSetChanged then redraws the grid. The title and main photo are
     * also reset for the new gender.
     */
    public void setUserGender(String gender) {
        this.gender = gender;
        errorItems.clear();
        setError(gender);
        errorAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Resetting the offset here means a panel hidden by the slide reappears at its resting
        // place the next time it is made visible.
        exampleContainer.setTranslationY(0);

    }
}
