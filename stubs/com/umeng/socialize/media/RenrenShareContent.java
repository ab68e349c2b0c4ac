// Stand-in for the Umeng social SDK's com.umeng.socialize.media.RenrenShareContent.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
