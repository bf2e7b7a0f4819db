/*
 * Dialog whose show() logs and swallows failures, plus a Builder that inflates one fixed layout.
 * The Builder fills or hides its title, item list, message or custom content and two buttons from
 * the fields collected by FwDialogBulider.
 */
package com.calneza.framework.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.common.utils.LoggerUtils;
import com.calneza.framework.R;

public class FwDialog extends Dialog {

	public FwDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public FwDialog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
	}

	public FwDialog(Context context, int theme) {
		super(context, theme);
	}

    @Override
    public void show() {
        // Any exception from showing is logged instead of thrown, so callers cannot tell the
        // dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            LoggerUtils.Console("FwDialog", e.getMessage());
        }
    }


	public static class Builder extends FwDialogBulider {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public FwDialog innerCreate(LayoutInflater inflater) {
			final FwDialog dialog = new FwDialog(context, R.style.FWDialog);
            View layout = inflater.inflate(R.layout.layout_fw_dialog, null);

			((TextView) layout.findViewById(R.id.title)).setText(title);
			// A non-null items array switches to list mode and hides the message view.
			// itemsClickListener is called without a null check, so it must be set along with
			// items.
			if (items != null) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_fw_dialog, R.id.item, items);
				((ListView) layout.findViewById(R.id.items)).setAdapter(arrayAdapter);
				((ListView) layout.findViewById(R.id.items)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The listener runs before dismissal, with the row position as its which
						// argument.
						itemsClickListener.onClick(dialog, position);
						dialog.dismiss();
					}
				});
                ((TextView) layout.findViewById(R.id.message)).setVisibility(View.GONE);
			} else {
				((ListView) layout.findViewById(R.id.items)).setVisibility(View.GONE);
			}
			// Null text hides a button, and text without a listener gives a button that only
			// dismisses. A listener receives BUTTON_POSITIVE or BUTTON_NEGATIVE and runs before
			// the dialog closes.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				} else {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				} else {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// message wins over contentView; a custom view replaces the content container's
			// children and is used only when no message is set.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
                

			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
						.addView(
								contentView,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
            // The builder default is true, so outside touches close the dialog unless
            // setClickOutSideEnable(false) was called.
            dialog.setCanceledOnTouchOutside(isClickOutSideEanble);

			return dialog;
		}
	}
}
