package com.brirarix.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brirarix.R;
import com.brirarix.activities.DiscoverActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CustomParseReceiver
 * @Custom broadcast receiver for Parse push notifications
 */
public class CustomParseReceiver extends BroadcastReceiver {

    /**
     * Every push is posted under this same id, so a new push replaces the one already shown
     * instead of adding another.
     */
    private final int NOTFN_ID = 1;

    private final String PARSE_DATA = "com.parse.Data";
    private final String PARSE_KEY_ALERT = "alert";
    private final String PARSE_KEY_TITLE = "title";

    private Uri alarmSound;
    private String mNotfnTitle,mNotfnAlert;

    private NotificationManager mNotificationManager;


    public CustomParseReceiver() {

    }


    @Override
    public void onReceive(final Context context, Intent intent) {

        JSONObject json = null;
        try {
            //Parsing json data
            json = new JSONObject(intent.getExtras().getString(PARSE_DATA));

            if (json != null) {
                // JSONObject.getString throws JSONException when the key is absent, so a payload
                // lacking "alert" goes to the catch below and no notification is shown. The title
                // is optional.
                if(json.getString(PARSE_KEY_ALERT)!=null)
                    mNotfnAlert = json.getString(PARSE_KEY_ALERT);

                if(json.has(PARSE_KEY_TITLE))
                    mNotfnTitle = json.getString(PARSE_KEY_TITLE);

                //Sending data to show notification
                ShowNotification(context);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This method is to show the parse notifications
     */
    private void ShowNotification(Context context) {
        Intent resultIntent = new Intent(context, DiscoverActivity.class);
        // Tapping opens DiscoverActivity in a fresh task and discards any activities the app
        // already had open.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the latest intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.brand_app_icon_image);

        //Building a notification to shows the incoming notifications
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(mNotfnTitle).setSmallIcon(getNotificationIcon())
                .setContentText(mNotfnAlert).setLargeIcon(largeIcon);

        //Creating sound from default notification
        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //Setting the sound for notification
        mBuilder.setSound(alarmSound);

        mBuilder.setContentIntent(resultPendingIntent);
        // Tapping the notification also dismisses it.
        mBuilder.setAutoCancel(true);

        mNotificationManager.notify(NOTFN_ID, mBuilder.build());

    }


    /**
     * This method is to get Notification icon according to version code
     * @return image icon
     */
    private int getNotificationIcon() {
        // From Lollipop on, the small icon is drawn from its alpha channel only, so a white
        // variant is used there. Earlier versions get the full-colour app icon.
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.white_notfn_icon : R.drawable.brand_app_icon_image;
    }

}
