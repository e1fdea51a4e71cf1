/*
 * Exposes the landing screen's views as public final fields for the activity to use. The
 * three-argument inflate overload and the LayoutInflater-only overload pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take a component. Those
 * overloads call inflateInternal with R.layout.base_activity_landing. bind(View) likewise wraps a
 * view that has already been inflated. A concrete subclass supplies the view instances through the
 * protected constructor.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class BaseActivityLandingBinding extends ViewDataBinding {
  /**
   * Each field is assigned exactly once, in the constructor, from the view a subclass passes in.
   */
  public final TextView anonymousModeTextView;

  public final Button anonymousPatientButton;

  public final CardView clinicianCard;

  public final TextView clinicianIDTextView;

  public final TextView clinicianNameTv;

  public final ImageView clinicianProfilePicIv;

  public final Button existingPatientButton;

  public final AppCompatImageView isCloudLoggedInIv;

  public final AppCompatImageView isNotCloudLoggedInIv;

  public final ImageView logoImageView;

  public final Button newPatientButton;

  public final TextView userGroupNameTv;

  public final TextInputEditText usernameEt;

  public final TextInputLayout usernameLayout;

  public final TextView versionNumberTextView;

  /**
   * Parameters follow alphabetical field order, and a subclass must pass its views in this order.
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected BaseActivityLandingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView anonymousModeTextView, Button anonymousPatientButton, CardView clinicianCard,
      TextView clinicianIDTextView, TextView clinicianNameTv, ImageView clinicianProfilePicIv,
      Button existingPatientButton, AppCompatImageView isCloudLoggedInIv,
      AppCompatImageView isNotCloudLoggedInIv, ImageView logoImageView, Button newPatientButton,
      TextView userGroupNameTv, TextInputEditText usernameEt, TextInputLayout usernameLayout,
      TextView versionNumberTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anonymousModeTextView = anonymousModeTextView;
    this.anonymousPatientButton = anonymousPatientButton;
    this.clinicianCard = clinicianCard;
    this.clinicianIDTextView = clinicianIDTextView;
    this.clinicianNameTv = clinicianNameTv;
    this.clinicianProfilePicIv = clinicianProfilePicIv;
    this.existingPatientButton = existingPatientButton;
    this.isCloudLoggedInIv = isCloudLoggedInIv;
    this.isNotCloudLoggedInIv = isNotCloudLoggedInIv;
    this.logoImageView = logoImageView;
    this.newPatientButton = newPatientButton;
    this.userGroupNameTv = userGroupNameTv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
    this.versionNumberTextView = versionNumberTextView;
  }

  /**
   * As with LayoutInflater, when attachToRoot is true the inflated layout is added to root; when
   * it is false, root only supplies layout parameters.
   */
  public static BaseActivityLandingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component explicitly as an Object, which is passed on unchanged to
   * inflateInternal.
   */
  @Deprecated
  public static BaseActivityLandingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BaseActivityLandingBinding>inflateInternal(inflater, R.layout.base_activity_landing, root, attachToRoot, component);
  }

  public static BaseActivityLandingBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root attributes are not resolved against any
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityLandingBinding inflate(LayoutInflater inflater,
      Object component) {
    // The null parent and false attach flag mean the returned binding's root stays detached until
    // the caller adds it.
    return ViewDataBinding.<BaseActivityLandingBinding>inflateInternal(inflater, R.layout.base_activity_landing, null, false, component);
  }

  /**
   * Used when the layout was inflated another way, for example by setContentView, and a binding is
   * needed for the existing views.
   */
  public static BaseActivityLandingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityLandingBinding bind(View view, Object component) {
    // The cast relies on the view having been inflated from base_activity_landing.
    return (BaseActivityLandingBinding)bind(component, view, R.layout.base_activity_landing);
  }
}
