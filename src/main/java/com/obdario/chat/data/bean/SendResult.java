/*
 * Empty serializable type that declares no fields or methods of its own.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class SendResult implements Serializable {
}
