package lanrenix.com.od.moneylender.Helpers;

import android.content.Context;

public class Network {

    /**
     * True while a network is connected; the screens check it before calling the server.
     */
    public static boolean isOnline(Context context) {
        return Utils.IsConnected(context);
    }
}
