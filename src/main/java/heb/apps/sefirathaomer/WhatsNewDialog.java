package heb.apps.sefirathaomer;

import android.app.AlertDialog;
import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.language.LangMemory;

/**
 * This is a class that creates an AlertDialog with information about the new
 * features of the application. <br>
 * To show an instance of this class, call the create and show method of this
 * instance. Example: WhatsNewDialog wnd = new WhatsNewDialog(this);
 * wnd.create().show();
 *
 */
public class WhatsNewDialog extends AlertDialog.Builder {

    /**
     * The path of the assets directory that contains the "Whats New" text files.
     **/
    private static final String WHATS_NEW_ASSET_DIR_PATH = "text/whats_new";
    /**
     * The file name of the file that contains the "Whats New" text content in
     * Hebrew.
     **/
    private static final String WHATS_NEW_ASSET_FILE_NAME = "whats_new.txt";
    /**
     * The file name of the file that contains the "Whats New" text content in
     * English.
     **/
    private static final String WHATS_NEW_ASSET_EN_FILE_NAME = "whats_new_en.txt";

    /**
     * Constructs a new WhatsNewDialog instance.
     *
     * @param context The current activity context.
     */
    public WhatsNewDialog(final Context context) {
        super(context);

        // Get the "Whats New" file name.
        final String assetFilePath;

        // Hebrew gets the Hebrew file; every other language falls back to the English file.
        if (new LangMemory(context).getLang().isHebrew()) {
            assetFilePath = WHATS_NEW_ASSET_DIR_PATH + "/" + WHATS_NEW_ASSET_FILE_NAME;
        } else {
            assetFilePath = WHATS_NEW_ASSET_DIR_PATH + "/" + WHATS_NEW_ASSET_EN_FILE_NAME;
        }

        // Set the dialog properties.
        setTitle(R.string.whats_new);

        // Retrieve the "Whats New" text content from the asset resources.
        final String message = TextFileReader.readAssetFile(context, assetFilePath);

        // Set the dialog message with the "Whats New" text content.
        setMessage(message);
        // With a null listener, the OK button only dismisses the dialog.
        setPositiveButton(android.R.string.ok, null);
    }
}
