/*
 * Shows one image of MainActivity.hanumanImages full screen and pages through that list with
 * horizontal flings, keeping the current index in the position field. The save, set-as and share
 * buttons each raise a flag field and start a HanumanDownloadTask for the current URL. The task
 * copies the image into a public Downloads subfolder off the UI thread. Its onPostExecute then
 * runs whichever actions are flagged and sets those flags back to 0. A failed download clears all
 * the flags and shows a toast instead.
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
 * Fields hold the current index, the pending action flags and the last download's folder and file,
 * and they are shared by the touch callbacks, the buttons and HanumanDownloadTask.
 */
public class HanumanFullImages extends AppCompatActivity {
    private GestureDetector gestureDetector;
    int count;
    int position;
    ImageView imageView;
    /**
     * Each flag is 1 while its action waits for a download and 0 otherwise; whichever task
     * finishes first acts on every flag set at that moment.
     */
    int saveFlag;
    int setWallpaperFlag;
    int shareFlag;
    String fileName;
    String savedName;
    File downloadDir = null;
     File imageFile = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The detector is created at the end of onCreate, so touches before then skip it and go
        // straight to the views.
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(e))
                return true;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen requests must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_online_love_full_images);
        getSupportActionBar().hide();

        Animation fade;
        fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        Intent intent = getIntent();
        // The launching intent has to supply "id" (start index) and "length" (list size) as
        // extras; getExtras() returns null without any extras, and getInt returns 0 for a missing
        // key.
        position = intent.getExtras().getInt("id");
        count = intent.getExtras().getInt("length");
        imageView =  findViewById(R.id.full_image_view);
        RequestCreator full_image_view = Picasso.with(this).load(MainActivity.hanumanImages.get(position).toString());
        full_image_view.fit();
        full_image_view.placeholder(R.drawable.place_holder2);
        full_image_view.into(imageView);
        fileName = MainActivity.hanumanImages.get(position).toString();
        int indexfilename = fileName.length();
        // The substring starts at the last slash and keeps it: ".../hanuman/h7.jpg" becomes
        // "/h7.jpg". The name is only logged by the download task.
        fileName = fileName.substring(fileName.lastIndexOf("/", indexfilename));

        gestureDetector = new GestureDetector(new HanumanSwipeListener());
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Feeds touches that reached the activity to the same detector that dispatchTouchEvent
        // uses.
        return gestureDetector.onTouchEvent(e);
    }


    private class HanumanSwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // More than 200 px of vertical travel marks the fling as handled with no page change;
            // for example, y from 100 to 400 is 300.
            if (Math.abs(e1.getY() - e2.getY()) > 200)
                return true;

            // Moving left by more than 70 px advances one image: e1.x=600 and e2.x=500 qualifies
            // because 600 > 570. At count - 1 nothing changes.
            if (e1.getX() > e2.getX() + 70) {
                if (position == count - 1) {
                    return true;
                }
                position += 1;
                RequestCreator full_image_view = Picasso.with(getApplicationContext()).load(MainActivity.hanumanImages.get(position).toString());
                full_image_view.fit();
                full_image_view.placeholder(R.drawable.place_holder2);
                full_image_view.into(imageView);
            }

            // Moving right by more than 70 px steps back one image; at index 0 nothing changes.
            if (e2.getX() > e1.getX() + 70) {
                if (position == 0) {
                    return true;
                }
                position -= 1;
                RequestCreator full_image_view = Picasso.with(getApplicationContext()).load(MainActivity.hanumanImages.get(position).toString());
                full_image_view.fit();
                full_image_view.placeholder(R.drawable.place_holder2);
                full_image_view.into(imageView);
            }
            return false;
        }
    }

    /**
     * Opens a store listing in whatever app handles ACTION_VIEW for the link;
     * ActivityNotFoundException is thrown if none does.
     */
    public void openNewApp(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=justforu.hdwallpapers")));

    }

    public void save1(View v) {
        // Raising the flag before execute guarantees onPostExecute finds it set.
        saveFlag = 1;
        new HanumanFullImages.HanumanDownloadTask().execute(MainActivity.hanumanImages.get(position).toString());
    }

    public void setWallPaper(View v) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mgr = getWindowManager();
        mgr.getDefaultDisplay().getMetrics(displayMetrics);
        setWallpaperFlag = 1;
        new HanumanFullImages.HanumanDownloadTask().execute(  MainActivity.hanumanImages.get(position).toString());
    }

    public void share1(View v) {
        shareFlag = 1;
        new HanumanFullImages.HanumanDownloadTask().execute(  MainActivity.hanumanImages.get(position).toString());
    }

    /**
     * Copies the image at the given URL into a timestamped file and returns its path, or null
     * after any exception.
     */
    class HanumanDownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            int count1;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // A content length of 0 makes the percentage division throw ArithmeticException,
                // which lands in the catch and its toast.
                int lenghtOfFile = conexion.getContentLength();
                input = conexion.getInputStream();
                // The folder is created before the FileOutputStream opens, because opening a file
                // in a missing directory fails.
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/GOD Wallpapers");
                // Each press yields a distinct file such as share_image_98765.png; this local
                // hides the imageFile field, which is set from the result later.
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
                // Reads 1024 bytes at a time; after 300 of 1200 bytes the published value is 30000
                // / 1200 = 25.
                while ((count1 = input.read(data)) != -1) {
                    total += count1;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count1);
                }
                output.flush();
                output.close();
                input.close();
                // The returned path reaches onPostExecute on the UI thread, where the field
                // imageFile is set from it.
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
            // After a failed download onPostExecute gets null and only clears the action flags.
            return null;

        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(String result) {
            // Clearing every flag on failure stops a later, unrelated download from running these
            // actions.
            if (result == null) { saveFlag = setWallpaperFlag = shareFlag = 0; return; }
            imageFile = new File(result); // this task's own file, not a later task's
            // A save needs nothing more than the finished file, so it only shows a toast.
            if (saveFlag == 1) {
                Toast.makeText(getApplicationContext(), "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
                saveFlag = 0;
            }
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
            // Set As overwrites the file with quality-60 JPEG data, so a .png-named file holds
            // JPEG bytes, and then starts the chooser with request code 200. Write errors are
            // swallowed.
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
                startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                setWallpaperFlag = 0;
            }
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
