/*
 * Shows a dialog that closes itself three seconds after it is attached to a window. Attaching
 * starts an RxJava timer whose result is delivered on the main thread and calls dismiss, and
 * detaching disposes any pending timer so it cannot fire afterwards. The nested Builder inflates
 * the content layout, puts the stored message into its text view and returns the new dialog, so
 * setMessage has to be called before create for the text to appear.
 */
package com.solbefen.mh.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbefen.mh.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Describe: 自动消失的dialog
 */

public class AutoDismissDialog extends Dialog
{
    /**
     * Handle to the pending dismiss timer; null whenever no countdown is scheduled.
     */
    private Disposable disposable;

    public AutoDismissDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        // A touch outside closes the dialog early, and the detach hook then disposes the unused
        // timer.
        setCanceledOnTouchOutside(true);
    }

    //开始自动消失
    private void startAutoDismiss()
    {
        // Disposes any earlier timer first, so only one countdown is live if the dialog is
        // attached again.
        cancelAutoDismiss();

        // Emits one value after a three-second delay, and observeOn moves delivery to the main
        // thread where dismiss has to run.
        disposable = Observable.just(0)
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>()
                {
                    @Override
                    public void accept(Integer integer) throws Exception
                    {
                        dismiss();
                    }
                });
    }

    //停止自动消失
    private void cancelAutoDismiss()
    {
        if (disposable != null)
        {
            if (!disposable.isDisposed())
            {
                disposable.dispose();
            }

            // Cleared so a second cancel call does nothing.
            disposable = null;
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        startAutoDismiss();
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Disposed before super so a late timer cannot dismiss a dialog that has already left its
        // window.
        cancelAutoDismiss();
        super.onDetachedFromWindow();
    }

    public static class Builder
    {
        private AutoDismissDialog dialog;
        private TextView messageView;
        private Context context;
        private String message;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public AutoDismissDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            dialog = new AutoDismissDialog(context, R.style.CommonDialogStyle);
            View layout = inflater.inflate(R.layout.layout_auto_diamiss_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            messageView = (TextView) layout.findViewById(R.id.tv_content);
            // The text is copied at create time, so calling setMessage later does not change a
            // dialog that was already built.
            messageView.setText(message);
            return dialog;
        }
    }
}
