/*
 * Inserts the player's score into the high-score file, then shows the high-score menu. The
 * constructor takes the three name sliders from the first three menu items. act() finds the new
 * score's rank among Resources.getHighScores() and rewrites the whole "scores" file with the new
 * entry in that slot. It sets gp.screen whether or not writing succeeded.
 */
package jeu;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import jeu.slickVersion.GamePanel;

class AddScoreToHighscoresEvent extends Event {
	int score;
	VerticalCharacterSlider[] name;
	GamePanel gp;

	public AddScoreToHighscoresEvent(GamePanel gp, MenuItem[] items, int score) {
		super();
		this.gp = gp;
		this.name = new VerticalCharacterSlider[3];
		this.name[0] = (VerticalCharacterSlider) items[0];
		this.name[1] = (VerticalCharacterSlider) items[1];
		this.name[2] = (VerticalCharacterSlider) items[2];
		this.score = score;
	}

	@Override
	public void act(Level l, double t, Ship s) {
		ArrayList<int[]> scores = Resources.getHighScores();
		int indexNewScore = -1;
		// Entries are ranked best first, and the new entry takes the slot of the first score
		// strictly below it, so a tie goes after the existing score.
		for (int i = 0; i < scores.size() && indexNewScore < 0; i++) {
			int scoreCmp = 0;
			int[] scoreLigne = scores.get(i);
			// From index 3 on, each int is a digit stored plus 26, so stored values 27 and 31 give
			// 1*10 + 5 = 15.
			for (int j = 3; j < scoreLigne.length; j++)
				scoreCmp = scoreCmp * 10 + (scoreLigne[j] % 36) - 26;
			if (this.score > scoreCmp)
				indexNewScore = i;
		}
		// When no lower score is found, the new entry goes at the end.
		if (indexNewScore < 0)
			indexNewScore = scores.size();
		BufferedWriter output = null;
		try {
			output = new BufferedWriter(new FileWriter("scores"));
		} catch (IOException ioe) {
			// The score can't be kept, but the table still follows.
			System.out.println("probleme fichier: scores");
			gp.screen = Resources.highScoresMenu();
			return;
		}
		int scoreTmp = this.score;
		try {
			// Each value is written as one char offset by 20: first the entry count, capped at
			// 100, then for each entry its length followed by its ints.
			int size = (scores.size() < 100) ? scores.size() + 1 : 100;
			output.write(size);
			for (int i = 0; i < indexNewScore && i < 100; i++) {
				output.write(scores.get(i).length + 20);
				for (int k = 0; k < scores.get(i).length; k++) {
					output.write(scores.get(i)[k] + 20);
				}
			}
			// Counts digits into lng, which starts at 3 for the name chars; the field score is
			// consumed here and restored from scoreTmp. For 405 the loop runs three times, giving
			// lng 6.
			int lng = 3, j;
			while (scoreTmp >= 0) {
				lng++;
				score -= score % 10;
				score /= 10;
				if (score == 0)
					break;
			}
			score = scoreTmp;
			output.write(lng + 20);
			output.write(name[0].selectedChar + 20);
			output.write(name[1].selectedChar + 20);
			output.write(name[2].selectedChar + 20);
			int[] sc = new int[lng - 3];
			j = sc.length - 1;
			// Fills sc from the last slot back so the most significant digit comes first, each
			// stored as digit + 26 + 20; 405 gives 50, 46, 51.
			while (scoreTmp >= 0) {
				sc[j--] = (score % 10) + 26 + 20;
				score -= score % 10;
				score /= 10;
				if (score == 0)
					break;
			}
			for (int i = 0; i < sc.length; i++) {
				output.write(sc[i]);
			}
			for (int i = indexNewScore; i < scores.size() && i < 100; i++) {
				output.write(scores.get(i).length + 20);
				for (int k = 0; k < scores.get(i).length; k++) {
					output.write(scores.get(i)[k] + 20);
				}
			}
			output.close();
		} catch (IOException ioe) {
			System.out.println("probleme fichier: scores");
			try { output.close(); } catch (IOException e) {}
		}
		gp.screen = Resources.highScoresMenu();
	}

}
