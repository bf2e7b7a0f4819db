package com.calneza.common.handle;

import com.calneza.common.handle.fileupload.FileUploadHandler;
import com.calneza.common.handle.http.HttpHandler;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

/**
 * Entry point for requests. Calls go to FileUploadHandler when the param has attachments,
 * otherwise to HttpHandler. Most methods lock the instance, so one helper runs one request at a
 * time.
 */
public class BaseHelper {
	
	/**
	 * 注解定义
	 */
	@Target({ ElementType.METHOD, ElementType.PARAMETER })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PARAMETER {

		// Result is the bean the response is parsed into. Define is created anew through
		// ReflectUtils on every call. ACTION is added to the param only when it is non-empty.
		Class< ? extends BaseResultBean< ? >> Result();

		String ACTION() default "";

		Class< ? extends BaseHandleDefine> Define();

	}

	/**
	 * Encoding flag used by the upload overloads that take no encoding argument.
	 */
	protected boolean isEncode = false;

	/**
	 * Static, so it applies to every helper. Only plain fetches pass it to HttpHandler.
	 */
	protected static boolean isUseHttp = true;

	/**
	 * @param usehttp the isUseHttp to set
	 */
	public final static void setUseHttp(boolean usehttp) {
		isUseHttp = usehttp;
	}

	/**
	 * 构造方法<br>
	 */
	protected BaseHelper() {
	}
	
	protected boolean isUseHttp() {
		return isUseHttp;
	}

	/**
	 * 获取调用函数的参数的注解
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	protected PARAMETER getParameter(String methodName) throws Exception {
		// getMethod finds only public methods, so the annotated caller must be public and take
		// exactly one BaseRequestParam. Any other signature throws NoSuchMethodException.
		Method m = this.getClass().getMethod(methodName, BaseRequestParam.class);
		// An annotation on the method wins; otherwise the one on the parameter is used.
		PARAMETER parameter = m.getAnnotation(PARAMETER.class);
		if (parameter == null) {
			Annotation[][] paramAnnotations = m.getParameterAnnotations();
			for (Annotation[] annotations : paramAnnotations) {
				for (Annotation annotation : annotations) {
					if (annotation instanceof PARAMETER) {
						parameter = (PARAMETER) annotation;
						break;
					}
				}
			}
		}
		return parameter;
	}

	/**
	 * 功能：<br>
	 * 执行请求<br>
	 * @param param
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final synchronized <T> T execute(BaseRequestParam param) {
		// 调用者的方法名，用于查找其PARAMETER注解
		// The frame after execute's own: 3 on Android, 2 on a desktop JVM (no VMStack frame).
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		int frame = 0;
		while (!stack[frame].getMethodName().equals("execute"))
			frame++;
		String methodName = stack[frame + 1].getMethodName();
		Object result = null;
		try {
			// methodName comes from stack frame 3, which on Android is the direct caller of
			// execute. Calling through any extra wrapper method makes the lookup use the wrong
			// name.
			PARAMETER parameter = getParameter(methodName);
			if (parameter == null) {
				// Caught below, so a method without the annotation simply yields null.
				throw new Exception("NO PARAMETER 定义");
			}
			BaseHandleDefine modeldefine = (BaseHandleDefine) ReflectUtils.createObject(parameter.Define());
			param.setResultBeanClass(parameter.Result());
			// The default ACTION "" is skipped by the empty check in the five-argument execute.
			result = execute(parameter.Result(), modeldefine, parameter.ACTION(), param);
		} catch (Exception e) {
			LoggerUtils.Console("execute", e.getMessage());
		}
		// All failures are only logged and the caller gets null. T is chosen by the caller, so a
		// wrong type fails at the caller's assignment with ClassCastException.
		return (T) result;
	}

	/**
	 * 功能：<br>
	 * 执行请求<br>
	 * @param clazz
	 * @param modeldefine
	 * @param param
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected final synchronized <T> T execute(Class< ? extends BaseResultBean< ? >> clazz, BaseHandleDefine modeldefine,
			BaseRequestParam param) {
		return (T) execute(clazz, modeldefine, null, param);
	}

	/**
	 * 功能：<br>
	 * 执行请求<br>
	 * @param clazz
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected final synchronized <T> T execute(Class< ? extends BaseResultBean< ? >> clazz, BaseHandleDefine modeldefine,
			String keyword, BaseRequestParam param) {
		return (T) execute(clazz, null, modeldefine, keyword, param);
	}

	/**
	 * 功能：<br>
	 * 执行请求<br>
	 * @param clazz
	 * @param urlRoot
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected final synchronized <T> T execute(Class< ? extends BaseResultBean< ? >> clazz, String urlRoot,
			BaseHandleDefine modeldefine, String keyword, BaseRequestParam param) {
		BaseResultBean< ? > result = null;
		try {
			// A null param sends no request and returns null.
			if (param != null) { // 执行
				// The keyword is added to the caller's param object itself.
				if (!StringUtils.isNullorEmptyString(keyword))
					param.addAction(keyword);
				param.setResultBeanClass(clazz);
				// Uploads use isEncode and no completion listener on this path.
				if (param.getAttachments() != null && param.getAttachments().size() > 0) {
					result = uploadResultBean(urlRoot, modeldefine, param);
				} else
					result = getResultBean(urlRoot, modeldefine, param);
			}
		} catch (OutOfMemoryError e) {
			LoggerUtils.Console("execute", e.getMessage());
		} catch (Exception e) {
			LoggerUtils.Console("execute", e.getMessage());
		}
		return (T) result;
	}

	/**
	 * 功能：<br>
	 * 执行请求<br>
	 * @param modeldefine
	 * @param param
	 * @return
	 */
	protected final synchronized BaseResultBean< ? > execute(BaseHandleDefine modeldefine, BaseRequestParam param) {
		// Neither a keyword nor the result bean class is set here, so the param must already carry
		// them.
		BaseResultBean< ? > result = null;
		try {
			if (param != null) { // 执行
				if (param.getAttachments() != null && param.getAttachments().size() > 0)
					result = uploadResultBean(modeldefine, param);
				else
					result = getResultBean(modeldefine, param);
			}
		} catch (OutOfMemoryError e) {
			LoggerUtils.Console("execute", e.getMessage());
		} catch (Exception e) {
			LoggerUtils.Console("execute", e.getMessage());
		}
		return result;
	}

