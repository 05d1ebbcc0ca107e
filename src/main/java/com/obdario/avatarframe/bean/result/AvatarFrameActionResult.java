/*
 * Declares no members, so it exposes only what BaseBean provides.
 */
package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AvatarFrameActionResult extends BaseBean {
}
