// Stand-in for mylhyl zxing scanner (not served): only what this app calls.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** Gets a decoded code: the raw zxing result, its parsed form and the picture it came from. */
public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
