/*
 * Drives the on-screen side of an app update. When the base upgrade flow asks for a notice, a
 * dialog shows the release description with an update button and a later button. Choosing update
 * opens a download dialog with a progress bar. It starts the download with the inner dialog object
 * as listener, so progress, completion and error callbacks come back to the object that owns those
 * views. On completion the APK path goes to the file listener, which by default hands it to the
 * package installer.
 */
package com.calneza.common.upgrade.standard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calneza.common.upgrade.UpgradeInfo;
import com.calneza.common.upgrade.VersionUpgrade;
import com.calneza.common.upgrade.utils.DownloadUtil;
import com.calneza.common.upgrade.utils.TransferUtils;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.app.ApkUtils;

import java.io.File;

public class StandardVersionUpgrade extends VersionUpgrade<UpgradeInfo>{	
	public StandardVersionUpgrade(){}
	public StandardVersionUpgrade(Context context,OnFileListener fileListener){
		super(context,fileListener);
	}

	public StandardVersionUpgrade(Context context, String sVersionSuff,
			String serverurl, String downloadStorePath,
			OnFileListener fileListener) {		
		super(context, sVersionSuff, serverurl, downloadStorePath,fileListener);
	}

	public StandardVersionUpgrade(Context mContext,
			String sVersionSuff, String serverurl, String downloadStorePath) {
		super(mContext, sVersionSuff, serverurl, downloadStorePath);
	}
	
	/**
	 * When no listener was supplied, this falls back to one that installs the downloaded APK and
	 * ignores missing files, so downloadCompleted has somewhere to send the file. A fresh
	 * NoticeDialog is built on each call, so no dialog state carries over between calls.
	 */
	@Override
	protected void showNoticeDialog      () {
		if(fileListener==null) setFileListener(new OnFileListener(){

			@Override
			public void install(Context context,String apkFilePath) {
				ApkUtils.installApk(context,apkFilePath);
			}

			@Override
			public void fileNotFound(Exception e) {		
			}			
		});
		new NoticeDialog().showNoticeDialog();
	}
	
	/**
	 * Holds the views of both dialogs and also receives the download callbacks. downloading()
	 * writes to mDownLoadProgress and mDownLoadProgressText, which are set only once
	 * createDownloadDialog has inflated its layout.
	 */
	class NoticeDialog implements DownloadUtil.OnDownloadListener{
		protected Dialog mNotificationDialog;
		protected Dialog mDownloadDialog;
		protected TextView mUploaddescription;
		protected ProgressBar mDownLoadProgress;
		protected TextView mDownLoadText;
		protected TextView mDownLoadProgressText;
		protected Notification notif;
		protected NotificationManager manager;
	    /**
	     * The same id is passed to every notify call, so each progress update replaces one
	     * notification rather than adding new ones.
	     */
	    protected int notifyId = 0;	
	    
	    public NoticeDialog(){}
	    
		/**
		 * The bar's maximum is 100, so progress is read as a percentage; for example 42 fills 42
		 * of 100 and puts 42 into the text.
		 */
		protected void notifyPprogress(int progress){
			notif.contentView.setProgressBar(ResourceUtils.getViewId(mContext, "update_progress"), 100, progress, false);
			notif.contentView.setTextViewText(ResourceUtils.getViewId(mContext, "update_progress_text"),
					String.format("已下载%d%%", progress));
			manager.notify(notifyId, notif);
		}
		
