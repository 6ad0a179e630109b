package com.gardadex.pinyin.core;

import java.util.Collection;
import java.util.List;

import org.ahocorasick.trie.Emit;

/**
 * Picks, from all dictionary words found in a text, the ones to convert as words.
 */
interface TokenTransformer {

    /**
     * Returns words that do not overlap one another.
     */
    List<Emit> transform(Collection<Emit> emits);
}
