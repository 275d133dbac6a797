/*
 * Shows the crayon colours in a four-column grid. Tapping one speaks its name through TextToSpeech
 * and, if the colour is not null, sends it to LightCommands. The engine is created in
 * onActivityCreated and reports back through onInit, which sets ttsReady only after a successful
 * start with an accepted locale. Until then speak drops its text. onDestroyView clears the cache
 * and shuts the engine down.
 */
package com.fenleria.hueforkids.colorswatch;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.api.LightCommands;
import com.fenleria.hueforkids.learning.HFKColor;

import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

public final class SwatchFragment extends Fragment implements TextToSpeech.OnInitListener {
    private boolean ttsReady;
    private TextToSpeech tts;

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // If tts has not been assigned yet, result is null, which still counts as ready; speak
            // checks tts again before using it.
            Integer result = tts != null ? tts.setLanguage(Locale.getDefault()) : null;

            // Because && binds tighter than ||, this reads as: null, or neither missing data nor
            // unsupported.
            if (result == null || result != TextToSpeech.LANG_MISSING_DATA
                    && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                ttsReady = true;
            } else {
                Timber.e("This Language is not supported");
            }

        } else {
            Timber.e("Initialization Failed!");
        }
    }

    private final void speak(String text) {
        if (ttsReady) {
            if (tts != null) {
                // QUEUE_FLUSH cuts off any speech in progress, so fast taps only say the latest
                // name.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            // Text that arrives before the engine is ready is dropped, not queued.
            Timber.d("TTS bNot Initialized");
        }
    }

    private HashMap cache;
    /**
     * Number of columns in the grid.
     */
    private final int spanCount = 4;

    /**
     * Safe to call before the cache exists; it does nothing when the cache is null.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Passing this registers onInit as the callback, and ttsReady stays false until that
        // callback reports success.
        tts = new TextToSpeech(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swatch_list, container, false);
        // If the layout root is not a RecyclerView, the view is returned with no grid or adapter
        // attached.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            ((RecyclerView) view).setLayoutManager(new GridLayoutManager(context, this.spanCount));
            ((RecyclerView) view).setAdapter((RecyclerView.Adapter) (new ColorSwatchAdapter(
                    HFKColor.Companion.getCrayonColors(), (ColorSwatchAdapter.OnColorClickListener) (new ColorSwatchAdapter.OnColorClickListener() {
                @Override
                public void onColorSelected(HFKColor color) {
                    // The name is looked up before speaking; a null colour passes a null name into
                    // speak.
                    speakColorName(SwatchFragment.this, color != null ? color.getName() : null);
                    if(color!=null){
                        // Only non-null colours are sent to the lights.
                        LightCommands.Companion.setColor(color);
                    }
                }
            }))));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached entries go with the view, and so does the engine that onActivityCreated made.
        this.clearCache();
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * Static entry point that lets the anonymous listener reach the private speak method.
     */
    public static final void speakColorName(SwatchFragment fragment, String name) {
        fragment.speak(name);
    }
}
