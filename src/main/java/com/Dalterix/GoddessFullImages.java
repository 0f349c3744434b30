/*
 * Shows one image of MainActivity.goddessImageUrls full screen, lets horizontal flings step
 * through that list, and downloads the current image when the save, set-as or share button is
 * pressed. onCreate reads the start index and the list length from the intent extras. The swipe
 * listener keeps the shared position field within 0 to count - 1 and reloads the ImageView through
 * Picasso. Each button sets its own flag field and starts a GoddessDownloadTask, which writes the
 * image to a public Downloads subfolder in the background. Its onPostExecute then reads the flags
 * on the UI thread, runs the pending actions and resets the flags to 0.
 */
package com.Dalterix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Full-screen viewer for one entry of MainActivity.goddessImageUrls. Swipes page through the list,
 * and the buttons download the current image to save it, share it or set it as wallpaper.
 */
public class GoddessFullImages extends AppCompatActivity {
    /**
     * Stays null until the end of onCreate, which is why dispatchTouchEvent checks it before use.
     */
    private GestureDetector gestureDetector;
    /**
     * Size of the image list as passed in the "length" extra; the forward swipe stops at count -
     * 1.
     */
    int count;
    /**
     * Index of the shown image; each download button uses the value it has at the moment of the
     * press.
     */
    int position;
    ImageView imageView;
    /**
     * saveFlag, setWallpaperFlag and shareFlag are 1 while their action is pending and 0
     * otherwise. They belong to the activity, not to a task, so the first download to finish
     * performs every action whose flag is set at that moment and then clears it.
     */
    int saveFlag;
    int setWallpaperFlag;
    int shareFlag;
    /**
     * Last path segment of the start URL with its leading slash. It is set once in onCreate, is
     * not updated by swipes, and is only logged; saved files are named by timestamp instead.
     */
    String fileName;
    String savedName;
    /**
     * Both are written by the download task: downloadDir in doInBackground and imageFile in
     * onPostExecute.
     */
    File downloadDir;
    File imageFile;

    /**
     * Feeds every touch to the gesture detector before the views see it; when the detector reports
     * the event as handled, it goes no further.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(e))
                return true;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_online_love_full_images);

        Animation fade;
        fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        Intent intent = getIntent();
        // The launching intent must carry extras: "id" is the index into
        // MainActivity.goddessImageUrls and "length" is its size. getInt gives 0 for a missing key.
        position = intent.getExtras().getInt("id");
        getSupportActionBar().hide();

        count = intent.getExtras().getInt("length");
        imageView = findViewById(R.id.full_image_view);
        // fit() scales the download to the ImageView's measured size, and the placeholder shows
        // until the image arrives.
        RequestCreator full_image_view = Picasso.with(this).load(MainActivity.goddessImageUrls.get(position).toString());
        full_image_view.fit();
        full_image_view.placeholder(R.drawable.place_holder2);
        full_image_view.into(imageView);
        fileName = MainActivity.goddessImageUrls.get(position).toString();
        // Searching from the string's length covers the whole string, and substring keeps the
        // slash, so ".../images/a1.jpg" gives "/a1.jpg". A URL with no slash gives -1, and
        // substring(-1) throws StringIndexOutOfBoundsException.
        int indexfilename = fileName.length();
        fileName = fileName.substring(fileName.lastIndexOf("/", indexfilename));

        gestureDetector = new GestureDetector(new GoddessFullImages.GoddessSwipeListener());
    }


    /**
     * Receives touches that no view consumed and passes them to the same detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }


    private class GoddessSwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling that moves more than 200 px vertically counts as handled but changes
            // nothing: from y=300 to y=550 is 250, so it is ignored.
            if (Math.abs(e1.getY() - e2.getY()) > 200)
                return true;

            // A leftward fling of more than 70 px goes to the next image. With e1.x=500 and
            // e2.x=420 it passes, since 500 > 490; with e2.x=450 it does not, since 500 > 520
            // fails. On the last index the fling is consumed without moving.
            if (e1.getX() > e2.getX() + 70) {
                if (position == count - 1) {
                    return true;
                }
                position += 1;
                RequestCreator full_image_view = Picasso.with(getApplicationContext()).load(MainActivity.goddessImageUrls.get(position).toString());
                full_image_view.fit();
                full_image_view.placeholder(R.drawable.place_holder2);
                full_image_view.into(imageView);
            }

            // A rightward fling of more than 70 px goes back one image, and at index 0 it is
            // consumed without moving. The two tests cannot both hold for one fling, so at most
            // one page turn happens.
            if (e2.getX() > e1.getX() + 70) {
                if (position == 0) {
                    return true;
                }
                position -= 1;
                RequestCreator full_image_view = Picasso.with(getApplicationContext()).load(MainActivity.goddessImageUrls.get(position).toString());
                full_image_view.fit();
                full_image_view.placeholder(R.drawable.place_holder2);
                full_image_view.into(imageView);
            }
            // A page turn, or a fling shorter than 70 px, returns false, so dispatchTouchEvent
            // also passes that event on to the views.
            return false;
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app can handle the link.
     */
    public void openNewApp(View v) {
        Intent i = new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp"));
        startActivity(i);
    }


