/*
 * Prepares SDK state on the first call: it loads SDKData, starts logcat capture when
 * SDKData.isLogEnable is set, then initializes TalkingDataAppCpa if that class is packaged. Both
 * initTalkingData and startVideo read mos_config.xml from the app's assets and take the text of
 * the first matching element under its root. startVideo either reports init_complete through
 * SDKExtension.callback or opens VideoActivity for a result.
 */
package air.ane.sdkbase.functions;

import air.ane.nativevideo.VideoActivity;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.utils.LogcatHelper;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**初始化SDK数据*/
public class InitSDK implements FREFunction {

	protected FREContext context;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		this.context = context;
		SDKData.initData();
		if (SDKData.isLogEnable) startLog();
		
		initTalkingData();
		return null;
	}
	
	/**未打包TalkingData SDK时跳过初始化*/
	private void initTalkingData()
	{
		try
        {
			// Loading the class by name lets a build without that library return here instead of
			// failing at the direct TalkingDataAppCpa call below.
			Class<?> talkingDataAppCpa = Class.forName("com.tendcloud.appcpa.TalkingDataAppCpa");
			if (talkingDataAppCpa == null) {
				Log.w("ANE","no TalkingData1");
				return;
			}
			
        }
          catch(ClassNotFoundException e)
        {
      	  Log.w("ANE","no TalkingData2");
      	  return;
        }
		
		String channelID = null;
		try (InputStream is = context.getActivity().getAssets().open("mos_config.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is); // doc 就是xml文件对应在内存中的Document对象镜像

			Element e = doc.getDocumentElement();// 取得根元素
			
			// Any failure here, such as a missing file or no channel_id element, is caught and
			// logged and leaves channelID null; init below still runs with that null value.
			channelID = e.getElementsByTagName("channel_id").item(0).getFirstChild()
				.getNodeValue();
			
		} catch (Exception e) {
			 Log.w("ANE","channelID error");
		}
		
		TalkingDataAppCpa.init(context.getActivity().getApplicationContext(), "ddf0d4d805be4585972f2b8e1e4666b8", channelID);
	}
	
	private void startLog(){
		/**写入Logcat日志到Sdcard中*/
		LogcatHelper logcatHelper = LogcatHelper.getInstance();
		logcatHelper.init();
		logcatHelper.start();
		logcatHelper.setLogFileLock(true);
	}
	
	/**视频*/
	protected void startVideo()
	{
		boolean noVideo = false;
		try (InputStream is = context.getActivity().getAssets().open("mos_config.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is); // doc 就是xml文件对应在内存中的Document对象镜像

			Element e = doc.getDocumentElement();// 取得根元素
			// Only the exact text "true" skips the video; a missing element or any parse error
			// leaves noVideo false, so the video is shown.
			noVideo = e.getElementsByTagName("noVideo").item(0).getFirstChild()
				.getNodeValue().equals("true");
		} catch (Exception e) {
		}

		if (noVideo) {
			SDKExtension.callback("init_complete");
		} else {
			Intent intent = new Intent(context.getActivity(), VideoActivity.class);
			// The result returns to the activity under SDKData.VIDEO_ACTIVITY_REQUEST_CODE, and
			// the fade transition is applied right after the launch.
			context.getActivity().startActivityForResult(intent, SDKData.VIDEO_ACTIVITY_REQUEST_CODE);
			context.getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	} 
}
