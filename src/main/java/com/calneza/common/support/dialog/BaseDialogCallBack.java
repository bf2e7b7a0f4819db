package com.calneza.common.support.dialog;

/**
 * 
 * @function 基类Dialog的按钮事件回调
 * 
 */

public interface BaseDialogCallBack {

}
