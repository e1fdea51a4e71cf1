/*
 * Displays MeasurementDbRowInfo entries in a ListView, inflating the three-line row layout in
 * getView and caching child views in a ViewHolder kept in each view's tag. Each row shows the
 * description, the recording time and the recorder's name, plus a type icon from the measurement
 * itself. It also shows exactly one of three cloud status icons, chosen by whether the measurement
 * is on the server and whether it needs sync.
 */
package com.brivitec.storagelib.wound.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.wound.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

/**
 * Required adapter for listview.
 */

@SuppressWarnings("Convert2Diamond")
public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    @Override
    @SuppressWarnings({"WeakerAccess"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflates row_measurement_3_lines, which has the recorder name and sync icons. This
            // differs from the layout given to the superclass.
            convertView = inflater.inflate(R.layout.row_measurement_3_lines, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = convertView.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = convertView.findViewById(R.id.needsSyncIv);

            viewHolder.uploadToCloudIv = convertView.findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = convertView.findViewById(R.id.measurementTypeIv);
            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        final MeasurementDbRowInfo measurement = getItem(position);
        viewHolder.descriptionTv.setText(measurement.getDescription());
        viewHolder.recordedOnTv.setText(measurement.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(measurement.getRecorderUserName());

        // All three status icons are hidden first so that a recycled row does not keep the
        // previous item's icon. The branch below then shows exactly one of them.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);

        // Available on the server and needing sync shows needsSyncIv. Available on the server and
        // not needing sync shows isUploadedToCloudIv. Not on the server shows uploadToCloudIv,
        // whatever needsSync returns.
        if (measurement.isAvailableOnServer())
            if (measurement.needsSync())
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            else
                viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
        // The type icon is per measurement, unlike the fixed chart image in DiagnosticAdapter.
        viewHolder.measurementTypeIv.setImageResource(measurement.getDrawable());

        return result;
    }

    @SuppressWarnings("WeakerAccess")
    private static class ViewHolder {
        TextView descriptionTv;
        TextView recordedOnTv;
        TextView recordedByUserNameTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView needsSyncIv;

        AppCompatImageView uploadToCloudIv;
        AppCompatImageView measurementTypeIv;
    }
}
