/*
 * Runs one plugin command in a fresh Robolectric activity and returns the first message the plugin
 * sends to UnityPlayer. The command comes either from JobsTest or from the call and pick system
 * properties. A command is a method name followed by pipe-separated String arguments and is
 * invoked by reflection. Gallery commands are then answered with the picked file, or with a cancel
 * when pick is null.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import com.galrevia.apkoperate.ApkOperate;
import com.galrevia.getgallery.UnityGallery;
import com.unity3d.player.UnityPlayer;
import java.beans.Statement;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        call(System.getProperty("call"), System.getProperty("pick"));
    }

    static String call(String call, String pick) throws Exception {
        // JobsTest reads this activity back through UnityPlayer.currentActivity.
        var activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        var args = call.split("\\|");
        ApkOperate.getInst().setUnityCallback("Unity", "OnResult");
        // Get followed by anything, or TakePhoto, goes to a new UnityGallery. For example,
        // ModifyPackage|com.new|2.5|in|out calls ApkOperate.getInst().ModifyPackage("com.new",
        // "2.5", "in", "out").
        var plugin = args[0].matches("Get.*|TakePhoto") ? new UnityGallery() : ApkOperate.getInst();
        shadowOf(Looper.getMainLooper()).idle();
        new Statement(plugin, args[0], Arrays.copyOfRange(args, 1, args.length)).execute();
        if (plugin instanceof UnityGallery) {
            // One intent carries both a file URI for copied picks and a decoded Bitmap under
            // "data" for the camera path, so it serves every gallery job.
            var data = pick == null ? null
                    : new Intent().setData(Uri.fromFile(new File(pick))).putExtra("data", BitmapFactory.decodeFile(pick));
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
        // Runs queued main-looper work until a reply appears, so a command that never sends one
        // loops forever.
        while (UnityPlayer.messages.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the reply leaves the shared list empty for the next call.
        return UnityPlayer.messages.remove(0);
    }
}
