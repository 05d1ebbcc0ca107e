/*
 * Stand-in for an upload request class of the Alibaba Cloud OSS SDK under the shrunk name the chat
 * code calls (com.alibaba.sdk.android.oss.model.x0), which no served build has: the chat code only
 * names it as the type its upload progress listener reports on, so it holds no members.
 */
package com.alibaba.sdk.android.oss.model;

public class x0 {
}
