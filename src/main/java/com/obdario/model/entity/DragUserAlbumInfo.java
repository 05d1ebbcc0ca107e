/*
 * Adds public fields for one album entry to UserAlbumInfo. m_IsAdd defaults to false and flag to
 * 0.
 */
package com.obdario.model.entity;

public class DragUserAlbumInfo extends UserAlbumInfo {

    public String message_mid;
    public String blog_id;     //相册的id
    public int message_state;
    public String msg;  //返回的描述
    public String thumb;  //图片的缩略图
    public boolean m_IsAdd = false;  //判读是否是添加照片的
    public int flag = 0;


    @Override
    public String toString(){
        // Prints flag and the inherited m_saveName.
        return "==flag="+flag+"  name ="+m_saveName;
    }
}
