// Replacement for outside code that PicoIslandsActivity calls at start; written from its caller
// and name alone: it shows a short toast with the app's label.
package neirong.zhanbao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
    }
}
