/*
 * Builds an exit screen that promotes other apps. onCreate shows the cached MyApplication.moreApps
 * list when it is non-empty. Otherwise, with a network, it calls loadMoreApps, whose request
 * listeners receive this activity; with neither, it hides the top sections. JSON text goes through
 * loadAppsFor into showAppList, which fills the grid through AppGridAdapter and keeps the banner
 * app in selectedMoreApps, read through getSelectedApp. cxt is only assigned in onCreate, so
 * loading and toasts depend on onCreate having run.
 */
package animation.effect.birthdayvideomaker.moviemaker;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import common.ViewUtils;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import moreapps.AppBannerClickListener;
import model.AppInfo;
import moreapps.ExitClickListener;
import moreapps.GridItemClickListener;
import moreapps.MoreAppsClickListener;
import moreapps.MoreAppsErrorListener;
import moreapps.MoreAppsRequest;
import moreapps.MoreAppsResponseListener;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exit screen showing a random promoted app banner above a grid of further apps. The list comes
 * from the cached MyApplication.moreApps or, failing that, from a network request.
 */
public class ExitActivity1 extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; loadAppsFor's toast and loadMoreApps's network check read
     * it.
     */
    public Context cxt;
    public boolean isExtra = false;
    /**
     * Stays null until showAppList finds at least one banner candidate, so getSelectedApp can
     * return null before then.
     */
    public AppInfo selectedMoreApps;
    public RelativeLayout skip_layout;
    public RelativeLayout top_layout;
    public RelativeLayout top_layout2;

    /**
     * Binds the grid apps (index 3 onward) to cells that show a name and an icon; taps are handled
     * per position by GridItemClickListener.
     */
    public class AppGridAdapter extends ArrayAdapter<AppInfo> {
        public Context ctx;
        /**
         * The adapter keeps its own list rather than handing it to ArrayAdapter, which is why
         * getCount is overridden to report this list's size.
         */
        public ArrayList<AppInfo> mDisplayedValues = new ArrayList();

        /**
         * Holds the looked-up child views in the cell's tag so a recycled cell skips findViewById.
         */
        private class ViewHolder {
            public ImageView logo;
            public TextView text;

            private ViewHolder() {
            }
        }

        public AppGridAdapter(Context context, ArrayList<AppInfo> arrayList) {
            // Only the layout id goes to the superclass; the items stay in mDisplayedValues.
            super(context, 2131558448);
            this.ctx = context;
            this.mDisplayedValues = arrayList;
        }

        /**
         * Without this override the count would come from ArrayAdapter's own empty list and the
         * grid would show nothing.
         */
        @Override
        public int getCount() {
            return this.mDisplayedValues.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null view means no recycled cell is available, so one is inflated and its holder
            // built once.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(2131558448, parent, false);
                viewHolder.text = (TextView) view.findViewById(2131362302);
                viewHolder.logo = (ImageView) view.findViewById(2131362015);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Glide loads the icon asynchronously into the reused ImageView, replacing whatever
            // the recycled cell showed before.
            try {
                viewHolder.text.setText(this.mDisplayedValues.get(position).name);
                Glide.with(this.ctx).load(this.mDisplayedValues.get(position).iconUrl).into(viewHolder.logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Set on every bind, not only on inflate, because a recycled cell now stands for
                // this position.
                view.setOnClickListener(new GridItemClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Parses a JSON object whose "data" array lists apps and shows them with showAppList. On a parse
     * error a short toast shows the message, and the entries read before it are kept.
     */
    public final void loadAppsFor(String json) {
        ArrayList apps = new ArrayList();
        try {
            JSONArray jSONArray = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // isNull is true for a missing key as well as a JSON null; either case stores "0"
                // as the rating. The other four fields are required, and getString throws if one
                // is missing.
                if (!jSONObject.isNull("rating")) {
                    apps.add(new AppInfo(jSONObject.getString("name"), jSONObject.getString("url"), jSONObject.getString("logo"), jSONObject.getString("description"), jSONObject.getString("rating")));
                } else {
                    apps.add(new AppInfo(jSONObject.getString("name"), jSONObject.getString("url"), jSONObject.getString("logo"), jSONObject.getString("description"), "0"));
                }
            }
        } catch (JSONException e) {
            Toast.makeText(this.cxt, ViewUtils.text("").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        showAppList(apps);
    }

    /**
     * The first three apps become banner candidates and the rest fill the grid; the banner shows
     * one candidate picked at random.
     */
    public final void showAppList(List apps) {
        // Reads indices 0 to 2 one at a time. With fewer than three apps, each out-of-range get
        // throws and is caught, so two apps give two candidates.
        ArrayList bannerApps = new ArrayList();
        for (int i = 0; i < 3; i++) {
            try {
                bannerApps.add(apps.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The grid starts at index 3 so banner candidates never repeat there. For example, 5 apps
        // put indices 3 and 4 in the grid, and 3 or fewer leave it empty.
        ArrayList gridApps = new ArrayList();
        for (int i = 3; i < apps.size(); i++) {
            try {
                gridApps.add(apps.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((GridView) findViewById(2131361951)).setAdapter(new AppGridAdapter(getApplicationContext(), gridApps));
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(2131362091);
        ImageView iconView = (ImageView) findViewById(2131361843);
        TextView nameView = (TextView) findViewById(2131362286);
        TextView descriptionView = (TextView) findViewById(2131362293);
        // Picks one of up to three candidates at random on each load; with none the banner stays empty.
        if (bannerApps.isEmpty()) {
            return;
        }
        // nextInt(size) returns 0 to size-1, so with two candidates either index 0 or 1 is chosen.
        this.selectedMoreApps = (AppInfo) bannerApps.get(new Random().nextInt(bannerApps.size()));
        try {
            Glide.with(getApplicationContext()).load(this.selectedMoreApps.iconUrl).into(iconView);
            nameView.setText(this.selectedMoreApps.name);
            descriptionView.setText(this.selectedMoreApps.description);
            try {
                bannerLayout.setOnClickListener(new AppBannerClickListener(this));
            } catch (Exception e) {
                Log.e("============>>>>>>>>", "2222222" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("============>>>>>>>>", ViewUtils.text("33333333").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558431);
        this.cxt = this;
        this.top_layout = (RelativeLayout) findViewById(2131362154);
        this.top_layout2 = (RelativeLayout) findViewById(2131362155);
        TextView exitButton = (TextView) findViewById(2131361872);
        TextView moreAppsButton = (TextView) findViewById(2131361873);
        // A non-empty cache avoids a network request; showAppList takes the same path that fetched
        // data takes after parsing.
        if (MyApplication.moreApps.size() > 0) {
            this.top_layout.setVisibility(View.VISIBLE);
            this.top_layout2.setVisibility(View.VISIBLE);
            showAppList(MyApplication.moreApps);
        } else if (AdManager.isNetworkAvailable(this)) {
            this.top_layout.setVisibility(View.VISIBLE);
            this.top_layout2.setVisibility(View.VISIBLE);
            loadMoreApps();
        } else {
            // With no cached apps and no network there is nothing to list, so both promotion
            // sections are hidden.
            this.top_layout.setVisibility(View.GONE);
            this.top_layout2.setVisibility(View.GONE);
        }
        this.skip_layout = (RelativeLayout) findViewById(2131362027);
        // When the launching intent sets "extra" to true, the skip section is hidden and the back
        // key is allowed to close the screen.
        this.isExtra = getIntent().getBooleanExtra("extra", false);
        if (this.isExtra) {
            this.skip_layout.setVisibility(View.GONE);
        }
        exitButton.setOnClickListener(new ExitClickListener(this));
        moreAppsButton.setOnClickListener(new MoreAppsClickListener(this));
    }

    /**
     * Static accessor so classes holding this activity can read the banner app; it returns null if
     * no banner was chosen.
     */
    public static AppInfo getSelectedApp(ExitActivity1 activity) {
        return activity.selectedMoreApps;
    }

    /**
     * Static entry point that hands JSON text to loadAppsFor for a given activity.
     */
    public static void showApps(ExitActivity1 activity, String json) {
        activity.loadAppsFor(json);
    }

    /**
     * Rechecks the network because it is public and can be called outside onCreate. Each call
     * builds a new Volley queue and posts one request; the response and error listeners receive
     * this activity.
     */
    public void loadMoreApps() {
        if (AdManager.isNetworkAvailable(this.cxt)) {
            Volley.newRequestQueue(this).add(new MoreAppsRequest(this, Request.Method.POST, "https://moreapps.example/Get_More_App", new MoreAppsResponseListener(this), new MoreAppsErrorListener(this)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen, with a fade, when isExtra is set; otherwise the key press
        // is consumed and nothing happens.
        if (this.isExtra) {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
