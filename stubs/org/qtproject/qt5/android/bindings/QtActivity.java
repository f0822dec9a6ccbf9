// Stand-in for Qt's Android host activity, which starts Qt's native part where the game runs.
// Qt is not rebuilt here: this is a plain Activity that lets PicoIslandsActivity run.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
