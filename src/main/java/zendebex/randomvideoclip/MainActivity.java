/*
 * Shows the main screen: it restores the autoplay checkbox from shared preferences, loads a banner
 * ad and requests the video count. Pressing play requests a random video ID. Both requests run
 * through RequestTask, which downloads the response body on a background thread. On the UI thread,
 * RequestTask shows the count, or it stores the ID in Helper and opens YTPlayerActivity.
 */
package zendebex.randomvideoclip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.setTitle(getString(R.string.app_name));
		mAdView = findViewById(R.id.ad_view);
        Button btnPlay = findViewById(R.id.btnPlay);
        CheckBox chkAutoPlay = findViewById(R.id.chkAutoPlay);
        // This uses the same preference file and key that onCheckedChanged writes, so the choice
        // survives restarts; false is the default.
        SharedPreferences prefs = getSharedPreferences("zendebex.randomvideoclip", Context.MODE_PRIVATE);
        chkAutoPlay.setChecked(prefs.getBoolean("zendebex.randomvideoclip.autoplay", false));
        Helper.isAutoPlay = chkAutoPlay.isChecked();
        // The listener is registered after setChecked, so restoring the saved value does not fire
        // onCheckedChanged.
        chkAutoPlay.setOnCheckedChangeListener(this);
        btnPlay.setOnClickListener(this);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device_id))
                .build();
        mAdView.loadAd(adRequest);
		String url = "http://mediasite.example/api/video/getvideocount";
		// A fresh task is created for each request because an AsyncTask instance can execute only
		// once.
		new RequestTask().execute(url);
	}

	@Override
	public void onClick(View v) {
        // Each press of play resets the shared ad counter to zero before the request is sent.
        Helper.adCounter = 0;
		String url = "http://mediasite.example/api/video/getrandomvideoid";
		new RequestTask().execute(url);
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences prefs = getSharedPreferences("zendebex.randomvideoclip", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("zendebex.randomvideoclip.autoplay", isChecked).apply();
        // Helper.isAutoPlay is kept equal to the checkbox here and in onCreate.
        Helper.isAutoPlay = isChecked;
    }

	class RequestTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			// The builder stays empty on a non-200 status, so onPostExecute ignores that response.
			StringBuilder tempString = new StringBuilder();
			try {
				URL url = new URL(uri[0]);
				HttpURLConnection cn =  (HttpURLConnection) url.openConnection();
				if (cn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream is = cn.getInputStream();
					InputStreamReader reader = new InputStreamReader(is);
					// The body is read in 500-char chunks; a 1200-char body arrives as 500, 500
					// and 200 characters, and then read returns -1.
					char[] inputBuffer = new char[500];
					int charRead = 0;
					while ((charRead = reader.read(inputBuffer)) > 0)
					{
						tempString.append(String.copyValueOf(inputBuffer,0,charRead));
					}
					reader.close();
				}else
				{
					tempString.append("");
				}
				cn.disconnect();
			} catch (IOException e) {
				// After an IOException, the method returns whatever text was read before the
				// failure, which may be empty.
				Log.d("doIn", e.getMessage());
			}
			
			return tempString.toString();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			TextView txtCount = findViewById(R.id.txtVideoCount);
			// An empty result leaves the progress bar visible and changes nothing.
			if (result.length() > 0)
			{
				ProgressBar pBar = findViewById(R.id.progressBar);
				pBar.setVisibility(View.GONE);
                try {
                    // The reply type is chosen by substring, so any body without "VideoCount" is
                    // parsed as a video-ID reply.
                    if (result.indexOf("VideoCount") > -1)
                    {
                        JSONObject obj = new JSONObject(result);
                        txtCount.setText(obj.getString("VideoCount") + " videos and counting!");
                    }
                    else // Get video id
                    {
                        JSONObject obj = new JSONObject(result);
                        // The ID is handed over through static Helper state rather than intent
                        // extras.
                        Helper.videoID = obj.getString("VideoID");
                        Intent intent = new Intent(getApplicationContext(), YTPlayerActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                }catch (Exception e)
                {
                    // A malformed body or a missing key is printed and then skipped.
                    e.printStackTrace();
                }
			}


		}
	}
}
