// Replacement for outside code that PicoIslandsActivity calls at start. Neither the caller nor the
// name tells what work it does, so it does nothing.
package com.unity.nz;

import android.content.Context;

public class h {
    public static void r(Context context) {
    }
}
