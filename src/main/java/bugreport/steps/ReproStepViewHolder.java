/*
 * A view holder for one reproduction step row. It shows a numbered title, the step's title as
 * subtitle and the thumbnail, and sends clicks back to the RensaFenView. bind must run before any
 * click, because onClick reads the item and the title set there. A row click opens a PreviewStep,
 * while a delete click reports the adapter position and the item for removal.
 */
package bugreport.steps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;
import com.instabug.library.CustomTexts;

import app.config2.StringResolver;
import app.config2.ThemeStyler;
import app.logs.Presenter;

import reporting.preview.PreviewStep;

import ui.list.AttachmentItem;

public class ReproStepViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    private final TextView subtitleView;
    private final ImageView screenshotView;
    public final ImageView deleteButton;
    /**
     * Built in bind and reused by onClick and by the delete button's content description.
     */
    private String titleText;
    private AttachmentItem repro;
    private final RensaFenView listener;

    ReproStepViewHolder(View itemView, RensaFenView listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ib_bug_repro_step_title);
        subtitleView = itemView.findViewById(R.id.ib_bug_repro_step_sub_title);
        screenshotView = itemView.findViewById(R.id.ib_bug_repro_step_screenshot);
        deleteButton = itemView.findViewById(R.id.ib_bug_repro_step_delete);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == itemView) {
            // Falls back to the numbered title when the step has no title of its own.
            String stepName = repro.getTitle() != null ? repro.getTitle() : titleText;
            PreviewStep step = new PreviewStep(titleText, repro.getUrl(), stepName);
            listener.openStep(step);
        } else if (view.getId() == R.id.ib_bug_repro_step_delete) {
            // getAdapterPosition() gives the adapter position, which is the index the presenter removes from its
            // own list, so both lists have to stay in the same order.
            listener.onStepDeleted(getAdapterPosition(), repro);
        }
    }

    private String buildDeleteDescription(String title) {
        // Gives an empty description when the row has no delete button; bind only calls this when
        // one exists.
        if (deleteButton == null) {
            return "";
        }
        return deleteButton.getContext().getString(R.string.ibg_bug_visited_screen_delete_btn_content_description, titleText, title);

    }

    void bind(AttachmentItem repro, Presenter presenter) {
        this.repro = repro;

        // Joins the resolved numbering text and the item's type value with no separator, so a
        // resolved "Step " and type 3 give "Step 3".
        titleText = String.format(
                "%s%s",
                StringResolver.resolveString(itemView.getContext(), CustomTexts.Key.REPRO_STEPS_LIST_ITEM_NUMBERING_TITLE, R.string.IBGRensaFenListItemName),
                repro.getType()
        );
        // A missing title gives an empty subtitle and an empty title in the delete description.
        String description = repro.getTitle() != null
                ? repro.getTitle()
                : "";
        if (titleView != null) {
            titleView.setText(titleText);
            // The adapter always binds with a null presenter, so ThemeStyler gets null here.
            ThemeStyler.styleTextView(titleView, presenter);
        }

        if (subtitleView != null) {
            subtitleView.setText(description);
            ThemeStyler.styleTextViewSecondary(subtitleView, presenter);
        }

        if (screenshotView != null) {
            screenshotView.setImageBitmap(repro.getThumbnail());
        }

        // The listener is set again on every bind because recycled holders get new items; the row
        // and the delete button share this single onClick.
        itemView.setOnClickListener(this);

        if (deleteButton != null) {
            String contentDescription = buildDeleteDescription(description);
            deleteButton.setContentDescription(contentDescription);
            deleteButton.setOnClickListener(this);
        }
    }
}
