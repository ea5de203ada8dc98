/*
 * Downloads an app update APK in a queued background job, shows its progress in a notification and
 * opens the package installer once the file is complete. onHandleWork reads the title resource,
 * URL and version name from the intent, sets BaseApplication.bApkUpdating and starts an
 * asynchronous FileDownloader task. That task's listener updates notification 3 and clears the
 * flag on completion, pause or error. On completion it calls install with the same file path that
 * was downloaded to.
 */
package com.obvanix.app.account.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateService extends JobIntentService {
	/**
	 * Channel used by the progress notification; createNotificationChannel registers it on API 26
	 * and later.
	 */
	private static final String CHANNEL_ID = "channel0x111";
	/**
	 * Static fields written in onHandleWork and read again by the listener when the download
	 * finishes, to rebuild the file name.
	 */
	private static String appname;
	private static String versionName;
	/**
	 * JobIntentService needs the same job id on every enqueue for this class.
	 */
	private static final int JOB_ID = 1000;
	private void downloadApk(String url) {//开始下载
		// Example: appname "App" and versionName "2.1" give <base folder>/Appv2.1.apk.
		String apkPath = FloderUtils.getBaseFloder().toString() + "/" + appname + "v" + versionName + ".apk";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getInstance(), CHANNEL_ID)
			.setSmallIcon(R.mipmap.ic_launcher)
			.setContentTitle("正在下载")
			.setContentText("初始化")
			.setSound(null)//设置声音
			.setOnlyAlertOnce(true)//禁止进度条回弹重复通知
			.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		// On API 26 and later the channel must exist before notify is called; creating an existing
		// channel id again does not add a second channel.
		createNotificationChannel();
		final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
		FileDownloader.getImpl().create(url)
				.setWifiRequired(false)//任何情况都允许下载
				.setPath(apkPath).setListener(new FileDownloadListener() {

			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				//等待，已经进入下载队列
				builder.setProgress(totalBytes,soFarBytes,false);
				// Every state reuses notification id 3, so each notify replaces the one before it.
				notificationManager.notify(3,builder.build());
			}



			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				//更新下载进度
				if (totalBytes > 0) {
					// Percentage of bytes received; the 0.1 factors cancel out. 512 of 1024
					// formats as "50.0", and below 1% the pattern drops the leading zero, so 0.5
					// becomes ".5".
					String size=new DecimalFormat("##.0").format((float)soFarBytes*0.1f/((float)totalBytes*0.1f)*100);
					builder.setContentText("下载"+size+"%")
							.setProgress(totalBytes,soFarBytes,false);
				} else {
					// An unknown total size (0 or less) shows an indeterminate bar.
					builder.setProgress(0,0,true);
				}
				notificationManager.notify(3,builder.build());
			}

			@Override
			protected void completed(BaseDownloadTask task) {
				//完成整个下载过程
				File dir=FloderUtils.getBaseFloder();
				builder.setContentText("下载完成")
						.setProgress(0,0,false);
				notificationManager.notify(3,builder.build());
				// The "done" notice is posted and then removed at once, before the installer
				// starts.
				notificationManager.cancel(3);
				String apkPath = dir.toString() + "/" + appname + "v" + versionName + ".apk";
				install(BaseApplication.getInstance(),apkPath);
				BaseApplication.bApkUpdating = false;
			}

			// A pause counts as the end of the update: the flag is cleared, and the notification
			// keeps its last progress.
			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				//暂停
				BaseApplication.bApkUpdating = false;
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				//发生错误
				ToastBetter.show("下载失败", Toast.LENGTH_SHORT);
				BaseApplication.bApkUpdating = false;
			}

			@Override
			protected void warn(BaseDownloadTask task) {
				BaseApplication.bApkUpdating = true;
				//同一个任务，在执行过程中（即还没有回调completed方法前），
				// 触发了其它的相同任务的下载请求（即存在有相同下载地址与文件存储路径的任务同时再执行）
			}
		}).start();
	}
	private void createNotificationChannel(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			CharSequence name = "美好自考";
			String description = "自考在线学习第一平台";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,name,importance);

			notificationChannel.setDescription(description);

			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	/**
	 * Convenience method to enqueue work in to this service.
	 */
	public static void enqueueWork(Context context, Intent work) {
		enqueueWork(context, UpdateService.class, JOB_ID, work);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		 // titleId is a string resource id. appname and versionName are set before downloadApk, so
		 // the download path and the install path match.
		 appname = BaseApplication.getInstance().getString(intent.getIntExtra("titleId",0));
		String url = intent.getStringExtra("url");
		versionName = intent.getStringExtra("version_name");
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			Notification notification = new Notification.Builder(this, "渠道ID2")
					.setContentTitle("New Message")
					.setContentText("You've received new messages.")
					.setSmallIcon(R.mipmap.ic_launcher)
					.build();
			// On API 26 and later the job runs in the foreground under notification id 2, separate
			// from the progress notification.
			startForeground(2,notification);
		}
		BaseApplication.bApkUpdating = true;
		downloadApk(url);

	}
	public static boolean install(Context context, String filePath) {
		final File file = new File(filePath);

		// Returns false without launching anything when the file is missing, is not a regular file
		// or is empty.
		if (!file.exists() || !file.isFile() || file.length() <= 0) {
			return false;
		}

		final Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			UpdateAPK(context,file, i);
		} else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android"
					+ ".package-archive");
			context.startActivity(i);
		}

		return true;
	}
	/**
	 * android 7.0 安装 apk 的处理
	 */
	private static void UpdateAPK(Context context,File file,Intent intent) {
		//改变权限
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The authority must match a FileProvider declared as the package name plus
		// ".fileprovider". Read permission is granted so the installer can open the content URI.
		Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() +".fileprovider", file);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
