/*
 * Lists category entries as rows with a checkbox, a level and won/lost counts, and writes checkbox
 * changes back through CategoryListUtility. The header checkbox in the host activity is kept in
 * step with whether every entry is selected.
 */
package se.zalrato.hangman;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

class CategoryAdapter extends ArrayAdapter<CategoryEntry> {
    private final Activity context;
    private final List<CategoryEntry> list;
    private final CategoryListUtility categoryListUtility;

    CategoryAdapter(Activity aContext, List<CategoryEntry> aList, CategoryListUtility listUtility) {
        // No objects are passed to super, so ArrayAdapter's own list stays empty; getCount and
        // getView therefore read from list instead.
        super(aContext, R.layout.listitem_categories);
        list = aList;
        context = aContext;
        categoryListUtility = listUtility;
    }

    @Override
    public @NonNull
    View getView(int position, View view, @NonNull ViewGroup parent) {
        // ViewHolder pattern
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.listitem_categories, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvLevel = rowView.findViewById(R.id.tvLevel);
            viewHolder.cbCategory = rowView.findViewById(R.id.cbCategory);
            viewHolder.tvWon = rowView.findViewById(R.id.tvGood);
            viewHolder.tvLost = rowView.findViewById(R.id.tvBad);
            // The listener is created once per inflated row and reads the holder's current
            // categoryId, so it follows the row when the view is recycled for another entry.
            viewHolder.cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    categoryListUtility.setCheckedState(list, viewHolder.categoryId, isChecked);
                    // The header checkbox is looked up in the host activity on every change; it is
                    // checked only when every entry is selected.
                    CheckBox cbIsSelectedHeader = context.findViewById(R.id.cbIsSelectedHeader);
                    if (categoryListUtility.isAllSelected(list))
                        cbIsSelectedHeader.setChecked(true);
                    else
                        cbIsSelectedHeader.setChecked(false);
                }
            });
            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        CategoryEntry entry = list.get(position);
        // categoryId must be set before setChecked, because setChecked fires the listener, which
        // would otherwise write this entry's state to the previous entry shown in this row.
        holder.categoryId = entry.getID();
        holder.tvLevel.setText(entry.getDisplayLevel(context));
        holder.cbCategory.setChecked(entry.isSelected());
        holder.cbCategory.setText(entry.getName());
        holder.tvWon.setText(entry.getWonAsString());
        holder.tvLost.setText(entry.getLostAsString());
        return rowView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    private static class ViewHolder {
        private int categoryId;
        private TextView tvLevel;
        private CheckBox cbCategory;
        private TextView tvWon;
        private TextView tvLost;
    }

}
