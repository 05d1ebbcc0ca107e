/*
 * Fills a header with the top three ranking entries, each shown as a pair with two avatars, two
 * names, a description and an optional animated ring. setFirstData, setSecondData and setThirdData
 * each store their entry in a field and fill its views through ImageLoadHelper and bindRing, or
 * call showPlaceholder for null. A non-empty love tag makes the whole row open a deep link;
 * otherwise each avatar and name opens its own side's click tag and the ring opens ring details.
 * Listeners read the stored field when clicked, so they follow the latest data.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.cp.bean.CpRankUser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * CP恋爱排行榜头部
 */
public class CpRankLoveHeaderView extends RelativeLayout {
    /**
     * 左侧头像-第二
     */
    private ImageView secondLeftAvatar;
    /**
     * 右侧头像-第二
     */
    private ImageView secondRightAvatar;
    /**
     * 左侧昵称-第二
     */
    private TextView secondName;
    /**
     * 右侧昵称-第二
     */
    private TextView secondNameRight;
    /**
     * 描述
     */
    private TextView secondDesc;
    /**
     * 左侧头像-第一
     */
    private ImageView firstLeftAvatar;
    /**
     * 右侧头像-第一
     */
    private ImageView firstRightAvatar;
    /**
     * 左侧昵称-第一
     */
    private TextView firstName;
    /**
     * 右侧昵称-第一
     */
    private TextView firstNameRight;
    /**
     * 描述
     */
    private TextView firstDesc;
    /**
     * 左侧头像-第三
     */
    private ImageView thirdLeftAvatar;
    /**
     * 右侧头像-第三
     */
    private ImageView thirdRightAvatar;
    /**
     * 左侧昵称-第三
     */
    private TextView thirdName;
    /**
     * 右侧昵称-第三
     */
    private TextView thirdNameRight;
    /**
     * 描述
     */
    private TextView thirdDesc;
    /**
     * 第一数据
     */
    private CpRankUser firstUser;
    /**
     * 第二数据
     */
    private CpRankUser secondUser;
    /**
     * 第三数据
     */
    private CpRankUser thirdUser;
    /**
     * 承载View
     */
    private View rootView;
    /**
     * Context
     */
    private Context context;
    /**
     * Animated ring badges, one per place, shown or hidden by bindRing.
     */
    private RensaVioSVGAImageView secondRingView;
    private RensaVioSVGAImageView firstRingView;
    private RensaVioSVGAImageView thirdRingView;
    /**
     * Row containers that carry the deep-link click when an entry has a love tag.
     */
    private LinearLayout secondLayout;
    private LinearLayout firstLayout;
    private LinearLayout thirdLayout;

