/*
 * Lists the device locales that the text-to-speech engine supports at country level, one row per
 * language and country pair, and reports a tapped row's locale to the listener. The constructor
 * builds the whole list once by asking the engine about each available locale, then reads the
 * saved language and country from Prefs.prefs, so Prefs must already be constructed. Each bind
 * colors the row whose language and country match that saved key in the theme color. The adapter
 * itself sets the saved key only in the constructor, so calling the listener does not move the
 * highlight.
 */
package com.syvavo.live.transcribe;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public final class LanguagePickerAdapter extends RecyclerView.Adapter {
    Context context;
    LanguageListener listener;

    /**
     * Kept in the order Locale.getAvailableLocales returns, holding the first locale seen for each
     * language and country pair.
     */
    ArrayList<Locale> locales = new ArrayList<>();
    String selectedLocaleKey;

    public interface LanguageListener {
        void onLocaleSelected(Locale locale);
    }

    /**
     * The engine should be ready to answer isLanguageAvailable, since every available locale is
     * passed to it here.
     */
    public LanguagePickerAdapter(Context context, TextToSpeech textToSpeech, LanguageListener listener) {
        this.context = context;
        this.listener = listener;
        Locale[] availableLocales = Locale.getAvailableLocales();
        this.locales.clear();
        for (Locale locale : availableLocales) {
            try {
                // Only locales the engine supports in both language and country are listed. Locales
                // supported only at language level are left out.
                if (textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    // Skip locales whose language and country are already listed
                    boolean alreadyListed = false;
                    // For English in the United States the key is "enUS"; locales that differ only
                    // in script or variant give the same key and are dropped after the first.
                    String key = locale.getLanguage() + locale.getCountry();
                    // Scans the whole list built so far for each candidate locale.
                    for (Locale next : this.locales) {
                        if (key.equalsIgnoreCase(next.getLanguage() + next.getCountry())) {
                            alreadyListed = true;
                            break;
                        }
                    }
                    if (!alreadyListed) {
                        this.locales.add(locale);
                    }
                }
            } catch (Exception e) {
                // A failing query drops that locale and the loop goes on with the next.
                Log.e("OOO", e.toString());
            }
        }
        String savedLanguage = Prefs.prefs.getString("lang", "");
        String savedCountry = Prefs.prefs.getString("country", "");
        this.selectedLocaleKey = savedLanguage + savedCountry;
    }

    @Override
    public final int getItemCount() {
        return this.locales.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the root layout params from the XML are not kept;
        // onBindViewHolder sets the sizes itself.
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.syvavo_ad_language, null, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        languageViewHolder.itemLayout.setLayoutParams(Prefs.buildLayoutParams(context, 125));
        languageViewHolder.divider.setLayoutParams(Prefs.buildLayoutParams(context, 2));
        // Visibility is set in both branches because holders are reused, and a holder that showed
        // the last row would otherwise keep its divider hidden.
        if (position == this.locales.size() - 1) {
            languageViewHolder.divider.setVisibility(View.GONE);
        } else {
            languageViewHolder.divider.setVisibility(View.VISIBLE);
        }
        Locale locale = this.locales.get(position);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ((language + country).equalsIgnoreCase(this.selectedLocaleKey)) {
            languageViewHolder.countryText.setTextColor(this.context.getResources().getColor(R.color.theme_color));
            languageViewHolder.languageText.setTextColor(this.context.getResources().getColor(R.color.theme_color));
        } else {
            languageViewHolder.countryText.setTextColor(this.context.getResources().getColor(R.color.line));
            languageViewHolder.languageText.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        languageViewHolder.languageText.setText(locale.getDisplayLanguage());
        languageViewHolder.countryText.setText(locale.getDisplayCountry());
        languageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Looks up the locale by the position captured when this row was bound.
                listener.onLocaleSelected(locales.get(position));
            }
        });
    }


    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView countryText;
        LinearLayout itemLayout;
        TextView languageText;

        public LanguageViewHolder(View view) {
            super(view);
            this.languageText = view.findViewById(R.id.setlanguage);
            this.countryText = view.findViewById(R.id.setcountry);
            this.itemLayout = view.findViewById(R.id.laymain);
            this.divider = view.findViewById(R.id.view);
        }
    }


}
