/*
 * Binds the cells of one page of the gift panel grid and plays their effects. A full bind sets
 * image, price text and selection highlight, and through bindBanner starts a looping pulse on the
 * selected cell or cancels a leftover one. A payload bind may instead run the banner sequence: it
 * counts the showing, flips the gift image over, sweeps the banner in and out, flips back and
 * re-runs bindBanner. A cell with no name becomes the customize cell, whose click requests dialog
 * info that is answered in onSuccess3. Banner state lives in each Gift's playing flag, the static
 * bannerShownIds map and a per-gift count in preferences.
 */
package com.obdario.gift.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.AppGlobals;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements ResultListener2 so that it can be passed as the callback of LiveDialogInfoAsyncTask
 * in sendGift; of the four callbacks only onSuccess3 acts.
 */
public class GiftCommonItemAdapter extends BaseBinder<Gift, GiftCommonItemAdapter.ViewHolder> implements ResultListener2 {
    private static final String TAG = "GiftCommonAdapter";
    private DisplayImageOptions imageOptions = null;
    /**
     * Static, so ids recorded here last across adapter instances for the life of the process; an
     * id present here blocks shouldShowBanner for that gift and keeps its stored count from being
     * raised twice.
     */
    private static HashMap<String, Boolean> bannerShownIds = new HashMap<>();
    private Context context;
    /**
     * Maps a gift tag to the URL of its corner image, filled from the JSON saved under
     * gift_tag_img.
     */
    private Map<String, String> giftTagImages = new HashMap<>();
    /**
     * Grid row this adapter's page stands for, compared with the fragment's saved row for both
     * selection and banner eligibility.
     */
    private int pageIndex;
    /**
     * One running pulse per gift image view, so a view never holds two pulses and an unselected
     * cell can cancel its own.
     */
    private final Map<ImageView, AnimatorSet> pulseAnimators = new HashMap<>();
    /**
     * Written by startPulse each time a pulse starts, and shared by all pages because it is
     * static.
     */
    public static String currentGiftId = "";// 当前选中礼物的id

