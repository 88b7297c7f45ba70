// Stand-in for the B4A library class nb6 (NB6, a notification builder that B4A compiles into the app's package).
package solmevik.elsmobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class nb6 {
    private Notification.Builder builder;

    /** Creates the channel (importance "MIN", "LOW", "DEFAULT" or "HIGH") and starts a notification on it. */
    public nb6 _initialize(BA ba, String channelId, String channelName, String importance) {
        Context ctx = BA.applicationContext;
        int imp;
        switch (importance.toUpperCase()) {
            case "MIN": imp = NotificationManager.IMPORTANCE_MIN; break;
            case "LOW": imp = NotificationManager.IMPORTANCE_LOW; break;
            case "HIGH": imp = NotificationManager.IMPORTANCE_HIGH; break;
            default: imp = NotificationManager.IMPORTANCE_DEFAULT;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(channelId, channelName, imp));
        int appIcon = ctx.getApplicationInfo().icon;
        builder = new Notification.Builder(ctx, channelId)
                .setSmallIcon(appIcon != 0 ? appIcon : android.R.drawable.sym_def_app_icon);
        return this;
    }

    public nb6 _autocancel(boolean value) {
        builder.setAutoCancel(value);
        return this;
    }

    public nb6 _smallicon(CanvasWrapper.BitmapWrapper bitmap) {
        builder.setSmallIcon(Icon.createWithBitmap(bitmap.getObject()));
        return this;
    }

    /** The notification; tapping it opens the activity (a class or a module name), which gets the tag as the extra "Notification_Tag". */
    public NotificationWrapper _build(String title, String text, String tag, Object activity) throws ClassNotFoundException {
        Context ctx = BA.applicationContext;
        Class<?> cls = BA.moduleClass(activity);
        Intent i = new Intent(ctx, cls).putExtra("Notification_Tag", tag);
        PendingIntent pi = PendingIntent.getActivity(ctx, tag.hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(title).setContentText(text).setContentIntent(pi);
        builder.getExtras().putString("Notification_Tag", tag);
        NotificationWrapper n = new NotificationWrapper();
        n.setObject(builder.build());
        return n;
    }
}
