package com.gardadex.pinyin.core;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The pinyin of the chars U+4E00 to U+9FA5, made at class-load time from the pinyin4j data: the
 * first reading of each char, upper case, without tone, "V" for "ü".
 */
final class PinyinTables {

    /**
     * The distinct readings in alphabetical order; code 0 ("") marks a char without one.
     */
    static final String[] pinyins;

    /**
     * The bit of a flags byte that holds bit 8 of the code of the char at (index % 8).
     */
    static final int[] bitMasks = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80};

    /**
     * The code of each char from U+4E00, an index into pinyins.
     */
    private static final short[] codes = new short['\u9FA5' - '\u4E00' + 1];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String[] readings = new String[codes.length];
        TreeSet<String> distinct = new TreeSet<String>();
        try {
            for (int i = 0; i < codes.length; i++) {
                String[] all = PinyinHelper.toHanyuPinyinStringArray((char) ('\u4E00' + i), format);
                if (all != null && all.length > 0) {
                    readings[i] = all[0];
                    distinct.add(all[0]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        List<String> list = new ArrayList<String>();
        list.add("");
        list.addAll(distinct);
        pinyins = list.toArray(new String[list.size()]);
        for (int i = 0; i < codes.length; i++) {
            if (readings[i] != null) {
                codes[i] = (short) Arrays.binarySearch(pinyins, 1, pinyins.length, readings[i]);
            }
        }
    }

    private PinyinTables() {
    }

    /**
     * The codes of up to 7000 chars from U+4E00 + from, in the form Pinyin.lookupFlags reads:
     * {flags, values}, the low 8 bits of each code in values and bit 8 in one flag bit per char.
     */
    static byte[][] block(int from) {
        int count = Math.min(7000, codes.length - from);
        byte[] flags = new byte[(count + 7) / 8];
        byte[] values = new byte[count];
        for (int i = 0; i < count; i++) {
            int code = codes[from + i];
            values[i] = (byte) code;
            if ((code & 0x100) != 0) {
                flags[i / 8] |= bitMasks[i % 8];
            }
        }
        return new byte[][]{flags, values};
    }
}
