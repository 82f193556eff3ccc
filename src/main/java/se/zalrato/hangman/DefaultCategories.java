package se.zalrato.hangman;

import java.util.ArrayList;
import java.util.List;

// Builds the list of built-in English and Swedish categories, grouped by level.
public class DefaultCategories {
    // English - EASY
    private static final int EN_EASY_COLORS = 0;
    /**
     * Each language and level has its own block of 100 ids: English easy, medium and hard start at
     * 0, 100 and 200, and Swedish at 300, 400 and 500. No two entries here share an id, so a new
     * category needs an id not yet used in its block.
     */
    private static final int EN_EASY_VEHICLES = 1;
    private static final int EN_EASY_MONTHS = 2;
    private static final int EN_EASY_WEEKDAYS = 3;
    private static final int EN_EASY_SEASONS = 4;
    private static final int EN_EASY_NUMBERS = 5;
    private static final int EN_EASY_ANIMALS = 6;
    private static final int EN_EASY_FRUITS = 7;
    // English - MEDIUM
    private static final int EN_MEDIUM_ANIMALS = 100;
    private static final int EN_MEDIUM_FRUITS = 101;
    private static final int EN_MEDIUM_MOVIES = 102;
    private static final int EN_MEDIUM_CAR_MANUFACTURER = 103;
    private static final int EN_MEDIUM_WATER_ANIMALS = 104;
    private static final int EN_MEDIUM_FLYING_ANIMALS = 105;
    // English - HARD
    private static final int EN_HARD_ANIMALS = 200;
    private static final int EN_HARD_MUSIC_ARTISTS = 201;
    private static final int EN_HARD_COUNTRIES = 202;
    private static final int EN_HARD_FRUITS = 203;
    private static final int EN_HARD_MOVIES = 204;
    private static final int EN_HARD_CAPITAL_CITIES = 205;
    private static final int EN_HARD_CARTOONS = 206;
    private static final int EN_HARD_CAR_MANUFACTURERS = 207;

    // Swedish - EASY
    private static final int SV_EASY_COLORS = 300;
    private static final int SV_EASY_VEHICLES = 301;
    private static final int SV_EASY_WEEKDAYS = 302;
    private static final int SV_EASY_MONTHS = 303;
    private static final int SV_EASY_SEASONS = 304;
    private static final int SV_EASY_NUMBERS = 305;
    private static final int SV_EASY_ANIMALS = 306;
    private static final int SV_EASY_FRUITS = 307;
    // Swedish - MEDIUM
    private static final int SV_MEDIUM_ANIMALS = 401;
    private static final int SV_MEDIUM_FRUITS = 403;
    /**
     * Swedish medium ids are not declared in numeric order, and 400 is unused. Ids within a block
     * are distinct but not contiguous, and nothing in this class depends on their order.
     */
    private static final int SV_MEDIUM_COUNTRIES = 402;
    private static final int SV_MEDIUM_CAR_MANUFACTURERS = 404;
    // Swedish - HARD
    private static final int SV_HARD_SWEDISH_MUSIC_ARTISTS = 500;
    private static final int SV_HARD_MUSIC_ARTISTS = 501;
    private static final int SV_HARD_ANIMALS = 502;
    private static final int SV_HARD_COUNTRIES = 503;
    private static final int SV_HARD_FRUITS = 504;
    private static final int SV_HARD_CAPITAL_CITIES = 505;
    private static final int SV_HARD_CARTOONS = 506;
    private static final int SV_HARD_CAR_MANUFACTURERS = 507;

    /**
     * Returns a new ArrayList on each call, so a caller can change it without affecting later
     * calls. Entries appear in the order they are added: all English before all Swedish, and easy,
     * medium, hard within each language. Within a level this order differs from the id order, for
     * example water animals (104) comes before animals (100).
     */
    public List<CategoryEntry> getCategoryList() {
        List<CategoryEntry> categoryList = new ArrayList<>();
        // English - EASY
        categoryList.add(new CategoryEntry(EN_EASY_COLORS, "Colors", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_VEHICLES, "Vehicles", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_MONTHS, "Months", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_WEEKDAYS, "Weekdays", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_SEASONS, "Seasons", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_NUMBERS, "Numbers", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_ANIMALS, "Animals", "en", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(EN_EASY_FRUITS, "Fruits", "en", Level.LEVEL_EASY));
        // English - MEDIUM
        categoryList.add(new CategoryEntry(EN_MEDIUM_WATER_ANIMALS, "Water animals", "en", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(EN_MEDIUM_FLYING_ANIMALS, "Flying animals", "en", Level.LEVEL_MEDIUM));
        // "Animals" is also the name at easy and hard. Entries with the same name are told apart
        // only by id and level, not by name.
        categoryList.add(new CategoryEntry(EN_MEDIUM_ANIMALS, "Animals", "en", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(EN_MEDIUM_FRUITS, "Fruits", "en", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(EN_MEDIUM_MOVIES, "Movies", "en", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(EN_MEDIUM_CAR_MANUFACTURER, "Car manufacturers", "en", Level.LEVEL_MEDIUM));
        // English - HARD
        categoryList.add(new CategoryEntry(EN_HARD_ANIMALS, "Animals", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_FRUITS, "Fruits", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_MOVIES, "Movies", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_CAR_MANUFACTURERS, "Car manufacturers", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_MUSIC_ARTISTS, "Music artists", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_COUNTRIES, "Countries", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_CAPITAL_CITIES, "Capital cities", "en", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(EN_HARD_CARTOONS, "Cartoons", "en", Level.LEVEL_HARD));

        // Swedish - EASY
        categoryList.add(new CategoryEntry(SV_EASY_COLORS, "F\u00e4rger", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_VEHICLES, "Fordon", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_WEEKDAYS, "Veckodagar", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_MONTHS, "M\u00e5nader", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_SEASONS, "\u00c5rstider", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_NUMBERS, "Siffror", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_ANIMALS, "Djur", "sv", Level.LEVEL_EASY));
        categoryList.add(new CategoryEntry(SV_EASY_FRUITS, "Frukter eller b\u00e4r", "sv", Level.LEVEL_EASY));
        // Swedish - MEDIUM
        categoryList.add(new CategoryEntry(SV_MEDIUM_ANIMALS, "Djur", "sv", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(SV_MEDIUM_FRUITS, "Frukter eller b\u00e4r", "sv", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(SV_MEDIUM_COUNTRIES, "L\u00e4nder", "sv", Level.LEVEL_MEDIUM));
        categoryList.add(new CategoryEntry(SV_MEDIUM_CAR_MANUFACTURERS, "Bilm\u00e4rken", "sv", Level.LEVEL_MEDIUM));
        // Swedish - HARD
        categoryList.add(new CategoryEntry(SV_HARD_ANIMALS, "Djur", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_FRUITS, "Frukter eller b\u00e4r", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_COUNTRIES, "L\u00e4nder", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_CAR_MANUFACTURERS, "Bilm\u00e4rken", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_SWEDISH_MUSIC_ARTISTS, "Svenska artister", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_MUSIC_ARTISTS, "Utl\u00e4ndska artister", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_CAPITAL_CITIES, "Huvudst\u00e4der", "sv", Level.LEVEL_HARD));
        categoryList.add(new CategoryEntry(SV_HARD_CARTOONS, "Seriefigurer", "sv", Level.LEVEL_HARD));
        return categoryList;
    }
}