    public void save1(View v) {
        // The flag is set before the task starts, so onPostExecute sees it however fast the
        // download finishes.
        saveFlag = 1;
        new GoddessFullImages.GoddessDownloadTask().execute(MainActivity.goddessImageUrls.get(position).toString());
    }

    public void setWallPaper(View v) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mgr = getWindowManager();
        mgr.getDefaultDisplay().getMetrics(displayMetrics);
        // Only the flag and the task matter here; the Set As chooser is built in onPostExecute
        // once the file is on disk.
        setWallpaperFlag = 1;
        new GoddessFullImages.GoddessDownloadTask().execute(MainActivity.goddessImageUrls.get(position).toString());
    }


    public void share1(View v) {
        shareFlag = 1;
        new GoddessFullImages.GoddessDownloadTask().execute(MainActivity.goddessImageUrls.get(position).toString());
    }


    /**
     * Downloads the URL given to execute into a new file and hands that file's path to
     * onPostExecute, or null when any step throws.
     */
    class GoddessDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // Used only for the progress value. A length of 0 makes the long division below
                // throw ArithmeticException, which ends in the catch.
                int lenghtOfFile = conexion.getContentLength();
                input = conexion.getInputStream();

                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/GOD Wallpapers");

                // A timestamp name makes each download a new file; at 123456 ms it is
                // share_image_123456.png. This local shadows the imageFile field, which
                // onPostExecute sets from the returned path.
                File imageFile = new File(downloadDir, "share_image_" + System.currentTimeMillis() + ".png");
                imageFile.getParentFile().mkdirs();
                new MediaScanner(getApplicationContext(), downloadDir);
                downloadDir.mkdirs();
                new MediaScanner(getApplicationContext(), downloadDir);
                savedName = fileName;
                Log.e("TAG", savedName);
                output = new FileOutputStream(imageFile);
                byte data[] = new byte[1024];
                long total = 0;
                // Copies in 1 KB chunks and reports the percentage so far: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return imageFile.toString();
            } catch (Exception e) {
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Not Successful", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Closed on every path, so a failed copy leaves no stream open.
                try { if (output != null) output.close(); } catch (Exception e) { }
                try { if (input != null) input.close(); } catch (Exception e) { }
            }
            // Reached only when the catch was taken; onPostExecute then only clears the action flags.
            return null;

        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(String result) {
            // Resetting all three flags here means a failed download drops every pending action
            // rather than leaving it for the next task.
            if (result == null) { saveFlag = setWallpaperFlag = shareFlag = 0; return; }
            imageFile = new File(result); // this task's own file, not a later task's
            if (saveFlag == 1) {
                Toast.makeText(getApplicationContext(), "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
                saveFlag = 0;
            }
            // downloadDir is the field that doInBackground set; imageFile is this task's file.
            new MediaScanner(getApplicationContext(), downloadDir);
            Bitmap bm = null;
            String imagePath = imageFile.toString();
            bm = BitmapFactory.decodeFile(imagePath);
            // A download that does not decode is neither rewritten nor handed to another app.
            if (bm == null && setWallpaperFlag + shareFlag > 0) {
                Toast.makeText(getApplicationContext(), "Not Successful", Toast.LENGTH_SHORT).show();
                setWallpaperFlag = shareFlag = 0;
                return;
            }
            if (setWallpaperFlag == 1) {
                Uri uri = Uri.fromFile(imageFile);

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                try {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                } catch (Exception e) {
                }
                intent.setDataAndType(uri, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(intent,
                        "Set As"), 200);
                setWallpaperFlag = 0;
            }
            // Share rewrites the same file the same way and attaches it as EXTRA_STREAM along with
            // a text line. When both flags are set, the file is rewritten twice from the one
            // decoded bitmap and two choosers are started.
            if (shareFlag == 1) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                } catch (Exception e) {
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Download this app:https://play.google.com/store/apps/details?id=com.Dalterix&hl=en");
                startActivity(Intent.createChooser(intent, "Share via"));
                shareFlag = 0;
            }

        }
    }
}
