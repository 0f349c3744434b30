/*
 * Shows one image from MainActivity.ganeshImageUrls full screen, starting at the index passed in
 * the intent, and lets the user swipe between images and save, share or set the image as
 * wallpaper. Every touch goes first to a GestureDetector whose fling handler moves position within
 * 0..imageCount-1 and reloads the view through Picasso. Each action button sets its flag field and
 * starts a DownloadImageTask on the current URL. The task writes the image to a new file on a
 * background thread, and onPostExecute, on the UI thread, reads the flags to pick its actions and
 * then resets them.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GaneshFullImages extends androidx.appcompat.app.AppCompatActivity  {
    /**
     * position is the index now shown. Each flag is 1 while its action waits for a download
     * finishing.
     */
    int imageCount,shareFlag,setWallpaperFlag,position,saveFlag;
    ImageView fullImageView;
    String fileName, savedFileName;
    File downloadDir,imageFile;
    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(event))
                return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_online_love_full_images);
        AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

        Intent imagePostion = getIntent();
        // getExtras is dereferenced directly, so the caller must send both "id" and "length";
        // Ganesh does.
        position = imagePostion.getExtras().getInt("id");

        getSupportActionBar().hide();
        imageCount = imagePostion.getExtras().getInt("length");
        fullImageView= findViewById(R.id.full_image_view);
        RequestCreator picassoBuilder =Picasso.with(GaneshFullImages.this).load(MainActivity.ganeshImageUrls.get(position).toString());
        picassoBuilder.fit();
        picassoBuilder.placeholder(R.drawable.place_holder2);
        picassoBuilder.into(fullImageView);

        fileName = MainActivity.ganeshImageUrls.get(position).toString();
        // Keeps the text from the last slash on, slash included: a URL ending in /img/a.jpg gives
        // "/a.jpg".
        fileName = fileName.substring(fileName.lastIndexOf("/"));


        gestureDetector = new GestureDetector(new GestureListener());

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 70;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling that moves more than 200 pixels vertically is consumed and ignored, so only
            // mostly horizontal swipes change the image.
            if (Math.abs(e1.getY()-e2.getY()) > 200) // Limit vertical scroll
                return true;

            // A right-to-left fling longer than SWIPE_THRESHOLD moves forward. For example, from
            // x=500 to x=400 the start exceeds 400+70, so position rises by one unless it is
            // already imageCount-1.
            if((e1.getX()>e2.getX())&&(e1.getX()>e2.getX()+SWIPE_THRESHOLD)){
                if(position==imageCount-1)
                {
                    return true;
                }
                else
                {
                    position=position+1;

                    RequestCreator picassoBuilder =Picasso.with(getApplicationContext()).load(MainActivity.ganeshImageUrls.get(position).toString());
                    picassoBuilder.fit();
                    picassoBuilder.placeholder(R.drawable.place_holder2);
                    picassoBuilder.into(fullImageView);
                }
            }
            // A left-to-right fling longer than 70 pixels steps back and stops at 0. The two
            // directions exclude each other, so at most one branch runs.
            if((e2.getX()>e1.getX())&&(e2.getX()>e1.getX()+SWIPE_THRESHOLD)){

                if(position==0)
                {
                    return true;
                }
                else
                {
                    position=position-1;
                    RequestCreator picassoBuilder =Picasso.with(getApplicationContext()).load(MainActivity.ganeshImageUrls.get(position).toString());
                    picassoBuilder.fit();
                    picassoBuilder.placeholder(R.drawable.place_holder2);
                    picassoBuilder.into(fullImageView);

                }
            }
            // After a move the method returns false, so dispatchTouchEvent also passes the event
            // on to normal dispatch.
            return false;
        }
    }

    public void openNewApp(View view)
    {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=justforu.hdwallpapers")));

    }

    public void save1(View view) {

        saveFlag=1;
        // The button only sets its flag and downloads the current URL again. The flags are shared
        // fields, so onPostExecute acts on every flag that is 1 when it runs, not only on this
        // one.
        new DownloadImageTask().execute(MainActivity.ganeshImageUrls.get(position).toString());

    }

    public void setWallPaper(View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setWallpaperFlag = 1;
        new DownloadImageTask().execute(MainActivity.ganeshImageUrls.get(position).toString());
    }

    public void share1(View view) {

        shareFlag = 1;
        new DownloadImageTask().execute(MainActivity.ganeshImageUrls.get(position).toString());
    }

    /**
     * Downloads a URL into a new file under Downloads/GOD Wallpapers and keeps that file in
     * imageFile once onPostExecute gets its path.
     */
    class DownloadImageTask extends AsyncTask<String, String, String> {

        /**
         * Returns the written file's path on success, or null after any exception. The name
         * includes the current time in milliseconds, so each run writes a new file.
         */
        @Override
        protected String doInBackground(String... imageID) {
            int count;
            InputStream input = null;
            FileOutputStream output = null;
            try {
                URL url;
                url = new URL(imageID[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();

                input = conection.getInputStream();

                downloadDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                                + "/GOD Wallpapers"); // directory
                // This local variable hides the imageFile field, which is set only in
                // onPostExecute from the returned path.
                File imageFile = new File(downloadDir, "share_image_" + System.currentTimeMillis() + ".png");

                imageFile.getParentFile().mkdirs();
                new MediaScanner(getApplicationContext(), downloadDir);
                downloadDir.mkdirs();

                new MediaScanner(getApplicationContext(), downloadDir);

                // savedFileName only repeats the URL tail taken in onCreate for the log line. The
                // file on disk uses the timestamp name.
                savedFileName = fileName;
                Log.e("TAG", savedFileName);
                output = new FileOutputStream(imageFile);
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // The percentage is computed in long arithmetic, so large files do not
                    // overflow. With a 2048-byte length, the first 1024-byte read gives
                    // 1024*100/2048 = 50.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return imageFile.toString();
            }
            catch (Exception e)
            {
                // doInBackground runs off the UI thread, so the failure toast is posted to that
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GaneshFullImages.this.getApplicationContext(),
                                "Not Successful", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Closed on every path, so a failed copy leaves no stream open.
                try { if (output != null) output.close(); } catch (Exception e) { }
                try { if (input != null) input.close(); } catch (Exception e) { }
            }
            return null;
        }

        /**
         * Runs on the UI thread with the path from doInBackground, or with null.
         */
        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(String file_url) {
            // A failed download already showed its toast; its action is dropped, not kept for the next.
            if (file_url == null) { saveFlag = setWallpaperFlag = shareFlag = 0; return; }
            imageFile = new File(file_url); // this task's own file, not a later task's
            if (saveFlag==1){
                Toast.makeText(GaneshFullImages.this.getApplicationContext(), "Image Saved to Downloads Folder." ,
                        Toast.LENGTH_SHORT).show();
                saveFlag=0;

            }

            new MediaScanner(getApplicationContext(), downloadDir);

            // The image is decoded only so wallpaper and share can re-encode it. A save-only
            // request keeps the downloaded bytes unchanged.
            Bitmap newBitmap = BitmapFactory.decodeFile(imageFile.toString());
            // A download that does not decode is neither rewritten nor handed to another app.
            if (newBitmap == null && setWallpaperFlag + shareFlag > 0) {
                Toast.makeText(getApplicationContext(), "Not Successful", Toast.LENGTH_SHORT).show();
                setWallpaperFlag = shareFlag = 0;
                return;
            }


// Before the chooser opens, the file is overwritten under its .png name with a JPEG at quality 60.
// If the re-encode fails, the error is ignored and the chooser opens on the file as it is.
if(setWallpaperFlag==1){
                Uri wallpaperUri = Uri.fromFile(imageFile);
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                //Error
            }
                wallpaperIntent.setDataAndType(wallpaperUri, "image/jpg");
                wallpaperIntent.putExtra("mimeType", "image/jpg");
                // ACTION_ATTACH_DATA asks the app the user picks to take the image, for example as
                // a wallpaper.
                startActivityForResult(Intent.createChooser(wallpaperIntent, "Set As"), 200);

                setWallpaperFlag=0;

            }


           // If both flags are 1, the file is re-encoded a second time here before it is shared.
           if(shareFlag==1){
               Intent shareIntent= new Intent(Intent.ACTION_SEND);
               shareIntent.setType("image/jpeg");
               ByteArrayOutputStream arrayOutputStream= new ByteArrayOutputStream();
               try {
                   FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                   newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                   fileOutputStream.close();
               } catch (Exception e) {
                   //Error
               }
               shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
               shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this app:"+"https://play.google.com/store/apps/details?id=com.Dalterix&hl=en");
               startActivity(Intent.createChooser(shareIntent,"Share via"));

               shareFlag=0;

               }


        }

    }


}
