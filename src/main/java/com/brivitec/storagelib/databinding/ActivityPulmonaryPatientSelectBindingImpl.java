/*
 * Builds the pulmonary patient select binding in two steps. The public constructor has mapBindings
 * gather the layout's views into an array indexed by slot. The private constructor hands each slot
 * to the matching parent field. The layout declares no variables and no observed fields, so the
 * rebinding cycle comes down to setting and clearing one dirty flag.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryPatientSelectBindingImpl extends ActivityPulmonaryPatientSelectBinding {

    /**
     * No included layouts, so mapBindings only fills slots for the root and the ids listed below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.loading maps to 6, so
     * the loading ProgressBar arrives in bindings[6]. The constructor still passes it in the
     * loading position, ahead of patientsLv from slot 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionButtonsLy, 1);
        sViewsWithIds.put(R.id.createNewBtn, 2);
        sViewsWithIds.put(R.id.importFromServerBtn, 3);
        sViewsWithIds.put(R.id.importProgressBar, 4);
        sViewsWithIds.put(R.id.patientsLv, 5);
        sViewsWithIds.put(R.id.loading, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPulmonaryPatientSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 for the root LinearLayout and 1 through 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryPatientSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ListView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root view once mapping is done, so it is not left on the view.
        this.mboundView0.setTag(null);
        // Records this instance on the root view so the library can find the binding from that
        // view later.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
        // Reports true for any variableId and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
     * executeBindings clears it to 0, the only state in which hasPendingBindings reports false.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
