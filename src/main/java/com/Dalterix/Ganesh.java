/*
 * Shows a grid of thumbnails drawn from the shared list MainActivity.ganeshImageUrls and, on a
 * tap, opens GaneshFullImages at the tapped index. Thumbnails are fetched by Picasso inside an
 * adapter that recycles grid cells through a view holder. Each tap first shows the interstitial ad
 * kept in the static field MainActivity.interstitialAd, if one is ready, and then requests a new
 * one through loadAd. The callbacks of that request store the new ad in the same field or clear
 * it. Because the field is static, an ad loaded here and one loaded in Goddess replace one
 * another.
 */
package com.Dalterix;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class Ganesh extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Returns true only when an active network exists and reports itself connected. onCreate uses
     * the result just to show a warning, and the grid is built either way.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
       // The load runs asynchronously and its result arrives later in one of the callbacks below.
       // Right after this call returns, the shared field may still hold the previous ad or null.
       com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Storing the ad in the static field lets the next grid tap, here or in another
                // screen, show it.
                MainActivity.interstitialAd = interstitialAd;
                Log.i("Ads loaded", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        MainActivity.interstitialAd = null;
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time. A newer ad loaded meanwhile stays.
                        if (MainActivity.interstitialAd == interstitialAd) MainActivity.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ads not loaded", loadAdError.getMessage());
                // With no ad stored, the next tap only logs and then requests an ad again.
                MainActivity.interstitialAd= null;
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridlayoutonline);
        if (!isNetworkConnected()) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection and try again", Toast.LENGTH_SHORT).show();
        }
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new GaneshImageAdapter(MainActivity.ganeshImageUrls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The order matters: the ready ad is shown before loadAd can replace the field.
                // The dismissal callback clears the field only if it still holds the ad that was
                // shown, so a newer ad that arrives during display is kept.
                if (MainActivity.interstitialAd != null) {
                    MainActivity.interstitialAd.show(Ganesh.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                loadAd();

                Intent intent = new Intent(getApplicationContext(), GaneshFullImages.class);
                // GaneshFullImages reads "id" as its starting index and "length" as the last index
                // it can swipe to plus one, so both values come from the list the adapter uses.
                intent.putExtra("id", position);
                intent.putExtra("length", MainActivity.ganeshImageUrls.size());
                startActivity(intent);
                Ganesh.this.overridePendingTransition(R.anim.slide_up, R.anim.no_change);


            }

        });


    }

    private class GaneshImageAdapter extends BaseAdapter {
        private ArrayList imageUrls;

        public GaneshImageAdapter(ArrayList imageUrls) {
            this.imageUrls = imageUrls;
        }
        // Fixed number of grid cells
        @Override
        public int getCount() {
            // The cell count is fixed instead of taken from imageUrls, so getView indexes the list
            // from 0 up to 55 and the list must hold at least 56 entries.
            return 56;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GaneshViewHolder holder;
            // A null convertView means no recycled cell is available, so a new one is inflated and
            // its ImageView is cached in a holder tag. Recycled cells reuse that tag and skip
            // findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grid_imageonline, parent, false);

                holder = new GaneshViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                holder.imageView.setMaxHeight(80);
                holder.imageView.setMaxWidth(80);

                convertView.setTag(holder);
            } else {
                holder = (GaneshViewHolder) convertView.getTag();
            }

            // Picasso cancels any earlier request bound to the same ImageView, so a recycled cell
            // does not later show the image of its old position. fit scales the image to the
            // view's measured size.
            RequestCreator picassoBuilder = Picasso.with(getApplicationContext()).load(imageUrls.get(position).toString());
            picassoBuilder.fit();
            picassoBuilder.placeholder(R.drawable.place_holder);
            picassoBuilder.into(holder.imageView);
            return convertView;
        }


    }

    static class GaneshViewHolder{
        ImageView imageView;
    }

}
