/*
 * Shows the top three families of a ranking in a three-slot header, filled through setFirstData,
 * setSecondData and setThirdData. initView inflates the layout and measures the width of each
 * slot. It also wires each slot's click to open the family detail route with the stored family's
 * id. A null family puts its slot into a placeholder state with the default head image and no
 * level icon. A non-null family fills the name, prestige, logo and icon, and caps the name width
 * so it leaves room beside the icon.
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
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.ranking.entity.RankFamilyUser;

public class RankFamilyHeaderView extends RelativeLayout {

    /**
     * Layout inflated into this view; every child lookup goes through it.
     */
    private View rootView;
    //二
    private ImageView secondLeftImage;
    private TextView secondNameView;
    private TextView secondDescView;
    private ImageView secondLevelIcon;
    private LinearLayout secondLayout;

    //一
    private ImageView firstImage;
    private TextView firstNameView;
    private TextView firstDescView;
    private ImageView firstLevelIcon;
    private LinearLayout firstLayout;

    //三
    private ImageView thirdImage;
    private TextView thirdNameView;
    private TextView thirdDescView;
    private ImageView thirdLevelIcon;
    private LinearLayout thirdLayout;

    private Context context;

    /**
     * The family shown in each slot. Null means the slot shows the placeholder and its click does
     * nothing.
     */
    private RankFamilyUser firstUser;
    private RankFamilyUser secondUser;
    private RankFamilyUser thirdUser;


    /**
     * These defaults are replaced in initView with pixel values from the screen and resources,
     * before any setter can run.
     */
    private int itemWidth = 50;
    private int avatarSize = 66;
    private int levelIconSpace = 30;

    /**
     * Put in front of the prestige number in every filled slot.
     */
    public static final String PRESTIGE_LABEL = "威望值：";

    /**
     * Every constructor calls initView, so the child views exist before any setter is called,
     * however the view was created.
     */
    public RankFamilyHeaderView(Context context) {
        super(context);
        initView(context);
    }


    public RankFamilyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankFamilyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Null clears the slot. Otherwise the icon is made visible before limitNameWidth, so the width
     * cap leaves room for it.
     */
    public void setFirstData(RankFamilyUser user) {
        if (user == null) {
            firstUser = null;
            clearSlot(firstNameView, firstDescView, firstImage, firstLevelIcon);
            return;
        }
        firstUser = user;
        firstNameView.setText(user.getName());
        firstDescView.setText(PRESTIGE_LABEL + user.getPrestige());
        ImageLoadHelper.getInstance().load2(user.getLogo(), firstImage);
        firstLevelIcon.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().load2(user.getLevel_icon(), firstLevelIcon);
        limitNameWidth(firstNameView, firstLevelIcon);
    }

    public void setSecondData(RankFamilyUser user) {
        if (user == null) {
            secondUser = null;
            clearSlot(secondNameView, secondDescView, secondLeftImage, secondLevelIcon);
            return;
        }
        secondUser = user;
        secondNameView.setText(user.getName());
        secondDescView.setText(PRESTIGE_LABEL + user.getPrestige());
        ImageLoadHelper.getInstance().load2(user.getLogo(), secondLeftImage);
        secondLevelIcon.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().load2(user.getLevel_icon(), secondLevelIcon);
        limitNameWidth(secondNameView, secondLevelIcon);
    }

    public void setThirdData(RankFamilyUser user) {
        if (user == null) {
            thirdUser = null;
            clearSlot(thirdNameView, thirdDescView, thirdImage, thirdLevelIcon);
            return;
        }
        thirdUser = user;
        thirdNameView.setText(user.getName());
        thirdDescView.setText(PRESTIGE_LABEL + user.getPrestige());
        ImageLoadHelper.getInstance().load2(user.getLogo(), thirdImage);
        thirdLevelIcon.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().load2(user.getLevel_icon(), thirdLevelIcon);
        limitNameWidth(thirdNameView, thirdLevelIcon);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = View.inflate(this.context, R.layout.rank_normal_header_view, this);
        // Screen width minus 30dp of margin, split across three slots, minus 10px; at 1080px wide
        // and density 3 this is (1080 - 90) / 3 - 10 = 320.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30)) / 3 - 10;
        // getDimension returns pixels, and the cast truncates them to an int.
        avatarSize =(int)(context.getResources().getDimension(R.dimen.rank_nobile_size));
        // A 3dp gap between name and icon, converted with the app-wide context; at density 3 it is
        // 9px.
        levelIconSpace = DensityUtils.dp2px(GlobalConfig.appContext, 3);
        //第二
        secondLeftImage = (ImageView) rootView.findViewById(R.id.secondLeft);
        secondNameView = (TextView) rootView.findViewById(R.id.secondName);
        secondDescView = (TextView) rootView.findViewById(R.id.secondDesc);
        secondLevelIcon = (ImageView) rootView.findViewById(R.id.secondLevel);
        secondLayout = (LinearLayout) rootView.findViewById(R.id.layoutSecond);
        // Icons start visible; clearSlot hides them, and the setters show them again when a slot
        // is filled.
        secondLevelIcon.setVisibility(View.VISIBLE);

        //第一
        firstImage = (ImageView) rootView.findViewById(R.id.firstImage);
        firstNameView = (TextView) rootView.findViewById(R.id.firstName);
        firstDescView = (TextView) rootView.findViewById(R.id.firstDesc);
        firstLevelIcon = (ImageView) rootView.findViewById(R.id.firstLevel);
        firstLayout = (LinearLayout) rootView.findViewById(R.id.layoutFirst);
        firstLevelIcon.setVisibility(View.VISIBLE);

        //第三
        thirdImage = (ImageView) rootView.findViewById(R.id.thirdImage);
        thirdNameView = (TextView) rootView.findViewById(R.id.thirdName);
        thirdDescView = (TextView) rootView.findViewById(R.id.thirdDesc);
        thirdLevelIcon = (ImageView) rootView.findViewById(R.id.thirdLevel);
        thirdLayout = (LinearLayout) rootView.findViewById(R.id.layoutThird);
        thirdLevelIcon.setVisibility(View.VISIBLE);

        // The listeners read the stored family at click time, so they follow whatever the setters
        // stored last.
        firstLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUser != null) {
                    ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", firstUser.getId()).navigation();
                }
            }
        });
        secondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondUser != null) {
                    ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", secondUser.getId()).navigation();
                }
            }
        });
        thirdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdUser != null) {
                    ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", thirdUser.getId()).navigation();
                }
            }
        });
    }

    /**
     * Shows 虚位以待 with the default head image and hides the level icon. The name keeps the max
     * width set by any earlier limitNameWidth.
     */
    private void clearSlot(TextView nameView, TextView descView, ImageView imageView, ImageView levelIcon) {
        nameView.setText("虚位以待");
        imageView.setImageResource(R.drawable.list_default_head);
        descView.setText("");
        levelIcon.setVisibility(View.GONE);
    }


    /**
     * Resolves the name through CommonUtils.resolveLocationName and shows the image only when the
     * result is non-empty; otherwise the view is hidden.
     */
    private void loadOptionalImage(ImageView imageView, String name) {
        name = CommonUtils.resolveLocationName(name);
        if (StringUtils2.isNotEmpty(name)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().load2(name, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * With the icon visible, the name gives up both avatarSize and levelIconSpace; for example,
     * itemWidth 320, avatarSize 150 and a 9px gap leave 161px. With the icon hidden, the name may
     * use the full itemWidth.
     */
    private void limitNameWidth(TextView nameView, ImageView levelIcon) {
        int maxWidth = itemWidth;
        int space = 0;
        if (levelIcon.getVisibility() == View.VISIBLE) {
            maxWidth -= avatarSize;
            space += levelIconSpace;
        }
        nameView.setMaxWidth(maxWidth - space);
    }
}
