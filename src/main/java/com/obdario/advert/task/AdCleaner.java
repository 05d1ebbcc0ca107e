package com.obdario.advert.task;

public class AdCleaner {
}
