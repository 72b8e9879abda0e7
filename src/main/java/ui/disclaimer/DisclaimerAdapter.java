/*
 * Binds a list of DisclaimerItem objects to two-text rows of a ListView. getView inflates a row
 * only when none is recycled, keeps its two TextViews in a ViewHolder stored as the view's tag,
 * and refills them on every call. Clickable items show an underlined title and empty content, and
 * other items show both title and content.
 */
package ui.disclaimer;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.instabug.bug.R;

import java.util.ArrayList;

public class DisclaimerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so later changes to the list show up in getCount. getItem casts each
     * element to DisclaimerItem, so an element of any other type throws ClassCastException when
     * its row is drawn.
     */
    private ArrayList disclaimers;

    public DisclaimerAdapter(Context context, ArrayList objects) {
        super();
        this.context = context;
        this.disclaimers = objects;
    }

    @Override
    public DisclaimerItem getItem(int position) {
        return (DisclaimerItem) disclaimers.get(position);
    }

    @Override
    public int getCount() {
        return disclaimers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        DisclaimerItem disclaimer = getItem(position);

        // A null convertView means there is no row to recycle. A recycled row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.instabug_lyt_item_disclaimer, parent, false);

            holder.titleView = (TextView) view.findViewById(R.id.tvKey);
            holder.contentView = (TextView) view.findViewById(R.id.tvValue);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        CharSequence title = disclaimer.getTitle();
        // Starts empty so a recycled row that now shows a clickable item drops the content text of
        // the item it showed before.
        String contentString = "";

        if (disclaimer.isClickable()) {
            SpannableString underlineString = new SpannableString(title);
            underlineString.setSpan(new UnderlineSpan(), 0, underlineString.length(), 0);
            title = underlineString;

        } else {
            contentString = String.valueOf(disclaimer.getContent());
        }

        // The layout may lack either id, so each view is set only when it was found.
        if (holder.titleView != null) {
            holder.titleView.setText(title);
        }

        if (holder.contentView != null) {
            holder.contentView.setText(contentString);
        }

        return view;
    }


    private static class ViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
