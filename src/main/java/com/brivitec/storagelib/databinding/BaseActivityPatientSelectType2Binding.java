/*
 * Exposes the second patient selection layout's views as public final fields. Two of them,
 * createNewBtn and importFromServerBtn, are typed as LinearLayout. The factories without a
 * component pass DataBindingUtil.getDefaultComponent() and bind against
 * R.layout.base_activity_patient_select_type2 through inflateInternal or bind.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class BaseActivityPatientSelectType2Binding extends ViewDataBinding {
  /**
   * Typed as LinearLayout, so code that used this name with a Button-typed field would need a
   * different cast.
   */
  public final LinearLayout createNewBtn;

  public final LinearLayout importFromServerBtn;

  public final ImageView importIv;

  public final ProgressBar importProgressBar;

  public final ProgressBar loading;

  public final ListView patientsLv;

  /**
   * A subclass must supply six views in this alphabetical order, matching the field types declared
   * above.
   */
  protected BaseActivityPatientSelectType2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout createNewBtn, LinearLayout importFromServerBtn,
      ImageView importIv, ProgressBar importProgressBar, ProgressBar loading,
      ListView patientsLv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createNewBtn = createNewBtn;
    this.importFromServerBtn = importFromServerBtn;
    this.importIv = importIv;
    this.importProgressBar = importProgressBar;
    this.loading = loading;
    this.patientsLv = patientsLv;
  }

  /**
   * When attachToRoot is true the layout joins root; when it is false, root only supplies layout
   * parameters.
   */
  public static BaseActivityPatientSelectType2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectType2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<BaseActivityPatientSelectType2Binding>inflateInternal(inflater, R.layout.base_activity_patient_select_type2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root layout parameters are not resolved against a
   * container.
   */
  public static BaseActivityPatientSelectType2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectType2Binding inflate(LayoutInflater inflater,
      Object component) {
    // The returned binding's root stays detached until the caller adds it to a parent.
    return ViewDataBinding.<BaseActivityPatientSelectType2Binding>inflateInternal(inflater, R.layout.base_activity_patient_select_type2, null, false, component);
  }

  /**
   * Binds an already inflated view instead of creating a new hierarchy.
   */
  public static BaseActivityPatientSelectType2Binding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityPatientSelectType2Binding bind(View view,
      Object component) {
    // The cast relies on the view having been inflated from base_activity_patient_select_type2.
    return (BaseActivityPatientSelectType2Binding)bind(component, view, R.layout.base_activity_patient_select_type2);
  }
}
