/*
 * Holds a process-wide debug flag in a lazily created instance and writes to the Android debug log
 * only while the flag is set; each adapter sends its load failures through here.
 */
package com.pribenia.americano;

import android.util.Log;

public class AmericanoToolsManager {
    private static AmericanoToolsManager instance;

    // 调试模式: 打印日志并打开Max调试器
    public boolean Americano_isDebug = false;

    public static AmericanoToolsManager instance() {
        if (instance == null) {
            instance = new AmericanoToolsManager();
        }
        return instance;
    }

    public void AmericanoLogWithDebug(String tag, String msg) {
        if (Americano_isDebug) {
            Log.d(tag, msg);
        }
    }
}
