/*
 * Builds the confirm dialog from the settings held by the FwDialogBulider base: it inflates
 * layout_confirm_dialog, fills the title and body, and wires the two buttons. A set message takes
 * the body; otherwise contentView replaces the body's children. A button with no text is hidden; a
 * button with text dismisses the dialog on click, after calling its listener when one is set.
 * Outside-touch cancelling follows isClickOutSideEanble.
 */
package com.calneza.washcar.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.framework.base.dialog.FwDialog;
import com.calneza.framework.base.dialog.FwDialogBulider;
import com.calneza.washcar.R;

/**
 * 对话框
 */
public class ConfirmDialogBuilder extends FwDialogBulider {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected FwDialog innerCreate(LayoutInflater inflater) {
        // dialog is final so the click listeners below can capture it and dismiss it.
        final FwDialog dialog = new FwDialog(context, R.style.ConfirmDialog);
        View layout = inflater.inflate(R.layout.layout_confirm_dialog, null);

        // set the dialog title
        if (title != null) {
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // The title row is made visible only when a title exists.
            layout.findViewById(R.id.title_linear).setVisibility(View.VISIBLE);
        }

        // set the content message
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // message wins over contentView; if both are set, the custom view is never added.
            layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
        } else if (contentView != null) {
            // if no message set
            // add the contentView to the dialog body
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content)).addView(
                    contentView, new LinearLayout.LayoutParams(-2, -2));
            // removeAllViews clears the body container before adding contentView; LayoutParams(-2,
            // -2) is WRAP_CONTENT for width and height.
            layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
        }

        // These flags record which buttons got text, so the background choice further down can
        // tell a lone confirm button apart.
        boolean hasNegativeButton = false;
        boolean hasPositiveButton = false;

        // set the confirm button
        if (positiveButtonText != null) {
            ((Button) layout.findViewById(R.id.positiveButton))
                    .setText(positiveButtonText);
            if (positiveButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The listener gets the dialog and BUTTON_POSITIVE; dismiss runs
                                // after it returns, so the listener can still read the dialog's
                                // views.
                                positiveButtonClickListener.onClick(dialog,
                                        android.content.DialogInterface.BUTTON_POSITIVE);
                                // Dismissing here means callers need not close the dialog in their
                                // own handler.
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
            // Set only when text exists; a button with no text is GONE and counts as absent.
            hasPositiveButton = true;
        } else {
            // if no confirm button just set the visibility to GONE
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        // set the cancel button
        if (negativeButtonText != null) {
            ((Button) layout.findViewById(R.id.negativeButton))
                    .setText(negativeButtonText);
            if (negativeButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        android.content.DialogInterface.BUTTON_NEGATIVE);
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
            hasNegativeButton = true;
        } else {
            // if no cancel button just set the visibility to GONE
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // 只显示确定按钮时使用单独按钮的背景
        if (!hasNegativeButton & hasPositiveButton) {
            // Reached only when the positive button is shown and the negative one is not; that
            // lone button gets the single-button selector background.
            if (hasPositiveButton) {
                layout.findViewById(R.id.positiveButton).setBackgroundResource(
                        R.drawable.dialog_confirm_ok_buton_selector);
            }
            if (hasNegativeButton) {
                layout.findViewById(R.id.negativeButton).setBackgroundResource(
                        R.drawable.dialog_confirm_ok_buton_selector);
            }

        }

        // The fully configured layout becomes the dialog content only after every view change
        // above is done.
        dialog.setContentView(layout);
        // isClickOutSideEanble comes from the builder base and decides whether a touch outside
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(this.isClickOutSideEanble);
        return dialog;
    }

}
