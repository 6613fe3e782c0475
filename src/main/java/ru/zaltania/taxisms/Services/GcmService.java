/*
 * Receives push messages from the cloud messaging listener, drops any that concern an order
 * already known here to be finished, and passes every other message on inside the app as a local
 * broadcast. The message bundle is forwarded whole under the extra "data" with action
 * MessageNames.OrderUpdate, so a receiver such as the orders screen parses it again itself. Crash
 * reporting is set up when the service is created.
 */
package ru.zaltania.taxisms.Services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.common.base.Optional;
import com.google.gson.Gson;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;

import ru.zaltania.taxisms.Api.Own.Order.EnStatus;
import ru.zaltania.taxisms.Api.Own.PushOrderDescription;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.MessageNames;
import ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel;

public class GcmService
	extends
	GcmListenerService
{
	private static final String Tag = "GcmService";

	@Override
	public void onCreate() {
		super.onCreate();
		RaygunClient.Init(getApplicationContext());
		RaygunClient.AttachExceptionHandler();
		Log.d(Tag, "Started");
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onMessageReceived(
				String from,
				Bundle data) {
		Log.d(Tag, "Received GCM Message");
		// The payload is optional. When it is missing or empty, or names no positive order id, the
		// message is forwarded without any status check.
		String serialized_object = data.getString("serialized_object");

		// abort flow if message obsolete (for closed orders)
		if (!Utils.IsNullOrEmpty(serialized_object)) {

			Gson gson = new Gson();

			PushOrderDescription description = gson.fromJson(serialized_object, PushOrderDescription.class);
			if (description != null && description.orderId > 0) {
				// Only a status returned here counts, so an order with no known status is still
				// forwarded. Example: a push for order 42 whose known status is Closed stops at
				// the return below and is never broadcast.
				Optional<EnStatus> lastStatus = ActiveOrderViewModel.getKnownOrderStatus(this, description.orderId);
				if (lastStatus.isPresent()
						&& (
						lastStatus.get() == EnStatus.Closed
						|| lastStatus.get() == EnStatus.Cancelled
						|| lastStatus.get() == EnStatus.ClosedNotRated
						|| lastStatus.get() == EnStatus.Failed)) {
					Log.d(Tag, "Ignoring push about obsolete order");
					return;
				}
			}
		}

		// Only receivers registered in this app for OrderUpdate get the broadcast. If none is
		// registered, nothing keeps the message.
		Intent message = new Intent(MessageNames.OrderUpdate);
		message.putExtra("data", data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(message);
	}

	@Override
	public void onDeletedMessages() {
		Log.d(Tag, "Deleted messages on server");
	}

	@Override
	public void onMessageSent(String msgId) {
		Log.d(Tag, "Upstream message sent. Id=" + msgId);
	}

	@Override
	public void onSendError(String msgId, String error) {
		Log.d(Tag, "Upstream message send error. Id=" + msgId + ", error" + error);
	}

	private void wakeUpDevice(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP,"TAG");
		wakeLock.acquire();
		wakeLock.release();
	}

	private NotificationManager notificationManager;
}
