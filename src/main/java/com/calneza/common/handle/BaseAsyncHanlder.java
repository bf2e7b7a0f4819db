/*
 * Runs one data load off the main thread through an AsyncTask on a shared fixed pool and reports
 * back through callbacks. builder must be called before execute: it stores the request param, a
 * BaseRequestListener (a default one if none is given) and the OnLoadRecordListener. execute asks
 * listener.onStart, then the task calls beforeLoadRecord, runs load(param) in the background and
 * passes the result to listener.onComplete. Running handlers are kept in a static map so cancelAll
 * can stop them by tag.
 */
package com.calneza.common.handle;

import android.os.AsyncTask;

import com.calneza.common.exception.BaseException;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 业务操作异步处理封装
 */
public class  BaseAsyncHanlder<T extends BaseResultBean<?>> implements BaseRequestListener.LoadListener<T>,Serializable{
	private static final long serialVersionUID = -1681499620174852124L;

	/**
	 * Created on the first execute with the nThreads value current at that time; later setThreads
	 * calls do not resize it.
	 */
	static protected Executor mPool = null;
	protected static int nThreads = 10;
	
    /**设置线程池大小
     * @param nThreads
     */
    public static void setThreads(int nThreads) {
		BaseAsyncHanlder.nThreads = nThreads;
	}

	public static int getThreads() {
		return nThreads;
	}
	
	/**记录对象实例及对应线程编号
	 * 
	 */
	static Map<Long, BaseAsyncHanlder<?>> instances = new HashMap<Long, BaseAsyncHanlder<?>>();

	protected BaseRequestParam param;
	protected BaseRequestListener<T> listener;
	protected BaseAsyncHanlder<T>.OperationAsyncTask operationAsyncTask;
	protected OnLoadRecordListener<T> onLoadRecordListener;
	
	private String singleTarget;// 独立标记
	
	public BaseAsyncHanlder(){
		singleTarget = UUID.randomUUID().toString();
	}
	
	/**
	 * This tag is what cancelAll compares against.
	 */
	public BaseAsyncHanlder(Object tag){
		_Tag = tag;
	}
	
	/**设置Handle进度广播监听接口
	 * @param onLoadRecordListener
	 */
	public void setOnLoadRecordListener(OnLoadRecordListener<T> onLoadRecordListener){
		this.onLoadRecordListener = onLoadRecordListener;
	}
	
	
	/**获取对象实例，初始化数据
	 * @param paramBean
	 * @param onLoadRecordListener
	 * @return
	 */
	public BaseAsyncHanlder<T> builder(BaseRequestParam paramBean,OnLoadRecordListener<T> onLoadRecordListener) {
		return builder(paramBean, null, onLoadRecordListener);
	}
	
	/**获取对象实例，初始化数据
	 * @param paramBean
	 * @param listener
	 * @param onLoadRecordListener
	 * @return
	 */
	public BaseAsyncHanlder<T> builder(BaseRequestParam paramBean,BaseRequestListener<T> listener,OnLoadRecordListener<T> onLoadRecordListener) {
		if (listener != null) {
			this.listener = listener;
		} else {
			// The default onStart returns true, so execute always starts the task.
			this.listener = new BaseRequestListener<T>(this) {
				@Override
				public boolean onStart() {
					return true;
				}
			};
		}

		this.param = paramBean;
		this.setOnLoadRecordListener(onLoadRecordListener);
		return this;
	}
	
	
	@Override
	public void loadFail(T bean){
		if (null != onLoadRecordListener) {// 发送进度讯息
			onLoadRecordListener.LoadRecordError(bean);
		}
	}
	
	
	
	@Override
	public void loadRecordSuccess(T bean) {
		LoggerUtils.Console("loadRecordSuccess", "getRequestType:"+ (bean != null ? bean.getRequestType() : -1));
		if (null != onLoadRecordListener) {
			// Picks the callback by request type; any other type is ignored.
			switch (bean.getRequestType()) {
			case REQUEST_LOADING:
				// 查询记录
				onLoadRecordListener.LoadRecordCompleted(bean);
				break;
			case REQUEST_LOADING_REFRESH:
				onLoadRecordListener.LoadRecordRefresh(bean);
				// 刷新
				break;
			case REQUEST_LOADING_MORE:
				// 更多
				onLoadRecordListener.LoadRecordMore(bean);
				break;
			default:
				break;
			}
		}
	}

