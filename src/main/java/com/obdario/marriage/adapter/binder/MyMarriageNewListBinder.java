/*
 * Binds one of the user's own marriage-proposal posts into a list row. The row holds a header with
 * avatar, name, gender badge and age; a description that starts with a bold black title run
 * followed by the content; a requirements line; a four-column picture grid; a flow of condition
 * labels; a status-driven action area; and a reply strip of overlapping avatars. onBindViewHolder
 * resets each view it shows conditionally before choosing a state, so a recycled holder does not
 * keep another item's visibility or colours. Post actions are not carried out here: they go to the
 * ProgressListener set through setActionListener as an int code plus the item. Card and picture
 * taps either open MarriageDetailsActivity with a ListBean built by toListBean, or pass the tag to
 * NavigationHelper.
 */
package com.obdario.marriage.adapter.binder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.bean.ConditionBean;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MyMarriageListInfoBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.starwish.adapter.StarWishListAvatarAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.Collections;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我发布的征婚信息列表项
 */
public class MyMarriageNewListBinder extends BaseBinder<MyMarriageListInfoBean, MyMarriageNewListBinder.ViewHolder> {
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the layout
     * must contain every id the ViewHolder looks up.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_marriage_proposal_new_binder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each row view once per holder. The picture adapter and picture binder are held per
     * holder, so each row's grid keeps its own items and click listener across rebinds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View bottomLayout;
        public TextView timeText;
        public TextView dayText;
        public TextView statusText;
        public TextView moneyText;
        public TextView dealTimeText;
        public ImageView headerIcon;
        public TextView nameText;
        public TextView descText;
        public TextView requestText;
        public ImageView typeIcon;
        public TextView titleText;
        public NestedRecyclerView likeRecycler;
        public RecyclerView imageRecycler;
        public TextView typeText;
        /**
         * Reused for every bind of this holder; onBindViewHolder replaces its items rather than
         * creating a new adapter each time.
         */
        public MultiTypeAdapter pictureAdapter = new MultiTypeAdapter();
        public MarriageImageListBinder pictureBinder = new MarriageImageListBinder();
        public TextView ageText;
        public View sexLayout;
        public ImageView sexIcon;
        public ImageView publishIcon;
        public TextView publishText;
        public TextView professionText;
        public TextView buttonText;
        public TextView rightOneText;
        public TextView rightTwoText;
        public View lineSpaceView;
        public TextView praisesTipsText;
        public RecyclerView praisesRecycler;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            statusText = itemView.findViewById(R.id.status_tv);
            buttonText = itemView.findViewById(R.id.button_bnt);
            rightTwoText = itemView.findViewById(R.id.right_two_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            dealTimeText = itemView.findViewById(R.id.deal_time_tv);
            rightOneText = itemView.findViewById(R.id.right_one_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            lineSpaceView = itemView.findViewById(R.id.line_space);
            // The gender badge and age views are resolved through a different R class than the
            // rest of the row. The inflated layout must still contain those ids, or these fields
            // end up null.
            sexLayout = itemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            ageText = itemView.findViewById(com.zq.ms.R.id.tv_user_age);
            sexIcon = itemView.findViewById(com.zq.ms.R.id.sex_iv);
            publishText = itemView.findViewById(R.id.publish_tv);
            publishIcon = itemView.findViewById(R.id.publish_icon);
            nameText = itemView.findViewById(R.id.name_tv);
            professionText = itemView.findViewById(R.id.profession_tv);
            requestText = itemView.findViewById(R.id.request_tv);
            descText = itemView.findViewById(R.id.desc_tv);
            imageRecycler = itemView.findViewById(R.id.image_recycler);
            likeRecycler = itemView.findViewById(R.id.like_recycler);
            headerIcon = itemView.findViewById(R.id.header_iv);
            typeIcon = itemView.findViewById(R.id.type_iv);
            typeText = itemView.findViewById(R.id.type_tv);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            praisesTipsText = itemView.findViewById(R.id.tv_praises_tips);
            praisesRecycler = itemView.findViewById(R.id.rv_praises);

            // The four-column span must match the span count of 4 passed to
            // GridSpacingItemDecoration in onBindViewHolder, so change both together.
            GridLayoutManager mLayoutManager = new GridLayoutManager(imageRecycler.getContext(), 4);
            imageRecycler.setLayoutManager(mLayoutManager);

        }
    }

