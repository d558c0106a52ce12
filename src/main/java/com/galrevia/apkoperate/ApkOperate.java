/*
 * Runs APK editing steps for a caller such as Unity: it rewrites manifest attributes, renames the
 * app in resources, reads the app name, signs and zips. Each public operation starts its own
 * background thread, does the work there, and posts SUCCESS or FAILED to a Handler bound to the
 * main looper, so the callback runs on the main thread. The callback is read when the message is
 * handled, not when the operation starts. One callback serves every operation, so overlapping
 * calls cannot be told apart by their results.
 */
package com.galrevia.apkoperate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.othersign.SignApk;
import com.unity3d.player.UnityPlayer;
import com.wjdiankong.main.Main;
import com.wjdiankong.parseresource.ParseResourceMain;

public class ApkOperate {

    /**
     * Message codes carried in Message.what and checked by the handler.
     */
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    private FileOperateCallback callback;
    private static ApkOperate instance;

    /**
     * Lazily creates one shared instance on the first call; later calls return the same object,
     * which keeps its callback.
     */
    public static ApkOperate getInst() {
        if (instance==null){
            instance = new ApkOperate();
        }
        return instance;
    }

    public interface FileOperateCallback{
        void onSuccess();
        void onFailed();
    }

    /**
     * Replaces any earlier callback so that the given GameObject method receives the string
     * "success" or "error".
     */
    public void setUnityCallback(final String gameobj,final String method){
        setFileOperateCallback(new FileOperateCallback() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(gameobj,method,"success");
            }

            @Override
            public void onFailed() {
                UnityPlayer.UnitySendMessage(gameobj,method,"error");
            }
        });
    }

    public void setFileOperateCallback(FileOperateCallback callback){
        this.callback = callback;
    }


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no callback set, results are dropped without notice.
            if(callback!=null) {

                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    callback.onFailed();
                }
            }
        }
    };


    /**
     * 修改配置文件中包名
     */
    public void  ModifyPackage(final String packname, final String version, final String inPath, final String outPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The commands below edit the loaded XML in this order, and nothing is written
                // until SaveXml stores the result at outPath.
                Main.LoadXml(inPath);
                //修改包名
                Main.doCommand(new String[]{"-attr", "-m", "manifest", "manifest", "package", packname});
                Main.doCommand(new String[]{"-attr", "-m", "manifest", "manifest", "versionName", version});
                //将provider去掉
                Main.doCommand(new String[]{"-tag", "-r", "provider", "android.support.v4.content.FileProvider"});
                Main.SaveXml(outPath);
                // SUCCESS is posted whenever SaveXml returns; this operation never posts FAILED.
                handler.obtainMessage(SUCCESS).sendToTarget();
            }
        }.start();
    }

    /**
     * 修改应用名称
     */
    public void ModifyAppName(final String oldName, final String newName, final String inPath, final String outPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The boolean returned by main1 decides which message is posted.
                if (ParseResourceMain.main1(new String[]{oldName, newName, inPath, outPath}))//修改应用的名称
                    handler.obtainMessage(SUCCESS).sendToTarget();
                else
                    handler.obtainMessage(FAILED).sendToTarget();
            }
        }.start();
    }

    public void readAppName(final String inPath){
        new Thread() {
            @Override
            public void run() {
                super.run();
                ParseResourceMain.main(new String[]{inPath});
                // Only completion is reported; nothing that was read is passed to the callback.
                handler.obtainMessage(SUCCESS).sendToTarget();
            }
        }.start();
    }

    /**
     * 替换签名文件
     */
    public void SignApk(final String pem, final String pk, final String path, final String newpath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The arguments are passed to signApkMain in the order pem, pk, path, newpath, and
                // its boolean result picks the message.
                if (SignApk.signApkMain(new String[]{pem, pk, path, newpath})) {//签名
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else
                    handler.obtainMessage(FAILED).sendToTarget();
            }
        }.start();
    }

    public void CompressApk(final String org,final String ext) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    ZipUtil.zip(org, ext);
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(FAILED).sendToTarget();
                }
            }
        }.start();
    }

}
