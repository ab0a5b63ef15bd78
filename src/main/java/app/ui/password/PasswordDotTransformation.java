/*
 * Shows one bullet for every character of a field's text while the underlying text stays
 * unchanged, by wrapping it in a CharSequence that reports the same length.
 */
package app.ui.password;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordDotTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }
    public class MaskedSequence implements CharSequence {
        public CharSequence text;

        public MaskedSequence(CharSequence text) { this.text = text; }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            return '•';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-ranges are wrapped again, so any slice taken for layout is masked as well.
            return new MaskedSequence(text.subSequence(start, end));
        }

    }
}
