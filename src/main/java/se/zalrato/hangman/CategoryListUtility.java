/*
 * Stateless helpers that apply a selection change or a statistics reset to every CategoryEntry in
 * a list, or query the list's selection. Changes go through the entry setters, so only entries
 * whose state really changes become dirty and are written on their next saveToDb.
 */
package se.zalrato.hangman;

import java.util.List;

public class CategoryListUtility {

    public void selectAll(List<CategoryEntry> categories) {
        for (CategoryEntry category : categories) {
            category.setIsSelected(true);
        }
    }

    public void deSelectAll(List<CategoryEntry> categories) {
        for (CategoryEntry category : categories) {
            category.setIsSelected(false);
        }
    }

    /**
     * Exclusive: entries at the given level are selected and all others are deselected, not just
     * added to the current selection.
     */
    public void selectAllAtLevel(List<CategoryEntry> categories, Level level) {
        for (CategoryEntry category : categories) {
            if (category.getLevel() == level) {
                category.setIsSelected(true);
            } else {
                category.setIsSelected(false);
            }
        }
    }

    /**
     * Scans from the end so the first hit is the highest selected index; returns 0 when nothing is
     * selected, the same as when index 0 is the only selected entry.
     */
    public int getLastCheckedCategoryIndex(List<CategoryEntry> categories) {
        for (int index = (categories.size() - 1); index >= 0; index--) {
            CategoryEntry category = categories.get(index);
            if (category.isSelected()) {
                return index;
            }
        }

        return 0;
    }

    /**
     * Changes only the first entry with the id; an unknown id leaves the list as it is.
     */
    public void setCheckedState(List<CategoryEntry> categories, int categoryId, boolean isChecked) {
        for(int i = 0; i < categories.size(); i++) {
            CategoryEntry category = categories.get(i);
            if (category.getID() == categoryId) {
                category.setIsSelected(isChecked);
                return;
            }
        }
    }

    /**
     * Starts true, so an empty list counts as all selected; the loop stops at the first unselected
     * entry.
     */
    boolean isAllSelected(List<CategoryEntry> categories) {
        boolean isAll = true;

        for (CategoryEntry category : categories) {
            isAll = category.isSelected();
            if (!isAll) {
                break;
            }
        }

        return isAll;
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean isNothingSelected(List<CategoryEntry> categories) {
        for (CategoryEntry category : categories) {
            if (category.isSelected()) {
                return false;
            }
        }

        return true;
    }

    public void clearAllStats(List<CategoryEntry> categories) {
        for (CategoryEntry category : categories) {
            category.clearStatistics();
        }
    }

    /**
     * Same backward scan as getLastCheckedCategoryIndex, with the same 0 result when nothing is
     * selected.
     */
    public int getLastCheckedCategory(List<CategoryEntry> categories) {
        for(int index = (categories.size() - 1); index >= 0; index--) {
            CategoryEntry category = categories.get(index);
            if (category.isSelected()) {
                return index;
            }
        }

        return 0;
    }
}
