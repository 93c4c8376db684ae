/*
 * Shows a random score and lets the user submit it to the high score manager's default board or to
 * one randomly chosen named board. A third button shows the board. initScore runs once in
 * onCreate, so the values stay fixed for the life of the activity.
 */
package com.zenlenix.psychocyclist.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andoop.highscore.api.HighScoreManager;
import com.zenlenix.psychocyclist.R;

import java.util.Random;

/**
 * A sample highscore android activity.
 */
public class SubmitScore extends Activity {
	/**
	 * HighScoreManager to manage the user's highscore
	 */

	private HighScoreManager _scoreManager;
	private Random _rand = new Random();
	private TextView _scoreTv = null;
	private Button _subboardBtn = null;
	private int _score = 0;
	private String _scoreDisplay = "";
	private String _subboard = "";
	/**
	 * The index drawn in initScore must stay below this array's length, which is three.
	 */
	private String[] _subboards = new String[] { "Level-1", "Level-2","Level-3" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitscore);
		/**
		 * Initialize HighScoreManager
		 */
		_scoreManager = new HighScoreManager(this);
		_scoreTv = (TextView) findViewById(R.id.score);
		_subboardBtn = (Button) findViewById(R.id.submit_subboard_score);

		// initScore writes into _scoreTv and _subboardBtn, so it must run after both are looked
		// up.
		initScore();

		Button btn = (Button) findViewById(R.id.submit_score);
		/*
		 * Submit score to default board.
		 */
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_scoreManager.submitScore(_score);
			}
		});

		/*
		 * Submit score to a specific board.
		 */
		_subboardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the number, its display text and the chosen board name, all fixed by
				// initScore.
				_scoreManager.submitScore(_score,_scoreDisplay, _subboard);
			}
		});

		// Despite its id, this button only shows the board.
		Button btn1 = (Button) findViewById(R.id.retry);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_scoreManager.showBoard();
			}
		});
	}

	protected void initScore() {
		// nextInt(1000) gives 0 to 999; a draw of 42 shows "Lucky Score 42".
		_score = _rand.nextInt(1000);
		_scoreDisplay = "Lucky Score " + _score;
		// nextInt(3) yields 0 to 2; a draw of 2 picks "Level-3".
		_subboard = _subboards[_rand.nextInt(3)];
		_scoreTv.setText(_scoreDisplay);
		// The string resource serves as a format with the board name as its one argument, so the
		// button names the board it submits to.
		String format = getString(R.string.submit_subboard_score);
		_subboardBtn.setText(String.format(format, _subboard));

	}

}
