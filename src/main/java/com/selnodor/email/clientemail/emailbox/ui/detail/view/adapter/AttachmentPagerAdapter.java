/*
 * Pages a caller-supplied list of MailDetailFragment instances in a FragmentStatePagerAdapter. The
 * caller can swap the whole list through setFragments, which also notifies the pager. A null list
 * counts as empty, which both getCount and isEmpty report.
 */
package com.selnodor.email.clientemail.emailbox.ui.detail.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.mail.detail.MailDetailFragment;

import java.util.ArrayList;

public class AttachmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MailDetailFragment> fragments;

    public AttachmentPagerAdapter(FragmentManager fm, Context context, ArrayList<MailDetailFragment> fMailDetails) {
        // The Context parameter is accepted but not stored.
        super(fm);
        fragments = fMailDetails;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are re-created whenever the data changes
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the instance held in the list rather than creating a new one, so position
        // must lie in 0..getCount()-1.
        return fragments.get(position);
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public void setFragments(ArrayList<MailDetailFragment> fragments) {
        // The given list itself is stored, so later changes to it show up once the pager is
        // notified again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
