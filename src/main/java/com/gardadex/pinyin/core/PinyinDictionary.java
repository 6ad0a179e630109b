package com.gardadex.pinyin.core;

import java.util.Set;

/**
 * Words whose pinyin differs from that of their chars one by one, such as "重庆".
 */
public interface PinyinDictionary {

    /**
     * The words this dictionary knows.
     */
    Set<String> getWords();

    /**
     * The pinyin of each char of word, for a word in {@link #getWords()}.
     */
    String[] lookup(String word);
}
