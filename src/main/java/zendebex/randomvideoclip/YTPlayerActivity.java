/*
 * Plays the video with id Helper.videoID in a WebView that fills the screen, loading the YouTube
 * embed page with autoplay set by Helper.isAutoPlay.
 */
package zendebex.randomvideoclip;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class YTPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(!Helper.isAutoPlay);
		setContentView(webView);
		webView.loadUrl("https://www.youtube.com/embed/" + Helper.videoID + "?autoplay=" + (Helper.isAutoPlay ? 1 : 0));
	}
}
