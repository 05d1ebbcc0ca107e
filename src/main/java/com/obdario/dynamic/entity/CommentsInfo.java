/*
 * Stores one comment from the server, including who wrote it, whom it replies to, counts, praise
 * and pin flags, and the post it belongs to. A parent comment carries its replies in child_list
 * and later pages in nextPageList, and the field comment says child_list is null for a child
 * comment. The display adapter for the replies is kept on the entity as a transient field, so it
 * does not survive Java serialization. Many fields are public and read directly by subclasses such
 * as BlogNoticeEntity, whose equals and hashCode use id. This class's own equals compares userid,
 * not id.
 */
package com.obdario.dynamic.entity;

import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.adapter.DynamicChildCommentAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 实体类，用来存储来自服务器的评论数据
 */
public class CommentsInfo implements Serializable {

    private static final long                     serialVersionUID      = 1L;

    /**
     * BlogNoticeEntity reads this public field directly for its equality and hash, so reassigning
     * it changes how notices compare.
     */
    public String                                 id                    = "";          // 评论ID
    public String                                 blog_id               = "";
    private String                                blog_userid           = "";

    /**
     * It holds list UI state rather than server data, defaults to false and is left out of
     * toString.
     */
    private boolean isClickMore = false;//是否点击了查看更多
    public String                                 nickname              = "";          // 昵称
    public String                                 avatar                = "";          // 头像
    public String                                 content               = "";          // 评论内容
    public String                                 giftid                = "";          // 被回复人id
    public String                                 dynamicPicUrl         = "";          // 动态图片url
    public String                                 gifturl               = "";
    public String                                 giftname              = "";          // 被回复人昵称
    public String                                 level                 = "";          // 等级
    public String                                 hot                   = "";          // 赞的数量
    public String                                 userid                = "";          // 评论用户id
    /**
     * Both giftid and this field are labelled as the replied-to user's id, but they are
     * independent fields with separate setters. getReplyToRemarkAndNickName uses only
     * replyto_nickname and replyto_remark_name.
     */
    public String                                 replyto_userid        = "";          // 被回复人id
    public String                                 replyto_nickname      = "";          // 被回复人昵称
    public String                                 avatar_verify         = "";          // avatar_verify
    public String                                 gender                = "";
    public String                                 dateline              = "";          // 时间
    /**
     * Unlike the other strings this starts at "0", so an unset VIP level reads as "0" rather than
     * empty.
     */
    public String                                 vip_level             = "0";         // vip_level
    public String                                 gifts                 = "";          // 礼物

    /**
     * As a transient field it is skipped by Java serialization, so a deserialized comment returns
     * null from getChildCommentAdapter until the adapter is set again.
     */
    private transient DynamicChildCommentAdapter  childCommentAdapter;                  // 作为adapter的数据存在

    public String                                 comments              = "";          // 评论数
    /**
     * It has no default, so it is null until set. Comparing with "1".equals(getIs_praises())
     * avoids a NullPointerException.
     */
    private String                                is_praises;                          // 是否点赞过，0:常规可点，1：已点赞过，2：取消点赞(我的点赞),"3"不可点

    private String                                f_comment_id;                        // 父评论id
    /**
     * The default 0 means all categories, per getType.
     */
    public int                                    type                  = 0;           // 是否是所有分类 0是所有

    /**
     * It has no default and stays null until setTag is called.
     */
    private String                                tag;                                 // 评论的置顶属性标识，0常规点，1置顶，2取消置顶（我的评论）

    /**
     * This public field has no default and no accessor, so it is null unless assigned directly.
     */
    public String show_child_num;

    public String getGifturl() {
        return gifturl;
    }

    public String getGiftname() {
        return giftname;
    }

    /**
     * It has no default, so besides empty meaning no next page it can also be null before
     * assignment.
     */
    private String next_page;                                                           // 是否有下一页，非0表示有,空表示没有
    private String landlord;                                                            // 动态或故事的发布者
    private String sofa;
    private String commentOrPraise;                                                     // DiscoverCommentInfoActivity表示发布的是评论还是赞，1：表示发布点赞，0：表示发布评论

    /**
     * Because it starts null, a freshly built comment reads as a child comment until a list is
     * assigned. No setter exists, so callers assign this public field directly.
     */
    public List<CommentsInfo>                     child_list            = null; // 如果当前的评论数据是子评论，则child_list为null,否则不为null,即有子评论
    /**
     * It is null until setNextPageList is called, so check for null before appending a further
     * page.
     */
    private List<CommentsInfo>         nextPageList          = null; // 分页请求到的子评论数据
    /**
     * Like is_praises it has no default, so null is possible alongside "0" and "1".
     */
    private String                                is_cancel_praise;                    // 0:可以点击，1:不可点击
    /**
     * The parent's praise count is a String, separate from hot, and stays null until set.
     */
    private String                                praises;                             //父评论点赞数
    /**
     * This is distinct from id and has no getter or setter; it is accessed only as a public field.
     */
    public String                                 comment_id            = "";          //子评论id
    /**
     * It starts empty, so getRemarkAndNickName falls back to nickname until a remark is set.
     */
    public String                                 remark_name           = "";          //备注名
    public String                                 replyto_remark_name   = "";          //被回复人备注名

    public CommentsInfo() {
        super();
    }

    /**
     * Equality follows the author's userid, not the comment id. Two comments by user "9" are
     * equal, so List.contains or remove matches the first comment by that user. Since userid
     * defaults to "", two comments that never got a userid are also equal. A null userid falls
     * back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof CommentsInfo)) {
            if (userid != null)
                return userid.equals(((CommentsInfo) o).userid);
        }
        return super.equals(o);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    /**
     * @return the blog_id
     */
    public String getBlog_id() {
        return blog_id;
    }


