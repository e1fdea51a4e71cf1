/*
 * Exposes the patient selection screen's views as public final fields. The constructor takes seven
 * views in alphabetical field order. The inflate and bind factories without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which bind
 * against R.layout.base_activity_patient_select.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class BaseActivityPatientSelectBinding extends ViewDataBinding {
  /**
   * Two ProgressBar fields, importProgressBar and loading, are separate views and are supplied
   * separately by the subclass.
   */
  public final Button createNewBtn;

  public final ProgressBar importProgressBar;

  public final ProgressBar loading;

  public final ListView patientsLv;

  public final TextInputLayout searchUser;

  public final TextInputEditText searchUserEt;

  public final Button syncWithServerBtn;

  /**
   * A subclass must pass views in exactly this order; the types here must match the casts it
   * performs.
   */
  protected BaseActivityPatientSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button createNewBtn, ProgressBar importProgressBar, ProgressBar loading,
      ListView patientsLv, TextInputLayout searchUser, TextInputEditText searchUserEt,
      Button syncWithServerBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createNewBtn = createNewBtn;
    this.importProgressBar = importProgressBar;
    this.loading = loading;
    this.patientsLv = patientsLv;
    this.searchUser = searchUser;
    this.searchUserEt = searchUserEt;
    this.syncWithServerBtn = syncWithServerBtn;
  }

  /**
   * When attachToRoot is true the inflated layout becomes a child of root; when it is false, root
   * only supplies layout parameters.
   */
  public static BaseActivityPatientSelectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BaseActivityPatientSelectBinding>inflateInternal(inflater, R.layout.base_activity_patient_select, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent, so the layout's root attributes are not resolved against any
   * container.
   */
  public static BaseActivityPatientSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectBinding inflate(LayoutInflater inflater,
      Object component) {
    // The layout is inflated detached, and the caller adds binding.getRoot() wherever it is
    // needed.
    return ViewDataBinding.<BaseActivityPatientSelectBinding>inflateInternal(inflater, R.layout.base_activity_patient_select, null, false, component);
  }

  /**
   * Binds views that already exist, such as a layout set with setContentView, instead of inflating
   * new ones.
   */
  public static BaseActivityPatientSelectBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectBinding bind(View view, Object component) {
    // The cast assumes the view was inflated from base_activity_patient_select.
    return (BaseActivityPatientSelectBinding)bind(component, view, R.layout.base_activity_patient_select);
  }
}
