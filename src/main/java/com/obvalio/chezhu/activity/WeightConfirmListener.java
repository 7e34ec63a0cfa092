/*
 * Checks the weight typed into a dialog on the OrderDetail screen. If it is valid, the weight is
 * rounded to one decimal, stored in owner.trueWeight, the dialog is closed and submitWaybill is
 * called. Every rejection shows a toast and returns without submitting, and each rejection except
 * empty input also clears the field.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DecimalFormat;

class WeightConfirmListener implements View.OnClickListener {

    final OrderDetail owner;
    final EditText weightInput;
    final Double minWeight;
    final Double maxWeight;
    final Dialog dialog;

    WeightConfirmListener(OrderDetail orderDetail, EditText editText, Double minWeight, Double maxWeight, Dialog dialog) {

        this.owner = orderDetail;
        this.weightInput = editText;
        this.minWeight = minWeight;
        this.maxWeight = maxWeight;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Every space is stripped first, so 1 2.5 becomes 12.5.
        String weight = weightInput.getText().toString().replaceAll(" ", "");
        if(weight.equals(""))
        {
            Toast.makeText(owner, "请确认订单重量", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Only the first dot is checked. Inputs .5 and 5. are rejected here, while 1.2. passes
            // this check and fails later in parseDouble.
            if((weight.indexOf(".") == 0) || (weight.indexOf(".") == weight.length() - 1))
            {
                weightInput.setText("");
                Toast.makeText(owner, "请输入正确的订单重量", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    Double trueWeight = Double.parseDouble(weight);
                    // The range check runs before the positive check, so a weight at or below zero
                    // that is also below minWeight gets the range message.
                    if((trueWeight < minWeight) || (trueWeight > maxWeight))
                    {
                        weightInput.setText("");
                        Toast.makeText(owner, "实际重量波动不能超过10吨", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(trueWeight <= 0)
                    {
                        weightInput.setText("");
                        Toast.makeText(owner, "请输入正确的实际重量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        // Keeps at most one decimal and drops a trailing zero, so 12.34 becomes
                        // 12.3 and 20.0 becomes 20.
                        DecimalFormat format = new DecimalFormat("#.#");
                        String result = format.format(trueWeight);
                        weightInput.setText(result);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    weightInput.setText("");
                    Toast.makeText(owner, "请输入正确的订单重量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read back from the field, so the stored weight is the rounded text.
                this.owner.trueWeight = weightInput.getText().toString().replaceAll(" ", "");
                dialog.dismiss();
                owner.submitWaybill();
            }
        }
    }
}
