/*
 * An abstract AliListPlayer subtype that adds no members of its own.
 */
package com.rensavio.media.widget;

import com.aliyun.player.AliListPlayer;

public abstract class BaseListPlayer extends AliListPlayer{
}
