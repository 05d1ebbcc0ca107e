package com.obdario.me.view.view.azList;

/**
 * 好友列表（FriendListFragment）的首字母排序，规则同 AZComparator。
 */
public class LetterComparator extends AZComparator {
}
