/*
 * Adds nothing to RecyclerView; its constructor takes the attribute set that layout inflation from
 * XML passes.
 */
package com.calratra.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
