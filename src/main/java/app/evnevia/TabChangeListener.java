package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import com.google.android.material.tabs.TabLayout;

public class TabChangeListener implements TabLayout.c_2 {
    public final audio_activity_tab activity;

    public TabChangeListener(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.Tab tab) {

    }

    @Override
    public void b(TabLayout.Tab tab) {
        if (audio_activity_tab.player != null) {
            audio_activity_tab.player.pause();
            audio_activity_tab.player.release();
            audio_activity_tab.player = null;
        }
        activity.viewPager.setCurrentItem(tab.d);
    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
