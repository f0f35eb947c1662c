/*
 * Shows the image or video named by the launching intent's mediaPath and mediaName extras in
 * canvasView, and wires a back button plus buttons that either hand the original file to another
 * app through a FileProvider Uri or first copy it into a shared fenrania_repost folder. onCreate
 * registers every listener before it reads the extras, so the click handlers depend on mediaPath,
 * mediaName and mimeType having been filled by the time the user taps. The copying handlers follow
 * one path: showWaitDialog, build a timestamped folder and name, delete a small leftover file,
 * copy with saveImage or saveVideo, queue a media scan, then start a chooser or show a result
 * dialog. The static helpers reach the activity only through its public context and progressDialog
 * fields, so onCreate must have set context first. Lifecycle callbacks start, resume, pause and
 * stop canvasView's videoView when it is non-null, and a banner ad is requested only where Play
 * services report success.
 */
package sticker.fenrania.com;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.res.LocaleAwareActivity;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Previews a .jpg, .png or .mp4 passed in the launching intent, then copies it to shared storage or
 * hands it to another app. mediaPath and mediaName are joined by plain concatenation, so mediaPath
 * must end with a separator.
 */
public class ShareActivity extends LocaleAwareActivity {

    /**
     * Preview surface: onCreate gives it either a decoded bitmap or a video path, and the
     * lifecycle methods drive its videoView field whenever that field is non-null.
     */
    public CenterShareView canvasView;
    /**
     * Set to this in onCreate; showWaitDialog casts it back to ShareActivity and the save helpers
     * take their ContentResolver from it, so both need onCreate to have run.
     */
    public Context context;
    /**
     * Assigned only inside the Play services check in onCreate, so it stays null when that check
     * fails.
     */
    public AdView adView;

    public ImageButton backButton;
    public ImageButton instagramButton;
    public ImageButton mailButton;
    public ImageButton facebookButton;
    public ImageButton tiktokButton;
    public ImageButton kakaotalkButton;
    public ImageButton shareAllButton;
    public ImageButton youtubeButton;
    public ImageButton savePhoneButton;

    /**
     * Folder part of the source, read from the launching intent. Some handlers join it to
     * mediaName with +, others with new File(mediaPath, mediaName), which inserts a separator
     * itself.
     */
    public String mediaPath;
    /**
     * Its extension picks the branch everywhere: .jpg or .png for images, .mp4 for video. The
     * checks are case sensitive, so a name ending in .JPG matches neither.
     */
    public String mediaName;
    public String mimeType;

    /**
     * Holds the dialog from the latest showWaitDialog call; the copying handlers dismiss it just
     * before calling saveImage or saveVideo.
     */
    public Dialog progressDialog;

    /**
     * Builds and shows a full-width, cancelable dialog whose only visible content is the wait
     * text, and stores it in shareActivity.progressDialog so the caller can dismiss it later. It
     * returns right after show(), and the copy that follows runs on the same UI thread.
     */
    public static void showWaitDialog(ShareActivity shareActivity, String wait) {
        LayoutInflater inflater = ((ShareActivity) shareActivity.context).getLayoutInflater();
        View view = inflater.inflate(LayoutIds.activity_dialog, null);

        TextView textView_SNS = (TextView) view.findViewById(ViewIds.textView_SNS);
        ProgressBar progressView = view.findViewById(ViewIds.progressBar);

        textView_SNS.setText(wait);
        // The layout's progress bar is hidden, so the dialog shows only the text.
        progressView.setVisibility(View.INVISIBLE);

        // Each call makes a new Dialog and overwrites the field; a dialog left over from an
        // earlier call is not dismissed here.
        shareActivity.progressDialog = new Dialog(shareActivity.context);//コンテキストを指定してね
        shareActivity.progressDialog.setTitle("Title");
        // requestWindowFeature must come before setContentView, or the framework throws;
        // FEATURE_NO_TITLE also means the title set on the line above is not shown.
        shareActivity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareActivity.progressDialog.setContentView(view);
        //キャンセル可能 = True , 不可能 = False
        shareActivity.progressDialog.setCancelable(true);

        //ダイアログの画面サイズ設定
        WindowManager.LayoutParams lp = shareActivity.progressDialog.getWindow().getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height stretches the dialog across the screen while
        // keeping it only as tall as its content.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        shareActivity.progressDialog.getWindow().setAttributes(lp);

//画面外タッチによるダイアログキャンセル 可能 = True , 不可能 = False
        shareActivity.progressDialog.setCanceledOnTouchOutside(true);

//画面外タッチによるダイアログキャンセルを可能にした場合にこの記述は必要
        shareActivity.progressDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            // Returning true marks every touch on the window's root view as consumed.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //キャンセル有効
                return true;
            }
        });


