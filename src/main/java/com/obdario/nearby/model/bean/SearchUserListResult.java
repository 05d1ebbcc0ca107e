package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;

/**
 * 搜索用户列表接口结果：接口原文放在 maps 的 "resultStr" 里，由列表页自己解析。
 */
public class SearchUserListResult extends BaseBean {
    /**
     * May be null. Check the map before reading "resultStr".
     */
    public Map<String, Object> maps;
}
