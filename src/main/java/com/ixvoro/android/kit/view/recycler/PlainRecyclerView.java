/*
 * A RecyclerView that adds nothing, exposing only the Context constructor so it can be built in
 * code.
 */
package com.ixvoro.android.kit.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class PlainRecyclerView extends RecyclerView {

    public PlainRecyclerView(Context context) {
        super(context);
    }
}
