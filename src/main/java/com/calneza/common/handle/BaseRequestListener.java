/*
 * Hands a finished request's result bean to a LoadListener. Error beans and beans whose resolve()
 * returns false go to loadFail, and resolved beans go to loadRecordSuccess. The listener is the
 * one passed in or, failing that, the subclass itself when it implements LoadListener. A null
 * result is replaced by an empty bean of the type argument marked as an error.
 */
package com.calneza.common.handle;

import com.calneza.common.define.Constant;
import com.calneza.common.exception.BaseException;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;

public abstract class BaseRequestListener<T extends BaseResultBean<?>> {

	LoadListener<T> onLoadListener;

	/**
	 * 功能：<br>
	 * 构造方法<br>
	 */
	public BaseRequestListener() {
		// Relies on the instanceof branch; otherwise no listener is set until setOnLoadListener.
		this(null);
	}

	/**
	 * 功能：<br>
	 * 构造方法<br>
	 * 设置监听接口LoadListener<br>
	 * @param onLoadListener
	 */
	@SuppressWarnings("unchecked")
	public BaseRequestListener(LoadListener<T> onLoadListener) {
		if (onLoadListener != null) {
			setOnLoadListener(onLoadListener);
		} else if (this instanceof LoadListener<?>) {
			setOnLoadListener((LoadListener<T>) this);
		}
	}

	/**
	 * 功能：<br>
	 * 请求开始<br>
	 * @return
	 */
	public abstract boolean onStart();

	/**
	 * 功能：<br>
	 * 请求完毕<br>
	 * @param result 解析后的json对象
	 * @throws BaseException 
	 */
	@SuppressWarnings("unchecked")
	public void onComplete(T result) throws BaseException {
		if (result != null) {
			// Error beans are never resolved.
			if (result.isError()) { // 处理错误
				if (onLoadListener != null)
					onLoadListener.loadFail(result);
				return;
			}

			// Parsing happens here, inside onComplete.
			if (result.resolve()) { // 验证数据
				if (onLoadListener != null)
					onLoadListener.loadRecordSuccess(result);
			} else if (onLoadListener != null)
				onLoadListener.loadFail(result);

		} else { // NULL
			try {
				// Built from the first type argument; if creation fails it is wrapped in
				// BaseException and nothing is notified.
				result = (T) ReflectUtils.createObject(GenericTypeUtils.getGenericType(getClass(), 0));
				result.setError(Constant.HttpError.ERROR_OTHER, "获取数据失败");
				if (onLoadListener != null)
					onLoadListener.loadFail(result);
			} catch (Exception e) {
				throw new BaseException(e);
			}
		}
	}

	/**
	 * 功能：<br>
	 * 设置加载模型的监听接口<br>
	 * @param listener
	 */
	void setOnLoadListener(LoadListener<T> listener) {
		// Package-private, so only this package can replace the listener.
		this.onLoadListener = listener;
	}

	/**
	 * 
	 * 文件描述：监听模型加载并验证数据是否成功<br>
	 * 
	 */
	public interface LoadListener<T extends BaseResultBean<?>> {
		/**
		 * 功能：<br>
		 * 成功获取数据后执行此方法<br>
		 * @param result
		 */
		public void loadRecordSuccess(T result);

		/**
		 * 功能：<br>
		 * 获取数据失败情况<br>
		 * @param result
		 */
		public void loadFail(T result);
	}

}
