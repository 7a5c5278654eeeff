/*
 * Binds feed entries to tiles inflated from one item layout and sets each tile's text to the entry
 * name. A tap starts a view intent, through the adapter's context, on a store URI built from the
 * entry's packageee value. The list reference is kept as given, so count and positions follow that
 * list.
 */
package com.callarex.batteryalertnotifier.adds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.batteryalertnotifier.R;

import java.util.List;

/**
 * One tile per advertised app, showing its name; a tap opens the app's store page.
 */
public class IconAddsAdapter extends RecyclerView.Adapter<IconAddsAdapter.Holder> {

    public final Context context;
    public final List<IconAdds.Data> items;

    public IconAddsAdapter(Context context, List<IconAdds.Data> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the tile to the RecyclerView rather than to the inflater.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.icon_adds_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final IconAdds.Data item = items.get(position);
        holder.name.setText(item.getName());
        // Each bind sets a fresh listener that captures this position's entry, so a recycled tile
        // opens the right page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + item.getPackageee())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.addname);
        }
    }

}
