/*
 * Feeds a pinned-header list for one post's detail screen. The single section header is a tab bar
 * with comments, likes and a third (watch) tab. Each child row is a CommentsInfo drawn in one of
 * three layouts, chosen by its type. The owning screen pushes in data through setComments or
 * clearComments, tab labels through setTabTexts or setTabTextsWithWatch, and 1-based sofa
 * positions through the sofa setters; getSectionView and getChildView read this shared state on
 * every redraw. Taps are not handled here but forwarded to the EventCallback as integer codes (0,
 * 1 and 4 from rows, 200 to 203 from tabs), with the row's CommentsInfo or 0 as payload, while
 * comment text with faces and GIFs is rendered by one FaceGifHelper whose thread is started in the
 * constructor.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicCommentsAdapter extends SectionedBaseAdapter {
    private static final String TAG = "DynamicSectionedAdapter";
    /**
     * Sentinel for a sofa position that was never set; the header tip checks exclude it
     * explicitly, and a row check against it minus 1 (-1001) matches no row.
     */
    private static final int NO_POSITION = -1000;
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions imageOptions = null;
    private Context context;
    /**
     * Backing list for the only section. The base class caches its size and positions, so any
     * change must be followed by notifyDataSetChanged or counts go stale.
     */
    private LinkedList<CommentsInfo> comments = new LinkedList<CommentsInfo>();
    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceImageGetter faceOptions;
    private Map<String, VipImage> vipImages = null;
    private EventCallback clickListener;
    private int sourceType;
    private String ownerUserId;
    private String currentUserId;
    private String sourceId;
    private int tabType;
    /**
     * Default labels for the first two tabs, each ending in a count of 0; only non-empty arguments
     * to the setTabTexts methods replace them.
     */
    private String commentsText = "评论 0";
    private String praiseText = "赞 0";
    /**
     * Stays null until setTabTextsWithWatch receives a non-empty value; until then getSectionView
     * leaves the third tab's text as inflated.
     */
    private String watchText=null;
    /**
     * Only the likes tab value 2 changes behaviour: while it is the last tab touched, long presses
     * on rows send no event. Touching the third tab leaves this field unchanged.
     */
    private int lastTab=0;//上一次点的TAB（ 0：评论；1：评论；2：点赞）

    /**
     * Recreates the list if it is null, empties it and always notifies, which also resets the base
     * class's position caches.
     */
    public void clearComments() {
        if(comments==null)comments = new LinkedList<CommentsInfo>();
        if(comments.size()>0){
            comments.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 1-based: row index commentSofaPosition - 1 gets the sofa icon, e.g. 3 marks the row at index
     * 2. A value of 0 or below, other than NO_POSITION, makes the comments header show its sofa
     * tip.
     */
    private int commentSofaPosition = NO_POSITION;//评论沙发位置，默认-1000

    public int getCommentSofaPosition() {
        return commentSofaPosition;
    }

    /**
     * Takes effect only on the next redraw, because nothing is notified here.
     */
    public void setCommentSofaPosition(int commentSofaPosition) {
        this.commentSofaPosition = commentSofaPosition;
    }

    /**
     * Same 1-based rule as commentSofaPosition, applied to like rows and to the tip shown under
     * the likes tab.
     */
    private int praiseSofaPosition = NO_POSITION;//点赞沙发位置，默认-1000

    public void setPraiseSofaPosition(int praiseSofaPosition) {
        this.praiseSofaPosition = praiseSofaPosition;
    }

    public int getPraiseSofaPosition() {
        return praiseSofaPosition;
    }

    /**
     * Copies entities into the adapter's own list, so later edits to the caller's list are not
     * seen. Image options are built once here and reused by every row bind.
     */
    public DynamicCommentsAdapter(Context context, int sourceType, String ownerUserId, String sourceId, LinkedList<CommentsInfo> entities, EventCallback clickListener) {
        this.ownerUserId = ownerUserId;
        this.context = context;
        this.sourceId = sourceId;
        this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        this.comments = new LinkedList<CommentsInfo>();
        if (entities != null) {
            this.comments.addAll(entities);
        }
        this.sourceType = sourceType;
        this.clickListener = clickListener;
        // Avatar options: the default header drawable is shown while loading and on failure,
        // results are cached in memory and on disk, and bitmaps are scaled exactly to the view.
        this.headerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 5.0F)))
                .build();
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImages = serverInfoParser.getVipImages();
        // The helper renders comment text: links are not auto-detected, GIF faces depend on
        // whether the chat module is enabled, and tag markup built in getChildView is styled with
        // the text_at_color resource.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());//控制是否显示gif表情
        faceGifHelper.setTagMode(R.color.text_at_color);
        // Started once per adapter; releaseFaceGif later calls stopAll and wakeUp on this same
        // helper.
        faceGifHelper.startThread();
    }

    /**
     * Returns the live backing list, not a copy; editing it directly needs a notifyDataSetChanged
     * afterwards so the base class drops its cached counts.
     */
    public List<CommentsInfo> getComments() {
        return comments;
    }

    /**
     * 获取评论总数
     */
    public int getCommentCount() {
        int count = 0;
        if (this.comments != null) {
            count = this.comments.size();
        }
        return count;
    }

    /**
     * Always notifies, so the base class caches are rebuilt.
     */
    public void setComments(LinkedList<CommentsInfo> entities) {
        setComments(entities, true);
    }

    /**
     * Clears and refills the existing list in place, so a reference obtained from getComments
     * stays valid. With notify false the list changes but the base class keeps its cached count
     * and positions, and a redraw before notifyDataSetChanged would use the old count.
     */
    public void setComments(LinkedList<CommentsInfo> entities, boolean notify) {
        if (comments == null) {
            this.comments = new LinkedList<CommentsInfo>();
        } else {
            this.comments.clear();
        }
        if (entities != null && entities.size() > 0) {
            this.comments.addAll(entities);
        }
        if (notify) {
            notifyDataSetChanged();
        }

    }

    /**
     * Exactly one section: the tab header sits at flat list position 0 and rows start at position
     * 1.
     */
    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getChildCount(int section) {
        return comments != null ? comments.size() : 0;
    }

    /**
     * Returns null for an empty list or an index at or past the end; getChildView then skips
     * binding and the recycled view keeps its old content.
     */
    @Override
    public CommentsInfo getChild(int section, int child) {
        if (comments != null && comments.size() > 0 && child < comments.size()) {
            return comments.get(child);
        }
        return null;
    }

    /**
     * The child index doubles as the id, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getChildId(int section, int position) {
        return position;
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        // View-holder reuse: subviews of a newly inflated row are looked up once and stored in its
        // tag, and recycled rows read them back from the tag.
        if (convertView == null) {
            holder = new CommentHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.layout_comments_list_item_detail, null);
            holder.praiseSofaIcon = (ImageView) convertView.findViewById(R.id.iv_praise_sofa);
            holder.sofaLayout = (RelativeLayout) convertView.findViewById(R.id.rel_sofa);
            holder.commentSofaIcon = (ImageView) convertView.findViewById(R.id.iv_comments_sofa);
            holder.floorHostText = (TextView) convertView.findViewById(R.id.tv_floor_host);
            holder.commentsLayout = (RelativeLayout) convertView.findViewById(R.id.comments_ll);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            holder.headImage = (ImageView) convertView.findViewById(R.id.comments_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.comments_name);
            holder.authImage = (ImageView) convertView.findViewById(R.id.comments_auth);
            holder.timeText = (TextView) convertView.findViewById(R.id.comments_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.comments_content);

            holder.praiseNameText = (TextView) convertView.findViewById(R.id.comments_name_praise);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.layout_com);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.layout_praise);
            holder.praiseTimeText = (TextView) convertView.findViewById(R.id.praise_time);
            holder.zhangLayout = (RelativeLayout) convertView.findViewById(R.id.layout_zhang);
            holder.zhangText = (TextView) convertView.findViewById(R.id.comments_zhang);
            holder.watchValueText = (TextView) convertView.findViewById(R.id.comments_watch_value);
            holder.watchNameText = (TextView) convertView.findViewById(R.id.comments_name_watch);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // A recycled view may still show these from a previous row, so they are hidden first and
        // shown again only when this row qualifies.
        holder.praiseSofaIcon.setVisibility(View.GONE);
        holder.commentSofaIcon.setVisibility(View.GONE);
        holder.floorHostText.setVisibility(View.GONE);
        // Declared final so the listeners bound below report this row; each bind replaces the
        // previous listeners, so a recycled view never reports an older row.
        final CommentsInfo comment = getChild(0, position);
        if (comment != null) {
            // The divider is hidden only under the last row, e.g. at index 3 when there are 4
            // rows.
            if (position == (comments != null ? comments.size() : 0) - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // With no avatar URL, any pending load into this recycled ImageView is cancelled so it
            // cannot arrive late, the drawable is cleared and the default header is set as
            // background.
            if (!StringUtils2.isEmptyValue(comment.getAvatar())) {
                ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.headImage, headerOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
                holder.headImage.setImageDrawable(null);
                holder.headImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }
            //评论头像名字点击事件
            holder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                // Taps on the avatar-and-name area and on the text both send code 0 with this
                // row's CommentsInfo.
                @Override
                public void onClick(View arg0) {
                    if (clickListener != null) {
                        clickListener.onEvent(0, comment);
                    }
                }
            });
            //评论头像名字长按事件
            holder.commentsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Returning true consumes the press, so no click follows; while the likes tab
                    // was the last tab touched, the press is swallowed without a callback.
                    if (clickListener != null&&lastTab!=2) {
                        clickListener.onEvent(4, comment);
                    }
                    return true;
                }
            });
            //评论内容点击事件
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (clickListener != null) {
                        clickListener.onEvent(0, comment);
                    }
                }
            });
            //评论内容长按事件
            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (clickListener != null&&lastTab!=2) {
                        clickListener.onEvent(4, comment);
                    }
                    return true;
                }
            });
            //头像点击事件
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                // Only the avatar itself sends code 1; the surrounding layout sends 0.
                @Override
                public void onClick(View arg0) {
                    if (clickListener != null) {
                        clickListener.onEvent(1, comment);
                    }
                }
            });

            // Only the exact string "1" shows the verified badge; any other value hides it.
            if (comment.getAvatar_verify().equals("1")) {
                holder.authImage.setVisibility(View.VISIBLE);
                holder.authImage.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            } else {
                holder.authImage.setVisibility(View.GONE);
            }
            // Type 1 is a like row, type 2 a ranking row and any other value a full comment row.
            // Each branch shows its own layout and hides the other two, since a recycled view may
            // still display any of them.
            if (comment.getType() == 1) {
                holder.praiseLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.setVisibility(View.GONE);
                holder.zhangLayout.setVisibility(View.GONE);
                holder.praiseNameText.setText(comment.getRemarkAndNickName());
                holder.praiseTimeText.setText(StringUtils2.nullToEmpty(comment.getDateline()));
                //显示点赞沙发
                if (position == this.praiseSofaPosition - 1) {
                    // A praiseSofaPosition of 1 marks row 0; NO_POSITION gives -1001, which
                    // matches no row.
                    holder.praiseSofaIcon.setVisibility(View.VISIBLE);
                }
            } else if (comment.getType() == 2) {
                holder.zhangLayout.setVisibility(View.VISIBLE);
                holder.praiseLayout.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.GONE);
                holder.watchNameText.setText(comment.getRemarkAndNickName());
                // For ranking rows the content field carries the contribution value shown after
                // the label.
                holder.watchValueText.setText("贡献值:"+comment.getContent());
                //动态战榜，根据前五名奖牌背景
                if (position < 5) {
                    // Rows 0 to 4 get the top1 to top5 medal backgrounds in order; from row 5 on
                    // the medal view is hidden, which also clears a medal left on a recycled view.
                    holder.zhangText.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            holder.zhangText.setBackgroundResource(R.drawable.pl_data_top1_icon);
                            break;
                        case 1:
                            holder.zhangText.setBackgroundResource(R.drawable.pl_data_top2_icon);
                            break;
                        case 2:
                            holder.zhangText.setBackgroundResource(R.drawable.pl_data_top3_icon);
                            break;
                        case 3:
                            holder.zhangText.setBackgroundResource(R.drawable.pl_data_top4_icon);
                            break;
                        case 4:
                            holder.zhangText.setBackgroundResource(R.drawable.pl_data_top5_icon);
                            break;
                    }
                }else{
                    holder.zhangText.setVisibility(View.GONE);
                }
            } else {
                holder.praiseLayout.setVisibility(View.GONE);
                holder.zhangLayout.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.VISIBLE);
                // The time text is set before measuring, because the sofa container is then
                // resized to the measured width of that text.
                holder.timeText.setText(comment.dateline);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.sofaLayout.getLayoutParams();
                params1.width = DeviceInfoUtils.measureWidth(holder.timeText);
                holder.sofaLayout.setLayoutParams(params1);
                holder.nameText.setText(comment.getRemarkAndNickName());
                //显示评论沙发
                if (position == this.commentSofaPosition - 1) {
                    holder.commentSofaIcon.setVisibility(View.VISIBLE);
                }
                //显示楼主标签
                if (StringUtils2.nullToEmpty(comment.getUserid()).equals(ownerUserId)) {
                    // A null user id compares as empty, so the owner label appears only on an
                    // exact match with ownerUserId.
                    holder.floorHostText.setVisibility(View.VISIBLE);
                }
                String contentStr;
                // The reply prefix is added only when both the reply-to id and nickname are
                // non-empty. It wraps "@" plus the reply-to display name in a tag element whose
                // url carries the reply-to user id; e.g. id 42 and name Ann give a tag around
                // @Ann, then ":" and the comment text.
                if (StringUtils2.isNotEmptyValue(comment.replyto_userid) && StringUtils2.isNotEmptyValue(comment.replyto_nickname)) {
                    contentStr = "回复<tag url=\"obdario://userinfo?userid="+comment.replyto_userid+"\">@"+comment.getReplyToRemarkAndNickName()+"</tag>:"+StringUtils2.nullToEmpty(comment.content);
                } else
                    contentStr = StringUtils2.nullToEmpty(comment.content);
                // The comment id keys the helper's load into this TextView. Static faces come from
                // the 10sp face getter and GIF faces from the separate GIF getter.
                faceGifHelper.loadAndDisplayGif(comment.getId(), holder.contentText, StringUtils2.nullToEmpty(contentStr),
                        getFaceConfig(FaceUtil.FaceType.DefaultFace),
                        getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),
                        true);
                // Lets clickable spans in the rendered text respond to taps instead of being
                // ignored.
                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
        return convertView;
    }


    /**
     * Holds the subviews of one row for all three row layouts at once, stored in the row view's
     * tag.
     */
    public class CommentHolder {
        public RelativeLayout commentsLayout;
        public ImageView headImage;
        public TextView nameText;
        public ImageView authImage;
        public TextView timeText;
        public TextView contentText;
        public TextView praiseNameText;
        public LinearLayout commentLayout;
        public LinearLayout praiseLayout;
        public RelativeLayout zhangLayout;
        public RelativeLayout sofaLayout;
        public TextView praiseTimeText;
        public TextView zhangText;
        public TextView watchValueText;
        public TextView watchNameText;
        public ImageView commentSofaIcon;
        public ImageView praiseSofaIcon;
        public TextView floorHostText;
        TextView bottomLine;
    }

    //获取表情
    private FaceUtil.FaceImageGetter getFaceConfig(FaceUtil.FaceType faceType) {
        // One getter is created lazily and shared by every row. Each call resets its face type,
        // and for DefaultFace also sets a 10sp square size; other types keep whatever size was set
        // before.
        if (null == faceOptions) {
            faceOptions = new FaceUtil.FaceImageGetter(false, true);
        }
        faceOptions.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceOptions.setFaceSize(DeviceInfoUtils.spToPx(context, 10), DeviceInfoUtils.spToPx(context, 10));
        }
        return faceOptions;
    }


    /**
     * Kept apart from faceOptions, because both getters are passed in the same loadAndDisplayGif
     * call, and a shared one would have its type and size overwritten.
     */
    private FaceUtil.FaceImageGetter gifFaceOptions;

    //获取GIF
    private FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (null == gifFaceOptions) {
            gifFaceOptions = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceOptions.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            // GIF faces use a fixed 27 by 27 passed unconverted, unlike the static faces, whose
            // 10sp is converted to pixels.
            gifFaceOptions.setFaceSize(27, 27);
        }
        return gifFaceOptions;
    }

    public void releaseFaceGif() {
        // Does nothing when the helper is null; otherwise stops its work, then wakes its thread.
        if (null != faceGifHelper) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    /**
     * Each label is formatted from a string resource with the given count text, and is replaced
     * only when that argument is non-empty. tabType is always stored and selects the tab
     * highlighted on the next header bind; nothing is notified here.
     */
    public void setTabTexts(String tab1, String tab2,int tabType) {
        if (StringUtils2.isNotEmptyValue(tab1)) {
            commentsText = ApplicationUtils.formatStringFromApp(R.string.dynampic_comments, tab1);
        }
        if (StringUtils2.isNotEmptyValue(tab2)) {
            praiseText = ApplicationUtils.formatStringFromApp(R.string.dynampic_praise, tab2);
        }
        this.tabType=tabType;
    }
    /**
     * Same as setTabTexts plus the third label; a null or empty tab3 keeps the previous watchText.
     */
    public void setTabTextsWithWatch(String tab1, String tab2,String tab3,int tabType) {
        if (StringUtils2.isNotEmptyValue(tab1)) {
            commentsText = ApplicationUtils.formatStringFromApp(R.string.dynampic_comments, tab1);
        }
        if (StringUtils2.isNotEmptyValue(tab2)) {
            praiseText = ApplicationUtils.formatStringFromApp(R.string.dynampic_praise, tab2);
        }
        if (StringUtils2.isNotEmptyValue(tab3)) {
            watchText = ApplicationUtils.formatStringFromApp(R.string.dynampic_watch, tab3);
        }
        this.tabType=tabType;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // The header is rebound from the label, tab and sofa fields each time, so values changed
        // through the setters show on the next redraw.
        TabHolder holder = null;
        if (convertView == null) {
            holder = new TabHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.layout_dynamic_control_tab, null);
            holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.layout_dynamic_tab);
            holder.tabCommentsText = (TextView) convertView.findViewById(R.id.dynamic_detail_tab1);
            holder.tabPraiseText = (TextView) convertView.findViewById(R.id.dynamic_detail_tab2);
            holder.tabWatchText = (TextView) convertView.findViewById(R.id.dynamic_detail_tab3);
            holder.tipsText=(TextView)convertView.findViewById(com.zq.ms.R.id.tv_tips);
            convertView.setTag(holder);
        } else {
            holder = (TabHolder) convertView.getTag();
        }
        // The header view is reused, so the tip is hidden first and shown again only when the
        // active tab's sofa condition holds.
        holder.tipsText.setVisibility(View.GONE);
        Logger2.debug(TAG, "m_tab1==" + commentsText + " " + "m_tab2==" + praiseText);
        if (StringUtils2.isNotEmptyValue(commentsText)) {
            holder.tabCommentsText.setText(commentsText);
        }
        if (StringUtils2.isNotEmptyValue(praiseText)) {
            holder.tabPraiseText.setText(praiseText);
        }
        if (StringUtils2.isNotEmptyValue(watchText)) {
            holder.tabWatchText.setText(watchText);
        }
        // tabType 1 highlights the likes tab, 2 highlights the third tab with its pressed ranking
        // icon, and any other value highlights the comments tab. Each branch also resets the other
        // tabs' colors and backgrounds.
        if(tabType==1){//点赞
            // Shows the tip only for an explicitly set value of 0 or below, e.g. 0 when there are
            // no likes yet; the default NO_POSITION is excluded.
            if(praiseSofaPosition<=0&&praiseSofaPosition!=NO_POSITION){
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setText("首个点赞可坐上沙发哟~");
            }
            holder.tabCommentsText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabPraiseText.setTextColor(ApplicationUtils.getFormat(R.color.dynamic_name_defualtcolor));
            holder.tabWatchText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabCommentsText.setBackground(null);
            holder.tabPraiseText.setBackground(ApplicationUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));
            holder.tabWatchText.setBackground(null);
            // Explicit bounds of 11 by 14 dp are needed because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with the bounds already on the drawable.
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
            drawable2.setBounds(0, 0, DeviceInfoUtils.dpToPx(context, 11), DeviceInfoUtils.dpToPx(context, 14));
            holder.tabWatchText.setCompoundDrawables(drawable2, null, null, null);
            holder.tabWatchText.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context, 5));
        }else if(tabType==2){
            holder.tabCommentsText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabPraiseText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabWatchText.setTextColor(ApplicationUtils.getFormat(R.color.dynamic_name_defualtcolor));
            holder.tabCommentsText.setBackground(null);
            holder.tabPraiseText.setBackground(null);
            holder.tabWatchText.setBackground(ApplicationUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_pressed);
            drawable2.setBounds(0, 0, DeviceInfoUtils.dpToPx(context, 11), DeviceInfoUtils.dpToPx(context, 14));
            holder.tabWatchText.setCompoundDrawables(drawable2, null, null, null);
            holder.tabWatchText.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context, 5));
        }else{
            if(commentSofaPosition<=0&&commentSofaPosition!=NO_POSITION){
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setText("首条评论可坐上沙发哟~");
            }
            holder.tabCommentsText.setTextColor(ApplicationUtils.getFormat(R.color.dynamic_name_defualtcolor));
            holder.tabPraiseText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabWatchText.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            holder.tabCommentsText.setBackground(ApplicationUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));
            holder.tabPraiseText.setBackground(null);
            holder.tabWatchText.setBackground(null);
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
            drawable2.setBounds(0, 0, DeviceInfoUtils.dpToPx(context, 11), DeviceInfoUtils.dpToPx(context, 14));
            holder.tabWatchText.setCompoundDrawables(drawable2, null, null, null);
            holder.tabWatchText.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context, 5));
        }
        // Every touch listener returns true, consuming the whole gesture, and calls back only on
        // ACTION_UP. The bar itself sends 200 and the three tabs send 201, 202 and 203, each with
        // payload 0.
        holder.tabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (clickListener != null) {
                        clickListener.onEvent(200, 0);
                    }
                }
                return true;
            }
        });
        holder.tabCommentsText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Only the comments and likes tabs update lastTab; the third tab leaves it as
                    // the last of those two set it.
                    lastTab=1;
                    if (clickListener != null)
                        clickListener.onEvent(201, 0);
                }
                return true;
            }
        });
        holder.tabPraiseText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    lastTab=2;
                    if (clickListener != null)
                        clickListener.onEvent(202, 0);
                }
                return true;
            }
        });
        holder.tabWatchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (clickListener != null)
                        clickListener.onEvent(203, 0);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds the header's tab views, stored in the header view's tag for reuse.
     */
    public class TabHolder {
        public LinearLayout tabLayout;
        public TextView tabCommentsText;
        public TextView tabPraiseText;
        public TextView tabWatchText;
        public TextView tipsText;
    }
}
