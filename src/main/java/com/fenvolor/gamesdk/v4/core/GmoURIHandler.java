/*
 * A pass-through activity that starts the app's own launcher activity and then finishes at once.
 * When the incoming intent carries a URI, onIntent inspects it. For a VIEW action whose scheme
 * contains the checked text and whose query has pid, r and h, the pid value is attached to the
 * launch intent as extra "p". An intent with no data in onCreate goes straight to the launcher
 * activity.
 */
package com.fenvolor.gamesdk.v4.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class GmoURIHandler extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent lauchIntent=getPackageManager().getLaunchIntentForPackage(getPackageName());
		Intent intent=getIntent();
		if(intent.getData()!=null){
			onIntent(intent);
		}else{
			startActivity(lauchIntent);
		}
		// close it immediately
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later intents delivered to a running instance take the URI path only; here an intent
		// without data starts nothing, unlike in onCreate.
		onIntent(intent);
	}
	
	private void onIntent(Intent intent){
		Intent lauchIntent=getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent.getData()!=null) {
			String scheme=intent.getData().getScheme();
			if(scheme.contains("ralbetec")){
				if("android.intent.action.VIEW".equals(intent.getAction())){
					Uri uri=intent.getData();
					String pid=uri.getQueryParameter("pid");
					String source=uri.getQueryParameter("source");
					String r=uri.getQueryParameter("r");
					String h=uri.getQueryParameter("h");
					Log.e("RalbetecURIHandler", "pid:"+pid+",source:"+source+",r:"+r+",h:"+h);
					// Example: a query of pid=7&r=1&h=2 puts "7" under "p". If any of the three is
					// missing, the launcher still starts, only without the extra. The source value
					// is only logged.
					if(pid!=null && r!=null && h!=null){
						lauchIntent.putExtra("p", pid);
					}
				}
				startActivity(lauchIntent);
			}else{
				startActivity(lauchIntent);
			}
		}
	}
	
	private String getAPIKey(){
		try{
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			String apiKey=bundle.getString("com.fenvolor.apiKey");
			return apiKey;
		}catch(PackageManager.NameNotFoundException e){
			
		}
		return "";
		
	}

}
