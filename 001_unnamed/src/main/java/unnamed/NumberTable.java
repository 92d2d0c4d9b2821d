package unnamed;

/**
 * Word tables for NumberWords: ones (0-19), tens, and the place names
 * (places[1] hundred, [2] thousand, [3] lakh, [4] crore).
 */
class NumberTable {

	public String[] ones = { "", "One ", "Two ", "Three ", "Four ", "Five ", "Six ", "Seven ", "Eight ", "Nine ",
			"Ten ", "Eleven ", "Twelve ", "Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", "Seventeen ",
			"Eighteen ", "Nineteen " };
	public String[] tens = { "", "", "Twenty ", "Thirty ", "Forty ", "Fifty ", "Sixty ", "Seventy ", "Eighty ",
			"Ninety " };
	public String[] places = { "", "Hundred ", "Thousand ", "Lakh ", "Crore " };

	public NumberTable() {
	}

	/** The number of decimal digits of n. */
	public int digitCount(int n) {
		return String.valueOf(n).length();
	}

	/** Words of 0-99. */
	public String twoDigitWords(int n) {
		if (n < 20) return ones[n];
		return tens[n / 10] + ones[n % 10];
	}

	/** Words of 100-999 (and of smaller numbers). */
	public String threeDigitWords(int n) {
		if (n < 100) return twoDigitWords(n);
		return ones[n / 100] + places[1] + twoDigitWords(n % 100);
	}
}
