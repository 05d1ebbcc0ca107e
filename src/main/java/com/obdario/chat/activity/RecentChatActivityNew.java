package com.obdario.chat.activity;

public class RecentChatActivityNew {
}
