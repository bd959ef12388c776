/*
 * Static shortcuts that build an explicit Intent for an activity class and start it from an
 * Activity or a Fragment, with or without a request code. The Fragment overloads take the Intent's
 * context from getActivity but launch through the fragment, so a result reaches the fragment's
 * onActivityResult.
 */
package cn.com.zenvifen.generalui.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ActivityJumpHelper {
    public static void startActivity(Activity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Fragment fragment, Class<? extends Activity> cls) {
        // The fragment must be attached to an activity, since getActivity supplies the Intent's
        // context.
        Intent intent = new Intent(fragment.getActivity(), cls);
        fragment.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        fragment.startActivityForResult(intent, requestCode);
    }
}
