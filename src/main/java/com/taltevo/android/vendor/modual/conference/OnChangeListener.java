package com.taltevo.android.vendor.modual.conference;

/**
 *  改变感应函数
 */
public interface OnChangeListener {
	/**
	 * @param selectedPrice 价格
	 * @param stockMount  数量
	 * @param postion  位置
	 */
	void onChange(double selectedPrice,Integer stockMount, int postion);
}
