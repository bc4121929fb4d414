/*
 * Lists talking points as section headings and entry rows in one RecyclerView, choosing the row
 * type by whether an item is a SectionItem. Tapping an entry row opens its text in a viewer if
 * URLUtil accepts it as a URL, and otherwise copies the text to the clipboard and shows a toast.
 * swap replaces the whole content and redraws it.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.holders.DetailsViewHolder;
import com.brivilin.ecanvasser.us.holders.HeadingViewHolder;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.SectionItem;

import java.util.List;

public class TalkingPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> mDataset;
    private Activity mActivity;

    public TalkingPointAdapter(List<Item> myDataset, Activity activity) {
        mDataset = myDataset;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Heading rows get a holder with no click handler, so only entry rows react to taps.
        if (viewType == 0) {
            v = mActivity.getLayoutInflater().inflate(R.layout.talking_point_heading, parent, false);
            return new HeadingViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.talking_point_row, parent, false);
            // The position comes from the holder, and rows of this type hold an EntryItem, so the
            // title is read by casting.
            return new DetailsViewHolder(v, position -> {
                String item = ((EntryItem) mDataset.get(position)).title;
                // check if url else copy to clipboard
                if (URLUtil.isValidUrl(item)) {
                    Uri uri = Uri.parse(item);
                    // ACTION_VIEW lets the system pick an app that can open the URI.
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(i);
                } else {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip carries the same title text; "text" is only the clip's label.
                    ClipData clip = ClipData.newPlainText("text", ((EntryItem) mDataset.get(position)).title);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mActivity, mActivity.getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, set by the view type, decides whether the item is read as an EntryItem
        // title or a SectionItem heading.
        if (holder instanceof DetailsViewHolder)
            ((DetailsViewHolder) holder).getTitle().setText(((EntryItem) mDataset.get(position)).title);
        else ((HeadingViewHolder) holder).getTitle().setText(((SectionItem) mDataset.get(position)).getTitle());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataset.get(position) instanceof SectionItem) {
            return 0;
        }
        return 1;
    }

    /**
     * Refills the list held since construction in place, so the caller's original list changes as
     * well. A full refresh follows because every row may have changed.
     */
    public void swap(List<Item> items){
        mDataset.clear();
        mDataset.addAll(items);
        notifyDataSetChanged();
    }
}
