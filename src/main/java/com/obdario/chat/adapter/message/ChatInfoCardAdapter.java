/*
 * Binds a chat message carrying a profile info card into a MatchInfoHolder. The card has sections
 * for verification, city, photos, system tips, a score block, basic info and a voice signature.
 * bindViewHolder walks the card bean one section at a time and shows or hides each layout, because
 * holders are recycled and every bind must reset what an earlier message set. bindScoreArea must
 * run before the basic-info block, because that block reads the visibility bindScoreArea left on
 * the score and audio views. Each user action packs a map with a "type" key and hands it to the
 * DataCallback under code 24, or under code 34 for the voice toggle. The photoClickIndex field is
 * shared between the photo click handlers and buildAlbumInfo to number album entries.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.SignsoundBean;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.activity.CurrentUserManager;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.MatchInfoHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserPhotos;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.AppTool;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天资料卡片消息
 */
public class ChatInfoCardAdapter extends BaseChatItemLongClickListener<MatchInfoHolder> {

    /**
     * Optional. When it is null, the system tips view is made visible but its text is not set
     * here.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * Running counter written by the photo click handler and read by buildAlbumInfo as each
     * entry's m_ord. It is reset to 0 at the start of every photo click.
     */
    private int photoClickIndex = 0;
    /**
     * Minimum card height in pixels (100dp), used when at least one of the verify, city, photo or
     * basic sections is shown.
     */
    private int normalMinHeight = 0;
    /**
     * Taller minimum height (164dp), used for a card with none of those sections, and also for an
     * empty card bean.
     */
    private int emptyMinHeight = 0;

    public ChatInfoCardAdapter(DataCallback dataCallback, FaceGifHelper faceGifHelper) {
        super(dataCallback);
        this.faceGifHelper = faceGifHelper;
        // Both heights are converted once here from the application context instead of on every
        // bind.
        normalMinHeight = DensityUtils.dp2px(ApplicationBase.instance, 100);
        emptyMinHeight = DensityUtils.dp2px(ApplicationBase.instance, 164);
    }

    @Override
    public MatchInfoHolder createViewHolder(View convertView, boolean receive) {
        // Every holder inflates item_chat_info_card; the receive flag is passed through unchanged.
        return new MatchInfoHolder(convertView, receive, R.layout.item_chat_info_card);
    }

