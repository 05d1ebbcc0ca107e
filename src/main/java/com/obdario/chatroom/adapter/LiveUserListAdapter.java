/*
 * Binds a list of live-room users to recycled row views, where an integer mode fixed at
 * construction decides which extra controls each row shows and which events it raises. getView
 * reuses rows through ViewHolder: it first hides the optional views, then fills in the avatar,
 * name, badges and per-mode widgets. User actions go to the EventCallback as integer codes: 1 and
 * 2 from the mic label, 3 for a mode 5 selection, 4 for the car image, 100 for a row tap and 101
 * for delete. addUsers, replaceUsers, replaceItems and addItems change the one shared list in
 * place and none of them notifies, so callers must call notifyDataSetChanged afterwards.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveUserListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Round avatar display with the default head drawable shown while loading and on failure; it
     * is used wherever the real avatar may be shown unblurred.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Plain options with exact scaling and no placeholders, used for badges, the car picture and
     * the raw bitmap that is blurred for hidden users.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Holds the very list object handed to the constructor, so changes made here and by the caller
     * are seen by both.
     */
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
    private int selectedIndex = -1;
    private Map<String , VipImage> vipImages = null;
    private Map<String,Map<String , VipImage>> vipImagesByType = null;
    private Map<String ,String> extraInfoMap = null;
    private Map<String,Map<String , VipImage>> goldImages = null;
    /**
     * getView tests the values 1, 2, 3, 4 and 5; any other value takes only the shared binding
     * with black names and no per-mode controls.
     */
    private int mode = 0;
    /**
     * May be null; every place that raises an event checks it first, so a null listener just makes
     * taps do nothing.
     */
    private EventCallback listener;
    private WealthGrade wealthGrade;
    /**
     * Compared with the logged-in user's id: when they match, mode 3 rows offer the accept label
     * and a tap on it raises code 1.
     */
    private String currentUserId;
    /**
     * Top margin for the avatar in mode 1, 11dp in pixels; at a density of 3 it is 33px, and rows
     * from position 2 on use 33*4/11 = 12px.
     */
    private int headerMargin;

    /**
     * Builds both image option sets once and reads the badge image maps from ServerInfoParser, so
     * getView only does lookups.
     */
    public LiveUserListAdapter(Context context, LinkedList<LiveUsersEntity> users, EventCallback listener, int mode, String currentUserId) {
        this.context = context;
        this.users = users;
        this.mode = mode;
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        ServerInfoParser server = new ServerInfoParser();
        this.vipImages = server.getVipImages();
        this.vipImagesByType = server.getPrivImages();
        this.listener = listener;
        this.extraInfoMap = server.getMedalIcons();
        this.wealthGrade = new WealthGrade();
        this.goldImages = server.getPrivImages();
        this.currentUserId = currentUserId;
        this.headerMargin = DeviceInfoUtils.dpToPx(context, 11.0f);
    }

    /**
     * Static, so it is shared by every adapter instance and survives them. It starts as "1", and a
     * mode 5 row whose user id equals it shows the checked icon.
     */
    public static String selectedUserId="1";//勾选的用户id
    @Override
    public int getCount() {
        // Reports 0 for a null list, while getItem indexes the list directly.
        return users == null ? 0 : users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveUsersEntity item;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so any layout parameters set on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_live_userlist_haoqi_order_new, null);
            viewHolder.iconLayout = convertView.findViewById(R.id.ll_icon);
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_root);
            viewHolder.headerImage = (ImageView) convertView.findViewById(R.id.live_user_header);
            viewHolder.visitImage = (ImageView) convertView.findViewById(R.id.visitImageView);
            viewHolder.pkSelectedImage = (ImageView) convertView.findViewById(R.id.iv_pk_selected);
            // Set once when the row is created; the shared listener only acts on the mic label id,
            // so a tap on this image does nothing.
            viewHolder.pkSelectedImage.setOnClickListener(applyClickListener);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_sex);
            viewHolder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
            viewHolder.roleText = (TextView) convertView.findViewById(R.id.tv_user_role);
            viewHolder.pkDescText = (TextView) convertView.findViewById(R.id.tv_pk_desc);
            viewHolder.carImage = (ImageView) convertView.findViewById(R.id.img_car);
            viewHolder.rankImage = (ImageView) convertView.findViewById(R.id.img_rankstate);
            viewHolder.headTopImage = (ImageView) convertView.findViewById(R.id.img_head_top);
            viewHolder.jifenImage = (ImageView) convertView.findViewById(R.id.img_jifen);
            viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.img_level);
            viewHolder.tuhaoImage = (ImageView) convertView.findViewById(R.id.img_tuhao);
            viewHolder.goldImage = (ImageView) convertView.findViewById(R.id.img_glod);
            viewHolder.nobleText = (TextView) convertView.findViewById(R.id.img_noble);
            viewHolder.headMaskImage = (ImageView) convertView.findViewById(R.id.img_head_mask);
            viewHolder.offerText = (TextView) convertView.findViewById(R.id.tv_offer_value);
            viewHolder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
            viewHolder.applyMicText = (TextView) convertView.findViewById(R.id.tv_applymic_ok);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so each optional control is hidden here before the mode code shows it
        // again. Without this a reused row would keep the previous row's delete button, mask or
        // labels.
        viewHolder.pkSelectedImage.setVisibility(View.GONE);
        viewHolder.orderIdText.setVisibility(View.GONE);
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.headMaskImage.setVisibility(View.GONE);
        viewHolder.applyMicText.setVisibility(View.GONE);
        viewHolder.pkDescText.setVisibility(View.GONE);
        viewHolder.pkSelectedImage.setVisibility(View.GONE);
        viewHolder.iconLayout.setVisibility(View.VISIBLE);
        // A null item skips the avatar and badge block, but the code after it dereferences item
        // without checking.
        item = getItem(position);
        if (item != null) {
            // Clearing the tag invalidates any blurred load still pending for this view: that load
            // compares the tag with its own token and drops its result if they differ.
            viewHolder.headerImage.setTag(null);
            if(StringUtils2.isNotBlankOrNull(item.getAvatar())){
                // In mode 1 a user with ranking_invisible "1" sees their own row with a stealth
                // mask over the real avatar. Every other viewer sees a mystery mask over a blurred
                // avatar.
                if (mode == 1) {
                    if (item.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                            viewHolder.headMaskImage.setVisibility(View.VISIBLE);
                            viewHolder.headMaskImage.setImageResource(R.drawable.stealth_icon);
                            ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.headerImage, avatarOptions);
                        } else {
                            viewHolder.headMaskImage.setVisibility(View.VISIBLE);
                            viewHolder.headMaskImage.setImageResource(R.drawable.noble_mysterious_icon);
                            final ViewHolder viewHolder2 = viewHolder;
                            // A fresh object whose identity marks this binding; if the view is
                            // rebound before the load ends, its tag no longer matches.
                            final Object loadToken = new Object();
                            viewHolder.headerImage.setTag(loadToken);
                            // loadImage does not attach to a view, so the default head is shown by
                            // hand until the callback delivers the bitmap.
                            viewHolder.headerImage.setImageResource(R.drawable.ms_common_def_header);
                            ImageLoader.getInstance().loadImage(item.getAvatar(), imageOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    if (viewHolder2.headerImage.getTag() != loadToken) {
                                        return;
                                    }
                                    viewHolder2.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if (viewHolder2.headerImage.getTag() != loadToken) {
                                        return;
                                    }
                                    // Blurs the downloaded bitmap with a radius of 70 and crops it
                                    // round, so the hidden user's face cannot be made out.
                                    viewHolder2.headerImage.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, bitmap, 70)));
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    if (viewHolder2.headerImage.getTag() != loadToken) {
                                        return;
                                    }
                                    viewHolder2.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                }
                            });
                        }
                    }else{
                        ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.headerImage, avatarOptions);
                    }
                }else{
                    ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.headerImage, avatarOptions);
                }
            }else{
                viewHolder.headerImage.setImageResource(R.drawable.ms_common_def_header);
            }
            // Mode 1 rows show a rank trend arrow, while all other modes show the user's car
            // picture instead.
            if (mode == 1) {
                if(StringUtils2.isNotBlankOrNull(item.getRanking_status())){
                    // Only "up" and "down" have their own icons; any other non-blank status falls
                    // back to the stable icon.
                    if ("up".equals(item.getRanking_status())) {//up 上升 down 下降  stable 持平
                        viewHolder.rankImage.setBackgroundResource(R.drawable.live_list_up_icon);
                    }else if("down".equals(item.getRanking_status())){
                        viewHolder.rankImage.setBackgroundResource(R.drawable.live_list_down_icon);
                    }else{
                        viewHolder.rankImage.setBackgroundResource(R.drawable.live_list_stable_icon);
                    }
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.rankImage.setVisibility(View.GONE);
                }
            }else {
                // Guards against a layout variant without the car view.
                if (viewHolder.carImage != null) {

                    if (item.getCar() != null && item.getCar() != null && StringUtils2.isNotBlankOrNull(item.getCar().getPic())) {
                        ImageLoader.getInstance().displayImage(item.getCar().getPic(), viewHolder.carImage, imageOptions);
                        viewHolder.carImage.setVisibility(View.VISIBLE);
                        // Set again on every bind so that it captures the item now in this row; it
                        // raises code 4 with that item.
                        viewHolder.carImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onEvent(4,item);
                                }
                            }
                        });
                    } else {
                        viewHolder.carImage.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Rebuilt on every bind so it captures the current item and position. Rows whose can_pk is
        // not 1 ignore taps entirely.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 != item.getCan_pk()) {
                    return;
                }
                // Mode 2 raises nothing here because its rows act through the delete button. In
                // mode 1 a hidden user's row raises code 100 only for that user's own tap.
                if (listener != null && mode != 2) {
                    if (mode == 1) {
                        if (item.getRanking_invisible().equals("1")) {
                            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                                listener.onEventWithArgs(100, item, position, 0);
                            }
                        }else {
                            listener.onEventWithArgs(100, item, position, 0);
                        }
                    }else {
                        listener.onEventWithArgs(100, item, position, 0);
                    }

                }
                // In mode 5 a tap both raises code 100 above and records the selection.
                // notifyDataSetInvalidated redraws every row so the old selection's icon switches
                // back, and then code 3 follows.
                if (mode == 5) {
                    selectedUserId = item.getUserid();
                    notifyDataSetInvalidated();
                    if (listener != null) {
                        listener.onEvent(3,item);
                    }
                }
            }
        });

        // Mode 1 uses white names. Hidden users shown to others get a fixed placeholder name in
        // purple, and their icon row is made INVISIBLE so it keeps its space. Other modes use
        // black, which mode 5 later changes to white.
        if (mode == 1) {
            if (item.getRanking_invisible().equals("1")){
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                    viewHolder.nameText.setText(item.getNickname());
                    viewHolder.nameText.setTextColor(Color.WHITE);
                }else {
                    viewHolder.iconLayout.setVisibility(View.INVISIBLE);
                    viewHolder.nameText.setText("神秘人");
                    viewHolder.nameText.setTextColor(Color.parseColor("#b785ea"));
                }
            }else {
                viewHolder.nameText.setText(item.getNickname());
                viewHolder.nameText.setTextColor(Color.WHITE);
            }
        }else {
            viewHolder.nameText.setText(item.getNickname());
            viewHolder.nameText.setTextColor(Color.BLACK);
        }
        viewHolder.ageText.setText(item.getAge());

        // A blank gender or "0" leaves the background untouched, "3" removes it, and "1" and "2"
        // pick the two gender icons.
        if (StringUtils2.isNotBlankOrNull(item.getGender()) && !"0".equals(item.getGender())) {
            if (item.getGender().equals("1")) {//男生
                viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            }else if (item.getGender().equals("2")) {
                viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }else if (item.getGender().equals("3")) {
                viewHolder.sexLayout.setBackgroundDrawable(null);
            }
        }

        // The icon is shown only when the level is non-blank and not "0".
        if (item.getXingguang() != null && StringUtils2.isNotBlankOrNull(item.getXingguang().getLevel()) && !"0".equals(item.getXingguang().getLevel())) {
            ImageLoader.getInstance().displayImage(item.getXingguang().getIcon(), viewHolder.jifenImage,imageOptions);
            viewHolder.jifenImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jifenImage.setVisibility(View.GONE);
        }




        // Every branch ends with the view hidden; the first and last branches also clear its
        // bitmap.
        if (StringUtils2.isBlankOrNull(item.getViplevel()) || item.getViplevel().equals("0") || vipImages == null) {
            viewHolder.levelImage.setImageBitmap(null);
            viewHolder.levelImage.setVisibility(View.GONE);
        }else if (vipImages != null && vipImages.get(item.getViplevel()) != null && !StringUtils2.isBlankOrNull(vipImages.get(item.getViplevel()).getImg_list())) {
            viewHolder.levelImage.setVisibility(View.GONE);
        }else {
            viewHolder.levelImage.setImageBitmap(null);
            viewHolder.levelImage.setVisibility(View.GONE);
        }

        // The badge URL comes from WealthGrade for the honor value, and the badge is shown only
        // when that URL is non-blank.
        if (StringUtils2.isBlankOrNull(item.getTuhao_honor()) || item.getTuhao_honor().equals("0")) {
            viewHolder.tuhaoImage.setImageBitmap(null);
            viewHolder.tuhaoImage.setVisibility(View.GONE);
        }else if (StringUtils2.isNotBlankOrNull(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
            viewHolder.tuhaoImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_honor()), viewHolder.tuhaoImage, AppConstants.RGB565_OPTIONS);
        }else {
            viewHolder.tuhaoImage.setVisibility(View.GONE);
        }
        // Both branches leave the gold image hidden; the first also clears its bitmap.
        if (StringUtils2.isBlankOrNull(item.getGoldlevel()) || item.getGoldlevel().equals("0") || goldImages == null) {
            viewHolder.goldImage.setImageBitmap(null);
            viewHolder.goldImage.setVisibility(View.GONE);
        }else {
            viewHolder.goldImage.setVisibility(View.GONE);
        }

        // The noble label's look is chosen by CommonUtils from the nobility level.
        CommonUtils.loadTextBackground(context, viewHolder.nobleText, item.getNobility_level());
        if (StringUtils2.isNotBlankOrNull(item.getGiftgold())) {
            viewHolder.offerText.setText(item.getGiftgold());
            viewHolder.offerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.offerText.setVisibility(View.GONE);
        }

        // Outside mode 1, the guest badge is shown only for positions 0, 1 and 2 and only when
        // isvisitant is "1".
        if (mode != 1) {
            if (viewHolder.visitImage != null) {
                if (position < 3) {
                    if(StringUtils2.isNotBlankOrNull(item.getIsvisitant())){
                        if ("1".equals(item.getIsvisitant())) {
                            viewHolder.visitImage.setBackgroundResource(R.drawable.live_top_guests_head);
                            viewHolder.visitImage.setVisibility(View.VISIBLE);

                        }else {
                            viewHolder.visitImage.setVisibility(View.GONE);
                        }
                    }else {
                        viewHolder.visitImage.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.visitImage.setVisibility(View.GONE);
                }
            }
        }

        if (StringUtils2.isNotBlankOrNull(item.getRolename())) {
            viewHolder.roleText.setVisibility(View.VISIBLE);
            viewHolder.roleText.setText(item.getRolename());
        }else {
            viewHolder.roleText.setVisibility(View.GONE);
        }

        switch (mode) {
            case 1:

                // Positions 0 and 1 get a top image and the full avatar margin, and their order
                // number stays hidden.
                if (position < 2) {
                    viewHolder.headTopImage.setVisibility(View.VISIBLE);
                    viewHolder.orderIdText.setVisibility(View.GONE);
                    if (position == 0) {
                        viewHolder.headTopImage.setBackgroundResource(R.drawable.live_list_two_img);
                    }else {
                        viewHolder.headTopImage.setBackgroundResource(R.drawable.live_list_three_img);
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.headerImage.getLayoutParams();
                    layoutParams.topMargin = headerMargin;  //设置距离头顶高度
                    viewHolder.headerImage.setLayoutParams(layoutParams);

                }else {
                    viewHolder.headTopImage.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.headerImage.getLayoutParams();
                    layoutParams.topMargin = headerMargin * 4/11;  //设置距离头顶高度
                    viewHolder.headerImage.setLayoutParams(layoutParams);

                    // Positions 2 to 8 show "No." plus position+2, so position 2 shows "No.4" and
                    // position 8 shows "No.10". From position 9 on, no number is shown.
                    if (position < 9) {
                        viewHolder.orderIdText.setVisibility(View.VISIBLE);
                        viewHolder.orderIdText.setText("No." +(position+2));
                    }else {
                        viewHolder.orderIdText.setVisibility(View.GONE);
                        viewHolder.headTopImage.setVisibility(View.GONE);
                    }
                }
                break;

            case 2:
                // Shown only in mode 2; a tap raises code 101 with the item and its position.
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onEventWithArgs(101, item, position, 0);
                        }
                    }
                });
                break;
            case 3:
                // Users who can link get the action label, and the others get the description text
                // instead.
                if (1 == item.getCan_pk()) {
                    viewHolder.applyMicText.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.pkDescText.setVisibility(View.VISIBLE);
                }
                //0申请者等待对方确认，1是连麦中
                if (item.getStatus() == 0) {
                    if (currentUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                        viewHolder.applyMicText.setBackgroundResource(R.drawable.applymic_ok_bg);
                        viewHolder.applyMicText.setText("同意");
                        viewHolder.applyMicText.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                    } else {
                        if (item.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                            viewHolder.applyMicText.setBackgroundResource(R.drawable.applymic_ok_bg);
                            viewHolder.applyMicText.setText("取消");
                            viewHolder.applyMicText.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                        }else {
                            viewHolder.applyMicText.setBackgroundResource(0);
                            viewHolder.applyMicText.setText("申请中");
                            viewHolder.applyMicText.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                        }

                    }
                } else {
                    viewHolder.applyMicText.setBackgroundResource(0);
                    viewHolder.applyMicText.setText("连麦中");
                    viewHolder.applyMicText.setTextColor(context.getResources().getColor(R.color.default_textcolor));
                }
                // The shared click listener has no position, so it reads the row's entity back
                // from this tag.
                viewHolder.applyMicText.setTag(item);
                viewHolder.applyMicText.setOnClickListener(applyClickListener);
                break;
            case 4:
                break;
            case 5:
                // Users who can link get the check icon and the others get the description. The
                // icon is checked only for the user whose id matches the static selectedUserId.
                if (1 == item.getCan_pk()) {
                    viewHolder.pkSelectedImage.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.pkDescText.setVisibility(View.VISIBLE);
                }
                if (selectedUserId.equals(item.getUserid())) {
                    viewHolder.pkSelectedImage.setImageResource(R.drawable.ms_round_xz);
                }else {
                    viewHolder.pkSelectedImage.setImageResource(R.drawable.ms_round_wx);
                }
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
                break;

            default:
                break;
        }

        return convertView;
    }
    /**
     * Appends only when the list is non-null and not empty.
     */
    public void addUsers(List<LiveUsersEntity> items) {
        if (items != null && items.size()> 0) {
            users.addAll(items);
        }
    }

    /**
     * A null argument leaves the current rows as they are.
     */
    public void replaceUsers(List<LiveUsersEntity> items){
        if (items != null ) {
            users.clear();
            users.addAll(items);
        }
    }

    /**
     * Returns the live backing list, so changes made through it show up in the adapter.
     */
    public List<LiveUsersEntity> getUsers() {
        return users;
    }

    /**
     * Swaps the backing reference; passing null makes getCount report 0.
     */
    public void setUsers(LinkedList<LiveUsersEntity> users) {
        this.users = users;
    }

    /**
     * Caches the row's child views once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public LinearLayout iconLayout;
        public RelativeLayout rootLayout;
        public ImageView headerImage;
        public ImageView visitImage;
        public TextView nameText;
        public TextView roleText;
        public RelativeLayout sexLayout;
        public TextView ageText;
        public ImageView jifenImage;
        public ImageView levelImage;
        public ImageView tuhaoImage;
        public ImageView goldImage;
        public ImageView carImage;
        public ImageView rankImage;
        public ImageView headTopImage;
        public TextView offerText;
        public ImageView headMaskImage;
        public TextView orderIdText;
        public Button deleteButton;
        public TextView applyMicText;
        public ImageView pkSelectedImage;
        public TextView pkDescText;
        public TextView nobleText;
    }
    /**
     * One instance serves every row. Only the mic label's id is handled, and only while the row's
     * status is 0. The viewer matching currentUserId raises code 1, and the row's own user raises
     * code 2.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_applymic_ok:
                    LiveUsersEntity item = (LiveUsersEntity) view.getTag();
                    if (currentUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                        if (item.getStatus() == 0) {
                            //同意申请
                            if (listener != null) {
                                listener.onEvent(1,item);
                            }
                        }
                    }else{
                        if (item.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                            if (item.getStatus() == 0) {
                                //取消申请
                                if (listener != null) {
                                    listener.onEvent(2,item);
                                }
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /** 用新的一页替换全部条目（用于直播间用户管理列表） */
    public void replaceItems(LinkedList<LiveUsersEntity> items) {
        // If the caller passes the backing list itself, clearing it first would empty the source
        // before the copy, so that call is a no-op.
        if (items == users) {
            return;
        }
        // Unlike replaceUsers, a null argument here leaves the list empty.
        users.clear();
        if (items != null) {
            users.addAll(items);
        }
    }

    /** 在末尾加上下一页条目 */
    public void addItems(LinkedList<LiveUsersEntity> items) {
        // Skips null and the backing list itself, so the list is never appended to itself.
        if (items != null && items != users) {
            users.addAll(items);
        }
    }
}
