package com.dramevex.namolion;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Score screen shown when a round ends. It keeps the best score and returns RESULT_OK to
 * GameActivity for a new round; Back leaves RESULT_CANCELED, which closes the game.
 */
public class ScoreActivity extends Activity implements View.OnClickListener {

	private int score;
	private int highScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);

		// GameActivity passes the displayed score text.
		score = Integer.parseInt(getIntent().getStringExtra("score"));
		SharedPreferences prefs = getSharedPreferences("score", MODE_PRIVATE);
		highScore = prefs.getInt("highscore", 0);
		if (score > highScore) {
			highScore = score;
			prefs.edit().putInt("highscore", highScore).commit();
		}

		((TextView) findViewById(R.id.txt_currentscore)).setText(score + "");
		((TextView) findViewById(R.id.txt_highscore)).setText(highScore + "");
		findViewById(R.id.btn_play_again).setOnClickListener(this);
		findViewById(R.id.btn_submit_score).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_again:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_submit_score:
			Intent intent = new Intent(this, SubmitScoreActivity.class);
			intent.putExtra("score", score);
			intent.putExtra("highscore", highScore);
			startActivity(intent);
			break;
		}
	}
}
