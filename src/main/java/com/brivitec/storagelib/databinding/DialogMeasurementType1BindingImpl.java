/*
 * Builds the concrete binding for dialog_measurement_type1. A static table gives each view with an
 * id a slot, mapBindings fills a 29-entry array from the inflated tree, and the private
 * constructor casts each entry into the matching parent field. No variables are bound, so the
 * dirty flag only records whether a rebind is pending, and executeBindings clears it without
 * changing any view. Every read and write of the flag happens under the instance lock, so the
 * three methods that use it agree on its value.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class DialogMeasurementType1BindingImpl extends DialogMeasurementType1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, because no included layouts are mapped.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root RelativeLayout, so ids start at 1. Slots 1 to 20 match the
        // anonymous variant's table; from 21 on the order differs, with savePDF at 21 and footer
        // at 22 instead of footer at 21 and savePDF at 23.
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.shareImgBtn, 2);
        sViewsWithIds.put(R.id.closeImgBtn, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.openExtImgBtn, 5);
        sViewsWithIds.put(R.id.body, 6);
        sViewsWithIds.put(R.id.downloadLayout, 7);
        sViewsWithIds.put(R.id.downloadImg, 8);
        sViewsWithIds.put(R.id.downloadBtn, 9);
        sViewsWithIds.put(R.id.imgIv, 10);
        sViewsWithIds.put(R.id.linechart, 11);
        sViewsWithIds.put(R.id.gsonDumpLayout, 12);
        sViewsWithIds.put(R.id.gsonDumpTv, 13);
        sViewsWithIds.put(R.id.dynamicLayout, 14);
        sViewsWithIds.put(R.id.dynamicLayoutInner, 15);
        sViewsWithIds.put(R.id.playerLayout, 16);
        sViewsWithIds.put(R.id.playBtn, 17);
        sViewsWithIds.put(R.id.textLayout, 18);
        sViewsWithIds.put(R.id.textTv, 19);
        sViewsWithIds.put(R.id.webview, 20);
        sViewsWithIds.put(R.id.savePDF, 21);
        sViewsWithIds.put(R.id.footer, 22);
        sViewsWithIds.put(R.id.LeftBtn, 23);
        sViewsWithIds.put(R.id.uploadBtn, 24);
        sViewsWithIds.put(R.id.analyzeBtn, 25);
        sViewsWithIds.put(R.id.labelBtn, 26);
        sViewsWithIds.put(R.id.deleteBtn, 27);
        sViewsWithIds.put(R.id.RightBtn, 28);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogMeasurementType1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is one more than the largest slot (28, for RightBtn), so every mapped view has a
        // place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private DialogMeasurementType1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. LeftBtn comes
        // from slot 23 and RightBtn from slot 28, both ahead of analyzeBtn from slot 25.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.Button) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[9]
            , (android.support.v7.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.GridLayout) bindings[22]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[10]
            , (android.widget.Button) bindings[26]
            , (com.github.mikephil.charting.charts.LineChart) bindings[11]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[21]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[24]
            , (android.webkit.WebView) bindings[20]
            );
        // Slot 0 holds the layout root, which has no public field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag left on the root by inflation before setRootTag stores this binding
        // there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because no variable needs a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending. The field starts with all bits set, so
            // this is true from construction, even before invalidateAll narrows the flag to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and its value ignored, so this never fails and never
        // schedules a rebind.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire rebind for this layout.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
