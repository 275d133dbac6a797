/*
 * Fills a swipe stack with a colour set picked by an int argument, then speaks the top card's name
 * and sends its colour to the lights. onActivityCreated creates a ColorAdapter, gives it to the
 * SwipeStack from the base class, loads the list that matches the ColorCategory ordinal stored
 * under typeArgKey, and resets the position to 0. updateContent reads the item at the base class's
 * current position. Companion hands the argument key to code that builds this fragment's
 * arguments.
 */
package com.fenleria.hueforkids.swipecolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.api.LightCommands;
import com.fenleria.hueforkids.learning.HFKColor;

import link.fls.swipestack.SwipeStack;

/**
 * A card stack of plain colours. The list is chosen by the HFKColor.ColorCategory ordinal in the
 * arguments; each card on top is spoken and sent to the lights.
 */
public final class ColorFragment extends BaseSwipeFragment<HFKColor> {
    private static final String typeArgKey = "Color_Type_Key";
    public static final Companion Companion = new Companion();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter replaces any earlier one each time the activity is created, so colours are
        // never appended to a previous list.
        setAdapter(new ColorAdapter(getActivity()));
        SwipeStack stack = getSwipeStack();
        if (stack != null) {
            stack.setAdapter(getAdapter());
        }
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, which matches whichever category has
            // ordinal 0; a value matching none of the three branches leaves the adapter empty.
            int type = args.getInt(Companion.getTypeArgKey());
            if (type == HFKColor.ColorCategory.RAINBOW.ordinal()) {
                getAdapter().addAll(HFKColor.Companion.getRainbowColors());
            } else if (type == HFKColor.ColorCategory.CRAYON.ordinal()) {
                getAdapter().addAll(HFKColor.Companion.getCrayonColors());
            } else if (type == HFKColor.ColorCategory.PRIMARY.ordinal()) {
                getAdapter().addAll(HFKColor.Companion.getPrimaryColors());
            }
        }
        // ItemAdapter.addAll does not notify by itself, so this call is what makes the stack show
        // the loaded cards.
        getAdapter().notifyDataSetChanged();
        setPosition(0);
    }

    @Override
    public void updateContent() {
        ItemAdapter<HFKColor> adapter = getAdapter();
        // Called by setUserVisibleHint too, possibly before the adapter exists.
        if ((adapter != null ? adapter.getCount() : 0) > getPosition()) {
            HFKColor color = adapter.getItem(getPosition());
            if (color != null) {
                speak(color.getName());
                LightCommands.Companion.setColor(color);
            }
        }
    }

    /**
     * Cards filled with the colour, its name below.
     */
    static final class ColorAdapter extends ItemAdapter<HFKColor> {
        private final LayoutInflater inflater;

        ColorAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; a new card is inflated with attachToRoot false
            // so that the stack itself adds it to the parent.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_card, parent, false);
            HFKColor color = getItem(position);
            view.findViewById(R.id.iv_card).setBackgroundColor(color.getColor());
            ((TextView) view.findViewById(R.id.tv_card_name)).setText(color.getName());
            return view;
        }
    }

    /**
     * Holds no state; the private constructor means the static Companion field is its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getTypeArgKey() {
            return typeArgKey;
        }
    }
}
