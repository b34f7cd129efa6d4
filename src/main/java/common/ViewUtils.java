package common;

import android.app.Notification;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * One-line helpers for colouring toolbar icons and labels, inflating rows, building strings and
 * setting notification defaults.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Tints the icon with the colour resource. */
    public static void applyTint(Context context, int colorRes, ImageView icon) {
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    /** Sets the label's text colour to the colour resource. */
    public static void applyTint(Context context, int colorRes, TextView label) {
        label.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** A builder holding the parts in order, ready for further appends. */
    public static StringBuilder text(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Gives the notification the default sound, vibration and lights. */
    public static void applyDefaults(NotificationCompat.Builder builder) {
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    }
}
