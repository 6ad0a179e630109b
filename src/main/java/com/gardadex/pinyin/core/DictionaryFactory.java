package com.gardadex.pinyin.core;

import java.util.List;

import org.ahocorasick.trie.Trie;

final class DictionaryFactory {

    private DictionaryFactory() {
    }

    /**
     * An Aho-Corasick trie of the words of all dictionaries; it finds every word in a text.
     */
    static Trie createSegmenter(List<PinyinDictionary> dictionaries) {
        Trie.TrieBuilder builder = Trie.builder();
        for (PinyinDictionary dictionary : dictionaries) {
            if (dictionary != null && dictionary.getWords() != null) {
                builder.addKeywords(dictionary.getWords());
            }
        }
        return builder.build();
    }
}
