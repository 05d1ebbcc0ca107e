package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.me.model.bean.SingsoundConfBean;

/**
 * @Fuction:场景id和名称配置
 */
public class SingsoundConfResult extends BaseObjectDataBean<SingsoundConfBean> {

    /**
     * 反序列化，生成一个id
     */
    private static final long serialVersionUID = -6263906488153839439L;

}
