/*
 * Base for a card deck screen: it inflates a layout holding a SwipeStack, previous, next and
 * reload buttons and a purchase panel, and gives those views to subclasses through final getters.
 * The index of the top card lives in position. Each swipe, by gesture or by button, moves it one
 * past the card that left, and an empty stack or reload sets it to 0; after each change the
 * subclass's updateContent acts on it. A TextToSpeech engine is created in onActivityCreated,
 * marked ready in onInit and shut down in onDestroyView, and speak goes through it. Subclasses
 * supply the adapter with setAdapter and attach it to the stack themselves.
 */
package com.fenleria.hueforkids.swipecolor;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenleria.hueforkids.BaseFragment;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Locale;

import link.fls.swipestack.SwipeStack;
import timber.log.Timber;

public abstract class BaseSwipeFragment<T> extends BaseFragment implements TextToSpeech.OnInitListener, SwipeStack.SwipeStackListener {

	private ItemAdapter<T> adapter;
	private TextToSpeech textToSpeech;
	/**
	 * Set only by onInit after a successful start and language check; until then speak logs and
	 * says nothing.
	 */
	private boolean ttsReady;
	/**
	 * Index into the adapter of the card now on top; subclasses read it in updateContent, so it
	 * must be set before that call.
	 */
	private int position;
	private SwipeStack swipeStack;
	private View contentView;
	private ProgressBar progressBar;
	private View infoView;
	private TextView nameView;
	private TextView descriptionView;
	private Button buyButton;
	private ImageView demoImage;
	private HashMap viewCache;

	protected final ItemAdapter<T> getAdapter() {
		return this.adapter;
	}

	protected final void setPosition(int position) {
		this.position = position;
	}

	protected final void setAdapter(ItemAdapter<T> adapter) {
		this.adapter = adapter;
	}

	protected final void speak(String text) {
		// Calls made before onInit has run, or after it failed, are dropped rather than queued.
		if(this.ttsReady) {
			TextToSpeech tts = this.textToSpeech;
			if(tts != null) {
				// QUEUE_FLUSH makes a new card's text cut off any
				// speech still playing.
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			}
		} else {
			Timber.d("TTS Not Initialized");
		}

	}

	protected final int getPosition() {
		return this.position;
	}

	// Card swiped to the left
	@Override
	public void onViewSwipedToLeft(int position) {
		// The stack reports the index of the card that left, and the next one is now on top, so
		// swiping card 0 leaves position 1 for updateContent.
		this.position = position + 1;
		this.updateContent();
		AnalyticsTracker.getInstance().logEvent("Swipe Left");
	}

	protected final SwipeStack getSwipeStack() {
		return this.swipeStack;
	}

	// Card swiped to the right
	@Override
	public void onViewSwipedToRight(int position) {
		// Same rule as a left swipe: swiping card 3 makes card 4 current.
		this.position = position + 1;
		this.updateContent();
		AnalyticsTracker.getInstance().logEvent("Swipe Right");
	}

	protected final View getContentView() {
		return this.contentView;
	}

	protected final ProgressBar getProgressBar() {
		return this.progressBar;
	}

	protected final View getInfoView() {
		return this.infoView;
	}

	protected final TextView getNameView() {
		return this.nameView;
	}

	protected final TextView getDescriptionView() {
		return this.descriptionView;
	}

	protected final Button getBuyButton() {
		return this.buyButton;
	}

	protected final ImageView getDemoImage() {
		return this.demoImage;
	}

	/**
	 * Called after every change of position and whenever the fragment becomes visible; swiping the
	 * last card makes position equal to the adapter's count, so implementations must cope with an
	 * index past the end.
	 */
	public abstract void updateContent();

	// All cards swiped away: reset the stack and start over
	@Override
	public void onStackEmpty() {
		Timber.i("Stack Empty");
		AnalyticsTracker.getInstance().logEvent("Stack Empty");
		SwipeStack stack = this.swipeStack;
		if(stack != null) {
			stack.resetStack();
		}

		// Position is reset after the stack so that updateContent announces the first card again.
		this.position = 0;
		this.updateContent();
	}

	public void clearViewCache() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The engine starts asynchronously and reports back through onInit on this fragment.
		this.textToSpeech = new TextToSpeech(this.getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_swipe, container, false);
		this.contentView = view.findViewById(R.id.rl_in_app_content);
		this.progressBar = (ProgressBar)view.findViewById(R.id.in_app_progress_bar);
		this.infoView = view.findViewById(R.id.ll_in_app_info);
		this.nameView = (TextView)view.findViewById(R.id.tv_inapp_name);
		this.descriptionView = (TextView)view.findViewById(R.id.tv_inapp_description);
		this.buyButton = (Button)view.findViewById(R.id.bt_buy_now);
		this.demoImage = (ImageView)view.findViewById(R.id.iv_demo);
		// Registering as listener routes every swipe, by gesture or by the buttons below, into the
		// position-tracking callbacks.
		this.swipeStack = (SwipeStack)view.findViewById(R.id.swipeStack);
		SwipeStack stack = this.swipeStack;
		if(stack != null) {
			stack.setListener(this);
		}

		((ImageButton)view.findViewById(R.id.btn_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AnalyticsTracker.getInstance().logEvent("Btn Swipe Right");
				SwipeStack stack = BaseSwipeFragment.this.getSwipeStack();
				if(stack != null) {
					// This only animates the top card off; the stack's listener callback, not this
					// handler, advances position.
					stack.swipeTopViewToRight();
				}

			}
		});
		((ImageButton)view.findViewById(R.id.btn_prev)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AnalyticsTracker.getInstance().logEvent("Btn Swipe Left");
				SwipeStack stack = BaseSwipeFragment.this.getSwipeStack();
				if(stack != null) {
					stack.swipeTopViewToLeft();
				}

			}
		});
		((ImageButton)view.findViewById(R.id.btn_reload)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AnalyticsTracker.getInstance().logEvent("Btn Reload");
				// Reload reuses the empty-stack path, so it resets the stack and starts over from
				// card 0 even in the middle of a deck.
				BaseSwipeFragment.this.onStackEmpty();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearViewCache();
		// onActivityCreated makes a new engine for the next view.
		if(this.textToSpeech != null) {
			this.textToSpeech.shutdown();
		}
	}

	@Override
	public void onInit(int status) {
		if(status == TextToSpeech.SUCCESS) {
			TextToSpeech tts = this.textToSpeech;
			Integer result;
			if(tts != null) {
				// setLanguage returns a status code, and only the two failure codes below block
				// readiness; any other code, or a null result when no engine exists, marks speech
				// ready.
				result = tts.setLanguage(Locale.US);
			} else {
				result = null;
			}

			if((result == null || result.intValue() != TextToSpeech.LANG_MISSING_DATA)
					&& (result == null || result.intValue() != TextToSpeech.LANG_NOT_SUPPORTED)) {
				this.ttsReady = true;
			} else {
				Timber.e("This Language is not supported");
			}
		} else {
			Timber.e("Initialization Failed!");
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a true hint refreshes, so making the page visible re-announces its current card.
		if(this.getUserVisibleHint()) {
			this.updateContent();
		}

	}
}
