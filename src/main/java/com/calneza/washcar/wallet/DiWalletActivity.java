/*
 * Wallet screen showing four fixed menu entries and a balance label. The entries open
 * RechargeActivity in two modes, RecordDetailActivity and EditPayPwdActivity. The balance comes
 * from a user-info request sent when the screen is set up. It is requested again when
 * RechargeActivity.RECODE returns with status "ok".
 */
package com.calneza.washcar.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarListActivity;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.base.AccountResult;
import com.calneza.washcar.base.user.base.UserBase;
import com.calneza.washcar.base.user.base.UserBaseHelper;
import com.calneza.washcar.base.user.base.UserBaseResultBean;
import com.calneza.washcar.wallet.paypwd.EditPayPwdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包页面
 */
@ContentView(R.layout.activity_wallet)
public class DiWalletActivity extends WashCarListActivity {
	public static final String MODIFYOAYOWD = "paypwd";// 修改支付密码返回码

	public static final int MODIFYOAYOWDRECODE = 0x56;
	private TextView txt_wallet_balance;

	@Override
	public void setComponent(Bundle bundle) {
		setHeaderTitle(getString(com.baidu.navisdk.R.string.nsdk_string_rg_its_real_offline)+"钱包");
		getListView().setDivider(null);
		setlist();
		setBalance();
	}

	@Override
	protected void findViewById() {
		txt_wallet_balance=(TextView) findViewById(R.id.txt_wallet_balance);
	}

	@Override
	protected void setListener() {
		
	}
	
	private void initwalletlist(double yu_e)
	{
		// Formatted with two decimals after the currency sign, so 80.5 appears as ￥80.50.
		txt_wallet_balance.setText(String.format("￥%.2f", yu_e));
	}

	private void setlist() {
		List<WalletListResult> items = new ArrayList<WalletListResult>();
		items.add(new WalletListResult("充值卡充值", R.drawable.img_chongzhika));
		items.add(new WalletListResult("在线充值", R.drawable.img_weixin));
		items.add(new WalletListResult("充值记录", R.drawable.img_chargerecord));
		items.add(new WalletListResult("修改支付密码", R.drawable.img_paypasswordedit));
		WalletListAdapter adapter = new WalletListAdapter(this, items);
		adapter.setitemclick(new WalletListAdapter.OnItemClickListener() {

			@Override
			public void click(WalletListResult result, int position) {
				// Clicks are matched on the entry's label text, so changing a label in setlist but
				// not here silently disables that entry.
				if (result.name.equals("充值卡充值"))
					RechargeActivity.open(getActivity(), true);
				if (result.name.equals("在线充值"))
					RechargeActivity.open(getActivity(), false);
				if (result.name.equals("充值记录"))
					RecordDetailActivity.open(getActivity(), true);
				if (result.name.equals("修改支付密码"))
					EditPayPwdActivity.open(DiWalletActivity.this);
			}
		});
		setAdapter(adapter);
	}

	public static void open(Activity activity) {
		Intent intent = new Intent(activity, DiWalletActivity.class);
		// Started for a result, so the opening activity gets its onActivityResult callback under
		// request code 1.
		activity.startActivityForResult(intent, 1);
	}
	private void setBalance() {
		// Without a network only a toast appears and the balance label keeps its previous text.
		if(!getActivityUtil().checkOpenNetwork()){
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		BaseRequestParam userBaseParam = new UserRequestParam();
		BaseAsyncHanlder<UserBaseResultBean> userBaseHandler = new BaseAsyncHanlder<UserBaseResultBean>(
				getActivityUtil().getTarget());
		userBaseHandler.builder(userBaseParam,
				new WashCarActivityUtil.WcOnLoadRecordListener<UserBaseResultBean>(getActivityUtil()) {
					@Override
					public UserBaseResultBean load(BaseRequestParam requestParam) {
						return UserBaseHelper.getuserbase(requestParam);
					}

					@Override
					public void LoadRecordCompleted(UserBaseResultBean data) {
						super.LoadRecordCompleted(data);
						// The spendable balance is ya_money minus ya_lock; with no record or no
						// account it stays 0 and the label shows ￥0.00. Example: 120.00 and 20.00
						// give ￥100.00.
						double ya_all=0;
						if (data.hasRecord())
						{
							UserBase base = data.getSingleRecord();
							AccountResult account=base.account;
							if(account!=null)
								ya_all=account.ya_money-account.ya_lock;
						}
						initwalletlist(ya_all);
					}
				}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for RechargeActivity.RECODE whose status extra is "ok" triggers
		// a refetch; any other result leaves the balance as shown.
		if (resultCode == Activity.RESULT_OK && requestCode == RechargeActivity.RECODE) {
			if (data != null && data.getSerializableExtra("status").equals("ok")) {
				setBalance();
			}
		}
	}

}
