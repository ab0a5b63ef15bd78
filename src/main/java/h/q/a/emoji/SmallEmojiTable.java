/*
 * Keeps a short ordered map of six bracketed codes to drawable ids, all of them also keys in
 * EmojiTable, and copies it into a fresh list for the small picker. Parsing still goes through
 * EmojiTable, which is why these codes render in text.
 */
package h.q.a.emoji;

import com.common.base.NoticePopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmallEmojiTable {
    public static LinkedHashMap<String, Integer> emojiByCode = new LinkedHashMap<>();
    
    static{   	
    	
    	//小
    	emojiByCode.put("[jiyan]", NoticePopupView.jiyan);
    	emojiByCode.put("[lei]", NoticePopupView.lei);
    	emojiByCode.put("[aini]", NoticePopupView.aini);
    	emojiByCode.put("[ku]", NoticePopupView.ku);
    	emojiByCode.put("[keai]", NoticePopupView.keai);
    	emojiByCode.put("[xiaoku2]", NoticePopupView.xiaoku2);
    	
    	
    }
    
    /**
     * Returns a new list on each call, in insertion order.
     */
    public static List<EmojiItem> getEmojiList(){
		List<EmojiItem> result = new ArrayList<EmojiItem>();
		
		for( Map.Entry<String,Integer> entry : emojiByCode.entrySet() ){
			result.add( new EmojiItem(entry.getKey(), entry.getValue()) );
		}
		
		return result;
	}
}
