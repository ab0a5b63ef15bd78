// Stand-in for EasyPhotos 3.x (not served): only what this app calls.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the system picture picker, copies each picked picture into the app's cache (so a Photo
 * has a file path), and returns them to the caller as Photo objects under
 * EasyPhotos.RESULT_PHOTOS. Must be declared in the manifest.
 */
public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "easyPhotosCount";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Opens the system content picker, unlike EasyPhotos, whose activity shows its own
            // album grid with the camera entry createAlbum asks for; here the count only turns
            // multiple selection on or off, and the limit is applied afterwards in
            // onActivityResult.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
            try {
                startActivityForResult(pick, PICK);
            } catch (android.content.ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (photos.size() >= count) {
                    break;
                }
                Photo photo = toPhoto(uri, photos.size());
                if (photo != null) {
                    photos.add(photo);
                }
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private Photo toPhoto(Uri uri, int index) {
        ContentResolver resolver = getContentResolver();
        String type = mimeType(uri);
        String name = displayName(uri);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new Photo(name != null ? name : new File(uri.getPath()).getName(), uri, uri.getPath(), type);
        }
        String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        // Each picture is copied into this cache folder so the Photo gets a readable file path,
        // whereas EasyPhotos sets path to the picture's existing file as listed in the media
        // store.
        File dir = new File(getCacheDir(), "easyPhotos");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return new Photo(name != null ? name : file.getName(), uri, file.getAbsolutePath(), type);
    }

    private String mimeType(Uri uri) {
        try {
            return getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
