/*
 * Renders measurement records as three-line list rows, reusing recycled views through a ViewHolder
 * cached in each view's tag. For each position it fills in the description, the recording time and
 * the recorder's name. It then shows exactly one of three cloud status icons, chosen from the
 * item's server and sync flags, plus a type icon supplied by the item.
 */
package com.brivitec.storagelib.malnutrition.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.malnutrition.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {
    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }
    /**
     * Caches the child views of row_measurement_3_lines so that recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView recordedOnTv;
        TextView recordedByUserNameTv;
        TextView descriptionTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView needsSyncIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView measurementTypeIv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MeasurementDbRowInfo item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row layout is chosen here, not taken from the resource passed to the
            // constructor, because getView is overridden.
            convertView = inflater.inflate(R.layout.row_measurement_3_lines, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = convertView.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView
                    .findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = convertView
                    .findViewById(R.id.needsSyncIv);
            viewHolder.uploadToCloudIv = convertView
                    .findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = convertView
                    .findViewById(R.id.measurementTypeIv);
            result = convertView;
            // Attaching the holder to the view lets the reuse branch fetch it through getTag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Deal with retrieved item
        viewHolder.descriptionTv.setText(item.getDescription());
        viewHolder.recordedOnTv.setText(item.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(item.getRecorderUserName());
        // All three status icons are hidden first so that a recycled row never shows a leftover
        // icon; the branch below then turns exactly one back on.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);

        // For example, an item on the server with needsSync true shows needsSyncIv, an item on the
        // server that is synced shows isUploadedToCloudIv, and an item not on the server shows
        // uploadToCloudIv whatever its needsSync value.
        if (item.isAvailableOnServer()){
            if (item.needsSync()) viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            else viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }else {
            // Not available on the server
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
        }

        // Also need to set image to suit measurement type
        viewHolder.measurementTypeIv.setImageResource(item.getDrawable());

        // Return with the inflated view
        return result;
    }
}
