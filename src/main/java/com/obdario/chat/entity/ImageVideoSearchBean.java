/*
 * Pairs a hasData flag with a list of ChatMessage results for an image and video search. The flag
 * and the list are set separately, so hasData does not follow from the list's size.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ImageVideoSearchBean implements Serializable {

    private boolean hasData;
    private List<ChatMessage> searchMessage;

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
    public List<ChatMessage> getSearchMessage() {
        return searchMessage;
    }

    public void setSearchMessage(List<ChatMessage> searchMessage) {
        this.searchMessage = searchMessage;
    }
}
