/*
 * Wraps the views of the player screen layout so callers get typed references instead of repeated
 * id lookups. The static inflate overloads build the tree from R.layout.activity_player and pass
 * its root to bind. bind resolves every child view by id and stops at the first required one it
 * cannot find, reporting that id by resource name; otherwise it hands all references to the
 * private constructor. Every field is final, so a binding stays tied to the one view tree it was
 * built from, and a new tree needs a new call to bind or inflate.
 */
package com.sybetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.teseo.studios.autoscrollcontent.AutoScrollContent;
import com.sybetra.android.R;

/**
 * Holds one final reference per bound view, and instances come only from the static factories
 * because the constructor is private, so every non-null field has passed a lookup check in bind.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind obtains it by casting the view it is
   * given, so that view must be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollContent autoScrollContent;

  /**
   * The only field that may be null: bind stores its lookup result without checking it, so callers
   * must test it before use.
   */
  @Nullable
  public final Barrier barrier2;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final ImageButton btnPause;

  @NonNull
  public final LinearLayout btnsMenu;

  /**
   * Refers to the same object as rootView, since bind casts the root instead of searching for it;
   * changes made through either field affect the one view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView debugView;

  @NonNull
  public final TextView downloadingTextView;

  @NonNull
  public final TextView expireDateView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final Button installNewVersionButton;

  @NonNull
  public final ViewAnimator left;

  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final ViewAnimator main;

  @NonNull
  public final TextView newVersionAvailableTextView;

  @NonNull
  public final LinearLayout newVersionLayout;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewBuild;

  @NonNull
  public final TextView textViewDevice;

  @NonNull
  public final TextView textViewLan;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewRowBuild;

  @NonNull
  public final TextView textViewRowDevice;

  @NonNull
  public final TextView textViewRowLan;

  @NonNull
  public final TextView textViewRowLocation;

  @NonNull
  public final TextView textViewRowScreen;

  @NonNull
  public final TextView textViewScreen;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView timestampView;

  @NonNull
  public final StyledPlayerView videoView;

  @NonNull
  public final ImageView weatherImageView;

  @NonNull
  public final TextView weatherTextView;

  /**
   * Copies each argument into its field in parameter order; bind is the only caller, and it passes
   * the root cast to ConstraintLayout both as rootView and as constraintLayout.
   */
  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoScrollContent autoScrollContent, @Nullable Barrier barrier2,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnInfo, @NonNull ImageButton btnPause,
      @NonNull LinearLayout btnsMenu, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView dateTextView, @NonNull TextView debugView,
      @NonNull TextView downloadingTextView, @NonNull TextView expireDateView,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout infoLayout,
      @NonNull Button installNewVersionButton, @NonNull ViewAnimator left,
      @NonNull LinearLayout loader, @NonNull ViewAnimator main,
      @NonNull TextView newVersionAvailableTextView, @NonNull LinearLayout newVersionLayout,
      @NonNull View shadowView, @NonNull TextView textView8, @NonNull TextView textViewBuild,
      @NonNull TextView textViewDevice, @NonNull TextView textViewLan,
      @NonNull TextView textViewLocation, @NonNull TextView textViewRowBuild,
      @NonNull TextView textViewRowDevice, @NonNull TextView textViewRowLan,
      @NonNull TextView textViewRowLocation, @NonNull TextView textViewRowScreen,
      @NonNull TextView textViewScreen, @NonNull TextView timeTextView,
      @NonNull TextView timestampView, @NonNull StyledPlayerView videoView,
      @NonNull ImageView weatherImageView, @NonNull TextView weatherTextView) {
    this.rootView = rootView;
    this.autoScrollContent = autoScrollContent;
    this.barrier2 = barrier2;
    this.btnClose = btnClose;
    this.btnInfo = btnInfo;
    this.btnPause = btnPause;
    this.btnsMenu = btnsMenu;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.debugView = debugView;
    this.downloadingTextView = downloadingTextView;
    this.expireDateView = expireDateView;
    this.imageView4 = imageView4;
    this.infoLayout = infoLayout;
    this.installNewVersionButton = installNewVersionButton;
    this.left = left;
    this.loader = loader;
    this.main = main;
    this.newVersionAvailableTextView = newVersionAvailableTextView;
    this.newVersionLayout = newVersionLayout;
    this.shadowView = shadowView;
    this.textView8 = textView8;
    this.textViewBuild = textViewBuild;
    this.textViewDevice = textViewDevice;
    this.textViewLan = textViewLan;
    this.textViewLocation = textViewLocation;
    this.textViewRowBuild = textViewRowBuild;
    this.textViewRowDevice = textViewRowDevice;
    this.textViewRowLan = textViewRowLan;
    this.textViewRowLocation = textViewRowLocation;
    this.textViewRowScreen = textViewRowScreen;
    this.textViewScreen = textViewScreen;
    this.timeTextView = timeTextView;
    this.timestampView = timestampView;
    this.videoView = videoView;
    this.weatherImageView = weatherImageView;
    this.weatherTextView = weatherTextView;
  }

  /**
   * Satisfies ViewBinding by returning the root as its concrete ConstraintLayout type rather than
   * as a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout params for the root
   * from, and nothing is attached.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the root is added
   * to it directly and a null parent fails with NullPointerException.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so the call returns the layout's own root rather than the parent;
    // a non-null parent here only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // Attaching happens after inflation, so the view added to parent is the same root that is then
    // passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws even though the root may already sit
    // inside parent.
    return bind(root);
  }

  /**
   * Resolves the required views one at a time in a fixed order and returns a binding only if all
   * are found; the first absent id ends the search, so when two are missing only the earlier one
   * is named. For example, if both btn_info and video_view were missing, id would still hold
   * R.id.btn_info when the block is left and the message would name it.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving this block by break is the only way to reach the exception below; a complete set of
    // lookups returns from inside it.
    missingId: {
      id = R.id.autoScrollContent;
      // findChildViewById searches only the root's descendants, not the root itself, which is why
      // the root-level field is taken by cast further down. The result is assigned to the declared
      // type, so a view with this id but of a different class fails with ClassCastException rather
      // than returning null.
      AutoScrollContent autoScrollContent = ViewBindings.findChildViewById(rootView, id);
      // If rootView is not a ViewGroup every lookup returns null, so this first check fails and
      // the message names autoScrollContent.
      if (autoScrollContent == null) {
        break missingId;
      }

      // The barrier is optional and may be absent from some layout variants.
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, R.id.barrier2);

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ImageButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnsMenu;
      LinearLayout btnsMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnsMenu == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself fills this field, and a root that is not
      // a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.debugView;
      TextView debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.downloadingTextView;
      TextView downloadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadingTextView == null) {
        break missingId;
      }

      id = R.id.expireDateView;
      TextView expireDateView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.installNewVersionButton;
      Button installNewVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (installNewVersionButton == null) {
        break missingId;
      }

      id = R.id.left;
      ViewAnimator left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.main;
      ViewAnimator main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.newVersionAvailableTextView;
      TextView newVersionAvailableTextView = ViewBindings.findChildViewById(rootView, id);
      if (newVersionAvailableTextView == null) {
        break missingId;
      }

      id = R.id.newVersionLayout;
      LinearLayout newVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (newVersionLayout == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textViewBuild;
      TextView textViewBuild = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuild == null) {
        break missingId;
      }

      id = R.id.textViewDevice;
      TextView textViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevice == null) {
        break missingId;
      }

      id = R.id.textViewLan;
      TextView textViewLan = ViewBindings.findChildViewById(rootView, id);
      if (textViewLan == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewRowBuild;
      TextView textViewRowBuild = ViewBindings.findChildViewById(rootView, id);
      if (textViewRowBuild == null) {
        break missingId;
      }

      id = R.id.textViewRowDevice;
      TextView textViewRowDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewRowDevice == null) {
        break missingId;
      }

      id = R.id.textViewRowLan;
      TextView textViewRowLan = ViewBindings.findChildViewById(rootView, id);
      if (textViewRowLan == null) {
        break missingId;
      }

      id = R.id.textViewRowLocation;
      TextView textViewRowLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewRowLocation == null) {
        break missingId;
      }

      id = R.id.textViewRowScreen;
      TextView textViewRowScreen = ViewBindings.findChildViewById(rootView, id);
      if (textViewRowScreen == null) {
        break missingId;
      }

      id = R.id.textViewScreen;
      TextView textViewScreen = ViewBindings.findChildViewById(rootView, id);
      if (textViewScreen == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timestampView;
      TextView timestampView = ViewBindings.findChildViewById(rootView, id);
      if (timestampView == null) {
        break missingId;
      }

      id = R.id.video_view;
      StyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.weatherImageView;
      ImageView weatherImageView = ViewBindings.findChildViewById(rootView, id);
      if (weatherImageView == null) {
        break missingId;
      }

      id = R.id.weatherTextView;
      TextView weatherTextView = ViewBindings.findChildViewById(rootView, id);
      if (weatherTextView == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; barrier2 is the one argument passed
      // through unchecked and may be null.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, autoScrollContent, barrier2,
          btnClose, btnInfo, btnPause, btnsMenu, constraintLayout, dateTextView, debugView,
          downloadingTextView, expireDateView, imageView4, infoLayout, installNewVersionButton,
          left, loader, main, newVersionAvailableTextView, newVersionLayout, shadowView, textView8,
          textViewBuild, textViewDevice, textViewLan, textViewLocation, textViewRowBuild,
          textViewRowDevice, textViewRowLan, textViewRowLocation, textViewRowScreen,
          textViewScreen, timeTextView, timestampView, videoView, weatherImageView,
          weatherTextView);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName turns it
    // into the package:type/entry form, such as a name ending in id/btn_close when the close
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a layout out of step with
    // these fields fails at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
