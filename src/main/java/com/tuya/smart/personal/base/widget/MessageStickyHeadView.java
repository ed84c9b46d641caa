/*
 * Header row for a message list that shows a title and, optionally, an edit control on its right.
 * setHeadTitle shows just the title and hides the control; bind fills both from a
 * MessageStatusBean. While editing, the control shows a "select all" label with a checked or
 * unchecked tinted icon; otherwise it shows a bare edit icon. Taps on the control are passed, with
 * the bound bean, to the listener set through setOnEditClickListener.
 */
package com.tuya.smart.personal.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageStatusBean;

import unnamed.ViewAnimationHelper;
import unnamed.ContextColors;
import unnamed.DrawableTints;

public class MessageStickyHeadView extends RelativeLayout {
    TextView titleView;
    TextView editView;

    public void setOnEditClickListener(onEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * May stay null, in which case taps on the edit control are ignored.
     */
    private onEditClickListener editClickListener;

    public MessageStickyHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public MessageStickyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so the returned root is
        // the view itself and the lookups search its new children.
        View rootView = inflater.inflate(R.layout.layout_message_header, this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        editView = (TextView) rootView.findViewById(R.id.tv_edit);
    }

    public void setHeadTitle(CharSequence title) {
        titleView.setText(title);
        editView.setVisibility(GONE);
    }

    public void bind(final MessageStatusBean bean, boolean isAnimation) {
        titleView.setText(bean.getTitle());
        editView.setVisibility(VISIBLE);
        if (bean.isEdit()) {
            editView.setText(R.string.ty_ez_select_all);
            if (bean.isChecked()) {
                // mutate keeps the tint from changing drawable state shared with other uses of the
                // same resource.
                Drawable checked = DrawableTints.wrap(getResources().getDrawable(com.tuya.smart.uispecs.R.drawable.uispecs_svg_checked)).mutate();
                DrawableTints.setTint(checked, ContextColors.getColor(getContext(), R.color.primary_button_bg_color));
                editView.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null);
            } else {
                Drawable unchecked = DrawableTints.wrap(getResources().getDrawable(com.tuya.smart.uispecs.R.drawable.uispecs_svg_unchecked)).mutate();
                DrawableTints.setTint(unchecked, ContextColors.getColor(getContext(), R.color.personal_service_item_title_color));
                editView.setCompoundDrawablesWithIntrinsicBounds(null, null, unchecked, null);
            }
        } else {
            editView.setText("");
            editView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.personal_message_edit), null);
        }
        // Both branches reach this point, so the control is animated on every bind; isAnimation is
        // passed through to the helper.
        ViewAnimationHelper.animate(editView, true, isAnimation);
        // A new listener is set on each bind so that taps report the most recently bound bean, not
        // one from an earlier call.
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (editClickListener != null) {
                    editClickListener.onEdit(bean);
                }
            }
        });
    }


    public interface onEditClickListener {
        void onEdit(MessageStatusBean bean);
    }
}
