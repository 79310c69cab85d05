/*
 * Callback for sticker taps; the adapter argument lets one implementer tell several
 * StickerAdapters apart.
 */
package com.example.dell.testtwo.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface StickerClickListener {
    void onStickerClick(ViewGroup parent, View view, int position, RecyclerView.Adapter adapter);
}
