/*
 * File helpers for camera and gallery images. One creates a unique camera output file, one exposes
 * a file through the app's FileProvider, one decodes a file into a bitmap, and one copies a picked
 * content URI into the cache so it can be read as a plain file. The methods share no state.
 */
package com.xb.member.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//拍照、相册图片文件
public class DrawableUtils {

    //相机输出文件，放在应用的外部图片目录（不可用时为缓存目录）
    public static File createImageFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal cache directory is used instead.
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile adds a generated part after the timestamp prefix, so two shots in the
        // same second still get distinct names.
        return File.createTempFile(name, ".jpg", dir);
    }

    public static Uri fileToUri(Context context, File file) {
        // The authority must match the FileProvider authority the app declares, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "com.xb.member.fileprovider", file);
    }

    public static Bitmap fileToBitmap(String path) throws IOException {
        // decodeFile returns null for an unreadable or non-image file; here that becomes an
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    //相册返回的 content URI 复制成缓存文件；失败时返回 null
    public static File uriToFile(Uri uri) {
        // A file: URI is used directly, with no copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Context context = Utils.getApp();
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null, and the method then returns null as it does on
            // IOException.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
