package app.evnevia;

/**
 * Listener for item positions whose callbacks do nothing by default.
 */
public class ItemSelectionListener {
    /**
     * @param position Adapter position
     */
    public void onItemSelected(int position) {
    }

    /**
     * @param position Adapter position
     */
    public void onItemDeselected(int position) {
    }
}
