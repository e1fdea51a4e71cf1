/*
 * Forwards the activity's lifecycle to each FTDeviceUtil that the subclass supplies from
 * createFTDeviceUtilList. The utilities are notified after super in onCreate and onStart, but
 * before super in onStop and onDestroy. Null entries are skipped.
 */
package edu.mit.mtl.ftdeviceutil;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class FTDeviceActivity extends Activity{
	
	List<FTDeviceUtil> FTDeviceUtilList = new ArrayList<FTDeviceUtil>();
	
	protected abstract List<FTDeviceUtil> createFTDeviceUtilList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<FTDeviceUtil> temp = createFTDeviceUtilList();
		// A null list leaves FTDeviceUtilList empty, so every later lifecycle hook does nothing.
		if(temp == null) return;
		FTDeviceUtilList.addAll(temp);
		
		for(FTDeviceUtil util : FTDeviceUtilList){
			if(util != null)
				util.FTDeviceUtil_OnCreate(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for(FTDeviceUtil util : FTDeviceUtilList){
			if(util != null)
				util.FTDeviceUtil_OnStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		for(FTDeviceUtil util : FTDeviceUtilList){
			if(util != null)
				util.FTDeviceUtil_OnStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		for(FTDeviceUtil util : FTDeviceUtilList){
			if(util != null)
				util.FTDeviceUtil_OnDestroy(this);
		}
		super.onDestroy();
	}

}
