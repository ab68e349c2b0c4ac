package air.ane.nativevideo;

import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the app's intro video (raw resource "video"). When it ends, fails or is tapped, or the app
 * holds none, the game gets init_complete and this activity finishes with RESULT_OK.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when the app has no raw "video", so the activity ends at once.
		int videoID = getResources().getIdentifier("video", "raw", getPackageName());
		if (videoID == 0) {
			end();
			return;
		}
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				end();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				end();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				end();
				// Any touch, including a move or a release, ends the video; the guard in end keeps
				// it to one callback.
				return true;
			}
		});
		// The resource is addressed by its numeric id inside this package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoID));
		videoView.start();
	}

	/** Runs once: a second end (a touch after completion) finds the activity finishing. */
	private void end() {
		if (isFinishing()) {
			return;
		}
		SDKExtension.callback(SDKContext.INIT_COMPLETE);
		setResult(RESULT_OK);
		finish();
	}
}
