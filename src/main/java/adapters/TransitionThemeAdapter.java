/*
 * Shows one label per TransitionTheme constant and colours it by whether it equals
 * MyApplication.instance.selectedTheme. A tap on a different theme stores it in the app object,
 * rebinds the rows and calls PreviewActivity.exportTheme.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import transition.TransitionTheme;

/**
 * Strip of the transition themes; the selected one is highlighted. A tap makes it the
 * application's theme and restarts the frame rendering (as a new duration does).
 */
public class TransitionThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PreviewActivity activity;
    /**
     * values() returns the constants in declaration order, so each row position maps straight onto
     * one theme.
     */
    private final TransitionTheme[] themes = TransitionTheme.values();

    public TransitionThemeAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_transition_theme, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        MyApplication app = MyApplication.instance;
        label.setText(themes[position].toString());
        label.setBackgroundColor(themes[position] == app.selectedTheme ? Color.parseColor("#FF5722") : Color.parseColor("#455A64"));
        label.setOnClickListener(v -> {
            TransitionTheme theme = themes[holder.getAdapterPosition()];
            // A tap on the theme that is already selected does nothing, so export is not started
            // again for no change.
            if (theme != app.selectedTheme) {
                app.selectedTheme = theme;
                // Every row is rebound because both the old and the new selection change colour.
                notifyDataSetChanged();
                activity.exportTheme();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }
}
