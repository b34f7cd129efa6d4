/*
 * Lets the user type text into a canvas layout and style it through five tabs: font, color, style,
 * alignment and opacity. Each tab highlights its own icon and label and shows its matching panel
 * while hiding the other four. onCreate loads the two color palettes from resource arrays into
 * static arrays and lists the bundled font assets. It then wires the grids, seek bar and tabs to
 * listener classes that receive this activity. The done tab renders the canvas layout into the
 * static capturedBitmap. It then ends the activity with RESULT_OK, either directly or after an
 * interstitial ad through TextnewDoneTask.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.TextnewColorClickListener;
import app.listeners.TextnewFontClickListener;
import app.listeners.TextnewDoneTask;
import app.listeners.TextnewShadowClickListener;
import app.listeners.TextnewNoShadowClickListener;
import app.listeners.TextCloseListener;
import app.listeners.TextSeekBarListener;
import app.listeners.TextnewOutlineColorClickListener;

import common.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;

import java.io.IOException;

import textadapters.FontAdapter;
import textadapters.TextColorAdapter;

public class TextnewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from R.array.textColors in each onCreate. Being static, the array outlives the
     * activity and is replaced by the next instance.
     */
    public static int[] textColors;
    public static int[] outlineColors;
    /**
     * Holds the last rendered canvas. It is set only when done succeeds with non-empty text and
     * stays null until then.
     */
    public static Bitmap capturedBitmap = null;

    /**
     * The five option panels. After onCreate, showPanel keeps exactly one of them visible.
     */
    public LinearLayout stylePanel, fontPanel, colorPanel, alignPanel, opacityPanel;
    public SeekBar opacitySeekBar;

    public Button positiveButton, negativeButton;
    public EditText textInput;
    public GridView fontGrid, textColorGrid, outlineColorGrid;
    public LinearLayout canvasLayout;

    /**
     * Asset paths of the bundled fonts, each prefixed with "fonts/" in onCreate. It stays null
     * when listing the folder fails.
     */
    public String[] fontFiles;

    public ImageView colorIcon, fontIcon, styleIcon, alignIcon, opacityIcon;
    public TextView fontLabel, colorLabel, styleLabel, alignLabel, opacityLabel;

    public ProgressDialog progressDialog;

    /**
     * Every click first hides the soft keyboard if some view has focus, then the view id picks the
     * action. Ids other than the done button and the five tabs do nothing.
     */
    @Override
    public void onClick(View view) {

        View focused = getCurrentFocus();
        if(focused != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }

        switch (view.getId()) {
            case R.id.doneButton:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    // A new View stands in when nothing has focus, so the call below always has a
                    // view to take a window token from.
                    focusedView = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // length() counts characters, so a single space passes this check; only a
                // completely empty field is refused.
                if (textInput.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                } else {

                    // The cursor is hidden and focus cleared before the capture so the caret is
                    // not drawn into the bitmap.
                    textInput.setCursorVisible(false);
                    textInput.clearFocus();
                    capturedBitmap = captureView(canvasLayout);
                    // When showInterstitialAd returns true, TextnewDoneTask is queued to run after
                    // the ad instead of finishing here. Otherwise the result is returned and the
                    // screen closes at once.
                    if (AdManager.showInterstitialAd(this, true)) {
                        AdManager.runAfterInterstitial(new TextnewDoneTask(this));
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }


                return;
            case R.id.tabAlign:
                // Each tab case keeps the same order: reset every tab to the primary color, tint
                // this tab's icon and label, then show its panel. Swapping the first two steps
                // would wipe the highlight just applied.
                resetTabColors();
                ViewUtils.applyTint(this, R.color.secondaryColor, alignIcon);
                ViewUtils.applyTint(this,R.color.secondaryTextColor, alignLabel);
                showPanel(alignPanel);
                return;
            case R.id.tabColor:
                resetTabColors();
                ViewUtils.applyTint(this,R.color.secondaryColor, colorIcon);
                ViewUtils.applyTint(this,R.color.secondaryTextColor, colorLabel);
                showPanel(colorPanel);
                return;
            case R.id.tabFont:
                resetTabColors();
                ViewUtils.applyTint(this,R.color.secondaryColor, fontIcon);
                ViewUtils.applyTint(this, R.color.secondaryTextColor, fontLabel);
                showPanel(fontPanel);
                return;
            case R.id.tabOpacity:
                resetTabColors();
                ViewUtils.applyTint(this,R.color.secondaryColor, opacityIcon);
                ViewUtils.applyTint(this,R.color.secondaryTextColor, opacityLabel);
                showPanel(opacityPanel);
                return;
            case R.id.tabStyle:
                resetTabColors();
                ViewUtils.applyTint(this,R.color.secondaryColor, styleIcon);
                ViewUtils.applyTint(this,R.color.secondaryTextColor, styleLabel);
                showPanel(stylePanel);

                // The two style buttons get fresh listeners each time this tab is opened; before
                // the first opening, nothing in this class sets a listener on them.
                positiveButton.setOnClickListener(new TextnewShadowClickListener(this));
                negativeButton.setOnClickListener(new TextnewNoShadowClickListener(this));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);

        ((ImageView) findViewById(R.id.cancelButton)).setOnClickListener(new TextCloseListener(this));
        ((LinearLayout) findViewById(R.id.tabFont)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tabColor)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tabStyle)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tabAlign)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tabOpacity)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.doneButton)).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        // getColor(i, 0) gives 0 for an entry that holds no color, so the array has one slot per
        // resource entry either way. recycle returns the TypedArray to the system once the values
        // are copied.
        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textColors);
        textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++)
            textColors[i] = textColorArray.getColor(i, 0);
        textColorArray.recycle();

        TypedArray outlineColorArray = getApplication().getResources().obtainTypedArray(R.array.outlineColors);
        outlineColors = new int[outlineColorArray.length()];
        for (int i = 0; i < outlineColorArray.length(); i++)
            outlineColors[i] = outlineColorArray.getColor(i, 0);
        outlineColorArray.recycle();

        canvasLayout = (LinearLayout) findViewById(R.id.lytCanvas);

        styleIcon = (ImageView) findViewById(R.id.tabStyleIcon);

        alignIcon = (ImageView) findViewById(R.id.tabAlignIcon);
        opacityIcon = (ImageView) findViewById(R.id.tabOpacityIcon);
        colorIcon = (ImageView) findViewById(R.id.tabColorIcon);
        fontIcon = (ImageView) findViewById(R.id.tabFontIcon);
        fontLabel = (TextView) findViewById(R.id.tabFontLabel);
        colorLabel = (TextView) findViewById(R.id.tabColorLabel);
        styleLabel = (TextView) findViewById(R.id.tabStyleLabel);
        alignLabel = (TextView) findViewById(R.id.tabAlignLabel);
        opacityLabel = (TextView) findViewById(R.id.tabOpacityLabel);

        // The font tab starts highlighted to match the font panel shown near the end of onCreate.
        ViewUtils.applyTint(this, R.color.secondaryColor, fontIcon);
        fontLabel.setTextColor(getResources().getColor(R.color.secondaryTextColor));


        LinearLayout panels = (LinearLayout) findViewById(R.id.lytFeatures);
        fontPanel = (LinearLayout) findViewById(R.id.panelFonts);
        colorPanel = (LinearLayout) findViewById(R.id.panelColors);
        opacityPanel = (LinearLayout) findViewById(R.id.panelOpacity);
        stylePanel = (LinearLayout) findViewById(R.id.panelStyle);
        alignPanel = (LinearLayout) findViewById(R.id.panelAlignment);

        fontGrid = (GridView) findViewById(R.id.gridview);
        textColorGrid = (GridView) findViewById(R.id.gridColor);
        outlineColorGrid = (GridView) findViewById(R.id.gridOutline);
        textInput = (EditText) findViewById(R.id.text_input);
        // Focus goes to the text field and the keyboard is requested so typing can start at once.
        textInput.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.textInput, InputMethodManager.SHOW_IMPLICIT);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
        // Set to 255 before the listener is attached below, so this starting value does not reach
        // TextSeekBarListener.
        opacitySeekBar.setProgress(255);

        try {
            AssetManager assets = getAssets();
            // list returns names relative to "fonts", so "a.ttf" becomes "fonts/a.ttf", a path the
            // asset manager can open from the asset root. A null result leaves the font grid
            // without an adapter or click listener.
            fontFiles = assets.list("fonts");
            if (fontFiles != null) {
                for (int i = 0; i < fontFiles.length; i++) {
                    fontFiles[i] = "fonts/" + fontFiles[i];
                }
                FontAdapter fontAdapter = new FontAdapter(fontFiles, this);
                fontGrid.setAdapter(fontAdapter);

                fontGrid.setOnItemClickListener(new TextnewFontClickListener(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (textColors != null) {
            textColorGrid.setAdapter(new TextColorAdapter(textColors, this));

            textColorGrid.setOnItemClickListener(new TextnewColorClickListener(this));
        }
        if (outlineColors != null) {
            outlineColorGrid.setAdapter(new TextColorAdapter(outlineColors, this));

            outlineColorGrid.setOnItemClickListener(new TextnewOutlineColorClickListener(this));
        }

        // Shows the font panel first, matching the tab highlighted above.
        showPanel(fontPanel);
        opacitySeekBar.setOnSeekBarChangeListener(new TextSeekBarListener(this));

        // The two style buttons are looked up last; onClick only uses them once onCreate has
        // finished.
        positiveButton = (Button) findViewById(R.id.positive_button);
        negativeButton = (Button) findViewById(R.id.negative_button);
    }


    /**
     * Hides the keyboard, then draws the view into a new ARGB_8888 bitmap at its current size, 4
     * bytes per pixel, so a 1080 by 600 layout takes 2,592,000 bytes. The view must already be
     * laid out: a width or height of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused == null) {
            focused = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Hides all five panels before showing the given one, so passing any of them leaves exactly
     * that panel visible, even when it was already showing.
     */
    public final void showPanel(LinearLayout panel) {

        colorPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        stylePanel.setVisibility(View.GONE);

        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns every tab icon and label to the primary text color; callers then tint the chosen tab
     * with the secondary colors.
     */
    public final void resetTabColors() {

        ViewUtils.applyTint(this,R.color.primaryTextColor, opacityIcon);
        ViewUtils.applyTint(this,R.color.primaryTextColor, styleIcon);
        ViewUtils.applyTint(this,R.color.primaryTextColor, alignIcon);
        ViewUtils.applyTint(this,R.color.primaryTextColor, colorIcon);
        ViewUtils.applyTint(this,R.color.primaryTextColor, fontIcon);
        ViewUtils.applyTint(this, R.color.primaryTextColor, fontLabel);
        ViewUtils.applyTint(this,R.color.primaryTextColor, colorLabel);
        ViewUtils.applyTint(this,R.color.primaryTextColor, styleLabel);
        ViewUtils.applyTint(this,R.color.primaryTextColor, alignLabel);
        ViewUtils.applyTint(this,R.color.primaryTextColor, opacityLabel);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
