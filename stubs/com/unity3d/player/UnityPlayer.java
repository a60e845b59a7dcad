// Stand-in for Unity's player, the engine that hosts this plug-in: every message Unity would
// receive is logged with android.util.Log under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String param) {
        Log.i("Unity", obj + "." + method + ": " + param);
    }
}