    /**
     * Receives every post action from the status buttons. onProgress is called on it directly from
     * the click lambdas, so it has to be set before any row can be clicked.
     */
    private ProgressListener actionListener;

    public ProgressListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ProgressListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Binds in a fixed order: header texts, description, requirements, gender and avatar,
     * pictures, conditions, status action area, card click, and finally the reply strip. Each
     * conditional view is set both ways so recycled holders start clean.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyMarriageListInfoBean item) {
        // The deal-time line is shown when either the outdate text or the publish time text is
        // present. So an item with only a publish time still shows this view, but with empty
        // outdate text.
        if (StringUtils2.isEmpty(item.getOutdate_text()) && StringUtils2.isEmpty(item.getTime_text())) {
            holder.dealTimeText.setVisibility(View.GONE);
        } else {
            holder.dealTimeText.setVisibility(View.VISIBLE);
        }
        holder.dealTimeText.setText(item.getOutdate_text());
        // INVISIBLE rather than GONE keeps the publish slot's space, so the row layout does not
        // shift when the time text is missing.
        if (StringUtils2.isEmpty(item.getTime_text())) {
            holder.publishText.setVisibility(View.INVISIBLE);
            holder.publishIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.publishText.setVisibility(View.VISIBLE);
            holder.publishIcon.setVisibility(View.VISIBLE);
        }
        holder.publishText.setText(item.getTime_text());

        holder.nameText.setText(item.getNickname());

        // The avatar and the name route through different tags (avatar_tag and nickname_tag), but
        // both pass the avatar URL to NavigationHelper.
        holder.headerIcon.setOnClickListener(v -> NavigationHelper.handleTagWithAvatar(item.getAvatar_tag(), item.getAvatar(), holder.headerIcon.getContext()));
        holder.nameText.setOnClickListener(v -> NavigationHelper.handleTagWithAvatar(item.getNickname_tag(), item.getAvatar(), holder.nameText.getContext()));

        // Both start hidden on every bind. descText becomes visible only when a title or content
        // exists, and titleText is never made visible in this method, so the title is shown
        // through the spans in descText instead.
        holder.titleText.setVisibility(View.GONE);
        holder.descText.setVisibility(View.GONE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            holder.descText.setVisibility(View.VISIBLE);
            // The two spans cover exactly the title's length with SPAN_INCLUSIVE_EXCLUSIVE, so
            // content appended at the end stays unstyled. For example, title "Hi" plus content
            // "there" gives bold black text on characters 0 to 2, and "there" in the default
            // style.
            String title = "" + item.getTitle();
            ssb.append(title);
            //加粗样式
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            //黑色字体
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            ssb.setSpan(styleSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (StringUtils2.isNotEmpty(item.getContent())) {
            holder.descText.setVisibility(View.VISIBLE);
            ssb.append(item.getContent());
        }
        holder.descText.setText(ssb);
        // Caps the description at the server-sent content_max_line, with 3 passed to
        // StringUtil.parseInt as the fallback value.
        holder.descText.setMaxLines(StringUtil.parseInt(item.getContent_max_line(), 3));

        if (StringUtils2.isNotEmpty(item.getCondition_desc())) {
            holder.requestText.setVisibility(View.VISIBLE);
            holder.requestText.setText(item.getCondition_desc());
        } else {
            holder.requestText.setVisibility(View.GONE);
        }

        // Only gender "1" gets the male background and icon. Any other value, including null or
        // empty, gets the female ones.
        if ("1".equals(item.getGender())) {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
        }
        // nullToEmpty makes a missing age show as blank text rather than passing null to setText.
        holder.ageText.setText(StringUtils2.nullToEmpty(item.getAge()));

        // The avatar is loaded with a corner radius of 5dp, converted to pixels for the current
        // density.
        ImageLoadHelper.getInstance().loadRoundImage(holder.headerIcon.getContext(), item.getAvatar(), holder.headerIcon, DensityUtils.dp2px(holder.headerIcon.getContext(), 5), -1);
        // A null or empty picture list only hides the grid and leaves the adapter's previous items
        // in place; they are replaced the next time this row binds pictures.
        if (item.getPictures() == null || item.getPictures().size() == 0) {
            holder.imageRecycler.setVisibility(View.GONE);
        } else {
            holder.imageRecycler.setVisibility(View.VISIBLE);

            // Registration and the click listener are redone on each bind, so the listener
            // captures the item currently bound to this holder and replaces the one from the
            // previous item.
            holder.pictureAdapter.register(MarriagePicBean.class, holder.pictureBinder);
            holder.pictureBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
                @Override
                public void OnItemClick(View view, Object o) {
                    // When picture_click is "1", a tap opens the photo viewer on all the post's
                    // pictures. Otherwise a picture tap behaves exactly like a tap on the card.
                    if ("1".equals(item.getPicture_click())) {
                        try {
                            if (item.getPictures() != null) {
                                UserPhotos userPhotos = new UserPhotos();
                                ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                                // Builds one album entry per picture, in list order. The large URL
                                // is used for both the image and the icon, thumb is used for the
                                // thumbnail, and each entry is marked with status "1" and the
                                // poster's user id.
                                for (MarriagePicBean imageBean : item.getPictures()) {
                                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();

                                    dragUserAlbumInfo.m_imageNetWorkUrl = imageBean.getLarge();
                                    dragUserAlbumInfo.m_icoNetWorkUrl = imageBean.getLarge();
                                    dragUserAlbumInfo.thumb = imageBean.getThumb();
                                    if (null != item) {
                                        dragUserAlbumInfo.userid = item.getUserid();
                                    }
                                    dragUserAlbumInfo.status = "1";
                                    albumInfos.add(dragUserAlbumInfo);
                                }
                                userPhotos.setAlbumInfos(albumInfos);
                                // A minimal UserInfo with only id, nickname and avatar is passed
                                // so the viewer can show who posted the pictures.
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUserid(item.getUserid());
                                userInfo.setNickname(item.getNickname());
                                userInfo.setAvatar(item.getAvatar());
                                // The start index is the tapped picture's position in the item's
                                // list. indexOf returns -1 if the clicked object is not found in
                                // that list.
                                PhotoLauncher.startPhotoViewer(userPhotos, item.getPictures().indexOf(o), "", 7, userInfo, item.getShow_accost());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(item.getCard_tag())) {
                            // The same branch as the card click below. Tags starting with the
                            // detail-page prefix open MarriageDetailsActivity directly; any other
                            // non-empty tag goes to NavigationHelper.handleTag, and an empty tag
                            // does nothing.
                            if (item.getCard_tag().startsWith("obdario://marriage_proposal_detail")) {
                                // title and scene are read from the tag's URL parameters and
                                // forwarded as extras. The bean extra is added only when
                                // toListBean returns non-null, which it does for any non-null
                                // item.
                                String title = NavigationHelper.getUrlParameter(item.getCard_tag(),"title");
                                String scene = NavigationHelper.getUrlParameter(item.getCard_tag(),"scene");
                                ListBean bean = MyMarriageNewListBinder.this.toListBean(item);
                                Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                                intent.putExtra("marriage_id", item.getId());
                                if (null != bean) {
                                    intent.putExtra("bean", bean);
                                }
                                intent.putExtra("title", title);
                                intent.putExtra("scene", scene);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                NavigationHelper.handleTag(item.getCard_tag(), holder.itemView.getContext());
                            }
                        }
                    }
                }
            });
            // Copies the pictures into a fresh Items list so the adapter does not hold the bean's
            // list itself.
            Items items = new Items();
            items.addAll(item.getPictures());
            holder.pictureAdapter.setItems(items);
            holder.imageRecycler.setNestedScrollingEnabled(false);
            // Adds the 4-column, 4dp spacing decoration only when the recycler has none, so
            // repeated binds do not stack spacing on the same holder.
            if (holder.imageRecycler.getItemDecorationCount() > 0) {
                if (holder.imageRecycler.getItemDecorationAt(0) == null) {
                    holder.imageRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DeviceInfoUtils.dip2px(holder.imageRecycler.getContext(), 4.0F), DeviceInfoUtils.dip2px(holder.imageRecycler.getContext(), 4.0F), false, false));
                }
            } else {
                holder.imageRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DeviceInfoUtils.dip2px(holder.imageRecycler.getContext(), 4.0F), DeviceInfoUtils.dip2px(holder.imageRecycler.getContext(), 4.0F), false, false));
            }
            // Setting the adapter after its items are replaced makes the grid redraw with this
            // item's pictures.
            holder.imageRecycler.setAdapter(holder.pictureAdapter);
        }

        // A null or empty condition list hides the label area.
        if (item.getCondition() == null || item.getCondition().size() == 0) {
            holder.likeRecycler.setVisibility(View.GONE);
        } else {
            holder.likeRecycler.setVisibility(View.VISIBLE);
            Items items = new Items();
            items.addAll(item.getCondition());
            // The 3dp vertical and horizontal spacings are added only when no decoration is
            // present, which keeps rebinds from adding more gaps each time.
            if (holder.likeRecycler.getItemDecorationCount() > 0) {
                if (holder.likeRecycler.getItemDecorationAt(0) == null) {
                    holder.likeRecycler.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dip2px(ApplicationBase.instance, 3.0F)));
                    holder.likeRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dip2px(ApplicationBase.instance, 3.0F)));
                }
            } else {
                holder.likeRecycler.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dip2px(ApplicationBase.instance, 3.0F)));
                holder.likeRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dip2px(ApplicationBase.instance, 3.0F)));
            }
            // A new adapter and FlowLayoutManager are created on each bind, so the labels wrap
            // onto new lines instead of scrolling and no label state carries over from another
            // item.
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(ConditionBean.class, new LabelBinderNew());
            holder.likeRecycler.setNestedScrollingEnabled(false);
            holder.likeRecycler.setLayoutManager(new FlowLayoutManager());
            holder.likeRecycler.setAdapter(adapter);
        }

        // publish_text goes through nullToEmpty before being appended to status_desc.
        holder.typeText.setText(item.getStatus_desc() + StringUtils2.nullToEmpty(item.getPublish_text()));
        // Defaults applied before the switch: the examine_2 icon, purple text, and all three
        // action views GONE. Cases override only what differs, and unknown or empty statuses keep
        // these defaults.
        holder.typeIcon.setVisibility(View.VISIBLE);
        holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_2);
        holder.typeText.setTextColor(Color.parseColor("#9E61F3"));
        holder.buttonText.setVisibility(View.GONE);
        holder.rightOneText.setVisibility(View.GONE);
        holder.rightTwoText.setVisibility(View.GONE);
        // Status picks the action area. "1" shows the server button and a cancel action (code 8).
        // "2", "3" and "99" show the server button and an optional delete action (code 4). "98"
        // shows three fixed actions. "0" hides everything but keeps the button's space.
        if (StringUtils2.isNotEmpty(item.getStatus())) {
            String status = item.getStatus();
            switch (status) {
                case "0":
                    // INVISIBLE keeps the button's slot, so the header layout matches rows that do
                    // show a button; no click listeners are set in this case.
                    holder.buttonText.setVisibility(View.INVISIBLE);
                    holder.rightOneText.setVisibility(View.GONE);
                    holder.rightTwoText.setVisibility(View.GONE);
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_3);
                    holder.typeText.setTextColor(Color.parseColor("#F9614A"));
                    break;
                case "1":
                    // The server-provided button appears only when right_button_desc is non-empty.
                    // Its text is cleared otherwise, so a recycled holder does not show a stale
                    // label.
                    if (StringUtils2.isNotEmpty(item.getRight_button_desc())) {
                        holder.buttonText.setText(item.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> {
                        NavigationHelper.handleTag(item.getRight_button_tag(), holder.buttonText.getContext());
                    });

                    holder.rightOneText.setText("取消发布");
                    holder.rightOneText.setVisibility(View.VISIBLE);
                    // Forwards code 8 with the item to the action listener; the listener decides
                    // what happens next.
                    holder.rightOneText.setOnClickListener(v -> actionListener.onProgress(8, item));
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_2);
                    holder.typeText.setTextColor(Color.parseColor("#9E61F3"));
                    break;
                case "2":
                    if (StringUtils2.isNotEmpty(item.getRight_button_desc())) {
                        holder.buttonText.setText(item.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> NavigationHelper.handleTag(item.getRight_button_tag(), holder.buttonText.getContext()));
                    // The delete action appears only when delete_button_show is exactly "1", and
                    // sends code 4.
                    if ("1".equals(item.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> actionListener.onProgress(4, item));
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    // Status "2" shares the action logic with "3" and "99" but uses the examine_3
                    // icon and red text.
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_3);

                    holder.typeText.setTextColor(Color.parseColor("#F9614A"));
                    break;
                case "3":
                    if (StringUtils2.isNotEmpty(item.getRight_button_desc())) {
                        holder.buttonText.setText(item.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> NavigationHelper.handleTag(item.getRight_button_tag(), holder.buttonText.getContext()));
                    if ("1".equals(item.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> actionListener.onProgress(4, item));
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    // Status "3" uses the examine_1 icon with grey text, which is the same look as
                    // "99".
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_1);
                    holder.typeText.setTextColor(Color.parseColor("#666666"));
                    break;
                case "98":
                    // Status "98" ignores the server button fields and shows fixed labels. The
                    // main button sends code 3, the first right action sends code 2, and the
                    // second sends code 1; this delete uses code 1, not the code 4 used by the
                    // other statuses.
                    holder.buttonText.setText("立即发布");
                    holder.buttonText.setVisibility(View.VISIBLE);
                    holder.buttonText.setOnClickListener(v -> actionListener.onProgress(3, item));
                    holder.rightOneText.setText("重新编辑");
                    holder.rightOneText.setVisibility(View.VISIBLE);
                    holder.rightOneText.setOnClickListener(v -> actionListener.onProgress(2, item));
                    holder.rightTwoText.setText("删除");
                    holder.rightTwoText.setVisibility(View.VISIBLE);
                    holder.rightTwoText.setOnClickListener(v -> actionListener.onProgress(1, item));
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_2);
                    holder.typeText.setTextColor(Color.parseColor("#9E61F3"));
                    break;
                case "99":
                    if (StringUtils2.isNotEmpty(item.getRight_button_desc())) {
                        holder.buttonText.setText(item.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> NavigationHelper.handleTag(item.getRight_button_tag(), holder.buttonText.getContext()));
                    if ("1".equals(item.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> actionListener.onProgress(4, item));
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    holder.typeIcon.setBackgroundResource(R.drawable.zhenghun_examine_1);
                    holder.typeText.setTextColor(Color.parseColor("#666666"));
                    break;
                // Any status not listed above hides all three actions and keeps the default icon
                // and purple colour set before the switch.
                default:
                    holder.buttonText.setVisibility(View.GONE);
                    holder.rightOneText.setVisibility(View.GONE);
                    holder.rightTwoText.setVisibility(View.GONE);

            }
        } else {
            // An empty or null status gets the same hidden action area as an unknown one.
            holder.buttonText.setVisibility(View.GONE);
            holder.rightOneText.setVisibility(View.GONE);
            holder.rightTwoText.setVisibility(View.GONE);
        }
        //列表点击
        holder.itemView.setOnClickListener(v -> {
            // The whole card follows the same routing as a picture tap when picture_click is not
            // "1". A tag with the detail-page prefix opens MarriageDetailsActivity with
            // marriage_id, the ListBean copy, and the tag's title and scene; any other non-empty
            // tag is handled by NavigationHelper.
            if (StringUtils2.isNotEmpty(item.getCard_tag())) {
                if (item.getCard_tag().startsWith("obdario://marriage_proposal_detail")) {
                    String title = NavigationHelper.getUrlParameter(item.getCard_tag(),"title");
                    String scene = NavigationHelper.getUrlParameter(item.getCard_tag(),"scene");
                    ListBean bean = MyMarriageNewListBinder.this.toListBean(item);
                    Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                    intent.putExtra("marriage_id", item.getId());
                    if (null != bean) {
                        intent.putExtra("bean", bean);
                    }
                    intent.putExtra("title", title);
                    intent.putExtra("scene", scene);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    NavigationHelper.handleTag(item.getCard_tag(), holder.itemView.getContext());
                }
            }
        });

        // The reply strip is bound last and uses its own visibility rule on the bottom layout.
        bindReplyData(item, holder);
    }

    /**
     * Returns null only for null input. Only the fields set here reach the detail screen; values
     * this binder reads elsewhere, such as card_tag, show_accost, content_max_line and
     * publish_text, are not copied.
     */
    private ListBean toListBean(MyMarriageListInfoBean bean) {
        if (bean == null) return null;
        ListBean listBean = new ListBean();
        listBean.setId(bean.getId());
        listBean.setTitle(bean.getTitle());
        listBean.setUserid(bean.getUserid());
        listBean.setTime_text(bean.getTime_text());
        listBean.setOutdate_text(bean.getOutdate_text());
        listBean.setStatus(bean.getStatus());
        listBean.setStatus_desc(bean.getStatus_desc());
        listBean.setAge(bean.getAge());
        listBean.setGender(bean.getGender());
        listBean.setNickname(bean.getNickname());
        listBean.setNickname_tag(bean.getNickname_tag());
        listBean.setAvatar(bean.getAvatar());
        listBean.setAvatar_tag(bean.getAvatar_tag());
        listBean.setPictures(bean.getPictures());
        listBean.setPicture_click(bean.getPicture_click());
        listBean.setCondition(bean.getCondition());
        listBean.setCondition_desc(bean.getCondition_desc());
        listBean.setContent(bean.getContent());
        listBean.setContent_desc(bean.getContent_desc());
        listBean.setReply_data(bean.getReply_data());
        return listBean;
    }

    /**
     * The 5dp avatar overlap is converted to pixels once, when the binder is constructed, using
     * the application context.
     */
    private int avatarSpacing = DensityUtils.dp2px(ApplicationBase.instance, 5);
    /**
     * Shows the bottom layout with the reply text whenever reply data exists. The avatar strip is
     * shown only when the avatar list is non-empty.
     */
    private void bindReplyData(MyMarriageListInfoBean soulWishBean, ViewHolder holder) {
        if (soulWishBean.getReply_data() != null) {
            holder.bottomLayout.setVisibility(View.VISIBLE);

            holder.praisesTipsText.setText(soulWishBean.getReply_data().getText());

            if (null == soulWishBean.getReply_data().getAvatar() || !EmptyUtils.isNotEmpty(soulWishBean.getReply_data().getAvatar())) {
                holder.praisesRecycler.setVisibility(View.GONE);
            } else {
                holder.praisesRecycler.setVisibility(View.VISIBLE);
                // The list is copied before being reversed, so the bean's own avatar order is
                // untouched. Combined with the reverse-layout LinearLayoutManager, [A, B, C]
                // becomes [C, B, A]; position 0 (C) is placed at the right end, so the avatars
                // read A, B, C from left to right.
                ArrayList data = new ArrayList<>(soulWishBean.getReply_data().getAvatar());
                Collections.reverse(data);
                StarWishListAvatarAdapter adapter = new StarWishListAvatarAdapter(data);
                holder.praisesRecycler.setAdapter(adapter);

                holder.praisesRecycler.setLayoutManager(new LinearLayoutManager(holder.praisesRecycler.getContext(), LinearLayoutManager.HORIZONTAL, true));

                // Removing one decoration and then adding only when the count is zero keeps
                // exactly one overlap decoration on a holder that started with at most one.
                if (holder.praisesRecycler.getItemDecorationCount() > 0) {
                    holder.praisesRecycler.removeItemDecorationAt(0);
                }
                if (holder.praisesRecycler.getItemDecorationCount() == 0) {
                    // 头像之间向右重叠
                    holder.praisesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Every avatar except adapter position 0 gets a negative right offset
                            // of avatarSpacing. In the reversed layout, position 0 is rightmost,
                            // so each other avatar overlaps the neighbour on its right. Three
                            // avatars therefore take 2 × 5dp less width than they would side by
                            // side.
                            int pos = parent.getChildAdapterPosition(view);
                            if (pos != 0) {
                                outRect.right = -avatarSpacing;
                            } else {
                                outRect.right = 0;
                            }
                        }
                    });
                }

            }
        } else {
            // Without reply data, the whole bottom area is hidden, including the reply text and
            // the avatar strip.
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }
}
