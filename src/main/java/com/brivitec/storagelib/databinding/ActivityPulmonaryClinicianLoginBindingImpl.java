/*
 * Concrete binding for the clinician login layout. The static table gives each named view a slot,
 * mapBindings walks the root view and fills a six-element array with slot 0 holding the root
 * LinearLayout, and the private constructor casts those slots into the parent's view fields. The
 * layout declares no variables or observable fields, so the binding keeps only a dirty flag.
 * invalidateAll raises that flag and executeBindings clears it.
 */
package com.brivitec.storagelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryClinicianLoginBindingImpl extends ActivityPulmonaryClinicianLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 is reserved for the root view. The array size 6 passed
        // to mapBindings is this table's five entries plus that root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.createNewBtn, 1);
        sViewsWithIds.put(R.id.importFromServerBtn, 2);
        sViewsWithIds.put(R.id.importProgressBar, 3);
        sViewsWithIds.put(R.id.loading, 4);
        sViewsWithIds.put(R.id.cliniciansLv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPulmonaryClinicianLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryClinicianLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order: cliniciansLv
        // comes first but sits in slot 5. The 0 is the observable field count.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag leaves it free for setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags is all ones at this point.
        // invalidateAll then lowers it to 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables exist, so any id is accepted, nothing is stored and true is returned.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only clears the flags, after which
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
