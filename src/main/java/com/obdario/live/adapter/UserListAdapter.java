/*
 * Binds LiveUsersEntity rows for list modes fixed by the constructor's mode. Mode 1 is a ranked
 * list with trend arrows, head-top images, "No." numbers and hidden-identity rows; mode 2 adds a
 * delete button, mode 3 a mic-link apply button and mode 5 a single-choice selector. Every mode
 * except 1 shows a car icon when the user has one. The constructor reads VIP, privilege and medal
 * maps from ServerInfoParser and builds two image option sets. getView reuses rows through
 * UserViewHolder, hides the optional views, then binds avatar, name, badges and mode-specific
 * controls. Taps reach the EventCallback as codes 100 (row), 101 (delete), 1 and 2 (apply button),
 * 3 (selection) and 4 (car).
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.rensavio.android.sdk.image.ImageLoadHelper;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @功能 用户列表适配器
 */
public class UserListAdapter extends BaseAdapter {
    //卧底模式 点中的人列表ID
    public static String selectedUserId = "1";
    /**
     * 用户头像显示配置
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Used for car pictures and the hidden-user avatar bitmap. Unlike avatarOptions it has no
     * placeholder and no circle displayer, and it uses exact scaling.
     */
    private DisplayImageOptions listOptions = null;
    /**
     * 用户列表
     */
    private LinkedList<LiveUsersEntity> items = new LinkedList<LiveUsersEntity>();

    /**
     * 列表类型
     */
    private int listMode = 0;
    private int selectedPosition = -1;
    /**
     * vip信息
     */
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> vipLevelImages = null;
    private Map<String,String> levelNames = null;
    /**
     * 勋章级别
     */
    private Map<String, Map<String, VipImage>> goldImages = null;
    private Context context;
    private EventCallback actionListener;
    /**
     * 财富
     */
    private WealthGrade wealthGrade;
    /**
     * 直播间所有人
     */
    private String currentUserId;
    /**
     * 11 dp converted to pixels once in the constructor. In mode 1 the first two rows use it as
     * the avatar's top margin and later rows use 4/11 of it; e.g. 33 px at a density of 3 becomes
     * 33 * 4 / 11 = 12 px.
     */
    private int avatarTopMargin;

    /**
     * The given list is kept by reference, so addItems and replaceItems change the caller's list
     * too. mode decides the layout and which controls getView shows.
     */
    public UserListAdapter(Context context, LinkedList<LiveUsersEntity> items,
                           EventCallback actionEventCallback, int mode, String currentUserId) {
        this.context = context;
        this.items = items;
        this.listMode = mode;
        this.avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        this.listOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        //vip
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        // A fresh ServerInfoParser supplies the lookup maps, and goldImages and vipLevelImages
        // both come from getPrivImages. getView null-checks vipImages and goldImages before using
        // them.
        this.vipImages = serverInfoParser.getVipImages();
        this.vipLevelImages = serverInfoParser.getPrivImages();

        this.actionListener = actionEventCallback;

        //勋章级别
        levelNames = serverInfoParser.getMedalIcons();
        // WealthGrade turns a tuhao_honor value into a badge URL in getView.
        wealthGrade = new WealthGrade();
        this.goldImages = serverInfoParser.getPrivImages();
        this.currentUserId = currentUserId;
        avatarTopMargin = DeviceInfoUtils.dpToPx(context, 11.0F);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than users when items
        // are inserted or removed.
        return position;
    }

    /**
     * Views are looked up once per inflated row. findViewById returns null for an id the inflated
     * layout lacks, which is why getView null-checks carIcon and visitIcon.
     */
    public class UserViewHolder {
        public RelativeLayout layoutRoot;

