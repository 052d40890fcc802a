/*
 * Service that puts up a status-bar notification while a connection is active. Each start command
 * can replace the notification text through the "data" extra. createNotificationChannel then
 * builds the notification. Only on Android 8.0 and later does it register the low-importance
 * "screen" channel and promote the service to the foreground with id 110. Tapping the notification
 * opens MainActivity only when the text differs from the default.
 */
package com.qk.zjgd.rtc.BigScreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.qk.zjgd.R;
import com.qk.zjgd.ui.MainActivity;

public class BigScreenService extends Service {
    /**
     * Default notification text, and the value the builder compares against to decide whether to
     * add a tap action.
     */
    private String data="看看直播连线中";

    public BigScreenService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or a missing extra keeps the previous text, so a bare restart reuses the
        // last message.
        if (intent!=null&&intent.getStringExtra("data")!=null){
            data=intent.getStringExtra("data");
        }
        createNotificationChannel();
        return  super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {//创建渠道

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, MainActivity.class); //点击后跳转的界面，可以设置跳转数据
        nfIntent.putExtra("info","!!!!");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each rebuild.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置PendingIntent 点击后的意图
        if (data.equals("看看直播连线中")){
            // The default text gets no content intent, so tapping this version opens nothing.
            builder.setContentTitle("提示").setContentText(data)
                    // 设置图标
                    .setSmallIcon(R.drawable.push_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.push))
                    .setAutoCancel(true);

        }else {
            builder.setContentTitle("提示").setContentText(data)
                    // 设置图标
                    .setSmallIcon(R.drawable.push_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.push))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        }

        // The channel id has to be on the builder before build() so the notification is posted to
        // the "screen" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //安卓8.0及以上需要设置渠道
            builder.setChannelId("screen");
        }
        // 获取构建好的Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset its importance, so repeating
            // this on every start command leaves user changes intact.
            NotificationChannel channel = new NotificationChannel("screen", "screen", NotificationManager.IMPORTANCE_LOW);
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);

            // Below Android 8.0 no notification is built or shown at all, and the service never
            // enters the foreground.
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            //开启后台服务绑定当前Service的通知栏
            startForeground(110, notification);

        }

    }
}
