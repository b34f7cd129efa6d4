/*
 * Raw comparator that orders strings ignoring case, so "apple" sorts before "Banana". A non-String
 * argument throws ClassCastException.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import java.util.Comparator;

public class PreviewStringComparator implements Comparator {
	public PreviewStringComparator(PreviewActivity activity) {
	}

    @Override
	public int compare (Object first, Object second) {
		return ((String)first).compareToIgnoreCase (((String)second));
	}	
}
