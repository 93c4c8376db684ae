// Plain stand-in for the leaderboard service: keeps the scores submitted in this process, per
// board, and showBoard shows them in a Toast. Nothing is sent over the network.
package com.andoop.highscore.api;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HighScoreManager {

	private static final String DEFAULT_BOARD = "default";
	private static final Map<String, List<String>> BOARDS = new LinkedHashMap<String, List<String>>();

	private final Context context;

	public HighScoreManager(Context context) {
		this.context = context;
	}

	public void submitScore(int score) {
		submitScore(score, String.valueOf(score), DEFAULT_BOARD);
	}

	public void submitScore(int score, String scoreDisplay, String board) {
		synchronized (BOARDS) {
			if (!BOARDS.containsKey(board)) {
				BOARDS.put(board, new ArrayList<String>());
			}
			BOARDS.get(board).add(scoreDisplay);
		}
	}

	public void showBoard() {
		StringBuilder text = new StringBuilder();
		synchronized (BOARDS) {
			for (Map.Entry<String, List<String>> board : BOARDS.entrySet()) {
				text.append(board.getKey()).append(": ").append(board.getValue()).append('\n');
			}
		}
		Toast.makeText(context, text.length() == 0 ? "No scores yet" : text.toString().trim(),
				Toast.LENGTH_LONG).show();
	}
}
