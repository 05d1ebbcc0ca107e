/*
 * Binds a list of nearby users to compact rows in an AdapterView, one row per UserBaseInfo. The
 * constructor fixes the avatar image options and reads icon maps from ServerInfoParser. The
 * display mode, mark type and ShowIcon setters then steer how getView fills each row. getView
 * inflates a row once and caches its views in a ViewHolder stored as the view tag. On every call
 * it resets and refills those views from the user at that position, so any view a branch leaves
 * untouched keeps whatever a recycled row showed before. Clicks on the voice-sign area and the
 * accost icon go back to the caller through the EventCallback as numeric event codes.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.DialogMenuAdapter;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.binder.NearbyLabelBinder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 附近用户列表，小头像视图。
 */
@Deprecated
public class NearbyUserAdapter2 extends BaseAdapter {
    private Context context;
    private ShowIcon showIcon;
    /**
     * Options used for every avatar in getView: RGB_565 bitmaps, memory and disk caching, and the
     * default square header while loading or on failure.
     */
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions plainAvatarOptions = null;
    /**
     * The caller's own list, held by reference rather than copied, so changes the caller makes
     * show up on the next getCount and getView.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
    private AnimationDrawable signSoundAnimation;
    /**
     * Row index whose voice sign is currently playing, set from outside the adapter; -1 means no
     * row, and then getView leaves both voice icons as they were.
     */
    public int playingPosition = -1;
    /**
     * Read together with playingPosition: the animated voice icon is shown only when this is true
     * and the row index matches playingPosition.
     */
    public Boolean isPlaying = false;
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> nestedVipImages = null;
    /**
     * Chooses which badge getView draws on the avatar; 1 selects the new-user badge and any other
     * value selects the live badge.
     */
    private int markType = 0;
    /**
     * When 1, rows show the flow-laid label list instead of the middle layout, and the accost icon
     * gets a 6 dp top margin instead of 4 dp.
     */
    private int displayMode;
    private Map<String, String> extraInfoMap = null;
    /**
     * Receives event 1 from accost clicks and events 100 or 101 from voice-sign clicks, each with
     * the clicked user.
     */
    EventCallback itemClickCallback;

