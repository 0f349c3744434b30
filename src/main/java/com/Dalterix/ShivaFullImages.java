/*
 * Shows one remote image full screen and lets horizontal flings step imageIndex through
 * MainActivity.shivaImageUrls, reloading the view with Picasso each time. dispatchTouchEvent hands
 * every touch to the gesture detector first, so swipes work over child views too. The save, share
 * and wallpaper buttons each set their own request flag on the activity and then start an
 * ImageDownloadTask. onPostExecute reads those shared flags on the UI thread and resets each one
 * it handles. Because the flags live on the activity and not on the task, whichever task finishes
 * first acts on every flag set at that moment.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Full-screen viewer for one entry of MainActivity.shivaImageUrls. Swipes move between entries. The
 * save, share and wallpaper buttons each start a background download and act on the file once it
 * is written.
 */
public class ShivaFullImages extends AppCompatActivity {

    /**
     * Each flag is 1 while a request is pending. A button handler sets it, and onPostExecute reads
     * it and resets it to 0.
     */
    int wallpaperRequested;
    int saveRequested;
    int shareRequested;
    /**
     * Assigned on the background thread in doInBackground and read later in onPostExecute.
     */
    File downloadFolder;
    /**
     * Set only in onPostExecute. doInBackground writes through a local variable of the same name.
     */
    File imageFile;
    /**
     * Index into MainActivity.shivaImageUrls. The swipe handler keeps it within 0..imageCount-1.
     */
    int imageIndex;
    String fileName;
    ImageView imageView;
    DisplayMetrics dm = new DisplayMetrics();
    int imageCount;
    String savedFileName;
    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Touches the detector consumes never reach child views, and all others go through normal
        // dispatch. The null check covers any event that arrives before onCreate builds the
        // detector.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev))
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_online_love_full_images);
        getSupportActionBar().hide();
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        Intent intent = getIntent();
        // Both extras are required. id must be a valid index into shivaImageUrls, and length is
        // the upper bound used when swiping.
        imageIndex = intent.getExtras().getInt("id");
        imageCount = intent.getExtras().getInt("length");
        imageView = findViewById(R.id.full_image_view);
        Picasso.with(this).load(MainActivity.shivaImageUrls.get(imageIndex).toString())
                .fit()
                .placeholder(R.drawable.place_holder2)
                .into(imageView);

        fileName = MainActivity.shivaImageUrls.get(imageIndex).toString();
        fileName = fileName.substring(fileName.lastIndexOf("/", fileName.length()));
        // Fed from both dispatchTouchEvent and onTouchEvent.
        gestureDetector = new GestureDetector(new SwipeGestureListener());

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


    public void save1(View view) {
        saveRequested = 1;
        new ImageDownloadTask().execute(MainActivity.shivaImageUrls.get(imageIndex).toString());

    }

    private class SwipeGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX,
                               float velocityY) {
            // Both thresholds are raw pixels. A fling that drifts 250 vertically is ignored, while
            // one that moves 100 horizontally with little drift counts as a swipe.
            float MIN_SWIPE_DISTANCE = 70;
            float MAX_OFF_PATH = 200;
            if (Math.abs(e1.getY() - e2.getY()) > MAX_OFF_PATH) {
                return true;
            }

            // A finger moving leftwards advances to the next image. At the last index the fling is
            // consumed and nothing reloads.
            if (e1.getX() > e2.getX() + MIN_SWIPE_DISTANCE) {
                if (imageIndex == imageCount - 1) {
                    return true;
                }
                imageIndex++;
                Picasso.with(getApplicationContext()).load(MainActivity.shivaImageUrls.get(imageIndex).toString())
                        .fit()
                        .placeholder(R.drawable.place_holder2)
                        .into(imageView);

            } else if (e2.getX() > e1.getX() + MIN_SWIPE_DISTANCE) {
                // A finger moving rightwards goes back, and the fling is likewise consumed at
                // index 0.
                if (imageIndex == 0) {
                    return true;
                }
                imageIndex--;
                Picasso.with(getApplicationContext()).load(MainActivity.shivaImageUrls.get(imageIndex).toString())
                        .fit()
                        .placeholder(R.drawable.place_holder2)
                        .into(imageView);
            }
            // A handled swipe returns false, so dispatchTouchEvent still passes the event on. Only
            // off-path and boundary flings return true.
            return false;
        }

    }


    public void openNewApp(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=justforu.hdwallpapers")));

    }

    public void setWallPaper(View view) {
        // Measures the default display into a fresh dm before the download starts.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wallpaperRequested = 1;
        new ImageDownloadTask().execute(MainActivity.shivaImageUrls.get(imageIndex).toString());

    }

    public void share1(View view) {
        shareRequested = 1;
        new ImageDownloadTask().execute(MainActivity.shivaImageUrls.get(imageIndex).toString());

    }


    /**
     * Downloads the given URL into a new timestamped file under the public Downloads "GOD
     * Wallpapers" folder. onPostExecute then carries out whichever request flags are set. A failed
     * download only shows a toast, and onPostExecute then only clears the request flags.
     */
    class ImageDownloadTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... arg0) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only the first argument is used as the image URL.
                URL url = new URL(arg0[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                // input stream to read file
                input = connection.getInputStream();
                // The timestamped name makes each request write a new file, even for the same
                // image. The file always gets a ".png" name whatever its format.
                downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/GOD Wallpapers");
                File imageFile = new File(downloadFolder, "share_image_" + System.currentTimeMillis() + ".png");
                (imageFile.getParentFile()).mkdirs();
                // Both scans here are started before the image file is written.
                new MediaScanner(getApplicationContext(), downloadFolder);
                downloadFolder.mkdirs();
                new MediaScanner(getApplicationContext(), downloadFolder);
                // fileName is set only in onCreate, so after a swipe it still names the first
                // image shown. The value is only logged.
                savedFileName = fileName;
                Log.e("TAG", savedFileName);
                output = new FileOutputStream(imageFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // The percentage is total*100 divided by the content length. For example, 51200 of
                // 102400 bytes gives 50. An unknown length of -1 gives negative values.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // The finally block still runs after this return. Closing the streams a second
                // time is caught either way.
                return imageFile.toString();
            } catch (Exception e) {
                // toasts have to be shown on the UI thread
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
            // Null marks a failed download. On success onPostExecute works from the returned path
            // and the request flags.
            return null;
        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(String result) {
            // A failed download clears every pending request, so the user has to press the button
            // again.
            if (result == null) { saveRequested = wallpaperRequested = shareRequested = 0; return; }
            imageFile = new File(result); // this task's own file, not a later task's
            // The file is already on disk, so saving needs only the toast.
            if (saveRequested == 1) {
                Toast.makeText(getApplicationContext(), "Image Saved to Downloads Folder.",
                        Toast.LENGTH_SHORT).show();
                saveRequested = 0;
            }
            // Scans the folder now that the file exists.
            new MediaScanner(getApplicationContext(), downloadFolder);
            // Decodes the whole file at full size. The result is null if the bytes are not a
            // decodable image.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.toString());
            // A download that does not decode is neither rewritten nor handed to another app.
            if (bitmap == null && wallpaperRequested + shareRequested > 0) {
                Toast.makeText(getApplicationContext(), "Not Successful", Toast.LENGTH_SHORT).show();
                wallpaperRequested = shareRequested = 0;
                return;
            }
            // Overwrites the downloaded file with JPEG data at quality 60. Compression errors are
            // ignored, and the chooser still opens.
            if (wallpaperRequested == 1) {
                Uri selectedImage = Uri.fromFile(imageFile);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                try {
                    FileOutputStream websiteData = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, websiteData);
                    websiteData.close();
                } catch (Exception e) {
                }
                intent.setDataAndType(selectedImage, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                // ACTION_ATTACH_DATA lets the user pick an app to use the image, here offered
                // under "Set As".
                startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                wallpaperRequested = 0;
            }
            // If both wallpaper and share are pending, the file is written twice from the same
            // decoded bitmap. The second JPEG pass therefore does not compound the quality loss.
            if (shareRequested == 1) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    FileOutputStream websiteData = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, websiteData);
                    websiteData.close();
                } catch (Exception e) {
                }
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                // A fixed text with a store link travels alongside the image.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "Download this app:https://play.google.com/store/apps/details?id=com" +
                                ".Hanuman&hl=en");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                shareRequested = 0;
            }

        }
    }
}
