/*
 * Keeps one in-memory category list shared by all callers, built from DefaultCategories and
 * overlaid with saved state from CategoryDb when the instance is first created. setLanguage
 * filters it into the current-language list, refreshSelectedCategoriesList copies that list's
 * selected entries into a shuffled pool, and getRandomCategoryFromSelected walks the pool. All
 * three lists hold the same entry objects, so a change made through one shows in the others;
 * saveCategoriesToDB writes them to the database.
 */
package se.zalrato.hangman;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Categories {
    private static Categories instance = null;

    private final List<CategoryEntry> selectedCategories = new ArrayList<>();
    private final List<CategoryEntry> currentCategoriesBasedOnLanguage = new ArrayList<>();
    private final CategoryDb categoryDb;
    private final DefaultCategories defaultCategories;
    private final CategoryListUtility categoryListUtility = new CategoryListUtility();
    private List<CategoryEntry> allCategories = null;
    private String currentLanguage = "";
    private int currentCategoryIndex = 0;


    /**
     * currentLanguage starts as the empty string, so the setLanguage call here always builds the
     * filtered list.
     */
    private Categories(CategoryDb db, DefaultCategories defaultCats) {
        categoryDb = db;
        defaultCategories = defaultCats;
        initAllDefaultCategories();
        setLanguage(getMyDefaultLanguage());
    }

    /**
     * Only the first call's context is used; later calls return the same instance until
     * testHelperDeleteInstance clears it.
     */
    public static Categories getInstance(Context context) {
        if (instance == null) {
            instance = new Categories(new CategoryDb(context), new DefaultCategories());
        }
        return instance;
    }

    public static void testHelperDeleteInstance() {
        instance = null;
    }

    /**
     * Any default locale other than Swedish falls back to English.
     */
    String getMyDefaultLanguage() {
        if (Locale.getDefault().getLanguage().equals("sv"))
            return "sv";
        else
            return "en";
    }

    public CategoryListUtility getCategoryListUtility() {
        return categoryListUtility;
    }

    private void initAllDefaultCategories() {
        if (allCategories == null) {
            allCategories = defaultCategories.getCategoryList();
            updateAllCategoriesFromDB();
        }
    }

    public void setLanguage(String language) {
        // Setting the same language again does nothing and leaves the filtered list as it is.
        if (!language.equals(currentLanguage)) {
            currentCategoriesBasedOnLanguage.clear();
            for (CategoryEntry entry : allCategories) {
                if (entry.getLanguage().equals(language))
                    currentCategoriesBasedOnLanguage.add(entry);
            }
            currentLanguage = language;
        }
    }

    public List<CategoryEntry> getAllCategories() {
        return allCategories;
    }

    public List<CategoryEntry> getCurrentCategoriesBasedOnLanguage() {
        return currentCategoriesBasedOnLanguage;
    }

    void refreshSelectedCategoriesList() {
        selectedCategories.clear();
        for (CategoryEntry entry : currentCategoriesBasedOnLanguage) {
            if (entry.isSelected())
                selectedCategories.add(entry);
        }
        // The cursor is reset because the previous index may be past the end of the new pool.
        currentCategoryIndex = 0;
        Collections.shuffle(selectedCategories);
    }

    CategoryEntry getRandomCategoryFromSelected() {
        // Returns pool entries in shuffled order and reshuffles after the last one, so each
        // selected category comes up once per round: with three selected, indices 0, 1 and 2 are
        // returned, then the pool is reshuffled before index 0 comes up again. An empty pool
        // throws IndexOutOfBoundsException.
        CategoryEntry ret = selectedCategories.get(currentCategoryIndex++);
        if (currentCategoryIndex >= selectedCategories.size()) {
            currentCategoryIndex = 0;
            Collections.shuffle(selectedCategories);
        }
        return ret;
    }

    public CategoryEntry getCategory(int id) {
        for (CategoryEntry entry : currentCategoriesBasedOnLanguage) {
            if (id == entry.getID())
                return entry;
        }
        return null;
    }

    void saveCategoriesToDB() {
        for (CategoryEntry entry : allCategories) {
            entry.saveToDb(categoryDb);
        }
    }

    private void updateAllCategoriesFromDB() {
        categoryDb.updateListFromDb(allCategories);
    }

    void clearAllStats() {
        categoryListUtility.clearAllStats(currentCategoriesBasedOnLanguage);
    }

    /**
     * When nothing in the current language is selected, every easy-level category is selected, so
     * the pool built afterwards is not empty if easy categories exist.
     */
    void setDefaultCategoriesIfNeeded() {
        if (categoryListUtility.isNothingSelected(currentCategoriesBasedOnLanguage))
            categoryListUtility.selectAllAtLevel(currentCategoriesBasedOnLanguage, Level.LEVEL_EASY);
    }

}
