package com.calneza.common.view.datepiker;

/**
 * 滚轮数据源
 * The wheel reads the items on every draw, so an adapter may fill its list after it is set.
 */
public interface WheelAdapter {
	/**
	 * 获取指定位置的文字
	 */
	String getItem(int index);

	/**
	 * 获取数据条数
	 */
	int getItemsCount();

	/**
	 * 获取最大长度
	 */
	int getMaximumLength();
}