		public void showDownloadDialog() {
			// The dialog is reused while it is alive; the dismiss listener clears the field, so
			// the next call inflates a new layout and rebinds the progress views.
			if(mDownloadDialog==null){
				mDownloadDialog=createDownloadDialog();
				mDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {mDownloadDialog=null;}
		    	});
			}
			mDownloadDialog.show();
			// The download starts only after the views are bound and shown, and this object is
			// passed along so that downloading() updates exactly these views.
			downloadApk(this);
		}
		
	    Dialog createDownloadDialog() {
	        LayoutInflater inflater=LayoutInflater.from(mContext);
	        View v=inflater.inflate(ResourceUtils.getLayoutId(mContext,"softupdate_dialog"), null);
	        mDownLoadText=((TextView)v.findViewById(ResourceUtils.getViewId(mContext, "update_text")));
	        mDownLoadProgress=((ProgressBar)v.findViewById(ResourceUtils.getViewId(mContext, "update_progress")));
	        mDownLoadProgressText=((TextView)v.findViewById(ResourceUtils.getViewId(mContext, "update_progress_text")));
	        // The app name is shown without ".apk", so "Reader.apk" becomes "Reader"; the null
	        // checks let the layout leave out any of these views.
	        if(mDownLoadText!=null) mDownLoadText.setText(upgradeInfo.AppName().replace(".apk", ""));
	        if(mDownLoadProgressText!=null) mDownLoadProgressText.setText(String.format("已下载%d%%", 0));
	        return new AlertDialog.Builder(mContext)
					.setTitle(ResourceUtils.getStringId(mContext,"soft_updating"))
					.setView(v)
					// 取消更新
					.setNegativeButton(ResourceUtils.getStringId(mContext,"soft_update_cancel"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Dismissing first clears mDownloadDialog through the dismiss
									// listener, then the running download is cancelled.
									dialog.dismiss();
									cancelDownLoad();
								}
							}).create();
		}
	    
	    protected void showNoticeDialog(){
			if(mNotificationDialog==null){
				mNotificationDialog=createNoticeDialog();
				// Back and outside taps cannot close the notice, so only the two buttons can
				// dismiss it.
				mNotificationDialog.setCancelable(false);
				mNotificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {mNotificationDialog=null;}
		    	});
			}
			mNotificationDialog.show();	
		}
		
	    Dialog createNoticeDialog() {
	        LayoutInflater inflater = LayoutInflater.from(mContext);
	        View v = inflater.inflate(ResourceUtils.getLayoutId(mContext,"softupdate_description"), null);
	        mUploaddescription=((TextView)v.findViewById(ResourceUtils.getViewId(mContext, "update_description")));
	        if(mUploaddescription!=null){	        	
	        	// A null or empty description falls back to a fixed string resource.
	        	if(StringUtils.isNullorEmptyString(upgradeInfo.Description()))
	        		mUploaddescription.setText(ResourceUtils.getStringId(mContext, "soft_update_noDescription"));
	        	else mUploaddescription.setText(upgradeInfo.Description());
	        }
			return new AlertDialog.Builder(mContext)
					.setTitle(ResourceUtils.getStringId(mContext,"soft_update_title"))
					.setMessage(ResourceUtils.getStringId(mContext,"soft_update_info")) 
					.setView(v)
					// 更新
					.setNegativeButton(ResourceUtils.getStringId(mContext,"soft_update_update_button"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									showDownloadDialog();
								}
							})
					// 稍后更新
					.setPositiveButton(ResourceUtils.getStringId(mContext,"soft_update_later_button"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							})
					.create();
		}
		
		@Override
		public void downloading(int progress, long length,long totalNum) {
			// This runs on the UI thread and receives a 0 to 100 percentage. The byte counts are
			// shown with size suffixes, so 512 KB of 2048 KB reads as 25% together with both
			// sizes.
			mDownLoadProgress.setProgress(progress);
	        mDownLoadProgressText.setText(
	        		String.format("已下载%d%%,(%s/%s)", progress,
	        				TransferUtils.getAppropriateByteWithSuffix(length),
	        				TransferUtils.getAppropriateByteWithSuffix(totalNum)));
		}

		@Override
		public void downloadCompleted(File apkfile) {
			// The dialog may already be gone after a user cancel, hence the null check; the
			// absolute APK path then goes to the listener for install.
			if(mDownloadDialog!=null) mDownloadDialog.dismiss();
			if(fileListener!=null) fileListener.install(mContext, apkfile.getAbsolutePath());			
		}

		@Override
		public void downloadError(Object object) {
			// An error only closes the dialog; the error object itself is not shown.
			if(mDownloadDialog!=null) mDownloadDialog.dismiss();			
		}

		@Override
		public void downloadCancel() {	}		
	}
}
