/*
 * Binds gift entries to the cells of one page of the live gift grid: each bind fills the icon,
 * name, price and corner badge, highlights the selected cell, and turns a nameless entry into a
 * custom-gift button. A payload bind can start a one-off banner effect: a 300 ms wait, a 3D flip
 * of the icon, a 4.5 s banner sequence, then a flip back. The shared state is the static
 * playedGiftIds map, a per-gift show count in preferences, and the gift's playing flag. Tapping
 * the custom slot starts LiveDialogInfoAsyncTask with this adapter as listener, and its result
 * returns through onSuccess3, which shows a tips dialog or opens the custom gift.
 */
package com.obdario.live.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.countdown.AirDropUtils;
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
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 礼物适配器
 *
 */
public class GiftAdapter extends BaseBinder<Gift, GiftAdapter.ViewHolder> implements ResultListener2 {
	
	/**
	 * Built once in the constructor and used for the gift icon and the corner badge: RGB_565
	 * bitmaps, the same placeholder while loading and on failure, and memory and disk caching.
	 */
	private DisplayImageOptions imageOptions = null;
	private List<Gift> gifts;
	private Context context;
	/**
	 * Selects the name text colour in onBindViewHolder: 1 and 2 give black, and every other value
	 * gives white.
	 */
	private int themeType;
    private final GiftFragment fragment;
    public static final int TYPE_GIFT_DIALOG = 1;

    /**
     * Index of the pager page this adapter serves, set through setSelectedPager. It is compared
     * with GiftFragment's page indexes for both the highlight and the banner effect, and it stays
     * 0 until set.
     */
    private int selectedPager;

	/**
	 * Wallet icon drawn to the right of ordinary gift prices. setCompoundDrawables draws a
	 * drawable at its existing bounds, so the bounds are set once in the constructor.
	 */
	private Drawable drawable;
    private static final String TAG = "GiftAdapter";
    /**
     * Static, so it is shared by every adapter instance and lasts for the process. A gift id that
     * is present means its banner has already played, and later binds skip it even when the stored
     * show count is still below the limit.
     */
    private static HashMap<String, Boolean> playedGiftIds = new HashMap<> ();
    /**
     * Maps a gift's tag to the URL of its corner badge image.
     */
    private Map<String, String> tagImageUrls = new HashMap<>();

