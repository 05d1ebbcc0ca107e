package com.obdario.family.asynctask;

public class MemberCheckinTask {
}
