/*
 * Orders strings case-insensitively with compareToIgnoreCase; the activity argument is not stored.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

import java.util.Comparator;

/**
 * Comparator for String objects — performs case-insensitive
 * comparison.
 */
public class SelectEffectStringComparator implements Comparator {
   public SelectEffectStringComparator(SelectEffectActivity activity) {
   }

   @Override
   public int compare(Object first, Object second) {
      // A null or non-String argument throws here, NullPointerException or ClassCastException.
      return ((String) first).compareToIgnoreCase((String) second);
   }
}
