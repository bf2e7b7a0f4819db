/*
 * Downloads a file over HTTP into a given directory on a background AsyncTask and reports
 * progress, completion, cancellation and errors to a listener. downLoad builds and starts a task
 * and keeps it in a static field, so cancel() stops the most recent one. The worker thread streams
 * 1 KB chunks and publishes the percentage, the bytes so far and the total, which AsyncTask
 * delivers on the UI thread.
 */
package com.calneza.common.upgrade.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {	
	/**
	 * Holds only the latest task; starting another download replaces this reference, so cancel()
	 * no longer reaches the earlier task.
	 */
	static DownloadTask task; 
	public static void downLoad(String urlString, String path, String fileName,OnDownloadListener downloadListener){
		task=new DownloadTask(urlString)
		.setFilePath(path, fileName)
		.setDownloadListener(downloadListener);
		// An AsyncTask can run only once, so each download builds a new task; the argument 0 is
		// never read by doInBackground.
		task.execute(0);
	}
	
	public static void cancel(){
		if(task!=null) task.cancel(true);
	}
	
	public interface OnDownloadListener{
		/**
		 * progress is a 0 to 100 percentage, process is the bytes written so far, and total is the
		 * reported content length.
		 */
		public void downloading(int progress,long process, long total);
		public void downloadCompleted(File file);	
		public void downloadCancel();
		public void downloadError(Object error);
	}
	
	static class DownloadTask extends AsyncTask< Integer,  Float,  Boolean>{
		OnDownloadListener downloadListener;
		
		public DownloadTask setDownloadListener(OnDownloadListener downloadListener) {
			this.downloadListener = downloadListener;
			return this;
		}

		private String filePath;
		private String fileName;
		String urlString;
		File apkFile;
		public DownloadTask(String urlString) {			
			this.urlString = urlString;			
		}
		
		public DownloadTask setFilePath(String filePath,String fileName){
			this.filePath=filePath;
			this.fileName=fileName;
			return this;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			return getFileFromRemote(urlString);				
		}

		
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success is reported only when the result is true; failures have already called
			// downloadError inside getFileFromRemote, and a cancelled task goes to onCancelled
			// instead.
			if(downloadListener!=null&&result){
				downloadListener.downloadCompleted(apkFile);
			}
		}



		@Override
		protected void onProgressUpdate(Float... values) {
			if(downloadListener!=null){
				// The values arrive as floats in this order: percentage, bytes so far, total
				// bytes; each is narrowed back to int or long.
				downloadListener.downloading(values[0].intValue(), values[1].longValue(),values[2].longValue());
			}
		}
		
		@Override
		protected void onCancelled(Boolean result) {
			super.onCancelled(result);
			if(downloadListener!=null){
				downloadListener.downloadCancel();
			}
		}

		protected Boolean getFileFromRemote(String urlString) {
	        // 开始向远程发送请求
			boolean flag = true;
			long downloadSize=0;
			
	        try {
	        	FileOutputStream output = null;
	        	//创建url链接
	        	URL url = new URL(urlString);
	        	//生成Http链接
	        	HttpURLConnection connection = (HttpURLConnection)url.openConnection();
	        	//开始连接
	        	connection.connect();
	        	//构建输入流~~~ 为了得到远程的信息~~~
	        	long fileTotalSize=connection.getContentLength();
	        	InputStream input = connection.getInputStream();
	        	try {
	        		//创建APK文件
					File dirF = new File(filePath);
					// mkdir creates only the last level, so the parent of filePath must already
					// exist.
					if(!dirF.exists()){
						dirF.mkdir();
					}
					apkFile = new File(filePath,this.fileName);
					if (apkFile.exists() == true) {
						apkFile.delete();
					}
					//构建输出流~~~ 为了放到指定的文件里~~
					output = new FileOutputStream(apkFile);
					byte buffer[] = new byte[1024];
					int numread;
					// Cancellation is checked before each read, so cancel(true) stops the loop
					// between chunks; a read returning 0 or -1 also ends it.
					while ((!this.isCancelled())
							) {
						if ((numread = input.read(buffer)) <= 0) {
							break;
						}
						downloadSize+=numread;
						// For example, 256000 bytes of 1024000 gives 0.25 * 100 = 25.0.
						float progress=(downloadSize*1.0f/fileTotalSize)*100;
						if (numread > 0) {
							output.write(buffer, 0, numread);
						}
						this.publishProgress(progress,downloadSize*1.0f,fileTotalSize*1.0f);
					}
					// 100 is published once the stream ends, because the last chunk's ratio can
					// land below 100 after truncation to int, such as 99.9 becoming 99.
					this.publishProgress(100f,downloadSize*1.0f,fileTotalSize*1.0f);
	        	} finally {
	        		// Both streams are closed even if a read or write throws, and that exception
	        		// then reaches the outer catch.
	        		if (output != null) output.close(); 	
	    			if (input != null){
	    				input.close();
	    			}
	        	}	            
	        } catch (Exception e) {
	        	// Any failure, whether URL, connection or file, reports the exception and returns
	        	// false, so onPostExecute skips downloadCompleted.
	        	if(downloadListener!=null)
	        		downloadListener.downloadError(e);
	        	flag = false;
	        }
	            
	        return flag;
	    }	
	}
}
