/*
 * Base for pickers shown in a PopupDialog as wide as the display. Each show call rebuilds the
 * whole view. It calls onPrepare, then builds a vertical container holding an optional header
 * (title and confirm icon), an optional divider and the subclass's createBody result, and finally
 * passes that container to onViewCreated. Setters therefore take effect at the next show. The
 * confirm icon sends clicks to onClick, which calls the ConfirmListener and dismisses the dialog.
 */
package com.solbefen.mh.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbefen.mh.R;
import com.solbefen.mh.util.AppUtils;

public abstract class PickerPopup<V extends View> implements View.OnClickListener {
    protected Context context;
    private PopupDialog dialog;
    private ConfirmListener confirmListener;
    private int backgroundColor = 0xff191923;
    private int headerHeight;
    private int headerColor = 0x0;
    private boolean headerVisible = true;
    private boolean titleVisible = true;
    private CharSequence titleText = "Select";
    private int titleColor = Color.WHITE;
    private int titleSize = 16;
    private int confirmIcon = R.drawable.bg_dialog_confirm;
    private boolean dividerVisible = true;
    private int dividerColor = Integer.MAX_VALUE;

    public PickerPopup(Context context) {
        this.context = context;
        this.dialog = new PopupDialog(this.context);
        // Width is the display width in pixels; height follows the content.
        this.dialog.setSize(this.context.getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
        this.headerHeight = AppUtils.dp2px(context, 55);
    }

    private void buildView() {
        // This order lets subclasses change settings in onPrepare before any view exists, and work
        // on the finished container in onViewCreated once it is on the dialog.
        onPrepare();
        LinearLayout content = createContent();
        dialog.setContent(content);
        onViewCreated(content);
    }

    private void addHeader(LinearLayout content) {
        // With the header hidden there is no confirm icon, so onConfirm cannot be reached from the
        // view.
        if (headerVisible) {
            RelativeLayout rlHeader = new RelativeLayout(context);
            rlHeader.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            rlHeader.setBackgroundColor(headerColor);
            rlHeader.setGravity(Gravity.CENTER_VERTICAL);
            if (titleVisible) {
                TextView tvTitle = new TextView(context);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                titleParams.setMargins(AppUtils.dp2px(context, 30), 0, 0, 0);
                tvTitle.setLayoutParams(titleParams);
                tvTitle.setGravity(Gravity.CENTER);
                // A null or empty title leaves the TextView without text, though it still takes
                // its place in the header.
                if (!TextUtils.isEmpty(titleText)) {
                    tvTitle.setText(titleText);
                }
                tvTitle.setTextColor(titleColor);
                tvTitle.setTextSize(titleSize);
                rlHeader.addView(tvTitle);
            }
            AppCompatImageView btConfirm = new AppCompatImageView(context);
            RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            confirmParams.setMargins(0, 0, AppUtils.dp2px(context, 30), 0);
            btConfirm.setLayoutParams(confirmParams);
            btConfirm.setScaleType(ImageView.ScaleType.FIT_XY);
            // 0 means no icon; the button is still added and still clickable.
            if (confirmIcon != 0) {
                btConfirm.setImageResource(confirmIcon);
            }
            // onClick recognises the button by this tag, not by reference.
            btConfirm.setTag("confirm");
            btConfirm.setOnClickListener(this);
            rlHeader.addView(btConfirm);
            content.addView(rlHeader);
        }
    }

    /**
     * 设置背景色
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * 附加一些操作
     */
    protected void onPrepare() {

    }

    /**
     * 获取根view
     */
    protected void onViewCreated(View content) {

    }

    private LinearLayout createContent() {
        LinearLayout layoutContent = createContainer();
        addHeader(layoutContent);
        // The divider is half a dp high and inset 30 dp on both sides.
        if (dividerVisible) {
            View lvDivider = new View(context);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 0.5f));
            dividerParams.setMargins(AppUtils.dp2px(context, 30), 0, AppUtils.dp2px(context, 30), 0);
            lvDivider.setLayoutParams(dividerParams);
            lvDivider.setBackgroundColor(dividerColor);
            layoutContent.addView(lvDivider);
        }
        // The subclass body always comes last, below the header and divider.
        layoutContent.addView(createBody());
        return layoutContent;
    }

    private LinearLayout createContainer() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setBackgroundColor(backgroundColor);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, 0, 0, 0);
        container.setClipToPadding(false);
        return container;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 设置弹窗头部的标题
     */
    public void setTitle(CharSequence title) {
        this.titleText = title;
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
    }

    public void show() {
        // Built anew on each call, so showing again creates fresh views and calls createBody
        // again.
        buildView();
        dialog.show();
    }

    protected abstract V createBody();

    @Override
    public void onClick(View v) {
        // Without a ConfirmListener, a click neither reports nor dismisses.
        if (confirmListener != null && v.getTag().toString().equals("confirm")) {
            confirmListener.onConfirm();
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
