/*
 * Shows a transparent, headerless popup built from an inflated layout that announces a version and
 * offers cancel or update. setVersion must be called before createBody, which formats the text
 * once. Each button dismisses the popup and then reports 0 for cancel or 1 for update to the
 * UpdateListener.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public class UpdatePopup extends PickerPopup
{
    private UpdateListener listener;

    private String version;

    public UpdatePopup(Context context)
    {
        super(context);

        setHeaderVisible(false);
        setDividerVisible(false);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setListener(UpdateListener listener)
    {
        this.listener = listener;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    protected View createBody()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout params from the XML, so params are
        // set in code below: full width, 100 dp high, 10 dp margins.
        View contentView = inflater.inflate(R.layout.layout_update_dialog, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 100));
        int margin = AppUtils.dp2px(context, 10);
        params.setMargins(margin, margin, margin, margin);
        contentView.setLayoutParams(params);

        TextView tvUpdateText = (TextView) contentView.findViewById(R.id.tv_update_text);
        TextView tvUpdating = (TextView) contentView.findViewById(R.id.tv_updating);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // The version fills the format argument of the string resource at build time; later
        // setVersion calls do not change the text.
        tvUpdateText.setText(context.getString(R.string.text_device_new_version, version));

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is dismissed before the listener is called, so the listener runs after
                // the dismiss request.
                dismiss();
                if (listener != null)
                {
                    listener.onOptionSelected(0);
                }
            }
        });
        tvUpdating.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                {
                    listener.onOptionSelected(1);
                }
            }
        });
        return contentView;
    }

    public interface UpdateListener
    {
        void onOptionSelected(int which);
    }
}