        public LinearLayout iconLayout;
        public ImageView headerView; //用户头像
        public ImageView visitIcon;//访客标识
        public ImageView pkSelectedIcon;
        public TextView nameView; //用户名
        public View sexLayout;  //性别背景
        public TextView ageView; //用户年龄
        public TextView roleView;// 角色
        public TextView pkDescView;
        public ImageView carIcon;//座驾
        public ImageView rankIcon;
        /**
         * 头部装饰icon
         */
        public ImageView headTopIcon;
        /**
         * 积分等级
         */
        public ImageView pointsIcon;
        /**
         * vip级别
         */
        public ImageView levelIcon;
        /**
         * 财富等级
         */
        public ImageView richIcon;
        /**
         * 勋章icon
         */
        public ImageView goldIcon;
        /**
         * 贵族图标
         */
        public TextView nobleView;
        /**
         * 神秘人
         */
        public ImageView maskIcon;
        /**
         * 贡献值
         */
        public TextView offerView;
        /**
         * 位置序号
         */
        public TextView orderView;
        /**
         * 删除操作按钮
         */
        public Button deleteButton;
        /**
         * 申请操作按钮
         */
        public TextView applyButton;
        public ImageView sexIcon; //性别图标
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserViewHolder holder = null;
        View mView = convertView;
        if (mView == null) {
            holder = new UserViewHolder();
            // listMode is only set in the constructor, so each adapter inflates one layout and
            // recycled rows always match it.
            if (listMode == 1) {
                mView = LayoutInflater.from(context).inflate(R.layout.fragment_live_userlist_down_item_order_new, null);
            } else {
                mView = LayoutInflater.from(context).inflate(R.layout.fragment_live_userlist_down_item, null);
            }

            holder.iconLayout = mView.findViewById(R.id.ll_icon);
            holder.layoutRoot = mView.findViewById(R.id.layout_root);
            holder.headerView = (ImageView) mView.findViewById(R.id.live_user_header);
            holder.visitIcon = mView.findViewById(R.id.visitImageView);
            holder.pkSelectedIcon = mView.findViewById(R.id.iv_pk_selected);
            // A tap on the selector icon is passed on to the row so it selects the row.
            final RelativeLayout rowRoot = holder.layoutRoot;
            // rowRoot belongs to this inflated row, and the row's click listener is replaced on
            // each bind, so the forwarded click acts for the item currently shown.
            holder.pkSelectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowRoot.performClick();
                }
            });
            holder.nameView = (TextView) mView.findViewById(R.id.tv_user_name);
            holder.sexLayout = mView.findViewById(R.id.rl_user_sex);
            holder.ageView = (TextView) mView.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.roleView = (TextView) mView.findViewById(R.id.tv_user_role);
            holder.pkDescView = mView.findViewById(R.id.tv_pk_desc);
            holder.carIcon = (ImageView) mView.findViewById(R.id.img_car);
            holder.rankIcon = mView.findViewById(R.id.img_rankstate);
            holder.headTopIcon = mView.findViewById(R.id.img_head_top);
            holder.pointsIcon = (ImageView) mView.findViewById(R.id.img_jifen);
            holder.levelIcon = (ImageView) mView.findViewById(R.id.img_level);
            holder.richIcon = (ImageView) mView.findViewById(R.id.img_tuhao);
            holder.goldIcon = mView.findViewById(R.id.img_glod);
            holder.nobleView = mView.findViewById(R.id.img_noble);
            holder.maskIcon = mView.findViewById(R.id.img_head_mask);
            holder.offerView = mView.findViewById(R.id.tv_offer_value);
            holder.orderView = mView.findViewById(R.id.tv_order_id);
            holder.deleteButton = (Button) mView.findViewById(R.id.btn_del);
            holder.applyButton = mView.findViewById(R.id.tv_applymic_ok);
            holder.sexIcon = (ImageView) mView.findViewById(com.zq.ms.R.id.sex_iv);
            mView.setTag(holder);

        } else {
            holder = (UserViewHolder) mView.getTag();
        }

        // Recycled rows may still show controls from a previous item. These optional views are
        // hidden first, and only the branches below that need them turn them back on.
        holder.iconLayout.setVisibility(View.VISIBLE);
        holder.pkSelectedIcon.setVisibility(View.GONE);
        holder.orderView.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.maskIcon.setVisibility(View.GONE);
        holder.applyButton.setVisibility(View.GONE);
        holder.pkDescView.setVisibility(View.GONE);
        holder.pkSelectedIcon.setVisibility(View.GONE);

        final LiveUsersEntity item = getItem(position);
        if (item != null) {

            // A blank avatar shows the default header drawable. Otherwise the avatar loads with
            // avatarOptions, except for a hidden user in mode 1.
            if (StringUtils2.isNotBlankOrNull(item.getAvatar())) {
                if (listMode == 1) {
                    // In mode 1 a ranking_invisible value of "1" hides the user. The signed-in
                    // user (the "userid" preference) sees their own real avatar with the stealth
                    // badge, while anyone else's row gets the mysterious badge and a blurred copy
                    // of the avatar.
                    if (item.getRanking_invisible().equals("1")) {
                        SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                        String userid = sp.getStringValue("userid");
                        if (userid.equals(item.getUserid())) {
                            holder.maskIcon.setVisibility(View.VISIBLE);
                            holder.maskIcon.setImageResource(R.drawable.stealth_icon);
                            ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headerView, avatarOptions);
                        } else {
                            holder.maskIcon.setVisibility(View.VISIBLE);
                            holder.maskIcon.setImageResource(R.drawable.noble_mysterious_icon);
                            final UserViewHolder finalHolder = holder;
                            // loadImage hands the bitmap to the callback instead of a view, so
                            // blur and rounding can be applied before it is set on the header.
                            // Failure and cancel fall back to the default header.
                            ImageLoader.getInstance().loadImage(item.getAvatar(), listOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    finalHolder.headerView.setImageResource(R.drawable.ms_common_def_header);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The loaded bitmap is blurred with radius 70, then cut round
                                    // to match the circular avatars of other rows.
                                    finalHolder.headerView.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.appContext, bitmap, 70)));
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    finalHolder.headerView.setImageResource(R.drawable.ms_common_def_header);
                                }
                            });
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headerView, avatarOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headerView, avatarOptions);
                }
            } else {
                holder.headerView.setImageResource(R.drawable.ms_common_def_header);
            }

            // Mode 1 rows show a trend icon: "up" and "down" pick their arrows, any other
            // non-blank status picks the stable icon, and a blank status hides it.
            if (listMode == 1) {
                if (StringUtils2.isNotBlankOrNull(item.getRanking_status())) {
                    if ("up".equals(item.getRanking_status())) {
                        holder.rankIcon.setBackgroundResource(R.drawable.live_list_up_icon);
                    } else if ("down".equals(item.getRanking_status())) {
                        holder.rankIcon.setBackgroundResource(R.drawable.live_list_down_icon);
                    } else {
                        holder.rankIcon.setBackgroundResource(R.drawable.live_list_stable_icon);
                    }
                    holder.rankIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rankIcon.setVisibility(View.GONE);
                }
            } else {
                // Outside mode 1 the car picture shows when the user has a car with a non-blank
                // pic, and tapping it sends event 4 with this row's item.
                if (holder.carIcon != null) {
                    if (item.getCar() != null && item.getCar() != null && StringUtils2.isNotBlankOrNull(item.getCar().getPic())) {
                        /**
                         * 座驾
                         */
                        ImageLoader.getInstance().displayImage(item.getCar().getPic(), holder.carIcon, listOptions);
                        holder.carIcon.setVisibility(View.VISIBLE);
                        holder.carIcon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    actionListener.onEvent(4, item);
                                }
                            }
                        });
                    } else {
                        holder.carIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        final int finalPosition = position;
        // Replaced on every bind, so the click uses this row's item and position. Nothing happens
        // unless getCan_pk() is 1. Event 100 is sent in every mode except 2, but in mode 1 a
        // hidden user's row sends it only when it is the signed-in user's own row. Mode 5 also
        // stores the user as selected, rebinds all rows and sends event 3, so a mode 5 tap yields
        // 100 followed by 3.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1活动开启
                if (1 != item.getCan_pk()) {
                    return;
                }

                if (actionListener != null && listMode != 2) {
                    if (listMode == 1) {
                        if (item.getRanking_invisible().equals("1")) {
                            SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                            String userid = sp.getStringValue("userid");
                            if (userid.equals(item.getUserid())) {
                                actionListener.onEventWithArgs(100, item, finalPosition, 0);
                            }
                        } else {
                            actionListener.onEventWithArgs(100, item, finalPosition, 0);
                        }
                    } else {
                        actionListener.onEventWithArgs(100, item, finalPosition, 0);
                    }
                }
                if (listMode == 5) {
                    selectedUserId = item.getUserid();
                    // Forces every visible row to rebind, so the previous selection's marker is
                    // cleared and the new one is set.
                    notifyDataSetInvalidated();
                    if (actionListener != null) {
                        actionListener.onEvent(3, item);
                    }
                }
            }
        });

        // Mode 1 uses white text, and a hidden user other than oneself is shown as "神秘人" in purple
        // with the badge row hidden. Other modes use black, which mode 5 overrides to white
        // further down.
        if (listMode == 1) {
            if (item.getRanking_invisible().equals("1")) {
                SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                String userid = sp.getStringValue("userid");
                if (userid.equals(item.getUserid())) {//如果是自己显示自己的姓名不显示神秘人
                    holder.nameView.setText(item.getNickname());
                    holder.nameView.setTextColor(Color.WHITE);
                } else {
                    holder.iconLayout.setVisibility(View.GONE);
                    holder.nameView.setText("神秘人");
                    holder.nameView.setTextColor(Color.parseColor("#b785ea"));
                }
            } else {
                holder.nameView.setText(item.getNickname());
                holder.nameView.setTextColor(Color.WHITE);
            }
        } else {
            holder.nameView.setText(item.getNickname());
            holder.nameView.setTextColor(Color.BLACK);
        }

        //年龄
        if(TextUtils.isEmpty(item.getAge())){
            holder.ageView.setText("");
        }else{
            holder.ageView.setText(item.getAge());
        }

        // Gender "1" picks the male background and icon and "2" the female ones. An empty gender
        // or "3" hides the gender block.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
            holder.sexLayout.setVisibility(View.VISIBLE);
            if (item.getGender().equals("1")) {
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                holder.sexIcon.setImageResource(R.drawable.gender_male_icon);
            } else if (item.getGender().equals("2")) {
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                holder.sexIcon.setImageResource(R.drawable.gender_female_icon);
            }
        } else {
            holder.sexLayout.setVisibility(View.GONE);
        }

        // The Xingguang icon shows only when its level is non-blank and not "0".
        if (item.getXingguang() != null && StringUtils2.isNotBlankOrNull(item.getXingguang().getLevel()) && !"0".equals(item.getXingguang().getLevel())) {
            //头像框
            ImageLoadHelper.getInstance().display(context, (Object) item.getXingguang().getIcon(), holder.pointsIcon);
            holder.pointsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pointsIcon.setVisibility(View.GONE);
        }
        // Every branch leaves levelIcon hidden. The branches without a usable image list also
        // clear its bitmap, so a recycled row shows nothing stale.
        if (!StringUtils2.isBlankOrNull(item.getViplevel()) && !item.getViplevel().equals("0") && vipImages != null && vipImages.get(item.getViplevel()) != null) {
            if (!StringUtils2.isBlankOrNull(vipImages.get(item.getViplevel()).getImg_list())) {
                holder.levelIcon.setVisibility(View.GONE);
            } else {
                holder.levelIcon.setImageBitmap(null);
                holder.levelIcon.setVisibility(View.GONE);
            }
        } else {
            holder.levelIcon.setImageBitmap(null);
            holder.levelIcon.setVisibility(View.GONE);
        }

        // The wealth badge needs a tuhao_honor that is neither blank nor "0", plus a non-blank URL
        // for it from WealthGrade; otherwise it is hidden.
        if (!StringUtils2.isBlankOrNull(item.getTuhao_honor()) && !item.getTuhao_honor().equals("0")) {
            if (StringUtils2.isNotBlankOrNull(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
                /**
                 * 财富等级
                 */
                holder.richIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(context, (Object) wealthGrade.getWealthUrl(item.getTuhao_honor()), holder.richIcon);
            } else {
                holder.richIcon.setVisibility(View.GONE);
            }
        } else {
            holder.richIcon.setImageBitmap(null);
            holder.richIcon.setVisibility(View.GONE);
        }

        // goldIcon ends hidden in both branches; only the else branch clears its bitmap.
        if (!StringUtils2.isBlankOrNull(item.getGoldlevel()) && !item.getGoldlevel().equals("0") && goldImages != null) {
            holder.goldIcon.setVisibility(View.GONE);
        } else {
            holder.goldIcon.setImageBitmap(null);
            holder.goldIcon.setVisibility(View.GONE);
        }

        /**
         * 贵族图标
         */
        CommonUtils.loadTextBackground(context, holder.nobleView,item.getNobility_level());
        /**
         * 贡献值
         */
        if (StringUtils2.isNotBlankOrNull(item.getGiftgold())) {
            // The contribution line appears only when giftgold is non-blank, e.g. "贡献值: 120".
            holder.offerView.setText("贡献值: " + item.getGiftgold());
            holder.offerView.setVisibility(View.VISIBLE);
        } else {
            holder.offerView.setText("");
            holder.offerView.setVisibility(View.GONE);
        }


        // Outside mode 1 the visitor mark can appear only on positions 0 to 2, and only when
        // isvisitant is "1".
        if (listMode != 1 && holder.visitIcon != null) {
            if (position < 3) {  //前三名
                /**
                 * 是否是访客
                 */
                if (StringUtils2.isNotBlankOrNull(item.getIsvisitant()) && "1".equals(item.getIsvisitant())) {
                    holder.visitIcon.setBackgroundResource(R.drawable.live_top_guests_head);
                    holder.visitIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.visitIcon.setVisibility(View.GONE);
                }
            } else {
                holder.visitIcon.setVisibility(View.GONE);
            }
        }

        /**
         * 角色
         */
        if (StringUtils2.isNotBlankOrNull(item.getRolename())) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText(item.getRolename());
        } else {
            holder.roleView.setVisibility(View.GONE);
        }

        // In mode 1, positions 0 and 1 get head-top images (live_list_two_img, then
        // live_list_three_img) and the full avatar margin. Later positions use the smaller margin,
        // and positions 2 to 8 show "No." plus position + 2, so position 2 reads "No.4" and
        // position 8 reads "No.10". From position 9 on, no number is shown.
        if (listMode == 1) {
            if (position < 2) {
                holder.headTopIcon.setVisibility(View.VISIBLE);
                holder.orderView.setVisibility(View.GONE);
                if (position == 0) {
                    holder.headTopIcon.setBackgroundResource(R.drawable.live_list_two_img);
                } else {
                    holder.headTopIcon.setBackgroundResource(R.drawable.live_list_three_img);
                }

                // The cast requires the header view's parent in the mode 1 layout to be a
                // FrameLayout; any other parent type throws ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.headerView.getLayoutParams();
                layoutParams.topMargin = avatarTopMargin;
                holder.headerView.setLayoutParams(layoutParams);

            } else {
                holder.headTopIcon.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.headerView.getLayoutParams();
                layoutParams.topMargin = avatarTopMargin * 4 / 11;
                holder.headerView.setLayoutParams(layoutParams);

                if (position < 9) {
                    holder.orderView.setVisibility(View.VISIBLE);
                    holder.orderView.setText("No." + (position + 2));
                } else {
                    holder.orderView.setVisibility(View.GONE);
                    holder.headTopIcon.setVisibility(View.GONE);
                }
            }
        } else if (listMode == 2) {
            // Mode 2 shows a delete button that sends event 101 with the item and its position.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onEventWithArgs(101, item, finalPosition, 0);
                    }
                }
            });
        } else if (listMode == 3) {
            // Mode 3 shows the apply button when getCan_pk() is 1, and the pk description text
            // otherwise.
            if (1 == item.getCan_pk()) {
                holder.applyButton.setVisibility(View.VISIBLE);
            } else {
                holder.pkDescView.setVisibility(View.VISIBLE);
            }
            // Status 0 is a pending request. When currentUserId matches the signed-in user the
            // button reads "同意"; the requester's own row reads "取消"; everyone else sees a plain
            // "申请中". Any other status shows "连麦中".
            if (item.getStatus() == 0) {

                //申请过程，当前房间用户的权限
                if (currentUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.applyButton.setBackgroundResource(R.drawable.applymic_ok_bg_new);
                    holder.applyButton.setText("同意");
                    holder.applyButton.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                    //申请画面，用户自己的权限
                } else if (item.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.applyButton.setBackgroundResource(R.drawable.applymic_ok_bg_new);
                    holder.applyButton.setText("取消");
                    holder.applyButton.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                    //申请画面，其他人员的权限
                } else {
                    holder.applyButton.setBackgroundResource(0);
                    holder.applyButton.setText("申请中");
                    holder.applyButton.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                }
            } else {
                holder.applyButton.setBackgroundResource(0);
                holder.applyButton.setText("连麦中");
                holder.applyButton.setTextColor(context.getResources().getColor(R.color.default_textcolor));
            }
            // The item travels on the button's tag to the shared clickListener.
            holder.applyButton.setTag(item);
            holder.applyButton.setOnClickListener(clickListener);
        } else if (listMode == 4) {

        } else if (listMode == 5) {
            // Mode 5 shows the selector when getCan_pk() is 1, and the pk description otherwise.
            // The marker compares against the static selectedUserId, so the choice is shared by
            // all adapter instances.
            if (1 == item.getCan_pk()) {
                holder.pkSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pkDescView.setVisibility(View.VISIBLE);
            }
            if (selectedUserId.equals(item.getUserid())) {
                holder.pkSelectedIcon.setImageResource(R.drawable.ms_round_xz);
            } else {
                holder.pkSelectedIcon.setImageResource(R.drawable.ms_round_wx);
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        }
        return mView;
    }


    /**
     * 连麦操作回调
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only status 0 entries are handled. When currentUserId is the signed-in user, event 1
            // is sent; otherwise, when the entity is the signed-in user's own request, event 2 is
            // sent. Every other tap does nothing.
            if (view.getId() == R.id.tv_applymic_ok) {
                LiveUsersEntity entity = (LiveUsersEntity) view.getTag();
                //管理员操作
                if (currentUserId.equals(ApplicationBase.getUserInfo().getUserid()) && entity.getStatus() == 0) {
                    if (actionListener != null) {
                        actionListener.onEvent(1, entity);
                    }
                    //用户操作
                } else if (entity.getUserid().equals(ApplicationBase.getUserInfo().getUserid()) && entity.getStatus() == 0) {
                    if (actionListener != null) {
                        actionListener.onEvent(2, entity);
                    }
                }
            }

        }
    };

    public void addItems(List<LiveUsersEntity> users) {
        // Null or empty input is ignored. The list grows in place without notifying observers, so
        // the caller has to refresh the view.
        if (users != null && users.size() > 0) {
            items.addAll(users);
        }
    }

    public void replaceItems(List<LiveUsersEntity> users) {
        // Null keeps the current rows. Otherwise the same list object is cleared and refilled, so
        // the constructor's caller and holders of getItems see the change.
        if (users != null) {
            items.clear();
            items.addAll(users);
        }
    }

    public List<LiveUsersEntity> getItems() {
        // Returns the backing list itself; changes made through it show after the next notify.
        return this.items;
    }

    public void setItems(LinkedList<LiveUsersEntity> items) {
        // Swaps the list reference without notifying observers.
        this.items = items;
    }

}
