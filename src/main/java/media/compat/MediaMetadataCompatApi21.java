/*
 * Writes a platform MediaMetadata, held as Object, into a Parcel by casting and delegating.
 */
package media.compat;

import android.media.MediaMetadata;
import android.os.Parcel;

public class MediaMetadataCompatApi21 {

    public  static void writeToParcel3(Object instanceObj, Parcel dest, int flags){
        ((MediaMetadata) instanceObj).writeToParcel(dest, flags);
    }
}
