/*
 * Account info screen whose layout comes from the ContentView annotation. Every hook is empty,
 * onBeforeCreate returns 0 and onAfterCreate returns false, so the class adds no behaviour of its
 * own.
 */
package com.calneza.washcar.account;

import android.os.Bundle;

import com.calneza.common.target.ContentView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;

@ContentView(R.layout.activity_account_info)
public class AccountInfoActivtiy extends WashCarBaseActivity {

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		return false;
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {

	}

}
