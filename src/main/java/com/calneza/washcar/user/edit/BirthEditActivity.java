/*
 * Lets the user pick a birthday in a date-picker dialog and saves it as soon as a date is chosen.
 * The stored birthday is formatted into a hidden text view, falling back to
 * DateUtils.getCurrcentTime() when formatting gives null or empty. The picker opens seeded with
 * that text; a selection writes the date back and calls saveUser, which reads it through
 * setComponentUserInfo. Dismissing with no selection closes the screen.
 */
package com.calneza.washcar.user.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.datepiker.DatePiker;
import com.calneza.washcar.R;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.util.DateUtil;

public class BirthEditActivity extends UserEditActivity {
	public static final int BIRTHDAY = 1;
	TextView user_edt_content;
	@Override
	protected View addInnerView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.sub_view_user_edit_birthday, null);
		user_edt_content = (TextView) view.findViewById(R.id.user_edt_content);		
		return view;
	}

	@Override
	protected void initComponentUserInfo(UserDetail user) {
		setHeaderTitle("修改生日");
		String date = DateUtil.GetInstance().format1(user.birthday);
		if(StringUtils.isNullorEmptyString(date)){
			date = DateUtils.getCurrcentTime();
		}
		// The view stays invisible because it only carries the date text between the picker, the
		// listener and setComponentUserInfo.
		user_edt_content.setVisibility(View.INVISIBLE);
		user_edt_content.setText(date);
		final String format = "yyyy-MM-dd";
		// Offered years run from 1940 to 2100, and showDialog is skipped if AlertDialog returns
		// null.
		DatePiker mDatePiker = DatePiker.AlertDialog(currentActivity,
				DatePiker.ShowType.DATE, 1940, 2100,
				new DatePiker.OnSelectedListener() {

					@Override
					public void onSelected(TextView v, String date) {
						v.setText(date);
						saveUser(v);
					}

					@Override
					public void onNothingSelected() {
						getActivityUtil().close();
					}
				});
		if (mDatePiker != null) {
			mDatePiker.showDialog(user_edt_content, date, format);
		}
	}

	@Override
	protected void setComponentUserInfo() {
		String date = user_edt_content.getText().toString();
		userDetail.birthday = DateUtil.GetInstance().setStringToDate(date);

	}

}