//ダイアログがキャンセルされたときの処理
        shareActivity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

//ダイアログが表示されたときの処理
        shareActivity.progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

//ダイアログが非表示になったときの処理
        shareActivity.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Once shown, the dialog stays until a handler dismisses it or the user cancels it with
        // back or an outside touch.
        shareActivity.progressDialog.show();
    }

    /**
     * Sets up the layout, registers all button listeners, then reads the extras and shows the
     * media. Listeners read the fields only when clicked, which happens after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_share);
        // Must be set before any handler runs, since showWaitDialog, saveImage, saveVideo and the
        // FileProvider calls all use it.
        context = this;

        canvasView = (CenterShareView) findViewById(ViewIds.canvasView);

        //******** 戻るボタン **********
        backButton = (ImageButton) findViewById(ViewIds.ibtnBack);
        // Finishing the activity leads to onPause and onStop, which pause and then stop any
        // playing video.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //******** instgram **********
        instagramButton = (ImageButton) findViewById(ViewIds.ibtnInstagram);
        // Copies the source into the shared fenrania_repost folder under a timestamped name, then
        // sends a FileProvider Uri for that copy to a single target package through a chooser. The
        // copy, not the original, is what gets shared.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialogを起動する
                showWaitDialog(ShareActivity.this, getString(ResourceIds.wait));

                //時間を追加
                SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                // The stamp uses pattern yyyy_MM_dd_HH_mm_ss in the device's default time zone, so
                // two taps within the same second produce the same name.
                Date date = new Date();
                String dateStr=sdfFile.format(date);

                // 保存先・保存ファイル名
                String tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "fenrania_repost" + "/";
                // 動画ファイルの場合
                if (mediaName.contains(".mp4")) {
                    // The Movies folder is used only on Q and later; before Q a video keeps the
                    // Pictures folder, matching where saveVideo writes on those versions. This
                    // test uses contains, while the save branches below use endsWith.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Q以降の場合
                        tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + "fenrania_repost" + "/";
                    }
                }
                // tmpName is the 19-character stamp, an underscore, then mediaName: for mediaName
                // clip.mp4 it ends in _clip.mp4, and tmpMedia is the folder path plus that name.
                String tmpName = dateStr + "_" + mediaName;
                String tmpMedia = tmpPath + tmpName;
                String tmpFile = context.getCacheDir().toString() + "/";

                //フォルダ作成
                File documentDir = new File(tmpPath);
                // Before Q, saveImage and saveVideo open a FileOutputStream in this folder, which
                // throws FileNotFoundException if the folder is missing; the mkdirs result is not
                // checked.
                if (!documentDir.exists()) {
                    documentDir.mkdirs();
                }
                //外部ストレージに中身があるかチェック
                File checkFile = new File(tmpMedia);
                // The size test works in whole kibibytes via integer division, so any file under
                // 1024 bytes counts as empty: 1023 bytes gives 0 and is deleted, 1024 bytes gives
                // 1 and is kept.
                if (checkFile.exists()) {
                    //0バイトのファイルは削除
                    long size = checkFile.length();
                    long kbSize = size / 1024;
                    String strKbSize = String.valueOf(kbSize);
                    int intKbSize = Integer.parseInt(strKbSize);
                    if (intKbSize <= 0) {
                        checkFile.delete();
                    }
                }

                String srcMedia = mediaPath + mediaName;//元のファイル
                Log.e(">>", "tmpMedia:----------------------------" + srcMedia);
                //フォルダに保存
                if (tmpName.endsWith(".jpg") || tmpName.endsWith(".png")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    // The wait dialog closes before the copy starts. On IOException the handler
                    // returns, so neither the scan nor the share runs.
                    try {
                        // 画像をギャラリーに登録
                        saveImage(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // 動画ファイルの場合
                else if (tmpName.endsWith(".mp4")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    // Video copy through saveVideo, which writes to Movies on Q and later and to
                    // Pictures before Q, the same folder tmpPath named above.
                    try {
                        // ビデオをギャラリーに登録
                        ShareActivity.saveVideo(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                //実際に取得できたことを確認できる
                MediaScannerConnection.scanFile(context, new String[]{tmpMedia}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                String result = "ExternalStorage -> uri=" + uri;
                            }
                        });

                // scanFile only queues the scan and returns; this intent is built and started
                // without waiting for it, and the share Uri below does not depend on the scan.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File copiedFile = new File(tmpPath, tmpName) ;
                // The Uri is built from tmpPath and tmpName rather than from saveImage's result,
                // so it relies on the copy existing at that exact path. getUriForFile throws
                // IllegalArgumentException if the file lies outside the paths configured for this
                // authority.
                Uri copiedUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider" , copiedFile);
                Uri copiedFileUri = Uri.fromFile(copiedFile);

                // Any name not ending in .mp4 is labelled Image.
                String tmpLabel = mediaName.endsWith(".mp4") ? "Video" : "Image";
                // Placing the same content Uri in ClipData lets FLAG_GRANT_READ_URI_PERMISSION
                // cover it, giving the receiving app temporary read access.
                ClipData clipData = ClipData.newRawUri(tmpLabel, copiedUri);
                intent.setClipData(clipData);

                // copiedFileUri and copiedUri point at the same file, tmpPath + tmpName, which is also tmpMedia.
                intent.putExtra(Intent.EXTRA_STREAM, copiedUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setPackage narrows the intent to one package, and createChooser then wraps it,
                // so the chooser offers only that package.
                intent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        // 画像・動画の保存
        savePhoneButton = (ImageButton) findViewById(ViewIds.ibtnSavePhone);
        // Copies the source into the shared folder exactly as the sharing handler above does,
        // then, instead of sharing, shows an AlertDialog whose message is the destination path.
        savePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialogを起動する
                showWaitDialog(ShareActivity.this, getString(ResourceIds.wait));

                //時間を追加
                SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date date = new Date();
                String dateStr=sdfFile.format(date);

                // 保存先・保存ファイル名
                String tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "fenrania_repost" + "/";
                // 動画ファイルの場合
                if (mediaName.contains(".mp4")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Q以降の場合
                        tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + "fenrania_repost" + "/";
                    }
                }
                String tmpName = dateStr + "_" + mediaName;
                String tmpMedia = tmpPath + tmpName;
                String tmpFile = context.getCacheDir().toString();

                //フォルダ作成
                File documentDir = new File(tmpPath);
                if (!documentDir.exists())
                {
                    documentDir.mkdirs();
                }
                //外部ストレージに中身があるかチェック
                File checkFile = new File(tmpMedia);
                if (checkFile.exists()){
                    //0バイトのファイルは削除
                    long size = checkFile.length();
                    long kbSize = size / 1024;
                    String strKbSize = String.valueOf(kbSize);
                    int intKbSize = Integer.parseInt(strKbSize);
                    if(intKbSize <= 0){
                        checkFile.delete();
                    }
                }

                String srcMedia = mediaPath + mediaName;//元のファイル
                //フォルダに保存
                if (tmpName.endsWith(".jpg") || tmpName.endsWith(".png")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    try {
                        // 画像をギャラリーに登録
                        saveImage(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // 動画ファイルの場合
                else if (tmpName.endsWith(".mp4")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    try {
                        // ビデオをギャラリーに登録
                        ShareActivity.saveVideo(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                //実際に取得できたことを確認できる
                MediaScannerConnection.scanFile(context, new String[]{tmpMedia}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                String result = "ExternalStorage -> uri=" + uri;
                            }
                        });
                // Once the copy has succeeded, shows a dialog with tmpMedia as its text.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // ダイアログをキャンセル可能かどうかを設定します.
                builder.setCancelable(true);
                // 　ダイアログのタイトルを設定します.
                builder.setTitle(getResources().getString(ResourceIds.file_save));
                builder.setMessage(tmpMedia);
                // 　ダイアログのアイコンを設定します.
                builder.setIcon(DrawableIds.baseline_save_alt_24);
                // 　YESボタンに表示される文字列、押下時のリスナーを設定します.
                // 　Yesボタン押下時の挙動
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    // 　クリック時の挙動
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // OK only closes the dialog; the saved copy stays where it was written.
                        dialog.dismiss();
                    }
                });
//　ダイアログを表示する.
                builder.show();
            }
        });

        //******** youtube **********
        youtubeButton = (ImageButton) findViewById(ViewIds.ibtnYoutube);
        // Shares the original file in place: no copy, no wait dialog and no timestamped name. The
        // FileProvider Uri points at the source itself, so its folder must be covered by the
        // provider's configured paths.
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                // new File(parent, child) inserts a separator when needed, so this works whether
                // or not mediaPath ends with one, unlike the concatenation used in the copying
                // handlers.
                File mediaFile = new File(mediaPath, mediaName);
                Uri mediaUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", mediaFile);;
                String media = mediaPath + mediaName;
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                intent.setPackage("com.google.android.youtube");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        //******** 全SNS共通 **********
        shareAllButton = (ImageButton) findViewById(ViewIds.ibtnShareAll);
        // With no setPackage, the chooser lists every app that accepts ACTION_SEND for mimeType.
        shareAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String tmpName = mediaName;
                String tmpPath = mediaPath;
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File mediaFile = new File(mediaPath, mediaName);
                Uri mediaUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", mediaFile);
                String media = mediaPath + mediaName;
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        //******** LINE-Kakao **********
        kakaotalkButton = (ImageButton) findViewById(ViewIds.ibtnKakaotalk);
        // Same in-place sharing as the handler above, limited to one target package.
        kakaotalkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File mediaFile = new File(mediaPath, mediaName);
                Uri mediaUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", mediaFile);
                String media = mediaPath + mediaName;
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                intent.setPackage("com.kakao.talk");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        //******** Tiktok **********
        tiktokButton = (ImageButton) findViewById(ViewIds.ibtnTiktok);
        // Repeats the copy-then-share flow of the first sharing handler, differing only in the
        // package passed to setPackage.
        tiktokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialogを起動する
                showWaitDialog(ShareActivity.this, getString(ResourceIds.wait));

                //時間を追加
                SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date date = new Date();
                String dateStr=sdfFile.format(date);

                // 保存先・保存ファイル名
                String tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "fenrania_repost" + "/";
                // 動画ファイルの場合
                if (mediaName.contains(".mp4")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Q以降の場合
                        tmpPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/" + "fenrania_repost" + "/";
                    }
                }
                String tmpName = dateStr + "_" + mediaName;
                String tmpMedia = tmpPath + tmpName;
                String tmpFile = context.getCacheDir().toString() + "/";

                //フォルダ作成
                File documentDir = new File(tmpPath);
                if (!documentDir.exists())
                {
                    documentDir.mkdirs();
                }

                //外部ストレージに中身があるかチェック
                File checkFile = new File(tmpMedia);
                if (checkFile.exists()){

                    //0バイトのファイルは削除
                    long size = checkFile.length();
                    long kbSize = size / 1024;
                    String strKbSize = String.valueOf(kbSize);
                    int intKbSize = Integer.parseInt(strKbSize);
                    if(intKbSize <= 0){
                        checkFile.delete();
                    }
                }

                String srcMedia = mediaPath + mediaName;//元のファイル
                Log.e(">>", "tmpMedia:----------------------------" + srcMedia);
                //フォルダに保存
                if (tmpName.endsWith(".jpg") || tmpName.endsWith(".png")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    try {
                        // 画像をギャラリーに登録
                        saveImage(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // 動画ファイルの場合
                else if (tmpName.endsWith(".mp4")) {
                    // Dialogを閉じる
                    progressDialog.dismiss();
                    try {
                        // ビデオをギャラリーに登録
                        ShareActivity.saveVideo(ShareActivity.this, srcMedia, tmpMedia, tmpName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                //実際に取得できたことを確認できる
                MediaScannerConnection.scanFile(context, new String[]{tmpMedia}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                String result = "ExternalStorage -> uri=" + uri;
                            }
                        });

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File copiedFile = new File(tmpPath, tmpName) ;
                Uri copiedUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider" , copiedFile);
                Uri copiedFileUri = Uri.fromFile(copiedFile);

                String tmpLabel = mediaName.endsWith(".mp4") ? "Video" : "Image";
                ClipData clipData = ClipData.newRawUri(tmpLabel, copiedUri);
                intent.setClipData(clipData);

                intent.putExtra(Intent.EXTRA_STREAM, copiedUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.ss.android.ugc.trill");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        //******** Facebook messenger **********
        facebookButton = (ImageButton) findViewById(ViewIds.ibtnFacebook);
        // Shares the original file in place, limited to one target package.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File mediaFile = new File(mediaPath, mediaName);
                Uri mediaUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", mediaFile);
                String media = mediaPath + mediaName;
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                intent.setPackage("com.facebook.orca");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        //******** google mail **********
        mailButton = (ImageButton) findViewById(ViewIds.ibtnMail);
        // Same in-place sharing once more; the Uri, type and stream extra are built exactly as in
        // the other in-place handlers.
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mimeType);

                File mediaFile = new File(mediaPath, mediaName);
                Uri mediaUri = FileProvider.getUriForFile(context, "com.fenrania.artvideo.provider", mediaFile);
                String media = mediaPath + mediaName;
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                intent.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(intent, "Share to"));
            }
        });

        // 画像・動画の表示
        Intent intent = getIntent();
        // With no extras, mediaPath, mediaName and mimeType stay null and nothing is shown; the
        // handlers need mediaName to have been set from here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mediaPath = extras.getString("mediaPath");
            mediaName = extras.getString("mediaName");
            // Here tmpMedia is only the source path; its extension chooses between the bitmap
            // preview and the video preview.
            String tmpMedia = mediaPath + mediaName;

            // 画像ファイルの場合
            if (tmpMedia.endsWith(".jpg") || tmpMedia.endsWith(".png")) {
                // A missing file leaves both the preview and mimeType unset.
                if (new File(tmpMedia).exists()) {
                    mimeType = "image/*";
                    // decodeFile loads the whole image at full size and returns null if the file
                    // can't be decoded.
                    Bitmap bitmap = BitmapFactory.decodeFile(tmpMedia);
                    canvasView.setImageBitmap(bitmap);
                }
            }
            // 動画ファイルの場合
            else if (tmpMedia.endsWith(".mp4")) {
                if (new File(tmpMedia).exists()) {
                    mimeType = "video/*";
                    Log.e("tmpMedia", tmpMedia);
                    // Only the path is handed over here; onStart, which runs after onCreate, calls
                    // start on canvasView.videoView when it is non-null.
                    canvasView.setVideoPath(tmpMedia);
                }
            }
        }

        // play-service를 사용할 수 있는 경우
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
        {
            // Admob 초기화
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                // The initialization result is not acted on; the ad request below is issued
                // without waiting for this callback.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Gets the ad view defined in layout
            adView = findViewById(ViewIds.adView);
            // A default request built with no extra options.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            // Registered after loadAd; every callback is empty, so ad events change nothing in
            // this activity.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }
    }

    /**
     * Pauses playback when the activity leaves the foreground; the null checks skip this when
     * there is no view or no videoView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(canvasView != null && canvasView.videoView != null){
            canvasView.videoView.pause();
        }
    }

    /**
     * Pairs with the pause in onPause, continuing playback when the activity returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(canvasView != null && canvasView.videoView != null){
            canvasView.videoView.resume();
        }
    }

    /**
     * onStart runs after onCreate and again on each return from the stopped state, so this covers
     * both the first playback and the restart after onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(canvasView != null && canvasView.videoView != null){
            canvasView.videoView.start();
        }
    }

    /**
     * Stops playback once the activity is no longer visible, for example after the back button
     * calls finish().
     */
    @Override
    public void onStop() {
        super.onStop();
        if(canvasView != null && canvasView.videoView != null){
            canvasView.videoView.stopPlayback();
        }
    }

    // 他のアプリに画像を登録
    public static Uri saveImage(ShareActivity shareActivity, String localpath, String tmpPath, String tmpName) throws IOException {
        //ContentValues をつくる
        Uri imageUri=null;
        // Copies the image at localpath into Pictures/fenrania_repost under tmpName and returns
        // where it went: a MediaStore content Uri on Q and later, or a scheme-less Uri holding the
        // file path before Q. The destination comes from that fixed folder plus tmpName, and
        // IOException is thrown when the source can't be read or the output can't be opened or
        // written.
        OutputStream out=null;
        // Android Q以降の処理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = shareActivity.context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, tmpName);  // ファイル名
            // DATE_ADDED is stored in seconds, hence the division by 1000: 12,345 ms becomes 12.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // Only a name ending in .png gets image/png; every other name, including .jpg, is
            // recorded as image/jpg.
            values.put(MediaStore.MediaColumns.MIME_TYPE, tmpName.endsWith(".png") ? "image/png" : "image/jpg");  // MIMEタイプ
            // 保存先
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/fenrania_repost/");

            // Insert the new entry into the database
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert creates the MediaStore row and returns its content Uri, or null if the store
            // refuses it; requireNonNull on the next line turns that null into a
            // NullPointerException rather than an IOException.
            imageUri = resolver.insert(contentUri, values);
            out = resolver.openOutputStream(Objects.requireNonNull(imageUri));
        }
        else
        {  // Android Q以前の処理
            // Before Q the path is built by hand in the public Pictures folder; the handlers'
            // mkdirs call is what ensures it exists.
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "fenrania_repost" + "/";
            // Uri.parse of a bare path yields a Uri with no scheme whose getPath is that same
            // path; it is what this branch returns.
            Uri src = Uri.parse(folderPath + tmpName);
// ファイルの絶対パスを設定
            File file = new File(folderPath, tmpName );
            // FileOutputStream creates the file or truncates an existing one, so a second save
            // under the same name replaces the first.
            out = new FileOutputStream(file);
            imageUri = src;
        }

        // The source is closed by try-with-resources and out by the finally, so both close even if
        // reading or writing throws; a failure to open localpath also reaches the finally and
        // closes out.
        try (final InputStream in = new FileInputStream(localpath)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so the loop
            // ends exactly at the end; each pass writes only the len bytes read, e.g. a 2500-byte
            // file goes as 1024, 1024 and 452.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
        Log.e(">>", "imageUri:----------------------------" + imageUri);
        Log.e(">>", "imageUri.getPath().toString():----------------------------" + imageUri.getPath().toString());
        return imageUri;
    }
    // 他のアプリに動画を登録
    public static void saveVideo(ShareActivity shareActivity, String localpath, String tmpPath, String tmpName) throws IOException {
        // Copies the video at localpath into Movies/fenrania_repost on Q and later, or
        // Pictures/fenrania_repost before Q, under tmpName. Unlike saveImage it returns nothing,
        // so callers locate the copy from their own folder and name.
        OutputStream out=null;
        // Android Q以降の処理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = shareActivity.context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, tmpName);  // ファイル名
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");  // MIMEタイプ
            // 保存先
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/fenrania_repost/");
            // Insert the new entry into the database
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // As in saveImage, a null insert result becomes a NullPointerException at this point.
            out = resolver.openOutputStream(Objects.requireNonNull(uri));
        }
        else
        {  // Android Q以前の処理
            // Before Q, videos are also written under the shared Pictures/fenrania_repost folder.
            // This matches the tmpPath the click handlers build, since they switch to Movies only
            // on Q and later.
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "fenrania_repost" + "/";
            Uri src = Uri.parse(folderPath + tmpName);
            File file = new File(folderPath, tmpName );
            out = new FileOutputStream(file);
        }

        // Same buffered copy as saveImage: up to 1024 bytes per read, with the source closed by
        // try-with-resources and out closed in the finally.
        try (final InputStream in = new FileInputStream(localpath)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
