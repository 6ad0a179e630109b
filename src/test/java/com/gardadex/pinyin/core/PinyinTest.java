package com.gardadex.pinyin.core;

import static org.junit.Assert.assertEquals;

import indi.shinado.piping.pipes.search.translator.ChineseTranslator;

import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class PinyinTest {

    /** Knows one word, "重庆", whose first char reads otherwise on its own. */
    private static final PinyinDictionary CITY = new PinyinDictionary() {
        public Set<String> getWords() {
            return Collections.singleton("重庆");
        }

        public String[] lookup(String word) {
            return new String[]{"chong", "qing"};
        }
    };

    @After
    public void clear() {
        Pinyin.configure(null);
    }

    @Test
    public void convertsCharsAloneThenWordsOfTheDictionary() {
        // without a dictionary: each Hanzi its first reading, other text kept as it is
        assertEquals("ZHONG,QING,a,B,1", Pinyin.convert("重庆aB1", ","));
        assertEquals("weixin app", ChineseTranslator.getInstance(null).getName("微信 App"));

        Pinyin.configure(Pinyin.builder().addDictionary(CITY));
        assertEquals("CHONG,QING,a,B,1", Pinyin.convert("重庆aB1", ","));
        assertEquals("ZHONGDA,CHONGQING", Pinyin.convert("重大,重庆", ""));

        // a builder without dictionaries keeps the setup; null clears it
        Pinyin.configure(Pinyin.builder());
        assertEquals("CHONGQING", Pinyin.convert("重庆", ""));
        Pinyin.configure(null);
        assertEquals("ZHONGQING", Pinyin.convert("重庆", ""));
        assertEquals("", Pinyin.convert("", ","));
    }
}
