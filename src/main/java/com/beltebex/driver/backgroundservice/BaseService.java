package com.beltebex.driver.backgroundservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.SplashActivity;
import com.beltebex.driver.utility.Utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseService extends Service {
    public final static int NOTIFY_ID_FOREGROUND = 1;

    protected final String KEY_BASE = "com.beltebex.driver." + getClass().getSimpleName() + ".";

    protected final String LOG_TAG = getClass().getSimpleName();

    protected int state;

    protected boolean appClosed;

    protected Notification foregroundNotification;
    protected boolean isStarted;
    protected HandlerThread backgroundThread;
    protected Handler backgroundHandler;
    protected NotificationManager notifyManager;
    protected Handler uiHandler;
    protected Thread uiThread;

    public Notification getForegroundNotification() {
		return foregroundNotification;
	}

	public boolean isStarted() {
        return isStarted;
    }

    public void setForegroundNotification(Notification notification) {
        foregroundNotification = notification;
        notifyManager.notify(NOTIFY_ID_FOREGROUND, foregroundNotification);
    }

    @Override
    public void onCreate() {
        log_d("Creating Service");
        super.onCreate();

        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        uiHandler = new Handler();
        uiThread = Thread.currentThread();

        backgroundThread = new HandlerThread(KEY_BASE + "");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log_d("OnStartCommand received");
        if (intent == null) {
            log_w("Service re-started by Android OS. Intent is null.");
            Database appStateDatabase = DriverApp.INSTANCE.getAppStateDatabase();
            Document document = appStateDatabase.getExistingDocument(getClass().getSimpleName());
            if (document != null) {
                String json = (String) document.getProperty(getClass().getSimpleName());
                if (!Utilities.isNullOrEmpty(json)) {
                    restoreState(json);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void saveState(Database appStateDb) {
        log_i("Saving state");
        if (appStateDb == null)
            return;

        Document document = appStateDb.getDocument(getClass().getSimpleName());

        Map<String, Object> docContent = new HashMap<String, Object>();

        docContent.put(getClass().getSimpleName(), getJsonString());

        try {
            document.putProperties(docContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreState(String json) {
        log_i("Restoring state");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Gson gson = new Gson();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Field field = getClass().getDeclaredField(key);
                field.setAccessible(true);
                Object o = jsonObject.opt(key);

                if (o instanceof JSONObject) {
                    o = gson.fromJson(o.toString(), field.getType());
                }
                if (o instanceof JSONArray) {
                    Type genericType = $Gson$Types.canonicalize(field.getGenericType());
                    o = gson.fromJson(o.toString(), genericType);
                }
                if (!field.getType().isPrimitive() && !field.getType().isInstance(o)) // a boxed number or an enum, saved as a bare value
                    o = gson.fromJson(gson.toJson(o), field.getType());
                field.set(this, o);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getJsonString() {
        return toJSON().toString();
    }

    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        Field[] fields = getClass().getDeclaredFields();
        Gson gson = new Gson();

        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()))
                continue;

            if (Modifier.isTransient(field.getModifiers()))
                continue;

            try {
                field.setAccessible(true);
                String name = field.getName();
                Object o = field.get(this);
                if (o != null) {
                    Class<?> type = field.getType();
                    if (o instanceof Collection || type.isArray()) {
                        o = new JSONArray(gson.toJson(o));
                    } else if (type.isPrimitive() || type.equals(String.class)) {
                        // primitives and strings are stored as they are
                    } else {
                        o = new JSONTokener(gson.toJson(o)).nextValue();
                    }
                    result.put(name, o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getJsonString();
    }

    protected void stopForeground() {
        stopForeground(true);
        foregroundNotification = null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        log_d("App closed by user (task removed)");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log_d("onDestroy() called");
    }

    protected NotificationCompat.Builder createHosNotification(int icon, int titleId, int contentId){
        String message = getString(contentId);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.beltebex.driver.HosNotifications")
                .setSmallIcon(icon)
                .setContentTitle(getString(titleId))
                .setContentText(message)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_ALL);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        return notificationBuilder;
    }

    public Notification createNoConnectionNotification() {
        return new NotificationCompat.Builder(this, "com.beltebex.driver.Services")
                .setContentTitle(getString(R.string.notify_title_eld_foreground_service))
                .setContentText(getString(R.string.notify_content_eld_not_selected))
                .setSmallIcon(R.drawable.ic_notify_driver_app)
                .setTicker(getString(R.string.notify_content_eld_not_selected))
                .setContentIntent(getLauncherPendingIntent())
                .setOngoing(true).build();
    }

    protected Intent getLauncherIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    protected PendingIntent getLauncherPendingIntent() {
        Intent startLauncher = getLauncherIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), startLauncher, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), startLauncher, 0);
        }

    }

    protected void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == uiThread) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    protected void runInBackground(Runnable runnable) {
        if (Thread.currentThread() == uiThread) {
            backgroundHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        getApplicationContext().sendBroadcast(intent);
    }

    public void broadcastUpdate(final String action, final String string) {
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", string);
        getApplicationContext().sendBroadcast(intent);
    }

    public void broadcastUpdate(final String action, final int code) {
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", code);
        getApplicationContext().sendBroadcast(intent);
    }

    public void broadcastUpdate(String action, Bundle extras) {
        final Intent intent = new Intent(action);
        intent.putExtras(extras);
        getApplicationContext().sendBroadcast(intent);
    }

    protected void log_v(String log) {
        log(Log.VERBOSE, log);
    }

    protected void log_d(String log) {
        log(Log.DEBUG, log);
    }

    protected void log_i(String log) {
        log(Log.INFO, log);
    }

    protected void log_w(String log) {
        log(Log.WARN, "***WARNING***\n" + log.toUpperCase());
    }

    protected void log_e(String log) {
        log(Log.ERROR, log);
    }

    private void log(final int level, final String log) {
        Utilities.log(level, LOG_TAG, log);
    }

}
