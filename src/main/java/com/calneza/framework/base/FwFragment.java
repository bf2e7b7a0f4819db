/*
 * Base fragment that keeps a modal loading dialog up while asynchronous requests run, hides it
 * when they finish, and pops an alert on failure. WzOnLoadRecordListener is the bridge:
 * beforeLoadRecord calls showLoadingDialog, and the completion, error, paging, refresh and cancel
 * callbacks all call hiddenDialog. The fragment listens to its own loading dialogs, so onShow,
 * hiddenDialog and onDismiss share isExecute and executeCount. If a dialog closes while isExecute
 * is still set, onDismiss cancels every request tagged with target. Alerts are built through
 * FwDialog.Builder and also report their dismissal to onDismiss.
 */
package com.calneza.framework.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.support.BaseFragment;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.framework.R;
import com.calneza.framework.base.dialog.FwDialog;
import com.calneza.framework.dialog.FwLoadingDialog;

/**
 * 主要提供为服务数据加载时显示加载对话框及其加载后隐藏的对话框的处理，子类一般使用实现<b>WzOnLoadRecordListener</b>
 * 接口监听器，在加载完成相应的数据后实现对应的方法，并其关闭对话框
 *
 * </p>使用方式实例
 * <p> <code>
 *
 *  BaseAsyncHanlder.parseJsonArray(Json, true,
 *                                    new BaseAsyncHanlder<Person>(...), new FwFragment.WzOnLoadRecordListener<Record<Person>>() {
 *
 *                                                        {@literal @}Override
 *                                                         public void LoadRecordCompleted(Record<Person> bean) {
 *                                                             super.LoadRecordCompleted(bean);
 *                                                             将数据填充到UI上或是进行其它算术逻辑的处理（例如在某一指定事件触发事件）...
 *                                                         }
 *
 *                                                         }{@literal @}Override
 *                                                         public void LoadRecordError(Record<Person> bean) {
 *                                                              super.LoadRecordError(bean);
 *                                                             ...
 *                                                         }
 *
 *                                                         {@literal @}Override
 *                                                         public void LoadRecordMore(Record<Person> bean) {
 *                                                             super.LoadRecordMore(bean);
 *                                                             ...
 *                                                         }
 *
 *                                                         {@literal @}Override
 *                                                         public void LoadRecordRefresh(Record<Person> bean) {
 *                                                             super.LoadRecordRefresh(bean);
 *                                                             ...
 *                                                         }
 *
 *                                                         {@literal @}Override
 *                                                         public void beforeLoadRecord() {
 *                                                             super.beforeLoadRecord();
 *                                                             ...
 *                                                         }
 *
 *                                                     });
 *
 * </code> </p>
 *
 */