    /**
     * Each constructor inflates and binds all views at once, so the setters work right after
     * construction.
     */
    public CpRankLoveHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public CpRankLoveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CpRankLoveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setFirstData(CpRankUser data) {
        // Null clears the field and shows placeholders; listeners from an earlier call remain on
        // the views but do nothing because they check the field.
        if (data == null) {
            firstUser = null;
            showPlaceholder(firstName, firstNameRight, firstDesc, firstLeftAvatar, firstRightAvatar, firstRingView);
            return;
        }
        firstUser = data;
        // The left side shows the from_ name and avatar; the right side shows the entry's own
        // nickname and avatar.
        firstName.setText(firstUser.getFrom_nickname());
        firstNameRight.setText(firstUser.getNickname());
        firstDesc.setText(firstUser.getDescription());
        ImageLoadHelper.getInstance().load2(firstUser.getFrom_avatar(), firstLeftAvatar);
        ImageLoadHelper.getInstance().load2(firstUser.getAvatar(), firstRightAvatar);

        bindRing(firstUser, firstRingView);

        if (firstUser != null) {
            if (StringUtils2.isNotEmpty(firstUser.getLove_tag())) {
                firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            // The deep link receives the whole entry as well as the tag.
                            NavigationHelper.handleDeepLink(firstUser.getLove_tag(), view.getContext(), firstUser);
                        }
                    }
                });
            } else {
                // The left avatar and left name both use click_tag_from with the from avatar; the
                // right ones use click_tag with the entry's own avatar.
                firstLeftAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at click time because a later setFirstData(null) clears
                        // the field while this listener stays attached.
                        if (firstUser != null) {
                            NavigationHelper.handleUri(firstUser.getClick_tag_from(), firstUser.getFrom_avatar(), view.getContext());
                        }
                    }
                });
                firstRightAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            NavigationHelper.handleUri(firstUser.getClick_tag(), firstUser.getAvatar(), view.getContext());
                        }
                    }
                });
                firstName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            NavigationHelper.handleUri(firstUser.getClick_tag_from(), firstUser.getFrom_avatar(), view.getContext());
                        }
                    }
                });
                firstNameRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            NavigationHelper.handleUri(firstUser.getClick_tag(), firstUser.getAvatar(), view.getContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as setFirstData, applied to the second place's views and field.
     */
    public void setSecondData(CpRankUser data) {
        if (data == null) {
            secondUser = null;
            showPlaceholder(secondName, secondNameRight, secondDesc, secondLeftAvatar, secondRightAvatar, secondRingView);
            return;
        }
        secondUser = data;
        secondName.setText(secondUser.getFrom_nickname());
        secondNameRight.setText(secondUser.getNickname());
        secondDesc.setText(secondUser.getDescription());
        ImageLoadHelper.getInstance().load2(secondUser.getFrom_avatar(), secondLeftAvatar);
        ImageLoadHelper.getInstance().load2(secondUser.getAvatar(), secondRightAvatar);

        bindRing(secondUser, secondRingView);

        if (StringUtils2.isNotEmpty(secondUser.getLove_tag())) {
            secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleDeepLink(secondUser.getLove_tag(), view.getContext(), secondUser);
                    }
                }
            });
        } else {
            secondLeftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleUri(secondUser.getClick_tag_from(), secondUser.getFrom_avatar(), view.getContext());
                    }
                }
            });
            secondRightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleUri(secondUser.getClick_tag(), secondUser.getAvatar(), view.getContext());
                    }
                }
            });
            secondName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleUri(secondUser.getClick_tag_from(), secondUser.getFrom_avatar(), view.getContext());
                    }
                }
            });
            secondNameRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleUri(secondUser.getClick_tag(), secondUser.getAvatar(), view.getContext());
                    }
                }
            });
        }
    }

    /**
     * Same flow as setFirstData, applied to the third place's views and field.
     */
    public void setThirdData(CpRankUser data) {
        if (data == null) {
            thirdUser = null;
            showPlaceholder(thirdName, thirdNameRight, thirdDesc, thirdLeftAvatar, thirdRightAvatar, thirdRingView);
            return;
        }
        thirdUser = data;
        thirdName.setText(thirdUser.getFrom_nickname());
        thirdNameRight.setText(thirdUser.getNickname());
        thirdDesc.setText(thirdUser.getDescription());
        ImageLoadHelper.getInstance().load2(thirdUser.getFrom_avatar(), thirdLeftAvatar);
        ImageLoadHelper.getInstance().load2(thirdUser.getAvatar(), thirdRightAvatar);

        bindRing(thirdUser, thirdRingView);

        if (StringUtils2.isNotEmpty(thirdUser.getLove_tag())) {
            thirdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleDeepLink(thirdUser.getLove_tag(), view.getContext(), thirdUser);
                    }
                }
            });
        } else {
            thirdLeftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleUri(thirdUser.getClick_tag_from(), thirdUser.getFrom_avatar(), view.getContext());
                    }
                }
            });
            thirdRightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleUri(thirdUser.getClick_tag(), thirdUser.getAvatar(), view.getContext());
                    }
                }
            });
            thirdName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleUri(thirdUser.getClick_tag_from(), thirdUser.getFrom_avatar(), view.getContext());
                    }
                }
            });
            thirdNameRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleUri(thirdUser.getClick_tag(), thirdUser.getAvatar(), view.getContext());
                    }
                }
            });
        }
    }

    /**
     * Inflates into this view, so rootView is this view itself; each place binds the same seven
     * views: two avatars, two names, a description, a ring and a row layout.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.rank_love_header_view, this);
        secondLeftAvatar = rootView.findViewById(R.id.secondLeft);
        secondRightAvatar = rootView.findViewById(R.id.secondRight);
        secondName = rootView.findViewById(R.id.secondName);
        secondNameRight = rootView.findViewById(R.id.secondNameRight);
        secondDesc = rootView.findViewById(R.id.secondDesc);
        secondRingView = rootView.findViewById(R.id.secondRingSVGA);
        secondLayout = rootView.findViewById(R.id.second_ll);

        firstLeftAvatar = rootView.findViewById(R.id.firstLeft);
        firstRightAvatar = rootView.findViewById(R.id.firstRight);
        firstName = rootView.findViewById(R.id.firstName);
        firstNameRight = rootView.findViewById(R.id.firstNameRight);
        firstDesc = rootView.findViewById(R.id.firstDesc);
        firstRingView = rootView.findViewById(R.id.firstRingSVGA);
        firstLayout = rootView.findViewById(R.id.first_ll);

        thirdLeftAvatar = rootView.findViewById(R.id.thirdLeft);
        thirdRightAvatar = rootView.findViewById(R.id.thirdRight);
        thirdName = rootView.findViewById(R.id.thirdName);
        thirdNameRight = rootView.findViewById(R.id.thirdNameRight);
        thirdDesc = rootView.findViewById(R.id.thirdDesc);
        thirdRingView = rootView.findViewById(R.id.thirdRingSVGA);
        thirdLayout = rootView.findViewById(R.id.third_ll);
    }

    /**
     * Declared for RankingUser, so a CpRankUser passed in is read only through its ring and love
     * tag.
     */
    private void bindRing(RankingUser user, RensaVioSVGAImageView view) {
        if (user == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // Without a ring the view is hidden; with one, its dynamic image is loaded through
        // SvgaManager and the view is shown.
        if (user.getRing() == null) {
            view.setVisibility(View.GONE);
        } else {

            SvgaManager.getInstance().showSvgaImage(view.getContext(), user.getRing().getImage_dynamic(), view);
            view.setVisibility(View.VISIBLE);
            view.setInterceptDetachedFromWindow(true);

            // The ring gets its own click only when there is no love tag; with a tag, only the row
            // layout's listener is set.
            if (!StringUtils2.isNotEmpty(user.getLove_tag())) {
                view.setOnClickListener(v -> {
                    // Checked again when clicked, since the listener outlives this call.
                    if (user.getRing() == null) {
                        return;
                    }

                    RingInfoActivity.startRingInfoDefault(
                            "3",
                            user.getRing().getRid(),
                            user.getRing().getOid(),
                            user.getRing().getOid_a(),
                            user.getRing().getOid_b(),
                            v.getContext(),
                            true, "8");
                });
            }
        }
    }

    /**
     * Resets one place to an empty seat: fixed text in the left name, the default head image on
     * both avatars, a blank right name and description, and the ring hidden. Click listeners are
     * left untouched.
     */
    private void showPlaceholder(TextView nameView, TextView name2View, TextView descView,
                                 ImageView leftImageView, ImageView rightImageView, SVGAImageView ringView) {
        nameView.setText("虚位以待");
        name2View.setText("");
        leftImageView.setImageResource(R.drawable.list_default_head);
        rightImageView.setImageResource(R.drawable.list_default_head);
        descView.setText("");
        ringView.setVisibility(GONE);
    }

    /**
     * Treats a blank string or the literal "0" as having no value; any other string counts.
     */
    private boolean hasValue(String avatar) {
        if (StringUtils2.isBlank(avatar)) {
            return false;
        }
        if ("0".equals(avatar)) {
            return false;
        }

        return true;
    }

}
