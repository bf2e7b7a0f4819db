/*
 * Collects a new payment password twice and checks it on submit: both fields must be filled and
 * must match, and each failure is reported by a toast.
 */
package com.calneza.washcar.wallet.paypwd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;

@ContentView(R.layout.activity_paypwd)
public class PayPwdActivity extends WashCarBaseActivity {
	private EditTextView edt_new_pwd, edt_confirm_pwd;
	private TextView txt_submit;

	@Override
	protected void findViewById() {
		edt_new_pwd = (EditTextView) findViewById(R.id.edt_new_pwd);
		edt_confirm_pwd = (EditTextView) findViewById(R.id.edt_confirm_pwd);
		// The submit button is the view with id txt_confirm_pwd.
		txt_submit = (TextView) findViewById(R.id.txt_confirm_pwd);
	}

	@Override
	protected void setListener() {
		txt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					submit();
			}
		});
		
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Checks stop at the first failure, in this order: empty new password, empty confirmation,
	 * then unequal values.
	 */
	private void submit(){
		String new_pwd=edt_new_pwd.getText().toString();
		String confirm_pwd=edt_confirm_pwd.getText().toString();
		
		if(StringUtils.isEmptyString(new_pwd)){
			showToast("请输入支付密码");
			return;
		}
		
		if(StringUtils.isEmptyString(confirm_pwd)){
			showToast("请输入确认支付密码");
			return;
		}
		
		if(!confirm_pwd.equals(new_pwd)){
			showToast("两次密码不一致,请重新输入");
			return;
		}
	}
}
