/*
 * Fills the landing binding's fields by mapping view ids to slots and casting the mapped views
 * into the parent constructor. mapBindings scans the root once into a 16-slot array, and slot 0 is
 * the RelativeLayout root. Nothing is bound from data, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a single dirty flag, guarded by this object's monitor.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class BaseActivityLandingBindingImpl extends BaseActivityLandingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;

    static {
        // Null means no included layouts are resolved during mapping.
        sIncludes = null;
        // Slots 1 to 15 follow the order of the ids listed here, for example logo_imageView is 1
        // and isNotCloudLoggedInIv is 15; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_imageView, 1);
        sViewsWithIds.put(R.id.version_number_textView, 2);
        sViewsWithIds.put(R.id.new_patient_button, 3);
        sViewsWithIds.put(R.id.existing_patient_button, 4);
        sViewsWithIds.put(R.id.clinician_ID_textView, 5);
        sViewsWithIds.put(R.id.usernameLayout, 6);
        sViewsWithIds.put(R.id.usernameEt, 7);
        sViewsWithIds.put(R.id.anonymous_patient_button, 8);
        sViewsWithIds.put(R.id.anonymous_mode_textView, 9);
        sViewsWithIds.put(R.id.clinicianCard, 10);
        sViewsWithIds.put(R.id.userGroupNameTv, 11);
        sViewsWithIds.put(R.id.clinicianProfilePicIv, 12);
        sViewsWithIds.put(R.id.clinicianNameTv, 13);
        sViewsWithIds.put(R.id.isCloudLoggedInIv, 14);
        sViewsWithIds.put(R.id.isNotCloudLoggedInIv, 15);
    }

    /**
     * All bits set at first, so a fresh instance reports pending bindings until executeBindings
     * clears them.
     */
    private long mDirtyFlags = -1;

    public BaseActivityLandingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the highest slot, 15, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private BaseActivityLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so anonymousModeTextView at
        // slot 9 goes first and versionNumberTextView at slot 2 goes last. The 0 means no
        // observable local fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (Button) bindings[8]
            , (CardView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (ImageView) bindings[12]
            , (Button) bindings[4]
            , (AppCompatImageView) bindings[14]
            , (AppCompatImageView) bindings[15]
            , (ImageView) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[11]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            , (TextView) bindings[2]
            );
        // The root's tag is cleared before setRootTag links this binding to the root view.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the single flag this binding uses, and then asks for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no layout variables, yet true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag completes the rebind because no view depends on bound data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
