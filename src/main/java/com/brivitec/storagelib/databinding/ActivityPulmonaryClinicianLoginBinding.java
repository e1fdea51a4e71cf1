/*
 * Gives typed access to the five views of the activity_pulmonary_clinician_login layout: a list,
 * two buttons and two progress bars. The static inflate methods build the view tree from that
 * layout resource and return a concrete binding, and bind wraps a tree that already exists.
 * Overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the deprecated overloads that take one. Every path therefore reaches either inflateInternal or
 * the base bind with the same layout id.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityPulmonaryClinicianLoginBinding extends ViewDataBinding {
  @NonNull
  public final ListView cliniciansLv;

  @NonNull
  public final Button createNewBtn;

  @NonNull
  public final Button importFromServerBtn;

  @NonNull
  public final ProgressBar importProgressBar;

  @NonNull
  public final ProgressBar loading;

  /**
   * _localFieldCount goes to the base class as the number of observable fields it tracks. The view
   * arguments arrive in alphabetical order of field name, not in layout order.
   */
  protected ActivityPulmonaryClinicianLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView cliniciansLv, Button createNewBtn, Button importFromServerBtn,
      ProgressBar importProgressBar, ProgressBar loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cliniciansLv = cliniciansLv;
    this.createNewBtn = createNewBtn;
    this.importFromServerBtn = importFromServerBtn;
    this.importProgressBar = importProgressBar;
    this.loading = loading;
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root yields a detached tree, and in that case attachToRoot has nothing to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated views are added to root. When it is false, root only
    // supplies layout parameters and the caller adds the returned root view itself.
    return ViewDataBinding.<ActivityPulmonaryClinicianLoginBinding>inflateInternal(inflater, R.layout.activity_pulmonary_clinician_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryClinicianLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null root and false flag give a tree with no parent and no parent layout
    // parameters.
    return ViewDataBinding.<ActivityPulmonaryClinicianLoginBinding>inflateInternal(inflater, R.layout.activity_pulmonary_clinician_login, null, false, component);
  }

  public static ActivityPulmonaryClinicianLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPulmonaryClinicianLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of an
    // activity_pulmonary_clinician_login tree.
    return (ActivityPulmonaryClinicianLoginBinding)bind(component, view, R.layout.activity_pulmonary_clinician_login);
  }
}
