package com.gardadex.pinyin.core;

/**
 * The pinyin codes of the chars U+4E00 + 0 onward, built by {@link PinyinTables#block}.
 */
final class PinyinDataBlock1 {

    static final byte[] flags;
    static final byte[] values;

    static {
        byte[][] block = PinyinTables.block(0);
        flags = block[0];
        values = block[1];
    }

    private PinyinDataBlock1() {
    }
}
