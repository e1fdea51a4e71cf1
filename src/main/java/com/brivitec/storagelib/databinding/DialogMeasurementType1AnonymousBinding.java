/*
 * Gives typed, final access to the views with ids in the dialog_measurement_type1_anonymous
 * layout. Among them are a title card with share, close and open-external buttons, panels for an
 * image, a line chart, text, a web view and a text dump, and exit, save-PDF and new-patient
 * buttons. Callers get an instance from an inflate overload, which builds the layout and its
 * binding together, or from bind, which attaches to a view tree already built from this layout.
 * Both paths go through ViewDataBinding, which creates the concrete subclass for the layout id and
 * passes the views it finds to the protected constructor.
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

public abstract class DialogMeasurementType1AnonymousBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ImageButton closeImgBtn;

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
  public final Button exitBtn;

  @NonNull
  public final GridLayout footer;

  @NonNull
  public final ScrollView gsonDumpLayout;

  @NonNull
  public final TextView gsonDumpTv;

  @NonNull
  public final PhotoView imgIv;

  @NonNull
  public final LineChart linechart;

  @NonNull
  public final Button newPatientBtn;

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
  public final WebView webview;

  protected DialogMeasurementType1AnonymousBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout body, ImageButton closeImgBtn, Button downloadBtn,
      AppCompatImageView downloadImg, LinearLayout downloadLayout, ScrollView dynamicLayout,
      LinearLayout dynamicLayoutInner, Button exitBtn, GridLayout footer, ScrollView gsonDumpLayout,
      TextView gsonDumpTv, PhotoView imgIv, LineChart linechart, Button newPatientBtn,
      ImageButton openExtImgBtn, Button playBtn, LinearLayout playerLayout, Button savePDF,
      ImageButton shareImgBtn, LinearLayout textLayout, TextView textTv, CardView titleCard,
      TextView titleTv, WebView webview) {
    // The local field count tells ViewDataBinding how many observed fields to track; the subclass
    // passes 0 because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.closeImgBtn = closeImgBtn;
    this.downloadBtn = downloadBtn;
    this.downloadImg = downloadImg;
    this.downloadLayout = downloadLayout;
    this.dynamicLayout = dynamicLayout;
    this.dynamicLayoutInner = dynamicLayoutInner;
    this.exitBtn = exitBtn;
    this.footer = footer;
    this.gsonDumpLayout = gsonDumpLayout;
    this.gsonDumpTv = gsonDumpTv;
    this.imgIv = imgIv;
    this.linechart = linechart;
    this.newPatientBtn = newPatientBtn;
    this.openExtImgBtn = openExtImgBtn;
    this.playBtn = playBtn;
    this.playerLayout = playerLayout;
    this.savePDF = savePDF;
    this.shareImgBtn = shareImgBtn;
    this.textLayout = textLayout;
    this.textTv = textTv;
    this.titleCard = titleCard;
    this.titleTv = titleTv;
    this.webview = webview;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the parent only supplies layout
   * parameters and the caller adds the view itself.
   */
  @NonNull
  public static DialogMeasurementType1AnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts the component as a plain Object and passes this layout's id to inflateInternal, which
   * uses that id to choose the binding class to build.
   */
  @NonNull
  @Deprecated
  public static DialogMeasurementType1AnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMeasurementType1AnonymousBinding>inflateInternal(inflater, R.layout.dialog_measurement_type1_anonymous, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added to one.
   */
  @NonNull
  public static DialogMeasurementType1AnonymousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMeasurementType1AnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here lets the one-argument inflate work without any container.
    return ViewDataBinding.<DialogMeasurementType1AnonymousBinding>inflateInternal(inflater, R.layout.dialog_measurement_type1_anonymous, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static DialogMeasurementType1AnonymousBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMeasurementType1AnonymousBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type; the layout id chooses
    // which binding is produced.
    return (DialogMeasurementType1AnonymousBinding)bind(component, view, R.layout.dialog_measurement_type1_anonymous);
  }
}
