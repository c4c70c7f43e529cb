/*
 * Builds a 16-slot pool of one-character strings in which a name's characters sit at random
 * distinct slots and the other slots hold random filler. buildPool hands the name to
 * shuffleWithFiller, which picks slots by rejection sampling with contains and indexOf, then
 * splits the result. The class also holds static shared state (ready flag, size, word list,
 * history) behind accessors; ready starts false and no method here sets it.
 */
package com.ln.guesslogo.logosbrand.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class LetterPool {
	static boolean ready = false;
	
	public static boolean isReady() {
		return ready;
	}

	static int size = 0;

	public static int getSize() {
		return size;
	}

	public static void setSize(int size) {
		LetterPool.size = size;
	}
	static ArrayList<String> words;

	public static ArrayList<String> getWords() {
		return words;
	}

	public static void setWords(ArrayList<String> words) {
		LetterPool.words = words;
	}

	public static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Null gives null and "" gives an empty array; a character outside the BMP is split into its
	 * two surrogate halves.
	 */
	public static String[] splitChars(String source) {

		if (source == null)
			return null;

		String[] chars = new String[source.length()];

		for (int i = 0; i < source.length(); i++)

			chars[i] = source.substring(i, i + 1);
		return chars;

	}

	/**
	 * Strips everything but letters and decimal digits, then is true only if something remained
	 * and it is all ASCII 0-9: "2-4" gives "24" then "", so true; "7-Up" leaves "Up", so false;
	 * "--" leaves nothing, so false.
	 */
	private static boolean isDigitsOnly(String str) {
		boolean ok = false;
		String tmp = str.replaceAll("[^\\p{L}\\p{Nd}]", "");
		if (tmp.length() > 0) {
			tmp = tmp.replaceAll("[0-9]", "");
			ok = tmp.length() == 0;
		}
		return ok;
	}

	private static boolean contains(int[] array, int value) {

		boolean ret = false;
		for (int a : array)
			if (a == value) {
				ret = true;
				break;
			}
		return ret;
	}

	/**
	 * Gives the first index holding item, or -1 if none does.
	 */
	private static int indexOf(int[] array, int item) {
		int ret = -1;
		for (int i = 0; i < array.length; i++)
			if (array[i] == item) {
				ret = i;
				break;
			}
		return ret;
	}

	// Places the characters of source at random distinct positions of a
	// string of targetLength and fills the remaining positions with random
	// digits (for numeric sources) or random letters.
	private static String shuffleWithFiller(String source, int targetLength) {
		StringBuffer ret = new StringBuffer();
		int[] positions = null;
		if (isDigitsOnly(source)) {
			positions = new int[source.length()];
			for (int i = 0; i < source.length(); i++)
				positions[i] = -1;
			// Seeded from the clock in milliseconds, so two calls within the same millisecond make
			// the same layout.
			Random generator = new Random(new java.util.Date().getTime());
			for (int i = 0; i < source.length(); i++) {
				int rand = -1;
				// Requires source length no greater than targetLength; otherwise no free slot
				// remains and this loop never ends.
				while (rand < 0 || contains(positions, rand))
					rand = generator.nextInt(targetLength);
				positions[i] = rand;
			}
			// Slot i gets the source character whose chosen position is i: for "42" with positions
			// {5,1}, slot 1 gets '2' and slot 5 gets '4'; other slots get a digit 0-9.
			for (int i = 0; i < targetLength; i++)
				if (contains(positions, i))
					ret.append(source.substring(indexOf(positions, i),
							indexOf(positions, i) + 1));
				else
					ret.append(String.valueOf(generator.nextInt(10)));
		} else {
			positions = new int[source.length()];
			for (int i = 0; i < source.length(); i++)
				positions[i] = -1;
			Random generator = new Random(new java.util.Date().getTime());
			for (int i = 0; i < source.length(); i++) {
				int rand = -1;
				while (rand < 0 || contains(positions, rand))
					rand = generator.nextInt(targetLength);
				positions[i] = rand;
			}
			for (int i = 0; i < targetLength; i++)
				if (contains(positions, i))
					ret.append(source.substring(indexOf(positions, i),
							indexOf(positions, i) + 1));
				else {
					// Filler is uppercase A-Z, while source characters are kept as they are,
					// including case.
					int pos = generator.nextInt(alphabet.length());
					ret.append(alphabet.substring(pos, pos + 1));

				}
		}
		return ret.toString();

	}

	/**
	 * Always asks for 16 slots, so it fits names of up to 16 characters; each slot is logged at
	 * error level.
	 */
	public static String[] buildPool(String name) {
		String word = shuffleWithFiller(name, 16);
		String[] letters = new String[word.length()];
		for (int i = 0; i < word.length(); i++) {
			letters[i] = word.substring(i, i + 1);
			Log.e("pool", "pool:   " + letters[i]);
		}
		return letters;
	}
	/**
	 * getHistory returns this same list, so callers add to the shared history in place.
	 */
	static ArrayList<String> history = new ArrayList<String>();

	public static ArrayList<String> getHistory() {
		return history;
	}

	static boolean verbose = false;
}
