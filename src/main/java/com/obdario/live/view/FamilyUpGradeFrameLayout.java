/*
 * Shows a family level-up panel inside a FrameLayout. The constructor inflates the layout, keeps
 * references to its texts, icon and buttons, and hides the panel root. setModel fills the texts,
 * stores the link on the know button's tag and loads the level icon. show makes the panel visible,
 * and either button hides it again; the know button then passes the stored link to
 * NavigationHelper with the stored context, so setModel should run before that tap.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.family.activity.FamilyUpEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class FamilyUpGradeFrameLayout extends FrameLayout implements View.OnClickListener {

    private LayoutInflater      inflater;
    private int level;
    private LinearLayout        rootLayout;
    private TextView titleView;
    private TextView descView;
    private TextView knowButton;
    private ImageView gradeIcon;
    private ImageView colourBar;
    private ImageView closeButton;
    private FamilyUpEntity entity;
    private DisplayImageOptions displayOptions     = null;
    private boolean             shown              = false;
    private              Context          context;

    public FamilyUpGradeFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public FamilyUpGradeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Icons decode to RGB_565 and are cached in memory and on disk. The same default header
        // drawable is shown while loading, for an empty URI and on failure, and images are scaled
        // exactly to the view.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        inflateViews();
    }

    private void inflateViews() {
        // Inflated without attaching, so the XML root gets layout params from this FrameLayout; it
        // is added by hand at the end, with the panel root GONE until show.
        View parent = inflater.inflate(R.layout.family_upgrade_animation, this, false);
        colourBar = (ImageView) parent.findViewById(R.id.iv_family_colour_bar);
        gradeIcon = (ImageView) parent.findViewById(R.id.iv_family_grade);
        closeButton = (ImageView) parent.findViewById(R.id.iv_family_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) parent.findViewById(R.id.tv_upgrade);
        descView = (TextView) parent.findViewById(R.id.tv_upgrade_desc);
        knowButton = (TextView) parent.findViewById(R.id.tv_know_family);
        knowButton.setOnClickListener(this);
        rootLayout = (LinearLayout) parent.findViewById(R.id.ll_family_upgrade_root);
        rootLayout.setVisibility(View.GONE);
        addView(parent);
    }

    public boolean isShowing() {
        return this.shown;
    }

    /**
     * The panel appears at once; the returned AnimatorSet has no child animators.
     */
    public AnimatorSet show() {
        AnimatorSet animatorSet = new AnimatorSet();
        rootLayout.setVisibility(View.VISIBLE);

        return animatorSet;
    }

    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_family_close) {
            rootLayout.setVisibility(View.GONE);
        } else if (i == R.id.tv_know_family) {
            rootLayout.setVisibility(View.GONE);
            // The tag holds the link stored by setModel; without an earlier setModel it is null.
            NavigationHelper.handleUrl((String)knowButton.getTag(),context);
        }
    }

    public void setModel(FamilyUpEntity entity) {
        if (entity != null) {
            this.entity = entity;
            // Concatenating with an empty string turns a null title, text or icon URL into the
            // literal text null instead of throwing.
            titleView.setText(this.entity.getTitle()+"");
            descView.setText(this.entity.getText()+"");
            knowButton.setTag(this.entity.getLinkurl());

            ImageLoader.getInstance().displayImage(entity.getLevel_icon()+"", gradeIcon, displayOptions);
        }
    }
}
