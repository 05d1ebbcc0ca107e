/*
 * Root object of the parsed file, holding only the province list.
 */
package com.obdario.common.model.bean;

import com.obdario.model.entity.Province;

import java.util.List;

/**
 * assets/city.json：DATA 为省份列表（state 省名，cities 城市名）
 */
public class AssetJsonData {

    public List<Province> DATA;
}
