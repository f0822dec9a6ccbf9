// Replacement for outside code that PicoIslandsActivity calls at start. Neither the caller nor the
// name tells what it does beyond restoring saves, and this project has no saves to restore from,
// so it does nothing.
package com.savegame;

import android.content.Context;

public class SavesRestoring {
    public static void DoSmth(Context context) {
    }
}
