/*
 * Edits the user's gender with two radio buttons: a stored gender of 1 checks radio0 and 0 checks
 * radio1, and setComponentUserInfo maps the checked button back the same way. Any other stored
 * value leaves the buttons as the layout set them.
 */
package com.calneza.washcar.user.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calneza.washcar.R;
import com.calneza.washcar.base.user.UserDetail;

public class GenderEditActivity extends UserEditActivity {
	RadioGroup radioGroup1;
	RadioButton radio0, radio1;

	@Override
	protected View addInnerView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.sub_view_user_edit_sex, null);
		radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) v.findViewById(R.id.radio0);
		radio1 = (RadioButton) v.findViewById(R.id.radio1);
		return v;
	}

	@Override
	protected void initComponentUserInfo(UserDetail user) {
		setHeaderTitle("性别修改");
		switch (user.gender) {
		case 0:
			radio1.setChecked(true);
			break;
		case 1:
			radio0.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setComponentUserInfo() {
		switch (radioGroup1.getCheckedRadioButtonId()) {
		case R.id.radio0:
			userDetail.gender = 1;
			break;
		case R.id.radio1:
			userDetail.gender = 0;
			break;
		default:
			// With no button checked, gender becomes Integer.MAX_VALUE, which is outside the 0 and
			// 1 used above.
			userDetail.gender = Integer.MAX_VALUE;
			break;
		}
	}

}
