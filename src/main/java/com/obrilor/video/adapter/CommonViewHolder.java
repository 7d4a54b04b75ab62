/*
 * Plain RecyclerView holder that wraps the item view CommonAdapter builds.
 */
package com.obrilor.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super( itemView );
    }
}
