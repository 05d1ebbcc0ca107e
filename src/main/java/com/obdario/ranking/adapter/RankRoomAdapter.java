/*
 * Binds ranking entries into two kinds of rows, chosen by each entity's item type: TYPE_RICH rows
 * show one user with gender, age, nobility, charm and wealth badges and an optional mystery mask,
 * and TYPE_LOVE rows show a pair of users with two avatars and two names. Both kinds share one
 * ranking layout rule: the first two adapter positions get a top image and a larger avatar margin,
 * and later rows show a "No." label up to a cutoff. The grade helpers and the margin are kept as
 * fields and reused for every row. Taps on the love-row avatars reach the host as adapter child
 * clicks.
 */
package com.obdario.ranking.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.entity.RankingUserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankRoomAdapter extends BaseMultiItemQuickAdapter<RankingUserEntity, BaseViewHolder> {

    /**
     * 富豪
     */
    public static final int TYPE_RICH = 0;

    /**
     * 爱情岛
     */
    public static final int TYPE_LOVE = 1;

    /**
     * Eleven dp in pixels, computed once when the class loads, so the app context in GlobalConfig
     * must already be set by then.
     */
    private static int rankTopMargin = DeviceInfoUtils.dpToPx(GlobalConfig.appContext, 11.0F);
    /**
     * One grade helper of each kind is shared by all rows to turn a level into a badge image URL.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();

    /**
     * Registers one layout per item type; an entity whose getItemType returns another value falls
     * to the default case and is not bound.
     */
    public RankRoomAdapter(List<RankingUserEntity> data) {
        super(data);
        addItemType(TYPE_RICH, R.layout.ms_item_ranking_rich);
        addItemType(TYPE_LOVE, R.layout.ms_item_ranking_love);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUserEntity entity) {
        int position = helper.getAdapterPosition();
        int itemType = entity.getItemType();
        // The entity's item type picks the branch and must match the layout registered for it in
        // the constructor.
        switch (itemType) {
            case TYPE_RICH:
                ImageView ivIcon = helper.getView(R.id.live_user_header);
                ImageView img_jifen = helper.getView(R.id.img_jifen);
                ImageView img_tuhao = helper.getView(R.id.img_tuhao);
                ImageView img_head_top = helper.getView(R.id.img_head_top);
                ImageView imgHeadMask = helper.getView(R.id.img_head_mask);
                TextView img_noble = helper.getView(R.id.img_noble);
                TextView tv_offer_value = helper.getView(R.id.tv_offer_value);
                TextView tv_order_id = helper.getView(R.id.tv_order_id);
                TextView tv_user_name = helper.getView(R.id.tv_user_name);
                TextView tv_user_age = helper.getView(com.zq.ms.R.id.tv_user_age);
                LinearLayout rl_user_sex = helper.getView(R.id.rl_user_sex);
                LinearLayout llIcon = helper.getView(R.id.ll_icon);
                ImageView sex_iv = helper.getView(com.zq.ms.R.id.sex_iv);

                // Positions 0 and 1 get a top image and the full margin, and their order label is
                // hidden.
                if (position < 2) {
                    img_head_top.setVisibility(View.VISIBLE);
                    tv_order_id.setVisibility(View.GONE);
                    if (position == 0) {
                        img_head_top.setBackgroundResource(R.drawable.live_list_two_img);
                    } else {
                        img_head_top.setBackgroundResource(R.drawable.live_list_three_img);
                    }

                    // The avatar's layout params must be FrameLayout params, so the rich layout
                    // must keep the avatar inside a FrameLayout.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivIcon.getLayoutParams();
                    layoutParams.topMargin = rankTopMargin;
                    ivIcon.setLayoutParams(layoutParams);
                } else {
                    img_head_top.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivIcon.getLayoutParams();
                    // Later rows use 4/11 of the top margin, about four dp; e.g. at 33 px for 11
                    // dp this gives 12 px.
                    layoutParams.topMargin = rankTopMargin * 4 / 11;
                    ivIcon.setLayoutParams(layoutParams);
                    // Positions 2 to 8 show "No." plus position plus two, e.g. position 2 shows
                    // "No.4" and position 8 shows "No.10"; from position 9 on the label is hidden.
                    if (position < 9) {
                        tv_order_id.setVisibility(View.VISIBLE);
                        tv_order_id.setText("No." + (position + 2));
                    } else {
                        tv_order_id.setVisibility(View.GONE);
                        img_head_top.setVisibility(View.GONE);
                    }
                }
                // An empty age clears the text so a recycled row does not keep the previous age.
                if (!StringUtils.isEmpty(entity.getAge())) {
                    tv_user_age.setText(entity.getAge());
                } else {
                    tv_user_age.setText("");
                }

                // Gender "3" or empty hides the badge; "1" is styled male and "2" female, and any
                // other value keeps the badge visible without changing its images.
                if (StringUtils2.isNotEmpty(entity.getGender()) && !entity.getGender().equals("3")) {
                    rl_user_sex.setVisibility(View.VISIBLE);
                    if (entity.getGender().equals("1")) {
                        rl_user_sex.setBackgroundResource(R.drawable.userinfo_man_bg);
                        sex_iv.setImageResource(R.drawable.gender_male_icon);
                    } else if (entity.getGender().equals("2")) {
                        rl_user_sex.setBackgroundResource(R.drawable.userinfo_women_bg);
                        sex_iv.setImageResource(R.drawable.gender_female_icon);
                    }
                } else {
                    rl_user_sex.setVisibility(View.GONE);
                }
                //贵族等级
                CommonUtils.loadTextBackground(mContext, img_noble, entity.getNobility_level());
                // The charm badge needs both a charm level and a non-empty URL for that level and
                // gender; otherwise it is hidden.
                if (StringUtils2.isNotEmpty(entity.getCharm_level())) {
                    img_jifen.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmpty(charmGrade.getCharmUrl(entity.getCharm_level(), entity.getGender()))) {
                        ImageLoadHelper.getInstance().display(mContext, charmGrade.getCharmUrl(entity.getCharm_level(), entity.getGender()), img_jifen);
                    } else {
                        img_jifen.setVisibility(View.GONE);
                    }
                } else {
                    img_jifen.setVisibility(View.GONE);
                }


                // An empty or "0" wealth level hides the badge and clears its bitmap; other levels
                // show it only when the grade helper gives a URL.
                if (StringUtils.isEmpty(entity.getTuhao_level()) || "0".equals(entity.getTuhao_level())) {
                    img_tuhao.setImageBitmap(null);
                    img_tuhao.setVisibility(View.GONE);
                } else {
                    //财富等级
                    if (StringUtils.isNotEmpty(wealthGrade.getWealthUrl(entity.getTuhao_level()))) {
                        img_tuhao.setVisibility(View.VISIBLE);
                        // Loaded with the shared RGB565 display options.
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(entity.getTuhao_level()), img_tuhao, AppConstants.RGB565_OPTIONS);
                    } else {
                        img_tuhao.setVisibility(View.GONE);
                    }
                }


                // An empty desc leaves the value text as it was.
                if (StringUtils.isNotEmpty(entity.getDesc())) {
                    tv_offer_value.setText(entity.getDesc());
                }
                // Reset to visible because the mystery branch below makes the icon row invisible
                // on a recycled view.
                llIcon.setVisibility(View.VISIBLE);

                //神秘人
                imgHeadMask.setVisibility(View.GONE);
                if ("1".equals(entity.getRanking_invisible())) {//是否神秘人 1:神秘人
                    // A mystery user sees their own avatar and real name, with the stealth icon
                    // over it.
                    if (ApplicationBase.isCurrentUser(entity.getUserid())) {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.stealth_icon);
                        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getAvatar(), ivIcon, R.drawable.common_def_image_header_circle);
                        tv_user_name.setText(entity.getNickname());
                        tv_user_name.setTextColor(Color.WHITE);
                    } else {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.noble_mysterious_icon);
                        // For other viewers the avatar is downloaded as a bitmap, then blurred and
                        // made round before it is shown; a failed download shows the default
                        // circle header.
                        ImageLoadHelper.getInstance().downloadBitmap(entity.getAvatar(), new ImageDownloadListener<Bitmap>() {
                            @Override
                            public void onLoadingFailed(String s, View view) {
                                ivIcon.setImageResource(R.drawable.common_def_image_header_circle);
                            }

                            @Override
                            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                                // Blur strength 70; if the blur returns null, the view is left
                                // unchanged.
                                Bitmap blurBitmap = ImageUtils.blurBitmap(ApplicationBase.instance, bitmap, 70);
                                if (blurBitmap != null) {
                                    ivIcon.setImageBitmap(ImageUtils.toRoundBitmap(blurBitmap));
                                }
                            }
                        });
                        // INVISIBLE keeps the icon row's space so the layout does not shift while
                        // the badges are hidden.
                        llIcon.setVisibility(View.INVISIBLE);
                        tv_user_name.setText("神秘人");
                        tv_user_name.setTextColor(Color.parseColor("#b785ea"));
                    }
                } else {
                    // Non-mystery rows load the avatar normally; a null or empty nickname becomes
                    // an empty name.
                    ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getAvatar(), ivIcon, R.drawable.common_def_image_header_circle);
                    tv_user_name.setText(TextUtils.isEmpty(entity.getNickname()) ? "" : entity.getNickname());
                    tv_user_name.setTextColor(Color.WHITE);
                }

                break;
            case TYPE_LOVE:
                ImageView imageLeft = helper.getView(R.id.imageLeft);
                ImageView imageRight = helper.getView(R.id.imageRight);
                ImageView imgHeadTop = helper.getView(R.id.img_head_top);
                TextView tvOfferValue = helper.getView(R.id.tv_offer_value);
                TextView tvOrderId = helper.getView(R.id.tv_order_id);
                TextView tvUserName = helper.getView(R.id.tv_user_name);
                TextView tvUserNameSecond = helper.getView(R.id.tv_user_name_second);
                RelativeLayout layoutImage = helper.getView(R.id.layoutImage);

                // Each love row shows two users, the from side on the left and the to side on the
                // right, each with the default circle header as placeholder.
                ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getFrom_avatar(), imageLeft, R.drawable.common_def_image_header_circle);
                ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getTo_avatar(), imageRight, R.drawable.common_def_image_header_circle);

                tvUserName.setText(entity.getFrom_nickname());
                tvUserNameSecond.setText(entity.getTo_nickname());

                // Both avatars are registered as adapter child clicks, so the host can tell which
                // side was tapped by view id.
                helper.addOnClickListener(R.id.imageLeft);
                helper.addOnClickListener(R.id.imageRight);

                // Uses the same position rule as the rich rows, with the love top images.
                if (position < 2) {
                    imgHeadTop.setVisibility(View.VISIBLE);
                    tvOrderId.setVisibility(View.GONE);

                    if (position == 0) {
                        imgHeadTop.setBackgroundResource(R.drawable.family_love_list_two);
                    } else {
                        imgHeadTop.setBackgroundResource(R.drawable.family_love_list_three);
                    }
                    // Here the margin is set on the avatar pair container, whose layout params
                    // must be LinearLayout params.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    layoutParams.topMargin = rankTopMargin;
                    layoutImage.setLayoutParams(layoutParams);
                } else {
                    imgHeadTop.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    layoutParams.topMargin = rankTopMargin * 4 / 11;
                    layoutImage.setLayoutParams(layoutParams);
                    // Same labels as the rich rows: positions 2 to 8 show "No.4" to "No.10", and
                    // later positions show none.
                    if (position < 9) {
                        tvOrderId.setVisibility(View.VISIBLE);
                        tvOrderId.setText("No." + (position + 2));
                    } else {
                        tvOrderId.setVisibility(View.GONE);
                        imgHeadTop.setVisibility(View.GONE);
                    }
                }



                // As in the rich rows, an empty desc keeps the current value text.
                if (StringUtils.isNotEmpty(entity.getDesc())) {
                    tvOfferValue.setText(entity.getDesc());
                }
                break;
            // Item types other than the two registered ones are left unbound.
            default:
                break;
        }
    }
}
