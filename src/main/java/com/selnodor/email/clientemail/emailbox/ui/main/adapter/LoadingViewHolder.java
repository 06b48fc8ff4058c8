/*
 * Wraps the inflated loading-more row; MailAdapter's bindLoading leaves it untouched, so it holds
 * nothing beyond the view.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
