/*
 * Forwards game events from AIR to TalkingData tracking, chosen by the int in the first argument:
 * 1 login, 2 role creation, 3 payment. Any other code does nothing. Any failure while reading
 * arguments is logged, and the call returns null either way.
 */
package air.ane.talkingdata;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataFunction implements FREFunction
{

	private static final int ON_LOGIN =1;
	private static final int ON_CREATE_ROLE =2;
	private static final int ON_PAY =3;




	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{

		Log.e("MOS","=============TalkingDataFunction=============");
		try
		{
			int index = freObjects[0].getAsInt();
			switch (index)
			{
				case ON_LOGIN:
					String unicId = freObjects[1].getAsString();
					TalkingDataAppCpa.onLogin(unicId);
					Log.e("MOS","ON_LOGIN " + unicId);
				break;
				case ON_CREATE_ROLE:
					String RoleId = freObjects[1].getAsString();
					TalkingDataAppCpa.onCreateRole(RoleId);
					Log.e("MOS","ON_CREATE_ROLE " + RoleId);
				break;
				case ON_PAY:
					String unicId_pay = freObjects[1].getAsString();
					String transId1 = freObjects[2].getAsString();
					// The amount is read in whole yuan and multiplied by 100 for the call below,
					// so 6 is reported as 600.
					int amount = freObjects[3].getAsInt();
					// Currency and pay type are fixed for every payment event.
					String currencyType = "CNY";
					String payType = "Android";
					TalkingDataAppCpa.onPay(unicId_pay, transId1,
							amount * 100, // 充值金额，人民币（分）
							currencyType, // 币种，人民币(CNY)
							payType // 充值类型
					);
					Log.e("MOS","ON_PAY " + unicId_pay + "__"+transId1 + "__"+amount * 100 +
							"__"+currencyType + "__"+payType);
				break;
			}

		}
		catch (Exception e)
		{
			Log.e("ANE", "TalkingDataOnLogin:" + e.toString());
		}

		return null;
	}
}