	/**
	 * 功能：<br>
	 * 获取数据<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 */
	protected synchronized BaseResultBean< ? > getResultBean(String urlRoot, BaseHandleDefine modeldefine, String keyword, BaseRequestParam param) {
		// 提交请求并返回结果
		return HttpHandler.getInstance().getJson(urlRoot, isUseHttp, modeldefine, keyword, param);
	}

	/**
	 * 功能：<br>
	 * 获取数据<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param param
	 * @return
	 */
	protected synchronized BaseResultBean< ? > getResultBean(String urlRoot, BaseHandleDefine modeldefine, BaseRequestParam param) {
		// This and the four-argument overload are not final. execute calls this one, so overriding
		// it in a subclass redirects every plain fetch.
		return getResultBean(urlRoot, modeldefine, null, param);
	}

	/**
	 * 功能：<br>
	 * 获取数据<br>
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 */
	protected final synchronized BaseResultBean< ? > getResultBean(BaseHandleDefine modeldefine,String keyword,
			BaseRequestParam param) {
		return getResultBean(null, modeldefine,keyword, param);
	}

	/**
	 * 功能：<br>
	 * 获取数据<br>
	 * @param modeldefine
	 * @param param
	 * @return
	 */
	protected final synchronized BaseResultBean< ? > getResultBean(BaseHandleDefine modeldefine, BaseRequestParam param) {
		return getResultBean(null, modeldefine, null, param);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @param encoding
	 * @param uploadCompletedListener
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, String keyword, BaseRequestParam param,
			boolean encoding, FileUploadHandler.OnUploadCompletedListener uploadCompletedListener) throws Exception {
		// Every upload overload ends in the six-argument one. Missing arguments become a null
		// urlRoot, a null keyword, isEncode and a null listener.
		return uploadResultBean(null, modeldefine, keyword, param, encoding, uploadCompletedListener);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param param
	 * @param encoding
	 * @param uploadCompletedListener
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, BaseRequestParam param, boolean encoding,
			FileUploadHandler.OnUploadCompletedListener uploadCompletedListener) throws Exception {
		return uploadResultBean(null, modeldefine, null, param, encoding, uploadCompletedListener);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, String keyword, BaseRequestParam param, boolean encoding)
			throws Exception {
		return uploadResultBean(null, modeldefine, keyword, param, encoding, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param param
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, BaseRequestParam param, boolean encoding) throws Exception {
		return uploadResultBean(null, modeldefine, null, param, encoding, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(String urlRoot, BaseHandleDefine modeldefine, String keyword, BaseRequestParam param,
			boolean encoding) throws Exception {
		return uploadResultBean(urlRoot, modeldefine, keyword, param, encoding, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param param
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(String urlRoot, BaseHandleDefine modeldefine, BaseRequestParam param, boolean encoding)
			throws Exception {
		return uploadResultBean(urlRoot, modeldefine, null, param, encoding, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @param uploadCompletedListener
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, String keyword, BaseRequestParam param,
			FileUploadHandler.OnUploadCompletedListener uploadCompletedListener) throws Exception {
		return uploadResultBean(null, modeldefine, keyword, param, isEncode, uploadCompletedListener);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param param
	 * @param uploadCompletedListener
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, BaseRequestParam param,
			FileUploadHandler.OnUploadCompletedListener uploadCompletedListener) throws Exception {
		return uploadResultBean(null, modeldefine, null, param, isEncode, uploadCompletedListener);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, String keyword, BaseRequestParam param) throws Exception {
		return uploadResultBean(null, modeldefine,keyword, param, isEncode, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param modeldefine
	 * @param param
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(BaseHandleDefine modeldefine, BaseRequestParam param) throws Exception {
		return uploadResultBean(null, modeldefine, null, param, isEncode, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(String urlRoot, BaseHandleDefine modeldefine, String keyword, BaseRequestParam param)
			throws Exception {
		return uploadResultBean(urlRoot, modeldefine, keyword, param, isEncode, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param param
	 * @return
	 * @throws Exception
	 */
	protected BaseResultBean< ? > uploadResultBean(String urlRoot, BaseHandleDefine modeldefine, BaseRequestParam param) throws Exception {
		// execute reaches this overload while holding the instance lock, so it needs no lock of
		// its own. It is not final, so subclasses can override it.
		return uploadResultBean(urlRoot, modeldefine, null, param, isEncode, null);
	}

	/**
	 * 功能：<br>
	 * 文件上传<br>
	 * @param urlRoot
	 * @param modeldefine
	 * @param keyword
	 * @param param
	 * @param encoding
	 * @param uploadCompletedListener
	 * @return
	 * @throws Exception
	 */
	protected final synchronized BaseResultBean< ? > uploadResultBean(String urlRoot, BaseHandleDefine modeldefine, String keyword, BaseRequestParam param,
			boolean encoding, FileUploadHandler.OnUploadCompletedListener uploadCompletedListener) throws Exception {
		// Single exit for all uploads.
		return FileUploadHandler.getInstance().upload(urlRoot, modeldefine, keyword, param, encoding, uploadCompletedListener);
	}

}
