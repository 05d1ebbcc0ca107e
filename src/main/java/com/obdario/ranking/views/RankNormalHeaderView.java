/*
 * Shows the top three entries of a single-user ranking, each slot with one avatar, a name, a
 * description, an optional noble badge, an optional medal badge and an optional animated ring.
 * initViews inflates the layout, loads the medal icon map once, derives pixel sizes from the
 * screen and dimension resources, and attaches one click listener per slot that reads the slot's
 * RankingUser field when a click happens. Each setData call shows the badges first, then caps the
 * name width by which badges ended up visible, then fills text, avatar and ring. A null entry
 * hides the badges and ring and shows a placeholder.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Map;

public class RankNormalHeaderView extends RelativeLayout {


    private static final String TAG = "RankNormalHeaderView";
    private View root;
    private Context context;
    private ImageView   secondAvatar;
    private TextView    secondName;
    private TextView    secondDesc;
    private LinearLayout        secondLayout;

    private ImageView   firstAvatar;
    private TextView    firstName;
    private TextView    firstDesc;
    private LinearLayout        firstLayout;

    private ImageView   thirdAvatar;
    private TextView    thirdName;
    private TextView    thirdDesc;
    private LinearLayout        thirdLayout;

    private RensaVioSVGAImageView        firstRingSVGA;
    private RensaVioSVGAImageView        secondRingSVGA;
    private RensaVioSVGAImageView        thirdRingSVGA;
    private RankingUser firstUser;
    private RankingUser secondUser;
    private RankingUser thirdUser;
    private ImageView   secondCelebrity;
    private ImageView   secondNoble;
    private ImageView   firstCelebrity;
    private ImageView   firstNoble;
    private ImageView   thirdCelebrity;
    private ImageView   thirdNoble;
    /**
     * Filled once in initViews and keyed by medal id. Later server changes are not seen by this
     * view.
     */
    private Map<String, String> medalImageUrls = null;
    /**
     * These starting values are replaced in initViews by pixel sizes taken from the screen width
     * and from dimension resources.
     */
    private int  secondMaxWidth = 50;// 第二名席位最宽的距离
    private int  nobileWidth    = 66;//贵族勋章宽高
    private int  celebrityWidth = 0;//名人勋章宽高
    private int  marginMedWidth = 30;//勋章距离


    public RankNormalHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public void setFirstData(RankingUser data) {
        if (data == null) {
            firstUser = null;
            showEmptySlot(firstName, firstDesc, firstAvatar, firstNoble, firstCelebrity,  firstRingSVGA);
            return;
        }
        // The badges must be set before limitNameWidth, because it reads their visibility to size
        // the name.
        firstUser = data;
        showNobleBadge(firstNoble, firstUser.getNobility_level());
        showMedalBadge(firstCelebrity, data);
        limitNameWidth(firstName,firstNoble,firstCelebrity);
        firstName.setText(data.getNickname());
        firstDesc.setText(data.getDescription());
        ImageLoadHelper.getInstance().load2(data.getAvatar(), firstAvatar);
        bindRingView(firstUser, firstRingSVGA);
    }

    public void setSecondData(RankingUser data) {
        if (data == null) {
            secondUser = null;
            showEmptySlot(secondName, secondDesc, secondAvatar, secondNoble,secondCelebrity ,secondRingSVGA);
            return;
        }
        secondUser = data;
        // Here the avatar is loaded before the badges. The only ordering that matters is badges
        // before limitNameWidth.
        ImageLoadHelper.getInstance().load2(data.getAvatar(), secondAvatar);
        showNobleBadge(secondNoble, data.getNobility_level());
        showMedalBadge(secondCelebrity, data);
        limitNameWidth(secondName,secondNoble,secondCelebrity);
        secondName.setText(data.getNickname());
        secondDesc.setText(data.getDescription());
        bindRingView(secondUser, secondRingSVGA);
    }

    public void setThirdData(RankingUser data) {
        if (data == null) {
            thirdUser = null;
            showEmptySlot(thirdName, thirdDesc, thirdAvatar, thirdNoble,thirdCelebrity , thirdRingSVGA);
            return;
        }
        thirdUser = data;
        showNobleBadge(thirdNoble, data.getNobility_level());
        showMedalBadge(thirdCelebrity, data);
        limitNameWidth(thirdName,thirdNoble,thirdCelebrity);
        thirdName.setText(data.getNickname());
        thirdDesc.setText(data.getDescription());
        ImageLoadHelper.getInstance().load2(data.getAvatar(), thirdAvatar);
        bindRingView(thirdUser, thirdRingSVGA);
    }

    public RankNormalHeaderView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        root = View.inflate(this.context, R.layout.rank_normal_header_view, this);
        medalImageUrls = new ServerInfoParser().getMedalIcons();
        // screenWidth feeds secondMaxWidth below. For example, with a screenWidth of 1080 and
        // dip2px(30) returning 90, (1080 - 90) / 3 - 10 = 320 px, which is the starting width
        // budget for every name.
        int screenWidth = DensityUtils.getScreenWidth(this.context);
        Logger2.debug(TAG, "screenWidth:" + screenWidth);
        // each of the three slots gets a third of the usable width
        secondMaxWidth = (screenWidth - DensityUtils.dip2px(this.context,30)) / 3 - 10;
        // getDimension returns pixels as a float, and the cast truncates it toward zero.
        nobileWidth = (int) this.context.getResources().getDimension(R.dimen.rank_nobile_size);
        celebrityWidth = (int) this.context.getResources().getDimension(R.dimen.rank_celebrity_size);
        // The application context is used here instead of this.context. Only the density
        // conversion depends on it.
        marginMedWidth = DensityUtils.dip2px(GlobalConfig.appContext,3);
        secondAvatar = root.findViewById(R.id.secondLeft);
        secondName = root.findViewById(R.id.secondName);
        secondDesc = root.findViewById(R.id.secondDesc);
        secondLayout = root.findViewById(R.id.layoutSecond);
        secondCelebrity = root.findViewById(R.id.secondCelebrity);
        secondNoble = root.findViewById(R.id.secondNoble);
        // Only the second name gets a cap at inflation. All three caps are set again by
        // limitNameWidth whenever a slot gets data.
        secondName.setMaxWidth(secondMaxWidth);

        firstAvatar = root.findViewById(R.id.firstImage);
        firstName = root.findViewById(R.id.firstName);
        firstDesc = root.findViewById(R.id.firstDesc);
        firstCelebrity = root.findViewById(R.id.firstCelebrity);
        firstNoble = root.findViewById(R.id.firstNoble);
        firstLayout = root.findViewById(R.id.layoutFirst);

        thirdAvatar = root.findViewById(R.id.thirdImage);
        thirdName = root.findViewById(R.id.thirdName);
        thirdDesc = root.findViewById(R.id.thirdDesc);
        thirdNoble = root.findViewById(R.id.thirdNoble);
        thirdCelebrity = root.findViewById(R.id.thirdCelebrity);
        thirdLayout = root.findViewById(R.id.layoutThird);

        secondRingSVGA = root.findViewById(R.id.secondRingSVGA);
        firstRingSVGA = root.findViewById(R.id.firstRingSVGA);
        thirdRingSVGA = root.findViewById(R.id.thirdRingSVGA);

        // Attached once, these listeners do not depend on which entry is shown. Each checks its
        // slot field, so an empty slot does nothing on tap.
        firstLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUser != null) {
                    openUserProfile(firstUser.getAvatar(), firstUser.getUserid());
                }
            }
        });
        secondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondUser != null) {
                    openUserProfile(secondUser.getAvatar(), secondUser.getUserid());
                }
            }
        });
        thirdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdUser != null) {
                    openUserProfile(thirdUser.getAvatar(), thirdUser.getUserid());
                }
            }
        });
    }

    public RankNormalHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Unlike the paired header, a visible ring always gets a click listener, which opens the ring
     * info screen through a RingBuilderBean.
     */
    private void bindRingView(RankingUser user, final RensaVioSVGAImageView ringView) {
        if (user == null) {
            ringView.setVisibility(GONE);
        } else if (user.getRing() != null) {
            SvgaManager.getInstance().showSvgaImage(ringView.getContext(), user.getRing().getImage_dynamic(), ringView);
            ringView.setVisibility(VISIBLE);
            ringView.setInterceptDetachedFromWindow(true);
            ringView.setOnClickListener(v -> {
                if (user == null) {
                    return;
                }
                if (user.getRing() == null) {
                    return ;
                }
                String userId = StringUtils2.nullToEmpty(user.getUserid());
                String nickName = StringUtils2.nullToEmpty(user.getNickname());
                String gender = StringUtils2.nullToEmpty(user.getGender());
                // Checks whether the ranked entry is the logged-in user. The check is skipped when
                // there is no logged-in user or the user's id is blank.
                if (ApplicationBase.userInfo != null && !StringUtils2.isBlank(ApplicationBase.userInfo.getUserid()) && ApplicationBase.userInfo.getUserid().equals(userId)) {
                    // For the user's own ring, the nickname is passed as empty and the last field
                    // as "0". The other branch passes the entry's nickname and gender.
                    RingBuilderBean bean = new RingBuilderBean("1", user.getRing().getRid(), user.getRing().getOid(), "", "", true, "9", "", userId, "0");
                    RingInfoActivity.startFromBuilder(v.getContext(), bean);
                } else {
                    RingBuilderBean bean = new RingBuilderBean("1", user.getRing().getRid(), user.getRing().getOid(), "", "", true, "9", nickName, userId, gender);
                    RingInfoActivity.startFromBuilder(v.getContext(), bean);
                }
            });
        } else {
            ringView.setVisibility(GONE);
        }
    }

    /**
     * Placeholder state: a fixed name text, the default head drawable, an empty description, and
     * hidden noble badge, medal badge and ring.
     */
    private void showEmptySlot(TextView name, TextView desc, ImageView avatar,ImageView noble,ImageView celebrity, SVGAImageView ringView) {
        name.setText("虚位以待");
        avatar.setImageResource(R.drawable.list_default_head);
        desc.setText("");
        noble.setVisibility(View.GONE);
        celebrity.setVisibility(View.GONE);
        ringView.setVisibility(GONE);
    }

    /**
     * Sets the name's max width to secondMaxWidth minus the width of each visible badge, minus one
     * gap if any badge is visible. For example, with 320, nobileWidth 66, celebrityWidth 40 and
     * marginMedWidth 9, both badges visible give 320 - 66 - 40 - 9 = 205. A noble badge alone
     * gives 320 - 66 - 9 = 245, and no badges leave 320.
     */
    private void limitNameWidth(TextView name,ImageView noble,ImageView celebrity){
        int width = secondMaxWidth;
        Logger2.debug(TAG, "secondMaxWidth 1:" + width );
        int marW = 0;
        if (noble.getVisibility() == View.VISIBLE) {
            width -= nobileWidth;
            marW = marginMedWidth;
        }
        Logger2.debug(TAG, "secondMaxWidth 2:" + width );
        if (celebrity.getVisibility() == View.VISIBLE) {
            width -= celebrityWidth;
            marW = marginMedWidth;
        }
        // Only one gap is taken off even when both badges show, because marW is assigned, not
        // added to.
        width -= marW;
        Logger2.debug(TAG, "secondMaxWidth3:" + width);
        name.setMaxWidth(width);
    }

    private boolean isValidUserId(String userId) {
        if (StringUtils2.isBlank(userId)) {
            return false;
        }
        return !"0".equals(userId);
    }

    /**
     * Shows the badge only when CommonUtils.resolveLocationName turns the level into a non-empty
     * URL, and hides it otherwise, so a stale badge from an earlier entry never remains.
     */
    private void showNobleBadge(ImageView nobleIv, String nob) {
        String nameImageUrl = CommonUtils.resolveLocationName(nob);
        if (StringUtils2.isNotEmpty(nameImageUrl)) {
            nobleIv.setVisibility(VISIBLE);
            ImageLoadHelper.getInstance().load2(nameImageUrl, nobleIv);
        } else {
            nobleIv.setVisibility(GONE);
        }
    }

    /**
     * Only the first medal id in the list picks the icon, looked up in the map loaded at
     * inflation.
     */
    private void showMedalBadge(ImageView medalIv, RankingUser data) {
        if(ObjectChecks.isNotEmpty(data.getMedal_id()) && ObjectChecks.isNotEmpty(data.getMedal_id())){
            String url = medalImageUrls.get(data.getMedal_id().get(0));
            medalIv.setVisibility(VISIBLE);
            ImageLoadHelper.getInstance().load2(url, medalIv);
        } else {
            medalIv.setVisibility(GONE);
        }
    }

    /**
     * Always passes an empty string as the extra argument. The parameters arrive as (avatar, id)
     * and go to the navigator as (id, "", avatar).
     */
    private void openUserProfile(String userAvatar, String userId) {
        UserProfileNavigator.openUserInfoWithExtra(getContext(), userId, "", userAvatar);
    }
}
