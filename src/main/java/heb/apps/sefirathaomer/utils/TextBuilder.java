/*
 * Turns bracket-marked strings into styled Android text: buildRichText drops '[' and ']' and bolds
 * what lay between them, and the put methods each add one span over the whole text for size,
 * typeface or color.
 */
package heb.apps.sefirathaomer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import heb.apps.graphics.CustomTypefaceSpan;
import heb.apps.util.UnitConverter;

public class TextBuilder {
    private static final String START_RICH_TEXT = "[";
    private static final String END_RICH_TEXT = "]";

    public static SpannableStringBuilder buildRichText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String myText = text;
        // text between START_RICH_TEXT and END_RICH_TEXT is made bold
        boolean done = false;
        while (!done) {
            // Taken only when a '[' exists and comes before the next ']'; the text before it goes
            // in unstyled and the scan continues after the '['.
            if (myText.indexOf(START_RICH_TEXT) >= 0 && myText.indexOf(START_RICH_TEXT) < myText.indexOf(END_RICH_TEXT)) {
                int nIndex = myText.indexOf(START_RICH_TEXT);
                String normalText = myText.substring(0, nIndex);
                builder.append(normalText);

                myText = myText.substring(nIndex+1);
            } else if (myText.indexOf(END_RICH_TEXT) >= 0) {
                int bIndex = myText.indexOf(END_RICH_TEXT);
                String boldText = myText.substring(0, bIndex);

                builder.append(boldText);

                myText = myText.substring(bIndex+1);
                int start = builder.length() - bIndex;
                int end = builder.length();
                // Skips the span for an empty pair "[]", where start equals end.
                if (start >= 0 && end > start)
                    builder.setSpan(new StyleSpan(Typeface.BOLD),
                            start, end, 0);
            } else {
                // No ']' is left at this point, so an unmatched '[' stays in the output text.
                if (myText.contains(END_RICH_TEXT))
                    myText = myText.replace(END_RICH_TEXT, "");
                builder.append(myText);
                done = true;
            }
        }

        return builder;
    }

    // textSize is in sp and is converted to pixels
    public static void putTextSize(Context context,
                                   SpannableStringBuilder spannable, int textSize) {
        textSize = UnitConverter.convertSpToPixels(context,
                textSize);

        spannable.setSpan(new AbsoluteSizeSpan(textSize), 0,
                spannable.length(), 0);
    }

    public static void putTextTypeface(SpannableStringBuilder spannable,
                                       Typeface typeface) {
        spannable.setSpan(new CustomTypefaceSpan("", typeface), 0,
                spannable.length(), 0);
    }

    public static void putTextColor(SpannableStringBuilder spannable,
                                    int textColor) {
        spannable.setSpan(new ForegroundColorSpan(textColor), 0,
                spannable.length(), 0);
    }

}
