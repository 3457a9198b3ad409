package com.lornelor.xwzx.personview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelor.xwzx.R;

/**
 * Message dialog with two buttons, the shared form of FloatingPlayerControlActivity's inner
 * AlerDialog: btn1 (cancel) goes to the dismiss listener with which=1, btn2 (confirm) to the
 * confirm listener with which=2; a null listener just closes the dialog.
 */
public class AlerDialog extends Dialog implements View.OnClickListener {
    DialogInterface.OnClickListener confirm, dismiss;
    private TextView textContent;
    Button button1, button2;

    /**
     * Confirm only: the cancel button just closes the dialog.
     */
    public AlerDialog(Context context, String content, DialogInterface.OnClickListener confirm) {
        this(context, content, confirm, null);
    }

    public AlerDialog(Context context, String content, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener dismiss) {
        super(context, R.style.dialog_pop_center);
        setContentView(R.layout.dialog_alert);
        getWindow().setBackgroundDrawableResource(R.drawable.alertback);
        this.confirm = confirm;
        this.dismiss = dismiss;

        textContent = findViewById(R.id.textView);
        textContent.setText(content);

        button1 = findViewById(R.id.btn1);
        button1.setOnClickListener(this);
        button2 = findViewById(R.id.btn2);
        button2.setOnClickListener(this);

        // Tapping outside closes the dialog without running either listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            if (dismiss != null) dismiss.onClick(this, 1);
            else dismiss();
        } else if (v.getId() == R.id.btn2) {
            if (confirm != null) confirm.onClick(this, 2);
            else dismiss();
        }
    }
}
