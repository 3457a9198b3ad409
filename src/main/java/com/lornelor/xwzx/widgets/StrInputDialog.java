package com.lornelor.xwzx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelor.xwzx.R;

/**
 * Dialog asking for one line of text under a title. Confirm hands the trimmed text to the
 * ConfirmListener (an empty text is not handed on); cancel closes the dialog.
 */
public class StrInputDialog extends Dialog implements View.OnClickListener {
    private final TextView titleText;
    private final EditText editText;
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onComfirm(String content);
    }

    public StrInputDialog(Context context) {
        super(context, R.style.dialog_pop_center);
        setContentView(R.layout.dialog_str_input);
        getWindow().setBackgroundDrawableResource(R.drawable.alertback);
        titleText = findViewById(R.id.str_input_title);
        editText = findViewById(R.id.str_input_edit);
        findViewById(R.id.str_input_cancel).setOnClickListener(this);
        findViewById(R.id.str_input_confirm).setOnClickListener(this);
    }

    /**
     * Sets the title and empties the input, for the dialog's next use.
     */
    public void resetTitle(String title) {
        titleText.setText(title);
        editText.setText("");
    }

    public void setConfirm(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.str_input_cancel) {
            dismiss();
        } else if (v.getId() == R.id.str_input_confirm) {
            String content = editText.getText().toString().trim();
            if (content.isEmpty()) return;
            if (confirmListener != null) {
                confirmListener.onComfirm(content);
            } else {
                dismiss();
            }
        }
    }
}
