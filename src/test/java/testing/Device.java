package testing;

import android.content.pm.ProviderInfo;

import com.android.providers.media.MediaProvider;

import java.io.File;

import org.robolectric.android.controller.ContentProviderController;

/** The device's parts that the start and the tests play. */
public final class Device {
    private Device() {
    }

    /** The device's media store (authority "media"), attached and registered, listing the files under folder. */
    public static MediaProvider mediaStore(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return ContentProviderController.of(new MediaProvider(folder)).create(info).get();
    }
}
