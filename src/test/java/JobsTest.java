/*
 * Runs the plugins through UnityHost with pipe-separated commands and checks the text each one
 * sends back to Unity. The first test chains manifest and resource edits, zipping and signing,
 * then verifies the signature and reads the package back. The second checks the intent each
 * gallery job starts, then feeds a picture in as the result.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.*;
import com.android.apksig.ApkVerifier;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The leading pipe lets this be appended straight after a command's earlier arguments as the
     * next field separator.
     */
    static final String FX = "|src/test/resources/";

    static String call(String call) throws Exception {
        return UnityHost.call(call, null);
    }

    @Test
    public void rewriteZipAndSign() throws Exception {
        new File("target/apk").mkdir();
        // The five calls must each answer "success" and run in this order, because each step reads
        // files that the previous ones wrote.
        assertEquals("success".repeat(5), call("ModifyPackage|com.new|2.5" + FX + "AndroidManifest.xml|target/apk/AndroidManifest.xml")
                + call("ModifyAppName|OldName|New" + FX + "resources.arsc|target/apk/resources.arsc")
                + call("readAppName|target/apk/resources.arsc")
                + call("CompressApk|target/apk|target/a.apk")
                + call("SignApk" + FX + "cert.der" + FX + "key.pk8|target/a.apk|target/s.apk"));
        assertTrue(new ApkVerifier.Builder(new File("target/s.apk")).build().verify().isVerified());
        var packages = UnityPlayer.currentActivity.getPackageManager();
        var apk = packages.getPackageArchiveInfo("target/s.apk", PackageManager.GET_PROVIDERS);
        // The label must read New, which shows that the resources.arsc string replacement reached
        // the signed APK.
        assertEquals("com.new 2.5 New com.demo.Other", apk.packageName + " " + apk.versionName + " "
                + apk.applicationInfo.loadLabel(packages) + " " + apk.providers[0].name);
    }

    @Test
    public void galleryJobs() throws Exception {
        var intents = "";
        for (var job : "TakePhoto GetGallery GetAudio GetApk GetFile|text/*".split(" ")) {
            // With no pick, UnityHost answers the started activity with a cancel, and the reply is
            // expected to be empty.
            assertEquals("", call(job));
            var intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
            intents += intent.getAction().replaceAll(".*\\.", "") + intent.getData() + intent.getType() + ",";
        }
        assertEquals("IMAGE_CAPTUREnullnull,PICKcontent://media/external/images/medianull,GET_CONTENTnullaudio/*,"
                + "GET_CONTENTnullapplication/vnd.android.package-archive,GET_CONTENTnulltext/*,", intents);
        var png = "src/test/resources/a.png";
        // A gallery pick is copied byte for byte, so mismatch returns -1.
        assertEquals(-1, Files.mismatch(Paths.get(png), Paths.get(UnityHost.call("GetGallery", png))));
        // -40 is the signed byte 0xD8 (216 - 256), which follows 0xFF at the start of every JPEG
        // file.
        assertEquals(-40, Files.readAllBytes(Paths.get(UnityHost.call("TakePhoto", png)))[1]);
    }
}
