/*
 * RecyclerView adapter that shows one consent row per list entry. Each row is inflated from the
 * consent list-item layout and bound through ConsentViewHolder with the single checked-state
 * callback given to the constructor.
 */
package userconsent;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;
import com.instabug.bug.userConsent.ConsentItem;

import app.logs.Presenter;

import java.util.List;

public final class ConsentAdapter extends RecyclerView.Adapter {
    private final List items;
    private final ConsentCallback checkedStateListener;

    public ConsentAdapter(List items, ConsentCallback onCheckedStateChanged, Presenter presenter) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onCheckedStateChanged, "onCheckedStateChanged");
        this.items = items;
        this.checkedStateListener = onCheckedStateChanged;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ConsentViewHolder) viewHolder, i);
    }

    public void bindViewHolder(ConsentViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Entries must be ConsentItem instances, or this cast throws ClassCastException; the list
        // is read at bind time, not copied.
        ConsentItem consentItem = (ConsentItem) items.get(i);
        
        holder.bind(consentItem, checkedStateListener, null);
    }

    @Override
    public ConsentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row gets its layout parameters.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ibg_bug_consent_list_item, viewGroup, false);
        return new ConsentViewHolder(inflate);
    }
}
