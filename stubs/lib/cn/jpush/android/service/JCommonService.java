// Stand-in for JPush's cn.jpush.android.service.JCommonService: a plain Service that the app's
// receiver.PushService extends; it does nothing and allows no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
