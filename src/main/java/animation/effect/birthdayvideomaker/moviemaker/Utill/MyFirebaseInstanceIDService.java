/*
 * Turns Firebase data messages into custom-layout notifications, choosing the look from the
 * payload's "type" value and filling it from the "title", "text", "icon" and "url" keys. For the
 * three image types it first downloads the icon and hands it to saveNotificationIcon, which writes
 * notification.png under getNotificationDirectory and leaves hasSavedIcon true only when that
 * write succeeds. The build step then reads that file back with loadBitmapFromFile or, if nothing
 * was saved, fetches the icon a second time with downloadBitmap. Each branch builds its
 * RemoteViews and a tap intent, vibrates, and posts the notification under a random id, creating
 * the shared channel first on API 26 and above.
 */
package animation.effect.birthdayvideomaker.moviemaker.Utill;

import common.ViewUtils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.SplashActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * As a FirebaseMessagingService, the messaging library calls onMessageReceived for each incoming
 * message, and the instance field below is shared by every message this service object handles.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Written only by saveNotificationIcon, true after a write with the permission granted and
     * false on failure or without the permission; each image branch reads it right after the save
     * attempt to decide whether notification.png holds this message's icon.
     */
    public boolean hasSavedIcon = false;

    /**
     * Matches "type" case-insensitively against four values: both Banner types and App Promotion
     * show an image, while Text shows only words, and any other value posts nothing. The two
     * promotion types open the "url" value when tapped; the other two open SplashActivity. Type
     * and icon are logged at the end for every non-empty payload, whether or not a branch ran.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every branch below calls equalsIgnoreCase on the "type" value, so a non-empty payload
        // has to carry that key.
        // The cached icon counts only once this message's own icon is saved.
        hasSavedIcon = false;
        // A message with an empty data map, such as one carrying only a notification payload,
        // skips everything here, logging included.
        if (remoteMessage.getData().size() > 0) {
            // The collapsed view shows only the icon image, because the title view is hidden; the
            // expanded view reuses the same small layout with the title visible. Tapping opens the
            // "url" value with ACTION_VIEW.
            if (remoteMessage.getData().get("type").equalsIgnoreCase("Banner App Promotion")) {
                try {
                    // This first fetch serves only the cache. A network error, or a save that
                    // fails and throws, is printed and swallowed, leaving hasSavedIcon false so
                    // the build step downloads the icon again. A null decode result fails inside
                    // saveNotificationIcon and ends the same way.
                    InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream();
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    saveNotificationIcon(b);
                } catch (IOException e) {
                    System.out.println(e);
                }
                Notification notification = null;
                // API 26 and above: the same content as the else branch, plus an accent colour and
                // creation of the notification channel, which older versions do not have.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = null;
                    Bitmap down_icon;
                    // Uses the file just written when the save succeeded; otherwise downloads the
                    // icon anew. Both helpers return null on failure, and that null is what the
                    // image views then receive.
                    if (hasSavedIcon) {
                        down_icon = loadBitmapFromFile(new File(getNotificationDirectory(getApplicationContext()),
                                "notification.png").getAbsolutePath());

                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }
                    String Channel_ID = getString(R.string.default_notification_channel_id);
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);
                    contentView.setViewVisibility(R.id.txtSmallTitle, View.GONE);
                    contentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);
                    bigContentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtSmallTitle, remoteMessage.getData().get("title"));
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                    notificationIntent.setData(Uri.parse(remoteMessage.getData().get("url")));
                    // A random request code gives each notification its own PendingIntent, so each
                    // tap opens that message's url; FLAG_UPDATE_CURRENT only takes effect if a
                    // code repeats for an equal intent.
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The channel id is passed here as well; NotificationCompat ignores it below
                    // API 26.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    notification = mBuilder.build();
                    try {
                        // Vibrates for 700 ms. Any exception, for example a SecurityException
                        // without the VIBRATE permission or a null service, is printed and ignored
                        // so the notification is still posted.
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // createNotificationChannel has to run before notify, since on API 26 and
                    // above a notification on a channel that was never created is not shown;
                    // calling it again for an existing id does not add a second channel.
                    mChannel = new NotificationChannel(
                            Channel_ID,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(mChannel);
                    // A random int id gives each message its own notification slot instead of
                    // replacing the previous one; only an id collision would overwrite an earlier
                    // notification.
                    manager.notify(new Random().nextInt(), notification);

                } else {
                    // Below API 26 there is no colour and no channel; the views and tap intent are
                    // otherwise the same as above.
                    Bitmap down_icon;
                    if (hasSavedIcon) {
                        down_icon = loadBitmapFromFile(new File(getNotificationDirectory(getApplicationContext()),
                                "notification.png").getAbsolutePath());

                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);
                    contentView.setViewVisibility(R.id.txtSmallTitle, View.GONE);
                    contentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);

                    bigContentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtSmallTitle, remoteMessage.getData().get("title"));
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                    notificationIntent.setData(Uri.parse(remoteMessage.getData().get("url")));
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.notify(new Random().nextInt(), notification);
                }
            } else if (remoteMessage.getData().get("type").equalsIgnoreCase("Banner Notification")) {
                try {
                    InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream();
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    saveNotificationIcon(b);
                } catch (IOException e) {
                    System.out.println(e);
                }
                Notification notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = null;
                    Bitmap down_icon;
                    if (hasSavedIcon) {
                        down_icon = loadBitmapFromFile(new File(getNotificationDirectory(getApplicationContext()),
                                "notification.png").getAbsolutePath());

                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }
                    String Channel_ID = getString(R.string.default_notification_channel_id);
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);
                    contentView.setViewVisibility(R.id.txtSmallTitle, View.GONE);

                    contentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);

                    bigContentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtSmallTitle, remoteMessage.getData().get("title"));
                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    // With the fixed request code 0 and no flags, every such notification asks for
                    // an equal PendingIntent, and an existing one is returned unchanged.
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mChannel = new NotificationChannel(
                            Channel_ID,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(mChannel);
                    manager.notify(new Random().nextInt(), notification);

                } else {
                    Bitmap down_icon;
                    if (hasSavedIcon) {
                        down_icon = loadBitmapFromFile(new File(getNotificationDirectory(getApplicationContext()),
                                "notification.png").getAbsolutePath());
                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }

                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);
                    contentView.setViewVisibility(R.id.txtSmallTitle, View.GONE);
                    contentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_small_notification);

                    bigContentView.setImageViewBitmap(R.id.imageViewsrNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtSmallTitle, remoteMessage.getData().get("title"));
                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.notify(new Random().nextInt(), notification);
                }
            } else if (remoteMessage.getData().get("type").equalsIgnoreCase("App Promotion")) {
                try {
                    InputStream in = new URL(remoteMessage.getData().get("icon")).openConnection().getInputStream();
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    saveNotificationIcon(b);
                } catch (IOException e) {
                    System.out.println(e);
                }
                Notification notification = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = null;
                    Bitmap down_icon;
                    if (hasSavedIcon) {
                        // Resolves to the same notification.png path as the other branches, built
                        // as a parent File plus the child name.
                        File file = new File(getNotificationDirectory(getApplicationContext()));
                        down_icon = loadBitmapFromFile(new File(file,
                                "notification.png").getAbsolutePath());

                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }
                    String Channel_ID = getString(R.string.default_notification_channel_id);
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_bottom_notification);
                    contentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    contentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));
                    contentView.setImageViewBitmap(R.id.imageViewNoti, down_icon);
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_bottom_notification);
                    bigContentView.setImageViewBitmap(R.id.imageViewNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    bigContentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));

                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                    notificationIntent.setData(Uri.parse(remoteMessage.getData().get("url")));
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setContent(contentView);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mChannel = new NotificationChannel(
                            Channel_ID,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(mChannel);
                    manager.notify(new Random().nextInt(), notification);

                } else {
                    Bitmap down_icon;
                    if (hasSavedIcon) {
                        down_icon = loadBitmapFromFile(new File(getNotificationDirectory(getApplicationContext()),
                                "notification.png").getAbsolutePath());
                    } else {
                        down_icon = downloadBitmap(remoteMessage.getData().get("icon"));
                    }

                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_bottom_notification);
                    contentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    contentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));
                    contentView.setImageViewBitmap(R.id.imageViewNoti, down_icon);
                    // Below API 26 the expanded view comes from layout_custom_big_notification,
                    // not the big bottom layout used above, and the same view ids are set on it.
                    RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_notification);
                    bigContentView.setImageViewBitmap(R.id.imageViewNoti, down_icon);
                    bigContentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    bigContentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));

                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                    notificationIntent.setData(Uri.parse(remoteMessage.getData().get("url")));
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setContent(contentView);
                    mBuilder.setCustomBigContentView(bigContentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.notify(new Random().nextInt(), notification);
                }
            } else if (remoteMessage.getData().get("type").equalsIgnoreCase("Text")) {
                Notification notification = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = null;
                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
                    String Channel_ID = getString(R.string.default_notification_channel_id);
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_bottom_notification);
                    contentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    contentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));
                    contentView.setViewVisibility(R.id.imageViewNoti, View.GONE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);
                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Uses the same channel id and importance as the image types: a lower importance
                    // would lower the shared channel for every later notification.
                    mChannel = new NotificationChannel(
                            Channel_ID,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(mChannel);
                    manager.notify(new Random().nextInt(), notification);
                } else {
                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
                    RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_custom_big_bottom_notification);
                    contentView.setTextViewText(R.id.txtTitleNoti, remoteMessage.getData().get("title"));
                    contentView.setTextViewText(R.id.txtMessageNoti, remoteMessage.getData().get("text"));
                    contentView.setViewVisibility(R.id.imageViewNoti, View.GONE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), this.getString(R.string.default_notification_channel_id));
                    mBuilder.setSmallIcon(R.drawable.noti_one);
                    ViewUtils.applyDefaults(mBuilder);

                    mBuilder.setContent(contentView);
                    mBuilder.setContentIntent(intent);
                    mBuilder.setAutoCancel(true);
                    notification = mBuilder.build();
                    try {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.notify(new Random().nextInt(), notification);
                }

            }

            // Runs for every non-empty payload, even when no branch matched; a missing key is
            // logged as "null" through string concatenation.
            try {

                Log.d("NotificationType", "  " + remoteMessage.getData().get("type"));
                Log.d("NotificationType", "  " + remoteMessage.getData().get("icon"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap to notification.png in the Notification directory, replacing any earlier
     * file, but only when WRITE_EXTERNAL_STORAGE is granted; otherwise nothing is written and the
     * flag ends false. A failure while compressing, flushing, closing or scanning closes the
     * stream, clears the flag and throws a new IOException that has no message or cause.
     */
    public void saveNotificationIcon(Bitmap bitmap) throws IOException {

        boolean isPermissionGranted = ((getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED);
        if (isPermissionGranted) {
            //granted
            hasSavedIcon = true;

            // The flag is cleared again if the write below fails.
            File mediaStorageDir = new File(getNotificationDirectory(getApplicationContext()));
            // getNotificationDirectory has already created the folder, so this normally finds it
            // in place; the result is not checked.
            mediaStorageDir.mkdirs();

            File myImage = new File(mediaStorageDir, "notification.png");

            FileOutputStream out = new FileOutputStream(myImage);
            try {
                // PNG is lossless, so the quality value 100 is ignored; a null bitmap throws here
                // and lands in the catch below.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // tell the media scanner about the new file
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{myImage.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                out.close();
                hasSavedIcon = false;
                throw new IOException();
            }
        } else {
            hasSavedIcon = false;
        }

    }

    /**
     * Returns the app files directory plus "Notification" with a trailing separator, creating the
     * folder first if it is missing; for a files directory of /a/files the result is
     * "/a/files/Notification/". Callers pass it as the parent to new File(parent, child), which
     * accepts the trailing separator.
     */
    public static String getNotificationDirectory(Context context) {
        StringBuilder stringBuilder = ViewUtils.text(context.getFilesDir().getAbsolutePath())
                .append(File.separator)
                .append("Notification");
        File file = new File(stringBuilder.toString());
        if (!file.exists()) {
            // mkdir creates one level only, which is enough because getFilesDir returns a
            // directory that already exists; its result is ignored.
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Decodes the file at the given path, preferring ARGB_8888 pixels. A missing or unreadable
     * file is printed and gives null, and decodeStream also returns null for a file that is not an
     * image.
     */
    public Bitmap loadBitmapFromFile(String str) {
        try {
            File file = new File(str);
            Options options = new Options();
            options.inPreferredConfig = Config.ARGB_8888;
            FileInputStream in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches over a blocking HttpURLConnection on the calling thread and returns the decoded
     * image, or null when decoding fails. An IOException, including MalformedURLException for a
     * bad url, is printed and also yields null.
     */
    public static Bitmap downloadBitmap(String url) {


        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            // The explicit connect is optional, since getInputStream would connect on its own.
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

}
