package com.valdario.lwpnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdario.lwpnew.adapter.GridViewImageAdapter;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;
import com.valdario.lwpnew.helper.Utils;

import java.util.HashSet;

/**
 * Grid of the backgrounds, three to a row, with the gallery cell last and native ads between the
 * cells once they load. A background opens the viewer on it; the gallery cell picks a picture.
 */
public class GridViewActivity extends Activity implements GridViewImageAdapter.OnItemClickListener, AdHelper.AdsListener {

    /**
     * Request code of the gallery pick; onActivityResult acts only on a result that carries it.
     */
    private static final int PICK_IMAGE = 1;

    private GridViewImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);

        // The adapter reads the unlocked set while binding, so it is loaded before the adapter is
        // set.
        UIApplication.UNLOCKED_BGS = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE)
                .getStringSet("UnlockedBgs", new HashSet<>());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three cells to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridViewImageAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // This runs after the adapter is set because, without a network, nativeFailed() is heard
        // before this call returns. nativeLoaded() comes only once the whole load has ended, so
        // all the ads reach the adapter together.
        AdHelper.getInstance(this).initializeAdMobNative(this,
                getResources().getInteger(R.integer.nativeGridNo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A background unlocked in the viewer shows unlocked on return.
        adapter.refreshView();
    }

    /**
     * A background cell gives its 0-based index; the gallery cell, always last, gives
     * TOTAL_NUM_OF_BGDS or more.
     */
    @Override
    public void onItemClick(int position) {
        if (position >= UIApplication.TOTAL_NUM_OF_BGDS) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pick, PICK_IMAGE);
        } else {
            // The viewer gets the 0-based index of the background that was tapped.
            startActivity(new Intent(this, FullScreenViewActivity.class).putExtra("position", position));
        }
    }

    /**
     * The picked picture is saved as a 1280 x 1280 copy, which the viewer opens as its gallery
     * page. A cancelled pick does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The content URI is turned into a file path. The viewer is handed the saved copy, not
            // the picked file.
            String path = Utils.getRealPathFromURI(this, data.getData());
            String saved = Utils.saveImageExternaly(this, path);
            startActivity(new Intent(this, FullScreenViewActivity.class).putExtra("gallery", saved));
        }
    }

    @Override
    public void nativeLoaded() {
        // The adapter is told once per load, after the last ad or failure.
        adapter.setNativeAds();
    }

    @Override
    public void nativeFailed() {
        // The grid stays without ad cells.
    }
}
