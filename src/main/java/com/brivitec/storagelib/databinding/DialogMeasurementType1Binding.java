/*
 * Gives typed, final access to the views with ids in the dialog_measurement_type1 layout. It
 * shares most views with DialogMeasurementType1AnonymousBinding but has no exit or new-patient
 * buttons. In their place it adds left and right image buttons plus upload, analyze, label and
 * delete buttons. Instances come from the inflate overloads, which build the layout and binding
 * together, or from bind on a view tree already inflated from this layout. In both cases
 * ViewDataBinding creates the concrete subclass for the layout id and passes the views it finds to
 * the protected constructor.
 */
package com.brivitec.storagelib.databinding;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.mikephil.charting.charts.LineChart;
import com.brivitec.storagelib.R;

public abstract class DialogMeasurementType1Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton LeftBtn;

  @NonNull
  public final ImageButton RightBtn;

  @NonNull
  public final Button analyzeBtn;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ImageButton closeImgBtn;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final AppCompatImageView downloadImg;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final ScrollView dynamicLayout;

  @NonNull
  public final LinearLayout dynamicLayoutInner;

  @NonNull
  public final GridLayout footer;

  @NonNull
  public final ScrollView gsonDumpLayout;

  @NonNull
  public final TextView gsonDumpTv;

  @NonNull
  public final PhotoView imgIv;

  @NonNull
  public final Button labelBtn;

  @NonNull
  public final LineChart linechart;

  @NonNull
  public final ImageButton openExtImgBtn;

  @NonNull
  public final Button playBtn;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final Button savePDF;

  @NonNull
  public final ImageButton shareImgBtn;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView textTv;

  @NonNull
  public final CardView titleCard;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Button uploadBtn;

  @NonNull
  public final WebView webview;

  protected DialogMeasurementType1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton LeftBtn, ImageButton RightBtn, Button analyzeBtn,
      LinearLayout body, ImageButton closeImgBtn, Button deleteBtn, Button downloadBtn,
      AppCompatImageView downloadImg, LinearLayout downloadLayout, ScrollView dynamicLayout,
      LinearLayout dynamicLayoutInner, GridLayout footer, ScrollView gsonDumpLayout,
      TextView gsonDumpTv, PhotoView imgIv, Button labelBtn, LineChart linechart,
      ImageButton openExtImgBtn, Button playBtn, LinearLayout playerLayout, Button savePDF,
      ImageButton shareImgBtn, LinearLayout textLayout, TextView textTv, CardView titleCard,
      TextView titleTv, Button uploadBtn, WebView webview) {
    // The subclass passes 0 local fields because this binding observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.LeftBtn = LeftBtn;
    this.RightBtn = RightBtn;
    this.analyzeBtn = analyzeBtn;
    this.body = body;
    this.closeImgBtn = closeImgBtn;
    this.deleteBtn = deleteBtn;
    this.downloadBtn = downloadBtn;
    this.downloadImg = downloadImg;
    this.downloadLayout = downloadLayout;
    this.dynamicLayout = dynamicLayout;
    this.dynamicLayoutInner = dynamicLayoutInner;
    this.footer = footer;
    this.gsonDumpLayout = gsonDumpLayout;
    this.gsonDumpTv = gsonDumpTv;
    this.imgIv = imgIv;
    this.labelBtn = labelBtn;
    this.linechart = linechart;
    this.openExtImgBtn = openExtImgBtn;
    this.playBtn = playBtn;
    this.playerLayout = playerLayout;
    this.savePDF = savePDF;
    this.shareImgBtn = shareImgBtn;
    this.textLayout = textLayout;
    this.textTv = textTv;
    this.titleCard = titleCard;
    this.titleTv = titleTv;
    this.uploadBtn = uploadBtn;
    this.webview = webview;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the parent only supplies layout
   * parameters and the caller adds the view itself.
   */
  @NonNull
  public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts the component as a plain Object and passes this layout's id to inflateInternal, which
   * uses that id to decide which binding class is created.
   */
  @NonNull
  @Deprecated
  public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMeasurementType1Binding>inflateInternal(inflater, R.layout.dialog_measurement_type1, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must place the returned root in a container or dialog.
   */
  @NonNull
  public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach keep this overload usable without any container.
    return ViewDataBinding.<DialogMeasurementType1Binding>inflateInternal(inflater, R.layout.dialog_measurement_type1, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static DialogMeasurementType1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMeasurementType1Binding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast; the layout id chooses
    // which binding comes back.
    return (DialogMeasurementType1Binding)bind(component, view, R.layout.dialog_measurement_type1);
  }
}
