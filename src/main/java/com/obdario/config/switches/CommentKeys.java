/*
 * Three preference key strings built on the module prefix; keyPosition yields
 * dynamic_KEY_DYNAMIC_POSITION, the same string as DynamicPrefKeys.keyPosition.
 */
package com.obdario.config.switches;

public final class CommentKeys {
    /**
     * 键区：位置/评论类型/评论ID
     */
    public static final String keyPosition = DynamicConstants.prefix + "KEY_DYNAMIC_POSITION";
    public static final String keyCommentType = DynamicConstants.prefix + "KEY_COMMENT_TYPE";
    public static final String keyCommentId = DynamicConstants.prefix + "KEY_COMMENT_ID";
}