    @Override
    public void bindViewHolder(MatchInfoHolder matchInfoHolder, ChatMessage chatMessage, int position) {
        // Messages of any other type return at once, so nothing in the holder is reset or filled
        // for them.
        if (!MessageTypeUtils.isType11Message(chatMessage)) {
            return;
        }
        // Runs before the empty check, so a card message never shows a date row, even when the
        // card has no data.
        hideDateView(matchInfoHolder, chatMessage);

        // On every bind, including empty cards, the position is reported with type 0 through the
        // shared code 24 channel.
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("type", 0);
        listener.onData(24, map);

        // The result of getUserExt() is used without a check, so the message must carry user ext
        // data.
        ChatInfoCardResultBean.InfoCardBean infoCardBean = chatMessage.getUserExt().getInfoCardBean();
        // An empty card gets the taller minimum height, hides every section and returns early.
        if (EmptyUtils.isEmpty(infoCardBean)) {
            matchInfoHolder.certificationLayout.setVisibility(View.GONE);
            matchInfoHolder.locationLayout.setVisibility(View.GONE);
            matchInfoHolder.photoAllLayout.setVisibility(View.GONE);
            matchInfoHolder.cardSystemInfo.setVisibility(View.GONE);
            matchInfoHolder.fitDegreeLayout.setVisibility(View.GONE);
            matchInfoHolder.matchingLayout.setVisibility(View.GONE);
            matchInfoHolder.audioRl.setVisibility(View.GONE);
            matchInfoHolder.iconSvga.f();
            matchInfoHolder.iconSvga.b();
            matchInfoHolder.basicLayout.setVisibility(View.GONE);
            matchInfoHolder.allLayout.setMinimumHeight(emptyMinHeight);
            return;
        }
        //下划线
        matchInfoHolder.invitationNameTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        matchInfoHolder.invitationCertificationTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags above replaced every paint flag with UNDERLINE_TEXT_FLAG, so antialiasing has
        // to be switched back on afterwards.
        matchInfoHolder.invitationNameTv.getPaint().setAntiAlias(true);//抗锯齿
        matchInfoHolder.invitationCertificationTv.getPaint().setAntiAlias(true);//抗锯齿
        matchInfoHolder.invitationPhotoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        matchInfoHolder.invitationPhotoTv.getPaint().setAntiAlias(true);//抗锯齿
        //卡片点击事件
        matchInfoHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the card sends type 3 and no other data.
                Map<String, Object> map = new HashMap<>();
                map.put("type", 3);
                listener.onData(24, map);
            }
        });
        // Set by the verify, city, photo and basic sections when they are shown; the score block
        // and system tips never set it. The flag picks the minimum height at the end.
        boolean showAllButton = false;
        //verify 信息展示
        ChatInfoCardResultBean.InfoCardBean.VerifyBean verifyBean = infoCardBean.getVerify();
        if (verifyBean != null && EmptyUtils.isNotEmpty(verifyBean.getInfo())) {
            matchInfoHolder.certificationLayout.setVisibility(View.VISIBLE);
            // All four badges start hidden, so a recycled holder shows only those present in this
            // card's list.
            matchInfoHolder.nameCertificationTv.setVisibility(View.GONE);
            matchInfoHolder.personCertificationTv.setVisibility(View.GONE);
            matchInfoHolder.invitationNameTv.setVisibility(View.GONE);
            matchInfoHolder.invitationCertificationTv.setVisibility(View.GONE);
            // Counts entries of type 1 or 2. An entry of any other type is skipped and shows
            // nothing.
            int num = 0;
            for (int i = 0; i < verifyBean.getInfo().size(); i++) {
                ChatInfoCardResultBean.InfoCardBean.VerifyBean.InfoBean infoBean = verifyBean.getInfo().get(i);
                if (TextUtils.equals(infoBean.getType(), "1")) {//真人认证
                    num++;
                    if (TextUtils.equals(infoBean.getStatus(), "1")) {//已认证
                        matchInfoHolder.personCertificationTv.setVisibility(View.VISIBLE);
                        matchInfoHolder.personCertificationTv.setText(infoBean.getText());
                    } else {//邀请认证
                        matchInfoHolder.invitationCertificationTv.setVisibility(View.VISIBLE);
                        matchInfoHolder.invitationCertificationTv.setText(infoBean.getText());
                        // Tapping the invitation sends type 1 with the captured entry's
                        // invite_type_classify, so each link sends its own entry's value.
                        matchInfoHolder.invitationCertificationTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("classify", infoBean.getInvite_type_classify());
                                map.put("type", 1);
                                listener.onData(24, map);
                            }
                        });
                    }
                } else if (TextUtils.equals(infoBean.getType(), "2")) {//实名认证
                    num++;
                    if (TextUtils.equals(infoBean.getStatus(), "1")) {//已认证
                        matchInfoHolder.nameCertificationTv.setVisibility(View.VISIBLE);
                        matchInfoHolder.nameCertificationTv.setText(infoBean.getText());
                    } else {//邀请认证
                        matchInfoHolder.invitationNameTv.setVisibility(View.VISIBLE);
                        matchInfoHolder.invitationNameTv.setText(infoBean.getText());
                        matchInfoHolder.invitationNameTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("classify", infoBean.getInvite_type_classify());
                                map.put("type", 1);
                                listener.onData(24, map);
                            }
                        });
                    }
                }
            }
            // Example: one type-1 entry and one type-2 entry give num 2 and an empty title, while
            // a single matching entry keeps verifyBean's title.
            if (num == 2) {//两项都有时不显示标题
                matchInfoHolder.certificationTitleTv.setText("");
            } else {
                matchInfoHolder.certificationTitleTv.setText(verifyBean.getTitle());
            }
            showAllButton = true;
        } else {
            matchInfoHolder.certificationLayout.setVisibility(View.GONE);
        }
        //city_info 信息展示
        ChatInfoCardResultBean.InfoCardBean.CityBean cityBean = infoCardBean.getCity_info();
        // The section is shown only when the info list is non-empty; a city bean with an empty
        // list hides it.
        if (cityBean != null && EmptyUtils.isNotEmpty(cityBean.getInfo())) {
            matchInfoHolder.locationTitleTv.setText(cityBean.getTitle());
            matchInfoHolder.locationLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cityBean.getInfo().size(); i++) {
                // Parts are appended with no separator, so ["A", "B"] displays as "AB".
                stringBuilder.append(cityBean.getInfo().get(i));
            }
            matchInfoHolder.locationTv.setText(stringBuilder);
            showAllButton = true;
        } else {
            matchInfoHolder.locationLayout.setVisibility(View.GONE);
        }
        //photo_info 信息展示
        ChatInfoCardResultBean.InfoCardBean.PhotoBean photoBean = infoCardBean.getPhoto_info();
        // Unlike the other sections, the photo section shows whenever the bean exists, even with
        // no photos; in that case it offers an invitation link instead.
        if (photoBean != null) {
            matchInfoHolder.photoAllLayout.setVisibility(View.VISIBLE);
            // Thumbnails are rebuilt on every bind; without this, a recycled holder would stack
            // the previous card's images.
            matchInfoHolder.pictureLayout.removeAllViews();
            // With no photos, the title is shown together with the invitation link, and the
            // add-photo tile is hidden.
            if (EmptyUtils.isEmpty(photoBean.getInfo()) || photoBean.getInfo().size() == 0) {
                matchInfoHolder.photoTitleTv.setText(photoBean.getTitle());
                matchInfoHolder.invitationPhotoTv.setVisibility(View.VISIBLE);
                matchInfoHolder.addPhotoLayout.setVisibility(View.GONE);
                matchInfoHolder.invitationPhotoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("classify", photoBean.getInvite_type_classify());
                        map.put("type", 1);
                        listener.onData(24, map);
                    }
                });
            } else {
                matchInfoHolder.photoTitleTv.setText("");
                matchInfoHolder.invitationPhotoTv.setVisibility(View.GONE);
                //判断是否显示添加照片
                if (TextUtils.equals(photoBean.getInvite_type_classify(), "0")) {
                    // A classify of "0" hides the add-photo tile; any other value, including null,
                    // shows it.
                    matchInfoHolder.addPhotoLayout.setVisibility(View.GONE);
                } else {
                    matchInfoHolder.addPhotoLayout.setVisibility(View.VISIBLE);
                }
                //显示的数量
                int len = Math.min(photoBean.getInfo().size(), 4);
                // Four equal squares share the screen width left after 26+13+23+15+10 = 87dp of
                // fixed spacing. Example at density 3 on a 1080px screen: (1080 - 261) / 4 =
                // 204px, with integer division dropping the remainder.
                int photoWidth = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(matchInfoHolder.pictureLayout.getContext(), 26) - DensityUtils.dp2px(matchInfoHolder.pictureLayout.getContext(), 13) - DensityUtils.dp2px(matchInfoHolder.pictureLayout.getContext(), 23) - DensityUtils.dp2px(matchInfoHolder.pictureLayout.getContext(), 15) - DensityUtils.dp2px(matchInfoHolder.pictureLayout.getContext(), 10)) / 4;
                // The add-photo tile is sized to match the thumbnails.
                ViewGroup.LayoutParams temp_params = matchInfoHolder.addPhotoLayout.getLayoutParams();
                temp_params.width = photoWidth;
                temp_params.height = photoWidth;
                matchInfoHolder.addPhotoLayout.setLayoutParams(temp_params);
                for (int i = 0; i < len; i++) {
                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean = photoBean.getInfo().get(i);
                    Context context = matchInfoHolder.pictureLayout.getContext();
                    RoundImageView imageView = new RoundImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setCornerRadius(6);
                    ImageLoadHelper.getInstance().display(context, (Object) photoInfoBean.getThumb(), imageView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, photoWidth);
                    // Each thumbnail gets a 5dp gap after it. The check below drops the gap only
                    // when i is the last index of the whole info list and that list holds more
                    // than three photos.
                    params.rightMargin = DensityUtils.dp2px(context, 5);
                    if (i == photoBean.getInfo().size() - 1 && photoBean.getInfo().size() > 3) {//如果是最后一张
                        params.rightMargin = 0;
                    }
                    // The photo id stored as the tag is what the click handler matches against
                    // album entries to find the starting position.
                    imageView.setTag(photoBean.getInfo().get(i).getId());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The album is built at click time from the current beans, not at bind
                            // time.
                            ArrayList<DragUserAlbumInfo> dragUserAlbumInfos = new ArrayList<>();
                            photoClickIndex = 0;
                            // When a photos list exists, info[0] goes first, followed by every
                            // entry of photos. Otherwise the album is the full info list.
                            if (EmptyUtils.isNotEmpty(infoCardBean.getPhotos())) {
                                if (EmptyUtils.isNotEmpty(photoBean.getInfo())) {
                                    dragUserAlbumInfos.add(buildAlbumInfo(photoBean.getInfo().get(0), infoCardBean.getUserId()));
                                    // Incrementing after each buildAlbumInfo call makes every
                                    // entry's m_ord equal its index in dragUserAlbumInfos: info[0]
                                    // gets 0, photos[0] gets 1, and so on.
                                    photoClickIndex++;
                                }
                                List<ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean> infoBeans = infoCardBean.getPhotos();
                                for (int i = 0; i < infoBeans.size(); i++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean infoBean = infoBeans.get(i);
                                    DragUserAlbumInfo albumInfo = buildAlbumInfo(infoBean, infoCardBean.getUserId());
                                    photoClickIndex++;
                                    dragUserAlbumInfos.add(albumInfo);
                                }
                            } else {
                                for (int i = 0; i < photoBean.getInfo().size(); i++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean = photoBean.getInfo().get(i);
                                    DragUserAlbumInfo albumInfo = buildAlbumInfo(photoInfoBean, infoCardBean.getUserId());
                                    photoClickIndex++;
                                    dragUserAlbumInfos.add(albumInfo);
                                }
                            }
                            // Stays 0, the first album entry, when no entry's id matches the tag.
                            int index = 0;
                            String temp = (String) view.getTag();//照片id
                            for (int i = 0; i < dragUserAlbumInfos.size(); i++) {
                                // m_id was parsed to a long, so it is turned back into a string
                                // for the comparison; the first matching entry wins.
                                if (TextUtils.equals(temp, String.valueOf(dragUserAlbumInfos.get(i).m_id))) {
                                    index = i;
                                    break;
                                }
                            }
                            // Type 2 carries the starting index and the whole album wrapped in
                            // UserPhotos.
                            Map<String, Object> map = new HashMap<>();
                            map.put("photo_position", index);
                            map.put("type", 2);
                            UserPhotos userPhotos = new UserPhotos();
                            userPhotos.setAlbumInfos(dragUserAlbumInfos);
                            map.put("userPhotos", userPhotos);
                            listener.onData(24, map);
                        }
                    });
                    matchInfoHolder.pictureLayout.addView(imageView, params);
                }
            }
            // The add-photo tile sends the same invitation event as the empty-state link: type 1
            // with the bean's classify.
            matchInfoHolder.addPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("classify", photoBean.getInvite_type_classify());
                    map.put("type", 1);
                    listener.onData(24, map);
                }
            });
            // A photo bean counts toward the normal height even when it has no photos.
            showAllButton = true;
        } else {
            matchInfoHolder.photoAllLayout.setVisibility(View.GONE);
        }
        //sys_tips 信息展示
        if (StringUtils2.isNotEmpty(infoCardBean.getSys_tips())) {
            matchInfoHolder.cardSystemInfo.setVisibility(View.VISIBLE);
            // When the tips style is "2", the drawables around the system tips text are removed.
            if ("2".equals(ApplicationBase.getAfterBean().getTips_style())) {
                matchInfoHolder.cardSystemInfo.setCompoundDrawables(null, null, null, null);
            }
            //加载表情
            if (faceGifHelper != null) {
                // Tags in sys_tips are converted to emoji before the helper renders the text,
                // keyed by the message id.
                faceGifHelper.loadAndDisplayGif(chatMessage.getMsgID(), matchInfoHolder.cardSystemInfo, EmojiCategoryUtils.convertTagsToEmoji(infoCardBean.getSys_tips()), null, null, true);
            }
        } else {
            matchInfoHolder.cardSystemInfo.setVisibility(View.GONE);
        }
        // Must run before the basic section. It sets the visibility of the score and audio
        // layouts, and that visibility decides the basic row's right padding.
        bindScoreArea(matchInfoHolder, infoCardBean, chatMessage.getUserExt().getSpouseMatching());
        ChatInfoCardResultBean.InfoCardBean.BasicBean basicBean = infoCardBean.getBasic_info();
        // Padding is reset first so a recycled holder does not keep the 80dp inset from an earlier
        // card.
        matchInfoHolder.infoLayout.setPadding(0, 0, 0, 0);
        if (basicBean != null && EmptyUtils.isNotEmpty(basicBean.getInfo())) {
            matchInfoHolder.basicLayout.setVisibility(View.VISIBLE);
            matchInfoHolder.basicTitleTv.setText(basicBean.getTitle());
            matchInfoHolder.infoLayout.removeAllViews();
            // At most three basic items are shown.
            int len = Math.min(basicBean.getInfo().size(), 3);
            Context context = matchInfoHolder.infoLayout.getContext();
            // The 80dp right inset keeps the text clear of the fit-degree card, the voice row or
            // the matching view whenever any of them is visible.
            if (matchInfoHolder.fitDegreeLayout.getVisibility() == View.VISIBLE || matchInfoHolder.audioRl.getVisibility() == View.VISIBLE || matchInfoHolder.matchingLayout.getVisibility() == View.VISIBLE) {
                matchInfoHolder.infoLayout.setPadding(0, 0, AppTool.dip2px(matchInfoHolder.infoLayout.getContext(), 80), 0);
            }
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(ContextCompat.getColor(context, R.color.common_c_333333));
            textView.setIncludeFontPadding(false);
            StringBuilder stringBuilder = new StringBuilder();
            // Items are joined with " | " and get no trailing separator, so ["a", "b", "c", "d"]
            // becomes "a | b | c".
            for (int i = 0; i < len; i++) {
                if (i < len - 1) {
                    stringBuilder.append(basicBean.getInfo().get(i)).append(" | ");
                } else {
                    stringBuilder.append(basicBean.getInfo().get(i));
                }
            }
            textView.setText(stringBuilder);
            matchInfoHolder.infoLayout.addView(textView);
            showAllButton = true;
        } else {
            matchInfoHolder.basicLayout.setVisibility(View.GONE);
        }
        // Example: a card with only sys_tips and a score still gets the taller 164dp minimum,
        // since neither of those sets the flag.
        if (showAllButton) {
            matchInfoHolder.allLayout.setMinimumHeight(normalMinHeight);
        } else {
            matchInfoHolder.allLayout.setMinimumHeight(emptyMinHeight);
        }
    }

    /**
     * Shows at most one of the two score views, then lays out the voice signature row below.
     * Without a score bean it falls back to cached hehun data for the card's user, then to spouse
     * matching; with a score bean, the bean's type decides the view. The outcome sets the audio
     * row's top margin.
     */
    private void bindScoreArea(MatchInfoHolder holder, ChatInfoCardResultBean.InfoCardBean infoCardBean, String spouseMatching) {
        boolean showScoreBlock = false;
        ChatInfoCardResultBean.InfoCardBean.ScoreBean scoreBean = infoCardBean.getScore();
        // With no server score, the code tries the hehun info cached for this user, which is
        // stored as a JSON string and parsed into UserFitDegreeBean.
        if (scoreBean == null) {
            if (StringUtils2.isNotEmpty(infoCardBean.getUserId())) {
                UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(infoCardBean.getUserId());
                if (userCacheExtEntity != null && StringUtils2.isNotEmpty(userCacheExtEntity.getHehunInfo())) {
                    UserFitDegreeBean userFitDegreeBean = new GsonParser().fromJson(userCacheExtEntity.getHehunInfo(), UserFitDegreeBean.class);
                    if (userFitDegreeBean != null) {
                        // The cached card is shown only when show_in_card is "1" and the nested
                        // info exists.
                        if ("1".equals(userFitDegreeBean.getShow_in_card()) && userFitDegreeBean.getInfo() != null) {
                            showScoreBlock = true;
                            bindHehunCard(holder, userFitDegreeBean.getCard_title(), userFitDegreeBean.getInfo().getCard_score(),
                                    userFitDegreeBean.getInfo().getCard_score_tips(), userFitDegreeBean.getInfo().getText_color(),
                                    userFitDegreeBean.getCard_bg(), userFitDegreeBean.getTag());
                        }
                    }
                }
            }
            if (showScoreBlock) {
                holder.fitDegreeLayout.setVisibility(View.VISIBLE);
                holder.matchingLayout.setVisibility(View.GONE);
            } else {
                holder.fitDegreeLayout.setVisibility(View.GONE);
                // Spouse matching needs both a non-empty value and show_spouse_matching equal to
                // "1"; otherwise both score views stay hidden.
                if (!StringUtils2.isNotEmpty(spouseMatching) || !TextUtils.equals(infoCardBean.getShow_spouse_matching(), "1")) {
                    holder.matchingLayout.setVisibility(View.GONE);
                } else {
                    holder.matchingLayout.setVisibility(View.VISIBLE);
                    holder.matchingNumTv.setText(spouseMatching);
                    showScoreBlock = true;
                }
            }
        } else if ("hehun".equals(scoreBean.getType())) {
            showScoreBlock = true;
            holder.fitDegreeLayout.setVisibility(View.VISIBLE);
            holder.matchingLayout.setVisibility(View.GONE);
            bindHehunCard(holder, scoreBean.getTitle(), scoreBean.getScore(), scoreBean.getUnit(),
                    scoreBean.getColor(), scoreBean.getBg_img(), scoreBean.getTag());
        } else if ("same_day".equals(scoreBean.getType()) || "spouse".equals(scoreBean.getType())) {
            showScoreBlock = true;
            holder.fitDegreeLayout.setVisibility(View.GONE);
            holder.matchingLayout.setVisibility(View.VISIBLE);
            holder.matchingTitle.setText(scoreBean.getTitle());
            holder.matchingNumTv.setText(scoreBean.getScore());
        } else {
            holder.fitDegreeLayout.setVisibility(View.GONE);
            holder.matchingLayout.setVisibility(View.GONE);
        }

        //签名语音
        holder.audioRl.setVisibility(View.GONE);
        holder.iconSvga.f();
        holder.iconSvga.b();
        // The row sits 60dp down when a score view is shown and 23dp otherwise, so that it clears
        // that view.
        RelativeLayout.LayoutParams signsoundParams = (RelativeLayout.LayoutParams) holder.audioRl.getLayoutParams();
        if (showScoreBlock) {
            signsoundParams.topMargin = AppTool.dip2px(holder.audioRl.getContext(), 60);
        } else {
            signsoundParams.topMargin = AppTool.dip2px(holder.audioRl.getContext(), 23);
        }
        holder.audioRl.setLayoutParams(signsoundParams);
        // The sign sound comes from the current user's cached ext data, not from the card's user.
        UserCacheExtEntity userCacheExtEntity = CurrentUserManager.getInstance().getCachedUserExt();
        if (userCacheExtEntity != null && userCacheExtEntity.getSignsoundBean() != null) {
            SignsoundBean signsoundBean = userCacheExtEntity.getSignsoundBean();
            if (StringUtils2.isNotEmpty(signsoundBean.getSignsound_net())) {
                holder.audioRl.setVisibility(View.VISIBLE);
                holder.timeTv.setText(StringUtils2.nullToEmpty(signsoundBean.getSignsoundtime()) + "s");
                holder.iconIv.setVisibility(View.VISIBLE);
                if (signsoundBean.isRunning()) {//播放中
                    // If the sign sound is already playing, the rebound holder gets the pause icon
                    // and the beat animation is started again.
                    holder.playAudioIv.setImageResource(R.drawable.carts_voice_suspend_icon);
                    playVoiceAnimation(holder.iconSvga, holder.playAudioIv, holder.iconIv);
                } else {
                    holder.playAudioIv.setImageResource(R.drawable.carts_voice_play_icon);
                }
            }
        }

        // The cached state is read again at click time, so the handler acts on playback as it
        // stands when the row is tapped.
        holder.audioRl.setOnClickListener((view -> {
            // Taps are ignored while CommonUtils reports call interception as on.
            if (CommonUtils.isCallInterceptOn()) {
                return;
            }
            UserCacheExtEntity userCacheExtEntity1 = CurrentUserManager.getInstance().getCachedUserExt();
            if (userCacheExtEntity1 != null && userCacheExtEntity1.getSignsoundBean() != null) {
                SignsoundBean signsoundBean1 = userCacheExtEntity1.getSignsoundBean();
                if (StringUtils2.isNotEmpty(signsoundBean1.getSignsound_net())) {
                    // Both branches send code 34 with no data; only the icon handling differs. A
                    // running sound reverts to the play icon and the static icon, while an idle
                    // one starts the beat animation before sending.
                    if (signsoundBean1.isRunning()) {
                        listener.onData(34, null);
                        holder.iconIv.setVisibility(View.VISIBLE);
                        holder.iconSvga.setVisibility(View.INVISIBLE);
                        holder.playAudioIv.setImageResource(R.drawable.carts_voice_play_icon);
                        holder.iconSvga.f();
                        holder.iconSvga.b();
                    } else {
                        holder.playAudioIv.setImageResource(R.drawable.carts_voice_suspend_icon);
                        playVoiceAnimation(holder.iconSvga, holder.playAudioIv, holder.iconIv);
                        listener.onData(34, null);
                    }
                }
            }
        }));
    }

    /**
     * Loads the chat_voice_beat.svga asset and, once it is parsed, swaps the static icon for the
     * animation and shows the pause icon. The views change only in onComplete; onError leaves them
     * as they were.
     */
    private void playVoiceAnimation(RensaVioSVGAImageView rensaVioSVGAImageView, ImageView audioStatusIv, ImageView iconIv) {
        SVGAParser.i.b().a(rensaVioSVGAImageView.getContext());
        SVGAParser.i.b().b("chat_voice_beat.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                iconIv.setVisibility(View.INVISIBLE);
                audioStatusIv.setImageResource(R.drawable.carts_voice_suspend_icon);
                // The parsed entity is wrapped in a new drawable on every call.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                rensaVioSVGAImageView.setImageDrawable(drawable);
                rensaVioSVGAImageView.e();
                rensaVioSVGAImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fills the fit-degree card from either the server score bean or the cached hehun data; the
     * title, score and tips all use the same color string.
     */
    private void bindHehunCard(MatchInfoHolder holder, String title, String fitDegree, String fitDegreeTips,
                               String color, String fitBgUrl, final String tagUrl) {
        setTextOrHide(holder.fitDegreeTitle, title, color);
        setTextOrHide(holder.fitDegreeScore, fitDegree, color);
        setTextOrHide(holder.fitDegreeScoreTips, fitDegreeTips, color);
        ImageLoadHelper.getInstance().display(holder.fitDegreeBg.getContext(), (Object) fitBgUrl, holder.fitDegreeBg, 0);
        holder.fitDegreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000ms of the previous one are dropped, and nothing is sent if no
                // listener is set.
                if (ActivityUtils.isFastClick(1000)) return;
                if (listener == null) return;
                Map<String, Object> map = new HashMap<>();
                // Type 4 carries the tag URL captured at bind time.
                map.put("type", 4);
                map.put("tag_url", tagUrl);
                listener.onData(24, map);
            }
        });
    }

    /**
     * 设置文本内容、文本颜色，如果content为空，则隐藏tv
     */
    private void setTextOrHide(TextView tv, String content, String color) {
        // An unparsable color makes Color.parseColor throw after the text is already set and
        // visible. The catch swallows it, so the view keeps its previous color.
        try {
            if (StringUtils2.isNotEmpty(content)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(content);
                tv.setTextColor(Color.parseColor(color));
            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏日期
     */
    private void hideDateView(MatchInfoHolder matchInfoHolder, ChatMessage chatMessage) {
        // Acts only when the holder has a date view; setShowDate(false) also records on the
        // message that no date is shown.
        TextView textView = matchInfoHolder.textView;
        if (textView != null) {
            textView.setPadding(0, 0, 0, 0);
            textView.setText("");
            textView.setVisibility(View.GONE);
            chatMessage.setShowDate(false);
        }
    }

    /**
     * 由照片信息构建相册条目
     */
    private DragUserAlbumInfo buildAlbumInfo(ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean, String userId) {
        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
        // userid and m_rensavioName both receive the same user id.
        albumInfo.userid = userId;
        // Id, egg count and praise count arrive as strings and are parsed to long; width and
        // height are parsed to int.
        albumInfo.m_id = com.obdario.control.util.StringUtils2.parseLongOrZero(photoInfoBean.getId());
        albumInfo.m_rensavioName = userId;
        albumInfo.m_icoNetWorkUrl = photoInfoBean.getThumb();
        albumInfo.m_imageNetWorkUrl = photoInfoBean.getLarge();
        albumInfo.m_desc = photoInfoBean.getDescription();
        albumInfo.m_treadCount = com.obdario.control.util.StringUtils2.parseLongOrZero(photoInfoBean.getEgg());
        albumInfo.m_praiseCount = com.obdario.control.util.StringUtils2.parseLongOrZero(photoInfoBean.getPraise());
        // Takes the current photoClickIndex, so the caller increments it after each call to number
        // entries in list order.
        albumInfo.m_ord = photoClickIndex;
        albumInfo.price = StringUtils2.nullToEmpty(photoInfoBean.getPrice());
        albumInfo.is_praise = StringUtils2.nullToEmpty(photoInfoBean.getIs_praise());
        albumInfo.unlock_times = StringUtils2.nullToEmpty(photoInfoBean.getUnlock_times());
        albumInfo.status = StringUtils2.nullToEmpty(photoInfoBean.getStatus());
        albumInfo.share = StringUtils2.nullToEmpty(photoInfoBean.getShare());
        albumInfo.width = com.obdario.control.util.StringUtils2.parseIntSafe(photoInfoBean.getWidth());
        albumInfo.height = com.obdario.control.util.StringUtils2.parseIntSafe(photoInfoBean.getHeight());
        return albumInfo;
    }
}
