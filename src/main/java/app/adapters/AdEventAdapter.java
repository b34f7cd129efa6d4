/*
 * Native-ad video lifecycle callback whose constructor discards its adapter and whose end-of-video
 * handler does nothing.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.VideoController;

public class AdEventAdapter extends VideoController.VideoLifecycleCallbacks {
  public AdEventAdapter(RecyclerView.Adapter<?> adapter) {}

  @Override public void onVideoEnd() {

  }
}
