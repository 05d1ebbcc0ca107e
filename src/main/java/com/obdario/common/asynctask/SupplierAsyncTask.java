/*
 * Abstract task whose background step only returns computeResult(), so subclasses supply just the
 * value to compute.
 */
package com.obdario.common.asynctask;

public abstract class SupplierAsyncTask<T> extends AsyncTask<Object, Object, T> {

	/**
	 * 该方法在{@link #doInBackground(Object...)}调用，用于计算结果
	 * 
	 * @return computed result
	 */
	protected abstract T computeResult();

	@Override
	protected T doInBackground(Object... args) {
		return computeResult();
	}
}
