/*
 * A lazily created single helper that installs an AgreementHandleDefine as soapDefine. Each static
 * method's @PARAMETER annotation names a server action, and the method passes the request to the
 * inherited execute on the one instance. It then casts the returned object to AgreementResultBean.
 * The two methods differ only in the action they name.
 */
package com.calneza.washcar.agreement;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class AgreementHelper extends BaseHelper {
	static AgreementHelper instance;

	public static AgreementHelper getInstance() {
		if (instance == null) {
			instance = new AgreementHelper();
		}
		return instance;
	}

	private AgreementHelper() {
		soapDefine = new AgreementHandleDefine();
	}

	protected AgreementHandleDefine soapDefine = null;

	@SuppressWarnings("unchecked")
	public static AgreementResultBean getFirst(
			@PARAMETER(ACTION = AgreementHandleDefine.FUN_GETFIRST, Define = AgreementHandleDefine.class, Result = AgreementResultBean.class)
			BaseRequestParam param) {
		return (AgreementResultBean) (getInstance().execute(param));
	}
	@SuppressWarnings("unchecked")
	public static AgreementResultBean didiprotocol(
			@PARAMETER(ACTION = AgreementHandleDefine.FUN_DIDIPROTOCOL, Define = AgreementHandleDefine.class, Result = AgreementResultBean.class)
			BaseRequestParam param) {
		return (AgreementResultBean) (getInstance().execute(param));
	}
}