	public GiftAdapter (GiftFragment fragment, Context context, int type, List<Gift> gifts) {
		this.context = context;
		this.gifts = gifts;
		themeType = type;
		this.fragment = fragment;
		//创建imageOptions对象
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)//bitmap对象的像素信息会因此而减少一半
				.showImageOnLoading(R.drawable.ms_live_gifts_load)
				.showImageOnFail(R.drawable.ms_live_gifts_load)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)//对图片进行压缩读取的时候采用（平均内存消耗大于EXACTLY_STRETCHED而小于IN_SAMPLE_POWER_OF_2），
				.build();
		// The badge map is stored as a JSON object string under "gift_tag_img".
		String url = PrefsStore.getString("gift_tag_img", "");
		// The anonymous TypeToken subclass keeps the Map<String,String> generic type, so Gson
		// builds string values. Gson returns null for an empty string, which is why the null check
		// below is needed.
		tagImageUrls = new Gson().fromJson(url,new TypeToken<Map<String,String>>(){
		}.getType());
		if (tagImageUrls == null) {
			tagImageUrls = new HashMap<>();
		}
        drawable = this.context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        // Sets a 10dp by 10dp square; without bounds the compound drawable would not be drawn.
        drawable.setBounds(0, 0, DeviceInfoUtils.dpToPx(this.context, 10), DeviceInfoUtils.dpToPx(this.context, 10));
    }
	
	/**
	 * Start, error and progress callbacks are left empty, so only onSuccess3 reacts to the
	 * dialog-info request.
	 */
	@Override
	public void onStart2(int what, Map<String, Object> ex) {
		
	}

	@Override
	public void onSuccess3(int what, Map<String, Object> ex) {
	    // Only request code 1 is handled. The map carries the DialogInfo under "dialogInfo"; the
	    // "type" value is read but not used.
	    if (what == 1) {
            final DialogInfo info = (DialogInfo) ex.get("dialogInfo");
            String type = (String) ex.get("type");
           // A missing DialogInfo shows a short "request failed" toast and nothing else.
           if (info == null) {
               Toast.makeText(ApplicationBase.instance , "请求失败", Toast.LENGTH_SHORT).show();
           }else {
               // Status "0" shows a tips dialog whose confirm button routes info's tag through
               // NavigationHelper. Any other status skips the dialog and calls openCustomGift
               // directly.
               if (info.getStatus().equals("0")) {
                   LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                   liveTipsFragmentDialog.setTitle("温馨提示");
                   liveTipsFragmentDialog.setSwitchText(info.getText());
                   liveTipsFragmentDialog.setCancelText(info.getButton_cancel());
                   liveTipsFragmentDialog.setOkText(info.getButton_ok());

                   liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
                       @Override
                       public void onConfirm(String text) {
                           if (GiftAdapter.this.context != null) {
                               NavigationHelper.handleCommonTag(info.getTag(), GiftAdapter.this.context);
                           }
                       }

                       @Override
                       public void cancel() {
                       }
                   });
                   // The dialog needs a support fragment manager, so it is shown only when the
                   // context is a FragmentActivity.
                   if (context instanceof FragmentActivity) {
                       liveTipsFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                   }
                   // ContentFragment.instance can be null. When it is set, its gift sending layer
                   // is closed whether or not the dialog was shown.
                   ContentFragment contentFragment = ContentFragment.instance;
                   if (contentFragment != null) {
                       contentFragment.closeGiftSendLayer();
                   }
               }else {
                   openCustomGift();
               }
           }
        }
	}

	@Override
	public void onError3(int what, Map<String, Object> ex) {
		
	}

    @Override
	public void onProgress(int what, Map<String, Object> ex) {
		
	}

	/**
	 * Inner rather than static so that it can attach the adapter's shared click handlers. Each
	 * handler finds its gift through the root layout's tag, which onBindViewHolder sets.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView giftImage;// 礼物图像
		ImageView bannerImage;// 礼物邦纳
		MaskImageView maskImage;//礼物banner的蒙版
		ImageView multiImage;//礼物的角标
		TextView nameText;// 礼物名称
		TextView priceText;// 礼物价格
		RelativeLayout rootLayout;//根节点
        ImageView leftTopImage;// 左上角图标
        ImageView customizeImage;// 直接发送私聊文案

		ViewHolder(View view){
			super(view);
			giftImage = (ImageView) view.findViewById(R.id.iv_live_gift);
			bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
			maskImage = (MaskImageView) view.findViewById(R.id.maskImageView);
			multiImage = (ImageView) view.findViewById(R.id.iv_live_multi);
			nameText = (TextView) view.findViewById(R.id.tv_live_gift_name);
			priceText = (TextView) view.findViewById(R.id.tv_live_gift_coin);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rel_gift_item_root);
			// The handler fields are initialised when the adapter is built, so they already exist
			// when the first holder is created.
			rootLayout.setOnClickListener(itemClickHandler);
			rootLayout.setOnLongClickListener(itemLongClickHandler);
            leftTopImage = (ImageView) view.findViewById(R.id.iv_gift_lefttop);
            customizeImage = (ImageView) view.findViewById(R.id.iv_gift_customize_gift);
		}
	}

	/**
	 * Reads the bound Gift from the view's tag and passes it to onItemClickListener. Nothing
	 * happens when no listener is set or when the tag is null.
	 */
	private View.OnClickListener itemClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rel_gift_item_root){
				if (onItemClickListener != null) {
					Gift data = (Gift)v.getTag();
					if (data != null) {
						onItemClickListener.OnItemClick(v,data);
					}
				}
			}
		}
	};

    /**
     * Returns true even when no listener is set. This consumes the long press, so a normal click
     * never follows it.
     */
    private View.OnLongClickListener itemLongClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onLongItemClickListener != null) {
                Gift data = (Gift)v.getTag();
                if (data != null) {
                    onLongItemClickListener.OnLongItemClick(v,data);
                }
            }
            return true;
        }
    };

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = inflater.inflate(R.layout.item_live_gift, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Starts the banner effect only when all four conditions hold: the stored show count is below
	 * CommonUtils.getGiftBannerShowTimes(), the gift is not already playing, its func is "2", and
	 * this adapter shows the normal page. Example: with a limit of 3 and a stored count of 2, the
	 * effect plays and 3 is stored, so later binds never play it again.
	 */
	@Override
	protected void onBindViewHolder(@NonNull final GiftAdapter.ViewHolder holder, @NonNull final Gift gift, @NonNull List<Object> payloads) {
		super.onBindViewHolder(holder, gift, payloads);
		// The count is stored per gift, and a null id gives a key with an empty suffix.
		final int gifBannerShowTimes = PreferenceStore.getInstance().getInt3("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtil.nullToEmpty(gift.getId()));
		if (gifBannerShowTimes < CommonUtils.getGiftBannerShowTimes() && !gift.isPlaying() && "2".equals(gift.getFunc()) && selectedPager == GiftFragment.normalPageIndex) {
			// Repeats within one process are blocked here, even before the stored count reaches
			// the limit.
			if (playedGiftIds.get(StringUtils2.nullToEmpty(gift.getId())) != null) {
				return;
			}
			// Loads the banner image ahead of time; it stays invisible because the plain bind set
			// its alpha to 0.
			ImageLoadHelper.getInstance().display(context, (Object) gift.getTag_img(), holder.bannerImage);
			// Set before anything runs, so the plain bind leaves the banner alone and further
			// payload binds skip this gift. It is cleared only when the flip back ends.
			gift.setPlaying(true);
			holder.giftImage.clearAnimation();
			// Animating alpha from 1 to 1 changes nothing on screen; it only acts as a 300 ms wait
			// before the flip.
			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(holder.giftImage, "alpha", 1.0f, 1.0f);
			objectAnimator1.setDuration(300);
			objectAnimator1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Only non-empty ids are recorded, so a gift without an id is never marked as
					// played or counted. The stored value is the count read at bind time plus one.
					if (!TextUtils.isEmpty(gift.getId()) && playedGiftIds.get(gift.getId()) == null) {
						playedGiftIds.put(gift.getId(), true);
						PreferenceStore.getInstance().putInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtil.nullToEmpty(gift.getId()), gifBannerShowTimes + 1);
					}
					playFlipAnimation(holder, gift);
				}
			});
			objectAnimator1.start();
		}
	}

	@Override
	protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Gift gift) {
		holder.rootLayout.setTag(gift);
		// Holders are recycled, so the banner and mask are reset here to clear anything left from
		// an earlier gift. While an effect is playing they are left untouched so the running
		// animation keeps its views.
		if (!gift.isPlaying()) {
			holder.bannerImage.setImageResource(0);
			holder.bannerImage.setAlpha(0f);
			holder.maskImage.setVisibility(View.GONE);
		}
		// The position from the base binder is compared with GiftFragment's selected index for
		// each tab.
		int pos = getPosition(holder);
			ImageLoader.getInstance().displayImage(gift.getImage(), holder.giftImage, imageOptions);
			holder.giftImage.setTag(-1);
		Logger2.logInfo(TAG, "gift.getName()==" + gift.getName() + "mPagerSelected==" + this.selectedPager + " GiftFragment.LIVE_GIFT_SELECTED_PAGER==" + GiftFragment.normalPageIndex);
		// 设置内容
		if(!StringUtils2.isEmptyValue(gift.getName())){
			// Tab 0 highlights the cell whose position matches normalGiftIndex on the normal page,
			// and tab 1 does the same with the noble index and page. A highlighted cell gets the
			// selected background, the top-left icon and its thumbnail animation config.
			if (GiftFragment.selectedTab == 0 && pos == GiftFragment.normalGiftIndex && this.selectedPager == GiftFragment.normalPageIndex) {
				holder.rootLayout.setBackgroundResource(R.drawable.live_gift_item_selected_bg);
				holder.leftTopImage.setVisibility(View.VISIBLE);
                ThumbnailGiftConfig config = ViewAnimations.getGiftConfig(gift.getId());
                ViewAnimations.showGiftConfig(holder.giftImage, gift.getId(), config);
            } else if (GiftFragment.selectedTab == 1 && pos == GiftFragment.nobleGiftIndex && this.selectedPager == GiftFragment.noblePageIndex) {
                holder.rootLayout.setBackgroundResource(R.drawable.live_gift_item_selected_bg);
                holder.leftTopImage.setVisibility(View.VISIBLE);
                ThumbnailGiftConfig config = ViewAnimations.getGiftConfig(gift.getId());
                ViewAnimations.showGiftConfig(holder.giftImage, gift.getId(), config);
            } else {
				// Unselected cells at positions 0, 5, 10 and so on get the second background. For
				// example, position 5 gets bg2 and position 6 gets the default.
				if(pos % 5 == 0){
					holder.rootLayout.setBackgroundResource(R.drawable.live_gift_item_default_bg2);
				}else{
					holder.rootLayout.setBackgroundResource(R.drawable.live_gift_item_default_bg);
				}
				holder.leftTopImage.setVisibility(View.GONE);
			}
			if(themeType == 1){
				holder.nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.black));
			}else if(themeType == 2){
				holder.nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.black));
			}else if(themeType == 3){
				holder.nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.white));
			}else {
				holder.nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.white));
			}
			//处理 礼物类型特殊处理
			if ("2".equals(gift.getGift_type())) {
				holder.priceText.setText(StringUtil.nullToEmpty(gift.getHongbao_desc()));
				holder.priceText.setCompoundDrawables(null,null,null,null);
			}
			else if (AirDropUtils.isAirDropGift(gift)) {
				holder.priceText.setText(StringUtil.nullToEmpty(gift.getBottom_desc()));
				holder.priceText.setCompoundDrawables(null,null,null,null);
			}
			else {
				holder.priceText.setText(StringUtils2.isEmptyValue(gift.getPrice()) ? "" : gift.getPrice());
				holder.priceText.setCompoundDrawables(null,null,drawable,null);
			}
			holder.priceText.setTextColor(Color.parseColor(ApplicationUtils.getStringById(R.color.defaultcolor)));
			holder.nameText.setText(StringUtils2.isEmptyValue(gift.getName()) ? "" : gift.getName());
			// A tag with no entry in the map gives the image loader an empty URL.
			String tag_img = tagImageUrls.get(gift.getTag());
			ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(tag_img) ? "" : tag_img, holder.multiImage, imageOptions);
			holder.giftImage.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);
			holder.nameText.setVisibility(View.VISIBLE);
			// Visibility is restored here, and the customize listener cleared, because a recycled
			// holder may last have shown the custom slot.
			holder.multiImage.setVisibility(View.VISIBLE);
			holder.customizeImage.setVisibility(View.GONE);
			holder.customizeImage.setOnClickListener(null);
		}else{
			// A gift with no name is treated as the custom-gift slot: content is hidden and only
			// the customize button is shown. Views hidden here are made visible again in the
			// other branch.
			holder.giftImage.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.multiImage.setVisibility(View.GONE);
			// Resource 0 removes the background drawable.
			holder.rootLayout.setBackgroundResource(0);
			holder.leftTopImage.setVisibility(View.GONE);
			holder.customizeImage.setVisibility(View.VISIBLE);
			// The tap requests dialog info, and the reply arrives in onSuccess3.
			holder.customizeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//直接发送私聊文案
					loadCustomGift("2");
				}
			});
		}
	}

    /**
     * Both angles turn around the centre of a 55dp cell: 55 / 2.0f gives 27.5dp on each axis.
     */
    private void playFlipAnimation(final ViewHolder holder, final Gift gift) {
        // 计算中心点（这里我们使用控件的中心做翻转）
        final float centerX = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 55 / 2.0f);
        final float centerY = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 55 / 2.0f);
        Animation animation = new Rotate3dAnimation(0.0f, 180.0f,
                centerX,
                centerY,
                0.0f,
                true);
        // setFillAfter keeps the icon at 180 degrees after the turn until the reverse flip runs.
        animation.setDuration(500);
        // 这种是动画执行完后这个View停留的位置（完全消失还是完全显示）
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Shows the mask and moves its source 15dp to the left, the start of the sweep.
                holder.maskImage.setVisibility(View.VISIBLE);
                holder.maskImage.setSourceTransX(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15));

                // Animating alpha from 0 to 0 adds a 500 ms pause before the banner grows.
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 0.0f, 0.0f);
                objectAnimator1.setDuration(500);
                ObjectAnimator scaleXShowAnimator = ObjectAnimator.ofFloat(holder.bannerImage, "scaleX", 0f, 1f);
                scaleXShowAnimator.setDuration(500);
                ObjectAnimator scaleYShowAnimator = ObjectAnimator.ofFloat(holder.bannerImage, "scaleY", 0f, 1f);
                scaleYShowAnimator.setDuration(500);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 0.0f, 1.0f);
                objectAnimator.setDuration(500);

                // Moves the mask's source from -15dp to 60dp over 1000 ms, a sweep across the
                // banner that runs twice.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 60));
                valueAnimator.setTarget(holder.maskImage);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.maskImage.setSourceTransX((float) animation.getAnimatedValue());
                    }
                });

                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1.0f, 1.0f);
                objectAnimator3.setDuration(500);

                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 60));
                valueAnimator1.setTarget(holder.maskImage);
                valueAnimator1.setDuration(1000);
                valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.maskImage.setSourceTransX((float) animation.getAnimatedValue());
                    }
                });

                ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1.0f, 1.0f);
                objectAnimator6.setDuration(500);
                ObjectAnimator scaleXCloseAnimator = ObjectAnimator.ofFloat(holder.bannerImage, "scaleX", 1f, 0f);
                scaleXCloseAnimator.setDuration(500);
                ObjectAnimator scaleYCloseAnimator = ObjectAnimator.ofFloat(holder.bannerImage, "scaleY", 1f, 0f);
                scaleYCloseAnimator.setDuration(500);
                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(holder.bannerImage, "alpha", 1.0f, 0.0f);
                objectAnimator5.setDuration(500);

                // The timeline in ms is: 0–500 wait; 500–1000 scale up and fade in; 1000–2000
                // first sweep; 2000–2500 hold; 2500–3500 second sweep; 3500–4000 hold; 4000–4500
                // shrink and fade out.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXShowAnimator).with(scaleYShowAnimator).with(objectAnimator).after(objectAnimator1);
                animatorSet.play(valueAnimator).after(scaleXShowAnimator);
                animatorSet.play(objectAnimator3).after(valueAnimator);
                animatorSet.play(valueAnimator1).after(objectAnimator3);
                animatorSet.play(objectAnimator6).after(valueAnimator1);
                animatorSet.play(scaleXCloseAnimator).with(scaleYCloseAnimator).with(objectAnimator5).after(objectAnimator6);
                // When the set ends, the icon flips back from 180 to 0 degrees over 500 ms, and
                // only then is the playing flag cleared. The mask stays visible until a later
                // plain bind hides it.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Animation animation2 = new Rotate3dAnimation(180.0f,0.0f,
                                centerX,
                                centerY,
                                0.0f,
                                true);
                        animation2.setDuration(500);
                        // 这种是动画执行完后这个View停留的位置（完全消失还是完全显示）
                        animation2.setFillAfter(true);
                        animation2.setInterpolator(new AccelerateInterpolator());
                        animation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                gift.setPlaying(false);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });
                        animation2.start();
                        holder.giftImage.startAnimation(animation2);
                    }
                });
                animatorSet.start();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        animation.start();
        holder.giftImage.startAnimation(animation);
    }

    /**
     * 打开自定义礼物
     */
    public void openCustomGift() {
        // A non-empty stored "gift_custom_url" opens that page in an ad dialog, and only for a
        // FragmentActivity context.
        String customUrl = PrefsStore.getString("gift_custom_url", "");
        if(!TextUtils.isEmpty(customUrl)) {
            if (context != null && context instanceof FragmentActivity) {
                LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
                liveAdFragmentDialog.setUrl(customUrl);
                liveAdFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }
        } else {
            // The background request only logs a successful reply. The chat screen below opens at
            // once, without waiting for it.
            new CallbackAsyncTask3() {
                @Override
                protected Object doInBackground(Object... params) throws JSONException {
                    HttpClient.ApiResponse result = ApiRequests.getCustomPush();
                    if (result.success && result.code == 200 && result.data !=null ) {
                        AppLogs.logWarningWithTag("devuser", "定制礼物返回:" + result.data);
                    }
                    return null;
                }
            }.execute();
            // Opens ChatActivity with a fixed user id, the user's set name and distance "0.0".
            Intent intent = new Intent(ApplicationBase.instance, ChatActivity.class);
            intent.putExtra("userid", "8000");
            intent.putExtra("friendShowName", AppGlobals.getHelper().getUserSet());
            intent.putExtra("distance","0.0");
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

	public void setSelectedPager(int pagerSelected) {
		// Must be called before binding for the highlight and banner checks to match the right
		// page.
		this.selectedPager = pagerSelected;
	}

    /**
     * 加载自定义礼物
     */
    public void loadCustomGift(String giftName){
        // Passes this adapter as the listener, so the result arrives in onSuccess3.
        new LiveDialogInfoAsyncTask(this).execute(new String[]{giftName});
    }
}
