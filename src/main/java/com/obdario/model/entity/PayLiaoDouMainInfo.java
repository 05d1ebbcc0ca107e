/*
 * Serializable record of one purchasable entry with public fields: id, info text, a double amount,
 * payment modes, an image URL, activity and title texts with int colors, and privilege text.
 * PayLiaoDouSection is a non-static inner class, so each section needs an enclosing instance. It
 * groups entries under a tag, title and subtitle.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PayLiaoDouMainInfo implements Serializable {
    private static final long serialVersionUID = -2649152177829731343L;
    public long m_id;
    public String m_info;
    public double m_money;
    public String m_paymodes; // 支付方式
    public String m_ImagePathUrl;
    public String m_huodongName;
    public int m_huodongColor;
    public String m_titleName;
    public int m_titleNameColor;
    public String m_privilege_Liaodou_text;

    // 分section列表
    public class PayLiaoDouSection {
        public String tag;
        public String title;
        public String subtitle;
        /**
         * Entries shown in this section, held by reference.
         */
        public ArrayList<PayLiaoDouMainInfo> items;
    }
}
