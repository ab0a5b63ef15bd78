/*
 * Turns text into a Spannable in which each recognised emoji token is drawn as a bitmap EmojiSpan.
 * The shared pattern finds bracketed codes such as "[haha]" and some symbol and surrogate-pair
 * ranges. Each match is looked up in EmojiTable, and only a match with an id gets a span over its
 * exact characters. The two entry points differ only in how the bitmap is sized: scaled to 1.3
 * times a given unit, or fixed at 32 dp.
 */
package h.q.a.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import app.base.BaseApplication;
import app.auth.ui.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
    public static Pattern emojiPattern = Pattern.compile(
            "\\[([\u4E00-\u9FA5\\w])+\\]" + "|" + "[\\ud83c\\udc00-\\ud83c\\udfff]" + "|"
                    + "[\\ud83d\\udc00-\\ud83d\\udfff]" + "|" + "[\\u2600-\\u27ff]");

    public static Spannable insertScaledEmojis(Context context, String text,int height) {
        Matcher m = emojiPattern.matcher(text);
        SpannableString spannableString = new SpannableString(text);
        while (m.find()) {
            String emojiChars = m.group();
            int id = EmojiTable.lookupEmojiId(emojiChars);
            // Matches without a table entry stay plain text. Every table key is a bracketed code,
            // so matches from the symbol ranges never produce a span.
            if ( id != -1 ){
                int pos = m.start();
                EmojiSpan span = createScaledEmojiSpan(id, context,height);
                // The span covers exactly the matched characters, and EXCLUSIVE_EXCLUSIVE keeps
                // text typed at either edge outside the span.
                spannableString.setSpan(span, pos, pos+emojiChars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
    
    /**
     * This has the same arguments and result as insertScaledEmojis.
     */
    public static Spannable getNormalIconSpan(Context context, String text, int height) { return insertScaledEmojis(context, text, height); }

    public static Spannable insertFixedEmojis(Context context, String text, int size) {
        Matcher m = emojiPattern.matcher(text);
        SpannableString spannableString = new SpannableString(text);
        while (m.find()) {
            String emojiChars = m.group();
            int id = EmojiTable.lookupEmojiId(emojiChars);
            if ( id != -1 ){
                int pos = m.start();
                EmojiSpan span = createFixedEmojiSpan(id, context, size);
                spannableString.setSpan(span, pos, pos+emojiChars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * Decodes the full resource, then scales it to 32 dp square using the application context's
     * density rather than the passed context's.
     */
    public static EmojiSpan createFixedEmojiSpan(int emojiId, Context context, int size) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), emojiId);

        //缩放大小
        int width = DensityUtils.dp2px(BaseApplication.Companion.getInstance().getApplicationContext(), 32);
        int height = width;

        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        EmojiSpan imageSpan = new EmojiSpan(context, bitmapThumb);
        return imageSpan;
    }

    public static EmojiSpan createScaledEmojiSpan(int emojiId, Context context, int unitSize ) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), emojiId);

        // This is integer arithmetic: a unitSize of 20 gives 20*13/10 = 26 px, and 17 gives 221/10
        // = 22 after truncation.
        int width = unitSize*13/10;
        int height = unitSize*13/10;

        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        EmojiSpan imageSpan = new EmojiSpan(context, bitmapThumb);
        return imageSpan;
    }

}
