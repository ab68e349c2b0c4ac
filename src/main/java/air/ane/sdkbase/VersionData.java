/*
 * Carries version and update information, and the location of an external resource pack, as public
 * fields. setExternalResource parses the pack's MD5 and base URL and sets resourceDir;
 * hasExternalMain then checks that directory for Main.swf.
 */
package air.ane.sdkbase;

import android.app.Activity;

import java.io.File;

public class VersionData 
{
	
	/**渠道号*/
	public String channelID;

	/**服务器上下载文件的url*/
	public String fileUrl;
	
	/**最大版本号，整型*/
	public int maxVersion;
	
	/**服务器MD5*/
	public String targetMD5;
	
	/**下载完成更新提示语*/
	public String messageTxt;
	
	/**最小版本号，整型*/
	public int minVersion;
	
	/**包地址*/
	public String packUrl;
	
	/**包MD5*/
	public String packMD5;
	
	public String patchUrl;
	
	/**热更版本号*/
	public int hotVersion;
	
	public int versionCode;
	
	public boolean isGooglePlay = false;
	
	public int mainVersion = 0;
	public int patchVersion = 0;

	
	public boolean hasExternalResource;
	
	public File resourceDir;
	
	/**
	 * mainurl is "md5,url": "m,u/res" gives packMD5 "m" and packUrl "u/res/", with the slash added
	 * so file names can be appended. A string without a comma throws
	 * ArrayIndexOutOfBoundsException; a null or empty one only clears hasExternalResource.
	 */
	public void setExternalResource(Activity context,String mainurl)
	{

		if(mainurl != null && !mainurl.equals(""))
		{
			hasExternalResource = true;
			String[] temp = mainurl.split(",");
			packMD5 = temp[0];
			packUrl = temp[1];
			if(!packUrl.endsWith("/"))
			{
				packUrl += "/";
			}
			resourceDir = new File(context.getCacheDir().getPath() + File.separator + "resource");
		}
		else
		{
			hasExternalResource = false;
		}

	}
	
	/**
	 * resourceDir is set only by setExternalResource with a non-empty mainurl, so call this after
	 * that.
	 */
	public boolean hasExternalMain()
	{
		File resourceMain = new File(resourceDir.getPath() + File.separator + "Main.swf");
		return resourceMain.exists();
	}
}
