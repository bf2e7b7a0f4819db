/*
 * Turns a path into a full URL. Paths starting with http pass through unchanged, null gives null,
 * and anything else is joined to the base, with a slash added only when the base has no trailing
 * one and the path no leading one.
 */
package com.calneza.framework.util;

import com.calneza.common.utils.LoggerUtils;

public final class UrlUtil {

	public static String format(String baseUrl,String urlImg) {
		return format(baseUrl, "", urlImg);
	}
	
	public static String format(String baseUrl,String url,String urlImg) {
		
		String realUrl = null;
		if (baseUrl == null) {
			baseUrl = url;
		}
		LoggerUtils.Console("baseUrl:", baseUrl);
		
		if(urlImg == null){
			realUrl = urlImg;
		}else{
			if (urlImg.startsWith("./")) {
				urlImg = urlImg.replaceFirst("./", "/");
			}
			LoggerUtils.Console("urlImg:", urlImg);
			if(urlImg!=null && urlImg.startsWith("http")) {
				realUrl = urlImg;
			}else if(urlImg!=null && urlImg.startsWith("https")) {
				realUrl = urlImg;
			}else if(baseUrl.endsWith("/")||urlImg.startsWith("/")){
				realUrl = baseUrl+urlImg;
			}else{
				realUrl = baseUrl+"/"+urlImg;
			}
			LoggerUtils.Console("realUrl:", realUrl);
		}
		return realUrl;
	}
}
