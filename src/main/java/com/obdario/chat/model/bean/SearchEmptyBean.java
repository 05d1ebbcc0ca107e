package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * Declares no fields, so instances carry no data from any response.
 */
public class SearchEmptyBean implements Serializable {
}
