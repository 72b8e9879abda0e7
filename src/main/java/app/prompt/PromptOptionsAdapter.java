/*
 * Feeds a list of PromptOption items into a list view, one row per option. getView inflates or
 * reuses a row and keeps its child views in a holder attached as the row's tag. It can wire an
 * accessibility click, and then bindViewHolder fills in the title, description and icon and
 * applies the theme text styles. Rows without an icon or description collapse those parts, and the
 * spoken description of an option is chosen from its id.
 */
package app.prompt;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.config.SdkFacade;
import app.config2.AccessibilityHelper;
import app.config2.ThemeStyler;
import app.logs.Presenter;

import com.instabug.bug.R;
import com.instabug.library.SdkAppContext;

import java.util.ArrayList;

public class PromptOptionsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setItems is called; items are cast to PromptOption when
     * read.
     */
    private ArrayList items = new ArrayList();

    public PromptOptionsAdapter(Presenter presenter) {
        // No implementation.
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PromptOption getItem(int position) {
        return (PromptOption) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a parent there is nothing to inflate into, so no row is produced.
        if (parent == null) {
            return null;
        }

        OptionViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // cached in the tag; a reused row must carry that tag from an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ib_dialog_list_item, parent, false);
            viewHolder = new OptionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) convertView.getTag();
        }

        //  ======= Start of Accessibility ========

        if ((parent instanceof AbsListView) && AccessibilityHelper.isTalkBackEnabled()) {
            // convertView is reassigned above and so cannot be captured by the listener; this
            // final copy can.
            final View itemView = convertView;
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes a tap on the container back through the list, so the list's
                    // item-click handling runs as it would for a normal tap.
                    PromptOptionsAdapter.this.performItemClick2((ViewGroup) parent, itemView, position, view);
                }
            };

            if (viewHolder.container != null) {
                viewHolder.container.setOnClickListener(onClickListener);
                // Marks the container as important for accessibility so the screen reader treats
                // it as its own element.
                ViewCompat.setImportantForAccessibility(viewHolder.container, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }

        //  ======= End of Accessibility ========
        bindViewHolder(viewHolder, getItem(position));
        return convertView;
    }

    /**
     * bind viewholder with it's new view data
     *
     * @param vh view holder
     * @param item the prompt option
     */
    private void bindViewHolder(OptionViewHolder vh, PromptOption item) {
        if (vh.titleView != null) {
            vh.titleView.setText(item.getTitle());
        }
        if (vh.descriptionView != null) {
            // Both null and empty descriptions hide the view and remove its space from the row.
            if (TextUtils.isEmpty(item.getDescription())) {
                vh.descriptionView.setVisibility(View.GONE);
            } else {
                vh.descriptionView.setVisibility(View.VISIBLE);
                vh.descriptionView.setText(item.getDescription());
                ViewCompat.setAccessibilityDelegate(vh.descriptionView, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The spoken text comes from the option id, not from the shown text.
                        info.setContentDescription(getOptionDescription(item));
                    }
                });
            }
        }
        if (vh.icon != null) {
            // An icon resource id of 0 means the option has no icon.
            if (item.getIconResId() != 0) {
                vh.icon.setImageResource(item.getIconResId());
                vh.icon.setVisibility(View.VISIBLE);
                Drawable iconDrawable = vh.icon.getDrawable();
                // SRC_IN keeps the icon's shape and fills it with the color from
                // getScreenshotQuality.
                iconDrawable.setColorFilter(SdkFacade.getInstance().getScreenshotQuality(), PorterDuff.Mode.SRC_IN);
            } else {
                vh.icon.setVisibility(View.GONE);
                // With no icon, the title loses its margins and the description keeps only a 4
                // pixel top gap.
                setViewMargins(vh.titleView, 0, 0, 0, 0);
                setViewMargins(vh.descriptionView, 0, 4, 0, 0);
            }
        }

        // Runs after every bind, so the theme text styles are applied again each time a row is
        // reused.
        clearViewHolder(vh);
    }

    private void clearViewHolder(OptionViewHolder vh) {
        ThemeStyler.styleTextView(vh.titleView, null);
        ThemeStyler.styleTextViewSecondary(vh.descriptionView, null);
    }

    /**
     * Returns an empty string when there is no application context or when the id is not 0, 1 or
     * 3; for example, id 2 gives an empty string.
     */
    private String getOptionDescription(PromptOption item) {
        Context context = SdkAppContext.getApplicationContext();
        String description = "";
        if (context != null) {
            switch (item.getOptionId()) {
                // bug report option
                case 0:
                    description = context.getString(R.string.ib_bug_report_bug_description);
                    break;
                // feedback option
                case 1:
                    description = context.getString(R.string.ib_bug_report_feedback_description);
                    break;
                // question option
                case 3:
                    description = context.getString(R.string.ib_bug_report_question_description);
                    break;
            }
        }
        return description;
    }

    /**
     * Method to change the margins of certain view
     *
     * @param v view whose margins will be changed
     * @param l local pixels for left margin
     * @param t local pixels for top margin
     * @param r local pixels for right margin
     * @param b local pixels for bottom margin
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // A null view, or one without margin layout params, is left alone; otherwise the new
        // margins take effect on the next layout pass.
        if ((v != null) && (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * @param items list of the prompt options
     */
    public void setItems(ArrayList items) {
        // Holds the caller's list itself, so later changes to that list show up in this adapter.
        this.items = items;
    }

    /**
     * Reports the click with the row id, which equals the position, so row 2 is reported with id
     * 2.
     */
    private void performItemClick2(ViewGroup parent, View convertView, int position, View view) {
        ((AbsListView) parent).performItemClick(convertView, position, getItemId(position));
    }

    /**
     * Any lookup returns null when the layout lacks that id, which is why bindViewHolder checks
     * each field before using it.
     */
    private static class OptionViewHolder {
        public View container;
        public ImageView icon;
        public TextView titleView;
        public TextView descriptionView;

        OptionViewHolder(View rootView) {
            container = rootView.findViewById(R.id.instabug_prompt_option_container);
            icon = rootView.findViewById(R.id.instabug_prompt_option_icon);
            titleView = rootView.findViewById(R.id.instabug_prompt_option_title);
            descriptionView = rootView.findViewById(R.id.instabug_prompt_option_description);
        }
    }
}