    public String getBlog_userid() {
        return blog_userid;
    }



    /**
     * It can be null when nothing was attached or after the object was deserialized.
     */
    public DynamicChildCommentAdapter getChildCommentAdapter() {
        return childCommentAdapter;
    }

    public String getCommentOrPraise() {
        return commentOrPraise;
    }

    /**
     * 使用前先判断是否是子评论、就是child_list是否为null
     * 
     * @return 评论数
     */
    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public String getF_comment_id() {
        return f_comment_id;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGifts() {
        return gifts;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getIs_cancel_praise() {
        return is_cancel_praise;
    }

    public String getIs_praises() {
        return is_praises;
    }

    public String getLandlord() {
        return landlord;
    }

    /**
     * 返回等级。
     */
    public String getLevel() {
        return level;
    }

    /**
     * 使用前先判断是否是子评论、就是child_list是否为null
     * 
     * @return 分页请求到的子评论数据
     */
    public List<CommentsInfo> getNextPageList() {
        return nextPageList;
    }

    public String getNext_page() {
        return next_page;
    }

    /**
     * 返回昵称。
     */
    public String getNickname() {
        return nickname;
    }

    public String getPraises() {
        return praises;
    }

    /**
     * This returns remark_name when StringUtils2.isNotEmpty accepts it, and otherwise nickname.
     * For example, remark "Boss" with nickname "Ann" gives "Boss", while remark "" gives "Ann".
     */
    public String getRemarkAndNickName() {
        if (StringUtils2.isNotEmpty(remark_name))
            return remark_name;
        return nickname;
    }

    public String getRemark_name() {
        return remark_name;
    }

    /**
     * It uses the same rule for the replied-to user: replyto_remark_name if StringUtils2 finds it
     * non-empty, and otherwise replyto_nickname.
     */
    public String getReplyToRemarkAndNickName() {
        if (StringUtils2.isNotEmpty(replyto_remark_name))
            return replyto_remark_name;
        return replyto_nickname;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public String getReplyto_remark_name() {
        return replyto_remark_name;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public String getSofa() {
        return sofa;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 返回评论分类的标识，取值为数字，值为0时表示发布所有。
     */
    public int getType() {
        return type;
    }

    /**
     * 返回用户id。
     */
    public String getUserid() {
        return userid;
    }

    public String getVip_level() {
        return vip_level;
    }

    public boolean isClickMore() {
        return isClickMore;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    /**
     * @param blog_id the blog_id to set
     */
    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }


    public void setBlog_userid(String blog_userid) {
        this.blog_userid = blog_userid;
    }

    public void setChildCommentAdapter(DynamicChildCommentAdapter childCommentAdapter) {
        this.childCommentAdapter = childCommentAdapter;
    }

    public void setClickMore(boolean clickMore) {
        isClickMore = clickMore;
    }

    public void setCommentOrPraise(String commentOrPraise) {
        this.commentOrPraise = commentOrPraise;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }

    public void setF_comment_id(String f_comment_id) {
        this.f_comment_id = f_comment_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_cancel_praise(String is_cancel_praise) {
        this.is_cancel_praise = is_cancel_praise;
    }

    public void setIs_praises(String is_praises) {
        this.is_praises = is_praises;
    }

    public void setLandlord(String landlord) {
        this.landlord = landlord;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNextPageList(List<CommentsInfo> nextPageList) {
        this.nextPageList = nextPageList;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }
    
    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public void setReplyto_remark_name(String replyto_remark_name) {
        this.replyto_remark_name = replyto_remark_name;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setSofa(String sofa) {
        this.sofa = sofa;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    @Override
    public String toString() {
        // Only the public scalar fields set by the long constructor are printed. The private
        // fields, the child lists, the remark names and the adapter are left out.
        return "CommentsInfo [id=" + id + ", blog_id=" + blog_id + ", nickname=" + nickname + ", avatar=" + avatar + ", content=" + content + ", giftid=" + giftid + ", dynamicPicUrl=" + dynamicPicUrl + ", gifturl=" + gifturl + ", giftname=" + giftname + ", level=" + level + ", hot=" + hot + ", userid=" + userid + ", replyto_userid=" + replyto_userid + ", replyto_nickname=" + replyto_nickname + ", avatar_verify=" + avatar_verify + ", gender=" + gender + ", dateline=" + dateline + ", vip_level=" + vip_level + ", gifts=" + gifts + ", comments=" + comments + "]";
    }

    public CommentsInfo(String id, String blog_id, String nickname, String avatar, String content, String giftid, String dynamicPicUrl, String gifturl, String giftname, String level, String hot, String userid, String replyto_userid, String replyto_nickname, String avatar_verify, String gender, String dateline, String vip_level, String gifts, String comments) {
        // It assigns only these twenty public Strings. Private fields such as is_praises, tag and
        // next_page stay null, child_list stays null, and the remark names stay empty. All
        // parameters are Strings, so passing two of them in swapped order compiles without
        // complaint.
        super();
        this.id = id;
        this.blog_id = blog_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.giftid = giftid;
        this.dynamicPicUrl = dynamicPicUrl;
        this.gifturl = gifturl;
        this.giftname = giftname;
        this.level = level;
        this.hot = hot;
        this.userid = userid;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.avatar_verify = avatar_verify;
        this.gender = gender;
        this.dateline = dateline;
        this.vip_level = vip_level;
        this.gifts = gifts;
        this.comments = comments;
    }

    /**
     * Exposes the serialization constant, which is 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
