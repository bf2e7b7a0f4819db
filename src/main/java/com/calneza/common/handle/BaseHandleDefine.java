/*
 * Supplies service endpoints for request handling: a static default and normal server URL, an
 * optional per-instance override, and relative paths for SOAP and HTTP calls. A subclass annotated
 * with HandlePath gets its HTTP path replaced by the annotation value during construction.
 * setEncipherment hands one cipher to both the request and the result classes.
 */
package com.calneza.common.handle;

import com.calneza.common.func.Encipherment;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 渠道定义
 */
public class BaseHandleDefine implements Serializable{

	private static final long serialVersionUID = 4263781161670548092L;
	public  final static String NONE=null;
	
	protected static String DEFAULT_SERVICE_URL = "";
	public static boolean IS_SSL = false;
	protected static String SERVICE_URL = "";
	static boolean isDebugger=false;
	
	protected String INTERNAL_SERVICE_URL="";
	
	protected String NAME_SPACE = "http://tempuri.org/";
	protected String SOAP_INSTANCE = "service/mobileService.php";
	protected String HTTP_INSTANCE = "service/serviceService.php";
	
	/**加密解密
	 * @param encipherment
	 */
	public static void setEncipherment(Encipherment encipherment) {
		BaseRequestParam.setEncipherment(encipherment);
		BaseResultBean.setEncipherment(encipherment);
	}
	
	/**导向业务处理
	 * 
	 */
	@Target({ ElementType.TYPE })  
	@Retention(RetentionPolicy.RUNTIME) 
	@Documented   
	public @interface HandlePath{
		String value();
	}
	
	public BaseHandleDefine(){
		innerSetClassType();
	}
	
	/**初始化数据
	 * 
	 */
	protected final void innerSetClassType(){
		// Classes without HandlePath keep the default HTTP_INSTANCE.
		if(!this.getClass().isAnnotationPresent(HandlePath.class)){
			return;
		}
		
		HandlePath type = this.getClass().getAnnotation(HandlePath.class);
		Class<?>classtype=this.getClass();
		Field[]fields;
		// Walks from the runtime class up to Object and writes the annotation value into the first
		// field named HTTP_INSTANCE, ignoring case, then stops. A failed write is logged and the
		// search goes on upward. With @HandlePath("service/order.php"), getUrlInstance(true)
		// returns that path.
		while(classtype!=Object.class){
			fields=classtype.getDeclaredFields();
			for(Field field:fields){
				if(field.getName().equalsIgnoreCase("HTTP_INSTANCE")&&field!=null){
					try{
						field.setAccessible(true);
						field.set(this,type.value());
						return;
					}catch(Exception e){
						LoggerUtils.Console("BaseHandleDefine-innerSetClassType", e.getMessage());
					}
				}
			}
			classtype=classtype.getSuperclass();
		}
	}
	
	public static void setDefauletRemoteUrl(String serverUrl){
	    // Setting the default also resets the normal URL. setNormalRemoteUrl changes only the
	    // normal one, which leaves the default as the fallback.
	    BaseHandleDefine.DEFAULT_SERVICE_URL=serverUrl;
        BaseHandleDefine.SERVICE_URL = serverUrl;
	}

    public static void setNormalRemoteUrl(String serverUrl){
        BaseHandleDefine.SERVICE_URL = serverUrl;
    }

    public void setSpecialRemoteUrl(String serverUrl){
        INTERNAL_SERVICE_URL=serverUrl;
    }
	
	public String getRemoteURL(){
        // The instance URL wins over the normal URL, which wins over the default. Values that
        // StringUtils.isNullorEmptyString rejects are skipped.
        if (!StringUtils.isNullorEmptyString(INTERNAL_SERVICE_URL)) {
            return INTERNAL_SERVICE_URL;
        }
        if (!StringUtils.isNullorEmptyString(SERVICE_URL)) {
            return SERVICE_URL;
        }
        return DEFAULT_SERVICE_URL;
	}
	
	public String getUrlInstance(boolean isHttp){
		return isHttp?HTTP_INSTANCE:SOAP_INSTANCE;
	}
	
	public String getSoapNameSpace(){
		return NAME_SPACE;
	}

    /**
     * 是否调试
     */
    public static boolean isDebugger() {
        // Reads BaseHandler's flag, not the isDebugger field declared here.
        return BaseHandler.isDebugger;
    }
}
