/*
 * Returns the device UID reported by DCAgent to the ActionScript caller as a string, logging it
 * first; if creating the FREObject throws FREWrongThreadException, the error is logged and null is
 * returned.
 */
package air.ane.sdkbase.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.dataeye.DCAgent;

public class GetUIDFunction implements FREFunction {	
	private FREContext context;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context = context;
		return DataEyeUID();
	}
	
	private FREObject DataEyeUID(){
		String DatauID = DCAgent.getUID(context.getActivity());
			Log.d("MOS","DC$$$"+DatauID);
			FREObject freStr = null;
			try {
				freStr = FREObject.newObject(DatauID);
			} catch (FREWrongThreadException e) {
				Log.e("ANE", e.toString());
			}
			return freStr;
	}
}
