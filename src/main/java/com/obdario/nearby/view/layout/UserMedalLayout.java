/*
 * Shows up to four medal images on a user's detail page and opens a medal list screen when one is
 * tapped. createView inflates layout_medal_list once and wires the four image views; setMedals
 * then fills them from a list, and setFamily and setFamilyName supply the values the click puts
 * into the launched intent. A tap starts a screen only when index is 1, and the screen class
 * follows the medal page style from ApplicationBase.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * <pre>
 *     desc: 个人详情-勋章布局
 * </pre>
 */

public class UserMedalLayout extends BaseLayout {
    private ImageView medalOne;
    private ImageView medalTwo;
    private ImageView medalThree;
    private ImageView medalFour;

    /**
     * RGB_565 keeps no alpha and uses half the bytes per pixel of ARGB_8888; the default header
     * image shows while loading or on failure.
     */
    private DisplayImageOptions medalOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Last list passed to setMedals; the click listener puts it into a MedalList.
     */
    private List<MedalEntity> medalList;

    /**
     * familyName, index and familyId become intent extras for the launched screen, which is
     * started only when index is 1.
     */
    private String familyName = "";
    private int index = 0;
    private String familyId = "";
    
    /**
     * Picks GetMedalListNewActivity when the after bean's medal page style is 2, otherwise
     * GetMedalListActivity. The screen is started from the application instance, not an activity,
     * so FLAG_ACTIVITY_NEW_TASK is needed. With index other than 1 the intent is built but nothing
     * is started.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击跳转勋章列表
            MedalList medals = new MedalList();
            medals.setName(familyName);
            medals.setMedalList(medalList);

            if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                Intent intent = new Intent(context, GetMedalListNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (index == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", familyName);
                    intent.putExtra("index", index);
                    ApplicationBase.instance.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, GetMedalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (index == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", familyName);
                    intent.putExtra("index", index);
                    ApplicationBase.instance.startActivity(intent);
                }
            }
        }
    };

    public UserMedalLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Sets the source index and family id read by the click listener; they should be set before
     * the user can tap.
     */
    public void setFamily(int index, String familyId) {
        this.index = index;
        this.familyId = familyId;
    }

    /**
     * The view is inflated once, but the listeners are set again on every call. Each image's
     * parent is asked not to intercept touch events.
     */
    @Override
    public View createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_medal_list, null);
            medalOne = (ImageView) rootView.findViewById(R.id.img_medal_one);
            medalTwo = (ImageView) rootView.findViewById(R.id.img_medal_two);
            medalThree = (ImageView) rootView.findViewById(R.id.img_medal_three);
            medalFour = (ImageView) rootView.findViewById(R.id.img_medal_four);
        }
        medalOne.setOnClickListener(clickListener);
        medalTwo.setOnClickListener(clickListener);
        medalThree.setOnClickListener(clickListener);
        medalFour.setOnClickListener(clickListener);

        medalOne.getParent().requestDisallowInterceptTouchEvent(true);
        medalTwo.getParent().requestDisallowInterceptTouchEvent(true);
        medalThree.getParent().requestDisallowInterceptTouchEvent(true);
        medalFour.getParent().requestDisallowInterceptTouchEvent(true);

        return rootView;
    }

    /**
     * Needs createView first, since it uses the image views. A null or empty list returns early
     * and keeps the previous list. For each of the first four medals the slot is made visible; an
     * owned medal (is_own 1) shows image_lighten, others show image. A blank image_lighten skips
     * loading for that slot even if image is set and puts the default header as background.
     * Example: three medals make the first three slots visible and leave the fourth as it was; a
     * fifth medal is never shown.
     */
    public void setMedals(List<MedalEntity> medalList) {
        if (medalList == null || medalList.size() <= 0) {
            return;
        }
        this.medalList = medalList;
        if (medalList.size() >= 1) {
            medalOne.setVisibility(View.VISIBLE);
            if (!StringUtils2.isBlankOrNull(medalList.get(0).getImage_lighten())) {
                ImageLoader.getInstance().displayImage("1".equals(medalList.get(0).getIs_own()) ? medalList.get(0).getImage_lighten() : medalList.get(0).getImage(), medalOne, medalOptions);
            } else {
                medalOne.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
        if (medalList.size() >= 2) {
            medalTwo.setVisibility(View.VISIBLE);
            if (!StringUtils2.isBlankOrNull(medalList.get(1).getImage_lighten())) {
                ImageLoader.getInstance().displayImage("1".equals(medalList.get(1).getIs_own()) ? medalList.get(1).getImage_lighten() : medalList.get(1).getImage(), medalTwo, medalOptions);
            } else {
                medalTwo.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
        if (medalList.size() >= 3) {
            medalThree.setVisibility(View.VISIBLE);
            if (!StringUtils2.isBlankOrNull(medalList.get(2).getImage_lighten())) {
                ImageLoader.getInstance().displayImage("1".equals(medalList.get(2).getIs_own()) ? medalList.get(2).getImage_lighten() : medalList.get(2).getImage(), medalThree, medalOptions);
            } else {
                medalThree.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
        if (medalList.size() >= 4) {
            medalFour.setVisibility(View.VISIBLE);
            if (!(StringUtils2.isBlankOrNull(medalList.get(3).getImage_lighten()))) {
                ImageLoader.getInstance().displayImage("1".equals(medalList.get(3).getIs_own()) ? medalList.get(3).getImage_lighten() : medalList.get(3).getImage(), medalFour, medalOptions);
            } else {
                medalFour.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
    /** 勋章来源（index）与家族 id，同 setFamily */
    public void setMedalSource(int index, String familyId) {
        setFamily(index, familyId);
    }

    /** 勋章条的视图，同 createView */
    public View getContentView() {
        return createView();
    }

    public void setMedalList(List<MedalEntity> medalList) {
        setMedals(medalList);
    }
}
