// Replacement for the resources.arsc tool ApkOperate calls, on ARSCLib.
package com.wjdiankong.parseresource;

import com.reandroid.arsc.chunk.TableBlock;
import java.io.File;

public class ParseResourceMain {

    public static void main(String[] args) {
        try {
            TableBlock.load(new File(args[0])).getStringPool().getStrings().forEachRemaining(System.out::println);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean main1(String[] args) {
        try {
            var table = TableBlock.load(new File(args[2]));
            var string = table.getStringPool().getString(args[0]);
            if (string != null) {
                string.set(args[1]);
                table.refreshFull();
                table.writeBytes(new File(args[3]));
            }
            return string != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
