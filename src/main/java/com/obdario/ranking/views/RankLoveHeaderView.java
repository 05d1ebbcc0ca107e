/*
 * Shows the top three entries of a paired ranking, where each slot has two avatars and two
 * nicknames (the entry's from_ fields on the left, its own fields on the right), a description and
 * an optional animated ring. Every constructor runs initViews, which inflates one layout and
 * caches its child views in fields. Callers then fill each slot through setFirstData,
 * setSecondData and setThirdData. Each setter stores its RankingUser in a field that the click
 * listeners read only when a click happens. A null entry turns the slot into a placeholder, and a
 * non-empty love tag sends clicks on the whole slot to a deep link instead of to single profiles.
 */
package com.obdario.ranking.views;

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
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;

public class RankLoveHeaderView extends RelativeLayout {
    /**
     * View.inflate with this view as the parent attaches the layout and returns the parent, so
     * root is this view and the lookups below search its children.
     */
    private View root;
    private Context context;
    private ImageView   secondLeftAvatar;
    private ImageView   secondRightAvatar;
    private ImageView   firstLeftAvatar;
    private ImageView   firstRightAvatar;
    private ImageView   thirdLeftAvatar;
    private ImageView   thirdRightAvatar;
    private TextView    secondName;
    private TextView    secondNameRight;
    private TextView    secondDesc;
    private TextView    firstName;
    private TextView    firstNameRight;
    private TextView    firstDesc;
    private TextView    thirdName;
    private TextView    thirdNameRight;
    private TextView    thirdDesc;
    /**
     * Current entry per slot. It is null before any setter runs and after a null entry. Every
     * listener checks it on each click, so a slot emptied after listeners were attached ignores
     * taps.
     */
    private RankingUser firstUser;
    private RankingUser secondUser;
    private RankingUser thirdUser;
    private RensaVioSVGAImageView secondRingView;
    private RensaVioSVGAImageView firstRingView;
    private RensaVioSVGAImageView thirdRingView;
    private LinearLayout        secondLayout;
    private LinearLayout        firstLayout;
    private LinearLayout        thirdLayout;

