// Stand-in for the B4A runtime class NotificationWrapper: a status bar notification on its own channel.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    private static final int[] IMPORTANCE = {NotificationManager.IMPORTANCE_NONE, NotificationManager.IMPORTANCE_MIN,
            NotificationManager.IMPORTANCE_LOW, NotificationManager.IMPORTANCE_DEFAULT, NotificationManager.IMPORTANCE_HIGH};
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private int icon;
    private boolean vibrate = true, sound = true, autoCancel;

    /** Default importance; the channel is made when the notification is built. */
    public void Initialize() {
        importance = NotificationManager.IMPORTANCE_DEFAULT;
        setObject(new Notification());
    }

    /** Importance 0 (none) to 4 (high). */
    public void Initialize2(int importance) {
        this.importance = IMPORTANCE[Math.max(0, Math.min(4, importance))];
        setObject(new Notification());
    }

    /** A drawable of the app by name, e.g. "icon". */
    public void setIcon(String drawableName) {
        Context ctx = BA.applicationContext;
        icon = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
    }

    public void setVibrate(boolean value) {
        vibrate = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setAutoCancel(boolean value) {
        autoCancel = value;
    }

    /** Builds the notification; tapping it opens the activity (a class or a module name such as "Main"). */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
        Context ctx = BA.applicationContext;
        Class<?> cls = BA.moduleClass(activity);
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setObject(new Notification.Builder(ctx, channel())
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pi)
                .setAutoCancel(autoCancel)
                .build());
    }

    public void Notify(int id) {
        manager().notify(id, getObject());
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The channel for this importance, sound and vibration (a channel's settings are fixed once created). */
    private String channel() {
        String id = "b4a_" + importance + (sound ? "" : "_nosound") + (vibrate ? "" : "_novibrate");
        if (manager().getNotificationChannel(id) == null) {
            NotificationChannel c = new NotificationChannel(id, B4AApplication.getLabelName(), importance);
            c.enableVibration(vibrate);
            if (!sound)
                c.setSound(null, null);
            manager().createNotificationChannel(c);
        }
        return id;
    }
}
