/*
 * Shows the categories for the current language as a checkable list under a header checkbox. The
 * options menu can select categories by level, select all or none, or clear every category's
 * won/lost statistics. The fragment gives the same list instance to CategoryAdapter, so
 * CategoryListUtility changes those entries in place. Each action then ends with
 * notifyDataSetChanged to redraw. Clearing statistics waits until the snackbar is dismissed, which
 * gives the user a window to undo.
 */
package se.zalrato.hangman;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class CategoryFragment
        extends ListFragment
        implements
        View.OnClickListener {

    private CategoryAdapter adapter;
    private CategoryListUtility categoryListUtility;
    /**
     * Shared with the adapter, so the selection changes made here are exactly what the list
     * displays.
     */
    private List<CategoryEntry> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The list and the utility come from the Categories singleton, so changes made here reach
        // the same entry objects it holds.
        Categories categories = Categories.getInstance(getActivity());
        list = categories.getCurrentCategoriesBasedOnLanguage();
        categoryListUtility = categories.getCategoryListUtility();

        adapter = new CategoryAdapter(getActivity(), list, categoryListUtility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = getListView();
        listView.setHeaderDividersEnabled(true);

        Activity activity = getActivity();
        // Without an activity there is no inflater, so the header, adapter and header checkbox
        // setup are all skipped.
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // The header is added before the adapter is set; the header row takes list position 0
        // above the categories.
        listView.addHeaderView(inflater.inflate(R.layout.header_categories, listView, false));
        setListAdapter(adapter);

        // Checkbox header row
        CheckBox cb = view.findViewById(R.id.cbIsSelectedHeader);
        // The header starts checked only when every category is selected, which also holds for an
        // empty list.
        cb.setChecked(categoryListUtility.isAllSelected(list));
        cb.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_categories, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_easy:
                categoryListUtility.selectAllAtLevel(list, Level.LEVEL_EASY);

                adapter.notifyDataSetChanged();
                getListView().smoothScrollToPosition(0);
                return true;
            case R.id.action_select_medium:
                categoryListUtility.selectAllAtLevel(list, Level.LEVEL_MEDIUM);

                // Select the last checked - highlight in the category list.
                int middleVisibleItem = (getListView().getLastVisiblePosition() - getListView().getFirstVisiblePosition()) / 2;
                int lastCheckedCategory = categoryListUtility.getLastCheckedCategory(list) + middleVisibleItem;
                adapter.notifyDataSetChanged();
                getListView().smoothScrollToPosition(lastCheckedCategory);
                return true;
            case R.id.action_select_hard:
                categoryListUtility.selectAllAtLevel(list, Level.LEVEL_HARD);

                // Select the last checked - highlight in the category list.
                lastCheckedCategory = categoryListUtility.getLastCheckedCategory(list);
                adapter.notifyDataSetChanged();
                getListView().smoothScrollToPosition(lastCheckedCategory);
                return true;
            case R.id.action_select_none:
                categoryListUtility.deSelectAll(list);
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_select_all:
                categoryListUtility.selectAll(list);
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_discard:
                Activity activity = getActivity();
                if (activity != null) {
                    // The snackbar is anchored to the activity's coordinatorLayout view.
                    Snackbar sb = Snackbar.make(activity.findViewById(R.id.coordinatorLayout), R.string.clear_score, Snackbar.LENGTH_LONG);
                    // The undo action needs no body: tapping it dismisses the snackbar with
                    // DISMISS_EVENT_ACTION, which the callback below treats as cancel.
                    sb.setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    sb.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Any other dismissal, such as a timeout, a swipe or replacement by
                            // another snackbar, clears the statistics; only the undo tap keeps
                            // them.
                            if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                clearStatistics();
                            }
                        }
                    });
                    sb.show();
                }

                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Only the clearing is guarded against a null list; the adapter is notified either way.
     */
    private void clearStatistics() {
        if (list != null) {
            categoryListUtility.clearAllStats(list);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the header checkbox is handled; its new checked state decides whether every
        // category is selected or deselected.
        switch (view.getId()) {
            case R.id.cbIsSelectedHeader:
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    categoryListUtility.selectAll(list);
                } else {
                    categoryListUtility.deSelectAll(list);
                }
                break;
        }
        // Redraws for any clicked view, including ids other than the header.
        adapter.notifyDataSetChanged();
    }
}
