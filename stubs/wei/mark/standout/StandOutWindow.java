package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v7.go;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for the floating-window library, which no registry serves. A subclass is a Service
 * whose windows go onto the WindowManager, each filled and laid out by the subclass, with a
 * notification that carries the subclass's text and intent. Hiding and closing run the subclass's
 * hooks first; a hook that answers true keeps the window as it is.
 */
public abstract class StandOutWindow extends Service {

    private static final String SHOW = "show", HIDE = "hide", RESTORE = "restore", CLOSE = "close",
            CLOSE_ALL = "close_all";
    private final SparseArray<go> windows = new SparseArray<go>();

    /** The name the notifications carry. */
    public abstract String a();

    /** The notifications' icon. */
    public abstract int b();

    /** Fills the window's body. */
    public abstract void a(int id, FrameLayout frame);

    /** The window's gm flags. */
    public abstract int a(int id);

    public abstract StandOutLayoutParams c(int id, go window);

    /** The notification's text. */
    public abstract String b(int id);

    /** What the notification starts. */
    public abstract Intent c(int id);

    /** Runs before the window closes. */
    public boolean a(int id, go window) {
        return false;
    }

    /** Runs before the window hides. */
    public boolean b(int id, go window) {
        return false;
    }

    /** Shows window id, or brings it back. */
    public static void a(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(intent(context, cls, SHOW, id));
    }

    /** Hides window id. */
    public static void b(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(intent(context, cls, HIDE, id));
    }

    /** Brings window id back. */
    public static void c(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(intent(context, cls, RESTORE, id));
    }

    /** Closes every window. */
    public static void a(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(intent(context, cls, CLOSE_ALL, 0));
    }

    /** The intent that closes window id. */
    public static Intent e(Context context, Class<? extends StandOutWindow> cls, int id) {
        return intent(context, cls, CLOSE, id);
    }

    private static Intent intent(Context context, Class<? extends StandOutWindow> cls, String action, int id) {
        return new Intent(context, cls).setAction(action).putExtra("id", id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final int id = intent.getIntExtra("id", 0);
        go window = windows.get(id);
        String action = intent.getAction();
        if (SHOW.equals(action) || RESTORE.equals(action)) {
            if (window == null) show(id);
            else window.setVisibility(View.VISIBLE);
        } else if (HIDE.equals(action) && window != null && !b(id, window)) {
            window.setVisibility(View.GONE);
        } else if (CLOSE.equals(action) && window != null) {
            close(id, window);
        } else if (CLOSE_ALL.equals(action)) {
            for (int i = windows.size() - 1; i >= 0; i--) close(windows.keyAt(i), windows.valueAt(i));
        }
        return START_NOT_STICKY;
    }

    private void show(final int id) {
        go window = new go(this, a(id));
        a(id, window.body);
        window.hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onStartCommand(intent(StandOutWindow.this, StandOutWindow.this.getClass(), HIDE, id), 0, 0);
            }
        });
        window.close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onStartCommand(e(StandOutWindow.this, StandOutWindow.this.getClass(), id), 0, 0);
            }
        });
        windows.put(id, window);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, c(id, window));
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifications.createNotificationChannel(new NotificationChannel("windows", a(), NotificationManager.IMPORTANCE_LOW));
        notifications.notify(id + 1, new Notification.Builder(this, "windows").setSmallIcon(b())
                .setContentTitle(a()).setContentText(b(id))
                .setContentIntent(PendingIntent.getService(this, id, c(id), PendingIntent.FLAG_IMMUTABLE)).build());
    }

    private void close(int id, go window) {
        if (a(id, window)) return;
        windows.remove(id);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id + 1);
        if (windows.size() == 0) stopSelf();
    }

    /** A window's size and place. The stand-in neither moves nor resizes windows, so the least
     * size and the move threshold are taken and left unused. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int width, int height, int x, int y, int minWidth, int minHeight, int threshold) {
            super(width, height, TYPE_APPLICATION_OVERLAY, FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            this.x = x;
            this.y = y;
        }
    }
}
