/*
 * Edits the user's phone number in one text field: the current phone_tel is shown, and the text
 * left in the field is copied back into userDetail.phone_tel when the base class saves.
 */
package com.calneza.washcar.user.edit;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calneza.washcar.R;
import com.calneza.washcar.base.user.UserDetail;

public class TelEditActivity extends UserEditActivity {
	EditText mEdt;
	TextView mNote;

	@Override
	protected View addInnerView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.sub_view_user_edit_default, null);
		mEdt = (EditText) v.findViewById(R.id.user_edt_content);
		mNote = (TextView) v.findViewById(R.id.user_edt_note);
		return v;
	}

	@Override
	protected void initComponentUserInfo(UserDetail user) {
		setHeaderTitle("电话号码修改");
		mEdt.setText(user.phone_tel);
		mEdt.setHint("请输入新的电话号码");
		// The phone input type only changes which keyboard appears; setComponentUserInfo still
		// copies whatever text is in the field.
		mEdt.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void setComponentUserInfo() {
		userDetail.phone_tel = mEdt.getText().toString();
	}
}
