/*
 * Serializable comment record holding an id, the author's userid, the replyto_userid it answers
 * and the content text. These are exposed both as public fields and through getters and setters.
 * An instance is built either empty or fully through the four-argument constructor.
 */
package com.obdario.dynamic.circle;

import java.io.Serializable;

/**
 * 功能：评论对象的类
 */
public class CommentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because of these empty-string defaults, an empty instance reports "" rather than null for id
     * and content, while both user ids stay null.
     */
    public String id = "";
    public String userid;
    public String replyto_userid;
    public String content = "";

    public CommentItem() {
    }

    public String getContent() {
        return this.content;
    }

    public String getId() {
        return this.id;
    }

    public String getReplyto_userid() {
        return this.replyto_userid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. an empty instance gives "CommentItem [id=,
        // userid=null, replyto_userid=null, content=]".
        return "CommentItem [id=" + id + ", userid=" + userid
                + ", replyto_userid=" + replyto_userid + ", content=" + content
                + "]";
    }

    /**
     * 功能：初始化评论对象<br>
     *
     * @param id             评论主键id
     * @param userid         评论者用户id
     * @param replyto_userid 被评论者用户id
     * @param content        评论内容
     */
    public CommentItem(String id, String userid, String replyto_userid,
                       String content) {
        // Every field is assigned exactly as given, so passing null here replaces the empty-string
        // defaults with null.
        super();
        this.id = id;
        this.userid = userid;
        this.replyto_userid = replyto_userid;
        this.content = content;
    }

}
