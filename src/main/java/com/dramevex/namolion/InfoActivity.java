/*
 * Instructions screen. It shows MSG in a scrollable text view and opens a web page in the browser
 * when the ad flipper is tapped. The play button starts GameActivity and finishes this activity,
 * so backing out of the game does not return here. getHashKey logs a Base64 SHA digest of each
 * signing certificate of a named package.
 */
package com.dramevex.namolion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class InfoActivity extends Activity {
	private TextView txtInfo;
	private Button play;
	private ViewFlipper viewFlipperForAds;
	/**
	 * Instruction text for txtInfo; "\n\n" splits it into two paragraphs.
	 */
	public static final String MSG = "* Tab the donkeys sneaking from the digs and support NaMo Lions. Tab each donkey and score more. You have given five life chances. Don’t let any donkey to hide back in the dig; it will take your one life chance. Start tabbing with your finger tip on smart-phone screen. \n\n* Score more and be a superior NaMo fan.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		initData();
	}

	private void initData() {

		txtInfo = (TextView) findViewById(R.id.txtInfo);
		play = (Button) findViewById(R.id.play);

		viewFlipperForAds = (ViewFlipper) findViewById(R.id.viewFlipperForAds);
		viewFlipperForAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent adIntent = new Intent(Intent.ACTION_VIEW);
				adIntent.setData(Uri.parse("http://shop.example"));
				startActivity(adIntent);
			}
		});
		// Lets the text view scroll when MSG is taller than the view.
		txtInfo.setMovementMethod(new ScrollingMovementMethod());
		
		txtInfo.setText(MSG);

		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, GameActivity.class);
				startActivity(intent);
				// Removes this screen from the back stack once the game is launched.
				finish();
			}
		});
	}

	/**
	 * Failures are logged, not thrown: a missing package, an unknown digest name or any other
	 * exception only writes a log line.
	 */
	private void getHashKey() {
		try {

			PackageInfo info = getPackageManager().getPackageInfo("com.example.namolion", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {

				// "SHA" is the Java name for SHA-1. Each signature gets its own digest instance,
				// so the hashes do not mix.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				// Base64.DEFAULT ends the output with a line break.
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("hash key", "hash key " + hashKey);

			}
		} catch (PackageManager.NameNotFoundException e) {

			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {

			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}
}
