/*
 * A list-card view that inflates one layout and exposes setters, each of which shows or hides one
 * group of its children: an avatar with red dots, a description line, a family badge, a row of
 * overlapping rank avatars, an airdrop icon and a subtext/icon strip. The data comes from discover
 * beans and from process-wide singletons (the airdrop manager and the logged-in user's info in
 * ApplicationBase). hideAllViews collapses the main containers so a reused instance can be
 * rebound, and the setters then reveal only what their data supports. Both setFl_Live and
 * setFl_avatarData write dynamicLayout and its two children, so whichever runs last decides what
 * the strip shows.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.e0.display.NinePatchLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pkmmte.view.CircularImageView;

import java.util.List;

public class DiscoverSubView extends FrameLayout {
  /**
   * Kept so setRankList can build new avatar views at bind time.
   */
  private Context context;

  private FrameLayout avatarFrame;
  private CircularImageView avatarView;
  private ImageView redDot;
  private ImageView redMidDot;
  private TextView descText;

  private RelativeLayout familyLayout;
  private ImageView familyGradeSmall;
  private TextView familyName;

  private LinearLayout rankListLayout;

  private RensaVioSVGAImageView airIcon;
  private ImageView redPackIcon;
  private LinearLayout squareLayout;

  private LinearLayout dynamicLayout;
  private TextView introduceText;
  private ImageView introduceIcon;

  public DiscoverSubView(@NonNull Context context) {
    this(context, null);
  }

  public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must attach the children to this view before initViews, because every findViewById
    // there searches this view's own subtree.
    LayoutInflater.from(context).inflate(R.layout.discover_sub_view, this);
    this.context = context;
    initViews();
  }

  private void initViews() {
    this.avatarFrame = (FrameLayout) findViewById(R.id.fl_avatar);
    this.avatarView = (CircularImageView) findViewById(R.id.civ_avatar);
    this.redDot = (ImageView) findViewById(R.id.iv_red_dot);
    this.redMidDot = (ImageView) findViewById(R.id.iv_red_mid_dot);
    this.descText = (TextView) findViewById(com.zq.ms.R.id.tv_desc);

    this.familyLayout = (RelativeLayout) findViewById(R.id.rel_family);
    this.familyName = (TextView) findViewById(R.id.tv_family_name);
    this.familyGradeSmall = (ImageView) findViewById(R.id.iv_family_grade_small);

    this.rankListLayout = (LinearLayout) findViewById(R.id.ll_ranklist);

    this.dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_ll);
    this.squareLayout = (LinearLayout) findViewById(R.id.layout_square_ll);
    this.introduceText = (TextView) findViewById(R.id.intruduce_tv);
    this.introduceIcon = (ImageView) findViewById(R.id.intruduce_iv);
    this.redPackIcon = (ImageView) findViewById(R.id.red_pack_icon);
    this.airIcon = (RensaVioSVGAImageView) findViewById(R.id.air_icon);
  }

  /**
   * Only the six containers are collapsed; redMidDot, airIcon and redPackIcon keep their state
   * until setMidShow or updateAirIcon set them again.
   */
  public void hideAllViews() {
    avatarFrame.setVisibility(View.GONE);
    descText.setVisibility(View.GONE);
    familyLayout.setVisibility(View.GONE);
    rankListLayout.setVisibility(View.GONE);
    dynamicLayout.setVisibility(View.GONE);
    squareLayout.setVisibility(View.GONE);
  }

  /**
   * Returns true only when the airdrop manager reports an icon and its URL is non-empty.
   * squareLayout and redPackIcon are hidden first, so the false path leaves the square area
   * collapsed and redPackIcon always ends hidden.
   */
  public boolean updateAirIcon() {
    boolean airVideoShow = false;
    squareLayout.setVisibility(View.GONE);
    redPackIcon.setVisibility(View.GONE);
    if (RedPacAirManager.getInstance().hasAirdropIcon() && StringUtils2.isNotEmpty(RedPacAirManager.getInstance().getAirIconUrl())) {
      airIcon.setInterceptDetachedFromWindow(true);
      airIcon.setVisibility(View.VISIBLE);
      SvgaManager.getInstance().showSvgaImage(airIcon.getContext(), RedPacAirManager.getInstance().getAirIconUrl(), airIcon);
      squareLayout.setVisibility(View.VISIBLE);
      airVideoShow = true;
    } else {
      airIcon.setVisibility(View.GONE);
    }
    return airVideoShow;
  }

  /**
   * The strip is shown when at least one of subtext and subicon is non-empty, and each child is
   * toggled on its own. For example, text "new" with an empty icon shows the text, hides the icon
   * and shows the strip. A null bean, or one where both fields are empty, hides the whole strip.
   */
  public void setFl_Live(DiscoverBean.DiscoverDataBean data) {

    if (data != null) {
      String text = data.getSubtext();
      String icon = data.getSubicon();
      if (StringUtils2.isNotEmpty(text) || StringUtils2.isNotEmpty(icon)) {
        if (StringUtils2.isNotEmpty(text)) {
          introduceText.setText(text);
          introduceText.setVisibility(View.VISIBLE);
        } else {
          introduceText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(icon)) {
          introduceIcon.setVisibility(View.VISIBLE);
          ImageLoadHelper.getInstance().display(introduceIcon.getContext(), (Object) icon, introduceIcon,  -1);
        } else {
          introduceIcon.setVisibility(View.GONE);
        }
        dynamicLayout.setVisibility(View.VISIBLE);
      } else {
        dynamicLayout.setVisibility(View.GONE);
      }
    } else {
      dynamicLayout.setVisibility(View.GONE);
    }
  }

  /**
   * With the red-dot flag set, the avatar and dot appear and the strip is hidden. Without it, the
   * card falls back to the bean's dynamic text and icon, using the same rules as setFl_Live. A
   * null bean hides only the strip and leaves avatarFrame as it was.
   */
  public void setFl_avatarData(com.obdario.discover.model.bean.ConcernedDPInfoBean concernedDPInfoBean) {
    if (concernedDPInfoBean != null) {
      avatarFrame.setVisibility(View.VISIBLE);
      if (concernedDPInfoBean.isShowRedDot()) {
        ImageLoadHelper.getInstance().display(avatarView.getContext(), (Object) concernedDPInfoBean.getAvatar(), (ImageView) avatarView);
        avatarView.setVisibility(View.VISIBLE);
        redDot.setVisibility(View.VISIBLE);
        dynamicLayout.setVisibility(View.GONE);
      } else {
        avatarView.setVisibility(View.GONE);
        redDot.setVisibility(View.GONE);
        // 发现新动态
        String text = concernedDPInfoBean.getDiscoverDynamicText();
        String icon = concernedDPInfoBean.getDiscoverDynamicIcon();
        if (StringUtils2.isNotEmpty(text) || StringUtils2.isNotEmpty(icon)) {
          if (StringUtils2.isNotEmpty(text)) {
            introduceText.setText(text);
            introduceText.setVisibility(View.VISIBLE);
          } else {
            introduceText.setVisibility(View.GONE);
          }
          if (StringUtils2.isNotEmpty(icon)) {
            introduceIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(introduceIcon.getContext(), (Object) icon, introduceIcon,  -1);
          } else {
            introduceIcon.setVisibility(View.GONE);
          }
          dynamicLayout.setVisibility(View.VISIBLE);
        } else {
          dynamicLayout.setVisibility(View.GONE);
        }
      }
    } else {
      dynamicLayout.setVisibility(View.GONE);
    }
  }

  public void setMidShow(boolean show) {
    redMidDot.setVisibility(show ? VISIBLE : GONE);
  }

  /**
   * Old avatars are removed first. On a null or empty list the method returns before touching
   * visibility, so the row stays however hideAllViews or an earlier call left it.
   */
  public void setRankList(List<RanklistTop3Bean.RankDataBean.RankUserInfoBean> rankUserInfoList) {
    rankListLayout.removeAllViews();
    if (rankUserInfoList == null || rankUserInfoList.size() <= 0) {
      return;
    }
    rankListLayout.setVisibility(View.VISIBLE);
    // The list is walked from its end. With three entries, i = 0, 1, 2 reads index 2, 1, 0, so the
    // last entry is added first and sits leftmost.
    for (int i = 0; i < rankUserInfoList.size(); i++) {
      int index = rankUserInfoList.size() - 1 - i;
      if (index < 0) {
        return;
      }
      RanklistTop3Bean.RankDataBean.RankUserInfoBean rankUserInfo = rankUserInfoList.get(index);
      // An entry with no userid is skipped. One with a userid but no from_userid gets a single
      // avatar. One with both gets a pair: the user's avatar, then the from-user's avatar.
      if (TextUtils.isEmpty(rankUserInfo.getUserid()) || TextUtils.isEmpty(rankUserInfo.getFrom_userid())) {
        if (TextUtils.isEmpty(rankUserInfo.getUserid())) {
          continue;
        }
        CircularImageView ivRankC = new CircularImageView(context);
        ivRankC.setBorderWidth(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1.5f));
        ivRankC.setBorderColor(context.getResources().getColor(R.color.white));

        LinearLayout.LayoutParams lpRank = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33));
        // For a single avatar, a −10dp right margin pulls the next avatar over it so they overlap.
        // The first pass (i == 0) uses 0.
        lpRank.rightMargin = i == 0 ? 0 : DeviceInfoUtils.dpToPx(ApplicationBase.instance, -10);
        ivRankC.setLayoutParams(lpRank);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(rankUserInfo.getAvatar(), ivRankC, AppConstants.RGB565_OPTIONS);
        rankListLayout.addView(ivRankC);
        continue;
      }
      CircularImageView ivRank = new CircularImageView(context);
      ivRank.setBorderWidth(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1.5f));
      ivRank.setBorderColor(context.getResources().getColor(R.color.white));

      LinearLayout.LayoutParams lpRanka = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33));
      // In a pair, the user's avatar keeps a 5dp gap to its right (0 on the first pass). The
      // from-user's avatar below uses −10dp and overlaps whatever comes next.
      lpRanka.rightMargin = i == 0 ? 0 : DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5);
      ivRank.setLayoutParams(lpRanka);
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(rankUserInfo.getAvatar(), ivRank, AppConstants.RGB565_OPTIONS);

      CircularImageView ivRankA = new CircularImageView(context);
      ivRankA.setBorderWidth(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1.5f));
      ivRankA.setBorderColor(context.getResources().getColor(R.color.white));

      LinearLayout.LayoutParams lpRankA = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 33));
      lpRankA.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, -10);
      ivRankA.setLayoutParams(lpRankA);
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(rankUserInfo.getFrom_avatar(), ivRankA, AppConstants.RGB565_OPTIONS);

      rankListLayout.addView(ivRank);
      rankListLayout.addView(ivRankA);
    }
  }

  /**
   * The text is parsed as HTML, so markup in desc renders styled. The view is made visible even if
   * desc produces no text.
   */
  public void setTv_desc(String desc) {
    descText.setVisibility(View.VISIBLE);
    descText.setText(Html.fromHtml(desc));
  }

  /**
   * The family badge appears only when the item's show_my_family is "1" and the current user has a
   * family with a non-empty id. Otherwise a non-empty subtext goes to descText. Neither branch
   * hides anything, so stale content from a previous bind stays unless hideAllViews ran first.
   */
  public void bindFamilyInfo(DiscoverBean.DiscoverDataBean item) {
    if (item == null) {
      return;
    }
    //设置 与家族有关的信息  文字 家族等级
    if ("1".equals(item.getShow_my_family())
        && ApplicationBase.getUserInfo() != null
        && ApplicationBase.getUserInfo().getFamily() != null
        && !StringUtil.isEmptyValue(ApplicationBase.getUserInfo().getFamily().getId())) {
      familyLayout.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getFamily().getLevel_icon() + "", familyGradeSmall, AppConstants.FAMILY_LEVEL_OPTIONS);
      // The name background is set only when a level exists. An empty level_bg falls back to a
      // local background chosen by the parsed level number; otherwise a nine-patch is loaded from
      // level_bg.
      if (!StringUtil.isEmptyValue(ApplicationBase.getUserInfo().getFamily().getLevel())) {
        if (TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getLevel_bg())) {
          FamilyGradeBackgrounds.setGradeBackground(StringUtil.parseInt(ApplicationBase.getUserInfo().getFamily().getLevel()), familyName);
        } else {
          NinePatchLoader.getInstance().loadWithCache(getContext(), familyName, ApplicationBase.getUserInfo().getFamily().getLevel_bg());
        }
      }
      // An empty family name leaves the previous text in familyName unchanged.
      if (StringUtil.isNotEmptyValue(ApplicationBase.getUserInfo().getFamily().getName())) {
        familyName.setText(ApplicationBase.getUserInfo().getFamily().getName());
      }
    } else if (item != null && !TextUtils.isEmpty(item.getSubtext())) {
      descText.setVisibility(View.VISIBLE);
      descText.setText(item.getSubtext());
    }
  }
}
