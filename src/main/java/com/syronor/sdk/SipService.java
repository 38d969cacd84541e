/*
 * Android service that owns the SIP core's lifetime. onCreate creates the manager and subscribes
 * to call states, and onDestroy clears the ready flag, destroys the manager and cancels the
 * notification. An IncomingReceived state starts, in a new task, the activity set by
 * setActivityToLaunchOnIncomingReceived. showServiceNotification posts an ongoing notification
 * only when the preference allows it, and on Android 8 and later it first creates a low-importance
 * channel.
 */
package com.syronor.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Sip服务: 创建Sip核心, 来电时打开设定的Activity, 显示服务通知
 */
public class SipService extends Service {
	private static final int NOTIF_ID = 1;
	private static SipService instance;

	private Class<? extends Activity> incomingReceivedActivity;
	private final LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
			if (state == LinphoneCall.State.IncomingReceived)
				onIncomingReceived();
		}
	};

	public static boolean isReady() {
		return instance != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Throws if a manager already exists, so creating the service a second time without a
		// destroy in between fails here.
		SipCoreManager.createAndStart(this);
		SipCoreManager.getLc().addListener(mListener);
		// Set last, so isReady turns true only after the core and its listener are in place.
		instance = this;
	}

	public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
		incomingReceivedActivity = activity;
	}

	public void showServiceNotification() {
		if (!SipCorePreferences.instance().getServiceNotificationVisibility())
			return;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String channelId = getString(R.string.sc_notification_service_channel_id);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.sc_service_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, channelId);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.linphone_notification_icon)
				.setContentTitle(getString(R.string.sc_service_name))
				.setContentText(getString(R.string.sc_notification_started))
				.setOngoing(true);
		nm.notify(NOTIF_ID, builder.build());
	}

	/**
	 * 来电: 在新任务中打开设定的Activity
	 */
	protected void onIncomingReceived() {
		Intent intent = new Intent(this, incomingReceivedActivity);
		// The start comes from a service context, which has no task of its own, so a new task is
		// required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; returning null refuses any bind.
		return null;
	}

	@Override
	public synchronized void onDestroy() {
		instance = null;
		SipCoreManager.destroy();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIF_ID);
		super.onDestroy();
	}
}
