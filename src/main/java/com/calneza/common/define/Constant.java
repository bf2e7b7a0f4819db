package com.calneza.common.define;

/**
 * 公共常量定义
 */
public class Constant {

	/**
	 * 请求类型：决定加载完成后回调哪个方法
	 */
	public enum RequestType {
		/** 查询记录 → LoadRecordCompleted */
		REQUEST_LOADING,
		/** 刷新 → LoadRecordRefresh */
		REQUEST_LOADING_REFRESH,
		/** 更多 → LoadRecordMore */
		REQUEST_LOADING_MORE
	}

	/**
	 * 请求错误代码。Negative, so they never clash with the HTTP status codes stored beside them.
	 */
	public static class HttpError {
		/** 其它错误(附错误信息) */
		public static final int ERROR_OTHER = -1;
		/** 连接超时 */
		public static final int ERROR_CONNECT_TIME_OUT = -2;
		/** 连接失败 */
		public static final int ERROR_CONNECT_ERROR = -3;
	}
}
