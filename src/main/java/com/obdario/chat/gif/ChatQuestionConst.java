/*
 * Defines one shared string key for the preset question list.
 */
package com.obdario.chat.gif;

/**
 * 描述：预设问题的key
 */

public interface ChatQuestionConst {

    String QUESTION_LIST = "chat_quesition_list";
}