    /**
     * Stores the list and callback and builds the image options once, so every getView call shares
     * them instead of rebuilding them per row.
     */
    public NearbyUserAdapter2(Context context, LinkedList<UserBaseInfo> userList, EventCallback clickCallback) {
        this.context = context;
        this.userList = userList;
        // The builder keeps only the last displayer given, so the RoundedBitmapDisplayer with a 10
        // dp radius is the one actually applied, not the CircleBitmapDisplayer set before it.
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 10.0F)))
                .build();
        plainAvatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        isPlaying = false;

        // Icon tables come from one parser instance at construction time, so later server changes
        // are not seen by an adapter that already exists.
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImages = serverInfoParser.getVipImages();
        nestedVipImages = serverInfoParser.getPrivImages();
        this.itemClickCallback = clickCallback;
        this.extraInfoMap = serverInfoParser.getMedalIcons();
    }

    /**
     * Takes effect only for rows drawn afterwards; rows already on screen change only once the
     * list redraws, for example after notifyDataSetChanged.
     */
    public void setMarkType(int type) {
        this.markType = type;
    }

    /**
     * Like setMarkType, this is read fresh in each getView call and needs a redraw to reach
     * visible rows.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        // The row count follows the list size directly, so an empty list gives zero rows and
        // getView is never called.
        return userList.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the voice-sign click listener created later in this call can read the same
        // holder.
        final ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so the layout is inflated and every
        // child view is looked up once and cached in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_small_userinfo, null);
            viewHolder.avatarImage = (ImageView) convertView
                    .findViewById(R.id.iv_icon_image);
            viewHolder.orderText = (TextView) convertView
                    .findViewById(R.id.orderTextView);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHolder.sexLayout = (RelativeLayout) convertView
                    .findViewById(com.zq.ms.R.id.ll_user_sex);
            viewHolder.middleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_middle_item);
            viewHolder.ageText = (TextView) convertView
                    .findViewById(com.zq.ms.R.id.tv_user_age);
            viewHolder.signSoundFrame = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
            viewHolder.signSoundIcon = (ImageView) convertView
                    .findViewById(R.id.iv_user_signsound);
            viewHolder.goldCoinIcon = (ImageView) convertView
                    .findViewById(R.id.iv_user_goldcoin);
            viewHolder.signSoundAnim = (ImageView) convertView
                    .findViewById(R.id.iv_user_signsound_anim);
            viewHolder.lastLoginText = (TextView) convertView
                    .findViewById(R.id.tv_last_logintime);
            viewHolder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_layout);
            viewHolder.signText = (TextView) convertView
                    .findViewById(R.id.tv_signtext);
            viewHolder.levelLayout = (RelativeLayout) convertView
                    .findViewById(R.id.user_level);
            viewHolder.levelIcon1 = (ImageView) convertView
                    .findViewById(R.id.iv_user_level1);
            viewHolder.levelIcon2 = (ImageView) convertView
                    .findViewById(R.id.iv_user_level2);
            viewHolder.bottomLine = (TextView) convertView
                    .findViewById(R.id.bottom_line);
            viewHolder.goldCoinText = (TextView) convertView
                    .findViewById(R.id.tv_user_goldcoin);
            viewHolder.signSoundText = (TextView) convertView
                    .findViewById(R.id.tv_signsound);
            viewHolder.selfPhotoPoint = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
            viewHolder.medalIcon = (ImageView) convertView.findViewById(R.id.user_medal);
            viewHolder.goldIcon = (ImageView) convertView.findViewById(R.id.user_gold);
            viewHolder.purpleIcon = (ImageView) convertView.findViewById(R.id.user_purple);
            viewHolder.redIcon = (ImageView) convertView.findViewById(R.id.user_red);
            viewHolder.nobleIcon = (ImageView) convertView.findViewById(R.id.user_noble);
            viewHolder.accostIcon = (ImageView) convertView.findViewById(R.id.iv_accost);
            // The listener is shared by all rows; it learns which user was tapped from the tag
            // that each bind sets on this icon.
            viewHolder.accostIcon.setOnClickListener(accostClickListener);
            viewHolder.labelRecycler = (NestedBaseRecyclerView) convertView.findViewById(com.zq.ms.R.id.recyclerView);
            // Each row owns its own label recycler, layout manager and MultiTypeAdapter, all
            // backed by the holder's labelItems list.
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            layoutManager.setMode(1);
            // The two decorations add 5 dp spacing between labels, vertically and horizontally.
            viewHolder.labelRecycler.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5.0F)));
            viewHolder.labelRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5.0F)));
            viewHolder.labelRecycler.setLayoutManager(layoutManager);
            viewHolder.labelAdapter = new MultiTypeAdapter(viewHolder.labelItems);
            viewHolder.labelBinder = new NearbyLabelBinder();
            // Only UserBaseInfo.TabBean items are registered, so labelItems must hold nothing but
            // TabBean objects.
            viewHolder.labelAdapter.register(UserBaseInfo.TabBean.class, viewHolder.labelBinder);
            viewHolder.labelRecycler.setAdapter(viewHolder.labelAdapter);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip);
            viewHolder.signSoundLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_user_signsound);

            // The row background is a state selector, white normally and #fff444 when pressed,
            // built once per inflated row.
            ColorDrawable itemNorSelect = new ColorDrawable(Color.WHITE);
            ColorDrawable itemPreSelect = new ColorDrawable(Color.parseColor("#fff444"));
            Drawable listStateListSelector = DialogMenuAdapter.createSelector(itemNorSelect, itemPreSelect);
            viewHolder.itemLayout.setBackgroundDrawable(listStateListSelector);


            // The holder is stored as the view tag, and the else branch reads it back when a row
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset before binding so a recycled row never shows the previous user's accost state or
        // avatar while the new image loads.
        viewHolder.accostIcon.setBackgroundResource(R.drawable.accosted_icon_00039);
        viewHolder.avatarImage.setImageBitmap(null);
        final UserBaseInfo userInfo = getItem(position);
        // Tagging the icon with the user at this position is what accostClickListener reads on
        // click; it must be redone on every bind because rows are recycled.
        viewHolder.accostIcon.setTag(R.id.iv_accost, userInfo);
        if (userInfo != null) {
            RelativeLayout.LayoutParams accostParam = (RelativeLayout.LayoutParams) viewHolder.accostIcon.getLayoutParams();
            // In mode 1 the middle layout is hidden and the labels are shown. The label list is
            // cleared and refilled from getBaseinfo before notifyDataSetChanged, so recycled rows
            // never keep labels from another user.
            if (displayMode == 1) {
                viewHolder.middleLayout.setVisibility(View.GONE);
                if (userInfo.getBaseinfo() != null && userInfo.getBaseinfo().size() > 0) {
                    viewHolder.labelRecycler.setVisibility(View.VISIBLE);
                    viewHolder.labelItems.clear();
                    viewHolder.labelItems.addAll(userInfo.getBaseinfo());
                    viewHolder.labelAdapter.notifyDataSetChanged();
                } else {
                    viewHolder.labelRecycler.setVisibility(View.GONE);
                }
                accostParam.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 6.0F);
            } else {
                viewHolder.labelRecycler.setVisibility(View.GONE);
                viewHolder.middleLayout.setVisibility(View.VISIBLE);
                accostParam.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F);
            }
            viewHolder.accostIcon.setLayoutParams(accostParam);
            // Looks up a stored time for this user under the current login's user id and compares
            // the elapsed time with "accost_expired", which defaults to 43200000 ms, that is 12
            // hours. For example, with a stored time 13 hours ago the difference passes 12 hours
            // and the 00039 icon is shown; at 2 hours ago the 00086 icon is shown.
            long accostLong = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).countUser(userInfo.getUserid());
            if (System.currentTimeMillis() - accostLong > PrefsStore.getLong("accost_expired", 43200000L)) {
                viewHolder.accostIcon.setImageResource(R.drawable.accosted_icon_00039);
            } else {
                viewHolder.accostIcon.setImageResource(R.drawable.accosted_icon_00086);
            }
            // Only the value "1" shows the certificate badge; "0" and every other value hide it.
            if (userInfo.getAvatar_verify().equals("0")) {
                viewHolder.selfPhotoPoint.setVisibility(View.GONE);
            } else if (userInfo.getAvatar_verify().equals("1")) {
                viewHolder.selfPhotoPoint.setVisibility(View.VISIBLE);
                viewHolder.selfPhotoPoint.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            } else {
                viewHolder.selfPhotoPoint.setVisibility(View.GONE);

            }
            // With a blank avatar URL the image stays null from the earlier reset and only the
            // background shows the default header.
            if (!StringUtils2.isBlankOrNull(userInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), viewHolder.avatarImage, avatarOptions);
            } else {
                viewHolder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }

            // markType 为 1 时显示新用户角标，否则显示直播角标
            if (markType == 1) {
                if (!StringUtils2.isBlankOrNull(userInfo.getIsnew()) && "1".equals(userInfo.getIsnew())) {
                    viewHolder.orderText.setVisibility(View.VISIBLE);
                    // The badge bitmap is rendered first, then the mask is rendered at the badge's
                    // width and height so applyMask can combine two bitmaps of equal size. This
                    // work is repeated on every bind of a flagged row.
                    Bitmap tempBitmap = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                    Bitmap avaterMask = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), tempBitmap.getWidth(), tempBitmap.getHeight());
                    BitmapDrawable resultDrawable = new BitmapDrawable(context.getResources(), ImageUtils.applyMask(tempBitmap, avaterMask));
                    viewHolder.orderText.setBackgroundDrawable(resultDrawable);
                } else {
                    viewHolder.orderText.setVisibility(View.GONE);
                }
            } else {
                // The live badge also recolours the sign text, and the else branch restores the
                // default colour, so recycled rows do not keep the live colour.
                if (!StringUtils2.isBlankOrNull(userInfo.getIsliveing()) && "1".equals(userInfo.getIsliveing())) {
                    viewHolder.orderText.setVisibility(View.VISIBLE);
                    Bitmap tempBitmap = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(R.drawable.ms_live_list_mark), 0, 0);
                    Bitmap avaterMask = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), tempBitmap.getWidth(), tempBitmap.getHeight());
                    BitmapDrawable resultDrawable = new BitmapDrawable(context.getResources(), ImageUtils.applyMask(tempBitmap, avaterMask));
                    viewHolder.orderText.setBackgroundDrawable(resultDrawable);
                    viewHolder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.nearbu_liveing_sign_textcolor));
                } else {
                    viewHolder.orderText.setVisibility(View.GONE);
                    viewHolder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.defaultcolor));
                }
            }


            if (!StringUtils2.isBlankOrNull(userInfo.getSigntext())) {
                viewHolder.signText.setText(userInfo.getSigntext());
            } else {
                viewHolder.signText.setText("");
            }

            // The medal icon is hidden and cleared on every bind; nothing later in this method
            // shows it again.
            viewHolder.medalIcon.setVisibility(View.GONE);
            viewHolder.medalIcon.setImageBitmap(null);

            // Records whether a nobility icon is shown; the value then decides the name's maximum
            // width in ems.
            int level = 0;
            if (StringUtils2.isNotBlankOrNull(userInfo.getNobility_level()) && !"0".equals(userInfo.getNobility_level())) {
                level = 1;
                viewHolder.nobleIcon.setVisibility(View.VISIBLE);
                CommonUtils.loadImageFromUrl(context, viewHolder.nobleIcon, userInfo.getNobility_level());
                // Only when ShowIcon asks for red nicknames does CommonUtils pick the name colour
                // from the user's nobility level and the red level threshold; otherwise the name
                // stays black.
                if (showIcon != null && showIcon.getNickname_red() != 0) {
                    CommonUtils.setTextColorByCount("#000000", viewHolder.nameText, userInfo.getNobility_level(), showIcon.getRed_nobility_level());
                } else {
                    viewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                viewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                viewHolder.nobleIcon.setVisibility(View.GONE);
            }

            // A user with a nobility icon gets 11 ems for the name and anyone else gets 12,
            // leaving room for the icon beside the name.
            if (level == 1) {
                viewHolder.nameText.setMaxEms(11);
            } else if (level == 2) {
                viewHolder.nameText.setMaxEms(9);
            } else {
                viewHolder.nameText.setMaxEms(12);
            }


            if (!StringUtils2.isBlankOrNull(userInfo.getNickname())) {
                viewHolder.nameText.setText(userInfo.getNickname());
            } else {
                viewHolder.nameText.setText("");
            }


            if (!StringUtils2.isBlankOrNull(userInfo.getAge())) {
                viewHolder.ageText.setText(userInfo.getAge());
            } else {
                viewHolder.ageText.setText("");
            }



            // The distance is shown when present and the last-login text is the fallback, so both
            // share one TextView; if both are blank the text is cleared.
            if (!StringUtils2.isBlankOrNull(userInfo.getDistance())) {
                viewHolder.lastLoginText.setText(userInfo.getDistance());
            } else {
                if(!StringUtils2.isBlankOrNull(userInfo.getLastlogin())) {
                    viewHolder.lastLoginText.setText(userInfo.getLastlogin());
                }else{
                    viewHolder.lastLoginText.setText("");
                }
            }
            // "3" and a blank value clear the sex background, "1" and "2" set the small male or
            // female icon, and any other value leaves the background a recycled row already had.
            if (!StringUtils2.isBlankOrNull(userInfo.getGender())) {
                if (userInfo.getGender().equals("3")) {

                    viewHolder.sexLayout.setBackgroundDrawable(null);
                } else if (userInfo.getGender().equals("1")) {
                    // 显示男用户相关信息
                    viewHolder.sexLayout
                            .setBackgroundResource(R.drawable.ms_male_icon_small);

                } else if (userInfo.getGender().equals("2")) {
                    // 显示女用户相关信息
                    viewHolder.sexLayout
                            .setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                viewHolder.sexLayout
                        .setBackgroundDrawable(null);
            }
        }
        // A voice sign widens its layout when the duration text has three or more characters. For
        // example, "9" or "45" keeps the normal width and "120" uses the expanded width, so longer
        // labels fit.
        if (!StringUtils2.isBlankOrNull(userInfo.getSignsound())) {
            viewHolder.signSoundLayout.setVisibility(View.VISIBLE);
            String signsoundtime = userInfo.getSignsoundtime();
            ViewGroup.LayoutParams layoutParams = viewHolder.signSoundLayout.getLayoutParams();
            int dimension = signsoundtime == null || signsoundtime.length() < 3 ? R.dimen.list_view_sound_sign_layout_width
                    : R.dimen.list_view_sound_sign_layout_expand_width;
            layoutParams.width = context.getResources().getDimensionPixelSize(dimension);
            viewHolder.signSoundLayout.setLayoutParams(layoutParams);
            // The duration label is shown only when a duration exists; a sound with no duration
            // still shows the layout, just without text.
            if (!StringUtils2.isBlankOrNull(userInfo.getSignsoundtime())) {
                viewHolder.signSoundText.setVisibility(View.VISIBLE);
                viewHolder.signSoundText.setText(context.getString(R.string.format_audio_sign_text,
                        signsoundtime));
            } else {
                viewHolder.signSoundText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.signSoundLayout.setVisibility(View.GONE);
        }
        // Only the row matching playingPosition with isPlaying true gets the looping animation.
        // Every time it binds, a fresh AnimationDrawable is loaded from resources and started, and
        // all other rows show the static icon.
        if (playingPosition != -1) {
            if (playingPosition == position) {
                if (isPlaying) {
                    viewHolder.signSoundIcon.setVisibility(View.GONE);
                    viewHolder.signSoundAnim.setVisibility(View.VISIBLE);
                    AnimationDrawable animation = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
                    animation.setOneShot(false);
                    viewHolder.signSoundAnim.setBackgroundDrawable(animation);
                    animation.start();
                } else {
                    viewHolder.signSoundIcon.setVisibility(View.VISIBLE);
                    viewHolder.signSoundAnim.setVisibility(View.GONE);
                }
            } else {
                viewHolder.signSoundIcon.setVisibility(View.VISIBLE);
                viewHolder.signSoundAnim.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind so it captures this bind's user and position.
        viewHolder.signSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_user_signsound:
                        // 列表播放签名语音，点击中断语音
                        if (viewHolder.signSoundAnim.getVisibility() == View.VISIBLE) {
                            itemClickCallback.onEventWithArgs(101, userInfo, position, 0);
                        } else {
                            itemClickCallback.onEventWithArgs(100, userInfo, position, 0);
                        }
                        break;
                }
            }
        });

        // Runs last so the ShowIcon flags override the visibility set earlier: a zero medal or
        // nobility flag hides that icon even for users who have one.
        if (showIcon != null) {
            if(showIcon.getMingren() == 0) {
                viewHolder.medalIcon.setVisibility(View.GONE);
            }
            if(showIcon.getNobility() == 0) {
                viewHolder.nobleIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Replacing ShowIcon affects name colour and icon visibility only for rows bound afterwards.
     */
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public ShowIcon getShowIcon() {
        return this.showIcon;
    }

    /**
     * Index lookup on a LinkedList walks the list, and a position outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public UserBaseInfo getItem(int position) {
        return userList.get(position);
    }

    /**
     * The id is the position itself, so ids move when users are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list itself, so edits through it change what the adapter draws.
     */
    public List<UserBaseInfo> getUserList() {
        return userList;
    }

    /**
     * Swaps the backing list without notifying the view; the list view redraws only after
     * notifyDataSetChanged is called.
     */
    public void setUserList(LinkedList<UserBaseInfo> userList) {
        this.userList = userList;
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById; labelItems is
     * this row's own label data for labelAdapter.
     */
    public class ViewHolder {

        public ImageView avatarImage;
        public TextView orderText;
        public TextView nameText;
        public RelativeLayout sexLayout;
        public RelativeLayout middleLayout;
        public TextView ageText;
        public FrameLayout signSoundFrame;
        public ImageView signSoundIcon;
        public ImageView goldCoinIcon;
        public ImageView signSoundAnim;
        public TextView lastLoginText;
        public LinearLayout itemLayout;
        public TextView signText;
        public RelativeLayout levelLayout;
        public ImageView levelIcon1;
        public ImageView levelIcon2;
        public TextView bottomLine;
        public TextView goldCoinText;
        public TextView signSoundText;
        public ImageView selfPhotoPoint;
        public ImageView medalIcon;
        public ImageView goldIcon;
        public ImageView purpleIcon;
        public ImageView redIcon;
        public ImageView nobleIcon;
        public ImageView spareIcon1;
        public ImageView spareIcon2;
        public RelativeLayout signSoundLayout;
        public ImageView vipIcon;
        public ImageView accostIcon;
        public NestedBaseRecyclerView labelRecycler;
        NearbyLabelBinder labelBinder;
        MultiTypeAdapter labelAdapter;
        Items labelItems = new Items();
    }

    /**
     * Stops the animation, recycles the bitmap of each BitmapDrawable frame and detaches frame
     * callbacks. The frames cannot be drawn after this, and the method ends by requesting a
     * garbage collection.
     */
    private void recycleAnimation(AnimationDrawable animation) {
        if (animation != null) {
            animation.stop();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animation.setCallback(null);
        }
        System.gc();
    }

    /**
     * Handles taps on every row's accost icon. It plays the list_accosted frame animation on the
     * tapped view and clears it when the animation finishes. Then it sends event 1 with the user
     * tagged on the icon by getView, and only when a callback is set.
     */
    private View.OnClickListener accostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_accost) {
                FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, ((ImageView) v), null, new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) v).clearAnimation();
                    }
                });
                UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag(R.id.iv_accost);
                if (itemClickCallback != null) {
                    itemClickCallback.onEvent(1, userBaseInfo);
                }
            }
        }

    };

}
