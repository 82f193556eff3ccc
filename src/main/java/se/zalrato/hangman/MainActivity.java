package se.zalrato.hangman;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main game screen. Loads the app setting and the saved game from the database and starts play
 * once both have arrived. It then handles guesses from the on-screen and hardware keyboards,
 * spending and earning diamonds, and banner and rewarded ads.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener,
        KeyboardFragment.OnClickListener,
        DatabaseCallback
{
    private static final String LOG_TAG = "MainActivity";

    /**
     * At most four sounds play at the same time.
     */
    private static final int SOUND_MAX_STREAMS = 4;
    private static final int DEFAULT_APP_SETTINGS_ID = 1;
    private static final int DEFAULT_GAME_ID = 1;

    private Categories categories;

    private CategoryEntry currentCategoryEntry;
    private WordEntry currentWordEntry;

    private ConstraintLayout clMainActivity;
    private AppCompatTextView tvCategory = null;
    private AppCompatTextView tvWord = null;

    private AppCompatImageView ivManLevels;
    private AppCompatImageView ivManAnimation;
    private AnimationDrawable manAnimation = null;

    private AppCompatTextView tvWonValue;
    private AppCompatTextView tvLostValue;
    private AppCompatTextView tvDiamond;
    /**
     * Blocks letter input and further diamond use while a diamond is flying to a letter.
     */
    private boolean diamondAnimationOngoing = false;

    private SoundPool soundPool;
    private int success, lost, right, wrong;

    private KeyboardFragment keyboardFragment = null;

    private AppCompatImageView diamondAnimationImage = null;
    private AdView adView = null;

    private boolean firebaseCheckDone = false;
    private boolean isFirebaseTestDevice = false;

    /**
     * Rewards waiting to be granted, each shown in its own snackbar.
     */
    private final List<Reward> rewards = new ArrayList<>();
    private RewardedAd rewardedAd;

    private AppSetting appSetting = null;
    private Game game;

    private DatabaseHandler databaseHandler = null;

    /**
     * Set by the found and not-found callbacks alike. startGame and the menu wait for both flags.
     */
    private boolean appSettingInitialized = false;
    private boolean gameInitialized = false;

    ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate");
        setContentView(R.layout.activity_main);

        // Initialize Google Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Prepare the categories
        categories = Categories.getInstance(this);
        categories.setDefaultCategoriesIfNeeded();
        categories.refreshSelectedCategoriesList();

        // Create an application setting and a game object
        appSetting = new AppSetting();
        // If no stored setting is found, this default object is kept and used. Its id lets later
        // inserts target the same row.
        appSetting.appId = DEFAULT_APP_SETTINGS_ID;
        game = new Game();
        // onGameNotFound keeps this default game, so its id must match the id passed to getGame
        // and later to insertGame.
        game.id = DEFAULT_GAME_ID;

        // Fetch application setting and a game from the DB
        databaseHandler = DatabaseHandler.getInstance(this);
        // Both fetches report back through the DatabaseCallback methods at the end of this class.
        // Until both have reported, appSetting and game are the default objects created above.
        databaseHandler.getAppSetting(this, DEFAULT_APP_SETTINGS_ID);
        databaseHandler.getGame(this, DEFAULT_GAME_ID);

        // Create the banner ad
        adView = findViewById(R.id.adView);
        loadBannerAd();
        loadRewardedAd();

        // Find the keyboard fragment and set default keyboard state
        keyboardFragment = (KeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.keyboard_fragment_container);
        // Keyboard and Next stay hidden until startGame shows the right one for the loaded game.
        if(keyboardFragment != null) {
            keyboardFragment.hideKeyboard();
            keyboardFragment.hideNext();
        }

        // Find the image that displays the man state during the game
        // and the image that displays the jumping man animation.
        ivManLevels = findViewById(R.id.ivManLevels);
        ivManAnimation = findViewById(R.id.ivManAnimation);
        // The image's drawable in the layout must be an AnimationDrawable, or this cast fails.
        manAnimation = (AnimationDrawable) ivManAnimation.getDrawable();

        // Find the image that displays the animated diamond
        diamondAnimationImage = findViewById(R.id.ivAnimationDiamond);

        // Constraint layout used to get coordinates of mid/bottom
        clMainActivity = findViewById(R.id.clMainActivity);

        // Find the category and word text views and set the word listener
        tvCategory = findViewById(R.id.tvCategory);
        tvWord = findViewById(R.id.tvWord);
        tvWord.setOnClickListener(this);

        // Find score and diamond text views and set the diamond listener
        tvWonValue = findViewById(R.id.tvWon);
        tvLostValue = findViewById(R.id.tvLost);
        tvDiamond = findViewById(R.id.tvDiamond);
        tvDiamond.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Replace the splash window background
        getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDark);

        // Create callback used to get data from next activity
        createCategoryActivityResultCallback();
    }

    /**
     * The system setting is read only once. Later calls return the cached result.
     */
    private boolean isFirebaseTestDevice() {
        if (!firebaseCheckDone) {
            // The constant comes first, so a missing setting (null) counts as false.
            isFirebaseTestDevice = "true".equals(Settings.System.getString(getContentResolver(), "firebase.test.lab"));
            firebaseCheckDone = true;
        }
        return isFirebaseTestDevice;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart");
        // A new pool is built and the sounds reloaded on every start, because onStop releases the
        // pool. The sound ids change with each load.
        loadSound(getApplicationContext());
        // onStop stops the jumping man, so a won word shows him jumping again on return.
        if (game.manState.isManHappy()) {
            startJumpingMan();
        }
    }

    void startGame() {

        // Both database callbacks call startGame, so it runs in full only on the second of them,
        // whichever arrives last. The category result callback also calls it once both flags are
        // already set.
        if(!appSettingInitialized || !gameInitialized) {
            Log.d(LOG_TAG, "startGame - data is not ready yet");
            return;
        }

        // Startup game - check that we have the necessary objects and information needed to continue.
        // If not setup a new game with new word.
        if (game.isCurrentWordAndCategorySet()) {
            Log.d(LOG_TAG, "Fetch current, category=" + game.getCategoryId() + " WordId=" + game.getWordId());
            // The game has been resumed, find the category for the existing game
            currentCategoryEntry = categories.getCategory(game.getCategoryId());
            // A stored word is reused only if its category still exists and has the current
            // default language. Otherwise a new word is drawn.
            if (currentCategoryEntry == null || !currentCategoryEntry.getLanguage().equals(categories.getMyDefaultLanguage())) {
                // Category missing or game language does not match category language =>
                // none of the categories have a "hit", therefore generate a new word.
                Log.d(LOG_TAG, "2. Generate new word");
                startNewWord();
            } else {
                // Fetch a category and get the word entry in the category
                if(currentCategoryEntry.isSelected()) {
                    // Get word from existing category
                    currentWordEntry = currentCategoryEntry.getWordEntry(game.getWordId());
                    Log.d(LOG_TAG, "0. Old word " + game.id + " " + game.manState.getManState());
                } else {
                    // The category of the previous word is no longer selected => Generate a new word.
                    Log.d(LOG_TAG, "1. Generate new word");
                    startNewWord();
                }
            }
        } else {
            Log.d(LOG_TAG, "3. Generate new word");
            startNewWord();
        }

        if (adView != null) {
            // On the first start the banner resumes here, after data loading. onResume resumes it
            // on each later return, while pause in onPause has no such guard.
            adView.resume();
        }

        updateKeyboardInUI();

        // Every branch above leaves currentCategoryEntry set, so it is never null here.
        updateCategoryInUI(currentCategoryEntry.getName());
        updateManInUI();
        updateDiamondInUI(game.diamond);
        updateScoreInUI(game.score);

        showOrHideKeyboard();
        updateWordInUI();
        // The menu may have been prepared, and disabled, while the data were loading.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        // startGame does not run on a return from another screen, so the banner paused in onPause
        // resumes here once the data have loaded.
        if (adView != null && appSettingInitialized && gameInitialized) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity itself pauses.
        Log.d(LOG_TAG, "onPause");

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(LOG_TAG, "onStop");

        // Save global data
        databaseHandler.insertGame(this, game);

        // Stop the jumping man animation
        stopJumpingMan();

        // Save the status of the words and score
        categories.saveCategoriesToDB();

        // Sound
        soundPool.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    // Show the keyboard and hide the next button if the word is not yet solved.
    // If the word is solved show the next button and hide the keyboard.
    private void showOrHideKeyboard() {
        // Happy or sad means the word is finished, won or lost.
        if (game.manState.isManHappyOrSad()) {
            hideKeyboardShowNext();
        } else {
            showKeyboardHideNext();
        }
    }

    private void showKeyboardHideNext() {
        keyboardFragment.hideNext();
        keyboardFragment.showKeyboard();
    }

    // Show next button and hide the letter keyboard
    private void hideKeyboardShowNext() {
        keyboardFragment.hideKeyboard();
        keyboardFragment.showNext();
    }

    private void updateWordInUI() {
        if (game.manState.isManHappyOrSad()) {
            // The word is clickable only when finished. onClick then opens it in a browser.
            tvWord.setText(game.theWord.getWord());
            tvWord.setEnabled(true);
        } else {
            tvWord.setText(game.theWord.getDashedWord());
            tvWord.setEnabled(false);
        }
    }

    private void updateCategoryInUI(String category) {
        tvCategory.setText(category);
    }

    // We assume that we have been given new a word
    private void updateKeyboardInUI() {
        // Does nothing if appSetting is null.
        if(appSetting != null) {
            // The layout depends on both the category language and the qwerty or abcdef setting.
            keyboardFragment.setKeyboardLayout(currentCategoryEntry.getLanguage(), appSetting.isKeyboardQwerty());
            keyboardFragment.setKeyboardButtonsStates(game.theWord);
        }
    }

    private SoundPool getSoundPool()
    {
        // SoundPool.Builder and AudioAttributes exist from API 21. Older devices use the
        // deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            return new SoundPool.Builder().setMaxStreams(SOUND_MAX_STREAMS).setAudioAttributes(aa).build();
        } else {
            return new SoundPool(SOUND_MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void loadSound(Context context)
    {
        soundPool = getSoundPool();
        // Each stored id is the handle later passed to playSound.
        success = soundPool.load(context, R.raw.success, 1);
        lost = soundPool.load(context, R.raw.lost, 1);
        right = soundPool.load(context, R.raw.right, 1);
        wrong = soundPool.load(context, R.raw.wrong, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Until both database results have arrived, the whole menu group 0 is disabled, because
        // the items below read appSetting and game.
        if(appSettingInitialized && gameInitialized) {
            MenuItem menuItem;

            menuItem = menu.findItem(appSetting.isSoundOn() ? R.id.action_sound_on : R.id.action_sound_off);
            menuItem.setChecked(true);

            // if the word is solved we have our next button that should be used instead of diamond
            menuItem = menu.findItem(R.id.action_use_a_diamond);
            // Once the word is finished the Next button is used instead, so using a diamond is
            // offered only during play.
            menuItem.setEnabled(game.diamond.isDiamondsAvailable() && !game.manState.isManHappyOrSad());

            menuItem = menu.findItem(appSetting.isKeyboardQwerty() ? R.id.action_qwerty : R.id.action_abcdef);
            menuItem.setChecked(true);
        } else {
            // Data is not ready yet, disable options
            menu.setGroupEnabled(0, false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_about) {
            startAboutActivity();
            return true;
        }
        if (id == R.id.action_categories) {
            startCategoryActivityForResult();
            return true;
        }
        if (id == R.id.action_discard) {
            actionDiscardClearStatistics();
            return true;
        }
        if (id == R.id.action_sound_on) {
            actionEnableSound(true);
            return true;
        }
        if (id == R.id.action_sound_off) {
            actionEnableSound(false);
            return true;
        }
        if (id == R.id.action_use_a_diamond) {
            useOneDiamond();
            return true;
        }
        if (id == R.id.action_reward_ads_diamond) {
            showRewardedAd();
            return true;
        }
        if (id == R.id.action_abcdef || id == R.id.action_qwerty) {
            actionSetKeyboard(item.getItemId());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void actionEnableSound(boolean enable) {
        if(enable) {
            appSetting.setSoundOn();
        } else {
            appSetting.setSoundOff();
        }
        databaseHandler.insertAppSetting(this, appSetting);
    }

    private void actionSetKeyboard(int menuId) {
        if(menuId == R.id.action_qwerty) {
            appSetting.setKeyboardQwerty();
        } else {
            appSetting.setKeyboardAbcdef();
        }
        databaseHandler.insertAppSetting(this, appSetting);
        updateKeyboardInUI();
    }

    private void actionDiscardClearStatistics() {
        // Statistics are cleared when the snackbar is dismissed without pressing undo
        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.clSnackbar),
                R.string.clear_score, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, view -> {
                    // Nothing to be done here
                });

        mySnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Any dismissal except pressing undo clears the statistics. This includes the
                // timeout, a swipe, or another snackbar replacing this one.
                if(event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    clearStatistics();
                    updateScoreInUI(game.score);
                }
            }
        });
        mySnackbar.show();
    }

    private void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        // If this activity is already on the stack, the activities above it are cleared instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void createCategoryActivityResultCallback() {
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as a cancel or back press, leaves the current
                    // game untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Categories were changed in CategoryActivity,
                        // refresh them and resume game
                        categories.setDefaultCategoriesIfNeeded();
                        categories.refreshSelectedCategoriesList();
                        // Scores are derived from the per-category counters, so they must be
                        // rebuilt after categories change.
                        game.score.updateFromCategories(categories);
                        startGame();
                    }
                });
    }

    private void startCategoryActivityForResult() {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityResultLauncher.launch(intent);
    }

    // Use the default locale for Swedish, otherwise US
    private Locale getMyDefaultLocale()
    {
        Locale localeWord;
        Locale localeApp = Locale.getDefault();
        String language = localeApp.getLanguage();

        // Only a Swedish default locale is kept for word links. Every other locale is replaced
        // with US.
        if (language.equals("sv")) {
            localeWord = localeApp;
        } else {
            localeWord = Locale.US;
        }
        return localeWord;
    }

    private void startNewWord()
    {
        // Get a random category from the selected categories (even if only one category is selected) and find a word to display.
        currentCategoryEntry = categories.getRandomCategoryFromSelected();
        // Get a random word form the category
        currentWordEntry = currentCategoryEntry.getRandomWordEntry();

        game.startNewWord(
            currentWordEntry.getId(),
            currentCategoryEntry.getID(),
            currentWordEntry.getWord());
    }

    private void updateManInUI()
    {
        // The image level equals the man state number, and selects the drawing for that state.
        ivManLevels.setImageLevel(game.manState.getManState());
        // A reset stops the jumping animation and a win starts it. A loss leaves it as it is.
        if (game.manState.isManReset()) {
            stopJumpingMan();
        } else if(game.manState.isManHappy()) {
            startJumpingMan();
        }
    }

    private void stopJumpingMan() {
        manAnimation.stop();
        ivManAnimation.setVisibility(View.INVISIBLE);
    }

    private void startJumpingMan() {
        ivManAnimation.setVisibility(View.VISIBLE);
        manAnimation.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvWord) {
            if (game.manState.isManHappyOrSad()) {
                showWordInWebBrowser(game.theWord.getWordForWeb(getMyDefaultLocale()));
            }
        } else if (v.getId() == R.id.tvDiamond) {
            useOneDiamond();
        }
    }

    void showWordInWebBrowser(String wordForUrl) {
        // The word is appended directly to the link string resource.
        Uri webpage = Uri.parse(getString(R.string.link_wikipedia) + wordForUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.link_wikipedia_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void animatePlusDiamond()
    {
        // Get the mid and bottom position
        float startX = clMainActivity.getX() + clMainActivity.getWidth() / 2.0F;
        float startY = clMainActivity.getY() + clMainActivity.getHeight();

        // Convert the target location
        int []toLocation = new int[2];
        getDiamondLocationInWindow(toLocation);
        float endX = toLocation[0];
        // Moves the image to end one image height above the diamond counter's top, so it sits just
        // above the counter.
        float endY = toLocation[1] - diamondAnimationImage.getHeight();

        // Place image at start position
        diamondAnimationImage.setX((startX - diamondAnimationImage.getWidth() / 2.0F));
        diamondAnimationImage.setY(startY);

        ObjectAnimator animAlpha =  ObjectAnimator.ofFloat(diamondAnimationImage, View.ALPHA, 0.0F, 1.0F);
        animAlpha.setRepeatCount(0);
        animAlpha.setDuration(2000);
        animAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ObjectAnimator objectAnimator = (ObjectAnimator)animation;
                AppCompatImageView target = (AppCompatImageView)objectAnimator.getTarget();
                if(target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator objectAnimator = (ObjectAnimator)animation;
                AppCompatImageView target = (AppCompatImageView)objectAnimator.getTarget();
                if(target != null) {
                    target.setVisibility(View.INVISIBLE);
                }
                // The count was already raised in triggerDiamondEarnedSnackBar. It is redrawn here
                // so the new number appears only when the diamond arrives.
                updateDiamondInUI(game.diamond);
            }
        });

        // Only an end value is given, so each animator starts from the translation just set by
        // setX and setY.
        ObjectAnimator animTranslateX =  ObjectAnimator.ofFloat(diamondAnimationImage, View.TRANSLATION_X, endX);
        animTranslateX.setRepeatCount(0);
        animTranslateX.setDuration(2000);
        ObjectAnimator animTranslateY =  ObjectAnimator.ofFloat(diamondAnimationImage, View.TRANSLATION_Y, endY);
        animTranslateY.setRepeatCount(0);
        animTranslateY.setDuration(2000);

        AnimatorSet animatorSet = new AnimatorSet();
        // The flight starts one second after the snackbar is shown.
        animatorSet.setStartDelay(1000);
        animatorSet.playTogether(animAlpha, animTranslateX, animTranslateY);
        animatorSet.start();
    }

    private void useOneDiamond() {
        // When the word is finished, the diamond acts as the Next button and nothing is spent.
        if (game.manState.isManHappyOrSad()) {
            // The word is solved show next
            onNextClicked();
        } else {
            // Check there are still diamonds available and no current diamond animation running.
            if (game.diamond.isDiamondsAvailable() && !diamondAnimationOngoing) {

                char char2Hit = game.theWord.getOneRandomHitLetter();
                // '?' is the value returned when no hidden letter remains. Returning here, before
                // the flag is set and the diamond is spent, leaves the game state unchanged.
                if(char2Hit == TheWord.NO_LETTER)
                    return; // Should not happen the word is solved if this happens

                // While this flag is true, onLetterClicked ignores all input, and further diamond
                // use is refused.
                diamondAnimationOngoing = true;

                // The diamond is deducted and shown at once, before the letter is revealed at the
                // end of the animation.
                game.diamond.useOneDiamond();
                updateDiamondInUI(game.diamond);

                int []fromLocation = new int[2];
                int []toLocation = new int[2];

                getDiamondLocationInWindow(fromLocation);
                keyboardFragment.getLetterLocationInWindow(char2Hit, toLocation);

                diamondAnimationImage.setX(fromLocation[0]);
                diamondAnimationImage.setY((fromLocation[1] - diamondAnimationImage.getHeight()));

                float endX = toLocation[0];
                // Aims the image's vertical middle at the letter's top edge. For example, a letter
                // at y=900 and a 60 px image give endY = 870.
                float endY = toLocation[1] - diamondAnimationImage.getHeight() / 2.0F;

                ObjectAnimator animTranslateX =  ObjectAnimator.ofFloat(diamondAnimationImage, View.TRANSLATION_X, endX);
                animTranslateX.setRepeatCount(0);
                animTranslateX.setDuration(1200);
                ObjectAnimator animTranslateY =  ObjectAnimator.ofFloat(diamondAnimationImage, View.TRANSLATION_Y, endY);
                animTranslateY.setRepeatCount(0);
                animTranslateY.setDuration(1200);
                // Only the Y animator has the listener. Both animators have the same 1200 ms
                // duration, so its end marks the end of the whole move.
                animTranslateY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ObjectAnimator objectAnimator = (ObjectAnimator)animation;
                        AppCompatImageView target = (AppCompatImageView)objectAnimator.getTarget();
                        if(target != null) {
                            target.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ObjectAnimator objectAnimator = (ObjectAnimator)animation;
                        AppCompatImageView target = (AppCompatImageView)objectAnimator.getTarget();

                        if(target != null) {
                            target.setVisibility(View.INVISIBLE);
                        }
                        // The flag must be cleared before onLetterClicked is called, otherwise
                        // that call would return at once and the letter would never be applied.
                        diamondAnimationOngoing = false;
                        onLetterClicked(char2Hit);
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animTranslateX, animTranslateY);
                animatorSet.start();
            }
        }
    }

    private void playSound(int id)
    {
        if(appSetting.isSoundOn()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                // Plays at the media volume's fraction of its maximum, for example 7 of 15 gives
                // about 0.47 on both channels.
                float volume = actualVolume / maxVolume;
                soundPool.play(id, volume, volume, 1, 0, 1f);
            }
        }
    }

    private void clearStatistics() {
        // Both the game totals and the per-category counters are cleared, and the categories are
        // saved at once.
        game.score.reset();
        game.score.clearStatistics(categories);
        categories.saveCategoriesToDB();
    }

    //KeyboardFragment.OnClickListener
    @Override
    public void onNextClicked() {
        // Get new random word and reset/reload the man and the display
        startNewWord();

        // Reset the keyboard
        keyboardFragment.setKeyboardButtonsStates(game.theWord);
        // These UI updates must follow startNewWord, which changes currentCategoryEntry and
        // game.theWord.
        updateCategoryInUI(currentCategoryEntry.getName());
        updateManInUI();
        updateWordInUI();
        showKeyboardHideNext();
    }

    @Override
    public void onLetterClicked(char letter) {
        if (diamondAnimationOngoing) {
            return; // do nothing if we are currently doing an animation triggered by diamond
        }

        int sound;

        // This call both tests the letter and records it as a hit or a miss, so it must run only
        // once per guess.
        if (game.theWord.isLetterAHitAndUpdateHitMissLetters(letter)) {
            keyboardFragment.setButtonGreen(letter);
            if (game.theWord.isWordSolved()) {
                game.score.wonPlusPlus();
                currentCategoryEntry.wonPlusPlus();
                game.manState.setManHappy();
                // The counter is raised before the five-in-a-row check below, so the fifth
                // straight win counts toward it.
                game.fiveWordsPlusPlus();

                if(game.isWordFlawless()) {
                    // Rewards are only queued here. The snackbar call below grants and shows them.
                    rewards.add(new Reward(R.string.flawless, 1));
                }

                if (game.isFiveWordsCorrectInARow()) {
                    // Got a diamond every five guessed word in a row
                    game.resetFiveWords();
                    rewards.add(new Reward(R.string.five_in_a_row, 1));
                }

                triggerDiamondEarnedSnackBar();

                sound = success;
                updateScoreInUI(game.score);
                hideKeyboardShowNext();
            } else {
                sound = right;
            }
            // We have a hit so update the word interface
            updateWordInUI();
        } else {
            // The man is advanced first, so isManSad reflects this miss.
            game.manState.manPlusPlus();
            game.setNotFlawlessWord();
            keyboardFragment.setButtonRed(letter);
            if (game.manState.isManSad()) {
                // The word is lost, the five in a row streak is broken
                game.resetFiveWords();
                game.score.lostPlusPlus();
                currentCategoryEntry.lostPlusPlus();
                // Shows the full word, so the finished display below uses the revealed text.
                game.theWord.revealWord();
                sound = lost;
                updateScoreInUI(game.score);
                hideKeyboardShowNext();
                updateWordInUI();
            } else {
                sound = wrong;
            }
        }
        updateManInUI();
        playSound(sound);
    }

    private void updateScoreInUI(Score score) {
        tvWonValue.setText(score.getWonAsString());
        tvWonValue.setContentDescription(getString(R.string.won) + " " + score.getWonAsString());
        tvLostValue.setText(score.getLostAsString());
        tvLostValue.setContentDescription(getString(R.string.lost) + " " + score.getLostAsString());
    }

    private void updateDiamondInUI(Diamond diamond) {
        tvDiamond.setText(diamond.getDisplayString());
        tvDiamond.setContentDescription(getString(R.string.diamond) + " " + diamond.getDisplayString());
    }

    private void getDiamondLocationInWindow(int[] position) {
        tvDiamond.getLocationInWindow(position);
    }

    // AdMob functions
    private void loadBannerAd() {
        if(isFirebaseTestDevice()) {
            // No banner ad on Firebase test lab devices
            adView.setVisibility(View.INVISIBLE);
        } else {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void loadRewardedAd() {
        final String adUnitId;
        if (isFirebaseTestDevice()) {
            // use the test rewarded video
            adUnitId = getString(R.string.admob_ad_video_test_unit_id);
        } else {
            // use the real rewarded video
            adUnitId = getString(R.string.admob_ad_video_unit_id);
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so we don't show the ad a second time.
                rewardedAd = null;
                // Processes whatever the reward callback in showRewardedAd queued while the ad was
                // open. If nothing was earned, this returns without effect.
                triggerDiamondEarnedSnackBar();
                // Begin load a new add so we can show a new video later on
                loadRewardedAd();
            }
        };

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, adUnitId, adRequest, adLoadCallback);
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            // Does nothing when no ad is loaded, for example after a failed load or while the next
            // ad is still loading.
            rewardedAd.show(this, rewardItem -> rewards.add(new Reward(R.string.rewarded_ad_video, rewardItem.getAmount())));
        }
    }

    // Letters typed on a hardware keyboard are converted to upper case and handled like
    // keyboard clicks. The Swedish letters are only accepted for Swedish categories.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys without a printable character give 0, which fails every letter test below and falls
        // through to super.
        char letter = (char) event.getUnicodeChar();

        // Once the word is won or lost, keys are passed on without changing the game.
        if(game.manState.isManHappyOrSad()) {
            // Game is standing still, therefore nothing to do for typing on the keyboard
            return super.onKeyUp(keyCode, event);
        }

        boolean isCurrentLanguageSwedish = (currentCategoryEntry != null && currentCategoryEntry.isLanguageSwedish());

        // The Swedish letters are accepted only while the current category is Swedish. Other keys
        // are accepted only for a to z in either case.
        boolean isSwedishLetter =
                isCurrentLanguageSwedish &&
                        ((letter == 'å') || (letter == 'Å') ||
                         (letter == 'ä') || (letter == 'Ä') ||
                         (letter == 'ö') || (letter == 'Ö'));
        boolean isRegularLetter = ((letter >= 'a') && (letter <= 'z'));
        boolean isGenerallyCapitalLetter = ((letter >= 'A') && (letter <= 'Z'));

        if(isSwedishLetter || isRegularLetter || isGenerallyCapitalLetter) {
            String letterExternal = String.valueOf(letter);
            // Letters are stored in upper case, for example 'a' becomes "A" and 'ö' becomes "Ö".
            String letterInternal = letterExternal.toUpperCase();

            // Letters already guessed are not reapplied. The key event is passed on instead.
            if(game.theWord.isLetterUnused(letterInternal)) {
                onLetterClicked(letterInternal.charAt(0));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    // Present a diamond earned snack bar
    private void triggerDiamondEarnedSnackBar() {

        // The rewards are drained one at a time: each dismissed snackbar calls this method again,
        // until the list is empty. An empty list ends the chain.
        if(rewards.isEmpty()) {
            // All done, no more diamonds to add
            return;
        }

        // Get one reward from the list
        Reward reward = rewards.remove(0);
        // Add the reward diamonds
        game.diamond.addDiamonds(reward.amount);
        // Animate the diamond going to the diamond button
        animatePlusDiamond();

        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.clSnackbar),
                reward.asString(getApplicationContext()).toUpperCase(), Snackbar.LENGTH_LONG);

        mySnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                updateDiamondInUI(game.diamond);
                triggerDiamondEarnedSnackBar();
            }
        });
        mySnackbar.show();
    }

    @Override
    public void onAppSettingFetched(AppSetting appSetting) {
        // Replaces the default setting created in onCreate. Anything that captured the old object
        // keeps the old one.
        this.appSetting = appSetting;
        Log.d(LOG_TAG, "onAppSettingFetched");
        appSettingInitialized = true;
        startGame();
    }

    @Override
    public void onAppSettingNotFound() {
        Log.d(LOG_TAG, "onAppSettingNotFound. Continue with default app setting");
        appSettingInitialized = true;
        startGame();
    }

    @Override
    public void onAppSettingInsertSuccess(AppSetting appSetting) {
        Log.d(LOG_TAG, "onAppSettingInsertSuccess");
    }

    @Override
    public void onAppSettingInsertFailed(AppSetting appSetting) {
        Log.d(LOG_TAG, "onAppSettingInsertFailed");
    }

    @Override
    public void onGameFetched(Game game) {
        // Replaces the default game. Its score is then rebuilt from the categories rather than
        // trusted as stored.
        this.game = game;
        Log.d(LOG_TAG, "onGameFetched");
        game.score.updateFromCategories(categories);
        gameInitialized = true;
        startGame();
    }

    @Override
    public void onGameNotFound() {
        Log.d(LOG_TAG, "onGameNotFound. Continue with default game");
        // Keeps the default game but still builds its score from the stored category counters.
        game.score.updateFromCategories(categories);
        gameInitialized = true;
        startGame();
    }

    @Override
    public void onGameInsertSuccess(Game game) {
        Log.d(LOG_TAG, "onGameInsertSuccess");
    }

    @Override
    public void onGameInsertFailed(Game game) {
        Log.d(LOG_TAG, "onGameInsertFailed");
    }
}
