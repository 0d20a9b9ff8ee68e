// Stand-in for the SwitchButton library: a row of tabs from app:switchTabs; a tap selects a tab and reports it.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fendalin.hariparivar.R;

/**
 * Unlike the library view, which draws its tabs itself and reads colour, size and start-tab
 * attributes, this stub builds TextViews, reads only switchTabs, uses one fixed colour and always
 * starts on the first tab.
 */
public class SwitchMultiButton extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#3F51B5");

    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] tabs = new String[0];
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton);
        int tabsId = a.getResourceId(R.styleable.SwitchMultiButton_switchTabs, 0);
        a.recycle();
        if (tabsId != 0) {
            tabs = getResources().getStringArray(tabsId);
        }
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 16, 16, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    if (onSwitchListener != null) {
                        onSwitchListener.onSwitch(position, ((TextView) v).getText().toString());
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectTab(0);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? SELECTED_COLOR : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.WHITE : SELECTED_COLOR);
        }
    }
}
