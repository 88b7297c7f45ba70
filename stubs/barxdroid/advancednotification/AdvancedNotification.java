// Stand-in for the library class barxdroid.advancednotification.AdvancedNotification: a notification with number and ticker.
package barxdroid.advancednotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class AdvancedNotification {
    private int number, icon;
    private String ticker, title = "", text = "";
    private boolean autoCancel, vibrate, sound;
    private PendingIntent contentIntent;

    public void Initialize() {
        number = 0;
        icon = 0;
        ticker = null;
        autoCancel = vibrate = sound = false;
        contentIntent = null;
    }

    public void setNumber(int value) {
        number = value;
    }

    public void setTickerText(String value) {
        ticker = value;
    }

    /** A drawable of the app by name, e.g. "notify". */
    public void setIcon(String drawableName) {
        Context ctx = BA.applicationContext;
        icon = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
    }

    public void setAutoCancel(boolean value) {
        autoCancel = value;
    }

    public void setVibrate(boolean value) {
        vibrate = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }

    /** Title and text; tapping opens the activity (a class or a module name such as "Main"). */
    public void SetInfo(BA ba, String title, String text, Object activity) throws ClassNotFoundException {
        Context ctx = BA.applicationContext;
        Class<?> cls = BA.moduleClass(activity);
        this.title = title;
        this.text = text;
        contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Posts the notification; the same id replaces an earlier one. */
    public void Notify(int id) {
        Context ctx = BA.applicationContext;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's settings are fixed once created: one channel per sound/vibration choice.
        String channelId = "advancednotification" + (sound ? "" : "_nosound") + (vibrate ? "" : "_novibrate");
        if (nm.getNotificationChannel(channelId) == null) {
            NotificationChannel c = new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_HIGH);
            c.enableVibration(vibrate);
            if (!sound)
                c.setSound(null, null);
            nm.createNotificationChannel(c);
        }
        Notification.Builder b = new Notification.Builder(ctx, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setNumber(number)
                .setAutoCancel(autoCancel);
        if (contentIntent != null)
            b.setContentIntent(contentIntent);
        nm.notify(id, b.build());
    }
}
