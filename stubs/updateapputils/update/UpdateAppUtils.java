// Stand-in for UpdateAppUtils: update() asks in an AlertDialog on the foreground activity, with the update's title and content, and its confirm downloads the APK with DownloadManager.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.lang.reflect.Field;
import java.util.Map;

public class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String mApkUrl;
    private String mUpdateTitle;
    private String mUpdateContent;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        mUpdateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public void update() {
        final Activity activity = foregroundActivity();
        final String apkUrl = mApkUrl;
        final String title = mUpdateTitle;
        // The question is a plain AlertDialog in this stub, where UpdateAppUtils shows its own
        // update screen.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(mUpdateContent)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, apkUrl, title))
                .setNegativeButton("暂不更新", null)
                .show();
    }

    private static void download(Context context, String apkUrl, String title) {
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** The caller hands over no context, so the resumed activity is taken from the app's ActivityThread. */
    private static Activity foregroundActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activities = threadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activity = record.getClass().getDeclaredField("activity");
                    activity.setAccessible(true);
                    return (Activity) activity.get(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no foreground activity for the update dialog", e);
        }
        throw new IllegalStateException("no foreground activity for the update dialog");
    }
}
