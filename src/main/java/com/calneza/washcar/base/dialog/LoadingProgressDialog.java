/*
 * Loading dialog that uses the loading_progressdialog layout and shows a text message in its
 * R.id.message view. init assigns layoutId, and setComponent looks up the text view and shows any
 * non-empty initial message.
 */
package com.calneza.washcar.base.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calneza.common.utils.StringUtils;
import com.calneza.framework.dialog.FwLoadingDialog;
import com.calneza.washcar.R;

public class LoadingProgressDialog extends FwLoadingDialog {
    protected TextView tv;

    public LoadingProgressDialog(Context context, String message, int theme) {
        super(context, message, theme);
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void setComponent() {
        tv = (TextView) findViewById(R.id.message);
        // A null or empty message leaves the layout's own text in place.
        if (!StringUtils.isNullorEmptyString(message))
            tv.setText(message);
    }

    @Override
    protected void init() {
        layoutId = R.layout.loading_progressdialog;

    }

    @Override
    public void setMessage(String txt) {
        // Calls made before setComponent has found tv are ignored, not stored for later.
        if (tv != null) tv.setText(txt);
    }


}
