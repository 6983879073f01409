/*
 * Gives typed access to the six image views of the splash layout. inflate builds
 * R.layout.activity_splash and passes its root to bind, which looks up each image by id and either
 * returns a binding holding them all or throws, naming the first id it could not find.
 */
package com.sybetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybetra.android.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBrand;

  @NonNull
  public final ImageView imageQrConnect;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ImageView refused;

  @NonNull
  public final ImageView splashLoader;

  @NonNull
  public final ImageView splashLogo;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBrand,
      @NonNull ImageView imageQrConnect, @NonNull ImageView qrcode, @NonNull ImageView refused,
      @NonNull ImageView splashLoader, @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.imageBrand = imageBrand;
    this.imageQrConnect = imageQrConnect;
    this.qrcode = qrcode;
    this.refused = refused;
    this.splashLoader = splashLoader;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attachToRoot false so it returns the splash root itself, with
   * parent only lending layout params; when attachToParent is true, parent must be non-null for
   * the addView call.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw with id set to that lookup's id; lookups run in
    // the order written, so with image_brand and qrcode both absent only image_brand is reported.
    missingId: {
      id = R.id.image_brand;
      ImageView imageBrand = ViewBindings.findChildViewById(rootView, id);
      if (imageBrand == null) {
        break missingId;
      }

      id = R.id.image_qr_connect;
      ImageView imageQrConnect = ViewBindings.findChildViewById(rootView, id);
      if (imageQrConnect == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.refused;
      ImageView refused = ViewBindings.findChildViewById(rootView, id);
      if (refused == null) {
        break missingId;
      }

      id = R.id.splash_loader;
      ImageView splashLoader = ViewBindings.findChildViewById(rootView, id);
      if (splashLoader == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the child lookups cover only
      // descendants; a root of another type throws ClassCastException here.
      return new ActivitySplashBinding((ConstraintLayout) rootView, imageBrand, imageQrConnect,
          qrcode, refused, splashLoader, splashLogo);
    }
    // getResourceName maps the stored id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
