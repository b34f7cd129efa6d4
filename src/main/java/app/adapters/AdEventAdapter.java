package app.adapters;

import app.action.ActionHolder;

public class AdEventAdapter extends ActionHolder.Callback {
  public AdEventAdapter(NativeAdAdapter adapter) {}

  @Override public void onDone() {

  }
}
