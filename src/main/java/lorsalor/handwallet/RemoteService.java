/*
 * A service that runs one sync task per start and returns a RemoteBinder from onBind. onStart
 * first claims the run with markStarted, so repeated starts return until setActive(service, false)
 * clears the flag. It then decides whether to sync online from the network type and settings, and
 * may post a notification that cannot be cleared. Finally it creates a WidgetUpdateTask, publishes
 * it in AppGlobals.currentSyncTask, hands it the intent and executes it.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.Strings;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

public class RemoteService extends Service {
	private ServiceBinder mBinder = new RemoteBinder(this);
	/**
	 * Set by markStarted and cleared through setActive. While it is true, each further onStart
	 * returns before doing any work.
	 */
	boolean started = false;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		try {
			super.onCreate();
			// handler is created when the service is created; onDestroy only checks it for null.
			handler = new Handler();
		} catch(Throwable e) {
			logError("RemoteService.onCreate", e.toString());
		}
	}
	
	// Errors passed here are discarded
	private void logError(final String fname, final String errMsg) {
	}
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			if(handler == null) logError("RemoteService.onDestroy", "handler is null");
		} catch(Throwable e) {
			logError("RemoteService.onDestroy", e.toString());
		}
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			super.onStart(intent, startId);
			// Don't start if already started
			if(markStarted()) return;
		} catch(Throwable e) {
			logError("RemoteService.onStart", "errStage=super" + ", e=" + e.toString());
			return;
		}
		
		// errStage is updated before each step, so the log entry in the final catch names the step
		// that failed.
		String errStage = "init";
		Context context;
		try {
			Context lcontext = getApplicationContext();
			context = lcontext;
			// The locale is applied to the application context before any strings are read for the
			// notification.
			GeneralFunctions.applyLocale(lcontext, context);

			// Apply locale to context
			GeneralFunctions.applyLocale(this.getApplicationContext(), context);
		} catch(Throwable e) {
			logError("RemoteService.onStart", "errStage=" + errStage + ", e=" + e.toString());
			return;
		}

		try {
			// Determine sync mode
			errStage = "findInternetType";
			int connectionType = GeneralFunctions.getNetworkType(context);
			boolean syncOnline = false;
			// Sync mode 1 accepts any connection type above -1, and mode 2 accepts only type 1.
			// For example, mode 2 with type 0 stays offline. A positive result is then confirmed
			// with isOnline.
			if((AppGlobals.syncNetworkMode == 1 && connectionType > -1)
					|| (AppGlobals.syncNetworkMode == 2 && connectionType == 1))
				syncOnline = true;
			if(syncOnline) {
				syncOnline = GeneralFunctions.isOnline(this.getApplicationContext());
			}

			boolean onlineNotification = false;
			// Run mode 1 is replaced by getWifiSyncMode when online and by getMobileSyncMode
			// otherwise. Every other run mode is used as it is.
			int runSyncToUse = AppGlobals.syncRunMode;
			if (runSyncToUse == 1) {
				if (syncOnline) {
					runSyncToUse = GeneralFunctions.getWifiSyncMode();
				} else {
					runSyncToUse = GeneralFunctions.getMobileSyncMode();
				}
			}
			// Every run mode except 3 posts a notification.
			if(runSyncToUse != 3) {
				onlineNotification = true;
			}

			// Show notification
			if(onlineNotification) {
				try {
					if (Build.VERSION.SDK_INT >= 26) {
						try {
							// On API 26 and later a notification channel must exist before a
							// notification can be shown. A failure here is ignored, and the code
							// still tries to post the notification.
							NotificationBuilderO.createChannel(this);
						} catch (Throwable ignored) {
						}
					}
					Notification mNotification;
					// Only mode 4 on API 11 or later gets a built notification with an empty
					// status. Every other case gets a bare Notification with icon 0 and no ticker.
					if (runSyncToUse == 4) {
						if (Build.VERSION.SDK_INT >= 11) {
							mNotification = buildNotification(syncOnline, "");
						} else {
							mNotification = new Notification(
									0,
									null,	// Don't show ticker
									System.currentTimeMillis());
						}
					} else {
						mNotification = new Notification(
								0,
								null,
								System.currentTimeMillis());
					}
					// FLAG_NO_CLEAR keeps the notification from being removed by the user's
					// clear-all action.
					mNotification.flags |= Notification.FLAG_NO_CLEAR;

					NotificationHelper.showNotification(this, 42, mNotification);
				} catch(Throwable e) {
					GeneralFunctions.logError("RemoteService.onStartnotification", "runSyncToUse=" + runSyncToUse + ", e=" + e.toString());
				}
			}

			// Create running task
			errStage = "create remoteAsyncTask";
			WidgetUpdateTask syncTask = new WidgetUpdateTask(this);
			// The task is published in AppGlobals.currentSyncTask and marked running before the
			// request is read or anything is started.
			AppGlobals.currentSyncTask = syncTask;
			WidgetUpdateTask.setRunning(syncTask, syncOnline);
			
			errStage = "buildInfoFromIntent";
			syncTask.setRequestFromIntent(intent);

			// Start running task
			if (syncOnline) {
				errStage = "syncAccounts";
				syncTask.startThread();
			}
			
			errStage = "execute";
			// On API 11 and later execution goes through NotificationBuilderHC.executeTask;
			// earlier versions call execute with an empty Context array.
			if (Build.VERSION.SDK_INT >= 11) {
				NotificationBuilderHC.executeTask(syncTask);
			} else {
				syncTask.execute(new Context[]{});
			}
		} catch(Throwable e) {
			GeneralFunctions.logError("RemoteService.onStart", "errStage=" + errStage + ", e=" + e.toString());
		}
	}
	/**
	 * The ticker comes from string 387 when syncing online and is a fixed text otherwise. Tapping
	 * the notification starts this service again, which returns at once while the current run is
	 * still marked started.
	 */
	final Notification buildNotification(boolean syncOnline, String statusMsg) {
		final String ticker;
		if(syncOnline)
			ticker = Strings.get(387);
		else
			ticker = "Updating widgets";
		Notification notification = null;
		// FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
		PendingIntent contentIntent = PendingIntent.getService(this, 0, new Intent(this, RemoteService.class), PendingIntent.FLAG_IMMUTABLE);
		// A builder is chosen by API level: 26 and later, 16 to 25, or 11 to 15. Below 11 the
		// method returns null.
		if (Build.VERSION.SDK_INT >= 26) {
			notification = NotificationBuilderO.buildNotification(this, ticker, statusMsg, contentIntent);
		}
		else if (Build.VERSION.SDK_INT >= 16) {
			notification = NotificationBuilderJB.buildNotification(this, ticker, statusMsg, contentIntent);
		}
		else if (Build.VERSION.SDK_INT >= 11) {
			notification = NotificationBuilderHC.buildNotification(this, ticker, statusMsg, contentIntent);
		}
		return notification;
	}
	int serviceFlags;
	Handler handler;
	// Synchronized method allows check and set in same call
	private synchronized boolean markStarted() {
		if(started) return true;
		started = true;
		return false;
	}
	


	/** The widgets' state this run reports (broadcastToAppWidgets). */
	static int getWidgetState(RemoteService service) {
		return service.serviceFlags;
	}

	/** The run is over (false): the next start of the service runs again. */
	static void setActive(RemoteService service, boolean active) {
		// Locks the same monitor as the synchronized markStarted, so clearing the flag cannot
		// interleave with its check and set.
		synchronized (service) {
			service.started = active;
		}
	}

	static Notification buildNotification(RemoteService service, boolean syncOnline, String statusMsg) {
		return service.buildNotification(syncOnline, statusMsg);
	}
}
