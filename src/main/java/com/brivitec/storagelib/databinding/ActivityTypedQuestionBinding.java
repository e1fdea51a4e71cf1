/*
 * Holds typed references to the twenty views of the activity_typed_question layout. It offers
 * static entry points that inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument looks up DataBindingUtil's default component and delegates
 * to the overload that takes one. That overload passes R.layout.activity_typed_question to
 * ViewDataBinding. ActivityTypedQuestionBindingImpl locates the views and passes them through the
 * protected constructor, after which the fields stay fixed.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityTypedQuestionBinding extends ViewDataBinding {
    /**
     * Fields are in alphabetical order, which is also the constructor's parameter order.
     * ActivityTypedQuestionBindingImpl relies on that order when it passes views out of its
     * bindings array.
     */
    @NonNull
    public final EditText answerEt;

    @NonNull
    public final RelativeLayout answerLayout;

    @NonNull
    public final Button buttonSubmit;

    /**
     * The eight NumberPicker fields share one type. Exchanging two of them in the constructor call
     * would compile and only show up as the wrong picker being driven at run time.
     */
    @NonNull
    public final NumberPicker hbA1DecimalNp;

    @NonNull
    public final RelativeLayout hbA1Layout;

    @NonNull
    public final LinearLayout hbA1Ly;

    @NonNull
    public final NumberPicker hbA1Percent;

    @NonNull
    public final NumberPicker hundredth;

    @NonNull
    public final RelativeLayout mgdlLayout;

    @NonNull
    public final LinearLayout numberPickersLy;

    @NonNull
    public final NumberPicker ones;

    @NonNull
    public final NumberPicker oxygenDecimalNp;

    @NonNull
    public final RelativeLayout oxygenLayout;

    @NonNull
    public final LinearLayout oxygenLy;

    @NonNull
    public final Button skipBtn;

    @NonNull
    public final NumberPicker tens;

    @NonNull
    public final NumberPicker tenth;

    /**
     * textDescription and textTitle are both TextView and sit next to each other in the parameter
     * list, so their order must match the fields exactly.
     */
    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final NumberPicker unit;

    /**
     * Takes the twenty views in the same alphabetical order as the fields. A subclass must pass
     * each view in its own position, since several parameters share the NumberPicker,
     * RelativeLayout or LinearLayout types.
     */
    protected ActivityTypedQuestionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText answerEt, RelativeLayout answerLayout, Button buttonSubmit,
        NumberPicker hbA1DecimalNp, RelativeLayout hbA1Layout, LinearLayout hbA1Ly,
        NumberPicker hbA1Percent, NumberPicker hundredth, RelativeLayout mgdlLayout,
        LinearLayout numberPickersLy, NumberPicker ones, NumberPicker oxygenDecimalNp,
        RelativeLayout oxygenLayout, LinearLayout oxygenLy, Button skipBtn, NumberPicker tens,
        NumberPicker tenth, TextView textDescription, TextView textTitle, NumberPicker unit) {
        // The binding component, root and local field count go to ViewDataBinding before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.answerEt = answerEt;
        this.answerLayout = answerLayout;
        this.buttonSubmit = buttonSubmit;
        this.hbA1DecimalNp = hbA1DecimalNp;
        this.hbA1Layout = hbA1Layout;
        this.hbA1Ly = hbA1Ly;
        this.hbA1Percent = hbA1Percent;
        this.hundredth = hundredth;
        this.mgdlLayout = mgdlLayout;
        this.numberPickersLy = numberPickersLy;
        this.ones = ones;
        this.oxygenDecimalNp = oxygenDecimalNp;
        this.oxygenLayout = oxygenLayout;
        this.oxygenLy = oxygenLy;
        this.skipBtn = skipBtn;
        this.tens = tens;
        this.tenth = tenth;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
        this.unit = unit;
    }

    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for callers without a component; same result as the two-argument
        // overload given the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTypedQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attachToRoot false returns the inflated tree detached from any
        // parent.
        return ViewDataBinding.<ActivityTypedQuestionBinding>inflateInternal(inflater, R.layout.activity_typed_question, null, false, component);
    }

    @NonNull
    public static ActivityTypedQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the caller's parent and attach choice together with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTypedQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_typed_question under the given parent, adding the tree to it only when
        // attachToRoot is true.
        return ViewDataBinding.<ActivityTypedQuestionBinding>inflateInternal(inflater, R.layout.activity_typed_question, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTypedQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTypedQuestionBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Builds the binding for a view that was already inflated from activity_typed_question,
        // using the given component.
        return ViewDataBinding.<ActivityTypedQuestionBinding>bind(component, view, R.layout.activity_typed_question);
    }
}
