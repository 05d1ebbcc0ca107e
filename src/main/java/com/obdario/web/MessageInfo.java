/*
 * Abstract carrier pairing a numeric code with message text; subclasses supply both values.
 */
package com.obdario.web;

public abstract class MessageInfo {

  public abstract int getCode();
  public abstract CharSequence getMessage();
}
