/*
 * Edits the user's display name in one text field: the current real_name is shown for editing, and
 * the text left in the field is copied back into userDetail.real_name when the base class saves.
 */
package com.calneza.washcar.user.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calneza.washcar.R;
import com.calneza.washcar.base.user.UserDetail;

public class NameEditActivity extends UserEditActivity {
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
		setHeaderTitle("更改用户昵称");
		mEdt.setText(user.real_name);
		mEdt.setHint("请输入新的用户名称");
	}

	@Override
	protected void setComponentUserInfo() {
		// Text is copied as typed, without trimming, so an empty field saves an empty name.
		userDetail.real_name = mEdt.getText().toString();
	}
}
