/*
 * Plain data holder with public fields: a list of MatchQuickMessageBean entries, a single
 * fixed_msg string, two string lists, and two further values kept as strings.
 */
package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

public class MatchQuickMsgListData extends BaseBean {
    public List<MatchQuickMessageBean> data;
    public String fixed_msg;
    public List<String> man_fixed_msg_list;
    public List<String> woman_fixed_msg_list;
    public String random_size;
    public String same_gender_show;
}
