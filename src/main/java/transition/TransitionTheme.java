/*
 * Each constant is built once with its own fixed instances of TransitionEffects.TransitionFrame,
 * in the order given.
 */
package transition;

import java.util.ArrayList;
import java.util.Arrays;

/** Transition themes; the name is the theme's folder name. SPD themes give masks. */
public enum TransitionTheme {
    CLASSIC(new TransitionEffects.CrossFade(), new TransitionEffects.Slide(), new TransitionEffects.Zoom()),
    REVEAL(new TransitionEffects.Reveal(false, TransitionEffects.CIRCLE), new TransitionEffects.Reveal(false, TransitionEffects.WIPE),
            new TransitionEffects.Reveal(false, TransitionEffects.BLINDS), new TransitionEffects.CrossFade()),
    SPD_SHAPES(new TransitionEffects.Reveal(true, TransitionEffects.CIRCLE), new TransitionEffects.Reveal(true, TransitionEffects.WIPE),
            new TransitionEffects.Reveal(true, TransitionEffects.BLINDS));

    private final ArrayList<TransitionEffects.TransitionFrame> transitions;

    TransitionTheme(TransitionEffects.TransitionFrame... transitions) {
        // The list is made once per constant, so every caller of getTransitions gets the same list
        // and the same transition objects, along with the bitmaps they prepared.
        this.transitions = new ArrayList<>(Arrays.asList(transitions));
    }

    /**
     * Returns the live list itself, so a change made by a caller changes the theme for every later
     * user.
     */
    public ArrayList<TransitionEffects.TransitionFrame> getTransitions() {
        return transitions;
    }
}
