package com.gardadex.pinyin.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.ahocorasick.trie.Emit;

/**
 * Forward longest match: from left to right, keeps the longest word starting at each place and
 * drops the words that overlap one already kept.
 */
final class DefaultTransformer implements TokenTransformer {

    @Override
    public List<Emit> transform(Collection<Emit> emits) {
        List<Emit> sorted = new ArrayList<Emit>(emits);
        Collections.sort(sorted, PinyinFormatter.comparator);
        List<Emit> kept = new ArrayList<Emit>();
        int end = -1;
        for (Emit emit : sorted) {
            if (emit.getStart() > end) {
                kept.add(emit);
                end = emit.getEnd();
            }
        }
        return kept;
    }
}
