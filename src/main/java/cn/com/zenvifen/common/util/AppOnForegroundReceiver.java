package cn.com.zenvifen.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells the app when it comes to the foreground or goes to the background. The activities send
 * the change with sendBroadcast; a receiver registered with register hands it to its listener.
 * The broadcast stays inside the app.
 */
public class AppOnForegroundReceiver extends BroadcastReceiver {

    private static final String EXTRA_IS_FOREGROUND = "is_foreground";

    private StateListener listener;

    public interface StateListener {
        void onAppChange(boolean isForeground);
    }

    private static String action(Context context) {
        return context.getPackageName() + ".APP_ON_FOREGROUND";
    }

    public static void sendBroadcast(Context context, boolean isForeground) {
        Intent intent = new Intent(action(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_IS_FOREGROUND, isForeground);
        context.sendBroadcast(intent);
    }

    public void register(Context context, StateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(action(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onAppChange(intent.getBooleanExtra(EXTRA_IS_FOREGROUND, false));
        }
    }
}
