/*
 * Builds the info page in code. It adds a language spinner fed by the SDK's supportedLanguages
 * through LanguageAdapter, then one SmartImageView per URL in the fragment's "images" argument. A
 * language picked after the first, automatic selection replaces the SDK singleton's shared
 * localizer. Pages built from then on read the new texts, while views already on screen keep
 * theirs.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralbetec.gamesdk.v4.adapter.LanguageAdapter;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.Language;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

import java.util.Hashtable;

/**
 * The SDK dialog's info page: a picker (id 330) of the check-in's languages, then the pictures
 * of the "images" argument. Picking a language switches the SDK's texts to it.
 */
public final class ImagesFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * A spinner reports its first item when laid out; that is no choice of the player's.
     */
    private boolean initialSelection = true;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // No spinner at all when the list is null; an empty list still gets one.
        if (RalbetecGameSDK.getInstance().supportedLanguages != null) {
            Spinner languages = new Spinner(getActivity());
            languages.setId(330);
            languages.setAdapter(new LanguageAdapter(getActivity(), RalbetecGameSDK.getInstance().supportedLanguages));
            languages.setOnItemSelectedListener(this);
            layout.addView(languages);
        }
        // Only the values of this table are used, the keys are ignored, and pictures follow the
        // Hashtable's iteration order, which is not tied to insertion; a missing "images" key
        // gives null and no pictures.
        Hashtable<String, String> images = (Hashtable<String, String>) getArguments().getSerializable("images");
        if (images != null) {
            for (String url : images.values()) {
                // Each picture starts its own download thread through setImageUrl.
                SmartImageView image = new SmartImageView(getActivity());
                image.setImageUrl(url);
                layout.addView(image);
            }
        }
        return layout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback comes from layout, not from the player, so it is swallowed once; the
        // flag is per instance, so a new fragment swallows its own first call again.
        if (initialSelection) {
            initialSelection = false;
            return;
        }
        Language language = (Language) parent.getItemAtPosition(position);
        // Builds a new localizer for the chosen code and stores it on the singleton that every
        // page reads in its onCreateView.
        RalbetecGameSDK.getInstance().localizer = new StringDbHelper(getActivity(), language.getCode());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
