/*
 * Wraps each platform MediaDescription getter and Builder setter in a static method that takes the
 * object typed as Object and casts it before forwarding. Callers can therefore hold these objects
 * without naming the platform types. The getters return the description's fields unchanged. To
 * build a description, create a builder with Builder.newBuilder, apply the setters to that same
 * object, then call build2. Passing any other type to these methods throws ClassCastException.
 */
package media.compat;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Static helpers operating on a MediaDescription passed as Object.
 */
public class MediaDescriptionCompatApi21 {

    /**
     * Writes the description in the platform's own format, which fromParcel reads back.
     */
    public  static void writeToParcel2(Object descriptionObj, Parcel dest, int flags){
        ((MediaDescription) descriptionObj).writeToParcel(dest, flags);
    }
    public  static CharSequence getTitle2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getTitle();
    }
    public  static String getMediaId2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getMediaId();
    }
    public  static CharSequence getSubtitle2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getSubtitle();
    }
    public  static Bundle getExtras2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getExtras();
    }
    public static Uri getIconUri2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getIconUri();
    }
    public static Bitmap getIconBitmap2(Object descriptionObj){
        return ((MediaDescription) descriptionObj).getIconBitmap();
    }
    /**
     * The parcel must be positioned at data written by writeToParcel2 or
     * MediaDescription.writeToParcel.
     */
    public static Object fromParcel(Parcel parcel){
            return MediaDescription.CREATOR.createFromParcel(parcel);
    }
    public static CharSequence getDescription2( Object descriptionObj){
        return ((MediaDescription) descriptionObj).getDescription();
    }


    public static class Builder{

        /**
         * Returns a fresh platform builder; every setter below mutates this same object until
         * build2 is called.
         */
        public static Object newBuilder(){
           return  new MediaDescription.Builder();
        }
        public static void setMediaId2(Object builderObj, String mediaId){
           ((MediaDescription.Builder) builderObj).setMediaId(mediaId);
        }
        public static void setTitle2(Object builderObj, CharSequence title){
            ((MediaDescription.Builder) builderObj).setTitle(title);
        }
        public static void setSubtitle2(Object builderObj, CharSequence subtitle){
            ((MediaDescription.Builder) builderObj).setSubtitle(subtitle);
        }
        public static void setDescription2(Object builderObj, CharSequence description){
            ((MediaDescription.Builder) builderObj).setDescription(description);
        }
        public static void setIconBitmap2(Object builderObj, Bitmap icon){
            ((MediaDescription.Builder) builderObj).setIconBitmap(icon);
        }
        public static void setIconUri2(Object builderObj, Uri iconUri){
            ((MediaDescription.Builder) builderObj).setIconUri(iconUri);
        }
        public static void setExtras2(Object builderObj, Bundle extras){
            ((MediaDescription.Builder) builderObj).setExtras(extras);
        }
        /**
         * Returns the built MediaDescription typed as Object, ready for the getters above.
         */
        public static Object build2(Object builderObj){
            return ((MediaDescription.Builder) builderObj).build();
        }
    }


}
