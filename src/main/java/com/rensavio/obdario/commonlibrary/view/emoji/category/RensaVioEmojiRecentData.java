package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;

import java.io.Serializable;
import java.util.List;

public class RensaVioEmojiRecentData implements Serializable {

    /**
     * Keep this value fixed, or data written earlier can no longer be read back.
     */
    private static final long serialVersionUID = -2969301137737621518L;

    /**
     * Serialized together with the holder, so every RensaVioEmojiData element must be Serializable
     * too, or writing the holder fails.
     */
    public List<RensaVioEmojiData> data;
}
