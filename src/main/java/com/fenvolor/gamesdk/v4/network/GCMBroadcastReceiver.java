package com.fenvolor.gamesdk.v4.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvolor.gamesdk.v4.widget.PushHandler;

/**
 * Forwards each push broadcast's extras unchanged to PushHandler as a service start.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
	  static final String TAG = "GCMBroadcastReceiver";

	  @Override
	  public void onReceive(Context context, Intent intent) {
	    // Hand the push extras over to PushHandler.
		Log.i(TAG, "GCM Receiver Received message!!!!!!!!!!!!!!!!!!!");
		Bundle extras = intent.getExtras();
	    
	    // A broadcast without extras starts nothing, yet is still reported as handled below.
	    if(extras != null){
			Intent msgIntent = new Intent(context, PushHandler.class);
			msgIntent.putExtras(extras);
			msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startService(msgIntent);
		}
	    
	    // Now that the intent has been handled, set the result code to the specific value that indicates that it was handled.
	    setResultCode(Activity.RESULT_OK);
	  }
	}
