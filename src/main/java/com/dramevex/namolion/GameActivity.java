/*
 * Game screen with nine AnimImageView holes, each driven by its own AnimationHandler. A tap
 * reaches onClick, which asks the view what was hit. A donkey plays RIGHT and adds SCORE_JUMP
 * points; a lion plays WRONG and costs a life. A donkey that escapes reports through
 * onAnimationNotInterrupted and also costs a life. When lives run out, ScoreActivity is opened
 * with the score text. Handlers are built in onResume and cancelled in onPause, so each foreground
 * period has one fresh set.
 */
package com.dramevex.namolion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class GameActivity extends Activity implements View.OnClickListener, AnimationInterruptListener {

	private static final String TAG = GameActivity.class.getSimpleName();
	private AnimImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
	private RatingBar life;
	private final int MAX_LIFE = 5;

	private int NUM_OF_LIFE = MAX_LIFE;
	final int SCORE_JUMP = 20;
	final int PUBLISH_SCORE = 11;
	private TextView txtScore;
	private int score = 0;
	private AnimationHandler animation1, animation2, animation3, animation4, animation5, animation6, animation7, animation8, animation9;
	private ViewFlipper viewFlipperForAds;
	private SoundManager sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the game window show on top of the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_game);
		initData();
	}

	private void initData() {
		viewFlipperForAds = (ViewFlipper) findViewById(R.id.viewFlipperForAds);
		viewFlipperForAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent adIntent = new Intent(Intent.ACTION_VIEW);
				adIntent.setData(Uri.parse("http://shop.example"));
				startActivity(adIntent);
			}
		});
		image1 = (AnimImageView) findViewById(R.id.image1);
		image2 = (AnimImageView) findViewById(R.id.image2);
		image3 = (AnimImageView) findViewById(R.id.image3);
		image4 = (AnimImageView) findViewById(R.id.image4);
		image5 = (AnimImageView) findViewById(R.id.image5);
		image6 = (AnimImageView) findViewById(R.id.image6);
		image7 = (AnimImageView) findViewById(R.id.image7);
		image8 = (AnimImageView) findViewById(R.id.image8);
		image9 = (AnimImageView) findViewById(R.id.image9);

		life = (RatingBar) findViewById(R.id.life);
		life.setNumStars(NUM_OF_LIFE);
		life.setClickable(false);
		txtScore = (TextView) findViewById(R.id.txtScore);

		// Zeroed here so that a restart through onCreate(null) begins from no score.
		score = 0;

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		image6.setOnClickListener(this);
		image7.setOnClickListener(this);
		image8.setOnClickListener(this);
		image9.setOnClickListener(this);

		sound = new SoundManager(this);
		loadGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Builds nine new handlers; those from the last pause were cancelled by stopGame. Each
		// waits its own random 2 to 5 seconds before its first animation.
		resumeGame();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopGame();
		super.onPause();
	}

	private void loadGame() {
		NUM_OF_LIFE = MAX_LIFE;
		life.setNumStars(NUM_OF_LIFE);
		txtScore.setText("0");
	}

	private void resumeGame() {

		animation1 = new AnimationHandler(image1, this);
		animation2 = new AnimationHandler(image2, this);
		animation3 = new AnimationHandler(image3, this);
		animation4 = new AnimationHandler(image4, this);
		animation5 = new AnimationHandler(image5, this);
		animation6 = new AnimationHandler(image6, this);
		animation7 = new AnimationHandler(image7, this);
		animation8 = new AnimationHandler(image8, this);
		animation9 = new AnimationHandler(image9, this);

	}

	private void stopGame() {
		// Cancels each handler's pending start and finish callbacks, so no new cycle begins and no
		// escape is reported while paused.
		animation1.stopThread();
		animation2.stopThread();
		animation3.stopThread();
		animation4.stopThread();
		animation5.stopThread();
		animation6.stopThread();
		animation7.stopThread();
		animation8.stopThread();
		animation9.stopThread();
	}

	private void changeGameSatus() {
		// Decrements before comparing. From 5 lives a loss leaves 4 stars. From 1 it reaches 0 and
		// opens the score screen instead.
		if ((--NUM_OF_LIFE) > 0) {
			life.setNumStars(NUM_OF_LIFE);
		} else {

			Intent intent = new Intent(GameActivity.this, ScoreActivity.class);
			// The score travels as the displayed text under the key "score", not as an int.
			intent.putExtra("score", txtScore.getText().toString());

			startActivityForResult(intent, PUBLISH_SCORE);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only the nine AnimImageViews register this listener.
		AnimImageView imageView = (AnimImageView) v;
		int result = imageView.onTapEvent();

		// A result of -1 (already tapped, or no animation yet) changes nothing.
		if (result == 1) {
			sound.play(SoundManager.RIGHT);
			score += SCORE_JUMP;
			txtScore.setText(score + "");
		} else if (result == 0) {
			sound.play(SoundManager.WRONG);
			changeGameSatus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult");
		if (requestCode == PUBLISH_SCORE) {
			if (resultCode == RESULT_OK) {
				// Re-running onCreate inflates a new layout and resets score and lives. onResume
				// follows onActivityResult, so resumeGame then binds new handlers to the new
				// views.
				onCreate(null);
			} else {
				// Any other result, including backing out of the score screen, ends the game.
				finish();
			}
		}
	}

	@Override
	public void onAnimationNotInterrupted() {
		changeGameSatus();
	}

	@Override
	public void onBackPressed() {

		// Asks before leaving. "No" dismisses the dialog without changing the game.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage("Are you sure you want to exit from the game?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();

	}
}
