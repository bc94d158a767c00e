/*
 * Builds a themed dialog with up to three buttons and either a text message or a scrolling list of
 * choice rows. Builder collects the texts, listeners and list adapter; create() inflates the
 * layout, picks which button view plays which role by API level, shows dividers only between
 * visible buttons, and wires each button to call its listener and then dismiss. ItemsAdapter draws
 * rows as plain items, radio choices or checkboxes, keeps their state in a boolean array, and
 * reports clicks through DialogInterface listeners. create() hands the new dialog to the adapter,
 * so callbacks receive it and item clicks can dismiss it.
 */
package com.nornenix.lifecalendar.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return this so calls can be chained; nothing is inflated until create(), so every
     * setter must be called before it.
     */
    public static class Builder {
        private String mMessage;
        private View mContentView;
        private String mExpendButtonText;
        private String mNegativeButtonText;
        private String mPositiveButtonText;
        private ItemsAdapter mItemsAdapter;
        private Context mContext;
        private String mTitle;
        private int mIconResId = 0;
        /**
         * The three click listeners are optional; a button with text but no listener still
         * dismisses the dialog when pressed.
         */
        DialogInterface.OnClickListener mExpendButtonClickListener,
                mNegativeButtonClickListener, mPositiveButtonClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener clickListener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = clickListener;
            return this;
        }

        /**
         * The list view built here becomes the dialog's content only if no message is set, because
         * create() gives the message priority. A non-null checkedItems array is stored by
         * reference, so toggles write straight into the caller's array; it must be at least as
         * long as items or binding a row throws.
         */
        public Builder setMultiChoiceItems(String[] items, int defaultPosition, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.MULTI_CHOICE, defaultPosition);
            mItemsAdapter.setDialogMultiChoiceClickListener(listener);

            if (checkedItems != null) {
                mItemsAdapter.setChecked(checkedItems);
            }

            this.mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout_ext, null);
            ((ListView)this.mContentView).setAdapter(mItemsAdapter);
            // A negative defaultPosition skips scrolling and leaves the list at its top.
            if(defaultPosition >= 0) ((ListView)this.mContentView).setSelection(defaultPosition);
            return this;
        }

        /**
         * Marks one row checked without clearing the others, then redraws the list. Before
         * setMultiChoiceItems there is no adapter and the call does nothing; a position outside
         * the items throws.
         */
        public void resetItemState(int position){
            if(mItemsAdapter != null){
                mItemsAdapter.setChecked(position, true);
                mItemsAdapter.notifyDataSetChanged();
            }
        }

        @SuppressWarnings("deprecation")
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(mContext, R.style.Dialog);

            // This is overridden by the later setCanceledOnTouchOutside(true), so touches outside
            // do cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);

            View layout = inflater.inflate(R.layout.dialog_layout_ext, null);
            // A fresh LayoutParams replaces the window's attributes, with the screen width in
            // pixels placed in the y field.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
            lp.x = 0;
            lp.y = widthPixels;
            Window window = dialog.getWindow();
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.DialogAnimStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtTitle = ((TextView) layout.findViewById(R.id.title));
            txtTitle.setText(mTitle);
            Button btnExpend = ((Button) layout.findViewById(R.id.expendButton));

            View viewPositiveDevider = null;
            View viewNegativeDevider = null;
            Button btnPositive;
            Button btnNegative;
            // The divider with id negativeBtnDevider sits between the two views that become
            // positive and negative, so it belongs to the positive button on API 14 and up and to
            // the negative button below.
            boolean isVersion14 = Build.VERSION.SDK_INT >= 14;
            View viewExpendDevider = layout.findViewById(R.id.expendBtnDevider);
            viewExpendDevider.setVisibility(View.GONE);
            // From API 14 on, the positive and negative buttons trade places in the layout
            if(isVersion14){
                viewPositiveDevider = layout.findViewById(R.id.negativeBtnDevider);
                viewPositiveDevider.setVisibility(View.GONE);
                btnPositive = ((Button) layout.findViewById(R.id.negativeButton));
                btnNegative = ((Button) layout.findViewById(R.id.positiveButton));
            }else{
                viewNegativeDevider = layout.findViewById(R.id.negativeBtnDevider);
                viewNegativeDevider.setVisibility(View.GONE);
                btnPositive = ((Button) layout.findViewById(R.id.positiveButton));
                btnNegative = ((Button) layout.findViewById(R.id.negativeButton));
            }

            // With an icon the title gets ten density-independent pixels of padding beside it; at
            // density 2.0 that is (int)(2.0 * 10) = 20 px.
            if (mIconResId > 0) {
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(mIconResId, 0, 0, 0);
                txtTitle.setCompoundDrawablePadding((int) (mContext.getResources().getDisplayMetrics().density * 10));
            } else {
                txtTitle.setCompoundDrawablePadding(0);
            }
            // A divider is shown only when there are buttons on both of its sides. For example, on
            // API 14 with positive and negative text and no expend text, the positive divider
            // appears and the expend divider stays hidden.
            if(isVersion14){
                if (mPositiveButtonText != null && (mNegativeButtonText != null || mExpendButtonText != null)) {
                    viewPositiveDevider.setVisibility(View.VISIBLE);
                }
                if (mExpendButtonText != null && mNegativeButtonText != null) {
                    viewExpendDevider.setVisibility(View.VISIBLE);
                }
            }else{
                if (mNegativeButtonText != null && (mPositiveButtonText != null || mExpendButtonText != null)) {
                    viewNegativeDevider.setVisibility(View.VISIBLE);
                }
                if(mExpendButtonText != null && mPositiveButtonText != null){
                    viewExpendDevider.setVisibility(View.VISIBLE);
                }
            }

            // A button with null text is hidden. Each click handler first calls the listener, then
            // dismisses only if the dialog is still showing, so a listener that dismisses the
            // dialog itself does not cause a second dismiss.
            if (mPositiveButtonText != null) {
                btnPositive.setText(mPositiveButtonText);
                btnPositive.setShadowLayer(0.51f, 0, -1, Color.BLACK);
                // The positive button's background comes from the current skin, while the other
                // two share a fixed selector.
                btnPositive.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
                btnPositive.setTextColor(mContext.getResources().getColor(R.color.dialog_btn_positive_textColor));
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            if (mNegativeButtonText != null) {
                btnNegative.setText(mNegativeButtonText);
                btnNegative.setShadowLayer(0.51f, 0, -1, Color.GRAY);
                btnNegative.setBackgroundResource(R.drawable.dialog_normal_button_bg_selector_ext);
                btnNegative.setTextColor(mContext.getResources().getColor(R.color.dialog_btn_normal_textColor));
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mNegativeButtonClickListener != null) {
                            mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // The expend button reports BUTTON_NEUTRAL to its listener.
            if (mExpendButtonText != null) {
                btnExpend.setText(mExpendButtonText);
                btnExpend.setShadowLayer(0.51f, 0, -1, Color.GRAY);
                btnExpend.setBackgroundResource(R.drawable.dialog_normal_button_bg_selector_ext);
                btnExpend.setTextColor(mContext.getResources().getColor(R.color.dialog_btn_normal_textColor));
                btnExpend.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mExpendButtonClickListener != null) {
                            mExpendButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnExpend.setVisibility(View.GONE);
            }
            // A message wins over a content view; the content view replaces whatever the content
            // frame held.
            if (mMessage != null) {
                TextView mTxtMessage = ((TextView) layout.findViewById(R.id.message));
                mTxtMessage.setText(mMessage);
            } else if (mContentView != null) {
                ((FrameLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((FrameLayout) layout.findViewById(R.id.content)).addView(mContentView);
                // Without this the adapter's dialog stays null, so item callbacks would get null
                // and rows would not dismiss anything.
                if (mItemsAdapter != null) {
                    mItemsAdapter.setDialog(dialog);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Holds one checked flag per item; all start false. The style is fixed at construction and
     * decides, in getView, whether rows are plain, radio or checkbox rows.
     */
    public static class ItemsAdapter extends BaseAdapter {
        private String[] items;
        private boolean[] checked;
        /**
         * This listener has no setter here; when null, ITEM and SINGLE_CHOICE clicks only update
         * state and dismiss.
         */
        DialogInterface.OnClickListener mDClickListener;
        private DialogInterface.OnMultiChoiceClickListener mDMultiChoiceListener;
        DialogInterface dialog;
        private Context context;
        private ItemStyle itemStyle;
        /**
         * Stored but not read by any method of this adapter.
         */
        private int defaultPosition;

        public enum ItemStyle {ITEM, SINGLE_CHOICE, MULTI_CHOICE};

        public void setDialog(DialogInterface dialog) {
            this.dialog = dialog;
        }

        public void setDialogMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener dialogMultiChoiceClickListener) {
            this.mDMultiChoiceListener = dialogMultiChoiceClickListener;
        }

        /**
         * The index must lie within the checked array or this throws; the caller is expected to
         * redraw afterward.
         */
        public void setChecked(int position, boolean checkedValue) {
            this.checked[position] = checkedValue;
        }

        /**
         * Replaces the state array by reference; it must cover every item position, since getView
         * reads checked[position].
         */
        public void setChecked(boolean[] checked){
            this.checked = checked;
        }

        public ItemsAdapter(Context ctx, String[] items, ItemStyle itemStyle, int defaultPosition) {
            this.items = items;
            this.itemStyle = itemStyle;
            this.checked = new boolean[items.length];
            this.context = ctx;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder h = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox_item_layout_ext, null);
                h = new Holder();
                h.mItemView = convertView.findViewById(R.id.layoutItemContent);
                h.mDevider =convertView.findViewById(R.id.viewItemDevider);
                h.mTxtText = (TextView) convertView.findViewById(R.id.txtText);
                h.mChoiceLayout = convertView.findViewById(R.id.layoutChoices);
                h.mRadioChoice = (RadioButton) convertView.findViewById(R.id.radioChoice);
                h.mCheckChoice = (CheckBox) convertView.findViewById(R.id.checkBoxChoice);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            // The divider under each row is hidden only on the last row; with 3 items, position 2
            // has none.
            h.mDevider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            h.mTxtText.setText(items[position]);
            switch (itemStyle) {
                case ITEM:
                    h.mChoiceLayout.setVisibility(View.GONE);
                    h.mItemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(mDClickListener != null){
                                mDClickListener.onClick(dialog, position);
                            }
                            if( dialog != null){
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
                case SINGLE_CHOICE:
                    h.mChoiceLayout.setVisibility(View.VISIBLE);
                    h.mCheckChoice.setVisibility(View.GONE);
                    h.mRadioChoice.setVisibility(View.VISIBLE);
                    // The radio's state is set from the array on every bind, so a recycled row
                    // never shows another position's state.
                    h.mRadioChoice.setChecked(checked[position]);
                    // The radio and the row body both run the same single-choice logic, so tapping
                    // either selects the item and closes the dialog.
                    h.mRadioChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            singleChoiceClick(position);
                            if( dialog != null){
                                dialog.dismiss();
                            }
                        }
                    });
                    h.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            singleChoiceClick(position);
                            if( dialog != null){
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
                case MULTI_CHOICE:
                    h.mChoiceLayout.setVisibility(View.VISIBLE);
                    h.mCheckChoice.setVisibility(View.VISIBLE);
                    h.mRadioChoice.setVisibility(View.GONE);
                    h.mCheckChoice.setChecked(checked[position]);
                    // Checkbox rows do not dismiss, so several items can be toggled before a
                    // button closes the dialog.
                    h.mCheckChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            multiChoiceClick(position);
                        }
                    });
                    h.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            multiChoiceClick(position);
                        }
                    });
                    break;
            }
            // The row container itself is made non-clickable and disabled; taps are handled by the
            // inner item view and the choice controls.
            convertView.setLongClickable(false);
            convertView.setClickable(false);
            convertView.setEnabled(false);
            return convertView;
        }

        /**
         * Clears every flag and then sets only the chosen one, keeping at most one item checked;
         * the redraw updates each radio before the listener is told the position.
         */
        final void singleChoiceClick(int position){
            for(int i = 0; i < this.checked.length; i++){
                this.checked[i] = false;
            }
            this.checked[position] = true;
            notifyDataSetChanged();
            if(mDClickListener != null){
                mDClickListener.onClick(dialog, position);
            }
        }

        /**
         * Flips one flag and passes its new value to the listener. For example, with {true, false,
         * true} a click on position 1 gives {true, true, true} and the listener receives (dialog,
         * 1, true).
         */
        final void multiChoiceClick(int position){
            this.checked[position] = !this.checked[position];
            notifyDataSetChanged();
            if(mDMultiChoiceListener != null){
                mDMultiChoiceListener.onClick(dialog, position, this.checked[position]);
            }
        }

        /**
         * Caches a row's child views so rebinding a recycled row needs no view lookups.
         */
        private static class Holder {
            View mItemView;
            View mDevider;
            TextView mTxtText;
            View mChoiceLayout;
            RadioButton mRadioChoice;
            CheckBox mCheckChoice;
        }
    }

}
