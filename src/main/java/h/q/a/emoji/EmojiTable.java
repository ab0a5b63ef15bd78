/*
 * Holds the ordered map from bracketed text codes to drawable resource ids, used by EmojiParser
 * and EmojiAdapter. The static block fills the map once, when the class loads. lookupEmojiId
 * answers parser queries and returns -1 for unknown codes. getEmojiList copies the entries into a
 * fresh list in insertion order for the picker grid. The last five entries map order icons from
 * DrawableRes2, so these icons also appear in the picker and are parsed like emojis.
 */
package h.q.a.emoji;

import app.base.DrawableRes2;
import com.common.base.NoticePopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiTable {
    /**
     * LinkedHashMap keeps insertion order, and that order sets the picker order. Putting a key
     * again replaces its value but keeps its first position. Entries added at runtime would show
     * up in lookups and in any list built afterwards.
     */
    public static LinkedHashMap<String, Integer> emojiByCode = new LinkedHashMap<>();
    
    static{
    	emojiByCode.put("[hehe]", NoticePopupView.hehe);
    	emojiByCode.put("[keai]", NoticePopupView.keai);
    	emojiByCode.put("[haha]", NoticePopupView.haha);
    	// This repeats the previous key, so the map keeps a single entry for it. The 77 put calls
    	// yield 76 entries, and the picker lists 76 items.
    	emojiByCode.put("[haha]", NoticePopupView.haha);
    	emojiByCode.put("[xiaoku]", NoticePopupView.xiaoku);
    	emojiByCode.put("[jiyan]", NoticePopupView.jiyan);
    	emojiByCode.put("[chanzui]", NoticePopupView.chanzui);
    	emojiByCode.put("[han]", NoticePopupView.han);
    	emojiByCode.put("[hengs]", NoticePopupView.hengs);
    	emojiByCode.put("[nu]", NoticePopupView.nu);
    	emojiByCode.put("[shiwang]", NoticePopupView.shiwang);
    	emojiByCode.put("[beishangs]", NoticePopupView.beishangs);
    	emojiByCode.put("[lei]", NoticePopupView.lei);
    	emojiByCode.put("[yunbei]", NoticePopupView.yunbei);
    	emojiByCode.put("[aini]", NoticePopupView.aini);
    	emojiByCode.put("[huaxin]", NoticePopupView.huaxin);
    	emojiByCode.put("[xingxingyan]", NoticePopupView.xingxingyan);
    	emojiByCode.put("[ku]", NoticePopupView.ku);
    	emojiByCode.put("[bingbujiandan]", NoticePopupView.bingbujiandan);
    	emojiByCode.put("[nanguos]", NoticePopupView.nanguos);
    	emojiByCode.put("[xu]", NoticePopupView.xu);
    	emojiByCode.put("[zanghua]", NoticePopupView.zanghua);
    	emojiByCode.put("[renzhu]", NoticePopupView.renzhu);
    	emojiByCode.put("[outu]", NoticePopupView.outu);
    	emojiByCode.put("[emo]", NoticePopupView.emo);
    	emojiByCode.put("[wuyu]", NoticePopupView.wuyu);
    	emojiByCode.put("[lenghan]", NoticePopupView.lenghan);
    	emojiByCode.put("[heng]", NoticePopupView.heng);
    	emojiByCode.put("[nanguo]", NoticePopupView.nanguo);
    	emojiByCode.put("[jingyas]", NoticePopupView.jingyas);
    	emojiByCode.put("[kun]", NoticePopupView.kun);
    	emojiByCode.put("[yun]", NoticePopupView.yun);
    	emojiByCode.put("[kouzhao]", NoticePopupView.kouzhao);
    	emojiByCode.put("[bizui]", NoticePopupView.bizui);
    	emojiByCode.put("[shengbing]", NoticePopupView.shengbing);
    	emojiByCode.put("[yihuo]", NoticePopupView.yihuo);
    	emojiByCode.put("[chan]", NoticePopupView.chan);
    	emojiByCode.put("[ganmao]", NoticePopupView.ganmao);
    	emojiByCode.put("[qingzhu]", NoticePopupView.qingzhu);
    	emojiByCode.put("[jingya]", NoticePopupView.jingya);
    	emojiByCode.put("[xiaoku2]", NoticePopupView.xiaoku2);
    	emojiByCode.put("[huaiyi]", NoticePopupView.huaiyi);    	
    	emojiByCode.put("[qiguai]", NoticePopupView.qiguai);
    	emojiByCode.put("[tanqi]", NoticePopupView.tanqi);
    	emojiByCode.put("[wugu]", NoticePopupView.wugu);
    	emojiByCode.put("[siwen]", NoticePopupView.siwen);
    	emojiByCode.put("[haqian]", NoticePopupView.haqian);
    	emojiByCode.put("[re]", NoticePopupView.re);
    	emojiByCode.put("[leng]", NoticePopupView.leng);
    	emojiByCode.put("[haixiu]", NoticePopupView.haixiu);
    	emojiByCode.put("[beishang]", NoticePopupView.beishang);
    	emojiByCode.put("[tancai]", NoticePopupView.tancai);
    	emojiByCode.put("[qidao]", NoticePopupView.qidao);
    	emojiByCode.put("[bushuo]", NoticePopupView.bushuo);
    	emojiByCode.put("[bukan]", NoticePopupView.bukan);
    	emojiByCode.put("[buting]", NoticePopupView.buting);
    	emojiByCode.put("[bianbian]", NoticePopupView.bianbian);
    	emojiByCode.put("[quan]", NoticePopupView.quan);
    	emojiByCode.put("[ye]", NoticePopupView.ye);
    	emojiByCode.put("[jirou]", NoticePopupView.jirou);
    	emojiByCode.put("[ok]", NoticePopupView.ok);
    	emojiByCode.put("[zaijian]", NoticePopupView.zaijian);
    	emojiByCode.put("[guzhang]", NoticePopupView.guzhang);
    	emojiByCode.put("[zan]", NoticePopupView.zan);
    	emojiByCode.put("[cai]", NoticePopupView.cai);
    	emojiByCode.put("[zhadan]", NoticePopupView.zhadan);
    	emojiByCode.put("[yaowan]", NoticePopupView.yaowan);
    	emojiByCode.put("[taiyang]", NoticePopupView.taiyang);
    	emojiByCode.put("[xingxing]", NoticePopupView.xingxing);
    	emojiByCode.put("[yintian]", NoticePopupView.yintian);
    	emojiByCode.put("[xixi]", NoticePopupView.xixi);
    	emojiByCode.put("[officialicon]", NoticePopupView.officialicon);

    	// These codes contain underscores, which the parser's \w class accepts, so
    	// "[order_time_icon]" in text becomes an icon span.
    	emojiByCode.put("[order_addr_icon]", DrawableRes2.order_addr_icon);
    	emojiByCode.put("[order_change_failure_icon]", DrawableRes2.order_change_failure_icon);
    	emojiByCode.put("[order_complete_icon]", DrawableRes2.order_complete_icon);
    	emojiByCode.put("[order_send_goods_icon]", DrawableRes2.order_send_goods_icon);
    	emojiByCode.put("[order_time_icon]", DrawableRes2.order_time_icon);
    }

	/**
	 * The match is exact and case-sensitive on the whole code, brackets included. A missing code,
	 * or a null one, returns -1, which the parser treats as "not an emoji".
	 */
	public static int lookupEmojiId(String code) {
        Integer i = emojiByCode.get(code);
        return i == null ? -1 : i;
    }

    /**
     * Builds a new list on every call, so a caller can keep or change it without touching the map;
     * items follow insertion order.
     */
    public static List<EmojiItem> getEmojiList(){
		List<EmojiItem> result = new ArrayList<EmojiItem>();
		
		for( Map.Entry<String,Integer> entry : emojiByCode.entrySet() ){
			result.add( new EmojiItem(entry.getKey(), entry.getValue()) );
		}
		
		return result;
	}
}
