package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import java.util.Comparator;

/**
 * Orders strings ignoring case. Non-String elements throw ClassCastException.
 */
public class PreviewStringComparator implements Comparator {
	public PreviewStringComparator(PreviewActivity activity) {
	}

    @Override
	public int compare (Object object1, Object object2) {
		return ((String)object1).compareToIgnoreCase (((String)object2));
	}	
}
