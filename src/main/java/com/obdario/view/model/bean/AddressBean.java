/*
 * Wraps a list of ProvideBean entries. data starts as an empty ArrayList, so getData returns
 * non-null unless setData is given null.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBean implements Serializable {
	private List<ProvideBean> data = new ArrayList<ProvideBean>();

	public List<ProvideBean> getData() {
		return data;
	}

	public void setData(List<ProvideBean> data) {
		this.data = data;
	}

}
