/*
 * Renders each diagnostic row as a list item that shows its description and creation time, an
 * upload icon visible only when the row exists on the server, and a fixed chart image. Each
 * inflated row keeps a ViewHolder in its tag, so a recycled view skips the findViewById lookups.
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
import com.brivitec.storagelib.cardio.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

	/**
	 * Holds the child views of one inflated row. It is stored as the row view's tag and read back
	 * whenever the list passes in a recycled view.
	 */
	private static class ViewHolder {
		TextView recordedOnTv;
		TextView descriptionTv;
		AppCompatImageView isUploadedToCloudIv;
		AppCompatImageView measurementTypeIv;
	}

	public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
		super(context, R.layout.row_measurement, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		DiagnosticDbRowInfo info = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag
		final View result;
		// A null convertView means there is no recycled row to reuse, so a new one is inflated
		// with attachToRoot false and the ListView attaches it itself.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_measurement, parent, false);

			viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
			viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
			viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
			viewHolder.measurementTypeIv = convertView.findViewById(R.id.measurementTypeIv);

			result = convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			result = convertView;
		}

		viewHolder.descriptionTv.setText(info.getDescription());
		viewHolder.recordedOnTv.setText(info.getCreatedOn());

		// Both branches set the visibility explicitly because a recycled view may still carry the
		// previous row's icon state; GONE also removes the icon from the layout.
		if (info.isAvailableOnServer()) {
			viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
		}
		viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);
		// Return the completed view to render on screen
		return result;
	}

}
