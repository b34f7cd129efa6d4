/*
 * Task that opens the player for one saved video and then shows an interstitial with the false
 * flag.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class VideoViewOpenTask extends AbstractAction {
    public final CreationAdapterCallback owner;
    public final int position;
    public VideoViewOpenTask(final CreationAdapterCallback owner, final int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void execute() {
        // The position is fixed at construction, so the item is read at run time. If videoItems
        // changed in between, another item's path may be sent. Both extras, "filepath" and
        // "backpressed", are read by VideoViewActivity.
        Intent intent = new Intent (owner.activity.getApplicationContext (), VideoViewActivity.class);
        intent.putExtra ("filepath", owner.activity.videoItems.get (position).path);
        intent.putExtra ("backpressed", true);
        owner.activity.startActivity (intent);
        AdManager.showInterstitialAd (owner.activity, false);
    }
}
