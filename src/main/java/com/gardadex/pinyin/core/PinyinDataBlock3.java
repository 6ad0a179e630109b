package com.gardadex.pinyin.core;

/**
 * The pinyin codes of the chars U+4E00 + 14000 onward, built by {@link PinyinTables#block}.
 */
final class PinyinDataBlock3 {

    static final byte[] flags;
    static final byte[] values;

    static {
        byte[][] block = PinyinTables.block(14000);
        flags = block[0];
        values = block[1];
    }

    private PinyinDataBlock3() {
    }
}
