// Replacement for the manifest editor ApkOperate calls, on ARSCLib.
package com.wjdiankong.main;

import com.reandroid.arsc.chunk.xml.*;
import java.io.File;

public class Main {
    private static ResXmlDocument document;

    public static void LoadXml(String path) {
        try {
            document = AndroidManifestBlock.load(new File(path));
        } catch (Exception e) {
            document = null;
            e.printStackTrace();
        }
    }

    public static void doCommand(String[] args) {
        try {
            for (ResXmlElement e : (Iterable<ResXmlElement>) document::recursiveElements) {
                if (e.getName().equals(args[2])
                        && args[3].equals(e.getParentElement() == null ? e.getName() : AndroidManifestBlock.getAndroidNameValue(e))) {
                    if (args[0].equals("-tag")) {
                        e.removeSelf();
                    } else {
                        e.searchAttributeByName(args[4]).setValueAsString(args[5]);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SaveXml(String path) {
        try {
            document.refreshFull();
            document.writeBytes(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
