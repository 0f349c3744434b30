/*
 * Shows MainActivity.krishnaImages as a grid of Picasso thumbnails and opens KrishnaFullImages at
 * the tapped index. Each tap first shows the interstitial held in MainActivity.interstitialAd if
 * one is loaded, then calls loadAd to fetch the next one. loadAd's callbacks store or clear that
 * shared field.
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

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;


public class Krishna extends AppCompatActivity {
    /**
     * True only when a default network exists and reports connected; getActiveNetworkInfo returns
     * null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridlayoutonline);
        // A missing connection only produces a toast; the grid is still built.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection and try again", Toast.LENGTH_SHORT).show();
        }
        GridView gridView =  findViewById(R.id.grid_view);
        gridView.setAdapter(new GridAdapter(MainActivity.krishnaImages));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared ad is null when none has loaded yet or the last one failed or was
                // dismissed; the tap then goes straight to the viewer.
                InterstitialAd interstitialAd = MainActivity.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(Krishna.this);} else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                // Loading starts right after the show, so a new ad can be ready for a later tap.
                loadAd();
                Intent intent = new Intent(getApplicationContext(), KrishnaFullImages.class);
                // The extras carry the tapped index and the list size.
                intent.putExtra("id", position);
                intent.putExtra("length", MainActivity.krishnaImages.size());

                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });

    }
    /**
     * Stores a loaded ad in MainActivity.interstitialAd and resets it to null on load failure,
     * show failure or on dismissal. This lets the null check in onItemClick skip it until a fresh
     * one loads.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.interstitialAd = interstitialAd;
                Log.i("Ads loaded", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adErrorMessage) {
                        MainActivity.interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The identity check keeps a newer ad: loadAd runs in the same tap that
                        // shows this one, so another ad may already be stored by the time this one
                        // is dismissed.
                        if (MainActivity.interstitialAd == interstitialAd) MainActivity.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ads not loaded", loadAdError.getMessage());
                MainActivity.interstitialAd = null;
            }
        });
    }

    /**
     * Adapts the URL list to grid cells and reuses cell views through a holder kept in each view's
     * tag.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList imageUrls;

        public GridAdapter(ArrayList imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // The grid always reports 117 cells regardless of the list's size, and getView indexes
            // the list by position, so the list needs at least 117 entries.
            return 117;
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
            // The holder type is Hanuman.ImageViewHolder, whose imageView field caches the cell's
            // ImageView.
            Hanuman.ImageViewHolder holder;


            // A new cell is inflated and tagged with its holder; a recycled cell gets its holder
            // back from the tag and skips findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_grid_imageonline, parent, false);
                holder = new Hanuman.ImageViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                holder.imageView.setMaxHeight(80);
                holder.imageView.setMaxWidth(80);
                convertView.setTag(holder);
            } else {
                holder = (Hanuman.ImageViewHolder) convertView.getTag();
            }
            // Picasso cancels any earlier request on the same ImageView, so a recycled cell does
            // not later show the image of its previous position.
            RequestCreator picassoBuilder = Picasso.with(getApplicationContext()).load(imageUrls.get(position).toString());
            picassoBuilder.fit();
            picassoBuilder.placeholder(R.drawable.place_holder);
            picassoBuilder.into(holder.imageView);
            return convertView;
        }
    }
}
