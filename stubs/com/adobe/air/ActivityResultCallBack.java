// Stand-in for the Adobe AIR runtime's activity-result callback (com.adobe.air).
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallBack {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
