/*
 * Confirm button of Information's route dialog. Both city fields must be non-blank; otherwise a
 * toast asks for the missing one. After that, sourceCity and destCity are stored in a route slot
 * and the dialog closes. With routeAppend off, the slot named by routeSlot is overwritten. With it
 * on, the next slot is filled, routeCount rises, and the new row is shown.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.StringUtil;

class InfoRouteConfirmListener implements View.OnClickListener {

    final Dialog dialog;
    final Information owner;

    InfoRouteConfirmListener(Information information, Dialog dialog) {
        owner = information;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // All spaces are stripped before the check, so a field of blanks counts as empty and the
        // dialog stays open.
        if (!StringUtil.isValid(owner.sourceText.getText().toString().replaceAll(" ", ""))) {
            Toast.makeText(owner, "请输入起始地", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isValid(owner.destText.getText().toString().replaceAll(" ", ""))) {
            Toast.makeText(owner, "请输入目的地", Toast.LENGTH_SHORT).show();
        } else {
            if (!owner.routeAppend) {
                // The stored pair comes from sourceCity and destCity, not from the text views
                // checked above. A routeSlot outside 1 to 3 writes nothing, yet the dialog still
                // closes.
                if (owner.routeSlot == 1) {
                    owner.route1Source = owner.sourceCity;
                    owner.route1Dest = owner.destCity;
                    // The row joins both cities with " --- ": source A and destination B show "A
                    // --- B".
                    owner.route1Text.setText(owner.route1Source + " --- " + owner.route1Dest);
                } else if (owner.routeSlot == 2) {
                    owner.route2Source = owner.sourceCity;
                    owner.route2Dest = owner.destCity;
                    owner.route2Text.setText(owner.route2Source + " --- " + owner.route2Dest);
                } else if (owner.routeSlot == 3) {
                    owner.route3Source = owner.sourceCity;
                    owner.route3Dest = owner.destCity;
                    owner.route3Text.setText(owner.route3Source + " --- " + owner.route3Dest);
                }
            } else {
                // Slot 1 fills slot 2 and sets routeCount to 2. Slot 1's icon becomes delete and
                // slot 2's becomes add. Slot 2 fills slot 3 and sets routeCount to 3, with both
                // icons set to delete. Any other routeSlot appends nothing.
                if (owner.routeSlot == 1) {
                    owner.routeCount = 2;
                    owner.route2Source = owner.sourceCity;
                    owner.route2Dest = owner.destCity;
                    owner.route2Text.setText(owner.route2Source + " --- " + owner.route2Dest);
                    owner.route2Layout.setVisibility(View.VISIBLE);
                    owner.route1Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                    owner.route2Icon.setBackgroundResource(R.mipmap.icon_xladd);
                } else if (owner.routeSlot == 2) {
                    owner.routeCount = 3;
                    owner.route3Source = owner.sourceCity;
                    owner.route3Dest = owner.destCity;
                    owner.route3Text.setText(owner.route3Source + " --- " + owner.route3Dest);
                    owner.route3Layout.setVisibility(View.VISIBLE);
                    owner.route2Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                    owner.route3Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                }
            }
            // Reached only after both city checks pass.
            dialog.dismiss();
        }
    }

}
