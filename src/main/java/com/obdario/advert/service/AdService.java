package com.obdario.advert.service;

public class AdService {
}
