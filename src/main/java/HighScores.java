final class HighScores
{
	// MenuCanvas shows every row but the last. The last row is the spare slot that a finished game
	// writes into, and the next sort puts it in its place or leaves it out.
	static String names[] = { "---", "---", "---", "---", "---", "---" };

	static int scores[] = { 0, 0, 0, 0, 0, 0 };

	// Orders both arrays together, highest score first. Equal scores keep their order.
	static void sort(String[] names, int[] scores)
	{
		for (int i = 1; i < scores.length; i++)
		{
			int score = scores[i];

			String name = names[i];

			int j = i - 1;

			while (j >= 0 && scores[j] < score)
			{
				scores[j + 1] = scores[j];

				names[j + 1] = names[j];

				j--;
			}

			scores[j + 1] = score;

			names[j + 1] = name;
		}
	}
}
