/*
 * Shows a full-screen, immersive page of apps taken from MyApplication.moreApps. loadRandomApps
 * features one random entry at the top with icon, title, description and rating, and hands the
 * rest to AppAdapter for a grid. onCreate first builds loaderRequest, a Glide request for an
 * animated GIF in the assets. The adapter reads it through getLoaderRequest as the thumbnail for
 * each grid image, so onCreate must build it before loadRandomApps sets the adapter.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.ExitAppOpenLinkClickListener;
import app.listeners.ExitAppLinkClickListener;

import model.AppInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Random;

public class ExitAppActivity extends AppCompatActivity {
    public RequestBuilder<Drawable> loaderRequest;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(17432576, 17432577);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window draws its own bar
        // backgrounds. The flags below hide the status and navigation bars, and IMMERSIVE_STICKY
        // lets a swipe reveal them only briefly.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Cutout mode exists only from API 28, so older devices skip it; short-edges lets content
        // extend into the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_exit);
        try {
            // Turns off the disk cache and loads at original size with no transformation, so the
            // asset GIF is decoded at its own size each time.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).dontTransform();
            RequestManager requestManager = Glide.with(this);
            Uri uri = Uri.parse("file:///android_asset/loader.gif");
            RequestBuilder request = requestManager.asDrawable();
            request.load(uri);
            this.loaderRequest = request.apply(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout containerAnimate = (RelativeLayout) findViewById(R.id.containerAnimate);
        loadRandomApps();
    }

    public void loadRandomApps() {
        // Any app may be featured; moreApps must not be empty, as DashboardMoreAppsClickListener ensures.
        int randomIndex = new Random().nextInt(MyApplication.moreApps.size());
        AppInfo randomApp = MyApplication.moreApps.get(randomIndex);
        ArrayList<AppInfo> allApps = MyApplication.moreApps;
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Copies every app except the featured one. For example, five apps with randomIndex 2 give
        // a grid of indices 0, 1, 3 and 4, in that order.
        for (int i = 0; i < allApps.size(); i++) {
            if (i != randomIndex) {
                try {
                    apps.add(allApps.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ((GridView) findViewById(R.id.scrollView)).setAdapter(new AppAdapter(getApplicationContext(), apps));
        RelativeLayout loadMoreApps = (RelativeLayout) findViewById(R.id.btnLoadMoreApps);
        ImageView randomAppIcon = (ImageView) findViewById(R.id.icon);
        TextView randomAppTitle = (TextView) findViewById(R.id.title);
        TextView randomAppDescription = (TextView) findViewById(R.id.description);
        TextView randomAppRating = (TextView) findViewById(R.id.rating);
        try {
            ((RequestBuilder) Glide.with(getApplicationContext()).load(randomApp.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(randomAppIcon);
            randomAppTitle.setText(randomApp.name);
            randomAppDescription.setText(randomApp.description);
            // Formats the rating to one decimal using the default locale, so 4.25f gives "4.3" and
            // some locales print "4,3".
            randomAppRating.setText(String.format("%.1f", new Object[]{Float.valueOf(randomApp.rating)}));
            // The inner try keeps the featured content already set if attaching the listener
            // fails; the outer catch covers icon loading and text setting.
            try {
                loadMoreApps.setOnClickListener(new ExitAppOpenLinkClickListener(this, randomApp));
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("2222222");
                sb.append(e.getMessage());
                Log.e("============>>>>>>>>", sb.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("33333333");
            sb.append(e.getMessage());
            Log.e("============>>>>>>>>", sb.toString());
            e.printStackTrace();
        }
    }

    /**
     * Static accessor the adapter uses to reach loaderRequest; it returns null if the Glide setup
     * in onCreate threw.
     */
    public static RequestBuilder getLoaderRequest(ExitAppActivity activity) {
        return activity.loaderRequest;
    }

    /**
     * Grid adapter over its own apps list. getCount is overridden because the superclass
     * constructor used here receives no items, so the inherited count would be zero.
     */
    public class AppAdapter extends ArrayAdapter<AppInfo> {
        public Context context;
        public ArrayList<AppInfo> apps = new ArrayList<>();
        public final ExitAppActivity activity = ExitAppActivity.this;

        private class ViewHolder {
            public ImageView icon;
            public ImageView image;
            public TextView title;

            private ViewHolder() {
            }
        }

        @Override
        public int getCount() {
            return this.apps.size();
        }

        public AppAdapter(Context appContext, ArrayList<AppInfo> apps) {
            super(appContext, R.layout.adapter_item);
            this.context = appContext;
            this.apps = apps;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder stored as the tag. A
            // recycled row reuses that tag, so findViewById runs only once per row view.
            if (item == null) {
                holder = new ViewHolder();
                item = LayoutInflater.from(getContext()).inflate(R.layout.adapter_item, parent, false);
                holder.title = (TextView) item.findViewById(R.id.appTitle);
                holder.icon = (ImageView) item.findViewById(R.id.appIcon);
                holder.image = (ImageView) item.findViewById(R.id.image);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.title.setText(this.apps.get(position).name);
                // Animated loader gif shown as the thumbnail while loading
                RequestBuilder loader = Glide.with(this.context).asDrawable();
                loader.load("");
                loader.thumbnail(ExitAppActivity.getLoaderRequest(ExitAppActivity.this));
                loader.into(holder.image);
                ((RequestBuilder) Glide.with(this.context).load(this.apps.get(position).iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A new listener is set on every bind, so a recycled row always carries its
                // current position.
                item.setOnClickListener(new ExitAppLinkClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }
}
