/*
 * Holds the views of the activity_base_cloud_login layout as final fields and offers static
 * factories that either inflate that layout or attach to a root view that is already inflated.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() on to
 * its deprecated sibling. That sibling calls into ViewDataBinding, which builds the concrete
 * subclass for the layout id. The subclass finds each view by id and hands the views to the
 * protected constructor, which sets every field exactly once.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityBaseCloudLoginBinding extends ViewDataBinding {
    /**
     * Twelve view fields follow, all non-null and final, each filled from the array slot that the
     * subclass assigns to the matching view id.
     */
    @NonNull
    public final EditText emailEt;

    @NonNull
    public final RadioButton emailOption;

    @NonNull
    public final Button loginBtn;

    @NonNull
    public final RadioGroup loginOptionsRadio;

    @NonNull
    public final TextView loginWithTv;

    @NonNull
    public final Button noAccountBtn;

    @NonNull
    public final EditText passwordEt;

    @NonNull
    public final EditText phoneEt;

    @NonNull
    public final RadioButton phoneNumberOption;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final EditText usernameEt;

    @NonNull
    public final RadioButton usernameOption;

    /**
     * Parameters come in alphabetical order of field name, not in slot order. The subclass must
     * pass the views in exactly this sequence, and swapping two arguments of the same type would
     * compile but bind the wrong views. _localFieldCount is the number of observed fields the base
     * class tracks.
     */
    protected ActivityBaseCloudLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText emailEt, RadioButton emailOption, Button loginBtn, RadioGroup loginOptionsRadio,
            TextView loginWithTv, Button noAccountBtn, EditText passwordEt, EditText phoneEt,
            RadioButton phoneNumberOption, ProgressBar progress, EditText usernameEt,
            RadioButton usernameOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailEt = emailEt;
        this.emailOption = emailOption;
        this.loginBtn = loginBtn;
        this.loginOptionsRadio = loginOptionsRadio;
        this.loginWithTv = loginWithTv;
        this.noAccountBtn = noAccountBtn;
        this.passwordEt = passwordEt;
        this.phoneEt = phoneEt;
        this.phoneNumberOption = phoneNumberOption;
        this.progress = progress;
        this.usernameEt = usernameEt;
        this.usernameOption = usernameOption;
    }

    @NonNull
    public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // As with LayoutInflater.inflate, attachToRoot true adds the new view to root. With
        // attachToRoot false, root only supplies layout parameters. Root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id and returns the binding built for it through
        // the given component, which may be null.
        return ViewDataBinding.<ActivityBaseCloudLoginBinding>inflateInternal(inflater, R.layout.activity_base_cloud_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the returned root carries no container
        // layout parameters until it is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseCloudLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityBaseCloudLoginBinding>inflateInternal(inflater, R.layout.activity_base_cloud_login, null, false, component);
    }

    @NonNull
    public static ActivityBaseCloudLoginBinding bind(@NonNull View view) {
        // For a hierarchy inflated elsewhere; view is expected to be the root of
        // activity_base_cloud_login.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseCloudLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the binding is looked up by this layout id, which maps to this
        // class's subclass.
        return (ActivityBaseCloudLoginBinding)bind(component, view, R.layout.activity_base_cloud_login);
    }
}
