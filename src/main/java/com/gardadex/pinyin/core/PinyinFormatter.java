/*
 * Turns a string into pinyin parts joined by a separator. Without a segmenter or transformer, each
 * char goes through Pinyin.convertChar on its own. Otherwise the Aho-Corasick trie finds
 * dictionary words and the transformer filters them. The sorted matches are then walked left to
 * right: matched words are looked up in the dictionaries and upper-cased, and every other char is
 * converted singly.
 */
package com.gardadex.pinyin.core;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;

final class PinyinFormatter {

    final static PositionComparator comparator = new PositionComparator();

    static String format(final String source, final Trie segmenter, final List<PinyinDictionary> dictionaryList,
            final String separator, final TokenTransformer transformer) {
        if (source == null || source.length() == 0)
            return source;

        // Per-char fallback: "ab" with separator "-" gives "a-b", with a separator only between
        // chars and never at the end.
        if (segmenter == null || transformer == null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < source.length(); i++) {
                sb.append(Pinyin.convertChar(source.charAt(i)));
                if (i != source.length() - 1) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        }

        List<Emit> ret = transformer.transform(segmenter.parseText(source));

        // Ordered by getStart() ascending; at equal getStart(), larger size() comes first.
        Collections.sort(ret, comparator); // sort by position from left to right

        StringBuffer sb = new StringBuffer();
        for (int i = 0, j = 0; i < source.length();) { // i for source char, j for token
            // A token is used only when its getStart() equals the current index i; otherwise one char is
            // converted.
            if (j < ret.size() && i == ret.get(j).getStart()) {
                // Throws IllegalArgumentException when no dictionary in the list holds the
                // keyword.
                String[] result = lookupWords(ret.get(j).getKeyword(), dictionaryList);
                for (int k = 0; k < result.length; k++) {
                    sb.append(result[k].toUpperCase());
                    if (k != result.length - 1) {
                        sb.append(separator); // separator inside tokens
                    }
                }
                // Moves i past the whole matched word and moves on to the next token.
                i += ret.get(j).size();
                j++;
            }
            else {
                sb.append(Pinyin.convertChar(source.charAt(i)));
                i++;
            }
            // No trailing separator: the separator is added only while input remains, so the last
            // part ends the string.
            if (i != source.length()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the lookup from the first dictionary, in list order, whose word set holds the key;
     * later dictionaries are not consulted.
     */
    static String[] lookupWords(String key, List<PinyinDictionary> dictionaryList) {
        if (dictionaryList != null) {
            for (PinyinDictionary dict : dictionaryList) {
                if (dict != null && dict.getWords() != null && dict.getWords().contains(key)) {
                    return dict.lookup(key);
                }
            }
        }
        throw new IllegalArgumentException("No pinyin dict contains word: " + key);
    }

    final static class PositionComparator implements Comparator {

        public int comparePosition(Emit o1, Emit o2) {
            if (o1.getStart() == o2.getStart()) {
                // Example: two matches both starting at 2, with sizes 3 and 1, give -1, so the
                // longer match sorts first and the loop takes it at that index.
                return o1.size() >= o2.size() ? (o1.size() == o2.size() ? 0 : -1) : 1;
            }
            return o1.getStart() >= o2.getStart() ? (o1.getStart() == o2.getStart() ? 0 : 1) : -1;
        }

        @Override
        public int compare(Object object1, Object object2) {
            Emit o1 = (Emit) object1;
            Emit o2 = (Emit) object2;
            return comparePosition(o1, o2);
        }
    }
}
