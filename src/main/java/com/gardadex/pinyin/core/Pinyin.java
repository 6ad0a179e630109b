package com.gardadex.pinyin.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ahocorasick.trie.Trie;

/**
 * Chinese Hanzi to Hanyu pinyin convertor.
 */
public final class Pinyin {

    /**
     * Shared by every convert call; configure replaces all three together.
     */
    static Trie segmenter = null;
    static TokenTransformer transformer = null;
    static List<PinyinDictionary> dictionaries = null;

    /**
     * Starts with no dictionaries, so isValid stays false until addDictionary is called.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {

        TokenTransformer transformer;
        List<PinyinDictionary> dictionaries;

        private Builder(List<PinyinDictionary> dictionaries) {
            super();
            if (dictionaries != null) {
                this.dictionaries = new ArrayList<PinyinDictionary>(dictionaries);
            }
            this.transformer = new DefaultTransformer();
        }

        public Builder addDictionary(PinyinDictionary dictionary) {
            if (dictionary != null) {
                if (dictionaries == null) {
                    dictionaries = new ArrayList<PinyinDictionary>();
                    dictionaries.add(dictionary);
                }
                else if (!dictionaries.contains(dictionary)) {
                    dictionaries.add(dictionary);
                }
            }
            return this;
        }

        TokenTransformer getTransformer() {
            return transformer;
        }

        List<PinyinDictionary> getDictionaries() {
            return dictionaries;
        }

        boolean isValid() {
            return getDictionaries() != null && getTransformer() != null;
        }
    }

    public static void configure(Builder builder) {
        // A null builder clears the setup, making convert fall back to per-char conversion.
        if (null == builder) {
            dictionaries = null;
            segmenter = null;
            transformer = null;
            return;
        }
        // An invalid builder leaves the previous setup unchanged.
        if (builder.isValid()) {
            // A read-only view of the builder's own list, so later addDictionary calls on that
            // builder change it too.
            dictionaries = Collections.unmodifiableList(builder.getDictionaries());
            segmenter = DictionaryFactory.createSegmenter(builder.getDictionaries());
            transformer = builder.getTransformer();
        }
    }

    /**
     * Is a Chinese character, which is the basic unit of Hanzi
     */
    public static boolean isHanzi(final char ch) {
        // The range check runs first, so lookupCharCode only sees chars from U+4E00 to U+9FA5;
        // chars whose table code is 0 are not Hanzi. U+3007 has no entry and is matched on its
        // own.
        return (('\u4E00' <= ch && ch <= '\u9FA5' && lookupCharCode(ch) > 0)) || '\u3007' == ch;
    }

    /**
     * Singular chars conversion
     *
     * @param ch the char to convert
     * @return a pinyin representations of the char
     */
    public static String convertChar(char ch) {
        return isHanzi(ch) ? (ch == '\u3007' ? "LING" : PinyinTables.pinyins[lookupCharCode(ch)]): String.valueOf(ch);
    }

    /**
     * Converts the source text to pinyin, joining the parts with the separator.
     */
    public static String convert(final String source, final String separator) {
        return PinyinFormatter.format(source, segmenter, dictionaries, separator, transformer);
    }

    /**
     * Looks up the pinyin index of a char in the three code tables.
     */
    private static int lookupCharCode(final char c) {
        // 19968 is 0x4E00. Tables hold 7000 chars each: U+4E01 gives code 1 in block 1; code 7005
        // gives index 5 in block 2; block 3 indices run up to 6901.
        int code = c - 19968;

        return (code >= 0 && code < 7000) ? lookupFlags(PinyinDataBlock1.flags,
                        PinyinDataBlock1.values, code) : ((code >= 7000
                                && code < 14000) ? lookupFlags(
                                        PinyinDataBlock2.flags, PinyinDataBlock2.values, code - 7000)
                                        : lookupFlags(PinyinDataBlock3.flags, PinyinDataBlock3.values, code
                                                - 14000));
    }

    /**
     * Reads the low byte of the code and sets bit 8 when the flag bit is set.
     */
    private static short lookupFlags(final byte[] flags, final byte[] values, final int code) {
        // flags holds one bit per char, eight per byte; values holds the low 8 bits. For code 13,
        // flags[1] is tested with bitMasks[5], and a set bit adds 256, giving indexes up to 511.
        int i = code / 8;
        int j = code % 8;
        short pinyinCode = (short) (values[code] & 0xFF);
        byte flag = flags[i];
        if ((flag & PinyinTables.bitMasks[j]) != 0) {
            pinyinCode = (short) (pinyinCode | 0x0100);
        }
        return pinyinCode;
    }

}
