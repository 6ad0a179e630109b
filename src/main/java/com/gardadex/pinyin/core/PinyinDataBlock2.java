package com.gardadex.pinyin.core;

/**
 * The pinyin codes of the chars U+4E00 + 7000 onward, built by {@link PinyinTables#block}.
 */
final class PinyinDataBlock2 {

    static final byte[] flags;
    static final byte[] values;

    static {
        byte[][] block = PinyinTables.block(7000);
        flags = block[0];
        values = block[1];
    }

    private PinyinDataBlock2() {
    }
}
