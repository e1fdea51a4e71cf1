/*
 * Renders each measurement row as a three-line list item: description, recording time, recorder
 * name, a type icon taken from the row, and one status icon out of three. The status icon shows
 * whether the row is synced, needs sync, or still needs upload. ViewHolder caching works as in
 * DiagnosticAdapter: holders are created on inflation, stored in the tag and reused for recycled
 * views.
 */
package com.brivitec.storagelib.cardio.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

	private static class ViewHolder {
		TextView recordedOnTv, recordedByUserNameTv;
		TextView descriptionTv;
		AppCompatImageView isUploadedToCloudIv;
		AppCompatImageView needsSyncIv;
		AppCompatImageView uploadToCloudIv;
		AppCompatImageView measurementTypeIv;
	}

	public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
		// getView inflates rows from row_measurement_3_lines itself rather than from this layout.
		super(context, R.layout.row_measurement, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		MeasurementDbRowInfo info = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag
		final View result;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(getContext());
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
		viewHolder.descriptionTv.setText(info.getDescription());
		viewHolder.recordedOnTv.setText(info.getRecordedOn());
		viewHolder.recordedByUserNameTv.setText(info.getRecorderUserName());

		// All three status icons are hidden first so a recycled view never keeps an icon from the
		// row it showed before; exactly one is then made visible.
		viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
		viewHolder.uploadToCloudIv.setVisibility(View.GONE);
		viewHolder.needsSyncIv.setVisibility(View.GONE);

		// The icon is chosen as follows. On the server and needsSync true gives needsSyncIv. On
		// the server and in sync gives isUploadedToCloudIv. Not on the server but with any
		// non-null analyzeAnonymous (true or false) also gives isUploadedToCloudIv. Anything else
		// gives uploadToCloudIv.
		if (info.isAvailableOnServer()) {
			if (info.needsSync()) {
				viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
			}
		} else {
			if (info.getMetadata().getAnalyzeAnonymous() != null) {
				//This has been sent for anonymous analysis, so we can consider it as uploaded
				viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
			} else {
				//This measurement doesn't exist on the server.
				viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
			}
		}
		// The type icon comes from the row itself, unlike DiagnosticAdapter's fixed chart image.
		viewHolder.measurementTypeIv.setImageResource(info.getDrawable());
		// Return the completed view to render on screen
		return result;
	}

}
