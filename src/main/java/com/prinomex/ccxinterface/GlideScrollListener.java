/*
 * Attached to a RecyclerView, this listener pauses Glide image requests while the list moves and
 * resumes them once the list comes to rest.
 */
package com.prinomex.ccxinterface;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class GlideScrollListener extends RecyclerView.OnScrollListener
{
    private Context context;

    public GlideScrollListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        try
        {
            // Any non-idle state, dragging or settling, pauses loads and only SCROLL_STATE_IDLE
            // resumes them; exceptions from Glide are swallowed.
            if (newState != RecyclerView.SCROLL_STATE_IDLE)
            {
                Glide.with(context).pauseRequests();
            } else
            {
                Glide.with(context).resumeRequests();
            }
        }catch (Exception ignored){}
    }
}
