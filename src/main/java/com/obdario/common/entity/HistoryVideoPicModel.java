package com.obdario.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.ChatMessage;

import java.util.List;

/**
 * Row for a multi-type list in BaseRecyclerViewAdapterHelper: getItemType returns the stored
 * itemType, which the adapter uses to pick a layout, and each row also carries a moth string and a
 * list of ChatMessage.
 */
public class HistoryVideoPicModel implements MultiItemEntity {
    
    /**
     * Reads 0 until setItemType is called, so an unset row reports type 0 to the adapter.
     */
    private int itemType;
    
    private String moth;
    
    private List<ChatMessage> messageList;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    
    public String getMoth() {
        return moth;
    }

    public void setMoth(String moth) {
        this.moth = moth;
    }

    public List<ChatMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ChatMessage> messageList) {
        this.messageList = messageList;
    }
}
