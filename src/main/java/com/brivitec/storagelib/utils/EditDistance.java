/*
 * Rates how alike two strings are, ignoring case, as one minus their edit distance divided by the
 * longer length, so identical strings score 1.0. similarity orders the pair by length and hands it
 * to editDistance, which computes the distance with one rolling row.
 */
package com.brivitec.storagelib.utils;

public class EditDistance {

  public static double similarity(String s1, String s2) {
    String longer = s1, shorter = s2;
    if (s1.length() < s2.length()) { // longer should always have greater length
      longer = s2; shorter = s1;
    }
    int longerLength = longer.length();
    // Only reached when both strings are empty; returning 1.0 also avoids dividing by zero.
    if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
    // Example: "Kitten" and "sitting" have distance 3 after lower-casing, giving (7 - 3) / 7,
    // about 0.571.
    return (longerLength - editDistance(longer, shorter)) / (double) longerLength;
  }

  private static int minDistance(String word1, String word2) {
    int len1 = word1.length();
    int len2 = word2.length();

    // len1+1, len2+1, because finally return dp[len1][len2]
    int[][] dp = new int[len1 + 1][len2 + 1];

    for (int i = 0; i <= len1; i++) {
      dp[i][0] = i;
    }

    for (int j = 0; j <= len2; j++) {
      dp[0][j] = j;
    }

    //iterate though, and check last char
    for (int i = 0; i < len1; i++) {
      char c1 = word1.charAt(i);
      for (int j = 0; j < len2; j++) {
        char c2 = word2.charAt(j);

        //if last two chars equal
        if (c1 == c2) {
          //update dp value for +1 length
          dp[i + 1][j + 1] = dp[i][j];
        } else {
          int replace = dp[i][j] + 1;
          int insert = dp[i][j + 1] + 1;

          int min = replace > insert ? insert : replace;
          dp[i + 1][j + 1] = min;
        }
      }
    }

    return dp[len1][len2];
  }

  // Case-insensitive Levenshtein distance using a single cost row
  private static int editDistance(String word1, String word2) {
    word1 = word1.toLowerCase();
    word2 = word2.toLowerCase();

    // costs[j] holds the previous row's distance to the first j chars of word2; lastValue is the
    // current row's cell left of j.
    int[] costs = new int[word2.length() + 1];
    for (int i = 0; i <= word1.length(); i++) {
      int lastValue = i;
      for (int j = 0; j <= word2.length(); j++) {
        if (i == 0) {
          costs[j] = j;
        } else {
          if (j > 0) {
            int newValue = costs[j - 1];
            if (word1.charAt(i - 1) != word2.charAt(j - 1))
              newValue = Math.min(Math.min(newValue, lastValue),
                  costs[j]) + 1;
            // Writing one cell behind keeps costs[j - 1] readable as the diagonal until this step
            // replaces it.
            costs[j - 1] = lastValue;
            lastValue = newValue;
          }
        }
      }
      // The inner loop never writes the last cell, so it is stored after the row ends.
      if (i > 0)
        costs[word2.length()] = lastValue;
    }
    return costs[word2.length()];
  }

}