    public GiftCommonItemAdapter(Context context) {
        this.context = context;
        // RGB_565 stores 2 bytes per pixel with no alpha; the same drawable covers loading and
        // failure for both gift and tag images.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_live_gifts_load).showImageOnFail(R.drawable.ms_live_gifts_load)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        String giftImgs = PrefsStore.getString("gift_tag_img", "");
        // Gson returns null for an empty string, which is the default read here.
        Map<String, String> tagImages = new Gson().fromJson(giftImgs, new TypeToken<Map<String, String>>() {
        }.getType());
        // 未保存配置时保留空表
        if (tagImages != null) {
            giftTagImages = tagImages;
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gift_common, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull Gift item) {
        // The Gift is kept as the root view's tag so the shared click and long-click listeners can
        // recover the item bound to the clicked cell.
        viewHolder.rootLayout.setTag(item);
        // Only starts or cancels the selection pulse; the banner sequence itself starts only from
        // the payload bind.
        bindBanner(viewHolder, item);
        // A recycled holder may still show another gift's banner and mask; unless this item is
        // mid-sequence they are cleared and the banner made transparent.
        if (!item.isPlaying()) {
            viewHolder.bannerImage.setImageResource(0);
            viewHolder.bannerImage.setAlpha(0f);
            viewHolder.maskImage.setVisibility(View.GONE);
        }
        // Position within this page; with pageIndex and the tab type it is matched against the
        // fragment's saved column and row to find the selected cell.
        int position = getPosition(viewHolder);// 根据当前条目获取下标
        ImageLoader.getInstance().displayImage(item.getImage(), viewHolder.giftImage, imageOptions);//礼物
        viewHolder.giftImage.setTag(-1);
        // An empty name marks the customize cell rather than a real gift.
        if (!StringUtils2.isEmptyValue(item.getName())) {
            // Tab type 0 uses the saved normal column and row, type 1 the noble ones; e.g. with
            // type 0, savedNormalRow 1 and savedNormalColumn 3, only position 3 of the adapter
            // whose pageIndex is 1 is highlighted.
            if (GiftCommonFragment.giftTabType == 0 && position == GiftCommonFragment.savedNormalColumn && pageIndex == GiftCommonFragment.savedNormalRow) {
                //普通页面选中的礼物
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_gift_common_item_selected);
                // Looks up the thumbnail effect config by gift id and applies it to the selected
                // image.
                ThumbnailGiftConfig giftConfig = ViewAnimations.getGiftConfig(item.getId());
                ViewAnimations.showGiftConfig(viewHolder.giftImage, item.getId(), giftConfig);
            } else if (GiftCommonFragment.giftTabType == 1 && position == GiftCommonFragment.savedNobleColumn && pageIndex == GiftCommonFragment.savedNobleRow) {
                //贵族页面选中的礼物
                viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_gift_common_item_selected);
                ThumbnailGiftConfig giftConfig = ViewAnimations.getGiftConfig(item.getId());
                ViewAnimations.showGiftConfig(viewHolder.giftImage, item.getId(), giftConfig);
            } else {
                // Cleared on purpose because a recycled holder may still carry the highlight of a
                // previously selected cell.
                viewHolder.rootLayout.setBackgroundResource(0);
            }
            // Gift type "2" shows its hongbao text in place of a price and airdrop gifts their
            // bottom text; both hide the gold icon, which only priced gifts show.
            if ("2".equals(item.getGift_type())) {
                viewHolder.coinText.setText(StringUtil.emptyIfNull(item.getHongbao_desc()));
                viewHolder.goldIcon.setVisibility(View.GONE);
            } else if (AirDropUtils.isAirDropGift(item)) {
                viewHolder.coinText.setText(StringUtil.emptyIfNull(item.getBottom_desc()));
                viewHolder.goldIcon.setVisibility(View.GONE);
            } else {
                viewHolder.coinText.setText(StringUtils2.isEmptyValue(item.getPrice()) ? "" : item.getPrice());//价格
                viewHolder.goldIcon.setVisibility(View.VISIBLE);
            }
            // Color.parseColor throws IllegalArgumentException if the string it is given is not a
            // colour form it accepts.
            viewHolder.coinText.setTextColor(Color.parseColor(ApplicationUtils.getStringById(R.color.defaultcolor)));
            viewHolder.nameText.setText(StringUtils2.isEmptyValue(item.getName()) ? "" : item.getName());//名称
            // A tag with no saved URL gives null, which is handed to the loader as an empty URI.
            String giftUrl = giftTagImages.get(item.getTag());
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(giftUrl) ? "" : giftUrl, viewHolder.multiImage, imageOptions);
            viewHolder.giftImage.setVisibility(View.VISIBLE);
            viewHolder.coinText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.multiImage.setVisibility(View.VISIBLE);
            viewHolder.customizeImage.setVisibility(View.GONE);
            // Removes the customize listener so a recycled holder showing a real gift no longer
            // sends the custom gift request on click.
            viewHolder.customizeImage.setOnClickListener(null);
        } else {
            // Views hidden here are set back to VISIBLE in the named branch when a recycled
            // holder is bound to a named gift.
            viewHolder.giftImage.setVisibility(View.GONE);
            viewHolder.coinText.setVisibility(View.GONE);
            viewHolder.goldIcon.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.multiImage.setVisibility(View.GONE);
            viewHolder.rootLayout.setBackgroundResource(0);
            viewHolder.customizeImage.setVisibility(View.VISIBLE);
            // Asks for the dialog config with id "2"; the reply is handled in onSuccess3.
            viewHolder.customizeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift("2");
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // Read once and captured by the end listener, which stores it plus one; e.g. a stored 1
        // becomes 2 after the delay.
        int showTimes = PreferenceStore.getInstance().getInt3("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtil.emptyIfNull(item.getId()));
        if (shouldShowBanner(item, showTimes)) {
            // Loads the tag image into the banner, which stays transparent until flipIn fades it
            // in.
            ImageLoadHelper.getInstance().display(context, (Object) item.getTag_img(), holder.bannerImage);
            // Marked playing before anything runs, so later binds neither start a second sequence
            // nor clear the banner, and bindBanner skips the pulse.
            item.setPlaying(true);
            holder.giftImage.clearAnimation();
            // Animating alpha from 1 to 1 changes nothing visible; it acts as a 300 ms delay
            // before counting and flipping.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.giftImage, "alpha", 1f, 1f).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The static map guards the increment, so a gift is counted at most once per
                    // process.
                    if (!TextUtils.isEmpty(item.getId()) && bannerShownIds.get(item.getId()) == null) {
                        bannerShownIds.put(item.getId(), true);
                        PreferenceStore.getInstance().putInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtil.emptyIfNull(item.getId()), showTimes + 1);
                    }
                    flipIn(holder, item);
                }
            });
            animator.start();
        }
    }

    /**
     * Loops a 1.0→1.2→1.0 scale on both axes, one second per cycle, forever. It is stopped when the
     * view starts a new pulse or its cell is bound as unselected.
     */
    private void startPulse(@NotNull ImageView imageView, Gift item) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator tv_O_Tran = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f, 1f).setDuration(1000);
        ValueAnimator tv_Y_Tran = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f, 1f).setDuration(1000);
        tv_O_Tran.setRepeatCount(ValueAnimator.INFINITE);
        tv_Y_Tran.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(tv_O_Tran).with(tv_Y_Tran);
        // put returns the set already running on this view; it is cancelled after the new one is
        // registered so the map holds only the live set.
        AnimatorSet previous = pulseAnimators.put(imageView, animatorSet);
        if (previous != null) {
            previous.cancel();
        }
        animatorSet.start();
        currentGiftId = item.getId();
    }

    /**
     * Handles only the selection pulse: when no banner is due or running, the selected cell pulses
     * and any other cell's leftover pulse is cancelled. Called on each full bind and again at the
     * end of each banner sequence.
     */
    private void bindBanner(@NonNull ViewHolder holder, @NonNull Gift item) {
        String id = StringUtil.emptyIfNull(item.getId());
        int showTimes = PreferenceStore.getInstance().getInt3("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + id);
        // If a banner is due, nothing happens here; the payload bind starts it.
        if (!shouldShowBanner(item, showTimes)) {
            if (!item.isPlaying()) {
                int position = getPosition(holder);
                if (GiftCommonFragment.giftTabType == 0 && position == GiftCommonFragment.savedNormalColumn && pageIndex == GiftCommonFragment.savedNormalRow) {
                    startPulse(holder.giftImage, item);
                } else if (GiftCommonFragment.giftTabType == 1 && position == GiftCommonFragment.savedNobleColumn && pageIndex == GiftCommonFragment.savedNobleRow) {
                    startPulse(holder.giftImage, item);
                } else {
                    // Clears any view animation, such as the fill-after rotation of a finished
                    // flip, before the pulse is looked up.
                    holder.giftImage.clearAnimation();
                    AnimatorSet pulse = pulseAnimators.remove(holder.giftImage);
                    if (pulse != null) {
                        pulse.cancel();
                        // Cancelling stops the scale mid-cycle, so both axes are put back to 1.
                        holder.giftImage.setScaleX(1f);
                        holder.giftImage.setScaleY(1f);
                    }
                }
            }
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> params) {

    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> params) {
        // A null dialogInfo shows a failure toast; status "0" shows a tips dialog whose confirm
        // opens the dialog's tag through NavigationHelper; any other status opens the custom gift
        // page.
        if (taskId == 1) {
            final DialogInfo dialogInfo = (DialogInfo) params.get("dialogInfo");
            String type = (String) params.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else if (dialogInfo.getStatus().equals("0")) {
                final LiveTipsFragmentDialog newFragment2 = new LiveTipsFragmentDialog();
                newFragment2.setTitle("温馨提示");
                newFragment2.setSwitchText(dialogInfo.getText());
                newFragment2.setCancelText(dialogInfo.getButton_cancel());
                newFragment2.setOkText(dialogInfo.getButton_ok());
                newFragment2.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String from) {
                        if (context != null) {
                            NavigationHelper.handleUrl(dialogInfo.getTag(), context);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // The dialog appears only when the context is a FragmentActivity, yet the gift
                // layer is closed either way.
                if (context instanceof FragmentActivity) {
                    newFragment2.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                }
                if (ContentFragment.instance != null) {
                    ContentFragment.instance.closeGiftSendLayer();
                }
            } else {
                openCustomGiftPage();
            }
        }
    }

    @Override
    public void onProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onError3(int taskId, Map<String, Object> params) {

    }


    /**
     * Inner, not static, so it can attach the adapter's single click and long-click listeners to
     * each root layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage, multiImage, bannerImage, goldIcon, customizeImage;
        TextView nameText, coinText;
        MaskImageView maskImage;
        RelativeLayout rootLayout;

        ViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_live_gift);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
            maskImage = (MaskImageView) itemView.findViewById(R.id.maskImageView);
            multiImage = (ImageView) itemView.findViewById(R.id.iv_live_multi);
            nameText = (TextView) itemView.findViewById(R.id.tv_live_gift_name);
            coinText = (TextView) itemView.findViewById(R.id.tv_live_gift_coin);
            goldIcon = itemView.findViewById(R.id.iv_gift_gold);
            rootLayout = itemView.findViewById(R.id.rel_gift_item_root);
            rootLayout.setOnClickListener(rootClickListener);
            rootLayout.setOnLongClickListener(rootLongClickListener);
            customizeImage = itemView.findViewById(R.id.iv_gift_customize_gift);
        }
    }

    /**
     * Plays the banner sequence on one holder: the gift image turns from 0 to 180 degrees, the
     * banner scales and fades in, the mask sweeps twice, the banner shrinks and fades out, and the
     * image turns back. At the end the item is unmarked playing and bindBanner restores the pulse
     * state.
     */
    private void flipIn(@NonNull ViewHolder holder, Gift item) {
        // Both flips pivot 27.5 dp right of and below the view's top-left corner.
        float centerX = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 27.5f);
        float centerY = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 27.5f);
        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0, 180, centerX, centerY, 0f, true);
        rotateAnimation.setDuration(500);
        // Fill-after keeps the image turned at 180 degrees while the banner plays.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.maskImage.setVisibility(View.VISIBLE);
                // The mask offset starts at -15 dp; each sweep moves it from -15 dp to 60 dp over
                // one second.
                holder.maskImage.setSourceTransX(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15));
                // Alpha held at 0 for 500 ms is a hidden lead-in pause.
                ObjectAnimator hide1 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 0f, 0f).setDuration(500);
                ObjectAnimator startScale1X = ObjectAnimator.ofFloat(holder.bannerImage, "scaleX", 0f, 1f).setDuration(500);
                ObjectAnimator startScale1Y = ObjectAnimator.ofFloat(holder.bannerImage, "scaleY", 0f, 1f).setDuration(500);
                ObjectAnimator show1 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 0f, 1f).setDuration(500);
                ValueAnimator imageMaskAnim1 = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 60));
                imageMaskAnim1.setTarget(holder.maskImage);
                imageMaskAnim1.setDuration(1000);
                imageMaskAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.maskImage.setSourceTransX((Float) animation.getAnimatedValue());
                    }
                });
                // Alpha held at 1 for 500 ms is a pause between the two sweeps.
                ObjectAnimator normal1 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1f, 1f).setDuration(500);
                ValueAnimator imageMaskAnim2 = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 60));
                imageMaskAnim2.setTarget(holder.maskImage);
                imageMaskAnim2.setDuration(1000);
                imageMaskAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.maskImage.setSourceTransX((Float) animation.getAnimatedValue());
                    }
                });
                ObjectAnimator normal2 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1f, 1f).setDuration(500);
                ObjectAnimator hide2X = ObjectAnimator.ofFloat(holder.bannerImage, "scaleX", 1f, 0f).setDuration(500);
                ObjectAnimator hide2Y = ObjectAnimator.ofFloat(holder.bannerImage, "scaleY", 1f, 0f).setDuration(500);
                ObjectAnimator hide2 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1f, 0f).setDuration(500);

                // Timeline: 0-500 ms hidden, 500-1000 scale and fade in, 1000-2000 first sweep,
                // 2000-2500 pause, 2500-3500 second sweep, 3500-4000 pause, 4000-4500 shrink and
                // fade out, then the back flip of 500 ms.
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(startScale1X).with(startScale1Y).with(show1).after(hide1);
                animSet.play(imageMaskAnim1).after(startScale1X);
                animSet.play(normal1).after(imageMaskAnim1);
                animSet.play(imageMaskAnim2).after(normal1);
                animSet.play(normal2).after(imageMaskAnim2);
                animSet.play(hide2X).with(hide2Y).with(hide2).after(normal2);
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Animation rotateAnimation2 = new Rotate3dAnimation(180, 0, centerX, centerY, 0f, true);
                        rotateAnimation2.setDuration(500);
                        rotateAnimation2.setFillAfter(true);
                        rotateAnimation2.setInterpolator(new AccelerateInterpolator());
                        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Once the id is in bannerShownIds, shouldShowBanner stays false
                                // for a non-empty id, so bindBanner falls through to the pulse
                                // handling.
                                item.setPlaying(false);
                                holder.giftImage.clearAnimation();
                                bindBanner(holder, item);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        rotateAnimation2.start();
                        holder.giftImage.startAnimation(rotateAnimation2);
                    }
                });

                animSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rotateAnimation.start();
        holder.giftImage.startAnimation(rotateAnimation);
    }

    /**
     * Until this is called pageIndex is 0, so the adapter counts as row 0 for selection and banner
     * checks.
     */
    public void setPageIndex(int rowIndex) {
        pageIndex = rowIndex;
    }

    /**
     * 根据id获取礼物弹窗配置
     */
    public void sendGift(String id) {
        // The adapter itself is the callback; the reply arrives through the ResultListener2
        // methods, of which only onSuccess3 with task id 1 acts.
        LiveDialogInfoAsyncTask asyncTask = new LiveDialogInfoAsyncTask(this);
        asyncTask.executeTask(new String[]{id});
    }

    /**
     * One listener object serves every holder; the item comes from the root view's tag and is
     * passed on only when onItemClickListener is set.
     */
    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.rel_gift_item_root) {
                if (onItemClickListener != null) {
                    Gift listItem = (Gift) v.getTag();
                    if (listItem != null) {
                        onItemClickListener.OnItemClick(v, listItem);
                    }
                }
            }
        }
    };

    private View.OnLongClickListener rootLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onLongItemClickListener != null) {
                Gift listItem = (Gift) v.getTag();
                if (listItem != null) {
                    onLongItemClickListener.OnLongItemClick(v, listItem);
                }
            }
            // Returns true even with no listener, so the long press is consumed and no click
            // follows it.
            return true;
        }
    };

    /**
     * 是否显示礼物跳动的banner
     */
    private boolean shouldShowBanner(Gift item, int showTimes) {
        // All five must hold: stored count below the configured limit, not playing, func "2", this
        // page is the saved normal row for any tab, and not yet shown in this process; e.g. limit
        // 3 passes a count of 2 but not 3.
        return showTimes < CommonUtils.getGiftBannerShowTimes() && !item.isPlaying()
                && "2".equals(item.getFunc())
                && pageIndex == GiftCommonFragment.savedNormalRow
                && bannerShownIds.get(StringUtils2.nullToEmpty(item.getId())) == null;
    }

    /**
     * 打开定制礼物页面
     */
    private void openCustomGiftPage() {
        // With no saved URL it starts a request whose reply is only logged and then opens
        // ChatActivity with fixed extras; with a URL it shows that page in a web dialog.
        final String url = PrefsStore.getString("gift_custom_url", "");
        if (TextUtils.isEmpty(url)) {
            CallbackAsyncTask3 callbackAsyncTask3 = new CallbackAsyncTask3() {
                @Override
                protected Object doTask(Object[] params) throws JSONException {
                    HttpClient.ApiResponse responseData = ApiRequests.getCustomPush();
                    if (responseData.success && responseData.code == 200) {
                        if (responseData.content != null) {
                            AppLogs.logWarningWithTag("tester", "定制礼物返回:" + responseData.content);
                        }
                    }
                    return null;
                }
            };
            callbackAsyncTask3.executeTask();
            Intent _intent = new Intent(ApplicationBase.instance, ChatActivity.class);
            _intent.putExtra("userid", "8000");
            _intent.putExtra("friendShowName", AppGlobals.getHelper().getOfficialShowName());
            _intent.putExtra("distance", "0.0");
            // NEW_TASK is needed because the activity is started from the application instance,
            // not from an Activity.
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(_intent);
        } else {
            // Without a FragmentActivity context, nothing is shown.
            if (null != context && context instanceof FragmentActivity) {
                // 加载网页
                LiveAdFragmentDialog newFragment = new LiveAdFragmentDialog();
                newFragment.setUrl(url);
                newFragment.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }
        }
    }
}
