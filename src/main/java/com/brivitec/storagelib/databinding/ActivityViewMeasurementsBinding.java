/*
 * Holds typed references to the eight views of the activity_view_measurements layout and provides
 * static inflate and bind entry points for it. The overloads without a component argument fetch
 * DataBindingUtil's default component and delegate to the overload that takes one. That overload
 * passes R.layout.activity_view_measurements to ViewDataBinding.
 * ActivityViewMeasurementsBindingImpl locates the views and supplies them through the protected
 * constructor, so each field is set once.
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

public abstract class ActivityViewMeasurementsBinding extends ViewDataBinding {
    @NonNull
    public final Button bulkUpload;

    @NonNull
    public final Button createNewBtn;

    @NonNull
    public final Button importFromServerBtn;

    @NonNull
    public final ProgressBar importProgressBar;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ListView measurementsLv;

    @NonNull
    public final Button newPatientBtn;

    @NonNull
    public final ProgressBar uploadProgressBar;

    /**
     * Takes the views in alphabetical field order: four Button, three ProgressBar and one
     * ListView. Within each type, swapping arguments would compile but wire the wrong view.
     */
    protected ActivityViewMeasurementsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button bulkUpload, Button createNewBtn, Button importFromServerBtn,
        ProgressBar importProgressBar, ProgressBar loading, ListView measurementsLv,
        Button newPatientBtn, ProgressBar uploadProgressBar) {
        // The parent receives the component, root and local field count before the view fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.bulkUpload = bulkUpload;
        this.createNewBtn = createNewBtn;
        this.importFromServerBtn = importFromServerBtn;
        this.importProgressBar = importProgressBar;
        this.loading = loading;
        this.measurementsLv = measurementsLv;
        this.newPatientBtn = newPatientBtn;
        this.uploadProgressBar = uploadProgressBar;
    }

    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that uses the default component; same result as the two-argument
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated tree is returned without being
        // added to any view group.
        return ViewDataBinding.<ActivityViewMeasurementsBinding>inflateInternal(inflater, R.layout.activity_view_measurements, null, false, component);
    }

    @NonNull
    public static ActivityViewMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the caller's parent and attach choice along with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_view_measurements under the given parent, adding it there only when
        // attachToRoot is true.
        return ViewDataBinding.<ActivityViewMeasurementsBinding>inflateInternal(inflater, R.layout.activity_view_measurements, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityViewMeasurementsBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewMeasurementsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the library which binding to create for a view already inflated from
        // this layout.
        return ViewDataBinding.<ActivityViewMeasurementsBinding>bind(component, view, R.layout.activity_view_measurements);
    }
}