public abstract class FwFragment extends BaseFragment implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Tag for BaseAsyncHanlder.cancelAll, taken from the runtime class, so two instances of the
     * same subclass share one tag.
     */
    protected final String target = getClass().toString();
    protected FwLoadingDialog mDialoLoading;
    protected FwLoadingDialog mDialoLoadingProgress;
    /**
     * Set by a loading dialog's onShow and cleared by hiddenDialog, onCancel or onDismiss;
     * onDismiss cancels requests only while it is true.
     */
    protected boolean isExecute = false;
    protected boolean regCloseReceiver = true;
    /**
     * Counts loading-dialog shows not yet matched by hiddenDialog. It rises only in onShow, and
     * show is skipped while a dialog is up. So two overlapping loads that reuse the visible dialog
     * count once, and the first hiddenDialog closes it.
     */
    protected int executeCount = 0;
    protected int _identifying;

    protected FwFragmentActivity parentActivity;

    public FwFragment() {
        super();
    }

    public FwFragment(FwFragmentActivity parentActivity) {
        super();
        this.parentActivity = parentActivity;
    }

    /**
     * Inner so its callbacks reach this fragment's dialogs. Every callback except beforeLoadRecord
     * ends in hiddenDialog, so overrides that skip super leave executeCount unbalanced and the
     * dialog showing.
     */
    public abstract class WzOnLoadRecordListener<T extends BaseResultBean<?>> implements BaseAsyncHanlder.OnLoadRecordListener<T> {

        @Override
        public void onCancel() {
            // Cleared first so a dismissal that follows does not run cancelAll.
            isExecute = false;
            hiddenDialog();
        }

        @Override
        public void LoadRecordCompleted(T bean) {
            hiddenDialog();
        }

        @Override
        public void LoadRecordError(T bean) {
            hiddenDialog();
            // Only a bean flagged as an error supplies its own text; a null or non-error bean gets
            // the fixed failure message.
            if (bean != null && bean.isError()) {
                alertError(bean.toErrorString(getActivity()));
            } else {
                alertError("获取数据失败");
            }
        }

        @Override
        public void LoadRecordMore(T bean) {
            hiddenDialog();
        }

        @Override
        public void LoadRecordRefresh(T bean) {
            hiddenDialog();
        }

        protected void alertError(String msg) {
            // The text fills the alert's title slot; message and callback are null, leaving just
            // the title and the single confirm button.
            alertMessage(msg, null, null);

        }

        @Override
        public void beforeLoadRecord() {
            showLoadingDialog();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!isExecute) {
            isExecute = true;
        }
        // Only the loading dialogs register this listener; alerts from alertMessage register
        // onDismiss alone.
        executeCount++;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // hiddenDialog clears isExecute when it dismisses, so in that case this finds it false. A
        // dismissal that bypasses hiddenDialog while a load is under way, including closing an
        // alert from alertMessage, cancels every request under target.
        if (isExecute) {
            isExecute = false;
            // 取消当前页面的所有异步请求
            BaseAsyncHanlder.cancelAll(target);
        }
    }

    protected void showLoadingDialog(String messageText) {
        try {
            // Listeners and the outside-touch rule are set only at creation; later calls just swap
            // the text on the same dialog.
            if (mDialoLoadingProgress == null) {
                mDialoLoadingProgress = createLoadingDialog(messageText);
                mDialoLoadingProgress.setOnDismissListener(this);
                mDialoLoadingProgress.setOnShowListener(this);
                mDialoLoadingProgress.setCanceledOnTouchOutside(false);
            } else {
                mDialoLoadingProgress.setMessage(messageText);
            }
            if (!mDialoLoadingProgress.isShowing()) {
                mDialoLoadingProgress.show();
            }
        } catch (Exception e) {
            // Creation and show failures are logged and swallowed, leaving executeCount unchanged.
            LoggerUtils.Console("showLoadingDialog with message", e.getMessage());
        }

    }

    protected FwLoadingDialog createLoadingDialog(String messageText) {
        return new FwLoadingDialog(getActivity(), messageText, R.style.loadingdialog);
    }

    protected void showLoadingDialog() {
        // Creation sits outside the try here, so only a failing show is logged; a failing creation
        // reaches the caller.
        if (mDialoLoading == null) {
            mDialoLoading = createLoadingDialog(null);
            mDialoLoading.setOnDismissListener(this);
            mDialoLoading.setOnShowListener(this);
            mDialoLoading.setCanceledOnTouchOutside(false);
        }

        try {
            if (!mDialoLoading.isShowing()) {
                mDialoLoading.show();
            }
        } catch (Exception e) {
            LoggerUtils.Console("showLoadingDialog", e.getMessage());
        }

    }

    /**
     * Decrements with a floor of zero and dismisses both loading dialogs only at zero. Example:
     * with both dialogs shown the count is 2; the first call leaves 1 and nothing closes, and the
     * second reaches 0 and dismisses.
     */
    protected void hiddenDialog() {
        if (executeCount > 0) {
            executeCount--;
        }
        if (executeCount == 0) {
            if (mDialoLoading != null && mDialoLoading.isShowing()) {
                mDialoLoading.dismiss();
            }
            if (mDialoLoadingProgress != null && mDialoLoadingProgress.isShowing()) {
                mDialoLoadingProgress.dismiss();
            }

            // Cleared here so that onDismiss, when it runs for this dismissal, finds it false and
            // skips cancelAll.
            if (isExecute) {
                isExecute = false;
            }
        }
    }

    /**
     * Builds a one-button alert: the button dismisses, then runs the callback if one was given. No
     * negative text is set, so the builder hides that button.
     */
    protected FwDialog createFwDialog(String title, String msg, final FwActivityUtil.AlertDialogCallBack callback) {
        FwDialog.Builder builder = new FwDialog.Builder(getActivity());
        return builder.setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.confrimCallBack();
                }
            }
        }).create();
    }

    /**
     * Registering this fragment as the dismiss listener ties closing the alert to the cancellation
     * check in onDismiss.
     */
    public void alertMessage(String title, String msg, FwActivityUtil.AlertDialogCallBack callback) {
        FwDialog dialog = createFwDialog(title, msg, callback);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this);
			try {
				dialog.show();
			} catch (Exception e) {
                LoggerUtils.Console("alertMessage", e.getMessage());
			}
        }

    }

    public Boolean getIsExecute() {
        return isExecute;
    }

	protected FwFragmentActivity getMainActivity() {
		// Falls back to casting the host activity, which throws ClassCastException when the host
		// is not a FwFragmentActivity.
		return parentActivity!=null?parentActivity:(FwFragmentActivity)getActivity();
	}

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void hiddenInput() {
        ActivityManager.hiddenInput(getActivity());
    }


    public int getIdentifying() {
        return _identifying;
    }

    public void setIdentifying(int _identifying) {
        this._identifying = _identifying;
    }

}
