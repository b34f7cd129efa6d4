/*
 * Shows the page of the chosen tab in the activity's view pager, first pausing and releasing the
 * shared static player so audio stops on a tab change; reselecting or leaving a tab does nothing.
 */
package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import com.google.android.material.tabs.TabLayout;

public class TabChangeListener implements TabLayout.OnTabSelectedListener {
    public final audio_activity_tab activity;

    public TabChangeListener(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (audio_activity_tab.player != null) {
            audio_activity_tab.player.pause();
            audio_activity_tab.player.release();
            // Clearing the field lets null checks elsewhere treat playback as stopped.
            audio_activity_tab.player = null;
        }
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
