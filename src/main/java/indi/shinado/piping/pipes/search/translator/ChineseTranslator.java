package indi.shinado.piping.pipes.search.translator;

import android.content.Context;

import com.gardadex.pinyin.core.Pinyin;

/**
 * Makes the searchable name of an item: Chinese characters become their pinyin, and all is lower
 * case ("微信" becomes "weixin").
 */
public class ChineseTranslator {

    private static final ChineseTranslator INSTANCE = new ChineseTranslator();

    public static ChineseTranslator getInstance(Context context) {
        return INSTANCE;
    }

    public String getName(String name) {
        return Pinyin.convert(name, "").toLowerCase();
    }
}
