package com.calneza.common.view.datepiker;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called each time the current item changes, by a drag or by setCurrentItem.
	 * @param wheel 滚轮
	 * @param oldValue 原选中位置
	 * @param newValue 新选中位置
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
