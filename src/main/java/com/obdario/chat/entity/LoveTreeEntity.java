package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only holder of five strings: guide, pic, subtitle, tag and title. There are no setters, so
 * no method of this class changes an instance.
 */
public class LoveTreeEntity implements Serializable {
    private String guide;

    public String getGuide() {
        return guide;
    }
    private String pic;

    public String getPic() {
        return pic;
    }
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
    private String tag;

    public String getTag() {
        return tag;
    }
    private String title;

    public String getTitle() {
        return title;
    }
}
