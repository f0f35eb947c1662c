/*
 * Static helpers for a video editing app. They cover GL shader setup, turning content and document
 * URIs into file paths, duration and number formatting, theme and resource lookup, crop-handle hit
 * testing, bitmap work, purchase signature checks, mapping of auth error names, and building
 * ffmpeg-style filtergraph strings that place on-screen stickers onto a video. The class holds no
 * state, and each method works only on its arguments and platform services. The filter builders
 * are called once per layer with a rising input index. Each returns a fragment that labels its
 * output so the next call can overlay onto it, and the last call ends the chain at [vidend].
 */
package app.media.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.FileProvider;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import app.core.DismissClickListener;
import app.core.DontShowAgainClickListener;
import app.core.NoOpCancelListener;
import app.core.NoOpDismissListener;
import app.core.NoOpShowListener;
import app.core.NoOpTouchListener;
import app.core.RateAppClickListener;

import app.res.CacheLoadTask;
import app.res.ImageSticker;
import app.res.VideoSticker;
import app.res.TextSticker;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.fenrania.artvideo.MainActivity;
import com.fenrania.artvideo.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sticker.fenrania.com.CenterView;

public class MediaUtils {

    /**
     * Compiles source as a shader of the given type and attaches it to program. A compile failure
     * is only logged with the info log and source, so the shader is attached anyway and the
     * problem surfaces later as a link failure in createProgram. Deleting right after attaching
     * only flags the shader, since GL keeps it alive while a program holds it. Must run on a
     * thread with a current GL context.
     */
    public static void attachShader(int type, String source, int program) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = {0};
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != GLES20.GL_TRUE) {
            Log.e("GlUtil", GLES20.glGetShaderInfoLog(shader) + ", source: " + source);
        }
        GLES20.glAttachShader(program, shader);
        GLES20.glDeleteShader(shader);
        checkGlError();
    }

    /**
     * Returns the path from resolveDocumentPath, and falls back to copying only when that call
     * throws. The copy goes into a file at the external storage root, named after the URI's last
     * path segment, and that file's path is returned. An empty or null result without an exception
     * is returned as is, with no copy. A failed copy is only printed and the destination path is
     * still returned.
     */
    public static String getFilePath(Context context, Uri sourceUri) {
        String filePath;
        try {
            filePath = resolveDocumentPath(context, sourceUri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DREG", "FilePath Catch: " + e);
            filePath = null;
            String filename = null;
            if (sourceUri != null) {
                String path = sourceUri.getPath();
                // Takes the text after the last slash, so /document/clip.mp4 gives clip.mp4. A
                // path ending in a slash gives an empty name, which skips the copy and returns
                // null.
                int cut = path.lastIndexOf('/');
                if (cut != -1) {
                    filename = path.substring(cut + 1);
                }
            }
            if (!TextUtils.isEmpty(filename)) {
                String storageRoot = Environment.getExternalStorageDirectory().getPath();
                File dest = new File(storageRoot + File.separator + filename);
                Log.d("DREG", "FilePath copyFile: " + dest);
                // Both streams are closed by try-with-resources. The loop stops when read returns
                // zero or -1 and writes only the bytes read on each pass.
                try (InputStream image = context.getContentResolver().openInputStream(sourceUri); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[1024];
                    for (int len; (len = image.read(buf)) > 0; ) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                filePath = dest.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * Maps a URI to a file path by scheme and provider authority. Null input, unrecognised
     * authorities, malformed ids and non-primary volumes give an empty string. Content URIs that
     * are not document URIs are looked up by their _data column, file URIs return their path, and
     * document URIs split into media, downloads and external storage cases. Exceptions from
     * queries, or from parsing a non-numeric downloads id, propagate to the caller.
     */
    public static String resolveDocumentPath(Context context, Uri documentUri) {
        if (context == null || documentUri == null) {
            return "";
        }
        if ("content".equalsIgnoreCase(documentUri.getScheme())) {
            // For this authority the last path segment is returned directly as the path, with no
            // query.
            if ("com.google.android.apps.photos.content".equals(documentUri.getAuthority())) {
                return documentUri.getLastPathSegment();
            }
            if (!DocumentsContract.isDocumentUri(context, documentUri)) {
                return queryDataColumn(context.getContentResolver(), documentUri, null);
            }
            String documentId = DocumentsContract.getDocumentId(documentUri);
            String authority = documentUri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids have the form type:id. For example, image:42 gives the query
                // _id = 42 against the external images table, and any other number of parts
                // returns an empty string. Types other than image, video or audio keep the images
                // table.
                String[] split = documentId.split(":");
                if (split.length != 2) {
                    return "";
                }
                String mediaType = split[0];
                String id = split[1];
                String where = "_id = " + id;
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(mediaType)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    where = "_id = " + id;
                } else if ("audio".equals(mediaType)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("mediaContentUri: ");
                sb.append(mediaUri);
                Log.d("Logs", sb.toString());
                return queryDataColumn(context.getContentResolver(), mediaUri, where);
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Downloads are tried in three steps. First the display name is joined onto the
                // Download folder of external storage, then a raw: id naming an existing file is
                // used, then _data is looked up under three downloads content URIs. The first step
                // returns whenever the row has a name, whether or not that file exists.
                String[] projection = {"_display_name"};
                Cursor cursor = null;
                String displayName;
                try {
                    cursor = context.getContentResolver().query(documentUri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    } else {
                        displayName = null;
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (displayName != null) {
                    return Environment.getExternalStorageDirectory().toString() + "/Download/" + displayName;
                }
                String downloadDocumentId = DocumentsContract.getDocumentId(documentUri);
                // Ids such as raw:/storage/emulated/0/Download/a.pdf lose the prefix and are
                // returned only when that file exists.
                if (downloadDocumentId.startsWith("raw:")) {
                    String filePath = downloadDocumentId.replaceFirst("raw:", "");
                    if (new File(filePath).exists()) {
                        return filePath;
                    }
                }
                String[] contentUriPrefixesToTry = {"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"};
                String downloadId = DocumentsContract.getDocumentId(documentUri);
                String downloadPath = "";
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(downloadId));
                    try {
                        downloadPath = queryDataColumnArgs(context, contentUri, null, null);
                        if (downloadPath != null) {
                            return downloadPath;
                        }
                    } catch (Exception e) {
                        // try the next downloads location
                    }
                }
                return downloadPath;
            } else if (!"com.android.externalstorage.documents".equals(authority)) {
                return "";
            } else {
                // External storage ids look like primary:DCIM/a.jpg, which becomes the external
                // storage directory plus /DCIM/a.jpg; any other volume name gives an empty string.
                String[] volumeParts = documentId.split(":");
                if (volumeParts.length != 2) {
                    return "";
                }
                String volume = volumeParts[0];
                String volumePath = volumeParts[1];
                if (!"primary".equalsIgnoreCase(volume)) {
                    return "";
                }
                return Environment.getExternalStorageDirectory() + "/" + volumePath;
            }
        } else if ("file".equalsIgnoreCase(documentUri.getScheme())) {
            return documentUri.getPath();
        } else {
            // For schemes other than content and file, only document URIs are handled. Media and
            // external storage follow the same rules as above, while downloads ids go straight to
            // the public_downloads lookup, which returns null when no row matches.
            if (!DocumentsContract.isDocumentUri(context, documentUri)) {
                return "";
            }
            String documentId = DocumentsContract.getDocumentId(documentUri);
            String authority = documentUri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = documentId.split(":");
                if (split.length != 2) {
                    return "";
                }
                String mediaType = split[0];
                String id = split[1];
                String where = "_id = " + id;
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(mediaType)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    where = "_id = " + id;
                } else if ("audio".equals(mediaType)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("mediaContentUri: ");
                sb.append(mediaUri);
                Log.d("Logs", sb.toString());
                return queryDataColumn(context.getContentResolver(), mediaUri, where);
            } else if (!"com.android.providers.downloads.documents".equals(authority)) {
                if (!"com.android.externalstorage.documents".equals(authority)) {
                    return "";
                }
                String[] volumeParts = documentId.split(":");
                if (volumeParts.length != 2) {
                    return "";
                }
                String volume = volumeParts[0];
                String volumePath = volumeParts[1];
                if (!"primary".equalsIgnoreCase(volume)) {
                    return "";
                }
                return Environment.getExternalStorageDirectory() + "/" + volumePath;
            } else {
                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return queryDataColumnArgs(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(documentUri))), null, null);
            }
        }
    }

    /**
     * Drains the GL error queue, logging each pending error until glGetError reports none. One
     * call therefore also clears errors left by earlier GL calls. It never throws.
     */
    public static void checkGlError() {
        while (true) {
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) {
                return;
            }
            Log.e("GlUtil", "glError " + GLU.gluErrorString(error));
        }
    }

    /**
     * Creates a program, compiles and attaches the vertex shader and then the fragment shader,
     * links, and returns the handle. A link failure is only logged, so the caller gets a handle
     * even when the program cannot be used.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        checkGlError();
        attachShader(GLES20.GL_VERTEX_SHADER, vertexSource, program);
        attachShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource, program);
        GLES20.glLinkProgram(program);
        int[] linkStatus = {0};
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("GlUtil", "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(program));
        }
        checkGlError();
        return program;
    }

    /**
     * Formats a duration given in milliseconds. Under an hour it shows minutes and seconds with
     * one decimal, rounded down: 65500 gives 65.5 s, which is 1 min and 5.5 s, so 01:05.5. From an
     * hour up it shows whole seconds: 3723000 gives 62 min, which is 1 h and 2 min, and 3723 -
     * 3600 - 120 = 3 s, so 01:02:03. Zero or negative input gives 00:00, and 100 hours or more is
     * capped at 99:59:59.
     */
    public static String formatDuration(double duration) {
        if (duration <= 0.0d) {
            return "00:00";
        }
        double sec = duration / 1000.0d;
        int totalSeconds = (int) sec;
        int min = totalSeconds / 60;
        if (min < 60) {
            double mSec = sec % 60.0d;
            // Floor rounding keeps 59.97 s at 59.9 instead of rounding it to 60.0, which would
            // print 60 in the seconds field.
            double seconds = roundDecimal(mSec, 1, "F");
            String secondsText;
            if (seconds >= 0.0d && seconds < 10.0d) {
                secondsText = "0" + Double.toString(seconds);
            } else {
                secondsText = "" + seconds;
            }
            return formatTwoDigits(min) + ":" + secondsText;
        }
        int hours = min / 60;
        if (hours > 99) {
            return "99:59:59";
        }
        int minutes = min % 60;
        return formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits((int) (sec - hours * 3600 - minutes * 60));
    }

    /**
     * Resolves the same way as resolveDocumentPath but with fewer fallbacks. Content URIs that are
     * not document URIs read the _data column through queryDataPath, and downloads documents go
     * straight to the public_downloads table. Null arguments, unknown authorities, malformed ids
     * and non-primary volumes give an empty string, and a non-numeric downloads id makes
     * Long.valueOf throw.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        // Content URIs that are document URIs fail this test and fall through to the document
        // branch below.
        if ("content".equalsIgnoreCase(uri.getScheme()) && !DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            return queryDataPath(context.getContentResolver(), uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else {
            if (!DocumentsContract.isDocumentUri(context, uri)) {
                return "";
            }
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = documentId.split(":");
                if (split.length != 2) {
                    return "";
                }
                String type = split[0];
                String id = split[1];
                String where = "_id = " + id;
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    where = "_id = " + id;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                Log.d("Logs", "mediaContentUri: " + mediaUri);
                return queryDataPath(context.getContentResolver(), mediaUri, where);
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                return queryDataPath(context.getContentResolver(), ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null);
            } else if (!"com.android.externalstorage.documents".equals(authority)) {
                return "";
            } else {
                String[] volumeParts = documentId.split(":");
                if (volumeParts.length != 2) {
                    return "";
                }
                String volume = volumeParts[0];
                String volumePath = volumeParts[1];
                if ("primary".equalsIgnoreCase(volume)) {
                    return Environment.getExternalStorageDirectory() + "/" + volumePath;
                }
                return "";
            }
        }
    }

    /**
     * Copies values into a direct buffer of four bytes per float in native byte order, the layout
     * GL vertex attribute calls read. It then flips the buffer so position is 0 and limit is
     * values.length, ready to be read from the start.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        return (FloatBuffer) ((Buffer) ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(values)).flip();
    }

    /**
     * Stores languageCode under the languageCode key in the default shared preferences. It then
     * updates the locale and layout direction of the context's resources in place and returns the
     * same context. Only zh-rCN and zh-rTW are split on -r into language and country, such as zh
     * and CN; any other code, including region forms like pt-rBR, is passed whole as the language.
     */
    public static Context setAppLocale(Context context, String languageCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("languageCode", languageCode);
        editor.apply();
        Locale locale;
        if (!languageCode.equals("zh-rCN") && !languageCode.equals("zh-rTW")) {
            locale = new Locale(languageCode);
        } else {
            String[] parts = languageCode.split("-r");
            locale = new Locale(parts[0], parts[1]);
        }
        Resources resources = context.getResources();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Resolves the attribute from the view's theme. If the theme does not define it, the method
     * throws, with the view's class name in the message.
     */
    public static int getThemeColorFromView(View view, int attribute) {
        return getRequiredThemeAttr(view.getContext(), attribute, view.getClass().getCanonicalName());
    }

    /**
     * Returns {frame count, delay of the first frame} for a GIF file. Names without the fixed
     * suffix get {1, 100} and the file is never opened. No frames or a first-frame delay below 1
     * gives a delay of 100, and an I/O failure leaves {0, 0}.
     */
    public static int[] getGifSize(Context context, String filename) {
        if (!filename.endsWith("feelpicfake.gif")) {
            return new int[]{1, 100};
        }
        int[] gifSize = new int[2];
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(new File(filename)));
            int size = inputStream.available();
            StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
            decoder.read(inputStream, size);
            int duration = decoder.getFrameCount() > 0 ? decoder.getDelay(0) : -1;
            gifSize[0] = decoder.getFrameCount();
            if (duration < 1) {
                gifSize[1] = 100;
            } else {
                gifSize[1] = duration;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return gifSize;
    }

    /**
     * Finds where a sticker's content sits on screen. The returned Rect has a position in left and
     * top, but right and bottom hold the content width and height, not coordinates. Rotation is in
     * degrees: within (-90, 0), (-270, -90) or [0, 180), the rotated inner top-left corner
     * replaces the view's x and y. The video at videoPath is opened and its size parsed, so an
     * unreadable file or missing size metadata throws.
     */
    public static Rect computeVideoRect(Context mContext, ImageSticker sticker, CenterView mCenterView, String videoPath, double rotation) {
        if (sticker == null) {
            throw new NullPointerException();
        }
        new Thread(new CacheLoadTask(sticker));
        // Half of 18 dp in pixels, truncated. At density 3 this is 54 / 2 = 27 px, so 54 px come
        // off each dimension of the view.
        int border_size = dpToPxInt(18.0f, mContext) / 2;
        double layerWidth = sticker.getWidth() - border_size - border_size;
        double layerHeight = sticker.getHeight() - border_size - border_size;
        double x = sticker.getX();
        double y = sticker.getY();
        Matrix matrix = new Matrix();
        float border = border_size;
        // Rotates by the view's own rotation about the centre of the area inside the border, so
        // mapping an inner corner through this matrix gives its on-screen position.
        matrix.setRotate(sticker.getRotation(), sticker.getX() + border + (sticker.getMeasuredWidth() - border_size - border_size) / 2,
                sticker.getY() + border + (sticker.getMeasuredHeight() - border_size - border_size) / 2);
        Point LT = mapPoint((float) rotation, matrix, sticker.getX() + border, sticker.getY() + border);
        if (rotation < 0.0d && rotation > -90.0d) {
            x = LT.x;
            y = LT.y;
        }
        if ((rotation < -90.0d && rotation > -270.0d) || (rotation >= 0.0d && rotation < 90.0d) || (rotation >= 90.0d && rotation < 180.0d)) {
            x = LT.x;
            y = LT.y;
        }
        mCenterView.setDrawingCacheEnabled(true);
        mCenterView.buildDrawingCache();
        mCenterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mCenterView.getDrawingCache();
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(videoPath);
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        mCenterView.getBitmapPositionInsideVideoView();
        Rect newRect = new Rect();
        newRect.left = (int) x;
        newRect.top = (int) y;
        newRect.right = (int) layerWidth;
        newRect.bottom = (int) layerHeight;
        return newRect;
    }

    /**
     * Works like getFilePath, but resolves with getFilePathFromUri and lets a failed copy throw
     * IOException instead of returning a path that may not exist. The copy only happens when
     * resolution throws; an empty result is returned unchanged.
     */
    public static String getFilePathOrCopy(Context context, Uri sourceUri) throws IOException {
        String filePath;
        try {
            filePath = getFilePathFromUri(context, sourceUri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DREG", "FilePath Catch: " + e);
            filePath = null;
            String filename = null;
            if (sourceUri != null) {
                String path = sourceUri.getPath();
                int cut = path.lastIndexOf('/');
                if (cut != -1) {
                    filename = path.substring(cut + 1);
                }
            }
            if (!TextUtils.isEmpty(filename)) {
                File dest = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + filename);
                Log.d("DREG", "FilePath copyFile: " + dest);
                try (InputStream in = context.getContentResolver().openInputStream(sourceUri); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = in.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        out.write(buf, 0, len);
                    }
                }
                return dest.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * Scales the second colour's alpha by ratio and composites the result over the first colour.
     * For an opaque second colour and ratio 0.5, the alpha becomes round(255 * 0.5) = 128, which
     * gives roughly the midpoint. Ratio 0 leaves the first colour, and ratio 1 puts the unchanged
     * second colour on top.
     */
    public static int blendColors(int firstColor, int secondColor, float ratio) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(secondColor, Math.round(Color.alpha(secondColor) * ratio)), firstColor);
    }

    /**
     * Builds the filtergraph fragment that places image sticker layerIndex from mViews, as input
     * i, over the video. It maps the sticker's rotated corners to screen space, picks one as the
     * overlay origin and converts origin and size from the shown video rectangle to output pixels.
     * It then scales, rotates, optionally fades and sets the alpha of input i before the overlay.
     * Layer 1 overlays onto the scaled background [0], labelled [bg], and later layers overlay
     * onto [fg_(i-1)]; the output is labelled [fg_i], or [vidend] when isLastLayer.
     */
    public static String buildOverlayFilter(Context mContext, ArrayList mViews, CenterView mCenterView, String input_mp4_paths, String outputFilePath, int i, boolean isLastLayer, int layerIndex, float alpha, int fadeInStart, int fadeOutStart, int videoWidth, int videoHeight) {
        ImageSticker sticker = (ImageSticker) mViews.get(layerIndex);
        double gif_rotation = sticker.getRotation();
        new Thread(new CacheLoadTask(sticker));
        int border_size = dpToPxInt(18.0f, mContext) / 2;
        double layerWidth = sticker.getWidth() - border_size - border_size;
        double layerHeight = sticker.getHeight() - border_size - border_size;
        double video_x = sticker.getX();
        double video_y = sticker.getY();
        // Converts degrees to radians with the factor pi / 180, because the rotate filter takes
        // radians; 90 degrees gives about 1.5708.
        double video_rotation = gif_rotation * 0.017453292519943295;
        Matrix matrix = new Matrix();
        float border = border_size;
        matrix.setRotate(sticker.getRotation(), sticker.getX() + border + (sticker.getMeasuredWidth() - border_size - border_size) / 2,
                sticker.getY() + border + (sticker.getMeasuredHeight() - border_size - border_size) / 2);
        float radians = (float) video_rotation;
        Point LT = mapPoint(radians, matrix, sticker.getX() + border, sticker.getY() + border);
        // RT, RB and LB are the other inner corners, each offset from the view position by the
        // measured size less one border.
        Point RT = mapPoint(radians, matrix, sticker.getX() + border + sticker.getMeasuredWidth() - border - border, sticker.getY() + border);
        Point RB = mapPoint(radians, matrix, sticker.getX() + border + sticker.getMeasuredWidth() - border - border,
                sticker.getY() + border + sticker.getMeasuredHeight() - border - border);
        Point LB = mapPoint(radians, matrix, sticker.getX() + border, sticker.getY() + border + sticker.getMeasuredHeight() - border - border);
        Log.e("points", " getMeasuredWidth:" + sticker.getMeasuredWidth());
        Log.e("points", " getMeasuredHeight:" + sticker.getMeasuredHeight());
        Log.e("points", " getPivotX:" + sticker.getPivotX());
        Log.e("points", " getPivotY:" + sticker.getPivotY());
        Log.e("points", " getWidth:" + sticker.getWidth());
        Log.e("points", " getHeight:" + sticker.getHeight());
        Log.e("points", " gif_rotation:" + gif_rotation);
        Log.e("points", " LT.x:" + LT.x);
        Log.e("points", " LT.y:" + LT.y);
        Log.e("points", " RT.x:" + RT.x);
        Log.e("points", " RT.y:" + RT.y);
        Log.e("points", " RB.x:" + RB.x);
        Log.e("points", " RB.y:" + RB.y);
        Log.e("points", " LB.x:" + LB.x);
        Log.e("points", " LB.y:" + LB.y);
        // pick the rotated corner that becomes the top-left of the overlay
        if (gif_rotation < 0.0d && gif_rotation > -90.0d) {
            video_x = LT.x;
            video_y = RT.y;
        }
        // Angles that match none of these ranges, such as exactly -90, -180 or -270, or 180 and
        // above, keep the view's unrotated x and y.
        if (gif_rotation < -90.0d && gif_rotation > -180.0d) {
            video_x = RT.x;
            video_y = RB.y;
        } else if (gif_rotation < -180.0d && gif_rotation > -270.0d) {
            video_x = RB.x;
            video_y = LB.y;
        } else if (gif_rotation >= 0.0d && gif_rotation < 90.0d) {
            video_x = LB.x;
            video_y = LT.y;
        } else if (gif_rotation >= 90.0d && gif_rotation < 180.0d) {
            video_x = RB.x;
            video_y = LB.y;
        }
        // Opening outputFilePath throws if the file cannot be read, and Integer.parseInt throws
        // when the size metadata is missing. The parsed size is only logged.
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(outputFilePath);
        int max_vw = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int max_vh = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The four values are used as left, top, width and height of the video as shown on screen.
        int[] real_xy_max = mCenterView.getBitmapPositionInsideVideoView();
        Log.e("Rect", "" + real_xy_max[0] + " " + real_xy_max[1] + " " + real_xy_max[2] + " " + real_xy_max[3] + " " + max_vw + " " + max_vh
                + " canvas.getMeasuredWidth():" + mCenterView.getMeasuredWidth()
                + " canvas.getMeasuredHeight():" + mCenterView.getMeasuredHeight());
        double outWidth = videoWidth;
        double shownWidth = real_xy_max[2];
        double outHeight = videoHeight;
        // Screen offsets inside the shown video are scaled by the ratio of output size to shown
        // size. With videoWidth 1080, shown width 540 and left 20, a corner at x = 120 gives 1080
        // / (540 / 100) = 200. The same ratio turns a 270 px wide layer into 540 px, and a shown
        // width of zero puts infinity or NaN into the string.
        double real_xp = outWidth / (shownWidth / (video_x - real_xy_max[0]));
        double shownHeight = real_xy_max[3];
        double scaledWidth = outWidth / (shownWidth / layerWidth);
        double scaledHeight = outHeight / (shownHeight / layerHeight);
        sticker.getFakeCheck();
        double real_yp = outHeight / (shownHeight / (video_y - real_xy_max[1]));
        // rotw and roth enlarge the rotate output so it holds the whole rotated frame, and
        // c=black@0 fills the new corners with transparent black.
        String transform = ",scale=w=" + scaledWidth + ":h=" + scaledHeight + ",rotate=" + video_rotation + ":c=black@0:ow=rotw(" + video_rotation + "):oh=roth(" + video_rotation + ")[fg" + i + "]";
        // Each fade lasts 3 seconds, starting at fadeInStart and fadeOutStart seconds. Both fades
        // are left out when fadeOutStart is 0.
        String fade = "fade=in:st=" + fadeInStart + ":d=3:alpha=1,fade=out:st=" + fadeOutStart + ":d=3:alpha=1,";
        String overlay = "overlay=" + real_xp + ":" + real_yp;
        // trunc(w/2)*2 rounds each output dimension down to an even number, so 1081 gives 1080.
        // setpts rebuilds the background's timestamps from the frame index.
        String background = "[0]setpts=N/FRAME_RATE/TB,scale=trunc(" + videoWidth + "/2)*2:trunc(" + videoHeight + "/2)*2[bg];";
        // Later layers use the previous layer's [fg_(i-1)] label as their base and prepend the
        // caller's accumulated string. shortest=1 ends the overlay when either of its inputs ends.
        if (i != 1) {
            String chained = "[" + i + "]format=yuva444p," + (fadeOutStart == 0 ? "" : fade) + "colorchannelmixer=aa=" + alpha + transform
                    + ";[fg_" + (i - 1) + "][fg" + i + "]" + overlay;
            if (isLastLayer) {
                return input_mp4_paths + chained + ":shortest=1[vidend]";
            }
            return input_mp4_paths + chained + ":shortest=1[fg_" + i + "];";
        }
        String foreground = "[" + i + "]format=yuva444p," + (fadeOutStart == 0 ? "" : fade) + "colorchannelmixer=aa=" + alpha + transform
                + ";[bg][fg" + i + "]" + overlay;
        // Only the first layer emits the [bg] background chain, so its fragment has to come before
        // every later one.
        if (isLastLayer) {
            return input_mp4_paths + background + foreground + ":shortest=1[vidend]";
        }
        return background + foreground + ":shortest=1[fg_" + i + "];";
    }

    /**
     * Gives unrounded float pixels for dp at the context's display density.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Checks that signature is a Base64 SHA1withRSA signature of signedData under the Base64 X.509
     * RSA public key, and returns false when the check fails or cannot run. An undecodable or
     * malformed key throws IllegalArgumentException instead of returning false. When any of the
     * three strings is empty, it returns true only for the four reserved android.test product ids
     * and false otherwise; a null productId then throws.
     */
    public static boolean verifyPurchase(String productId, String base64PublicKey, String signedData, String signature) {
        // Starts as the Base64 message because the final catch, for a signature that is not valid
        // Base64, leaves it unchanged, and it is logged below.
        String message = "Base64 decoding failed.";
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            PublicKey key;
            try {
                byte[] decodedKey = Base64.decode(base64PublicKey, 0);
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                Log.e("IABUtil/Security", "Invalid key specification.");
                throw new IllegalArgumentException(e);
            } catch (IllegalArgumentException e) {
                Log.e("IABUtil/Security", "Base64 decoding failed.");
                throw e;
            }
            try {
                Signature verifier = Signature.getInstance("SHA1withRSA");
                verifier.initVerify(key);
                // getBytes uses the default charset, which is UTF-8 on Android, so the signed text
                // must have been signed in the same encoding for the check to pass.
                verifier.update(signedData.getBytes());
                if (!verifier.verify(Base64.decode(signature, 0))) {
                    Log.e("IABUtil/Security", "Signature verification failed.");
                    return false;
                }
                return true;
            } catch (NoSuchAlgorithmException e) {
                message = "NoSuchAlgorithmException.";
            } catch (InvalidKeyException e) {
                message = "Invalid key specification.";
            } catch (SignatureException e) {
                message = "Signature exception.";
            } catch (IllegalArgumentException e) {
                // signature was not valid Base64
            }
            Log.e("IABUtil/Security", message);
            return false;
        }
        if (!productId.equals("android.test.purchased") && !productId.equals("android.test.canceled")
                && !productId.equals("android.test.refunded") && !productId.equals("android.test.item_unavailable")) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        return true;
    }

    /**
     * Rounds pr to roundDecimal places, with the mode chosen by pos_neg case-insensitively: U is
     * half-up, F is floor, C is ceiling, and anything else rounds toward zero. For 2.45 at one
     * place, U gives 2.5, F gives 2.4 and C gives 2.5, and for -2.45 the default gives -2.4.
     * BigDecimal.valueOf starts from the double's shortest decimal form, so 2.45 is rounded as
     * written.
     */
    public static double roundDecimal(double pr, int roundDecimal, String pos_neg) {
        BigDecimal rounded;
        if (pos_neg.equalsIgnoreCase("U")) {
            rounded = BigDecimal.valueOf(pr).setScale(roundDecimal, BigDecimal.ROUND_HALF_UP);
        } else if (pos_neg.equalsIgnoreCase("F")) {
            rounded = BigDecimal.valueOf(pr).setScale(roundDecimal, BigDecimal.ROUND_FLOOR);
        } else if (pos_neg.equalsIgnoreCase("C")) {
            rounded = BigDecimal.valueOf(pr).setScale(roundDecimal, BigDecimal.ROUND_CEILING);
        } else {
            rounded = BigDecimal.valueOf(pr).setScale(roundDecimal, BigDecimal.ROUND_DOWN);
        }
        return Double.parseDouble(rounded.toString());
    }

    /**
     * Linear interpolation: amount 0 gives startValue and 1 gives endValue. For example, 0.25
     * between 10 and 20 gives 12.5, and amounts outside 0 to 1 extrapolate.
     */
    public static float lerp(float startValue, float endValue, float amount) {
        return (startValue * (1.0f - amount)) + (endValue * amount);
    }

    /**
     * Returns (valueStop - value) / amount + valueStart, so value 2, start 10, stop 8 and amount 2
     * give 13. An amount of 0 gives infinity or NaN.
     */
    public static float mapValue(float value, float valueStart, float valueStop, float amount) {
        return ((valueStop - value) / amount) + valueStart;
    }

    /**
     * Same conversion as dpToPx, taking an int dp.
     */
    public static float dpToPxFloat(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Truncates toward zero, so 18 dp at density 2.75 gives 49 px where dpToPxRounded gives 50.
     */
    public static int dpToPxInt(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds 0.5 before truncating, which rounds half up only for positive values. For example, -1
     * dp at density 2 gives -1.5, which truncates to -1.
     */
    public static int dpToPxRounded(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns the resolved attribute's raw data, such as a colour or integer, or defaultValue when
     * the theme does not define it.
     */
    public static int getThemeAttrValue(Context context, int attribute, int defaultValue) {
        TypedValue value = getThemeValue(context, attribute);
        return value != null ? value.data : defaultValue;
    }

    /**
     * Works like getThemeAttrValue but throws IllegalArgumentException when the attribute is
     * unresolved, naming tag and the attribute's resource name.
     */
    public static int getRequiredThemeAttr(Context context, int attribute, String tag) {
        TypedValue value = getThemeValue(context, attribute);
        if (value != null) {
            return value.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", tag, context.getResources().getResourceName(attribute)));
    }

    /**
     * First loads the attribute's resource id through AppCompatResources, which can inflate colour
     * state lists on older platform versions. It falls back to the typed array's own value when
     * the attribute is absent, is not a resource reference, or loads as null; that fallback may
     * also be null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        int colorResId;
        ColorStateList stateList;
        if (!attributes.hasValue(index) || (colorResId = attributes.getResourceId(index, 0)) == 0 || (stateList = AppCompatResources.getColorStateList(context, colorResId)) == null) {
            return attributes.getColorStateList(index);
        }
        return stateList;
    }

    /**
     * Same resource-first lookup for the TintTypedArray wrapper.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        int colorResId;
        ColorStateList stateList;
        if (!attributes.hasValue(index) || (colorResId = attributes.getResourceId(index, 0)) == 0 || (stateList = AppCompatResources.getColorStateList(context, colorResId)) == null) {
            return attributes.getColorStateList(index);
        }
        return stateList;
    }

    /**
     * Returns a new bitmap rotated by gifRotate degrees and sized to the rotated bounds, so 100x50
     * rotated by 90 gives 50x100. Filtering smooths angles that are not right angles, and the
     * source is left as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float gifRotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(gifRotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Pads the bitmap to a square whose side is the longer dimension, filled with backgroundColor,
     * and draws the source centred. A 200x100 source gives a 200x200 result with the source at top
     * 50, left 0, and null input gives null. If memory runs out, the partial result is recycled
     * and the error is rethrown.
     */
    public static Bitmap toSquareBitmap(Bitmap source, int backgroundColor) {
        if (source == null) {
            return null;
        }
        Bitmap result = null;
        try {
            int dim = Math.max(source.getWidth(), source.getHeight());
            result = Bitmap.createBitmap(dim, dim, source.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawColor(backgroundColor);
            int left = 0;
            int top = source.getHeight() > source.getWidth() ? 0 : (source.getWidth() - source.getHeight()) / 2;
            if (source.getWidth() <= source.getHeight()) {
                left = (source.getHeight() - source.getWidth()) / 2;
            }
            canvas.drawBitmap(source, left, top, null);
        } catch (OutOfMemoryError ex) {
            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
            throw ex;
        }
        return result;
    }

    /**
     * Builds a stroke-only paint whose width and colour come from the border dimension and colour
     * resources.
     */
    public static Paint createBorderPaint(Resources resources) {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(resources.getDimension(R.dimen.border_thickness));
        borderPaint.setColor(resources.getColor(R.color.border));
        return borderPaint;
    }

    /**
     * Maps (x, y) through matrix and truncates each coordinate toward zero, so 10.9 becomes 10 and
     * -0.5 becomes 0.
     */
    public static Point mapPoint(float mCropRotation, Matrix matrix, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new Point((int) point[0], (int) point[1]);
    }

    /**
     * Reads pixel width and height from the default display's metrics through the window manager.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        size.x = metrics.widthPixels;
        size.y = metrics.heightPixels;
        return size;
    }

    /**
     * Maps integer codes to blend modes: 3 to SRC_OVER, 5 to SRC_IN, 9 to SRC_ATOP, 14 to
     * MULTIPLY, 15 to SCREEN and 16 to ADD. Any other code returns defaultMode.
     */
    public static PorterDuff.Mode toPorterDuffMode(int tintMode, PorterDuff.Mode defaultMode) {
        if (tintMode == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (tintMode == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (tintMode == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        switch (tintMode) {
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    /**
     * Builds a colour filter from the tint colour for the drawable's current state, falling back
     * to 0, fully transparent, when no state matches. A null tint or mode gives null.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable image, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        return new PorterDuffColorFilter(tint.getColorForState(image.getState(), 0), tintMode);
    }

    /**
     * Hit-tests a touch against a crop rectangle. A corner wins when the nearest corner is within
     * dzThresholdPx. Otherwise the top, bottom, left and right edge bands are tried in that order,
     * then the interior gives CENTER, and anything else gives null. With rect 0,0,100,100 and
     * threshold 10, a touch at (50, 5) is over 50 px from every corner but within 10 px of the
     * top, so the result is TOP.
     */
    public static lib.media.crop.window.handle.CropHandle getNearestEdge(float x, float y, float left, float top, float right, float bottom, float dzThresholdPx) {
        lib.media.crop.window.handle.CropHandle nearest;
        float leastDistance = distance(x, y, left, top);
        // The top-left corner is the first candidate unless its distance is infinite or NaN.
        // Strict comparisons below keep the earlier corner on ties.
        if (leastDistance < Float.POSITIVE_INFINITY) {
            nearest = lib.media.crop.window.handle.CropHandle.TOP_LEFT;
        } else {
            leastDistance = Float.POSITIVE_INFINITY;
            nearest = null;
        }
        float topRightDistance = distance(x, y, right, top);
        if (topRightDistance < leastDistance) {
            nearest = lib.media.crop.window.handle.CropHandle.TOP_RIGHT;
            leastDistance = topRightDistance;
        }
        float bottomLeftDistance = distance(x, y, left, bottom);
        if (bottomLeftDistance < leastDistance) {
            nearest = lib.media.crop.window.handle.CropHandle.BOTTOM_LEFT;
            leastDistance = bottomLeftDistance;
        }
        float bottomRightDistance = distance(x, y, right, bottom);
        if (bottomRightDistance < leastDistance) {
            nearest = lib.media.crop.window.handle.CropHandle.BOTTOM_RIGHT;
            leastDistance = bottomRightDistance;
        }
        if (leastDistance <= dzThresholdPx) {
            return nearest;
        }
        if (isInVerticalBand(x, y, left, right, top, dzThresholdPx)) {
            return lib.media.crop.window.handle.CropHandle.TOP;
        }
        if (isInVerticalBand(x, y, left, right, bottom, dzThresholdPx)) {
            return lib.media.crop.window.handle.CropHandle.BOTTOM;
        }
        if (isInHorizontalBand(x, y, left, top, bottom, dzThresholdPx)) {
            return lib.media.crop.window.handle.CropHandle.LEFT;
        }
        if (isInHorizontalBand(x, y, right, top, bottom, dzThresholdPx)) {
            return lib.media.crop.window.handle.CropHandle.RIGHT;
        }
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return lib.media.crop.window.handle.CropHandle.CENTER;
        }
        return null;
    }

    /**
     * Returns obj, or throws NullPointerException with description as the message when obj is
     * null.
     */
    public static <T> T requireNonNullWithMessage(T obj, String description) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(description);
    }

    /**
     * Queries all columns of uri filtered by where and returns the first row's _data value. It
     * returns an empty string when the cursor is null or empty, and null when the stored value is
     * null.
     */
    @SuppressLint("Recycle")
    public static String queryDataPath(ContentResolver resolver, Uri uri, String where) {
        String path = "";
        Cursor cursor = resolver.query(uri, null, where, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("_data"));
        }
        return path;
    }

    /**
     * Reads only the _data column with a parameterised selection and returns the first row's
     * value, or null when the cursor is null or empty. The cursor is closed on every path,
     * including when the query or the column lookup throws; the exception then propagates.
     */
    public static String queryDataColumnArgs(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return path;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Builds the filtergraph fragment for text sticker layerIndex as input i. It updates the
     * controls of every text sticker, saves a snapshot of this sticker's drawing cache to a file
     * in the cache directory named by layerIndex, and places the input with the same corner and
     * scaling rules as buildOverlayFilter but without a border. fontEffect 1 and 2 use fixed fade
     * schedules. fontEffect 0 uses fadeInStart and fadeOutStart, dropping fades when fadeOutStart
     * is 0, and any other value returns input_mp4_paths unchanged.
     */
    public static String buildFadeOverlayFilter(Context mContext, ArrayList mViews, CenterView mCenterView, String input_mp4_paths, String outputFilePath, int i, boolean isLastLayer, int layerIndex, int fontEffect, int fadeInStart, int fadeOutStart, int videoWidth, int videoHeight) {
        // Classes are compared by simple name, so any view class called TextSticker matches. A
        // ClassNotFoundException is only printed, and the loop goes on with the next view.
        for (int kk = 0; kk < mViews.size(); kk++) {
            try {
                if (((View) mViews.get(kk)).getClass().getSimpleName().equals(Class.forName("app.res.TextSticker").getSimpleName())) {
                    TextSticker hiddenView = (TextSticker) mViews.get(kk);
                    hiddenView.setControlItemsHiddens(true);
                    hiddenView.updateControls();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The cast throws ClassCastException when the view at layerIndex is not a TextSticker.
        FrameLayout mDrawableText = (TextSticker) mViews.get(layerIndex);
        double video_rotation = mDrawableText.getRotation();
        double layerWidth = mDrawableText.getWidth();
        double layerHeight = mDrawableText.getHeight();
        double video_x = mDrawableText.getX();
        double video_y = mDrawableText.getY();
        double rotation_radians = video_rotation * 0.017453292519943295;
        Matrix matrix = new Matrix();
        // text stickers are drawn without a border
        float border = 0;
        matrix.setRotate(mDrawableText.getRotation(), mDrawableText.getX() + border + mDrawableText.getMeasuredWidth() / 2,
                mDrawableText.getY() + border + mDrawableText.getMeasuredHeight() / 2);
        float radians = (float) rotation_radians;
        Point LT = mapPoint(radians, matrix, mDrawableText.getX() + border, mDrawableText.getY() + border);
        Point RT = mapPoint(radians, matrix, mDrawableText.getX() + border + mDrawableText.getMeasuredWidth() - border - border, mDrawableText.getY() + border);
        Point RB = mapPoint(radians, matrix, mDrawableText.getX() + border + mDrawableText.getMeasuredWidth() - border - border,
                mDrawableText.getY() + border + mDrawableText.getMeasuredHeight() - border - border);
        Point LB = mapPoint(radians, matrix, mDrawableText.getX() + border, mDrawableText.getY() + border + mDrawableText.getMeasuredHeight() - border - border);
        Log.e("points", " getMeasuredWidth:" + mDrawableText.getMeasuredWidth());
        Log.e("points", " getMeasuredHeight:" + mDrawableText.getMeasuredHeight());
        Log.e("points", " getPivotX:" + mDrawableText.getPivotX());
        Log.e("points", " getPivotY:" + mDrawableText.getPivotY());
        Log.e("points", " getWidth:" + mDrawableText.getWidth());
        Log.e("points", " getHeight:" + mDrawableText.getHeight());
        Log.e("points", " gif_rotation:" + video_rotation);
        Log.e("points", " LT.x:" + LT.x);
        Log.e("points", " LT.y:" + LT.y);
        Log.e("points", " RT.x:" + RT.x);
        Log.e("points", " RT.y:" + RT.y);
        Log.e("points", " RB.x:" + RB.x);
        Log.e("points", " RB.y:" + RB.y);
        Log.e("points", " LB.x:" + LB.x);
        Log.e("points", " LB.y:" + LB.y);
        // pick the rotated corner that becomes the top-left of the overlay
        if (video_rotation < 0.0d && video_rotation > -90.0d) {
            video_x = LT.x;
            video_y = RT.y;
        }
        if (video_rotation < -90.0d && video_rotation > -180.0d) {
            video_x = RT.x;
            video_y = RB.y;
        } else if (video_rotation < -180.0d && video_rotation > -270.0d) {
            video_x = RB.x;
            video_y = LB.y;
        } else if (video_rotation >= 0.0d && video_rotation < 90.0d) {
            video_x = LB.x;
            video_y = LT.y;
        } else if (video_rotation >= 90.0d && video_rotation < 180.0d) {
            video_x = RB.x;
            video_y = LB.y;
        }
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(outputFilePath);
        int max_vw = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int max_vh = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int[] real_xy_max = mCenterView.getBitmapPositionInsideVideoView();
        Log.e("Rect", "" + real_xy_max[0] + " " + real_xy_max[1] + " " + real_xy_max[2] + " " + real_xy_max[3] + " " + max_vw + " " + max_vh
                + " canvas.getMeasuredWidth():" + mCenterView.getMeasuredWidth()
                + " canvas.getMeasuredHeight():" + mCenterView.getMeasuredHeight());
        double outWidth = videoWidth;
        double shownWidth = real_xy_max[2];
        double real_xp = outWidth / (shownWidth / (video_x - real_xy_max[0]));
        double outHeight = videoHeight;
        double shownHeight = real_xy_max[3];
        double real_yp = outHeight / (shownHeight / (video_y - real_xy_max[1]));
        double scaledWidth = outWidth / (shownWidth / layerWidth);
        double scaledHeight = outHeight / (shownHeight / layerHeight);
        mDrawableText.setDrawingCacheEnabled(true);
        mDrawableText.buildDrawingCache();
        mDrawableText.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Crops the drawing cache to the view's width and height from its top-left. A null cache,
        // or one smaller than that area, makes this throw.
        Bitmap textBitmap = Bitmap.createBitmap(mDrawableText.getDrawingCache(), 0, 0, (int) layerWidth, (int) layerHeight);
        // There is one file per layerIndex, overwritten on each call. saveBitmap writes PNG data
        // to it, and a write failure is only printed.
        String output_image = mContext.getCacheDir() + "/fenrania" + layerIndex + ".jpg";
        try {
            saveBitmap(textBitmap, new File(output_image), 100);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Switches the drawing cache off again so the view stops keeping the cached bitmap.
        mDrawableText.setDrawingCacheEnabled(false);
        // These pieces begin or end inside bracketed labels. For example, "[" + i + scaled gives
        // [2]format=..., and "[bg][fg" + i + overlay gives [bg][fg2]overlay=x:y.
        String scaled = "]format=yuva444p,scale=w=" + scaledWidth + ":h=" + scaledHeight + ",rotate=" + rotation_radians + ":c=black@0:ow=rotw(" + rotation_radians + "):oh=roth(" + rotation_radians + ")";
        String background = "[0]setpts=N/FRAME_RATE/TB,scale=trunc(" + videoWidth + "/2)*2:trunc(" + videoHeight + "/2)*2[bg];[";
        String overlay = "]overlay=" + real_xp + ":" + real_yp;
        // fontEffect 1 staggers fades by layer. Layer 1 fades in at 0 and out at 6, and a later
        // layer i fades in at 3i and out at 3(i + 1), so layer 2 runs from 6 to 9; each fade lasts
        // 3 seconds.
        if (fontEffect == 1) {
            if (i == 1) {
                String fadeSteps = ",fade=in:st=0:d=3:alpha=1,fade=out:st=6:d=3:alpha=1[fg" + i + "];[bg][fg" + i + overlay;
                if (isLastLayer) {
                    return input_mp4_paths + background + i + scaled + fadeSteps + ":shortest=1:eof_action=repeat[vidend]";
                }
                return background + i + scaled + fadeSteps + ":shortest=1[fg_" + i + "];";
            }
            String fadeSteps = ",fade=in:st=" + (i * 3) + ":d=3:alpha=1,fade=out:st=" + ((i + 1) * 3) + ":d=3:alpha=1[fg" + i + "];[fg_" + (i - 1) + "][fg" + i + overlay;
            if (isLastLayer) {
                return input_mp4_paths + "[" + i + scaled + fadeSteps + ":shortest=1:eof_action=repeat[vidend]";
            }
            return input_mp4_paths + "[" + i + scaled + fadeSteps + ":shortest=1[fg_" + i + "];";
        }
        // fontEffect 2 fades every layer in at 0 for 2 seconds and out at 4 for 2 seconds. The
        // exception is a first layer that is also the last, which fades out over 4 seconds.
        if (fontEffect == 2) {
            if (i == 1) {
                if (!isLastLayer) {
                    return background + i + scaled + ",fade=in:st=0:d=2:alpha=1,fade=out:st=4:d=2:alpha=1[fg" + i + "];[bg][fg" + i + overlay + ":shortest=1[fg_" + i + "];";
                }
                return input_mp4_paths + background + i + scaled + ",fade=in:st=0:d=2:alpha=1,fade=out:st=4:d=4:alpha=1[fg" + i + "];[bg][fg" + i + overlay + ":shortest=1:eof_action=repeat[vidend]";
            }
            String fadeSteps = ",fade=in:st=0:d=2:alpha=1,fade=out:st=4:d=2:alpha=1[fg" + i + "];[fg_" + (i - 1) + "][fg" + i + overlay;
            if (isLastLayer) {
                return input_mp4_paths + "[" + i + scaled + fadeSteps + ":shortest=1:eof_action=repeat[vidend]";
            }
            return input_mp4_paths + "[" + i + scaled + fadeSteps + ":shortest=1[fg_" + i + "];";
        }
        if (fontEffect != 0) {
            return input_mp4_paths;
        }
        // With fontEffect 0, each fade lasts 3 seconds from the given start times.
        String fade = ",fade=in:st=" + fadeInStart + ":d=3:alpha=1,fade=out:st=" + fadeOutStart + ":d=3:alpha=1[fg" + i + "];";
        if (i != 1) {
            String chain = "[fg_" + (i - 1) + "][fg" + i + overlay;
            if (isLastLayer) {
                // Only this case scales the input to the full videoWidth by videoHeight instead of
                // the mapped layer size.
                if (fadeOutStart != 0) {
                    return input_mp4_paths + "[" + i + "]format=yuva444p,scale=w=" + videoWidth + ":h=" + videoHeight + fade + chain + ":shortest=1:eof_action=repeat[vidend]";
                }
                return input_mp4_paths + "[" + i + scaled + "[fg" + i + "];" + chain + "[vidend]";
            }
            if (fadeOutStart != 0) {
                return input_mp4_paths + "[" + i + scaled + fade + chain + ":shortest=1[fg_" + i + "];";
            }
            return input_mp4_paths + "[" + i + scaled + "[fg" + i + "];" + chain + "[fg_" + i + "];";
        }
        String chain = "[bg][fg" + i + overlay;
        if (isLastLayer) {
            if (fadeOutStart == 0) {
                return input_mp4_paths + background + i + scaled + "[fg" + i + "];" + chain + ":eof_action=repeat[vidend]";
            }
            return input_mp4_paths + background + i + scaled + fade + chain + ":shortest=1:eof_action=repeat[vidend]";
        }
        if (fadeOutStart != 0) {
            return background + i + scaled + fade + chain + ":shortest=1[fg_" + i + "];";
        }
        return background + i + scaled + "[fg" + i + "];" + chain + "[fg_" + i + "];";
    }

    /**
     * Prepends TransportRuntime. to a log tag; the logging helpers below all use it.
     */
    public static String prefixTag(String tag) {
        return "TransportRuntime." + tag;
    }

    /**
     * Scales input i to a 130 by 65 dp area as shown on screen, converted to output pixels, and
     * overlays it at the bottom-right corner of the current video. The fragment always ends at
     * [vidend], so it can only be the last stage. Layer 1 also scales the background [0] into
     * [bg], and later layers overlay onto [fg_(i-1)].
     */
    public static String buildAlphaOverlayFilter(String input_mp4_paths, int i, CenterView mCenterView, String outputFilePath, int videoWidth, int videoHeight) {
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(outputFilePath);
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int[] real_xy_max = mCenterView.getBitmapPositionInsideVideoView();
        double watermarkShownWidth = dpToPxResources(130);
        double watermarkShownHeight = dpToPxResources(65);
        // Shown size uses the system display density. At density 2, 130 dp is 260 px, and with
        // videoWidth 1080 and a shown width of 540 the overlay is 1080 / (540 / 260) = 520 px
        // wide.
        double watermarkWidth = videoWidth / (real_xy_max[2] / watermarkShownWidth);
        double watermarkHeight = videoHeight / (real_xy_max[3] / watermarkShownHeight);
        if (i == 1) {
            // main_w-overlay_w and main_h-overlay_h place the overlay flush with the right and
            // bottom edges. eof_action=repeat keeps showing its last frame once that input ends.
            return input_mp4_paths + "[0]setpts=N/FRAME_RATE/TB,scale=trunc(" + videoWidth + "/2)*2:trunc(" + videoHeight + "/2)*2[bg];[" + i
                    + "]format=yuva444p,scale=w=" + watermarkWidth + ":h=" + watermarkHeight + "[fg" + i + "];[bg][fg" + i
                    + "]overlay=(main_w-overlay_w-0):(main_h-overlay_h-0):eof_action=repeat[vidend]";
        }
        return input_mp4_paths + "[" + i + "]format=yuva444p,scale=w=" + watermarkWidth + ":h=" + watermarkHeight + "[fg" + i + "];[fg_" + (i - 1) + "][fg" + i
                + "]overlay=(main_w-overlay_w-0):(main_h-overlay_h-0):eof_action=repeat[vidend]";
    }

    /**
     * Starts all items together and inserts a placeholder at index 0 that lasts as long as the
     * largest start delay plus duration, so the set spans every item. For items of (0 ms delay,
     * 300 ms) and (200 ms delay, 300 ms), the placeholder runs 500 ms.
     */
    public static void playSequentially(AnimatorSet animatorSet, List<Animator> items) {
        Iterator<Animator> it = items.iterator();
        long totalDuration = 0;
        while (it.hasNext()) {
            Animator item = it.next();
            totalDuration = Math.max(totalDuration, item.getStartDelay() + item.getDuration());
        }
        // ofInt(0, 0) animates no visible value; only the placeholder's duration matters to the
        // set.
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // This inserts into the caller's list, so an unmodifiable list throws
        // UnsupportedOperationException.
        items.add(0, placeholder);
        animatorSet.playTogether(items);
    }

    /**
     * Inflates the rating layout into a dialog with no title bar, full screen width and content
     * height, fills its title and text from string resources, and wires the rate, no and later
     * buttons to their click listeners. editor goes to the no button's listener. context is cast
     * to MainActivity, so any other context throws ClassCastException. The dialog is cancelable
     * and is shown before the method returns.
     */
    public static void showRateDialog(Context context, SharedPreferences.Editor editor) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_dialog_rate, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        Button btnRate = (Button) view.findViewById(R.id.btnRate);
        Button btnNo = (Button) view.findViewById(R.id.btnNo);
        Button btnLater = (Button) view.findViewById(R.id.btnLater);
        tvTitle.setText("Rate " + context.getString(R.string.app_name));
        tvInfo.setText(context.getResources().getString(R.string.rate1) + " "
                + context.getResources().getString(R.string.rate2));
        Dialog dialog = new Dialog((MainActivity) context);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        // requestWindowFeature must run before setContentView, and this order keeps that. With the
        // title feature removed, the title set above is not displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Reads the window attributes, changes them and writes them back so the dialog spans the
        // screen width.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().getDecorView().getRootView().setOnTouchListener(new NoOpTouchListener());
        btnRate.setOnClickListener(new RateAppClickListener(context, dialog));
        btnNo.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
        btnLater.setOnClickListener(new DismissClickListener(dialog));
        dialog.setOnCancelListener(new NoOpCancelListener());
        dialog.setOnShowListener(new NoOpShowListener());
        dialog.setOnDismissListener(new NoOpDismissListener());
        dialog.show();
    }

    /**
     * Shares folder/fileName through FileProvider, whose authority must match a provider declared
     * in the manifest or getUriForFile throws. shareTarget 0 sends ACTION_SEND limited to one
     * fixed package, and startActivity throws ActivityNotFoundException when nothing there handles
     * it. A value of 2 opens an in-app activity looked up by class name, passing the path in the
     * images extra, and any other value shows a chooser.
     */
    public static void shareFile(Context mContext, String mimeType, String folder, String fileName, int shareTarget) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.fenrania.artvideo.provider", new File(folder, fileName)));
        if (shareTarget == 0) {
            share.setPackage("com.instagram.android");
            mContext.startActivity(share);
        } else if (shareTarget == 2) {
            try {
                Intent stickerIntent = new Intent(mContext, Class.forName("sticker.fenrania.com.MainActivity"));
                // Here the path is folder + fileName joined with no separator, so folder has to
                // end with one for the path to name the same file.
                stickerIntent.putExtra("images", folder + fileName);
                mContext.startActivity(stickerIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mContext.startActivity(Intent.createChooser(share, "Share to"));
        }
    }

    /**
     * Writes the bitmap as PNG, creating or truncating file. PNG is lossless, so the quality
     * argument has no effect on the output. The stream is flushed and closed after compress
     * returns.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Writes into outPoint the offset from the touch point to the anchor chosen by the handle's
     * ordinal. Case 0 uses left and top, 1 right and top, 2 left and bottom, and 3 right and
     * bottom. Cases 4 and 6 set only x, from left or right; 5 and 7 set only y, from top or
     * bottom; 8 uses the centre; any other ordinal gives (0, 0). For case 8 with rect 0, 0, 100,
     * 50 and a touch at (40, 20), the centre is (50, 25), so the offset is (10, 5).
     */
    public static void computeOffset(lib.media.crop.window.handle.CropHandle handle, float touchX, float touchY, float rectLeft, float rectTop, float rectRight, float rectBottom, PointF outPoint) {
        float dx = 0.0f;
        float dy;
        switch (handle.ordinal()) {
            case 0:
                dx = rectLeft - touchX;
                dy = rectTop - touchY;
                break;
            case 1:
                dx = rectRight - touchX;
                dy = rectTop - touchY;
                break;
            case 2:
                dx = rectLeft - touchX;
                dy = rectBottom - touchY;
                break;
            case 3:
                dx = rectRight - touchX;
                dy = rectBottom - touchY;
                break;
            case 4:
                dy = 0.0f;
                dx = rectLeft - touchX;
                break;
            case 5:
                dy = rectTop - touchY;
                break;
            case 6:
                dy = 0.0f;
                dx = rectRight - touchX;
                break;
            case 7:
                dy = rectBottom - touchY;
                break;
            case 8:
                // rectRight and rectTop are reused here to hold the centre x and y.
                rectRight = (rectRight + rectLeft) / 2.0f;
                rectTop = (rectTop + rectBottom) / 2.0f;
                dx = rectRight - touchX;
                dy = rectTop - touchY;
                break;
            default:
                dy = 0.0f;
                break;
        }
        outPoint.x = dx;
        outPoint.y = dy;
    }

    /**
     * Copies src to dest in 1 KB chunks, creating or truncating dest. Both streams are closed by
     * try-with-resources, and any IOException propagates.
     */
    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dest)) {
            byte[] buf = new byte[1024];
            while (true) {
                int len = is.read(buf);
                if (len <= 0) {
                    break;
                }
                os.write(buf, 0, len);
            }
        }
    }

    /**
     * Formats the single argument into format and logs it under the prefixed tag. A format that
     * does not fit the argument throws an IllegalFormatException.
     */
    public static void logDebug(String tag, String format, Object arg) {
        Log.d(prefixTag(tag), String.format(format, arg));
    }

    public static void logError(String tag, String message, Throwable ex) {
        Log.e(prefixTag(tag), message, ex);
    }

    /**
     * Varargs form of logDebug; the arguments fill format in order.
     */
    public static void logDebugVarargs(String tag, String format, Object... args) {
        Log.d(prefixTag(tag), String.format(format, args));
    }

    /**
     * Throws IllegalArgumentException, with no message, when args is false.
     */
    public static void checkArgument(boolean args) {
        if (!args) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean expression, String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }

    /**
     * True when x is strictly between left and right and y is within dzThresholdPx of the
     * horizontal line at top. getNearestEdge uses it for the top and bottom edges.
     */
    public static boolean isInVerticalBand(float x, float y, float left, float right, float top, float dzThresholdPx) {
        return x > left && x < right && Math.abs(y - top) <= dzThresholdPx;
    }

    /**
     * Accepts sizes up to 512 wide and 384 high and rejects Integer.MIN_VALUE in either dimension.
     * Zero and other negative values pass.
     */
    public static boolean isValidSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Uses the attribute only when it resolves to a boolean, where any nonzero data means true.
     * Other types, or an unset attribute, give defaultValue.
     */
    public static boolean getThemeBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue value = getThemeValue(context, attribute);
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            defaultValue = value.data != 0;
        }
        return defaultValue;
    }

    /**
     * Matches content URIs whose authority is exactly media. Scheme and authority are compared
     * case-sensitively.
     */
    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Euclidean distance computed with float squares, so very large coordinates overflow to
     * infinity; getNearestEdge then treats that corner as no candidate.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
    }

    /**
     * Uses the system display metrics rather than a context's, and truncates, so 130 dp at density
     * 2.625 gives 341 px.
     */
    public static int dpToPxResources(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds a stroke-only paint from the corner thickness and colour resources.
     */
    public static Paint createCornerPaint(Resources resources) {
        Paint cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(resources.getDimension(R.dimen.corner_thickness));
        cornerPaint.setColor(resources.getColor(R.color.corner));
        return cornerPaint;
    }

    /**
     * Uses the same resource-first lookup as getColorStateList, for drawables, falling back to the
     * typed array's own drawable.
     */
    public static Drawable getDrawableAttr(Context context, TypedArray attributes, int index) {
        int drawableResId;
        Drawable drawable;
        if (!attributes.hasValue(index) || (drawableResId = attributes.getResourceId(index, 0)) == 0 || (drawable = AppCompatResources.getDrawable(context, drawableResId)) == null) {
            return attributes.getDrawable(index);
        }
        return drawable;
    }

    /**
     * Resolves attribute in the context's theme, following references to their final value.
     * Returns null when the theme does not define it.
     */
    public static TypedValue getThemeValue(Context context, int attribute) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attribute, value, true)) {
            return value;
        }
        return null;
    }

    public static <T> T requireNonNull(T obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException();
    }

    public static <T> T requireNonNullMessage(T obj, String description) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(description);
    }

    /**
     * Works like queryDataPath, and also prints the URI to standard output before the query.
     */
    @SuppressLint("Recycle")
    public static String queryDataColumn(ContentResolver resolver, Uri uri, String where) {
        String path = "";
        System.out.print("uri ------------------------------ : " + uri);
        Cursor cursor = resolver.query(uri, null, where, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("_data"));
        }
        return path;
    }

    /**
     * Builds the fragment for video sticker layerIndex, which uses two inputs: input i supplies
     * the alpha mask through alphaextract, and input i + 1 supplies the colour frames. Both are
     * scaled and rotated the same way, joined with alphamerge and given opacity alpha, then
     * overlaid at the mapped corner onto [bg] for layer 1 or [fg_(i-1)] otherwise. The result is
     * labelled [fg_(i+1)], or [vidend] when isLastLayer, so a following layer built here with
     * index i + 2 finds it as its base.
     */
    public static String buildImageOverlayFilter(Context mContext, ArrayList mViews, CenterView mCenterView, String input_mp4_paths, String outputFilePath, int i, boolean isLastLayer, int layerIndex, float alpha, int fadeInStart, int fadeOutStart, int videoWidth, int videoHeight) {
        FrameLayout mDrawableImage = (VideoSticker) mViews.get(layerIndex);
        double video_rotation = mDrawableImage.getRotation();
        int border_size = dpToPxInt(18.0f, mContext) / 2;
        double layerWidth = mDrawableImage.getWidth() - border_size - border_size;
        double layerHeight = mDrawableImage.getHeight() - border_size - border_size;
        double video_x = mDrawableImage.getX();
        double video_y = mDrawableImage.getY();
        double rotation_radians = video_rotation * 0.017453292519943295;
        Matrix matrix = new Matrix();
        float border = border_size;
        matrix.setRotate(mDrawableImage.getRotation(), mDrawableImage.getX() + border + (mDrawableImage.getMeasuredWidth() - border_size - border_size) / 2,
                mDrawableImage.getY() + border + (mDrawableImage.getMeasuredHeight() - border_size - border_size) / 2);
        float radians = (float) rotation_radians;
        Point LT = mapPoint(radians, matrix, mDrawableImage.getX() + border, mDrawableImage.getY() + border);
        Point RT = mapPoint(radians, matrix, mDrawableImage.getX() + border + mDrawableImage.getMeasuredWidth() - border - border, mDrawableImage.getY() + border);
        Point RB = mapPoint(radians, matrix, mDrawableImage.getX() + border + mDrawableImage.getMeasuredWidth() - border - border,
                mDrawableImage.getY() + border + mDrawableImage.getMeasuredHeight() - border - border);
        Point LB = mapPoint(radians, matrix, mDrawableImage.getX() + border, mDrawableImage.getY() + border + mDrawableImage.getMeasuredHeight() - border - border);
        // pick the rotated corner that becomes the top-left of the overlay
        if (video_rotation < 0.0d && video_rotation > -90.0d) {
            video_x = LT.x;
            video_y = RT.y;
        }
        if (video_rotation < -90.0d && video_rotation > -180.0d) {
            video_x = RT.x;
            video_y = RB.y;
        } else if (video_rotation < -180.0d && video_rotation > -270.0d) {
            video_x = RB.x;
            video_y = LB.y;
        } else if (video_rotation >= 0.0d && video_rotation < 90.0d) {
            video_x = LB.x;
            video_y = LT.y;
        } else if (video_rotation >= 90.0d && video_rotation < 180.0d) {
            video_x = RB.x;
            video_y = LB.y;
        }
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(outputFilePath);
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int[] real_xy_max = mCenterView.getBitmapPositionInsideVideoView();
        double outWidth = videoWidth;
        double shownWidth = real_xy_max[2];
        double real_xp = outWidth / (shownWidth / (video_x - real_xy_max[0]));
        double outHeight = videoHeight;
        double shownHeight = real_xy_max[3];
        double real_yp = outHeight / (shownHeight / (video_y - real_xy_max[1]));
        double scaledWidth = outWidth / (shownWidth / layerWidth);
        double scaledHeight = outHeight / (shownHeight / layerHeight);
        // Deletes any earlier output file for input i in the cache directory.
        File output_mp4 = new File(mContext.getCacheDir().getAbsolutePath() + "/fenrania_out" + i + ".mp4");
        if (output_mp4.exists()) {
            output_mp4.delete();
        }
        String rotate = ":c=none:ow=rotw(" + rotation_radians + "):oh=roth(" + rotation_radians + ")";
        String scale = "format=yuva444p,scale=w=" + scaledWidth + ":h=" + scaledHeight;
        String prefix = input_mp4_paths;
        if (i == 1) {
            prefix = input_mp4_paths + "[0]setpts=N/FRAME_RATE/TB,scale=trunc(" + videoWidth + "/2)*2:trunc(" + videoHeight + "/2)*2[bg];";
        }
        // the alpha mask of the sticker
        String maskPart;
        // Without a fade, only alphaextract runs on the mask input, and setsar=1 is left out only
        // for a first layer that is not also the last. With a fade, the fades run before
        // alphaextract, so they change the mask and with it the sticker's opacity over time.
        if (fadeOutStart == 0) {
            String setsar = (i == 1 && !isLastLayer) ? "" : ",setsar=1";
            maskPart = prefix + "[" + i + "]alphaextract," + scale + setsar + ",rotate=" + rotation_radians + rotate + "[fg" + i + "];";
        } else {
            maskPart = prefix + "[" + i + "]" + scale + ",setsar=1,rotate=" + rotation_radians + rotate
                    + ",fade=in:st=" + fadeInStart + ":d=3:alpha=1,fade=out:st=" + fadeOutStart + ":d=3:alpha=1,alphaextract[fg" + i + "];";
        }
        int next = i + 1;
        // the sticker colours, merged with the mask and faded by alpha
        String merged = maskPart + "[" + next + "]" + scale + ",setsar=1,rotate=" + rotation_radians
                + ":c=0x00000000:ow=rotw(" + rotation_radians + "):oh=roth(" + rotation_radians + ")[fg" + next + "];"
                + "[fg" + next + "][fg" + (next - 1) + "]alphamerge,colorchannelmixer=aa=" + alpha + "[fgm" + next + "];";
        // next - 2 equals i - 1, the label the previous layer left.
        String base = i == 1 ? "[bg]" : "[fg_" + (next - 2) + "]";
        String overlay = base + "[fgm" + next + "]overlay=" + real_xp + ":" + real_yp + ":shortest=1:eof_action=repeat";
        if (isLastLayer) {
            return merged + overlay + "[vidend]";
        }
        return merged + overlay + "[fg_" + next + "];";
    }

    /**
     * Copies the file at sourcePath to dest in 1 KB chunks. Nested finally blocks close the output
     * and then the input, even when a read or write throws.
     */
    public static void copyStream(String sourcePath, String dest) throws IOException {
        InputStream is = new FileInputStream(sourcePath);
        try {
            OutputStream os = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[1024];
                while (true) {
                    int len = is.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    os.write(buf, 0, len);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    public static void checkArgumentValid(boolean args) {
        if (!args) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * True when x is within dzThresholdPx of the vertical line at left and y is strictly between
     * top and bottom. getNearestEdge uses it for the left and right edges.
     */
    public static boolean isInHorizontalBand(float x, float y, float left, float top, float bottom, float dzThresholdPx) {
        return Math.abs(x - left) <= dzThresholdPx && y > top && y < bottom;
    }

    /**
     * Every method except GET and HEAD may carry a body. The comparison is case-sensitive, so a
     * lowercase get counts as allowing one.
     */
    public static boolean permitsRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Returns valueStart - (valueStop - value) * amount, so value 2, start 10, stop 8 and amount 2
     * give 10 - 12 = -2.
     */
    public static float extrapolate(float value, float valueStart, float valueStop, float amount) {
        return valueStart - (valueStop - value) * amount;
    }

    /**
     * Builds a stroke-only paint from the guideline thickness and colour resources.
     */
    public static Paint createGuidelinePaint(Resources resources) {
        Paint guidelinePaint = new Paint();
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(resources.getDimension(R.dimen.guideline_thickness));
        guidelinePaint.setColor(resources.getColor(R.color.guideline));
        return guidelinePaint;
    }

    /**
     * Splits a reason such as EMAIL_EXISTS : already used at the first colon into a trimmed error
     * name and message, then maps them with toStatusCode. An empty or null reason gives the
     * fallback code 17499 with no message.
     */
    public static Status toStatus(String serverStatusReason) {
        if (TextUtils.isEmpty(serverStatusReason)) {
            return new Status(17499);
        }
        String[] split = serverStatusReason.split(":", 2);
        split[0] = split[0].trim();
        if (split.length > 1 && split[1] != null) {
            split[1] = split[1].trim();
        }
        List<String> statusComponents = Arrays.asList(split);
        if (statusComponents.size() > 1) {
            return toStatusCode(statusComponents.get(0), statusComponents.get(1));
        }
        return toStatusCode(statusComponents.get(0), null);
    }

    public static <T> T requireNonNullWithMessage2(T obj, String description) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(description);
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives 07. Negative values and values of 10 or more
     * print as they are, so -3 gives -3 and 123 gives 123.
     */
    public static String formatTwoDigits(int inp) {
        String value;
        if (inp < 0 || inp >= 10) {
            value = "" + inp;
        } else {
            value = "0" + Integer.toString(inp);
        }
        return value;
    }

    /**
     * Throws IllegalStateException, with no message, when state is false.
     */
    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns value + (valueStop - valueStart) * amount, so value 1, start 10, stop 20 and amount
     * 0.5 give 6.
     */
    public static float mapValueInverse(float value, float valueStart, float valueStop, float amount) {
        return ((valueStop - valueStart) * amount) + value;
    }

    public static void logInfo(String tag, String message) {
        Log.i(prefixTag(tag), message);
    }

    /**
     * Returns valueStop - (valueStart - value) / amount, so value 2, start 10, stop 8 and amount 2
     * give 8 - 4 = 4.
     */
    public static float inverseExtrapolate(float value, float valueStart, float valueStop, float amount) {
        return valueStop - ((valueStart - value) / amount);
    }

    /**
     * Alternates characters from first and second, starting with first, so ace and bd give abcde.
     * first must be as long as second or one character longer; anything else throws
     * IllegalArgumentException.
     */
    public static String interleave(String first, String second) {
        int difference = first.length() - second.length();
        if (difference < 0 || difference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder builder = new StringBuilder(first.length() + second.length());
        for (int index = 0; index < first.length(); index++) {
            builder.append(first.charAt(index));
            if (second.length() > index) {
                builder.append(second.charAt(index));
            }
        }
        return builder.toString();
    }

    /**
     * Math.hypot avoids overflow in the intermediate squares, which distance computes directly;
     * both give 5 for an offset of 3 by 4.
     */
    public static float distance2D(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Maps a server error name to a status code through a fixed table, where several names share
     * one code. Known names give a Status carrying detailedMessage, which may be null. Unknown
     * names get the fallback 17499, and a null name throws NullPointerException from the string
     * switch.
     */
    public static Status toStatusCode(String firebaseEnumName, String detailedMessage) {
        int statusCode;
        switch (firebaseEnumName) {
            case "NO_SUCH_PROVIDER":
                statusCode = 17016;
                break;
            case "CREDENTIAL_MISMATCH":
                statusCode = 17002;
                break;
            case "INVALID_CUSTOM_TOKEN":
                statusCode = 17000;
                break;
            case "INVALID_PENDING_TOKEN":
            case "INVALID_IDP_RESPONSE":
                statusCode = 17004;
                break;
            case "USER_DISABLED":
                statusCode = 17005;
                break;
            case "INVALID_IDENTIFIER":
            case "INVALID_EMAIL":
                statusCode = 17008;
                break;
            case "EMAIL_NOT_FOUND":
            case "USER_NOT_FOUND":
                statusCode = 17011;
                break;
            case "EMAIL_EXISTS":
                statusCode = 17007;
                break;
            case "INVALID_PASSWORD":
                statusCode = 17009;
                break;
            case "FEDERATED_USER_ID_ALREADY_LINKED":
                statusCode = 17025;
                break;
            case "INVALID_ID_TOKEN":
                statusCode = 17017;
                break;
            case "TIMEOUT":
            case "<<Network Error>>":
                statusCode = 17020;
                break;
            case "WEAK_PASSWORD":
                statusCode = 17026;
                break;
            case "OPERATION_NOT_ALLOWED":
            case "PASSWORD_LOGIN_DISABLED":
                statusCode = 17006;
                break;
            case "INVALID_APP_CREDENTIAL":
                statusCode = 17028;
                break;
            case "CREDENTIAL_TOO_OLD_LOGIN_AGAIN":
                statusCode = 17014;
                break;
            case "TOO_MANY_ATTEMPTS_TRY_LATER":
            case "RESET_PASSWORD_EXCEED_LIMIT":
                statusCode = 17010;
                break;
            case "TOKEN_EXPIRED":
                statusCode = 17021;
                break;
            case "INVALID_OOB_CODE":
                statusCode = 17030;
                break;
            case "EXPIRED_OOB_CODE":
                statusCode = 17029;
                break;
            case "INVALID_MESSAGE_PAYLOAD":
                statusCode = 17031;
                break;
            case "INVALID_SENDER":
                statusCode = 17032;
                break;
            case "INVALID_RECIPIENT_EMAIL":
                statusCode = 17033;
                break;
            case "MISSING_EMAIL":
                statusCode = 17034;
                break;
            case "MISSING_PASSWORD":
                statusCode = 17035;
                break;
            case "MISSING_PHONE_NUMBER":
                statusCode = 17041;
                break;
            case "INVALID_PHONE_NUMBER":
                statusCode = 17042;
                break;
            case "MISSING_CODE":
                statusCode = 17043;
                break;
            case "INVALID_CODE":
                statusCode = 17044;
                break;
            case "MISSING_SESSION_INFO":
                statusCode = 17045;
                break;
            case "INVALID_SESSION_INFO":
                statusCode = 17046;
                break;
            case "INVALID_VERIFICATION_PROOF":
                statusCode = 17049;
                break;
            case "SESSION_EXPIRED":
                statusCode = 17051;
                break;
            case "QUOTA_EXCEEDED":
                statusCode = 17052;
                break;
            case "INVALID_CERT_HASH":
                statusCode = 17064;
                break;
            case "WEB_NETWORK_REQUEST_FAILED":
                statusCode = 17061;
                break;
            case "WEB_INTERNAL_ERROR":
                statusCode = 17062;
                break;
            case "WEB_STORAGE_UNSUPPORTED":
                statusCode = 17065;
                break;
            case "MISSING_CONTINUE_URI":
                statusCode = 17040;
                break;
            case "DYNAMIC_LINK_NOT_ACTIVATED":
                statusCode = 17068;
                break;
            case "INVALID_PROVIDER_ID":
                statusCode = 17071;
                break;
            case "WEB_CONTEXT_ALREADY_PRESENTED":
                statusCode = 17057;
                break;
            case "WEB_CONTEXT_CANCELED":
                statusCode = 17058;
                break;
            case "UNSUPPORTED_TENANT_OPERATION":
                statusCode = 17073;
                break;
            case "INVALID_TENANT_ID":
                statusCode = 17079;
                break;
            case "INVALID_DYNAMIC_LINK_DOMAIN":
                statusCode = 17074;
                break;
            case "REJECTED_CREDENTIAL":
                statusCode = 17075;
                break;
            case "REQUIRES_SECOND_FACTOR_AUTH":
                statusCode = 17078;
                break;
            case "MISSING_MFA_PENDING_CREDENTIAL":
                statusCode = 17081;
                break;
            case "MISSING_MFA_ENROLLMENT_ID":
                statusCode = 17082;
                break;
            case "INVALID_MFA_PENDING_CREDENTIAL":
                statusCode = 17083;
                break;
            case "MFA_ENROLLMENT_NOT_FOUND":
                statusCode = 17084;
                break;
            case "ADMIN_ONLY_OPERATION":
                statusCode = 17085;
                break;
            case "UNVERIFIED_EMAIL":
                statusCode = 17086;
                break;
            case "SECOND_FACTOR_EXISTS":
                statusCode = 17087;
                break;
            case "SECOND_FACTOR_LIMIT_EXCEEDED":
                statusCode = 17088;
                break;
            case "UNSUPPORTED_FIRST_FACTOR":
                statusCode = 17089;
                break;
            case "EMAIL_CHANGE_NEEDS_VERIFICATION":
                statusCode = 17090;
                break;
            case "INTERNAL_SUCCESS_SIGN_OUT":
                statusCode = 17091;
                break;
            case "MISSING_CLIENT_IDENTIFIER":
                statusCode = 17093;
                break;
            case "MISSING_OR_INVALID_NONCE":
                statusCode = 17094;
                break;
            case "USER_CANCELLED":
                statusCode = 18001;
                break;
            default:
                statusCode = 17499;
                break;
        }
        // The fallback keeps the name in the message so the unknown name is not lost, for example
        // FOO with bar gives FOO:bar, and FOO alone gives FOO.
        if (statusCode == 17499) {
            if (detailedMessage != null) {
                return new Status(17499, firebaseEnumName + ":" + detailedMessage);
            }
            return new Status(17499, firebaseEnumName);
        }
        return new Status(statusCode, detailedMessage);
    }
}