    public RankLoveHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Fills the top slot, or shows a placeholder when data is null. Listeners are added on each
     * non-null call and none are removed.
     */
    public void setFirstData(RankingUser data) {
        if (data == null) {
            firstUser = null;
            // Listeners from an earlier call stay attached, but their null checks on firstUser
            // make them do nothing.
            showEmptySlot(firstName, firstNameRight, firstDesc, firstLeftAvatar, firstRightAvatar, firstRingView);
            return;
        }
        firstUser = data;
        firstName.setText(data.getFrom_nickname());
        firstNameRight.setText(data.getNickname());
        firstDesc.setText(data.getDescription());
        // The left avatar always pairs with the from_ fields and the right avatar with the entry's
        // own fields, matching the two name views set above.
        ImageLoadHelper.getInstance().load2(data.getFrom_avatar(), firstLeftAvatar);
        ImageLoadHelper.getInstance().load2(data.getAvatar(), firstRightAvatar);
        // bindRingView also reads the love tag, and it gives the ring its own click only when the
        // tag is empty.
        bindRingView(firstUser, firstRingView);
        if (firstUser != null) {
            // Chooses the click model. A tag such as a non-empty link string makes the whole slot
            // layout open that deep link. An empty or absent tag instead gives four separate
            // targets: the left avatar and the left name open the from_userid profile, and the
            // right avatar and the right name open the userid profile.
            if (StringUtils2.isNotEmpty(firstUser.getLove_tag())) {
                firstLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            // The entry itself is passed along with its tag and the clicked view's
                            // context.
                            NavigationHelper.handleDeepLink(firstUser.getLove_tag(), view.getContext(), firstUser);
                        }
                    }
                });
            } else {
                firstLeftAvatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                        }
                    }
                });
                firstRightAvatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getAvatar(), firstUser.getUserid());
                        }
                    }
                });
                firstName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                        }
                    }
                });
                firstNameRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getAvatar(), firstUser.getUserid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as setFirstData, applied to the second slot's views and the secondUser field.
     */
    public void setSecondData(RankingUser data) {
        if (data == null) {
            secondUser = null;
            showEmptySlot(secondName, secondNameRight, secondDesc, secondLeftAvatar, secondRightAvatar, secondRingView);
            return;
        }
        secondUser = data;
        secondName.setText(data.getFrom_nickname());
        secondNameRight.setText(data.getNickname());
        secondDesc.setText(data.getDescription());
        ImageLoadHelper.getInstance().load2(data.getFrom_avatar(), secondLeftAvatar);
        ImageLoadHelper.getInstance().load2(data.getAvatar(), secondRightAvatar);
        bindRingView(secondUser, secondRingView);
        // secondUser was just set from a non-null data, so the tag lookup cannot meet a null entry
        // here.
        if (StringUtils2.isNotEmpty(secondUser.getLove_tag())) {
            secondLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        NavigationHelper.handleDeepLink(secondUser.getLove_tag(), view.getContext(), secondUser);
                    }
                }
            });
        } else {
            secondLeftAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                    }

                }
            });
            secondRightAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getAvatar(), secondUser.getUserid());
                    }
                }
            });
            secondName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                    }
                }
            });
            secondNameRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getAvatar(), secondUser.getUserid());
                    }
                }
            });
        }
    }

    /**
     * Same flow as setFirstData, applied to the third slot's views and the thirdUser field.
     */
    public void setThirdData(RankingUser data) {
        if (data == null) {
            thirdUser = null;
            showEmptySlot(thirdName, thirdNameRight, thirdDesc, thirdLeftAvatar, thirdRightAvatar, thirdRingView);
            return;
        }
        thirdUser = data;
        thirdName.setText(data.getFrom_nickname());
        thirdNameRight.setText(data.getNickname());
        thirdDesc.setText(data.getDescription());

        ImageLoadHelper.getInstance().load2(data.getFrom_avatar(), thirdLeftAvatar);
        ImageLoadHelper.getInstance().load2(data.getAvatar(), thirdRightAvatar);
        bindRingView(thirdUser, thirdRingView);
        if (StringUtils2.isNotEmpty(thirdUser.getLove_tag())) {
            thirdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        NavigationHelper.handleDeepLink(thirdUser.getLove_tag(), view.getContext(), thirdUser);
                    }
                }
            });
        } else {
            thirdLeftAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                    }
                }
            });
            thirdRightAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getAvatar(), thirdUser.getUserid());
                    }
                }
            });
            thirdName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                    }
                }
            });
            thirdNameRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getAvatar(), thirdUser.getUserid());
                    }
                }
            });
        }
    }

    public RankLoveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Must run before any setter, because the setters dereference these fields. Each id has to
     * exist in the inflated layout, since findViewById returns null otherwise and the first setter
     * would throw.
     */
    private void initViews(Context context) {
        this.context = context;
        root = View.inflate(this.context, R.layout.rank_love_header_view, this);
        secondLeftAvatar = root.findViewById(R.id.secondLeft);
        secondRightAvatar = root.findViewById(R.id.secondRight);
        secondName = root.findViewById(R.id.secondName);
        secondNameRight = root.findViewById(R.id.secondNameRight);
        secondDesc = root.findViewById(R.id.secondDesc);
        secondRingView = root.findViewById(R.id.secondRingSVGA);
        secondLayout = root.findViewById(R.id.second_ll);

        firstLeftAvatar = root.findViewById(R.id.firstLeft);
        firstRightAvatar = root.findViewById(R.id.firstRight);
        firstName = root.findViewById(R.id.firstName);
        firstNameRight = root.findViewById(R.id.firstNameRight);
        firstDesc = root.findViewById(R.id.firstDesc);
        firstRingView = root.findViewById(R.id.firstRingSVGA);
        firstLayout = root.findViewById(R.id.first_ll);

        thirdLeftAvatar = root.findViewById(R.id.thirdLeft);
        thirdRightAvatar = root.findViewById(R.id.thirdRight);
        thirdName = root.findViewById(R.id.thirdName);
        thirdNameRight = root.findViewById(R.id.thirdNameRight);
        thirdDesc = root.findViewById(R.id.thirdDesc);
        thirdRingView = root.findViewById(R.id.thirdRingSVGA);
        thirdLayout = root.findViewById(R.id.third_ll);
    }

    public RankLoveHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Three outcomes: a null user or a user without a ring hides the view, and a user with a ring
     * gets the dynamic image loaded and the view made visible.
     */
    private void bindRingView(RankingUser user, final RensaVioSVGAImageView ringView) {
        if (user == null) {
            ringView.setVisibility(GONE);
        } else if (user.getRing() != null) {
            SvgaManager.getInstance().showSvgaImage(ringView.getContext(), user.getRing().getImage_dynamic(), ringView);
            ringView.setVisibility(VISIBLE);
            ringView.setInterceptDetachedFromWindow(true);
            // With a love tag the ring gets no listener of its own, so the slot's deep link is the
            // only click target that setData adds.
            if (!StringUtils2.isNotEmpty(user.getLove_tag())){
                ringView.setOnClickListener(v -> {
                    // getRing is read again at click time instead of being captured, so the ring
                    // id, oid and both oid sides come from the entry as it is then.
                    if (user.getRing() == null) {
                        return;
                    }
                    RingInfoActivity.startRingInfoDefault("3", user.getRing().getRid(), user.getRing().getOid(),
                            user.getRing().getOid_a(), user.getRing().getOid_b(), v.getContext(), true, "8");
                });
            }
        } else {
            ringView.setVisibility(GONE);
        }
    }

    /**
     * Placeholder state: a fixed text in the left name, empty right name and description, the
     * default head drawable in both avatars, and a hidden ring. Click listeners are left
     * untouched.
     */
    private void showEmptySlot(TextView name, TextView nameRight, TextView desc,
                               ImageView head1, ImageView head2,
                               SVGAImageView ring) {
        name.setText("虚位以待");
        nameRight.setText("");
        head1.setImageResource(R.drawable.list_default_head);
        head2.setImageResource(R.drawable.list_default_head);
        desc.setText("");
        ring.setVisibility(GONE);
    }

    /**
     * Returns false for a null or blank id and for the literal "0". For example "123" gives true
     * and "0" gives false.
     */
    private boolean isValidUserId(String userId) {
        if (StringUtils2.isBlank(userId)) {
            return false;
        }
        return !"0".equals(userId);
    }

    /**
     * Takes the avatar first and the id second, then passes them to the navigator in the reverse
     * order, so callers must keep the (avatar, id) order.
     */
    private void openUserProfile(String avatarUrl, String targetUserId) {
        UserProfileNavigator.openUserInfo(getContext(), targetUserId, avatarUrl);
    }

}
