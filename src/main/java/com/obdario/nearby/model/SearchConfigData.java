/*
 * Holds two option lists, education and income, each a list of
 * SearchParameterEntity.OptionsEntity, plus two public int constants. Members only read or write
 * their own fields.
 */
package com.obdario.nearby.model;

import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.List;

public class SearchConfigData implements Serializable {

	/**
	 * A fixed serialVersionUID makes Java serialization compare against this value instead of a
	 * computed one, so changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8379767034479902746L;

	/**
	 * SEARCH_EDUCATION is 1 and SEARCH_INCOME is 2; no method in this class reads either constant.
	 */
	public static final int SEARCH_EDUCATION = 1;
	
	public static final int SEARCH_INCOME = 2;
	
	//搜索学历
	private List<SearchParameterEntity.OptionsEntity> search_education_style;
	
	//搜索收入
	private List<SearchParameterEntity.OptionsEntity> search_income_style;
	
	public List<SearchParameterEntity.OptionsEntity> getSearch_education_style() {
		return search_education_style;
	}

	public List<SearchParameterEntity.OptionsEntity> getSearch_income_style() {
		return search_income_style;
	}



	public void setSearch_education_style(List<SearchParameterEntity.OptionsEntity> search_education_style) {
		this.search_education_style = search_education_style;
	}

	public void setSearch_income_style(List<SearchParameterEntity.OptionsEntity> search_income_style) {
		this.search_income_style = search_income_style;
	}

}
