package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

import actions.ActionHolder;

/**
 * Task whose execute does nothing. The adapter argument is not kept.
 */
public class CreationNoopTask extends ActionHolder.ActionTask {
    public CreationNoopTask(CreationActivity.VideoAdapter videoAdapter) {
    }

    @Override
    public void execute() {
    }
}
