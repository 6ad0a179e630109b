package com.ss.berris.pipes;

public class AlphaBetUtils {
    // Reads characters 1 to 5 as a base-26 number; missing positions count as 'z'.
    public static int stringToInt(String name) {
        int score = 0;
        String lower = name.toLowerCase();

        for (int i = 1; i < 6; i++) {
            // Character 0 never counts. Position 1 weighs 26^5 and position 5 weighs 26.
            if (i < name.length()) score += (lower.charAt(i) - 'a') * Math.pow(26, 6 - i);
            else score += 25 * Math.pow(26, 6 - i);
        }

        return score;
    }
}
