/*
 * Builds a dialog in code rather than from a layout. The Builder collects texts, buttons,
 * listeners and flags, and create turns them into a vertical layout whose look depends on the
 * numeric type. Some types replace the title and message with string resources, type 8 adds a
 * check box, and only types 1 and 4 get a cancel button. showProgress swaps the content for a
 * progress bar. getDialog, getProgressView and showProgress work only after create, because create
 * makes the objects they use.
 */
package com.solbefen.mh.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

/**
 * Describe: 提示dialog. Types: 1 confirm/cancel, 2 body-sign value, 3 drying limit, 4 stop drying,
 * 5 info, 6 single message, 7 update download with progress, 8 message with "don't remind",
 * 9 kicked off.
 */

public class TipDialog extends Dialog
{
    public TipDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static class Builder
    {
        private Context context;
        private int type;
        private String title, message;
        /**
         * Holds up to four format arguments for the type 3 and type 4 messages. Unset entries stay
         * null.
         */
        private String[] arguments = new String[4];
        private String negativeText, positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CompoundButton.OnCheckedChangeListener checkedListener;
        /**
         * Both default to false, so the dialog cannot be cancelled unless these are set.
         */
        private boolean cancelable, canceledOnTouchOutside;
        private TipDialog dialog;
        private LinearLayout contentLayout;
        private TextProgressBarView progressView;

        public Builder(Context context, int type)
        {
            this.context = context;
            this.type = type;
        }

        public Builder setContent(String title, String message)
        {
            this.title = title;
            this.message = message;
            return this;
        }

        //体征说明: 1 心率, 2 呼吸率
        public Builder setContent(int signType, String value, String range, String rank)
        {
            // Any signType other than 1 gets the breathing-rate title.
            this.title = context.getString(signType == 1 ? R.string.text_heart_rate : R.string.text_breath_rate);
            this.message = context.getString(R.string.tip_sign_value, value, range, rank);
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        //类型文本的第index个参数(从1开始)
        public Builder setArgument(int index, String value)
        {
            // Index 1 fills the first slot. An index outside 1 to 4 throws
            // ArrayIndexOutOfBoundsException.
            arguments[index - 1] = value;
            return this;
        }

        public Builder setButtons(String negativeText, String positiveText)
        {
            this.negativeText = negativeText;
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener)
        {
            this.positiveListener = listener;
            return this;
        }

        public Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
        {
            this.checkedListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel)
        {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public TipDialog getDialog()
        {
            return dialog;
        }

        public TextProgressBarView getProgressView()
        {
            return progressView;
        }

        //切换到下载进度
        public void showProgress()
        {
            // The content layout holds the title, the message and the button row, so all of them
            // disappear. The progress bar sits outside it, in the root.
            contentLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        public TipDialog create()
        {
            // Each call makes a new dialog and new views, replacing the ones the builder held.
            dialog = new TipDialog(context, R.style.CommonDialogStyle);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (type == 3)
            {
                title = context.getString(R.string.title_drying);
                message = context.getString(R.string.tip_drying_limit, (Object[]) arguments);
            } else if (type == 4)
            {
                title = context.getString(R.string.title_drying);
                message = context.getString(R.string.tip_stop_drying, (Object[]) arguments);
            } else if (type == 7)
            {
                // Type 7 keeps any title set earlier but always uses the fixed new-version
                // message.
                message = context.getString(R.string.tip_new_version);
            }
            int padding = AppUtils.dp2px(context, 16F);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            root.addView(contentLayout);
            if (title != null)
            {
                TextView titleView = newText(title);
                titleView.setTextSize(18F);
                contentLayout.addView(titleView);
            }
            if (message != null)
            {
                contentLayout.addView(newText(message));
            }
            // The check box reports its state only through checkedListener. The builder stores no
            // value.
            if (type == 8)
            {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setTextColor(Color.DKGRAY);
                checkBox.setText(R.string.tv_no_remind);
                checkBox.setOnCheckedChangeListener(checkedListener);
                contentLayout.addView(checkBox);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            contentLayout.addView(buttons);
            // Other types show a single button. The cancel button only dismisses and calls no
            // listener.
            if (type == 1 || type == 4)
            {
                TextView negative = newText(negativeText != null ? negativeText : context.getString(R.string.tv_cancel));
                negative.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                buttons.addView(negative);
            }
            TextView positive = newText(positiveText != null ? positiveText : context.getString(R.string.tv_confirm));
            positive.setTextColor(0XFF7D55FF);
            positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (positiveListener != null)
                    {
                        // The listener runs before the dismiss and receives the dialog and
                        // BUTTON_POSITIVE.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // The update dialog stays open to show the download progress.
                    if (type != 7)
                    {
                        dialog.dismiss();
                    }
                }
            });
            buttons.addView(positive);
            // The progress bar is created hidden for every type and shown only through
            // showProgress.
            progressView = new TextProgressBarView(context);
            progressView.setVisibility(View.GONE);
            root.addView(progressView);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView newText(String text)
        {
            TextView view = new TextView(context);
            // All texts share 8 dp padding and dark grey. The positive button then overrides the
            // colour.
            int padding = AppUtils.dp2px(context, 8F);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.DKGRAY);
            view.setText(text);
            return view;
        }
    }
}
