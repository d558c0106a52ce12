// Stand-in for Unity: prints and keeps what Unity would receive.
package com.unity3d.player;

import android.app.Activity;
import java.util.*;

public class UnityPlayer {
    public static Activity currentActivity;
    public static List<String> messages = new Vector<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
        messages.add(message);
    }
}
