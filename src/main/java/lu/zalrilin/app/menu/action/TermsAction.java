/*
 * Opens the terms of use PDF in the PDF activity, choosing the document by device language.
 */
package lu.zalrilin.app.menu.action;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lu.zalrilin.app.PDFActivity_;
import lu.zalrilin.app.PdfActivity;
import lu.zalrilin.app.R;
import lu.zalrilin.app.menu.MenuAction;

public class TermsAction implements MenuAction {
    @Override
    public void perform(Context context) {
        String lang = Locale.getDefault().getLanguage();
        List<String> availableLanguages = Arrays.asList("de", "fr", "en", "pt");
        // Any other language code, e.g. "it" or "es", falls back to "en".
        if (!availableLanguages.contains(lang)) {
            lang = "en";
        }
        Intent intent = new Intent(context, PDFActivity_.class);
        // The code is appended directly, so the stored URL must end where the language belongs.
        String url = context.getString(R.string.terms_pdf_url) + lang;
        intent.putExtra(PdfActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }
}
