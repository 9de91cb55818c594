/*
 * Supplies the single subheader row above the collection results in the find-collection grid. This
 * SectionAdapter accepts only position 0. That position maps to the subheader view type, inflates
 * a TextView label, and binds it to a pluralized result count and the query from the activity's
 * current findCollection.
 */
package io.zenrolin.android;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.view.SectionAdapter;

import java.text.NumberFormat;

class FindCollectionAdapter extends SectionAdapter {

    final FindCollectionBaseActivity activity;

    //constructor
    FindCollectionAdapter(FindCollectionBaseActivity activity, int sectionType) {
        super(sectionType);
        this.activity = activity;
    }

    static final int SECTION_TYPE_SUBHEADER = 1;

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: {
                return SECTION_TYPE_SUBHEADER;
            }
            default: {
                // Any position other than 0 throws, so only position 0 may ever be requested from
                // this section.
                throw new IllegalStateException(String.format("no view type for position %d", position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SECTION_TYPE_SUBHEADER: {
                TextView label = (TextView) LayoutInflater.from(activity).inflate(
                        R.layout.list_item_subheader, parent, false);
                return new SubheaderViewHolder(this, label);
            }
            default:
                return null;
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (position) {
            // getQuantityString picks the plural form from no_results, then fills the format
            // arguments with the locale-formatted count and the query. For example, 1234 results
            // in a US locale becomes "1,234". Html.fromHtml renders markup in the string. This
            // reads activity.findCollection, so a response must already be stored before binding.
            case 0:
                ((SubheaderViewHolder) holder).label
                        .setText(Html.fromHtml(activity.getResources().getQuantityString(
                                activity.pageConfig.resultsPluralsId,
                                activity.findCollection.no_results,
                                NumberFormat.getNumberInstance().format(activity.findCollection.no_results),
                                activity.findCollection.query)));
                break;
            default:
                break;
        }
    }
}
