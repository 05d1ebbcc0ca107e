/*
 * Renders one proposal card in a multi-type RecyclerView list from a ListBean. The card shows a
 * status badge, the author header, a bold title run joined to the content text, gender and age, a
 * grid of pictures, a flow of condition labels, an optional animated or static reply button and a
 * strip of replier avatars. onBindViewHolder sets every view's state on each bind, so recycled
 * holders are fully reset, and it calls bindReplyData last for the bottom strip. Card taps, and
 * picture taps when picture viewing is off, share one tag-routing path that records
 * selectedPosition first. The reply-button image URL is binder-wide state shared by all rows, set
 * through setMarriageTag or setButtonPic.
 */
package com.obdario.marriage.adapter.binder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.bean.ConditionBean;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.util.MarriageStatusStyle;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.starwish.adapter.StarWishListAvatarAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MarriageListBinder extends BaseBinder<ListBean, MarriageListBinder.ViewHolder> {

    /**
     * Image URL loaded into every row's static reply button; there is one value per binder, not
     * one per item.
     */
    private String      marriageTag;
    /**
     * Position of the last card opened through its tag, or -1 before any such tap; callers read it
     * back through getSelectedPosition.
     */
    private int         selectedPosition  = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML root's layout params apply.
        View view = layoutInflater.inflate(R.layout.item_marriage_proposal_binder, parent, false);
        return new ViewHolder(view);
    }

    public String getMarriageTag() {
        return marriageTag;
    }

    /** 回复按钮的图片，同 setMarriageTag */
    public void setButtonPic(String buttonPic) {
        // Delegates to setMarriageTag, so both setters write the same field and the later call
        // wins.
        setMarriageTag(buttonPic);
    }

    public void setMarriageTag(String marriageTag) {
        this.marriageTag = marriageTag;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NotNull final ListBean bean) {
        // 背景样式
        GradientDrawable gradientBackground = MarriageStatusStyle.createGradientBackground(bean.getStatus());
        // Badge fill and text color both derive from the status through MarriageStatusStyle;
        // Color.parseColor throws IllegalArgumentException if the returned string is not a valid
        // color.
        holder.statusTv.setBackground(gradientBackground);
        holder.statusTv.setTextColor(Color.parseColor(MarriageStatusStyle.getBorderColor(bean.getStatus())));
        holder.statusTv.setText(bean.getStatus_desc());

        holder.publishTv.setText(bean.getTime_desc());
        holder.nameTv.setText(bean.getNickname());
        holder.professionTv.setText(bean.getUser_tag());

        // Avatar and name taps each route through handleUri with their own tag, and both pass the
        // avatar URL as the second argument.
        holder.headerIv.setOnClickListener(view -> {
                NavigationHelper.handleUri(bean.getAvatar_tag(), bean.getAvatar(), holder.headerIv.getContext());
        });

        holder.nameTv.setOnClickListener(view -> {
            NavigationHelper.handleUri(bean.getNickname_tag(), bean.getAvatar(), holder.nameTv.getContext());
        });

        // Both text views start hidden on each bind so a recycled holder drops an earlier item's
        // visibility; descTv is shown again only when the title or the content is non-empty.
        holder.titleTv.setVisibility(View.GONE);
        holder.descTv.setVisibility(View.GONE);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        if (StringUtils2.isNotEmpty(bean.getTitle())) {
            holder.descTv.setVisibility(View.VISIBLE);
            String title = "" + bean.getTitle();
            spannableBuilder.append(title);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            // SPAN_INCLUSIVE_EXCLUSIVE has an exclusive end, so text appended afterwards stays
            // outside the bold black style: for a title "Hi" the spans cover indices 0 to 2, and
            // content appended at index 2 stays plain.
            spannableBuilder.setSpan(styleSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (StringUtils2.isNotEmpty(bean.getContent())) {
            holder.descTv.setVisibility(View.VISIBLE);
            // Content follows the title directly, with no separator between them.
            spannableBuilder.append(bean.getContent());
        }
        holder.descTv.setText(spannableBuilder);
        // content_max_line is parsed as an int, with 3 passed to parseInt as the fallback.
        holder.descTv.setMaxLines(StringUtil.parseInt(bean.getContent_max_line(),3));

        if (StringUtils2.isNotEmpty(bean.getCondition_desc())) {
            holder.requestTv.setVisibility(View.VISIBLE);
            holder.requestTv.setText(bean.getCondition_desc());
        } else {
            holder.requestTv.setVisibility(View.GONE);
        }

        // Only the string "1" selects the male styling; any other value, null included, gets the
        // female background and icon.
        if ("1".equals(bean.getGender())) {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
            holder.sexIv.setBackgroundResource(R.drawable.gender_male_icon);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
            holder.sexIv.setBackgroundResource(R.drawable.gender_female_icon);
        }
        holder.ageTv.setText(StringUtils2.nullToEmpty(bean.getAge()));

        // The reply button appears only when show_reply_button is "1". The SVGA view plays when
        // the bean's one-shot showStart flag is set or shake_animation is "1"; otherwise the
        // static marriageIv image is shown instead.
        if ("1".equals(bean.getShow_reply_button())) {
            holder.marriageSvga.setVisibility(View.VISIBLE);
            if (bean.isShowStart() || "1".equals(bean.getShake_animation())) {
                holder.marriageSvga.resetAnimation();
                // Clearing showStart on the bean means a later rebind of the same item, for
                // example after scrolling back, shows the static image unless shake_animation is
                // "1".
                bean.setShowStart(false);
                holder.marriageSvga.setVisibility(View.VISIBLE);
                holder.marriageIv.setVisibility(View.GONE);
            } else {
                holder.marriageSvga.setVisibility(View.GONE);
                holder.marriageIv.setVisibility(View.VISIBLE);
            }
            // The animation is loaded asynchronously on every bind that shows the button; on
            // completion it is attached and started from frame 0, and a load error leaves the view
            // unchanged.
            SvgaManager.getInstance().loadSvga(holder.marriageSvga.getContext(), "yingzheng_card", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                    holder.marriageSvga.setVideoItem(svgaVideoItem);
                    holder.marriageSvga.stepToFrame(0,true);
                }
                @Override
                public void onError() {
                }
            });
        } else {
            holder.marriageIv.setVisibility(View.GONE);
            holder.marriageSvga.setVisibility(View.GONE);
        }

        // The callback is replaced on every bind, so it always reads the bean that is currently
        // bound.
        holder.marriageSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {
                // After each loop the visibility is checked again against the bean. Binding has
                // already cleared showStart, so a card animated only because of showStart switches
                // to the static image after its first loop. With showStart true and
                // shake_animation "0", the bind shows the animation, and the first onRepeat finds
                // showStart false and swaps to marriageIv. Only shake_animation "1" keeps the
                // animation looping in view.
                if ("1".equals(bean.getShow_reply_button())) {  // 播放完毕切换图片
                    if (bean.isShowStart() || "1".equals(bean.getShake_animation())) {
                        holder.marriageSvga.setVisibility(View.VISIBLE);
                        holder.marriageIv.setVisibility(View.GONE);
                    } else {
                        holder.marriageSvga.setVisibility(View.GONE);
                        holder.marriageIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.marriageIv.setVisibility(View.GONE);
                    holder.marriageSvga.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }
        });

        // Both forms of the button route to the same reply_button_tag, so a tap works whichever
        // one is visible.
        holder.marriageSvga.setOnClickListener(view -> {
            NavigationHelper.handleUrl(bean.getReply_button_tag(), holder.marriageSvga.getContext());
        });
        holder.marriageIv.setOnClickListener(view -> {
            NavigationHelper.handleUrl(bean.getReply_button_tag(), holder.marriageIv.getContext());
        });

        holder.marriageSvga.setInterceptDetachedFromWindow(true);

        // The avatar is drawn with 5dp rounded corners.
        ImageLoadHelper.getInstance().loadRoundImage(holder.headerIv.getContext(), bean.getAvatar(), holder.headerIv, DensityUtils.dpToPx(holder.headerIv.getContext(), 5), -1);
        // The (Object) cast selects the loader overload that takes an Object; every row loads the
        // same marriageTag URL.
        ImageLoadHelper.getInstance().loadImage(holder.marriageIv.getContext(), (Object) marriageTag, holder.marriageIv, -1);

        // Null or empty pictures hide the grid. Otherwise the holder's own adapter and binder are
        // reused, and the click listener is replaced on every bind so it captures the current
        // bean.
        if (bean.getPictures() == null || bean.getPictures().size() ==0) {
            holder.imageRecycler.setVisibility(View.GONE);
        } else {
            holder.imageRecycler.setVisibility(View.VISIBLE);
            // register is called again on each bind, with the same binder instance for
            // MarriagePicBean.
            holder.imageAdapter.register(MarriagePicBean.class, holder.imageBinder);
            holder.imageBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
                @Override
                public void OnItemClick(View view, Object o) {
                    // With picture_click "1", a tap opens the photo viewer over all of this card's
                    // pictures; any other value makes a picture tap behave like a tap on the card.
                    if ("1".equals(bean.getPicture_click())) {
                        try{
                            if (bean.getPictures() != null) {
                                UserPhotos userPhotos = new UserPhotos();
                                ArrayList<DragUserAlbumInfo> albumInfoList = new ArrayList<>();
                                for (MarriagePicBean picture : bean.getPictures()) {
                                    DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                    // The large URL fills both the image and the icon fields while
                                    // thumb keeps the small one, and each entry is tagged with the
                                    // card owner's user id and status "1".
                                    userAlbumInfo.m_imageNetWorkUrl = picture.getLarge();
                                    userAlbumInfo.m_icoNetWorkUrl = picture.getLarge();
                                    userAlbumInfo.thumb = picture.getThumb();
                                    if (bean != null) {
                                        userAlbumInfo.userid = bean.getUserid();
                                    }
                                    userAlbumInfo.status = "1";
                                    albumInfoList.add(userAlbumInfo);
                                }
                                userPhotos.setAlbumInfos(albumInfoList);
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUserid(bean.getUserid());
                                userInfo.setNickname(bean.getNickname());
                                userInfo.setAvatar(bean.getAvatar());

                                // The start index is the tapped MarriagePicBean's position in the
                                // bean's own list, found with indexOf. Any exception while
                                // building the list or launching the viewer is printed and
                                // swallowed, so the tap then does nothing.
                                PhotoLauncher.openPhotosWithInfo(userPhotos, bean.getPictures().indexOf(o), "", 7, userInfo, bean.getShow_accost());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(bean.getTag())) {
                            // Same routing as the card click below: the position is recorded
                            // before the list is left.
                            selectedPosition = getPosition(holder);
                            // Detail tags open MarriageDetailsActivity directly, passing the id,
                            // the whole bean, and the title and scene query parameters of the tag.
                            // ListBean must be Serializable or Parcelable for putExtra to accept
                            // it. Any other tag goes to the generic URL handler.
                            if (bean.getTag().startsWith("obdario://marriage_proposal_detail")) {
                                String title = NavigationHelper.getQueryParam(bean.getTag(), "title");
                                String scene = NavigationHelper.getQueryParam(bean.getTag(), "scene");
                                Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                                intent.putExtra("marriage_id", bean.getId());
                                intent.putExtra("bean", bean);
                                intent.putExtra("title", title);
                                intent.putExtra("scene", scene);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                NavigationHelper.handleUrl(bean.getTag(), holder.itemView.getContext());
                            }
                        }
                    }
                }
            });
            // The adapter gets a fresh Items copy, so later changes to the bean's own picture list
            // do not change the items it shows.
            Items items = new Items();
            items.addAll(bean.getPictures());
            holder.imageAdapter.setItems(items);
            // Nested scrolling is off so the grid moves with the outer list instead of scrolling
            // on its own.
            holder.imageRecycler.setNestedScrollingEnabled(false);
            // The spacing decoration (4 columns, 4dp in both directions) is added only when the
            // grid has none, so rebinding a recycled holder does not stack extra gaps.
            if (holder.imageRecycler.getItemDecorationCount() > 0) {
                if (holder.imageRecycler.getItemDecorationAt(0) == null) {
                    holder.imageRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DeviceInfoUtils.dpToPx(holder.imageRecycler.getContext(), 4.0F), DeviceInfoUtils.dpToPx(holder.imageRecycler.getContext(), 4.0F), false, false));
                }
            } else {
                holder.imageRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DeviceInfoUtils.dpToPx(holder.imageRecycler.getContext(), 4.0F), DeviceInfoUtils.dpToPx(holder.imageRecycler.getContext(), 4.0F), false, false));
            }
            // setAdapter runs after setItems, so the grid rebuilds from the new items on every
            // bind.
            holder.imageRecycler.setAdapter(holder.imageAdapter);
        }

        // Condition labels get a new adapter on every bind, and FlowLayoutManager lays them out so
        // they wrap across lines.
        if (bean.getCondition()==null||bean.getCondition().size() ==0) {
            holder.likeRecycler.setVisibility(View.GONE);
        } else {
            holder.likeRecycler.setVisibility(View.VISIBLE);
            Items items = new Items();
            items.addAll(bean.getCondition());
            // Same guard as the picture grid: the 3dp vertical and horizontal gaps are added only
            // to a list with no decorations, using the application context for the dp conversion.
            if (holder.likeRecycler.getItemDecorationCount() > 0) {
                if (holder.likeRecycler.getItemDecorationAt(0) == null) {
                    holder.likeRecycler.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3.0F)));
                    holder.likeRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3.0F)));
                }
            } else {
                holder.likeRecycler.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3.0F)));
                holder.likeRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3.0F)));
            }
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(ConditionBean.class, new LabelBinderNew());
            holder.likeRecycler.setNestedScrollingEnabled(false);
            holder.likeRecycler.setLayoutManager(new FlowLayoutManager());
            holder.likeRecycler.setAdapter(adapter);
        }

        // A card with an empty tag ignores the tap; otherwise the tag is handled exactly like the
        // picture-tap fallback above.
        holder.itemView.setOnClickListener(view -> {
            if (StringUtils2.isNotEmpty(bean.getTag())) {
                selectedPosition = getPosition(holder);
                if (bean.getTag().startsWith("obdario://marriage_proposal_detail")) {
                    String title = NavigationHelper.getQueryParam(bean.getTag(), "title");
                    String scene = NavigationHelper.getQueryParam(bean.getTag(), "scene");
                    Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                    intent.putExtra("marriage_id", bean.getId());
                    intent.putExtra("bean", bean);
                    intent.putExtra("title", title);
                    intent.putExtra("scene", scene);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    NavigationHelper.handleUrl(bean.getTag(), holder.itemView.getContext());
                }
            }
        });
        bindReplyData(bean, holder);
    }

    /**
     * 处理ReplyData数据
     */
    private void bindReplyData(ListBean bean, ViewHolder holder) {
        // Without reply_data the whole bottom strip is hidden; with it, the tip text is shown, and
        // avatars appear only when the avatar list is non-empty.
        if (bean.getReply_data() != null) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.praisesTipsTv.setText(bean.getReply_data().getText());

            if (bean.getReply_data().getAvatar() != null && EmptyUtils.isNotEmpty(bean.getReply_data().getAvatar())) {
                holder.praisesRv.setVisibility(View.VISIBLE);
                // The copy is reversed and then laid out by a reversed horizontal manager, so the
                // two reversals cancel out. For avatars [A, B, C], the list becomes [C, B, A] with
                // position 0 (C) at the right edge, so the screen reads A, B, C from left to
                // right.
                ArrayList reverseList = new ArrayList<>(bean.getReply_data().getAvatar());
                Collections.reverse(reverseList); // 倒序
                StarWishListAvatarAdapter adapter = new StarWishListAvatarAdapter(reverseList);
                holder.praisesRv.setAdapter(adapter);
                holder.praisesRv.setLayoutManager(new LinearLayoutManager(holder.praisesRv.getContext(), LinearLayoutManager.HORIZONTAL, true));
                // Any decoration at index 0 is removed first, so rebinding replaces the overlap
                // decoration instead of adding another one.
                if (holder.praisesRv.getItemDecorationCount() > 0) {
                    holder.praisesRv.removeItemDecorationAt(0);
                }
                if (holder.praisesRv.getItemDecorationCount() ==0) {
                    holder.praisesRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int position = parent.getChildAdapterPosition(view);
                            // Every avatar except adapter position 0 gets a negative right offset
                            // of itemSpacing (5dp), so it overlaps its right-hand neighbour by
                            // that amount; position 0, at the right edge, keeps its full width.
                            if (position != 0) {
                                outRect.right = -itemSpacing;
                            } else {
                                outRect.right = 0;
                            }
                        }
                    });
                }
            } else {
                holder.praisesRv.setVisibility(View.GONE);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Overlap between the reply avatars: 5dp, converted with the application context when the
     * binder is created.
     */
    private int  itemSpacing          = DensityUtils.dpToPx(ApplicationBase.instance, 5);

    /**
     * Views are looked up once per card here. Each holder owns its own picture adapter and binder,
     * so the listener changes made on them at bind time affect only this card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView  statusTv;
        public TextView  publishTv;
        public TextView  nameTv;
        public TextView  professionTv;
        public TextView  titleTv;
        public TextView  descTv;
        public TextView  requestTv;
        public ImageView headerIv;
        public ImageView marriageIv;
        public RensaVioSVGAImageView marriageSvga;
        public RecyclerView imageRecycler;
        public NestedRecyclerView likeRecycler;
        public MultiTypeAdapter  imageAdapter         = new MultiTypeAdapter();
        public MarriageImageListBinder   imageBinder          = new MarriageImageListBinder();
        public View sexLayout;
        public ImageView sexIv;
        public TextView  ageTv;
        public TextView timeTv;

        public View  bottomLayout;
        public TextView praisesTipsTv;
        public RecyclerView praisesRv;
        public ImageView publishIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The sex and age views are resolved with ids from com.zq.ms.R rather than the app's
            // R.
            sexLayout = itemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            ageTv = itemView.findViewById(com.zq.ms.R.id.tv_user_age);
            sexIv = itemView.findViewById(com.zq.ms.R.id.sex_iv);
            timeTv = itemView.findViewById(R.id.time_tv);
            publishTv = itemView.findViewById(R.id.publish_tv);
            publishIcon = itemView.findViewById(R.id.publish_icon);
            statusTv = itemView.findViewById(R.id.status_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            professionTv = itemView.findViewById(R.id.profession_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            requestTv = itemView.findViewById(R.id.request_tv);
            headerIv = itemView.findViewById(R.id.header_iv);
            marriageIv = itemView.findViewById(R.id.marriage_iv);
            marriageSvga = itemView.findViewById(R.id.marriage_svga);
            imageRecycler = itemView.findViewById(R.id.image_recycler);
            likeRecycler = itemView.findViewById(R.id.like_recycler);

            praisesTipsTv = itemView.findViewById(R.id.tv_praises_tips);
            praisesRv = itemView.findViewById(R.id.rv_praises);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);

            // The picture grid gets its 4-column manager once, at creation; the spacing decoration
            // added at bind time also assumes 4 columns.
            GridLayoutManager layoutManager = new GridLayoutManager(imageRecycler.getContext(), 4);
            imageRecycler.setLayoutManager(layoutManager);
        }
    }
}
