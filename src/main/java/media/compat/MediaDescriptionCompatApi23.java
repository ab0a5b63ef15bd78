/*
 * Adds the media URI getter and builder setter, casting MediaDescription objects passed as Object.
 */
package media.compat;

import android.media.MediaDescription;
import android.net.Uri;

public class MediaDescriptionCompatApi23 {

        public static Uri getMediaUri2(Object descriptionObj){
            return ((MediaDescription) descriptionObj).getMediaUri();
        }

        public static class BuilderApi23 {
            /**
             * The builder must be a MediaDescription.Builder, such as one from newBuilder.
             */
            public  static void setMediaUri2(Object builderObj, Uri mediaUri){
                ((MediaDescription.Builder) builderObj).setMediaUri(mediaUri);
            }



        }

}
