/*
 * Binds a LinearLayout root and two text views found by id inside it. inflate builds
 * R.layout.tardy_view, and bind checks the two text views before constructing the binding; if one
 * is missing, it throws with that id's resource name.
 */
package com.sybetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybetra.android.R;

public final class TardyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linerLayout2;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  private TardyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linerLayout2,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.linerLayout2 = linerLayout2;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TardyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TardyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tardy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TardyViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as linerLayout2 and is cast before any lookup, so a root that is not a
      // LinearLayout throws ClassCastException before the text views are checked.
      LinearLayout linerLayout2 = (LinearLayout) rootView;

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // If timeTextView was already missing, this line is never reached, so only the first absent
      // id of the two is reported.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new TardyViewBinding((LinearLayout) rootView, linerLayout2, timeTextView,
          titleTextView);
    }
    // id holds whichever of the two ids was assigned last, which is the one whose lookup failed,
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