	public void execute() {
		// Registered before starting so cancelAll can reach the task; the key is the class's
		// serialVersionUID.
		instances.put(serialVersionUID, this);// 设置多线程运行标签，方便取消

		if (null != listener && listener.onStart()) {
			operationAsyncTask = new OperationAsyncTask();
			if (null == mPool)
				mPool = Executors.newFixedThreadPool(nThreads);
			// The pool allows up to nThreads concurrent tasks, and doInBackground does not read
			// the 0 argument.
			operationAsyncTask.executeOnExecutor(mPool, 0);
		}
	}

	protected class OperationAsyncTask extends AsyncTask<Integer, Integer, T> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != onLoadRecordListener) {
				onLoadRecordListener.beforeLoadRecord();
			}
		}

		@Override
		protected T doInBackground(Integer... funtionId) {
			// A task cancelled before it runs returns null without calling load.
			if (isCancelled())
				return null;

			T resultBean = null;
			if (null != onLoadRecordListener) {
				resultBean = onLoadRecordListener.load(param);
			}
			return resultBean;
		}
		
		@Override
		protected void onCancelled(T result) {
			LoggerUtils.Console("cancel", "onCancelled");
			// The clean-up lives in the no-argument overload, so both cancel paths share it.
			onCancelled();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			instances.remove(serialVersionUID);
			if (null != onLoadRecordListener) {
				onLoadRecordListener.onCancel();
			}
			// Clearing the task makes later cancel() calls do nothing.
			operationAsyncTask = null;
		}
		
		@Override
		protected void onPostExecute(T result) {
			super.onPostExecute(result);
			instances.remove(serialVersionUID);
			try {
				// A BaseException from onComplete is only printed, so the task field is still
				// cleared.
				listener.onComplete(result);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			operationAsyncTask = null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (!isCancelled()) {
				super.onProgressUpdate(values);
			}
		}
	}
	
	/**取消所有异步任务
	 * 
	 */
	public static void cancelAll(){
		cancelAll(null);
	}
	
	/**
	 * A null tag cancels every entry, and a handler with no tag matches any tag. Otherwise tags
	 * match by reference or by case-insensitive toString, so "Order" matches "order". Only RUNNING
	 * tasks are cancelled, with interruption.
	 */
	public static void cancelAll(Object tag){
		Iterator<?> iterator = instances.keySet().iterator();
		Object _tag=null;
		while (iterator.hasNext()) {
			long key = Long.parseLong(iterator.next().toString());
			if (instances.containsKey(key)) {
				BaseAsyncHanlder<?> async = instances.get(key);
				if (async != null) {
					_tag=async._Tag;
					if (tag == null
							|| (_tag == null)
							|| tag == _tag
							|| _tag.toString().equalsIgnoreCase(
									tag.toString())) {
						if (async.operationAsyncTask != null
								&& async.operationAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
							async.operationAsyncTask.cancel(true);
					}
				}
			}
		}
	}
	
	/**
	 * Pending or finished tasks are left alone.
	 */
	public void cancel(){
		if(operationAsyncTask!=null&&operationAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
			operationAsyncTask.cancel(true);
	}
	
	private Object _Tag;

	/**
	 * beforeLoadRecord runs on the thread that called execute, load runs on a pool thread, and
	 * onCancel runs after cancellation. The record callbacks come from loadRecordSuccess and
	 * loadFail.
	 */
	public interface OnLoadRecordListener<T extends BaseResultBean<?>> {
		void LoadRecordCompleted(T bean);

		void LoadRecordError(T bean);

		void LoadRecordMore(T bean);

		void LoadRecordRefresh(T bean);

		void beforeLoadRecord();

		T load(BaseRequestParam param);

		void onCancel();
	}
}
